/*
 * An immutable value that pairs a procedure name string with a ProcAgrs argument value, both
 * required to be non-null. Setters return new instances, equality compares the name with equals
 * and the args with eq, and the hash is computed on first use and then cached. The object exposes
 * itself to generic schema traversal as a two-field struct. The nested Constr builds one field by
 * field: call nextFieldConstr for the name, then for the args, then done, and finally dispose to
 * obtain the object.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UserProcCall extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

    public static final String TYPE_NAME = "UserProcCall";

    // == the object ==

    private static final int TYPE_HASH = -1609785377;

    /**
     * Zero means the hash has not been computed yet; hashCode never stores zero, so the cache
     * works.
     */
    private int hash = 0;

    private final String name;

    private final ProcAgrs args;

    private UserProcCall(String name, ProcAgrs args) {
        this.name = name;
        this.args = args;
    }

    public static UserProcCall create(String name, ProcAgrs args) {
        // Every construction path checks for null here or in the setters, so hashCode can
        // dereference both fields without a check.
        SchemaException.ensure(name != null);
        SchemaException.ensure(args != null);
        return new UserProcCall(name, args);
    }

    // getters

    public String getName() {
        return name;
    }

    public ProcAgrs getArgs() {
        return args;
    }

    // setters

    public UserProcCall setName(String name) {
        SchemaException.ensure(name != null);
        // The receiver is left unchanged; the caller must use the returned copy.
        return new UserProcCall(name, args);
    }

    public UserProcCall setArgs(ProcAgrs args) {
        SchemaException.ensure(args != null);
        return new UserProcCall(name, args);
    }

    // equality

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof UserProcCall ? eq((UserProcCall) obj) : false);
    }

    public boolean eq(UserProcCall obj) {

        // null check
        if (obj == null) return false;
        // equal address means structural identity
        if (this == obj) return true;
        return eqName(this, obj) && eqArgs(this, obj);
    }

    private static boolean eqName(UserProcCall o1, UserProcCall o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqArgs(UserProcCall o1, UserProcCall o2) {
        ProcAgrs f1 = o1.getArgs();
        ProcAgrs f2 = o2.getArgs();
        // Args are compared structurally through ProcAgrs.eq rather than Object.equals.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    // debug printing

    @Override
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(getName());
        out.append(", ");
        out.append("args=");
        out.append(getArgs());
        out.append("}");
        return out.toString();
    }

    // hashcode

    @Override
    public int hashCode() {
        // Computed lazily; concurrent first calls may each compute it, but they produce the same
        // value.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= name.hashCode() - 605825061;
            h ^= args.hashCode() - 606196179;
            // If the XOR result happens to be zero, TYPE_HASH is stored instead, so the zero
            // sentinel is never cached and the hash is not recomputed on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    // schema traverser

    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {

            @Override
            public SchemaTraverser tryGetField(int fieldIndex) {
                // Field index 0 is the name and index 1 is the args; any other index throws.
                switch (fieldIndex) {
                case 0:
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            // The name is wrapped in a fresh simple string value on each access.
                            return SimpleVal.createString(UserProcCall.this.getName());
                        }

                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 1:
                    // ProcAgrs is itself a SchemaTraverser, so it is returned directly.
                    return UserProcCall.this.getArgs();
                default:
                    throw SchemaException.err();
                }
            }

            @Override
            public boolean isDefault(int fieldIndex) {
                // Neither field has a default value.
                return false;
            }
        };
    }

    // constructor

    public static class Constr {

        /**
         * Counts the field constructors handed out so far; the field at next - 1 may still be open
         * and is closed by disposePrevious.
         */
        private int next = 0;

        private boolean isDone = false;

        private SimpleConstr nameConstrOrNull = null;

        private String nameVal;

        private ProcAgrs.Constr argsConstrOrNull = null;

        private ProcAgrs argsVal;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                private void disposePrevious() {
                    // For example, with next = 1 this reaches case 0, turns the name constructor
                    // into nameVal and clears it; with next = 0 nothing is open yet.
                    switch (next - 1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(nameConstrOrNull);
                        nameVal = nameConstrOrNull.dispose().asString();
                        nameConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(argsConstrOrNull);
                        argsVal = argsConstrOrNull.dispose();
                        argsConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    // Post-increment, so the first call opens field 0 and advances next to 1.
                    switch (next++) {
                    case 0:
                        nameConstrOrNull = SimpleConstr.create();
                        return nameConstrOrNull;
                    case 1:
                        argsConstrOrNull = ProcAgrs.constructor();
                        return argsConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField() {
                    disposePrevious();
                    // The struct has no optional fields, so after closing the previous field this
                    // always throws.
                    switch (next++) {
                    default:
                        throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField() {
                    throw SchemaException.err();
                }

                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been opened; disposePrevious then closes the args
                    // constructor through case 1.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public UserProcCall dispose() {
            // Only valid after done; create checks the collected values for null once more.
            SchemaException.ensure(isDone);
            return UserProcCall.create(nameVal, argsVal);
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }

}
