/*
 * Immutable state of one radio button: its id, display text and an enabled flag. create and the
 * setters require non-null id and text and return new instances. eq requires the id to match by
 * its eq, the text to be equal by String.equals and the flag to be identical. hashCode XORs offset
 * field hashes into TYPE_HASH and caches the result.
 */
package ixnevan.complib.controls;

import ixnevan.ids.RadioButtonId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RadioButtonState implements ImmObject
{
private static final int TYPE_HASH = -1423607388;
private int hash = 0;

private final RadioButtonId id;
private final String text;
/**
 * A primitive flag, so it has no null case; the ensure(true) calls for it therefore always pass.
 */
private final boolean enabled;

private RadioButtonState(RadioButtonId id, String text, boolean enabled)
{
this.id = id;
this.text = text;
this.enabled = enabled;
}

public static RadioButtonState create(RadioButtonId id, String text, boolean enabled)
{
SchemaException.ensure(id != null);
SchemaException.ensure(text != null);
SchemaException.ensure(true);
return new RadioButtonState(id, text, enabled);
}

public RadioButtonId getId()
{
return id;
}

public String getText()
{
return text;
}

public boolean getEnabled()
{
return enabled;
}

public RadioButtonState setId(RadioButtonId id)
{
SchemaException.ensure(id != null);
return new RadioButtonState(id, text, enabled);
}

public RadioButtonState setText(String text)
{
SchemaException.ensure(text != null);
return new RadioButtonState(id, text, enabled);
}

/**
 * Returns a copy with the flag changed; id and text are carried over unchanged.
 */
public RadioButtonState setEnabled(boolean enabled)
{
SchemaException.ensure(true);
return new RadioButtonState(id, text, enabled);
}

public boolean equals(Object obj)
{
if (obj instanceof RadioButtonState && eq((RadioButtonState)obj))
{
return true;
}
else
{
return false;
}
}

public boolean eq(RadioButtonState obj)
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
if (eqId(this, obj) && eqText(this, obj) && eqEnabled(this, obj))
{
return true;
}
else
{
return false;
}
}
}

private static boolean eqId(RadioButtonState o1, RadioButtonState o2)
{
RadioButtonId f1 = o1.getId();
RadioButtonId f2 = o2.getId();
return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

private static boolean eqText(RadioButtonState o1, RadioButtonState o2)
{
String f1 = o1.getText();
String f2 = o2.getText();
// Text equality is by content, so two separately built strings with the same characters match.
return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
}

private static boolean eqEnabled(RadioButtonState o1, RadioButtonState o2)
{
boolean f1 = o1.getEnabled();
boolean f2 = o2.getEnabled();
// Both flags must be the same, either both true or both false.
return f1 == f2 ? true : false;
}

public String toString()
{
StringBuffer out = new StringBuffer();
out.append("{");
out.append("id=");
out.append(getId());
out.append(", ");
out.append("text=");
out.append(getText());
out.append(", ");
out.append("enabled=");
// The flag is printed as true or false, giving for example {id=…, text=…, enabled=false}.
out.append(getEnabled());
out.append("}");
return out.toString();
}

public int hashCode()
{
if (hash == 0)
{
int h = TYPE_HASH;
h = h ^ (id.hashCode() - 1345880469);
h = h ^ (text.hashCode() - 605642115);
// The two flag states contribute two different constants, so otherwise equal states that differ
// only in enabled almost always hash differently.
h = h ^ (enabled ? 281701361 : -281701362);
// A zero result is stored as TYPE_HASH so the cache test hash == 0 is not triggered again.
return hash = h == 0 ? TYPE_HASH : h;
}
else
{
return hash;
}
}

}
