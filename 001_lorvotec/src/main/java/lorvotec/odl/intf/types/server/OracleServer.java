/*
 * Bundles a server descriptor with a user and password into the immutable value used to open an
 * Oracle connection. Create checks all three parts for null, and each setter returns a copy with
 * one part replaced. Equality checks the descriptor through OracleServerDescriptor.eq, which
 * compares the variant and then the wrapped descriptor, and compares both strings with equals. The
 * hash XORs the descriptor's own cached hash and the two string hashes, each with a fixed offset,
 * into TYPE_HASH. toString nests the descriptor's text and masks the password.
 */
package lorvotec.odl.intf.types.server;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Tuple to open a connection on oracle.
 */
public class OracleServer implements ImmObject {
    /**
     * The hash code of this type
     */
    private static final int TYPE_HASH = -651176319;
    /**
     * The cached hash value.
     */
    private int hash = 0;

    /**
     * Either a JDBC thin or an OLE DB descriptor; the user and password here apply to whichever
     * variant it holds.
     */
    private final OracleServerDescriptor descriptor;
    private final String user;
    private final String password;

    /**
     * Private so the null checks in create and the setters cannot be bypassed.
     */
    private OracleServer(OracleServerDescriptor descriptor, String user, String password) {
        this.descriptor = descriptor;
        this.user = user;
        this.password = password;
    }

    /**
     * Creates the server descriptor.
     * 
     * @param descriptor the server used to connect
     * @param user user to connect with
     * @param password password to connect with
     * @return the server descriptor built
     */
    public static OracleServer create(OracleServerDescriptor descriptor, String user, String password) {
        SchemaException.ensure(descriptor != null);
        SchemaException.ensure(user != null);
        SchemaException.ensure(password != null);
        return new OracleServer(descriptor, user, password);
    }

    public OracleServerDescriptor getDescriptor() {
        return descriptor;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Swaps the server definition but keeps the credentials; the receiver is not changed.
     */
    public OracleServer setDescriptor(OracleServerDescriptor descriptor) {
        SchemaException.ensure(descriptor != null);
        return new OracleServer(descriptor, user, password);
    }

    public OracleServer setUser(String user) {
        SchemaException.ensure(user != null);
        return new OracleServer(descriptor, user, password);
    }

    public OracleServer setPassword(String password) {
        SchemaException.ensure(password != null);
        return new OracleServer(descriptor, user, password);
    }

    public boolean equals(Object obj) {
        return obj instanceof OracleServer && eq((OracleServer) obj);
    }

    public boolean eq(OracleServer obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Evaluated left to right, so a differing descriptor ends the check before either string
        // is compared.
        return eqDescriptor(this, obj) && eqUser(this, obj) && eqPassword(this, obj);
    }

    private static boolean eqDescriptor(OracleServer o1, OracleServer o2) {
        OracleServerDescriptor f1 = o1.getDescriptor();
        OracleServerDescriptor f2 = o2.getDescriptor();
        // Uses eq directly, which for two descriptors of different variants returns false even
        // before their wrapped values are compared.
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqUser(OracleServer o1, OracleServer o2) {
        String f1 = o1.getUser();
        String f2 = o2.getUser();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqPassword(OracleServer o1, OracleServer o2) {
        String f1 = o1.getPassword();
        String f2 = o2.getPassword();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    /**
     * A JDBC thin descriptor with address a and database d, user u, gives
     * {descriptor=jdbcThin({address=a, database=d}), user=u, password=********}.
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
        out.append(", ");
        out.append("password");
        out.append("=");
        out.append("********");
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // descriptor.hashCode() is cached inside the descriptor, so repeated hashing of
            // servers sharing a descriptor reuses it.
            h ^= descriptor.hashCode() + 1452143807;
            // The user and password offsets are the same as in the other credential types of this
            // package.
            h ^= user.hashCode() - 605599461;
            h ^= password.hashCode() - 282398741;
            // A computed zero is stored as TYPE_HASH because zero in the cache means "not computed
            // yet".
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
