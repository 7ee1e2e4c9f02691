/*
 * Holds an immutable pair of a boolean, always, and a required RSGridHeader, header. create and
 * setHeader reject a null header, and both setters return new instances. schemaStructTrav exposes
 * the boolean as a simple value at index 0 and the header traverser at index 1. Constr builds an
 * instance from a simple constructor and a nested RSGridHeader constructor, fed in that order.
 * Equality and the lazily cached hash cover both fields.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSGridPageHeader extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSGridPageHeader";
    /**
     * Nonzero seed for hashCode, which also replaces a mixed result of zero.
     */
    private static final int TYPE_HASH = 1054122627;
    /**
     * Zero means the hash has not been computed yet.
     */
    private int hash = 0;
    private final boolean always;
    private final RSGridHeader header;

    private RSGridPageHeader(
        boolean always,
        RSGridHeader header
    ) {
        this.always = always;
        this.header = header;
    }

    /**
     * Only header needs checking, since a boolean cannot be null. The non-null header is what
     * hashCode later relies on.
     */
    public static RSGridPageHeader create(
        boolean always,
        RSGridHeader header
    ) {
        SchemaException.ensure(true);
        // 'PageHeader' 'header' cannot be null.
        SchemaException.ensure(header != null);
        return new RSGridPageHeader(always, header);
    }

    public boolean getAlways() {
        return always;
    }

    public RSGridHeader getHeader() {
        return header;
    }

    /**
     * Keeps the same header reference and changes only the flag, returning a new instance.
     */
    public RSGridPageHeader setAlways(boolean always) {
        SchemaException.ensure(true);
        return new RSGridPageHeader(always, header);
    }

    public RSGridPageHeader setHeader(RSGridHeader header) {
        // 'PageHeader' 'header' cannot be null.
        SchemaException.ensure(header != null);
        return new RSGridPageHeader(always, header);
    }

    public boolean equals(Object obj) {
        return ((obj instanceof RSGridPageHeader) && eq((RSGridPageHeader) obj));
    }

    public boolean eq(RSGridPageHeader obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The flag is compared first, so instances with different flags are told apart without
        // comparing headers.
        return eqAlways(this, obj)
            && eqHeader(this, obj);
    }

    private static boolean eqAlways(
        RSGridPageHeader o1,
        RSGridPageHeader o2
    ) {
        boolean f1 = o1.getAlways();
        boolean f2 = o2.getAlways();
        return f1 == f2;
    }

    private static boolean eqHeader(
        RSGridPageHeader o1,
        RSGridPageHeader o2
    ) {
        RSGridHeader f1 = o1.getHeader();
        RSGridHeader f2 = o2.getHeader();
        // Two nulls match and a single null does not. Otherwise RSGridHeader.eq compares the
        // nested cells and borders.
        return (f1 == null)
            ? f2 == null
            : (f2 != null && f1.eq(f2));
    }

    /**
     * The flag prints as true or false, and the header through its own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("always=");
        out.append(getAlways());
        out.append(", ");
        out.append("header=");
        out.append(getHeader());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // The flag is mixed in as one of two fixed constants, so the two values change the
            // hash differently.
            h ^= (always ? 1555946335 : -1555946336);
            h ^= (header.hashCode() + 1749232605);
            // A zero result would be indistinguishable from "not computed", so TYPE_HASH is stored
            // in its place.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    @Override public boolean schemaIsStruct() {
        return true;
    }

    @Override public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                // The boolean has no traverser of its own, so index 0 creates a small one that
                // reads getAlways when schemaSimpleTrav is called. Index 1 returns the header
                // directly.
                switch (fieldIndex) {
                    case 0: return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createBool(RSGridPageHeader.this.getAlways());
                        }

                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                    case 1: return RSGridPageHeader.this.getHeader();
                    default:
                        // RSGridPageHeader has only 2 fields. You are trying to access field with index >1.
                        throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) {
                // Neither field has a default, so this is false for every index.
                return false;
            }
        };
    }

    /**
     * Builder fed by the schema runtime in field order. The always value is collected when the
     * header constructor is requested, and the header is collected when done runs.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        /**
         * Each of these is non-null only while its field is open, that is, from being handed out
         * until it is collected.
         */
        private SimpleConstr alwaysConstrOrNull = null;
        private RSGridHeader.Constr headerConstrOrNull = null;
        private boolean alwaysVal;
        private RSGridHeader headerVal;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // next - 1 names the field opened last. For example, after both fields were
                    // handed out, next is 2 and case 1 collects the header.
                    switch (next - 1) {
                        case -1: break;
                        case 0: {
                            // RSGridPageHeader: field 0 is required, but was not assigned.
                            SchemaException.errN(alwaysConstrOrNull);
                            // The simple constructor's result is read back as a boolean to fill
                            // alwaysVal.
                            alwaysVal = alwaysConstrOrNull.dispose().asBool();
                            alwaysConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            // RSGridPageHeader: field 1 is required, but was not assigned.
                            SchemaException.errN(headerConstrOrNull);
                            // The nested RSGridHeader constructor must have completed its own done
                            // before this point, since its dispose produces the value.
                            headerVal = headerConstrOrNull.dispose();
                            headerConstrOrNull = null;
                            break;
                        }
                        default:
                            // RSGridPageHeader has only 2 fields.
                            throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    // The first call collects nothing, returns the simple constructor for always,
                    // and leaves next at 1. The second call collects always and returns a header
                    // constructor.
                    disposePrevious();
                    switch (next++) {
                        case 0: {
                            alwaysConstrOrNull = SimpleConstr.create();
                            return alwaysConstrOrNull;
                        }
                        case 1: {
                            headerConstrOrNull = RSGridHeader.constructor();
                            return headerConstrOrNull.asUntyped();
                        }
                        default: {
                            // RSGridPageHeader has only 2 fields.
                            throw SchemaException.err();
                        }
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    // The counter is advanced before the exception, so the builder has moved even
                    // though the skip is rejected.
                    switch (next++) {
                        default: {
                            // RSGridPageHeader has no optional (or default-initialized) fields.
                            throw SchemaException.err();
                        }
                    }
                }

                @Override
                public void skipNextDefField() {
                    // RSGridPageHeader has no optional (or default-initialized) fields.
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Requires both fields to have been opened. The following disposePrevious then
                    // collects the header, so the nested header constructor must be finished
                    // before done is called.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSGridPageHeader dispose() {
            // Succeeds only after done. The collected header goes through create and is checked
            // for null there.
            SchemaException.ensure(isDone);
            return create(alwaysVal, headerVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
