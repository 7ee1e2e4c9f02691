/*
 * Holds an optional header and an optional footer, each an RSContent or null, as an immutable
 * pair. The getters are tryGet because either field may be null; the setters return copies, eq
 * treats two nulls as matching and otherwise delegates to RSContent.eq, and the hash is computed
 * once and cached. The nested Constr takes the fields in order header then footer; each is either
 * built through nextFieldConstr or skipped as optional, leaving it null. After both fields are
 * handled, done and dispose produce the value.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Dictates the header and footer of this document; both are optional.
 */
public class RSHeaderFooter extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSHeaderFooter";
    private static final int TYPE_HASH = 409381737;
    /**
     * Cache for hashCode; 0 means not yet computed and is never stored as a result.
     */
    private int hash = 0;
    private final RSContent header;
    private final RSContent footer;

    private RSHeaderFooter(RSContent header, RSContent footer) {
        this.header = header;
        this.footer = footer;
    }

    /**
     * No null checks, unlike the tab position: null here means that part is absent.
     */
    public static RSHeaderFooter create(RSContent headerOrNull, RSContent footerOrNull) {
        return new RSHeaderFooter(headerOrNull, footerOrNull);
    }

    public RSContent tryGetHeader() {
        return header;
    }

    public RSContent tryGetFooter() {
        return footer;
    }

    /**
     * Copies the footer and replaces only the header; null removes the header.
     */
    public RSHeaderFooter setHeader(RSContent headerOrNull) {
        return new RSHeaderFooter(headerOrNull, footer);
    }

    public RSHeaderFooter setFooter(RSContent footerOrNull) {
        return new RSHeaderFooter(header, footerOrNull);
    }

    public boolean equals(Object obj) {
        return (obj instanceof RSHeaderFooter && eq((RSHeaderFooter) obj));
    }

    /**
     * Compares if two elements of this type are equivalent to each other.
     *
     * @param obj element to compare to
     * @return true if this element is equivalent to {@code obj}
     */
    public boolean eq(RSHeaderFooter obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Identical references are equal at once; otherwise both parts must match.
        return (eqHeader(this, obj) && eqFooter(this, obj));
    }

    private static boolean eqHeader(RSHeaderFooter o1, RSHeaderFooter o2) {
        RSContent f1 = o1.tryGetHeader();
        RSContent f2 = o2.tryGetHeader();
        // Two absent parts are equal; an absent part never equals a present one.
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    private static boolean eqFooter(RSHeaderFooter o1, RSHeaderFooter o2) {
        RSContent f1 = o1.tryGetFooter();
        RSContent f2 = o2.tryGetFooter();
        return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
    }

    /** A human readable string representation of this element */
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
     * The element's hash code; equal objects have equal hash codes.
     * @return hash code for this element
     */
    public int hashCode() {
         if (hash == 0) {
            int h = TYPE_HASH;
            // A missing header adds 1749232605 and a present one its hash plus 1749232605, so
            // presence and absence change the result differently.
            h ^= header == null ? 1749232605 : header.hashCode() + 1749232605;
            h ^= footer == null ? 1701641963 : footer.hashCode() + 1701641963;
            // A computed 0 is replaced by TYPE_HASH so the cache marker is never stored.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Index 0 is the header and 1 the footer; either may return null.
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
            public boolean isDefault(int fieldIndex) {
                // No field has a default value; absence is expressed by null instead.
                return false;
            }
        };
    }

    public static class Constr {
        /**
         * Index of the next field; disposePrevious reads next-1 to finish the field started last.
         */
        private int next = 0;
        private boolean isDone = false;
        private RSContent.Constr headerConstrOrNull = null;
        private RSContent.Constr footerConstrOrNull = null;
        private RSContent headerVal;
        private RSContent footerVal;

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    switch (next-1) {
                        case -1:
                            break;
                        case 0:
                            // A null constructor means the header was skipped as optional, so
                            // headerVal stays null.
                            if (headerConstrOrNull != null) {
                                headerVal = headerConstrOrNull.dispose();
                                headerConstrOrNull = null;
                            }
                            break;
                        case 1:
                            // Same for the footer: only a started constructor is disposed.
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
                    // Post-increment gives header first, then footer; a third call throws.
                    switch (next++) {
                        case 0:
                            headerConstrOrNull = RSContent.constructor();
                            return headerConstrOrNull.asUntyped();
                        case 1:
                            footerConstrOrNull = RSContent.constructor();
                            return footerConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }
                public void skipNextOptField() {
                    disposePrevious();
                    // Skipping leaves the field null; e.g. skipNextOptField then nextFieldConstr
                    // yields a value with only a footer.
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
                public void skipNextDefField() {
                    // No field has a default, so this always fails.
                    throw SchemaException.err();
                }
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been handled, by building or by skipping.
                    SchemaException.ensure(next == 2);
                    // Finishes the footer constructor if one was started.
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        private Constr() {
        }

        public RSHeaderFooter dispose() {
            // Requires done; either part may still be null in the result.
            SchemaException.ensure(isDone);
            return RSHeaderFooter.create(headerVal, footerVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
