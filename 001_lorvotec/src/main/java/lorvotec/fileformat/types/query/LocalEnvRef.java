/*
 * Holds two ints, stackIx and itemIx, as an immutable value that the schema runtime reads and
 * builds as a struct of two simple ints. Any int is accepted for either index. Setters return a
 * new instance and leave this one unchanged, which keeps the cached hash valid. Traversal wraps
 * each int in an anonymous simple traverser, and no field counts as default. Constr reads both
 * ints in order from SimpleConstrs before create builds the result.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// reference a stack item or env item
public class LocalEnvRef extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  
  public static final String TYPE_NAME = "LocalEnvRef";
  
  private static final int TYPE_HASH = -1616221295;
  
  /**
   * Zero marks an uncomputed hash; hashCode never stores zero.
   */
  private int hash = 0;
  
  
  private final int stackIx;
  private final int itemIx;
  
  private LocalEnvRef(
      int stackIx, 
      int itemIx
      )
  {
    this.stackIx = stackIx;
    this.itemIx = itemIx;
  }
  
  public static LocalEnvRef create(
      int stackIx, 
      int itemIx
      )
  {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new LocalEnvRef(
        stackIx, 
        itemIx
        );
  }
  
  
  public int getStackIx() {
    return stackIx;
  }
  public int getItemIx() {
    return itemIx;
  }
  
  public LocalEnvRef setStackIx(int stackIx) {
    SchemaException.ensure(true);
    return new LocalEnvRef(
        stackIx, 
        itemIx
        );
  }
  public LocalEnvRef setItemIx(int itemIx) {
    SchemaException.ensure(true);
    return new LocalEnvRef(
        stackIx, 
        itemIx
        );
  }
  
  public boolean equals(Object obj) {
    return obj instanceof LocalEnvRef && eq((LocalEnvRef)obj);
  }
  /**
   * Returns early on the same reference; otherwise both indexes must be equal as ints.
   */
  public boolean eq(LocalEnvRef obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    
    return
      eqStackIx(this, obj)
    && eqItemIx(this, obj);
  }
  private static boolean eqStackIx(LocalEnvRef first, LocalEnvRef second) {
    int firstVal = first.getStackIx();
    int secondVal = second.getStackIx();
    return 
      firstVal == secondVal;
  }
  private static boolean eqItemIx(LocalEnvRef first, LocalEnvRef second) {
    int firstVal = first.getItemIx();
    int secondVal = second.getItemIx();
    return 
      firstVal == secondVal;
  }
  
  
  /**
   * Example: stackIx 1 and itemIx 4 print as "{stackIx=1, itemIx=4}".
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("stackIx=");
    out.append(getStackIx());
    out.append(", ");
    out.append("itemIx=");
    out.append(getItemIx());
    out.append("}");
    return out.toString();
  }
  
  /**
   * The two indexes are offset and XORed into TYPE_HASH. A result of 0 is replaced by TYPE_HASH so
   * the cache test on hash keeps working.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (stackIx - 6346105);
      h = h ^ (itemIx + 1791841522);
      hash = h == 0 ? TYPE_HASH : h;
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
      public SchemaTraverser tryGetField(int fieldIndex) {
        // Each int is wrapped in a traverser that reports itself simple and yields an int
        // SimpleVal; indexes beyond 1 throw.
        switch (fieldIndex) {
        case 0:
          return new SchemaTraverser() {
            @Override
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createInt(getStackIx());
            }
            @Override
            public boolean schemaIsSimple() {
              return true;
            }
          };
        case 1:
          return new SchemaTraverser() {
            @Override
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createInt(getItemIx());
            }
            @Override
            public boolean schemaIsSimple() {
              return true;
            }
          };
        default:
          throw SchemaException.err();
        }
      }
      @Override
      public boolean isDefault(int fieldIndex) {
        // Neither index has a default value.
        return false;
      }
    };
  }
  
  
  
  /**
   * Builder fed in order: stackIx through the first nextFieldConstr, itemIx through the second,
   * then done and dispose; no field can be skipped.
   */
  public static class Constr {
    
    // fields
    
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr
      stackIxConstrOrNull = null;

    private SimpleConstr
      itemIxConstrOrNull = null;

    private int stackIxVal;
    private int itemIxVal;
    
    private Constr() {}

    
    
    // public features
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        @Override
        public UntypedConstr nextFieldConstr() {
          // Finalizes the previous SimpleConstr before next advances. The second call, for
          // example, turns field 0's value into stackIxVal and then returns a fresh SimpleConstr
          // for itemIx.
          disposePrevious();
          switch (next++) {
          case 0:
            stackIxConstrOrNull = SimpleConstr.create();
            return stackIxConstrOrNull;
            
          case 1:
            itemIxConstrOrNull = SimpleConstr.create();
            return itemIxConstrOrNull;

            default: throw SchemaException.err();
          }
        }
        @Override
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default: throw SchemaException.err();
          }
        }
        @Override
        public void skipNextDefField() {
          // Always throws, since neither field has a default.
          throw SchemaException.err();
        }
        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          // Requires both fields to have been started; the following disposePrevious turns the
          // last open field, itemIx, into its int.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }

        private void disposePrevious() {
          // next minus one is the field handed out last; -1 means none has been started yet.
          switch (next - 1) {
          case -1:
            return;
          case 0:
            SchemaException.errN(stackIxConstrOrNull);
            // The SimpleConstr's result is read as an int, and the constructor reference is
            // cleared once its value is taken.
            stackIxVal = stackIxConstrOrNull.dispose().asInt();
            stackIxConstrOrNull = null;
            break;

          case 1:
            SchemaException.errN(itemIxConstrOrNull);
            itemIxVal = itemIxConstrOrNull.dispose().asInt();
            itemIxConstrOrNull = null;
            break;

            default: throw SchemaException.err();
          }
        }
      };
    }
    
    /**
     * Valid only after done.
     */
    public LocalEnvRef dispose() {
      SchemaException.ensure(isDone);
      return LocalEnvRef.create(
        stackIxVal, 
        itemIxVal
        );
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
