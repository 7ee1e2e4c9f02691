/*
 * Holds an immutable two-variant value: OK, with no payload, or error, which carries a message
 * string. Values come from createOK, which always returns one shared constant, or from
 * createError. The nested Constr can also build a value: the schema runtime picks a variant
 * through its callbacks, then done builds the result and dispose hands it back. Callers read a
 * value through isOK, isError and asError, or through schemaVariantTrav, which gives generic
 * traversal the variant name and payload. Equality and the cached hash code both depend on the
 * pair of variant index and payload.
 */
package lorvotec.convertschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XlsResult extends SchemaTraverser implements ImmObject {

  public final static Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
  public final static String TYPE_NAME = "XlsResult";

  // Variants
  public boolean isOK() { return variant == 0; }
  /**
   * Variant index 0 is OK and 1 is error. Constr.chosen, the constructors and hashCode all use
   * this numbering.
   */
  public boolean isError() { return variant == 1; }

  /**
   * Valid only on the error variant. The String cast holds because the only constructor that
   * stores a value is called solely from createError, with index 1.
   */
  public String asError() {
    SchemaException.ensure(isError());
    return (String) value;
  }
  
  public void match() {
    if (isOK()) {
    } else if (isError()) {
    } else {
      throw Err.errM(this);
    }
  }
  public void matchUnpack() {
    if (isOK()) {
    } else if (isError()) {
      asError();
    } else {
      throw Err.errM(this);
    }
  }

  // Creation functions
  public static XlsResult createOK() { return CONST_OK; }
  public static XlsResult createError(String value) { return new XlsResult(1, value); }

  // Constructor methods
  public static class Constr {
  private Constr() {}

    /**
     * Builder for the error payload. It is created only when the "error" variant is chosen and is
     * read back in done.
     */
    private SimpleConstr errorConstr = null;

    /**
     * Stays -1 until a variant name arrives. Both callbacks require -1, so a builder accepts
     * exactly one choice.
     */
    private int chosen = -1;
    private XlsResult resultOrNull = null;

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("error")) {
            chosen = 1;
            errorConstr = SimpleConstr.create();
            return errorConstr;
          } else {
            throw SchemaException.err();
          }
        }
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("OK")) {
            chosen = 0;
            return;
          } else {
            throw SchemaException.err();
          }
        }
        // Runs once, since it requires resultOrNull to still be null, and throws if no variant was
        // chosen. For example, chosen 1 with a payload of "bad" yields a value whose toString is
        // error(bad).
        public void done() {
          SchemaException.ensure(resultOrNull == null);

          switch (chosen) {
          case 0:
            resultOrNull = createOK();
            break;
          case 1:
            resultOrNull = XlsResult.createError(errorConstr.dispose().asString());
            break;
          default:
            throw SchemaException.err();
          }
        }
      };
    }
    
    /**
     * Returns the value built by done after passing it to SchemaException.errN, so done must be
     * called first.
     */
    public XlsResult dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  public static final Constr constructor() { return new Constr(); }

  // Basic object overrides
  public String toString() {
    if (isOK()) { return "OK"; }
    else if (isError()) { return "error(" + asError() + ")"; }
    else throw SchemaException.err();
  }
  /**
   * Equal when the variant index matches and the payloads are equal. The payload is null only for
   * OK.
   */
  public boolean eq(XlsResult obj) {
    if (obj == null) return false;
    else if (this == obj) return true;
    else return variant == obj.variant && 
      (value == null ? obj.value == null: obj.value != null && value.equals(obj.value));
  }
  public boolean equals(Object obj) {
    return obj instanceof XlsResult && eq((XlsResult)obj);
  }
  /**
   * Computed once and cached. The seed separates the variants: 0 gives 0*(0-79)+1601 = 1601, and 1
   * gives 1*(1-79)+1601 = 1523. The seed is then XORed with the payload's hash or, for OK, with
   * TYPE_HASH. A result of 0 is replaced by TYPE_HASH, so 0 in hash keeps meaning not yet
   * computed.
   */
  public int hashCode() {
    if (hash == 0) {
      // Mix hashCodes and (the mix) avoiding common hash codes (0, ...)
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h = h ^ value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  // SchemaTraverser overrides
  public boolean schemaIsVariant() { return true; }
  /**
   * OK is exposed under the name "OK" with a null value. Error is exposed under the name "error"
   * with a simple string value holding the message.
   */
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue() {
        if (isOK()) {
          return null;
        } else if (isError()) {
          return new SchemaTraverser() { 
            public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(asError()); }
            public boolean schemaIsSimple() { return true; }
          };
        } else { throw SchemaException.err(); }
      }
      public String getVariantName() {
        if (isOK()) {
          return "OK";
        } else if (isError()) {
          return "error";
        } else { throw SchemaException.err(); }
      }
    };
  }

  private static final int TYPE_HASH = 530868444;
  private int hash = 0;

  // Members
  private final int variant;
  private final Object value;

  // Private constructors
  private XlsResult(int variant, Object value) {
    // Only the error variant comes through here, and its payload must not be null.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  private XlsResult(int variant) {
    this.variant = variant;
    this.value = null;
  }
  
  // Constants
  private static final XlsResult CONST_OK = new XlsResult(0);
}
