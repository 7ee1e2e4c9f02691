/*
 * Immutable pair of a FromList and a PredicateList held as from and where. Both are required by
 * create and by each setter, and these return new objects instead of changing this one. eq
 * compares the two lists with their own eq methods. hashCode offsets the hash of each list, XORs
 * them into TYPE_HASH and caches the result.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class JoinCond implements ImmObject {
    private static final int TYPE_HASH = -1337606260;

    private int hash = 0;
    private final FromList from;
    private final PredicateList where;

    private JoinCond(FromList from, PredicateList where) {
        this.from = from;
        this.where = where;
    }

    public static JoinCond create(FromList from, PredicateList where) {
        SchemaException.ensure(from != null);
        SchemaException.ensure(where != null);
        return new JoinCond(from, where);
    }

    public FromList getFrom() {
        return from;
    }

    public PredicateList getWhere() {
        return where;
    }

    public JoinCond setFrom(FromList from) {
        SchemaException.ensure(from != null);
        return new JoinCond(from, where);
    }

    public JoinCond setWhere(PredicateList where) {
        SchemaException.ensure(where != null);
        return new JoinCond(from, where);
    }

    public boolean equals(Object obj) { return obj instanceof JoinCond && eq((JoinCond) obj); }

    public boolean eq(JoinCond obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // The where lists are compared only when the from lists match.
        return eqFrom(this, obj) && eqWhere(this, obj);
    }

    private static boolean eqFrom(JoinCond o1, JoinCond o2) {
        FromList f1 = o1.getFrom();
        FromList f2 = o2.getFrom();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqWhere(JoinCond o1, JoinCond o2) {
        PredicateList f1 = o1.getWhere();
        PredicateList f2 = o2.getWhere();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("from=");
        out.append(getFrom());
        out.append(", ");
        out.append("where=");
        out.append(getWhere());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            // Neither list needs a null check here, since create and the setters have already
            // refused null.
            h ^= from.hashCode() - 606046982;
            h ^= where.hashCode() - 1592194665;
            // A result of 0 becomes TYPE_HASH, which keeps 0 free to mean that the hash has not
            // been computed yet.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
