/*
 * Holds an immutable query record with three required parts: params, valueParams and a root
 * RSQueryNode. create rejects nulls, and each setter returns a new RSQuery with one part replaced.
 * Equality compares the parts in declaration order with their own eq methods, and the hash is
 * computed once and cached. The schema runtime reads the parts as struct fields 0 to 2 through
 * schemaStructTrav and builds them in the same order through Constr. Its untyped constructor must
 * see nextFieldConstr three times and then done before dispose returns the query.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSQuery extends SchemaTraverser implements ImmObject
{

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA ;
  public static final String TYPE_NAME = "RSQuery" ;
  /**
   * Seed for hashCode, and the value stored when the combined hash is 0.
   */
  private static final int TYPE_HASH = -2079498489 ;

  /**
   * Cache for hashCode; 0 means the hash has not been computed yet.
   */
  private int hash = 0 ;
  private final RSQueryParams params ;
  private final RSQueryValueParams valueParams ;
  private final RSQueryNode root ;

  private RSQuery (
    RSQueryParams params,
    RSQueryValueParams valueParams,
    RSQueryNode root
    )
  {
    this.params = params ;
    this.valueParams = valueParams ;
    this.root = root ;
  }

  /**
   * All three parts are required. Each is checked with SchemaException.ensure before the private
   * constructor runs.
   */
  public static RSQuery create (
    RSQueryParams params,
    RSQueryValueParams valueParams,
    RSQueryNode root
    )
  {
    SchemaException.ensure (params != null) ;
    SchemaException.ensure (valueParams != null) ;
    SchemaException.ensure (root != null) ;
    return new RSQuery (
      params,
      valueParams,
      root) ;
  }

  public RSQueryParams getParams ()
  {
    return params ;
  }

  public RSQueryValueParams getValueParams ()
  {
    return valueParams ;
  }

  public RSQueryNode getRoot ()
  {
    return root ;
  }

  /**
   * Leaves this instance unchanged; the result shares the other two parts with it.
   */
  public RSQuery setParams (RSQueryParams params)
  {
    SchemaException.ensure (params != null) ;
    return new RSQuery (
        params,
        this.valueParams,
        this.root) ;
  }

  public RSQuery setValueParams (RSQueryValueParams valueParams)
  {
    SchemaException.ensure (valueParams != null) ;
    return new RSQuery (
        this.params,
        valueParams,
        this.root) ;
  }

  public RSQuery setRoot (RSQueryNode root)
  {
    SchemaException.ensure (root != null) ;
    return new RSQuery (
        this.params,
        this.valueParams,
        root) ;
  }

  public boolean equals (Object obj)
  {
    return (obj instanceof RSQuery) && eq ((RSQuery)obj) ;
  }

  /**
   * Short-circuits: valueParams is compared only if params match, and root only if both earlier
   * parts match.
   */
  public boolean eq (RSQuery obj)
  {
    if (obj == null) return false ;
    if (this == obj) return true ;
    return
        this.eqParams (this, obj) &&
        this.eqValueParams (this, obj) &&
        this.eqRoot (this, obj)
        ;
  }

  private static boolean eqParams (RSQuery o1, RSQuery o2)
  {
    RSQueryParams f1 = o1.getParams () ;
    RSQueryParams f2 = o2.getParams () ;
    // Tolerates null, although create and the setters keep every part non-null.
    return f1 == null ? f2 == null : (f2 != null && f1.eq (f2)) ;
  }

  private static boolean eqValueParams (RSQuery o1, RSQuery o2)
  {
    RSQueryValueParams f1 = o1.getValueParams () ;
    RSQueryValueParams f2 = o2.getValueParams () ;
    return f1 == null ? f2 == null : (f2 != null && f1.eq (f2)) ;
  }

  private static boolean eqRoot (RSQuery o1, RSQuery o2)
  {
    RSQueryNode f1 = o1.getRoot () ;
    RSQueryNode f2 = o2.getRoot () ;
    return f1 == null ? f2 == null : (f2 != null && f1.eq (f2)) ;
  }

  @Override
  public String toString ()
  {
    // Produces the form {params=..., valueParams=..., root=...}, using each part's toString.
    StringBuffer out = new StringBuffer () ;

    out.append ("{") ;

    out.append ("params=") ;
    out.append (this.getParams ()) ;
    out.append (", ") ;

    out.append ("valueParams=") ;
    out.append (this.getValueParams ()) ;
    out.append (", ") ;

    out.append ("root=") ;
    out.append (this.getRoot ()) ;

    out.append ("}") ;

    return out.toString () ;
  }

  @Override
  public int hashCode ()
  {
    // Computed once from the three final fields. Each part's hash is offset by its own constant
    // before being XORed into TYPE_HASH. A result of 0 is replaced by TYPE_HASH so the check above
    // finds a stored value on the next call.
    if (hash == 0)
    {
      int h = TYPE_HASH ;

      h ^= this.params.hashCode () + 1975075542 ;
      h ^= this.valueParams.hashCode () - 2031687929 ;
      h ^= this.root.hashCode () - 605692366 ;

      hash = h == 0 ? TYPE_HASH : h ;
    }
    return hash ;
  }

  public boolean schemaIsStruct () { return true ; }

  public StructTraverser schemaStructTrav ()
  {
    return new StructTraverser ()
    {
      @Override
      public SchemaTraverser tryGetField (int fieldIndex)
      {
        switch (fieldIndex)
        {
          // Field indices follow the order Constr builds them in: params, valueParams, root. Each
          // part is itself returned as the field's SchemaTraverser.
          case 0: { return params ; }
          case 1: { return valueParams ; }
          case 2: { return root ; }
          default: { throw SchemaException.err () ; }
        }
      }
      // No part has a default value, so this is false for every index.
      @Override
      public boolean isDefault (int fieldIndex) { return false ; }
    } ;
  }

  /**
   * Builds an RSQuery field by field. next counts the field constructors started so far; the
   * ConstrOrNull fields hold the constructor in progress, and the Val fields hold the finished
   * parts.
   */
  public static class Constr
  {
    private int next = 0 ;
    private boolean isDone = false ;
    private RSQueryParams.Constr paramsConstrOrNull = null ;
    private RSQueryValueParams.Constr valueParamsConstrOrNull = null ;
    private RSQueryNode.Constr rootConstrOrNull = null ;
    private RSQueryParams paramsVal ;
    private RSQueryValueParams valueParamsVal ;
    private RSQueryNode rootVal ;

    private Constr ()
    {
    }

    public UntypedConstr asUntyped ()
    {
      return new StructConstr ()
      {
        // Disposes the field constructor started last, at index next - 1, into its Val field and
        // then clears it. Example: after the third nextFieldConstr next is 3, so the call made
        // from done finishes root.
        private void disposePrevious ()
        {
          switch (next - 1)
          {
            case -1: break ;
            case 0:
            {
              SchemaException.errN (paramsConstrOrNull) ;
              paramsVal = paramsConstrOrNull.dispose () ;
              paramsConstrOrNull = null ;
              break ;
            }
            case 1:
            {
              SchemaException.errN (valueParamsConstrOrNull) ;
              valueParamsVal = valueParamsConstrOrNull.dispose () ;
              valueParamsConstrOrNull = null ;
              break ;
            }
            case 2:
            {
              SchemaException.errN (rootConstrOrNull) ;
              rootVal = rootConstrOrNull.dispose () ;
              rootConstrOrNull = null ;
              break ;
            }
            default: throw SchemaException.err () ;
          }
        }

        @Override
        public UntypedConstr nextFieldConstr ()
        {
          disposePrevious () ;
          // Post-increment: the switch sees the index of the field being started, while next
          // already counts it.
          switch (next++)
          {
            case 0:
            {
              paramsConstrOrNull = RSQueryParams.constructor () ;
              return paramsConstrOrNull.asUntyped () ;
            }
            case 1:
            {
              valueParamsConstrOrNull = RSQueryValueParams.constructor () ;
              return valueParamsConstrOrNull.asUntyped () ;
            }
            case 2:
            {
              rootConstrOrNull = RSQueryNode.constructor () ;
              return rootConstrOrNull.asUntyped () ;
            }
            default: throw SchemaException.err () ;
          }
        }

        @Override
        public void skipNextOptField ()
        {
          disposePrevious () ;
          // All three fields are required, so every call throws after advancing next.
          switch (next++)
          {
            default: throw SchemaException.err () ;
          }
        }

        @Override
        public void skipNextDefField ()
        {
          // No field has a default, so skipping one always throws.
          throw SchemaException.err () ;
        }

        @Override
        public void done ()
        {
          SchemaException.ensure (!isDone) ;
          // All three fields must have been started. The disposePrevious that follows finishes
          // root.
          SchemaException.ensure (next == 3) ;
          disposePrevious () ;
          isDone = true ;
        }
      } ;
    }

    public RSQuery dispose ()
    {
      // Requires done first. create then checks all three values for null again.
      SchemaException.ensure (isDone) ;
      return RSQuery.create (
          paramsVal,
          valueParamsVal,
          rootVal
          ) ;
    }
  }

  /**
   * Each call returns a new builder with its own state.
   */
  public static final Constr constructor ()
  {
    return new Constr () ;
  }
}
