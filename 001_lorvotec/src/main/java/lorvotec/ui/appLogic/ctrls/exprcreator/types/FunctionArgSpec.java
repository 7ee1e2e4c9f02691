/*
 * Bundles an int spec, a description string and a FunctionSpec into a value object. The factory
 * and setters require non-null desc and func and return new instances. eq compares all three
 * fields, comparing func structurally through FunctionSpec.eq, and hashCode folds the three parts
 * into a cached int.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FunctionArgSpec implements ImmObject
{

    private static final int TYPE_HASH = 257565721;

    private int hash = 0;

    /**
     * Any int is accepted; no range is enforced here.
     */
    private final int spec;

    private final String desc;

    /**
     * Equality and hashing look through this reference to the FunctionSpec's own fields.
     */
    private final FunctionSpec func;

    private FunctionArgSpec(int spec, String desc, FunctionSpec func)
    {
        this.spec = spec;
        this.desc = desc;
        this.func = func;
    }

    public static FunctionArgSpec create(int spec, String desc, FunctionSpec func)
    {
        SchemaException.ensure(true);
        SchemaException.ensure(desc != null);
        SchemaException.ensure(func != null);
        return new FunctionArgSpec(spec, desc, func);
    }

    public int getSpec()
    {
        return spec;
    }

    public String getDesc()
    {
        return desc;
    }

    public FunctionSpec getFunc()
    {
        return func;
    }

    public FunctionArgSpec setSpec(int spec)
    {
        SchemaException.ensure(true);
        return new FunctionArgSpec(spec, this.desc, this.func);
    }

    public FunctionArgSpec setDesc(String desc)
    {
        SchemaException.ensure(desc != null);
        return new FunctionArgSpec(this.spec, desc, this.func);
    }

    /**
     * Copy that keeps spec and desc and points at a different function.
     */
    public FunctionArgSpec setFunc(FunctionSpec func)
    {
        SchemaException.ensure(func != null);
        return new FunctionArgSpec(this.spec, this.desc, func);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof FunctionArgSpec) && eq((FunctionArgSpec) obj);
    }

    /**
     * Short-circuits on identity, then checks spec, desc and func in that order and stops at the
     * first mismatch.
     */
    public boolean eq(FunctionArgSpec obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }

        return
        eqSpec(this, obj) &&
            eqDesc(this, obj) &&
            eqFunc(this, obj);

    }

    private static boolean eqSpec(FunctionArgSpec o1, FunctionArgSpec o2)
    {
        int f1 = o1.getSpec();
        int f2 = o2.getSpec();
        return f1 == f2;
    }

    private static boolean eqDesc(FunctionArgSpec o1, FunctionArgSpec o2)
    {
        String f1 = o1.getDesc();
        String f2 = o2.getDesc();
        return f1 == null ? f2 == null : f2 != null &&
            f1.equals(f2);
    }

    /**
     * Uses FunctionSpec.eq, so two separately built specs with the same fields count as equal.
     */
    private static boolean eqFunc(FunctionArgSpec o1, FunctionArgSpec o2)
    {
        FunctionSpec f1 = o1.getFunc();
        FunctionSpec f2 = o2.getFunc();
        return f1 == null ? f2 == null : f2 != null &&
            f1.eq(f2);
    }

    /**
     * Prints func through FunctionSpec.toString, so the output nests, e.g. {spec=1, desc=...,
     * func={name=..., ...}}.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("spec=");
        out.append(getSpec());

        out.append(", ");

        out.append("desc=");
        out.append(getDesc());

        out.append(", ");

        out.append("func=");
        out.append(getFunc());

        out.append("}");

        return out.toString();
    }

    /**
     * XORs TYPE_HASH with offset forms of spec, of desc's hash and of func's hash. func.hashCode
     * is itself cached inside FunctionSpec, so repeated calls stay cheap. As in the sibling types,
     * a 0 result is stored as TYPE_HASH so the cache sentinel keeps its meaning.
     */
    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;

            h ^= (this.spec - 605661941);

            h ^= (this.desc.hashCode() - 606118943);

            h ^= (this.func.hashCode() - 606044140);

            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
