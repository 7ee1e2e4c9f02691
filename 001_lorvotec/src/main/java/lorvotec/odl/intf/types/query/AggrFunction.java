/*
 * Models an aggregation choice of sum, avg, max or min as an immutable variant with no payload.
 * The private constructor runs only for the four shared constants, so every instance is one of
 * them and each factory returns the same object on every call. The variant tests, toString,
 * equality and the schema traverser all branch on the private variant number 0 to 3. The nested
 * Constr rebuilds a value from a variant name: call untypedVariantConstr with the name, then done,
 * then dispose to get the shared instance.
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/** ImmObject */
public class AggrFunction extends SchemaTraverser implements ImmObject {
  // -- Schema

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  // -- Type

  public static final String TYPE_NAME = "AggrFunction";

  private static final int TYPE_HASH = 0x824eb2a9;

  // -- Constructor

  private static final AggrFunction CONST_SUM = new AggrFunction(
      0);

  private static final AggrFunction CONST_AVG = new AggrFunction(
      1);

  private static final AggrFunction CONST_MAX = new AggrFunction(
      2);

  private static final AggrFunction CONST_MIN = new AggrFunction(
      3);

  /** @pre variant >= 0 && variant <= 3 */
  private AggrFunction(int variant) {
    this.variant = variant;
  }

  /** @post result != null */
  public static AggrFunction createSum() {
    return CONST_SUM;
  }

  /** @post result != null */
  public static AggrFunction createAvg() {
    return CONST_AVG;
  }

  /** @post result != null */
  public static AggrFunction createMax() {
    return CONST_MAX;
  }

  /** @post result != null */
  public static AggrFunction createMin() {
    return CONST_MIN;
  }

  /**
   * Returns normally for each of variants 0 to 3 and throws through Err.errM for any other number.
   */
  public void match() {
    if (this.isSum()) {
      return;
    }
    if (this.isAvg()) {
      return;
    }
    if (this.isMax()) {
      return;
    }
    if (this.isMin()) {
      return;
    }

    throw Err.errM(this);
  }

  /** @post result == ( this.variant == 0 ) */
  public boolean isSum() {
    return (this.variant == 0);
  }

  /** @post result == ( this.variant == 1 ) */
  public boolean isAvg() {
    return (this.variant == 1);
  }

  /** @post result == ( this.variant == 2 ) */
  public boolean isMax() {
    return (this.variant == 2);
  }

  /** @post result == ( this.variant == 3 ) */
  public boolean isMin() {
    return (this.variant == 3);
  }

  public String toString() {
    if (this.isSum()) {
      return "sum";
    }
    if (this.isAvg()) {
      return "avg";
    }
    if (this.isMax()) {
      return "max";
    }
    if (this.isMin()) {
      return "min";
    }

    throw SchemaException.err();
  }

  /** @post result == allEq( this, obj, evals( this ) ) */
  public boolean eq(AggrFunction obj) {
    if (obj == null) {
      return false;
    }

    return (this.variant == obj.variant);
  }

  public boolean equals(Object obj) {
    return (obj instanceof AggrFunction) && this.eq((AggrFunction) obj);
  }

  public int hashCode() {
    int variant = this.variant;
    // Mixes the variant number quadratically before XOR with the type hash; variants 0, 1, 2 and 3
    // give 1601, 1523, 1447 and 1373 (0x641 is 1601, 0x4f is 79), all distinct before the XOR.
    return ((variant * (variant - 0x4f)) + 0x641) ^ TYPE_HASH;
  }

  // -- Schema

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // Variants carry no value, so there is nothing to traverse beyond the name.
      public SchemaTraverser tryGetValue() {
        return null;
      }

      public String getVariantName() {
        if (AggrFunction.this.isSum()) {
          return "sum";
        }
        if (AggrFunction.this.isAvg()) {
          return "avg";
        }
        if (AggrFunction.this.isMax()) {
          return "max";
        }
        if (AggrFunction.this.isMin()) {
          return "min";
        }

        throw SchemaException.err();
      }
    }; /* VariantTraverser */
  }

  // -- Impl

  private final int variant;

  // -- Constructor

  public static class Constr {
    private Constr() {
      // chosen is -1 until a name arrives; the ensure in untypedVariantConstr then rejects a
      // second name for the same builder.
      this.chosen = -1;
      this.resultOrNull = null;
    }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        @Override
        public UntypedConstr typedVariantConstr(String variantName) {
          // No variant has a payload, so a request for a typed variant constructor always throws.
          throw SchemaException.err();
        }

        @Override
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);

          if (variantName.equals("sum")) {
            chosen = 0;
          } else if (variantName.equals("avg")) {
            chosen = 1;
          } else if (variantName.equals("max")) {
            chosen = 2;
          } else if (variantName.equals("min")) {
            chosen = 3;
          } else {
            throw SchemaException.err();
          }
        }

        @Override
        public void done() {
          // done may succeed only once per builder. Without a prior name, chosen is still -1 and
          // the default case throws.
          SchemaException.ensure(resultOrNull == null);

          switch (chosen) {
          case 0:
            resultOrNull = AggrFunction.createSum();
            break;
          case 1:
            resultOrNull = AggrFunction.createAvg();
            break;
          case 2:
            resultOrNull = AggrFunction.createMax();
            break;
          case 3:
            resultOrNull = AggrFunction.createMin();
            break;
          default:
            throw SchemaException.err();
          }
        }
      }; /* VariantConstr */
    }

    public AggrFunction dispose() {
      // resultOrNull stays null until done has run; errN is applied to it before it is handed
      // back.
      SchemaException.errN(resultOrNull);

      return resultOrNull;
    }

    private int chosen;

    private AggrFunction resultOrNull;
  }

  /**
   * Each call returns a fresh single-use builder with its own chosen and result state.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
