/*
 * Immutable address and database pair for the JDBC thin route. Create and both setters guard their
 * argument with SchemaException.ensure, so instances hold non-null strings. Setters copy instead
 * of mutating. Equality compares the two strings in order, and the hash mixes each string's hash,
 * shifted by a per-field offset, into TYPE_HASH with XOR. OracleServerDescriptor wraps instances
 * of this type as its jdbcThin variant, and its equality and hash delegate here.
 */
package lorvotec.odl.intf.types.server;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A server definition usable with the Oracle JDBC thin driver.
 */
public class OracleJdbcThinDescriptor implements ImmObject {
    /**
     * The hash code of this type
     */
    private static final int TYPE_HASH = 1601386753;
    /**
     * The cached hash value.
     */
    private int hash = 0;

    private final String address;
    private final String database;

    /**
     * Private so that every instance passes through create or a setter and their null checks.
     */
    private OracleJdbcThinDescriptor(String address,
                                     String database) {
        this.address = address;
        this.database = database;
    }

    /**
     * Creates the JDBC thin descriptor.
     *
     * @param address the address of the server
     * @param database name of the database to connect to
     * @return the descriptor built
     */
    public static OracleJdbcThinDescriptor create(String address, String database) {
        SchemaException.ensure(address != null);
        SchemaException.ensure(database != null);
        return new OracleJdbcThinDescriptor(address, database);
    }

    public String getAddress() {
        return address;
    }

    public String getDatabase() {
        return database;
    }

    /**
     * Returns a new descriptor with the replaced address; the database is carried over unchanged.
     */
    public OracleJdbcThinDescriptor setAddress(String address) {
        SchemaException.ensure(address != null);
        return new OracleJdbcThinDescriptor(address, database);
    }

    public OracleJdbcThinDescriptor setDatabase(String database) {
        SchemaException.ensure(database != null);
        return new OracleJdbcThinDescriptor(address, database);
    }

    public boolean equals(Object obj) {
        return obj instanceof OracleJdbcThinDescriptor && eq((OracleJdbcThinDescriptor) obj);
    }

    public boolean eq(OracleJdbcThinDescriptor obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Address is compared first; on a mismatch, eqDatabase is never called.
        return eqAddress(this, obj) && eqDatabase(this, obj);
    }

    private static boolean eqAddress(OracleJdbcThinDescriptor o1, OracleJdbcThinDescriptor o2) {
        String f1 = o1.getAddress();
        String f2 = o2.getAddress();
        // The null branch only matters if a null field could exist; create and the setters never
        // store one.
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqDatabase(OracleJdbcThinDescriptor o1, OracleJdbcThinDescriptor o2) {
        String f1 = o1.getDatabase();
        String f2 = o2.getDatabase();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    /**
     * Prints both fields verbatim, for example address a and database d give {address=a,
     * database=d}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("address");
        out.append("=");
        out.append(getAddress());
        out.append(", ");
        out.append("database");
        out.append("=");
        out.append(getDatabase());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Distinct offsets for address and database mean equal strings in both fields still
            // leave a nonzero XOR between their terms, so they do not cancel back to TYPE_HASH.
            h ^= address.hashCode() + 743603364;
            h ^= database.hashCode() + 290080459;
            // A computed zero is swapped for TYPE_HASH, because zero in the cache field means
            // "compute again".
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

}
