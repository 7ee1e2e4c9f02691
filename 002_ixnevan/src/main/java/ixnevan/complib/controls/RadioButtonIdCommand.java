/*
 * Immutable value that pairs a radio button id with a RadioButtonCommand. The factory and the
 * setters check for null and return new instances, so both fields are set on every object. eq and
 * equals compare the two fields with their eq methods, and hashCode computes a mixed hash once and
 * then serves it from a cache.
 */
package ixnevan.complib.controls;

import ixnevan.ids.RadioButtonId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RadioButtonIdCommand implements ImmObject
{
private static final int TYPE_HASH = -1087801021;
/**
 * Zero here means the hash has not been computed yet.
 */
private int hash = 0;

private final RadioButtonId id;
private final RadioButtonCommand cmd;

private RadioButtonIdCommand(RadioButtonId id, RadioButtonCommand cmd)
{
this.id = id;
this.cmd = cmd;
}

public static RadioButtonIdCommand create(RadioButtonId id, RadioButtonCommand cmd)
{
SchemaException.ensure(id != null);
SchemaException.ensure(cmd != null);
return new RadioButtonIdCommand(id, cmd);
}

public RadioButtonId getId()
{
return id;
}

public RadioButtonCommand getCmd()
{
return cmd;
}

public RadioButtonIdCommand setId(RadioButtonId id)
{
SchemaException.ensure(id != null);
return new RadioButtonIdCommand(id, cmd);
}

/**
 * Swapping the command keeps the same id and yields a separate object.
 */
public RadioButtonIdCommand setCmd(RadioButtonCommand cmd)
{
SchemaException.ensure(cmd != null);
return new RadioButtonIdCommand(id, cmd);
}

public boolean equals(Object obj)
{
if (obj instanceof RadioButtonIdCommand && eq((RadioButtonIdCommand)obj))
{
return true;
}
else
{
return false;
}
}

public boolean eq(RadioButtonIdCommand obj)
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
// Both the id and the command must match under their own eq.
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

private static boolean eqId(RadioButtonIdCommand o1, RadioButtonIdCommand o2)
{
RadioButtonId f1 = o1.getId();
RadioButtonId f2 = o2.getId();
return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

private static boolean eqCmd(RadioButtonIdCommand o1, RadioButtonIdCommand o2)
{
RadioButtonCommand f1 = o1.getCmd();
RadioButtonCommand f2 = o2.getCmd();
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
// Depends on both fields being non-null, as create and the setters ensure. A mix that happens to
// equal 0 is stored as TYPE_HASH, so later calls take the cached branch.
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
