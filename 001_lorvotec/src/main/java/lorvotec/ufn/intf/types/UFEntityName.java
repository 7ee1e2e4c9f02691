/*
 * Holds four fields as one record: an entity reference, a name, an optional deprecated set of
 * default fields and a required DefaultFields value. Every setter returns a fresh copy. create and
 * the setters reject nulls for every field except deprecated_fields. eq, hashCode and toString
 * combine the four fields. schemaStructTrav exposes them by index 0 to 3 to schema traversal, and
 * Constr assembles a record from the matching field-by-field callbacks, passing the collected
 * values to create.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFEntityName extends SchemaTraverser implements ImmObject {

  public static final Schema  SCHEMA = MetaSchemaUFN.SCHEMA;

  public static final String TYPE_NAME = "UFEntityName";
  private static final int TYPE_HASH = 1659817599;

  /**
   * Cached hash; 0 means it is not computed yet.
   */
  private int hash = 0;

  private final EntityRef ent;
  private final String name;
  private final DefaultFieldsOld deprecated_fields;
  private final DefaultFields defFields;

  private UFEntityName (final EntityRef ent,
                        final String name,
                        final DefaultFieldsOld deprecated_fields,
                        final DefaultFields defFields) {
    this.ent = ent;
    this.name = name;
    this.deprecated_fields = deprecated_fields;
    this.defFields = defFields;
  }
  
  /**
   * deprecated_fields may be null; the other three arguments must be non-null, or ensure fails.
   */
  public static UFEntityName create (final EntityRef ent,
                                     final String name,
                                     final DefaultFieldsOld deprecated_fieldsOrNull,
                                     final DefaultFields defFields) {
    SchemaException.ensure (ent != null);
    SchemaException.ensure (name != null);
    SchemaException.ensure (defFields != null);
    return new UFEntityName (ent, name, deprecated_fieldsOrNull, defFields);
  }

  public EntityRef getEnt () { return ent; }
  public String getName () { return name; }
  public DefaultFieldsOld tryGetDeprecated_fields () { return deprecated_fields; }
  public DefaultFields getDefFields () { return defFields; }

  public UFEntityName setEnt (final EntityRef ent) {
    SchemaException.ensure (ent != null);
    return new UFEntityName (ent, this.name, this.deprecated_fields, this.defFields);
  }

  public UFEntityName setName (final String _name) {
    SchemaException.ensure (_name != null);
    return new UFEntityName (this.ent, _name, this.deprecated_fields, this.defFields);
  }

  /**
   * Accepts null, which clears the optional field.
   */
  public UFEntityName setDeprecated_fields (final DefaultFieldsOld deprecated_fieldsOrNull) {
    return new UFEntityName (this.ent, this.name, deprecated_fieldsOrNull, this.defFields);
  }

  public UFEntityName setDefFields (final DefaultFields defFields) {
    SchemaException.ensure (defFields != null);
    return new UFEntityName (this.ent, this.name, this.deprecated_fields, defFields);
  }

  public boolean equals (final Object obj) {
    return obj instanceof UFEntityName && eq ((UFEntityName)obj);
  }

  /**
   * Compares all four fields with null-safe helpers and stops at the first mismatch.
   */
  public boolean eq (final UFEntityName obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return 
      eqEnt (this, obj) &&
      eqName (this, obj) &&
      eqDeprecated_fields (this, obj) &&
      eqDefFields (this, obj);
  }

  private static boolean eqEnt (final UFEntityName o1, final UFEntityName o2) {
    final EntityRef f1 = o1.getEnt ();
    final EntityRef f2 = o2.getEnt ();
    return f1 == null ? f2 == null : f2 != null && f1.eq (f2);
  }

  private static boolean eqName (final UFEntityName o1, final UFEntityName o2) {
    final String f1 = o1.getName ();
    final String f2 = o2.getName ();
    return f1 == null ? f2 == null : f2 != null && f1.equals (f2);
  }

  private static boolean eqDeprecated_fields (final UFEntityName o1, final UFEntityName o2) {
    final DefaultFieldsOld f1 = o1.tryGetDeprecated_fields ();
    final DefaultFieldsOld f2 = o2.tryGetDeprecated_fields ();
    return f1 == null ? f2 == null : f2 != null && f1.eq (f2);
  }

  private static boolean eqDefFields (final UFEntityName o1, final UFEntityName o2) {
    final DefaultFields f1 = o1.getDefFields ();
    final DefaultFields f2 = o2.getDefFields ();
    return f1 == null ? f2 == null : f2 != null && f1.eq (f2);
  }

  public String toString () {
    final StringBuffer out = new StringBuffer ();
    out.append ("{");
    out.append ("ent=");
    out.append (getEnt ());
    out.append (", ");
    out.append ("name=");
    out.append (getName ());
    out.append (", ");
    out.append ("deprecated_fields=");
    out.append (tryGetDeprecated_fields ());
    out.append (", ");
    out.append ("defFields=");
    out.append (getDefFields ());
    out.append ("}");
    return out.toString ();
  }

  /**
   * Each field's hash plus its own constant is XORed into TYPE_HASH, and a null deprecated_fields
   * adds the bare constant. A result of 0 is replaced by TYPE_HASH, so the cache is not recomputed
   * on every call. This relies on ent, name and defFields being non-null, which create and the
   * setters ensure.
   */
  public int hashCode () {
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (ent.hashCode () + 1227375003);
      h = h ^ (name.hashCode () + -605825061);
      h = h ^ (deprecated_fields == null ? -951739531 : deprecated_fields.hashCode () + -951739531);
      h = h ^ (defFields.hashCode () + -1522693170);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /**
   * The value that isDefault compares defFields against and that skipNextDefField stores.
   */
  private static final DefaultFields DEFAULT_DEFFIELDS_VALUE = DefaultFields.EMPTY;

  public boolean schemaIsStruct () { return true; }
  public StructTraverser  schemaStructTrav () {
    return
      new StructTraverser() {
        // Index order 0 ent, 1 name, 2 deprecated_fields, 3 defFields matches the order Constr
        // expects. name is wrapped as a simple string traverser, and index 2 returns null when the
        // field is absent.
        public SchemaTraverser tryGetField (int fieldIndex) {
          switch (fieldIndex) {
          case 0: return getEnt ();
          case 1: return new SchemaTraverser () {
              public SimpleVal schemaSimpleTrav () { return SimpleVal.createString (getName ()); }
              public boolean  schemaIsSimple () { return true; }
            };
          case 2: return tryGetDeprecated_fields ();
          case 3: return getDefFields ();
          default: throw SchemaException.err ();
          }
        }
        // Only defFields can be default, when it is eq to DEFAULT_DEFFIELDS_VALUE; every other
        // index reports false.
        public boolean isDefault (int fieldIndex) {
          switch (fieldIndex) {
          case 3: return DEFAULT_DEFFIELDS_VALUE == null ? getDefFields () == null : getDefFields () != null && DEFAULT_DEFFIELDS_VALUE.eq (getDefFields ());
          default: return false;
          }
        }
      };
  }

  /**
   * Driven through asUntyped: fields arrive strictly in index order, with one nextFieldConstr or
   * skip call each, followed by done and then dispose.
   */
  public static class Constr {

    /**
     * Index of the next field to hand out; next-1 is the field whose builder may still be pending.
     */
    private int next = 0;
    private boolean isDone = false;
    private EntityRef.Constr entConstrOrNull = null;
    private SimpleConstr nameConstrOrNull = null;
    private DefaultFieldsOld.Constr deprecated_fieldsConstrOrNull = null;
    private DefaultFields.Constr defFieldsConstrOrNull = null;
    private EntityRef entVal;
    private String nameVal;
    private DefaultFieldsOld deprecated_fieldsVal;
    private DefaultFields defFieldsVal;

    private Constr () {}
    public UntypedConstr asUntyped () {
      return new StructConstr () {
          // Collects the value of the field whose constructor was handed out last.
          private void disposePrevious () {
            switch (next - 1) {
            case -1: break;
            case 0:
              // Fields 0 and 1 have no skip path, so a builder was handed out for them and is
              // checked with errN before use.
              SchemaException.errN (entConstrOrNull);
              entVal = entConstrOrNull.dispose ();
              entConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN (nameConstrOrNull);
              nameVal = nameConstrOrNull.dispose ().asString ();
              nameConstrOrNull = null;
              break;
            case 2:
              // No builder here means the field was skipped, and the skip call has already set its
              // value.
              if (deprecated_fieldsConstrOrNull != null) {
                deprecated_fieldsVal = deprecated_fieldsConstrOrNull.dispose ();
                deprecated_fieldsConstrOrNull = null;
              }
              break;
            case 3:
              if (defFieldsConstrOrNull != null) {
                defFieldsVal = defFieldsConstrOrNull.dispose ();
                defFieldsConstrOrNull = null;
              }
              break;
            default: throw SchemaException.err ();
            }
          }

          // Trace: ent and name are built, deprecated_fields is skipped, defFields is built. The
          // second call collects ent (case 0). skipNextOptField collects name and sets deprecated
          // to null. The fourth call finds no builder for index 2, keeps null, and hands out
          // defFields at index 3, leaving next = 4.
          public UntypedConstr nextFieldConstr () {
            disposePrevious ();
            switch (next++) {
            case 0:
              entConstrOrNull = EntityRef.constructor ();
              return entConstrOrNull.asUntyped ();
            case 1:
              nameConstrOrNull = SimpleConstr.create ();
              return nameConstrOrNull;
            case 2:
              deprecated_fieldsConstrOrNull = DefaultFieldsOld.constructor ();
              return deprecated_fieldsConstrOrNull.asUntyped ();
            case 3:
              defFieldsConstrOrNull = DefaultFields.constructor ();
              return defFieldsConstrOrNull.asUntyped ();
            default: throw SchemaException.err ();
            }
          }

          // Allowed only when the next field is index 2; any other position throws after next has
          // already advanced.
          public void skipNextOptField () {
            disposePrevious ();
            switch (next++) {
            case 2:
              deprecated_fieldsVal = null;
              return;
            default: throw SchemaException.err ();
            }
          }
          // Allowed only at index 3; it stores DEFAULT_DEFFIELDS_VALUE instead of building a
          // value.
          public void skipNextDefField () {
            disposePrevious ();
            switch (next++) {
            case 3:
              defFieldsVal = DEFAULT_DEFFIELDS_VALUE;
              return;
            default: throw SchemaException.err ();
            }
          }

          // Requires all four fields to have been handed out or skipped, and collects the last
          // pending builder.
          public void done () {
            SchemaException.ensure (!isDone);
            SchemaException.ensure (next == 4);
            disposePrevious ();
            isDone = true;
          }

        };
    }

    /**
     * Requires done() first; create then rejects a null ent, name or defFields that the callbacks
     * left unset.
     */
    public UFEntityName dispose () {
      SchemaException.ensure (isDone);
      return UFEntityName.create (entVal, nameVal, deprecated_fieldsVal, defFieldsVal);
    }

  }

  public static final Constr constructor () { return new Constr (); }
}
