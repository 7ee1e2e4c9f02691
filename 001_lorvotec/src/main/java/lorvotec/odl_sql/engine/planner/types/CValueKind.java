/*
 * Tagged union over six variants: expr with a CExprValue, param and subcore with a String, and the
 * payload-free aggrExt, hierarchyExt and simpleDetailAggr. The tag is stored in variant as 0 to 5
 * in that order, and the payload-free variants are shared singletons. Each asX accessor checks its
 * tag with SchemaException.ensure before casting value. match, matchUnpack and toString test the
 * isX predicates in the same order and throw for any tag outside 0 to 5.
 */
package lorvotec.odl_sql.engine.planner.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CValueKind implements ImmObject
{
private static final int TYPE_HASH = 956488610;
private int hash = 0;
private final int variant;
private final Object value;
private CValueKind(int variant)
{
this.variant = variant;
this.value = null;
}
/**
 * Payload variants must carry a non-null value, so value is null only for the three singleton
 * kinds.
 */
private CValueKind(int variant, Object value)
{
SchemaException.ensure(value != null);
this.variant = variant;
this.value = value;
}
public static CValueKind createExpr(CExprValue value)
{
return new CValueKind(0, value);
}
public static CValueKind createParam(String value)
{
return new CValueKind(1, value);
}
public static CValueKind createSubcore(String value)
{
return new CValueKind(2, value);
}
public static CValueKind createAggrExt()
{
return CONST_AGGREXT;
}
public static CValueKind createHierarchyExt()
{
return CONST_HIERARCHYEXT;
}
public static CValueKind createSimpleDetailAggr()
{
return CONST_SIMPLEDETAILAGGR;
}
/**
 * Builds the CExprValue from an expression and its kind, then wraps it as the expr variant.
 */
public static CValueKind mkExpr(CExpr expr, CExprValueKind kind)
{
return createExpr(CExprValue.create(expr, kind));
}
public boolean isExpr()
{
return variant == 0;
}
public CExprValue asExpr()
{
SchemaException.ensure(isExpr());
return (CExprValue) value;
}
public boolean isParam()
{
return variant == 1;
}
public String asParam()
{
SchemaException.ensure(isParam());
return (String) value;
}
public boolean isSubcore()
{
return variant == 2;
}
public String asSubcore()
{
SchemaException.ensure(isSubcore());
return (String) value;
}
private static final CValueKind CONST_AGGREXT = new CValueKind(3);
public boolean isAggrExt()
{
return variant == 3;
}
private static final CValueKind CONST_HIERARCHYEXT = new CValueKind(4);
public boolean isHierarchyExt()
{
return variant == 4;
}
private static final CValueKind CONST_SIMPLEDETAILAGGR = new CValueKind(5);
public boolean isSimpleDetailAggr()
{
return variant == 5;
}
public void match()
{
if(isExpr()
|| isParam()
|| isSubcore()
|| isAggrExt()
|| isHierarchyExt()
|| isSimpleDetailAggr())
return;
throw Err.errM(this);
}
/**
 * Like match, but it also calls the accessor for a payload variant, so that variant's tag check
 * and cast run; the returned values are discarded.
 */
public void matchUnpack()
{
if(isExpr())
asExpr();
else if(isParam())
asParam();
else if(isSubcore())
asSubcore();
else if(isAggrExt()
|| isHierarchyExt()
|| isSimpleDetailAggr())
;
else
throw Err.errM(this);
}
public String toString()
{
if(isExpr())
return "expr(" + asExpr() + ")";
else if(isParam())
return "param(" + asParam() + ")";
else if(isSubcore())
return "subcore(" + asSubcore() + ")";
else if(isAggrExt())
return "aggrExt";
else if(isHierarchyExt())
return "hierarchyExt";
else if(isSimpleDetailAggr())
return "simpleDetailAggr";
else throw SchemaException.err();
}
public boolean eq(CValueKind obj)
{
if(obj == null)
return false;
if(this == obj)
return true;
// The variants must match first. Payloads are then compared with equals, and two payload-free
// kinds with the same tag are equal.
return this.variant == obj.variant
&& (this.value == null ?
obj.value == null
: obj.value != null
&& this.value.equals(obj.value));
}
public boolean equals(Object obj)
{
return obj instanceof CValueKind && eq((CValueKind) obj);
}
public int hashCode()
{
if(hash == 0)
{
int h = 0;
// The tag term is 1601 for expr (0), 1523 for param (1 * -78 + 1601) and 1373 for aggrExt (3 * -76
// + 1601). Payload kinds then XOR in the payload hash, and the others XOR in TYPE_HASH.
h ^= variant * (variant - 79) + 1601;
if (value != null)
h ^= value.hashCode();
else h ^= TYPE_HASH;
hash = h == 0 ? TYPE_HASH : h;
}
return hash;
}
}
