/*
 * Holds an optional filter expression as an immutable two-variant value. The none variant is one
 * shared instance with no value, and the filter variant is a new instance wrapping a ValueExpr.
 * Callers test the kind with isNone or isFilter and read the expression through asFilter, which
 * refuses the none case.
 */
package lorvotec.manip.intf.types;

import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FilterExprOption implements ImmObject
{
  private static final int TYPE_HASH = 584587394;

  /**
   * Caches hashCode. A value of 0 means not yet computed, so a computed hash is never stored as 0.
   */
  private int hash = 0;
  private static final FilterExprOption CONST_NONE = new FilterExprOption(0);

  private final int variant;
  private final Object value;

  private FilterExprOption( int variantArg )
  {
    variant = variantArg;
    value = null;
  }

  /**
   * Requires a non-null value through SchemaException.ensure, so only the none variant ever has a
   * null value.
   */
  private FilterExprOption( int variantArg, Object valueArg )
  {
    SchemaException.ensure( valueArg != null );
    variant = variantArg;
    value = valueArg;
  }

  public static FilterExprOption createNone()
  {
    return CONST_NONE;
  }

  public static FilterExprOption createFilter( ValueExpr valueArg )
  {
    return new FilterExprOption(1,valueArg);
  }

  public boolean isNone()
  {
    return variant == 0;
  }

  public boolean isFilter()
  {
    return variant == 1;
  }

  public ValueExpr asFilter()
  {
    SchemaException.ensure( isFilter() );
    return (ValueExpr)value;
  }

  public void match()
  {
    if( isNone() || isFilter() )
    {
      return;
    }

    throw Err.errM( this );
  }

  public void matchUnpack()
  {
    if( isNone() )
    {
      return;
    }

    if( isFilter() )
    {
      asFilter();
      return;
    }

    throw Err.errM( this );
  }

  public String toString()
  {
    if( isNone() )
    {
      return "none";
    }

    if( isFilter() )
    {
      return "filter(" + asFilter() + ")";
    }

    throw SchemaException.err();
  }

  public boolean eq( FilterExprOption obj )
  {
    if( obj == null )
    {
      return false;
    }

    if( this == obj )
    {
      return true;
    }

    // Variants must match and values must be equal by equals. A null value only matches another
    // null, and only none has one.
    return variant == obj.variant && ( value == null ? obj.value == null : obj.value != null && value.equals( obj.value ) );
  }

  public boolean equals( Object obj )
  {
    return obj instanceof FilterExprOption && eq( (FilterExprOption)obj );
  }

  public int hashCode()
  {
    if( hash == 0 )
    {
      // For example, none gives 1601 XOR TYPE_HASH, and filter gives 1 * -78 + 1601 = 1523 XOR the
      // expression's hash; a result of 0 is replaced by TYPE_HASH.
      int h = variant * (variant + -79) + 1601;

      if( value != null )
      {
        h ^= value.hashCode();
      }
      else
      {
        h ^= TYPE_HASH;
      }

      hash = h == 0 ? TYPE_HASH : h;
    }

    return hash;
  }

}
