/*
 * Immutable two-variant value, gregorian (0) and persian (1), with no payload and backed by two
 * shared instances. The index drives the predicates, toString, equality and the hash. Schema
 * traversal sees the object as a variant without a value. The nested Constr rebuilds one from a
 * variant name passed to untypedVariantConstr, followed by done() and then dispose().
 */
package lorvotec.ufn.intf.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class CalendarKind extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  public static final String TYPE_NAME = "CalendarKind";
  private static final int TYPE_HASH = -188600302;

  private static final CalendarKind CONST_GREGORIAN = new CalendarKind(0);
  private static final CalendarKind CONST_PERSIAN = new CalendarKind(1);

  private final int variant;

  private CalendarKind(int variant) {
    this.variant = variant;
  }

  public static CalendarKind createGregorian() {
    return CONST_GREGORIAN;
  }

  public static CalendarKind createPersian() {
    return CONST_PERSIAN;
  }

  /**
   * Returns normally for either known index and throws for any other.
   */
  public void match() {
    if (this.isGregorian()) {
      return;
    }
    if (this.isPersian()) {
      return;
    }

    throw Err.errM(this);
  }

  public boolean isGregorian() {
    return this.variant == 0;
  }

  public boolean isPersian() {
    return this.variant == 1;
  }

  public String toString() {
    if (this.isGregorian()) {
      return "gregorian";
    }
    if (this.isPersian()) {
      return "persian";
    }

    throw SchemaException.err();
  }

  /**
   * Compares only the variant index, since there is no payload. A null argument yields false.
   */
  public boolean eq(CalendarKind obj) {
    if (obj == null) {
      return false;
    }

    return this.variant == obj.variant;
  }

  public boolean equals(Object obj) {
    return obj instanceof CalendarKind && this.eq((CalendarKind) obj);
  }

  /**
   * Not cached, unlike the payload-carrying types. Gregorian gives 0*(0-79)+1601 = 1601 and
   * persian gives 1*(1-79)+1601 = 1523, each XORed with TYPE_HASH.
   */
  public int hashCode() {
    int h = this.variant * (this.variant - 79) + 1601;
    return h ^ TYPE_HASH;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // Always null, because neither variant carries a value.
      public SchemaTraverser tryGetValue() {
        return null;
      }

      public String getVariantName() {
        if (isGregorian()) {
          return "gregorian";
        }
        if (isPersian()) {
          return "persian";
        }
        throw SchemaException.err();
      }
    };
  }

  public static class Constr {
    private int chosen = -1;
    private CalendarKind resultOrNull = null;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Always throws, since no variant has a payload. Both names must arrive through
        // untypedVariantConstr.
        public UntypedConstr typedVariantConstr(String variantName) {
          throw SchemaException.err();
        }

        // Accepts exactly one name. A second call fails the ensure, and an unknown name throws.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("gregorian")) {
            chosen = 0;
            return;
          }
          if (variantName.equals("persian")) {
            chosen = 1;
            return;
          }
          throw SchemaException.err();
        }

        // Turns the chosen index into the matching shared instance. It throws if no name was given
        // (-1) and fails the ensure if called twice.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = createGregorian();
              return;
            case 1:
              resultOrNull = createPersian();
              return;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Returns the instance that done() stored, applying errN to resultOrNull first.
     */
    public CalendarKind dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
