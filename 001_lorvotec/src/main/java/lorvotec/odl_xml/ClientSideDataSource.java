/*
 * Presents a single data source whose behaviour is fixed by the constructor that built it: an XML
 * reader selects an XML-backed source, and a result-sets reader selects a result-sets-backed
 * source. Every interface method passes its arguments unchanged to that inner source and returns
 * its answer. State such as the chosen server, the loaded schema and the query computer therefore
 * lives entirely in the inner object. Callers face the same order rules as the inner source, which
 * gives fallback answers until a server has been set.
 */
package lorvotec.odl_xml;

import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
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
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.odl_xml.client_side_data_source.ResultSetsDataSource;
import lorvotec.odl_xml.client_side_data_source.XMLDataSource;
import lorvotec.odl_xml.resultSets.intf.ResultSetsReader;
import lorvotec.odl_xml.xml.XMLReader;

public class ClientSideDataSource implements ODDLDataSource {
    /**
     * Assigned once in a constructor and never replaced, so the backing kind cannot change during
     * the object's life.
     */
    private ODDLDataSource source;

    public ClientSideDataSource(final XMLReader xmlReader) {
        // The XML source starts with no schema or computer; they appear only after setServer
        // succeeds.
        this.source = new XMLDataSource(xmlReader);
    }

    public ClientSideDataSource(final ResultSetsReader rsReader) {
        // The result-sets source likewise stays empty until setServer receives an external
        // result-sets server or reloadData succeeds.
        this.source = new ResultSetsDataSource(rsReader);
    }

    @Override
    public ODDLSchema tryRetrieveODDL() {
        return this.source.tryRetrieveODDL();
    }

    @Override
    public SetServerResult setServer(Server server) {
        return this.source.setServer(server);
    }

    @Override
    public Server getServer() {
        return this.source.getServer();
    }

    @Override
    public LimitedTreeData tryFetchData(ODDLSchema oddl, RSQuery q, RSQueryArgs args, DataLimit l) {
        return this.source.tryFetchData(oddl, q, args, l);
    }

    @Override
    public OddlParameterArrayOption getFirstArgValue(String ref, ODDLSchema oddlSchema) {
        return this.source.getFirstArgValue(ref, oddlSchema);
    }

    @Override
    public OddlParameterArrayOption getPreviousArgValue(OddlParameterArray currentArg, String ref, ODDLSchema oddlSchema) {
        return this.source.getPreviousArgValue(currentArg, ref, oddlSchema);
    }

    @Override
    public OddlParameterArrayOption getNextArgValue(OddlParameterArray currentArg, String ref, ODDLSchema oddlSchema) {
        return this.source.getNextArgValue(currentArg, ref, oddlSchema);
    }

    @Override
    public OddlParameterArrayOption getLastArgValue(String ref, ODDLSchema oddlSchema) {
        return this.source.getLastArgValue(ref, oddlSchema);
    }

    @Override
    public SPResultDef tryRetrieveProcRetType(ODDLSchema oddlSchema, UserProcCall proc) {
        return source.tryRetrieveProcRetType(oddlSchema, proc);
    }

    @Override
    public QueryMetaRes tryRetrieveQueryMetadata(ODDLSchema oddlSchema, String query) {
        return source.tryRetrieveQueryMetadata(oddlSchema, query);
    }

    @Override
    public boolean hierarchySupport() {
        return source.hierarchySupport();
    }

    @Override
    public boolean reloadData() {
        return source.reloadData();
    }

    @Override
    public void close() {
        // Both inner sources do nothing on close, so this call releases nothing.
        source.close();
    }

}
