/*
 * Represents one font edit as a tagged value: an int variant from 0 to 12 selects the kind, and
 * variants 7 to 12 also carry a non-null payload object holding the option. Variants 0 to 6 carry
 * no payload and are served as shared constants. Each payload variant is built fresh by its create
 * method. Callers test the kind with an isX method and only then read the payload with the
 * matching asX method, which checks the variant itself. equals, hashCode and toString all dispatch
 * on the same variant numbers.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FontModifyCmd implements ImmObject {

	/**
	 * Used only for the payload-free variants 0 to 6. value stays null, and eq and hashCode treat
	 * that as its own case.
	 */
	private FontModifyCmd( int variant ) {
		this.variant = variant;
		this.value = null;
	}

	/**
	 * Payload variants require a non-null value, checked through SchemaException.ensure, so an asX
	 * accessor never returns null for variants 7 to 12.
	 */
	private FontModifyCmd( int variant, Object value ) {
		SchemaException.ensure( value != null );
		this.variant = variant;
		this.value = value;
	}

	/**
	 * Returns the same instance on every call, so two bold commands are also identical references.
	 */
	public static FontModifyCmd createBold() {
		return CONST_BOLD;
	}

	private static final FontModifyCmd CONST_BOLD = new FontModifyCmd( 0 );

	public static FontModifyCmd createItalic() {
		return CONST_ITALIC;
	}

	private static final FontModifyCmd CONST_ITALIC = new FontModifyCmd( 1 );

	public static FontModifyCmd createSubscript() {
		return CONST_SUBSCRIPT;
	}

	private static final FontModifyCmd CONST_SUBSCRIPT = new FontModifyCmd( 2 );

	public static FontModifyCmd createSupscript() {
		return CONST_SUPSCRIPT;
	}

	private static final FontModifyCmd CONST_SUPSCRIPT = new FontModifyCmd( 3 );

	public static FontModifyCmd createSingleStrike() {
		return CONST_SINGLESTRIKE;
	}

	private static final FontModifyCmd CONST_SINGLESTRIKE = new FontModifyCmd( 4 );

	public static FontModifyCmd createDoubleStrike() {
		return CONST_DOUBLESTRIKE;
	}

	private static final FontModifyCmd CONST_DOUBLESTRIKE = new FontModifyCmd( 5 );

	public static FontModifyCmd createShade() {
		return CONST_SHADE;
	}

	private static final FontModifyCmd CONST_SHADE = new FontModifyCmd( 6 );

	/**
	 * Builds a new instance on each call. Two commands with equal ColorOption payloads still
	 * compare equal through eq.
	 */
	public static FontModifyCmd createColor( ColorOption value ) {
		return new FontModifyCmd( 7, value );
	}

	public static FontModifyCmd createBgColor( ColorOption value ) {
		return new FontModifyCmd( 8, value );
	}

	public static FontModifyCmd createUnderline( UnderlineOption value ) {
		return new FontModifyCmd( 9, value );
	}

	public static FontModifyCmd createFontName( FontNameOption value ) {
		return new FontModifyCmd( 10, value );
	}

	public static FontModifyCmd createFontSize( FontSizeOption value ) {
		return new FontModifyCmd( 11, value );
	}

	public static FontModifyCmd createDensity( DensityInput value ) {
		return new FontModifyCmd( 12, value );
	}

	/**
	 * Packs the text and option into a DensityInput through DensityInput.create, then stores it as
	 * variant 12 by way of createDensity.
	 */
	public static FontModifyCmd mkDensity( String text, DensityOption value ) {
		{
			return createDensity( DensityInput.create( text, value ) );
		}
	}

	public boolean isBold() {
		return variant == 0;
	}

	public boolean isItalic() {
		return variant == 1;
	}

	public boolean isSubscript() {
		return variant == 2;
	}

	public boolean isSupscript() {
		return variant == 3;
	}

	public boolean isSingleStrike() {
		return variant == 4;
	}

	public boolean isDoubleStrike() {
		return variant == 5;
	}

	public boolean isShade() {
		return variant == 6;
	}

	public boolean isColor() {
		return variant == 7;
	}

	/**
	 * Call only after isColor() is true. The variant check is what keeps the cast valid, because
	 * only createColor stores a ColorOption under variant 7.
	 */
	public ColorOption asColor() {
		SchemaException.ensure( isColor() );
		return (ColorOption) value;
	}

	public boolean isBgColor() {
		return variant == 8;
	}

	public ColorOption asBgColor() {
		SchemaException.ensure( isBgColor() );
		return (ColorOption) value;
	}

	public boolean isUnderline() {
		return variant == 9;
	}

	public UnderlineOption asUnderline() {
		SchemaException.ensure( isUnderline() );
		return (UnderlineOption) value;
	}

	public boolean isFontName() {
		return variant == 10;
	}

	public FontNameOption asFontName() {
		SchemaException.ensure( isFontName() );
		return (FontNameOption) value;
	}

	public boolean isFontSize() {
		return variant == 11;
	}

	public FontSizeOption asFontSize() {
		SchemaException.ensure( isFontSize() );
		return (FontSizeOption) value;
	}

	public boolean isDensity() {
		return variant == 12;
	}

	public DensityInput asDensity() {
		SchemaException.ensure( isDensity() );
		return (DensityInput) value;
	}

	/**
	 * Passes for every variant the factories produce, 0 to 12. The throw covers any other variant
	 * number.
	 */
	public void match() {
		if( isBold() || isItalic() || isSubscript() || isSupscript() || isSingleStrike() || isDoubleStrike() || isShade() || isColor() || isBgColor() || isUnderline() || isFontName() || isFontSize() || isDensity() ) {
			return;
		}
		throw Err.errM( this );
	}

	/**
	 * Walks the same cases as match. Each payload is read through its asX accessor, so the variant
	 * check runs. Payload-free variants return early.
	 */
	public void matchUnpack() {
		if( isBold() || isItalic() || isSubscript() || isSupscript() || isSingleStrike() || isDoubleStrike() || isShade() ) {
			return;
		} else {
			if( isColor() ) {
				ColorOption $arg1 = asColor();
			} else {
				if( isBgColor() ) {
					ColorOption $arg1 = asBgColor();
				} else {
					if( isUnderline() ) {
						UnderlineOption $arg1 = asUnderline();
					} else {
						if( isFontName() ) {
							FontNameOption $arg1 = asFontName();
						} else {
							if( isFontSize() ) {
								FontSizeOption $arg1 = asFontSize();
							} else {
								if( isDensity() ) {
									DensityInput $arg1 = asDensity();
								} else {
									throw Err.errM( this );
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Payload variants print as name(payload), using the payload's own toString. For example,
	 * createFontName(FontNameOption.createValue("Serif")) prints fontName(value(Serif)).
	 */
	public String toString() {
		if( isBold() ) {
			return "bold";
		}
		if( isItalic() ) {
			return "italic";
		}
		if( isSubscript() ) {
			return "subscript";
		}
		if( isSupscript() ) {
			return "supscript";
		}
		if( isSingleStrike() ) {
			return "singleStrike";
		}
		if( isDoubleStrike() ) {
			return "doubleStrike";
		}
		if( isShade() ) {
			return "shade";
		}
		if( isColor() ) {
			return new StringBuffer().append( "color" ).append( "(" ).append( asColor() ).append( ")" ).toString();
		}
		if( isBgColor() ) {
			return new StringBuffer().append( "bgColor" ).append( "(" ).append( asBgColor() ).append( ")" ).toString();
		}
		if( isUnderline() ) {
			return new StringBuffer().append( "underline" ).append( "(" ).append( asUnderline() ).append( ")" ).toString();
		}
		if( isFontName() ) {
			return new StringBuffer().append( "fontName" ).append( "(" ).append( asFontName() ).append( ")" ).toString();
		}
		if( isFontSize() ) {
			return new StringBuffer().append( "fontSize" ).append( "(" ).append( asFontSize() ).append( ")" ).toString();
		}
		if( isDensity() ) {
			return new StringBuffer().append( "density" ).append( "(" ).append( asDensity() ).append( ")" ).toString();
		}
		throw SchemaException.err();
	}

	/**
	 * Two commands are equal when the variants match and the payloads are either both null or
	 * equal by equals. A null argument gives false.
	 */
	public boolean eq( FontModifyCmd obj ) {
		if( obj == null ) {
			return false;
		}
		if( this == obj ) {
			return true;
		}
		return ( variant == obj.variant ) && ( value == null ? obj.value == null : obj.value != null && (value.equals( obj.value ) ));
	}

	public boolean equals( Object obj ) {
		return obj instanceof FontModifyCmd && this.eq( (FontModifyCmd) obj );
	}

	/**
	 * Computed once and cached in hash, where 0 means not yet computed. The variant term for bold
	 * is 0*(0-79)+1601 = 1601, and for italic it is 1*(1-79)+1601 = 1523. That term is then XORed
	 * with the payload's hash, or with TYPE_HASH when there is no payload.
	 */
	public int hashCode() {
		if( hash == 0 ) {
			int h = variant * (variant - 79) + 1601;
			if( value != null ) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			// A computed 0 is replaced by TYPE_HASH, so the cache test above does not recompute on
			// every call.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}

	private int hash = 0;

	private static final int TYPE_HASH = 1066388081;

	/**
	 * The numbers map as follows: 0 to 6 are the flag commands, 7 is color, 8 bgColor, 9
	 * underline, 10 fontName, 11 fontSize and 12 density. The factories, the isX tests and
	 * hashCode all share these numbers, so changing one means changing all of them.
	 */
	private final int variant;

	private final Object value;
}
