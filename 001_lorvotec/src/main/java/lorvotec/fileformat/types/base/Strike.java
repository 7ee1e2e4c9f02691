/*
 * Three-valued enumeration with the variants none, single and double, none of which carries data.
 * Instances exist only as the three shared constants, so each variant has one object and equality
 * reduces to the variant number. The traverser reports the variant by name to the schema runtime,
 * and Constr maps a received name back to the matching constant.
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

public class Strike extends SchemaTraverser implements ImmObject {
    public final static Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
    public final static String TYPE_NAME = "Strike";
    private final static int TYPE_HASH = -1808118830;
    
    /**
     * Variant 0 is none, 1 is single and 2 is double. These numbers drive the is methods, equality
     * and hashing.
     */
    private final static Strike CONST_NONE = new Strike(0);
    private final static Strike CONST_SINGLE = new Strike(1);
    private final static Strike CONST_DOUBLE = new Strike(2);
    
    private final int variant;
    
    private Strike(int variant) {
        this.variant = variant;
    }
    
    public static Strike createNone() {
        return CONST_NONE;
    }
    public static Strike createSingle() {
        return CONST_SINGLE;
    }
    public static Strike createDouble() {
        return CONST_DOUBLE;
    }
    
    /**
     * Returns normally for the three known variants and throws through Err.errM for any other.
     */
    public void match() {
        if(isNone()) return;
        if(isSingle()) return;
        if(isDouble()) return;
        throw Err.errM(this);
    }
    
    public boolean isNone() { return variant == 0; }
    
    public boolean isSingle() { return variant == 1; }
    
    public boolean isDouble() { return variant == 2; }
    
    public String toString() {
        if(isNone())
            return "none";
        if(isSingle())
            return "single";
        if(isDouble())
            return "double";
        throw SchemaException.err();
    }
    
    /**
     * Only the variant number is compared. Since instances come only from the constants, equal
     * variants are also identical objects.
     */
    public boolean eq(Strike obj) {
        if(obj == null) {
            return false;
        }
        return this.variant == obj.variant;
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof Strike) && eq((Strike)obj);
    }
    
    /**
     * Example: none gives 1601, single gives 1 * -78 + 1601 = 1523 and double gives 2 * -77 + 1601
     * = 1447, each XORed with TYPE_HASH, so the three hashes differ.
     */
    public int hashCode() {
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }
    
    public boolean schemaIsVariant() {
        return true;
    }
    
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // No variant carries a value, so there is nothing to traverse.
            public SchemaTraverser tryGetValue() {
                return null;
            }
            
            public String getVariantName() {
                if(isNone())
                    return "none";
                if(isSingle())
                    return "single";
                if(isDouble())
                    return "double";
                throw SchemaException.err();
            }
        };
    }
    
    /**
     * Expected use: call asUntyped, pass one name to untypedVariantConstr, call done, then call
     * dispose. Each step may run once.
     */
    public static class Constr {
        /**
         * Stays -1 until a variant name has been received.
         */
        private int chosen;
        private Strike resultOrNull;
        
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
                    // A second name on the same constructor fails. Names other than none, single
                    // and double throw.
                    SchemaException.ensure(chosen == -1);
                    if(variantName.equals("none")) {
                        chosen = 0;
                        return;
                    }
                    if(variantName.equals("single")) {
                        chosen = 1;
                        return;
                    }
                    if(variantName.equals("double")) {
                        chosen = 2;
                        return;
                    }
                    throw SchemaException.err();
                }
                
                // Fails if done already ran or if no variant was chosen, because -1 falls to the
                // default case.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch(chosen) {
                        case 0:
                            resultOrNull = Strike.createNone();
                            return;
                        case 1:
                            resultOrNull = Strike.createSingle();
                            return;
                        case 2:
                            resultOrNull = Strike.createDouble();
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
        public Strike dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    
    public final static Constr constructor() {
        return new Constr();
    }
}
