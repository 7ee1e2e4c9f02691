/*
 * Holds an immutable pair of name and value strings that the schema runtime can both read and
 * build. Reading goes through schemaStructTrav, which exposes name as field 0 and value as field
 * 1, each as a simple string value. Building goes through Constr: asUntyped hands out one
 * SimpleConstr per field, in order. Each field's string is collected when the next field starts or
 * when done runs, and dispose then calls create. The setters return new instances, and hashCode
 * caches its result in the only mutable field.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Attr extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
  public static final String TYPE_NAME = "Attr";

  private static final int TYPE_HASH = 2051601;
  /**
   * Cache for hashCode; 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;

  private final String name;
  public String getName() { return name; }

  private final String value;
  public String getValue() { return value; }

  private Attr(String name, String value) {
    this.name = name;
    this.value = value;
  }

  /**
   * Public factory; Constr.dispose also ends here, so collected fields pass the same null checks
   * via SchemaException.ensure.
   */
  public static Attr create(String name, String value) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(value != null);
    return new Attr(name, value);
  }

  /**
   * Returns a new Attr with the replaced name and the old value; this instance is left unchanged.
   */
  public Attr setName(String name) {
    SchemaException.ensure(name != null);
    return new Attr(name, this.value);
  }

  public Attr setValue(String value) {
    SchemaException.ensure(value != null);
    return new Attr(this.name, value);
  }

  public boolean equals(Object obj) {
    return obj instanceof Attr && eq((Attr)obj);
  }

  /**
   * After the null and identity shortcuts it compares field by field; equals delegates here once
   * the type matches.
   */
  public boolean eq(Attr obj) {
    if (obj == null) { return false; }
    else if (this == obj) { return true; }
    else return eqName(this, obj) && eqValue(this, obj);
  }

  private static boolean eqName(final Attr o1, final Attr o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : (f2 != null) && (f1.equals(f2));
  }
  private static boolean eqValue(final Attr o1, final Attr o2) {
    String f1 = o1.getValue();
    String f2 = o2.getValue();
    return f1 == null ? f2 == null : (f2 != null) && (f1.equals(f2));
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{"); out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("value=");
    out.append(getValue());
    out.append("}");
    return out.toString();
  }

  /**
   * Computed on first call and cached. If the mixed value comes out as 0 it is replaced by
   * TYPE_HASH, so the cache reads as filled and later calls do not recompute.
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = Attr.TYPE_HASH;
      h ^= name.hashCode() - 605825061;
      h ^= value.hashCode() - 1593319903;
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsStruct() { return true; }
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Index 0 is name and 1 is value, the same order Constr expects; any other index ends in
      // SchemaException.err().
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0: return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(Attr.this.getName());
            }
            public boolean schemaIsSimple() { return true; }
          };
          case 1: return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(Attr.this.getValue());
            }
            public boolean schemaIsSimple() { return true; }
          };
          default:
            throw SchemaException.err();
        }
      }
      // Neither field has a default, so the answer is false for every index.
      public boolean isDefault(int fieldIndex) { return false; }
    };
  }

  public static class Constr {
    /**
     * next counts the fields started so far (0 to 2); next - 1 is the field whose SimpleConstr is
     * still open.
     */
    private int next = 0;
    private boolean isDone = false;

    private SimpleConstr nameConstrOrNull = null;
    private String nameVal;

    private SimpleConstr valueConstrOrNull = null;
    private String valueVal;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        private void disposePrevious() {
          // Collects the string of the field started last. On the first nextFieldConstr, next is
          // 0, so this is case -1 and there is nothing to collect. On the second, next is 1, so it
          // stores nameVal. In done, next is 2, so it stores valueVal.
          switch (Constr.this.next - 1) {
            case -1: return;
            case 0: {
                SchemaException.errN(Constr.this.nameConstrOrNull);
                Constr.this.nameVal = Constr.this.nameConstrOrNull.dispose().asString();
                Constr.this.nameConstrOrNull = null;
                break;
              }
            case 1: {
                SchemaException.errN(Constr.this.valueConstrOrNull);
                Constr.this.valueVal = Constr.this.valueConstrOrNull.dispose().asString();
                Constr.this.valueConstrOrNull = null;
                break;
              }
            default:
              throw SchemaException.err();
          }
        }
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // The switch uses the count from before the increment, so the first call creates the
          // name constructor and leaves next at 1; a third call reaches default and throws.
          switch (Constr.this.next++) {
            case 0: {
              Constr.this.nameConstrOrNull = SimpleConstr.create();
              return Constr.this.nameConstrOrNull;
            }
            case 1: {
              Constr.this.valueConstrOrNull = SimpleConstr.create();
              return Constr.this.valueConstrOrNull;
            }
            default:
              throw SchemaException.err();
          }
        }
        public void skipNextOptField() {
          disposePrevious();
          // After collecting the previous field, this always reaches default and throws, so no
          // field can be skipped.
          switch (Constr.this.next++) {
            default:
              throw SchemaException.err();
          }
        }
        public void skipNextDefField() { throw SchemaException.err(); }
        public void done() {
          // done may come only once and only after both fields were started; its disposePrevious
          // collects the value field.
          SchemaException.ensure(!Constr.this.isDone);
          SchemaException.ensure(Constr.this.next == 2);
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    public Attr dispose() {
      // Only valid after done; create then repeats the null checks on the collected strings.
      SchemaException.ensure(this.isDone);
      return Attr.create(this.nameVal, this.valueVal);
    }
  }

  public static final Constr constructor() { return new Constr(); }
}
