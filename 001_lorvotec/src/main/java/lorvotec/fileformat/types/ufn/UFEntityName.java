/*
 * Holds an immutable record of an entity reference, a name, an optional legacy field set and a
 * required default field set, and lets schema-driven code both read it and build it field by
 * field. Instances come only from create, which rejects null for the required fields, and each
 * setter returns a new copy with one field replaced. Readers walk the fields by index 0 to 3
 * through schemaStructTrav. Constr receives the same four fields strictly in that order through
 * its untyped StructConstr view, and dispose yields the finished object once done has run.
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.erschema.EntityRef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Entity type field format
 */
public class UFEntityName extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "UFEntityName";

  private static final int TYPE_HASH = 1659817599;
  /**
   * Cached hash code; 0 means not yet computed, so hashCode never stores 0 as a real result.
   */
  private int hash = 0;

  private final EntityRef ent;

  private final String name;

  /**
   * Only field that may be null, which is why its getter is tryGet and why equality, hashing and
   * traversal all handle null for it.
   */
  private final DefaultFieldsOld deprecated_fields;

  private final DefaultFields defFields;

  private UFEntityName(EntityRef ent, String name,
                       DefaultFieldsOld deprecated_fields, DefaultFields defFields) {
    this.ent = ent;
    this.name = name;
    this.deprecated_fields = deprecated_fields;
    this.defFields = defFields;
  }

  /**
   * ensure fails for a null ent, name or defFields; hashCode dereferences these without checks, so
   * this guard is what keeps it from failing.
   */
  public static UFEntityName create(EntityRef ent, String name,
                                    DefaultFieldsOld deprecated_fieldsOrNull, DefaultFields defFields) {
    SchemaException.ensure(ent != null);
    SchemaException.ensure(name != null);
    SchemaException.ensure(defFields != null);

    return new UFEntityName(ent, name, deprecated_fieldsOrNull, defFields);
  }

  public EntityRef getEnt() {
    return ent;
  }

  public String getName() {
    return name;
  }

  public DefaultFieldsOld tryGetDeprecated_fields() {
    return deprecated_fields;
  }

  public DefaultFields getDefFields() {
    return defFields;
  }

  /**
   * Setters never mutate: each returns a new instance with the other three fields carried over and
   * repeats create's null check for required fields.
   */
  public UFEntityName setEnt(EntityRef ent) {
    SchemaException.ensure(ent != null);
    return new UFEntityName(ent, name, deprecated_fields, defFields);
  }

  public UFEntityName setName(String name) {
    SchemaException.ensure(name != null);
    return new UFEntityName(ent, name, deprecated_fields, defFields);
  }

  /**
   * No check here because the legacy field set may be absent.
   */
  public UFEntityName setDeprecated_fields(DefaultFieldsOld deprecated_fieldsOrNull) {
    return new UFEntityName(ent, name, deprecated_fieldsOrNull, defFields);
  }

  public UFEntityName setDefFields(DefaultFields defFields) {
    SchemaException.ensure(defFields != null);
    return new UFEntityName(ent, name, deprecated_fields, defFields);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof UFEntityName && eq((UFEntityName) obj);
  }

  /**
   * Structural equality field by field with a same-reference shortcut; equals delegates here after
   * its type test.
   */
  public boolean eq(UFEntityName obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqEnt(this, obj) && eqName(this, obj) && eqDeprecated_fields(this, obj) && eqDefFields(this, obj);
  }

  private static boolean eqEnt(UFEntityName o1, UFEntityName o2) {
    EntityRef f1 = o1.getEnt();
    EntityRef f2 = o2.getEnt();
    // Two nulls count as equal and a single null as unequal; otherwise the field's own eq decides.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqName(UFEntityName o1, UFEntityName o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqDeprecated_fields(UFEntityName o1, UFEntityName o2) {
    DefaultFieldsOld f1 = o1.tryGetDeprecated_fields();
    DefaultFieldsOld f2 = o2.tryGetDeprecated_fields();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqDefFields(UFEntityName o1, UFEntityName o2) {
    DefaultFields f1 = o1.getDefFields();
    DefaultFields f2 = o2.getDefFields();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ent="); out.append(getEnt()); out.append(", ");
    out.append("name="); out.append(getName()); out.append(", ");
    // An absent legacy field set is appended as the text null.
    out.append("deprecated_fields="); out.append(tryGetDeprecated_fields()); out.append(", ");
    out.append("defFields="); out.append(getDefFields());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // Computed on first call only; the fields are final, so the cached value stays valid for the
    // object's lifetime.
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (ent.hashCode() + 1227375003);
      h = h ^ (name.hashCode() - 605825061);
      // An absent legacy field set mixes in the bare offset constant in place of a field hash.
      h = h ^ (deprecated_fields == null ? -951739531 : deprecated_fields.hashCode() - 951739531);
      h = h ^ (defFields.hashCode() - 1522693170);
      // A result of exactly 0 is replaced by TYPE_HASH so the cache check above does not recompute
      // on every call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /**
   * Value a skipped default field takes in Constr and the value isDefault compares against.
   */
  private static final DefaultFields DEFAULT_DEFFIELDS_VALUE = DefaultFields.EMPTY;

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {
    // Fields by schema index: 0 ent, 1 name, 2 legacy fields (null when absent), 3 defFields; any
    // other index throws.
    return new StructTraverser() {
      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0: return getEnt();
          // The name is a plain String, so it is wrapped in a traverser that reports itself as a
          // simple value holding that string.
          case 1: return new SchemaTraverser() { // getName();
            @Override
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(getName());
            }

            @Override
            public boolean schemaIsSimple() {
              return true;
            }
          };
          case 2: return tryGetDeprecated_fields();
          case 3: return getDefFields();
          default: throw SchemaException.err();
        }
      }

      // Only field 3 has a default; it is true when defFields equals DEFAULT_DEFFIELDS_VALUE, and
      // every other index reports false.
      public boolean isDefault(int fieldIndex) {
        switch (fieldIndex) {
          case 3: { // getDefFields();
            return DEFAULT_DEFFIELDS_VALUE == null ? getDefFields() == null :
                    getDefFields() == null ? false :
                            DEFAULT_DEFFIELDS_VALUE.eq(getDefFields());
          }
          default: return false;
        }
      }

    };
  }

  /**
   * Builder fed by a schema reader: fields arrive in index order, each through a sub-constructor
   * or a skip, and the finished value comes from dispose after done.
   */
  public static class Constr {
    private EntityRef.Constr entConstrOrNull;

    private SimpleConstr nameConstrOrNull;


    private DefaultFieldsOld.Constr deprecated_fieldsConstrOrNull;


    private DefaultFields.Constr defFieldsConstrOrNull;


    /**
     * Count of fields started or skipped so far; field next-1 is the one whose sub-constructor, if
     * any, is still open.
     */
    private int next;

    private boolean isDone;

    private EntityRef entVal;
    private String nameVal;
    private DefaultFieldsOld deprecated_fieldsVal;
    private DefaultFields defFieldsVal;

    private Constr() {
      this.next = 0;
      this.isDone = false;

      this.entConstrOrNull = null;
      this.nameConstrOrNull = null;
      this.deprecated_fieldsConstrOrNull = null;
      this.defFieldsConstrOrNull = null;
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Finishes field next-1 by disposing its sub-constructor into the matching value slot;
        // every step calls it first so each field is closed before the next opens.
        private void disposePrevious() {
          switch (next - 1) {
            case -1: break;
            case 0: {
              // Required fields always go through nextFieldConstr, so their sub-constructor is
              // expected to exist here.
              SchemaException.errN(entConstrOrNull);
              entVal = entConstrOrNull.dispose();
              entConstrOrNull = null;
              break;
            }
            case 1: {
              SchemaException.errN(nameConstrOrNull);
              nameVal = nameConstrOrNull.dispose().asString();
              nameConstrOrNull = null;
              break;
            }
            case 2:
              // Null when field 2 was skipped via skipNextOptField, which already stored null in
              // deprecated_fieldsVal.
              if (deprecated_fieldsConstrOrNull != null) {
                deprecated_fieldsVal = deprecated_fieldsConstrOrNull.dispose();
                deprecated_fieldsConstrOrNull = null;
              }

              break;
            case 3:
              // Null when field 3 was skipped via skipNextDefField, which already stored the
              // default value.
              if (defFieldsConstrOrNull != null) {
                defFieldsVal = defFieldsConstrOrNull.dispose();
                defFieldsConstrOrNull = null;
              }

              break;
            default: throw SchemaException.err();
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0: {
              entConstrOrNull = EntityRef.constructor();
              return entConstrOrNull.asUntyped();
            }
            case 1: {
              nameConstrOrNull = SimpleConstr.create();
              return nameConstrOrNull;
            }
            case 2: {
              deprecated_fieldsConstrOrNull = DefaultFieldsOld.constructor();
              return deprecated_fieldsConstrOrNull.asUntyped();
            }
            case 3: {
              defFieldsConstrOrNull = DefaultFields.constructor();
              return defFieldsConstrOrNull.asUntyped();
            }
            default: throw SchemaException.err();
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            case 2: {
              deprecated_fieldsVal = null;
              return;
            }
            default: throw SchemaException.err();
          }
        }

        @Override
        public void skipNextDefField() {
          disposePrevious();
          switch (next++) {
            case 3: {
              defFieldsVal = DEFAULT_DEFFIELDS_VALUE;
              return;
            }
            default: throw SchemaException.err();
          }
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public UFEntityName dispose() {
      // Only valid after done; create then re-checks the required values, so a missing one fails
      // here.
      SchemaException.ensure(isDone);

      return UFEntityName.create(
              entVal,
              nameVal,
              deprecated_fieldsVal,
              defFieldsVal);
    }
  }

  public final static Constr constructor() {
    return new Constr();
  }


}
