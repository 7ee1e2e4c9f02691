/*
 * Holds an immutable pair of an Oracle descriptor and a user name, matching the
 * OracleDatabaseServer struct of the shared configuration schema. Instances come from create,
 * which rejects nulls, or from the nested Constr. Constr is filled one field at a time through its
 * untyped view, in schema order, before dispose builds the object. Reading goes the other way
 * through schemaStructTrav, which exposes field 0 as the descriptor's own traverser and field 1 as
 * a string. The setters return new copies, and the only mutable state is the cached hash.
 */
package lorvotec.fileformat.types.config;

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

    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;

    public static final String TYPE_NAME = "OracleDatabaseServer";

    /**
     * Starting value that hashCode XORs the field terms into.
     */
    private static final int TYPE_HASH = 1862757852;

    /**
     * Cache for hashCode; 0 means not yet computed. Each copy made by a setter starts at 0 again.
     */
    private int hash =0;

    private final OracleDatabaseServerDescriptor descriptor;

    private final String user;

    private OracleDatabaseServer(
            OracleDatabaseServerDescriptor descriptor,
            String user) {
        this.descriptor = descriptor;
        this.user = user;
    }

    public static OracleDatabaseServer create(
            OracleDatabaseServerDescriptor descriptor,
            String user) {
        // The constructor is private and is reached only from create and the setters, all of which
        // check for null. So every instance has non-null fields, and hashCode depends on that.
        SchemaException.ensure(descriptor!=null);
        SchemaException.ensure(user!=null);
        return new OracleDatabaseServer(descriptor, user);
    }

    public OracleDatabaseServerDescriptor getDescriptor() {
        return descriptor;
    }

    public String getUser() {
        return user;
    }

    /**
     * Returns a new instance that pairs the given descriptor with the current user; this object is
     * left unchanged.
     */
    public OracleDatabaseServer setDescriptor(
            OracleDatabaseServerDescriptor descriptor) {
        SchemaException.ensure(descriptor!=null);
        return new OracleDatabaseServer(
                descriptor,
                this.user);
    }

    public OracleDatabaseServer setUser(String user) {
        SchemaException.ensure(user!=null);
        return new OracleDatabaseServer(
                this.descriptor,
                user);
    }

    public boolean equals(Object obj) {
        return (obj instanceof OracleDatabaseServer) && eq((OracleDatabaseServer)obj);
    }

    /**
     * Returns false for null and true for the same reference; otherwise both fields must match,
     * with the descriptor compared through its own eq.
     */
    public boolean eq(OracleDatabaseServer obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqDescriptor(this, obj)
        && eqUser(this, obj);
    }

    private static boolean eqDescriptor(OracleDatabaseServer o1, OracleDatabaseServer o2) {
        OracleDatabaseServerDescriptor f1 = o1.getDescriptor();
        OracleDatabaseServerDescriptor f2 = o2.getDescriptor();
        return f1 == null ? f2 == null : (f2==null ? false : f1.eq(f2));
    }

    private static boolean eqUser(OracleDatabaseServer o1, OracleDatabaseServer o2) {
        String f1 = o1.getUser();
        String f2 = o2.getUser();
        return f1 == null ? f2 == null : (f2==null ? false : f1.equals(f2));
    }

    /**
     * Produces {descriptor=..., user=...}, using the descriptor's toString and the user string as
     * is, without quotes.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("descriptor");
        out.append("=");
        out.append(getDescriptor());
        out.append(", ");
        out.append("user");
        out.append("=");
        out.append(getUser());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            // The hash is cached; zero means "not computed", so a zero result falls back to TYPE_HASH
            int h = TYPE_HASH;
            // Each field's hash is offset by its own constant before the XOR, so swapping
            // equal-hashing values between the fields does not give the same mix.
            h ^= descriptor.hashCode() + 1452143807;
            h ^= user.hashCode() - 605599461;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsStruct() { return true; }

    /**
     * Returns a fresh view on each call. Index 0 is descriptor and index 1 is user, the same order
     * as in the schema.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                    // The descriptor type is itself a SchemaTraverser, so it is returned directly
                    // without a wrapper.
                    case 0 : return getDescriptor();
                    // User is a primitive string in the schema, so it is wrapped in a traverser
                    // that reports itself as simple and yields a string value.
                    case 1 : return new SchemaTraverser() {
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(getUser());
                        }
                        public boolean schemaIsSimple() { return true; }
                    };
                    // The struct has exactly two fields, so any other index is an error.
                    default : throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }

    /**
     * Builder used through asUntyped. Each nextFieldConstr call finishes the previous field's
     * sub-constructor and opens the next one, done finishes the last, and the finished values wait
     * in descriptorVal and userVal until dispose.
     */
    public static class Constr {

        /**
         * Index of the next field to open. After both fields have been opened it is 2, which done
         * requires.
         */
        private int next = 0;

        private boolean isDone = false;

        /**
         * Sub-constructor of the field being filled. It is non-null only from its opening until
         * the next disposePrevious clears it.
         */
        private OracleDatabaseServerDescriptor.Constr descriptorConstrOrNull = null;
        private SimpleConstr userConstrOrNull = null;

        private OracleDatabaseServerDescriptor descriptorVal;
        private String userVal;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return new StructConstr()  {
                // Finishes the field opened most recently, at index next-1, by taking its value
                // and clearing the sub-constructor. For example, after the second nextFieldConstr
                // next is 2, so this finishes user; with next at 0 there is nothing to finish.
                private void disposePrevious() {
                    switch (next-1) {
                        case -1 : break;
                        case 0 : {
                            SchemaException.errN(descriptorConstrOrNull);
                            descriptorVal = descriptorConstrOrNull.dispose();
                            descriptorConstrOrNull = null;
                            break;
                        }
                        case 1 : {
                            SchemaException.errN(userConstrOrNull);
                            userVal = userConstrOrNull.dispose().asString();
                            userConstrOrNull = null;
                            break;
                        }
                        default : throw SchemaException.err();
                    }
                }
                // The order is fixed: the first call returns the descriptor's untyped constructor,
                // the second a simple constructor for user, and a third throws.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                        case 0 : {
                            descriptorConstrOrNull = OracleDatabaseServerDescriptor.constructor();
                            return descriptorConstrOrNull.asUntyped();
                        }
                        case 1 : {
                            userConstrOrNull = SimpleConstr.create();
                            return userConstrOrNull;
                        }
                        default : throw SchemaException.err();
                    }
                }
                // Neither field can be skipped. The switch has only a throwing default, reached
                // after the previous field is finished and next is advanced.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                        default : throw SchemaException.err();
                    }
                }
                // Skipping a field in favour of a default is never allowed for this type.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been opened and done not yet called. The last field is
                    // finished here, because no later nextFieldConstr call will finish it.
                    SchemaException.ensure(next==2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done. It builds through create, so the null checks also apply to the
         * collected values.
         */
        public OracleDatabaseServer dispose() {
            SchemaException.ensure(isDone);
            return OracleDatabaseServer.create(descriptorVal, userVal);
        }

    }

    /**
     * Each call returns a new builder with next at 0. A builder can reach done only once.
     */
    public static final Constr constructor() {
        return new Constr();
    }

}
