/*
 * Holds one immutable SELECT core. A select list, a FROM clause and a WHERE predicate list are
 * required, and a hierarchy clause and a GROUP BY are optional. Instances come only from create,
 * which rejects null for the three required parts. Each set* method returns a new SqlCore with one
 * part replaced, so an existing value never changes. Equality compares all five parts through
 * their own eq methods, and hashCode mixes the same five parts and caches the result.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Ядро SQL - select-выражение.
 * SELECT SelectList FromClause [WHERE] [HIERARCHY] [GROUP BY].
 */
public class SqlCore implements ImmObject {
    /**
     * Type-specific seed for hashCode; it is also stored as the hash when the mixed value comes
     * out as zero.
     */
    private static final int TYPE_HASH = -309665171;

    /**
     * Lazily computed hash; zero means not yet computed, which is why hashCode never stores zero
     * here.
     */
    private int hash = 0;

    private final SelectList list;

    private final FromClause from;

    private final PredicateList where;

    private final HierarchyClause hierarchy;

    private final GroupByClause groupBy;

    /**
     * Performs no checks itself; create and the set* methods validate their arguments before they
     * call it.
     */
    private SqlCore(final SelectList list, final FromClause from, final PredicateList where, final HierarchyClause hierarchy, final GroupByClause groupBy) {
        this.list = list;
        this.from = from;
        this.where = where;
        this.hierarchy = hierarchy;
        this.groupBy = groupBy;
    }

    /**
     * Hierarchy and group-by may be null; a null list, from or where fails SchemaException.ensure
     * before any object is built.
     */
    public static SqlCore create(final SelectList list, final FromClause from, final PredicateList where, final HierarchyClause hierarchyOrNull, final GroupByClause groupByOrNull) {
        SchemaException.ensure(list != null);
        SchemaException.ensure(from != null);
        SchemaException.ensure(where != null);
        return new SqlCore(list, from, where, hierarchyOrNull, groupByOrNull);
    }

    public SelectList getList() { return this.list; }
    
    public FromClause getFrom() { return this.from; }

    public PredicateList getWhere() { return this.where; }

    public HierarchyClause tryGetHierarchy() { return this.hierarchy; }

    public GroupByClause tryGetGroupBy() { return this.groupBy; }

    public SqlCore setList(final SelectList list) {
        SchemaException.ensure(list != null);
        return new SqlCore(list, from, where, hierarchy, groupBy);
    }

    public SqlCore setFrom(final FromClause from) {
        SchemaException.ensure(from != null);
        return new SqlCore(list, from, where, hierarchy, groupBy);
    }

    public SqlCore setWhere(final PredicateList where) {
        SchemaException.ensure(where != null);
        return new SqlCore(list, from, where, hierarchy, groupBy);
    }

    /**
     * Null is accepted and yields a copy with no hierarchy clause.
     */
    public SqlCore setHierarchy(final HierarchyClause hierarchyOrNull) {
        return new SqlCore(list, from, where, hierarchyOrNull, groupBy);
    }

    /**
     * Null is accepted and yields a copy with no GROUP BY clause.
     */
    public SqlCore setGroupBy(final GroupByClause groupByOrNull) {
        return new SqlCore(list, from, where, hierarchy, groupByOrNull);
    }

    public boolean equals(final Object obj) {
        return obj instanceof SqlCore && eq((SqlCore)obj);
    }

    public boolean eq(final SqlCore obj) {
        if(obj == null) return false;
        if (this == obj) return true;

        // Parts are compared in declaration order, stopping at the first mismatch.
        return eqList(this, obj)
            && eqFrom(this, obj)
            && eqWhere(this, obj)
            && eqHierarchy(this, obj)
            && eqGroupBy(this, obj);
    }

    private static boolean eqList(SqlCore o1, SqlCore o2) {
        final SelectList f1 = o1.getList();
        final SelectList f2 = o2.getList();
        // Both null counts as equal and one null as unequal; the same rule in eqHierarchy and
        // eqGroupBy lets two cores that both lack those clauses match.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqFrom(SqlCore o1, SqlCore o2) {
        final FromClause f1 = o1.getFrom();
        final FromClause f2 = o2.getFrom();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqWhere(SqlCore o1, SqlCore o2) {
        final PredicateList f1 = o1.getWhere();
        final PredicateList f2 = o2.getWhere();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqHierarchy(SqlCore o1, SqlCore o2) {
        final HierarchyClause f1 = o1.tryGetHierarchy();
        final HierarchyClause f2 = o2.tryGetHierarchy();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqGroupBy(SqlCore o1, SqlCore o2) {
        final GroupByClause f1 = o1.tryGetGroupBy();
        final GroupByClause f2 = o2.tryGetGroupBy();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Prints every part, with absent optional parts shown as null, e.g. {list=..., from=...,
     * where=..., hierarchy=null, groupBy=null}.
     */
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("list=");
        out.append(getList());
        out.append(", ");
        out.append("from=");
        out.append(getFrom());
        out.append(", ");
        out.append("where=");
        out.append(getWhere());
        out.append(", ");
        out.append("hierarchy=");
        out.append(tryGetHierarchy());
        out.append(", ");
        out.append("groupBy=");
        out.append(tryGetGroupBy());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.list.hashCode() - 605876754;
            h ^= this.from.hashCode() - 606046982;
            h ^= this.where.hashCode() - 1592194665;
            // A missing optional part contributes only its constant, so a null hierarchy mixes in
            // the same value as a hierarchy whose hash is zero.
            h ^= this.hierarchy == null ? -1416100123 : this.hierarchy.hashCode() - 1416100123;
            h ^= this.groupBy == null ? -2110243866 : this.groupBy.hashCode() - 2110243866;
            // A zero result is replaced by TYPE_HASH so that the cache check above does not
            // recompute it on every call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
