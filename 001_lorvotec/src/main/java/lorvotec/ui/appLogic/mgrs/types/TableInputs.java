/*
 * Pairs two IntInput values, a width and a height, into one immutable value. create and both
 * setters reject null, and the setters return a new instance rather than changing this one.
 * Equality delegates to IntInput.eq for each field, and the hash combines the two field hashes and
 * is cached after the first call.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.IntInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableInputs implements ImmObject {
    
    private static final int TYPE_HASH = 1639571255;

    private final IntInput width;

    private final IntInput height;

    /**
     * Cache for hashCode; zero marks it as not yet computed.
     */
    private int hash = 0;

    private TableInputs(IntInput width, IntInput height) {
        this.width = width;
        this.height = height;
    }

    public static TableInputs create(IntInput width, IntInput height) {
        SchemaException.ensure(width != null);
        SchemaException.ensure(height != null);
        return new TableInputs(width, height);
    }

    public IntInput getWidth() {
        return width;
    }

    public IntInput getHeight() {
        return height;
    }

    /**
     * The parameter shadows the field, so the new instance takes the given width and keeps this
     * object's height.
     */
    public TableInputs setWidth(IntInput width) {
        SchemaException.ensure(width != null);
        return new TableInputs(
            width,
            height);
    }

    public TableInputs setHeight(IntInput height) {
        SchemaException.ensure(height != null);
        return new TableInputs(
            width,
            height);
    }

    public boolean equals(Object obj) {
        return obj instanceof TableInputs
            && eq((TableInputs) obj);
    }

    /**
     * Null yields false and the same instance yields true; otherwise width and height must both be
     * equal under IntInput.eq.
     */
    public boolean eq(TableInputs obj) {
        return obj == null
            ? false
            : this == obj
            ? true
            : eqWidth(this, obj) && eqHeight(this, obj);
    }

    private static boolean eqWidth(TableInputs o1, TableInputs o2) {
        IntInput f1 = o1.getWidth();
        IntInput f2 = o2.getWidth();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqHeight(TableInputs o1, TableInputs o2) {
        IntInput f1 = o1.getHeight();
        IntInput f2 = o2.getHeight();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Relies on IntInput.toString, giving text of the form {width=..., height=...}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("width=");
        out.append(getWidth());
        out.append(", ");
        out.append("height=");
        out.append(getHeight());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (width.hashCode() - 1592165770);
            h = h ^ (height.hashCode() + 1749473911);
            // Zero is swapped for TYPE_HASH so a stored result is never confused with the empty
            // cache.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
