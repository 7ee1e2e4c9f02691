/*
 * Tags an environment reference kind as one of two variants: a named parameter (variant 0, a
 * String) or a local slot (variant 1, a LocalEnvRef). The two factory methods are the only callers
 * of the private constructor, so the tag is always 0 or 1 and the payload is never null. The
 * accessors, match, toString, equality, hashing and the schema traverser all branch on the tag in
 * param-then-local order. The nested Constr rebuilds an instance from the schema runtime: it takes
 * the variant name, hands out a simple string constructor or a LocalEnvRef constructor, and wraps
 * the result when done is called.
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EnvRefKind extends SchemaTraverser implements ImmObject {

  
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "EnvRefKind";
  private static final int TYPE_HASH = 316103994;
  
  /**
   * Cached hash; 0 means not computed yet.
   */
  private int hash = 0;
  /**
   * 0 for a parameter name, 1 for a local slot.
   */
  private final int variant;
  private final Object value;
  
  private EnvRefKind(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static EnvRefKind createParam(String value) {
    return new EnvRefKind(0, value);
  }
  
  public static EnvRefKind createLocal(LocalEnvRef value) {
    return new EnvRefKind(1, value);
  }
  
  /**
   * Builds the LocalEnvRef from a stack index and an item index and wraps it as a local reference.
   */
  public static EnvRefKind mkLocal(int stackIx, int itemIx) {
    return EnvRefKind.createLocal(LocalEnvRef.create(stackIx, itemIx));
  }
  
  public boolean isParam() {
    return variant == 0;
  }
  
  /**
   * Guarded by isParam, so calling this on a local reference fails in SchemaException.ensure
   * instead of at the cast.
   */
  public String asParam() {
    SchemaException.ensure(isParam());
    return (String)value;
  }
  
  public boolean isLocal() {
    return variant == 1;
  }
  
  public LocalEnvRef asLocal() {
    SchemaException.ensure(isLocal());
    return (LocalEnvRef)value;
  }
  
  
  
  /**
   * Only checks that the tag is one of the two known variants; the branches are empty.
   */
  public void match() {
    if (isParam()) {
    }
    else if (isLocal()) {
    }
    else {
      throw Err.errM(this);
    }
  }
  
  public void matchUnpack() {
    if (isParam()) {
      asParam();
    }
    else if (isLocal()) {
      asLocal();
    }
    else {
      throw Err.errM(this);
    }
  }
  
  /**
   * Renders as param(name) or local(...), the local part using LocalEnvRef's own toString.
   */
  public String toString() {
    String prefix, infix, postfix; 
    if (isParam()) {
      prefix = "param";
      infix = asParam().toString();
      postfix = ")";
    }
    else if (isLocal()) {
      prefix = "local";
      infix = asLocal().toString();
      postfix = ")";
    }
    else throw SchemaException.err();
    return new StringBuffer().append(prefix).append("(").append(infix).append(postfix).toString();
  }
  
  /**
   * Equal only when the tags match and the payloads are equal, so a parameter and a local slot are
   * never equal.
   */
  public boolean eq(EnvRefKind obj) {
  if (obj == null)
    return false;
  if (this == obj)
    return true;
  return variant == obj.variant
      && (value == null ? obj.value == null: obj.value != null && value.equals(obj.value));
  }
  
  public boolean equals(Object obj) {
    return obj instanceof EnvRefKind
      && eq((EnvRefKind)obj);
  }
  
  public int hashCode() {
    if (hash == 0) {
      // Seed per tag: 1601 for a parameter and 1523 for a local slot, XORed with the payload hash.
      int h = variant * (variant - 79) + 1601;
      if (value != null)
        h ^= value.hashCode();
      else
        h ^= TYPE_HASH;
      // A 0 result is replaced by TYPE_HASH so the cached value is never mistaken for not
      // computed.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsVariant() { return true; }
  public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
    return new schema.runtime.accessors.traversers.VariantTraverser() {
      // A parameter name is a plain String, so it is wrapped in an anonymous traverser that
      // reports itself as a simple string value; a local slot is already a traverser.
      public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
        if (isParam()) {
          return new schema.runtime.accessors.traversers.SchemaTraverser() {
          
            public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
              return schema.runtime.accessors.types.SimpleVal.createString(asParam());
            }
            
            public boolean schemaIsSimple() {return true;}
          };
        }
        else if (isLocal()) {
          return asLocal();
        }
        else {
          throw SchemaException.err();
        }
      }
      public String getVariantName() {
        if (isParam()) {
          return "param";
        }
        else if (isLocal()) {
          return "local";
        }
        else {
          throw SchemaException.err();
        }
      }
    };
  }
  

  
  
  public static class Constr {
    
    /**
     * Raw simple-value constructor for the parameter name; its disposed value is read back with
     * asString in done.
     */
    private schema.runtime.accessors.constructors.SimpleConstr paramConstr = null;
    private LocalEnvRef.Constr localConstr = null;
    /**
     * -1 until a variant is chosen; a second choice fails the check in typedVariantConstr.
     */
    private int chosen = -1;
    private EnvRefKind resultOrNull = null;
    
    private Constr() {
    }
    
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.VariantConstr() {
        // Returns the SimpleConstr directly for "param", but LocalEnvRef's untyped view for
        // "local".
        public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("param")) {
            chosen = 0;
            paramConstr = schema.runtime.accessors.constructors.SimpleConstr.create();
            return paramConstr;
          }
          else if (variantName.equals("local")) {
            chosen = 1;
            localConstr = LocalEnvRef.constructor();
            return localConstr.asUntyped();
          }
          else {
            throw SchemaException.err();
          }
        }
        
        // No variant of this type lacks a payload, so every name ends in a throw.
        public void untypedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }
        
        // Turns the filled sub-constructor into the variant value; calling done a second time
        // fails on the resultOrNull check.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
          case 0:
            resultOrNull = EnvRefKind.createParam(paramConstr.dispose().asString());
            break;
          case 1:
            resultOrNull = EnvRefKind.createLocal(localConstr.dispose());
            break;
          default:
            throw SchemaException.err();
          }
        }
        
      };
    }
    
    /**
     * Valid only after done has set resultOrNull.
     */
    public EnvRefKind dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
    
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
  
}
