/*
 * Tagged value with three cases: param, carrying an OddlParameterArray (tag 0), error (tag 1) and
 * notFound (tag 2), the last two without a payload. Only param builds a new instance, and its
 * constructor checks that the array is not null; error and notFound return shared constants.
 * asParam checks the tag before casting, and the other cases have no accessor. Equality compares
 * the tag and then the payload, and the hash is cached after first use.
 */
package lorvotec.odl.intf.types.parameters;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OddlParameterArrayOption
implements ImmObject
{


  public static
  OddlParameterArrayOption
  createParam( OddlParameterArray value )
  {
    return new OddlParameterArrayOption( 0, value );
  }


  public boolean
  isParam()
  {
    return variant == 0;
  }


  public OddlParameterArray
  asParam()
  {
    SchemaException.ensure( isParam() );
    return (OddlParameterArray)this.value;
  }


  /**
   * Every call returns the same constant, so these cases can also be compared by identity.
   */
  public static OddlParameterArrayOption createError() { return CONST_ERROR; }


  public boolean
  isError()
  {
    return variant == 1;
  }


  public static OddlParameterArrayOption createNotFound() { return CONST_NOTFOUND; }


  public boolean
  isNotFound()
  {
    return variant == 2;
  }



  //------------------------------- general methods ------------------------------//


  
  private OddlParameterArrayOption( int variant )
  {
    this.variant = variant;
    // Only the payload-free error and notFound constants use this constructor.
    this.value = null;
  }

  private OddlParameterArrayOption( int variant, Object value )
  {
    SchemaException.ensure( value != null );
    this.variant = variant;
    this.value = value;
  }


  public void
  match()
  {
    // The branches are empty; only a tag outside 0 to 2 reaches Err.errM.
    if ( isParam() )
    {
    }
    else if ( isError() )
    {
    }
    else if ( isNotFound() )
    {
    }
    else
      throw Err.errM( this );
  }


  public void
  matchUnpack()
  {
    if ( isParam() )
    {
      this.asParam();
    }
    else if ( isError() )
    {
    }
    else if ( isNotFound() )
    {
    }
    else
      throw Err.errM( this );
  }


  public String
  toString()
  {
    if ( isParam() )
      return "param(" + this.asParam() + ")";
    else if ( isError() )
      return "error";
    else if ( isNotFound() )
      return "notFound";

    // Reached only if the tag matches no case.
    throw SchemaException.err();
  }


  public boolean
  eq( OddlParameterArrayOption obj )
  {
    if ( obj == null )
      return false;

    if ( this == obj )
      return true;

    // For error and notFound both values are null, so equal tags are enough.
    return     this.variant == obj.variant
            &&   (this.value == null ? obj.value == null : obj.value != null && this.value.equals( obj.value ));
  }


  public boolean
  equals( Object obj )
  {
    return (obj instanceof OddlParameterArrayOption) && this.eq( (OddlParameterArrayOption) obj );
  }


  private static final int  TYPE_HASH  = 0xeba0e1a2;
  private int hash = 0;
  public int
  hashCode()
  {
    if ( this.hash == 0 )
    {
      // For example, notFound seeds 2*(2-79)+1601 = 1447 and then XORs in TYPE_HASH, because it
      // has no payload.
      int h = this.variant*(this.variant - 79) + 1601;

      if ( this.value != null )
        h ^= this.value.hashCode();
      else
        h ^= TYPE_HASH;

      // A zero result is swapped for TYPE_HASH, since zero marks an empty cache.
      this.hash = h == 0 ? TYPE_HASH : h;
    }

    return this.hash;
  }


  //---------------------------------  data  -------------------------------------//

  private static final OddlParameterArrayOption  CONST_ERROR  = new OddlParameterArrayOption( 1 );
  private static final OddlParameterArrayOption  CONST_NOTFOUND  = new OddlParameterArrayOption( 2 );

  private final int     variant;
  private final Object  value;

};
