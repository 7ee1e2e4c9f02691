/*
 * Holds a closed choice among three number formats as immutable values, shows them to the schema
 * runtime as a variant with no payload, and rebuilds them from variant names. Each variant is a
 * shared instance kept in a static constant, so every create method returns the same object each
 * time. Equality and hashing depend only on the int variant code. Building goes through Constr:
 * call constructor(), then untypedVariantConstr with a name on the untyped view, then done, and
 * finally dispose to get the value.
 */
package lorvotec.fileformat.types.ufn;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class NumberFormat extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = 
        MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "NumberFormat";
    private static final int TYPE_HASH = 843036864;


    /**
     * Private, so the three constants below are the only instances; codes 0, 1 and 2 line up with
     * the is methods, toString and the Constr switch.
     */
    private NumberFormat(int variant) {
        this.variant = variant;
    }

    public static NumberFormat createEuropean() { return CONST_EUROPEAN; }
    private static final NumberFormat CONST_EUROPEAN =
        new NumberFormat(0);

    public static NumberFormat createArabicIndic() { return CONST_ARABICINDIC; }
    private static final NumberFormat CONST_ARABICINDIC =
        new NumberFormat(1);

    public static NumberFormat createEasternArabicIndic() { return CONST_EASTERNARABICINDIC; }
    private static final NumberFormat CONST_EASTERNARABICINDIC =
        new NumberFormat(2);


    private final int variant;

    /**
     * Checks only that the code is one of the three known ones; the empty branches do nothing, and
     * any other code goes to Err.errM.
     */
    public void match() {
        if (                isEuropean()){
        } else if (                isArabicIndic()){
        } else if (                isEasternArabicIndic()){
        } else {
            throw Err.errM(this);
        }
    }


    public boolean isEuropean() { return variant == 0; }

    public boolean isArabicIndic() { return variant == 1; }

    public boolean isEasternArabicIndic() { return variant == 2; }


    public String toString() {
          if (isEuropean()) { return "european"; }
        else if (isArabicIndic()) { return "arabicIndic"; }
        else if (isEasternArabicIndic()) { return "easternArabicIndic"; }
        else {
            throw SchemaException.err();
        }
    }

    public boolean equals(Object obj) {
        return  obj instanceof NumberFormat
            && eq((NumberFormat) obj);
    }

    public boolean eq(NumberFormat obj) {
        if (obj == null) {
            return false;
        }
        return  variant == obj.variant;
    }

    public int hashCode() {
        // Addition binds tighter than ^, so this is (variant*(variant-79)+1601) ^ TYPE_HASH.
        // Before the XOR, variant 0 gives 1601, variant 1 gives 1*(-78)+1601 = 1523, and variant 2
        // gives 2*(-77)+1601 = 1447, so the three hashes differ.
        return  variant * (variant - 79) + 1601 ^ TYPE_HASH;
    }



    @Override
    public boolean schemaIsVariant() {
        return true;
    }

    @Override
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {

            // No variant carries a value, so there is nothing to descend into and null is
            // returned.
            public SchemaTraverser tryGetValue() {
                return null;
            }

            // These are the same names untypedVariantConstr accepts, so a traversed value can be
            // rebuilt from its name.
            public String getVariantName() {
                  if (NumberFormat.this.isEuropean()) { return "european"; }
                else if (NumberFormat.this.isArabicIndic()) { return "arabicIndic"; }
                else if (NumberFormat.this.isEasternArabicIndic()) { return "easternArabicIndic"; }
                else {
                    throw SchemaException.err();
                }
            }
        };
    }

    public static class Constr {
        /**
         * chosen is -1 until a name is accepted and then 0, 1 or 2; resultOrNull stays null until
         * done runs.
         */
        private int chosen;
        private NumberFormat resultOrNull;

        private Constr() {
            this.chosen = -1;
            this.resultOrNull = null;
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {

                // Every variant is payload-free, so a request for a builder for a variant's value
                // is rejected.
                public UntypedConstr typedVariantConstr(String variantName) {
                    throw SchemaException.err();
                }

                public void untypedVariantConstr(String variantName) {
                    // Only one name may be given per builder; a second call finds chosen already
                    // set.
                    SchemaException.ensure(
                        NumberFormat.Constr.this.chosen == -1);

                    if (variantName.equals("european")) { 
                        NumberFormat.Constr.this.chosen = 0;
                    }
                    else if (variantName.equals("arabicIndic")) { 
                        NumberFormat.Constr.this.chosen = 1;
                    }
                    else if (variantName.equals("easternArabicIndic")) { 
                        NumberFormat.Constr.this.chosen = 2;
                    }
                    else {
                        // Names are matched case-sensitively, so any other spelling ends here; a
                        // null name would already fail with NullPointerException at the first
                        // equals.
                        throw SchemaException.err();
                    }
                }

                public void done() {
                    // done may run only once. Example: untypedVariantConstr("arabicIndic") sets
                    // chosen to 1, and done then stores createArabicIndic(); a second done finds
                    // the result already set.
                    SchemaException.ensure(
                        NumberFormat.Constr.this.resultOrNull == null);

                    switch (NumberFormat.Constr.this.chosen) {
                        case        0:
                            NumberFormat.Constr.this.resultOrNull =
                                NumberFormat.createEuropean();    
                            break;
                            
                        case        1:
                            NumberFormat.Constr.this.resultOrNull =
                                NumberFormat.createArabicIndic();    
                            break;
                            
                        case        2:
                            NumberFormat.Constr.this.resultOrNull =
                                NumberFormat.createEasternArabicIndic();    
                            break;
                            
                    // Reached when done is called before any name was accepted, while chosen is
                    // still -1.
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }

        public NumberFormat dispose() {
            // Before done has run, resultOrNull is still null; the value goes through
            // SchemaException.errN before it is returned.
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
