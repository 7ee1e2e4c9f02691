/*
 * Configuration access mode with two choices and no payload: readOnly (tag 0) and readWrite (tag
 * 1). The two shared constants are the only instances, and the create methods and Constr both
 * return them. schemaVariantTrav exposes the same names that Constr accepts, so a value that is
 * read out can be rebuilt.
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

public class ConfigMode extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
  public static final String TYPE_NAME = "ConfigMode";

  // Auxiliary stuff:
  private static final int TYPE_HASH = -1470194651;
  /**
   * Built once in the static block below; the private constructor has no other caller.
   */
  private static final ConfigMode CONST_READONLY;
  private static final ConfigMode CONST_READWRITE;

  static {
    CONST_READONLY = new ConfigMode(0);
    CONST_READWRITE = new ConfigMode(1);
  }

  // Primary stuff:
  private final int variant;

  private ConfigMode(final int variant)
  {
    this.variant = variant;
  }

  public static ConfigMode createReadOnly()
  {
    return CONST_READONLY;
  }

  public static ConfigMode createReadWrite()
  {
    return CONST_READWRITE;
  }

  /**
   * Any tag other than 0 or 1 goes to Err.errM.
   */
  public void match() {
    if (isReadOnly() || isReadWrite()) return ;
    throw Err.errM(this);
  }

  public boolean isReadOnly()
  {
    return variant == 0;
  }

  public boolean isReadWrite()
  {
    return variant == 1;
  }

  public String toString()
  {
    if (isReadOnly()) return "readOnly";
    if (isReadWrite()) return "readWrite";
    throw SchemaException.err();
  }

  /**
   * Only the tag is compared, since there is no payload.
   */
  public boolean eq(final ConfigMode obj)
  {
    if (obj == null) return false;
    return variant == obj.variant;
  }

  public boolean equals(final Object obj)
  {
    return obj instanceof ConfigMode && eq((ConfigMode)obj);
  }

  /**
   * By operator precedence this is TYPE_HASH ^ (variant * (variant - 79) + 1601). That gives
   * TYPE_HASH ^ 1601 for readOnly and TYPE_HASH ^ 1523 for readWrite.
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
        // Neither mode carries a value, so the traverser has nothing to return.
        return null;
      }

      public String getVariantName()
      {
        if (isReadOnly()) return "readOnly";
        if (isReadWrite()) return "readWrite";
        throw SchemaException.err();
      }
    };
  }

  /**
   * Steps: choose readOnly or readWrite with untypedVariantConstr, call done(), then read the
   * result with dispose().
   */
  public static class Constr {

    private int chosen = -1;
    private ConfigMode resultOrNull = null;

    private Constr()
    {
    }

    public UntypedConstr asUntyped()
    {
      return new VariantConstr() {
        public UntypedConstr typedVariantConstr(final String variantName)
        {
          // Both modes are payload-free, so every typed choice fails.
          throw SchemaException.err();
        }

        public void untypedVariantConstr(final String variantName)
        {
          // A second choice is rejected once chosen has moved off -1.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("readOnly")) {
            chosen = 0;
          } else if (variantName.equals("readWrite")) {
            chosen = 1;
          } else {
            throw SchemaException.err();
          }
        }

        public void done()
        {
          // A second call to done is rejected. Calling done with no earlier choice falls to
          // default and throws.
          SchemaException.ensure(resultOrNull == null);
            switch (chosen) {
              case 0:
              {
                resultOrNull = ConfigMode.createReadOnly();
                break;
              }
              case 1:
              {
                resultOrNull = ConfigMode.createReadWrite();
                break;
              }
              default:
                throw SchemaException.err();
            }
          }
        };
    }

    /**
     * Before done has run, resultOrNull is still null when it is handed to SchemaException.errN.
     */
    public ConfigMode dispose()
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
