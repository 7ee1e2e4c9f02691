/*
 * Immutable result pair of two ints, a value and a last position, with no checks on either; the
 * ensure(true) calls always pass. Setters return new pairs, equality compares both ints exactly,
 * and the hash is computed lazily and cached.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParseRes implements ImmObject {
    private final static int TYPE_HASH = 1252436237;
    private       int        hash      = 0;

    private final int val;
    private final int lastPos;

    private ParseRes(int val, int lastPos) {
        this.val     = val;
        this.lastPos = lastPos;
    }

    public static ParseRes create(int val, int lastPos) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);

        return new ParseRes(val, lastPos);
    }

    public int getVal() {
        return val;
    }

    public int getLastPos() {
        return lastPos;
    }

    public ParseRes setVal(int val) {
		SchemaException.ensure(true);

        return new ParseRes(val, lastPos);
    }

    public ParseRes setLastPos(int lastPos) {
		SchemaException.ensure(true);

        return new ParseRes(val, lastPos);
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof ParseRes && eq((ParseRes)obj);
    }


    /**
     * Null gives false and the same reference gives true before any field is read.
     */
    public boolean eq(ParseRes obj) {
        if(obj == null)
        { return false;
        }
        if(this==obj)
        { return true;
        }

        return
            eqVal(this, obj) &&
            eqLastPos(this, obj);
    }

    private static boolean eqVal(ParseRes o1, ParseRes o2) {
        int f1 = o1.getVal();
        int f2 = o2.getVal();
        return f1 == f2;
    }
    private static boolean eqLastPos(ParseRes o1, ParseRes o2) {
        int f1 = o1.getLastPos();
        int f2 = o2.getLastPos();
        return f1 == f2;
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("val=");
        out.append(getVal());
        out.append(", ");
        out.append("lastPos=");
        out.append(getLastPos());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash==0) {
            int h  = TYPE_HASH;
            // The added constants wrap around on overflow as Java int arithmetic does, so any val,
            // including Integer.MAX_VALUE, yields a defined hash.
            h  ^= (val+1227390929);
            h  ^= (lastPos+1844213902);
            // Stores TYPE_HASH in place of zero, since zero in the hash field means the value has
            // not been computed yet.
            hash = h==0? TYPE_HASH : h;
        }
        return hash;
    }
}
