/*
 * Immutable node holding a CmpManyOp, a left CExpr, a Core named nest and a right CExpr, all of
 * which create and each setter require to be non-null. Each setter returns a new node that copies
 * the other three fields, so rewriting one part leaves the original node intact. eq compares the
 * four fields in the order op, left, nest, right through their own eq methods and stops at the
 * first mismatch. hashCode XORs TYPE_HASH with each field hash offset by a per-field constant and
 * caches the result.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CmpManyCExpr implements ImmObject
{
private static final int TYPE_HASH = -887065773;
private int hash = 0;
private final CmpManyOp op;
private final CExpr left;
private final Core nest;
private final CExpr right;
private CmpManyCExpr(CmpManyOp op, CExpr left, Core nest, CExpr right)
{
this.op = op;
this.left = left;
this.nest = nest;
this.right = right;
}
public static CmpManyCExpr create(CmpManyOp op, CExpr left, Core nest, CExpr right)
{
SchemaException.ensure(op != null);
SchemaException.ensure(left != null);
SchemaException.ensure(nest != null);
SchemaException.ensure(right != null);
return new CmpManyCExpr(op, left, nest, right);
}
public CmpManyOp getOp()
{
return op;
}
public CExpr getLeft()
{
return left;
}
public Core getNest()
{
return nest;
}
public CExpr getRight()
{
return right;
}
public CmpManyCExpr setOp(CmpManyOp op)
{
SchemaException.ensure(op != null);
return new CmpManyCExpr(op, this.left, this.nest, this.right);
}
public CmpManyCExpr setLeft(CExpr left)
{
SchemaException.ensure(left != null);
return new CmpManyCExpr(this.op, left, this.nest, this.right);
}
public CmpManyCExpr setNest(Core nest)
{
SchemaException.ensure(nest != null);
return new CmpManyCExpr(this.op, this.left, nest, this.right);
}
public CmpManyCExpr setRight(CExpr right)
{
SchemaException.ensure(right != null);
return new CmpManyCExpr(this.op, this.left, this.nest, right);
}
public boolean equals(Object obj)
{
return obj instanceof CmpManyCExpr
&& eq((CmpManyCExpr)obj);
}
/**
 * Returns false for null and true for the same instance before comparing any field; the later
 * comparisons descend into the left and right expressions and the nested Core through their eq
 * methods.
 */
public boolean eq(CmpManyCExpr obj)
{
if(obj == null)
return false;
if(this == obj)
return true;
return eqOp(this, obj)
&& eqLeft(this, obj)
&& eqNest(this, obj)
&& eqRight(this, obj);
}
private static boolean eqOp(CmpManyCExpr o1, CmpManyCExpr o2)
{
CmpManyOp f1 = o1.getOp();
CmpManyOp f2 = o2.getOp();
return f1 == null ?
f2 == null
: f2 != null
&& f1.eq(f2);
}
private static boolean eqLeft(CmpManyCExpr o1, CmpManyCExpr o2)
{
CExpr f1 = o1.getLeft();
CExpr f2 = o2.getLeft();
return f1 == null ?
f2 == null
: f2 != null
&& f1.eq(f2);
}
private static boolean eqNest(CmpManyCExpr o1, CmpManyCExpr o2)
{
Core f1 = o1.getNest();
Core f2 = o2.getNest();
return f1 == null ?
f2 == null
: f2 != null
&& f1.eq(f2);
}
private static boolean eqRight(CmpManyCExpr o1, CmpManyCExpr o2)
{
CExpr f1 = o1.getRight();
CExpr f2 = o2.getRight();
return f1 == null ?
f2 == null
: f2 != null
&& f1.eq(f2);
}
public String toString()
{
StringBuffer out = new StringBuffer();
out.append("{");
out.append("op=");
out.append(getOp());
out.append(", ");
out.append("left=");
out.append(getLeft());
out.append(", ");
out.append("nest=");
out.append(getNest());
out.append(", ");
out.append("right=");
out.append(getRight());
out.append("}");
return out.toString();
}
/**
 * Each field hash is shifted by its own constant before the XOR, so swapping left and right
 * generally changes the hash. A result of 0 is stored as TYPE_HASH because 0 means not yet
 * computed, and the cached field is not final.
 */
public int hashCode()
{
if(hash == 0)
{
int h = 0;
h ^= TYPE_HASH;
h ^= op.hashCode() - 1345880271;
h ^= left.hashCode() - 605881001;
h ^= nest.hashCode() - 605821016;
h ^= right.hashCode() - 1596780852;
hash = h == 0 ? TYPE_HASH : h;
}
return hash;
}
}
