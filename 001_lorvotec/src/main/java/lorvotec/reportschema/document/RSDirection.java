/*
 * Represents a two-valued choice, leftToRight or rightToLeft, as an int tag, with one shared
 * instance per value returned by the create methods. match, toString and the variant traverser all
 * test the tag through isLeftToRight and isRightToLeft and raise an error for any other tag.
 * Schema code builds a value through Constr: untypedVariantConstr names the variant, done picks
 * the shared instance, and dispose returns it.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSDirection extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSDirection";
    /**
     * Mixed into every hashCode result.
     */
    private static final int TYPE_HASH = 589502014;
    private static final RSDirection CONST_LEFTTORIGHT = new RSDirection(0);
    private static final RSDirection CONST_RIGHTTOLEFT = new RSDirection(1);
    /**
     * 0 means leftToRight and 1 means rightToLeft. The private constructor is called only for the
     * two shared constants, so no other value arises in this class.
     */
    private final int variant;

    private RSDirection(int variant) {
        this.variant = variant;
    }

    /**
     * Constructor of RSDirection.leftToRight.
     */

    public static RSDirection createLeftToRight() {
        return CONST_LEFTTORIGHT;
    }

    /**
     * Constructor of RSDirection.rightToLeft.
     */

    public static RSDirection createRightToLeft() {
        return CONST_RIGHTTOLEFT;
    }

    /**
     * Unions match.
     */
    public void match() {
        if (isLeftToRight() || isRightToLeft())
            return;
        else
            throw Err.errM(this);
    }

    /**
     * Returns true if the union contains data of type leftToRight, false otherwise.
     */
    public boolean isLeftToRight() {
        return variant == 0;
    }

    /**
     * Returns true if the union contains data of type rightToLeft, false otherwise.
     */
    public boolean isRightToLeft() {
        return variant == 1;
    }

    public String toString() {
        if (isLeftToRight())
            return "leftToRight";
        else if (isRightToLeft())
            return "rightToLeft";
        else
            throw SchemaException.err();
    }

    /**
     * Equality check.
     */
    public boolean eq(RSDirection obj) {
        if (obj == null)
            return false;
        // Comparing tags is enough because neither variant carries data.
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof RSDirection && eq((RSDirection) obj);
    }

    public int hashCode() {
        // Addition binds tighter than ^, so this is (variant*(variant-79)+1601) ^ TYPE_HASH.
        // leftToRight gives 1601 ^ TYPE_HASH, and rightToLeft gives (1-79+1601) = 1523 ^
        // TYPE_HASH.
        return variant * (variant - 79) + 1601 ^ TYPE_HASH;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                // Neither variant carries a payload, so there is no value to traverse.
                return null;
            }

            public String getVariantName() {
                if (isLeftToRight())
                    return "leftToRight";
                else if (isRightToLeft())
                    return "rightToLeft";
                else
                    throw SchemaException.err();
            }
        };
    }

    /**
     * Constructor of RSDirection.
     */
    public static class Constr {
        /**
         * -1 means no variant has been named yet. untypedVariantConstr sets 0 or 1 and refuses a
         * second naming.
         */
        private int chosen = -1;
        private RSDirection resultOrNull = null;

        private Constr() {
        }

        /**
         * Untyped constructor for union.
         */
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Typed payloads are refused because neither variant has one; only
                    // untypedVariantConstr is accepted.
                    throw SchemaException.err();
                }

                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("leftToRight"))
                        chosen = 0;
                    else if (variantName.equals("rightToLeft"))
                        chosen = 1;
                    else
                        throw SchemaException.err();
                }

                public void done() {
                    // done runs once: a second call finds resultOrNull already set and fails.
                    // Calling it with no variant named reaches the default case and throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = createLeftToRight();
                            break;
                        case 1:
                            resultOrNull = createRightToLeft();
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        public RSDirection dispose() {
            // Meant for after done, which is the only place resultOrNull gets set.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
