/*
 * Holds the choice between two kinds of server descriptor, jdbcThin and dotnetOleDb, as an
 * immutable tagged value. An int tag picks the variant, and a single non-null Object holds its
 * payload, which is read back through tag-checked casts. The schema runtime sees it as a variant
 * whose value is the payload traverser. Constr rebuilds it in steps: choose a variant by name, let
 * the caller fill the payload builder that comes back, then call done and dispose. Equality and
 * the cached hash combine the tag with the payload's own equals and hashCode.
 */
package lorvotec.fileformat.types.ufn;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class OracleDatabaseServerDescriptor extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = 
        MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "OracleDatabaseServerDescriptor";
    private static final int TYPE_HASH = 824408683;


    /**
     * The tag must match the payload's class, because the as methods cast by tag; only the two
     * create methods call this, each with its fixed tag.
     */
    private OracleDatabaseServerDescriptor(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    
    public static OracleDatabaseServerDescriptor createJdbcThin(
            OracleJdbcThinDatabaseServerDescriptor value) {
        return new OracleDatabaseServerDescriptor(0, value);
    }

    public static OracleDatabaseServerDescriptor createDotnetOleDb(
            OracleDotnetOleDbDatabaseServerDescriptor value) {
        return new OracleDatabaseServerDescriptor(1, value);
    }

    
    /**
     * Shortcuts that build the payload from its two strings, passed on unchanged to the payload's
     * create, and wrap it in the matching variant.
     */
    public static OracleDatabaseServerDescriptor mkJdbcThin(
            String address,
            String database) {
        return createJdbcThin(
            OracleJdbcThinDatabaseServerDescriptor.create(address, database));
    }

    public static OracleDatabaseServerDescriptor mkDotnetOleDb(
            String provider,
            String datasource) {
        return createDotnetOleDb(
            OracleDotnetOleDbDatabaseServerDescriptor.create(provider, datasource));
    }
    

    private final int variant;
    private final Object value;

    public boolean isJdbcThin() { return variant == 0; }

    /**
     * The tag is checked before the cast, so asking for the wrong variant stops at the check.
     */
    public OracleJdbcThinDatabaseServerDescriptor asJdbcThin() {
        SchemaException.ensure(isJdbcThin());
        return (OracleJdbcThinDatabaseServerDescriptor) this.value;
    }

    public boolean isDotnetOleDb() { return variant == 1; }

    public OracleDotnetOleDbDatabaseServerDescriptor asDotnetOleDb() {
        SchemaException.ensure(isDotnetOleDb());
        return (OracleDotnetOleDbDatabaseServerDescriptor) this.value;
    }


    public void match() {
        if (                isJdbcThin()){
        } else if (                isDotnetOleDb()){
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Like match, but also reads the payload through the matching as accessor, which runs its tag
     * check; the payload itself is discarded.
     */
    public void matchUnpack() {
        if (                isJdbcThin()){
            this.asJdbcThin();
        } else if (                isDotnetOleDb()){
            this.asDotnetOleDb();
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
          if (isJdbcThin()) {
             return "jdbcThin(" + this.asJdbcThin() + ")";
        } else if (isDotnetOleDb()) {
             return "dotnetOleDb(" + this.asDotnetOleDb() + ")";
        } else {
            throw SchemaException.err();
        }
    }

    public boolean equals(Object obj) {
        return  obj instanceof OracleDatabaseServerDescriptor
            && eq((OracleDatabaseServerDescriptor) obj);
    }

    public boolean eq(OracleDatabaseServerDescriptor obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Two descriptors are equal when the tags match and the payloads are equal under the
        // payload's own equals.
        return  (variant == obj.variant)
             && ((value == null) ? obj.value == null
               : (obj.value != null) ? value.equals(obj.value)
               : false);
    }

    public int hashCode() {
        if (this.hash == 0) {
            // Example: tag 1 gives 1*(1-79)+1601 = 1523, which is then XORed with the payload's
            // hash; tag 0 starts from 1601. A result of 0 is stored as TYPE_HASH, so 0 keeps
            // meaning not yet computed.
            int h = variant * (variant - 79) + 1601;
            if (this.value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }



    /**
     * Cache for hashCode; 0 means not yet computed.
     */
    private int hash = 0;

    @Override
    public boolean schemaIsVariant() {
        return true;
    }

    @Override
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {

            // Returns the payload, which is itself a traverser, so the runtime can descend into
            // the chosen variant's fields.
            public SchemaTraverser tryGetValue() {
                if (OracleDatabaseServerDescriptor.this.isJdbcThin()) {
                    return OracleDatabaseServerDescriptor.this.asJdbcThin();
                } else if (OracleDatabaseServerDescriptor.this.isDotnetOleDb()) {
                    return OracleDatabaseServerDescriptor.this.asDotnetOleDb();
                } else {
                    throw SchemaException.err();
                }
            }

            // These names are exactly the ones typedVariantConstr accepts.
            public String getVariantName() {
                  if (OracleDatabaseServerDescriptor.this.isJdbcThin()) {
                    return "jdbcThin";
                } else if (OracleDatabaseServerDescriptor.this.isDotnetOleDb()) {
                    return "dotnetOleDb";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }

    public static class Constr {
        /**
         * chosen is -1 until a variant name is accepted; only the payload builder for the chosen
         * variant is ever created.
         */
        private int chosen;
        private OracleJdbcThinDatabaseServerDescriptor.Constr jdbcThinConstr;
        private OracleDotnetOleDbDatabaseServerDescriptor.Constr dotnetOleDbConstr;
        private OracleDatabaseServerDescriptor resultOrNull;

        private Constr() {
            this.chosen = -1;
            this.jdbcThinConstr = null;
            this.dotnetOleDbConstr = null;
            this.resultOrNull = null;
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Picks the variant once and returns the payload's untyped builder for the caller
                // to fill before done. Example: "jdbcThin" sets chosen to 0 and returns the
                // jdbcThin builder; done then wraps that builder's disposed result with
                // createJdbcThin.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(
                        OracleDatabaseServerDescriptor.Constr.this.chosen == -1);

                    if (variantName.equals("jdbcThin")) {
                        OracleDatabaseServerDescriptor.Constr.this.chosen = 0;
                        OracleDatabaseServerDescriptor.Constr.this.jdbcThinConstr = 
                            OracleJdbcThinDatabaseServerDescriptor.constructor();
                        return OracleDatabaseServerDescriptor.Constr.this.jdbcThinConstr.asUntyped();
                    }
                    else if (variantName.equals("dotnetOleDb")) {
                        OracleDatabaseServerDescriptor.Constr.this.chosen = 1;
                        OracleDatabaseServerDescriptor.Constr.this.dotnetOleDbConstr = 
                            OracleDotnetOleDbDatabaseServerDescriptor.constructor();
                        return OracleDatabaseServerDescriptor.Constr.this.dotnetOleDbConstr.asUntyped();
                    }
                    else {
                        throw SchemaException.err();
                    }
                }

                // Both variants carry a payload, so a name given without one is rejected, after
                // the check that no variant was chosen yet.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(
                        OracleDatabaseServerDescriptor.Constr.this.chosen == -1);
                    throw SchemaException.err();
                }

                public void done() {
                    // done may run only once; a second call finds the result already set.
                    SchemaException.ensure(
                        OracleDatabaseServerDescriptor.Constr.this.resultOrNull == null);

                    switch (OracleDatabaseServerDescriptor.Constr.this.chosen) {
                        case        0:
                            // Disposes the payload builder handed out by typedVariantConstr, so
                            // the caller has to finish filling it before calling done.
                            OracleDatabaseServerDescriptor.Constr.this.resultOrNull =
                                OracleDatabaseServerDescriptor.createJdbcThin(
                                    OracleDatabaseServerDescriptor.Constr.this.jdbcThinConstr.dispose());    
                            break;
                            
                        case        1:
                            OracleDatabaseServerDescriptor.Constr.this.resultOrNull =
                                OracleDatabaseServerDescriptor.createDotnetOleDb(
                                    OracleDatabaseServerDescriptor.Constr.this.dotnetOleDbConstr.dispose());    
                            break;
                            
                    // Reached when done is called before any variant was chosen.
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }

        public OracleDatabaseServerDescriptor dispose() {
            // Null until done has run; the value goes through SchemaException.errN before it is
            // returned.
            SchemaException.errN(this.resultOrNull);
            return this.resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
