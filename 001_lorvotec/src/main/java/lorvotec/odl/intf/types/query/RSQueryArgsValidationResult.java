/*
 * A two-way variant that holds either the validated RSQueryArgs ("correct", tag 0) or a
 * CorrectedQueryArgs that pairs correct and incorrect arguments ("incorrect", tag 1). The int tag
 * decides which cast asCorrect and asIncorrect perform, and each accessor checks the tag first.
 * The variant traverser exposes the tag as a name plus the payload. The nested Constr does the
 * reverse: it accepts one variant name, builds the payload through that type's own constructor and
 * wraps it when done is called.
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

public class RSQueryArgsValidationResult extends SchemaTraverser implements
        ImmObject {
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "RSQueryArgsValidationResult";

  private static final int TYPE_HASH = 82346650;

  /**
   * Cached hash code; 0 means it has not been computed yet.
   */
  private int hash = 0;

  private final int variant;

  private final Object value;

  private RSQueryArgsValidationResult(int variant, Object value) {
    // The payload must be non-null, so equality and hashing always work on a real value.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static RSQueryArgsValidationResult createCorrect(RSQueryArgs value) {
    return new RSQueryArgsValidationResult(0, value);
  }

  public static RSQueryArgsValidationResult createIncorrect(
          CorrectedQueryArgs value) {
    return new RSQueryArgsValidationResult(1, value);
  }

  /**
   * Builds the CorrectedQueryArgs pair from the two argument lists, then wraps it as the incorrect
   * variant.
   */
  public static RSQueryArgsValidationResult mkIncorrect(
          RSQueryArgs correctArgs, RSQueryArgs incorrectArgs) {
    return RSQueryArgsValidationResult.createIncorrect(
            CorrectedQueryArgs.create(correctArgs, incorrectArgs));
  }

  public boolean isCorrect() {
    return variant == 0;
  }

  public RSQueryArgs asCorrect() {
    SchemaException.ensure(isCorrect());
    return (RSQueryArgs) value;
  }

  public boolean isIncorrect() {
    return variant == 1;
  }

  public CorrectedQueryArgs asIncorrect() {
    SchemaException.ensure(isIncorrect());
    return (CorrectedQueryArgs) value;
  }

  /**
   * Only checks that the tag is one of the two known variants and throws the result of Err.errM
   * otherwise. matchUnpack does the same and also runs the matching checked cast.
   */
  public void match() {
    if (isCorrect()) {
    } else if (isIncorrect()) {
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (isCorrect()) {
      asCorrect();
    } else if (isIncorrect()) {
      asIncorrect();
    } else {
      throw Err.errM(this);
    }
  }

  @Override
  public String toString() {
    if (isCorrect()) {
      return "correct(" + asCorrect() + ")";
    }
    if (isIncorrect()) {
      return "incorrect(" + asIncorrect() + ")";
    }
    throw SchemaException.err();
  }

  public boolean eq(RSQueryArgsValidationResult obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // Two results are equal only when both the tag and the payload match, so a correct result
      // never equals an incorrect one.
      return variant == obj.variant && (value == null ? obj.value == null
              : obj.value != null && value.equals(obj.value));
    }
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof RSQueryArgsValidationResult
            && eq((RSQueryArgsValidationResult) obj);
  }

  @Override
  public int hashCode() {
    if (hash == 0) {
      // Seeds the hash from the tag so the two variants start apart. Tag 0 gives 0 * (0 - 79) +
      // 1601 = 1601 and tag 1 gives 1 * (1 - 79) + 1601 = 1523; the payload hash is mixed in after
      // that.
      int h = variant * (variant - 79) + 1_601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      // A computed 0 is replaced by TYPE_HASH, so the stored value is never 0 and the cache test
      // above does not recompute on every call.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  @Override
  public boolean schemaIsVariant() {
    return true;
  }

  @Override
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {

      @Override
      public SchemaTraverser tryGetValue() {
        if (isCorrect()) {
          return asCorrect();
        } else if (isIncorrect()) {
          return asIncorrect();
        } else {
          throw SchemaException.err();
        }
      }

      @Override
      public String getVariantName() {
        if (isCorrect()) {
          return "correct";
        } else if (isIncorrect()) {
          return "incorrect";
        } else {
          throw SchemaException.err();
        }
      }

    };
  }

  public static class Constr {

    private RSQueryArgs.Constr correctConstr = null;
    private CorrectedQueryArgs.Constr incorrectConstr = null;
    /**
     * Stays -1 until typedVariantConstr picks a variant; the check on entry allows a variant to be
     * chosen only once.
     */
    private int chosen = -1;

    private RSQueryArgsValidationResult resultOrNull = null;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        @Override
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("correct")) {
            chosen = 0;
            correctConstr = RSQueryArgs.constructor();
            return correctConstr.asUntyped();
          } else if (variantName.equals("incorrect")) {
            chosen = 1;
            incorrectConstr = CorrectedQueryArgs.constructor();
            return incorrectConstr.asUntyped();
          } else {
            throw SchemaException.err();
          }
        }

        @Override
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          // Neither variant of this type is payload-free, so the untyped form is always rejected.
          throw SchemaException.err();
        }

        @Override
        public void done() {
          // done finalizes the chosen payload constructor and may run only once. Calling it before
          // a variant was chosen throws through the default branch.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = RSQueryArgsValidationResult
                      .createCorrect(correctConstr.dispose());
              break;
            case 1:
              resultOrNull = RSQueryArgsValidationResult
                      .createIncorrect(incorrectConstr.dispose());
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * resultOrNull is filled only by done, so dispose must be called after it.
     */
    public RSQueryArgsValidationResult dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
