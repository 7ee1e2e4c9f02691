/*
 * Holds a result as a three-way tagged union: a payload-free connection error kept as one shared
 * constant, a SqlErrorInfo, or a SqlRowsetWithMetaArray as data. The single-argument constructor
 * serves only that constant, and the payload constructor refuses null. Each as method verifies the
 * variant before casting, so callers first test isSqlError or isData.
 */
package lorvotec.odl_sql.sql.types;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tagged union: connection error, SQL error, or an array of rowsets with metadata.
 */
public class SQLProcQueryResult implements ImmObject {

	private final static int TYPE_HASH = 1541992001;

	/**
	 * Cache for hashCode; it stays 0 until the first call, and a computed 0 is never stored.
	 */
	private int hash = 0;

	private final static SQLProcQueryResult CONST_CONNECTIONERROR = new SQLProcQueryResult( 0 );

	private final int variant;

	private final Object value;

	private SQLProcQueryResult( int variant ) {
		this.variant = variant;
		value = null;
	}

	/**
	 * Shared by createSqlError and createData, so a null argument to either factory fails the
	 * check here.
	 */
	private SQLProcQueryResult( int variant, Object value ) {
		SchemaException.ensure( value != null );
		this.variant = variant;
		this.value = value;
	}

	public static SQLProcQueryResult createConnectionError() {
		return CONST_CONNECTIONERROR;
	}

	public static SQLProcQueryResult createSqlError( SqlErrorInfo value ) {
		return new SQLProcQueryResult( 1, value );
	}

	public static SQLProcQueryResult createData( SqlRowsetWithMetaArray value ) {
		return new SQLProcQueryResult( 2, value );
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

	public SqlRowsetWithMetaArray asData() {
		SchemaException.ensure( isData() );
		return (SqlRowsetWithMetaArray) value;
	}

	public void match() {
		if ( isConnectionError() ) { return; }
		else
		if ( isSqlError() ) { return; }
		else
		if ( isData() ) { return; }

		throw Err.errM( this );
	}

	/**
	 * Checks the variants in order and, for the two payload variants, calls the accessor so its
	 * variant check runs; the returned values are discarded.
	 */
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

	public String toString() {
		if ( isConnectionError() ) { return "connectionError"; }
		if ( isSqlError() ) { return "sqlError" + "(" + asSqlError() + ")"; }
		if ( isData() ) { return "data" + "(" + asData() + ")"; }
		throw SchemaException.err();
	}

	/**
	 * Two results match when their variants agree and their payloads are equal by equals; two
	 * connection errors compare equal because both values are null.
	 */
	public boolean eq( SQLProcQueryResult obj ) {
		if ( obj == null ) { return false; }
		if ( this == obj ) { return true; }
		return 
			( variant == obj.variant )
			&& ( value == null ? obj.value == null : ( obj.value != null && value.equals( obj.value ) ));
	}

	public boolean equals( Object obj ) {
		return ( obj instanceof SQLProcQueryResult ) && eq( (SQLProcQueryResult) obj );
	}

	/**
	 * The seed is 1601, 1523 or 1447 for variants 0, 1 and 2. The connection error mixes in
	 * TYPE_HASH, and the other variants mix in their payload's hash.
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
