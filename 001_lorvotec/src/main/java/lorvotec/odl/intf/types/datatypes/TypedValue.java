/*
 * Pairs an optional string value with a required DataType as an immutable object and exposes it as
 * a two-field schema struct in which the value may be absent. Setters return new instances instead
 * of changing this one. Constr rebuilds an instance field by field: the value is either filled
 * through a SimpleConstr or skipped, then the DataType is built through its own Constr, then
 * done() and dispose() are called.
 */
package lorvotec.odl.intf.types.datatypes;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class TypedValue extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
  public static final String TYPE_NAME = "TypedValue";
  private static final int TYPE_HASH = 1029232455;
  private int hash = 0;
  
  private final String value;
  private final DataType type;
  
  private TypedValue(String value, DataType type)
  {
    this.value = value;
    this.type = type;
  }
  
  /**
   * Only the type is checked; a null value is allowed and means the value is absent.
   */
  public static TypedValue create(String valueOrNull, DataType type)
  {
    SchemaException.ensure(type != null);
    
    return new TypedValue(valueOrNull, type);
  }
  
  public String tryGetValue()
  {
    return this.value;
  }
  
  public DataType getType()
  {
    return this.type;
  }
  
  public TypedValue setValue(String valueOrNull)
  {
    return new TypedValue(valueOrNull, this.type);
  }
  
  public TypedValue setType(DataType type)
  {
    SchemaException.ensure(type != null);
    return new TypedValue(this.value, type);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof TypedValue && eq((TypedValue) obj);
  }
  
  public boolean eq(TypedValue obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return TypedValue.eqValue(this, obj) && TypedValue.eqType(this, obj);
  }
  
  private static boolean eqValue(TypedValue o1, TypedValue o2)
  {
    String f1 = o1.tryGetValue();
    String f2 = o2.tryGetValue();
    // Two absent values count as equal; an absent one and a present one do not.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  
  private static boolean eqType(TypedValue o1, TypedValue o2)
  {
    DataType f1 = o1.getType();
    DataType f2 = o2.getType();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("value=");
    out.append(this.tryGetValue());
    out.append(", ");
    out.append("type=");
    out.append(this.getType());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode()
  {
    if (this.hash == 0)
    {
      int h = TYPE_HASH;
      // An absent value contributes the bare constant, so a null value and a value whose hashCode
      // is 0 add the same term.
      h ^= (value == null ? -1593319903 : value.hashCode() - 1593319903);
      h ^= type.hashCode() - 605623158;
      // Same caching rule as in TreeSchemaField: a computed 0 is replaced by TYPE_HASH so the
      // cached value stays usable.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
  
  @Override
  public boolean schemaIsStruct()
  {
    return true;
  }
  
  @Override
  public StructTraverser schemaStructTrav()
  {
    return new StructTraverser()
    {
      public SchemaTraverser tryGetField(int fieldIndex)
      {
        switch (fieldIndex)
        {
          case 0:
          {
            // Returning null tells the caller that the optional field is missing, rather than
            // handing out a string traverser over null.
            if (TypedValue.this.tryGetValue() == null) return null;
            return new SchemaTraverser()
            {
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createString(TypedValue.this.tryGetValue());
              }
              
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          }
          case 1:
          {
            return TypedValue.this.getType();
          }
          default:
          {
            throw SchemaException.err();
          }
        }
      }
      
      public boolean isDefault(int fieldIndex)
      {
        return false;
      }
    };
  }
  
  public static class Constr
  {
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr valueConstrOrNull = null;
    private DataType.Constr typeConstrOrNull = null;
    
    private String valueVal;
    private DataType typeVal;
    
    private Constr() {}
    
    public UntypedConstr asUntyped()
    {
      return new StructConstr()
      {
        // Finalizes the field at index next - 1. For index 0 the pending constructor is null when
        // the value was skipped, so nothing is stored and valueVal keeps the null set by
        // skipNextOptField.
        private void disposePrevious()
        {
          switch ( Constr.this.next - 1 )
          {
            case -1:
            {
              break;
            }
            case 0:
            {
              if (Constr.this.valueConstrOrNull != null)
              {
                Constr.this.valueVal = Constr.this.valueConstrOrNull.dispose().asString();
                Constr.this.valueConstrOrNull = null;
              }
              break;
            }
            case 1:
            {
              SchemaException.errN(Constr.this.typeConstrOrNull);
              Constr.this.typeVal = Constr.this.typeConstrOrNull.dispose();
              Constr.this.typeConstrOrNull = null;
              break;
            }
            default:
            {
              throw SchemaException.err();
            }
          }
        }
        
        public UntypedConstr nextFieldConstr()
        {
          disposePrevious();
          
          switch ( Constr.this.next++ )
          {
            case 0:
            {
              Constr.this.valueConstrOrNull = SimpleConstr.create();
              return Constr.this.valueConstrOrNull;
            }
            case 1:
            {
              Constr.this.typeConstrOrNull = DataType.constructor();
              return Constr.this.typeConstrOrNull.asUntyped();
            }
            default:
            {
              throw SchemaException.err();
            }
          }
        }
        
        public void skipNextOptField()
        {
          disposePrevious();
          
          // Only index 0, the value, is optional; skipping it stores null and moves next to 1.
          // Trying to skip the type throws.
          switch ( Constr.this.next++ )
          {
            case 0:
            {
              Constr.this.valueVal = null;
              return;
            }
            default:
            {
              throw SchemaException.err();
            }
          }
        }
        
        public void skipNextDefField()
        {
          throw SchemaException.err();
        }
        
        public void done()
        {
          SchemaException.ensure( !Constr.this.isDone );
          // Both fields must have been started or skipped; for example skipping the value and then
          // building the type leaves next at 2, and disposePrevious finalizes the type at index 1.
          SchemaException.ensure( Constr.this.next == 2 );
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }
    
    public TypedValue dispose()
    {
      // create() then enforces that the type was actually produced.
      SchemaException.ensure(isDone);
      return TypedValue.create( valueVal, typeVal );
    }
  }
  
  public static final Constr constructor()
  {
    return new Constr();
  }
}
