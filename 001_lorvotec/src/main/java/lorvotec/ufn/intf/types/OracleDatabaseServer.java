/*
 * Holds the settings for one Oracle database server as an immutable schema struct: a descriptor, a
 * user name and a password. Every field is required: create rejects null, and each set method
 * returns a new instance with one field replaced instead of changing this one. The schema
 * traverser exposes the three fields by index 0 to 2. The nested Constr rebuilds an instance by
 * visiting the same indexes in order, finishing each child constructor before it opens the next.
 * When dispose is called, it passes the collected values to create.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class OracleDatabaseServer
    extends SchemaTraverser
    implements ImmObject
{
    // schema
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "OracleDatabaseServer";
    private static final int TYPE_HASH = 0x6f076ddc;
    
    /**
     * The constructor does no null checks itself; create and the set methods check before calling
     * it, so every instance has non-null fields.
     */
    private OracleDatabaseServer(OracleDatabaseServerDescriptor _descriptor, String _user, String _password) {
        this.descriptor = _descriptor;
        this.user = _user;
        this.password = _password;
        // 0 means the hash is not yet computed; hashCode fills it in on first use.
        this.hash = 0;
    }

    // static constructor
    public static OracleDatabaseServer create(OracleDatabaseServerDescriptor _descriptor, String _user,
        String _password) {
        SchemaException.ensure(_descriptor != null);
        SchemaException.ensure(_user != null);
        SchemaException.ensure(_password != null);

        return new OracleDatabaseServer(_descriptor, _user, _password);
    }

    // dereferencing
    public OracleDatabaseServerDescriptor getDescriptor() {
        return descriptor;
    }
    public String getUser() {
        return user;
    }
    public String getPassword() {
        return password;
    }

    // field replacement methods
    public OracleDatabaseServer setDescriptor(OracleDatabaseServerDescriptor newVal) {
        SchemaException.ensure(newVal != null);
        return new OracleDatabaseServer(newVal, this.user, this.password);
    }
    public OracleDatabaseServer setUser(String newVal) {
        SchemaException.ensure(newVal != null);
        return new OracleDatabaseServer(this.descriptor, newVal, this.password);
    }
    public OracleDatabaseServer setPassword(String newVal) {
        SchemaException.ensure(newVal != null);
        return new OracleDatabaseServer(this.descriptor, this.user, newVal);
    }

    // equality / hashcode
    public boolean equals(Object o) {
        return o instanceof OracleDatabaseServer && this.eq((OracleDatabaseServer) o);
    }
    public boolean eq(OracleDatabaseServer o) {
        if (o == null)
            return false;
        if (this == o)
            return true;
        // Compares the descriptor first, then the user, then the password, and stops at the first
        // difference.
        return eqDescriptor(this, o) && eqUser(this, o) && eqPassword(this, o);
    }
    private static boolean eqDescriptor(OracleDatabaseServer o1, OracleDatabaseServer o2) {
        OracleDatabaseServerDescriptor f1 = o1.getDescriptor();
        OracleDatabaseServerDescriptor f2 = o2.getDescriptor();
        // Instances built through create never have null fields, so these null branches only keep
        // the comparison defined for every input.
        if (f1 == null)
            return f2 == null;
        return f2 != null && f1.eq(f2);
    }
    private static boolean eqUser(OracleDatabaseServer o1, OracleDatabaseServer o2) {
        String f1 = o1.getUser();
        String f2 = o2.getUser();
        if (f1 == null)
            return f2 == null;
        return f2 != null && f1.equals(f2);
    }
    private static boolean eqPassword(OracleDatabaseServer o1, OracleDatabaseServer o2) {
        String f1 = o1.getPassword();
        String f2 = o2.getPassword();
        if (f1 == null)
            return f2 == null;
        return f2 != null && f1.equals(f2);
    }

    public String toString() {
        // The output has the form {descriptor=..., user=..., password=...}, with the descriptor
        // written by its own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("descriptor=");
        out.append(getDescriptor());
        out.append(", ");
        out.append("user=");
        out.append(getUser());
        out.append(", ");
        out.append("password=");
        out.append(getPassword());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // The fields are read directly without null checks, which relies on create having
            // rejected null. Each field's hash is offset by its own constant before the XOR.
            h ^= this.descriptor.hashCode() + 1452143807;
            h ^= this.user.hashCode() - 605599461;
            h ^= this.password.hashCode() - 282398741;
            // A computed 0 is replaced so that the cached value is not mistaken for "not yet
            // computed".
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }

    // schema interface
    private int hash;
    private final OracleDatabaseServerDescriptor descriptor;
    private final String user;
    private final String password;

    public boolean schemaIsStruct() {
        return true;
    }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {

            // No field has a default value, so every field is always reported as present.
            public boolean isDefault(int fieldIndex) {
                return false;
            }
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    case 0:
                        // The descriptor is itself a schema traverser and is returned as is; the
                        // two strings need simple-value wrappers.
                        return OracleDatabaseServer.this.getDescriptor();
                    case 1:
                        return new SchemaTraverser() {
                            public boolean schemaIsSimple() {
                                return true;
                            }
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(OracleDatabaseServer.this.getUser());
                            }
                        };
                    case 2:
                        return new SchemaTraverser() {
                            public boolean schemaIsSimple() {
                                return true;
                            }
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(OracleDatabaseServer.this.getPassword());
                            }
                        };
                    default:
                        throw SchemaException.err();
                }
            }
        };
    }
    public static class Constr {
        /**
         * Index of the next field to build. After nextFieldConstr hands out field k, next is k+1,
         * so next-1 names the field whose constructor is still open.
         */
        private int next = 0;
        private boolean isDone = false;
        private OracleDatabaseServerDescriptor.Constr descriptorConstrOrNull = null;
        private SimpleConstr userConstrOrNull = null;
        private SimpleConstr passwordConstrOrNull = null;
        private OracleDatabaseServerDescriptor descriptorVal;
        private String userVal;
        private String passwordVal;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                public UntypedConstr nextFieldConstr() {
                    // The previous field's constructor is closed before the next one opens, so the
                    // caller must finish filling one field before asking for the next.
                    disposePrevious();
                    switch (next++) {
                        case 0:
                            descriptorConstrOrNull = OracleDatabaseServerDescriptor.constructor();
                            return descriptorConstrOrNull.asUntyped();
                        case 1:
                            userConstrOrNull = SimpleConstr.create();
                            return userConstrOrNull;
                        case 2:
                            passwordConstrOrNull = SimpleConstr.create();
                            return passwordConstrOrNull;
                        default:
                            throw SchemaException.err();
                    }
                }
                public void skipNextDefField() {
                    // No field has a default value, so skipping one is never allowed.
                    throw SchemaException.err();
                }
                public void skipNextOptField() {
                    disposePrevious();
                    // No field is optional; next is still advanced, and the default branch then
                    // fails for every index.
                    switch (next++) {
                        default:
                            throw SchemaException.err();
                    }
                }
                public void done() {
                    SchemaException.ensure(!isDone);
                    // All three fields must have been requested before done(); disposePrevious
                    // then closes the last one, the password.
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
                private void disposePrevious() {
                    // For example, after the second nextFieldConstr call next is 2, so the user
                    // constructor (case 1) is disposed and its string stored.
                    switch (next - 1) {
                        case 0:
                            SchemaException.errN(descriptorConstrOrNull);
                            descriptorVal = descriptorConstrOrNull.dispose();
                            descriptorConstrOrNull = null;
                            break;
                        case 1:
                            SchemaException.errN(userConstrOrNull);
                            userVal = userConstrOrNull.dispose().asString();
                            userConstrOrNull = null;
                            break;
                        case 2:
                            SchemaException.errN(passwordConstrOrNull);
                            passwordVal = passwordConstrOrNull.dispose().asString();
                            passwordConstrOrNull = null;
                            break;
                        // next is 0 when no field has been requested yet, so there is nothing to
                        // close.
                        case -1:
                            break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }
        public OracleDatabaseServer dispose() {
            SchemaException.ensure(isDone);
            // create applies the same null checks as direct construction to the collected values.
            return OracleDatabaseServer.create(descriptorVal, userVal, passwordVal);
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
