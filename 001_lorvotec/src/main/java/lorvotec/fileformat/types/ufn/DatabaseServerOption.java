/*
 * Represents an immutable choice among four connection sources: none, a DatabaseServer, an XMLFile
 * or an OracleDatabaseServer. The variant number (0 to 3) selects the source, and value holds the
 * payload, which is null only for the shared none constant. The create methods wrap an existing
 * payload, the mk methods build the payload from its fields first, and the as accessors cast value
 * after checking the variant. The schema runtime reads it through schemaVariantTrav and builds it
 * through Constr, which hands payload construction to the chosen type's own builder.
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

public class DatabaseServerOption extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "DatabaseServerOption";
    private static final int TYPE_HASH =-2114969901;
    
    /**
     * Cached hash, where 0 means not yet computed.
     */
    private int hash = 0;
    /**
     * none carries no value, so this one shared instance serves every createNone call.
     */
    private static final DatabaseServerOption CONST_NONE = new DatabaseServerOption(0);
    private final int variant;
    private final java.lang.Object value;
    private DatabaseServerOption(int variant) {
        this.variant = variant;
        this.value = null;
    }
    /**
     * Every value-carrying variant must have a non-null payload, so for example createServer(null)
     * fails here.
     */
    private DatabaseServerOption(int variant, java.lang.Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static DatabaseServerOption createNone() {
        return CONST_NONE;
    }
    public static DatabaseServerOption createServer(DatabaseServer value) {
        return new DatabaseServerOption(1, value);
    }
    public static DatabaseServerOption createXml(XMLFile value) {
        return new DatabaseServerOption(2, value);
    }
    public static DatabaseServerOption createOracle(OracleDatabaseServer value) {
        return new DatabaseServerOption(3, value);
    }
    public static DatabaseServerOption mkServer(String address, String database, String user, String password) {
        return createServer(DatabaseServer.create(address, database, user, password));
    }
    public static DatabaseServerOption mkXml(String uri, String xsd) {
        return createXml(XMLFile.create(uri, xsd));
    }
    public static DatabaseServerOption mkOracle(OracleDatabaseServerDescriptor descriptor, String user, String password) {
        return createOracle(OracleDatabaseServer.create(descriptor, user, password));
    }
    public boolean isNone() {
        return (variant == 0);
    }
    public boolean isServer() {
        return (variant == 1);
    }
    /**
     * Fails through ensure unless the variant is server. Variant 1 is only set by createServer
     * with a DatabaseServer, so the cast matches how value was stored. The other two accessors
     * follow the same rule for their variants.
     */
    public DatabaseServer asServer() {
        SchemaException.ensure(isServer());
        return (DatabaseServer) value;
    }
    public boolean isXml() {
        return (variant == 2);
    }
    public XMLFile asXml() {
        SchemaException.ensure(isXml());
        return (XMLFile) value;
    }
    public boolean isOracle() {
        return (variant == 3);
    }
    public OracleDatabaseServer asOracle() {
        SchemaException.ensure(isOracle());
        return (OracleDatabaseServer) value;
    }
    public void match() {
        if (isNone()) {
            return;
        } else if (isServer()) {
            return;
        } else if (isXml()) {
            return;
        } else if (isOracle()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }
    /**
     * Like match, but it also runs the as accessor of the chosen variant and discards the result.
     */
    public void matchUnpack() {
        if (isNone()) {
            return;
        } else if (isServer()) {
            asServer(); return;
        } else if (isXml()) {
            asXml(); return;
        } else if (isOracle()) {
            asOracle(); return;
        } else {
            throw Err.errM(this);
        }
    }
    /**
     * none prints as "none", and the other variants print as name(payload) using the payload's
     * toString, for example server({address=..., ...}).
     */
    public String toString() {
        if (isNone()) {
            return "none";
        } else if (isServer()) {
            return new StringBuffer().append("server").append("(").append(asServer()).append(")").toString();
        } else if (isXml()) {
            return new StringBuffer().append("xml").append("(").append(asXml()).append(")").toString();
        } else if (isOracle()) {
            return new StringBuffer().append("oracle").append("(").append(asOracle()).append(")").toString();
        } else {
            throw SchemaException.err();
        }
    }
    public boolean eq(DatabaseServerOption obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Two options are equal when their variant numbers match and their payloads are equal by
        // equals. none's null payload equals only another null payload.
        return (variant == obj.variant) && ((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value)));
    }
    public boolean equals(Object obj) {
        return (obj instanceof DatabaseServerOption) && eq((DatabaseServerOption) obj);
    }
    public int hashCode() {
        if (hash == 0) {
            // The base term per variant is 0 → 1601, 1 → 1523, 2 → 1447 and 3 → 1373. The payload
            // hash is then XORed in, or TYPE_HASH for none.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // A result of 0 is stored as TYPE_HASH, keeping 0 free as the not-computed marker so
            // the hash is not recomputed on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
    public boolean schemaIsVariant() {
        return true;
    }
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // The payload object itself is returned as the value traverser. none has no value and
            // returns null.
            public SchemaTraverser tryGetValue() {
                if (isNone()) {
                    return null;
                } else if (isServer()) {
                    return asServer();
                } else if (isXml()) {
                    return asXml();
                } else if (isOracle()) {
                    return asOracle();
                } else {
                    throw SchemaException.err();
                }
            }
            public java.lang.String getVariantName() {
                if (isNone()) {
                    return "none";
                } else if (isServer()) {
                    return "server";
                } else if (isXml()) {
                    return "xml";
                } else if (isOracle()) {
                    return "oracle";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }
    /**
     * Builder that accepts exactly one variant. server, xml and oracle are named through
     * typedVariantConstr, which returns the payload's builder to fill. none is named through
     * untypedVariantConstr. After naming a variant, call done and then dispose.
     */
    public static class Constr {
        private Constr() {
            super();
        }
        
        private DatabaseServer.Constr serverConstr = null;
        private XMLFile.Constr xmlConstr = null;
        private OracleDatabaseServer.Constr oracleConstr = null;
        /**
         * -1 until a variant is named, then 0 to 3 following the variant numbers. Both naming
         * methods require -1, so each builder accepts only one choice.
         */
        private int chosen = -1;
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Starts a fresh builder for the payload type, keeps it in the matching field and
                // returns its untyped view for the caller to fill before done. "none" is rejected
                // here because it has no value.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("server")) {
                        chosen = 1;
                        serverConstr = DatabaseServer.constructor();
                        return serverConstr.asUntyped();
                    } else if (variantName.equals("xml")) {
                        chosen = 2;
                        xmlConstr = XMLFile.constructor();
                        return xmlConstr.asUntyped();
                    } else if (variantName.equals("oracle")) {
                        chosen = 3;
                        oracleConstr = OracleDatabaseServer.constructor();
                        return oracleConstr.asUntyped();
                    } else {
                        throw SchemaException.err();
                    }
                }
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    // Only none may be named without a value; server, xml and oracle throw here.
                    if (variantName.equals("none")) {
                        chosen = 0;
                    } else {
                        throw SchemaException.err();
                    }
                }
                public void done() {
                    // done runs only once. For value variants it takes the finished payload from
                    // that builder's dispose, so the payload must be complete first. For example,
                    // DatabaseServer.Constr needs its own done before this point.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        {
                            resultOrNull = DatabaseServerOption.createNone();
                            break;
                        }
                    case 1:
                        {
                            resultOrNull = DatabaseServerOption.createServer(serverConstr.dispose());
                            break;
                        }
                    case 2:
                        {
                            resultOrNull = DatabaseServerOption.createXml(xmlConstr.dispose());
                            break;
                        }
                    case 3:
                        {
                            resultOrNull = DatabaseServerOption.createOracle(oracleConstr.dispose());
                            break;
                        }
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }
        
        /**
         * Set by done and read by dispose, which passes it through SchemaException.errN before
         * returning it, so dispose must come after done.
         */
        private DatabaseServerOption resultOrNull = null;
        public DatabaseServerOption dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
}
