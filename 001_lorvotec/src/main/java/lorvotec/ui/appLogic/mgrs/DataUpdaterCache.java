/*
 * Remembers the query, server state, arguments and data limit of the last refresh so that a
 * refresh with identical inputs can be skipped. testAndSet compares the new inputs with the stored
 * ones. It returns true only for an online data source whose inputs differ, and it stores those
 * inputs at that moment. The clear procedure resets every field to the empty defaults, so the next
 * online request is compared against nothing real. clearCache synchronizes on the monitor returned
 * by getLock, while testAndSet takes no lock itself.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.ui.appLogic.mgrs.helpers.RSQueryHelper;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;

public class DataUpdaterCache {

	/**
	 * These are the empty values the fields start with and return to on clear: an empty query, no
	 * server, no data source and a 5000-row limit.
	 */
	private final static RSQuery EMPTY_QUERY = RSQuery.create(RSQueryParams.EMPTY, RSQueryValueParams.EMPTY,
			RSQueryNode.create(QueryVars.EMPTY, QueryIters.EMPTY));
	private final static ServerState EMPTY_SERVER_STATE = ServerState.create(Server.createNone(),
			ODDLState.createNoDataSource(), false);
	private final static RSQueryArgs EMPTY_ARGS = RSQueryArgs.EMPTY;
	private final static DataLimit DEFAULT_LIMIT = DataLimit.createRowLimit(5000);

	final private Monitor lock = new Monitor();

	private RSQuery lastQuery;
	private ServerState lastServerState;
	private RSQueryArgs lastArgs;
	private DataLimit lastDataLimit;

	public DataUpdaterCache() {
		super();
		lastQuery = EMPTY_QUERY;
		lastServerState = EMPTY_SERVER_STATE;
		lastArgs = EMPTY_ARGS;
		lastDataLimit = DEFAULT_LIMIT;
	}

	private void clearCache() {
		synchronized (lock) {
			lastQuery = EMPTY_QUERY;
			lastServerState = EMPTY_SERVER_STATE;
			lastArgs = EMPTY_ARGS;
			lastDataLimit = DEFAULT_LIMIT;
		}
	}

	public Proc getClearCacheProc() {
		return new Proc() {
			public void run() {
				clearCache();
			}
		};
	}

	public boolean testAndSet(RSQuery query, ServerState serverState, RSQueryArgs args, DataLimit dataLimit) {
		Server server = serverState.getServer();
		ODDLState oddlState = serverState.getOddlState();
		if (oddlState.isOnline()) {
			// Example: the last call was offline and this one is online with the same query. The
			// check on the stored state's isOffline makes areEqual false, so a refetch happens
			// after reconnecting even though nothing else changed.
			boolean areEqual = (server.eq(lastServerState.getServer()) && !lastServerState.getOddlState().isOffline())
					&& RSQueryHelper.eq(query, lastQuery) && args.eq(lastArgs) && lastDataLimit.eq(dataLimit);
			if (!areEqual) {
				// Only the server and the ODDL state of the stored ServerState are replaced; the
				// passed serverState object is never stored whole.
				lastServerState = lastServerState.setServer(server);
				lastServerState = lastServerState.setOddlState(oddlState);
				lastQuery = query;
				lastArgs = args;
				lastDataLimit = dataLimit;
				// A true result tells the caller that the inputs changed and data should be
				// fetched.
				return true;
			}
		} else if (oddlState.isOffline() || oddlState.isNoDataSource()) {
			// only the state is remembered below
		} else {
			// Any ODDL state other than online, offline or no-data-source is rejected.
			throw Err.err();
		}
		// This is reached for unchanged online input and for offline or no-data-source input. The
		// state is still recorded, so that a later online call made after being offline is
		// detected as a change.
		lastServerState = lastServerState.setOddlState(oddlState);
		return false;
	}

	public Monitor getLock() {
		return lock;
	}

}
