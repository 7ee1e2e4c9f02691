/*
 * Chooses where database data goes, as an immutable tagged value with four cases: none with no
 * payload, server with a DatabaseServer, xml with an XMLFile, and oracle with an
 * OracleDatabaseServer. The variant number 0 to 3 selects the case, and each asX accessor is valid
 * only for its own case. The createX factories wrap a ready payload, while the mkX factories first
 * build the payload from its parts. The schema runtime reads the value through schemaVariantTrav
 * and builds one through Constr. Constr hands the payload to the payload type's own Constr and
 * collects it in done().
 */
package lorvotec.fileformat.types.config;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

//----------------------------------------------------------------------------
/// Database server parameters
//----------------------------------------------------------------------------

public class DatabaseServerOption extends SchemaTraverser implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME = "DatabaseServerOption";
    private static final int TYPE_HASH = 0x81f01ed3;
    
    /**
     * Lazily computed hash; 0 means not yet computed.
     */
    private int hash = 0;
    
    
    
    /**
     * Single shared none instance, so all none values are identical and eq succeeds on its
     * identity check.
     */
    private static final DatabaseServerOption CONST_NONE = new DatabaseServerOption(0);
    /**
     * 0 none, 1 server, 2 xml, 3 oracle.
     */
    private final int variant;
    private final Object value;
    private DatabaseServerOption(int variant)
    {
        this.variant = variant;
        this.value = null;
    }
    private DatabaseServerOption(int variant, Object value)
    {
        // Every payload case needs a non-null value, so createServer(null) and the like fail here.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    
    ///- no database
    public static DatabaseServerOption createNone()
        { return CONST_NONE; }
    ///- server
    public static DatabaseServerOption createServer(DatabaseServer value)
        { return new DatabaseServerOption(1, value); }
    ///- store into XML file
    public static DatabaseServerOption createXml(XMLFile value)
        { return new DatabaseServerOption(2, value); }
    /**
     * Wraps an Oracle server description as the oracle case (variant 3).
     */
    public static DatabaseServerOption createOracle(OracleDatabaseServer value)
        { return new DatabaseServerOption(3, value); }
    
    ///- create server
    public static DatabaseServerOption mkServer(String address, String database, String user)
        { return DatabaseServerOption.createServer(DatabaseServer.create(address, database, user)); }
    ///- store XML into xml file
    public static DatabaseServerOption mkXml(String uri, String xsd)
        { return DatabaseServerOption.createXml(XMLFile.create(uri, xsd)); }
    /**
     * Builds the OracleDatabaseServer from a descriptor and a user, then wraps it as the oracle
     * case.
     */
    public static DatabaseServerOption mkOracle(OracleDatabaseServerDescriptor descriptor, String user)
        { return DatabaseServerOption.createOracle(OracleDatabaseServer.create(descriptor, user)); }
    
    public boolean isNone() { return (this.variant == 0); }
    public boolean isServer() { return (this.variant == 1); }
    public DatabaseServer asServer()
    {
        // The ensure check keeps the cast below matched to the payload stored by createServer;
        // asXml and asOracle guard the same way.
        SchemaException.ensure(this.isServer());
        return (DatabaseServer) this.value;
    }
    public boolean isXml() { return (this.variant == 2); }
    public XMLFile asXml()
    {
        SchemaException.ensure(this.isXml());
        return (XMLFile) this.value;
    }
    public boolean isOracle() { return (this.variant == 3); }
    public OracleDatabaseServer asOracle()
    {
        SchemaException.ensure(this.isOracle());
        return (OracleDatabaseServer) this.value;
    }
    public void match()
    {
        if (this.isNone()) return;
        if (this.isServer()) return;
        if (this.isXml()) return;
        if (this.isOracle()) return;
        throw Err.errM(this);
    }
    public void matchUnpack()
    {
        if (this.isNone()) return;
        // Unlike match, this also fetches the payload through its accessor, which runs the cast
        // for the chosen case.
        if (this.isServer()) { this.asServer(); return; }
        if (this.isXml()) { this.asXml(); return; }
        if (this.isOracle()) { this.asOracle(); return; }
        throw Err.errM(this);
    }
    
    public String toString()
    {
        if (this.isNone()) return "none";
        // The payload's own toString fills the parentheses, for example "server({address=host,
        // database=main, user=admin})".
        if (this.isServer()) return new StringBuffer().append("server").append("(").append(this.asServer()).append(")").toString();
        if (this.isXml()) return new StringBuffer().append("xml").append("(").append(this.asXml()).append(")").toString();
        if (this.isOracle()) return new StringBuffer().append("oracle").append("(").append(this.asOracle()).append(")").toString();
        throw SchemaException.err();
    }
    
    public boolean eq(DatabaseServerOption obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // Same variant and equal payloads. Payload equality is delegated to the payload type's
        // equals, which for DatabaseServer compares all three strings.
        return ((this.variant == obj.variant)
            && ((this.value == null) ? (obj.value == null) : ((obj.value != null) && this.value.equals(obj.value))));
    }
    public boolean equals(Object obj) { return (obj instanceof DatabaseServerOption) && this.eq((DatabaseServerOption) obj); }
    public int hashCode()
    {
        if (this.hash == 0) {
            // The constant part differs per variant: 1601 for none (XORed with TYPE_HASH, since
            // there is no payload), 1523 for server, 1447 for xml and 1373 for oracle. Each
            // payload case is XORed with its payload's hash.
            int h = ((0x641 + (this.variant * (this.variant - 0x4f))) ^ (this.value != null ? this.value.hashCode() : TYPE_HASH));
            // 0 is reserved for "not computed", so TYPE_HASH replaces it.
            this.hash = (h != 0) ? h : TYPE_HASH;
        }
        return this.hash;
    }
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    public boolean schemaIsVariant() { return true; }
    public VariantTraverser schemaVariantTrav()
    {
        return new VariantTraverser()
            {
                public SchemaTraverser tryGetValue()
                {
                    if (DatabaseServerOption.this.isNone()) return null;
                    // Payloads are themselves traversers, so the runtime descends into them
                    // directly; none reports no payload by returning null.
                    if (DatabaseServerOption.this.isServer()) return DatabaseServerOption.this.asServer();
                    if (DatabaseServerOption.this.isXml()) return DatabaseServerOption.this.asXml();
                    if (DatabaseServerOption.this.isOracle()) return DatabaseServerOption.this.asOracle();
                    throw SchemaException.err();
                }
                public String getVariantName()
                {
                    if (DatabaseServerOption.this.isNone()) return "none";
                    if (DatabaseServerOption.this.isServer()) return "server";
                    if (DatabaseServerOption.this.isXml()) return "xml";
                    if (DatabaseServerOption.this.isOracle()) return "oracle";
                    throw SchemaException.err();
                }
            };
    }
    
    public static class Constr
    {
        private Constr() { }
        
        private DatabaseServer.Constr serverConstr = null;
        private XMLFile.Constr xmlConstr = null;
        private OracleDatabaseServer.Constr oracleConstr = null;
        /**
         * Stays -1 until a variant is picked, then holds that variant's number; picking twice
         * fails the ensure.
         */
        private int chosen = -1;
        
        private DatabaseServerOption resultOrNull = null;
        
        public UntypedConstr asUntyped()
        {
            return new VariantConstr()
                {
                    public UntypedConstr typedVariantConstr(String variantName)
                    {
                        SchemaException.ensure(Constr.this.chosen == -1);
                        if (variantName.equals("server"))
                        {
                            Constr.this.chosen = 1;
                            // A fresh nested constructor is made for each choice, and the caller
                            // fills it through the returned untyped view before calling done().
                            Constr.this.serverConstr = DatabaseServer.constructor();
                            return Constr.this.serverConstr.asUntyped();
                        }
                        if (variantName.equals("xml"))
                        {
                            Constr.this.chosen = 2;
                            Constr.this.xmlConstr = XMLFile.constructor();
                            return Constr.this.xmlConstr.asUntyped();
                        }
                        if (variantName.equals("oracle"))
                        {
                            Constr.this.chosen = 3;
                            Constr.this.oracleConstr = OracleDatabaseServer.constructor();
                            return Constr.this.oracleConstr.asUntyped();
                        }
                        // Names are matched exactly. "none" is rejected here because it carries no
                        // payload and must come through untypedVariantConstr.
                        throw SchemaException.err();
                    }
                    
                    public void untypedVariantConstr(String variantName)
                    {
                        SchemaException.ensure(Constr.this.chosen == -1);
                        if (variantName.equals("none"))
                        {
                            Constr.this.chosen = 0;
                            return;
                        }
                        throw SchemaException.err();
                    }
                    
                    public void done()
                    {
                        // Prevents a second done(), as resultOrNull is set only here.
                        SchemaException.ensure(Constr.this.resultOrNull == null);
                        switch (Constr.this.chosen)
                        {
                            case 0:
                                {
                                    Constr.this.resultOrNull = DatabaseServerOption.createNone();
                                    break;
                                }
                            case 1:
                                {
                                    // Taking the nested result needs the nested constructor to be
                                    // finished; DatabaseServer.Constr.dispose checks that its own
                                    // done() ran.
                                    Constr.this.resultOrNull = DatabaseServerOption.createServer(
                                        Constr.this.serverConstr.dispose()
                                    );
                                    break;
                                }
                            case 2:
                                {
                                    Constr.this.resultOrNull = DatabaseServerOption.createXml(
                                        Constr.this.xmlConstr.dispose()
                                    );
                                    break;
                                }
                            case 3:
                                {
                                    Constr.this.resultOrNull = DatabaseServerOption.createOracle(
                                        Constr.this.oracleConstr.dispose()
                                    );
                                    break;
                                }
                            // Reached if done() comes before any variant was chosen.
                            default: throw SchemaException.err();
                        }
                    }
                };
        }
        /**
         * Valid only after done(), the one place resultOrNull is set.
         */
        public DatabaseServerOption dispose() { SchemaException.errN(this.resultOrNull); return this.resultOrNull; }
    }
    public final static Constr constructor() { return new Constr(); }
    
}
