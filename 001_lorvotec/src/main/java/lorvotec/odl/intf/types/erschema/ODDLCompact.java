/*
 * Holds an immutable record of three required parts, entities, rels and functions; the schema
 * gives functions the default FunctionMapping.EMPTY. create and the set* methods reject null
 * parts, and each setter returns a new record with one part replaced. The schema runtime reads
 * fields by index 0, 1 and 2 through schemaStructTrav. It builds a record through Constr, which
 * walks the same indices in order and finishes each field's nested constructor before starting the
 * next. create runs once done() has collected all three values.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ODDLCompact extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  
  public static final String TYPE_NAME = "ODDLCompact";
  
  private static final int TYPE_HASH = -1426335930;
  
  /**
   * Lazily filled cache for hashCode; 0 means not yet computed.
   */
  private int hash = 0;
  
  private final EntitiesCompact entities;
  
  private final RelsCompact rels;
  
  private final FunctionMapping functions;
  
  /**
   * Does no checks of its own; every path in goes through create or a setter, which check for null
   * first.
   */
  private ODDLCompact(final EntitiesCompact entities1, final RelsCompact rels1,
      final FunctionMapping functions1) {
    entities = entities1;
    rels = rels1;
    functions = functions1;
  }
  
  public static ODDLCompact create(final EntitiesCompact entities1, final RelsCompact rels1,
      final FunctionMapping functions1) {
    SchemaException.ensure(entities1 != null);
    SchemaException.ensure(rels1 != null);
    SchemaException.ensure(functions1 != null);
    return new ODDLCompact(entities1, rels1, functions1);
  }
  
  public EntitiesCompact getEntities() {
    return entities;
  }
  
  public RelsCompact getRels() {
    return rels;
  }
  
  public FunctionMapping getFunctions() {
    return functions;
  }
  
  /**
   * Returns a new record that shares the other two parts; this instance is left unchanged.
   */
  public ODDLCompact setEntities(final EntitiesCompact entities1) {
    SchemaException.ensure(entities1 != null);
    return new ODDLCompact(entities1, rels, functions);
  }
  
  public ODDLCompact setRels(final RelsCompact rels1) {
    SchemaException.ensure(rels1 != null);
    return new ODDLCompact(entities, rels1, functions);
  }
  
  public ODDLCompact setFunctions(final FunctionMapping functions1) {
    SchemaException.ensure(functions1 != null);
    return new ODDLCompact(entities, rels, functions1);
  }
  
  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof ODDLCompact) && eq((ODDLCompact) obj);
  }
  
  public boolean eq(final ODDLCompact obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Each part is compared with its own eq, entities first, and comparison stops at the first
    // mismatch.
    return eqEntities(this, obj) && eqRels(this, obj) && eqFunctions(this, obj);
  }
  
  private static boolean eqEntities(final ODDLCompact one, final ODDLCompact other) {
    final EntitiesCompact ownValue = one.getEntities();
    final EntitiesCompact otherValue = other.getEntities();
    return ownValue == null
        ? otherValue == null
        : otherValue != null && ownValue.eq(otherValue);
  }
  
  private static boolean eqRels(final ODDLCompact one, final ODDLCompact other) {
    final RelsCompact ownValue = one.getRels();
    final RelsCompact otherValue = other.getRels();
    return ownValue == null
        ? otherValue == null
        : otherValue != null && ownValue.eq(otherValue);
  }
  
  private static boolean eqFunctions(final ODDLCompact one, final ODDLCompact other) {
    final FunctionMapping ownValue = one.getFunctions();
    final FunctionMapping otherValue = other.getFunctions();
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
    out.append(", ");
    out.append("rels=");
    out.append(getRels());
    out.append(", ");
    out.append("functions=");
    out.append(getFunctions());
    out.append("}");
    return out.toString();
  }
  
  @Override
  public int hashCode() {
    // Each part's hash gets its own offset before the XOR, so two parts with the same hash do not
    // simply cancel out. create guarantees non-null fields here. A zero result is swapped for
    // TYPE_HASH because 0 marks an empty cache.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= entities.hashCode() + 693468433;
      h ^= rels.hashCode() - 605702070;
      h ^= functions.hashCode() + 623148107;
      hash = h != 0 ? h : TYPE_HASH;
    }
    return hash;
  }
  
  /**
   * Value stored for field 2 when it is skipped as default, and the value isDefault compares
   * against.
   */
  private static final FunctionMapping DEFAULT_FUNCTIONS_VALUE = FunctionMapping.EMPTY;
  
  @Override
  public boolean schemaIsStruct() {
    return true;
  }
  
  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      
      @Override
      public SchemaTraverser tryGetField(final int fieldIndex) {
        // Indices follow declaration order and must match the order in which Constr builds fields.
        switch (fieldIndex) {
          case 0:
            return getEntities();
          case 1:
            return getRels();
          case 2:
            return getFunctions();
          default:
            throw SchemaException.err();
        }
      }
      
      @Override
      public boolean isDefault(final int fieldIndex) {
        // Only functions has a default, and it counts as default when it equals
        // FunctionMapping.EMPTY; every other index reports false.
        switch (fieldIndex) {
          case 2:
            return DEFAULT_FUNCTIONS_VALUE == null
                ? getFunctions() == null
                : getFunctions() != null && DEFAULT_FUNCTIONS_VALUE.eq(getFunctions());
          default:
            return false;
        }
      }
    };
  }
  
  public static class Constr {
    
    /**
     * Index of the next field to start; fields are filled strictly in the order 0, 1, 2.
     */
    private int next = 0;
    
    private boolean isDone = false;
    
    private EntitiesCompact.Constr entitiesConstrOrNull = null;
    
    private RelsCompact.Constr relsConstrOrNull = null;
    
    /**
     * Stays null when field 2 is skipped as default rather than built.
     */
    private FunctionMapping.Constr functionsConstrOrNull = null;
    
    private EntitiesCompact entitiesVal;
    
    private RelsCompact relsVal;
    
    private FunctionMapping functionsVal;
    
    private Constr() {}
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        // Finishes the constructor of the field just before next and stores its value, so each
        // nested constructor is disposed before the next field starts. Field 2 may have no
        // constructor, because skipNextDefField sets its value directly.
        private void disposePrevious() {
          switch (next - 1) {
            case -1:
              break;
            case 0:
              SchemaException.errN(entitiesConstrOrNull);
              entitiesVal = entitiesConstrOrNull.dispose();
              entitiesConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(relsConstrOrNull);
              relsVal = relsConstrOrNull.dispose();
              relsConstrOrNull = null;
              break;
            case 2:
              if (functionsConstrOrNull != null) {
                functionsVal = functionsConstrOrNull.dispose();
                functionsConstrOrNull = null;
              }
              break;
            default:
              throw SchemaException.err();
          }
        }
        
        // For example, three calls start entities, rels and functions in turn. The second call
        // first disposes entities (next-1 = 0), and the third disposes rels.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0:
              entitiesConstrOrNull = EntitiesCompact.constructor();
              return entitiesConstrOrNull.asUntyped();
            case 1:
              relsConstrOrNull = RelsCompact.constructor();
              return relsConstrOrNull.asUntyped();
            case 2:
              functionsConstrOrNull = FunctionMapping.constructor();
              return functionsConstrOrNull.asUntyped();
            default:
              throw SchemaException.err();
          }
        }
        
        // The record has no optional fields, so this always fails after finishing the previous
        // field.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            // no optional fields
            default:
              throw SchemaException.err();
          }
        }
        
        // Only field 2 may be skipped. At next = 2 this stores the default and leaves
        // functionsConstrOrNull null, which disposePrevious then tolerates.
        public void skipNextDefField() {
          disposePrevious();
          switch (next++) {
            case 2:
              functionsVal = ODDLCompact.DEFAULT_FUNCTIONS_VALUE;
              return;
            default:
              throw SchemaException.err();
          }
        }
        
        // Requires all three fields to have been started or skipped (next == 3), then finishes the
        // last one; a second done fails.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Valid only after done(); create re-checks that none of the collected values is null.
     */
    public ODDLCompact dispose() {
      SchemaException.ensure(isDone);
      return ODDLCompact.create(entitiesVal, relsVal, functionsVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
