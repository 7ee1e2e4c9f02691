/*
 * Immutable SQL Server connection definition: address, database, user and password. Create guards
 * all four strings with SchemaException.ensure, and each setter checks only its own argument
 * before copying the other three into a new instance. Equality compares the four strings in
 * declaration order and stops at the first difference. The hash XORs each field's string hash,
 * shifted by a fixed offset, into TYPE_HASH and caches the result. toString prints every field
 * except the password, which is masked.
 */
package lorvotec.odl.intf.types.server;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A SQL Server connection definition.
 */
public class SQLServer implements ImmObject {
    /**
     * The hash code of this type
     */
    private static final int TYPE_HASH = 942662289;
    /**
     * The cached hash value.
     */
    private int hash = 0;

    /**
     * The address and database offsets used in hashCode match those of OracleJdbcThinDescriptor;
     * the user and password offsets match the Oracle credential types.
     */
    private final String address;
    private final String database;
    private final String user;
    private final String password;

    /**
     * Private so that every instance is produced by create or a setter and carries only non-null
     * fields.
     */
    private SQLServer(String address,
                      String database,
                      String user,
                      String password) {
        this.address = address;
        this.database = database;
        this.user = user;
        this.password = password;
    }

    /**
     * Creates the SQLSERVER's descriptor.
     *
     * @param address the address of the server
     * @param database name of the database to connect to
     * @param user user to connect with
     * @param password password to connect with
     * @return the SQLSERVER built
     */
    public static SQLServer create(String address, String database, String user, String password) {
        SchemaException.ensure(address != null);
        SchemaException.ensure(database != null);
        SchemaException.ensure(user != null);
        SchemaException.ensure(password != null);
        return new SQLServer(address, database, user, password);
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
     * Returns a copy with the new address; database, user and password come from the receiver
     * unchanged.
     */
    public SQLServer setAddress(String address) {
        SchemaException.ensure(address != null);
        return new SQLServer(address, database, user, password);
    }

    public SQLServer setDatabase(String database) {
        SchemaException.ensure(database != null);
        return new SQLServer(address, database, user, password);
    }

    public SQLServer setUser(String user) {
        SchemaException.ensure(user != null);
        return new SQLServer(address, database, user, password);
    }

    /**
     * Only the password is replaced; the receiver and its cached hash stay as they were.
     */
    public SQLServer setPassword(String password) {
        SchemaException.ensure(password != null);
        return new SQLServer(address, database, user, password);
    }

    public boolean equals(Object obj) {
        return obj instanceof SQLServer && eq((SQLServer) obj);
    }

    public boolean eq(SQLServer obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Left-to-right && means the address is compared first and the password only when all
        // other fields match.
        return eqAddress(this, obj) && eqDatabase(this, obj) && eqUser(this, obj) && eqPassword(this, obj);
    }

    private static boolean eqAddress(SQLServer o1, SQLServer o2) {
        String f1 = o1.getAddress();
        String f2 = o2.getAddress();
        // Each helper reads through the getter and handles a null field, though create and the
        // setters never store one.
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqDatabase(SQLServer o1, SQLServer o2) {
        String f1 = o1.getDatabase();
        String f2 = o2.getDatabase();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqUser(SQLServer o1, SQLServer o2) {
        String f1 = o1.getUser();
        String f2 = o2.getUser();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqPassword(SQLServer o1, SQLServer o2) {
        String f1 = o1.getPassword();
        String f2 = o2.getPassword();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    /**
     * For address a, database d and user u, the result is {address=a, database=d, user=u,
     * password=********}; the real password never appears.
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
        out.append(", ");
        out.append("user");
        out.append("=");
        out.append(getUser());
        out.append(", ");
        out.append("password");
        out.append("=");
        out.append("********");
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            // Starting from TYPE_HASH keeps the seed specific to this type rather than to its
            // field values.
            int h = TYPE_HASH;
            // Each field is shifted by its own offset before the XOR. Two fields holding the same
            // string then yield different terms, so they do not cancel each other.
            h ^= address.hashCode() + 743603364;
            h ^= database.hashCode() + 290080459;
            h ^= user.hashCode() - 605599461;
            h ^= password.hashCode() - 282398741;
            // A computed zero is replaced by TYPE_HASH because zero in the cache means
            // "recompute". Concurrent first calls may both compute the hash, but the final fields
            // make them store the same number.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
