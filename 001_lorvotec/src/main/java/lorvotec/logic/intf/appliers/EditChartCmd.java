/*
 * Immutable wrapper around a single non-null ChartDesc. create and setChart both reject null, and
 * setChart returns a new instance instead of changing this one. Equality delegates to
 * ChartDesc.eq, and the hash is the chart's hash, offset and XORed into a per-type seed, cached
 * after the first call.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ChartDesc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EditChartCmd
implements ImmObject
{
    private final ChartDesc chart;
    
    
    private EditChartCmd(ChartDesc chart)
    {
        this.chart = chart;
    }
    
    public static EditChartCmd create(ChartDesc chart)
    {
        SchemaException.ensure(chart != null);
        return new EditChartCmd(chart);
    }
    
    
    public ChartDesc getChart()
    {
        return chart;
    }
    
    
    /**
     * Takes no state from this instance, so the result is the same as calling create with the new
     * chart.
     */
    public EditChartCmd setChart(ChartDesc chart)
    {
        SchemaException.ensure(chart != null);
        return new EditChartCmd(chart);
    }
    
    
    public boolean equals(Object obj)
    {
        return obj instanceof EditChartCmd && eq((EditChartCmd) obj);
    }
    
    public boolean eq(EditChartCmd obj)
    {
        if( obj == null ) return false;
        if( this == obj ) return true;
        
        // With only one field, equality reduces to the chart's own eq once null and identity are
        // handled.
        return eqChart(this, obj);
    }
    
    private static boolean eqChart(EditChartCmd o1, EditChartCmd o2)
    {
        ChartDesc f1 = o1.getChart();
        ChartDesc f2 = o2.getChart();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("chart=");
        out.append(getChart());
        out.append("}");
        return out.toString();
    }
    
    
    /**
     * Cache for hashCode; 0 marks it as not yet computed.
     */
    private int hash = 0;
    private static final int TYPE_HASH = -153995066;
    
    public int hashCode()
    {
        if( this.hash == 0 )
        {
            int h = TYPE_HASH;
            h = h ^ (chart.hashCode() - 1610668914);
            // A computed 0 is swapped for TYPE_HASH so the cache's 0 keeps meaning not yet
            // computed.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
}
