/*
 * Holds a two-way tagged union: variant 0 carries a ValueExpr and variant 1 an IdentExpr, both
 * stored untyped in value. Callers test the tag with isValueExpr or isIdentExpr and then read
 * through the matching as-accessor, which checks the tag before casting. The schema runtime reads
 * it through schemaVariantTrav, which reports the variant name and the payload. It builds one
 * through Constr: a variant is chosen by name, that payload's constructor is filled, and done
 * assembles the result.
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class QueryVarExpr extends SchemaTraverser implements ImmObject
{

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA ;
  public static final String TYPE_NAME = "QueryVarExpr" ;
  private static final int TYPE_HASH = 1843522546 + 2 ;

  private int hash = 0 ;
  /**
   * Tag: 0 for ValueExpr, 1 for IdentExpr. Only the two create factories call the private
   * constructor, so no other value is set.
   */
  private final int variant ;
  private final Object value ;

  private QueryVarExpr (
    int variant,
    Object value
    )
  {
    // Checked here, so both factories reject a null payload.
    SchemaException.ensure (value != null) ;
    this.variant = variant ;
    this.value = value ;
  }

  public static QueryVarExpr createValueExpr (
    ValueExpr value
    )
  {
    return new QueryVarExpr (
      0,
      value
      ) ;
  }

  public static QueryVarExpr createIdentExpr (
    IdentExpr value
    )
  {
    return new QueryVarExpr (
      1,
      value
      ) ;
  }

  /**
   * Builds the IdentExpr from its two parts and wraps it as variant 1 in a single call.
   */
  public static QueryVarExpr mkIdentExpr (
      EnvRef envRef,
      LinkPath linkPath
      )
    {
      return QueryVarExpr.createIdentExpr (
          IdentExpr.create (
          envRef,
          linkPath
          ));
    }
  
  public boolean isValueExpr ()
  {
    return variant == 0 ;
  }

  public ValueExpr asValueExpr ()
  {
    SchemaException.ensure (this.isValueExpr ()) ;
    // The tag check above makes this cast match what createValueExpr stored.
    return (ValueExpr)value ;
  }

  public boolean isIdentExpr ()
  {
    return variant == 1 ;
  }

  public IdentExpr asIdentExpr ()
  {
    SchemaException.ensure (this.isIdentExpr ()) ;
    return (IdentExpr)value ;
  }

  public void match ()
  {
    if (this.isValueExpr ()) return ;
    if (this.isIdentExpr ()) return ;
    // Reached only for a tag other than 0 or 1, which the factories never produce.
    throw Err.errM (this) ;
  }

  public void matchUnpack ()
  {
    // Like match, but also calls the accessor for the active variant, which runs its tag check and
    // cast.
    if (this.isValueExpr ()) { this.asValueExpr () ; return ; }
    if (this.isIdentExpr ()) { this.asIdentExpr () ; return ; }
    throw Err.errM (this) ;
  }

  @Override
  public String toString ()
  {
    if (this.isValueExpr ()) return new StringBuffer ().append ("valueExpr").append ("(").append (this.asValueExpr ()).append (")").toString () ;
    if (this.isIdentExpr ()) return new StringBuffer ().append ("identExpr").append ("(").append (this.asIdentExpr ()).append (")").toString () ;
    throw SchemaException.err () ;
  }

  public boolean eq (QueryVarExpr obj)
  {
    if (obj == null) return false ;
    if (this == obj) return true ;
    // The tags must match, and the payloads are compared with equals rather than eq.
    return
        this.variant == obj.variant &&
        (this.value == null ? obj.value == null : obj.value != null && value.equals (obj.value))
        ;
  }

  @Override
  public boolean equals (Object obj)
  {
    return (obj instanceof QueryVarExpr) && eq ((QueryVarExpr)obj) ;
  }

  @Override
  public int hashCode ()
  {
    if (hash == 0)
    {
      // The seed depends on the tag: variant 0 gives 0 * (0 - 79) + 1601 = 1601, and variant 1
      // gives 1 * (1 - 79) + 1601 = 1523. The payload hash is then XORed in. The result is cached,
      // with 0 replaced by TYPE_HASH so a computed hash is never mistaken for the empty cache.
      int h = this.variant * ((this.variant) - 79) + 1601 ;

      if (this.value != null) h ^= this.value.hashCode () ;
      else h ^= TYPE_HASH ;

      hash = h == 0 ? TYPE_HASH : h ;
    }
    return hash ;
  }

  @Override
  public boolean schemaIsVariant () { return true ; }

  @Override
  public VariantTraverser schemaVariantTrav ()
  {
    return new VariantTraverser ()
    {
      @Override
      public SchemaTraverser tryGetValue ()
      {
        // Returns the payload of the active variant as its SchemaTraverser.
        if (isValueExpr ()) return asValueExpr () ;
        if (isIdentExpr ()) return asIdentExpr () ;
        throw SchemaException.err () ;
      }
      @Override
      public String getVariantName () {
        // These names are the strings accepted by Constr.typedVariantConstr and printed by
        // toString.
        if (isValueExpr ()) return "valueExpr" ;
        if (isIdentExpr ()) return "identExpr" ;
        throw SchemaException.err () ;
      }
    } ;
  }

  /**
   * Builds a QueryVarExpr. chosen records the picked variant (-1 means none yet), the matching
   * payload constructor is kept, and done stores the finished value in resultOrNull.
   */
  public static class Constr
  {
    private ValueExpr.Constr valueExprConstr = null ;
    private IdentExpr.Constr identExprConstr = null ;
    private int chosen = -1 ;
    private QueryVarExpr resultOrNull = null ;

    private Constr ()
    {
    }

    public UntypedConstr asUntyped ()
    {
      return new VariantConstr ()
      {
        @Override
        public UntypedConstr typedVariantConstr (String variantName)
        {
          // A variant can be chosen only once; a second call fails this check. An unknown name
          // throws below.
          SchemaException.ensure (chosen == -1) ;
          if (variantName.equals ("valueExpr"))
          {
            chosen = 0 ;
            valueExprConstr = ValueExpr.constructor () ;
            return valueExprConstr.asUntyped () ;
          }
          if (variantName.equals ("identExpr"))
          {
            chosen = 1 ;
            identExprConstr = IdentExpr.constructor () ;
            return identExprConstr.asUntyped () ;
          }
          throw SchemaException.err () ;
        }

        @Override
        public void untypedVariantConstr (String variantName)
        {
          // Both variants carry a payload, so choosing one without a value always throws.
          SchemaException.ensure (chosen == -1) ;
          throw SchemaException.err () ;
        }

        @Override
        public void done ()
        {
          // Rejects a second done, since the first one leaves resultOrNull set.
          SchemaException.ensure (resultOrNull == null) ;
          switch (chosen)
          {
            case 0:
            {
              resultOrNull = QueryVarExpr.createValueExpr (
                  valueExprConstr.dispose ()
                  ) ; break ;
            }
            case 1:
            {
              resultOrNull = QueryVarExpr.createIdentExpr (
                  identExprConstr.dispose ()
                  ) ; break ;
            }
            // A chosen value of -1 means done was called before any variant was picked.
            default: throw SchemaException.err () ;
          }
        }
      } ;
    }

    public QueryVarExpr dispose ()
    {
      // Until done has run, resultOrNull is still null, and that null is what goes to
      // SchemaException.errN.
      SchemaException.errN (resultOrNull) ;
      return resultOrNull ;
    }
  }

  public static final Constr constructor ()
  {
    return new Constr () ;
  }
}
