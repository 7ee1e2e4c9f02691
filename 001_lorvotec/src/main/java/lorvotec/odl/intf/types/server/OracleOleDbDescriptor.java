/*
 * Immutable provider and datasource pair that serves as the OLE DB variant inside
 * OracleServerDescriptor. Create and both setters guard their strings through
 * SchemaException.ensure, so instances hold non-null fields. Setters build new instances instead
 * of mutating. Equality compares provider then datasource. The hash is TYPE_HASH XORed with each
 * field hash plus its own offset, cached on first use and recomputed only while the cache field
 * still reads zero.
 */
package lorvotec.odl.intf.types.server;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A Server definition useable with OLE DB.
 */
public class OracleOleDbDescriptor implements ImmObject {
    /**
     * The hash code of this type
     */
    private static final int TYPE_HASH = 1952471895;
    /**
     * The cached hash value.
     */
    private int hash = 0;

    private final String provider;
    private final String datasource;

    /**
     * Private so that construction always goes through the guarded create or setters.
     */
    private OracleOleDbDescriptor(String provider,
                                  String datasource) {
        this.provider = provider;
        this.datasource = datasource;
    }

    /**
     * Creates the OLE DB descriptor.
     *
     * @param provider the provider to use
     * @param datasource datasource connect string
     * @return the descriptor built
     */
    public static OracleOleDbDescriptor create(String provider, String datasource) {
        SchemaException.ensure(provider != null);
        SchemaException.ensure(datasource != null);
        return new OracleOleDbDescriptor(provider, datasource);
    }

    public String getProvider() {
        return provider;
    }

    public String getDatasource() {
        return datasource;
    }

    /**
     * Copy with the provider replaced; the datasource is kept as is.
     */
    public OracleOleDbDescriptor setProvider(String provider) {
        SchemaException.ensure(provider != null);
        return new OracleOleDbDescriptor(provider, datasource);
    }

    public OracleOleDbDescriptor setDatasource(String datasource) {
        SchemaException.ensure(datasource != null);
        return new OracleOleDbDescriptor(provider, datasource);
    }

    public boolean equals(Object obj) {
        return obj instanceof OracleOleDbDescriptor && eq((OracleOleDbDescriptor) obj);
    }

    public boolean eq(OracleOleDbDescriptor obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A provider mismatch ends the comparison before the datasource strings are examined.
        return eqProvider(this, obj) && eqDatasource(this, obj);
    }

    private static boolean eqProvider(OracleOleDbDescriptor o1, OracleOleDbDescriptor o2) {
        String f1 = o1.getProvider();
        String f2 = o2.getProvider();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqDatasource(OracleOleDbDescriptor o1, OracleOleDbDescriptor o2) {
        String f1 = o1.getDatasource();
        String f2 = o2.getDatasource();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    /**
     * Both fields are printed in full, for example provider p and datasource d give {provider=p,
     * datasource=d}. OracleServerDescriptor embeds this text as oleDb({provider=p, datasource=d}).
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("provider");
        out.append("=");
        out.append(getProvider());
        out.append(", ");
        out.append("datasource");
        out.append("=");
        out.append(getDatasource());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Separate offsets for the two fields keep equal provider and datasource strings from
            // cancelling each other in the XOR.
            h ^= provider.hashCode() + 1808087873;
            h ^= datasource.hashCode() + 94146965;
            // Zero would look like an empty cache, so it is replaced by TYPE_HASH.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
