/*
 * Tagged union of the two Oracle server definitions: JDBC thin (tag 0) or OLE DB (tag 1), with a
 * non-null wrapped descriptor enforced in the constructor. createJdbcThin and createOleDb wrap an
 * existing descriptor. mkJdbcThin and mkOleDb first build the inner descriptor from strings and
 * then wrap it. Callers test the tag with isJdbcThin or isOleDb and read the value through the
 * matching as-method. Equality and hash combine the tag with the wrapped descriptor's own equals
 * and cached hashCode.
 */
package lorvotec.odl.intf.types.server;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A Server definition usable to access to oracle
 */
public class OracleServerDescriptor implements ImmObject {
    /**
     * The hash code of this type
     */
    private static final int TYPE_HASH = -380561200;
    /**
     * The cached hash value.
     */
    private int hash = 0;

    /**
     * 0 for jdbcThin and 1 for oleDb; the casts in the as-methods rely on this tag matching the
     * stored object's class.
     */
    private final int variant;
    private final Object value;

    private OracleServerDescriptor(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static OracleServerDescriptor createJdbcThin(OracleJdbcThinDescriptor value) {
        return new OracleServerDescriptor(0, value);
    }

    public static OracleServerDescriptor createOleDb(OracleOleDbDescriptor value) {
        return new OracleServerDescriptor(1, value);
    }

    /**
     * The inner create checks address and database for null, so bad arguments fail before anything
     * is wrapped.
     */
    public static OracleServerDescriptor mkJdbcThin(String address, String database) {
        return createJdbcThin(OracleJdbcThinDescriptor.create(address, database));
    }

    public static OracleServerDescriptor mkOleDb(String provider, String datasource) {
        return createOleDb(OracleOleDbDescriptor.create(provider, datasource));
    }

    public boolean isJdbcThin() {
        return variant == 0;
    }

    /**
     * Guards the tag before the cast, so calling it on an oleDb value fails the check instead of
     * raising a ClassCastException.
     */
    public OracleJdbcThinDescriptor asJdbcThin() {
        SchemaException.ensure(isJdbcThin());
        return (OracleJdbcThinDescriptor) value;
    }

    public boolean isOleDb() {
        return variant == 1;
    }

    public OracleOleDbDescriptor asOleDb() {
        SchemaException.ensure(isOleDb());
        return (OracleOleDbDescriptor) value;
    }

    public void match() {
        if (isJdbcThin()) {
        } else if (isOleDb()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Runs the accessor of the current variant and discards the result; any other tag throws what
     * Err.errM returns.
     */
    public void matchUnpack() {
        if (isJdbcThin()) {
            asJdbcThin();
        } else if (isOleDb()) {
            asOleDb();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Prefixes the variant name to the inner text, for example jdbcThin({address=a, database=d}).
     */
    public String toString() {
        if (isJdbcThin()) {
            return new StringBuffer().append("jdbcThin(").append(asJdbcThin()).append(")").toString();
        } else if (isOleDb()) {
            return new StringBuffer().append("oleDb(").append(asOleDb()).append(")").toString();
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(OracleServerDescriptor obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The tag is compared first, so a jdbcThin and an oleDb value are never equal even if
        // their inner strings coincide. Otherwise the wrapped descriptors' equals compares their
        // fields.
        return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return obj instanceof OracleServerDescriptor && eq((OracleServerDescriptor) obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // Tag 0 seeds 1601 and tag 1 seeds 1*(1-79)+1601 = 1523. The inner descriptor's hash
            // is XORed onto that seed.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // Zero is reserved for "not yet computed", so it is replaced by TYPE_HASH.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
