/*
 * An immutable value that is one of four chart kinds: pie, bar, stacked bar or line. Each kind is
 * a small integer tag, and the factory methods hand out one shared instance per kind. Equality,
 * hashing, toString and the schema traverser all decide by that tag, and the traverser reports
 * only the kind's name, with no payload. The nested Constr builds a value from a kind name:
 * untypedVariantConstr picks the kind, done resolves it to the shared instance, and dispose
 * returns it.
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

public class RSChartType extends SchemaTraverser implements ImmObject {
  // schema stuff

  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "RSChartType";

  /**
   * Mixed into every hashCode result so that these tags hash apart from other schema types that
   * use the same per-tag formula.
   */
  private static final int TYPE_HASH =
    - 1161573641;

  // begin type definition

  private static final RSChartType CONST_PIE =
    new RSChartType(0/* pie */);

  private static final RSChartType CONST_BAR =
    new RSChartType(1/* bar */);

  private static final RSChartType CONST_STACKEDBAR =
    new RSChartType(2/* stackedBar */);

  private static final RSChartType CONST_LINE =
    new RSChartType(3/* line */);

  // begin type definition

  private final int variant;

  /**
   * The constructor is private, so the only instances are the four constants. Equality still
   * compares tags, not references.
   */
  private RSChartType(final int variant) {
    this.variant = variant;
  }

  public static RSChartType createPie() {
    return CONST_PIE;
  }

  public static RSChartType createBar() {
    return CONST_BAR;
  }

  public static RSChartType createStackedBar() {
    return CONST_STACKEDBAR;
  }

  public static RSChartType createLine() {
    return CONST_LINE;
  }

  /**
   * Succeeds for tags 0 to 3 and throws what Err.errM returns for any other tag. The factories
   * never produce another tag.
   */
  public void match() {
    if (this.isPie()) {
      return;
    } else if (this.isBar()) {
      return;
    } else if (this.isStackedBar()) {
      return;
    } else if (this.isLine()) {
      return;
    }
    throw Err.errM(this);
  }

  public boolean isPie() {
    return variant == 0;
  }

  public boolean isBar() {
    return variant == 1;
  }

  public boolean isStackedBar() {
    return variant == 2;
  }

  public boolean isLine() {
    return variant == 3;
  }

  public String toString() {
    if (this.isPie()) return "pie";
    if (this.isBar()) return "bar";
    if (this.isStackedBar()) return "stackedBar";
    if (this.isLine()) return "line";
    throw SchemaException.err();
  }

  public boolean eq(final RSChartType obj) {
    if (obj == null) return false;
    return (variant == obj.variant);
  }

  public boolean equals(final Object obj) {
    return obj instanceof RSChartType && eq((RSChartType)obj);
  }

  /**
   * For bar, tag 1 gives 1 * (1 - 79) + 1601 = 1523, which is then XORed with TYPE_HASH. The value
   * is cheap, so it is recomputed on each call rather than cached.
   */
  public int hashCode() {
    final int a = variant * (variant - 79) + 1601;
    final int b = TYPE_HASH;
    return (a ^ b);
  }

  // schema traversers

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return
      new VariantTraverser() {
        // No kind carries a payload, so there is never a nested value to traverse.
        public SchemaTraverser tryGetValue() {
          return null;
        }
        public String getVariantName() {
          if (RSChartType.this.isPie()) return "pie";
          if (RSChartType.this.isBar()) return "bar";
          if (RSChartType.this.isStackedBar()) return "stackedBar";
          if (RSChartType.this.isLine()) return "line";
          throw SchemaException.err();
        }
      };
  }

  // constructors

  public static class Constr {
    /**
     * -1 means no kind has been chosen yet.
     */
    private int chosen = -1;
    private RSChartType resultOrNull = null;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Every kind is payload-free, so asking for a typed sub-builder is always an error.
        public UntypedConstr typedVariantConstr(final String variantName) {
          throw SchemaException.err();
        }

        public void untypedVariantConstr(final String variantName) {
          // Rejects a second kind name for the same builder. Unknown names throw without changing
          // chosen.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("pie")) chosen = 0;
          else if (variantName.equals("bar")) chosen = 1;
          else if (variantName.equals("stackedBar")) chosen = 2;
          else if (variantName.equals("line")) chosen = 3;
          else throw SchemaException.err();
        }

        // If no kind was chosen, chosen is still -1 and the default branch throws. Calling done
        // twice fails the resultOrNull check.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = RSChartType.createPie();
              break;
            case 1:
              resultOrNull = RSChartType.createBar();
              break;
            case 2:
              resultOrNull = RSChartType.createStackedBar();
              break;
            case 3:
              resultOrNull = RSChartType.createLine();
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Calling this before done leaves resultOrNull null, which errN checks.
     */
    public RSChartType dispose() {
      SchemaException.errN(this.resultOrNull);
      return this.resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }

}
