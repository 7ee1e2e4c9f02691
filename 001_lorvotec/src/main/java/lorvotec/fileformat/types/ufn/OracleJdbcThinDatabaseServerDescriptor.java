/*
 * Keeps an immutable, non-null address and database pair and lets the schema runtime both read and
 * rebuild it. Reading goes through schemaStructTrav, which presents address as field 0 and
 * database as field 1, each as a simple string. Rebuilding goes through Constr: its untyped view
 * hands out one string constructor per field in that order, collects each value when the next step
 * begins, and dispose calls create once done has checked that both fields were seen. The set
 * methods return modified copies, so an existing descriptor never changes its fields.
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

/**
 * Describes an Oracle database server, accessed through the Oracle JDBC Thin driver.
 */
public class OracleJdbcThinDatabaseServerDescriptor extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "OracleJdbcThinDatabaseServerDescriptor";



    /**
     * Network address of the database server.
     */
    private final String address;




    /**
     * Database identification.
     */
    private final String database;




    /**
     * Stores its arguments unchecked; the null checks live in create and the set methods, which
     * are the routes to this constructor.
     */
    private OracleJdbcThinDatabaseServerDescriptor(final String address, final String database) {
        this.address = address;
        this.database = database;
    }



    public static OracleJdbcThinDatabaseServerDescriptor create(final String address, final String database) {
        SchemaException.ensure(address != null);
        SchemaException.ensure(database != null);
        return new OracleJdbcThinDatabaseServerDescriptor(address, database);
    }



    public String getAddress() { return address; }
    public String getDatabase() { return database; }



    /**
     * Builds a copy with the new address and the current database; calling it without using the
     * result has no effect.
     */
    public OracleJdbcThinDatabaseServerDescriptor setAddress(final String address) {
        // Note: this is a pure functional immutable data shell.
        SchemaException.ensure(address != null);
        return new OracleJdbcThinDatabaseServerDescriptor(address, this.database);
    }



    public OracleJdbcThinDatabaseServerDescriptor setDatabase(final String database) {
        // Note: this is a pure functional immutable data shell.
        SchemaException.ensure(database != null);
        return new OracleJdbcThinDatabaseServerDescriptor(this.address, database);
    }



    /**
     * Matches any OracleJdbcThinDatabaseServerDescriptor, including subclasses, and delegates the
     * field comparison to eq.
     */
    @Override public boolean equals(final Object obj) {
        return (obj instanceof OracleJdbcThinDatabaseServerDescriptor) && eq((OracleJdbcThinDatabaseServerDescriptor) obj);
    }



    /**
     * A null argument gives false and the same reference gives true; otherwise address is compared
     * first and database only when address matches.
     */
    public boolean eq(final OracleJdbcThinDatabaseServerDescriptor obj) {
        if (obj == null)  { return false; }
        if (this == obj)  { return true;  }
        return (
                eqAddress(this, obj) &&
                eqDatabase(this, obj)
               );
    }



    private static boolean eqAddress(final OracleJdbcThinDatabaseServerDescriptor o1, final OracleJdbcThinDatabaseServerDescriptor o2) {
        String f1 = o1.getAddress();
        String f2 = o2.getAddress();

        return (f1 == null) ? f2 == null : (f2 != null) && f1.equals(f2);
    }
    private static boolean eqDatabase(final OracleJdbcThinDatabaseServerDescriptor o1, final OracleJdbcThinDatabaseServerDescriptor o2) {
        String f1 = o1.getDatabase();
        String f2 = o2.getDatabase();

        return (f1 == null) ? f2 == null : (f2 != null) && f1.equals(f2);
    }



    /**
     * An address "a" with database "d" prints as "{address=a, database=d}".
     */
    @Override public String toString() {
        StringBuffer out;
        out = new StringBuffer();
        out.append("{");
        out.append("address=");
        out.append(getAddress());
        out.append(", ");
        out.append("database=");
        out.append(getDatabase());
        out.append("}");
        return out.toString();
    }



    /**
     * Lazily computed: zero in hash marks an empty cache, and a computed zero is stored as
     * TYPE_HASH instead so the next call still hits the cache. Both field hashes, each offset by
     * its own constant, are XORed in, so the code depends on the same two strings that eq
     * compares.
     */
    @Override public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= address.hashCode() + 743603364;
            h ^= database.hashCode() + 290080459;
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    private int hash = 0;
    private static final int TYPE_HASH = -372628289;

    



    @Override public boolean schemaIsStruct() { return true; }
    @Override public StructTraverser schemaStructTrav() { return new StructTraverser() {

        // Field order is address then database, the same order Constr.nextFieldConstr uses; an
        // index outside 0 and 1 throws.
        @Override public SchemaTraverser tryGetField(final int fieldIndex) {
            switch (fieldIndex) {
                case 0: return new SchemaTraverser() {
                    @Override public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(OracleJdbcThinDatabaseServerDescriptor.this.getAddress()); }
                    @Override public boolean schemaIsSimple() { return true; }
                };
                case 1: return new SchemaTraverser() {
                    @Override public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(OracleJdbcThinDatabaseServerDescriptor.this.getDatabase()); }
                    @Override public boolean schemaIsSimple() { return true; }
                };
                default: throw SchemaException.err();
            }
        }
        // No field of this type has a default, so this is false for each index.
        @Override public boolean isDefault(final int fieldIndex) { return false; }
    }; }





    public static class Constr {

        /**
         * Index of the next field to hand out; after a successful done it is exactly 2.
         */
        private int next = 0;
        private boolean isDone = false;

        private SimpleConstr addressConstrOrNull = null;
        private SimpleConstr databaseConstrOrNull = null;
        private String addressVal;
        private String databaseVal;

        private Constr() { }



        /**
         * All views returned here share the builder's fields, so a second view continues where the
         * first stopped instead of starting over.
         */
        public UntypedConstr asUntyped() { return new StructConstr() {

            // Turns the most recently opened field constructor into a stored string. With next at
            // 1 this collects address, with next at 2 database; at 0 there is nothing open, and
            // any other value throws.
            private void disposePrevious() {
                switch (next - 1) {
                    case -1: { break; }
                    case 0: {
                        SchemaException.errN(addressConstrOrNull);
                        addressVal = addressConstrOrNull.dispose().asString();
                        addressConstrOrNull = null;
                        break;
                    }
                    case 1: {
                        SchemaException.errN(databaseConstrOrNull);
                        databaseVal = databaseConstrOrNull.dispose().asString();
                        databaseConstrOrNull = null;
                        break;
                    }
                    default: throw SchemaException.err();
                }
            }

            // Closing the open field first means each value is stored before the next constructor
            // replaces the slot. After a call that hands out the database constructor, next is 2
            // and further calls throw.
            @Override public UntypedConstr nextFieldConstr() {
                disposePrevious();
                switch (next++) {
                    case 0: { addressConstrOrNull = SimpleConstr.create(); return addressConstrOrNull; }
                    case 1: { databaseConstrOrNull = SimpleConstr.create(); return databaseConstrOrNull; }
                    default: throw SchemaException.err();
                }
            }

            // No field here is optional, so skipping always throws, though the open field is still
            // closed and next still advanced.
            @Override public void skipNextOptField() { disposePrevious(); switch (next++) { default: throw SchemaException.err(); } }
            @Override public void skipNextDefField() { throw SchemaException.err(); }

            // Guards against a second done and against done before both fields were handed out;
            // the disposePrevious call here is what stores database.
            @Override public void done() {
                SchemaException.ensure(!isDone);
                SchemaException.ensure(next == 2);
                disposePrevious();
                isDone = true;
            }
        }; }

        /**
         * Fails unless done has completed; both values then pass create's null checks.
         */
        public OracleJdbcThinDatabaseServerDescriptor dispose() {
            SchemaException.ensure(isDone);
            return OracleJdbcThinDatabaseServerDescriptor.create(addressVal, databaseVal);
        }
    }
    public static final Constr constructor() { return new Constr(); }
}
