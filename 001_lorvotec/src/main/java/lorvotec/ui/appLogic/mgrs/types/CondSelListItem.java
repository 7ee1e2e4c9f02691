/*
 * Immutable pair of an integer i and a non-null label, with copying setters, field-by-field
 * equality and a hash cached on first use.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CondSelListItem implements ImmObject {
    private static final int TYPE_HASH = 2035388073;
    /**
     * Cached hash; 0 means it has not been computed yet.
     */
    private int hash = 0;
    private final int i;
    private final String label;

    private CondSelListItem(int i, String label) {
        this.i = i;
        this.label = label;
    }

    /**
     * label must be non-null, while i accepts any int.
     */
    public static CondSelListItem create(int i, String label) {
        SchemaException.ensure(true);
        SchemaException.ensure(label != null);
        return new CondSelListItem(i, label);
    }

    public int getI() {
        return this.i;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns a new item and leaves this one unchanged.
     */
    public CondSelListItem setI(int i) {
        SchemaException.ensure(true);
        return new CondSelListItem(i, label);
    }

    public CondSelListItem setLabel(String label) {
        SchemaException.ensure(label != null);
        return new CondSelListItem(i, label);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CondSelListItem) && eq((CondSelListItem) obj);
    }

    public boolean eq(CondSelListItem obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Equal when i matches and the labels are equal strings.
        return eqI(this, obj) &&
            eqLabel(this, obj);
    }

    private static boolean eqI(CondSelListItem o1, CondSelListItem o2) {
        int f1 = o1.getI();
        int f2 = o2.getI();
        return (f1 == f2);
    }

    private static boolean eqLabel(CondSelListItem o1, CondSelListItem o2) {
        String f1 = o1.getLabel();
        String f2 = o2.getLabel();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        // Prints, for example, {i=3, label=Total}.
        out.append("i="); out.append(getI());
        out.append(", ");
        out.append("label="); out.append(getLabel());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= ( this.i - 874699495 );
            // Uses label.hashCode directly, relying on create and setLabel having rejected null.
            h ^= ( this.label.hashCode() - 1602565212 );
            // A combined 0 is replaced by TYPE_HASH so the cached value is never the unset marker
            // and later calls return it without recomputing.
            hash  = (h!=0)? h : TYPE_HASH;
        }
        return hash;
    }
}
