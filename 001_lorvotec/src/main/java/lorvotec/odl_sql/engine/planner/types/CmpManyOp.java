/*
 * Immutable pair of a CmpExprKind and a CmpManyKind; create and both setters reject null, and the
 * setters return a new CmpManyOp. eq compares both parts through their eq methods, and hashCode
 * mixes both hashes with TYPE_HASH into a value cached on first call.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.CmpManyKind;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CmpManyOp implements ImmObject
{
private static final int TYPE_HASH = -1233980058;
private int hash = 0;
private final CmpExprKind cmpKind;
private final CmpManyKind kind;
private CmpManyOp(CmpExprKind cmpKind, CmpManyKind kind)
{
this.cmpKind = cmpKind;
this.kind = kind;
}
public static CmpManyOp create(CmpExprKind cmpKind, CmpManyKind kind)
{
SchemaException.ensure(cmpKind != null);
SchemaException.ensure(kind != null);
return new CmpManyOp(cmpKind, kind);
}
public CmpExprKind getCmpKind()
{
return cmpKind;
}
public CmpManyKind getKind()
{
return kind;
}
public CmpManyOp setCmpKind(CmpExprKind cmpKind)
{
SchemaException.ensure(cmpKind != null);
return new CmpManyOp(cmpKind, this.kind);
}
public CmpManyOp setKind(CmpManyKind kind)
{
SchemaException.ensure(kind != null);
return new CmpManyOp(this.cmpKind, kind);
}
public boolean equals(Object obj)
{
return obj instanceof CmpManyOp
&& eq((CmpManyOp)obj);
}
/**
 * Null gives false, and the same instance gives true without either field being examined.
 */
public boolean eq(CmpManyOp obj)
{
if(obj == null)
return false;
if(this == obj)
return true;
return eqCmpKind(this, obj)
&& eqKind(this, obj);
}
private static boolean eqCmpKind(CmpManyOp o1, CmpManyOp o2)
{
CmpExprKind f1 = o1.getCmpKind();
CmpExprKind f2 = o2.getCmpKind();
return f1 == null ?
f2 == null
: f2 != null
&& f1.eq(f2);
}
private static boolean eqKind(CmpManyOp o1, CmpManyOp o2)
{
CmpManyKind f1 = o1.getKind();
CmpManyKind f2 = o2.getKind();
return f1 == null ?
f2 == null
: f2 != null
&& f1.eq(f2);
}
public String toString()
{
StringBuffer out = new StringBuffer();
out.append("{");
out.append("cmpKind=");
out.append(getCmpKind());
out.append(", ");
out.append("kind=");
out.append(getKind());
out.append("}");
return out.toString();
}
public int hashCode()
{
if(hash == 0)
{
int h = 0;
h ^= TYPE_HASH;
// Subtracting a different constant from each field hash makes it unlikely that equal field hashes
// cancel in the XOR; a zero result is stored as TYPE_HASH so the cache test treats it as filled.
h ^= cmpKind.hashCode() - 1508770134;
h ^= kind.hashCode() - 605906716;
hash = h == 0 ? TYPE_HASH : h;
}
return hash;
}
}
