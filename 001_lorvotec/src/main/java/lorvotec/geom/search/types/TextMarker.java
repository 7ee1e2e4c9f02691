/*
 * An immutable triple of int indices, begIx, endIx and elemIx, built through create and changed
 * only by setters that return a new TextMarker. Equality compares all three fields, toString
 * prints them in braces, and hashCode mixes each field with its own offset and caches the result.
 * TextMarkers keeps these in an ordered list.
 */
package lorvotec.geom.search.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TextMarker implements ImmObject {

    private final int begIx;
    private final int endIx;
    private final int elemIx;

    // smart counstructors

    public static TextMarker create(int begIx, int endIx, int elemIx) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new TextMarker(begIx, endIx, elemIx);
    }

    // private counstructors

    private TextMarker(int begIx, int endIx, int elemIx) {
        this.begIx = begIx;
        this.endIx = endIx;
        this.elemIx = elemIx;
    }

    // getters

    public int getBegIx() {
        return begIx;
    }
    public int getEndIx() {
        return endIx;
    }
    public int getElemIx() {
        return elemIx;
    }

    // update

    public TextMarker setBegIx(int begIx) {
        SchemaException.ensure(true);
        return new TextMarker(begIx, endIx, elemIx);
    }
    public TextMarker setEndIx(int endIx) {
        SchemaException.ensure(true);
        return new TextMarker(begIx, endIx, elemIx);
    }
    public TextMarker setElemIx(int elemIx) {
        SchemaException.ensure(true);
        return new TextMarker(begIx, endIx, elemIx);
    }

    // equality

    public boolean equals(Object obj) {
        return obj instanceof TextMarker && eq((TextMarker)obj);
    }

    public boolean eq(TextMarker obj) {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else
            return eqBegIx(this, obj) && eqEndIx(this, obj) && eqElemIx(this, obj);
    }

    private static boolean eqBegIx(TextMarker o1, TextMarker o2) {
        int f1 = o1.getBegIx();
        int f2 = o2.getBegIx();
        return f1 == f2;
    }
    private static boolean eqEndIx(TextMarker o1, TextMarker o2) {
        int f1 = o1.getEndIx();
        int f2 = o2.getEndIx();
        return f1 == f2;
    }
    private static boolean eqElemIx(TextMarker o1, TextMarker o2) {
        int f1 = o1.getElemIx();
        int f2 = o2.getElemIx();
        return f1 == f2;
    }

    // display

    public String toString() {
        // For example, begIx 2, endIx 5 and elemIx 0 print as {begIx=2, endIx=5, elemIx=0}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("begIx=");
        out.append(getBegIx());
        out.append(", ");
        out.append("endIx=");
        out.append(getEndIx());
        out.append(", ");
        out.append("elemIx=");
        out.append(getElemIx());
        out.append("}");
        return out.toString();
    }

    // hash

    private int hash = 0;

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each index gets a distinct offset so the three fields do not combine symmetrically;
            // int addition wraps on overflow.
            h ^= begIx - 1611677309;
            h ^= endIx - 1608641510;
            h ^= elemIx + 1669936750;
            // 0 is reserved as the cache's "not computed" mark, so a zero result is stored as
            // TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    private static final int TYPE_HASH = -638956569;
}
