/*
 * Holds an immutable one-field record wrapping a required EntitiesIndex. The schema runtime reads
 * that field as index 0 through schemaStructTrav. It rebuilds the record through Constr, which
 * starts the entities constructor and finishes it when done() runs. The result then goes to
 * create, which rejects null.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ODDLIndex extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  
  public static final String TYPE_NAME = "ODDLIndex";
  
  private static final int TYPE_HASH = -335646283;
  
  /**
   * Lazily filled cache for hashCode; 0 means not yet computed.
   */
  private int hash = 0;
  
  private final EntitiesIndex entities;
  
  /**
   * Does no checks of its own; create and setEntities check for null first.
   */
  private ODDLIndex(final EntitiesIndex entities1) {
    entities = entities1;
  }
  
  public static ODDLIndex create(final EntitiesIndex entities1) {
    SchemaException.ensure(entities1 != null);
    return new ODDLIndex(entities1);
  }
  
  public EntitiesIndex getEntities() {
    return entities;
  }
  
  /**
   * With a single field, this returns a fresh record just as create would; this instance is
   * unchanged.
   */
  public ODDLIndex setEntities(final EntitiesIndex entities1) {
    SchemaException.ensure(entities1 != null);
    return new ODDLIndex(entities1);
  }
  
  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof ODDLIndex) && eq((ODDLIndex) obj);
  }
  
  public boolean eq(final ODDLIndex obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqEntities(this, obj);
  }
  
  private static boolean eqEntities(final ODDLIndex one, final ODDLIndex other) {
    final EntitiesIndex ownValue = one.getEntities();
    final EntitiesIndex otherValue = other.getEntities();
    return ownValue == null
        ? otherValue == null
        : otherValue != null && ownValue.eq(otherValue);
  }
  
  @Override
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("entities=");
    out.append(getEntities());
    out.append("}");
    return out.toString();
  }
  
  @Override
  public int hashCode() {
    // The entities hash is offset and XORed with TYPE_HASH; a zero result becomes TYPE_HASH
    // because 0 marks an empty cache.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= entities.hashCode() + 693468433;
      hash = h != 0 ? h : TYPE_HASH;
    }
    return hash;
  }
  
  @Override
  public boolean schemaIsStruct() {
    return true;
  }
  
  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      
      @Override
      public SchemaTraverser tryGetField(final int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return getEntities();
          default:
            throw SchemaException.err();
        }
      }
      
      @Override
      public boolean isDefault(final int fieldIndex) {
        // No field has a default, so every index reports false.
        switch (fieldIndex) {
          default:
            return false;
        }
      }
    };
  }
  
  public static class Constr {
    
    /**
     * 0 before the entities field is started, 1 after; done requires 1.
     */
    private int next = 0;
    
    private boolean isDone = false;
    
    private EntitiesIndex.Constr entitiesConstrOrNull = null;
    
    private EntitiesIndex entitiesVal;
    
    private Constr() {}
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        // Finishes the entities constructor once it has been started (next - 1 = 0); at next = 0
        // there is nothing to finish.
        private void disposePrevious() {
          switch (next - 1) {
            case -1:
              break;
            case 0:
              SchemaException.errN(entitiesConstrOrNull);
              entitiesVal = entitiesConstrOrNull.dispose();
              entitiesConstrOrNull = null;
              break;
            default:
              throw SchemaException.err();
          }
        }
        
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0:
              entitiesConstrOrNull = EntitiesIndex.constructor();
              return entitiesConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }
        
        // There are no optional fields, so this fails; if entities was already started, it is
        // finished first.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            // no optional fields
            default:
              throw SchemaException.err();
          }
        }
        
        public void skipNextDefField() {
          // No field has a default, so skipping one always fails.
          throw SchemaException.err();
        }
        
        // Requires the entities field to have been started, then finishes it; done may run only
        // once.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 1);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Valid only after done(); create rejects a null entities value.
     */
    public ODDLIndex dispose() {
      SchemaException.ensure(isDone);
      return ODDLIndex.create(entitiesVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
