/*
 * Driver surface for the special-query code: one statement with named parameters, a batch of raw
 * SQL strings, and a hierarchy-support flag.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver;

import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.SQLMultiQueryResult;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectStmt;

public interface SimpleSQLDriver {
    public SQLQueryResult executeQuery(SelectStmt stmt, NamedParams params);
    public boolean hierarchySupport();
    public SQLMultiQueryResult executeQueries(String[] sql);
}
