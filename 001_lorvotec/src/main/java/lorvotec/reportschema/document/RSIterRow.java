/*
 * Immutable enumeration-like value with five variants: header, pageHeader, detail, pageFooter and
 * footer, each held as a shared singleton keyed by an integer code 0–4. The factory methods hand
 * out these singletons, so two values of the same variant are the same object, while equality and
 * hashing still compare the integer code. The schema traversal exposes the value as a variant that
 * has a name and no payload. The nested Constr rebuilds a value from a variant name in a fixed
 * order: asUntyped, then untypedVariantConstr once, then done on the returned constructor, then
 * dispose on the Constr.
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

// document.RSIterRow
public class RSIterRow extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSIterRow";

    // constructor
    public static RSIterRow createHeader() {
        // Returns the shared instance instead of allocating, so every header value is the same
        // object; the other four factories work the same way.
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

    // match
    public void match() {
        if (isHeader()) { return; }
        if (isPageHeader()) { return; }
        if (isDetail()) { return; }
        if (isPageFooter()) { return; }
        if (isFooter()) { return; }
        // Reached only for a code outside 0–4, which none of the five constants built through the
        // private constructor carries.
        throw Err.errM(this);
    }

    /**
     * Codes are 0 header, 1 pageHeader, 2 detail, 3 pageFooter, 4 footer; the constants and the
     * chosen field in Constr use the same numbering.
     */
    public boolean isHeader() { return variant == 0; }
    public boolean isPageHeader() { return variant == 1; }
    public boolean isDetail() { return variant == 2; }
    public boolean isPageFooter() { return variant == 3; }
    public boolean isFooter() { return variant == 4; }

    // private-constructor
    private RSIterRow(final int variant) {
        this.variant = variant;
    }

    // const-header
    private final static RSIterRow CONST_HEADER =
        new RSIterRow(0);
    
    // const-pageHeader
    private final static RSIterRow CONST_PAGEHEADER =
        new RSIterRow(1);
    
    // const-detail
    private final static RSIterRow CONST_DETAIL =
        new RSIterRow(2);
    
    // const-pageFooter
    private final static RSIterRow CONST_PAGEFOOTER =
        new RSIterRow(3);
    
    // const-footer
    private final static RSIterRow CONST_FOOTER =
        new RSIterRow(4);
    
    // toString
    public String toString() {
        // Produces the same names that untypedVariantConstr accepts, so a printed name can be fed
        // back to rebuild the value.
        if (isHeader()) { return "header"; }
        if (isPageHeader()) { return "pageHeader"; }
        if (isDetail()) { return "detail"; }
        if (isPageFooter()) { return "pageFooter"; }
        if (isFooter()) { return "footer"; }
        throw SchemaException.err();
    }

    // eq
    public boolean eq(final RSIterRow obj) {
        if (obj == null) return false;
        // Compares codes rather than identity, though with singletons the two agree.
        return this.variant == obj.variant;
    }

    // equals
    public boolean equals(Object obj) {
        return obj instanceof RSIterRow && eq((RSIterRow) obj);
    }

    // hashcode
    public int hashCode() {
        // Example for detail (code 2): 2 * (2 - 79) + 1601 = -154 + 1601 = 1447, which is then
        // XORed with the fixed constant.
        return ((variant * (variant - 79) + 1601) ^ 222986785);
    }

    // variant-data

    private final int variant;

    // schematrav-interface

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        // tryGetValue returns null because none of these variants carries a payload.
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                return null;
            }

            public String getVariantName() {
                if (RSIterRow.this.isHeader()) { return "header"; }
                if (RSIterRow.this.isPageHeader()) { return "pageHeader"; }
                if (RSIterRow.this.isDetail()) { return "detail"; }
                if (RSIterRow.this.isPageFooter()) { return "pageFooter"; }
                if (RSIterRow.this.isFooter()) { return "footer"; }
                throw SchemaException.err();
            }
        };
    }

    // constructor

    static public class Constr {
        private Constr() {}

        /**
         * The returned constructor accepts only payload-free variants; typedVariantConstr always
         * throws because no variant has a value.
         */
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String variantName) {
                    throw SchemaException.err();
                }
                public void untypedVariantConstr(String variantName) {
                    // chosen starts at -1, so naming a second variant on the same constructor
                    // fails here.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("header")) { chosen = 0; return; }
                    if (variantName.equals("pageHeader")) { chosen = 1; return; }
                    if (variantName.equals("detail")) { chosen = 2; return; }
                    if (variantName.equals("pageFooter")) { chosen = 3; return; }
                    if (variantName.equals("footer")) { chosen = 4; return; }
                    // Names are matched case-sensitively; any other string throws.
                    throw SchemaException.err();
                }
                public void done() {
                    // done may succeed only once, since a second call finds resultOrNull already
                    // set.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                        case 0: resultOrNull = RSIterRow.createHeader(); return;
                        case 1: resultOrNull = RSIterRow.createPageHeader(); return;
                        case 2: resultOrNull = RSIterRow.createDetail(); return;
                        case 3: resultOrNull = RSIterRow.createPageFooter(); return;
                        case 4: resultOrNull = RSIterRow.createFooter(); return;
                        // Reached when done is called before any variant name was chosen and
                        // chosen is still -1.
                        default: throw SchemaException.err();
                    }
                }
            };
        }

        public RSIterRow dispose() {
            // resultOrNull is set only inside done, so dispose is meant to follow done.
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }

        /**
         * -1 means no variant chosen yet; 0–4 follow the codes above.
         */
        private int chosen = -1;
        private RSIterRow resultOrNull = null;
    }

    static public final Constr constructor() { return new Constr(); }
}
