/*
 * Holds one of two server descriptions as a tagged union: tag 0 carries an
 * OracleJdbcThinDatabaseServerDescriptor and tag 1 an OracleDotnetOleDbDatabaseServerDescriptor,
 * stored as an int tag plus an Object payload. Only the create/mk factories set the tag. Every
 * other method branches on the tag: the is/as pairs, toString, eq, hashCode and the variant
 * traverser. The nested Constr works in the other direction and needs a fixed call order:
 * asUntyped, then one typedVariantConstr call that picks the variant and returns the payload's
 * constructor, then filling that constructor, then done, then dispose.
 */
package lorvotec.ufn.intf.types;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class OracleDatabaseServerDescriptor extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "OracleDatabaseServerDescriptor";
    
    /**
     * Tag value, 0 for jdbcThin and 1 for dotnetOleDb, which decides how value is cast.
     */
    private final int  variant;
    private final Object value;
    
    private OracleDatabaseServerDescriptor(int variant, Object value) {
        // A null payload is rejected here, so each instance holds a value of the class its tag
        // names.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static OracleDatabaseServerDescriptor createJdbcThin(OracleJdbcThinDatabaseServerDescriptor value) {
        return new OracleDatabaseServerDescriptor(0, value);
    }
    public static OracleDatabaseServerDescriptor createDotnetOleDb(OracleDotnetOleDbDatabaseServerDescriptor value) {
        return new OracleDatabaseServerDescriptor(1, value);
    }
    
    /**
     * Convenience factories that build the payload struct and wrap it in one call; the payload's
     * create also rejects a null field.
     */
    public static OracleDatabaseServerDescriptor mkJdbcThin(String address, String database) {
        return OracleDatabaseServerDescriptor.createJdbcThin(OracleJdbcThinDatabaseServerDescriptor.create(address, database));
    }
    public static OracleDatabaseServerDescriptor mkDotnetOleDb(String provider, String datasource) {
        return OracleDatabaseServerDescriptor.createDotnetOleDb(OracleDotnetOleDbDatabaseServerDescriptor.create(provider, datasource));
    }
    
    public boolean isJdbcThin() { return this.variant == 0; }
    /**
     * The tag is checked in SchemaException.ensure before the cast, so calling the accessor for
     * the other variant fails there.
     */
    public OracleJdbcThinDatabaseServerDescriptor asJdbcThin() {
        SchemaException.ensure(this.isJdbcThin());
        return (OracleJdbcThinDatabaseServerDescriptor)this.value;
    }
    public boolean isDotnetOleDb() { return this.variant == 1; }
    public OracleDotnetOleDbDatabaseServerDescriptor asDotnetOleDb() {
        SchemaException.ensure(this.isDotnetOleDb());
        return (OracleDotnetOleDbDatabaseServerDescriptor)this.value;
    }
    
    /**
     * Only checks that the tag is one of the two known values and throws Err.errM otherwise;
     * matchUnpack also runs the matching as accessor.
     */
    public void match() {
        if (this.isJdbcThin()); else
        if (this.isDotnetOleDb()); else
        throw Err.errM(this);
    }
    public void matchUnpack() {
        if (this.isJdbcThin()) {
            this.asJdbcThin();
        } else 
        if (this.isDotnetOleDb()) {
            this.asDotnetOleDb();
        } else 
        {
        throw Err.errM(this);
        }
    }
    
    /**
     * Wraps the payload's own text in the variant name, e.g. mkJdbcThin("h", "d") prints
     * "jdbcThin({address=h, database=d})".
     */
    public String toString() {
        if (this.isJdbcThin()) {
            return "jdbcThin(" + this.asJdbcThin() + ")";
        } else 
        if (this.isDotnetOleDb()) {
            return "dotnetOleDb(" + this.asDotnetOleDb() + ")";
        } else 
        {
        throw SchemaException.err();
        }
    }
    
    /**
     * Instances of different variants are never equal; when the tags match, the payloads' equals
     * decides, field by field.
     */
    public boolean eq(OracleDatabaseServerDescriptor obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return
(
this.variant == obj.variant
&& (
    this.value == null ?
        obj.value == null :
        (
            obj.value == null ?
                false :
                (this.value.equals(obj.value))
        )
)
);
    }
    public boolean equals(Object obj) { return obj instanceof OracleDatabaseServerDescriptor && this.eq((OracleDatabaseServerDescriptor)obj); }
    
    /**
     * The tag term variant*(variant-79)+1601 gives 1601 for tag 0 and 1*(-78)+1601 = 1523 for tag
     * 1, which is then XORed with the payload hash. A computed 0 is replaced by TYPE_HASH because
     * 0 marks "not yet computed".
     */
    public int hashCode() {
        if (this.hash == 0) {
            int hash = this.variant * (this.variant - 79) + 1601;
            if (this.value != null) {
                hash ^= this.value.hashCode();
            } else {
                hash ^= TYPE_HASH;
            }
            this.hash = (hash == 0) ? TYPE_HASH : hash;
        }
        return this.hash;
    }
    /**
     * Lazily filled cache for hashCode; safe to keep because all other fields are final.
     */
    private int hash = 0;
    
    
    public boolean schemaIsVariant() { return true; }
    /**
     * A new traverser is built on each call and reads the enclosing instance. Its variant names
     * must match the strings accepted by Constr.typedVariantConstr, or a traverse-then-construct
     * round trip breaks.
     */
    public VariantTraverser schemaVariantTrav() {
        return
new VariantTraverser() {
    public SchemaTraverser tryGetValue() {
        if (OracleDatabaseServerDescriptor.this.isJdbcThin()) {
            return OracleDatabaseServerDescriptor.this.asJdbcThin();
        }
        if (OracleDatabaseServerDescriptor.this.isDotnetOleDb()) {
            return OracleDatabaseServerDescriptor.this.asDotnetOleDb();
        }
        throw SchemaException.err();
    }
    public String getVariantName() {
        if (OracleDatabaseServerDescriptor.this.isJdbcThin()) {
            return "jdbcThin";
        }
        if (OracleDatabaseServerDescriptor.this.isDotnetOleDb()) {
            return "dotnetOleDb";
        }
        throw SchemaException.err();
    }
};
    }
    
    
    /**
     * Single-use builder for a descriptor, driven through the untyped VariantConstr interface
     * returned by asUntyped.
     */
    public static class Constr {
        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return
new VariantConstr() {                
    public UntypedConstr typedVariantConstr(String variantName) {
        // A variant can be chosen only once per builder; a second call fails while chosen is no
        // longer -1.
        SchemaException.ensure(OracleDatabaseServerDescriptor.Constr.this.chosen == -1);
        if (variantName.equals("jdbcThin")) {
            OracleDatabaseServerDescriptor.Constr.this.chosen = 0;
            OracleDatabaseServerDescriptor.Constr.this.jdbcThinConstr = OracleJdbcThinDatabaseServerDescriptor.constructor();
            return OracleDatabaseServerDescriptor.Constr.this.jdbcThinConstr.asUntyped();
        } else
        if (variantName.equals("dotnetOleDb")) {
            OracleDatabaseServerDescriptor.Constr.this.chosen = 1;
            OracleDatabaseServerDescriptor.Constr.this.dotnetOleDbConstr = OracleDotnetOleDbDatabaseServerDescriptor.constructor();
            return OracleDatabaseServerDescriptor.Constr.this.dotnetOleDbConstr.asUntyped();
        } else
        {
        throw SchemaException.err();
        }
    }    
    // This type cannot be built by naming a variant without a payload. After the order check, the
    // method always throws.
    public void  untypedVariantConstr(String variantName) {
        SchemaException.ensure(OracleDatabaseServerDescriptor.Constr.this.chosen == -1);
        throw SchemaException.err();
    }    
    public void done() {
        // Runs at most once, because a second call finds resultOrNull set. If no variant was
        // chosen, chosen is still -1 and the default branch throws. The payload builder's dispose
        // fails if its own done was not called.
        SchemaException.ensure(OracleDatabaseServerDescriptor.Constr.this.resultOrNull == null);
        switch (OracleDatabaseServerDescriptor.Constr.this.chosen) {
            case 0:
                OracleDatabaseServerDescriptor.Constr.this.resultOrNull = OracleDatabaseServerDescriptor.createJdbcThin(OracleDatabaseServerDescriptor.Constr.this.jdbcThinConstr.dispose());
                break;
            case 1:
                OracleDatabaseServerDescriptor.Constr.this.resultOrNull = OracleDatabaseServerDescriptor.createDotnetOleDb(OracleDatabaseServerDescriptor.Constr.this.dotnetOleDbConstr.dispose());
                break;
            default:
                throw SchemaException.err();
        }
    }
};
        }
        
        private OracleJdbcThinDatabaseServerDescriptor.Constr jdbcThinConstr = null;
        private OracleDotnetOleDbDatabaseServerDescriptor.Constr dotnetOleDbConstr = null;
        /**
         * -1 until typedVariantConstr runs, then the tag of the chosen variant; done uses it to
         * select the payload builder.
         */
        private int chosen = -1;
        
        
        private OracleDatabaseServerDescriptor resultOrNull = null;
        /**
         * Fails while resultOrNull is still null, that is, before done. Later calls return the
         * same instance.
         */
        public OracleDatabaseServerDescriptor dispose() {
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }
    public final static Constr constructor() { return new Constr(); }
    /**
     * Fallback hash used when the mixed hash comes out as 0.
     */
    private final static int TYPE_HASH = 824408683;
    
    
}
// schema=lorvotec.ufn.intf.types.MetaSchemaUFN
// type=lorvotec.ufn.intf.types.OracleDatabaseServerDescriptor
