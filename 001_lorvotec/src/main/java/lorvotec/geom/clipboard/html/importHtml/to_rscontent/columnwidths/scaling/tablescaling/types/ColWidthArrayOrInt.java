/*
 * Immutable two-way result of one scaling pass in Pct: variant 0 carries the finished
 * ColWidthArray, and variant 1 carries the index of the first column that came out below its
 * minimum. Unlike the OrMin types there is no empty variant, so the constructor demands a non-null
 * value and the index is stored boxed as an Integer. Pct checks isColWidthArray first and returns,
 * otherwise pins the column at asIndex and reruns.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.types;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthArray;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColWidthArrayOrInt implements ImmObject
{
  private static final int TYPE_HASH = 354950425;
  /**
   * Lazily cached hash; 0 marks it as not yet computed.
   */
  private int hash = 0;

  private final int variant;

  private final Object value;

  private ColWidthArrayOrInt(int variant, Object value)
  {
    SchemaException.ensure(value != null);

    this.variant = variant;
    this.value = value;
  }

  public static ColWidthArrayOrInt createColWidthArray(ColWidthArray value)
  {
    return
      new ColWidthArrayOrInt(0, value);
  }

  public static ColWidthArrayOrInt createIndex(int value)
  {
    // Boxing lets the index share the Object field with the array variant; asIndex unboxes it.
    return
      new ColWidthArrayOrInt(1, new Integer(value));
  }

  public boolean isColWidthArray()
  {
    return ( variant == 0 );
  }

  public ColWidthArray asColWidthArray()
  {
    SchemaException.ensure( isColWidthArray() );

    return
      (ColWidthArray) value;
  }

  public boolean isIndex()
  {
    return ( variant == 1 );
  }

  public int asIndex()
  {
    SchemaException.ensure( isIndex() );

    return
      ((Integer) value).intValue();
  }

  public void match()
  {
    boolean ok =
      isColWidthArray() || isIndex();

    if ( ok ) return;
    throw Err.errM( this );
  }

  public void matchUnpack()
  {
    if (isColWidthArray()) {
      asColWidthArray();
    }
    else if (isIndex()) {
      asIndex();
    }
    else {
      throw Err.errM( this );
    }
  }

  public String toString()
  {
    if (isColWidthArray()) return new StringBuffer().append("colWidthArray").append("(").append(asColWidthArray()).append(")").toString();
    if (isIndex()) return new StringBuffer().append("index").append("(").append(asIndex()).append(")").toString();
    throw SchemaException.err();
  }

  public boolean eq(ColWidthArrayOrInt obj)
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
    return obj instanceof ColWidthArrayOrInt && eq( (ColWidthArrayOrInt)obj );
  }

  public int hashCode()
  {
    if ( hash == 0 ) {
      // The seed is 1601 for the array variant and 1523 for the index variant. For index 3 this
      // gives 1523 ^ 3 = 1520, since an Integer hashes to its value.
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
