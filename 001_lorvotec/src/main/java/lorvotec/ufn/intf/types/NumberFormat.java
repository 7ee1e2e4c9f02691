/*
 * Represents a three-way choice of number format as a schema variant that carries no value. The
 * traverser exposes it for reading, and the nested constructor builds it back. Each variant is one
 * shared instance made when the class loads, so each create method returns the same object on
 * every call. The constructor is used in this order: call constructor(), then asUntyped(), pass
 * one variant name to untypedVariantConstr, call done(), and read the result with dispose().
 */
package lorvotec.ufn.intf.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class NumberFormat
    extends SchemaTraverser
    implements ImmObject
{
    // schema
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "NumberFormat";
    private static final int TYPE_HASH = 0x323fb8c0;
    
    /**
     * Private so that the three shared constants below are the only instances; variant holds 0, 1
     * or 2.
     */
    private NumberFormat(int variant) {
        this.variant = variant;
    }

    // static constructors for sum type
    private static final NumberFormat CONST_EUROPEAN = new NumberFormat(0);
    public static NumberFormat createEuropean() {
        return CONST_EUROPEAN;
    }
    private static final NumberFormat CONST_ARABICINDIC = new NumberFormat(1);
    public static NumberFormat createArabicIndic() {
        return CONST_ARABICINDIC;
    }
    private static final NumberFormat CONST_EASTERNARABICINDIC = new NumberFormat(2);
    public static NumberFormat createEasternArabicIndic() {
        return CONST_EASTERNARABICINDIC;
    }

    // sum type support
    public void match() {
        if (isEuropean())
            return;
        if (isArabicIndic())
            return;
        if (isEasternArabicIndic())
            return;
        // match() returns normally only for one of the three codes; any other variant value is
        // reported through Err.
        throw Err.errM(this);
    }
    public boolean isEuropean() {
        return variant == 0;
    }
    public boolean isArabicIndic() {
        return variant == 1;
    }
    public boolean isEasternArabicIndic() {
        return variant == 2;
    }

    // debug
    public String toString() {
        if (this.isEuropean())
            return "european";
        if (this.isArabicIndic())
            return "arabicIndic";
        if (this.isEasternArabicIndic())
            return "easternArabicIndic";
        throw SchemaException.err();
    }

    // equality / hashcode (for enclosing data objects)
    public boolean equals(Object o) {
        return o instanceof NumberFormat && this.eq((NumberFormat) o);
    }
    public boolean eq(NumberFormat o) {
        if (o == null)
            return false;
        return (variant == o.variant);
    }
    public int hashCode() {
        // By Java precedence this is (variant*(variant-79)+1601) XOR TYPE_HASH. For example,
        // variant 1 gives 1*(-78)+1601 = 1523, which is then XORed with TYPE_HASH.
        return variant * (variant - 79) + 1601 ^ TYPE_HASH;
    }

    // schema interface
    private final int variant;

    public boolean schemaIsVariant() {
        return true;
    }
    /**
     * Each call returns a new traverser over this instance; its variant names are the same strings
     * that Constr accepts.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public String getVariantName() {
                if (NumberFormat.this.isEuropean())
                    return "european";
                if (NumberFormat.this.isArabicIndic())
                    return "arabicIndic";
                if (NumberFormat.this.isEasternArabicIndic())
                    return "easternArabicIndic";
                throw SchemaException.err();
            }
            public SchemaTraverser tryGetValue() {
                // No variant carries a value, so the traverser has nothing to descend into.
                return null;
            }
        };
    }
    public static class Constr {
        /**
         * -1 means no variant name has been given yet; untypedVariantConstr sets it to 0, 1 or 2.
         */
        private int chosen = -1;
        private NumberFormat resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public void untypedVariantConstr(String variantName) {
                    // Rejects a second variant name on the same constructor.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("european"))
                        chosen = 0;
                    else if (variantName.equals("arabicIndic"))
                        chosen = 1;
                    else if (variantName.equals("easternArabicIndic"))
                        chosen = 2;
                    else
                        throw SchemaException.err();
                }
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Variants without a value cannot be built through the typed path, so every
                    // name is rejected here.
                    throw SchemaException.err();
                }
                public void done() {
                    // done() may run only once; a second call fails because the result is already
                    // set.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = NumberFormat.createEuropean();
                            break;
                        case 1:
                            resultOrNull = NumberFormat.createArabicIndic();
                            break;
                        case 2:
                            resultOrNull = NumberFormat.createEasternArabicIndic();
                            break;
                        default:
                            // Reached when done() is called before any variant name was given,
                            // since chosen is still -1.
                            throw SchemaException.err();
                    }
                }
            };
        }
        public NumberFormat dispose() {
            // Fails if done() has not yet produced a result.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
