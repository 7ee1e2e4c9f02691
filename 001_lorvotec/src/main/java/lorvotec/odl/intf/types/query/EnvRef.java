/*
 * Holds an immutable pair of an environment reference kind (ref) and the entity type it refers to
 * (type). create and the two setters check that both fields are non-null, and each setter returns
 * a new EnvRef instead of changing this one. Equality compares field by field, hashing mixes both
 * field hashes with fixed offsets, and the struct traverser exposes ref as field 0 and type as
 * field 1. The nested Constr fills those two fields in that order through the schema runtime's
 * struct-constructor protocol and builds the result with create.
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EnvRef extends SchemaTraverser implements ImmObject {

  
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "EnvRef";
  private static final int TYPE_HASH = 2080596102;
  
  /**
   * Cached hash; 0 means not computed yet.
   */
  private int hash = 0;
  private final EnvRefKind ref;
  private final EntityRef type;
  
  /**
   * Does no null checks itself; create and the setters check before calling it.
   */
  private EnvRef(EnvRefKind ref, EntityRef type) {
    this.ref = ref;
    this.type = type;
  }
  
  public static EnvRef create(EnvRefKind ref, EntityRef type) {
    SchemaException.ensure(ref != null);
    SchemaException.ensure(type != null);
    return new EnvRef(ref, type);
  }
  
  public EnvRefKind getRef() {
    return ref;
  }

  public EntityRef getType() {
    return type;
  }

  /**
   * Copies this reference with a new kind; the entity type is kept.
   */
  public EnvRef setRef(EnvRefKind ref) {
    SchemaException.ensure(ref != null);
    return new EnvRef(ref, type);
  }

  public EnvRef setType(EntityRef type) {
    SchemaException.ensure(type != null);
    return new EnvRef(ref, type);
  }
  

  public boolean equals(Object obj) {
    return obj instanceof EnvRef
      && eq((EnvRef)obj);
  }
  
  public boolean eq(EnvRef obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return eqRef(this, obj)
      && eqType(this, obj);
  }
  
  /**
   * Null-aware comparison of the ref fields; the same pattern is used for type below.
   */
  private static boolean eqRef(EnvRef o1, EnvRef o2) {
    EnvRefKind f1 = o1.getRef();
    EnvRefKind f2 = o2.getRef();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqType(EnvRef o1, EnvRef o2) {
    EntityRef f1 = o1.getType();
    EntityRef f2 = o2.getType();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ref").append("=").append(getRef());
    out.append(", ");
    out.append("type").append("=").append(getType());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Both field hashes are mixed with fixed offsets into TYPE_HASH, and a 0 result is replaced by
   * TYPE_HASH so the cache sentinel stays meaningful.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= ref.hashCode() + 1227387203;
      h ^= type.hashCode() - 605623158;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  
  public boolean schemaIsStruct() { return true; }
  public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
    return new schema.runtime.accessors.traversers.StructTraverser() {
      // Field indexes follow declaration order: 0 is ref, 1 is type; any other index throws.
      public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
        switch(fieldIndex) {
        
          case 0:
          return getRef();
          case 1:
          return getType();
          default: throw SchemaException.err();
        }
      }
      
      // Neither field has a default value, so every index answers false.
      public boolean isDefault(int index) {
        switch(index) {
          default: return false;
        }
      }
      
    };
  }
  
  

  
  
  public static class Constr {
    
    /**
     * Counts the field constructors handed out so far; next - 1 is the field still being filled.
     */
    private int next = 0;
    private boolean isDone = false;

    private EnvRefKind.Constr refConstrOrNull = null;
    private EntityRef.Constr typeConstrOrNull = null;

    /**
     * Finished field values, set when the matching sub-constructor is disposed.
     */
    private EnvRefKind refVal;
    private EntityRef typeVal;

    private Constr() {
    }
    
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.StructConstr() {
        
        // Turns the field whose constructor was last handed out into a value; case -1 covers the
        // first call, before any field was started.
        private void disposePrevious() {
          switch (next - 1) {
            case -1:
              break;
            
            case 0:
              SchemaException.errN(refConstrOrNull);
              refVal = refConstrOrNull.dispose();
              refConstrOrNull = null;
              break;

            case 1:
              SchemaException.errN(typeConstrOrNull);
              typeVal = typeConstrOrNull.dispose();
              typeConstrOrNull = null;
              break;

            default: throw SchemaException.err();
          }
        }
      
        // Collects the previous field, then returns a fresh constructor for the next field in
        // order; a third call throws.
        public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {

            case 0:
              refConstrOrNull = EnvRefKind.constructor();
              return refConstrOrNull.asUntyped();

            case 1:
              typeConstrOrNull = EntityRef.constructor();
              return typeConstrOrNull.asUntyped();

            default: throw SchemaException.err();
          }
        }
        
        // Neither field is optional, so this always throws, after collecting the previous field
        // and advancing next.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: throw SchemaException.err();
          }
        }
        
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        
        // Requires both fields to have been started (next == 2) and collects the last one, type.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
        
      };
    }
    
    /**
     * Only allowed after done; create checks again that both collected fields are non-null.
     */
    public EnvRef dispose() {
      SchemaException.ensure(isDone);
      return EnvRef.create(refVal, typeVal);
    }
    
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
  
}
