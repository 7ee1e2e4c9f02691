/*
 * A two-valued constant type, LEFT and BOTTOM. The constructor is private, so only the two shared
 * instances exist; they are compared and hashed by their variant number.
 */
package lorvotec.ui.appLogic.comps.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//A simple const object is used as enum.
public class Align implements ImmObject {
	private final static int TYPE_HASH = 63350501;

	private final static Align CONST_LEFT = new Align( 0 );
	private final static Align CONST_BOTTOM = new Align( 1 );

	private final int variant;

	private Align( int variant ) {
		this.variant = variant;
	}

	public static Align createLEFT() {
		return CONST_LEFT;
	}

	public static Align createBOTTOM() {
		return CONST_BOTTOM;
	}

	/**
	 * Throws for any variant other than the two known ones; the empty branches only check the
	 * value.
	 */
	public void match() {
		if ( isLEFT() ) {
		} else if ( isBOTTOM() ) {
		} else {
			throw Err.errM( this );
		}
	}

	public boolean isLEFT() { return ( variant == 0 ); }

	public boolean isBOTTOM() { return ( variant == 1 ); }

	public String toString() {
		if ( isLEFT() ) return "LEFT";
		if ( isBOTTOM() ) return "BOTTOM";
		throw SchemaException.err();
	}

	public boolean eq( Align obj ) {
		if ( obj == null ) return false;
		return ( variant == obj.variant );
	}

	public boolean equals( Object obj ) {
		return ( obj instanceof Align && eq( ( Align )obj ) );
	}

	/**
	 * Mixes the variant into the type constant; variants 0 and 1 give different results, so LEFT
	 * and BOTTOM hash differently.
	 */
	public int hashCode() {
		final int code = TYPE_HASH;
		final int v = variant;
		return ( code ^ ( v * ( v - 79 ) + 0x641 ) );
	}
}
