/*
 * Represents one of five row kinds (header, pageHeader, detail, pageFooter, footer) as a schema
 * variant with no payload, identified by an index from 0 to 4. Every instance is one of five
 * shared constants, returned both by the create methods and by the nested Constr. The index maps
 * to the same names in toString, in the variant traverser and in Constr, so a name read back in
 * yields the matching constant. Equality and hashing use only the index.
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

public class RSIterRow extends SchemaTraverser implements ImmObject {

    // ===
    // ===  Schema conformance
    // ===

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSIterRow";

    private static final int TYPE_HASH = 222986785;


    // ===
    // ===  Precreated variant instances
    // ===

    private static final RSIterRow CONST_HEADER = new RSIterRow(0);
    /**
     * The constructor is private and called only here, so variant always lies between 0 and 4 and
     * these five objects are the only instances.
     */
    private static final RSIterRow CONST_PAGEHEADER = new RSIterRow(1);
    private static final RSIterRow CONST_DETAIL = new RSIterRow(2);
    private static final RSIterRow CONST_PAGEFOOTER = new RSIterRow(3);
    private static final RSIterRow CONST_FOOTER = new RSIterRow(4);


    // ===
    // ===  Variant members
    // ===

    private final int variant;

    private RSIterRow(int variant) {
        this.variant = variant;
    }

    /**
     * Returns the shared constant rather than a new object, so repeated calls give the same
     * reference.
     */
    public static RSIterRow createHeader() {
        return CONST_HEADER;
    }

    public static RSIterRow createPageHeader() {
        return CONST_PAGEHEADER;
    }

    public static RSIterRow createDetail() {
        return CONST_DETAIL;
    }

    public static RSIterRow createPageFooter() {
        return CONST_PAGEFOOTER;
    }

    public static RSIterRow createFooter() {
        return CONST_FOOTER;
    }

    /**
     * Checks that the variant is one of the five known kinds; anything else reaches Err.errM.
     */
    public void match() {
        if (isHeader()) return;
        if (isPageHeader()) return;
        if (isDetail()) return;
        if (isPageFooter()) return;
        if (isFooter()) return;
        throw Err.errM(this);
    }

    public boolean isHeader() {
        return variant == 0;
    }

    public boolean isPageHeader() {
        return variant == 1;
    }

    public boolean isDetail() {
        return variant == 2;
    }

    public boolean isPageFooter() {
        return variant == 3;
    }

    public boolean isFooter() {
        return variant == 4;
    }


    // ===
    // ===  Equality, hashing, and repr
    // ===

    public String toString() {
        if (isHeader()) return "header";
        if (isPageHeader()) return "pageHeader";
        if (isDetail()) return "detail";
        if (isPageFooter()) return "pageFooter";
        if (isFooter()) return "footer";
        throw SchemaException.err();
    }

    /**
     * Compares kinds by index; since every instance is a shared constant, this agrees with
     * reference equality.
     */
    public boolean eq(RSIterRow obj) {
        if (obj == null) { return false; }

        return variant == obj.variant;
    }
    public boolean equals(Object obj) {
        return (obj instanceof RSIterRow) && eq((RSIterRow) obj);
    }

    public int hashCode() {
        // Mixes the index through a quadratic and then XORs it with the type seed, giving a
        // distinct value per kind. For example, detail (2) gives 2*(-77)+1601 = 1447 and footer
        // (4) gives 4*(-75)+1601 = 1301, each then XORed with TYPE_HASH.
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }


    // ===
    // ===  Schema conformance
    // ===

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // No kind carries a payload, so there is never a value to traverse.
            public SchemaTraverser tryGetValue() {
                return null;
            }

            public String getVariantName() {
                if (isHeader()) return "header";
                if (isPageHeader()) return "pageHeader";
                if (isDetail()) return "detail";
                if (isPageFooter()) return "pageFooter";
                if (isFooter()) return "footer";
                throw SchemaException.err();
            }
        };
    }


    // ===
    // ===  Constructor
    // ===

    public static class Constr {
        /**
         * Stays -1 until a variant name is accepted, then holds the index 0 to 4 of the chosen
         * kind.
         */
        private int chosen;
        private RSIterRow resultOrNull;

        private Constr() {
            this.chosen = -1;
            this.resultOrNull = null;
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Every kind has no payload, so a typed variant that carries a value is always
                // refused.
                public UntypedConstr typedVariantConstr(String variantName) {
                    throw SchemaException.err();
                }

                public void untypedVariantConstr(String variantName) {
                    // A name can be chosen only once, so a second call fails here; an unknown name
                    // fails at the final else.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("header")) {
                        chosen = 0;
                    }
                    else if (variantName.equals("pageHeader")) {
                        chosen = 1;
                    }
                    else if (variantName.equals("detail")) {
                        chosen = 2;
                    }
                    else if (variantName.equals("pageFooter")) {
                        chosen = 3;
                    }
                    else if (variantName.equals("footer")) {
                        chosen = 4;
                    }
                    else { throw SchemaException.err(); }
                }

                // Fails if done runs twice, or if no name was chosen, because -1 falls to the
                // default case.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch(chosen) {
                        case 0: {
                            resultOrNull = RSIterRow.createHeader();
                        } break;
                        case 1: {
                            resultOrNull = RSIterRow.createPageHeader();
                        } break;
                        case 2: {
                            resultOrNull = RSIterRow.createDetail();
                        } break;
                        case 3: {
                            resultOrNull = RSIterRow.createPageFooter();
                        } break;
                        case 4: {
                            resultOrNull = RSIterRow.createFooter();
                        } break;
                        default: throw SchemaException.err();
                    }
                }
            };
        }

        /**
         * Returns the constant picked in done; errN guards against calling this before done.
         */
        public RSIterRow dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
