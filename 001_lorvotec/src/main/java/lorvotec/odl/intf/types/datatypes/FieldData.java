/*
 * Holds an immutable tagged union with five variants: a String scalar, a DataValueArray ident, an
 * ArrData arr, a payload-less null and a DataErrorInfo error. The int variant selects the case and
 * value carries the payload, which is non-null in every case except null. The schema runtime reads
 * a value through schemaVariantTrav and builds one through Constr, where a variant is picked by
 * name, filled by its own sub-constructor, and wrapped into a FieldData by done.
 */
package lorvotec.odl.intf.types.datatypes;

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

public class FieldData extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
  public static final String TYPE_NAME = "FieldData";
  private static final int TYPE_HASH = -1026287708;
  /**
   * Cached hashCode; 0 means not yet computed.
   */
  private int hash = 0;
  /**
   * One shared instance serves every null variant, so createNull does not allocate.
   */
  private static final FieldData CONST_NULL = new FieldData(3);
  /**
   * Tag numbering: 0 scalar, 1 ident, 2 arr, 3 null, 4 error. The is/as methods, the traverser and
   * Constr all rely on it.
   */
  private final int variant;
  private final Object value;

  private FieldData(int variant) {
    this.variant = variant;
    this.value = null;
  }

  /**
   * Every variant with a payload is built here, so passing null to createScalar, createIdent,
   * createArr or createError fails the ensure check.
   */
  private FieldData(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static FieldData createScalar(String value) {
    return new FieldData(0, value);
  }

  public static FieldData createIdent(DataValueArray value) {
    return new FieldData(1, value);
  }

  public static FieldData createArr(ArrData value) {
    return new FieldData(2, value);
  }

  public static FieldData createNull() {
    return CONST_NULL;
  }

  public static FieldData createError(DataErrorInfo value) {
    return new FieldData(4, value);
  }

  public boolean isScalar() {
    return variant == 0;
  }

  /**
   * Each asX accessor checks the tag first, so calling it on another variant fails the ensure
   * check before the cast.
   */
  public String asScalar() {
    SchemaException.ensure(isScalar());
    return (String) value;
  }

  public boolean isIdent() {
    return variant == 1;
  }

  public DataValueArray asIdent() {
    SchemaException.ensure(isIdent());
    return (DataValueArray) value;
  }

  public boolean isArr() {
    return variant == 2;
  }

  public ArrData asArr() {
    SchemaException.ensure(isArr());
    return (ArrData) value;
  }

  public boolean isNull() {
    return variant == 3;
  }

  public boolean isError() {
    return variant == 4;
  }

  public DataErrorInfo asError() {
    SchemaException.ensure(isError());
    return (DataErrorInfo) value;
  }

  /**
   * Does nothing for each of the five tags; any other tag value goes to Err.errM.
   */
  public void match() {
    if (isScalar()) {
      return;
    } else if (isIdent()) {
      return;
    } else if (isArr()) {
      return;
    } else if (isNull()) {
      return;
    } else if (isError()) {
      return;
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Like match, but calls the current variant's accessor, which re-checks the tag; the null
   * variant has no payload to unpack.
   */
  public void matchUnpack() {
    if (isScalar()) {
      asScalar();
    } else if (isIdent()) {
      asIdent();
    } else if (isArr()) {
      asArr();
    } else if (isNull()) {
    } else if (isError()) {
      asError();
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Formats as variantName(payload); a scalar holding abc prints scalar(abc), and the null variant
   * prints just null.
   */
  public String toString() {
    if (isScalar()) {
      return new StringBuffer().append("scalar").append("(").append(asScalar()).append(")").toString();
    } else if (isIdent()) {
      return new StringBuffer().append("ident").append("(").append(asIdent()).append(")").toString();
    } else if (isArr()) {
      return new StringBuffer().append("arr").append("(").append(asArr()).append(")").toString();
    } else if (isNull()) {
      return "null";
    } else if (isError()) {
      return new StringBuffer().append("error").append("(").append(asError()).append(")").toString();
    } else {
      throw SchemaException.err();
    }
  }

  /**
   * Equal when the tags match and the payloads are equal by their own equals; two null-variant
   * values both carry a null payload and compare equal.
   */
  public boolean eq(FieldData obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof FieldData && eq((FieldData) obj);
  }

  /**
   * Starts from a per-variant seed, variant * (variant - 79) + 1601: 1601 for scalar and 3 * -76 +
   * 1601 = 1373 for null. It then XORs in the payload's hashCode, or TYPE_HASH when there is no
   * payload. A result of 0 is replaced by the same constant as TYPE_HASH, so the empty-cache
   * marker is never stored.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      hash = h == 0 ? -1026287708 : h;
    }
    return hash;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // A scalar is wrapped as a simple string value; ident, arr and error payloads are returned
      // directly as traversers, and the null variant yields null.
      public SchemaTraverser tryGetValue() {
        if (FieldData.this.isScalar()) {
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(FieldData.this.asScalar());
            }

            public boolean schemaIsSimple() {
              return true;
            }
          };
        } else if (FieldData.this.isIdent()) {
          return FieldData.this.asIdent();
        } else if (FieldData.this.isArr()) {
          return FieldData.this.asArr();
        } else if (FieldData.this.isNull()) {
          return null;
        } else if (FieldData.this.isError()) {
          return FieldData.this.asError();
        } else {
          throw SchemaException.err();
        }
      }

      // These names are the same strings Constr accepts when picking a variant.
      public String getVariantName() {
        if (FieldData.this.isScalar()) {
          return "scalar";
        } else if (FieldData.this.isIdent()) {
          return "ident";
        } else if (FieldData.this.isArr()) {
          return "arr";
        } else if (FieldData.this.isNull()) {
          return "null";
        } else if (FieldData.this.isError()) {
          return "error";
        } else {
          throw SchemaException.err();
        }
      }
    };
  }

  /**
   * Builder for the runtime: exactly one call to typedVariantConstr or untypedVariantConstr picks
   * the variant, then done builds the result and dispose returns it.
   */
  public static class Constr {
    private SimpleConstr scalarConstr = null;
    private DataValueArray.Constr identConstr = null;
    private ArrData.Constr arrConstr = null;
    private DataErrorInfo.Constr errorConstr = null;
    /**
     * -1 until a variant is picked; afterwards holds the tag that done switches on.
     */
    private int chosen = -1;
    private FieldData resultOrNull = null;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        public UntypedConstr typedVariantConstr(String variantName) {
          // Picking a second variant fails here. The name null is not accepted by this method and
          // falls to the error branch, since that variant has no payload.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("scalar")) {
            chosen = 0;
            scalarConstr = SimpleConstr.create();
            return scalarConstr;
          } else if (variantName.equals("ident")) {
            chosen = 1;
            identConstr = DataValueArray.constructor();
            return identConstr.asUntyped();
          } else if (variantName.equals("arr")) {
            chosen = 2;
            arrConstr = ArrData.constructor();
            return arrConstr.asUntyped();
          } else if (variantName.equals("error")) {
            chosen = 4;
            errorConstr = DataErrorInfo.constructor();
            return errorConstr.asUntyped();
          } else {
            throw SchemaException.err();
          }
        }

        // Only the payload-less null variant is picked this way.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("null")) {
            chosen = 3;
          } else {
            throw SchemaException.err();
          }
        }

        // Runs once, disposing the chosen sub-constructor and wrapping its result. If no variant
        // was picked, chosen is still -1 and the default throws.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
            {
              resultOrNull = createScalar(scalarConstr.dispose().asString());
              break;
            }
            case 1:
            {
              resultOrNull = createIdent(identConstr.dispose());
              break;
            }
            case 2:
            {
              resultOrNull = createArr(arrConstr.dispose());
              break;
            }
            case 3:
            {
              resultOrNull = createNull();
              break;
            }
            case 4:
            {
              resultOrNull = createError(errorConstr.dispose());
              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }
      };
    }

    /**
     * resultOrNull is set only by done, so done must run before this.
     */
    public FieldData dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() { return new Constr(); }
}
