/*
 * Immutable value for a chart title region: an x, y, w, h rectangle in longs plus a background, a
 * border line style and a label. The constructor is private, so instances come from create or from
 * the setters, and each of these checks that the three object fields are non-null before
 * constructing. Each setter returns a new instance with one field replaced and leaves the receiver
 * unchanged. Equality compares the longs with == and the object fields through their own eq
 * methods, and hashCode computes its value lazily and caches it in hash.
 */
package lorvotec.geom.chart.types;

public class VCTitleRgn
    implements schema.runtime.datatypes.ImmObject {
    private static final int TYPE_HASH = 1928941870;

    /**
     * Stores the arguments without checks; the non-null rule for background, lineStyle and label
     * is enforced by create and the setters before they call it.
     */
    private VCTitleRgn(long x, long y, long w, long h, lorvotec.reportschema.document.RSChartBackground background, lorvotec.reportschema.base.RSBorderLine lineStyle, lorvotec.geom.chart.types.VCLabel label)
    {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.background = background;
        this.lineStyle = lineStyle;
        this.label = label;
    }

    /**
     * Cache for hashCode, where 0 means not yet computed; hashCode never stores 0, so after the
     * first call the value is reused.
     */
    private int hash = 0;

    /**
     * The four ensure(true) calls accept any long, including negative or zero sizes; only the
     * three object arguments are checked, and a null one fails SchemaException.ensure before any
     * instance is built.
     */
    public static VCTitleRgn create(long x, long y, long w, long h, lorvotec.reportschema.document.RSChartBackground background, lorvotec.reportschema.base.RSBorderLine lineStyle, lorvotec.geom.chart.types.VCLabel label)
    {
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(background != null);
        schema.runtime.err.SchemaException.ensure(lineStyle != null);
        schema.runtime.err.SchemaException.ensure(label != null);

        return new VCTitleRgn(x, y, w, h, background, lineStyle, label);
    }

    private final long x;
    private final long y;
    private final long w;
    private final long h;
    private final lorvotec.reportschema.document.RSChartBackground background;
    private final lorvotec.reportschema.base.RSBorderLine lineStyle;
    private final lorvotec.geom.chart.types.VCLabel label;

    public long getX() { return this.x; }
    public long getY() { return this.y; }
    public long getW() { return this.w; }
    public long getH() { return this.h; }
    public lorvotec.reportschema.document.RSChartBackground getBackground() { return this.background; }
    public lorvotec.reportschema.base.RSBorderLine getLineStyle() { return this.lineStyle; }
    public lorvotec.geom.chart.types.VCLabel getLabel() { return this.label; }

    /**
     * The check is a no-op for a long, so any x is accepted; the copy shares the other six fields
     * with the receiver.
     */
    public VCTitleRgn setX(long x)
    {
        schema.runtime.err.SchemaException.ensure(true);

        return new VCTitleRgn(x, this.y, this.w, this.h, this.background, this.lineStyle, this.label);
    }

    public VCTitleRgn setY(long y)
    {
        schema.runtime.err.SchemaException.ensure(true);

        return new VCTitleRgn(this.x, y, this.w, this.h, this.background, this.lineStyle, this.label);
    }

    public VCTitleRgn setW(long w)
    {
        schema.runtime.err.SchemaException.ensure(true);

        return new VCTitleRgn(this.x, this.y, w, this.h, this.background, this.lineStyle, this.label);
    }

    public VCTitleRgn setH(long h)
    {
        schema.runtime.err.SchemaException.ensure(true);

        return new VCTitleRgn(this.x, this.y, this.w, h, this.background, this.lineStyle, this.label);
    }

    /**
     * Rejects null as create does, keeping the invariant that hashCode relies on when it calls
     * background.hashCode() without a null test.
     */
    public VCTitleRgn setBackground(lorvotec.reportschema.document.RSChartBackground background)
    {
        schema.runtime.err.SchemaException.ensure(background != null);

        return new VCTitleRgn(this.x, this.y, this.w, this.h, background, this.lineStyle, this.label);
    }

    public VCTitleRgn setLineStyle(lorvotec.reportschema.base.RSBorderLine lineStyle)
    {
        schema.runtime.err.SchemaException.ensure(lineStyle != null);

        return new VCTitleRgn(this.x, this.y, this.w, this.h, this.background, lineStyle, this.label);
    }

    public VCTitleRgn setLabel(lorvotec.geom.chart.types.VCLabel label)
    {
        schema.runtime.err.SchemaException.ensure(label != null);

        return new VCTitleRgn(this.x, this.y, this.w, this.h, this.background, this.lineStyle, label);
    }

    /**
     * Null or any other type fails the instanceof test and gives false; otherwise the comparison
     * is done field by field in eq.
     */
    public boolean equals(Object obj)
    {
        return obj instanceof VCTitleRgn && this.eq((VCTitleRgn)obj);
    }

    /**
     * The identity shortcut avoids the field walk; the && chain stops at the first field that
     * differs, in declaration order.
     */
    public boolean eq(VCTitleRgn obj)
    {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;

        return
            eqX(this, obj) &&
            eqY(this, obj) &&
            eqW(this, obj) &&
            eqH(this, obj) &&
            eqBackground(this, obj) &&
            eqLineStyle(this, obj) &&
            eqLabel(this, obj);
    }

    private static boolean eqX(VCTitleRgn o1, VCTitleRgn o2)
    {
        long f1 = o1.getX();
        long f2 = o2.getX();

        return f1 == f2;
    }

    private static boolean eqY(VCTitleRgn o1, VCTitleRgn o2)
    {
        long f1 = o1.getY();
        long f2 = o2.getY();

        return f1 == f2;
    }

    private static boolean eqW(VCTitleRgn o1, VCTitleRgn o2)
    {
        long f1 = o1.getW();
        long f2 = o2.getW();

        return f1 == f2;
    }

    private static boolean eqH(VCTitleRgn o1, VCTitleRgn o2)
    {
        long f1 = o1.getH();
        long f2 = o2.getH();

        return f1 == f2;
    }

    /**
     * Two nulls count as equal and one null as unequal; otherwise the field type's eq decides.
     */
    private static boolean eqBackground(VCTitleRgn o1, VCTitleRgn o2)
    {
        lorvotec.reportschema.document.RSChartBackground f1 = o1.getBackground();
        lorvotec.reportschema.document.RSChartBackground f2 = o2.getBackground();

        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    private static boolean eqLineStyle(VCTitleRgn o1, VCTitleRgn o2)
    {
        lorvotec.reportschema.base.RSBorderLine f1 = o1.getLineStyle();
        lorvotec.reportschema.base.RSBorderLine f2 = o2.getLineStyle();

        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    private static boolean eqLabel(VCTitleRgn o1, VCTitleRgn o2)
    {
        lorvotec.geom.chart.types.VCLabel f1 = o1.getLabel();
        lorvotec.geom.chart.types.VCLabel f2 = o2.getLabel();

        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    /**
     * Produces text like {x=1, y=2, w=30, h=4, background=…, lineStyle=…, label=…}, where the
     * object fields appear as their own toString output.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("x=");
        out.append(this.getX());
        out.append(", ");
        out.append("y=");
        out.append(this.getY());
        out.append(", ");
        out.append("w=");
        out.append(this.getW());
        out.append(", ");
        out.append("h=");
        out.append(this.getH());
        out.append(", ");
        out.append("background=");
        out.append(this.getBackground());
        out.append(", ");
        out.append("lineStyle=");
        out.append(this.getLineStyle());
        out.append(", ");
        out.append("label=");
        out.append(this.getLabel());
        out.append("}");

        return out.toString();
    }

    /**
     * Starts from TYPE_HASH and XORs in one term per field, each offset by its own constant. A
     * long is folded to an int by XORing its high and low halves: for x = 2^32 + 5, x >>> 32 is 1,
     * and the folded value is 5 ^ 1 = 4.
     */
    public int hashCode()
    {
        if (this.hash == 0) {
            int h = TYPE_HASH;

            h ^= ((int)(this.x ^ (this.x >>> 32))) - 874699480;
            h ^= ((int)(this.y ^ (this.y >>> 32))) - 874699479;
            h ^= ((int)(this.w ^ (this.w >>> 32))) - 874699481;
            h ^= ((int)(this.h ^ (this.h >>> 32))) - 874699496;
            // The object fields' hashCode methods are called directly, which is valid because
            // create and the setters never let these fields be null.
            h ^= (this.background.hashCode()) + 868316798;
            h ^= (this.lineStyle.hashCode()) - 1043412275;
            h ^= (this.label.hashCode()) - 1602565212;

            // A computed 0 is replaced by TYPE_HASH so that the cached value 0 keeps meaning "not
            // computed"; equal instances still get equal hashes because both compute the same h.
            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
