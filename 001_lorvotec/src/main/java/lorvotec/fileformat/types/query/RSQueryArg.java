/*
 * Holds an immutable named argument: a name string paired with an RSQueryArgValue list of strings,
 * which the schema runtime can read and build. create and the setters refuse null and return fresh
 * instances. schemaStructTrav presents the name at index 0 as a simple string and the value list
 * at index 1 as the RSQueryArgValue itself. Constr takes both fields in that order from an
 * UntypedConstr driver, turns each finished sub-builder into a field value, and yields the
 * argument through dispose after done.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSQueryArg extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "RSQueryArg";

  private static final int TYPE_HASH = 268857807;

  /**
   * Hash cache; 0 stands for not yet computed.
   */
  private int hash = 0;

  private final String name;

  private final RSQueryArgValue value;

  private RSQueryArg(String name, RSQueryArgValue value) {
    this.name = name;
    this.value = value;
  }

  public static RSQueryArg create(String name, RSQueryArgValue value) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(value != null);
    return new RSQueryArg(name, value);
  }

  public String getName() {
    return this.name;
  }

  public RSQueryArgValue getValue() {
    return this.value;
  }

  public RSQueryArg setName(String name) {
    SchemaException.ensure(name != null);
    return new RSQueryArg(name, this.value);
  }

  public RSQueryArg setValue(RSQueryArgValue value) {
    SchemaException.ensure(value != null);
    return new RSQueryArg(this.name, value);
  }

  public boolean equals(Object obj) {
    return (obj instanceof RSQueryArg) && eq((RSQueryArg) obj);
  }

  /**
   * Null and identity are handled first; then name is compared by String.equals and value by
   * RSQueryArgValue.eq, which compares the underlying arrays.
   */
  public boolean eq(RSQueryArg obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return eqName(this, obj) && eqValue(this, obj);
  }

  private static boolean eqName(RSQueryArg o1, RSQueryArg o2) {
    final String f1 = o1.getName();
    final String f2 = o2.getName();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqValue(RSQueryArg o1, RSQueryArg o2) {
    final RSQueryArgValue f1 = o1.getValue();
    final RSQueryArgValue f2 = o2.getValue();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name");
    out.append("=");
    out.append(getName());
    out.append(", ");
    out.append("value");
    out.append("=");
    out.append(getValue());
    out.append("}");
    return out.toString();
  }

  /**
   * Computed on first use: both field hashes are offset by constants and XORed into TYPE_HASH, and
   * a 0 result is swapped for TYPE_HASH so it is not mistaken for an empty cache.
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.name.hashCode() - 605825061;
      h ^= this.value.hashCode() - 1593319903;
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return this.hash;
  }

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0: {
          return new SchemaTraverser() {
            @Override
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(getName());
            }

            @Override
            public boolean schemaIsSimple() {
              return true;
            }
          };
        }
        case 1: {
          return RSQueryArg.this.getValue();
        }
        default: {
          throw SchemaException.err();
        }
        }
      }

      @Override
      public boolean isDefault(int fieldIndex) {
        switch (fieldIndex) {
        default: {
          return false;
        }
        }
      }
    };
  }

  /**
   * Builder: next counts the fields opened, nameConstrOrNull and valueConstrOrNull hold the
   * sub-builder being filled, and nameVal and valueVal keep the finished values.
   */
  public static class Constr {
    private int next = 0;

    private boolean isDone = false;

    private SimpleConstr nameConstrOrNull = null;

    private RSQueryArgValue.Constr valueConstrOrNull = null;

    private String nameVal;

    private RSQueryArgValue valueVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Closes the field opened most recently, found as next - 1; -1 means no field has been
        // opened. The name's SimpleVal is converted with asString.
        private void disposePrevious() {
          switch (next - 1) {
          case -1: {
            break;
          }
          case 0: {
            SchemaException.errN(nameConstrOrNull);
            nameVal = nameConstrOrNull.dispose().asString();
            nameConstrOrNull = null;
            break;
          }
          case 1: {
            SchemaException.errN(valueConstrOrNull);
            valueVal = valueConstrOrNull.dispose();
            valueConstrOrNull = null;
            break;
          }
          default: {
            throw SchemaException.err();
          }
          }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
          case 0: {
            nameConstrOrNull = SimpleConstr.create();
            return nameConstrOrNull;
          }
          case 1: {
            valueConstrOrNull = RSQueryArgValue.constructor();
            return valueConstrOrNull.asUntyped();
          }
          default: {
            throw SchemaException.err();
          }
          }
        }

        @Override
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          default: {
            throw SchemaException.err();
          }
          }
        }

        @Override
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Only after done; create checks both values once more.
     */
    public RSQueryArg dispose() {
      SchemaException.ensure(isDone);
      return RSQueryArg.create(nameVal, valueVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
