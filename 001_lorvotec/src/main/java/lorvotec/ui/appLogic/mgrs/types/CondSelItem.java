/*
 * Immutable record of two integer indexes, ix and ixx, plus a title and a condition string. create
 * and each setter reject a null title or condition, and the setters return a new item with one
 * field replaced instead of changing this one. eq compares all four fields, and hashCode mixes
 * them into a value cached on first use.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CondSelItem implements ImmObject
{
    private static final int TYPE_HASH = 102995179;
    /**
     * Cached hash; 0 means it has not been computed yet.
     */
    private int hash = 0;
    private final int ix;
    private final int ixx;
    private final String title;
    private final String condition;

    private CondSelItem(int ix, int ixx, String title, String condition) {
        this.ix = ix;
        this.ixx = ixx;
        this.title = title;
        this.condition = condition;
    }

    /**
     * The integer indexes are accepted without any range check; only the two strings are
     * validated.
     */
    public static CondSelItem create(int ix, int ixx, String title, String condition) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(title != null);
        SchemaException.ensure(condition != null);
        return new CondSelItem(ix, ixx, title, condition);
    }

    public int getIx() {
        return this.ix;
    }

    public int getIxx() {
        return this.ixx;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCondition() {
        return this.condition;
    }

    /**
     * Returns a copy with ix replaced and leaves the receiver unchanged; the other setters work
     * the same way for their own field.
     */
    public CondSelItem setIx(int ix) {
        SchemaException.ensure(true);
        return new CondSelItem(ix, ixx, title, condition);
    }

    public CondSelItem setIxx(int ixx) {
        SchemaException.ensure(true);
        return new CondSelItem(ix, ixx, title, condition);
    }

    public CondSelItem setTitle(String title) {
        SchemaException.ensure(title != null);
        return new CondSelItem(ix, ixx, title, condition);
    }

    public CondSelItem setCondition(String condition) {
        SchemaException.ensure(condition != null);
        return new CondSelItem(ix, ixx, title, condition);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof CondSelItem) && eq((CondSelItem) obj);
    }

    public boolean eq(CondSelItem obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Comparison checks ix, ixx, title and condition in that order and stops at the first
        // field that differs.
        return eqIx(this, obj) &&
            eqIxx(this, obj) &&
            eqTitle(this, obj) &&
            eqCondition(this, obj);
    }

    private static boolean eqIx(CondSelItem o1, CondSelItem o2) {
        int f1 = o1.getIx();
        int f2 = o2.getIx();
        return (f1 == f2);
    }

    private static boolean eqIxx(CondSelItem o1, CondSelItem o2) {
        int f1 = o1.getIxx();
        int f2 = o2.getIxx();
        return (f1 == f2);
    }

    private static boolean eqTitle(CondSelItem o1, CondSelItem o2) {
        String f1 = o1.getTitle();
        String f2 = o2.getTitle();
        // Null-tolerant string comparison, even though create and setTitle keep title non-null.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
    }

    private static boolean eqCondition(CondSelItem o1, CondSelItem o2) {
        String f1 = o1.getCondition();
        String f2 = o2.getCondition();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
    }

    public String toString() {
        // Produces text such as {ix=1, ixx=2, title=A, condition=B}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("ix=");
        out.append(getIx());
        out.append(", ");
        out.append("ixx=");
        out.append(getIxx());
        out.append(", ");
        out.append("title=");
        out.append(getTitle());
        out.append(", ");
        out.append("condition=");
        out.append(getCondition());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= ( this.ix - 1345880449 );
            h ^= ( this.ixx + 1227379161 );
            // Calls title.hashCode and condition.hashCode directly, relying on the non-null checks
            // in create and the setters.
            h ^= ( this.title.hashCode() - 1594921208 );
            h ^= ( this.condition.hashCode() - 97590837 );
            // A combined hash of 0 is stored as TYPE_HASH so the cache is not mistaken for unset
            // and recomputed on every call.
            hash  = (h!=0)? h : TYPE_HASH;
        }
        return hash;
    }
}
