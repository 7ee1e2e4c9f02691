/*
 * Represents page orientation as one of two variants, portrait or landscape, that carry no payload
 * and are stored as an int tag of 0 or 1. The create methods hand out two shared constant
 * instances. The nested Constr maps a variant name given by the schema runtime to one of those
 * constants, and the traverser and toString return the same two names.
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

// Предназначение: 
/*
 * Ориентация страницы.
 */
public class RSPageOrient extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSPageOrient";
    private static final int TYPE_HASH = 2040748245;

    /**
     * The constructor is private and called only here, so variant is only ever 0 or 1.
     */
    private static final RSPageOrient CONST_PORTRAIT = new RSPageOrient(0);
    private static final RSPageOrient CONST_LANDSCAPE = new RSPageOrient(1);

    private final int variant;

    private RSPageOrient(int variant) {
        this.variant = variant;
    }

    public static RSPageOrient createPortrait() {
        return CONST_PORTRAIT;
    }

    public static RSPageOrient createLandscape() {
        return CONST_LANDSCAPE;
    }

    /**
     * Both known variants fall into empty branches; it throws only for a tag other than 0 or 1.
     */
    public void match() {
        if (isPortrait()) {
        } else if (isLandscape()) {
        } else {
            throw Err.errM(this);
        }
    }

    public boolean isPortrait() {
        return variant == 0;
    }

    public boolean isLandscape() {
        return variant == 1;
    }

    ////////////////////////////////////////////////////////////////////////////////

    public String toString() {
        if (isPortrait()) {
            return "portrait";
        } else if (isLandscape()) {
            return "landscape";
        } else {
            throw SchemaException.err();
        }
    }

    /**
     * Compares tags rather than identity, so any two instances with the same variant are equal.
     */
    public boolean eq(RSPageOrient obj) {
        if (obj == null) {
            return false;
        } else {
            return variant == obj.variant;
        }
    }

    public boolean equals(Object obj) {
        return (obj instanceof RSPageOrient) && eq((RSPageOrient) obj);
    }

    public int hashCode() {
        // Addition binds tighter than XOR, so this is (variant * (variant - 79) + 1601) ^
        // TYPE_HASH. Portrait gives 0 * -79 + 1601 = 1601 and landscape gives 1 * -78 + 1601 =
        // 1523, each then XORed with TYPE_HASH, so the two hashes differ.
        return variant * (variant - 79) + 1601 ^ TYPE_HASH;
    }

    ////////////////////////////////////////////////////////////////////////////////

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Neither variant carries a value, so there is nothing to traverse.
            public SchemaTraverser tryGetValue() {
                return null;
            }

            public String getVariantName() {
                if (isPortrait()) {
                    return "portrait";
                } else if (isLandscape()) {
                    return "landscape";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }

    ////////////////////////////////////////////////////////////////////////////////

    public static class Constr {
        /**
         * Stays -1 until a variant name is accepted, then becomes 0 for portrait or 1 for
         * landscape.
         */
        private int chosen = -1;
        private RSPageOrient resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // No variant here has a payload, so a typed variant is always rejected.
                public UntypedConstr typedVariantConstr(String variantName) {
                    throw SchemaException.err();
                }

                public void untypedVariantConstr(String variantName) {
                    // A name may be chosen only once, and any name other than the two known ones
                    // throws.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("portrait")) {
                        chosen = 0;
                    } else if (variantName.equals("landscape")) {
                        chosen = 1;
                    } else {
                        throw SchemaException.err();
                    }
                }

                public void done() {
                    // Runs once. If no name was chosen, chosen is still -1 and the default case
                    // throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = RSPageOrient.createPortrait();
                            break;
                        case 1:
                            resultOrNull = RSPageOrient.createLandscape();
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns the shared constant picked in done, after the errN check on it.
         */
        public RSPageOrient dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public final static Constr constructor() {
        return new Constr();
    }
}
