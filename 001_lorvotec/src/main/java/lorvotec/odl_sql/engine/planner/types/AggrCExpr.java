/*
 * Immutable value describing an aggregate over a nested core: the aggregate function, the core it
 * ranges over, the expression aggregated and the result data type. create and every set* method
 * reject null arguments, and each setter returns a new instance instead of changing this one.
 * Equality compares all four fields through their eq methods, and the hash code is computed once
 * and then cached.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.AggrFunction;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public  class AggrCExpr implements ImmObject
{
    /**
     * Cached hash; 0 means not computed yet, which is why hashCode never stores 0.
     */
    private int hash = 0;

    private static final int TYPE_HASH = 2146754503;

    private final AggrFunction op;
    private final Core nest;
    private final CExpr expr;
    private final DataType type;

    private AggrCExpr(AggrFunction op, Core nest, CExpr expr, DataType type)
    {
        this.op = op;
        this.nest = nest;
        this.expr = expr;
        this.type = type;
    }

    /**
     * Every component is required, and a null throws through SchemaException.ensure.
     */
    public static AggrCExpr create(AggrFunction op, Core nest, CExpr expr, DataType type)
    {
        SchemaException.ensure(op != null);
        SchemaException.ensure(nest != null);
        SchemaException.ensure(expr != null);
        SchemaException.ensure(type != null);
        return new AggrCExpr(op, nest, expr, type);
    }

    public AggrFunction getOp()
    {
        return op;
    }

    public Core getNest()
    {
        return nest;
    }

    public CExpr getExpr()
    {
        return expr;
    }

    public DataType getType()
    {
        return type;
    }

    /**
     * Copy-with-change: the new instance starts with hash 0 and computes its own hash.
     */
    public AggrCExpr setOp(AggrFunction op)
    {
        SchemaException.ensure(op != null);
        return new AggrCExpr(op, nest, expr, type);
    }

    public AggrCExpr setNest(Core nest)
    {
        SchemaException.ensure(nest != null);
        return new AggrCExpr(op, nest, expr, type);
    }

    public AggrCExpr setExpr(CExpr expr)
    {
        SchemaException.ensure(expr != null);
        return new AggrCExpr(op, nest, expr, type);
    }

    public AggrCExpr setType(DataType type)
    {
        SchemaException.ensure(type != null);
        return new AggrCExpr(op, nest, expr, type);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof AggrCExpr) && eq((AggrCExpr) obj);
    }

    /**
     * Reference equality short-circuits; otherwise all four fields must match, checked in order
     * and stopping at the first mismatch.
     */
    public boolean eq(AggrCExpr obj)
    {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else
        {
            return eqOp(this, obj) && eqNest(this, obj) && eqExpr(this, obj) && eqType(this, obj);
        }
    }

    /**
     * Two nulls count as equal, and null against non-null as unequal; non-null values are compared
     * with eq, not equals.
     */
    private static boolean eqOp(AggrCExpr o1, AggrCExpr o2)
    {
        AggrFunction f1 = o1.getOp();
        AggrFunction f2 = o2.getOp();
        if (f1 == null)
            return (f2 == null ? true : false);
        else
            return ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqNest(AggrCExpr o1, AggrCExpr o2)
    {
        Core f1 = o1.getNest();
        Core f2 = o2.getNest();
        if (f1 == null)
            return (f2 == null ? true : false);
        else
            return ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqExpr(AggrCExpr o1, AggrCExpr o2)
    {
        CExpr f1 = o1.getExpr();
        CExpr f2 = o2.getExpr();
        if (f1 == null)
            return (f2 == null ? true : false);
        else
            return ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqType(AggrCExpr o1, AggrCExpr o2)
    {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        if (f1 == null)
            return (f2 == null ? true : false);
        else
            return ((f2 != null) && f1.eq(f2));
    }

    /**
     * Produces text of the form {op=..., nest=..., expr=..., type=...} using each field's
     * toString.
     */
    @Override
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("op");
        out.append("=");
        out.append(getOp());
        out.append(", ");
        out.append("nest");
        out.append("=");
        out.append(getNest());
        out.append(", ");
        out.append("expr");
        out.append("=");
        out.append(getExpr());
        out.append(", ");
        out.append("type");
        out.append("=");
        out.append(getType());
        out.append("}");
        return out.toString();
    }
    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            // Folds each field's hash, each offset by its own constant, into the type constant
            // with XOR.
            int h = TYPE_HASH;

            h ^= op.hashCode() - 1345880271;
            h ^= nest.hashCode() - 605821016;
            h ^= expr.hashCode() - 606070971;
            h ^= type.hashCode() - 605623158;

            // If the XOR comes out as 0, TYPE_HASH is stored instead, so the cache reads as filled
            // and the hash is not recomputed on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
