/*
 * Represents one of three outcomes: a key case carrying a RegistrationKey, or the error and
 * wrongKey cases, which carry no payload. The variant int selects the case, and value holds the
 * key only for variant 0; the two empty cases are shared single instances. Traversal reports the
 * variant name and its payload. The nested Constr picks one case by name, building a key through
 * RegistrationKey's constructor when needed, and yields the result after done.
 */
package lorvotec.registration.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RegistrationKeyOption extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaRegistration.SCHEMA;
  public static final String TYPE_NAME = "RegistrationKeyOption";
  private static final int TYPE_HASH = -1841703205;
  private int hash = 0;
  /**
   * Shared instances for the empty cases, so createError and createWrongKey return the same object
   * on every call.
   */
  private static final RegistrationKeyOption CONST_ERROR = new RegistrationKeyOption(1);
  private static final RegistrationKeyOption CONST_WRONGKEY = new RegistrationKeyOption(2);
  /**
   * 0 key, 1 error, 2 wrongKey.
   */
  private final int variant;
  private final Object value;
  private RegistrationKeyOption(int variant) {
    this.variant = variant;
    this.value = null;
  }
  private RegistrationKeyOption(int variant, Object value) {
    // A null key is refused, so variant 0 always carries a value.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static RegistrationKeyOption createKey(RegistrationKey value) {
    return new RegistrationKeyOption(0, value);
  }
  public static RegistrationKeyOption createError() {
    return CONST_ERROR;
  }
  public static RegistrationKeyOption createWrongKey() {
    return CONST_WRONGKEY;
  }
  public static RegistrationKeyOption mkKey(String name, String address, int licenceNumber, RegistrationDate registrationDate, RegistrationKeyType keyType) {
    return createKey(RegistrationKey.create(name, address, licenceNumber, registrationDate, keyType));
  }
  public boolean isKey() { return variant == 0; }
  /**
   * Throws unless this is the key case, so check isKey first.
   */
  public RegistrationKey asKey() { SchemaException.ensure(isKey()); return (RegistrationKey)value; }
  public boolean isError() { return variant == 1; }
  public boolean isWrongKey() { return variant == 2; }
  public void match() {
    if (isKey() || isError() || isWrongKey()) return;
    else throw Err.errM(this);

  }
  public void matchUnpack() {
    if (isKey()) {
      asKey();
    } else if ((isError() || isWrongKey())) {
      return;
    } else throw Err.errM(this);

  }
  public String toString() {
    if (isKey()) return new StringBuffer().append("key(").append(asKey()).append(")").toString();
    else if (isError()) return "error";
    else if (isWrongKey()) return "wrongKey";
    else throw SchemaException.err();
  }
  public boolean eq(RegistrationKeyOption obj) {
    if (obj == null) return false;
    else if (this == obj) return true;
    else return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
  }
  public boolean equals(Object obj) { return obj instanceof RegistrationKeyOption && eq((RegistrationKeyOption)obj); }
  public int hashCode() {
    if (hash == 0) {
      // The seed depends on the variant: 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523, and 2 gives
      // 2*(2-79)+1601 = 1447. The key case then XORs in the key's hash, and the empty cases XOR in
      // a fixed constant.
      int h = variant * (variant -79) + 1601;
      if (value != null) h ^= value.hashCode();
      else h ^= 0x9239d6db;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  public boolean schemaIsVariant() { return true; }
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue() {
        // The empty cases have no payload and report null.
        if (isKey()) return asKey();
        else if (isError()) return null;
        else if (isWrongKey()) return null;
        else throw SchemaException.err();
      }
      public String getVariantName() {
        if (isKey()) return "key";
        else if (isError()) return "error";
        else if (isWrongKey()) return "wrongKey";
        else throw SchemaException.err();
      }
    };
  }
  public static class Constr {
    private RegistrationKey.Constr keyConstr = null;
    /**
     * Stays -1 until a case is chosen; it is set once, to 0, 1 or 2.
     */
    private int chosen = -1;
    private RegistrationKeyOption resultOrNull = null;
    private Constr() {}
    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        public UntypedConstr typedVariantConstr(String variantName) {
          // Only one case may be chosen per constructor; key is the only case with a payload, and
          // any other name throws here.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("key")) {
            chosen = 0;
            keyConstr = RegistrationKey.constructor();
            return keyConstr.asUntyped();
          } else
          throw SchemaException.err();
        }
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          // Error and wrongKey take no payload; key must go through typedVariantConstr.
          if (variantName.equals("error")) chosen = 1;
          else if (variantName.equals("wrongKey")) chosen = 2;
          else throw SchemaException.err();
        }
        public void done() {
          // done may run only once, and only after a case was chosen. For key it calls the nested
          // dispose, which requires the key struct to be finished.
          SchemaException.ensure(resultOrNull == null);
          switch(chosen) {
            case 0:
              resultOrNull = createKey(keyConstr.dispose());
              break;
            case 1:
              resultOrNull = createError();
              break;
            case 2:
              resultOrNull = createWrongKey();
              break;
            default: throw SchemaException.err();
          }
        }
      };
    }
    public RegistrationKeyOption dispose() {
      // Fails until done has produced a result.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  public static final Constr constructor() {
    return new Constr();
  }
}
