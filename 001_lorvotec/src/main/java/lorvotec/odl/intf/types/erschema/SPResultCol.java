/*
 * Immutable schema value for one result column: a name, a FieldAttrType and a key-column flag, all
 * fixed when the object is built. Values come from create, from the set methods, which each return
 * a new object, or from the nested Constr. A generic schema reader drives Constr field by field
 * through asUntyped and then finishes it with dispose. Equality and hashing cover all three
 * fields. schemaStructTrav exposes the fields by index, 0 name, 1 type, 2 isKeyCol, which is the
 * same order Constr expects them in.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SPResultCol extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

  public static final String TYPE_NAME = "SPResultCol";

  /**
   * Starting value for hashCode; each field's contribution is XORed onto it.
   */
  private static final int TYPE_HASH = -1474896314;

  /**
   * Cached hash; 0 means not computed yet, which is why hashCode never stores 0.
   */
  private int hash = 0;

  private final String name;

  private final FieldAttrType type;

  private final boolean isKeyCol;

  /**
   * Private, so every instance goes through create or a set method, and those reject a null name
   * or type.
   */
  private SPResultCol(String name, FieldAttrType type, boolean isKeyCol) {
    this.name = name;
    this.type = type;
    this.isKeyCol = isKeyCol;
  }

  /**
   * Checks the arguments before building; Constr.dispose also ends here, so a built value with a
   * missing name or type fails at this point.
   */
  public static SPResultCol create(String name, FieldAttrType type, boolean isKeyCol) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(type != null);
    SchemaException.ensure(true);
    return new SPResultCol(name, type, isKeyCol);
  }

  public String getName() {
    return name;
  }

  public FieldAttrType getType() {
    return type;
  }

  public boolean getIsKeyCol() {
    return isKeyCol;
  }

  /**
   * Returns a new column with only the name replaced; this instance keeps its final fields.
   */
  public SPResultCol setName(String name) {
    SchemaException.ensure(name != null);
    return new SPResultCol(name, type, isKeyCol);
  }

  public SPResultCol setType(FieldAttrType type) {
    SchemaException.ensure(type != null);
    return new SPResultCol(name, type, isKeyCol);
  }

  public SPResultCol setIsKeyCol(boolean isKeyCol) {
    SchemaException.ensure(true);
    return new SPResultCol(name, type, isKeyCol);
  }

  @Override()
  public boolean equals(Object obj) {
    return obj instanceof SPResultCol && eq((SPResultCol)obj);
  }

  /**
   * Compares by value: name with String.equals, type with FieldAttrType.eq and the flag with ==,
   * stopping at the first difference. A null argument gives false rather than an error.
   */
  public boolean eq(SPResultCol obj) {
    if ( obj == null ) return false;
    boolean res;
    if ( this == obj ) res = true;
    else if ( ! eqName(this, obj) ) res = false;
    else if ( ! eqType(this, obj) ) res = false;
    else if ( ! eqIsKeyCol(this, obj) ) res = false;
    else res = true;
    return res;
  }

  /**
   * The null branches are not reached for objects from create or the setters, which reject null,
   * but they keep the comparison total.
   */
  private static boolean eqName(SPResultCol o1, SPResultCol o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static boolean eqType(SPResultCol o1, SPResultCol o2) {
    FieldAttrType f1 = o1.getType();
    FieldAttrType f2 = o2.getType();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqIsKeyCol(SPResultCol o1, SPResultCol o2) {
    boolean f1 = o1.getIsKeyCol();
    boolean f2 = o2.getIsKeyCol();
    return f1 == f2;
  }

  @Override()
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("type=");
    out.append(getType());
    out.append(", ");
    out.append("isKeyCol=");
    out.append(getIsKeyCol());
    out.append("}");
    return out.toString();
  }

  @Override()
  public int hashCode() {
    // Computed on the first call and cached afterwards; all fields are final, so the cached value
    // stays valid.
    if ( hash == 0 ) {
      int h = TYPE_HASH;
      {
        // Each field's hash is offset by its own constant before the XOR, so two fields with the
        // same hash do not cancel out as a plain XOR would.
        h ^= name.hashCode() - 605825061;
      }
      {
        h ^= type.hashCode() - 605623158;
      }
      {
        // The flag contributes one of two fixed constants instead of a hash.
        h ^= isKeyCol ? -1960050245 : 1960050244;
      }
      // If the mix comes out as 0, TYPE_HASH is stored instead, so the cache never looks unset and
      // is not recomputed on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override()
  public boolean schemaIsStruct() {
    return true;
  }

  @Override()
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      @Override()
      public SchemaTraverser tryGetField(int fieldIndex) {
        // Indexes follow the order Constr uses. Fields 0 and 2 are wrapped as a simple string and
        // a simple bool value. Field 1 is the FieldAttrType itself, which is already a traverser.
        // Any other index throws.
        switch (fieldIndex) {
          case 0:           return new SchemaTraverser() {
            @Override()
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(getName());
            }

            @Override()
            public boolean schemaIsSimple() {
              return true;
            }
          };
          case 1:           return getType();
          case 2:           return new SchemaTraverser() {
            @Override()
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createBool(getIsKeyCol());
            }

            @Override()
            public boolean schemaIsSimple() {
              return true;
            }
          };
          default: throw SchemaException.err();
        }
      }

      @Override()
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Mutable builder driven through a StructConstr. Fields must be opened in the order 0, 1, 2 with
   * nextFieldConstr. Each field's sub-builder is finished when the next one opens or at done, and
   * dispose is allowed only after done.
   */
  public static class Constr {
    /**
     * Number of fields opened so far; field next - 1 is the one still open.
     */
    private int next = 0;

    private boolean isDone = false;

    private SimpleConstr nameConstrOrNull = null;

    private FieldAttrType.Constr typeConstrOrNull = null;

    private SimpleConstr isKeyColConstrOrNull = null;

    private String nameVal;

    private FieldAttrType typeVal;

    private boolean isKeyColVal;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Finishes the field opened last. For example, after the second nextFieldConstr, next is
          // 2, so case 1 stores typeVal from the FieldAttrType builder and clears it. Before any
          // field is opened next - 1 is -1, and nothing is disposed.
          switch (next - 1) {
            case -1:             break;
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
              SchemaException.errN(isKeyColConstrOrNull);
              isKeyColVal = isKeyColConstrOrNull.dispose().asBool();
              isKeyColConstrOrNull = null;
              break;
            }
            default:             throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0:             nameConstrOrNull = SimpleConstr.create();
            return nameConstrOrNull;
            case 1:             typeConstrOrNull = FieldAttrType.constructor();
            return typeConstrOrNull.asUntyped();
            case 2:             isKeyColConstrOrNull = SimpleConstr.create();
            return isKeyColConstrOrNull;
            default: throw SchemaException.err();
          }
        }

        // No field of this struct is optional, so after finishing the open field this throws.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default:             throw SchemaException.err();
          }
        }

        // No field has a default value either.
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          // done is valid once, and only after all three fields were opened; it then finishes
          // field 2, the last one still open.
          SchemaException.ensure(! isDone);
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public SPResultCol dispose() {
      // The collected values pass through create, which rejects a null name or type.
      SchemaException.ensure(isDone);
      return SPResultCol.create(nameVal, typeVal, isKeyColVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
