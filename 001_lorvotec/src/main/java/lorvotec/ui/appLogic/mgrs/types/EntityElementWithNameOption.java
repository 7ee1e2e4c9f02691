/*
 * An immutable two-case option that holds either an EntityElementWithName (variant 0) or nothing
 * (variant 1). Callers build instances only through the static factories: createValue and mkValue
 * wrap a non-null element in a new object, and createNone returns the shared CONST_NONE. Readers
 * test isValue or isNone before calling asValue, which fails on the none case. Equality compares
 * variant and payload, and hashCode is computed once and cached.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityElementWithNameOption
  implements ImmObject
{

  private static final int TYPE_HASH = 0xf21d1a1f;

  /**
   * Cached hash, where 0 means not yet computed; recomputing yields the same number because the
   * fields are final.
   */
  private int hash = 0;

  public int hashCode()
  {
    if (hash == 0) {
      // Variant 0 gives 0*(-79)+1601 = 1601, which is then XORed with the payload hash; variant 1
      // gives 1*(-78)+1601 = 1523, which is XORed with TYPE_HASH.
      int h = (variant * (variant - 79) + 1601);
      if (value != null) {
        h = h ^ value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }

      // A result of 0 is replaced by TYPE_HASH so that the cache test above does not redo the work
      // on every call.
      hash = (h == 0 ? TYPE_HASH: h);
    }
    return hash;
  }

  private static final EntityElementWithNameOption CONST_NONE = new EntityElementWithNameOption( 1 );

  private final int variant;

  private final Object value;

  /**
   * Payload-free constructor, used here only to build CONST_NONE.
   */
  private EntityElementWithNameOption( int variant )
  {
    this.variant = variant;
    this.value = null;
  }

  private EntityElementWithNameOption( int variant , Object value )
  {
    // A non-null payload keeps value == null as a reliable marker of the none case.
    SchemaException.ensure( value != null );
    this.variant = variant;
    this.value = value;
  }

  public static EntityElementWithNameOption createValue( final EntityElementWithName value )
  {
    return new EntityElementWithNameOption( 0, value );
  }

  public static EntityElementWithNameOption createNone()
  {
    return CONST_NONE;
  }

  public static EntityElementWithNameOption mkValue( String name, EntityElement element )
  {
    return createValue( EntityElementWithName.create( name, element ) );
  }

  public boolean isValue()
  {
    return variant == 0;
  }

  public EntityElementWithName asValue()
  {
    // Calling this on the none case throws through SchemaException.ensure instead of returning
    // null.
    SchemaException.ensure( isValue() );
    return (EntityElementWithName)value;
  }

  public boolean isNone()
  {
    return variant == 1;
  }

  public void match()
  {
    if( isValue() ) {
      return;
    }
    if( isNone() ) {
      return;
    }
    // Reached only when the variant is neither 0 nor 1.
    throw Err.errM( this );
  }

  public void matchUnpack()
  {
    if( isValue() ) {
      // The result is discarded; the call only asserts that the payload can be read.
      asValue();
    } else if( isNone() ) {
      ;
    } else {
      throw Err.errM( this );
    }
  }

  public String toString()
  {
    if( isValue() ) {
      return "value(" + asValue() + ")";
    }
    if( isNone() ) {
      return "none";
    }
    throw SchemaException.err();
  }

  public boolean eq( EntityElementWithNameOption obj )
  {
    if( obj==null ) return false;
    if( this == obj ) return true;
    // Two options are equal when their variants match and either both payloads are null (none) or
    // the payloads are equal by equals.
    return variant == obj.variant &&
           ( value == null ? obj.value == null : obj.value != null &&
             value.equals( obj.value ) );
  }

  public boolean equals( Object obj )
  {
    return obj instanceof EntityElementWithNameOption && eq( (EntityElementWithNameOption)obj );
  }

}
