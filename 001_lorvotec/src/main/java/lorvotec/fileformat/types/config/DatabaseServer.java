/*
 * Holds a database server's connection settings (address, database name and user) as an immutable
 * value whose three strings must all be non-null. create and each setter check for null and return
 * a new instance rather than changing this one. Equality, hashing and toString all cover the three
 * fields. The schema runtime reads the value as a struct through schemaStructTrav, using field
 * indexes 0, 1 and 2 for address, database and user. It builds one through Constr, whose untyped
 * view hands out one string constructor per field in that same order.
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

//----------------------------------------------------------------------------
/// A database server parameters
//----------------------------------------------------------------------------

public class DatabaseServer extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME = "DatabaseServer";
    private static final int TYPE_HASH = 0x1424b0be;
    
    /**
     * Lazily computed hash; 0 marks "not computed".
     */
    private int hash = 0;
    
    private final String address;
    private final String database;
    private final String user;
    /**
     * Performs no null checks itself. Every caller in this class checks first, and hashCode relies
     * on that.
     */
    private DatabaseServer(String address, String database, String user)
    {
        this.address = address;
        this.database = database;
        this.user = user;
    }
    /**
     * Used by callers and by Constr.dispose; a null in any field fails here.
     */
    public static DatabaseServer create(String address, String database, String user)
    {
        SchemaException.ensure(address != null);
        SchemaException.ensure(database != null);
        SchemaException.ensure(user != null);
        return new DatabaseServer(address, database, user);
    }
    
    ///- address of the database server
    public String getAddress() { return this.address; }
    ///- database name
    public String getDatabase() { return this.database; }
    ///- user name
    public String getUser() { return this.user; }
    
    ///- address of the database server
    public DatabaseServer setAddress(String address)
    {
        // Returns a copy with only the address replaced, leaving this instance unchanged; the
        // other two setters follow the same pattern.
        SchemaException.ensure(address != null);
        return new DatabaseServer(address, this.database, this.user);
    }
    ///- database name
    public DatabaseServer setDatabase(String database)
    {
        SchemaException.ensure(database != null);
        return new DatabaseServer(this.address, database, this.user);
    }
    ///- user name
    public DatabaseServer setUser(String user)
    {
        SchemaException.ensure(user != null);
        return new DatabaseServer(this.address, this.database, user);
    }
    
    public boolean equals(Object obj) { return (obj instanceof DatabaseServer) && this.eq((DatabaseServer) obj); }
    public boolean eq(DatabaseServer obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // All three fields must match, and the && chain stops at the first mismatch.
        return (((DatabaseServer.eqAddress(this, obj) && DatabaseServer.eqDatabase(this, obj)) && DatabaseServer.eqUser(this, obj)));
    }
    private static boolean eqAddress(DatabaseServer o1, DatabaseServer o2)
    {
        String f1 = o1.getAddress();
        String f2 = o2.getAddress();
        // Null-aware comparison: two nulls count as equal and a single null as different, so this
        // never throws on a null field.
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
    }
    private static boolean eqDatabase(DatabaseServer o1, DatabaseServer o2)
    {
        String f1 = o1.getDatabase();
        String f2 = o2.getDatabase();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
    }
    private static boolean eqUser(DatabaseServer o1, DatabaseServer o2)
    {
        String f1 = o1.getUser();
        String f2 = o2.getUser();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
    }
    
    public String toString()
    {
        // With address "host", database "main" and user "admin", this builds "{address=host,
        // database=main, user=admin}".
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("address");
        out.append("=");
        out.append(this.getAddress());
        out.append(", ");
        out.append("database");
        out.append("=");
        out.append(this.getDatabase());
        out.append(", ");
        out.append("user");
        out.append("=");
        out.append(this.getUser());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Dereferences each field directly, relying on the non-null rule. Each field's hash is
            // offset by its own constant before the XOR, so the same string contributes
            // differently depending on which field holds it.
            h ^= (this.address.hashCode() + 0x2c527ca4);
            h ^= (this.database.hashCode() + 0x114a46cb);
            h ^= (this.user.hashCode() + 0xdbe7491b);
            // A result of 0 would look uncomputed, so TYPE_HASH is stored instead.
            this.hash = (h != 0) ? h : TYPE_HASH;
        }
        return this.hash;
    }
    
    
    
    
    
    
    public boolean schemaIsStruct() { return true; }
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
            {
                public SchemaTraverser tryGetField(int fieldIndex)
                {
                    // Indexes follow the same order Constr uses: 0 address, 1 database, 2 user.
                    // Any other index fails.
                    switch (fieldIndex)
                    {
                        case 0:
                            {
                                // A fresh traverser is built on each call and reads the field from
                                // the enclosing instance when asked.
                                return new SchemaTraverser()
                                    {
                                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(DatabaseServer.this.getAddress()); }
                                        public boolean schemaIsSimple() { return true; }
                                    };
                            }
                        case 1:
                            {
                                return new SchemaTraverser()
                                    {
                                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(DatabaseServer.this.getDatabase()); }
                                        public boolean schemaIsSimple() { return true; }
                                    };
                            }
                        case 2:
                            {
                                return new SchemaTraverser()
                                    {
                                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(DatabaseServer.this.getUser()); }
                                        public boolean schemaIsSimple() { return true; }
                                    };
                            }
                        default: throw SchemaException.err();
                    }
                }
                // No field has a default value, so every field is reported as present.
                public boolean isDefault(int fieldIndex) { return false; }
            };
    }
    
    public static class Constr
    {
        private Constr() { }
        
        /**
         * Index of the next field to hand out; after the last field it is 3.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Constructor of the field in progress. It is cleared once its string has been read, so
         * each constructor is disposed only once.
         */
        private SimpleConstr addressConstrOrNull = null;
        /**
         * Filled in by disposePrevious once that field's constructor is finished.
         */
        private String addressVal;
        private SimpleConstr databaseConstrOrNull = null;
        private String databaseVal;
        private SimpleConstr userConstrOrNull = null;
        private String userVal;
        
        public UntypedConstr asUntyped()
        {
            return new StructConstr()
                {
                    // Finishes the field handed out by the previous call (index next - 1) by
                    // reading its string and clearing its constructor. With next at 0 nothing has
                    // been handed out yet, so case -1 returns.
                    private void disposePrevious()
                    {
                        switch (Constr.this.next - 1)
                        {
                            case 0:
                                {
                                    // The previous field's constructor must still be present when
                                    // it is collected.
                                    SchemaException.errN(Constr.this.addressConstrOrNull);
                                    Constr.this.addressVal = Constr.this.addressConstrOrNull.dispose().asString();
                                    Constr.this.addressConstrOrNull = null;
                                    break;
                                }
                            case 1:
                                {
                                    SchemaException.errN(Constr.this.databaseConstrOrNull);
                                    Constr.this.databaseVal = Constr.this.databaseConstrOrNull.dispose().asString();
                                    Constr.this.databaseConstrOrNull = null;
                                    break;
                                }
                            case 2:
                                {
                                    SchemaException.errN(Constr.this.userConstrOrNull);
                                    Constr.this.userVal = Constr.this.userConstrOrNull.dispose().asString();
                                    Constr.this.userConstrOrNull = null;
                                    break;
                                }
                            case -1: return;
                            default: throw SchemaException.err();
                        }
                    }
                    public UntypedConstr nextFieldConstr()
                    {
                        // The previous field must be complete before this call, because its value
                        // is read here. Trace: the first call (next 0) creates the address
                        // constructor and leaves next at 1. The second stores the address, creates
                        // the database constructor and leaves next at 2. The third stores the
                        // database, creates the user constructor and leaves next at 3. A fourth
                        // call fails at the default.
                        this.disposePrevious();
                        switch (Constr.this.next++)
                        {
                            case 0:
                                {
                                    Constr.this.addressConstrOrNull = SimpleConstr.create();
                                    return Constr.this.addressConstrOrNull;
                                }
                            case 1:
                                {
                                    Constr.this.databaseConstrOrNull = SimpleConstr.create();
                                    return Constr.this.databaseConstrOrNull;
                                }
                            case 2:
                                {
                                    Constr.this.userConstrOrNull = SimpleConstr.create();
                                    return Constr.this.userConstrOrNull;
                                }
                            default: throw SchemaException.err();
                        }
                    }
                    // Every field is required, so skipping always fails, after first finishing the
                    // previous field and advancing next.
                    public void skipNextOptField()
                    {
                        this.disposePrevious();
                        switch (Constr.this.next++)
                        {
                            default: throw SchemaException.err();
                        }
                    }
                    public void skipNextDefField()
                    {
                        // No field has a default value that could be skipped to.
                        throw SchemaException.err();
                    }
                    public void done()
                    {
                        // done() may run only once, and only after all three fields have been
                        // handed out.
                        SchemaException.ensure(!Constr.this.isDone);
                        SchemaException.ensure(Constr.this.next == 3);
                        // Collects the user string, which no later nextFieldConstr call would pick
                        // up.
                        this.disposePrevious();
                        Constr.this.isDone = true;
                    }
                };
        }
        
        public DatabaseServer dispose()
        {
            // The field values exist only after done(). create then repeats the null checks on the
            // collected strings.
            SchemaException.ensure(this.isDone);
            return DatabaseServer.create(this.addressVal, this.databaseVal, this.userVal);
        }
    }
    public final static Constr constructor() { return new Constr(); }
    
}
