/*
 * Wraps another ODDLDataSource and turns a Throwable from its calls into a logged fallback value,
 * so callers get null, false or an error result instead of an exception. Each wrapped method
 * forwards to base inside try/catch, logs through Err.info with the same message, and returns a
 * fallback that matches its return type. getServer is the one call forwarded without a catch, so
 * its exceptions still propagate.
 */
package lorvotec.ui.appLogic.main;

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

import ocean.common.Err;

public class SafeDataSource implements ODDLDataSource {
	/**
	 * The wrapped source; every call goes to it with the arguments unchanged.
	 */
	private final ODDLDataSource base;

	public SafeDataSource(ODDLDataSource base) {
		this.base = base;
	}
	

	@Override
	public ODDLSchema tryRetrieveODDL() {
		// Catching Throwable rather than Exception also turns Errors into a null schema, which
		// callers of a try-method must treat as failure.
		try {
			return base.tryRetrieveODDL();
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
			return null;
		}
	}

	@Override
	public SetServerResult setServer(Server server) {
		try {
			return base.setServer(server);
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
			// Throwable.getMessage may be null, so a fixed text is used for exceptions built
			// without a message, and the error result always carries some message.
			String msg = t.getMessage();
			if (msg == null)
			    msg = "Unknown error";
			return SetServerResult.createError(SetServerError.createOther(msg));
		}
	}

	@Override
	public Server getServer() {
		return base.getServer();
	}

	@Override
	public LimitedTreeData tryFetchData(ODDLSchema schema,
			RSQuery query, RSQueryArgs args, DataLimit limit) {
		try {
			return base.tryFetchData(schema, query, args, limit);
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
			return null;
		}
	}

	@Override
	public OddlParameterArrayOption getFirstArgValue(String entity, ODDLSchema oddl) {
		// The four argument-navigation calls share one shape: on failure they return
		// OddlParameterArrayOption.createError(), never null, so callers can branch on the option.
		try {
			return base.getFirstArgValue(entity, oddl);
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
			return OddlParameterArrayOption.createError();
		}
	}

	@Override
	public OddlParameterArrayOption getPreviousArgValue(
			OddlParameterArray currVal, String entity, ODDLSchema oddl) {
		try {
			return base.getPreviousArgValue(currVal, entity, oddl);
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
			return OddlParameterArrayOption.createError();
		}
	}

	@Override
	public OddlParameterArrayOption getNextArgValue(
			OddlParameterArray currVal, String entity, ODDLSchema oddl) {
		try {
			return base.getNextArgValue(currVal, entity, oddl);
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
			return OddlParameterArrayOption.createError();
		}
	}

	@Override
	public OddlParameterArrayOption getLastArgValue(String entity, ODDLSchema oddl) {
		try {
			return base.getLastArgValue(entity, oddl);
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
			return OddlParameterArrayOption.createError();
		}
	}
	
	@Override
	public SPResultDef tryRetrieveProcRetType(ODDLSchema schema, UserProcCall proc) {
		try {
			return base.tryRetrieveProcRetType(schema, proc);
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
			return null;
		}
	}
	
	public QueryMetaRes tryRetrieveQueryMetadata(ODDLSchema schema, String query) {
		try {
			return base.tryRetrieveQueryMetadata(schema, query);
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
			return null;
		}		
	}

	/**
	 * A failure here reports no hierarchy support, the same as a source that lacks it; reloadData
	 * below likewise reports false on failure.
	 */
	public boolean hierarchySupport() {
		try {
			return base.hierarchySupport();
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
			return false;
		}			
	}

	@Override
	public boolean reloadData() {
		try {
			return base.reloadData();
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
			return false;
		}
	}

	@Override
	public void close() {
		// close logs and swallows failures, so shutdown code goes on even if the base source
		// cannot close.
		try {
			base.close();
		} catch(Throwable t) {
			Err.info(t, "ODDLDataSource error");
		}		
	}

}
