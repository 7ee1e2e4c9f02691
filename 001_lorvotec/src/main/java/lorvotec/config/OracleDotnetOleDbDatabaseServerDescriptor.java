/*
 * Holds a provider string and a datasource string as one immutable value. Instances come only from
 * create or from the two setters, and each of these checks that its strings are non-null. A setter
 * leaves the receiver unchanged and returns a new object. Equality compares both strings by
 * content. hashCode mixes both string hashes into a value that is computed once and then kept in
 * the hash field.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OracleDotnetOleDbDatabaseServerDescriptor
    implements ImmObject
{
    /**
     * Cached hash, where 0 means not yet computed; hashCode therefore never stores 0 here.
     */
    private int hash = 0;
    private final String provider;
    private final String datasource;
    private static final int TYPE_HASH = 1522628545;
    
    /**
     * Private, so every instance has passed the non-null checks in create or in a setter.
     */
    private OracleDotnetOleDbDatabaseServerDescriptor(
        String provider,
        String datasource)
    {
        this.provider = provider;
        this.datasource = datasource;
    }
    
    public static OracleDotnetOleDbDatabaseServerDescriptor create(
        String provider,
        String datasource)
    {
        SchemaException.ensure(provider != null);
        SchemaException.ensure(datasource != null);
        
        return new OracleDotnetOleDbDatabaseServerDescriptor(
            provider,
            datasource
        );
    }
    
    public String getProvider() { return provider; }
    public String getDatasource() { return datasource; }
    
    /**
     * Returns a new object with the given provider and the current datasource. The new object
     * starts with hash 0, so its hash is worked out again on first use.
     */
    public OracleDotnetOleDbDatabaseServerDescriptor setProvider(String provider)
    {
        SchemaException.ensure(provider != null);
        
        return new OracleDotnetOleDbDatabaseServerDescriptor(
            provider,
            datasource
        );
    }
    
    public OracleDotnetOleDbDatabaseServerDescriptor setDatasource(String datasource)
    {
        SchemaException.ensure(datasource != null);
        
        return new OracleDotnetOleDbDatabaseServerDescriptor(
            provider,
            datasource
        );
    }
    
    public boolean equals(Object obj) {
        return obj instanceof OracleDotnetOleDbDatabaseServerDescriptor && eq((OracleDotnetOleDbDatabaseServerDescriptor)obj);
    }
    
    /**
     * The identity test is only a shortcut. After it, provider is compared before datasource, and
     * && stops at the first field that differs.
     */
    public boolean eq(OracleDotnetOleDbDatabaseServerDescriptor obj) {
        if (obj == null) {
            return false;
        }
        
        if (this == obj) {
            return true;
        }
        
        return
            eqProvider(this, obj) &&
            eqDatasource(this, obj);
    }
    
    private static boolean eqProvider(OracleDotnetOleDbDatabaseServerDescriptor o1, OracleDotnetOleDbDatabaseServerDescriptor o2) {
        String f1 = o1.getProvider();
        String f2 = o2.getProvider();
        // Two nulls count as equal and one null does not. Because of the checks in create and the
        // setters, both sides hold strings in practice.
        return f1 == null ? f2 == null : (f2 != null) && f1.equals(f2);
    }
    
    private static boolean eqDatasource(OracleDotnetOleDbDatabaseServerDescriptor o1, OracleDotnetOleDbDatabaseServerDescriptor o2) {
        String f1 = o1.getDatasource();
        String f2 = o2.getDatasource();
        return f1 == null ? f2 == null : (f2 != null) && f1.equals(f2);
    }
    
    /**
     * Gives for example {provider=p, datasource=d}, with the values appended unquoted.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("provider");
        out.append("=");
        out.append(getProvider() );
        out.append(", ");
        out.append("datasource");
        out.append("=");
        out.append(getDatasource() );
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field hash gets its own offset before the XOR. If both fields held the same
            // string, the two terms would still differ by the offsets, so they would not cancel
            // back to TYPE_HASH.
            h ^= (provider.hashCode()+1808087873);
            h ^= (datasource.hashCode()+94146965);
            
            // A computed 0 is swapped for TYPE_HASH so the cache counts as filled and the work is
            // not repeated.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
