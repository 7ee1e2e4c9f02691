/*
 * Groups four long values x, y, w and h with a required VCChartRgn and RSAreaFill and three
 * optional parts into an immutable value. The optional parts are VCTitleRgn, VCLegendRgn and
 * VCShadow. create rejects a null chartRgn or background, while the optional parts may be null and
 * are read through tryGet methods. Each set method returns a copy with one field replaced.
 * Equality, toString and the lazily cached hashCode cover all nine fields.
 */
package lorvotec.geom.chart.intf.types.doc;

import lorvotec.geom.chart.types.VCChartRgn;
import lorvotec.geom.chart.types.VCLegendRgn;
import lorvotec.geom.chart.types.VCShadow;
import lorvotec.geom.chart.types.VCTitleRgn;
import lorvotec.reportschema.document.RSAreaFill;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VChartRgn
implements ImmObject
{
    final private static int TYPE_HASH = 678863505;

    /**
     * Cached hash, where 0 means not computed yet; hashCode never stores 0, so a cached value is
     * not recomputed.
     */
    private int hash;
    final private long x;
    final private long y;
    final private long w;
    final private long h;
    final private VCTitleRgn /*?*/titleRgn;
    final private VCLegendRgn /*?*/legendRgn;
    /**
     * Required field: create and setChartRgn reject null here, and create and setBackground do the
     * same for background.
     */
    final private VCChartRgn chartRgn;
    final private RSAreaFill background;
    final private VCShadow /*?*/shadow;

    /**
     * Private, so every instance comes from create or a set method, and those methods carry the
     * null checks.
     */
    private VChartRgn(
        long x,
        long y,
        long w,
        long h,
        VCTitleRgn /*?*/titleRgn,
        VCLegendRgn /*?*/legendRgn,
        VCChartRgn chartRgn,
        RSAreaFill background,
        VCShadow /*?*/shadow)
    {
        this.hash = 0;

        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.titleRgn = titleRgn;
        this.legendRgn = legendRgn;
        this.chartRgn = chartRgn;
        this.background = background;
        this.shadow = shadow;
    }

    public static VChartRgn create(
        long x,
        long y,
        long w,
        long h,
        VCTitleRgn /*?*/titleRgn,
        VCLegendRgn /*?*/legendRgn,
        VCChartRgn chartRgn,
        RSAreaFill background,
        VCShadow /*?*/shadow)
    {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        // Only chartRgn and background are checked; the three optional parts and the four longs
        // are taken as given.
        SchemaException.ensure(chartRgn != null);
        SchemaException.ensure(background != null);
        return new VChartRgn(x, y, w, h, titleRgn, legendRgn, chartRgn, background, shadow);
    }

//==========
    public long getX()
    { return this.x; }
    public long getY()
    { return this.y; }
    public long getW()
    { return this.w; }
    public long getH()
    { return this.h; }
    public VCTitleRgn /*?*/tryGetTitleRgn()
    { return this.titleRgn; }
    public VCLegendRgn /*?*/tryGetLegendRgn()
    { return this.legendRgn; }
    public VCChartRgn getChartRgn()
    { return this.chartRgn; }
    public RSAreaFill getBackground()
    { return this.background; }
    public VCShadow /*?*/tryGetShadow()
    { return this.shadow; }

//==========
    public VChartRgn setX(long x)
    {
        SchemaException.ensure(true);
        return new VChartRgn(x, this.y, this.w, this.h, this.titleRgn, this.legendRgn, this.chartRgn, this.background, this.shadow);
    }
    public VChartRgn setY(long y)
    {
        SchemaException.ensure(true);
        return new VChartRgn(this.x, y, this.w, this.h, this.titleRgn, this.legendRgn, this.chartRgn, this.background, this.shadow);
    }
    public VChartRgn setW(long w)
    {
        SchemaException.ensure(true);
        return new VChartRgn(this.x, this.y, w, this.h, this.titleRgn, this.legendRgn, this.chartRgn, this.background, this.shadow);
    }
    public VChartRgn setH(long h)
    {
        SchemaException.ensure(true);
        return new VChartRgn(this.x, this.y, this.w, h, this.titleRgn, this.legendRgn, this.chartRgn, this.background, this.shadow);
    }
    /**
     * There is no null check here, so passing null removes the title part; setLegendRgn and
     * setShadow behave the same way for their parts.
     */
    public VChartRgn setTitleRgn(VCTitleRgn /*?*/titleRgn)
    { return new VChartRgn(this.x, this.y, this.w, this.h, titleRgn, this.legendRgn, this.chartRgn, this.background, this.shadow); }
    public VChartRgn setLegendRgn(VCLegendRgn /*?*/legendRgn)
    { return new VChartRgn(this.x, this.y, this.w, this.h, this.titleRgn, legendRgn, this.chartRgn, this.background, this.shadow); }
    public VChartRgn setChartRgn(VCChartRgn chartRgn)
    {
        SchemaException.ensure(chartRgn != null);
        return new VChartRgn(this.x, this.y, this.w, this.h, this.titleRgn, this.legendRgn, chartRgn, this.background, this.shadow);
    }
    public VChartRgn setBackground(RSAreaFill background)
    {
        SchemaException.ensure(background != null);
        return new VChartRgn(this.x, this.y, this.w, this.h, this.titleRgn, this.legendRgn, this.chartRgn, background, this.shadow);
    }
    public VChartRgn setShadow(VCShadow /*?*/shadow)
    { return new VChartRgn(this.x, this.y, this.w, this.h, this.titleRgn, this.legendRgn, this.chartRgn, this.background, shadow); }

//==========
    public boolean equals(Object o2)
    { return o2 instanceof VChartRgn && eq((VChartRgn) o2); }
    /**
     * Null is unequal and the same reference is equal without any field checks. Otherwise the four
     * longs are compared first and then the object fields, stopping at the first difference.
     */
    public boolean eq(VChartRgn o2)
    { return o2 == null ? false : this == o2 ? true : eqX(this, o2) && eqY(this, o2) && eqW(this, o2) && eqH(this, o2) && eqTitleRgn(this, o2) && eqLegendRgn(this, o2) && eqChartRgn(this, o2) && eqBackground(this, o2) && eqShadow(this, o2); }

//==========
    private static boolean eqX(VChartRgn o1, VChartRgn o2)
    {
        long f1 = o1.getX();
        long f2 = o2.getX();
        return f1 == f2 ? true : false;
    }
    private static boolean eqY(VChartRgn o1, VChartRgn o2)
    {
        long f1 = o1.getY();
        long f2 = o2.getY();
        return f1 == f2 ? true : false;
    }
    private static boolean eqW(VChartRgn o1, VChartRgn o2)
    {
        long f1 = o1.getW();
        long f2 = o2.getW();
        return f1 == f2 ? true : false;
    }
    private static boolean eqH(VChartRgn o1, VChartRgn o2)
    {
        long f1 = o1.getH();
        long f2 = o2.getH();
        return f1 == f2 ? true : false;
    }
    private static boolean eqTitleRgn(VChartRgn o1, VChartRgn o2)
    {
        VCTitleRgn f1 = o1.tryGetTitleRgn();
        VCTitleRgn f2 = o2.tryGetTitleRgn();
        // Two absent title parts count as equal, an absent and a present one count as unequal, and
        // two present ones are compared with VCTitleRgn.eq.
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }
    private static boolean eqLegendRgn(VChartRgn o1, VChartRgn o2)
    {
        VCLegendRgn f1 = o1.tryGetLegendRgn();
        VCLegendRgn f2 = o2.tryGetLegendRgn();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }
    private static boolean eqChartRgn(VChartRgn o1, VChartRgn o2)
    {
        // The null branches below cannot be taken for chartRgn or background on an instance built
        // by create or a setter; they only matter for the optional fields.
        VCChartRgn f1 = o1.getChartRgn();
        VCChartRgn f2 = o2.getChartRgn();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }
    private static boolean eqBackground(VChartRgn o1, VChartRgn o2)
    {
        RSAreaFill f1 = o1.getBackground();
        RSAreaFill f2 = o2.getBackground();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }
    private static boolean eqShadow(VChartRgn o1, VChartRgn o2)
    {
        VCShadow f1 = o1.tryGetShadow();
        VCShadow f2 = o2.tryGetShadow();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

//==========
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("x=");
        out.append(getX());
        out.append(", ");
        out.append("y=");
        out.append(getY());
        out.append(", ");
        out.append("w=");
        out.append(getW());
        out.append(", ");
        out.append("h=");
        out.append(getH());
        out.append(", ");
        out.append("titleRgn=");
        // StringBuffer.append writes a null reference as the text null, so an absent title part
        // shows as titleRgn=null; the same applies to legendRgn and shadow.
        out.append(tryGetTitleRgn());
        out.append(", ");
        out.append("legendRgn=");
        out.append(tryGetLegendRgn());
        out.append(", ");
        out.append("chartRgn=");
        out.append(getChartRgn());
        out.append(", ");
        out.append("background=");
        out.append(getBackground());
        out.append(", ");
        out.append("shadow=");
        out.append(tryGetShadow());
        out.append("}");
        return out.toString();
    }

//==========
    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;
            // Each long is folded to an int by XORing its two 32-bit halves. For an x of -1, the
            // halves are all ones and XOR to 0, so x contributes 0 - 874699480.
            h ^= (int) (this.x ^ (this.x >>> 32)) - 874699480;
            h ^= (int) (this.y ^ (this.y >>> 32)) - 874699479;
            h ^= (int) (this.w ^ (this.w >>> 32)) - 874699481;
            h ^= (int) (this.h ^ (this.h >>> 32)) - 874699496;
            // An absent part contributes the bare constant and a present one contributes its hash
            // plus the same constant. A present part whose hashCode is 0 therefore hashes like an
            // absent one, but eq still tells the two apart.
            h ^= this.titleRgn == null ? 925570225 : this.titleRgn.hashCode() + 925570225;
            h ^= this.legendRgn == null ? -1317856708 : this.legendRgn.hashCode() - 1317856708;
            // chartRgn and background are used without null checks, relying on create and their
            // setters to have rejected null.
            h ^= this.chartRgn.hashCode() - 62903957;
            h ^= this.background.hashCode() + 868316798;
            h ^= this.shadow == null ? 2066924144 : this.shadow.hashCode() + 2066924144;

            // A result of 0 is replaced with TYPE_HASH so that the cache test at the top still
            // works on later calls.
            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
