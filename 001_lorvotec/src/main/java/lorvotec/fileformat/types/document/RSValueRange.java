/*
 * Describes a value range that is either auto or an explicit RSRange, as an immutable tagged value
 * shaped like RSVRangeValue. variant picks the case (0 for auto, 1 for range), and value holds the
 * RSRange or null. The schema runtime reads it through schemaVariantTrav, where the range case
 * returns the RSRange itself as the payload traverser. It is built through Constr, which hands the
 * payload to RSRange's own constructor.
 */
package lorvotec.fileformat.types.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSValueRange extends SchemaTraverser implements ImmObject {
  public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public final static String TYPE_NAME = "RSValueRange";
  private final static int TYPE_HASH = -1393967251;
  private int hash = 0;
  /**
   * Single shared auto instance, returned by every createAuto call.
   */
  private static final RSValueRange CONST_AUTO = new RSValueRange(0);
  private final int variant;
  private final Object value;

  private RSValueRange(int $variant) {
    variant = $variant;
    value = null;
  }

  private RSValueRange(int $variant, Object $value) {
    SchemaException.ensure($value != null);
    variant = $variant;
    value = $value;
  }

  public static RSValueRange createAuto() {
    return CONST_AUTO;
  }

  /**
   * A null range fails the non-null check in the two-argument constructor.
   */
  public static RSValueRange createRange(RSRange value) {
    return new RSValueRange(1, value);
  }

  /**
   * Wraps RSRange.create(min, max) in the range case.
   */
  public static RSValueRange mkRange(double min, double max) {
    return createRange(RSRange.create(min, max));
  }

  public boolean isAuto() {
    return variant == 0;
  }

  public boolean isRange() {
    return variant == 1;
  }

  /**
   * Fails through ensure when the case is auto.
   */
  public RSRange asRange() {
    SchemaException.ensure(isRange());
    return (RSRange) value;
  }

  public void match() {
    if (isAuto() || isRange())
      return;
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isAuto())
      return;
    if (isRange()) {
      asRange();
      return;
    }
    throw Err.errM(this);
  }

  public String toString() {
    if (isAuto())
      return "auto";
    if (isRange())
      return new StringBuffer().append("range(").append(asRange()).append(")").toString();
    throw SchemaException.err();
  }

  /**
   * The range payload is compared with RSRange's equals, so equality between two range cases
   * depends on that class.
   */
  public boolean eq(RSValueRange obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return variant == obj.variant
        && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof RSValueRange && eq((RSValueRange) obj);
  }

  /**
   * Uses the same scheme as RSVRangeValue: the seed is 1601 for auto, mixed with TYPE_HASH, and
   * 1523 for range, mixed with the RSRange hash. A result of 0 is replaced by TYPE_HASH so that 0
   * stays free as the empty-cache marker.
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
      // Auto yields null because it has no payload; the range case returns the stored RSRange
      // directly as its traverser.
      public SchemaTraverser tryGetValue() {
        if (isAuto())
          return null;
        if (isRange())
          return asRange();
        throw SchemaException.err();
      }

      public String getVariantName() {
        if (isAuto())
          return "auto";
        if (isRange())
          return "range";
        throw SchemaException.err();
      }
    };
  }

  public static class Constr {
    private RSRange.Constr rangeConstr = null;
    private int chosen = -1;
    private RSValueRange resultOrNull = null;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Only range has a payload, and its builder is RSRange's own Constr, whose result done
        // collects later.
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("range")) {
            chosen = 1;
            rangeConstr = RSRange.constructor();
            return rangeConstr.asUntyped();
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

        // Must follow exactly one variant selection and can run only once. For range, it takes the
        // finished RSRange from rangeConstr.dispose.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
          case 0:
            resultOrNull = RSValueRange.createAuto();
            break;
          case 1:
            resultOrNull = RSValueRange.createRange(rangeConstr.dispose());
            break;
          default:
            throw SchemaException.err();
          }
        }
      };
    }

    /**
     * resultOrNull is assigned only in done, so calling dispose earlier passes null to errN.
     */
    public RSValueRange dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
