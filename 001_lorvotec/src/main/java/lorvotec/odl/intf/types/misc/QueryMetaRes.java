/*
 * Represents one of four outcomes of a query-metadata step as a tagged value: an SQL error
 * carrying SqlErrorInfo, a connection error with no payload, a result carrying SPResultColArray,
 * or a query-spec error carrying QuerySpecErr. The private int variant selects the case and value
 * holds its payload. Each createX factory fixes both fields, and each asX accessor checks the
 * matching isX before casting. Every connection error is the same shared constant. Because
 * instances never change after construction, the hash is computed once and then cached.
 */
package lorvotec.odl.intf.types.misc;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;
import lorvotec.odl.intf.types.erschema.SPResultColArray;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class QueryMetaRes
implements ImmObject
{


  public static
  QueryMetaRes
  createSqlError( SqlErrorInfo value )
  {
    // Tag 0 marks the SQL-error case, and the two-argument constructor checks that the payload is
    // not null.
    return new QueryMetaRes( 0, value );
  }


  public boolean
  isSqlError()
  {
    return variant == 0;
  }


  public SqlErrorInfo
  asSqlError()
  {
    // The tag check comes before the cast, so the cast runs only for the SQL-error case and never
    // hands back another case's payload.
    SchemaException.ensure( isSqlError() );
    return (SqlErrorInfo)this.value;
  }


  /**
   * This case has no payload, so one shared instance serves every call; its tag 1 is set by the
   * one-argument constructor.
   */
  public static QueryMetaRes createConnError() { return CONST_CONNERROR; }


  public boolean
  isConnError()
  {
    return variant == 1;
  }


  public static
  QueryMetaRes
  createResult( SPResultColArray value )
  {
    return new QueryMetaRes( 2, value );
  }


  public boolean
  isResult()
  {
    return variant == 2;
  }


  public SPResultColArray
  asResult()
  {
    SchemaException.ensure( isResult() );
    return (SPResultColArray)this.value;
  }


  public static
  QueryMetaRes
  createQueryErr( QuerySpecErr value )
  {
    return new QueryMetaRes( 3, value );
  }


  public boolean
  isQueryErr()
  {
    return variant == 3;
  }


  public QuerySpecErr
  asQueryErr()
  {
    SchemaException.ensure( isQueryErr() );
    return (QuerySpecErr)this.value;
  }



  //------------------------------- general methods ------------------------------//


  
  private QueryMetaRes( int variant )
  {
    this.variant = variant;
    // Only the payload-free connection-error constant uses this constructor, which is why it skips
    // the null check.
    this.value = null;
  }

  private QueryMetaRes( int variant, Object value )
  {
    SchemaException.ensure( value != null );
    this.variant = variant;
    this.value = value;
  }


  public void
  match()
  {
    // The branches are empty; the only effect is that a variant outside 0 to 3 reaches Err.errM.
    if ( isSqlError() )
    {
    }
    else if ( isConnError() )
    {
    }
    else if ( isResult() )
    {
    }
    else if ( isQueryErr() )
    {
    }
    else
      throw Err.errM( this );
  }


  public void
  matchUnpack()
  {
    if ( isSqlError() )
    {
      // The result is dropped; the call only runs the tag check inside asSqlError.
      this.asSqlError();
    }
    else if ( isConnError() )
    {
    }
    else if ( isResult() )
    {
      this.asResult();
    }
    else if ( isQueryErr() )
    {
      this.asQueryErr();
    }
    else
      throw Err.errM( this );
  }


  public String
  toString()
  {
    if ( isSqlError() )
      return "sqlError(" + this.asSqlError() + ")";
    else if ( isConnError() )
      return "connError";
    else if ( isResult() )
      return "result(" + this.asResult() + ")";
    else if ( isQueryErr() )
      return "queryErr(" + this.asQueryErr() + ")";

    // Reached only when variant matches none of the four cases.
    throw SchemaException.err();
  }


  public boolean
  eq( QueryMetaRes obj )
  {
    if ( obj == null )
      return false;

    if ( this == obj )
      return true;

    // The tags must match first. A null payload, as in the connection error, equals only another
    // null payload; otherwise the payloads' own equals decides.
    return     this.variant == obj.variant
            &&   (this.value == null ? obj.value == null : obj.value != null && this.value.equals( obj.value ));
  }


  public boolean
  equals( Object obj )
  {
    return (obj instanceof QueryMetaRes) && this.eq( (QueryMetaRes) obj );
  }


  private static final int  TYPE_HASH  = 0x98c59293;
  private int hash = 0;
  public int
  hashCode()
  {
    if ( this.hash == 0 )
    {
      // Each tag gets its own seed: variant 0 gives 1601, variant 2 gives 2*(2-79)+1601 = 1447,
      // and variant 3 gives 1373.
      int h = this.variant*(this.variant - 79) + 1601;

      if ( this.value != null )
        h ^= this.value.hashCode();
      else
        h ^= TYPE_HASH;

      // Zero means "not yet computed", so a computed zero is replaced by TYPE_HASH to stop the
      // cache from recomputing on every call.
      this.hash = h == 0 ? TYPE_HASH : h;
    }

    return this.hash;
  }


  //---------------------------------  data  -------------------------------------//

  private static final QueryMetaRes  CONST_CONNERROR  = new QueryMetaRes( 1 );

  private final int     variant;
  private final Object  value;

};
