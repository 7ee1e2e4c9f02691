/*
 * Immutable pair of predicates: an optional start-with condition and a required connect-by
 * condition. create and setConnectBy refuse a null connect-by, while create and setStartWith
 * accept null for start-with, and each returns a new object. Equality compares both predicates
 * with their eq methods, and two absent start-with predicates count as equal. hashCode mixes both
 * into a cached value.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HierarchyClause implements ImmObject {
    private static final int TYPE_HASH = -1492219932;

    /**
     * Cached hash, where 0 marks a value not yet computed.
     */
    private int hash = 0;
    private final Predicate startWith;
    private final Predicate connectBy;

    private HierarchyClause(Predicate startWith, Predicate connectBy) {
        this.startWith = startWith;
        this.connectBy = connectBy;
    }

    public static HierarchyClause create(Predicate startWithOrNull, Predicate connectBy) {
        SchemaException.ensure(connectBy != null);
        return new HierarchyClause(startWithOrNull, connectBy);
    }

    public Predicate tryGetStartWith() {
        return startWith;
    }

    public Predicate getConnectBy() {
        return connectBy;
    }

    public HierarchyClause setStartWith(Predicate startWithOrNull) {
        return new HierarchyClause(startWithOrNull, connectBy);
    }

    public HierarchyClause setConnectBy(Predicate connectBy) {
        SchemaException.ensure(connectBy != null);
        return new HierarchyClause(startWith, connectBy);
    }

    public boolean equals(Object obj) { return obj instanceof HierarchyClause && eq((HierarchyClause) obj); }

    public boolean eq(HierarchyClause obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return eqStartWith(this, obj) && eqConnectBy(this, obj);
    }

    private static boolean eqStartWith(HierarchyClause o1, HierarchyClause o2) {
        Predicate f1 = o1.tryGetStartWith();
        Predicate f2 = o2.tryGetStartWith();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqConnectBy(HierarchyClause o1, HierarchyClause o2) {
        Predicate f1 = o1.getConnectBy();
        Predicate f2 = o2.getConnectBy();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("startWith=");
        out.append(tryGetStartWith());
        out.append(", ");
        out.append("connectBy=");
        out.append(getConnectBy());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            // A missing start-with mixes in the bare offset, which is the same value a start-with
            // predicate hashing to 0 would give.
            h ^= startWith == null ? -1365484296 : startWith.hashCode() - 1365484296;
            // connectBy needs no null branch, because every construction path has already checked
            // it.
            h ^= connectBy.hashCode() + 184509329;
            // A result of 0 is swapped for TYPE_HASH, so the cache does not recompute it on each
            // call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
