/*
 * Wraps a standard SQLDriver and exposes it as a SimpleSQLDriver through create. A single SELECT
 * goes straight to a CachedSQLDriver when StmtChecker accepts it. Otherwise, it is simplified by
 * FuncParamsSimplifier and run by SimplifiedQueryExecutor. Failures inside that path are thrown as
 * ConnectionError or SqlError and turned back into SQLQueryResult values in executeQuery. Batches
 * and hierarchySupport bypass this wrapping and go to the standard driver directly.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver;

import lorvotec.odl_sql.engine.impl.virtualdriver.exception.ConnectionError;
import lorvotec.odl_sql.engine.impl.virtualdriver.exception.SqlError;
import lorvotec.odl_sql.engine.impl.virtualdriver.helpers.CachedSQLDriver;
import lorvotec.odl_sql.engine.impl.virtualdriver.helpers.FuncParamsSimplifier;
import lorvotec.odl_sql.engine.impl.virtualdriver.helpers.SimplifiedQueryExecutor;
import lorvotec.odl_sql.engine.impl.virtualdriver.helpers.StmtChecker;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.SQLMultiQueryResult;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlRowset;

import ocean.common.Err;

public class VirtualDBDriver {

    private final SQLDriver driver;

    private VirtualDBDriver(SQLDriver standardDriver) {
        this.driver = standardDriver;
    }

    /**
     * A new instance is built for every executeQuery call, so the CachedSQLDriver it wraps around
     * the standard driver lasts for one statement only.
     */
    private static class StateLessVirtualDriver {
        
        private final CachedSQLDriver driver;
        private final NamedParams params;

        public StateLessVirtualDriver(SQLDriver standardDriver, NamedParams params) {
            this.driver = new CachedSQLDriver(standardDriver);
            this.params = params;
        }

        /**
         * Error results are rethrown as exceptions so that the outer executeQuery can convert them
         * back into result values; any other result state throws through Err.errM.
         */
        public SqlRowset executeQuery(SelectStmt stmt) {
            if (StmtChecker.isSupportedStmt(stmt)) {
                SQLQueryResult res = driver.executeQuery(stmt, this.params);
                if (res.isConnectionError()) {
                    throw new ConnectionError();
                }
                else if (res.isSqlError()) {
                    throw new SqlError(res.asSqlError());
                }
                else if (res.isData()) {
                    return res.asData();
                } else {
                    throw Err.errM(res);
                }
            }
            else {
                return executeExtendedQuery(stmt);
            }
        }

        private SqlRowset executeExtendedQuery(SelectStmt stmt) {
            // Function parameters are simplified first; the executor then receives the same
            // CachedSQLDriver and named parameters as the direct path.
            stmt = FuncParamsSimplifier.simplify(stmt);
            return SimplifiedQueryExecutor.executeSimplifiedQuery(driver, params, stmt);
        }
    }

    /**
     * Only ConnectionError and SqlError are caught, and SQL errors are passed to Err.info before
     * their info is returned; other exceptions propagate to the caller.
     */
    private SQLQueryResult executeQuery(SelectStmt stmt, NamedParams params) {
        try {
            return SQLQueryResult.createData(new StateLessVirtualDriver(driver, params).executeQuery(stmt));
        } catch (ConnectionError e) {
            return SQLQueryResult.createConnectionError();
        } catch (SqlError e) {
            Err.info(e);
            return SQLQueryResult.createSqlError(e.getInfo());
        }
    }
    
    /**
     * Only executeQuery goes through the virtual handling; executeQueries and hierarchySupport
     * delegate to the raw driver.
     */
    private static class SimpleVirtualDriver implements SimpleSQLDriver {

        private final SQLDriver driver;
        private final VirtualDBDriver virtDriver;
        
        public SimpleVirtualDriver(SQLDriver driver) {
            this.driver = driver;
            this.virtDriver = new VirtualDBDriver(driver);
        }
        
        @Override
        public SQLQueryResult executeQuery(SelectStmt stmt, NamedParams params) {
            return this.virtDriver.executeQuery(stmt, params);
        }

        @Override
        public boolean hierarchySupport() {
            return this.driver.hierarchySupport();
        }

        @Override
        public SQLMultiQueryResult executeQueries(String[] sql) {
            return this.driver.executeQueries(sql);
        }
        
    }
    
    public static SimpleSQLDriver create(SQLDriver standardDriver) {
        return new SimpleVirtualDriver(standardDriver);
    }
    
    /**
     * Closes the wrapped standard driver, which is the same driver a SimpleVirtualDriver delegates
     * to.
     */
    public void close() {
        this.driver.close();
    }
}
