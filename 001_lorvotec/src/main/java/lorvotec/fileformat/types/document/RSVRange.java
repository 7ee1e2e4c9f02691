/*
 * Holds an immutable triple of min, max and unit values, and connects it to the schema runtime for
 * reading and for building. Each of the three values is an RSVRangeValue, which is either auto or
 * a number. Instances come from create or from the nested Constr, and the setters return new
 * copies, so a finished range never changes. Reading goes through schemaStructTrav, which hands
 * out the fields by index 0, 1 and 2. Building goes through Constr.asUntyped, which must receive
 * the fields in that same order before done and then dispose are called.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Every path to the private constructor runs through create or a setter, and each of those checks
 * its arguments with ensure, so min, max and unit are never null.
 */
public class RSVRange extends SchemaTraverser implements ImmObject {
  public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public final static String TYPE_NAME = "RSVRange";
  private final static int TYPE_HASH = 70755336;
  /**
   * Caches hashCode; 0 means the hash has not been computed yet.
   */
  private int hash = 0;
  private final RSVRangeValue min;
  private final RSVRangeValue max;
  private final RSVRangeValue unit;

  private RSVRange(RSVRangeValue $min, RSVRangeValue $max, RSVRangeValue $unit) {
    min = $min;
    max = $max;
    unit = $unit;
  }

  public static RSVRange create(RSVRangeValue min, RSVRangeValue max, RSVRangeValue unit) {
    SchemaException.ensure(min != null);
    SchemaException.ensure(max != null);
    SchemaException.ensure(unit != null);
    return new RSVRange(min, max, unit);
  }

  public RSVRangeValue getMin() {
    return min;
  }

  public RSVRangeValue getMax() {
    return max;
  }

  public RSVRangeValue getUnit() {
    return unit;
  }

  /**
   * Returns a new range with only min replaced and leaves this instance unchanged; setMax and
   * setUnit work the same way.
   */
  public RSVRange setMin(RSVRangeValue $min) {
    SchemaException.ensure($min != null);
    return new RSVRange($min, max, unit);
  }

  public RSVRange setMax(RSVRangeValue $max) {
    SchemaException.ensure($max != null);
    return new RSVRange(min, $max, unit);
  }

  public RSVRange setUnit(RSVRangeValue $unit) {
    SchemaException.ensure($unit != null);
    return new RSVRange(min, max, $unit);
  }

  public boolean equals(Object obj) {
    return obj instanceof RSVRange && eq((RSVRange) obj);
  }

  public boolean eq(RSVRange obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    // Compares field by field through RSVRangeValue.eq, so two ranges built separately from equal
    // values compare equal.
    return eqMin(this, obj) && eqMax(this, obj) && eqUnit(this, obj);
  }

  private static boolean eqMin(RSVRange o1, RSVRange o2) {
    RSVRangeValue f1 = o1.getMin();
    RSVRangeValue f2 = o2.getMin();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqMax(RSVRange o1, RSVRange o2) {
    RSVRangeValue f1 = o1.getMax();
    RSVRangeValue f2 = o2.getMax();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqUnit(RSVRange o1, RSVRange o2) {
    RSVRangeValue f1 = o1.getUnit();
    RSVRangeValue f2 = o2.getUnit();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  /**
   * Example: min auto, max value 2.5 and unit auto print as {min=auto, max=value(2.5), unit=auto},
   * using each value's own toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("min=");
    out.append(getMin());
    out.append(", ");
    out.append("max=");
    out.append(getMax());
    out.append(", ");
    out.append("unit=");
    out.append(getUnit());
    out.append("}");
    return out.toString();
  }

  /**
   * Computed on first use and stored in hash. Because 0 marks the cache as empty, a result of 0 is
   * replaced by TYPE_HASH, so later calls do not recompute it.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= min.hashCode() + 1227382530;
      h ^= max.hashCode() + 1227382292;
      h ^= unit.hashCode() - 605604140;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Indexes 0, 1 and 2 map to min, max and unit, which is the order Constr expects; any other
   * index throws. isDefault answers false for every index, so each field is always reported as
   * present.
   */
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
        case 0:
          return getMin();
        case 1:
          return getMax();
        case 2:
          return getUnit();
        default:
          throw SchemaException.err();
        }
      }

      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Builds an RSVRange one field at a time. next counts the field constructors handed out so far.
   * Each one stays open until the following call, when disposePrevious closes it and stores its
   * result in minVal, maxVal or unitVal.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;
    private RSVRangeValue.Constr minConstrOrNull = null;
    private RSVRangeValue.Constr maxConstrOrNull = null;
    private RSVRangeValue.Constr unitConstrOrNull = null;
    private RSVRangeValue minVal;
    private RSVRangeValue maxVal;
    private RSVRangeValue unitVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Closes the constructor for field next - 1. While next is still 0 nothing has been
        // opened, so case -1 does nothing.
        private void disposePrevious() {
          switch (next - 1) {
          case (-1):
            break;
          case 0:
            SchemaException.errN(minConstrOrNull);
            minVal = minConstrOrNull.dispose();
            minConstrOrNull = null;
            break;
          case 1:
            SchemaException.errN(maxConstrOrNull);
            maxVal = maxConstrOrNull.dispose();
            maxConstrOrNull = null;
            break;
          case 2:
            SchemaException.errN(unitConstrOrNull);
            unitVal = unitConstrOrNull.dispose();
            unitConstrOrNull = null;
            break;
          default:
            throw SchemaException.err();
          }
        }

        // Trace: the first call opens min and sets next to 1. The second disposes min into minVal,
        // opens max and sets next to 2. The third disposes max, opens unit and sets next to 3. A
        // fourth call disposes unit and then throws in the default branch.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
          case 0:
            minConstrOrNull = RSVRangeValue.constructor();
            return minConstrOrNull.asUntyped();
          case 1:
            maxConstrOrNull = RSVRangeValue.constructor();
            return maxConstrOrNull.asUntyped();
          case 2:
            unitConstrOrNull = RSVRangeValue.constructor();
            return unitConstrOrNull.asUntyped();
          default:
            throw SchemaException.err();
          }
        }

        // Every call reaches the default branch and throws, after the previously opened field has
        // been disposed.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
          default:
            throw SchemaException.err();
          }
        }

        public void skipNextDefField() {
          throw SchemaException.err();
        }

        // Can run only once, and only after all three fields have been opened. It closes unit, the
        // last open field, before marking the build as finished.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 3);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Requires done to have run first; create then checks again that each of the three values is
     * non-null.
     */
    public RSVRange dispose() {
      SchemaException.ensure(isDone);
      return RSVRange.create(minVal, maxVal, unitVal);
    }
  }

  /**
   * Returns a fresh builder on each call, because Constr keeps state for a single build.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
