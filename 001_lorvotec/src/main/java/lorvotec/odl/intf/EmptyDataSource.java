/*
 * Data source that holds nothing: fetch, schema and metadata lookups return null, and the four
 * parameter-navigation methods return a not-found option. setServer reports success but stores
 * nothing, so getServer still returns a none server. close does nothing, hierarchy support is
 * reported as false and reloadData reports success.
 */
package lorvotec.odl.intf;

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

public class EmptyDataSource implements ODDLDataSource{

	@Override
	public ODDLSchema tryRetrieveODDL() {
		return null;
	}

	@Override
	public SetServerResult setServer(Server server) {
		// The server argument is discarded, so a later getServer call will not return it.
		return SetServerResult.createOk();
	}

	@Override
	public Server getServer() {
		return Server.createNone();
	}
	@Override
	public LimitedTreeData tryFetchData(ODDLSchema oddl, RSQuery query,
			RSQueryArgs args, DataLimit limit) {
		return null;
	}
	@Override
	public OddlParameterArrayOption getFirstArgValue(String paramTypeName, ODDLSchema oddl) {
		return OddlParameterArrayOption.createNotFound();
	}
	@Override
	public OddlParameterArrayOption getPreviousArgValue(OddlParameterArray param, String paramTypeName, ODDLSchema oddl) {
		return OddlParameterArrayOption.createNotFound();
	}
	@Override
	public OddlParameterArrayOption getNextArgValue(OddlParameterArray currArgValue, String paramTypeName, ODDLSchema oddl) {
		return OddlParameterArrayOption.createNotFound();
	}
	@Override
	public OddlParameterArrayOption getLastArgValue(String paramTypeName, ODDLSchema oddl) {
		return OddlParameterArrayOption.createNotFound();
	}
	@Override
	public SPResultDef tryRetrieveProcRetType(ODDLSchema oddl, UserProcCall procCall) {
		return null;
	}
	@Override
	public QueryMetaRes tryRetrieveQueryMetadata(ODDLSchema oddl, String query) {
		return null;
	}
	@Override
	public void close() {}
	@Override
	public boolean hierarchySupport() {
		return false;
	}
	@Override
	public boolean reloadData() {
		// Reports a successful reload even though there is no data behind it.
		return true;
	}
}
