/*
 * Wraps one non-null nested configuration value as an immutable schema struct with a single field.
 * Instances come from create, from setConfig (which returns a new object), or from the Constr
 * builder. A schema reader drives that builder through asUntyped: nextFieldConstr once for field
 * 0, then done, then dispose, which builds the result through create. Equality, the lazily cached
 * hash and the struct traverser all delegate to that one field.
 */
package lorvotec.fileformat;

public class Configuration extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
  //utils
  //------------------------------------
  public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.MetaSchemaFileFormat.SCHEMA;

  public static final java.lang.String TYPE_NAME = "Configuration";
  /**
   * Seed for hashCode, and the fallback value stored when the mixed hash comes out as 0.
   */
  private static final int TYPE_HASH = -1563253546;

  //fields
  //------------------------------------
  private int hash = 0;
  private final lorvotec.fileformat.types.config.Configuration config;

  //ctrs
  //------------------------------------
  private Configuration(lorvotec.fileformat.types.config.Configuration config) {
    this.config = config;
  }

  public static Configuration create(lorvotec.fileformat.types.config.Configuration config) {
    // Rejects a null config, and the private constructor is reached only through here and
    // setConfig, so every instance holds a non-null value.
    schema.runtime.err.SchemaException.ensure(config != null);
    return new Configuration(config);
  }

  //accessors
  //------------------------------------
  public lorvotec.fileformat.types.config.Configuration getConfig() {
    return config;
  }

  //withers
  //------------------------------------
  public Configuration setConfig(lorvotec.fileformat.types.config.Configuration config) {
    // Returns a new instance instead of changing this one; the receiver keeps its old value.
    schema.runtime.err.SchemaException.ensure(config != null);
    return new Configuration(config);
  }

  //equals,hash, toString
  //------------------------------------
  @Override
  public boolean equals(java.lang.Object obj) {
    return obj instanceof Configuration && eq((Configuration) obj);
  }

  public boolean eq(Configuration obj) {
    // Handles null and the same reference cheaply before comparing the config field by its own eq.
    if(obj == null) return false;
    if(this == obj) return true;
    return eqConfig(this, obj);
  }

  private static boolean eqConfig(Configuration left, Configuration right) {
    lorvotec.fileformat.types.config.Configuration leftValue = left.getConfig();
    lorvotec.fileformat.types.config.Configuration rightValue = right.getConfig();
    return leftValue == null ? rightValue == null : rightValue != null && leftValue.eq(rightValue);
  }

  @Override
  public java.lang.String toString() {
    // Produces text like {config=...}, with the nested value's own toString inside the braces.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("config=");
    out.append(getConfig());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    if(hash == 0) {
      int h = Configuration.TYPE_HASH;
      h^= this.config.hashCode() + 1615711378;
      // Example: if TYPE_HASH ^ (config.hashCode() + 1615711378) happens to be 0, TYPE_HASH is
      // stored instead, so the next call finds a nonzero cache and skips recomputing.
      this.hash = h != 0 ? h : Configuration.TYPE_HASH;
    }
    return hash;
  }

  //traversal
  //------------------------------------
  @java.lang.Override
  public boolean schemaIsStruct() {
    return true;
  }

  @java.lang.Override
  public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
    return new schema.runtime.accessors.traversers.StructTraverser() {
      public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
        // Index 0 is the only field; any other index throws, matching the single field the builder
        // accepts.
        switch(fieldIndex) {
        case 0:
          return Configuration.this.getConfig();
        default:
          throw schema.runtime.err.SchemaException.err();
        }
      }
      public boolean isDefault(int fieldIndex) {
        // No field of this struct has a default, so the answer is false for every index.
        return false;
      }
    };
  }

  //builder
  //------------------------------------
  public static class Constr {
    /**
     * Count of fields started or skipped so far; disposePrevious uses next - 1 to find which
     * sub-builder is still open.
     */
    private int next = 0;
    private boolean isDone = false;
    private lorvotec.fileformat.types.config.Configuration.Constr configConstrOrNull = null;

    private lorvotec.fileformat.types.config.Configuration configVal;

    private Constr() {
    }

    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.StructConstr() {
        private void disposePrevious() {
          // When next is 0 nothing is open yet; when it is 1, the field 0 sub-builder is disposed
          // into configVal and released, so it is not disposed again.
          switch(Constr.this.next - 1) {
          case -1:
            break;
          case 0: {
            schema.runtime.err.SchemaException.errN(Constr.this.configConstrOrNull);
            Constr.this.configVal = Constr.this.configConstrOrNull.dispose();
            Constr.this.configConstrOrNull = null;
          } break;
          default:
            throw schema.runtime.err.SchemaException.err();
          }
        }

        public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
          disposePrevious();
          // next is incremented before the switch dispatches, so a second call reaches the default
          // branch and throws.
          switch(Constr.this.next++) {
          case 0: {
            Constr.this.configConstrOrNull = lorvotec.fileformat.types.config.Configuration.constructor();
            return Constr.this.configConstrOrNull.asUntyped();
          }
          default:
            throw schema.runtime.err.SchemaException.err();
          }
        }

        public void skipNextOptField() {
          disposePrevious();
          // With no optional field every call throws, though any open sub-builder is disposed and
          // next is advanced first.
          switch(Constr.this.next++) {
          default:
            throw schema.runtime.err.SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw schema.runtime.err.SchemaException.err();
        }

        public void done() {
          schema.runtime.err.SchemaException.ensure(!Constr.this.isDone);
          // Requires that exactly the one field was started, then closes it; a second call to done
          // fails the first check.
          schema.runtime.err.SchemaException.ensure(Constr.this.next == 1);
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    public Configuration dispose() {
      // Valid only after done; create then rejects a null configVal.
      schema.runtime.err.SchemaException.ensure(Constr.this.isDone);
      return Configuration.create(Constr.this.configVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
