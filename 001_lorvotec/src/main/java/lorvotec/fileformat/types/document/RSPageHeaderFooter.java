/*
 * Holds an immutable pair of optional page header and footer values, each an RSPageHeader, and
 * exposes it to the schema runtime. Instances come from create or from the setters, which return a
 * copy. Equality compares field by field with eq, and the hash is computed once and cached. The
 * schema traverser reads field 0 as the header and field 1 as the footer. The nested Constr builds
 * an instance field by field in that same order, and either field can be skipped as absent.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// Предназначение: 
/*
 * Колонтитулы страницы
 */
public class RSPageHeaderFooter extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSPageHeaderFooter";
    private static final int TYPE_HASH = 206875416;

    /**
     * Cached hash, where 0 means not yet computed; hashCode fills it on first use. The fields are
     * final, so the cached value stays valid for the life of the object.
     */
    private int hash = 0;
    private final RSPageHeader header;
    private final RSPageHeader footer;

    /**
     * Either argument may be null, which stands for an absent header or footer; nothing here
     * checks it.
     */
    private RSPageHeaderFooter(RSPageHeader header, RSPageHeader footer) {
        this.header = header;
        this.footer = footer;
    }

    public static RSPageHeaderFooter create(RSPageHeader headerOrNull, RSPageHeader footerOrNull) {
        return new RSPageHeaderFooter(headerOrNull, footerOrNull);
    }

    // Предназначение: 
    /*
     * Заголовок.
     */
    public RSPageHeader tryGetHeader() {
        return header;
    }

    // Предназначение: 
    /*
     * Подвал.
     */
    public RSPageHeader tryGetFooter() {
        return footer;
    }

    // Предназначение: 
    /*
     * Заголовок.
     */
    public RSPageHeaderFooter setHeader(RSPageHeader headerOrNull) {
        // Returns a new instance that carries over the current footer and leaves the receiver
        // unchanged.
        return new RSPageHeaderFooter(headerOrNull, footer);
    }

    // Предназначение: 
    /*
     * Подвал.
     */
    public RSPageHeaderFooter setFooter(RSPageHeader footerOrNull) {
        return new RSPageHeaderFooter(header, footerOrNull);
    }

    ////////////////////////////////////////////////////////////////////////////////

    public boolean equals(Object obj) {
        return (obj instanceof RSPageHeaderFooter) && eq((RSPageHeaderFooter) obj);
    }

    /**
     * The identity check skips field comparison for the same instance. In each field two nulls
     * count as equal and a null against a non-null as unequal; two non-null values are compared
     * with RSPageHeader.eq.
     */
    public boolean eq(RSPageHeaderFooter obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return eqHeader(this, obj)
                   && eqFooter(this, obj);
        }
    }

    private static boolean eqHeader(RSPageHeaderFooter o1, RSPageHeaderFooter o2) {
        RSPageHeader f1 = o1.tryGetHeader();
        RSPageHeader f2 = o2.tryGetHeader();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqFooter(RSPageHeaderFooter o1, RSPageHeaderFooter o2) {
        RSPageHeader f1 = o1.tryGetFooter();
        RSPageHeader f2 = o2.tryGetFooter();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("header=");
        out.append(tryGetHeader());
        out.append(", ");
        out.append("footer=");
        out.append(tryGetFooter());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs a term for each field into TYPE_HASH: an absent field contributes its constant alone, a
     * present one its own hash plus that constant. A result that happens to be 0 is replaced by
     * TYPE_HASH, so 0 keeps meaning not computed and the work is not repeated on every call.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (header == null ? 1749232605 : header.hashCode() + 1749232605);
            h = h ^ (footer == null ? 1701641963 : footer.hashCode() + 1701641963);
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    ////////////////////////////////////////////////////////////////////////////////

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Index 0 is the header and 1 the footer, the same order Constr fills them; any other
            // index throws. A null return means the field is absent.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        return tryGetHeader();
                    case 1:
                        return tryGetFooter();
                    default:
                        throw SchemaException.err();
                }
            }

            // Neither field has a schema default, so no index is ever reported as default.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }

    ////////////////////////////////////////////////////////////////////////////////

    public static class Constr {
        /**
         * Index of the next field to visit, counting up from 0; done requires it to have reached
         * 2.
         */
        private int next = 0;
        private boolean isDone = false;

        private RSPageHeader.Constr headerConstrOrNull = null;
        private RSPageHeader.Constr footerConstrOrNull = null;

        private RSPageHeader headerVal;
        private RSPageHeader footerVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Finishes the sub-constructor of field next - 1 and stores its result. If that
                // field was skipped, its constructor is null and the value set by skipNextOptField
                // stays. Because this runs before every step, at most one sub-constructor is open
                // at a time.
                private void disposePrevious() {
                    switch (next - 1) {
                        case -1:
                            break;
                        case 0:
                            if (headerConstrOrNull != null) {
                                headerVal = headerConstrOrNull.dispose();
                                headerConstrOrNull = null;
                            }
                            break;
                        case 1:
                            if (footerConstrOrNull != null) {
                                footerVal = footerConstrOrNull.dispose();
                                footerConstrOrNull = null;
                            }
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Opens a fresh RSPageHeader constructor for field 0 or 1. The caller fills it
                    // through the returned untyped view, and its value is taken out on the next
                    // step or in done.
                    switch (next++) {
                        case 0:
                            headerConstrOrNull = RSPageHeader.constructor();
                            return headerConstrOrNull.asUntyped();
                        case 1:
                            footerConstrOrNull = RSPageHeader.constructor();
                            return footerConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }

                // Both fields are optional, so skipping stores null to mark the field absent.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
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

                // No field has a default value, so a default skip is always rejected.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Allowed once, and only after both fields were visited. The last field's
                // sub-constructor is finished here because no later step would do it. Example:
                // nextFieldConstr for the header, skipNextOptField for the footer, then done
                // leaves next at 2 and footerVal null.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Requires that done has run; the resulting instance may hold a null header, a null footer
         * or both.
         */
        public RSPageHeaderFooter dispose() {
            SchemaException.ensure(isDone);
            return RSPageHeaderFooter.create(headerVal, footerVal);
        }
    }

    public final static Constr constructor() {
        return new Constr();
    }
}
