/*
 * Pairs a non-null info string with an int index, with the same shape as FieldSpecInfo but a
 * different TYPE_HASH, so the two types hash differently even with identical contents. Setters
 * return new copies, eq compares both fields, and hashCode is computed once and cached.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FunctionSpecInfo implements ImmObject
{

    private static final int TYPE_HASH = -1118224607;

    private int hash = 0;

    private final String info;

    private final int ix;

    private FunctionSpecInfo(String info, int ix)
    {
        this.info = info;
        this.ix = ix;
    }

    /**
     * info must be non-null; ix is unconstrained.
     */
    public static FunctionSpecInfo create(String info, int ix)
    {
        SchemaException.ensure(info != null);
        SchemaException.ensure(true);
        return new FunctionSpecInfo(info, ix);
    }

    public String getInfo()
    {
        return info;
    }

    public int getIx()
    {
        return ix;
    }

    /**
     * Copy with the new text and the same index.
     */
    public FunctionSpecInfo setInfo(String info)
    {
        SchemaException.ensure(info != null);
        return new FunctionSpecInfo(info, this.ix);
    }

    public FunctionSpecInfo setIx(int ix)
    {
        SchemaException.ensure(true);
        return new FunctionSpecInfo(this.info, ix);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof FunctionSpecInfo) && eq((FunctionSpecInfo) obj);
    }

    /**
     * Takes an identity short-cut, then compares info by String.equals and ix by ==.
     */
    public boolean eq(FunctionSpecInfo obj)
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
        eqInfo(this, obj) &&
            eqIx(this, obj);

    }

    private static boolean eqInfo(FunctionSpecInfo o1, FunctionSpecInfo o2)
    {
        String f1 = o1.getInfo();
        String f2 = o2.getInfo();
        return f1 == null ? f2 == null : f2 != null &&
            f1.equals(f2);
    }

    private static boolean eqIx(FunctionSpecInfo o1, FunctionSpecInfo o2)
    {
        int f1 = o1.getIx();
        int f2 = o2.getIx();
        return f1 == f2;
    }

    /**
     * For info "sum" and ix 2 the output is "{info=sum, ix=2}".
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("info=");
        out.append(getInfo());

        out.append(", ");

        out.append("ix=");
        out.append(getIx());

        out.append("}");

        return out.toString();
    }

    /**
     * Computes TYPE_HASH XOR (info hash - 605961730) XOR (ix - 1345880449), with int overflow
     * wrapping silently. A zero outcome is stored as TYPE_HASH because 0 marks an empty cache.
     */
    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;

            h ^= (this.info.hashCode() - 605961730);

            h ^= (this.ix - 1345880449);

            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
