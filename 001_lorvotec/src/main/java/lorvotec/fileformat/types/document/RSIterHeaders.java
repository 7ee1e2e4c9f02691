/*
 * Holds a pair of header/footer values, one RSHeaderFooter and one RSPageHeaderFooter, as an
 * immutable schema struct. create and the two setters check that both members are non-null, and
 * each setter returns a new instance instead of changing this one. Equality compares the members
 * with their own eq methods, and the hash is computed once and then cached. The struct traverser
 * exposes the members as fields 0 and 1. The nested Constr rebuilds an instance from those same
 * two fields, supplied in that order, and hands it out through dispose.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSIterHeaders extends SchemaTraverser implements ImmObject {

    // ===
    // ===  Schema conformance
    // ===

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSIterHeaders";

    /**
     * Seed for hashCode, and also the value stored whenever the mixed hash comes out as zero.
     */
    private static final int TYPE_HASH = 1593097293;


    // ===
    // ===  Struct members
    // ===

    private final RSHeaderFooter normal;
    private final RSPageHeaderFooter page;

    /**
     * Does no checks of its own; create and both setters check the members first, so no instance
     * holds a null member.
     */
    private RSIterHeaders(RSHeaderFooter normal, RSPageHeaderFooter page) {
        this.normal = normal;
        this.page = page;
    }

    /**
     * Both members are required, so a null member is rejected through SchemaException.ensure
     * before any object is built.
     */
    public static RSIterHeaders create(RSHeaderFooter normal, RSPageHeaderFooter page) {
        SchemaException.ensure(normal != null);
        SchemaException.ensure(page != null);
        return new RSIterHeaders(normal, page);
    }

    public RSHeaderFooter getNormal() {
        return normal;
    }

    public RSPageHeaderFooter getPage() {
        return page;
    }

    /**
     * Returns a copy with normal replaced and page shared, leaving the receiver unchanged.
     */
    public RSIterHeaders setNormal(RSHeaderFooter normal) {
        SchemaException.ensure(normal != null);
        return new RSIterHeaders(normal, this.page);
    }

    public RSIterHeaders setPage(RSPageHeaderFooter page) {
        SchemaException.ensure(page != null);
        return new RSIterHeaders(this.normal, page);
    }


    // ===
    // ===  Equality, hashing, and repr
    // ===

    public boolean equals(Object obj) {
        // Any object that is not an RSIterHeaders, null included, compares unequal; otherwise eq
        // decides member by member.
        return (obj instanceof RSIterHeaders) && eq((RSIterHeaders) obj);
    }
    public boolean eq(RSIterHeaders obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        // Identical references return early above; otherwise both members must match by their own
        // eq, with normal checked first.
        return eqNormal(this, obj) && eqPage(this, obj);
    }

    private static boolean eqNormal(RSIterHeaders o1, RSIterHeaders o2) {
        RSHeaderFooter f1 = o1.getNormal();
        RSHeaderFooter f2 = o2.getNormal();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    private static boolean eqPage(RSIterHeaders o1, RSIterHeaders o2) {
        RSPageHeaderFooter f1 = o1.getPage();
        RSPageHeaderFooter f2 = o2.getPage();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        {   out.append("{");
            out.append("normal="); out.append(getNormal()); out.append(", ");
            out.append("page="); out.append(getPage());
            out.append("}");
        }
        return out.toString();
    }

    private int hash = 0;
    public int hashCode() {
        // Zero marks a hash that has not been computed; the store below never writes zero, so this
        // mix runs at most once per instance.
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each member hash gets its own constant offset before it is XORed into the type seed;
            // for example, a normal hash of 0 XORs 1930757687 into 1593097293.
            h ^= normal.hashCode() + 1930757687;
            h ^= page.hashCode() + -605765665;

            // A mix that happens to be zero is stored as TYPE_HASH, so the zero check above does
            // not trigger a recompute on every call.
            hash = ((h == 0) ? TYPE_HASH : h);
        }

        return hash;
    }


    // ===
    // ===  Schema conformance
    // ===

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Field indexes follow the order Constr uses: 0 is normal and 1 is page, and any other
            // index raises a SchemaException.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch(fieldIndex) {
                    case 0: return getNormal();
                    case 1: return getPage();
                    default: throw SchemaException.err();
                }
            }

            // Neither field has a default, so both are always reported as present.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
        };
    }


    // ===
    // ===  Constructor
    // ===

    public static class Constr {
        private RSHeaderFooter.Constr normalConstrOrNull = null;
        private RSPageHeaderFooter.Constr pageConstrOrNull = null;

        private RSHeaderFooter normalVal;
        private RSPageHeaderFooter pageVal;

        /**
         * Counts the fields whose sub-constructor has been opened; disposePrevious finishes field
         * next - 1.
         */
        private int next = 0;
        private boolean isDone = false;

        /**
         * Private, so builders come only from constructor().
         */
        private Constr() { }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // Finishes the sub-constructor opened by the previous step and keeps its
                    // value; when next is 0, nothing has been opened yet. For example, the second
                    // nextFieldConstr call sees next as 1, takes case 0 and stores normalVal.
                    switch(next - 1) {
                        case -1: break;
                        case 0: {
                            SchemaException.errN(normalConstrOrNull);
                            normalVal = normalConstrOrNull.dispose();
                            normalConstrOrNull = null;
                        } break;
                        case 1: {
                            SchemaException.errN(pageConstrOrNull);
                            pageVal = pageConstrOrNull.dispose();
                            pageConstrOrNull = null;
                        } break;
                        default: throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Post-increment: the first call opens normal and leaves next at 1, and the
                    // second opens page and leaves next at 2. A third call finishes page and then
                    // throws.
                    switch(next++) {
                        case 0: {
                            normalConstrOrNull = RSHeaderFooter.constructor();
                            return normalConstrOrNull.asUntyped();
                        }
                        case 1: {
                            pageConstrOrNull = RSPageHeaderFooter.constructor();
                            return pageConstrOrNull.asUntyped();
                        }
                        default: throw SchemaException.err();
                    }
                }

                // Both fields are required, so this always throws, after first finishing the
                // previous field and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                // Valid only once, and only after both fields were opened; it finishes page, which
                // no later nextFieldConstr call would do.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Callable only after done, when normalVal and pageVal are both set; create repeats the
         * non-null checks on them.
         */
        public RSIterHeaders dispose() {
            SchemaException.ensure(isDone);

            return RSIterHeaders.create(normalVal, pageVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
