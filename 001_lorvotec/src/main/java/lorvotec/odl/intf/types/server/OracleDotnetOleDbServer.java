/*
 * Immutable user and password pair for the .NET OLE DB route. Create and each setter guard their
 * strings with SchemaException.ensure, so an instance holds non-null strings. Setters return a new
 * instance with one field replaced and leave the receiver and its cached hash untouched. Equality
 * compares both strings, and the hash XORs offset field hashes into TYPE_HASH. toString shows the
 * user but masks the password.
 */
package lorvotec.odl.intf.types.server;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The credentials for an Oracle connection accessed through .NET OLE DB.
 */
public class OracleDotnetOleDbServer implements ImmObject {
    /**
     * The hash code of this type
     */
    private static final int TYPE_HASH = -100295337;
    /**
     * The cached hash value.
     */
    private int hash = 0;

    private final String user;
    private final String password;

    private OracleDotnetOleDbServer(String user, String password) {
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
    public static OracleDotnetOleDbServer create(String user, String password) {
        SchemaException.ensure(user != null);
        SchemaException.ensure(password != null);
        return new OracleDotnetOleDbServer(user, password);
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Builds a copy with the new user; the receiver keeps its old value, so callers must keep the
     * returned object.
     */
    public OracleDotnetOleDbServer setUser(String user) {
        SchemaException.ensure(user != null);
        return new OracleDotnetOleDbServer(user, password);
    }

    public OracleDotnetOleDbServer setPassword(String password) {
        SchemaException.ensure(password != null);
        return new OracleDotnetOleDbServer(user, password);
    }

    public boolean equals(Object obj) {
        return obj instanceof OracleDotnetOleDbServer && eq((OracleDotnetOleDbServer) obj);
    }

    public boolean eq(OracleDotnetOleDbServer obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Both fields must match; the && stops after a user mismatch without comparing passwords.
        return eqUser(this, obj) && eqPassword(this, obj);
    }

    private static boolean eqUser(OracleDotnetOleDbServer o1, OracleDotnetOleDbServer o2) {
        String f1 = o1.getUser();
        String f2 = o2.getUser();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqPassword(OracleDotnetOleDbServer o1, OracleDotnetOleDbServer o2) {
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
        // A fixed mask replaces the password, so a value with user app prints as {user=app,
        // password=********} and the secret never reaches the output.
        out.append("********");
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field gets its own offset before the XOR. Because the offsets differ, equal
            // user and password strings yield different terms and cannot cancel each other out.
            h ^= user.hashCode() - 605599461;
            h ^= password.hashCode() - 282398741;
            // Zero marks an empty cache, so a computed zero is replaced by TYPE_HASH to avoid
            // recomputing it on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
