/*
 * Runs SQL against an Oracle database over JDBC and turns the results into the lorvotec row,
 * metadata and error types. One connection is cached in stableConnOrNull and shared by every
 * query. Each public query method first gets it through tryEstablishConnection, which reuses it or
 * opens a new one through connFactory. On a failure the method closes it, so the next call
 * reconnects. Rows are read column by column as strings and tagged as string or non-string by
 * their JDBC type, and query failures come back as result objects rather than exceptions.
 */
package lorvotec.ui.host.j2se.jdbc;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.intf.LorvotecLog;
import lorvotec.log.types.InfoMsgType;
import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;
import lorvotec.odl.intf.types.server.ConnectionError;
import lorvotec.odl_sql.sql.SqlFormatter;
import lorvotec.odl_sql.sql.connection.OracleDriverIntf;
import lorvotec.odl_sql.sql.types.ColMetadata;
import lorvotec.odl_sql.sql.types.ColsMetadata;
import lorvotec.odl_sql.sql.types.ProcExecStmt;
import lorvotec.odl_sql.sql.types.SQLMetadataQueryResult;
import lorvotec.odl_sql.sql.types.SQLProcQueryResult;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SimpleColTypes;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.SqlRowsetWithMetaArray;
import lorvotec.odl_sql.sql.types.SqlRowsetWithMetadata;
import lorvotec.odl_sql.sql.types.SqlScalar;
import lorvotec.odl_sql.sql.types.StmtArgs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import ocean.common.Err;

public class OracleDriver implements OracleDriverIntf 
{
	/**
	 * Holds either a driver or a connection error. Each constructor sets one field and leaves the
	 * other null, so callers should test isError or isDriver before calling the matching
	 * as-method.
	 */
	public static final class OracleDriverOrError 
	{
		private final ConnectionError errorOrNull;
		private final OracleDriver driverOrNull;
		
		public OracleDriverOrError(OracleDriver driver) 
		{
			errorOrNull = null;
			driverOrNull = driver;
		}
		
		public OracleDriverOrError(ConnectionError error) 
		{
			errorOrNull = error;
			driverOrNull = null;
		}
		
		public boolean isError() 
		{
			return errorOrNull != null;
		}
		
		public ConnectionError asError() 
		{
			ConnectionError le = errorOrNull;
			
			Err.errN(le);
			return le;
		}
		
		public boolean isDriver() 
		{
			return driverOrNull != null;
		}
		
		public OracleDriver asDriver() 
		{
			OracleDriver ld = driverOrNull;
			
			Err.errN(ld);
			return ld;
		}
	}
	
	private static final String DRIVER_CLASS = "oracle.jdbc.driver.OracleDriver";
	/**
	 * Loading DRIVER_CLASS lets DriverManager find the Oracle driver for the URL. With connect
	 * false no connection is opened until the first query. A SQLException while connecting becomes
	 * a plain ConnectionError. Any other Throwable, such as a missing driver class, becomes a
	 * retrieve-driver error.
	 */
	public static OracleDriverOrError create(String connString, boolean connect) 
	{
		try 
		{
			Class.forName(DRIVER_CLASS);
			OracleDriver driver = new OracleDriver(connString);
			try
			{
				if (connect)
				{
					Connection conn = driver.connFactory.createConnection();
					driver.stableConnOrNull = conn;
				}
			}
			catch (SQLException ex)
			{
				String msg = getMsg(ex);

				return new OracleDriverOrError(ConnectionError.createError(msg));				
			}
			return new OracleDriverOrError(driver);
		} 
		catch (Throwable t) 
		{
			Err.info(t);
			return new OracleDriverOrError(ConnectionError.createRetrieveDriverErr(getMsg(t)));
		}
	}
	
	/**
	 * Unlike create, no connection is tried here, and a failure to load the driver class yields
	 * null instead of an error object.
	 */
	public static OracleDriver tryCreate(ConnectionFactory factory) 
	{
		try 
		{
			Class.forName(DRIVER_CLASS);
			
			return new OracleDriver(factory);
		} 
		catch (Throwable t) 
		{
			Err.info(t);
			
			return null;
		}
	}
	
	/**
	 * Inner class used by the string-based constructor. It opens a new connection from the JDBC
	 * URL on each call.
	 */
	private class OracleConnectionManager implements ConnectionFactory
	{
		public OracleConnectionManager(String connString)
		{
			this.connString = connString;
		}
		
		public Connection createConnection() throws SQLException
		{
			Connection conn = DriverManager.getConnection(connString);
			// A null connection is turned into a SQLException, so callers only have to handle one
			// kind of failure.
			if (conn == null)
				throw new SQLException();
			else
				return conn;
		}
		
		public void closeConnection(Connection connection) throws SQLException
		{
			connection.close();
		}
		
		private String connString;
	}
	
	private OracleDriver(String connString) 
	{
		this.connFactory = new OracleConnectionManager(connString);
		this.lorvotecLog = LorvotecLogFact.getInstance();
	}
	
	private OracleDriver(ConnectionFactory connFactory) 
	{
		this.connFactory = connFactory;
		this.lorvotecLog = LorvotecLogFact.getInstance();
	}
	
	/**
	 * The field is cleared even if closing throws, so the next query opens a fresh connection
	 * instead of reusing a broken one.
	 */
	private void closeConnection()
	{
		Connection conn = stableConnOrNull;
		
		if (conn != null)
		{
			try
			{
				this.connFactory.closeConnection(conn);
			}
			catch (SQLException ex)
			{
				Err.info(ex);
			}
			
			this.stableConnOrNull = null;
		}
	}
	
	/**
	 * Runs the query as an unprepared statement. SQL failures are reported as query errors, while
	 * the overload with arguments reports them as untyped errors.
	 */
	public SQLQueryResult executeQuery(String query) 
	{
		try
		{
			Connection conn = tryEstablishConnection();
			
			if (conn == null)
				return SQLQueryResult.createConnectionError();
			
			return SQLQueryResult.createData(executeQuery(conn, query, null));
		}
		catch (SQLException e) 
		{
			// Dropping the cached connection after a failure makes the next call reconnect.
			closeConnection();
			
			Err.info(e);
			return SQLQueryResult.createSqlError(getSqlQueryErr(e));
		}
	}
	
	public SQLQueryResult executeQuery(String query, StmtArgs args) 
	{
		try
		{
			Connection conn = tryEstablishConnection();
			
			if (conn == null)
				return SQLQueryResult.createConnectionError();
			
			return SQLQueryResult.createData(executeQuery(conn, query, args));
		}
		catch (SQLException e) 
		{
			closeConnection();
			
			Err.info(e);
			return SQLQueryResult.createSqlError(getErrorInfo(e));
		}
	}
	
	/**
	 * A null args selects a plain Statement. Any non-null args, even an empty one, goes through a
	 * PreparedStatement. The nested finally blocks close the result set and then the statement
	 * even when reading the rows throws.
	 */
	private SqlRowset executeQuery(Connection conn, String query, StmtArgs args) throws SQLException 
	{
		if (args == null)
		{
			Statement stmt = conn.createStatement();
			
			try {
				ResultSet rs = stmt.executeQuery(query);

				try {
					return getRowset(rs);
				}
				finally {
					rs.close();
				}
			} finally {
				stmt.close();
			}
		}
		else
		{
			PreparedStatement stmt = conn.prepareStatement(query);
			
			try
			{
				setArgs(stmt, args);
				ResultSet rs = stmt.executeQuery();
	
				try 
				{
					return getRowset(rs);
				}
				finally 
				{
					rs.close();
				}
			}
			finally 
			{
				stmt.close();
			}
		}
	}

	/**
	 * JDBC parameter indexes start at 1, so args ["a","b"] become setString(1,"a") and
	 * setString(2,"b"). Every argument is bound as a string.
	 */
	private void setArgs(PreparedStatement stmt, StmtArgs args) throws SQLException 
	{
		for (int i = 0; i < args.size(); i++) 
			stmt.setString(1 + i, args.get(i));
	}
	
	/**
	 * An empty result set yields SqlRowset.EMPTY. Column types are read from the metadata again
	 * for each row.
	 */
	private SqlRowset getRowset(ResultSet rs) throws SQLException 
	{
		SqlRowset rows = SqlRowset.EMPTY;
		
		while (rs.next())
		{
			SimpleColTypes colTypes = getColTypes(rs);
			rows = rows.add(getSqlRow(rs, colTypes));
		}
		
		return rows;
	}
	
	/**
	 * Yields one flag per column, in column order, where true means the column is treated as a
	 * string.
	 */
	private SimpleColTypes getColTypes(ResultSet rs) throws SQLException 
	{
		ResultSetMetaData meta = rs.getMetaData();
		
		Err.errN(meta);
		
		int cols = meta.getColumnCount();
		SimpleColTypes colTypes = SimpleColTypes.EMPTY;

		for (int i = 0; i < cols; i++) 
		{
			colTypes = colTypes.add(getSimpleType(meta.getColumnType(1 + i)));
		}
		
		return colTypes;
	}
	
	// Returns true when values of the column type are treated as strings
	private boolean getSimpleType(int columnType) 
	{
		switch (columnType) 
		{
			// Numeric type codes and NULL are the non-string types.
			case Types.BIGINT:
			case Types.BIT:
			case Types.DECIMAL:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.INTEGER:
			case Types.NULL:
			case Types.NUMERIC:
			case Types.REAL:
			case Types.SMALLINT:
			case Types.TINYINT:
				return false;
			case Types.BINARY:
			case Types.BOOLEAN:
			case Types.VARBINARY:
			case Types.CHAR:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
			case Types.VARCHAR:
			case Types.JAVA_OBJECT:
			case Types.LONGVARCHAR:
			case Types.LONGVARBINARY:
			case Types.ARRAY:
			case Types.DATALINK:
			case Types.DISTINCT:
			case Types.OTHER:
			case Types.REF:
			case Types.STRUCT:
			case Types.BLOB:
			case Types.CLOB:
				return true;
			// Type codes not listed above, such as NVARCHAR or NCHAR, also count as strings.
			default:
				return true;
		}
	}

	/**
	 * The connection is fetched outside the try, so only failures while running the procedure
	 * close it. Any Exception, not just SQLException, becomes an untyped SQL error.
	 */
	public SQLProcQueryResult executeProc(ProcExecStmt stmt) 
	{
		Connection conn = tryEstablishConnection();
			
		if (conn == null)
			return SQLProcQueryResult.createConnectionError();

		try
		{	
			return SQLProcQueryResult.createData(execProc(conn, stmt));
		}
		catch (Exception e) 
		{
			closeConnection();
			
			Err.info(e);
			return SQLProcQueryResult.createSqlError(getErrorInfo(e));
		}
	}
	
	public SQLMetadataQueryResult getQueryMetadata(String query)
	{
		Connection conn = tryEstablishConnection();
	
		if (conn == null)
			return SQLMetadataQueryResult.createConnectionError();
		
		try
		{
			return SQLMetadataQueryResult.createData(getQueryMetadata(conn, query));
		}
		catch (Exception e) 
		{
			closeConnection();
			
			Err.info(e);
			return SQLMetadataQueryResult.createSqlError(getErrorInfo(e));
		}
	}
	
	/**
	 * Collects every result set the call produces, each with its column metadata, and skips update
	 * counts. The loop follows the JDBC multiple-results rule: it goes on while the current result
	 * is a result set or a real update count, and it stops when execute or getMoreResults returns
	 * false and getUpdateCount is -1. For example, an update count of 0 followed by one result set
	 * gives one rowset and then stops.
	 */
	private SqlRowsetWithMetaArray execProc(Connection conn, ProcExecStmt execStmt) throws SQLException 
	{
		String execString = SqlFormatter.getExecString(execStmt);
		logQuery("JdbcOraclDriver: \nEXEC: " + execString);
		
		Statement stmt = conn.createStatement();
		Err.errN(stmt);
		SqlRowsetWithMetaArray rows = SqlRowsetWithMetaArray.EMPTY;
		
		try
		{
			for (boolean execRes  = stmt.execute(execString); 
					      execRes || stmt.getUpdateCount() != -1; 
					      execRes = stmt.getMoreResults())			         
			{
				if (execRes)
				{
					ResultSet rs = stmt.getResultSet();
					
					Err.errN(rs);

					try
					{
						SqlRowsetWithMetadata rowset = fetchDataWithMetaInf(rs);

						rows = rows.add(rowset);
					}
					finally
					{
						close(rs);
					}
				}
			}
		}
		finally
		{
			close(stmt);
		}
		
		return rows;
	}
	
	/**
	 * The original query is logged before it is wrapped. If the statement yields no result set,
	 * empty metadata is returned.
	 */
	private ColsMetadata getQueryMetadata(Connection conn, String query) throws SQLException 
	{
		logQuery("JdbcOraclDriver: \nquery: " + query);
		query = prepQueryForMetadata(query);
		
		Statement stmt = conn.createStatement();
		
		Err.errN(stmt);
		
		ColsMetadata cols = ColsMetadata.EMPTY;
		
		try
		{
			if (stmt.execute(query))
			{
				ResultSet rs = stmt.getResultSet();
				
				Err.errN(rs);
				
				try
				{
					cols = fetchMetadata(rs);
			    }
				finally
				{
					close(rs);
				}
			}
		}
		finally
		{
			close(stmt);
		}
		
		return cols;
	}
	
	private void close(ResultSet rsOrNull) throws SQLException 
	{
		Err.errN(rsOrNull);
		rsOrNull.close();
	}
	
	private void close(Statement stmtOrNull) throws SQLException 
	{
		Err.errN(stmtOrNull);
		stmtOrNull.close();
	}
	
	private void logQuery(String s) 
	{
		this.lorvotecLog.log(InfoMsgType.createQuery(), s);
	}

	/**
	 * Builds the column metadata first and then reads the rows the same way as getRowset, so both
	 * come from one pass over the result set.
	 */
	private SqlRowsetWithMetadata fetchDataWithMetaInf(ResultSet rs) throws SQLException
	{
		ResultSetMetaData meta = rs.getMetaData();
		
		Err.errN(meta);
		
		int colCount = meta.getColumnCount();
		ColsMetadata colsMeta = ColsMetadata.EMPTY;
		
		for (int i = 0; i < colCount; i++) 
		{
			String colName = meta.getColumnName(1 + i);
			
			Err.errN(colName);

			String colTypeName = meta.getColumnTypeName(1 + i);
			
			Err.errN(colTypeName);
			
			colsMeta = colsMeta.add(ColMetadata.create(colName, colTypeName, isNullable(meta.isNullable(1 + i))));
		}
		
		SqlRowset rows = SqlRowset.EMPTY;
		
		while (rs.next())
		{
			SimpleColTypes colTypes = getColTypes(rs);
			rows = rows.add(getSqlRow(rs, colTypes));
		}
		
		return SqlRowsetWithMetadata.create(colsMeta, rows);
	}
	
	private ColsMetadata fetchMetadata(ResultSet rs) throws SQLException 
	{
		ResultSetMetaData meta = rs.getMetaData();
		
		Err.errN(meta);
		
		int colCount = meta.getColumnCount();
		ColsMetadata colsMeta = ColsMetadata.EMPTY;
		
		for (int i = 0; i < colCount; i++) 
		{
			String colName = meta.getColumnName(1 + i);
			
			Err.errN(colName);

			String colTypeName = meta.getColumnTypeName(1 + i);
			
			Err.errN(colTypeName);
			
			colsMeta = colsMeta.add(ColMetadata.create(colName, colTypeName, isNullable(meta.isNullable(1 + i))));
		}
		
		return colsMeta;
	}
	
	/**
	 * Every column is read with getString whatever its SQL type. SQL NULL gives a null value
	 * flagged as non-string. Non-null values are interned, so repeated values share one String
	 * instance. For example, VARCHAR 'x' gives ("x", true) and NUMBER 5 gives ("5", false).
	 */
	private SqlRow getSqlRow(ResultSet rs, SimpleColTypes colTypes) throws SQLException 
	{
		int cols = colTypes.size();
		SqlRow row = SqlRow.EMPTY;
		
		for (int i = 0; i < cols; i++) 
		{
			String value = rs.getString(1 + i);
			
			boolean isString;
			
			if (value == null)
			{
				isString = false;
			}
			else
			{
				value = value.intern();
				isString = colTypes.get(i);
			}
				
			SqlScalar scalar = SqlScalar.create(value, isString);
			row = row.add(scalar);
		}
		
		return row;
	}
	
	/**
	 * Only columnNoNulls maps to false, so columnNullableUnknown counts as nullable.
	 */
	private boolean isNullable(int nullStat) 
	{
		if (ResultSetMetaData.columnNoNulls == nullStat) 
			return false;
		
		return true;
	}

	/**
	 * isClosed only reports whether the connection has been closed. An open but broken connection
	 * is returned as it is, and its failure shows up in the query, whose handler then drops it.
	 */
	private Connection tryEstablishConnection()
	{
		Connection conn = this.stableConnOrNull;
		
		if (conn == null)
			return trySetStableConn();
		
		boolean closed = false;
		
		try
		{
			closed = conn.isClosed();
		}
		catch (SQLException e)
		{
			// If even isClosed fails, the cache is cleared and no reconnect is tried on this call,
			// so the caller reports a connection error.
			this.stableConnOrNull = null;
			Err.info(e);
			
			return null;
		}
		
		if (closed)
			return trySetStableConn();
	
		return this.stableConnOrNull;
	}
	
	/**
	 * Stores the new connection, or null on failure, so the cache always matches the outcome of
	 * the last attempt.
	 */
	private Connection trySetStableConn()
	{
		try
		{
			this.stableConnOrNull = connFactory.createConnection();
			return this.stableConnOrNull;
		}
		catch (SQLException e)
		{
			this.stableConnOrNull = null;
			Err.info(e);
			
			return null;
		}
	}

	// Wraps the query so that it returns no rows, only the column metadata
	private static String prepQueryForMetadata(String query) 
	{
		return "SELECT * FROM (" + query + ") WHERE ROWNUM < 1";
	}
	
	/**
	 * Only releases the cached connection, and the driver stays usable because the next query
	 * reconnects.
	 */
	public void close() 
	{
		closeConnection();
	}
	
	private static SqlErrorInfo getErrorInfo(Throwable e) 
	{
		return SqlErrorInfo.createUntyped(getMsg(e));
	}
	
	private SqlErrorInfo getSqlQueryErr(SQLException e) 
	{
		return SqlErrorInfo.createSqlQueryErr(getMsg(e));
	}
	
	/**
	 * Tries the localized message, then the plain message, then a fixed text, so the result is
	 * never null.
	 */
	private static String getMsg(Throwable e) 
	{
		String msg = e.getLocalizedMessage();
		
		if (msg == null) 
		{
			msg = e.getMessage();
			
			if (msg == null)
				msg = "Unknown error";
		}
		
		return msg;
	}
	
	/**
	 * Source of every connection: either the URL-based manager or a factory supplied by the
	 * caller.
	 */
	private final ConnectionFactory connFactory;
	/**
	 * Cached connection shared by all queries. Null means the next query has to open one.
	 */
	private Connection stableConnOrNull;
	private final LorvotecLog lorvotecLog;
}
