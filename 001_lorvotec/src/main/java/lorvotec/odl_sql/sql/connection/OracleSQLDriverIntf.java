/*
 * Contract grouping a SQLDriver, an OracleDriverIntf and a getIsOracleDotnet flag, closed as one
 * unit.
 */
package lorvotec.odl_sql.sql.connection;

public interface OracleSQLDriverIntf {
	
	public SQLDriver getSQLDriver();
	
	public OracleDriverIntf getDriver();
	
	public boolean getIsOracleDotnet();
	
	public void close();
	

}
