/*
 * Presents one ODDLDataSource whose backing source can be swapped for a new one each time a server
 * is set. Static factories start it on an SQL, client-side XML or empty source and wrap the result
 * in SafeDataSource. The SQL driver, Oracle driver, XML reader and optional result-sets reader are
 * kept so that setServer can build a matching source later. Every public method synchronizes on
 * the same Monitor, so delegated calls and source switches never overlap.
 */
package lorvotec.ui.appLogic.main;

import lorvotec.odl.intf.EmptyDataSource;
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
import lorvotec.odl_sql.SQLDataSource;
import lorvotec.odl_sql.sql.connection.OracleSQLDriverIntf;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_xml.ClientSideDataSource;
import lorvotec.odl_xml.resultSets.intf.ResultSetsReader;
import lorvotec.odl_xml.xml.XMLReader;

import ocean.common.Err;
import ocean.common.Monitor;

public class UniversalDataSource implements ODDLDataSource {

	/**
	 * Holds the delegate for all calls. It is replaced only inside setServer while the lock is
	 * held.
	 */
	private ODDLDataSource currentDataSource;
	private final SQLDriver              driver;
	private final OracleSQLDriverIntf oracleDriver;
	private final XMLReader 		reader;

	public static ODDLDataSource createSqlDataSource(SQLDriver driver, XMLReader reader,
			 OracleSQLDriverIntf oracleDriver, ResultSetsReader rsOrNull){
		// The initial backing source uses the plain SQL driver. The other factories differ only in
		// which source they start on.
		return doCreate(new UniversalDataSource (new SQLDataSource(driver), driver, reader, oracleDriver, rsOrNull));
	}

	private static ODDLDataSource doCreate (ODDLDataSource source) {
		// The constructor is private, so every instance is built through these factories and
		// reaches callers wrapped in SafeDataSource.
		return new SafeDataSource(source);
	}

	public static ODDLDataSource createXmlDataSource(SQLDriver driver, XMLReader reader,
			OracleSQLDriverIntf oracleDriver, ResultSetsReader rsOrNull){
		return doCreate(new UniversalDataSource(new ClientSideDataSource(reader), driver, reader, oracleDriver, rsOrNull));
	}
	public static ODDLDataSource createEmptyDataSource(SQLDriver driver, XMLReader reader,
			 OracleSQLDriverIntf oracleDriver,  ResultSetsReader rsOrNull){
		return doCreate(new UniversalDataSource(new EmptyDataSource(), driver, reader, oracleDriver, rsOrNull));
	}

	public static ODDLDataSource createDefaultDataSource (SQLDriver driver, XMLReader reader,
			 OracleSQLDriverIntf oracleDriver, ResultSetsReader rsOrNull) {
		// The default starts with an empty source until a server is set.
		return createEmptyDataSource(driver, reader, oracleDriver, rsOrNull);
	}

	/**
	 * Guards currentDataSource. Because delegated calls hold it too, a long fetch blocks setServer
	 * and every other call until it returns.
	 */
	private final Monitor lock = new Monitor();
	/**
	 * May be null. In that case, switching to external result sets fails with an invalid-server
	 * result.
	 */
	private final  ResultSetsReader rsOrNull;

	private UniversalDataSource (ODDLDataSource dataSource,   SQLDriver driver, XMLReader reader,  OracleSQLDriverIntf oracleDriver,  ResultSetsReader rsOrNull) {
		this.currentDataSource = dataSource;
		this.driver = driver;
		this.reader = reader;
		this.oracleDriver = oracleDriver;
		this.rsOrNull = rsOrNull;
	}
	public ODDLSchema tryRetrieveODDL() {
		synchronized (lock) {
			return currentDataSource.tryRetrieveODDL();
		}
	}

	/**
	 * Closes the current source before choosing a new one by server kind. SQL uses the plain
	 * driver, XML uses the reader, and Oracle uses the Oracle driver. External Oracle and external
	 * XML are rejected. Any unlisted kind throws.
	 */
	public SetServerResult setServer(Server server) {
		synchronized (lock) {
			currentDataSource.close();
			if (server.isSql()) {
				currentDataSource = new SQLDataSource(driver);
			}
			else if (server.isXml()) {
				currentDataSource = new ClientSideDataSource(reader);
			}
			else if (server.isOracle()) {
				currentDataSource = new SQLDataSource(oracleDriver);
			}
			else if (server.isExternalOracle() || server.isExternalXml()) {
				return SetServerResult.createError(SetServerError.createInvalidServer());
			}
			else if (server.isExternalResultSets()) {
				ResultSetsReader rs = this.rsOrNull;
				// External result sets need a reader given at creation time.
				if (rs == null) {
					return SetServerResult.createError(SetServerError.createInvalidServer());
				}
				currentDataSource = new ClientSideDataSource(rs);
								
			}
			else if (server.isNone()) {
				// The none case returns OK directly and does not forward setServer to the empty
				// source.
				currentDataSource = new EmptyDataSource();
				return SetServerResult.createOk();
			}
			else {
				throw Err.errM(server);
			}
			// The newly created source configures itself for the server, and its result is
			// returned unchanged.
			return currentDataSource.setServer(server);
		}
	}

	public Server getServer() {
		synchronized (lock) {
			return currentDataSource.getServer();
		}
	}
	public LimitedTreeData tryFetchData(ODDLSchema oddl, RSQuery q, RSQueryArgs args, DataLimit db) {
		synchronized (lock) {
			return currentDataSource.tryFetchData(oddl, q, args, db);
		}
	}

	public OddlParameterArrayOption getFirstArgValue(String typeName,
			ODDLSchema oddl) {
		synchronized (lock) {
			return currentDataSource.getFirstArgValue(typeName, oddl);
		}
	}

	public OddlParameterArrayOption getPreviousArgValue(
			OddlParameterArray currVal, String typeName, ODDLSchema oddl) {
		synchronized (lock) {
			return currentDataSource.getPreviousArgValue(currVal, typeName, oddl);
		}
	}

	public OddlParameterArrayOption getNextArgValue(
			OddlParameterArray currVal, String typeName, ODDLSchema oddl) {
		synchronized (lock) {
			return currentDataSource.getNextArgValue(currVal, typeName, oddl);
		}
	}

	public OddlParameterArrayOption getLastArgValue(String typeName,
			ODDLSchema oddl) {
		synchronized (lock) {
			return currentDataSource.getLastArgValue(typeName, oddl);
		}
	}

	public SPResultDef tryRetrieveProcRetType(ODDLSchema oddl, UserProcCall call){
		synchronized (lock) {
			return currentDataSource.tryRetrieveProcRetType(oddl, call);
		}
	}

	public QueryMetaRes tryRetrieveQueryMetadata(ODDLSchema oddl,
			String userQueryText) {
		synchronized (lock) {
			return currentDataSource.tryRetrieveQueryMetadata(oddl, userQueryText);
		}
	}
	public boolean hierarchySupport() {
		synchronized (lock) {
			return currentDataSource.hierarchySupport();
		}
	}
	public boolean reloadData() {
		synchronized (lock) {
			return currentDataSource.reloadData();
		}
	}
	/**
	 * Closes the current source but leaves it in place. A later setServer closes it again before
	 * replacing it.
	 */
	public void close() {
		synchronized (lock) {
			currentDataSource.close();
		}
	}
}
