/*
 * Immutable value that pairs a radio button id with a RadioButtonEvent, stored in the field cmd.
 * create and setId/setCmd validate for null and never modify an existing instance. Equality is
 * field-wise through each type's eq, and hashCode caches a value mixed from TYPE_HASH and the two
 * field hashes.
 */
package ixnevan.complib.controls;

import ixnevan.ids.RadioButtonId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RadioButtonIdEvent implements ImmObject
{
private static final int TYPE_HASH = 1238903442;
/**
 * Memoized hash; 0 means it is not set yet.
 */
private int hash = 0;

private final RadioButtonId id;
private final RadioButtonEvent cmd;

private RadioButtonIdEvent(RadioButtonId id, RadioButtonEvent cmd)
{
this.id = id;
this.cmd = cmd;
}

public static RadioButtonIdEvent create(RadioButtonId id, RadioButtonEvent cmd)
{
SchemaException.ensure(id != null);
SchemaException.ensure(cmd != null);
return new RadioButtonIdEvent(id, cmd);
}

public RadioButtonId getId()
{
return id;
}

public RadioButtonEvent getCmd()
{
return cmd;
}

public RadioButtonIdEvent setId(RadioButtonId id)
{
SchemaException.ensure(id != null);
return new RadioButtonIdEvent(id, cmd);
}

public RadioButtonIdEvent setCmd(RadioButtonEvent cmd)
{
SchemaException.ensure(cmd != null);
return new RadioButtonIdEvent(id, cmd);
}

public boolean equals(Object obj)
{
if (obj instanceof RadioButtonIdEvent && eq((RadioButtonIdEvent)obj))
{
return true;
}
else
{
return false;
}
}

/**
 * Identity short-circuits to true; otherwise both fields must match under their eq.
 */
public boolean eq(RadioButtonIdEvent obj)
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
if (eqId(this, obj) && eqCmd(this, obj))
{
return true;
}
else
{
return false;
}
}
}

private static boolean eqId(RadioButtonIdEvent o1, RadioButtonIdEvent o2)
{
RadioButtonId f1 = o1.getId();
RadioButtonId f2 = o2.getId();
return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

private static boolean eqCmd(RadioButtonIdEvent o1, RadioButtonIdEvent o2)
{
RadioButtonEvent f1 = o1.getCmd();
RadioButtonEvent f2 = o2.getCmd();
return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

public String toString()
{
// Output looks like {id=…, cmd=…}.
StringBuffer out = new StringBuffer();
out.append("{");
out.append("id=");
out.append(getId());
out.append(", ");
out.append("cmd=");
out.append(getCmd());
out.append("}");
return out.toString();
}

public int hashCode()
{
if (hash == 0)
{
// A zero result is replaced by TYPE_HASH so the memo is never left at its empty marker.
int h = TYPE_HASH;
h = h ^ (id.hashCode() - 1345880469);
h = h ^ (cmd.hashCode() + 1227373034);
return hash = h == 0 ? TYPE_HASH : h;
}
else
{
return hash;
}
}

}
