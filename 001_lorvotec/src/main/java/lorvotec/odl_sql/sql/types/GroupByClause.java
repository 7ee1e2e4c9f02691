/*
 * Immutable value holding a grouping list and an optional having predicate. Instances come only
 * from create or the two setters, and each of them builds a fresh object, so a change never
 * touches an existing clause. Equality compares both parts field by field through their own eq
 * methods, and two absent having predicates count as equal. hashCode mixes the same two parts and
 * caches the result.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupByClause implements ImmObject {
    private static final int TYPE_HASH = -412007387;

    /**
     * Cached hash. A value of 0 means it has not been computed yet, which is why hashCode never
     * stores 0.
     */
    private int hash = 0;
    private final SqlExprs groupByList;
    private final Predicate having;

    private GroupByClause(SqlExprs groupByList, Predicate having) {
        this.groupByList = groupByList;
        this.having = having;
    }

    /**
     * Only groupByList is required. Passing null for the having predicate gives a clause whose
     * tryGetHaving returns null.
     */
    public static GroupByClause create(SqlExprs groupByList, Predicate havingOrNull) {
        SchemaException.ensure(groupByList != null);
        return new GroupByClause(groupByList, havingOrNull);
    }

    public SqlExprs getGroupByList() {
        return groupByList;
    }

    public Predicate tryGetHaving() {
        return having;
    }

    public GroupByClause setGroupByList(SqlExprs groupByList) {
        SchemaException.ensure(groupByList != null);
        return new GroupByClause(groupByList, having);
    }

    public GroupByClause setHaving(Predicate havingOrNull) {
        return new GroupByClause(groupByList, havingOrNull);
    }

    public boolean equals(Object obj) { return obj instanceof GroupByClause && eq((GroupByClause) obj); }

    public boolean eq(GroupByClause obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return eqGroupByList(this, obj) && eqHaving(this, obj);
    }

    private static boolean eqGroupByList(GroupByClause o1, GroupByClause o2) {
        SqlExprs f1 = o1.getGroupByList();
        SqlExprs f2 = o2.getGroupByList();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqHaving(GroupByClause o1, GroupByClause o2) {
        Predicate f1 = o1.tryGetHaving();
        Predicate f2 = o2.tryGetHaving();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("groupByList=");
        out.append(getGroupByList());
        out.append(", ");
        out.append("having=");
        out.append(tryGetHaving());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            h ^= groupByList.hashCode() - 227541596;
            // An absent having adds the bare constant, so a null having and a having whose
            // hashCode is 0 mix in the same value.
            h ^= having == null ? 1746169205 : having.hashCode() + 1746169205;
            // If the XOR chain comes out as 0, TYPE_HASH is stored instead, so the cache check
            // above still sees a computed value.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
