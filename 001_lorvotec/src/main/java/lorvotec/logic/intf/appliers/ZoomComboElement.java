/*
 * Immutable pair of a Zoom and the text shown for it, one entry of a zoom choice list. Both fields
 * are checked non-null at creation and in each setter, and the setters return modified copies.
 * Equality compares the Zoom with its eq and the text with String.equals, and the hash is built
 * from both fields and cached.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ZoomComboElement implements ImmObject {

    private final Zoom value;
    private final String display;
    private int hash = 0;
    private ZoomComboElement(final Zoom value, final String display) {
        this.value = value;
        this.display = display;
    }

    public static ZoomComboElement create(final Zoom value, final String display) {
        SchemaException.ensure(value != null);
        SchemaException.ensure(display != null);
        return new ZoomComboElement(value, display);
    }
    
    public Zoom getValue() {
        return this.value;
    }
    public String getDisplay() {
        return this.display;
    }
    public ZoomComboElement setValue(final Zoom value) {
        SchemaException.ensure(value != null);
        return new ZoomComboElement(value, this.display);
    }
    public ZoomComboElement setDisplay(final String display) {
        SchemaException.ensure(display != null);
        return new ZoomComboElement(this.value, display);
    }

    public boolean equals(Object obj) {
        return (obj instanceof ZoomComboElement) && this.eq((ZoomComboElement)obj);
    }
    
    /**
     * Both fields pass the non-null check on every path that builds an instance, so these
     * comparisons always reach eq and equals.
     */
    private static boolean eqValue(final ZoomComboElement o1, final ZoomComboElement o2) {
        Zoom f1 = o1.getValue();
        Zoom f2 = o2.getValue();
        return (f1 == null ? f2 == null : ((f2 != null) && f1.eq(f2)));
    }
    private static boolean eqDisplay(final ZoomComboElement o1, final ZoomComboElement o2) {
        String f1 = o1.getDisplay();
        String f2 = o2.getDisplay();
        return (f1 == null ? f2 == null : ((f2 != null) && f1.equals(f2)));
    }
    
    public boolean eq(ZoomComboElement obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return ZoomComboElement.eqValue(this, obj) && ZoomComboElement.eqDisplay(this, obj);
    }
    
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("value").append("=").append(this.getValue());
        out.append(", ");
        out.append("display").append("=").append(this.getDisplay());
        out.append("}");
        return out.toString();
    }
    private static final int TYPE_HASH = 591192353;
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Dereferences both fields directly, relying on the non-null checks in create and the
            // setters; each field hash is offset by its own constant before the XOR.
            h ^= (value.hashCode() +  -1593319903);
            h ^= (display.hashCode() + -731907726);
            // 0 becomes TYPE_HASH so the cached value is kept.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

}
