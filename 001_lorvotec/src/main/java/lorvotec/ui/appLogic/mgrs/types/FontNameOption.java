/*
 * Holds an optional font name as a two-case tagged value: variant 0 is the shared none constant
 * with no payload, and variant 1 wraps a non-null String. Callers check isNone or isValue before
 * calling asValue, which checks the variant itself. Equality and hashing follow the same
 * variant-plus-payload scheme as FontModifyCmd.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FontNameOption implements ImmObject {

	private FontNameOption( int variant ) {
		this.variant = variant;
		this.value = null;
	}

	private FontNameOption( int variant, Object value ) {
		SchemaException.ensure( value != null );
		this.variant = variant;
		this.value = value;
	}

	public static FontNameOption createNone() {
		return CONST_NONE;
	}

	private static final FontNameOption CONST_NONE = new FontNameOption( 0 );

	/**
	 * Each call makes a new instance. An empty string passes the check; only null is refused.
	 */
	public static FontNameOption createValue( String value ) {
		return new FontNameOption( 1, value );
	}

	public boolean isNone() {
		return variant == 0;
	}

	public boolean isValue() {
		return variant == 1;
	}

	public String asValue() {
		SchemaException.ensure( isValue() );
		return (String) value;
	}

	public void match() {
		if( isNone() || isValue() ) {
			return;
		}
		throw Err.errM( this );
	}

	public void matchUnpack() {
		if( isNone() ) {
			return;
		} else {
			if( isValue() ) {
				String $arg1 = asValue();
			} else {
				throw Err.errM( this );
			}
		}
	}

	/**
	 * Prints none, or value(name); for example, createValue("Serif") prints value(Serif).
	 */
	public String toString() {
		if( isNone() ) {
			return "none";
		}
		if( isValue() ) {
			return new StringBuffer().append( "value" ).append( "(" ).append( asValue() ).append( ")" ).toString();
		}
		throw SchemaException.err();
	}

	public boolean eq( FontNameOption obj ) {
		if( obj == null ) {
			return false;
		}
		if( this == obj ) {
			return true;
		}
		return ( variant == obj.variant ) && ( value == null ? obj.value == null : obj.value != null && (value.equals( obj.value ) ));
	}

	public boolean equals( Object obj ) {
		return obj instanceof FontNameOption && this.eq( (FontNameOption) obj );
	}

	/**
	 * Cached after the first call. none starts from 0*(0-79)+1601 = 1601 XORed with TYPE_HASH, and
	 * a value starts from 1*(1-79)+1601 = 1523 XORed with the string's hash.
	 */
	public int hashCode() {
		if( hash == 0 ) {
			int h = variant * (variant - 79) + 1601;
			if( value != null ) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

	private int hash = 0;

	private static final int TYPE_HASH = 916355247;

	private final int variant;

	private final Object value;
}
