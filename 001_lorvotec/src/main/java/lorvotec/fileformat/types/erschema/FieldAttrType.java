/*
 * Represents a field attribute's type as a pair of a DataType and an optional flag, where each
 * setter returns a new instance and create rejects a null type. Equality compares both parts, and
 * the hash is computed once and cached. The struct traverser exposes the DataType as field 0 and
 * the flag as a simple boolean at field 1. The nested Constr builds an instance from an untyped
 * struct constructor that must supply those two fields in that order before done.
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

public class FieldAttrType extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  
  public static final String TYPE_NAME = "FieldAttrType";
  
	private static final int TYPE_HASH = 1015158725;
	/**
	 * Cache for hashCode; zero means not yet computed, which is why hashCode never stores zero.
	 */
	private int hash = 0;
	private final DataType type;
	private final boolean optional;
	
	private FieldAttrType(DataType type, boolean optional) {
	  this.type = type;
    this.optional = optional;
  }

  public static FieldAttrType create(DataType type, boolean optional) {
    SchemaException.ensure(type != null);
    SchemaException.ensure(true);
    return new FieldAttrType(type, optional);
  }
    
  public DataType getType() {
    return this.type;
  }
  public boolean getOptional() {
    return this.optional;
  }

  public FieldAttrType setType(DataType type) {
    SchemaException.ensure(type != null);
    return new FieldAttrType(type, this.optional);
  }
  public FieldAttrType setOptional(boolean optional) {
    SchemaException.ensure(true);
    return new FieldAttrType(this.type, optional);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof FieldAttrType && eq((FieldAttrType)obj);
  }
  
  public boolean eq(FieldAttrType obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqType(this, obj) && 
           eqOptional(this, obj);
  }
    
  private static boolean eqType(FieldAttrType o1, FieldAttrType o2) {
    DataType f1 = o1.getType();
    DataType f2 = o2.getType();
    // Null-tolerant comparison: two nulls match, one null does not, otherwise DataType.eq decides.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqOptional(FieldAttrType o1, FieldAttrType o2) {
    boolean f1 = o1.getOptional();
    boolean f2 = o2.getOptional();
    return f1 == f2;
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("type="); out.append(this.getType());
    out.append(", ");
    out.append("optional="); out.append(this.getOptional());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // Computed on the first call only; the fields are final, so the cached value stays valid. If
    // the mix comes out as zero, TYPE_HASH is stored instead, so the cache is not mistaken for
    // empty and recomputed on every call.
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= type.hashCode() - 605623158;
      h ^= optional ? -1578401616 : 1578401615;
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
  
  public boolean schemaIsStruct() {
    return true;
  }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0: return getType();
        // The boolean has no traverser of its own, so it is wrapped in an anonymous simple-value
        // traverser built fresh on each call.
        case 1: return new SchemaTraverser() {
          public SimpleVal schemaSimpleTrav() {
            return SimpleVal.createBool(getOptional());
          }
          public boolean schemaIsSimple() {
            return true;
          }
        };
        default: throw SchemaException.err();
        }
      }
      // Neither field has a default, so every index reports false.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    
    private DataType.Constr typeConstrOrNull = null;
    private SimpleConstr optionalConstrOrNull = null;
    
    private DataType typeVal;
    private boolean optionalVal;
    
    private Constr() {}
    
    public UntypedConstr asUntyped() {
      return new StructConstr() {
        
        private void disposePrevious() {
          // next counts the fields already started, so next-1 is the field whose constructor is
          // still open: -1 before the first field, 0 while the type is pending, 1 while the flag
          // is pending. Its result is stored and the constructor slot cleared.
          switch (next-1) {
          case -1: break;
          case 0:
            SchemaException.errN(typeConstrOrNull);
            typeVal = typeConstrOrNull.dispose();
            typeConstrOrNull = null;
            break;
          case 1:
            SchemaException.errN(optionalConstrOrNull);
            optionalVal = optionalConstrOrNull.dispose().asBool();
            optionalConstrOrNull = null;
            break;
          default: throw SchemaException.err();
          }
        }
        
        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // Fields must be requested in schema order; the post-increment makes the first call open
          // the type and the second the flag, and a third call throws.
          switch (next++) {
          case 0:
            typeConstrOrNull = DataType.constructor();
            return typeConstrOrNull.asUntyped();
          case 1:
            optionalConstrOrNull = SimpleConstr.create();
            return optionalConstrOrNull;
          default: throw SchemaException.err();
          }
        }
        
        @Override
        public void skipNextOptField() {
          disposePrevious();
          // Neither field is optional, so after finishing the pending field every call throws.
          switch (next++) {
          default: throw SchemaException.err();
          }
        }
        
        @Override
        public void skipNextDefField() {
          throw SchemaException.err();
        }
        
        @Override
        public void done() {
          SchemaException.ensure(! isDone);
          // next == 2 means both fields were started; the flag's constructor is then finished
          // here.
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    public FieldAttrType dispose() {
      SchemaException.ensure(isDone);
      // Goes through create, so the type is checked against null once more before the instance is
      // built.
      return FieldAttrType.create(typeVal, optionalVal);
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
