/*
 * Immutable value pairing a FunctionRef with a CExprs argument list; create and each setter reject
 * null fields, and the setters return a new instance instead of changing this one. Equality
 * compares both fields through their own eq methods, and hashCode mixes both field hashes into a
 * value cached after first use.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.erschema.FunctionRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CUserFunc implements ImmObject
{
private static final int TYPE_HASH = -1042606446;
private int hash = 0;
private final FunctionRef name;
private final CExprs args;
private CUserFunc(FunctionRef name, CExprs args)
{
this.name = name;
this.args = args;
}
public static CUserFunc create(FunctionRef name, CExprs args)
{
SchemaException.ensure(name != null);
SchemaException.ensure(args != null);
return new CUserFunc(name, args);
}
public FunctionRef getName()
{
return name;
}
public CExprs getArgs()
{
return args;
}
public CUserFunc setName(FunctionRef name)
{
SchemaException.ensure(name != null);
return new CUserFunc(name, this.args);
}
public CUserFunc setArgs(CExprs args)
{
SchemaException.ensure(args != null);
return new CUserFunc(this.name, args);
}
public boolean equals(Object obj)
{
return obj instanceof CUserFunc
&& eq((CUserFunc)obj);
}
/**
 * A null argument gives false, and the identity shortcut returns true before any field comparison.
 */
public boolean eq(CUserFunc obj)
{
if(obj == null)
return false;
if(this == obj)
return true;
return eqName(this, obj)
&& eqArgs(this, obj);
}
private static boolean eqName(CUserFunc o1, CUserFunc o2)
{
FunctionRef f1 = o1.getName();
FunctionRef f2 = o2.getName();
return f1 == null ?
f2 == null
: f2 != null
&& f1.eq(f2);
}
private static boolean eqArgs(CUserFunc o1, CUserFunc o2)
{
CExprs f1 = o1.getArgs();
CExprs f2 = o2.getArgs();
return f1 == null ?
f2 == null
: f2 != null
&& f1.eq(f2);
}
public String toString()
{
StringBuffer out = new StringBuffer();
out.append("{");
out.append("name=");
out.append(getName());
out.append(", ");
out.append("args=");
out.append(getArgs());
out.append("}");
return out.toString();
}
public int hashCode()
{
// Zero marks the cache as empty, so a mix that comes out to 0 is stored as TYPE_HASH to keep it
// from being recomputed on every call; the field is filled lazily and is not final.
if(hash == 0)
{
int h = 0;
h ^= TYPE_HASH;
h ^= name.hashCode() - 605825061;
h ^= args.hashCode() - 606196179;
hash = h == 0 ? TYPE_HASH : h;
}
return hash;
}
}
