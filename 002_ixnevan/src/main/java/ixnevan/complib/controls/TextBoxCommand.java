/*
 * Tagged union of text box commands. An int variant picks the case: 0 enable, 1 disable, 2 setText
 * with a String, 3 setEditable with a Boolean. The payload is kept in value, which is null for the
 * two cases without data. Each isX test checks the variant, and each asX accessor first ensures
 * the matching variant before it casts. The MM and MMIntf interfaces give two ways to handle
 * commands, as a single invoke callback or as one method per case, and MMConv adapts each form to
 * the other.
 */
package ixnevan.complib.controls;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TextBoxCommand implements ImmObject
{
private static final int TYPE_HASH = -614135763;
private int hash = 0;

/**
 * The two cases without data share one instance each, so createEnable and createDisable always
 * return the same object, and eq's identity check matches them at once.
 */
private static final TextBoxCommand CONST_ENABLE = new TextBoxCommand(0);
private static final TextBoxCommand CONST_DISABLE = new TextBoxCommand(1);

private final int variant;
/**
 * Null for enable and disable; a String for setText; a Boolean for setEditable.
 */
private final Object value;

private TextBoxCommand(int variant)
{
this.variant = variant;
this.value = null;
}

/**
 * The payload constructor refuses null, so createSetText(null) fails here instead of building a
 * setText with no text.
 */
private TextBoxCommand(int variant, Object value)
{
SchemaException.ensure(value != null);
this.variant = variant;
this.value = value;
}

public static TextBoxCommand createEnable()
{
return CONST_ENABLE;
}

public static TextBoxCommand createDisable()
{
return CONST_DISABLE;
}

public static TextBoxCommand createSetText(String value)
{
return new TextBoxCommand(2, value);
}

/**
 * The flag is boxed so it can sit in the shared Object field; asSetEditable unboxes it again.
 */
public static TextBoxCommand createSetEditable(boolean value)
{
return new TextBoxCommand(3, new Boolean(value));
}

public boolean isEnable()
{
if (variant == 0)
{
return true;
}
else
{
return false;
}
}

public boolean isDisable()
{
if (variant == 1)
{
return true;
}
else
{
return false;
}
}

public boolean isSetText()
{
if (variant == 2)
{
return true;
}
else
{
return false;
}
}

/**
 * Calling this on any other variant fails the ensure before the cast is reached.
 */
public String asSetText()
{
SchemaException.ensure(isSetText());
return (String)value;
}

public boolean isSetEditable()
{
if (variant == 3)
{
return true;
}
else
{
return false;
}
}

public boolean asSetEditable()
{
SchemaException.ensure(isSetEditable());
return ((Boolean)value).booleanValue();
}

/**
 * Every known variant falls through with nothing done; only a variant outside 0 to 3 reaches the
 * throw.
 */
public void match()
{
if (isEnable())
{
}
else if (isDisable())
{
}
else if (isSetText())
{
}
else if (isSetEditable())
{
}
else
{
throw Err.errM(this);
}
}

/**
 * Like match, but it also calls the payload accessors, so each variant's cast is exercised.
 */
public void matchUnpack()
{
if (isEnable())
{
}
else if (isDisable())
{
}
else if (isSetText())
{
asSetText();
}
else if (isSetEditable())
{
asSetEditable();
}
else
{
throw Err.errM(this);
}
}

/**
 * Cases without data print their bare name; the others print name(payload), for example
 * setText(abc) or setEditable(true).
 */
public String toString()
{
if (isEnable())
{
return "enable";
}
else if (isDisable())
{
return "disable";
}
else if (isSetText())
{
return new StringBuffer("setText")
.append("(")
.append(asSetText())
.append(")")
.toString();
}
else if (isSetEditable())
{
return new StringBuffer("setEditable")
.append("(")
.append(asSetEditable())
.append(")")
.toString();
}
else
{
throw SchemaException.err();
}
}

public boolean eq(TextBoxCommand obj)
{
if (obj == null)
{
return false;
}
else if (this == obj)
{
return true;
}
else
{
// Commands of different variants are never equal. Within a variant, payloads are compared with
// equals, and two null payloads count as equal.
if (variant == obj.variant)
{
return value == null ? obj.value == null : (obj.value == null ? false : value.equals(obj.value));
}
else
{
return false;
}
}
}

public boolean equals(Object obj)
{
if (obj instanceof TextBoxCommand && eq((TextBoxCommand)obj))
{
return true;
}
else
{
return false;
}
}

public int hashCode()
{
if (hash == 0)
{
// The base depends only on the variant: 0 gives 1601, 1 gives 1523, 2 gives 1447 and 3 gives 1373.
// A payload's hash is XORed in, and cases without data use TYPE_HASH instead.
int h = variant * (variant - 79) + 1601;
if (value != null)
{
h = h ^ value.hashCode();
}
else
{
h = h ^ TYPE_HASH;
}
return hash = h == 0 ? TYPE_HASH : h;
}
else
{
return hash;
}
}

public static interface MM
{
void invoke(TextBoxCommand cmd);
}

public static interface MMIntf
{
void enable();
void disable();
void setText(String value);
void setEditable(boolean value);
}

/**
 * Converts between the two handler forms. asIntf wraps a single callback so per-case calls turn
 * back into commands, and asSimple wraps a per-case handler so a command is dispatched to the
 * method that matches its variant.
 */
public static class MMConv
{
public static ixnevan.complib.controls.TextBoxCommand.MMIntf asIntf(ixnevan.complib.controls.TextBoxCommand.MM mm)
{
return new MyMMIntf(mm);
}

public static ixnevan.complib.controls.TextBoxCommand.MM asSimple(ixnevan.complib.controls.TextBoxCommand.MMIntf mm)
{
return new MyMM(mm);
}

private static class MyMM implements ixnevan.complib.controls.TextBoxCommand.MM
{
private final ixnevan.complib.controls.TextBoxCommand.MMIntf mm;

public MyMM(ixnevan.complib.controls.TextBoxCommand.MMIntf mm)
{
this.mm = mm;
}

public void invoke(ixnevan.complib.controls.TextBoxCommand cmd)
{
// The payload is unpacked before it is handed on, so the per-case handler receives a plain String
// or boolean.
if (cmd.isEnable())
{
mm.enable();
}
else if (cmd.isDisable())
{
mm.disable();
}
else if (cmd.isSetText())
{
mm.setText(cmd.asSetText());
}
else if (cmd.isSetEditable())
{
mm.setEditable(cmd.asSetEditable());
}
else
{
throw Err.err();
}
}

}

private static class MyMMIntf implements ixnevan.complib.controls.TextBoxCommand.MMIntf
{
private final ixnevan.complib.controls.TextBoxCommand.MM mm;

public MyMMIntf(ixnevan.complib.controls.TextBoxCommand.MM mm)
{
this.mm = mm;
}

public void enable()
{
// Each method builds the matching command with the same factory that external callers use, then
// forwards it as one invoke call.
mm.invoke(ixnevan.complib.controls.TextBoxCommand.createEnable());
}

public void disable()
{
mm.invoke(ixnevan.complib.controls.TextBoxCommand.createDisable());
}

public void setText(String value)
{
mm.invoke(ixnevan.complib.controls.TextBoxCommand.createSetText(value));
}

public void setEditable(boolean value)
{
mm.invoke(ixnevan.complib.controls.TextBoxCommand.createSetEditable(value));
}

}

}

}
