/*
 * Two-variant enum, "none" and "some", neither carrying a payload. Its values are two shared
 * instances told apart by an int variant index, which drives the predicates, equality, hashing and
 * both name lookups. The variant traverser exposes only the name. The nested Constr builds a value
 * from a variant name in three steps: choose the name with untypedVariantConstr, call done, then
 * read the result with dispose.
 */
package lorvotec.reportschema.base;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Enum value.
 */
public class Shade extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
    public static final java.lang.String TYPE_NAME = "Shade";
    private static final int TYPE_HASH = 79846925;
    /**
     * The constructor is private and used only for these two constants, so createNone and
     * createSome always return one of them and variant is always 0 or 1.
     */
    private static final Shade CONST_NONE = new Shade(0) ;
    private static final Shade CONST_SOME = new Shade(1) ;
    private final int variant;
    private Shade(final int variant) {
        this.variant = variant;
    }
    public static Shade createNone() {
        return CONST_NONE;
    }
    public static Shade createSome() {
        return CONST_SOME;
    }
    /**
     * Passes silently when the variant is one of the two known ones, which holds for both shared
     * instances; any other variant would raise Err.errM.
     */
    public void match() {
        if (isNone() || isSome()) {
        }
        else {
            throw Err.errM(this);
        }
    }
    public boolean isNone() {
        return variant == 0;
    }
    public boolean isSome() {
        return variant == 1;
    }
    
    /**
     * Returns the variant name.
     * 
     * @return A string representation of this object.
     */
    public java.lang.String toString() {
        if (isNone()) {
            return "none";
        }
        if (isSome()) {
            return "some";
        }
        throw SchemaException.err();
    }
    /**
     * Compares this value with another value of the same type.
     * 
     * @param obj
     *            The object to compare with.
     * @return <code>true</code> if the values are equal, <code>false</code>
     *         otherwise.
     */
    public boolean eq(final Shade obj) {
        // Equality depends on the variant index alone; a null argument is unequal.
        if (obj == null) return false;
        return (variant == obj.variant);
    }
    /**
     * Compares this value with another object.
     * 
     * @param obj
     *            The object to compare with.
     * @return <code>true</code> if the values are equal, <code>false</code>
     *         otherwise.
     */
    public boolean equals(final java.lang.Object obj) {
        return obj instanceof Shade && eq((Shade)obj);
    }
    /**
     * Computes the hash code.
     * 
     * @return The hash code.
     */
    public int hashCode() {
        // Addition binds tighter than XOR, so this is (variant * (variant - 79) + 1601) ^
        // TYPE_HASH; for none that is 1601 ^ TYPE_HASH, and for some it is 1523 ^ TYPE_HASH, since
        // 1 * -78 + 1601 = 1523.
        return variant * (variant - 79) + 1601 ^ TYPE_HASH;
    }
    
    // interfaces
    
    /**
     * Variant traversal.
     */
    public boolean schemaIsVariant() {
        return true;
    }
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                // Neither variant carries a value, so there is nothing to traverse.
                return null;
            }
            public String getVariantName() {
                if (isNone()) {
                    return "none";
                }
                if (isSome()) {
                    return "some";
                }
                throw SchemaException.err();
            }
        };
    }
    
    
    /**
     * Constructor.
     */
    public static class Constr {
        /**
         * Index of the selected variant; -1 until a name has been chosen.
         */
        private int chosen = -1;
        private Shade resultOrNull = null;
        private Constr() {
        }
        
        /**
         * Returns an untyped view of this constructor.
         *
         * @return a constructor that selects one variant.
         */
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(final String variantName) {
                    // No variant carries a value, so asking for a constructor of one is an error.
                    throw SchemaException.err();
                }
                public void untypedVariantConstr(final String variantName) {
                    // A variant may be chosen only once, and only "none" or "some" are accepted;
                    // any other name raises an error.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("none")) {
                        chosen = 0;
                    } else if (variantName.equals("some")) {
                        chosen = 1;
                    } else {
                        throw SchemaException.err();
                    }
                }
                public void done() {
                    // done builds the result once; if no name was chosen, chosen is still -1 and
                    // the default branch raises an error.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                case 0: {
                    resultOrNull = createNone();
                    break;
                }
                case 1: {
                    resultOrNull = createSome();
                    break;
                }
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }
        
        public Shade dispose() {
            // Calling dispose before done fails the SchemaException.errN check; afterwards it
            // returns one of the shared instances.
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
    
}
