/*
 * Immutable tagged value with the same three variants as ColPctOrMin, but both payload variants
 * hold a ColWidth: 0 a computed width, 1 a minimum width, and 2 none with no value. Because the
 * payload type is the same, only the variant tells computed and minimum apart. eq compares the
 * variant first, so computed(w) and minimum(w) are never equal.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.types;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidth;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColWidthOrMin implements ImmObject
{
  private static final int TYPE_HASH = -1440584503;
  private int hash = 0;

  /**
   * Shared none instance; createNone always returns it.
   */
  private static final ColWidthOrMin CONST_NONE = new ColWidthOrMin(2);

  private final int variant;

  private final Object value;

  private ColWidthOrMin(int variant)
  {
    this.variant = variant;
    this.value = null;
  }

  private ColWidthOrMin(int variant, Object value)
  {
    // Payload variants must carry a value; only the none constructor leaves it null.
    SchemaException.ensure(value != null);

    this.variant = variant;
    this.value = value;
  }

  public static ColWidthOrMin createComputed(ColWidth value)
  {
    return
      new ColWidthOrMin(0, value);
  }

  public static ColWidthOrMin createMinimum(ColWidth value)
  {
    return
      new ColWidthOrMin(1, value);
  }

  public static ColWidthOrMin createNone()
  {
    return CONST_NONE;
  }

  public boolean isComputed()
  {
    return ( variant == 0 );
  }

  /**
   * asComputed and asMinimum cast to the same type, so the ensure check is the only thing stopping
   * a minimum being read as computed.
   */
  public ColWidth asComputed()
  {
    SchemaException.ensure( isComputed() );

    return
      (ColWidth) value;
  }

  public boolean isMinimum()
  {
    return ( variant == 1 );
  }

  public ColWidth asMinimum()
  {
    SchemaException.ensure( isMinimum() );

    return
      (ColWidth) value;
  }

  public boolean isNone()
  {
    return ( variant == 2 );
  }

  public void match()
  {
    boolean ok =
      isComputed() || isMinimum() || isNone();

    if ( ok ) return;
    throw Err.errM( this );
  }

  public void matchUnpack()
  {
    if (isComputed()) {
      asComputed();
    }
    else if (isMinimum()) {
      asMinimum();
    }
    else if (isNone()) {}
    else {
      throw Err.errM( this );
    }
  }

  public String toString()
  {
    if (isComputed()) return new StringBuffer().append("computed").append("(").append(asComputed()).append(")").toString();
    if (isMinimum()) return new StringBuffer().append("minimum").append("(").append(asMinimum()).append(")").toString();
    if (isNone()) return "none";
    throw SchemaException.err();
  }

  public boolean eq(ColWidthOrMin obj)
  {
    if ( obj == null ) return false;
    if ( this == obj ) return true;

    return
      variant == obj.variant &&
      ( (value == null) ?
          (obj.value == null) :
          (obj.value != null && value.equals(obj.value) )
      );
  }

  public boolean equals(Object obj)
  {
    return obj instanceof ColWidthOrMin && eq( (ColWidthOrMin)obj );
  }

  public int hashCode()
  {
    if ( hash == 0 ) {
      // Seeds 1601 and 1523 make computed(w) and minimum(w) hash differently for the same w. None
      // gives 1447 XOR -1440584503, the same constant as TYPE_HASH.
      int h = variant * (variant-79) + 1601;

      if (value != null) {
        h ^= value.hashCode();
      }
      else {
        h ^= -1440584503;
      }

      hash = (h == 0) ? TYPE_HASH : h;
    }

    return hash;
  }
}
