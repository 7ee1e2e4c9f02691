/*
 * An immutable pair of int positions, parPos and charPos, whose setters return a new copy instead
 * of changing the receiver. Equality compares both ints, and the hash XORs each with its own
 * offset and caches the result.
 */
package lorvotec.geom.search.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TextElem implements ImmObject {

    private final int parPos;
    private final int charPos;

    // smart counstructors

    public static TextElem create(int parPos, int charPos) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new TextElem(parPos, charPos);
    }

    // private counstructors

    private TextElem(int parPos, int charPos) {
        this.parPos = parPos;
        this.charPos = charPos;
    }

    // getters

    public int getParPos() {
        return parPos;
    }
    public int getCharPos() {
        return charPos;
    }

    // update

    public TextElem setParPos(int parPos) {
        SchemaException.ensure(true);
        return new TextElem(parPos, charPos);
    }
    public TextElem setCharPos(int charPos) {
        SchemaException.ensure(true);
        return new TextElem(parPos, charPos);
    }

    // equality

    public boolean equals(Object obj) {
        return obj instanceof TextElem && eq((TextElem)obj);
    }

    public boolean eq(TextElem obj) {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else
            return eqParPos(this, obj) && eqCharPos(this, obj);
    }

    private static boolean eqParPos(TextElem o1, TextElem o2) {
        int f1 = o1.getParPos();
        int f2 = o2.getParPos();
        return f1 == f2;
    }
    private static boolean eqCharPos(TextElem o1, TextElem o2) {
        int f1 = o1.getCharPos();
        int f2 = o2.getCharPos();
        return f1 == f2;
    }

    // display

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("parPos=");
        out.append(getParPos());
        out.append(", ");
        out.append("charPos=");
        out.append(getCharPos());
        out.append("}");
        return out.toString();
    }

    // hash

    private int hash = 0;

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field gets its own offset before the XOR, so parPos and charPos are not mixed
            // symmetrically; the additions wrap on overflow.
            h ^= parPos + 1975059267;
            h ^= charPos - 1664630834;
            // A computed 0 becomes TYPE_HASH so the cached field, where 0 means not yet computed,
            // is filled once.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    private static final int TYPE_HASH = -939439492;
}
