/*
 * Immutable pair of required strings, address and database, which create and the set* copies check
 * for null before the private constructor runs. Equality and the lazily cached hash use both
 * fields. schemaStructTrav lets generic code read the fields by position, 0 for address and 1 for
 * database, as string SimpleVals. Constr reverses that reading: nextFieldConstr returns a
 * SimpleConstr for each field in order, done collects the last one, and dispose calls create with
 * the collected strings.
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

public class OracleJdbcThinDatabaseServerDescriptor extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "OracleJdbcThinDatabaseServerDescriptor";
    
    /**
     * Declaration order matches field indexes 0 and 1 in the traverser and the builder; reordering
     * one without the others mismatches values.
     */
    private final String address;
    private final String database;
    
    /**
     * Trusts its callers to pass non-null strings, since create and both setters check first.
     */
    private OracleJdbcThinDatabaseServerDescriptor(String address, String database) {
        this.address = address;
        this.database = database;
    }
    
    public static OracleJdbcThinDatabaseServerDescriptor create(String address, String database) {
        SchemaException.ensure(address != null);
        SchemaException.ensure(database != null);
        return new OracleJdbcThinDatabaseServerDescriptor(address, database);
    }
    
    public String getAddress() {
        return this.address;
    }
    public String getDatabase() {
        return this.database;
    }
    
    /**
     * Each setter builds a new instance with one field replaced; the receiver is never changed.
     */
    public OracleJdbcThinDatabaseServerDescriptor setAddress(String address) {
        SchemaException.ensure(address != null);
        return new OracleJdbcThinDatabaseServerDescriptor(address, this.database);
    }
    public OracleJdbcThinDatabaseServerDescriptor setDatabase(String database) {
        SchemaException.ensure(database != null);
        return new OracleJdbcThinDatabaseServerDescriptor(this.address, database);
    }
    public boolean equals(Object obj) {
        return obj instanceof OracleJdbcThinDatabaseServerDescriptor && this.eq((OracleJdbcThinDatabaseServerDescriptor)obj);
    }
    /**
     * Two instances are equal when both address and database match by String.equals.
     */
    public boolean eq(OracleJdbcThinDatabaseServerDescriptor obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return (
eqAddress(this, obj)
&& eqDatabase(this, obj)
);
    }
    /**
     * Treats two nulls as equal and a single null as unequal, so it never dereferences a null
     * field.
     */
    private static boolean eqAddress(OracleJdbcThinDatabaseServerDescriptor o1, OracleJdbcThinDatabaseServerDescriptor o2) {    
        String f1 = o1.getAddress();
        String f2 = o2.getAddress();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
    }
    private static boolean eqDatabase(OracleJdbcThinDatabaseServerDescriptor o1, OracleJdbcThinDatabaseServerDescriptor o2) {    
        String f1 = o1.getDatabase();
        String f2 = o2.getDatabase();
        return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
    }
    /**
     * Produces e.g. "{address=h, database=d}" for create("h", "d"); values appear raw, without
     * quotes.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        
        // address
        out.append("address=");
        out.append(this.getAddress());
        out.append(", ");
        
        // database
        out.append("database=");
        out.append(this.getDatabase());
        out.append("}");
        return out.toString();
    }
    
    
    /**
     * One-shot builder with a fixed call order. The first nextFieldConstr moves next from 0 to 1
     * and returns the address builder. The second stores addressVal and moves next to 2. done
     * stores databaseVal, and dispose then calls create.
     */
    public static class Constr
    {
        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return
new StructConstr() {                
    // Turns the builder at index next-1 into its string and clears it; case -1 covers the very
    // first call, when nothing has been handed out yet.
    private void disposePrevious() {
        switch (OracleJdbcThinDatabaseServerDescriptor.Constr.this.next-1) {
            case -1: break;
            case 0: SchemaException.errN(OracleJdbcThinDatabaseServerDescriptor.Constr.this.addressConstrOrNull); OracleJdbcThinDatabaseServerDescriptor.Constr.this.addressVal = OracleJdbcThinDatabaseServerDescriptor.Constr.this.addressConstrOrNull.dispose().asString(); OracleJdbcThinDatabaseServerDescriptor.Constr.this.addressConstrOrNull = null; break;
            case 1: SchemaException.errN(OracleJdbcThinDatabaseServerDescriptor.Constr.this.databaseConstrOrNull); OracleJdbcThinDatabaseServerDescriptor.Constr.this.databaseVal = OracleJdbcThinDatabaseServerDescriptor.Constr.this.databaseConstrOrNull.dispose().asString(); OracleJdbcThinDatabaseServerDescriptor.Constr.this.databaseConstrOrNull = null; break;
            default: throw SchemaException.err();
        }
    }
    // A third call throws, because only indexes 0 and 1 exist, although disposePrevious has
    // already collected the database field by then.
    public UntypedConstr nextFieldConstr() {
        this.disposePrevious();
        switch (OracleJdbcThinDatabaseServerDescriptor.Constr.this.next++) {
            case 0: OracleJdbcThinDatabaseServerDescriptor.Constr.this.addressConstrOrNull = SimpleConstr.create(); return OracleJdbcThinDatabaseServerDescriptor.Constr.this.addressConstrOrNull;
            case 1: OracleJdbcThinDatabaseServerDescriptor.Constr.this.databaseConstrOrNull = SimpleConstr.create(); return OracleJdbcThinDatabaseServerDescriptor.Constr.this.databaseConstrOrNull;
            default:
        throw SchemaException.err();
        }
    }
    // With no optional fields, every call throws after collecting the previous field and advancing
    // next.
    public void skipNextOptField() {
        this.disposePrevious();
        switch (OracleJdbcThinDatabaseServerDescriptor.Constr.this.next++) {

            default:
        throw SchemaException.err();
        }
    }
    // No field has a default, so this always throws.
    public void skipNextDefField() {
        throw SchemaException.err();
    }
    // Requires next == 2, so both fields were requested, and done not to have run yet; the
    // database value is collected only here.
    public void done() {
        SchemaException.ensure(OracleJdbcThinDatabaseServerDescriptor.Constr.this.isDone == false);
        SchemaException.ensure(OracleJdbcThinDatabaseServerDescriptor.Constr.this.next == 2);
        this.disposePrevious();
        OracleJdbcThinDatabaseServerDescriptor.Constr.this.isDone = true;
    }
    
};
        }
        /**
         * Counts field builders handed out so far; 2 means both fields have been requested.
         */
        private int next = 0;
        private boolean isDone = false;
        
        
        private SimpleConstr addressConstrOrNull = null;
        private String addressVal;
        private SimpleConstr databaseConstrOrNull = null;
        private String databaseVal;
        
        
        /**
         * Usable only after done; create rejects a field whose collected string is null.
         */
        public OracleJdbcThinDatabaseServerDescriptor dispose() {
            SchemaException.ensure(this.isDone);
            return OracleJdbcThinDatabaseServerDescriptor.create(this.addressVal, this.databaseVal);
        }
    }
    public final static Constr constructor() { return new Constr(); }
    private final static int TYPE_HASH = -372628289;
    
    
    public boolean schemaIsStruct() { return true; }
    public StructTraverser schemaStructTrav() {
        return
new StructTraverser() {    
    // Each call wraps the current field value in a new simple traverser; any index other than 0 or
    // 1 throws.
    public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
            case 0:
                // address
                return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(OracleJdbcThinDatabaseServerDescriptor.this.getAddress());
                    }
                    public boolean schemaIsSimple() { return true; }
                    
                };
            case 1:
                // database
                return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(OracleJdbcThinDatabaseServerDescriptor.this.getDatabase());
                    }
                    public boolean schemaIsSimple() { return true; }
                    
                };
            default: throw SchemaException.err();
        }
    }
    
    // No field has a default, so every index answers false.
    public boolean isDefault(int fieldIndex) {
        switch (fieldIndex) {
            default: return false;
        }
    }
};
    }
    
    /**
     * Mixes TYPE_HASH with each field hash plus a per-field constant via XOR. 0 is reserved to
     * mean "not cached", so a zero result becomes TYPE_HASH.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int hash = TYPE_HASH;
            hash ^= this.address.hashCode() + 743603364;
            hash ^= this.database.hashCode() + 290080459;
            this.hash = (hash == 0) ? TYPE_HASH : hash;
        }
        return this.hash;
    }
    private int hash = 0;
    
}
// schema=lorvotec.ufn.intf.types.MetaSchemaUFN
// type=lorvotec.ufn.intf.types.OracleJdbcThinDatabaseServerDescriptor
