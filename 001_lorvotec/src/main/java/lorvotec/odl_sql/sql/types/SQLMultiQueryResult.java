/*
 * Holds a result as a three-way tagged union. Variant 0 is a payload-free connection error held as
 * one shared constant, variant 1 wraps a SqlErrorInfo, and variant 2 wraps a SqlRowsetArray.
 * Values are immutable. asSqlError and asData each check the variant before casting, so callers
 * branch on isSqlError or isData first.
 */
package lorvotec.odl_sql.sql.types;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tagged union: connection error, SQL error, or an array of rowsets.
 */
public class SQLMultiQueryResult implements ImmObject {

	private final static int TYPE_HASH = 1468007898;

	private int hash = 0;

	private final static SQLMultiQueryResult CONST_CONNECTIONERROR = new SQLMultiQueryResult( 0 );

	private final int variant;

	private final Object value;

	private SQLMultiQueryResult( int variant ) {
		this.variant = variant;
		value = null;
	}

	/**
	 * Used by both payload factories; a null SqlErrorInfo or SqlRowsetArray fails the check here.
	 */
	private SQLMultiQueryResult( int variant, Object value ) {
		SchemaException.ensure( value != null );
		this.variant = variant;
		this.value = value;
	}

	public static SQLMultiQueryResult createConnectionError() {
		return CONST_CONNECTIONERROR;
	}

	public static SQLMultiQueryResult createSqlError( SqlErrorInfo value ) {
		return new SQLMultiQueryResult( 1, value );
	}

	public static SQLMultiQueryResult createData( SqlRowsetArray value ) {
		return new SQLMultiQueryResult( 2, value );
	}

	public boolean isConnectionError() {
		return variant == 0;
	}

	public boolean isSqlError() {
		return variant == 1;
	}

	public SqlErrorInfo asSqlError() {
		SchemaException.ensure( isSqlError() );
		return (SqlErrorInfo) value;
	}

	public boolean isData() {
		return variant == 2;
	}

	public SqlRowsetArray asData() {
		SchemaException.ensure( isData() );
		return (SqlRowsetArray) value;
	}

	public void match() {
		if ( isConnectionError() ) { return; }
		else
		if ( isSqlError() ) { return; }
		else
		if ( isData() ) { return; }

		throw Err.errM( this );
	}

	public void matchUnpack() {
		if ( isConnectionError() ==false ) {
			if ( isSqlError() ==false ) {
				if ( isData() ==false ) {
					throw Err.errM( this );
				} else {
					asData();
				}
			} else {
				asSqlError();
			}
		}
	}

	/**
	 * Gives connectionError, sqlError(...) or data(...), with the payload's own string inside the
	 * parentheses. The trailing throw is reached only for a variant that none of the factories
	 * create.
	 */
	public String toString() {
		if ( isConnectionError() ) { return "connectionError"; }
		if ( isSqlError() ) { return "sqlError" + "(" + asSqlError() + ")"; }
		if ( isData() ) { return "data" + "(" + asData() + ")"; }
		throw SchemaException.err();
	}

	public boolean eq( SQLMultiQueryResult obj ) {
		if ( obj == null ) { return false; }
		if ( this == obj ) { return true; }
		return 
			( variant == obj.variant )
			&& ( value == null ? obj.value == null : ( obj.value != null && value.equals( obj.value ) ));
	}

	public boolean equals( Object obj ) {
		return ( obj instanceof SQLMultiQueryResult ) && eq( (SQLMultiQueryResult) obj );
	}

	/**
	 * The seed is variant * (variant - 79) + 1601, which is 1601, 1523 or 1447 for variants 0, 1
	 * and 2. It is XORed with TYPE_HASH when there is no payload, or with the payload's hash
	 * otherwise. A zero result is stored as TYPE_HASH so the cache marker keeps its meaning.
	 */
	public int hashCode() {
		if ( hash == 0 ) {
			int h = variant * ( variant - 79 ) + 0x641;
			if ( value != null ) { h ^=	value.hashCode(); }
			else { h ^=	TYPE_HASH; }
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
