/*
 * Immutable record naming one element inside a chart: chartPtr locates the chart as an
 * RSContentElemPtr, and chartElemPtr picks the element within it. create and both setters reject
 * null for either field, and each setter returns a new instance that copies the other field. eq
 * compares both fields through their own eq methods, chartPtr first, and hashCode XORs offset
 * field hashes into a seed and caches the result. RSChartElemPtr wraps this record as its
 * chartElemPlace case, and its equality and hashing call into this class's equals and hashCode.
 */
package lorvotec.reportschema.selAndPtrs;

import lorvotec.reportschema.document.ChartElemPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSChartElemPlace implements ImmObject
{
    private static final int TYPE_HASH = -1250832101;
    /**
     * Lazily filled hash cache; 0 marks it as not computed.
     */
    private int hash = 0;
    
    private final RSContentElemPtr chartPtr;
    private final ChartElemPtr chartElemPtr;
    
    private RSChartElemPlace(RSContentElemPtr chartPtr, ChartElemPtr chartElemPtr)
    {
        this.chartPtr = chartPtr;
        this.chartElemPtr = chartElemPtr;
    }
    public static RSChartElemPlace create(RSContentElemPtr chartPtr, ChartElemPtr chartElemPtr)
    {
        SchemaException.ensure(chartPtr != null);
        // Both checks matter for hashCode, which calls hashCode on each field with no null test.
        SchemaException.ensure(chartElemPtr != null);
        return new RSChartElemPlace(chartPtr, chartElemPtr);
    }
    public RSContentElemPtr getChartPtr()
    { 
        return chartPtr;
    }
    public ChartElemPtr getChartElemPtr()
    {
        return chartElemPtr;
    }
    public RSChartElemPlace setChartPtr(RSContentElemPtr chartPtr)
    {
        SchemaException.ensure(chartPtr != null);
        // The chartElemPtr is carried over as it is; only chartPtr changes.
        return new RSChartElemPlace(chartPtr, chartElemPtr);
    }
    public RSChartElemPlace setChartElemPtr(ChartElemPtr chartElemPtr)
    {
        SchemaException.ensure(chartElemPtr != null);
        return new RSChartElemPlace(chartPtr, chartElemPtr);
    } 
    
    public boolean equals(Object obj)
    {
        return obj instanceof RSChartElemPlace && eq((RSChartElemPlace) obj);
    }
    public boolean eq(RSChartElemPlace obj)
    {
        if(obj == null)
            return false;
        if(this==obj)
            return true;
        // && stops at the first mismatch, so chartElemPtr is compared only when the charts match.
        return eqChartPtr(this, obj)
            && eqChartElemPtr(this, obj);
    }  
    private static boolean eqChartPtr(RSChartElemPlace o1, RSChartElemPlace o2)
    {
        RSContentElemPtr f1 = o1.getChartPtr(); 
        RSContentElemPtr f2 = o2.getChartPtr();
        // Nulls match only each other; non-null pointers compare by RSContentElemPtr.eq, not by
        // identity.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqChartElemPtr(RSChartElemPlace o1, RSChartElemPlace o2)
    {
        ChartElemPtr f1 = o1.getChartElemPtr(); 
        ChartElemPtr f2 = o2.getChartElemPtr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("chartPtr="); out.append(getChartPtr()); out.append(", ");
        out.append("chartElemPtr="); out.append(getChartElemPtr());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        if(hash==0)
        {
            int h = TYPE_HASH;
            // Each field hash is shifted by its own offset before the XOR, and the int arithmetic
            // wraps on overflow.
            h ^= chartPtr.hashCode() - 62905472;
            h ^= chartElemPtr.hashCode() + 2087889009;
            // A zero mix is replaced by TYPE_HASH, so the cache check does not recompute the hash
            // on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }    
}
