/*
 * Holds one query specification as an immutable value. The multi kind and select list are
 * required. The limit, from clause, where predicate, hierarchy clause and group-by clause are
 * optional. Instances come only from create or from the set methods, and each set method builds a
 * fresh copy with one field replaced while the receiver stays unchanged. Equality compares the
 * seven fields pairwise, and hashCode folds the same seven fields into a value it computes once
 * and caches.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Immutable query specification; setters return modified copies.
 * Fields whose accessor starts with "tryGet" may be null.
 */
public class QuerySpec implements ImmObject {

	private final static int TYPE_HASH = 197066883;

	/**
	 * Lazily filled cache for hashCode; 0 means not yet computed, which is why hashCode never
	 * stores 0 here.
	 */
	private int hash = 0;

	/**
	 * Required; create and setMulti reject null, so hashCode can call multi.hashCode() without a
	 * null check.
	 */
	private final MultiKind multi;

	/**
	 * Optional row limit, boxed so that null can mean no limit, which is distinct from every
	 * number.
	 */
	private final Integer limit;

	/**
	 * Required, like multi; guarded by create and setSelectList.
	 */
	private final SelectList selectList;

	private final FromClause from;

	private final Predicate where;

	private final HierarchyClause hierarchy;

	private final GroupByClause groupBy;

	private QuerySpec( MultiKind multi, Integer limit, SelectList selectList, FromClause from, Predicate where,
			HierarchyClause hierarchy, GroupByClause groupBy ) {
		this.multi = multi;
		this.limit = limit;
		this.selectList = selectList;
		this.from = from;
		this.where = where;
		this.hierarchy = hierarchy;
		this.groupBy = groupBy;
	}

	/**
	 * Single entry point for new specs; the multi kind and select list must be non-null, and every
	 * other argument may be null and is stored as given.
	 */
	public static QuerySpec create( MultiKind multi, Integer limitOrNull, SelectList selectList, FromClause fromOrNull,
			Predicate whereOrNull, HierarchyClause hierarchyOrNull, GroupByClause groupByOrNull ) {
		SchemaException.ensure( multi != null );
		SchemaException.ensure( selectList != null );
		return new QuerySpec( multi, limitOrNull, selectList, fromOrNull, whereOrNull, hierarchyOrNull, groupByOrNull );
	}

	public MultiKind getMulti() {
		return multi;
	}

	public Integer tryGetLimit() {
		return limit;
	}

	public SelectList getSelectList() {
		return selectList;
	}

	public FromClause tryGetFrom() {
		return from;
	}

	public Predicate tryGetWhere() {
		return where;
	}

	public HierarchyClause tryGetHierarchy() {
		return hierarchy;
	}

	public GroupByClause tryGetGroupBy() {
		return groupBy;
	}

	/**
	 * Each setter copies all other fields unchanged into a new instance; only setMulti and
	 * setSelectList repeat the non-null checks that create applies.
	 */
	public QuerySpec setMulti( MultiKind multi ) {
		SchemaException.ensure( multi != null );
		return new QuerySpec( multi, limit, selectList, from, where, hierarchy, groupBy );
	}

	public QuerySpec setLimit( Integer limitOrNull ) {
		return new QuerySpec( multi, limitOrNull, selectList, from, where, hierarchy, groupBy );
	}

	public QuerySpec setSelectList( SelectList selectList ) {
		SchemaException.ensure( selectList != null );
		return new QuerySpec( multi, limit, selectList, from, where, hierarchy, groupBy );
	}

	public QuerySpec setFrom( FromClause fromOrNull ) {
		return new QuerySpec( multi, limit, selectList, fromOrNull, where, hierarchy, groupBy );
	}

	public QuerySpec setWhere( Predicate whereOrNull ) {
		return new QuerySpec( multi, limit, selectList, from, whereOrNull, hierarchy, groupBy );
	}

	public QuerySpec setHierarchy( HierarchyClause hierarchyOrNull ) {
		return new QuerySpec( multi, limit, selectList, from, where, hierarchyOrNull, groupBy );
	}

	public QuerySpec setGroupBy( GroupByClause groupByOrNull ) {
		return new QuerySpec( multi, limit, selectList, from, where, hierarchy, groupByOrNull );
	}

	public boolean equals( Object obj ) {
		return ( obj instanceof QuerySpec ) && eq( (QuerySpec) obj );
	}

	/**
	 * Returns early on null and on identity, then compares fields in declaration order and stops
	 * at the first mismatch.
	 */
	public boolean eq( QuerySpec obj ) {
		if ( obj == null ) { return false; }
		if ( this == obj ) { return true; }
		return	eqMulti( this, obj ) &&
				eqLimit( this, obj ) &&
				eqSelectList( this, obj ) &&
				eqFrom( this, obj ) &&
				eqWhere( this, obj ) &&
				eqHierarchy( this, obj ) &&
				eqGroupBy( this, obj );
	}

	/**
	 * Each eqX helper counts two nulls as equal and a null against a non-null as unequal, then
	 * defers to the field's own comparison; for limit that is Integer.equals, so a limit of 10
	 * matches another boxed 10 even when the boxes are distinct objects.
	 */
	private static boolean eqMulti( QuerySpec o1, QuerySpec o2 ) {
		final MultiKind f1 = o1.getMulti();
		final MultiKind f2 = o2.getMulti();
		return f1 == null ? f2 == null : ( f2 != null && f1.eq( f2 ));
	}

	private static boolean eqLimit( QuerySpec o1, QuerySpec o2 ) {
		final Integer f1 = o1.tryGetLimit();
		final Integer f2 = o2.tryGetLimit();
		return f1 == null ? f2 == null : ( f2 != null && f1.equals( f2 ));
	}

	private static boolean eqSelectList( QuerySpec o1, QuerySpec o2 ) {
		final SelectList f1 = o1.getSelectList();
		final SelectList f2 = o2.getSelectList();
		return f1 == null ? f2 == null : ( f2 != null && f1.eq( f2 ));
	}

	private static boolean eqFrom( QuerySpec o1, QuerySpec o2 ) {
		final FromClause f1 = o1.tryGetFrom();
		final FromClause f2 = o2.tryGetFrom();
		return f1 == null ? f2 == null : ( f2 != null && f1.eq( f2 ));
	}

	private static boolean eqWhere( QuerySpec o1, QuerySpec o2 ) {
		final Predicate f1 = o1.tryGetWhere();
		final Predicate f2 = o2.tryGetWhere();
		return f1 == null ? f2 == null : ( f2 != null && f1.eq( f2 ));
	}

	private static boolean eqHierarchy( QuerySpec o1, QuerySpec o2 ) {
		final HierarchyClause f1 = o1.tryGetHierarchy();
		final HierarchyClause f2 = o2.tryGetHierarchy();
		return f1 == null ? f2 == null : ( f2 != null && f1.eq( f2 ));
	}

	private static boolean eqGroupBy( QuerySpec o1, QuerySpec o2 ) {
		final GroupByClause f1 = o1.tryGetGroupBy();
		final GroupByClause f2 = o2.tryGetGroupBy();
		return f1 == null ? f2 == null : ( f2 != null && f1.eq( f2 ));
	}

	/**
	 * Renders {multi=..., limit=..., ...} in field order; an absent optional part prints as null
	 * because StringBuffer.append(Object) writes null for a null reference.
	 */
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "multi" );
		out.append( "=" );
		out.append( getMulti() );
		out.append( ", " );
		out.append( "limit" );
		out.append( "=" );
		out.append( tryGetLimit() );
		out.append( ", " );
		out.append( "selectList" );
		out.append( "=" );
		out.append( getSelectList() );
		out.append( ", " );
		out.append( "from" );
		out.append( "=" );
		out.append( tryGetFrom() );
		out.append( ", " );
		out.append( "where" );
		out.append( "=" );
		out.append( tryGetWhere() );
		out.append( ", " );
		out.append( "hierarchy" );
		out.append( "=" );
		out.append( tryGetHierarchy() );
		out.append( ", " );
		out.append( "groupBy" );
		out.append( "=" );
		out.append( tryGetGroupBy() );
		out.append( "}" );
		return out.toString();
	}

	/**
	 * Each field is shifted by its own constant and XORed in, and an absent optional field
	 * contributes just that constant. A null limit and a limit of 0 therefore both give
	 * -1602316181, while eq still tells them apart. A final result of 0 is replaced by TYPE_HASH,
	 * so the cache check above does not rerun on every call.
	 */
	public int hashCode() {
		if ( hash == 0 ) {
			int h = TYPE_HASH;
			h ^= multi.hashCode() - 1601035799;
			h ^= limit == null ? -1602316181 : limit.hashCode() - 1602316181;
			h ^= selectList.hashCode() + 544316682;
			h ^= from == null ? -606046982 : from.hashCode() - 606046982;
			h ^= where == null ? -1592194665 : where.hashCode() - 1592194665;
			h ^= hierarchy == null ? -1416100123 : hierarchy.hashCode() - 1416100123;
			h ^= groupBy == null ? -2110243866 : groupBy.hashCode() - 2110243866;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
