/*
 * Runs SQL against a SQL Server database over JDBC: select statements with named parameters,
 * batches of raw queries, procedure executions that return several result sets, and
 * column-metadata probes. Each public execute method runs a private worker up to TRIALS_NUM times
 * and stops at the first data result. Each worker holds lock and gets the cached connection from
 * tryEstablishConnection, which reopens it when it is closed or was opened for a different server.
 * Rows are built by adding to immutable EMPTY collections, and every cell is read as text and
 * tagged string or numeric according to its column's JDBC type. setServer checks a new server with
 * a throwaway connection before it replaces the current one.
 */
package lorvotec.ui.host.j2se.jdbc;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.intf.LorvotecLog;
import lorvotec.log.types.InfoMsgType;
import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;
import lorvotec.odl.intf.types.server.ConnectionError;
import lorvotec.odl.intf.types.server.SQLServer;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerError;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.odl_sql.sql.SqlFormatter;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_sql.sql.types.ColMetadata;
import lorvotec.odl_sql.sql.types.ColsMetadata;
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
import lorvotec.odl_sql.sql.types.SimpleColTypes;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.SqlRowsetArray;
import lorvotec.odl_sql.sql.types.SqlRowsetWithMetaArray;
import lorvotec.odl_sql.sql.types.SqlRowsetWithMetadata;
import lorvotec.odl_sql.sql.types.SqlScalar;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import ocean.common.Err;
import ocean.common.Monitor;

/**
 * Each instance owns one cached Connection guarded by lock. stableConnServerOrNull records which
 * server that connection was opened for, so a later setServer forces a reconnect.
 */
public class JdbcMsSqlDriver implements SQLDriver
{
    /**
     * Loaded by name in the factories so the JDBC driver registers with DriverManager before any
     * connection is requested.
     */
    private static final String DRIVER_CLASS = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
    private static final String JDBC_PROTOCOL = "jdbc:microsoft:sqlserver://";

    /**
     * The workers, setServer, getServer and close synchronize on this monitor; the private
     * connection helpers assume it is already held.
     */
    private final Monitor lock = new Monitor();
    /**
     * Replaced only by setServer after a successful test connection; read through getServer.
     */
    private Server server;

    /**
     * Cached connection, paired with the server it was opened for on the next line;
     * tryEstablishConnection compares that server with the current one to detect a switch.
     */
    private Connection stableConnOrNull;
    private Server stableConnServerOrNull;

    /**
     * Attempts per public execute method. With 2, a failure on a stale connection gets one retry,
     * because the failing worker closed the connection and the retry opens a new one.
     */
    private static final int TRIALS_NUM = 2;
    private static final Server DEFAULT_SERVER = Server.createSql(SQLServer.create(
            "localhost\\CDN_OPTIMA", "CDN_DEMO", "sa", ""));
    private final LorvotecLog lorvotecLog;

    /**
     * Convenience factory that uses DEFAULT_SERVER; it returns null rather than throwing when the
     * driver cannot be loaded.
     */
    public static SQLDriver tryCreate()
    {
        return tryCreate(DEFAULT_SERVER);
    }

    /**
     * Throwing variant: a missing driver class or any other Exception is wrapped by err.
     */
    public static SQLDriver create(Server server)
    {
        try {
            Class.forName(DRIVER_CLASS);
            return new JdbcMsSqlDriver(server);
        }
        catch (Exception e) {
            throw err(e);
        }
    }

    /**
     * Catches Throwable, so even an Error raised while loading the driver yields null after being
     * logged.
     */
    public static SQLDriver tryCreate(Server server)
    {
        try {
            Class.forName(DRIVER_CLASS);
            return new JdbcMsSqlDriver(server);
        }
        catch (Throwable t) {
            Err.info(t, "JdbcMsSqlDriver: failed to load");
            return null;
        }
    }

    /**
     * Private; instances come only from the factories, after the driver class has been loaded.
     */
    private JdbcMsSqlDriver(Server server)
    {
        this.server = server;
        
        lorvotecLog = LorvotecLogFact.getInstance();
    }

    private static RuntimeException err(Exception e)
    {
        throw new RuntimeException(e);
    }

    /**
     * Builds the part after the protocol, including the password, and is used only for the
     * DriverManager call.
     */
    private static String mkConnectionString(Server server)
    {
        SQLServer svr = getSQLServer(server);
        StringBuffer buf = new StringBuffer();
        buf.append(svr.getAddress());
        buf.append(";DatabaseName=").append(svr.getDatabase());
        buf.append(";User=").append(svr.getUser());
        buf.append(";Password=").append(svr.getPassword());
        return buf.toString();
    }

    /**
     * The same string without the Password part, used for reporting a failed connection so the
     * password is not written out.
     */
    private static String getSafeConnectionString(Server server)
    {
        SQLServer svr = getSQLServer(server);
        StringBuffer buf = new StringBuffer();
        buf.append(svr.getAddress());
        buf.append(";DatabaseName=").append(svr.getDatabase());
        buf.append(";User=").append(svr.getUser());
        return buf.toString();
    }

    /**
     * Opens a brand-new connection and never throws: a null from DriverManager or any Throwable
     * becomes a ConnOrError that holds a ConnectionError. The caller owns any returned connection.
     */
    private static ConnOrError initConnection(Server server)
    {
        String connectionString = mkConnectionString(server);
        String safeConnectionString = getSafeConnectionString(server);
        String errMsg = "SqlDriver can not connect";
        try {
            Connection res = DriverManager.getConnection(JDBC_PROTOCOL
                    + connectionString);
            if (res == null) {
                return new ConnOrError(ConnectionError
                        .createRetrieveDriverErr("DriverManager failed to retrive connection"));
            }
            return new ConnOrError(res);
        }
        catch (Throwable e) {
            Err.errN(safeConnectionString);
            // The driver's own message becomes the error text, with a fixed fallback when it has
            // none.
            errMsg = e.getMessage();
            if (errMsg == null) {
                errMsg = "Can not conect";
            }
            return new ConnOrError(ConnectionError.createError(errMsg));
        }
    }

    /**
     * Records the server before the attempt, so the next call compares against it even when
     * opening fails. The cached connection becomes null on failure, and that null is returned.
     */
    private Connection trySetStableConn(Server newServer)
    {
        stableConnServerOrNull = newServer;
        ConnOrError initRes = initConnection(newServer);
        if (initRes.isConnection()) {
            stableConnOrNull = initRes.asConnection();
        }
        else {
            stableConnOrNull = null;
        }
        return stableConnOrNull;
    }

    /**
     * Returns the cached connection when it is open and was opened for the current server;
     * otherwise it opens a new one. A null result means no connection could be obtained, and the
     * workers turn that into a connection error. For example, after setServer swaps server,
     * actServer.eq(connServer) is false, so the old connection is closed and one to the new server
     * is opened.
     */
    private Connection tryEstablishConnection()
    {
        Connection conn = stableConnOrNull;
        if (conn == null) return trySetStableConn(getServer());
        try {
            if (conn.isClosed()) {
                return trySetStableConn(getServer());
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            stableConnOrNull = null;
            return null;
        }
        Server actServer = getServer();
        Server connServer = stableConnServerOrNull;
        // A null recorded server counts as a mismatch, so eq is never called with null.
        if (connServer != null && actServer.eq(connServer)) {
            return stableConnOrNull;
        }
        // The old connection is closed before the replacement is opened, so at most one cached
        // connection exists.
        closeConnection();
        return trySetStableConn(actServer);
    }

    /**
     * Starts as a connection error so that result stands if no attempt runs. Each attempt calls
     * doExecuteQuery; the first data result is returned, otherwise the last error.
     */
    public SQLQueryResult executeQuery(SelectStmt stmt, NamedParams args)
    {
        SQLQueryResult res = SQLQueryResult.createConnectionError();
        for (int trial = 0; trial < TRIALS_NUM; trial++) {
            res = doExecuteQuery(stmt, args);
            if (isOK(res)) return res;
        }
        return res;
    }

    /**
     * Shared by the four isOK overloads: an error asks for another attempt, data ends the loop,
     * and any other variant is unexpected and thrown.
     */
    private boolean isOK(SQLQueryResult res)
    {
        if (res.isConnectionError() || res.isSqlError()) return false;
        if (res.isData()) return true;
        throw Err.errM(res);
    }

    private boolean isOK(SQLMultiQueryResult res)
    {
        if (res.isConnectionError() || res.isSqlError()) return false;
        if (res.isData()) return true;
        throw Err.errM(res);
    }

    private boolean isOK(SQLProcQueryResult res)
    {
        if (res.isConnectionError() || res.isSqlError()) return false;
        if (res.isData()) return true;
        throw Err.errM(res);
    }

    private boolean isOK(SQLMetadataQueryResult res)
    {
        if (res.isConnectionError() || res.isSqlError()) return false;
        if (res.isData()) return true;
        throw Err.errM(res);
    }

    /**
     * One attempt under lock. A failure during execution closes the cached connection so the next
     * attempt reconnects, and the failure is reported as an untyped SQL error carrying the
     * exception's message.
     */
    private SQLQueryResult doExecuteQuery(SelectStmt stmt, NamedParams args)
    {
        synchronized (lock) {
            Connection conn = tryEstablishConnection();
            if (conn == null) return SQLQueryResult.createConnectionError();
            try {
                return execQuery(conn, stmt, args);
            }
            catch (Throwable e) {
                Err.info(e);
                closeConnection();
                SqlErrorInfo info = getErrorInfo(e);
                return SQLQueryResult.createSqlError(info);
            }
        }
    }

    /**
     * After a normal close the field still holds the closed object; tryEstablishConnection sees it
     * through isClosed and replaces it. If closing throws, the field is cleared instead.
     */
    private void closeConnection()
    {
        try {
            Connection conn = stableConnOrNull;
            if (conn != null && !conn.isClosed()) conn.close();
        }
        catch (Throwable e) {
            Err.info(e);
            stableConnOrNull = null;
        }
    }

    /**
     * Same retry loop as executeQuery, running doExecuteQueries.
     */
    public SQLMultiQueryResult executeQueries(String[] sqls)
    {
        SQLMultiQueryResult res = SQLMultiQueryResult.createConnectionError();
        for (int trial = 0; trial < TRIALS_NUM; trial++) {
            res = doExecuteQueries(sqls);
            if (isOK(res)) return res;
        }
        return res;
    }

    /**
     * Runs each SQL string in order on one connection and collects one rowset per string. The
     * first failure aborts the batch, and no partial rows are returned. A SQLException is reported
     * as a SQL query error; anything else is reported as untyped.
     */
    private SQLMultiQueryResult doExecuteQueries(String[] sqls)
    {
        synchronized (lock) {
            Connection conn = tryEstablishConnection();
            if (conn == null) return SQLMultiQueryResult.createConnectionError();
            try {
                SqlRowsetArray res = SqlRowsetArray.EMPTY;
                for (int i = 0; i < sqls.length; i++) {
                    String sql = sqls[i];
                    Err.errN(sql);
                    res = res.add(execQuery(conn, sql));
                }
                return SQLMultiQueryResult.createData(res);
            }
            catch (SQLException e) {
                Err.info(e);
                return SQLMultiQueryResult.createSqlError(getSqlQueryErr(e));
            }
            catch (Throwable e) {
                Err.info(e);
                return SQLMultiQueryResult.createSqlError(getErrorInfo(e));
            }
            finally {
                // Unlike the other workers, this one closes the connection after every batch,
                // whether it succeeded or not, so each batch starts on a fresh connection.
                closeConnection();
            }
        }
    }

    /**
     * Plain-statement variant for raw SQL. The nested finally blocks close the result set before
     * the statement even when fetching throws.
     */
    private SqlRowset execQuery(Connection conn, String sql)
            throws SQLException
    {
        Statement stmt = conn.createStatement();
        try {
            ResultSet rs = stmt.executeQuery(sql);
            try {
                return fetchData(rs);
            }
            finally {
                rs.close();
            }
        }
        finally {
            stmt.close();
        }
    }
    
    /**
     * Formats the select into JDBC SQL with positional markers and an ordered list of parameter
     * names, logs the SQL, binds values by name, and fetches all rows.
     */
    private SQLQueryResult execQuery(Connection conn, SelectStmt selStmt,
            NamedParams args) throws SQLException
    {
        JDBCQuery query = SqlFormatter.getJDBCQuery(selStmt);
        String queryStr = query.getQueryStr();
        
        logQuery("JdbcMsSqlDriver: \n"+queryStr);

        PreparedStatement stmt = conn.prepareStatement(queryStr);
        try {
            setArgs(args, query.getParams(), stmt);
            ResultSet rs = stmt.executeQuery();
            try {
                return SQLQueryResult.createData(fetchData(rs));
            }
            finally {
                rs.close();
            }
        }
        finally {
            stmt.close();
        }
    }

    /**
     * Reads the whole result set into an immutable rowset and fetches column types again for each
     * row. An empty result gives SqlRowset.EMPTY.
     */
    private SqlRowset fetchData(ResultSet rs) throws SQLException
    {
        SqlRowset rows = SqlRowset.EMPTY;
        while (rs.next()) {
            SimpleColTypes colTypes = getColTypes(rs);
            rows = rows.add(getSqlRow(rs, colTypes));
        }
        return rows;
    }

    /**
     * Produces one flag per column, in column order. JDBC columns are 1-based, so index i maps to
     * column i+1.
     */
    private SimpleColTypes getColTypes(ResultSet rs) throws SQLException
    {
        ResultSetMetaData meta = rs.getMetaData();
        Err.errN(meta);
        int cols = meta.getColumnCount();
        SimpleColTypes colTypes = SimpleColTypes.EMPTY;
        for (int i = 0; i < cols; i++) {
            colTypes = colTypes.add(getSimpleType(meta.getColumnType(i + 1)));
        }
        return colTypes;
    }

    // true when values of the column are treated as strings, false for numeric columns
    private boolean getSimpleType(int columnType)
    {
        // Types.NULL is grouped with the numeric types. Any type code not listed falls to default
        // and counts as a string.
        switch (columnType) {
            case Types.BIT:
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.NULL:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
                return false;
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.BOOLEAN:
            case Types.DATALINK:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
            case Types.OTHER:
            case Types.JAVA_OBJECT:
            case Types.DISTINCT:
            case Types.STRUCT:
            case Types.ARRAY:
            case Types.BLOB:
            case Types.CLOB:
            case Types.REF:
                return true;
            default:
                return true;
        }
    }

    /**
     * Every value is read with getString, so numbers and dates arrive as the driver's text, and
     * the flag only tells SqlScalar how to treat that text. A SQL NULL becomes a null value
     * flagged non-string whatever the column type. Non-null values are interned so repeated
     * strings share one instance.
     */
    private SqlRow getSqlRow(ResultSet rs, SimpleColTypes colTypes) throws SQLException
    {
        int cols = colTypes.size();
        SqlRow row = SqlRow.EMPTY;
        for (int i = 0; i < cols; i++) {
            String value = rs.getString(1+i);
            boolean isString;
            if (value == null) {
                isString = false;
            }
            else {
                value = value.intern();
                isString = colTypes.get(i);
            }
            row = row.add(SqlScalar.create(value, isString));
        }
        return row;
    }

    /**
     * Position i+1 gets the value of the argument named params.get(i), so one name may fill
     * several positions. An argument that is missing or has no value is bound as a CHAR NULL.
     */
    private void setArgs(NamedParams args, JDBCParams params,
            PreparedStatement stmt) throws SQLException
    {
        for (int i = 0; i < params.size(); i++) {
            String arg = tryFindArg(args, params.get(i));
            if (arg != null) stmt.setString(i+1, arg);
            else {
                stmt.setNull(i+1, Types.CHAR);
            }
        }
    }

    /**
     * Linear search; when names repeat, the first match wins.
     */
    private static String tryFindArg(NamedParams args, String name)
    {
        for (int i = 0; i < args.size(); i++) {
            NamedParam param = args.get(i);
            if (param.getName().equals(name)) {
                return param.tryGetValue();
            }
        }
        return null;
    }

    /**
     * Tests the new server with a connection that is closed at once, and replaces server only if
     * that succeeds; the cached connection is switched lazily on the next query. A failure keeps
     * the old server and returns either a connection error or, for any thrown exception such as a
     * non-SQL server, an "other" error.
     */
    public SetServerResult setServer(Server server_)
    {
        synchronized (lock) {
            try {
                Server server = convertToJavaDriver(server_);
                ConnOrError connOrErr = initConnection(server);
                if (connOrErr.isConnection()) {
                    Connection conn = connOrErr.asConnection();
                    conn.close();
                    this.server = server;
                    return SetServerResult.createOk();
                }
                // A ConnOrError holds exactly one of the two values, so reaching this point
                // without an error is unexpected.
                if (!connOrErr.isError()) throw Err.err();
                return SetServerResult.createError(SetServerError
                        .createConnErr(connOrErr.asError()));
            }
            catch (Throwable e) {
                Err.info(e);
                String msg = e.getMessage();
                if (msg == null) msg = "Unknown error";
                return SetServerResult.createError(SetServerError.createOther(msg));
            }
        }
    }

    /**
     * Rewrites a leading dot in the address to localhost, so .\INST becomes localhost\INST; any
     * other address passes unchanged.
     */
    private Server convertToJavaDriver(Server server)
    {
        SQLServer svr = getSQLServer(server);
        String address = svr.getAddress();
        if (address.startsWith(".")) {
            address = "localhost"+ address.substring(1);
        }
        server = Server.createSql(svr.setAddress(address));
        return server;
    }

    /**
     * Synchronized so a caller sees the server set by a completed setServer.
     */
    public Server getServer()
    {
        synchronized (lock) {
            return server;
        }
    }

    /**
     * Unwraps the SQL server variant. Each other kind listed is rejected with a "SQL server
     * required" error, and an unlisted kind is thrown as unexpected.
     */
    private static SQLServer getSQLServer(Server server)
    {
        if (server.isSql()) return server.asSql();
        if (server.isXml() || server.isOracle() || server.isExternalOracle()
                || server.isExternalXml() || server.isExternalResultSets()
                || server.isNone()) throw Err.err("SQL server required");
        throw Err.errM(server);
    }

    /**
     * Same retry loop as executeQuery, running doExecuteProc.
     */
    public SQLProcQueryResult executeProc(ProcExecStmt stmt)
    {
        SQLProcQueryResult res = SQLProcQueryResult.createConnectionError();
        for (int trial = 0; trial < TRIALS_NUM; trial++) {
            res = doExecuteProc(stmt);
            if (isOK(res)) return res;
        }
        return res;
    }

    /**
     * One attempt under lock; on failure it closes the connection and returns an untyped SQL
     * error, as doExecuteQuery does.
     */
    private SQLProcQueryResult doExecuteProc(ProcExecStmt stmt)
    {
        synchronized (lock) {
            Connection conn = tryEstablishConnection();
            if (conn == null) return SQLProcQueryResult.createConnectionError();
            try {
                return execProc(conn, stmt);
            }
            catch (Throwable e) {
                Err.info(e);
                closeConnection();
                SqlErrorInfo info = getErrorInfo(e);
                return SQLProcQueryResult.createSqlError(info);
            }
        }
    }

    /**
     * Same retry loop, running doGetQueryMetadata.
     */
    public SQLMetadataQueryResult getQueryMetadata(String query)
    {   
        SQLMetadataQueryResult res = SQLMetadataQueryResult.createConnectionError();
        for (int trial = 0; trial < TRIALS_NUM; trial++) {
            res = doGetQueryMetadata(query);
            if (isOK(res)) return res;
        }
        return res;
    }

    /**
     * One attempt under lock; on failure it closes the connection and reports an untyped SQL
     * error.
     */
    private SQLMetadataQueryResult doGetQueryMetadata(String query)
    {
        synchronized (lock) {
            Connection conn = tryEstablishConnection();
            if (conn == null) return SQLMetadataQueryResult.createConnectionError();
            try {
                return getQueryMetadata(conn, query);
            }
            catch (Throwable e) {
                Err.info(e);
                closeConnection();
                SqlErrorInfo info = getErrorInfo(e);
                return SQLMetadataQueryResult.createSqlError(info);
            }
        }
    }

    /**
     * Walks every result of the exec. execute and getMoreResults return true for a result set and
     * false for an update count or for the end, and getUpdateCount of -1 marks the end. Update
     * counts are skipped, and each result set becomes a rowset with column metadata. For example,
     * a procedure that inserts and then selects yields an update count and then one result set, so
     * rows ends with one entry.
     */
    private SQLProcQueryResult execProc(Connection conn, ProcExecStmt execStmt)
            throws SQLException
    {
        String execString = SqlFormatter.getExecString(execStmt);
        logQuery("JdbcMsSqlDriver: \nEXEC: " + execString);

        Statement stmt = conn.createStatement();
        Err.errN(stmt);
        try {
            boolean execRes = stmt.execute(execString);
            SqlRowsetWithMetaArray rows = SqlRowsetWithMetaArray.EMPTY;

            while (execRes || stmt.getUpdateCount() != -1) {
                if (execRes) {
                    ResultSet rs = stmt.getResultSet();
                    Err.errN(rs);
                    try {
                        SqlRowsetWithMetadata rowset = fetchDataWithMetaInf(rs);
                        rows = rows.add(rowset);
                    }
                    finally {
                        close(rs);
                    }
                }
                execRes = stmt.getMoreResults();
            }
            
            return SQLProcQueryResult.createData(rows);
        }
        finally {
            stmt.close();
        }
    }
    
    /**
     * The wrapped query returns column names and types without any rows. If it produces no result
     * set, empty metadata is returned.
     */
    private SQLMetadataQueryResult getQueryMetadata(Connection conn, String query)
        throws SQLException
    {
        logQuery("JdbcMsSqlDriver: \nquery: " + query);
     
        query = prepQueryForMetadata(query);

        Statement stmt = conn.createStatement();
        Err.errN(stmt);
        try {
            ColsMetadata cols = ColsMetadata.EMPTY;
            if (stmt.execute(query)) {
                ResultSet rs = stmt.getResultSet();
                Err.errN(rs);
                try {
                   cols = fetchMetadata(rs);
                }
                finally {
                   close(rs);
                }
            }
            return SQLMetadataQueryResult.createData(cols);
        }
        finally {
            stmt.close();
        }
    }

    /**
     * Shared closer for the result sets opened in execProc and getQueryMetadata.
     */
    private void close(ResultSet rsOrNull) throws SQLException
    {
        Err.errN(rsOrNull);
        rsOrNull.close();
    }

    /**
     * Captures the column names, type names and nullability once before the rows, then reads the
     * rows the same way fetchData does.
     */
    private SqlRowsetWithMetadata fetchDataWithMetaInf(ResultSet rs)
        throws SQLException
    {
        ResultSetMetaData meta = rs.getMetaData();
        Err.errN(meta);
        int colCount = meta.getColumnCount();

        ColsMetadata colsMeta = ColsMetadata.EMPTY;
        for (int i = 0; i < colCount; i++) {
             String colName = meta.getColumnName(i + 1);
             Err.errN(colName);
             String colTypeName = meta.getColumnTypeName(i + 1);
             Err.errN(colTypeName);
             colsMeta = colsMeta.add(ColMetadata.create(colName, colTypeName,
                     isNullable(meta.isNullable(i + 1))));
        }
        
        SqlRowset rows = SqlRowset.EMPTY;
        while (rs.next()) {
            SimpleColTypes colTypes = getColTypes(rs);
            rows = rows.add(getSqlRow(rs, colTypes));
        }
        return SqlRowsetWithMetadata.create(colsMeta, rows);
    }

    /**
     * Reads only the column descriptions; no rows are fetched.
     */
    private ColsMetadata fetchMetadata(ResultSet rs)
        throws SQLException
    {
        ResultSetMetaData meta = rs.getMetaData();
        Err.errN(meta);
        int colCount = meta.getColumnCount();

        ColsMetadata colsMeta = ColsMetadata.EMPTY;
        for (int i = 0; i < colCount; i++) {
             String colName = meta.getColumnName(i + 1);
             Err.errN(colName);
             String colTypeName = meta.getColumnTypeName(i + 1);
             Err.errN(colTypeName);
             colsMeta = colsMeta.add(ColMetadata.create(colName, colTypeName,
                     isNullable(meta.isNullable(i + 1))));
        }
        
        return colsMeta;
    }
    
    /**
     * Only columnNoNulls maps to false, so columnNullableUnknown is treated as nullable.
     */
    private boolean isNullable(int nullStat)
    {
        if (ResultSetMetaData.columnNoNulls == nullStat) return false;
        else return true;
    }
    
    /**
     * Every executed query and exec string is logged with the query message type before it runs.
     */
    private void logQuery(String msg)
    {
        lorvotecLog.log(InfoMsgType.createQuery(), msg);
    }

    /**
     * Reports to callers that hierarchy support is not available.
     */
    public boolean hierarchySupport()
    {
        return false;
    }

    /**
     * Holds either a connection or an error, fixed by the constructor that was used.
     */
    private static class ConnOrError
    {
        private final Connection connOrNull;
        private final ConnectionError errorOrNull;

        public ConnOrError(Connection conn)
        {
            connOrNull = conn;
            errorOrNull = null;
        }

        public ConnOrError(ConnectionError error)
        {
            connOrNull = null;
            errorOrNull = error;
        }

        public boolean isConnection()
        {
            return connOrNull != null;
        }

        public boolean isError()
        {
            return errorOrNull != null;
        }

        public ConnectionError asError()
        {
            ConnectionError error = errorOrNull;
            Err.errN(error);
            return error;
        }

        public Connection asConnection()
        {
            Connection conn = connOrNull;
            Err.errN(conn);
            return conn;
        }
    }

    /**
     * Closes the cached connection under the lock; a later query opens a new one.
     */
    public void close()
    {
        synchronized (lock) {
            closeConnection();
        }
    }

    /**
     * Untyped error used by the per-query workers; getSqlQueryErr below tags a SQLException as a
     * query error instead.
     */
    private static SqlErrorInfo getErrorInfo(Throwable e)
    {
        return SqlErrorInfo.createUntyped(getMsg(e));
    }

    private SqlErrorInfo getSqlQueryErr(SQLException e)
    {
        return SqlErrorInfo.createSqlQueryErr(getMsg(e));
    }

    /**
     * Prefers the localized message, then the plain message, then "Unknown error", so the result
     * is never null.
     */
    private static String getMsg(Throwable e)
    {
        String msg = e.getLocalizedMessage();
        if (msg == null) {
            msg = e.getMessage();
            if (msg == null) msg = "Unknown error";
        }
        return msg;
    }

    
    /**
     * Turns "SELECT a FROM t" into "SELECT TOP 0 * FROM (SELECT a FROM t) AS QUERY", which keeps
     * the columns but returns no rows. The query must therefore be valid as a derived table.
     */
    private static String prepQueryForMetadata(String query)
    {
        return "SELECT TOP 0 * FROM (" + query + ") AS QUERY";
    }
}
