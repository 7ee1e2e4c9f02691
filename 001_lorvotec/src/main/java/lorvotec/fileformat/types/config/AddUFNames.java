/*
 * Configuration setting with three fixed choices, ask, auto and never, stored as tags 0, 1 and 2
 * with no payload. Each choice has one shared instance made in the static block. The create
 * methods and Constr both hand out those instances. The schema runtime reads a value through
 * schemaVariantTrav, which uses the same names that Constr accepts.
 */
package lorvotec.fileformat.types.config;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class AddUFNames extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
  public static final String TYPE_NAME = "AddUFNames";

  // Auxiliary stuff:
  private static final int TYPE_HASH = -1850446954;
  /**
   * The private constructor is called only here, so these three objects are the only instances.
   */
  private static final AddUFNames CONST_ASK;
  private static final AddUFNames CONST_AUTO;
  private static final AddUFNames CONST_NEVER;

  static {
    CONST_ASK = new AddUFNames(0);
    CONST_AUTO = new AddUFNames(1);
    CONST_NEVER = new AddUFNames(2);
  }

  // Primary stuff:
  private final int variant;

  private AddUFNames(final int variant)
  {
    this.variant = variant;
  }

  public static AddUFNames createAsk()
  {
    return CONST_ASK;
  }

  public static AddUFNames createAuto()
  {
    return CONST_AUTO;
  }

  public static AddUFNames createNever()
  {
    return CONST_NEVER;
  }

  /**
   * Passes for tags 0 to 2 and hands anything else to Err.errM.
   */
  public void match() {
    if (isAsk() || isAuto() || isNever()) return ;
    throw Err.errM(this);
  }

  public boolean isAsk()
  {
    return variant == 0;
  }

  public boolean isAuto()
  {
    return variant == 1;
  }

  public boolean isNever()
  {
    return variant == 2;
  }

  public String toString()
  {
    if (isAsk()) return "ask";
    if (isAuto()) return "auto";
    if (isNever()) return "never";
    throw SchemaException.err();
  }

  /**
   * Compares tags only, as there is no payload. Since each tag has exactly one instance, this
   * gives the same answer as comparing identity.
   */
  public boolean eq(final AddUFNames obj)
  {
    if (obj == null) return false;
    return variant == obj.variant;
  }

  public boolean equals(final Object obj)
  {
    return obj instanceof AddUFNames && eq((AddUFNames)obj);
  }

  /**
   * Not cached. Because ^ binds looser than + and *, this computes TYPE_HASH ^ (variant * (variant
   * - 79) + 1601). That gives TYPE_HASH ^ 1601 for ask, TYPE_HASH ^ 1523 for auto and TYPE_HASH ^
   * 1447 for never.
   */
  public int hashCode()
  {
    return TYPE_HASH ^ variant * (variant - 79) + 1601;
  }

  public boolean schemaIsVariant()
  {
    return true;
  }

  public VariantTraverser schemaVariantTrav()
  {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue()
      {
        // No choice carries a payload, so there is never a value to traverse.
        return null;
      }

      public String getVariantName()
      {
        if (isAsk()) return "ask";
        if (isAuto()) return "auto";
        if (isNever()) return "never";
        throw SchemaException.err();
      }
    };
  }

  /**
   * Used by the schema runtime: name one choice through untypedVariantConstr, call done(), then
   * call dispose().
   */
  public static class Constr {

    private int chosen = -1;
    private AddUFNames resultOrNull = null;

    private Constr()
    {
    }

    public UntypedConstr asUntyped()
    {
      return new VariantConstr() {
        public UntypedConstr typedVariantConstr(final String variantName)
        {
          // No choice has a payload, so a typed choice is always an error.
          throw SchemaException.err();
        }

        public void untypedVariantConstr(final String variantName)
        {
          // Only one choice is allowed. chosen stays -1 until a known name arrives, and an unknown
          // name throws.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("ask")) {
            chosen = 0;
          } else if (variantName.equals("auto")) {
            chosen = 1;
          } else if (variantName.equals("never")) {
            chosen = 2;
          } else {
            throw SchemaException.err();
          }
        }

        public void done()
        {
          // done may run only once. Calling it before any choice leaves chosen at -1, which
          // reaches default and throws.
          SchemaException.ensure(resultOrNull == null);
            switch (chosen) {
              case 0:
              {
                resultOrNull = AddUFNames.createAsk();
                break;
              }
              case 1:
              {
                resultOrNull = AddUFNames.createAuto();
                break;
              }
              case 2:
              {
                resultOrNull = AddUFNames.createNever();
                break;
              }
              default:
                throw SchemaException.err();
            }
          }
        };
    }

    /**
     * Returns the shared constant picked in done. Before done has run, the field is null when
     * passed to SchemaException.errN.
     */
    public AddUFNames dispose()
    {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor()
  {
    return new Constr();
  }

}
