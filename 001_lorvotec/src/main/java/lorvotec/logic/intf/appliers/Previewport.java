/*
 * Immutable record of eleven view values: a logical rectangle given by logX, logY, logW and logH,
 * a first page number, a zoom factor with its ZoomVariant, horizontal and vertical logical gaps, a
 * MouseCursor and an optional rewind Pnt. create and all eleven setters go through the private
 * constructor. Each setter copies the other ten fields unchanged, so changing several values means
 * chaining setters on the objects they return. Only zoomVariant and mouseCursor are checked for
 * null, and rewind may be null. eq compares all eleven fields in declaration order, and hashCode
 * mixes every field into an int that is computed once and cached.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.logic.intf.types.Pnt;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Previewport implements ImmObject {


    private final long logX;


    private final long logY;


    private final long logW;


    private final long logH;


    private final int firstPageNo;


    private final double zoom;


    private final ZoomVariant zoomVariant;


    private final long logXGap;


    private final long logYGap;


    private final MouseCursor mouseCursor;


    private final Pnt rewind;


    /**
     * Takes the fields in declaration order. A new field has to be added here, in create, in every
     * setter's copy list, in eq, in toString and in hashCode, or copies made by the setters will
     * drop it.
     */
    private Previewport(long logX, long logY, long logW, long logH, int firstPageNo, double zoom, ZoomVariant zoomVariant, long logXGap, long logYGap, MouseCursor mouseCursor, Pnt rewindOrNull) {
        this.logX = logX;
        this.logY = logY;
        this.logW = logW;
        this.logH = logH;
        this.firstPageNo = firstPageNo;
        this.zoom = zoom;
        this.zoomVariant = zoomVariant;
        this.logXGap = logXGap;
        this.logYGap = logYGap;
        this.mouseCursor = mouseCursor;
        this.rewind = rewindOrNull;
    }

    /**
     * Of the reference parameters, only zoomVariant and mouseCursor are checked with
     * SchemaException.ensure, and rewindOrNull passes through as given. No range check is made on
     * the numbers, so negative sizes, a zero zoom or a negative page number are stored unchanged.
     */
    public static Previewport create(long logX, long logY, long logW, long logH, int firstPageNo, double zoom, ZoomVariant zoomVariant, long logXGap, long logYGap, MouseCursor mouseCursor, Pnt rewindOrNull) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(zoomVariant != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(mouseCursor != null);
        return new Previewport(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, mouseCursor, rewindOrNull);
    }

    public long getLogX() {
        return this.logX;
    }


    public long getLogY() {
        return this.logY;
    }


    public long getLogW() {
        return this.logW;
    }


    public long getLogH() {
        return this.logH;
    }


    public int getFirstPageNo() {
        return this.firstPageNo;
    }


    public double getZoom() {
        return this.zoom;
    }


    public ZoomVariant getZoomVariant() {
        return this.zoomVariant;
    }


    public long getLogXGap() {
        return this.logXGap;
    }


    public long getLogYGap() {
        return this.logYGap;
    }


    public MouseCursor getMouseCursor() {
        return this.mouseCursor;
    }


    /**
     * Returns null when no rewind point is set.
     */
    public Pnt tryGetRewind() {
        return this.rewind;
    }


    /**
     * Each setter builds a new instance with exactly one field replaced. For example,
     * p.setLogX(10).setLogY(20) yields a third object whose other nine fields equal p's, and p
     * itself is unchanged.
     */
    public Previewport setLogX(long logX) {
        SchemaException.ensure(true);
        return new Previewport(logX, this.logY, this.logW, this.logH, this.firstPageNo, this.zoom, this.zoomVariant, this.logXGap, this.logYGap, this.mouseCursor, this.rewind);
    }


    public Previewport setLogY(long logY) {
        SchemaException.ensure(true);
        return new Previewport(this.logX, logY, this.logW, this.logH, this.firstPageNo, this.zoom, this.zoomVariant, this.logXGap, this.logYGap, this.mouseCursor, this.rewind);
    }


    public Previewport setLogW(long logW) {
        SchemaException.ensure(true);
        return new Previewport(this.logX, this.logY, logW, this.logH, this.firstPageNo, this.zoom, this.zoomVariant, this.logXGap, this.logYGap, this.mouseCursor, this.rewind);
    }


    public Previewport setLogH(long logH) {
        SchemaException.ensure(true);
        return new Previewport(this.logX, this.logY, this.logW, logH, this.firstPageNo, this.zoom, this.zoomVariant, this.logXGap, this.logYGap, this.mouseCursor, this.rewind);
    }


    public Previewport setFirstPageNo(int firstPageNo) {
        SchemaException.ensure(true);
        return new Previewport(this.logX, this.logY, this.logW, this.logH, firstPageNo, this.zoom, this.zoomVariant, this.logXGap, this.logYGap, this.mouseCursor, this.rewind);
    }


    public Previewport setZoom(double zoom) {
        SchemaException.ensure(true);
        return new Previewport(this.logX, this.logY, this.logW, this.logH, this.firstPageNo, zoom, this.zoomVariant, this.logXGap, this.logYGap, this.mouseCursor, this.rewind);
    }


    public Previewport setZoomVariant(ZoomVariant zoomVariant) {
        SchemaException.ensure(zoomVariant != null);
        return new Previewport(this.logX, this.logY, this.logW, this.logH, this.firstPageNo, this.zoom, zoomVariant, this.logXGap, this.logYGap, this.mouseCursor, this.rewind);
    }


    public Previewport setLogXGap(long logXGap) {
        SchemaException.ensure(true);
        return new Previewport(this.logX, this.logY, this.logW, this.logH, this.firstPageNo, this.zoom, this.zoomVariant, logXGap, this.logYGap, this.mouseCursor, this.rewind);
    }


    public Previewport setLogYGap(long logYGap) {
        SchemaException.ensure(true);
        return new Previewport(this.logX, this.logY, this.logW, this.logH, this.firstPageNo, this.zoom, this.zoomVariant, this.logXGap, logYGap, this.mouseCursor, this.rewind);
    }


    public Previewport setMouseCursor(MouseCursor mouseCursor) {
        SchemaException.ensure(mouseCursor != null);
        return new Previewport(this.logX, this.logY, this.logW, this.logH, this.firstPageNo, this.zoom, this.zoomVariant, this.logXGap, this.logYGap, mouseCursor, this.rewind);
    }


    /**
     * Passing null clears the rewind point. This is the only setter that skips the null check.
     */
    public Previewport setRewind(Pnt rewindOrNull) {
        return new Previewport(this.logX, this.logY, this.logW, this.logH, this.firstPageNo, this.zoom, this.zoomVariant, this.logXGap, this.logYGap, this.mouseCursor, rewindOrNull);
    }

    public boolean equals(Object obj) {
        return obj instanceof Previewport
                && eq((Previewport) obj);
    }

    /**
     * Stops at the first mismatching field and checks the fields in declaration order from logX to
     * rewind.
     */
    public boolean eq(Previewport obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqLogX(this, obj)
                && eqLogY(this, obj)
                && eqLogW(this, obj)
                && eqLogH(this, obj)
                && eqFirstPageNo(this, obj)
                && eqZoom(this, obj)
                && eqZoomVariant(this, obj)
                && eqLogXGap(this, obj)
                && eqLogYGap(this, obj)
                && eqMouseCursor(this, obj)
                && eqRewind(this, obj);
    }

    private static boolean eqLogX(Previewport o1, Previewport o2) {
        long f1 = o1.getLogX();
        long f2 = o2.getLogX();
        return (f1 == f2);
    }

    private static boolean eqLogY(Previewport o1, Previewport o2) {
        long f1 = o1.getLogY();
        long f2 = o2.getLogY();
        return (f1 == f2);
    }

    private static boolean eqLogW(Previewport o1, Previewport o2) {
        long f1 = o1.getLogW();
        long f2 = o2.getLogW();
        return (f1 == f2);
    }

    private static boolean eqLogH(Previewport o1, Previewport o2) {
        long f1 = o1.getLogH();
        long f2 = o2.getLogH();
        return (f1 == f2);
    }

    private static boolean eqFirstPageNo(Previewport o1, Previewport o2) {
        int f1 = o1.getFirstPageNo();
        int f2 = o2.getFirstPageNo();
        return (f1 == f2);
    }

    /**
     * Plain == on doubles treats 0.0 and -0.0 as equal. A NaN zoom is unequal to another
     * instance's NaN, but eq still returns true for the same object because of its identity check.
     */
    private static boolean eqZoom(Previewport o1, Previewport o2) {
        double f1 = o1.getZoom();
        double f2 = o2.getZoom();
        return (f1 == f2);
    }

    /**
     * Tolerates null like the other reference comparisons, although create and setZoomVariant
     * require a non-null zoomVariant.
     */
    private static boolean eqZoomVariant(Previewport o1, Previewport o2) {
        ZoomVariant f1 = o1.getZoomVariant();
        ZoomVariant f2 = o2.getZoomVariant();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    private static boolean eqLogXGap(Previewport o1, Previewport o2) {
        long f1 = o1.getLogXGap();
        long f2 = o2.getLogXGap();
        return (f1 == f2);
    }

    private static boolean eqLogYGap(Previewport o1, Previewport o2) {
        long f1 = o1.getLogYGap();
        long f2 = o2.getLogYGap();
        return (f1 == f2);
    }

    private static boolean eqMouseCursor(Previewport o1, Previewport o2) {
        MouseCursor f1 = o1.getMouseCursor();
        MouseCursor f2 = o2.getMouseCursor();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    private static boolean eqRewind(Previewport o1, Previewport o2) {
        Pnt f1 = o1.tryGetRewind();
        Pnt f2 = o2.tryGetRewind();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    /**
     * Prints the fields in declaration order, and an absent rewind appears as rewind=null.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("logX=");
        out.append(getLogX());
        out.append(", ");

        out.append("logY=");
        out.append(getLogY());
        out.append(", ");

        out.append("logW=");
        out.append(getLogW());
        out.append(", ");

        out.append("logH=");
        out.append(getLogH());
        out.append(", ");

        out.append("firstPageNo=");
        out.append(getFirstPageNo());
        out.append(", ");

        out.append("zoom=");
        out.append(getZoom());
        out.append(", ");

        out.append("zoomVariant=");
        out.append(getZoomVariant());
        out.append(", ");

        out.append("logXGap=");
        out.append(getLogXGap());
        out.append(", ");

        out.append("logYGap=");
        out.append(getLogYGap());
        out.append(", ");

        out.append("mouseCursor=");
        out.append(getMouseCursor());
        out.append(", ");

        out.append("rewind=");
        out.append(tryGetRewind());

        out.append("}");
        return out.toString();
    }

    /**
     * Cached hash, where 0 means not yet computed. Recomputing is harmless because every input is
     * final.
     */
    private int hash;


    private static final int TYPE_HASH = 377487401;

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // Folds a long into an int by XORing its upper 32 bits into the lower ones and keeping
            // the low 32 bits. For example, logX = 0x1_0000_0002 gives 0x1_0000_0002 ^ 0x1 =
            // 0x1_0000_0003, which casts to 3. Each field then adds its own constant before the
            // XOR into h.
            h = h ^ ((int)(this.logX ^ this.logX >>> 32) + -605871388);
            h = h ^ ((int)(this.logY ^ this.logY >>> 32) + -605871387);
            h = h ^ ((int)(this.logW ^ this.logW >>> 32) + -605871389);
            h = h ^ ((int)(this.logH ^ this.logH >>> 32) + -605871404);
            h = h ^ (this.firstPageNo + -1640495056);
            // Mixes the integer part of zoom with zoom scaled by -2^31, and the cast to int
            // saturates at the int range. For zoom 0.5 this gives 0 ^ -1073741824 = -1073741824.
            // For zoom 1.5 the product -3221225472.0 clamps to Integer.MIN_VALUE, giving 1 ^
            // MIN_VALUE = -2147483647. Both 0.0 and -0.0 produce 0 here, which matches eqZoom.
            h = h ^ (((int)this.zoom ^ (int)(this.zoom * -2147483648.0)) + -605454045);
            // zoomVariant and mouseCursor are dereferenced without a null test, relying on the
            // checks in create and their setters.
            h = h ^ (this.zoomVariant.hashCode() + -1196283422);
            h = h ^ ((int)(this.logXGap ^ this.logXGap >>> 32) + -2061870766);
            h = h ^ ((int)(this.logYGap ^ this.logYGap >>> 32) + -2061840975);
            h = h ^ (this.mouseCursor.hashCode() + -126782197);
            // A null rewind contributes the bare constant, and a non-null rewind adds its hashCode
            // to that constant.
            h = h ^ (this.rewind == null ? 2036184587 : (this.rewind.hashCode() + 2036184587));

            // A chain that happens to come out as 0 is replaced by TYPE_HASH, so the cache never
            // holds the uncomputed marker.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

}
