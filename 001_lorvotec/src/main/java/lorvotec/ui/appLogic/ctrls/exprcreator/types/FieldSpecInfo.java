/*
 * Pairs a non-null info string with an int index as a value object whose setters return new
 * copies. Equality compares the string by equals and the index by ==, and toString renders both.
 * hashCode folds the two fields together once and caches the result in a field where 0 marks "not
 * computed".
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FieldSpecInfo implements ImmObject
{

    private static final int TYPE_HASH = -1672669693;

    private int hash = 0;

    private final String info;

    private final int ix;

    private FieldSpecInfo(String info, int ix)
    {
        this.info = info;
        this.ix = ix;
    }

    /**
     * Only info is checked; ix accepts any int, including negative values.
     */
    public static FieldSpecInfo create(String info, int ix)
    {
        SchemaException.ensure(info != null);
        SchemaException.ensure(true);
        return new FieldSpecInfo(info, ix);
    }

    public String getInfo()
    {
        return info;
    }

    public int getIx()
    {
        return ix;
    }

    public FieldSpecInfo setInfo(String info)
    {
        SchemaException.ensure(info != null);
        return new FieldSpecInfo(info, this.ix);
    }

    /**
     * Copy with the new index and the same info text.
     */
    public FieldSpecInfo setIx(int ix)
    {
        SchemaException.ensure(true);
        return new FieldSpecInfo(this.info, ix);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof FieldSpecInfo) && eq((FieldSpecInfo) obj);
    }

    /**
     * Takes an identity short-cut, then compares info by String.equals and ix by value.
     */
    public boolean eq(FieldSpecInfo obj)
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

    private static boolean eqInfo(FieldSpecInfo o1, FieldSpecInfo o2)
    {
        String f1 = o1.getInfo();
        String f2 = o2.getInfo();
        return f1 == null ? f2 == null : f2 != null &&
            f1.equals(f2);
    }

    private static boolean eqIx(FieldSpecInfo o1, FieldSpecInfo o2)
    {
        int f1 = o1.getIx();
        int f2 = o2.getIx();
        return f1 == f2;
    }

    /**
     * Renders as {info=..., ix=...}, e.g. info "a" with ix 3 gives "{info=a, ix=3}".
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
     * The index enters the hash as ix - 1345880449, with int wraparound for negative or large
     * values. Instances equal under eq get the same hash because the hash is built from exactly
     * the compared fields. A computed 0 becomes TYPE_HASH so the cache check keeps working.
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
