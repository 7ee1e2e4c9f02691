/*
 * Immutable user and password pair for the JDBC thin route, built through create or copy-on-write
 * setters that guard each string with SchemaException.ensure. Equality compares both strings. The
 * hash XORs offset field hashes into this type's own TYPE_HASH. Its field offsets match those of
 * OracleDotnetOleDbServer, so hashes for the same strings in the two types differ only through
 * TYPE_HASH, and equals never matches across them because of the instanceof check.
 */
package lorvotec.odl.intf.types.server;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The representation for an oracle connection.
 */
public class OracleJdbcThinServer implements ImmObject {
    /**
     * The hash code of this type
     */
    private static final int TYPE_HASH = -1539953195;
    /**
     * The cached hash value.
     */
    private int hash = 0;

    private final String user;
    private final String password;

    /**
     * Stores both references as given; the callers are create and the setters, which check for
     * null first.
     */
    private OracleJdbcThinServer(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * Creates the connection's descriptor.
     *
     * @param user user to connect with
     * @param password password to connect with
     * @return the connection built
     */
    public static OracleJdbcThinServer create(String user, String password) {
        SchemaException.ensure(user != null);
        SchemaException.ensure(password != null);
        return new OracleJdbcThinServer(user, password);
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public OracleJdbcThinServer setUser(String user) {
        SchemaException.ensure(user != null);
        return new OracleJdbcThinServer(user, password);
    }

    /**
     * Returns a new instance; code holding the old one still sees the old password.
     */
    public OracleJdbcThinServer setPassword(String password) {
        SchemaException.ensure(password != null);
        return new OracleJdbcThinServer(user, password);
    }

    public boolean equals(Object obj) {
        return obj instanceof OracleJdbcThinServer && eq((OracleJdbcThinServer) obj);
    }

    public boolean eq(OracleJdbcThinServer obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Equal only when both user and password strings are equal.
        return eqUser(this, obj) && eqPassword(this, obj);
    }

    private static boolean eqUser(OracleJdbcThinServer o1, OracleJdbcThinServer o2) {
        String f1 = o1.getUser();
        String f2 = o2.getUser();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqPassword(OracleJdbcThinServer o1, OracleJdbcThinServer o2) {
        String f1 = o1.getPassword();
        String f2 = o2.getPassword();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("user");
        out.append("=");
        out.append(getUser());
        out.append(", ");
        out.append("password");
        out.append("=");
        out.append(getPassword());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Offsets differ per field, so identical user and password strings produce different
            // terms that cannot XOR to zero.
            h ^= user.hashCode() - 605599461;
            h ^= password.hashCode() - 282398741;
            // Zero is reserved to mean the cache is empty, so a computed zero is stored as
            // TYPE_HASH.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
