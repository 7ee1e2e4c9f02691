/*
 * An immutable pairing of a string key with an RSImage value, which the schema runtime sees as a
 * struct with two fields. Instances come from create, from the setters (each returns a new
 * object), or from the nested Constr, which the runtime drives one field at a time through an
 * untyped struct constructor. Equality compares the key with String.equals and the value with
 * RSImage.eq. The hash is computed on first use and cached.
 */
package lorvotec.convertschema;

import lorvotec.reportschema.base.RSImage;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Resource extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;

  public static final String TYPE_NAME = "Resource";

  /**
   * This is the seed for hashCode, and it is also stored in place of a computed hash that comes
   * out as zero.
   */
  private static final int TYPE_HASH = -276420562;

  /**
   * A value of 0 means the hash has not been computed yet. hashCode never stores 0, so once
   * computed the cache is never recomputed.
   */
  private int hash = 0;

  private final String key;

  private final RSImage value;

  private Resource(String key, RSImage value) {
    this.key = key;
    this.value = value;
  }

  /**
   * Both fields must be non-null, checked by SchemaException.ensure. The private constructor does
   * no checks, so create and the setters are the only places that enforce this.
   */
  public static Resource create(String key, RSImage value) {
    SchemaException.ensure(key != null);
    SchemaException.ensure(value != null);
    return new Resource(key, value);
  }

  public String getKey() {
    return key;
  }

  public RSImage getValue() {
    return value;
  }

  /**
   * This returns a copy with the new key and leaves the receiver unchanged. The same holds for
   * setValue.
   */
  public Resource setKey(String key) {
    SchemaException.ensure(key != null);
    return new Resource(key, value);
  }

  public Resource setValue(RSImage value) {
    SchemaException.ensure(value != null);
    return new Resource(key, value);
  }

  public boolean equals(Object obj) {
    return obj instanceof Resource && eq((Resource)obj);
  }

  /**
   * The identity shortcut skips the field comparison. The key is compared before the value, which
   * may be the more costly of the two.
   */
  public boolean eq(Resource obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return eqKey(this, obj) && eqValue(this, obj);
  }

  private static boolean eqKey(Resource o1, Resource o2) {
    String f1 = o1.getKey();
    String f2 = o2.getKey();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqValue(Resource o1, Resource o2) {
    RSImage f1 = o1.getValue();
    RSImage f2 = o2.getValue();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("key=");
    out.append(getKey());
    out.append(", ");
    out.append("value=");
    out.append(getValue());
    out.append("}");
    return out.toString();
  }

  /**
   * Each field hash is shifted by a constant before the XOR, so the key and the value do not
   * cancel each other out. If the XOR happens to give 0, TYPE_HASH is stored instead, so that the
   * cache test above does not fail on every call.
   */
  @Override public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= key.hashCode() + 1227380495;
      h ^= value.hashCode() - 1593319903;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  @Override public boolean schemaIsStruct() {
    return true;
  }

  /**
   * The field order is fixed: index 0 is the key, wrapped as a simple string traverser, and index
   * 1 is the RSImage value returned as-is. Any other index throws.
   */
  @Override public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
        @Override public SchemaTraverser tryGetField(int fieldIndex) {
          switch (fieldIndex) {
          case 0:
            return new SchemaTraverser() {
                @Override public SimpleVal schemaSimpleTrav() {
                  return SimpleVal.createString(Resource.this.getKey());
                }

                @Override public boolean schemaIsSimple() {
                  return true;
                }
              };
          case 1:
            return Resource.this.getValue();
          default:
            throw SchemaException.err();
          }
        }

        // Neither field has a default, so the runtime must always see both fields as present.
        @Override public boolean isDefault(int fieldIndex) {
          return false;
        }
      };
  }

  /**
   * This is a step-by-step builder. `next` counts the field constructors handed out so far. Each
   * one is drained into keyVal or valueVal only when the following step begins, that is, on the
   * next nextFieldConstr or on done.
   */
  public static class Constr {

    private int next = 0;

    private boolean isDone = false;

    private SimpleConstr keyConstrOrNull = null;

    private RSImage.Constr valueConstrOrNull = null;

    private String keyVal;

    private RSImage valueVal;

    private Constr() {}

    public UntypedConstr asUntyped() { return new StructConstr() {

        private void disposePrevious() {
          // `next - 1` is the index of the field opened last, and -1 means none has been opened
          // yet. For example, after the key constructor is handed out, `next` is 1, so the key is
          // drained here.
          switch (next - 1) {
          case -1:
            break;
          case 0:
            SchemaException.errN(keyConstrOrNull);
            keyVal = keyConstrOrNull.dispose().asString();
            keyConstrOrNull = null;
            break;
          case 1:
            SchemaException.errN(valueConstrOrNull);
            valueVal = valueConstrOrNull.dispose();
            valueConstrOrNull = null;
            break;
          default:
            throw SchemaException.err();
          }
        }

        @Override public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // The post-increment hands out the key constructor on the first call and the value
          // constructor on the second. A third call throws.
          switch (next++) {
          case 0:
            keyConstrOrNull = SimpleConstr.create();
            return keyConstrOrNull;
          case 1:
            valueConstrOrNull = RSImage.constructor();
            return valueConstrOrNull.asUntyped();
          default:
            throw SchemaException.err();
          }
        }

        // This struct has no optional fields, so skipping one always ends in an error.
        @Override public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          default:
            throw SchemaException.err();
          }
        }

        @Override public void skipNextDefField() {
          throw SchemaException.err();
        }

        // `next == 2` requires both field constructors to have been handed out. The value
        // constructor is still pending at that point, and disposePrevious drains it.
        @Override public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 2);
          disposePrevious();
          isDone = true;
        }

      }; }

    /**
     * This is valid only after done. The call to create checks again that both collected values
     * are non-null.
     */
    public Resource dispose() {
      SchemaException.ensure(isDone);
      return Resource.create(keyVal, valueVal);
    }

  }

  public static final Constr constructor() { return new Constr(); }

}
