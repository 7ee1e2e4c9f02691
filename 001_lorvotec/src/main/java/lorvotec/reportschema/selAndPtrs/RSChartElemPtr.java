/*
 * Optional reference to a chart element. The none case has no data and is one shared constant, and
 * the chartElemPlace case wraps an RSChartElemPlace. variant 0 or 1 selects the case, and value is
 * null only for none. Callers test the case with isNone or isChartElemPlace and unpack it with
 * asChartElemPlace, which fails through SchemaException.ensure on none. Equality requires the same
 * variant and equal payloads, and hashCode caches a mix of variant and payload.
 */
package lorvotec.reportschema.selAndPtrs;

import lorvotec.reportschema.document.ChartElemPtr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSChartElemPtr implements ImmObject
{

    private static final int TYPE_HASH = -698507262;
    private int hash = 0;

    /**
     * createNone always returns this instance, so repeated none values share one cached hash.
     */
    private static final RSChartElemPtr CONST_NONE = new RSChartElemPtr(0);

    private final int variant;
    private final Object value;

    private RSChartElemPtr(int variant)
    {
        this.variant = variant;
        this.value = null;
    }
    private RSChartElemPtr(int variant, Object value)
    {
        // Only the none constructor leaves value null; the payload constructor refuses it.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static RSChartElemPtr createNone()
    {
        return CONST_NONE;
    }
    public static RSChartElemPtr createChartElemPlace(RSChartElemPlace value)
    {
        return new RSChartElemPtr(1, value);
    }
    public static RSChartElemPtr mkChartElemPlace(RSContentElemPtr chartPtr, ChartElemPtr chartElemPtr)
    {
        // RSChartElemPlace.create rejects a null chartPtr or chartElemPtr before any wrapping
        // happens.
        return createChartElemPlace(RSChartElemPlace.create(chartPtr, chartElemPtr));
    }
    public boolean isNone() { return variant == 0; }
    public boolean isChartElemPlace() { return variant == 1; }
    public RSChartElemPlace asChartElemPlace()
    {
        SchemaException.ensure(isChartElemPlace());
        return (RSChartElemPlace)value;
    }

    public void match()
    {
        if(isNone())
            return;
        if(isChartElemPlace())
            return;
        // Reached only for a variant other than 0 or 1, which the factories here do not produce.
        throw Err.errM(this);
    }

    public void matchUnpack()
    {
        if(isNone())
            return;
        if(isChartElemPlace()) { asChartElemPlace(); return; }
        throw Err.errM(this);
    }

    public String toString()
    {
        if(isNone())
            return "none";
        if(isChartElemPlace())
            return "chartElemPlace(" + asChartElemPlace() + ")";
        throw SchemaException.err();
    }

    public boolean eq(RSChartElemPtr obj)
    {
        if(obj == null)
            return false;
        if(this == obj)
            return true;
        // Two none values both have null payloads and match; a payload is compared with equals,
        // which for RSChartElemPlace runs its eq.
        return
        variant == obj.variant &&
        (value==null ?
        obj.value==null :
            obj.value!=null && value.equals(obj.value));
    }    

    public boolean equals(Object obj)
    {
        return obj instanceof RSChartElemPtr &&
          eq((RSChartElemPtr) obj);
    }

    public int hashCode()
    {
        if(hash == 0)
        {
            // For none the mix is 1601 ^ TYPE_HASH; for chartElemPlace it is 1*(1-79)+1601 = 1523,
            // then XORed with the place's hash.
            int h = (variant*(variant-79))+1601;
            if(value!=null)
                h^=value.hashCode();
            else
                h^=TYPE_HASH;             
            hash = h == 0 ? TYPE_HASH : h;      
        }
        return hash;
    }
}
