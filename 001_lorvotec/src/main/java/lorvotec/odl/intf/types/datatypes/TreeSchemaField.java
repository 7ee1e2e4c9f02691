/*
 * Holds one immutable field description (a name, an optional flag and a TreeFieldType) and exposes
 * it both as a plain value object and as a schema struct of three fields. Setters never modify the
 * instance; each builds a new one with one field replaced. The traverser reports field 0 as a
 * string, field 1 as a boolean and field 2 as the nested TreeFieldType itself. Constr rebuilds an
 * instance from a stream of field constructors: name, opt and fieldType must be supplied in that
 * order, then done() is called, then dispose().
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

public class TreeSchemaField extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
  public static final String TYPE_NAME = "TreeSchemaField";
  private static final int TYPE_HASH = 1498674491;
  /**
   * Caches hashCode; 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;
  
  private final String name;
  private final boolean opt;
  private final TreeFieldType fieldType;
  
  private TreeSchemaField(String name, boolean opt, TreeFieldType fieldType)
  {
    this.name = name;
    this.opt = opt;
    this.fieldType = fieldType;
  }
  
  public static TreeSchemaField create(String name, boolean opt, TreeFieldType fieldType)
  {
    // name and fieldType are required; opt is a primitive and cannot be absent.
    SchemaException.ensure(name != null);
    SchemaException.ensure(true);
    SchemaException.ensure(fieldType != null);
    
    return new TreeSchemaField(name, opt, fieldType);
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public boolean getOpt()
  {
    return this.opt;
  }
  
  public TreeFieldType getFieldType()
  {
    return this.fieldType;
  }
  
  public TreeSchemaField setName(String name)
  {
    SchemaException.ensure(name != null);
    return new TreeSchemaField(name, this.opt, this.fieldType);
  }
  
  public TreeSchemaField setOpt(boolean opt)
  {
    SchemaException.ensure(true);
    return new TreeSchemaField(this.name, opt, this.fieldType);
  }
  
  public TreeSchemaField setFieldType(TreeFieldType fieldType)
  {
    SchemaException.ensure(fieldType != null);
    return new TreeSchemaField(this.name, this.opt, fieldType);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof TreeSchemaField && eq((TreeSchemaField) obj);
  }
  
  public boolean eq(TreeSchemaField obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    // Compares field by field and stops at the first mismatch; the nested type is compared through
    // its own eq rather than equals.
    return TreeSchemaField.eqName(this, obj) && TreeSchemaField.eqOpt(this, obj) && TreeSchemaField.eqFieldType(this, obj);
  }
  
  private static boolean eqName(TreeSchemaField o1, TreeSchemaField o2)
  {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  
  private static boolean eqOpt(TreeSchemaField o1, TreeSchemaField o2)
  {
    boolean f1 = o1.getOpt();
    boolean f2 = o2.getOpt();
    return f1 == f2;
  }
  
  private static boolean eqFieldType(TreeSchemaField o1, TreeSchemaField o2)
  {
    TreeFieldType f1 = o1.getFieldType();
    TreeFieldType f2 = o2.getFieldType();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(this.getName());
    out.append(", ");
    out.append("opt=");
    out.append(this.getOpt());
    out.append(", ");
    out.append("fieldType=");
    out.append(this.getFieldType());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode()
  {
    // Computed once and then reused, which relies on every field being final.
    if (this.hash == 0)
    {
      int h = TYPE_HASH;
      h ^= name.hashCode() - 605825061;
      h ^= (opt ? 1227384675 : -1227384676);
      h ^= fieldType.hashCode() + 2028932100;
      // If the XOR chain happens to yield 0, TYPE_HASH is stored instead, so later calls still
      // find a cached value instead of recomputing each time.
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
      // Indexes follow the order name, opt, fieldType, the same order Constr expects; any other
      // index throws.
      public SchemaTraverser tryGetField(int fieldIndex)
      {
        switch (fieldIndex)
        {
          case 0:
          {
            return new SchemaTraverser()
            {
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createString(TreeSchemaField.this.getName());
              }
              
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          }
          case 1:
          {
            return new SchemaTraverser()
            {
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createBool(TreeSchemaField.this.getOpt());
              }
              
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          }
          case 2:
          {
            // The nested value is already a SchemaTraverser, so it is returned directly and
            // traversed in turn.
            return TreeSchemaField.this.getFieldType();
          }
          default:
          {
            throw SchemaException.err();
          }
        }
      }
      
      // No field of this struct has a default, so every index reports false.
      public boolean isDefault(int fieldIndex)
      {
        return false;
      }
    };
  }
  
  /**
   * Mutable builder driven by a schema reader; next counts how many field constructors have been
   * handed out, and the ConstrOrNull slots hold the one still being filled.
   */
  public static class Constr
  {
    private int next = 0;
    private boolean isDone = false;
    private SimpleConstr nameConstrOrNull = null;
    private SimpleConstr optConstrOrNull = null;
    private TreeFieldType.Constr fieldTypeConstrOrNull = null;
    
    private String nameVal;
    private boolean optVal;
    private TreeFieldType fieldTypeVal;
    
    private Constr() {}
    
    public UntypedConstr asUntyped()
    {
      return new StructConstr()
      {
        // Finalizes the field handed out by the previous call, at index next - 1, moving its
        // result into the matching Val slot and clearing the pending constructor. With next at 0
        // the index is -1 and there is nothing to finalize.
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
              SchemaException.errN(Constr.this.nameConstrOrNull);
              Constr.this.nameVal = Constr.this.nameConstrOrNull.dispose().asString();
              Constr.this.nameConstrOrNull = null;
              break;
            }
            case 1:
            {
              SchemaException.errN(Constr.this.optConstrOrNull);
              Constr.this.optVal = Constr.this.optConstrOrNull.dispose().asBool();
              Constr.this.optConstrOrNull = null;
              break;
            }
            case 2:
            {
              SchemaException.errN(Constr.this.fieldTypeConstrOrNull);
              Constr.this.fieldTypeVal = Constr.this.fieldTypeConstrOrNull.dispose();
              Constr.this.fieldTypeConstrOrNull = null;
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
          // The earlier field must be finished before a new constructor takes its place, otherwise
          // its value would never reach its Val slot.
          disposePrevious();
          
          // Post-increment: the case chosen is the field being started, and next then points past
          // it, so a fourth call throws.
          switch ( Constr.this.next++ )
          {
            case 0:
            {
              Constr.this.nameConstrOrNull = SimpleConstr.create();
              return Constr.this.nameConstrOrNull;
            }
            case 1:
            {
              Constr.this.optConstrOrNull = SimpleConstr.create();
              return Constr.this.optConstrOrNull;
            }
            case 2:
            {
              Constr.this.fieldTypeConstrOrNull = TreeFieldType.constructor();
              return Constr.this.fieldTypeConstrOrNull.asUntyped();
            }
            default:
            {
              throw SchemaException.err();
            }
          }
        }
        
        // This struct has no optional fields, so after finalizing the previous field every skip
        // ends in an exception.
        public void skipNextOptField()
        {
          disposePrevious();
          
          switch ( Constr.this.next++ )
          {
            default:
            {
              throw SchemaException.err();
            }
          }
        }
        
        public void skipNextDefField()
        {
          // No field has a default, so skipping one is always an error.
          throw SchemaException.err();
        }
        
        public void done()
        {
          SchemaException.ensure( !Constr.this.isDone );
          // Exactly three fields must have been started; for example after name, opt and fieldType
          // next is 3, and disposePrevious then finalizes fieldType at index 2.
          SchemaException.ensure( Constr.this.next == 3 );
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }
    
    public TreeSchemaField dispose()
    {
      // Only valid after done(); create() then re-checks that name and fieldType were filled in.
      SchemaException.ensure(isDone);
      return TreeSchemaField.create( nameVal, optVal, fieldTypeVal );
    }
  }
  
  public static final Constr constructor()
  {
    return new Constr();
  }
}
