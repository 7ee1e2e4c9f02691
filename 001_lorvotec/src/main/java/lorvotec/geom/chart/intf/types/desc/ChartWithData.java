/*
 * Holds an RSChart together with a ChartDataOpt and two long sizes as an immutable value. create
 * checks that chart and data are not null. Each set method builds a new instance with one field
 * replaced and leaves the receiver unchanged. Equality compares all four fields, and hashCode
 * computes its result once, on first use, and keeps it in the hash field.
 */
package lorvotec.geom.chart.intf.types.desc;

import lorvotec.reportschema.document.RSChart;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChartWithData
implements ImmObject
{
    final private static int TYPE_HASH = -1164644498;

    /**
     * Cached hash, where 0 means not yet computed; hashCode never stores 0, so a cached value is
     * not recomputed.
     */
    private int hash;
    final private RSChart chart;
    final private ChartDataOpt data;
    final private long width;
    final private long height;

    private ChartWithData(
        RSChart chart,
        ChartDataOpt data,
        long width,
        long height)
    {
        this.hash = 0;

        this.chart = chart;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    /**
     * The constructor is private, so this factory and the set methods are the only ways to build
     * an instance; between them they keep chart and data non-null, which hashCode relies on.
     */
    public static ChartWithData create(
        RSChart chart,
        ChartDataOpt data,
        long width,
        long height)
    {
        SchemaException.ensure(chart != null);
        SchemaException.ensure(data != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new ChartWithData(chart, data, width, height);
    }

//==========
    public RSChart getChart()
    { return this.chart; }
    public ChartDataOpt getData()
    { return this.data; }
    public long getWidth()
    { return this.width; }
    public long getHeight()
    { return this.height; }

//==========
    public ChartWithData setChart(RSChart chart)
    {
        SchemaException.ensure(chart != null);
        return new ChartWithData(chart, this.data, this.width, this.height);
    }
    public ChartWithData setData(ChartDataOpt data)
    {
        SchemaException.ensure(data != null);
        return new ChartWithData(this.chart, data, this.width, this.height);
    }
    public ChartWithData setWidth(long width)
    {
        SchemaException.ensure(true);
        return new ChartWithData(this.chart, this.data, width, this.height);
    }
    public ChartWithData setHeight(long height)
    {
        SchemaException.ensure(true);
        return new ChartWithData(this.chart, this.data, this.width, height);
    }

//==========
    public boolean equals(Object o2)
    { return o2 instanceof ChartWithData && eq((ChartWithData) o2); }
    /**
     * Returns false for null and true for the same reference without checking fields; otherwise it
     * compares chart, data, width and height in that order and stops at the first mismatch.
     */
    public boolean eq(ChartWithData o2)
    { return o2 == null ? false : this == o2 ? true : eqChart(this, o2) && eqData(this, o2) && eqWidth(this, o2) && eqHeight(this, o2); }

//==========
    private static boolean eqChart(ChartWithData o1, ChartWithData o2)
    {
        RSChart f1 = o1.getChart();
        RSChart f2 = o2.getChart();
        // The null branches cannot be reached for instances built by create or the setters, since
        // both reject null; non-null fields are compared with their own eq.
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }
    private static boolean eqData(ChartWithData o1, ChartWithData o2)
    {
        ChartDataOpt f1 = o1.getData();
        ChartDataOpt f2 = o2.getData();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }
    private static boolean eqWidth(ChartWithData o1, ChartWithData o2)
    {
        long f1 = o1.getWidth();
        long f2 = o2.getWidth();
        return f1 == f2 ? true : false;
    }
    private static boolean eqHeight(ChartWithData o1, ChartWithData o2)
    {
        long f1 = o1.getHeight();
        long f2 = o2.getHeight();
        return f1 == f2 ? true : false;
    }

//==========
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("chart=");
        out.append(getChart());
        out.append(", ");
        out.append("data=");
        out.append(getData());
        out.append(", ");
        out.append("width=");
        out.append(getWidth());
        out.append(", ");
        out.append("height=");
        out.append(getHeight());
        out.append("}");
        return out.toString();
    }

//==========
    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;
            // chart and data are dereferenced without a null check, relying on the checks in
            // create and the setters.
            h ^= this.chart.hashCode() - 1610668914;
            h ^= this.data.hashCode() - 606122758;
            // Each long is folded to an int by XORing its high and low 32 bits before the offset
            // is applied; a width of 0x100000002 folds to 1 ^ 2 = 3.
            h ^= (int) (this.width ^ (this.width >>> 32)) - 1592165770;
            h ^= (int) (this.height ^ (this.height >>> 32)) + 1749473911;

            // A result of 0 would read as not computed on the next call, so TYPE_HASH is stored in
            // its place.
            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
