/*
 * Holds an immutable grid page header: a required RSGridHeader plus a boolean always flag. It has
 * the same shape as the other generated structs here. Setters return copies, equality and the
 * cached hash cover both fields, and schemaStructTrav exposes always as index 0 and header as
 * index 1. Constr fills always through a SimpleConstr and header through a nested
 * RSGridHeader.Constr. The steps run in that order: each field in turn, then done, then dispose.
 */
package lorvotec.reportschema.document;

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

    private static final int TYPE_HASH = 1054122627;
    private int hash = 0;

    private final boolean always;
    private final RSGridHeader header;

    private RSGridPageHeader(boolean always, RSGridHeader header) {
        this.always = always;
        this.header = header;
    }

    /**
     * Creates a new instance of RSGridPageHeader.
     */
    public static RSGridPageHeader create(boolean always, RSGridHeader header) {
        SchemaException.ensure(true);
        // Only header needs a null check, because always is a primitive; a null header raises
        // SchemaException.
        SchemaException.ensure(header != null);

        return new RSGridPageHeader(always, header);
    }

    public boolean getAlways() { return this.always; }
    public RSGridHeader getHeader() { return this.header; }

    /**
     * Returns a copy with the flag replaced and the same header reference.
     */
    public RSGridPageHeader setAlways(boolean always) {
        SchemaException.ensure(true);
        return new RSGridPageHeader(always, this.header);
    }

    public RSGridPageHeader setHeader(RSGridHeader header) {
        SchemaException.ensure(header != null);
        return new RSGridPageHeader(this.always, header);
    }

    public boolean equals(Object obj) {
        if (obj instanceof RSGridPageHeader)
            return this.eq((RSGridPageHeader)obj);

        return false;
    }

    /**
     * Compares the flag by value and the header with RSGridHeader.eq; identity returns true first.
     */
    public boolean eq(RSGridPageHeader obj) {
        if (obj == null) return false;
        if (this == obj) return true;

        return RSGridPageHeader.eqAlways(this, obj) &&
               RSGridPageHeader.eqHeader(this, obj);
    }

    private static boolean eqAlways(RSGridPageHeader self, RSGridPageHeader other) {
        boolean objSelf = self.getAlways();
        boolean objOther = other.getAlways();

        return objSelf == objOther;
    }

    private static boolean eqHeader(RSGridPageHeader self, RSGridPageHeader other) {
        RSGridHeader objSelf = self.getHeader();
        RSGridHeader objOther = other.getHeader();

        if(objSelf == null) return objOther == null;
        else return objOther != null && objSelf.eq(objOther);
    }

    public String toString() {
        StringBuffer r = new StringBuffer();
        r.append("{");

        r.append("always=");
        r.append(this.getAlways());
        r.append(", ");

        r.append("header=");
        r.append(this.getHeader());
        r.append("}");

        return r.toString();
    }

    /**
     * Computed once and cached. The flag contributes one of two fixed constants, so flipping
     * always changes the hash. The header hash is added to an offset, with int wraparound, before
     * the XOR. A zero result is stored as TYPE_HASH so that zero keeps meaning "not computed".
     */
    public int hashCode() {
        if (this.hash == 0) {
            int r = TYPE_HASH;
            r ^= this.always ? 1555946335 : -1555946336;
            r ^= this.header.hashCode() + 1749232605;

            this.hash = (r == 0) ? TYPE_HASH : r;
        }

        return this.hash;
    }

    public boolean schemaIsStruct() { return true; }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // A primitive boolean is not a SchemaTraverser, so index 0 wraps it in a new anonymous
            // traverser on each call. That traverser reports itself as simple and yields a bool
            // SimpleVal. Index 1 returns the header itself, and other indexes throw.
            public SchemaTraverser tryGetField(int ind) {
                switch(ind) {
                    case 0: return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(RSGridPageHeader.this.getAlways()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                    case 1: return RSGridPageHeader.this.getHeader();
                }

                throw SchemaException.err();
            }

            public boolean isDefault(int ind) {
                return false;
            }
        };
    }

    // Structure constructor
    public static class Constr {
        /**
         * next counts the fields opened so far. alwaysVal and headerVal receive the finished
         * values, read later by dispose.
         */
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr alwaysConstrOrNull = null;
        private RSGridHeader.Constr headerConstrOrNull = null;

        private boolean alwaysVal;
        private RSGridHeader headerVal;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // For field 0, the simple constructor's result is read back with asBool. For field
                // 1, the nested header constructor builds the RSGridHeader. Either way, the child
                // reference is cleared once its value is stored.
                private void disposePrevious() {
                    switch(next - 1) {
                        case -1: break;
                        case 0:
                            SchemaException.errN(alwaysConstrOrNull);
                            alwaysVal = alwaysConstrOrNull.dispose().asBool();
                            alwaysConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(headerConstrOrNull);
                            headerVal = headerConstrOrNull.dispose();
                            headerConstrOrNull = null;
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }

                // Example: the first call opens a SimpleConstr for always and returns it directly,
                // since it is already untyped. The second call stores alwaysVal and then opens the
                // header constructor. Any further call throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();

                    switch(next++) {
                        case 0:
                            Constr.this.alwaysConstrOrNull = SimpleConstr.create();
                            return Constr.this.alwaysConstrOrNull;
                        case 1:
                            Constr.this.headerConstrOrNull = RSGridHeader.constructor();
                            return Constr.this.headerConstrOrNull.asUntyped();
                        default:
                            throw SchemaException.err();
                    }
                }

                // Both fields are mandatory, so a skip throws after the previous field has been
                // collected.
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

                // Runs once, after both fields were opened, and collects header before marking the
                // build finished.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 2);

                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Fails unless done has run; a missing header still fails inside create.
         */
        public RSGridPageHeader dispose() {
            SchemaException.ensure(this.isDone);
            return RSGridPageHeader.create(this.alwaysVal,
                                           this.headerVal);
        }
    }

    public static final Constr constructor() { return new Constr(); }
}
