/*
 * Tagged value for two query-specification errors: names not unique (tag 0) and wrong characters
 * in an identifier (tag 1), each carrying a String detail. The factories fix the tag and the
 * non-null string, and the accessors check the tag before casting. The type never changes after
 * construction, so equality compares the tag and the string, and the hash is cached after the
 * first call.
 */
package lorvotec.odl.intf.types.misc;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class QuerySpecErr
implements ImmObject
{


  public static
  QuerySpecErr
  createNamesNotUnique( String value )
  {
    return new QuerySpecErr( 0, value );
  }


  public boolean
  isNamesNotUnique()
  {
    return variant == 0;
  }


  public String
  asNamesNotUnique()
  {
    SchemaException.ensure( isNamesNotUnique() );
    // The cast is reached only after the tag check, so a call for the wrong case never returns the
    // other case's string.
    return (String)this.value;
  }


  public static
  QuerySpecErr
  createWrongCharsInIdent( String value )
  {
    return new QuerySpecErr( 1, value );
  }


  public boolean
  isWrongCharsInIdent()
  {
    return variant == 1;
  }


  public String
  asWrongCharsInIdent()
  {
    SchemaException.ensure( isWrongCharsInIdent() );
    return (String)this.value;
  }



  //------------------------------- general methods ------------------------------//


  
  private QuerySpecErr( int variant, Object value )
  {
    // Both cases carry a string, so unlike the payload-free variants in sibling types there is no
    // null path here.
    SchemaException.ensure( value != null );
    this.variant = variant;
    this.value = value;
  }


  public void
  match()
  {
    // The branches are empty; only a tag outside 0 and 1 reaches Err.errM.
    if ( isNamesNotUnique() )
    {
    }
    else if ( isWrongCharsInIdent() )
    {
    }
    else
      throw Err.errM( this );
  }


  public void
  matchUnpack()
  {
    // Each accessor call only repeats its tag check, and the returned string is dropped.
    if ( isNamesNotUnique() )
    {
      this.asNamesNotUnique();
    }
    else if ( isWrongCharsInIdent() )
    {
      this.asWrongCharsInIdent();
    }
    else
      throw Err.errM( this );
  }


  public String
  toString()
  {
    // For example, createNamesNotUnique("id") prints as namesNotUnique(id).
    if ( isNamesNotUnique() )
      return "namesNotUnique(" + this.asNamesNotUnique() + ")";
    else if ( isWrongCharsInIdent() )
      return "wrongCharsInIdent(" + this.asWrongCharsInIdent() + ")";

    throw SchemaException.err();
  }


  public boolean
  eq( QuerySpecErr obj )
  {
    if ( obj == null )
      return false;

    if ( this == obj )
      return true;

    return     this.variant == obj.variant
            &&   (this.value == null ? obj.value == null : obj.value != null && this.value.equals( obj.value ));
  }


  public boolean
  equals( Object obj )
  {
    return (obj instanceof QuerySpecErr) && this.eq( (QuerySpecErr) obj );
  }


  private static final int  TYPE_HASH  = 0xe81d9de2;
  private int hash = 0;
  public int
  hashCode()
  {
    if ( this.hash == 0 )
    {
      // Tag 0 seeds 1601 and tag 1 seeds 1*(1-79)+1601 = 1523; the string's hash is then XORed in.
      int h = this.variant*(this.variant - 79) + 1601;

      if ( this.value != null )
        h ^= this.value.hashCode();
      else
        h ^= TYPE_HASH;

      this.hash = h == 0 ? TYPE_HASH : h;
    }

    return this.hash;
  }


  //---------------------------------  data  -------------------------------------//

  private final int     variant;
  private final Object  value;

};
