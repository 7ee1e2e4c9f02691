/*
 * Two-valued enumeration with the variants none and some, neither of which carries data. Instances
 * exist only as the two shared constants, so each variant has exactly one object. The traverser
 * reports the variant by name to the schema runtime, and Constr turns a name received from it back
 * into one of the constants.
 */
package lorvotec.fileformat.types.base;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Shade extends SchemaTraverser implements ImmObject {
    public final static Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
    public final static String TYPE_NAME = "Shade";
    private final static int TYPE_HASH = 79846925;
    
    /**
     * Variant 0 is none and 1 is some. The is methods, equality and hashing all work on these
     * numbers.
     */
    private final static Shade CONST_NONE = new Shade(0);
    private final static Shade CONST_SOME = new Shade(1);
    
    private final int variant;
    
    private Shade(int variant) {
        this.variant = variant;
    }
    
    public static Shade createNone() {
        return CONST_NONE;
    }
    public static Shade createSome() {
        return CONST_SOME;
    }
    
    /**
     * Returns normally for both known variants and throws through Err.errM for any other.
     */
    public void match() {
        if(isNone()) return;
        if(isSome()) return;
        throw Err.errM(this);
    }
    
    public boolean isNone() { return variant == 0; }
    
    public boolean isSome() { return variant == 1; }
    
    public String toString() {
        if(isNone())
            return "none";
        if(isSome())
            return "some";
        throw SchemaException.err();
    }
    
    /**
     * Comparing the variant number is enough, because equal variants are the same shared constant.
     */
    public boolean eq(Shade obj) {
        if(obj == null) {
            return false;
        }
        return this.variant == obj.variant;
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof Shade) && eq((Shade)obj);
    }
    
    /**
     * Example: none gives 0 * -79 + 1601 = 1601 and some gives 1 * -78 + 1601 = 1523, each XORed
     * with TYPE_HASH.
     */
    public int hashCode() {
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }
    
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
                if(isNone())
                    return "none";
                if(isSome())
                    return "some";
                throw SchemaException.err();
            }
        };
    }
    
    /**
     * Expected use: call asUntyped, pass one name to untypedVariantConstr, call done, then call
     * dispose.
     */
    public static class Constr {
        /**
         * Stays -1 until a variant name has been received.
         */
        private int chosen;
        private Shade resultOrNull;
        
        private Constr() {
            this.chosen = -1;
            this.resultOrNull = null;
        }
        
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // No variant has a payload, so the typed form is always rejected.
                public UntypedConstr typedVariantConstr(String variantName) {
                    throw SchemaException.err();
                }
                public void untypedVariantConstr(String variantName) {
                    // A second name on the same constructor fails. Names other than none and some
                    // throw.
                    SchemaException.ensure(chosen == -1);
                    if(variantName.equals("none")) {
                        chosen = 0;
                        return;
                    }
                    if(variantName.equals("some")) {
                        chosen = 1;
                        return;
                    }
                    throw SchemaException.err();
                }
                
                // Fails if done already ran or if no variant was chosen.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch(chosen) {
                        case 0:
                            resultOrNull = Shade.createNone();
                            return;
                        case 1:
                            resultOrNull = Shade.createSome();
                            return;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }
        
        /**
         * done must have run first, since resultOrNull stays null until then.
         */
        public Shade dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    
    public final static Constr constructor() {
        return new Constr();
    }
}
