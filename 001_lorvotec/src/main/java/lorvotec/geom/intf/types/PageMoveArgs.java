/*
 * Immutable pair of two long values, x and h, with no restriction on either; the ensure(true)
 * calls always pass. Setters return a new pair, equality compares both numbers exactly, and the
 * hash is computed once and cached.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PageMoveArgs implements ImmObject {
    private final static int TYPE_HASH = -1739568099;
    private       int        hash      = 0;

    private final long x;
    private final long h;

    private PageMoveArgs(long x, long h) {
        this.x = x;
        this.h = h;
    }

    public static PageMoveArgs create(long x, long h) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);

        return new PageMoveArgs(x, h);
    }

    public long getX() {
        return x;
    }

    public long getH() {
        return h;
    }

    public PageMoveArgs setX(long x) {
		SchemaException.ensure(true);

        return new PageMoveArgs(x, h);
    }

    public PageMoveArgs setH(long h) {
		SchemaException.ensure(true);

        return new PageMoveArgs(x, h);
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof PageMoveArgs && eq((PageMoveArgs)obj);
    }


    public boolean eq(PageMoveArgs obj) {
        if(obj == null)
        { return false;
        }
        if(this==obj)
        { return true;
        }

        return
            eqX(this, obj) &&
            eqH(this, obj);
    }

    private static boolean eqX(PageMoveArgs o1, PageMoveArgs o2) {
        long f1 = o1.getX();
        long f2 = o2.getX();
        return f1 == f2;
    }
    private static boolean eqH(PageMoveArgs o1, PageMoveArgs o2) {
        long f1 = o1.getH();
        long f2 = o2.getH();
        return f1 == f2;
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("x=");
        out.append(getX());
        out.append(", ");
        out.append("h=");
        out.append(getH());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash==0) {
            int h  = TYPE_HASH;
            // A long is folded into an int by XORing its upper 32 bits into its lower ones: x =
            // 4294967296 (1L<<32) gives 4294967297 before the cast and 1 after it.
            h  ^= ((int)(x^(x>>>32))-874699480);
            // this.h names the field because the local running hash is also called h; a plain h
            // here would fold the running hash rather than the field.
            h  ^= ((int)(this.h^(this.h>>>32))-874699496);
            // Zero marks the cache as empty, so a zero result is stored as TYPE_HASH.
            hash = h==0? TYPE_HASH : h;
        }
        return hash;
    }
}
