/*
 * Contract for an Oracle driver that runs raw SQL text and can be closed.
 */
package lorvotec.odl_sql.sql.connection;

import lorvotec.odl_sql.sql.types.SQLQueryResult;

public interface OracleDriverIntf {
	
	public SQLQueryResult executeQuery(String sql);

    public void close();

}
