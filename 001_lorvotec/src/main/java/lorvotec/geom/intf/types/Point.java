/*
 * Immutable two-dimensional point with long x and y coordinates, accepting any values. setX and
 * setY return a new point with one coordinate replaced, equality is exact on both coordinates, and
 * the hash is computed on first use and cached.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Point implements ImmObject {
    private final static int TYPE_HASH = 77292912;
    private       int        hash      = 0;

    private final long x;
    private final long y;

    private Point(long x, long y) {
        this.x = x;
        this.y = y;
    }

    public static Point create(long x, long y) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);

        return new Point(x, y);
    }

    public long getX() {
        return x;
    }

    public long getY() {
        return y;
    }

    public Point setX(long x) {
		SchemaException.ensure(true);

        return new Point(x, y);
    }

    public Point setY(long y) {
		SchemaException.ensure(true);

        return new Point(x, y);
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof Point && eq((Point)obj);
    }


    public boolean eq(Point obj) {
        if(obj == null)
        { return false;
        }
        if(this==obj)
        { return true;
        }

        // y is compared only when the x values are equal.
        return
            eqX(this, obj) &&
            eqY(this, obj);
    }

    private static boolean eqX(Point o1, Point o2) {
        long f1 = o1.getX();
        long f2 = o2.getX();
        return f1 == f2;
    }
    private static boolean eqY(Point o1, Point o2) {
        long f1 = o1.getY();
        long f2 = o2.getY();
        return f1 == f2;
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("x=");
        out.append(getX());
        out.append(", ");
        out.append("y=");
        out.append(getY());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash==0) {
            int h  = TYPE_HASH;
            // Each coordinate is folded to an int by XORing its high half into its low half; for x
            // = 5 the high half is 0, so the folded value is 5 and 5 - 874699480 is XORed in.
            h  ^= ((int)(x^(x>>>32))-874699480);
            h  ^= ((int)(y^(y>>>32))-874699479);
            // Zero is the not-computed marker, so a zero result is replaced by TYPE_HASH.
            hash = h==0? TYPE_HASH : h;
        }
        return hash;
    }
}
