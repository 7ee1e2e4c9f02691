/*
 * Pairs a Coords list with a PathSegmentType into one immutable path segment, created by create
 * and never changed in place. Both fields must be non-null, which is checked in create and in each
 * setter, so hashCode can call them without a null check. Equality compares the coords through
 * Coords.eq and the type through PathSegmentType.eq. The hash combines the two and is cached after
 * its first computation. Lists of these segments are held in BezierPathSegments.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BezierPathSegment implements ImmObject {

    /* ------------------------------------------ Constants ------------------------------------------ */

    private static final int TYPE_HASH = 441632463;

    /* ------------------------------------------ Inner state ------------------------------------------ */

    private int hash = 0;

    private final Coords coords;
    private final PathSegmentType type;

    /* ------------------------------------------ Creation ------------------------------------------ */

    private BezierPathSegment(Coords coords, PathSegmentType type) {
        this.coords = coords;
        this.type = type;
    }

    /**
     * Fails through SchemaException.ensure if either argument is null, with coords checked first.
     */
    public static BezierPathSegment create(Coords coords, PathSegmentType type) {
        SchemaException.ensure(coords != null);
        SchemaException.ensure(type != null);

        return new BezierPathSegment(coords, type);
    }

    /* ------------------------------------------ Getting fields ------------------------------------------ */

    public Coords getCoords() {
        return coords;
    }

    public PathSegmentType getType() {
        return type;
    }

    /* ------------------------------------------ Setting fields ------------------------------------------ */

    public BezierPathSegment setCoords(Coords coords) {
        SchemaException.ensure(coords != null);
        return new BezierPathSegment(coords, type);
    }

    public BezierPathSegment setType(PathSegmentType type) {
        SchemaException.ensure(type != null);
        return new BezierPathSegment(coords, type);
    }

    /* ------------------------------------------ Object equality ------------------------------------------ */

    public boolean equals(Object obj) {
        return obj instanceof BezierPathSegment && eq((BezierPathSegment)obj);
    }

    /**
     * Null gives false and the same reference gives true; otherwise the coords are compared first,
     * and the type only if they match.
     */
    public boolean eq(BezierPathSegment obj) {
        if(obj == null) {
            return false;
        } else if(this == obj) {
            return true;
        } else {
            return eqCoords(this, obj) && eqType(this, obj);
        }
    }

    private static boolean eqCoords(BezierPathSegment o1, BezierPathSegment o2) {
        Coords f1 = o1.getCoords();
        Coords f2 = o2.getCoords();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqType(BezierPathSegment o1, BezierPathSegment o2) {
        PathSegmentType f1 = o1.getType();
        PathSegmentType f2 = o2.getType();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /* ------------------------------------------ Object to string ------------------------------------------ */

    public String toString() {
        // Output has the form {coords=[1.0, 2.0], type=...}, with each part in its own toString
        // format.
        StringBuffer out = new StringBuffer();

        out.append("{");

        out.append("coords=");
        out.append(getCoords());
        out.append(", ");

        out.append("type=");
        out.append(getType());

        out.append("}");

        return out.toString();
    }

    /* ------------------------------------------ Object hashCode ------------------------------------------ */

    public int hashCode() {
        // Each field's hash is shifted by its own constant before being XOR-ed into the running
        // value that starts at TYPE_HASH. A zero total is replaced by TYPE_HASH, which keeps zero
        // free as the cache marker.
        if(hash == 0) {
            int h = TYPE_HASH;

            h ^= coords.hashCode() + 1615752558;
            h ^= type.hashCode() - 605623158;

            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

}
