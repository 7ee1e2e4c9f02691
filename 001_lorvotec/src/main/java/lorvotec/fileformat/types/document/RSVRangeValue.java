/*
 * Represents a range bound that is either auto, with no payload, or value, carrying a double, as
 * an immutable tagged value. variant selects the case (0 for auto, 1 for value), and value holds
 * the boxed Double or null. schemaVariantTrav gives the schema runtime the case name and the
 * payload. The nested Constr rebuilds an instance from a variant name and, for value, from a
 * simple double constructor.
 */
package lorvotec.fileformat.types.document;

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

public class RSVRangeValue extends SchemaTraverser implements ImmObject {
  public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public final static String TYPE_NAME = "RSVRangeValue";
  private final static int TYPE_HASH = -209763767;
  private int hash = 0;
  /**
   * Shared auto instance: createAuto returns this same object every time, so auto values need no
   * allocation.
   */
  private static final RSVRangeValue CONST_AUTO = new RSVRangeValue(0);
  private final int variant;
  private final Object value;

  private RSVRangeValue(int $variant) {
    variant = $variant;
    value = null;
  }

  /**
   * Cases that carry a payload must have a non-null value; only the one-argument constructor
   * leaves value null.
   */
  private RSVRangeValue(int $variant, Object $value) {
    SchemaException.ensure($value != null);
    variant = $variant;
    value = $value;
  }

  public static RSVRangeValue createAuto() {
    return CONST_AUTO;
  }

  public static RSVRangeValue createValue(double value) {
    return new RSVRangeValue(1, new Double(value));
  }

  public boolean isAuto() {
    return variant == 0;
  }

  public boolean isValue() {
    return variant == 1;
  }

  /**
   * Fails through ensure when the case is auto, so check isValue before calling it.
   */
  public double asValue() {
    SchemaException.ensure(isValue());
    return ((Double) value).doubleValue();
  }

  /**
   * Returns for either known case and raises Err.errM for any other variant number.
   */
  public void match() {
    if (isAuto() || isValue())
      return;
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isAuto())
      return;
    if (isValue()) {
      asValue();
      return;
    }
    throw Err.errM(this);
  }

  public String toString() {
    if (isAuto())
      return "auto";
    if (isValue())
      return new StringBuffer().append("value(").append(asValue()).append(")").toString();
    throw SchemaException.err();
  }

  /**
   * Compares the tag and then the payload. The payload uses Double.equals, which compares bit
   * patterns, so NaN equals NaN while 0.0 and -0.0 are unequal.
   */
  public boolean eq(RSVRangeValue obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return variant == obj.variant
        && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof RSVRangeValue && eq((RSVRangeValue) obj);
  }

  /**
   * The seed is variant * (variant - 79) + 1601, which gives 1601 for auto and 1523 for value.
   * Auto then mixes in TYPE_HASH, and value mixes in the Double's hash. A result of 0 is replaced
   * by TYPE_HASH because 0 marks the cache as empty.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = variant * (variant - 79) + 1601;
      if (value != null)
        h = h ^ value.hashCode();
      else
        h = h ^ TYPE_HASH;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // Auto has no payload, so it returns null. Value is wrapped in a one-off simple traverser
      // that reports the double.
      public SchemaTraverser tryGetValue() {
        if (isAuto())
          return null;
        if (isValue())
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createDouble(asValue());
            }

            public boolean schemaIsSimple() {
              return true;
            }
          };
        throw SchemaException.err();
      }

      public String getVariantName() {
        if (isAuto())
          return "auto";
        if (isValue())
          return "value";
        throw SchemaException.err();
      }
    };
  }

  /**
   * chosen stays -1 until one variant method is called; a second selection fails the ensure check.
   */
  public static class Constr {
    private SimpleConstr valueConstr = null;
    private int chosen = -1;
    private RSVRangeValue resultOrNull = null;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Only value carries data, so it is the only name accepted here. The returned SimpleConstr
        // must be filled before done reads it.
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("value")) {
            chosen = 1;
            valueConstr = SimpleConstr.create();
            return valueConstr;
          }
          throw SchemaException.err();
        }

        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("auto")) {
            chosen = 0;
            return;
          }
          throw SchemaException.err();
        }

        // Builds the result once. Calling done with no variant chosen, or calling it a second
        // time, fails.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
          case 0:
            resultOrNull = RSVRangeValue.createAuto();
            break;
          case 1:
            resultOrNull = RSVRangeValue.createValue(valueConstr.dispose().asDouble());
            break;
          default:
            throw SchemaException.err();
          }
        }
      };
    }

    /**
     * resultOrNull is set only by done, so calling this first passes null to errN.
     */
    public RSVRangeValue dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
