/*
 * A closed set of eight page-format kinds, each identified by an integer variant from 0 to 7. The
 * constructor is private and used only for the eight constants, so each createX factory returns
 * one shared instance and each isX tests a single variant code. match and toString walk the same
 * eight tests in order, and either throws if none applies. eq and equals compare variant codes,
 * and hashCode derives an uncached number from the variant.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FixedPageFormatKind
  implements ImmObject
{

  private static final int TYPE_HASH = 0x1a11cc8e;

  /**
   * Variant codes run 0 to 7 in declaration order, and the isX tests and toString rely on these
   * numbers.
   */
  private static final FixedPageFormatKind CONST_A3 = new FixedPageFormatKind( 0 );

  private static final FixedPageFormatKind CONST_A4 = new FixedPageFormatKind( 1 );

  private static final FixedPageFormatKind CONST_A5 = new FixedPageFormatKind( 2 );

  private static final FixedPageFormatKind CONST_B4_JIS = new FixedPageFormatKind( 3 );

  private static final FixedPageFormatKind CONST_B5_JIS = new FixedPageFormatKind( 4 );

  private static final FixedPageFormatKind CONST_B5_ISO = new FixedPageFormatKind( 5 );

  private static final FixedPageFormatKind CONST_LETTER = new FixedPageFormatKind( 6 );

  private static final FixedPageFormatKind CONST_LEGAL = new FixedPageFormatKind( 7 );

  private final int variant;

  /**
   * Private, so no variant beyond the eight constants can be created from outside the class.
   */
  private FixedPageFormatKind( int variant )
  {
    this.variant = variant;
  }

  public static FixedPageFormatKind createA3()
  {
    return CONST_A3;
  }

  public static FixedPageFormatKind createA4()
  {
    return CONST_A4;
  }

  public static FixedPageFormatKind createA5()
  {
    return CONST_A5;
  }

  public static FixedPageFormatKind createB4_JIS()
  {
    return CONST_B4_JIS;
  }

  public static FixedPageFormatKind createB5_JIS()
  {
    return CONST_B5_JIS;
  }

  public static FixedPageFormatKind createB5_ISO()
  {
    return CONST_B5_ISO;
  }

  public static FixedPageFormatKind createLetter()
  {
    return CONST_LETTER;
  }

  public static FixedPageFormatKind createLegal()
  {
    return CONST_LEGAL;
  }

  /**
   * Returns normally for any of the eight known variants and throws Err.errM otherwise.
   */
  public void match()
  {
    if( isA3() ) {
      return;
    }
    if( isA4() ) {
      return;
    }
    if( isA5() ) {
      return;
    }
    if( isB4_JIS() ) {
      return;
    }
    if( isB5_JIS() ) {
      return;
    }
    if( isB5_ISO() ) {
      return;
    }
    if( isLetter() ) {
      return;
    }
    if( isLegal() ) {
      return;
    }
    throw Err.errM( this );
  }

  public boolean isA3()
  {
    return variant == 0;
  }

  public boolean isA4()
  {
    return variant == 1;
  }

  public boolean isA5()
  {
    return variant == 2;
  }

  public boolean isB4_JIS()
  {
    return variant == 3;
  }

  public boolean isB5_JIS()
  {
    return variant == 4;
  }

  public boolean isB5_ISO()
  {
    return variant == 5;
  }

  public boolean isLetter()
  {
    return variant == 6;
  }

  public boolean isLegal()
  {
    return variant == 7;
  }

  /**
   * Gives the constant's name, such as Letter for variant 6, and throws SchemaException if the
   * variant is unknown.
   */
  public String toString()
  {
    if( isA3() ) {
      return "A3";
    }
    if( isA4() ) {
      return "A4";
    }
    if( isA5() ) {
      return "A5";
    }
    if( isB4_JIS() ) {
      return "B4_JIS";
    }
    if( isB5_JIS() ) {
      return "B5_JIS";
    }
    if( isB5_ISO() ) {
      return "B5_ISO";
    }
    if( isLetter() ) {
      return "Letter";
    }
    if( isLegal() ) {
      return "Legal";
    }
    throw SchemaException.err();
  }

  public boolean eq( FixedPageFormatKind obj )
  {
    if( obj==null ) return false;
    // Comparison is by variant code rather than identity, so two objects with the same code are
    // treated as equal.
    return variant == obj.variant;
  }

  public boolean equals( Object obj )
  {
    return obj instanceof FixedPageFormatKind && eq( (FixedPageFormatKind)obj );
  }

  public int hashCode()
  {
    // Evaluated as (variant*(variant-79)+1601) XOR TYPE_HASH, because ^ binds more loosely than +
    // in Java. Variant 0 gives 1601, variant 1 gives -78+1601 = 1523, and variant 6 gives
    // -438+1601 = 1163, each before the XOR. The value is not cached, since it is cheap to
    // compute.
    return variant * (variant - 79) + 1601 ^ TYPE_HASH;
  }

}
