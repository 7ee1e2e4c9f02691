/*
 * Holds an immutable pair of optional page headers, one for the header position and one for the
 * footer position, each of which may be null. The getters are named tryGet because they can return
 * null. Equality, hashCode and the constructor all handle absent parts explicitly. The schema
 * runtime reads the fields by index through schemaStructTrav. It builds a value through Constr,
 * where each field is either filled with nextFieldConstr or left out with skipNextOptField, in
 * field order, before done and dispose.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSGridPageHeaderFooter extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSGridPageHeaderFooter";

    private static final int TYPE_HASH = 283579902;
    private int hash = 0;

    private final RSGridPageHeader header;
    private final RSGridPageHeader footer;

    private RSGridPageHeaderFooter(RSGridPageHeader header, RSGridPageHeader footer) {
        this.header = header;
        this.footer = footer;
    }

    /**
     * Creates a new instance of RSGridPageHeaderFooter.
     */
    public static RSGridPageHeaderFooter create(RSGridPageHeader headerOrNull, RSGridPageHeader footerOrNull) {
        // Applies no checks, so either part, or both, may be null.
        return new RSGridPageHeaderFooter(headerOrNull, footerOrNull);
    }

    public RSGridPageHeader tryGetHeader() { return this.header; }
    public RSGridPageHeader tryGetFooter() { return this.footer; }

    /**
     * Returns a copy with the header replaced, possibly by null; the footer reference is shared
     * with the copy.
     */
    public RSGridPageHeaderFooter setHeader(RSGridPageHeader headerOrNull) {
        return new RSGridPageHeaderFooter(headerOrNull, this.footer);
    }

    public RSGridPageHeaderFooter setFooter(RSGridPageHeader footerOrNull) {
        return new RSGridPageHeaderFooter(this.header, footerOrNull);
    }

    public boolean equals(Object obj) {
        if (obj instanceof RSGridPageHeaderFooter)
            return this.eq((RSGridPageHeaderFooter)obj);

        return false;
    }

    public boolean eq(RSGridPageHeaderFooter obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return RSGridPageHeaderFooter.eqHeader(this, obj) &&
               RSGridPageHeaderFooter.eqFooter(this, obj);
    }

    /**
     * Two absent headers count as equal; an absent header never equals a present one, and two
     * present headers are compared with RSGridPageHeader.eq.
     */
    private static boolean eqHeader(RSGridPageHeaderFooter self, RSGridPageHeaderFooter other) {
        RSGridPageHeader objSelf = self.tryGetHeader();
        RSGridPageHeader objOther = other.tryGetHeader();

        if(objSelf == null) return objOther == null;
        else return objOther != null && objSelf.eq(objOther);
    }

    private static boolean eqFooter(RSGridPageHeaderFooter self, RSGridPageHeaderFooter other) {
        RSGridPageHeader objSelf = self.tryGetFooter();
        RSGridPageHeader objOther = other.tryGetFooter();

        if(objSelf == null) return objOther == null;
        else return objOther != null && objSelf.eq(objOther);
    }

    public String toString() {
        StringBuffer r = new StringBuffer();
        r.append("{");

        r.append("header=");
        r.append(this.tryGetHeader());
        r.append(", ");

        r.append("footer=");
        r.append(this.tryGetFooter());
        r.append("}");

        return r.toString();
    }

    /**
     * Computed once and cached. An absent part contributes only its offset, while a present part
     * contributes its hash plus the same offset. Example: with header null, r ^= 1749232605. A
     * zero result is stored as TYPE_HASH so that the cache stays marked as filled.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int r = TYPE_HASH;
            r ^= (this.header == null) ? 1749232605 : this.header.hashCode() + 1749232605;
            r ^= (this.footer == null) ? 1701641963 : this.footer.hashCode() + 1701641963;

            this.hash = (r == 0) ? TYPE_HASH : r;
        }

        return this.hash;
    }

    public boolean schemaIsStruct() { return true; }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Returns null for an absent part, which is why the runtime must accept a null from
            // tryGetField here; other indexes throw.
            public SchemaTraverser tryGetField(int ind) {
                switch(ind) {
                    case 0: return RSGridPageHeaderFooter.this.tryGetHeader();
                    case 1: return RSGridPageHeaderFooter.this.tryGetFooter();
                }

                throw SchemaException.err();
            }

            // Absence is expressed as null rather than as a default, so no index reports as
            // default.
            public boolean isDefault(int ind) {
                return false;
            }
        };
    }

    // Structure constructor
    public static class Constr {
        /**
         * A skipped field leaves its ...ConstrOrNull null and its ...Val null; an opened field
         * fills both in turn.
         */
        private int next = 0;
        private boolean isDone = false;

        private RSGridPageHeader.Constr headerConstrOrNull = null;
        private RSGridPageHeader.Constr footerConstrOrNull = null;

        private RSGridPageHeader headerVal;
        private RSGridPageHeader footerVal;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // A skipped field never gets a child constructor, so the null check lets the field
                // be passed over instead of failing. Example: skip header, then call
                // nextFieldConstr. Here next-1 is 0 and headerConstrOrNull is null, so nothing is
                // collected and headerVal stays null.
                private void disposePrevious() {
                    switch(next - 1) {
                        case -1: break;
                        case 0:
                            if(headerConstrOrNull != null) {
                                headerVal = headerConstrOrNull.dispose();
                                headerConstrOrNull = null;
                            }
                            break;
                        case 1:
                            if(footerConstrOrNull != null) {
                                footerVal = footerConstrOrNull.dispose();
                                footerConstrOrNull = null;
                            }
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Opens a nested RSGridPageHeader constructor for the current position, after
                // closing the previous one; a third field request throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();

                    switch(next++) {
                        case 0:
                            headerConstrOrNull = RSGridPageHeader.constructor();
                            return headerConstrOrNull.asUntyped();
                        case 1:
                            footerConstrOrNull = RSGridPageHeader.constructor();
                            return footerConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }

                // Marks the current optional field as absent and advances next past it. The
                // preceding disposePrevious still collects the field before it. Example:
                // nextFieldConstr for header, then skip: header is collected, footerVal becomes
                // null, and next ends at 2.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        case 0:
                            headerVal = null;
                            break;
                        case 1:
                            footerVal = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Needs both positions to be handled, each filled or skipped, so that next is 2;
                // it then collects the footer if one was opened.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);

                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; null values pass straight through, because create accepts them.
         */
        public RSGridPageHeaderFooter dispose() {
            SchemaException.ensure(this.isDone);
            return RSGridPageHeaderFooter.create(this.headerVal,
                                                 this.footerVal);
        }
    }

    public static final Constr constructor() { return new Constr(); }
}
