/*
 * Holds a result as a three-way tagged union. Variant 0 is a connection error with no payload,
 * kept as one shared constant. Variant 1 carries a SqlErrorInfo and variant 2 carries a
 * ColsMetadata. The payload constructor rejects null, so only variant 0 has a null value. Callers
 * test isSqlError or isData before calling the matching as method, which checks the variant
 * itself.
 */
package lorvotec.odl_sql.sql.types;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tagged union: connection error, SQL error, or column metadata.
 */
public class SQLMetadataQueryResult implements ImmObject {

	private final static int TYPE_HASH = -1895998520;

	private int hash = 0;

	/**
	 * Single shared instance for the payload-free variant, so eq on two connection errors succeeds
	 * at the identity check.
	 */
	private final static SQLMetadataQueryResult CONST_CONNECTIONERROR = new SQLMetadataQueryResult( 0 );

	private final int variant;

	private final Object value;

	private SQLMetadataQueryResult( int variant ) {
		this.variant = variant;
		value = null;
	}

	private SQLMetadataQueryResult( int variant, Object value ) {
		SchemaException.ensure( value != null );
		this.variant = variant;
		this.value = value;
	}

	public static SQLMetadataQueryResult createConnectionError() {
		return CONST_CONNECTIONERROR;
	}

	public static SQLMetadataQueryResult createSqlError( SqlErrorInfo value ) {
		return new SQLMetadataQueryResult( 1, value );
	}

	public static SQLMetadataQueryResult createData( ColsMetadata value ) {
		return new SQLMetadataQueryResult( 2, value );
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

	public ColsMetadata asData() {
		SchemaException.ensure( isData() );
		return (ColsMetadata) value;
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
	 * Walks the variants in order and calls the accessor for whichever variant carries a payload,
	 * so that accessor's variant check runs; the returned value is discarded.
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

	public boolean eq( SQLMetadataQueryResult obj ) {
		if ( obj == null ) { return false; }
		if ( this == obj ) { return true; }
		return 
			( variant == obj.variant )
			&& ( value == null ? obj.value == null : ( obj.value != null && value.equals( obj.value ) ));
	}

	public boolean equals( Object obj ) {
		return ( obj instanceof SQLMetadataQueryResult ) && eq( (SQLMetadataQueryResult) obj );
	}

	/**
	 * The variant seeds are 1601 for variant 0, 1523 for variant 1, and 2 * (2 - 79) + 1601 = 1447
	 * for variant 2. The connection error then XORs in TYPE_HASH, and the other variants XOR in
	 * their payload's hash.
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
