/*
 * Holds an immutable record of a server descriptor, a user and a password, none of them null, and
 * shows it to the schema runtime as a struct with fields numbered 0 to 2 in that order. Changes go
 * through the set methods, each of which returns a new instance that keeps the other two fields.
 * Equality compares all three fields, and the hash is computed once and cached in a mutable field.
 * Constr rebuilds an instance field by field: each nextFieldConstr call first collects the value
 * of the builder handed out before and then hands out a builder for the next field; done collects
 * the last value, and dispose builds the record.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class OracleDatabaseServer extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = 
        MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "OracleDatabaseServer";
    private static final int TYPE_HASH = 1862757852;


    /**
     * Runs no checks itself; create and each set method test for null before calling it.
     */
    private OracleDatabaseServer(
            OracleDatabaseServerDescriptor descriptor,
            String user,
            String password) {
        this.descriptor = descriptor;
        this.user = user;
        this.password = password;
    }

    public static OracleDatabaseServer create(
            OracleDatabaseServerDescriptor descriptor,
            String user,
            String password) {
        // These checks set up the non-null rule that hashCode depends on, since hashCode calls
        // hashCode on all three fields with no null tests.
        SchemaException.ensure(descriptor != null);
        SchemaException.ensure(user != null);
        SchemaException.ensure(password != null);
        return new OracleDatabaseServer(descriptor, user, password);
    }


    private final OracleDatabaseServerDescriptor descriptor;
    private final String user;
    private final String password;

    public OracleDatabaseServerDescriptor getDescriptor() { return descriptor; }

    public String getUser() { return user; }

    public String getPassword() { return password; }


    /**
     * Returns a copy with one field replaced and leaves this instance unchanged; the copy's cached
     * hash starts again at 0.
     */
    public OracleDatabaseServer setDescriptor(OracleDatabaseServerDescriptor value) {
        SchemaException.ensure(value != null);
        return new OracleDatabaseServer(
            value,
            this.user,
            this.password);
    }
    
    public OracleDatabaseServer setUser(String value) {
        SchemaException.ensure(value != null);
        return new OracleDatabaseServer(
            this.descriptor,
            value,
            this.password);
    }
    
    public OracleDatabaseServer setPassword(String value) {
        SchemaException.ensure(value != null);
        return new OracleDatabaseServer(
            this.descriptor,
            this.user,
            value);
    }
    

    public boolean equals(Object obj) {
        return  obj instanceof OracleDatabaseServer
            && eq((OracleDatabaseServer) obj);
    }

    public boolean eq(OracleDatabaseServer obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        return  eqDescriptor(this, obj)
             && eqUser(this, obj)
             && eqPassword(this, obj);
    }

    /**
     * Descriptors are compared with their own eq, which matches both variant tag and payload.
     */
    private static boolean eqDescriptor(OracleDatabaseServer o1,
            OracleDatabaseServer o2) {
        OracleDatabaseServerDescriptor f1 = o1.getDescriptor();
        OracleDatabaseServerDescriptor f2 = o2.getDescriptor();
        return  (f1 == null) ?
            (f2 == null)
          : (f2 != null && 
            f1.eq(f2));
    }

    private static boolean eqUser(OracleDatabaseServer o1,
            OracleDatabaseServer o2) {
        String f1 = o1.getUser();
        String f2 = o2.getUser();
        return  (f1 == null) ?
            (f2 == null)
          : (f2 != null && 
            f1.equals(f2));
    }

    private static boolean eqPassword(OracleDatabaseServer o1,
            OracleDatabaseServer o2) {
        String f1 = o1.getPassword();
        String f2 = o2.getPassword();
        return  (f1 == null) ?
            (f2 == null)
          : (f2 != null && 
            f1.equals(f2));
    }

    /**
     * Produces {descriptor=..., user=..., password=...} with the fields in struct order; the
     * descriptor part comes from its own toString.
     */
    public String toString() {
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



    /**
     * 0 means not yet computed; hashCode never stores 0, so once filled the cache is reused.
     */
    private int hash = 0;

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash is offset by its own constant before the XOR, so the same string
            // contributes differently as user than as password.
            h ^= 1452143807 + this.descriptor.hashCode();
            h ^= -605599461 + this.user.hashCode();
            h ^= -282398741 + this.password.hashCode();
            // A computed 0 is replaced by TYPE_HASH so the stored value never equals the
            // not-yet-computed marker.
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }



    @Override
    public boolean schemaIsStruct() {
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {

            // The struct has no default fields, so no index is reported as default.
            public boolean isDefault(int fieldIndex) {
                return false;
            }

            // Index order matches Constr: 0 is the descriptor, which is itself a traverser, while
            // 1 and 2 are strings wrapped as simple string values.
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case        0:
                    return OracleDatabaseServer.this.getDescriptor();
                case        1:
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(
                                OracleDatabaseServer.this.getUser());
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                case        2:
                    return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(
                                OracleDatabaseServer.this.getPassword());
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                default:
                    throw SchemaException.err();
                }
            }
        };
    }



    public static class Constr {
        /**
         * next counts the field builders handed out so far, from 0 up to 3; isDone turns true once
         * done has collected the last field.
         */
        private int next;
        private boolean isDone;

        /**
         * Builders for the field being filled; each is set when handed out and cleared once its
         * value is collected.
         */
        private OracleDatabaseServerDescriptor.Constr descriptorConstrOrNull;
        private SimpleConstr userConstrOrNull;
        private SimpleConstr passwordConstrOrNull;

        /**
         * Collected field values, filled in by disposePrevious and read by dispose.
         */
        private OracleDatabaseServerDescriptor descriptorVal;
        private String userVal;
        private String passwordVal;

        private Constr() {
            this.next = 0;
            this.isDone = false;
            this.descriptorConstrOrNull = null;
            this.userConstrOrNull = null;
            this.passwordConstrOrNull = null;

        }

        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Collects the value from the builder that the last nextFieldConstr call handed
                // out, which is field next-1. Example: after the second call next is 2, so the
                // following call (or done) reads field 1 and stores the user string.
                private void disposePrevious() {
                    switch (OracleDatabaseServer.Constr.this.next - 1) {
                    case        -1: // nothing has been disposed yet
                        break;
                    case        0:
                        
                        // The builder for that field must still be present; it is cleared right
                        // after its value is collected.
                        SchemaException.errN(
                            OracleDatabaseServer.Constr.this.descriptorConstrOrNull);
                        OracleDatabaseServer.Constr.this.descriptorVal =
                            OracleDatabaseServer.Constr.this.descriptorConstrOrNull
                                .dispose();
                        OracleDatabaseServer.Constr.this.descriptorConstrOrNull = null;
                        break;
                    case        1:
                        
                        SchemaException.errN(
                            OracleDatabaseServer.Constr.this.userConstrOrNull);
                        OracleDatabaseServer.Constr.this.userVal =
                            OracleDatabaseServer.Constr.this.userConstrOrNull
                                .dispose().asString();
                        OracleDatabaseServer.Constr.this.userConstrOrNull = null;
                        break;
                    case        2:
                        
                        SchemaException.errN(
                            OracleDatabaseServer.Constr.this.passwordConstrOrNull);
                        OracleDatabaseServer.Constr.this.passwordVal =
                            OracleDatabaseServer.Constr.this.passwordConstrOrNull
                                .dispose().asString();
                        OracleDatabaseServer.Constr.this.passwordConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }

                // Collecting the previous field before creating the next keeps only one field
                // builder open at a time. The post-increment switches on the old value, so the
                // first call returns the descriptor builder and leaves next at 1. A fourth call
                // collects the password, raises next to 4 and then throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (OracleDatabaseServer.Constr.this.next++) {
                    case        0:
                        
                        OracleDatabaseServer.Constr.this.descriptorConstrOrNull =
                            OracleDatabaseServerDescriptor.constructor();
                        return OracleDatabaseServer.Constr.this.descriptorConstrOrNull
                            .asUntyped();
                    case        1:
                        
                        OracleDatabaseServer.Constr.this.userConstrOrNull =
                            SimpleConstr.create();
                        return OracleDatabaseServer.Constr.this.userConstrOrNull;
                    case        2:
                        
                        OracleDatabaseServer.Constr.this.passwordConstrOrNull =
                            SimpleConstr.create();
                        return OracleDatabaseServer.Constr.this.passwordConstrOrNull;
                    default:
                        throw SchemaException.err();
                    }
                }

                // The struct has no optional fields, so this always throws, but only after
                // collecting the previous field and raising next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (OracleDatabaseServer.Constr.this.next++) {
                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextDefField() {
                    // all fields are non-default fields
                    throw SchemaException.err();
                }

                // Requires exactly three builders handed out, then collects the last one (the
                // password); a second call is rejected through isDone.
                public void done() {
                    // ensure all fields have been processed
                    SchemaException.ensure(!OracleDatabaseServer.Constr.this.isDone);
                    SchemaException.ensure(OracleDatabaseServer.Constr.this.next == 3);
                    this.disposePrevious();
                    OracleDatabaseServer.Constr.this.isDone = true;
                }
            };
        }

        public OracleDatabaseServer dispose() {
            // Valid only after done; create then repeats the null checks on the collected values.
            SchemaException.ensure(this.isDone);
            return OracleDatabaseServer.create(
                OracleDatabaseServer.Constr.this.descriptorVal,
                OracleDatabaseServer.Constr.this.userVal,
                OracleDatabaseServer.Constr.this.passwordVal);
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }
}
