/*
 * Immutable wrapper around one RSContentElemPtr that identifies a chart, built through create,
 * which rejects null. setChartPtr returns a new instance rather than changing this one. Equality
 * delegates to the pointer's eq, and hashCode caches a mix of the pointer hash with a fixed seed
 * and offset.
 */
package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSChartPlace implements ImmObject
{
    private static final int TYPE_HASH = -1653140246;
    private int hash = 0;
    
    private final RSContentElemPtr chartPtr;
    
    private RSChartPlace(RSContentElemPtr chartPtr)
    {
        this.chartPtr = chartPtr;
    }
    public static RSChartPlace create(RSContentElemPtr chartPtr)
    {
        // hashCode calls chartPtr.hashCode with no null test, so this check keeps that call from
        // failing.
        SchemaException.ensure(chartPtr != null);
        return new RSChartPlace(chartPtr);
    }
    public RSContentElemPtr getChartPtr()
    { 
        return chartPtr;
    }
    public RSChartPlace setChartPtr(RSContentElemPtr chartPtr)
    {
        SchemaException.ensure(chartPtr != null);
        return new RSChartPlace(chartPtr);
    } 
    
    public boolean equals(Object obj)
    {
        return obj instanceof RSChartPlace && eq((RSChartPlace) obj);
    }
    public boolean eq(RSChartPlace obj)
    {
        if(obj == null)
            return false;
        if(this==obj)
            return true;
        return eqChartPtr(this, obj);
    }  
    private static boolean eqChartPtr(RSChartPlace o1, RSChartPlace o2)
    {
        RSContentElemPtr f1 = o1.getChartPtr(); 
        RSContentElemPtr f2 = o2.getChartPtr();
        // Nulls match only nulls; any other pointers compare with RSContentElemPtr.eq.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("chartPtr="); out.append(getChartPtr());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        if(hash==0)
        {
            int h = TYPE_HASH;
            // Uses the same offset as the chartPtr term in RSChartElemPlace; the two types differ
            // by their TYPE_HASH seeds.
            h ^= chartPtr.hashCode() - 62905472;
            // 0 marks an empty cache, so a zero mix is stored as TYPE_HASH instead.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }    
}
