/*
 * Serves data from a result-sets reader. The schema and a query computer over the read data are
 * held together in one possibly-null bundle, which stays empty until setServer receives an
 * external result-sets server or reloadData succeeds. Lookups and fetches pass the bundle's
 * computer to the shared helper, which gives error, not-found or null answers while the bundle is
 * empty. A fetch first rebuilds the bundle when the requested data limit differs from the one the
 * data was read with.
 */
package lorvotec.odl_xml.client_side_data_source;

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
import lorvotec.odl.intf.types.server.SetServerError;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.odl_xml.resultSets.intf.ResultSetsReader;

import ocean.common.Err;

public class ResultSetsDataSource implements ODDLDataSource {

    private ResultSetsReader rsReader;
    /**
     * Null before the first successful load and after any failed rebuild.
     */
    private ODDLSchemaAndComputer oOrNull;

    public ResultSetsDataSource(ResultSetsReader rsReader) {
        this.rsReader = rsReader;
    }

    @Override
    public ODDLSchema tryRetrieveODDL() {
        return ClientSideDataSourceHelper.tryRetrieveODDL(
                ODDLSchemaAndComputer.tryGetODDLSchema(oOrNull));
    }

    @Override
    public SetServerResult setServer(Server server) {
        // These server kinds are refused with an invalid-server error; any kind not checked here
        // reaches the throw below.
        if (server.isSql() || server.isOracle() || server.isExternalOracle() ||
            server.isExternalXml() || server.isXml()  || server.isNone()) {
            Err.info("ResultSets required");
            return SetServerResult.createError(SetServerError.createInvalidServer());
        }
        if(server.isExternalResultSets()){
            // The bundle is replaced even on failure, so a failed call leaves the source empty.
            boolean res = (oOrNull = ODDLSchemaAndComputer.tryCreateSchemaAndComputer(rsReader)) != null;
            return res ? SetServerResult.createOk() : SetServerResult.createError(
                    SetServerError.createInvalidResultSet());
        }
        throw Err.errM(server);
    }

    @Override
    public Server getServer() {
        // Always reported as external result sets, whether or not setServer has been called.
        return Server.createExternalResultSets();
    }

    @Override
    public LimitedTreeData tryFetchData(ODDLSchema oddl,
            RSQuery query, RSQueryArgs args,
            DataLimit limit) {
        // This must run before the helper call so that the computer matches the requested limit; a
        // failed reread leaves oOrNull null and this fetch then returns null.
        oOrNull = ODDLSchemaAndComputer.trySetDataLimit(oOrNull, limit, rsReader);
        return ClientSideDataSourceHelper.tryFetchData(oddl, query, args, limit,
                ODDLSchemaAndComputer.tryGetComputer(oOrNull));
    }

    @Override
    public OddlParameterArrayOption getFirstArgValue(String ref,
            ODDLSchema oddlSchema) {
        return ClientSideDataSourceHelper.getFirstArgValue(ref,
                oddlSchema, ODDLSchemaAndComputer.tryGetComputer(oOrNull));
    }

    @Override
    public OddlParameterArrayOption getPreviousArgValue(OddlParameterArray currentArg, String ref,
            ODDLSchema oddlSchema) {
        return ClientSideDataSourceHelper.getPreviousArgValue(currentArg,
                ref, oddlSchema, ODDLSchemaAndComputer.tryGetComputer(oOrNull));
    }

    @Override
    public OddlParameterArrayOption getNextArgValue(OddlParameterArray currentArg, String ref,
            ODDLSchema oddlSchema) {
        return ClientSideDataSourceHelper.getNextArgValue(currentArg,
                ref, oddlSchema, ODDLSchemaAndComputer.tryGetComputer(oOrNull));
    }

    @Override
    public OddlParameterArrayOption getLastArgValue(String ref,
            ODDLSchema oddlSchema) {
        return ClientSideDataSourceHelper.getLastArgValue(ref,
                oddlSchema, ODDLSchemaAndComputer.tryGetComputer(oOrNull));
    }

    @Override
    public SPResultDef tryRetrieveProcRetType(ODDLSchema schema, UserProcCall proc) {
        // Procedure return types and query metadata are not available from this source, so both
        // lookups report null.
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
        // Rebuilds at the default 50-row limit, so a later fetch with a different limit rereads
        // the data.
        return (oOrNull = ODDLSchemaAndComputer
                .tryCreateSchemaAndComputer(rsReader)) != null;
    }

    @Override
    public void close() {
        // Nothing to do
    }
}
