/*
 * Immutable value made of an address string and a database string, both required to be non-null by
 * create and by each setter. A setter copies the other field into a new instance, which has its
 * own empty hash cache. eq compares the two strings by content. toString and hashCode read the
 * same two fields, and hashCode computes its result once and stores it.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OracleJdbcThinDatabaseServerDescriptor
    implements ImmObject
{
    /**
     * Holds 0 until hashCode first runs; hashCode never leaves 0 stored.
     */
    private int hash = 0;
    private final String address;
    private final String database;
    private static final int TYPE_HASH = -372628289;
    
    /**
     * Reached only through create and the setters, so both fields are non-null.
     */
    private OracleJdbcThinDatabaseServerDescriptor(
        String address,
        String database)
    {
        this.address = address;
        this.database = database;
    }
    
    public static OracleJdbcThinDatabaseServerDescriptor create(
        String address,
        String database)
    {
        SchemaException.ensure(address != null);
        SchemaException.ensure(database != null);
        
        return new OracleJdbcThinDatabaseServerDescriptor(
            address,
            database
        );
    }
    
    public String getAddress() { return address; }
    public String getDatabase() { return database; }
    
    /**
     * Builds a new descriptor with the given address and the current database; the receiver is not
     * changed.
     */
    public OracleJdbcThinDatabaseServerDescriptor setAddress(String address)
    {
        SchemaException.ensure(address != null);
        
        return new OracleJdbcThinDatabaseServerDescriptor(
            address,
            database
        );
    }
    
    public OracleJdbcThinDatabaseServerDescriptor setDatabase(String database)
    {
        SchemaException.ensure(database != null);
        
        return new OracleJdbcThinDatabaseServerDescriptor(
            address,
            database
        );
    }
    
    public boolean equals(Object obj) {
        return obj instanceof OracleJdbcThinDatabaseServerDescriptor && eq((OracleJdbcThinDatabaseServerDescriptor)obj);
    }
    
    /**
     * Gives false for null and true for the same reference. Otherwise it needs equal address and
     * equal database, and the database is checked only if the addresses match.
     */
    public boolean eq(OracleJdbcThinDatabaseServerDescriptor obj) {
        if (obj == null) {
            return false;
        }
        
        if (this == obj) {
            return true;
        }
        
        return
            eqAddress(this, obj) &&
            eqDatabase(this, obj);
    }
    
    private static boolean eqAddress(OracleJdbcThinDatabaseServerDescriptor o1, OracleJdbcThinDatabaseServerDescriptor o2) {
        String f1 = o1.getAddress();
        String f2 = o2.getAddress();
        // Null-safe content comparison. With the non-null rule, this comes down to f1.equals(f2).
        return f1 == null ? f2 == null : (f2 != null) && f1.equals(f2);
    }
    
    private static boolean eqDatabase(OracleJdbcThinDatabaseServerDescriptor o1, OracleJdbcThinDatabaseServerDescriptor o2) {
        String f1 = o1.getDatabase();
        String f2 = o2.getDatabase();
        return f1 == null ? f2 == null : (f2 != null) && f1.equals(f2);
    }
    
    /**
     * Gives for example {address=a, database=d}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("address");
        out.append("=");
        out.append(getAddress() );
        out.append(", ");
        out.append("database");
        out.append("=");
        out.append(getDatabase() );
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Field hashes are XORed in with different offsets, so the same string in both fields
            // still changes the result.
            h ^= (address.hashCode()+743603364);
            h ^= (database.hashCode()+290080459);
            
            // Replaces a result of 0 with TYPE_HASH, keeping 0 free as the "not computed" mark.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
