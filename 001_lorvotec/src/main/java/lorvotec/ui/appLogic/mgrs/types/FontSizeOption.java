/*
 * Holds an optional font size: variant 0 is the shared none constant, and variant 1 carries a
 * non-null Length. asValue checks the variant before casting. eq, hashCode and toString branch on
 * the same two variant numbers, in the pattern used by FontNameOption.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.base.Length;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FontSizeOption implements ImmObject {

	private FontSizeOption( int variant ) {
		this.variant = variant;
		this.value = null;
	}

	private FontSizeOption( int variant, Object value ) {
		SchemaException.ensure( value != null );
		this.variant = variant;
		this.value = value;
	}

	public static FontSizeOption createNone() {
		return CONST_NONE;
	}

	private static final FontSizeOption CONST_NONE = new FontSizeOption( 0 );

	/**
	 * Makes a new instance per call. Equality between two such options falls to Length.equals
	 * through eq.
	 */
	public static FontSizeOption createValue( Length value ) {
		return new FontSizeOption( 1, value );
	}

	public boolean isNone() {
		return variant == 0;
	}

	public boolean isValue() {
		return variant == 1;
	}

	public Length asValue() {
		SchemaException.ensure( isValue() );
		return (Length) value;
	}

	public void match() {
		if( isNone() || isValue() ) {
			return;
		}
		throw Err.errM( this );
	}

	/**
	 * Reads the payload through asValue so the variant check runs. none returns without reading
	 * anything.
	 */
	public void matchUnpack() {
		if( isNone() ) {
			return;
		} else {
			if( isValue() ) {
				Length $arg1 = asValue();
			} else {
				throw Err.errM( this );
			}
		}
	}

	public String toString() {
		if( isNone() ) {
			return "none";
		}
		if( isValue() ) {
			return new StringBuffer().append( "value" ).append( "(" ).append( asValue() ).append( ")" ).toString();
		}
		throw SchemaException.err();
	}

	/**
	 * Equal when the variants match and the Length payloads are either both absent or equal by
	 * equals. A null argument gives false.
	 */
	public boolean eq( FontSizeOption obj ) {
		if( obj == null ) {
			return false;
		}
		if( this == obj ) {
			return true;
		}
		return ( variant == obj.variant ) && ( value == null ? obj.value == null : obj.value != null && (value.equals( obj.value ) ));
	}

	public boolean equals( Object obj ) {
		return obj instanceof FontSizeOption && this.eq( (FontSizeOption) obj );
	}

	public int hashCode() {
		if( hash == 0 ) {
			int h = variant * (variant - 79) + 1601;
			if( value != null ) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			// Stores TYPE_HASH instead of a computed 0, so the hash == 0 test stays a valid
			// not-yet-computed marker.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

	private int hash = 0;

	private static final int TYPE_HASH = -459248219;

	private final int variant;

	private final Object value;
}
