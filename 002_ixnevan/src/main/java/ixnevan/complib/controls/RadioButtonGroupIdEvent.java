/*
 * Immutable value that pairs a radio button group id with a RadioButtonGroupEvent. create and both
 * setters reject null and always build a new instance, so every instance holds two non-null
 * fields. Equality compares the fields with their own eq, and hashCode mixes their hashes and
 * caches the result.
 */
package ixnevan.complib.controls;

import ixnevan.ids.RadioButtonGroupId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RadioButtonGroupIdEvent implements ImmObject
{
private static final int TYPE_HASH = 282628685;
/**
 * Cached hash, where 0 means not yet computed; hashCode never stores 0, so a value is computed at
 * most once per instance.
 */
private int hash = 0;

private final RadioButtonGroupId id;
private final RadioButtonGroupEvent cmd;

private RadioButtonGroupIdEvent(RadioButtonGroupId id, RadioButtonGroupEvent cmd)
{
this.id = id;
this.cmd = cmd;
}

public static RadioButtonGroupIdEvent create(RadioButtonGroupId id, RadioButtonGroupEvent cmd)
{
SchemaException.ensure(id != null);
SchemaException.ensure(cmd != null);
return new RadioButtonGroupIdEvent(id, cmd);
}

public RadioButtonGroupId getId()
{
return id;
}

public RadioButtonGroupEvent getCmd()
{
return cmd;
}

/**
 * Returns a copy carrying the new id and the same cmd; this instance is left as it was.
 */
public RadioButtonGroupIdEvent setId(RadioButtonGroupId id)
{
SchemaException.ensure(id != null);
return new RadioButtonGroupIdEvent(id, cmd);
}

public RadioButtonGroupIdEvent setCmd(RadioButtonGroupEvent cmd)
{
SchemaException.ensure(cmd != null);
return new RadioButtonGroupIdEvent(id, cmd);
}

public boolean equals(Object obj)
{
if (obj instanceof RadioButtonGroupIdEvent && eq((RadioButtonGroupIdEvent)obj))
{
return true;
}
else
{
return false;
}
}

public boolean eq(RadioButtonGroupIdEvent obj)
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

private static boolean eqId(RadioButtonGroupIdEvent o1, RadioButtonGroupIdEvent o2)
{
RadioButtonGroupId f1 = o1.getId();
RadioButtonGroupId f2 = o2.getId();
// Null matches only null; otherwise the id type's own eq decides.
return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

private static boolean eqCmd(RadioButtonGroupIdEvent o1, RadioButtonGroupIdEvent o2)
{
RadioButtonGroupEvent f1 = o1.getCmd();
RadioButtonGroupEvent f2 = o2.getCmd();
return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

public String toString()
{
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
// Reads both fields without null checks, relying on create and the setters having rejected null.
// If the XOR mix comes out as 0, TYPE_HASH is stored instead so the cache still counts as filled.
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
