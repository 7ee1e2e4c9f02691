/*
 * Represents one of four languages, pl, en, fr and de, as a value-free variant held in an int
 * index from 0 to 3. Each language is a single shared instance returned by its create method, so
 * equality and the hash depend only on the index. The schema view reports the variant by its short
 * name with no payload. The nested Constr maps a variant name back to the shared instance.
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

public class WordyLang extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "WordyLang";

    //----------------------------<fields>----------------------------

    private final int variant;

    //----------------------------</fields>---------------------------

    private WordyLang(int variant) {
        this.variant = variant;
    }

    /**
     * The private constructor is called only by these four constants, so each create method
     * returns the same instance every time, and equal languages are also identical objects.
     */
    private final static WordyLang CONST_PL = new WordyLang(0);

    public static WordyLang createPl() { return CONST_PL; }

    private final static WordyLang CONST_EN = new WordyLang(1);

    public static WordyLang createEn() { return CONST_EN; }

    private final static WordyLang CONST_FR = new WordyLang(2);

    public static WordyLang createFr() { return CONST_FR; }

    private final static WordyLang CONST_DE = new WordyLang(3);

    public static WordyLang createDe() { return CONST_DE; }

    //----------------------------<match>-----------------------------

    public void match() {
        // Passes for any of the four known indexes and throws Err.errM otherwise; it has no
        // per-case actions.
        if (this.isPl() || this.isEn() || this.isFr() || this.isDe()) {
        } else {
            throw Err.errM(this);
        }
    }

    //----------------------------</match>----------------------------

    public boolean isPl() { return variant == 0; }

    public boolean isEn() { return variant == 1; }

    public boolean isFr() { return variant == 2; }

    public boolean isDe() { return variant == 3; }

    //----------------------------<toString>--------------------------

    public String toString() {
        if (this.isPl()) {
            return "pl";
        } else if (this.isEn()) {
            return "en";
        } else if (this.isFr()) {
            return "fr";
        } else if (this.isDe()) {
            return "de";
        } else {
            throw SchemaException.err();
        }
    }

    //----------------------------</toString>-------------------------

    //----------------------------<equality>--------------------------

    public boolean eq(WordyLang obj) {
        // Compares by index; since instances are shared, == would give the same answer.
        if (obj == null)
            return false;
        else
            return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof WordyLang
                && eq((WordyLang) obj);
    }

    //----------------------------</equality>-------------------------

    //----------------------------<hashCode>--------------------------

    public int hashCode() {
        // Java precedence makes this (variant * (variant - 79) + 1601) XOR the constant; for en, 1
        // * -78 + 1601 = 1523 before the XOR.
        return variant * (variant - 79) + 1601 ^ 0xaddc511d;
    }

    //----------------------------</hashCode>-------------------------

    //----------------------------<schema>----------------------------

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                // No language carries a value, so there is no payload to traverse.
                return null;
            }

            public String getVariantName() {
                if (WordyLang.this.isPl()) {
                    return "pl";
                } else if (WordyLang.this.isEn()) {
                    return "en";
                } else if (WordyLang.this.isFr()) {
                    return "fr";
                } else if (WordyLang.this.isDe()) {
                    return "de";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }

    //----------------------------</schema>---------------------------

    public static class Constr {

        /**
         * Stays -1 until a name is accepted, then holds the index 0 to 3 that done turns into a
         * shared instance.
         */
        private int chosen = -1;
        private WordyLang resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    // Only untyped variants exist here, so a request for a typed one is rejected.
                    throw SchemaException.err();
                }

                public void untypedVariantConstr(String variantName) {
                    // Only one name may be chosen; a second choice or an unknown name throws. For
                    // example, "fr" sets chosen to 2.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("pl")) {
                        chosen = 0;
                    } else if (variantName.equals("en")) {
                        chosen = 1;
                    } else if (variantName.equals("fr")) {
                        chosen = 2;
                    } else if (variantName.equals("de")) {
                        chosen = 3;
                    } else {
                        throw SchemaException.err();
                    }
                }

                public void done() {
                    // done may run only once; if no name was chosen, chosen stays -1 and reaches
                    // the default case, which throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0: {
                            resultOrNull = WordyLang.createPl();
                            break;
                        }
                        case 1: {
                            resultOrNull = WordyLang.createEn();
                            break;
                        }
                        case 2: {
                            resultOrNull = WordyLang.createFr();
                            break;
                        }
                        case 3: {
                            resultOrNull = WordyLang.createDe();
                            break;
                        }
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        public WordyLang dispose() {
            // Fails unless done completed and stored a language.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
