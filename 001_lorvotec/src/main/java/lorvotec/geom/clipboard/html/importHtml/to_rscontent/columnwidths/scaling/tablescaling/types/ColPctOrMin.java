/*
 * Immutable tagged value for one column during percentage scaling: variant 0 holds a ColPct still
 * to be scaled (computed), 1 holds a ColWidth the column is pinned to (minimum), and 2 holds
 * nothing (none). Pct builds and rewrites arrays of these. The accessors guard the variant through
 * SchemaException.ensure, so calling the wrong one fails instead of miscasting.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.types;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidth;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColPctOrMin implements ImmObject
{
  private static final int TYPE_HASH = 645464718;
  /**
   * Cached hash; 0 means not yet computed, which is why hashCode maps a result of 0 to TYPE_HASH.
   */
  private int hash = 0;

  /**
   * Every none is this one instance, with a null value.
   */
  private static final ColPctOrMin CONST_NONE = new ColPctOrMin(2);

  private final int variant;

  private final Object value;

  private ColPctOrMin(int variant)
  {
    this.variant = variant;
    this.value = null;
  }

  private ColPctOrMin(int variant, Object value)
  {
    // Only none carries a null value; the payload variants refuse one.
    SchemaException.ensure(value != null);

    this.variant = variant;
    this.value = value;
  }

  public static ColPctOrMin createComputed(ColPct value)
  {
    return
      new ColPctOrMin(0, value);
  }

  public static ColPctOrMin createMinimum(ColWidth value)
  {
    return
      new ColPctOrMin(1, value);
  }

  public static ColPctOrMin createNone()
  {
    return CONST_NONE;
  }

  public boolean isComputed()
  {
    return ( variant == 0 );
  }

  public ColPct asComputed()
  {
    SchemaException.ensure( isComputed() );

    return
      (ColPct) value;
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

  /**
   * Goes beyond match by also running the accessor, with its variant check and cast, for the
   * stored payload.
   */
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

  public boolean eq(ColPctOrMin obj)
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
    return obj instanceof ColPctOrMin && eq( (ColPctOrMin)obj );
  }

  public int hashCode()
  {
    if ( hash == 0 ) {
      // The seed differs per variant: 1601 for computed, 1523 for minimum and 1447 for none. The
      // none seed is then XORed with TYPE_HASH, since none has no value.
      int h = variant * (variant-79) + 1601;

      if (value != null) {
        h ^= value.hashCode();
      }
      else {
        h ^= TYPE_HASH;
      }

      hash = (h == 0) ? TYPE_HASH : h;
    }

    return hash;
  }
}
