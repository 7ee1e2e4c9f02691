/*
 * Immutable command value carrying one required ChartElemPtr. create and setChartElemPtr both
 * reject null, and setChartElemPtr returns a new command instead of altering this one. Two
 * commands are equal when their pointers are equal by eq. The hash comes from the pointer's hash
 * and is cached after the first call.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ChartElemPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeChartCmd implements ImmObject {

    // -- private constructor and accessors --

    private static final int TYPE_HASH = 148918380;
    /**
     * 0 marks a hash not yet computed.
     */
    private int hash = 0;

    private final ChartElemPtr chartElemPtr;

    private ChangeChartCmd(ChartElemPtr chartElemPtr) {
        this.chartElemPtr = chartElemPtr;
   }

    public static ChangeChartCmd create(ChartElemPtr chartElemPtr) {
        SchemaException.ensure(chartElemPtr != null);

        return new ChangeChartCmd(chartElemPtr);
   }

    public ChartElemPtr getChartElemPtr() { return chartElemPtr; }

    // -- set methods --
    public ChangeChartCmd setChartElemPtr(ChartElemPtr chartElemPtr) {
        SchemaException.ensure(chartElemPtr != null);
        return new ChangeChartCmd(chartElemPtr);
    }

    // -- equals and toString --

    @Override public boolean equals(Object obj)
   {
        return obj instanceof ChangeChartCmd && eq((ChangeChartCmd)obj);
   }

    public boolean eq(ChangeChartCmd obj)
   {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // With a single field, equality after the null and identity shortcuts is exactly the
        // pointer's eq.
        return eqChartElemPtr(this, obj);
   }

    private static boolean eqChartElemPtr(ChangeChartCmd o1, ChangeChartCmd o2)
    {
        ChartElemPtr f1 = o1.getChartElemPtr();
        ChartElemPtr f2 = o2.getChartElemPtr();

        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override public String toString()
   {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("chartElemPtr="); out.append(getChartElemPtr());
        out.append("}");

        return out.toString();
   }

    @Override public int hashCode()
    {
        if (hash == 0)
       {
            int h = TYPE_HASH;

            // No null guard is needed because create and the setter have already rejected a null
            // pointer.
            h ^= chartElemPtr.hashCode() + 2087889009;

            // A result of 0 would read as uncomputed on the next call, so TYPE_HASH is kept
            // instead.
            hash = h == 0 ? TYPE_HASH : h;
       }

        return hash;
    }

}
