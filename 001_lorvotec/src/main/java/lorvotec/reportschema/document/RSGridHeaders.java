/*
 * Holds an immutable pair of grid header settings: a normal header/footer and a page
 * header/footer, both required to be non-null. Setters return new instances instead of changing
 * this one. Equality compares both parts through their own eq methods, and the hash is computed
 * once and then cached. The schema runtime reads the value through schemaStructTrav by field index
 * 0 and 1. It builds a value through Constr: asUntyped yields a StructConstr whose nextFieldConstr
 * calls must come in field order, then done, and only then Constr.dispose.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSGridHeaders extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSGridHeaders";

    /**
     * Seeds hashCode and also stands in for a computed hash of zero, because a zero in hash means
     * the hash has not been computed yet.
     */
    private static final int TYPE_HASH = -279331745;
    private int hash = 0;

    private final RSGridHeaderFooter normal;
    private final RSGridPageHeaderFooter page;

    private RSGridHeaders(RSGridHeaderFooter normal, RSGridPageHeaderFooter page) {
        this.normal = normal;
        this.page = page;
    }

    /**
     * Creates a new instance of RSGridHeaders.
     */
    public static RSGridHeaders create(RSGridHeaderFooter normal, RSGridPageHeaderFooter page) {
        // A null argument makes ensure raise SchemaException, so every instance holds two non-null
        // references. hashCode relies on this when it calls hashCode on both fields without null
        // checks.
        SchemaException.ensure(normal != null);
        SchemaException.ensure(page != null);

        return new RSGridHeaders(normal, page);
    }

    public RSGridHeaderFooter getNormal() { return this.normal; }
    public RSGridPageHeaderFooter getPage() { return this.page; }

    /**
     * Returns a copy with only normal replaced; the receiver keeps its old value, and page is
     * shared with the copy.
     */
    public RSGridHeaders setNormal(RSGridHeaderFooter normal) {
        SchemaException.ensure(normal != null);
        return new RSGridHeaders(normal, this.page);
    }

    public RSGridHeaders setPage(RSGridPageHeaderFooter page) {
        SchemaException.ensure(page != null);
        return new RSGridHeaders(this.normal, page);
    }

    public boolean equals(Object obj) {
        if (obj instanceof RSGridHeaders)
            return this.eq((RSGridHeaders)obj);

        return false;
    }

    /**
     * Identity returns true before the field-by-field comparison; otherwise both fields must match
     * under their own eq.
     */
    public boolean eq(RSGridHeaders obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return RSGridHeaders.eqNormal(this, obj) &&
               RSGridHeaders.eqPage(this, obj);
    }

    private static boolean eqNormal(RSGridHeaders self, RSGridHeaders other) {
        RSGridHeaderFooter objSelf = self.getNormal();
        RSGridHeaderFooter objOther = other.getNormal();

        if(objSelf == null) return objOther == null;
        else return objOther != null && objSelf.eq(objOther);
    }

    private static boolean eqPage(RSGridHeaders self, RSGridHeaders other) {
        RSGridPageHeaderFooter objSelf = self.getPage();
        RSGridPageHeaderFooter objOther = other.getPage();

        if(objSelf == null) return objOther == null;
        else return objOther != null && objSelf.eq(objOther);
    }

    public String toString() {
        StringBuffer r = new StringBuffer();
        r.append("{");

        r.append("normal=");
        r.append(this.getNormal());
        r.append(", ");

        r.append("page=");
        r.append(this.getPage());
        r.append("}");

        return r.toString();
    }

    /**
     * The result is computed on the first call and cached in hash. Each field hash is shifted by a
     * fixed offset and XORed into TYPE_HASH, and int overflow wraps. If the mix comes out as 0,
     * TYPE_HASH is stored instead, so the cache reads as filled and later calls skip the
     * recomputation.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int r = TYPE_HASH;
            r ^= this.normal.hashCode() + 1930757687;
            r ^= this.page.hashCode() - 605765665;

            this.hash = (r == 0) ? TYPE_HASH : r;
        }

        return this.hash;
    }

    public boolean schemaIsStruct() { return true; }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Index 0 is normal and index 1 is page, the same order in which Constr builds them;
            // any other index throws.
            public SchemaTraverser tryGetField(int ind) {
                switch(ind) {
                    case 0: return RSGridHeaders.this.getNormal();
                    case 1: return RSGridHeaders.this.getPage();
                }

                throw SchemaException.err();
            }

            // Neither field has a default value, so no index reports as default.
            public boolean isDefault(int ind) {
                return false;
            }
        };
    }

    // Structure constructor
    public static class Constr {
        /**
         * next counts the fields started so far. Each ...ConstrOrNull holds the child constructor
         * of the field in progress, and each ...Val holds a finished value until dispose. The
         * anonymous StructConstr below writes into these fields of the enclosing Constr.
         */
        private int next = 0;
        private boolean isDone = false;

        private RSGridHeaderFooter.Constr normalConstrOrNull = null;
        private RSGridPageHeaderFooter.Constr pageConstrOrNull = null;

        private RSGridHeaderFooter normalVal;
        private RSGridPageHeaderFooter pageVal;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the field opened by the last nextFieldConstr call. With next at 1 it
                // collects normal, with next at 2 it collects page, and with next at 0 nothing has
                // been opened yet. Clearing the child reference afterwards leaves only the
                // collected value.
                private void disposePrevious() {
                    switch(next - 1) {
                        case -1: break;
                        case 0:
                            SchemaException.errN(normalConstrOrNull);
                            normalVal = normalConstrOrNull.dispose();
                            normalConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(pageConstrOrNull);
                            pageVal = pageConstrOrNull.dispose();
                            pageConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Closes the previous field, then opens the next one and returns its untyped
                // constructor for the caller to fill. Example: the first call (next 0) collects
                // nothing and opens normal; the second (next 1) collects normal and opens page; a
                // third call throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();

                    switch(next++) {
                        case 0:
                            Constr.this.normalConstrOrNull = RSGridHeaderFooter.constructor();
                            return Constr.this.normalConstrOrNull.asUntyped();
                        case 1:
                            Constr.this.pageConstrOrNull = RSGridPageHeaderFooter.constructor();
                            return Constr.this.pageConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }

                // Neither field is optional, so a skip always ends in an exception, after the
                // previous field has been collected.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Requires that both fields were opened (next == 2) and that done has not already
                // run. It then collects page, the last open field, and marks the build finished.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);

                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; create then rejects a null collected value.
         */
        public RSGridHeaders dispose() {
            SchemaException.ensure(this.isDone);
            return RSGridHeaders.create(this.normalVal,
                                        this.pageVal);
        }
    }

    public static final Constr constructor() { return new Constr(); }
}
