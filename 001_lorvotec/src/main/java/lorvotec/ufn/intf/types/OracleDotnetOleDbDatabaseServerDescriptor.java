/*
 * Immutable record of two required strings, provider and datasource, whose null checks live in
 * create and in the set* copy methods. equals, eq and the cached hashCode all compare or mix both
 * fields. schemaStructTrav exposes the fields to generic traversal by index, 0 for provider and 1
 * for datasource, each as a string SimpleVal. The nested Constr rebuilds a record from the same
 * ordered stream: two nextFieldConstr calls, each followed by filling the returned SimpleConstr,
 * then done on the untyped builder, then dispose on Constr.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class OracleDotnetOleDbDatabaseServerDescriptor extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "OracleDotnetOleDbDatabaseServerDescriptor";
    
    /**
     * Field order here is the index order used by the traverser and the builder, and both must
     * stay in step.
     */
    private final String provider;
    private final String datasource;
    
    /**
     * Performs no null checks; every path that reaches it checks its arguments first.
     */
    private OracleDotnetOleDbDatabaseServerDescriptor(String provider, String datasource) {
        this.provider = provider;
        this.datasource = datasource;
    }
    
    public static OracleDotnetOleDbDatabaseServerDescriptor create(String provider, String datasource) {
        SchemaException.ensure(provider != null);
        SchemaException.ensure(datasource != null);
        return new OracleDotnetOleDbDatabaseServerDescriptor(provider, datasource);
    }
    
    public String getProvider() {
        return this.provider;
    }
    public String getDatasource() {
        return this.datasource;
    }
    
    /**
     * Setters return a modified copy, leave this instance unchanged, and keep the non-null rule.
     */
    public OracleDotnetOleDbDatabaseServerDescriptor setProvider(String provider) {
        SchemaException.ensure(provider != null);
        return new OracleDotnetOleDbDatabaseServerDescriptor(provider, this.datasource);
    }
    public OracleDotnetOleDbDatabaseServerDescriptor setDatasource(String datasource) {
        SchemaException.ensure(datasource != null);
        return new OracleDotnetOleDbDatabaseServerDescriptor(this.provider, datasource);
    }
    public boolean equals(Object obj) {
        return obj instanceof OracleDotnetOleDbDatabaseServerDescriptor && this.eq((OracleDotnetOleDbDatabaseServerDescriptor)obj);
    }
    /**
     * Identity is a shortcut; otherwise both fields must be equal by String.equals.
     */
    public boolean eq(OracleDotnetOleDbDatabaseServerDescriptor obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return (
eqProvider(this, obj)
&& eqDatasource(this, obj)
);
    }
    /**
     * Null-aware comparison; two nulls count as equal, one null as unequal.
     */
    private static boolean eqProvider(OracleDotnetOleDbDatabaseServerDescriptor o1, OracleDotnetOleDbDatabaseServerDescriptor o2) {    
        String f1 = o1.getProvider();
        String f2 = o2.getProvider();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
    }
    private static boolean eqDatasource(OracleDotnetOleDbDatabaseServerDescriptor o1, OracleDotnetOleDbDatabaseServerDescriptor o2) {    
        String f1 = o1.getDatasource();
        String f2 = o2.getDatasource();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
    }
    /**
     * Values are appended without quoting, e.g. create("p", "d") gives "{provider=p,
     * datasource=d}".
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        
        // provider
        out.append("provider=");
        out.append(this.getProvider());
        out.append(", ");
        
        // datasource
        out.append("datasource=");
        out.append(this.getDatasource());
        out.append("}");
        return out.toString();
    }
    
    
    /**
     * Builder fed field by field through StructConstr; next counts how many field builders have
     * been handed out.
     */
    public static class Constr
    {
        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return
new StructConstr() {                
    // Collects the field builder handed out most recently, at index next-1, into its string value
    // and drops the builder. -1 means nothing has been handed out yet. For example, at done time
    // next is 2, so case 1 stores datasourceVal.
    private void disposePrevious() {
        switch (OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.next-1) {
            case -1: break;
            case 0: SchemaException.errN(OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.providerConstrOrNull); OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.providerVal = OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.providerConstrOrNull.dispose().asString(); OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.providerConstrOrNull = null; break;
            case 1: SchemaException.errN(OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.datasourceConstrOrNull); OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.datasourceVal = OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.datasourceConstrOrNull.dispose().asString(); OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.datasourceConstrOrNull = null; break;
            default: throw SchemaException.err();
        }
    }
    public UntypedConstr nextFieldConstr() {
        // The previous field is collected before the next builder is created, so each SimpleConstr
        // must be filled before the following call.
        this.disposePrevious();
        switch (OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.next++) {
            case 0: OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.providerConstrOrNull = SimpleConstr.create(); return OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.providerConstrOrNull;
            case 1: OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.datasourceConstrOrNull = SimpleConstr.create(); return OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.datasourceConstrOrNull;
            default:
        throw SchemaException.err();
        }
    }
    // The struct has no optional fields, so every call throws once the previous field is collected
    // and next is advanced.
    public void skipNextOptField() {
        this.disposePrevious();
        switch (OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.next++) {

            default:
        throw SchemaException.err();
        }
    }
    // No field has a default value, so skipping one is always an error.
    public void skipNextDefField() {
        throw SchemaException.err();
    }
    // Requires exactly both fields to have been handed out and done not to have run yet. The last
    // field is only collected here, so dispose must come after done.
    public void done() {
        SchemaException.ensure(OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.isDone == false);
        SchemaException.ensure(OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.next == 2);
        this.disposePrevious();
        OracleDotnetOleDbDatabaseServerDescriptor.Constr.this.isDone = true;
    }
    
};
        }
        /**
         * Index of the next field to hand out; it runs from 0 to 2 along the valid path.
         */
        private int next = 0;
        private boolean isDone = false;
        
        
        private SimpleConstr providerConstrOrNull = null;
        private String providerVal;
        private SimpleConstr datasourceConstrOrNull = null;
        private String datasourceVal;
        
        
        /**
         * Fails before done; create then rechecks that both collected strings are non-null.
         */
        public OracleDotnetOleDbDatabaseServerDescriptor dispose() {
            SchemaException.ensure(this.isDone);
            return OracleDotnetOleDbDatabaseServerDescriptor.create(this.providerVal, this.datasourceVal);
        }
    }
    public final static Constr constructor() { return new Constr(); }
    private final static int TYPE_HASH = 1522628545;
    
    
    public boolean schemaIsStruct() { return true; }
    public StructTraverser schemaStructTrav() {
        return
new StructTraverser() {    
    // Returns a fresh read-only wrapper per index, each reading the current instance; indexes
    // outside 0 and 1 throw.
    public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
            case 0:
                // provider
                return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(OracleDotnetOleDbDatabaseServerDescriptor.this.getProvider());
                    }
                    public boolean schemaIsSimple() { return true; }
                    
                };
            case 1:
                // datasource
                return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(OracleDotnetOleDbDatabaseServerDescriptor.this.getDatasource());
                    }
                    public boolean schemaIsSimple() { return true; }
                    
                };
            default: throw SchemaException.err();
        }
    }
    
    // No field has a default, so the answer is false for every index.
    public boolean isDefault(int fieldIndex) {
        switch (fieldIndex) {
            default: return false;
        }
    }
};
    }
    
    /**
     * Starts from TYPE_HASH and XORs in each field's hash offset by its own constant. A result of
     * 0 is replaced by TYPE_HASH so the cache stays valid. create ensures neither field is null.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int hash = TYPE_HASH;
            hash ^= this.provider.hashCode() + 1808087873;
            hash ^= this.datasource.hashCode() + 94146965;
            this.hash = (hash == 0) ? TYPE_HASH : hash;
        }
        return this.hash;
    }
    private int hash = 0;
    
}
// schema=lorvotec.ufn.intf.types.MetaSchemaUFN
// type=lorvotec.ufn.intf.types.OracleDotnetOleDbDatabaseServerDescriptor
