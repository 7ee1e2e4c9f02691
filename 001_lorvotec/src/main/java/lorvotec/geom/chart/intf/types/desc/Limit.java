/*
 * Represents a choice between no limit and an int limit. The no-limit case is a single shared
 * instance, and each limit is a new instance holding its boxed int. Callers test the case with
 * isNoLimit or isLimit before calling asLimit, which fails on the other case.
 */
package lorvotec.geom.chart.intf.types.desc;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Limit
implements ImmObject
{
    final private static int TYPE_HASH = 73423771;

    final private static int VARIANT_NOLIMIT = 0;
    final private static int VARIANT_LIMIT = 1;

    private int hash;

    final private static Limit CONST_NOLIMIT = new Limit(VARIANT_NOLIMIT);

    final private int variant;
    final private Object value;

    private Limit(int variant)
    {
        this.hash = 0;

        this.variant = variant;
        this.value = null;
    }

    private Limit(
        int variant,
        Object value)
    {
        // Only the limit variant comes through this constructor; the no-limit variant uses the
        // one-argument constructor and keeps value null.
        SchemaException.ensure(value != null);

        this.hash = 0;

        this.variant = variant;
        this.value = value;
    }

//==========
    public static Limit createNoLimit()
    { return CONST_NOLIMIT; }

    public static Limit createLimit(int value)
    { return new Limit(VARIANT_LIMIT, new Integer(value)); }

//==========
    public boolean isNoLimit()
    { return this.variant == VARIANT_NOLIMIT; }
    public boolean isLimit()
    { return this.variant == VARIANT_LIMIT; }

//==========
    public int asLimit()
    {
        SchemaException.ensure(isLimit());
        return ((Integer) this.value).intValue();
    }

//==========
    public void match()
    {
        // Both known variants return quietly; Err.errM is raised only for a variant number other
        // than the two constants.
        if (isNoLimit() || isLimit()) return;
        throw Err.errM(this);
    }

    public void matchUnpack()
    {
        // Besides checking the variant like match, this unpacks the limit through asLimit, so a
        // limit instance also passes asLimit's check.
        if (isNoLimit()) return;
        else if (isLimit()) asLimit();
        else throw Err.errM(this);
    }

//==========
    public String toString()
    {
        if (isNoLimit()) return "noLimit";
        else if (isLimit()) return new StringBuffer().append("limit(").append(asLimit()).append(")").toString();
        else throw SchemaException.err();
    }

    public boolean eq(Limit o2)
    { return o2 == null ? false : this == o2 ? true : this.variant == o2.variant && (this.value == null ? o2.value == null : o2.value == null ? false : this.value.equals(o2.value)); }

    public boolean equals(Object o2)
    { return o2 instanceof Limit && eq((Limit)o2); }

    public int hashCode()
    {
        if (this.hash == 0)
        {
            // For createLimit(5), variant 1 gives 1 * (1 - 79) + 1601 = 1523, and 1523 ^ 5 = 1526.
            // No-limit starts at 1601 and XORs the fixed constant instead. createLimit(1523) gives
            // 0, so TYPE_HASH is cached.
            int h = this.variant * (this.variant - 79) + 1601;

            if (this.value != null) h ^= this.value.hashCode();
            else h ^= 0x4605b9b;

            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
