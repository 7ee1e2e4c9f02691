/*
 * Holds an immutable image made of a SchemaBinary payload and a name, with copy-returning setters
 * and a lazily cached hash. schemaStructTrav exposes field 0 as a binary simple value and field 1
 * as a string simple value. Constr rebuilds an instance in a fixed order: asUntyped, then
 * nextFieldConstr for data and then name, each filled before the next call, then done, then
 * dispose.
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class HTMLImage extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;

  public static final String TYPE_NAME = "HTMLImage";

  private static final int TYPE_HASH = 944360560;

  /**
   * Cached hash, where 0 means not computed yet.
   */
  private int hash = 0;

  private final SchemaBinary data;

  private final String name;

  private HTMLImage(SchemaBinary data, String name) {
    this.data = data;
    this.name = name;
  }

  /**
   * Both fields are required, so a null argument fails SchemaException.ensure before any instance
   * exists.
   */
  public static HTMLImage create(SchemaBinary data, String name) {
    SchemaException.ensure(data != null);
    SchemaException.ensure(name != null);
    return new HTMLImage(data, name);
  }

  public SchemaBinary getData() {
    return this.data;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Returns a copy with one field replaced. This instance keeps its fields and its cached hash.
   */
  public HTMLImage setData(SchemaBinary data) {
    SchemaException.ensure(data != null);
    return new HTMLImage(data, this.name);
  }

  public HTMLImage setName(String name) {
    SchemaException.ensure(name != null);
    return new HTMLImage(this.data, name);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof HTMLImage && this.eq((HTMLImage)obj);
  }

  /**
   * Runs the null and identity checks first. The data is compared with SchemaBinary.equals and the
   * name with String.equals.
   */
  public boolean eq(HTMLImage obj) {
    if ((obj == null)) {
      return false;
    } else {
      if ((this == obj)) {
        return true;
      } else {
        return eqData(this, obj) && eqName(this, obj);
      }
    }
  }

  private static boolean eqData(HTMLImage o1, HTMLImage o2) {
    SchemaBinary f1 = o1.getData();
    SchemaBinary f2 = o2.getData();
    return (f1 == null) ? (f2 == null) : (f2 != null) && f1.equals(f2);
  }

  private static boolean eqName(HTMLImage o1, HTMLImage o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return (f1 == null) ? (f2 == null) : (f2 != null) && f1.equals(f2);
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("data=");
    out.append(this.getData());
    out.append(", ");
    out.append("name=");
    out.append(this.getName());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    if ((this.hash == 0)) {
      int h = HTMLImage.TYPE_HASH;
      // The offset hashes of data and name are XORed into TYPE_HASH. A result of 0 is replaced by
      // TYPE_HASH, so the stored value is never the not-computed sentinel.
      h ^= this.data.hashCode() - 606122758;
      h ^= this.name.hashCode() - 605825061;
      this.hash = (h == 0) ? HTMLImage.TYPE_HASH : h;
    }
    return this.hash;
  }

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Both fields are wrapped on each call: data through SimpleVal.createBinary and name through
   * SimpleVal.createString.
   */
  public StructTraverser schemaStructTrav() {
    final HTMLImage val = this;
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int i) {
        switch (i) {
          case 0:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBinary(val.getData());
              }
              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 1:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(val.getName());
              }
              public boolean schemaIsSimple() {
                return true;
              }
            };
          default:
            throw SchemaException.err();
        }
      }
      // Neither field has a default.
      public boolean isDefault(int i) {
        return false;
      }
    };
  }

  /**
   * Builder whose state is shared with every StructConstr made by asUntyped. $next counts the
   * fields opened so far.
   */
  public static class Constr {

    private int $next = 0;

    private boolean isDone = false;

    private SimpleConstr dataConstrOrNull = null;

    private SimpleConstr nameConstrOrNull = null;

    private SchemaBinary dataVal;

    private String nameVal;

    private Constr() {

    }

    public UntypedConstr asUntyped() {
      final Constr val = this;
      return new StructConstr() {
        // Trace: the first call stores nothing, opens the data constructor and sets $next to 1.
        // The second call reads the binary out of that constructor into dataVal before opening the
        // name.
        public UntypedConstr nextFieldConstr() {
          this.disposePrevious();
          switch (val.$next++) {
            case 0: {
              val.dataConstrOrNull = SimpleConstr.create();
              return val.dataConstrOrNull;
            }
            case 1: {
              val.nameConstrOrNull = SimpleConstr.create();
              return val.nameConstrOrNull;
            }
            default:
              throw SchemaException.err();
          }
        }

        // The switch has only a default branch, so any call ends in SchemaException.err().
        public void skipNextOptField() {
          this.disposePrevious();
          switch (val.$next++) {
            default:
              throw SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        public void done() {
          SchemaException.ensure(!val.isDone);
          // Requires both fields to be opened. The pending name is stored here, because no later
          // nextFieldConstr call would store it.
          SchemaException.ensure(val.$next == 2);
          this.disposePrevious();
          val.isDone = true;
        }

        // Stores the value of the field constructed last, if any
        private void disposePrevious() {
          // $next - 1 picks the constructor opened last. The data constructor's value is read with
          // asBinary and the name's with asString, matching the SimpleVal kinds used when
          // traversing.
          switch (val.$next - 1) {
            case 0: {
              SchemaException.errN(val.dataConstrOrNull);
              val.dataVal = val.dataConstrOrNull.dispose().asBinary();
              val.dataConstrOrNull = null;
            }
            break;
            case 1: {
              SchemaException.errN(val.nameConstrOrNull);
              val.nameVal = val.nameConstrOrNull.dispose().asString();
              val.nameConstrOrNull = null;
            }
            break;
            case -1:
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Valid only after done. create checks again that neither collected value is null.
     */
    public HTMLImage dispose() {
      SchemaException.ensure(this.isDone);
      return HTMLImage.create(this.dataVal, this.nameVal);
    }

  }

  /**
   * Each call returns a separate builder whose $next starts at 0.
   */
  public static final Constr constructor() {
    return new Constr();
  }

}
