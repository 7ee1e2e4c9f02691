/*
 * Adapter that exposes an SQLDriver as a SimpleSQLDriver by passing single queries, batched
 * queries and the hierarchy-support check straight to the wrapped driver.
 */
package lorvotec.odl_sql.engine.impl;

import lorvotec.odl_sql.engine.impl.virtualdriver.SimpleSQLDriver;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.SQLMultiQueryResult;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectStmt;

public class SimpleDriver implements SimpleSQLDriver {
	
	private final SQLDriver driver;

	public SimpleDriver(SQLDriver driver) {
		this.driver = driver;
	}

	@Override
	public SQLQueryResult executeQuery(SelectStmt stmt, NamedParams params) {
		return driver.executeQuery(stmt, params);
	}

	@Override
	public boolean hierarchySupport() {
		
		return driver.hierarchySupport();
	}

	// multi-query

	@Override
	public SQLMultiQueryResult executeQueries(String[] sql) {
		return driver.executeQueries(sql);
	}
	
}
