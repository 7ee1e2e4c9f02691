/*
 * Two-case schema variant, ok or wrong, stored as variant 0 or 1 with no payload. The create
 * methods return shared constants, and equality looks only at the variant number. toString, the
 * traverser and Constr share the names ok and wrong, so Constr can rebuild a value from the name
 * it was written with.
 */
package lorvotec.odl.intf.types.erschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SQLFuncStatus extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

  public static final String TYPE_NAME = "SQLFuncStatus";

  private static final int TYPE_HASH = 854464548;

  /**
   * Shared instances; createOk and createWrong return these rather than new objects.
   */
  private static final SQLFuncStatus CONST_OK = new SQLFuncStatus(0);

  private static final SQLFuncStatus CONST_WRONG = new SQLFuncStatus(1);

  private final int variant;

  private SQLFuncStatus(int variant) {
    this.variant = variant;
  }

  public static SQLFuncStatus createOk() {
    return CONST_OK;
  }

  public static SQLFuncStatus createWrong() {
    return CONST_WRONG;
  }

  /**
   * Passes for the two known cases and throws via Err.errM otherwise.
   */
  public void match() {
    if ( isOk() ) {}
    else if ( isWrong() ) {}
    else throw Err.errM(this);
  }

  public boolean isOk() {
    return variant == 0;
  }

  public boolean isWrong() {
    return variant == 1;
  }

  @Override()
  public String toString() {
    if ( isOk() ) return "ok";
    else if ( isWrong() ) return "wrong";
    else throw SchemaException.err();
  }

  public boolean eq(SQLFuncStatus obj) {
    if ( obj == null ) return false;
    return variant == obj.variant;
  }

  @Override()
  public boolean equals(Object obj) {
    return obj instanceof SQLFuncStatus && eq((SQLFuncStatus)obj);
  }

  @Override()
  public int hashCode() {
    // Same formula as SQLEntityStatus but with a different TYPE_HASH: 1601 for ok and 1523 for
    // wrong before the XOR.
    return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
  }

  @Override()
  public boolean schemaIsVariant() {
    return true;
  }

  @Override()
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      @Override()
      public SchemaTraverser tryGetValue() {
        // Neither case carries a value.
        return null;
      }

      @Override()
      public String getVariantName() {
        if ( isOk() ) return "ok";
        else if ( isWrong() ) return "wrong";
        else throw SchemaException.err();
      }
    };
  }

  public static class Constr {
    /**
     * -1 means no name has been chosen yet.
     */
    private int chosen = - 1;

    private SQLFuncStatus resultOrNull = null;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        public UntypedConstr typedVariantConstr(String variantName) {
          // No case takes a payload, so typed construction throws.
          throw SchemaException.err();
        }

        public void untypedVariantConstr(String variantName) {
          // Only one choice is allowed; names other than ok and wrong throw.
          SchemaException.ensure(chosen == - 1);
          if ( variantName.equals("ok") ) chosen = 0;
          else if ( variantName.equals("wrong") ) chosen = 1;
          else throw SchemaException.err();
        }

        public void done() {
          // Runs once; without a prior choice the default branch throws.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
            resultOrNull = SQLFuncStatus.createOk();
            break;
            case 1:
            resultOrNull = SQLFuncStatus.createWrong();
            break;
            default:
            throw SchemaException.err();
          }
        }
      };
    }

    public SQLFuncStatus dispose() {
      // Guards the constant that done stored before it is returned.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
