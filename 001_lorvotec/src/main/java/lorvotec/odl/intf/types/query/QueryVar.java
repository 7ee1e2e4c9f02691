/*
 * Holds an immutable pair of a string key and a QueryVarExpr, with value equality, a cached hash
 * and two schema-runtime adapters. The runtime reads it through schemaStructTrav, which exposes
 * the key as field 0 and the expression as field 1. It builds one through Constr, whose untyped
 * struct constructor must be driven in order: nextFieldConstr for field 0, nextFieldConstr for
 * field 1, then done, and only then dispose. The setters never mutate; each returns a new instance
 * that keeps the field left untouched.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class QueryVar extends SchemaTraverser implements ImmObject
{

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA ;
  public static final String TYPE_NAME = "QueryVar" ;
  /**
   * Seed for hashCode. It is also the value stored when the combined hash comes out as 0, because
   * 0 in the hash field means "not yet computed".
   */
  private static final int TYPE_HASH = -1102019235 + 2 ;

  /**
   * Filled lazily by hashCode; 0 means the hash has not been computed yet.
   */
  private int hash = 0 ;
  private final String key ;
  private final QueryVarExpr expr ;

  private QueryVar (
    String key,
    QueryVarExpr expr
    )
  {
    this.key = key ;
    this.expr = expr ;
  }

  /**
   * The public entry point for direct construction. Both fields must be non-null, which is checked
   * through SchemaException.ensure before the private constructor runs.
   */
  public static QueryVar create (
    String key,
    QueryVarExpr expr
    )
  {
    SchemaException.ensure (key != null) ;
    SchemaException.ensure (expr != null) ;
    return new QueryVar (
      key,
      expr) ;
  }

  public String getKey ()
  {
    return key ;
  }

  public QueryVarExpr getExpr ()
  {
    return expr ;
  }

  public QueryVar setKey (String key)
  {
    SchemaException.ensure (key != null) ;
    return new QueryVar (
        key,
        this.expr) ;
  }

  public QueryVar setExpr (QueryVarExpr expr)
  {
    SchemaException.ensure (expr != null) ;
    return new QueryVar (
        this.key,
        expr) ;
  }

  public boolean equals (Object obj)
  {
    return (obj instanceof QueryVar) && eq ((QueryVar)obj) ;
  }

  /**
   * A null argument gives false and the same instance gives true at once. Otherwise the key is
   * compared with String.equals and the expression with QueryVarExpr.eq.
   */
  public boolean eq (QueryVar obj)
  {
    if (obj == null) return false ;
    if (this == obj) return true ;
    return
        this.eqKey (this, obj) &&
        this.eqExpr (this, obj)
        ;
  }

  private static boolean eqKey (QueryVar o1, QueryVar o2)
  {
    String f1 = o1.getKey () ;
    String f2 = o2.getKey () ;
    // Tolerates null, although create and the setters keep both fields non-null.
    return f1 == null ? f2 == null : (f2 != null && f1.equals (f2)) ;
  }

  private static boolean eqExpr (QueryVar o1, QueryVar o2)
  {
    QueryVarExpr f1 = o1.getExpr () ;
    QueryVarExpr f2 = o2.getExpr () ;
    return f1 == null ? f2 == null : (f2 != null && f1.eq (f2)) ;
  }

  @Override
  public String toString ()
  {
    StringBuffer out = new StringBuffer () ;

    out.append ("{") ;

    out.append ("key=") ;
    out.append (this.getKey ()) ;
    out.append (", ") ;

    out.append ("expr=") ;
    out.append (this.getExpr ()) ;

    out.append ("}") ;

    return out.toString () ;
  }

  @Override
  public int hashCode ()
  {
    // Computed once from the final fields and then cached. Each field hash is offset by its own
    // constant and XORed into the seed. A result of 0 is replaced by TYPE_HASH; otherwise the
    // cache would look empty and the hash would be recomputed on every call.
    if (hash == 0)
    {
      int h = TYPE_HASH ;

      h ^= this.key.hashCode () + 1227380495 ;
      h ^= this.expr.hashCode () - 606070971 ;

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
          // The key is a plain String rather than a traverser. Each call therefore wraps it in a
          // fresh anonymous SchemaTraverser that reports a simple string value.
          case 0: { return new SchemaTraverser ()
          {
            @Override
            public SimpleVal schemaSimpleTrav ()
            {
              return SimpleVal.createString (QueryVar.this.getKey ()) ;
            }
            @Override
            public boolean schemaIsSimple () { return true ; }
          } ; }
          // QueryVarExpr is itself a SchemaTraverser, so the stored expression is returned
          // directly.
          case 1: { return expr ; }
          // Only indices 0 and 1 exist; any other index throws.
          default: { throw SchemaException.err () ; }
        }
      }
      // Neither field has a default value, so this reports false for every index.
      @Override
      public boolean isDefault (int fieldIndex) { return false ; }
    } ;
  }

  /**
   * Builds a QueryVar step by step. next counts the field constructors handed out so far, finished
   * values land in keyVal and exprVal, and isDone gates dispose.
   */
  public static class Constr
  {
    private int next = 0 ;
    private boolean isDone = false ;
    private SimpleConstr keyConstrOrNull = null ;
    private QueryVarExpr.Constr exprConstrOrNull = null ;
    private String keyVal ;
    private QueryVarExpr exprVal ;

    private Constr ()
    {
    }

    public UntypedConstr asUntyped ()
    {
      return new StructConstr ()
      {
        // Finishes the field constructor handed out by the previous nextFieldConstr, which sits at
        // index next - 1. When next is 0 nothing has been handed out, so case -1 does nothing.
        // Example: after two nextFieldConstr calls next is 2, so this disposes the expression
        // constructor into exprVal.
        private void disposePrevious ()
        {
          switch (next - 1)
          {
            case -1: break ;
            case 0:
            {
              SchemaException.errN (keyConstrOrNull) ;
              keyVal = keyConstrOrNull.dispose ().asString () ;
              keyConstrOrNull = null ;
              break ;
            }
            case 1:
            {
              SchemaException.errN (exprConstrOrNull) ;
              exprVal = exprConstrOrNull.dispose () ;
              exprConstrOrNull = null ;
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
          // already points past it for the following disposePrevious.
          switch (next++)
          {
            case 0:
            {
              keyConstrOrNull = SimpleConstr.create () ;
              return keyConstrOrNull ;
            }
            case 1:
            {
              exprConstrOrNull = QueryVarExpr.constructor () ;
              return exprConstrOrNull.asUntyped () ;
            }
            default: throw SchemaException.err () ;
          }
        }

        @Override
        public void skipNextOptField ()
        {
          disposePrevious () ;
          // Neither field is optional, so every call throws after advancing next.
          switch (next++)
          {
            default: throw SchemaException.err () ;
          }
        }

        @Override
        public void skipNextDefField ()
        {
          throw SchemaException.err () ;
        }

        @Override
        public void done ()
        {
          SchemaException.ensure (!isDone) ;
          // Both fields must have been started before finishing. The disposePrevious that follows
          // then stores the expression.
          SchemaException.ensure (next == 2) ;
          disposePrevious () ;
          isDone = true ;
        }
      } ;
    }

    public QueryVar dispose ()
    {
      // Valid only after done has been called on the untyped constructor. create then checks both
      // values for null again.
      SchemaException.ensure (isDone) ;
      return QueryVar.create (
          keyVal,
          exprVal
          ) ;
    }
  }

  public static final Constr constructor ()
  {
    return new Constr () ;
  }
}
