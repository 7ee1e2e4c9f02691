/*
 * Wraps one non-null function name as an immutable schema struct with a single field. Schema code
 * reads that field through schemaStructTrav, where index 0 yields the name as a string value, and
 * builds an instance through Constr: its untyped struct view hands out one SimpleConstr for the
 * field, turns it into a string when the field closes, and dispose then creates the FunctionRef.
 * setFn gives a new instance rather than changing this one, and the hash is cached per instance.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FunctionRef extends SchemaTraverser implements ImmObject {

    private FunctionRef(String fn) {
        this.fn = fn;
    }

    /**
     * The null check keeps fn non-null, which hashCode relies on when it calls fn.hashCode().
     */
    public static FunctionRef create(String fn) {
        SchemaException.ensure(fn != null);
        return new FunctionRef(fn);
    }

    private final String fn;

    public String getFn() {
        return fn;
    }

    /**
     * Returns a new FunctionRef carrying the given name; the receiver keeps its own.
     */
    public FunctionRef setFn(String fn) {
        SchemaException.ensure(fn != null);
        return new FunctionRef(fn);
    }

    public boolean equals(Object obj) {
        return (obj instanceof FunctionRef && eq((FunctionRef)obj));
    }

    public boolean eq(FunctionRef obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqFn(this, obj);
    }
    private static boolean eqFn(FunctionRef o1, FunctionRef o2) {
        String f1 = o1.getFn();
        String f2 = o2.getFn();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("fn=");
        out.append(getFn());
        out.append("}");
        return out.toString();
    }

    /**
     * Cached hash; zero means not yet computed.
     */
    private int hash = 0;
    private final static int TYPE_HASH = 0xef64c57b;

    public int hashCode() {
        if (hash == 0) {
            int h = FunctionRef.TYPE_HASH;
            h ^= fn.hashCode()-0x503881e8;
            // A computed zero is replaced by TYPE_HASH, because storing zero would leave the cache
            // looking empty and force a recompute on every call.
            hash = (h == 0 ? FunctionRef.TYPE_HASH : h);
        }
        return hash;
    }

    public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public final static String TYPE_NAME = "FunctionRef";

    public boolean schemaIsStruct() {
        return true;
    }

    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {

                public SchemaTraverser tryGetField(int fieldIndex) {
                    switch (fieldIndex) {
                    case 0: return new SchemaTraverser() {

                                public SimpleVal schemaSimpleTrav() {
                                    return SimpleVal.createString(getFn());
                                }

                                public boolean schemaIsSimple() { return true; }
                            };
                    default:
                        throw SchemaException.err();
                    }
                }

                // The single field has no default, so every index reports false.
                public boolean isDefault(int fieldIndex) {
                    return false;
                }
            };
    }

    public static class Constr {

        /**
         * Count of fields started: 0 before the first nextFieldConstr, 1 after it; disposePrevious
         * uses next-1 to find the field still open.
         */
        private int next = 0;
        private boolean isDone = false;
        private SimpleConstr fnConstrOrNull = null;
        private String fnVal;
        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // -1 means no field is open yet; 0 means the fn SimpleConstr is complete, so
                    // its string is stored and the constructor cleared.
                    switch (next-1) {
                    case -1: break;
                    case 0:
                        SchemaException.errN(fnConstrOrNull);
                        fnVal = fnConstrOrNull.dispose().asString();
                        fnConstrOrNull = null;
                        break;
                    default: throw SchemaException.err();
                    }
                }

                // The first call opens fn and moves next to 1; a second call stores fn first and
                // then fails, as there is no field 1.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        fnConstrOrNull = SimpleConstr.create();
                        return fnConstrOrNull;
                    default:
                        throw SchemaException.err();
                    }
                }

                // Every field is required, so skipping fails, after any open field has been
                // stored.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    // Exactly one field must have been started, so done without an fn value fails
                    // here.
                    SchemaException.ensure(next == 1);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public FunctionRef dispose() {
            SchemaException.ensure(isDone);
            // create checks again that the collected name is non-null.
            return FunctionRef.create(fnVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
