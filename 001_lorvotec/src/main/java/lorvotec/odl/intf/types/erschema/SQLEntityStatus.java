/*
 * Enum-like schema variant with three cases that carry no payload: ok, wrong and notChecked,
 * stored as the int variant 0, 1 or 2. The create methods hand out one shared constant per case,
 * and eq and equals compare only the variant number. toString, the traverser and Constr use the
 * same three names, so a value written out by name can be read back through Constr.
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

public class SQLEntityStatus extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

  public static final String TYPE_NAME = "SQLEntityStatus";

  private static final int TYPE_HASH = -1648203133;

  /**
   * One instance per case, and the create methods return only these.
   */
  private static final SQLEntityStatus CONST_OK = new SQLEntityStatus(0);

  private static final SQLEntityStatus CONST_WRONG = new SQLEntityStatus(1);

  private static final SQLEntityStatus CONST_NOTCHECKED = new SQLEntityStatus(2);

  private final int variant;

  private SQLEntityStatus(int variant) {
    this.variant = variant;
  }

  public static SQLEntityStatus createOk() {
    return CONST_OK;
  }

  public static SQLEntityStatus createWrong() {
    return CONST_WRONG;
  }

  public static SQLEntityStatus createNotChecked() {
    return CONST_NOTCHECKED;
  }

  /**
   * Throws via Err.errM if variant is none of the three known cases; otherwise it does nothing.
   */
  public void match() {
    if ( isOk() ) {}
    else if ( isWrong() ) {}
    else if ( isNotChecked() ) {}
    else throw Err.errM(this);
  }

  public boolean isOk() {
    return variant == 0;
  }

  public boolean isWrong() {
    return variant == 1;
  }

  public boolean isNotChecked() {
    return variant == 2;
  }

  @Override()
  public String toString() {
    if ( isOk() ) return "ok";
    else if ( isWrong() ) return "wrong";
    else if ( isNotChecked() ) return "notChecked";
    else throw SchemaException.err();
  }

  public boolean eq(SQLEntityStatus obj) {
    if ( obj == null ) return false;
    return variant == obj.variant;
  }

  @Override()
  public boolean equals(Object obj) {
    return obj instanceof SQLEntityStatus && eq((SQLEntityStatus)obj);
  }

  @Override()
  public int hashCode() {
    // The formula is quadratic in variant and then XORed with TYPE_HASH. Before the XOR, variant 0
    // gives 1601, variant 1 gives 1*(-78)+1601 = 1523 and variant 2 gives 2*(-77)+1601 = 1447, so
    // the three cases hash differently.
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
        // No case carries a value, so there is nothing to traverse.
        return null;
      }

      @Override()
      public String getVariantName() {
        if ( isOk() ) return "ok";
        else if ( isWrong() ) return "wrong";
        else if ( isNotChecked() ) return "notChecked";
        else throw SchemaException.err();
      }
    };
  }

  public static class Constr {
    /**
     * -1 until a variant name is chosen; the chosen index becomes a shared constant at done.
     */
    private int chosen = - 1;

    private SQLEntityStatus resultOrNull = null;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        public UntypedConstr typedVariantConstr(String variantName) {
          // Typed construction is refused because no case has a payload.
          throw SchemaException.err();
        }

        public void untypedVariantConstr(String variantName) {
          // A name may be chosen only once; any name other than the three case names throws.
          SchemaException.ensure(chosen == - 1);
          if ( variantName.equals("ok") ) chosen = 0;
          else if ( variantName.equals("wrong") ) chosen = 1;
          else if ( variantName.equals("notChecked") ) chosen = 2;
          else throw SchemaException.err();
        }

        public void done() {
          // done runs once; if no name was chosen, chosen is still -1 and the default branch
          // throws.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
            resultOrNull = SQLEntityStatus.createOk();
            break;
            case 1:
            resultOrNull = SQLEntityStatus.createWrong();
            break;
            case 2:
            resultOrNull = SQLEntityStatus.createNotChecked();
            break;
            default:
            throw SchemaException.err();
          }
        }
      };
    }

    public SQLEntityStatus dispose() {
      // Guards resultOrNull, which done sets, before it is returned.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
