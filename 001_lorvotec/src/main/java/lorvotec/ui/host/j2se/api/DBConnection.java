/*
 * Wraps one immutable Server description that Helpers.createDataSource later turns into a live
 * data source; the static factories choose SQL, Oracle or XML.
 */
package lorvotec.ui.host.j2se.api;

import lorvotec.odl.intf.types.server.OracleServerDescriptor;
import lorvotec.odl.intf.types.server.Server;

public class DBConnection {

	private final Server server;

	private DBConnection(Server server) {
		this.server = server;
	}

	/**
	 * Builds the same Server.mkSql description as createMSSQL.
	 */
	public DBConnection(String address, String database, String user,
			String password) {
		server = Server.mkSql(address, database, user, password);
	}

	public static DBConnection createMSSQL(String address, String database,
			String user, String password) {
		return new DBConnection(Server.mkSql(address, database, user, password));
	}

	public static DBConnection createOracle(String address, String database,
			String user, String password) {
		// Oracle takes the address and database through a JDBC thin descriptor, and keeps user and
		// password as separate arguments.
		return new DBConnection(Server.mkOracle(OracleServerDescriptor
				.mkJdbcThin(address, database), user, password));
	}

	public static DBConnection createXMLDataSource(String uri, String xsd) {
		return new DBConnection(Server.mkXml(uri, xsd));
	}

	public Server getServer() {
		return server;
	}

}
