/*
 * Adapts abstract Server descriptions to OracleDriver. It builds a JDBC thin URL from an Oracle
 * server and keeps the current server and driver pair. Named statement parameters are turned into
 * the positional string arguments the driver binds. setServer replaces the driver and server
 * together, except between external servers, whose caller-supplied connection factory stays in
 * use. Batches of queries run one after another and stop at the first error. getSQLDriver exposes
 * the same operations through a forwarding SQLDriver wrapper.
 */
package lorvotec.ui.host.j2se.jdbc;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.intf.LorvotecLog;
import lorvotec.log.types.InfoMsgType;
import lorvotec.odl.intf.types.server.ConnectionError;
import lorvotec.odl.intf.types.server.OracleJdbcThinDescriptor;
import lorvotec.odl.intf.types.server.OracleServer;
import lorvotec.odl.intf.types.server.OracleServerDescriptor;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerError;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.odl_sql.sql.SqlFormatter;
import lorvotec.odl_sql.sql.connection.OracleDriverIntf;
import lorvotec.odl_sql.sql.connection.OracleSQLDriverIntf;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_sql.sql.types.JDBCParams;
import lorvotec.odl_sql.sql.types.JDBCQuery;
import lorvotec.odl_sql.sql.types.NamedParam;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.ProcExecStmt;
import lorvotec.odl_sql.sql.types.SQLMetadataQueryResult;
import lorvotec.odl_sql.sql.types.SQLMultiQueryResult;
import lorvotec.odl_sql.sql.types.SQLProcQueryResult;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlRowsetArray;
import lorvotec.odl_sql.sql.types.StmtArgs;
import lorvotec.ui.host.j2se.jdbc.OracleDriver.OracleDriverOrError;

import ocean.common.Err;

public class OracleSQLDriver implements OracleSQLDriverIntf 
{
	/**
	 * Used by the no-argument tryCreate.
	 */
	public static final Server DEFAULT_SERVER = Server.mkOracle(OracleServerDescriptor.mkJdbcThin("localhost:1521", "msdb.rd"),
			                                                    "scott", "tiger");
	
	public static OracleSQLDriver tryCreate()
	{
		return tryCreate(DEFAULT_SERVER);
	}
	
	/**
	 * connect is false, so no connection is opened here. A server that yields no connection
	 * string, or a driver class that cannot be loaded, gives null.
	 */
	public static OracleSQLDriver tryCreate(Server server)
	{
		OracleDriverOrError driver = getDriver(server, false);
		
		if (driver.isDriver())
		{
			OracleDriver realDriver = driver.asDriver();
			
			return new OracleSQLDriver(server, realDriver);
		}
		else if (driver.isError())
		{
			return null;
		}
		else
			throw Err.err();
	}
	
	public OracleSQLDriver(Server server, OracleDriver driver)
	{
		this.server = server;
		this.driver = driver;
		this.lorvotecLog = LorvotecLogFact.getInstance();
	}
	
	/**
	 * Connections come from the caller's factory, and the server is recorded as external Oracle,
	 * for which tryGetConnStr gives no URL.
	 */
	public static OracleSQLDriver tryCreateExternal(ConnectionFactory factory)
	{
		OracleDriver driver = OracleDriver.tryCreate(factory);
		
		if (driver == null)
			return null;
		
		return new OracleSQLDriver(Server.createExternalOracle(), driver);
	}
	
	public SetServerResult setServer(Server server)
	{
		// The old connection is closed first in every case, but the old driver reconnects on its
		// next query, so it stays usable if this call fails.
		this.driver.close();
		
		// Between two external servers the existing driver and its factory are kept, since no URL
		// can be built for them.
		if (isExternalOracle(this.server) && isExternalOracle(server))
		{
			return SetServerResult.createOk();
		}

		// connect is true, so an unreachable server is reported here instead of at the first
		// query. On error, driver and server keep their old values.
		OracleDriverOrError driver = getDriver(server, true);
		
		if (driver.isDriver())
		{
			this.driver = driver.asDriver();
			this.server = server;
			
			return SetServerResult.createOk();
		}
		else if (driver.isError())
		{
			return SetServerResult.createError(SetServerError.createConnErr(driver.asError()));
		}
		else
			throw Err.err();
	}

	private static OracleDriverOrError getDriver(Server server, boolean connect)
	{
		String connStr = tryGetConnStr(server);
			
		if (connStr == null)
			return new OracleDriverOrError(ConnectionError.createError("Invalid server"));
		
		return OracleDriver.create(connStr, connect);
	}
	
	/**
	 * Null and the known non-external kinds give false. Any other kind ends in the exception from
	 * Err.errM.
	 */
	private static boolean isExternalOracle(Server serverOrNull)
	{
		if (serverOrNull == null)
			return false;
	
		Server server = serverOrNull;
		
		if (server.isSql() || server.isOracle() || server.isXml() || server.isExternalXml() ||
			server.isExternalResultSets() || server.isNone())
			return false;
		else if (server.isExternalOracle())
			return true;
		else
			throw Err.errM(server);
	}

	/**
	 * Only an Oracle server with a JDBC thin descriptor yields a URL. For example, user u,
	 * password p, address host:1521 and database db give "jdbc:oracle:thin:u/p@//host:1521/db".
	 * Every other case gives null.
	 */
	private static String tryGetConnStr(Server srv)
	{
		if (srv.isOracle())
		{
			OracleServer server = srv.asOracle();
			OracleServerDescriptor descr = server.getDescriptor();
			
			if (descr.isJdbcThin())
			{
				OracleJdbcThinDescriptor d = descr.asJdbcThin();
				
				return "jdbc:oracle:thin:"+server.getUser()+"/"+server.getPassword()+"@//"+d.getAddress()+"/"+d.getDatabase();
			}
			else if (descr.isOleDb())
			{
				return null;
			}
			else
				return null;
		}
		else if (srv.isSql() || srv.isXml())
		{
			return null;
		}
		else if (srv.isExternalOracle())
			return null;
		else
			return null;
	}

	public Server getServer()
	{
		return this.server;
	}
	
	/**
	 * The formatter returns the query text and its parameter names in order. Because args is never
	 * null here, the driver always uses a prepared statement.
	 */
	public SQLQueryResult executeQuery(SelectStmt stmt, NamedParams params) 
	{
		JDBCQuery query = SqlFormatter.getOracleJDBCQuery(stmt);
		StmtArgs args = getStmtArgs(params, query.getParams());
		
		this.lorvotecLog.log(InfoMsgType.createQuery(), "oracle: executing query: \n" + query.getQueryStr());
		
		return this.driver.executeQuery(query.getQueryStr(), args);
	}
	
	/**
	 * Produces one argument per placeholder in order, so a name used twice is bound twice. For
	 * example, names [id, name, id] with id=7 and no value for name give ["7", "", "7"].
	 */
	private static StmtArgs getStmtArgs(NamedParams args, JDBCParams params)
	{
		StmtArgs res = StmtArgs.EMPTY;
		
		for (int i = 0; i < params.size(); i++)
			res = res.add(findArgValue(args, params.get(i)));
		
		return res;
	}
	
	/**
	 * The first parameter whose name matches exactly wins. A missing name and a null value both
	 * give an empty string.
	 */
	private static String findArgValue(NamedParams args, String name)
	{
		for (int i = 0; i < args.size(); i++)
		{
			NamedParam param = args.get(i);
			
			if (param.getName().equals(name))
			{
				String res = param.tryGetValue();
				
				if (res != null)
					return res;
				else
					return "";
			}
		}
		
		return "";
	}
	
	/**
	 * Queries run in order on the driver's shared connection. The first error is returned and any
	 * rows already read are dropped. An empty array gives data with no rowsets.
	 */
	public SQLMultiQueryResult executeQueries(String[] queries) 
	{
		SqlRowsetArray res = SqlRowsetArray.EMPTY;

		for (int i = 0; i < queries.length; i++) 
		{
			final String query = queries[i];
			
			Err.errN(query);

			SQLQueryResult tmpRes = this.driver.executeQuery(query); 
					
			if (tmpRes.isConnectionError())
			{
				return SQLMultiQueryResult.createConnectionError();
			}
			else if (tmpRes.isSqlError())
			{
				return SQLMultiQueryResult.createSqlError(tmpRes.asSqlError());
			}
			else if (tmpRes.isData())
			{
				res = res.add(tmpRes.asData());
			}
			else
				throw Err.errM(tmpRes);
		}
		
		return SQLMultiQueryResult.createData(res);
	}
	
	public OracleDriverIntf getDriver() 
	{
		return this.driver;
	}
	
	/**
	 * Creates a new wrapper on each call. It forwards to this instance, so setServer through the
	 * wrapper changes this object's driver and server.
	 */
	public SQLDriver getSQLDriver() 
	{
		return new SQLDriver() 
		{
			public SetServerResult setServer(Server server) 
			{
				return OracleSQLDriver.this.setServer(server);
			}

			public Server getServer() 
			{
				return OracleSQLDriver.this.getServer();
			}
			
			public SQLQueryResult executeQuery(SelectStmt stmt, NamedParams params)
			{
				return OracleSQLDriver.this.executeQuery(stmt, params);
			}
			
			public SQLMultiQueryResult executeQueries(String[] sql)
			{
				return OracleSQLDriver.this.executeQueries(sql);
			}
			
			public SQLProcQueryResult executeProc(ProcExecStmt stmt)
			{
				return OracleSQLDriver.this.executeProc(stmt);
			}

			public boolean hierarchySupport()
			{
				return true;
			}
			
			public SQLMetadataQueryResult getQueryMetadata(String query)
			{
				return OracleSQLDriver.this.getQueryMetadata(query);
			}
			
			public void close()
			{
				OracleSQLDriver.this.close();
			}
		};
	}

	public SQLProcQueryResult executeProc(ProcExecStmt stmt)
	{
		return this.driver.executeProc(stmt);
	}

	public SQLMetadataQueryResult getQueryMetadata(String query)
	{
		return this.driver.getQueryMetadata(query);
	}

	public boolean getIsOracleDotnet() 
	{
		return false;
	}

	public void close() 
	{
		this.driver.close();
	}
	
	/**
	 * Replaced by setServer when the new server connects.
	 */
	private OracleDriver driver;
	private Server server;
	private final LorvotecLog lorvotecLog;
}
