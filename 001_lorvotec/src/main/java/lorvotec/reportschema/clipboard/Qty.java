/*
 * Represents an immutable two-valued quantity, "one" or "many", as a schema variant that carries
 * no value. Instances are shared singletons from the factory methods, and equality compares only
 * the stored variant index. Reading goes through the variant traverser, which reports the variant
 * name. Building goes through Constr: pass one variant name to the untyped constructor, call
 * done(), then dispose() to obtain the instance.
 */
package lorvotec.reportschema.clipboard;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Qty extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
  public static final String TYPE_NAME = "Qty";

  private final static int TYPE_HASH = 81558;

  /**
   * Index 0 is "one" and 1 is "many"; the constructor is private, so these two are the only
   * instances created here.
   */
  private final static Qty CONST_ONE = new Qty(0/*one*/);
  private final static Qty CONST_MANY = new Qty(1/*many*/);

  private final int variant;

  private Qty(int variant) {
    this.variant = variant;
  }

  public static Qty createOne() {
    return CONST_ONE;
  }

  public static Qty createMany() {
    return CONST_MANY;
  }

  /**
   * Returns normally for either known index and throws otherwise.
   */
  public void match() {
    if (isOne() || isMany()) {
      return;
    } else {
      throw Err.errM(this);
    }
  }

  public boolean isOne() {
    return variant == 0;
  }

  public boolean isMany() {
    return variant == 1;
  }

  public String toString() {
    if (isOne()) {
      return "one";
    } else if (isMany()) {
      return "many";
    } else {
      throw SchemaException.err();
    }
  }

  /**
   * A null argument yields false instead of throwing.
   */
  public boolean eq(Qty obj) {
    return obj == null ?
      false :
      variant == obj.variant;
  }

  @Override
  public boolean equals(Object obj) {
    return
      obj instanceof Qty &&
      eq((Qty)obj);
  }

  @Override
  public int hashCode() {
    // For "one" this gives 0*(0-79)+1601 = 1601, and for "many" 1*(1-79)+1601 = 1523, each XORed
    // with TYPE_HASH.
    return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue() {
        // Neither variant holds a payload, so there is no value to traverse.
        return null;
      }

      public String getVariantName() {
        if (isOne()) {
          return "one";
        } else if (isMany()) {
          return "many";
        } else {
          throw SchemaException.err();
        }
      }
    };
  }

  public static class Constr {
    /**
     * -1 means no variant has been chosen yet.
     */
    private int chosen = -1;
    private Qty resultOrNull = null;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return
        new VariantConstr() {
          public UntypedConstr typedVariantConstr(String variantName) {
            // Variants carry no value, so a typed sub-constructor is never valid.
            throw SchemaException.err();
          }

          public void untypedVariantConstr(String variantName) {
            // Rejects a second variant name after one was chosen.
            SchemaException.ensure(chosen == -1);
            if (variantName.equals("one")) {
              chosen = 0;
            } else
            if (variantName.equals("many")) {
              chosen = 1;
            } else {
              throw SchemaException.err();
            }
          }

          public void done() {
            // done() may complete only once.
            SchemaException.ensure(resultOrNull == null);
            switch (chosen) {
              case 0: {
                resultOrNull = createOne();
                break;
              }
              case 1: {
                resultOrNull = createMany();
                break;
              }
              default:
                // Reached when done() runs before any variant name was given.
                throw SchemaException.err();
            }
          }
        }
      ;
    }

    public Qty dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
