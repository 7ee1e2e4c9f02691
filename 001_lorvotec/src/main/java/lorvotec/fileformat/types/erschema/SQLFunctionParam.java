/*
 * Immutable value pairing a parameter's data type with its mode, both required non-null by create
 * and by each setter. Setters return new instances, so the lazily cached hash stays correct.
 * Readers walk it through schemaStructTrav as a two-field struct with type at index 0 and mode at
 * index 1. Builders fill it through Constr, whose untyped constructor must receive those fields in
 * that order before done and dispose.
 */
package lorvotec.fileformat.types.erschema;

import lorvotec.fileformat.types.datatypes.DataType;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SQLFunctionParam
  extends SchemaTraverser
  implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "SQLFunctionParam";
  private static final int TYPE_HASH = 1203434631;
  
  private SQLFunctionParam(DataType type, Mode mode)
  {
    this.type = type;
    this.mode = mode;
  }
  
  /**
   * Every instance passes through here or a setter, so type and mode are never null afterwards,
   * which hashCode relies on.
   */
  public static SQLFunctionParam create(DataType type, Mode mode)
  {
    SchemaException.ensure(type != null);
    SchemaException.ensure(mode != null);
    return new SQLFunctionParam(type, mode);
  }
  
  public DataType getType()
  {
    return type;
  }
  
  public Mode getMode()
  {
    return mode;
  }
  
  /**
   * Returns a copy with the new type; the receiver is unchanged.
   */
  public SQLFunctionParam setType(DataType type)
  {
    SchemaException.ensure(type != null);
    return new SQLFunctionParam(type, mode);
  }
  
  public SQLFunctionParam setMode(Mode mode)
  {
    SchemaException.ensure(mode != null);
    return new SQLFunctionParam(type, mode);
  }
  
  public boolean equals(Object obj)
  {
    return (obj instanceof SQLFunctionParam) && (eq((SQLFunctionParam) obj));
  }
  
  /**
   * Identity short-circuits; otherwise both fields are compared through their own eq methods.
   */
  public boolean eq(SQLFunctionParam obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return (eqType(this, obj)) && (eqMode(this, obj));
  }
  
  private static boolean eqType(SQLFunctionParam o1, SQLFunctionParam o2)
  {
    DataType f1 = o1.getType();DataType f2 = o2.getType();
    // Null-tolerant comparison, though fields of instances built here are never null.
    return f1 == null ? f2 == null : (f2 != null) && (f1.eq(f2));
  }
  
  private static boolean eqMode(SQLFunctionParam o1, SQLFunctionParam o2)
  {
    Mode f1 = o1.getMode();Mode f2 = o2.getMode();
    return f1 == null ? f2 == null : (f2 != null) && (f1.eq(f2));
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("type=");out.append(getType());out.append(", ");
    out.append("mode=");out.append(getMode());
    out.append("}");
    return out.toString();
  }
  
  /**
   * 0 means not yet computed.
   */
  private int hash = 0;
  
  public int hashCode()
  {
    // XORs each field's hash, shifted by its own offset, into the type constant; a result of 0
    // becomes TYPE_HASH so this cache check stays meaningful.
    if (hash == 0) {
      int h = TYPE_HASH;
      
      h ^= type.hashCode() - 605623158;
      h ^= mode.hashCode() - 605841677;
      
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }
  
  private final DataType type;
  
  private final Mode mode;
  
  public boolean schemaIsStruct()
  {
    return true;
  }
  
  public StructTraverser schemaStructTrav() {
    return new StructTraverser()
    {
      // Both fields are themselves traversers and are returned as they are; indices other than 0
      // and 1 throw.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0: 
          return SQLFunctionParam.this.getType();
        case 1: 
          return SQLFunctionParam.this.getMode();
        }
        
        throw SchemaException.err();
      }
      
      // No field is reported as default.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }
  
  public static class Constr
  {
    private Constr() {}
    
    /**
     * Counts fields handed out; the open sub-constructor belongs to field next - 1.
     */
    private int next = 0;
    
    private boolean isDone = false;
    
    private DataType.Constr typeConstrOrNull = null;private Mode.Constr modeConstrOrNull = null;
    
    private DataType typeVal;
    
    private Mode modeVal;
    public UntypedConstr asUntyped()
    {
      return new StructConstr()
      {
        // Finalizes the last-opened sub-constructor into typeVal or modeVal and drops it; at next
        // 0 nothing is open yet.
        private void disposePrevious() {
          switch (next - 1) {
          case -1: 
            break;
          case 0: 
            SchemaException.errN(typeConstrOrNull);
            typeVal = typeConstrOrNull.dispose();typeConstrOrNull = null; return;
          case 1: 
            SchemaException.errN(modeConstrOrNull);
            modeVal = modeConstrOrNull.dispose();modeConstrOrNull = null; return;
          default:
            throw SchemaException.err();
          }
        }
        
        // Closes the previous field, then opens type on the first call or mode on the second; a
        // third call throws.
        public UntypedConstr nextFieldConstr()
        {
          disposePrevious();
          switch (next++) {
          case 0: 
            typeConstrOrNull = DataType.constructor();
            return typeConstrOrNull.asUntyped();
          case 1: 
            modeConstrOrNull = Mode.constructor();
            return modeConstrOrNull.asUntyped();
          }
          throw SchemaException.err();
        }
        
        // Both fields are required, so skipping always throws.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          }
          throw SchemaException.err();
        }
        
        public void skipNextDefField()
        {
          throw SchemaException.err();
        }
        
        // Requires exactly two fields opened and closes the mode constructor before marking done;
        // a second done throws.
        public void done()
        {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Valid only after done; create rejects a missing type or mode.
     */
    public SQLFunctionParam dispose()
    {
      SchemaException.ensure(isDone);
      return SQLFunctionParam.create(typeVal, modeVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
