/*
 * Models a three-way setting with the cases yes, no and both, held as variant codes 0, 1 and 2 in
 * three shared instances, so callers never build new objects. toString and getVariantName write
 * the same names that the nested Constr parses back, so those three places must stay in step. No
 * case carries a payload: the traverser offers no value and the constructor accepts only untyped
 * variant names.
 */
package lorvotec.fileformat.types.config;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SeparateUFN extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME = "SeparateUFN";
    private static final int TYPE_HASH = 469792186;
    /**
     * The constructor is private, so these three are the only instances.
     */
    private static final SeparateUFN CONST_YES = new SeparateUFN(0);
    private static final SeparateUFN CONST_NO = new SeparateUFN(1);
    private static final SeparateUFN CONST_BOTH = new SeparateUFN(2);
    private final int variant;

    private SeparateUFN(int variant) {
        this.variant = variant;
    }
    public static SeparateUFN createYes() {
        return CONST_YES;
    }
    public static SeparateUFN createNo() {
        return CONST_NO;
    }
    public static SeparateUFN createBoth() {
        return CONST_BOTH;
    }

    /**
     * Returns normally for each of the three codes and throws through Err.errM for any other.
     */
    public void match() {
        if (isYes() || isNo() || isBoth()) return;
        else throw Err.errM(this);
    }
    public boolean isYes() {
        return variant == 0;
    }
    public boolean isNo() {
        return variant == 1;
    }
    public boolean isBoth() {
        return variant == 2;
    }
    public String toString() {
        if (isYes()) return "yes";
        else if (isNo()) return "no";
        else if (isBoth()) return "both";
        else throw SchemaException.err();
    }
    /**
     * Compares variant codes rather than references; null gives false.
     */
    public boolean eq(SeparateUFN obj) {
        if (obj == null) return false;
        return (variant == obj.variant);
    }
    public boolean equals(Object obj) {
        return (obj instanceof SeparateUFN) && eq((SeparateUFN)obj);
    }
    /**
     * The formula variant * (variant - 79) + 1601 gives 1601, 1523 and 1447 for variants 0, 1 and
     * 2. Each is then XORed with TYPE_HASH, so the three cases still hash apart.
     */
    public int hashCode() {
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }

    public boolean schemaIsVariant() { return true; }
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Null because no case holds a value.
            public SchemaTraverser tryGetValue() { return null; }
            public String getVariantName() {
                if (SeparateUFN.this.isYes()) return "yes";
                else if (SeparateUFN.this.isNo()) return "no";
                else if (SeparateUFN.this.isBoth()) return "both";
                else throw SchemaException.err();
            }
        };
    }

    /**
     * Driven by a schema reader: untypedVariantConstr picks one case by name, done() turns it into
     * the shared instance, and dispose() returns it.
     */
    public static class Constr {
        /**
         * Stays -1 until a case name is accepted.
         */
        private int chosen = -1;
        private SeparateUFN resultOrNull = null;
        private Constr() { }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // No case carries a value, so a typed variant is always rejected.
                public UntypedConstr typedVariantConstr(String variantName) {
                    throw SchemaException.err();
                }
                // Accepts one name only; a second call, or any name other than yes, no or both,
                // throws. Matching is exact and case-sensitive, so "Yes" is refused.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("yes")) chosen = 0;
                    else if (variantName.equals("no")) chosen = 1;
                    else if (variantName.equals("both")) chosen = 2;
                    else throw SchemaException.err();
                }
                public void done() {
                    // Rejects a second done(). If no name was chosen, chosen is still -1 and the
                    // default branch throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0:
                            resultOrNull = SeparateUFN.createYes();
                            break;
                        case 1:
                            resultOrNull = SeparateUFN.createNo();
                            break;
                        case 2:
                            resultOrNull = SeparateUFN.createBoth();
                            break;
                        default: throw SchemaException.err();
                    }
                }
            };
        }
        /**
         * The result is checked with SchemaException.errN, so call this after done() has set it.
         */
        public SeparateUFN dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    public final static Constr constructor() { return new Constr(); }
}
