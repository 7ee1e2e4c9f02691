/*
 * Represents a two-way tagged union. Variant 0, the func case, carries no payload and is served by
 * one shared constant. Variant 1, the proc case, carries a non-null RetColOrder. Callers test
 * isFunc or isProc before calling asProc, which checks the variant itself.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tagged union: either a function, or a procedure carrying its return column order.
 */
public class SQLFunctKind implements ImmObject {

	private final static int TYPE_HASH = -1882837034;

	private int hash = 0;

	private final static SQLFunctKind CONST_FUNC = new SQLFunctKind( 0 );

	private final int variant;

	private final Object value;

	private SQLFunctKind( int variant ) {
		this.variant = variant;
		value = null;
	}

	/**
	 * Payload constructor; it rejects a null value, so createProc(null) fails here.
	 */
	private SQLFunctKind( int variant, Object value ) {
		SchemaException.ensure( value != null );
		this.variant = variant;
		this.value = value;
	}

	public static SQLFunctKind createFunc() {
		return CONST_FUNC;
	}

	public static SQLFunctKind createProc( RetColOrder value ) {
		return new SQLFunctKind( 1, value );
	}

	public boolean isFunc() {
		return variant == 0;
	}

	public boolean isProc() {
		return variant == 1;
	}

	public RetColOrder asProc() {
		SchemaException.ensure( isProc() );
		return (RetColOrder) value;
	}

	public void match() {
		if ( isFunc() ) { return; }
		else
		if ( isProc() ) { return; }

		throw Err.errM( this );
	}

	/**
	 * Tests the variants in order and, for a proc, runs asProc so its variant check executes; the
	 * returned value is discarded.
	 */
	public void matchUnpack() {
		if ( isFunc() ==false ) {
			if ( isProc() ==false ) {
				throw Err.errM( this );
			} else {
				asProc();
			}
		}
	}

	public String toString() {
		if ( isFunc() ) { return "func"; }
		if ( isProc() ) { return "proc" + "(" + asProc() + ")"; }
		throw SchemaException.err();
	}

	public boolean eq( SQLFunctKind obj ) {
		if ( obj == null ) { return false; }
		if ( this == obj ) { return true; }
		return 
			( variant == obj.variant )
			&& ( value == null ? obj.value == null : ( obj.value != null && value.equals( obj.value ) ));
	}

	public boolean equals( Object obj ) {
		return ( obj instanceof SQLFunctKind ) && eq( (SQLFunctKind) obj );
	}

	/**
	 * Seeds the hash from the variant. Variant 0 gives 0x641 (1601) and is XORed with TYPE_HASH
	 * because it has no payload. Variant 1 gives 1 * (1 - 79) + 1601 = 1523 and is XORed with the
	 * RetColOrder's hash.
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
