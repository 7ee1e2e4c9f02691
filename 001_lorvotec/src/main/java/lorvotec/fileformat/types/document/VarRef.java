/*
 * Holds an immutable pair of a non-null identifier string and a non-null RSQueryVarRef, and
 * exposes it to the schema runtime in both directions. schemaStructTrav reads the two fields by
 * index, and the nested Constr builds a VarRef field by field. Setters return new instances, which
 * lets hashCode cache its result. Constr must be driven in order: the ident constructor, then the
 * query constructor, then done, and only then dispose.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.query.RSQueryVarRef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class VarRef extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  
  public static final String TYPE_NAME = "VarRef";
  
  private static final int TYPE_HASH = -1739800564;
  
  /**
   * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;
  
  private final String ident;
  private final RSQueryVarRef query;
  
  private VarRef(String ident, RSQueryVarRef query)
  {
    this.ident = ident;
    this.query = query;
  }
  
  /**
   * Checks both fields for null via SchemaException.ensure. The private constructor does no
   * checks, so create and both setters each check their own arguments.
   */
  public static VarRef create(String ident, RSQueryVarRef query)
  {
    SchemaException.ensure(ident != null);
    SchemaException.ensure(query != null);
    return new VarRef(ident, query);
  }
  
  public String getIdent()
  {
    return this.ident;
  }
  
  public RSQueryVarRef getQuery()
  {
    return this.query;
  }
  
  public VarRef setIdent(String ident)
  {
    SchemaException.ensure(ident != null);
    return new VarRef(ident, this.query);
  }
  
  public VarRef setQuery(RSQueryVarRef query)
  {
    SchemaException.ensure(query != null);
    return new VarRef(this.ident, query);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof VarRef && eq((VarRef)obj);
  }
  
  public boolean eq(VarRef obj)
  {
    if (obj == null)
      return false;
    if (this == obj) 
      return true;
    return eqIdent(this, obj) && eqQuery(this, obj);
  }
  
  private static boolean eqIdent(VarRef o1, VarRef o2)
  {
    String f1 = o1.getIdent();
    String f2 = o2.getIdent();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }
  
  private static boolean eqQuery(VarRef o1, VarRef o2)
  {
    RSQueryVarRef f1 = o1.getQuery();
    RSQueryVarRef f2 = o2.getQuery();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  public String toString()
  {
    // Produces text like {ident=x, query=...}, with the query shown through its own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ident");
    out.append("=");
    out.append(getIdent());
    out.append(", ");
    out.append("query");
    out.append("=");
    out.append(getQuery());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode()
  {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // create guarantees both fields are non-null, so they are hashed directly.
      h ^= ident.hashCode() - 1605243232;
      h ^= query.hashCode() - 1597348488;
      // A zero result is replaced by TYPE_HASH so the zero sentinel does not force a recompute on
      // every call.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
  
  public boolean schemaIsStruct() { return true; }
  
  /**
   * Field indexes follow declaration order: 0 is the identifier, wrapped as a simple string value,
   * and 1 is the query, which is already a SchemaTraverser. Any other index throws.
   */
  public StructTraverser schemaStructTrav() { 
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getIdent()); }
              public boolean schemaIsSimple() { return true; }
            };
          case 1:
            return getQuery();
        }
        throw SchemaException.err();
      }
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }
  
  public static class Constr {
    
    /**
     * next counts fields whose constructor has been started; isDone is set by done() and gates
     * dispose().
     */
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr identConstrOrNull = null;
    private RSQueryVarRef.Constr queryConstrOrNull = null;
    private String identVal; 
    private RSQueryVarRef queryVal; 
    
    private Constr() { }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        // Finalizes the field begun by the previous nextFieldConstr call, at index next - 1. Its
        // sub-constructor is disposed into identVal or queryVal and dropped. With next at 0 there
        // is nothing to finalize.
        private void disposePrevious() {
          switch (next - 1) {
            case -1: break;
            case 0:
              SchemaException.errN(identConstrOrNull);
              identVal = identConstrOrNull.dispose().asString();
              identConstrOrNull = null;
            break;
            case 1:
              SchemaException.errN(queryConstrOrNull);
              queryVal = queryConstrOrNull.dispose();
              queryConstrOrNull = null;
            break;
            default:
              throw SchemaException.err();
          }
        }
        
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // next is advanced past the field whose constructor is returned; a third call finds no
          // case and throws.
          switch (next++) {
            case 0:
              identConstrOrNull = SimpleConstr.create();
              return identConstrOrNull;
            case 1:
              queryConstrOrNull = RSQueryVarRef.constructor();
              return queryConstrOrNull.asUntyped();
          }
          throw SchemaException.err();
        }
        
        // VarRef has no optional fields, so after finalizing the previous field this always
        // throws, with next already advanced.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          }
          throw SchemaException.err();
        }  
        
        public void skipNextDefField() { throw SchemaException.err(); }
        
        // Requires both fields to have been started (next == 2), then finalizes the query, which
        // no later call would do.
        public void done() {
          SchemaException.ensure(!isDone); 
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        } 
      };  
    }
    
    /**
     * Valid only after done(); create then re-checks both values for null.
     */
    public VarRef dispose() {
      SchemaException.ensure(isDone);
      return VarRef.create(identVal, queryVal);
    }
  }
  
  public static final Constr constructor() { return new Constr(); }
  
}
