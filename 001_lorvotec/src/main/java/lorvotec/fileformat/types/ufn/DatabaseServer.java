/*
 * Holds an immutable record of four strings (address, database, user and password) describing a
 * database connection. Instances come from create, which rejects null for each field. The setters
 * never mutate; each returns a new instance with one field replaced. eq and hashCode cover all
 * four fields, and the hash is computed lazily and cached. The schema runtime reads the record
 * through schemaStructTrav as four string fields numbered 0 to 3 in declaration order. It builds
 * one through Constr, which must receive the fields in that same order before done and dispose.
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

public class DatabaseServer extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "DatabaseServer";
    private static final int TYPE_HASH =337948862;
    
    private final String address;
    private final String database;
    private final String user;
    private final String password;
    /**
     * Cache for hashCode, where 0 means not yet computed. It is not final because it is filled on
     * the first hashCode call.
     */
    private int hash = 0;
    
    private DatabaseServer(String address, String database, String user, String password) {
        super();
        this.address = address;
        this.database = database;
        this.user = user;
        this.password = password;
    }
    
    /**
     * The constructor is private, so creation goes through here, the setters or the builder, and
     * each of these checks for null. All four values must be non-null, and a null fails
     * SchemaException.ensure. An empty string is accepted.
     */
    public static DatabaseServer create(String address, String database, String user, String password) {
        SchemaException.ensure(address != null);
        SchemaException.ensure(database != null);
        SchemaException.ensure(user != null);
        SchemaException.ensure(password != null);
        return new DatabaseServer(address, database, user, password);
    }
    
    public String getAddress() {
        return address;
    }
    public String getDatabase() {
        return database;
    }
    public String getUser() {
        return user;
    }
    public String getPassword() {
        return password;
    }
    
    /**
     * Returns a copy with only the address replaced, leaving this instance unchanged, under the
     * same non-null rule as create. The other three setters follow the same pattern for their own
     * field.
     */
    public  DatabaseServer setAddress(String address) {
        SchemaException.ensure(address != null);
        return new DatabaseServer(address, database, user, password);
    }
    public  DatabaseServer setDatabase(String database) {
        SchemaException.ensure(database != null);
        return new DatabaseServer(address, database, user, password);
    }
    public  DatabaseServer setUser(String user) {
        SchemaException.ensure(user != null);
        return new DatabaseServer(address, database, user, password);
    }
    public  DatabaseServer setPassword(String password) {
        SchemaException.ensure(password != null);
        return new DatabaseServer(address, database, user, password);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof DatabaseServer) && eq((DatabaseServer) obj);
    }
    public boolean eq(DatabaseServer obj) {
        if (obj == null) return false;
        // Identity shortcut. Otherwise all four fields must match, checked in the order address,
        // database, user, password and stopping at the first mismatch.
        if (this == obj) return true;
        
        return eqAddress(this, obj) && eqDatabase(this, obj) && eqUser(this, obj) && eqPassword(this, obj);
    }
    /**
     * Null-aware string comparison: two nulls count as equal, a single null as unequal, and
     * otherwise String.equals decides. The three helpers below use the same pattern for their
     * fields.
     */
    private static boolean eqAddress(DatabaseServer o1, DatabaseServer o2) {
        String f1 = o1.getAddress();
        String f2 = o2.getAddress();
        if (f1 == null) {
            return (f2 == null);
        } else {
            return (f2 != null) && f1.equals(f2);
        }
    }
    private static boolean eqDatabase(DatabaseServer o1, DatabaseServer o2) {
        String f1 = o1.getDatabase();
        String f2 = o2.getDatabase();
        if (f1 == null) {
            return (f2 == null);
        } else {
            return (f2 != null) && f1.equals(f2);
        }
    }
    private static boolean eqUser(DatabaseServer o1, DatabaseServer o2) {
        String f1 = o1.getUser();
        String f2 = o2.getUser();
        if (f1 == null) {
            return (f2 == null);
        } else {
            return (f2 != null) && f1.equals(f2);
        }
    }
    private static boolean eqPassword(DatabaseServer o1, DatabaseServer o2) {
        String f1 = o1.getPassword();
        String f2 = o2.getPassword();
        if (f1 == null) {
            return (f2 == null);
        } else {
            return (f2 != null) && f1.equals(f2);
        }
    }
    
    /**
     * Renders the fields in declaration order as {address=..., database=..., user=...,
     * password=...}, printing each through its getter.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("address").append("=").append(getAddress());
        out.append(", ");
        out.append("database").append("=").append(getDatabase());
        out.append(", ");
        out.append("user").append("=").append(getUser());
        out.append(", ");
        out.append("password").append("=").append(getPassword());
        out.append("}");
        return out.toString();
    }
    
    /**
     * Each field's hash is shifted by its own constant before the XOR. Without the shifts, two
     * fields holding the same string would XOR to 0 and cancel out. For example, address and user
     * both "x" would vanish from the hash.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= address.hashCode() + 743603364;
            h ^= database.hashCode() + 290080459;
            h ^= user.hashCode() + -605599461;
            h ^= password.hashCode() + -282398741;
            // A computed result of 0 is stored as TYPE_HASH instead, because 0 is the not-computed
            // marker and would force recomputation on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
    
    public boolean schemaIsStruct() {
        return true;
    }
    /**
     * Fields are exposed by index: 0 address, 1 database, 2 user, 3 password, and any other index
     * throws. No field is ever reported as default, and each call returns a new simple traverser
     * wrapping the string via SimpleVal.createString.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public boolean isDefault(int fieldIndex) {
                return false;
            }
            public SchemaTraverser tryGetField(int fieldIndex) {
                switch (fieldIndex) {
                case 0:
                    {
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(getAddress());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                case 1:
                    {
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(getDatabase());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                case 2:
                    {
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(getUser());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                case 3:
                    {
                        return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(getPassword());
                            }
                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                    }
                default: throw SchemaException.err();
                }
            }
        };
    }
    
    /**
     * Builder fed field by field by the schema runtime. Call asUntyped, then nextFieldConstr
     * exactly four times, filling each returned SimpleConstr before asking for the next. Then call
     * done and finally dispose.
     */
    public static class Constr {
        private Constr() {
            super();
        }
        
        /**
         * Number of fields handed out so far. next - 1 is the field whose SimpleConstr is still
         * open and not yet read.
         */
        private int next = 0;
        private boolean isDone = false;
        
        /**
         * Each holds the SimpleConstr of one field until the following step disposes it and copies
         * its string into the matching *Val field below.
         */
        private SimpleConstr addressConstrOrNull = null;
        private SimpleConstr databaseConstrOrNull = null;
        private SimpleConstr userConstrOrNull = null;
        private SimpleConstr passwordConstrOrNull = null;
        private String addressVal;
        private String databaseVal;
        private String userVal;
        private String passwordVal;
        
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                // Closes the field opened by the last nextFieldConstr call. For example, with next
                // == 2 it disposes databaseConstrOrNull, stores the string in databaseVal and
                // clears the reference. With next == 0 nothing has been opened yet, which is case
                // -1.
                private void disposePrevious() {
                    switch (next - 1) {
                    case -1: break;
                    case 0:
                        {                        
                            SchemaException.errN(addressConstrOrNull);
                            addressVal = addressConstrOrNull.dispose().asString();
                            addressConstrOrNull = null;
                            
                            break;
                        }
                    case 1:
                        {                        
                            SchemaException.errN(databaseConstrOrNull);
                            databaseVal = databaseConstrOrNull.dispose().asString();
                            databaseConstrOrNull = null;
                            
                            break;
                        }
                    case 2:
                        {                        
                            SchemaException.errN(userConstrOrNull);
                            userVal = userConstrOrNull.dispose().asString();
                            userConstrOrNull = null;
                            
                            break;
                        }
                    case 3:
                        {                        
                            SchemaException.errN(passwordConstrOrNull);
                            passwordVal = passwordConstrOrNull.dispose().asString();
                            passwordConstrOrNull = null;
                            
                            break;
                        }
                    default:
                        throw SchemaException.err();
                    }
                }
                // Closes the previous field first, then opens a fresh SimpleConstr for field
                // number next and advances next. A fifth call disposes the password field and then
                // throws at index 4.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        {
                            addressConstrOrNull = SimpleConstr.create();
                            return addressConstrOrNull;
                        }
                    case 1:
                        {
                            databaseConstrOrNull = SimpleConstr.create();
                            return databaseConstrOrNull;
                        }
                    case 2:
                        {
                            userConstrOrNull = SimpleConstr.create();
                            return userConstrOrNull;
                        }
                    case 3:
                        {
                            passwordConstrOrNull = SimpleConstr.create();
                            return passwordConstrOrNull;
                        }
                    default:
                        throw SchemaException.err();
                    }
                }
                // No field of this record can be skipped. After closing the previous field, the
                // switch has only a default branch, so every call throws.
                public void skipNextOptField() {
                    disposePrevious();
                    switch ((next++)-0) {
                    default:
                        throw SchemaException.err();
                    }
                }
                // No field has a default value, so this always throws.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                // Requires that all four fields were opened (next == 4) and that done has not
                // already run. It then closes the password field, which no later nextFieldConstr
                // call would close.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 4);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Valid only after done. The collected strings go through create, so the same non-null
         * checks apply to built values as to direct ones.
         */
        public DatabaseServer dispose() {
            SchemaException.ensure(isDone);
            
            return DatabaseServer.create(addressVal, databaseVal, userVal, passwordVal);
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
