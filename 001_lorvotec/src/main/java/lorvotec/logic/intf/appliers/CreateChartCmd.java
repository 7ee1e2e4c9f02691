/*
 * Wraps one ChartDesc as an immutable command value, with equality delegated to ChartDesc.eq and a
 * lazily cached hash.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ChartDesc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CreateChartCmd implements ImmObject {
    private static final int TYPE_HASH = 1357042104;

    private int hash = 0;

    private final ChartDesc chart;

    private CreateChartCmd(ChartDesc chart) {
        this.chart = chart;
    }

    public static CreateChartCmd create(ChartDesc chart) {
        // Both create and setChart reject null, so the chart field is non-null for every instance
        // built through them, which hashCode relies on when it calls chart.hashCode without a
        // check.
        SchemaException.ensure(chart != null);
        return new CreateChartCmd(
            chart
        );
    }

    public ChartDesc getChart() {
        return chart;
    }

    public CreateChartCmd setChart(ChartDesc chart) {
        SchemaException.ensure(chart != null);
        return new CreateChartCmd(chart);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CreateChartCmd && eq((CreateChartCmd)obj);
    }

    public boolean eq(CreateChartCmd another) {
        if (another == null) return false;
        if (this == another) return true;
        return eqChart(this, another);
    }

    private static boolean eqChart(
        CreateChartCmd o1, CreateChartCmd o2
    ) {
        ChartDesc f1 = o1.getChart();
        ChartDesc f2 = o2.getChart();
        // Chart equality is decided by ChartDesc.eq rather than by equals.
        return f1 == null
            ? f2 == null
            : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append('{');
        out.append("chart=");
        out.append(getChart());
        out.append('}');
        return out.toString();
    }

    public int hashCode() {
        if (hash != 0) return hash;
        int h = TYPE_HASH;
        // The chart hash is offset by a constant and XORed into TYPE_HASH. A zero result is
        // replaced below so the cache check still works on later calls.
        h ^= chart.hashCode() - 1610668914;
        hash = h != 0 ? h : TYPE_HASH;
        return hash;
    }
}
