/*
 * An immutable function parameter with a name, a DataType and a Mode, all required non-null.
 * Setters return modified copies. The schema runtime reads it as a struct of three fields in the
 * order name, type, mode. Constr rebuilds it from the same field order, handing out one
 * sub-constructor per field and finishing each one before the next field begins.
 */
package lorvotec.fileformat.types.erschema;

import lorvotec.fileformat.types.datatypes.DataType;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FunctionParam extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "FunctionParam";
  private static final int TYPE_HASH = -1456764043;
  
  private final String name;
  
  private final DataType type;
  
  private final Mode mode;
  
  private int hash = 0;
  
  private FunctionParam(final String name, final DataType type, final Mode mode) {
    this.name = name;
    this.type = type;
    this.mode = mode;
  }
  
  /**
   * Every way to make an instance goes through these checks or the setters' checks, so hashCode
   * can call hashCode on all three fields without testing for null.
   */
  public static FunctionParam create(final String name, final DataType type, final Mode mode) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(type != null);
    SchemaException.ensure(mode != null);
    return new FunctionParam(name, type, mode);
  }
  
  public String getName() {
    return name;
  }
  
  public DataType getType() {
    return type;
  }
  
  public Mode getMode() {
    return mode;
  }
  
  public FunctionParam setName(final String name) {
    SchemaException.ensure(name != null);
    return new FunctionParam(name, type, mode);
  }
  
  public FunctionParam setType(final DataType type) {
    SchemaException.ensure(type != null);
    return new FunctionParam(name, type, mode);
  }
  
  public FunctionParam setMode(final Mode mode) {
    SchemaException.ensure(mode != null);
    return new FunctionParam(name, type, mode);
  }
  
  @Override
  public boolean equals(final Object obj) {
    return obj instanceof FunctionParam && eq((FunctionParam)obj);
  }
  
  /**
   * The fields are compared with eq for DataType and Mode and with equals for the name string.
   */
  public boolean eq(final FunctionParam obj) {
    if (obj == null) {
      return false;
    } else {
      if (this == obj) {
        return true;
      } else {
        return eqName(this, obj) && eqType(this, obj) && eqMode(this, obj);
      }
    }
  }
  
  private static boolean eqName(final FunctionParam o1, final FunctionParam o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  
  private static boolean eqType(final FunctionParam o1, final FunctionParam o2) {
    DataType f1 = o1.getType();
    DataType f2 = o2.getType();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqMode(final FunctionParam o1, final FunctionParam o2) {
    Mode f1 = o1.getMode();
    Mode f2 = o2.getMode();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("type=");
    out.append(getType());
    out.append(", ");
    out.append("mode=");
    out.append(getMode());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Each field's hash is offset by its own constant before it is XORed in, so the fields do not
   * contribute in the same way. A zero result is replaced by the type constant because zero marks
   * an empty cache.
   */
  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = -1456764043;
      h ^= name.hashCode() - 605825061;
      h ^= type.hashCode() - 605623158;
      h ^= mode.hashCode() - 605841677;
      hash = h == 0 ? -1456764043 : h;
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
      // The field indexes here must follow the same order as Constr.nextFieldConstr: 0 is name, 1
      // is type, 2 is mode. Any other index throws.
      public SchemaTraverser tryGetField(final int fieldIndex) {
        switch (fieldIndex) {
          case 0: {
            // The name is a plain string, so it is wrapped as a simple string value; type and mode
            // are traversers themselves.
            return new SchemaTraverser() {
              @Override
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(FunctionParam.this.getName());
              }
              
              @Override
              public boolean schemaIsSimple() {
                return true;
              }
            };
          }
          case 1: {
            return FunctionParam.this.getType();
          }
          case 2: {
            return FunctionParam.this.getMode();
          }
          default:
            throw SchemaException.err();
        }
      }
      
      // No field has a default, so every field is always written.
      public boolean isDefault(final int fieldIndex) {
        return false;
      }
    };
  }
  
  /**
   * Single use: request field constructors in order through asUntyped, call done, then call
   * dispose.
   */
  public static class Constr {
    private int next = 0;
    
    private boolean isDone = false;
    
    private SimpleConstr nameConstrOrNull = null;
    
    private String nameVal;
    
    private DataType.Constr typeConstrOrNull = null;
    
    private DataType typeVal;
    
    private Mode.Constr modeConstrOrNull = null;
    
    private Mode modeVal;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Finishes the field handed out by the previous nextFieldConstr call. For example, with
          // next at 2 the type constructor is disposed into typeVal. With next at 0 nothing has
          // been started yet, so nothing is done.
          switch (next - 1) {
            case -1:
              break;
            case 0: {
              SchemaException.errN(nameConstrOrNull);
              nameVal = nameConstrOrNull.dispose().asString();
              nameConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(typeConstrOrNull);
              typeVal = typeConstrOrNull.dispose();
              typeConstrOrNull = null;
              break;
            }
            case 2: {
              SchemaException.errN(modeConstrOrNull);
              modeVal = modeConstrOrNull.dispose();
              modeConstrOrNull = null;
              break;
            }
            default:
              throw SchemaException.err();
          }
        }
        
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          {
            // The post-increment picks the current field and moves on to the next, so the fourth
            // call reaches default and throws.
            switch (next++) {
              case 0: {
                nameConstrOrNull = SimpleConstr.create();
                return nameConstrOrNull;
              }
              case 1: {
                typeConstrOrNull = DataType.constructor();
                return typeConstrOrNull.asUntyped();
              }
              case 2: {
                modeConstrOrNull = Mode.constructor();
                return modeConstrOrNull.asUntyped();
              }
              default:
                throw SchemaException.err();
            }
          }
        }
        
        // There are no optional fields, so this always throws after finishing the previous field.
        public void skipNextOptField() {
          disposePrevious();
          {
            switch (next++) {
              default:
                throw SchemaException.err();
            }
          }
        }
        
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        
        public void done() {
          SchemaException.ensure(!isDone);
          // Requiring next to be 3 ensures all three field constructors were started.
          // disposePrevious then finishes the mode field.
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * create checks again that every field value is non-null.
     */
    public FunctionParam dispose() {
      SchemaException.ensure(isDone);
      return FunctionParam.create(nameVal, typeVal, modeVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
