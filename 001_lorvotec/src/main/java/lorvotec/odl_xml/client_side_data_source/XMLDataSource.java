/*
 * Serves data from XML through an XML reader, in one of two modes chosen by setServer. In one mode
 * an XML server's URI and XSD build a schema reader; in the external mode data is read straight
 * from the given reader. A successful setServer stores the schema reader, the tree data, the
 * schema and a query computer built from them. Fetches and key lookups pass that computer to the
 * shared helper, which gives fallback answers while the computer is null. reloadData rereads the
 * data with the stored schema reader and schema, so it needs an earlier successful setServer.
 */
package lorvotec.odl_xml.client_side_data_source;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SPResultDef;
import lorvotec.odl.intf.types.misc.QueryMetaRes;
import lorvotec.odl.intf.types.parameters.OddlParameterArray;
import lorvotec.odl.intf.types.parameters.OddlParameterArrayOption;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.UserProcCall;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerError;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.odl_xml.engine.XmlQueryComputer;
import lorvotec.odl_xml.metadata.ODDLReader;
import lorvotec.odl_xml.xml.XMLReader;

import ocean.common.Err;

public class XMLDataSource implements ODDLDataSource {
    /**
     * Null in external mode; getServer uses it to tell the two modes apart.
     */
    private XMLServer serverOrNull = null;
    /**
     * Built from the current data and the schema's getEr and getMapping values; null until a load
     * succeeds.
     */
    private XmlQueryComputer computerOrNull;
    private ODDLReader oddlReaderOrNull;
    private ODDLSchema schemaOrNull;
    private TreeData dataOrNull;
    private final XMLReader reader;

    public XMLDataSource(XMLReader reader) {
        this.reader = reader;
        this.computerOrNull = null;
        this.oddlReaderOrNull = null;
        this.dataOrNull = null;
        this.schemaOrNull = null;
    }

    @Override
    public ODDLSchema tryRetrieveODDL() {
        return ClientSideDataSourceHelper.tryRetrieveODDL(this.schemaOrNull);
    }

    @Override
    public SetServerResult setServer(Server server) {
        // Every false result from doSetServer maps to the invalid-XML error, whatever the cause.
        return doSetServer(server) ? SetServerResult.createOk() :
            SetServerResult.createError(SetServerError.createInvalidXml());
    }

    private boolean doSetServer (Server server) {
        // Non-XML kinds are logged and refused without touching any stored state.
        if (server.isSql() || server.isOracle() || server.isExternalOracle() ||
                server.isExternalResultSets() || server.isNone()) {
            Err.info("XMLServer required");
            return false;
        }
        if (server.isExternalXml()) {
            return trySetExternal();
        }
        if (server.isXml()) {
            // Stored before any reading, so getServer reports this XML server even when loading
            // fails.
            this.serverOrNull = server.asXml();
            XMLServer xmlServerOrNull = server.asXml();
            ODDLReader oddlReaderOrNull = ODDLReader.tryCreate(
                    xmlServerOrNull.getUri(), xmlServerOrNull.getXsd(),
                    this.reader);
            // Stored even when null, and a null value makes a later reloadData return false.
            this.oddlReaderOrNull = oddlReaderOrNull;
            if (oddlReaderOrNull == null) {
                return false;
            }
            TreeData dataOrNull = oddlReaderOrNull.tryReadData();
            // Returning here keeps the data, schema and computer from any earlier load in place.
            if (dataOrNull == null) {
                return false;
            }
            this.dataOrNull = dataOrNull;
            ODDLSchema schemaOrNull = oddlReaderOrNull.tryRetriveODDLSchema();
            this.schemaOrNull = schemaOrNull;
            // When no schema is found, the computer is cleared and the call reports failure.
            if (schemaOrNull != null) {
                this.computerOrNull = XmlQueryComputer
                        .tryCreateXmlQueryComputer(dataOrNull, schemaOrNull.getEr(),
                                schemaOrNull.getMapping());
            } else {
                this.computerOrNull = null;
            }
            return this.computerOrNull != null;
        }
        // any other server kind is unexpected here
        throw Err.errM(server);
    }

    private boolean trySetExternal() {
        // Clearing the server switches getServer to the external-XML answer.
        this.serverOrNull = null;
        ODDLReader oddlReader = ODDLReader.createExternal(this.reader);
        this.oddlReaderOrNull = oddlReader;
        TreeData dataOrNull = this.reader.tryComputeTreeData();
        // With no data available, the earlier data, schema and computer fields are left as they
        // were.
        if (dataOrNull == null) {
            return true;
        }
        this.dataOrNull = dataOrNull;
        ODDLSchema schemaOrNull = oddlReader.tryRetriveODDLSchema();
        this.schemaOrNull = schemaOrNull;
        if (schemaOrNull != null) {
            this.computerOrNull = XmlQueryComputer
                    .tryCreateXmlQueryComputer(dataOrNull, schemaOrNull.getEr(),
                            schemaOrNull.getMapping());
        }
        return this.computerOrNull != null;
    }

    @Override
    public Server getServer() {
        // Rebuilds a Server value from the stored XML server, or reports external XML when none is
        // stored.
        XMLServer xmlServerOrNull = this.serverOrNull;
        if (xmlServerOrNull != null) {
            return Server.createXml(xmlServerOrNull);
        }
        return Server.createExternalXml();
    }

    @Override
    public LimitedTreeData tryFetchData(ODDLSchema oddl,
                                        RSQuery query, RSQueryArgs args,
                                        DataLimit limit) {
        ODDLSchema oddlSchemaOrNull = this.schemaOrNull;
        if (oddlSchemaOrNull != null) { // schema and data are set
            // Arguments are checked against the schema stored by setServer, not against the oddl
            // passed in, before the computer runs the query.
            ODLFactory.createValidator().validateArgs(args, query.getParams(), query.getValueParams(),
                    oddlSchemaOrNull);
        }
        return ClientSideDataSourceHelper.tryFetchData(oddl, query, args, limit,
                this.computerOrNull);
    }

    @Override
    public OddlParameterArrayOption getFirstArgValue(String ref,
                                                     ODDLSchema oddlSchema) {
        return ClientSideDataSourceHelper.getFirstArgValue(ref,
                oddlSchema, this.computerOrNull);
    }

    @Override
    public OddlParameterArrayOption getPreviousArgValue(OddlParameterArray currVal, String ref,
                                                        ODDLSchema oddlSchema) {
        return ClientSideDataSourceHelper.getPreviousArgValue(currVal, ref,
                oddlSchema, this.computerOrNull);
    }

    @Override
    public OddlParameterArrayOption getNextArgValue(OddlParameterArray currVal, String ref,
                                                    ODDLSchema oddlSchema) {
        return ClientSideDataSourceHelper.getNextArgValue(currVal, ref,
                oddlSchema, this.computerOrNull);
    }

    @Override
    public OddlParameterArrayOption getLastArgValue(String ref,
                                                    ODDLSchema oddlSchema) {
        return ClientSideDataSourceHelper.getLastArgValue(ref,
                oddlSchema, this.computerOrNull);
    }

    @Override
    public SPResultDef tryRetrieveProcRetType(ODDLSchema schema, UserProcCall proc) {
        return null;
    }

    @Override
    public QueryMetaRes tryRetrieveQueryMetadata(ODDLSchema schema, String query) {
        return null;
    }

    @Override
    public boolean hierarchySupport() {
        return false;
    }

    @Override
    public boolean reloadData() {
        ODDLSchema schemaOrNull = this.schemaOrNull;
        ODDLReader oddlReaderOrNull = this.oddlReaderOrNull;
        // The reader is set by either setServer mode, and the schema only when one was found.
        if (schemaOrNull == null || oddlReaderOrNull == null) {
            return false;
        }
        // Rereads through the stored schema reader and reuses the stored schema instead of reading
        // it again.
        TreeData dataOrNull = oddlReaderOrNull.tryReadData();
        // A failed read leaves the previous data and computer in use.
        if (dataOrNull == null) {
            return false;
        }
        this.dataOrNull = dataOrNull;
        // The computer is replaced even when the rebuild yields null, and later fetches then
        // return null.
        this.computerOrNull = XmlQueryComputer
                .tryCreateXmlQueryComputer(dataOrNull, schemaOrNull.getEr(),
                        schemaOrNull.getMapping());
        return this.computerOrNull != null;
    }

    @Override
    public void close() {
        // Nothing to do
    }
}
