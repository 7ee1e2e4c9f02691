package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Immutable pair of corner points, both mandatory. No ordering between the corners is checked.
 */
public class ObjectSize implements ImmObject {
    /**
     * Lazily cached hash. Zero means "not computed yet".
     */
    private int hash = 0;
    private static final int TYPE_HASH = -1234691072;

    private final Point leftCorner;
    private final Point rightCorner;
	


    private ObjectSize(
                Point leftCorner, Point rightCorner) {
        this.leftCorner = leftCorner;
        this.rightCorner = rightCorner;
    }


    /**
     * See also 'create' in 'ObjectSize' object
     */
    public static ObjectSize create(
                Point leftCorner, Point rightCorner) {
        // Both corners must be present, because hashCode dereferences them without a null check.
        SchemaException.ensure(leftCorner != null);
        SchemaException.ensure(rightCorner != null);
        return new ObjectSize(
            leftCorner, rightCorner);
    }

    /**  
     *  See also 'leftCorner' in 'ObjectSize' object
     */
    public Point getLeftCorner() {
        return leftCorner;
    }

    /**  
     *  See also 'rightCorner' in 'ObjectSize' object
     */
    public Point getRightCorner() {
        return rightCorner;
    }


    /** 
     *   See also 'ObjectSize' object
     */
    public ObjectSize setLeftCorner(Point leftCorner) {
        SchemaException.ensure(leftCorner != null);
        return new ObjectSize(
            leftCorner, this.rightCorner);
    }

    /** 
     *   See also 'ObjectSize' object
     */
    public ObjectSize setRightCorner(Point rightCorner) {
        SchemaException.ensure(rightCorner != null);
        return new ObjectSize(
            this.leftCorner, rightCorner);
    }


    public boolean equals(Object obj) {
        return obj instanceof ObjectSize && eq((ObjectSize)obj);
    }

    /** 
     * Note that 'eq' is different from 'equals'.
     * For 'equals', subclasses of ObjectSize can equal to it's super
     * class <br>(if it is possible at all to have such subclassing - 
     *            if not, you can compare using 'equals')
     */
    public boolean eq(ObjectSize obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // The corners are compared by position, so an object with the two corners swapped is not
        // equal.
        return
            eqLeftCorner(this, obj) &&
            eqRightCorner(this, obj);
    }

    private static boolean eqLeftCorner(ObjectSize o1, ObjectSize o2) {
        Point f1 = o1.getLeftCorner();
        Point f2 = o2.getLeftCorner();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    private static boolean eqRightCorner(ObjectSize o1, ObjectSize o2) {
        Point f1 = o1.getRightCorner();
        Point f2 = o2.getRightCorner();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }


    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("leftCorner="); out.append(getLeftCorner()); out.append(", ");
        out.append("rightCorner="); out.append(getRightCorner());
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each corner gets a different offset. With plain XOR, the corner pairs (a, b) and (b,
            // a) would always share a hash.
            h ^= (leftCorner.hashCode() - 438976884);
            h ^= (rightCorner.hashCode() - 1376902079);
            // A computed 0 is replaced by TYPE_HASH so the cache stays effective.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
