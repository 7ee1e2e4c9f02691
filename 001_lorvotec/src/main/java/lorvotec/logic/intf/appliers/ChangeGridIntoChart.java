/*
 * Immutable command carrying one required ChartDesc. create and setDesc reject null, and setDesc
 * returns a new command rather than changing this one. Two commands are equal exactly when their
 * descriptions are equal by ChartDesc.eq. The hash is derived from the description's hashCode and
 * cached after the first computation.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ChartDesc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// Преобразовать таблицу в чарт.
public class ChangeGridIntoChart implements ImmObject {

    // -- private constructor and accessors --

    private static final int TYPE_HASH = 629195464;
    /**
     * Hash cache, left at 0 until hashCode first runs.
     */
    private int hash = 0;

    private final ChartDesc desc;

    private ChangeGridIntoChart(ChartDesc desc) {
        this.desc = desc;
   }

    public static ChangeGridIntoChart create(ChartDesc desc) {
        SchemaException.ensure(desc != null);

        return new ChangeGridIntoChart(desc);
   }

    public ChartDesc getDesc() { return desc; }

    // -- set methods --
    public ChangeGridIntoChart setDesc(ChartDesc desc) {
        SchemaException.ensure(desc != null);
        return new ChangeGridIntoChart(desc);
    }

    // -- equals and toString --

    @Override public boolean equals(Object obj)
   {
        return obj instanceof ChangeGridIntoChart && eq((ChangeGridIntoChart)obj);
   }

    public boolean eq(ChangeGridIntoChart obj)
   {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // After the null and identity checks, the outcome rests entirely on the single description
        // comparison.
        return eqDesc(this, obj);
   }

    private static boolean eqDesc(ChangeGridIntoChart o1, ChangeGridIntoChart o2)
    {
        ChartDesc f1 = o1.getDesc();
        ChartDesc f2 = o2.getDesc();

        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override public String toString()
   {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("desc="); out.append(getDesc());
        out.append("}");

        return out.toString();
   }

    @Override public int hashCode()
    {
        if (hash == 0)
       {
            int h = TYPE_HASH;

            // The description is never null here because create and setDesc both refuse it.
            h ^= desc.hashCode() - 606118943;

            // A computed 0 would look uncomputed on later calls, so TYPE_HASH is stored instead.
            hash = h == 0 ? TYPE_HASH : h;
       }

        return hash;
    }

}
