/*
 * Immutable state of a selectable list of conditions: the CondSelItems, an index named selected, a
 * flag for showing the condition text, and a ContentModifierDataArrays value. create and the
 * setters reject null items or selections, and each setter returns a copy with one field replaced.
 * eq compares all four fields, using the fields' own eq methods where they have one, and hashCode
 * mixes the fields into a value cached on first use.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.document.ContentModifierDataArrays;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CondSelList implements ImmObject
{
    private static final int TYPE_HASH = 103074422;
    private int hash = 0;
    private final CondSelItems items;
    /**
     * Stored as given; neither create nor setSelected checks it against the number of items.
     */
    private final int selected;
    private final boolean showCondition;
    private final ContentModifierDataArrays selections;

    private CondSelList(CondSelItems items, int selected, boolean showCondition, ContentModifierDataArrays selections) {
        this.items = items;
        this.selected = selected;
        this.showCondition = showCondition;
        this.selections = selections;
    }

    /**
     * items and selections must be non-null, while selected and showCondition accept any value.
     */
    public static CondSelList create(CondSelItems items, int selected, boolean showCondition, ContentModifierDataArrays selections) {
        SchemaException.ensure(items != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(selections != null);
        return new CondSelList(items, selected, showCondition, selections);
    }

    public CondSelItems getItems() {
        return this.items;
    }

    public int getSelected() {
        return this.selected;
    }

    public boolean getShowCondition() {
        return this.showCondition;
    }

    public ContentModifierDataArrays getSelections() {
        return this.selections;
    }

    /**
     * Returns a new list state; the receiver and its items are unchanged.
     */
    public CondSelList setItems(CondSelItems items) {
        SchemaException.ensure(items != null);
        return new CondSelList(items, selected, showCondition, selections);
    }

    public CondSelList setSelected(int selected) {
        SchemaException.ensure(true);
        return new CondSelList(items, selected, showCondition, selections);
    }

    public CondSelList setShowCondition(boolean showCondition) {
        SchemaException.ensure(true);
        return new CondSelList(items, selected, showCondition, selections);
    }

    public CondSelList setSelections(ContentModifierDataArrays selections) {
        SchemaException.ensure(selections != null);
        return new CondSelList(items, selected, showCondition, selections);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CondSelList) && eq((CondSelList) obj);
    }

    public boolean eq(CondSelList obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Fields are checked in the order items, selected, showCondition, selections, stopping at
        // the first mismatch.
        return eqItems(this, obj) &&
            eqSelected(this, obj) &&
            eqShowCondition(this, obj) &&
            eqSelections(this, obj);
    }

    private static boolean eqItems(CondSelList o1, CondSelList o2) {
        CondSelItems f1 = o1.getItems();
        CondSelItems f2 = o2.getItems();
        // Compares items with CondSelItems.eq, which is element-wise array equality; create and
        // setItems keep both sides non-null.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqSelected(CondSelList o1, CondSelList o2) {
        int f1 = o1.getSelected();
        int f2 = o2.getSelected();
        return (f1 == f2);
    }

    private static boolean eqShowCondition(CondSelList o1, CondSelList o2) {
        boolean f1 = o1.getShowCondition();
        boolean f2 = o2.getShowCondition();
        return (f1 == f2);
    }

    private static boolean eqSelections(CondSelList o1, CondSelList o2) {
        ContentModifierDataArrays f1 = o1.getSelections();
        ContentModifierDataArrays f2 = o2.getSelections();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    public String toString() {
        // Prints the items through CondSelItems.toString, giving for example {items=[...],
        // selected=0, showCondition=true, selections=...}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("items="); out.append(getItems());
        out.append(", ");
        out.append("selected="); out.append(getSelected());
        out.append(", ");
        out.append("showCondition="); out.append(getShowCondition());
        out.append(", ");
        out.append("selections="); out.append(getSelections());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // items.hashCode delegates to the underlying ObjectArray, so lists with equal items
            // contribute the same value.
            h ^= ( this.items.hashCode() - 1604766608 );
            h ^= ( this.selected - 307812373 );
            // The constant for true does not fit in an int, so the expression is long; the
            // compound ^= casts the result back to int, keeping only the low 32 bits.
            h ^= ( this.showCondition ? (4123745102L) : 171222193 );
            h ^= ( this.selections.hashCode() + 545186231 );
            // A zero result is stored as TYPE_HASH so the cache is not left looking unset.
            hash  = (h!=0)? h : TYPE_HASH;
        }
        return hash;
    }
}
