/*
 * Database driver contract. A server is set first, returning a SetServerResult. After that, select
 * statements, batches of query strings, procedure executions and metadata lookups each return
 * their own result type. Calling close ends use of the driver.
 */
package lorvotec.odl_sql.sql.connection;

import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.ProcExecStmt;
import lorvotec.odl_sql.sql.types.SQLMetadataQueryResult;
import lorvotec.odl_sql.sql.types.SQLMultiQueryResult;
import lorvotec.odl_sql.sql.types.SQLProcQueryResult;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectStmt;

public interface SQLDriver {
	
	public SetServerResult setServer(Server server);

    public Server getServer();

    /**
     * Takes a structured SelectStmt plus NamedParams, unlike executeQueries, which takes raw SQL
     * strings.
     */
    public SQLQueryResult executeQuery(SelectStmt query, NamedParams params);

    public SQLMultiQueryResult executeQueries(String[] queries);

    public SQLProcQueryResult executeProc(ProcExecStmt execStmt);

    public SQLMetadataQueryResult getQueryMetadata(String queryString);

    public boolean hierarchySupport();

    public void close();

}
