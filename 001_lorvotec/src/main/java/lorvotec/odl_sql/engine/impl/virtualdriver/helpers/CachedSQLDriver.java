/*
 * Wraps another SQLDriver and forwards each interface call to it unchanged, adding
 * executeCachedProc to memoize procedure results. A lookup is keyed by the formatted exec string.
 * On a miss, execAndSave runs the procedure through the wrapped driver and accepts only a result
 * holding exactly one rowset with metadata. That rowset is stored in the cache and returned.
 * Connection errors, SQL errors and wrong rowset counts are returned to the caller without being
 * stored.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl.intf.types.datatypes.SqlErrorInfo;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.odl_sql.sql.SqlFormatter;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_sql.sql.types.CachedProcQueries;
import lorvotec.odl_sql.sql.types.CachedProcQuery;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.ProcExecStmt;
import lorvotec.odl_sql.sql.types.SQLMetadataQueryResult;
import lorvotec.odl_sql.sql.types.SQLMultiQueryResult;
import lorvotec.odl_sql.sql.types.SQLProcQueryResult;
import lorvotec.odl_sql.sql.types.SQLProcQuerySimpleResult;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlRowsetWithMetaArray;
import lorvotec.odl_sql.sql.types.SqlRowsetWithMetadata;

import ocean.common.Err;

public class CachedSQLDriver implements SQLDriver{
  private final SQLDriver driver;
  /**
   * Starts EMPTY and is reassigned on each successful save; the shown code never removes entries,
   * so a stored result lasts as long as this driver.
   */
  private CachedProcQueries cachedProcQueries;
  public CachedSQLDriver(SQLDriver driver0){
    driver = driver0;
    cachedProcQueries = CachedProcQueries.EMPTY;
  }
  @Override
  public SQLQueryResult executeQuery(SelectStmt stmt, NamedParams params){
    return driver.executeQuery(stmt, params);
  }
  public SQLProcQuerySimpleResult executeCachedProc(ProcExecStmt stmt){
    // The key is the rendered exec text, so any two statements that format to the same string
    // share one cache entry.
    String query = SqlFormatter.getExecString(stmt);
    CachedProcQuery res = cachedProcQueries.tryGet(query);
    // On a hit the wrapped driver is not called at all.
    if(res!=null)
      return SQLProcQuerySimpleResult.createData(res.getRes());
    return execAndSave(query, stmt);
  }
  private SQLProcQuerySimpleResult execAndSave(String query, ProcExecStmt stmt){
    // This calls the wrapped driver directly rather than this.executeProc, though both reach the
    // same driver.
    SQLProcQueryResult res = driver.executeProc(stmt);    
    // Errors go back without touching the cache, so the next call with the same query runs the
    // procedure again.
    if(res.isConnectionError())
      return SQLProcQuerySimpleResult.createConnectionError();
    if(res.isSqlError())
      return SQLProcQuerySimpleResult.createSqlError(res.asSqlError());
    if(res.isData()){
      SqlRowsetWithMetaArray meta = res.asData();
      // Exactly one rowset is required; zero or several become SQL errors, and nothing is stored.
      if(meta.size()==0)
        return SQLProcQuerySimpleResult.createSqlError(SqlErrorInfo.createNoRowsetWithMetaData());
      if(meta.size()>1)
        return SQLProcQuerySimpleResult.createSqlError(SqlErrorInfo.createManyRowsetsWithMetaData());
      SqlRowsetWithMetadata res1 = meta.get(0);
      // put returns the cache to keep, so the assignment is what makes the new entry visible to
      // later lookups.
      cachedProcQueries = cachedProcQueries.put(CachedProcQuery.create(query, res1));
      return SQLProcQuerySimpleResult.createData(res1);
    }
    // Any result that is neither an error nor data raises.
    throw Err.errM(res);
  }
  @Override
  public SetServerResult setServer(Server server){
    return driver.setServer(server);
  }
  @Override
  public Server getServer(){
    return driver.getServer();
  }
  @Override
  public SQLMultiQueryResult executeQueries(String[]sql){
    return driver.executeQueries(sql);
  }
  @Override
  public SQLProcQueryResult executeProc(ProcExecStmt stmt){
    return driver.executeProc(stmt);
  }
  @Override
  public SQLMetadataQueryResult getQueryMetadata(String query){
    return driver.getQueryMetadata(query);
  }
  @Override
  public boolean hierarchySupport(){
    return driver.hierarchySupport();
  }
  @Override
  public void close(){
    driver.close();
  }
}
