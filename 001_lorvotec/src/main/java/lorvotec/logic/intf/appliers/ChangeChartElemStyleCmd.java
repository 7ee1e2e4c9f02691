package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ChartStyleModify;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Immutable command wrapping one required ChartStyleModify. Null is refused both when the command
 * is created and when the value is replaced. setChartModify leaves this command untouched and
 * returns a new one. Equality defers entirely to ChartStyleModify.eq. hashCode combines that
 * object's hash with the class constant once and reuses the result afterwards.
 */
public class ChangeChartElemStyleCmd implements ImmObject {

    // -- private constructor and accessors --

    private static final int TYPE_HASH = 5266310;
    /**
     * Lazily filled hash cache, with 0 meaning not yet computed.
     */
    private int hash = 0;

    private final ChartStyleModify chartModify;

    private ChangeChartElemStyleCmd(ChartStyleModify chartModify) {
        this.chartModify = chartModify;
   }

    public static ChangeChartElemStyleCmd create(ChartStyleModify chartModify) {
        SchemaException.ensure(chartModify != null);

        return new ChangeChartElemStyleCmd(chartModify);
   }

    public ChartStyleModify getChartModify() { return chartModify; }

    // -- set methods --
    public ChangeChartElemStyleCmd setChartModify(ChartStyleModify chartModify) {
        // Because this is a new instance rather than a mutation, any holder of the old command
        // keeps seeing the old style change.
        SchemaException.ensure(chartModify != null);
        return new ChangeChartElemStyleCmd(chartModify);
    }

    // -- equals and toString --

    @Override public boolean equals(Object obj)
   {
        return obj instanceof ChangeChartElemStyleCmd && eq((ChangeChartElemStyleCmd)obj);
   }

    public boolean eq(ChangeChartElemStyleCmd obj)
   {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Identical references and null are settled before this call. What remains is the single
        // field comparison.
        return eqChartModify(this, obj);
   }

    private static boolean eqChartModify(ChangeChartElemStyleCmd o1, ChangeChartElemStyleCmd o2)
    {
        ChartStyleModify f1 = o1.getChartModify();
        ChartStyleModify f2 = o2.getChartModify();

        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override public String toString()
   {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("chartModify="); out.append(getChartModify());
        out.append("}");

        return out.toString();
   }

    @Override public int hashCode()
    {
        if (hash == 0)
       {
            int h = TYPE_HASH;

            // Safe to call without a guard only because null is rejected at construction.
            h ^= chartModify.hashCode() - 1501993240;

            // Same zero guard as the other value types: storing 0 would defeat the cache, so
            // TYPE_HASH is used instead.
            hash = h == 0 ? TYPE_HASH : h;
       }

        return hash;
    }

}
