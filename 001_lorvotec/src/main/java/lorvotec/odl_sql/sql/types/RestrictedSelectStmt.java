/*
 * Wraps a single required query expression as an immutable value. create and setQueryExpr both
 * reject null and return a new instance, and equality and the cached hash depend only on that one
 * expression.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Immutable wrapper around a non-null query expression.
 */
public class RestrictedSelectStmt implements ImmObject {

	private final static int TYPE_HASH = 825324991;

	private int hash = 0;

	private final QueryExpr queryExpr;

	private RestrictedSelectStmt( QueryExpr queryExpr ) {
		this.queryExpr = queryExpr;
	}

	public static RestrictedSelectStmt create( QueryExpr queryExpr ) {
		SchemaException.ensure( queryExpr != null );
		return new RestrictedSelectStmt( queryExpr );
	}

	public QueryExpr getQueryExpr() {
		return queryExpr;
	}

	/**
	 * Builds a fresh wrapper around the given expression; the receiver's own expression plays no
	 * part in the result.
	 */
	public RestrictedSelectStmt setQueryExpr( QueryExpr queryExpr ) {
		SchemaException.ensure( queryExpr != null );
		return new RestrictedSelectStmt( queryExpr );
	}

	public boolean equals( Object obj ) {
		return ( obj instanceof RestrictedSelectStmt ) && eq( (RestrictedSelectStmt) obj );
	}

	public boolean eq( RestrictedSelectStmt obj ) {
		if ( obj == null ) { return false; }
		if ( this == obj ) { return true; }
		return	eqQueryExpr( this, obj );
	}

	private static boolean eqQueryExpr( RestrictedSelectStmt o1, RestrictedSelectStmt o2 ) {
		final QueryExpr f1 = o1.getQueryExpr();
		final QueryExpr f2 = o2.getQueryExpr();
		return f1 == null ? f2 == null : ( f2 != null && f1.eq( f2 ));
	}

	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append( "{" );
		out.append( "queryExpr" );
		out.append( "=" );
		out.append( getQueryExpr() );
		out.append( "}" );
		return out.toString();
	}

	/**
	 * The hash is TYPE_HASH XOR (queryExpr hash minus 1043589235), stored in hash. A zero result
	 * is stored as TYPE_HASH so the cache is not mistaken for empty.
	 */
	public int hashCode() {
		if ( hash == 0 ) {
			int h = TYPE_HASH;
			h ^= queryExpr.hashCode() - 1043589235;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
