/*
 * Converts a server description from the odl types into the DatabaseServerOption used by the ufn
 * schema. convertServer picks the branch by variant and copies the connection fields across,
 * calling toOracleDatabaseServerDescriptor for the Oracle case.
 */
package lorvotec.ufn.helpers;

import lorvotec.odl.intf.types.server.OracleJdbcThinDescriptor;
import lorvotec.odl.intf.types.server.OracleOleDbDescriptor;
import lorvotec.odl.intf.types.server.OracleServer;
import lorvotec.odl.intf.types.server.OracleServerDescriptor;
import lorvotec.odl.intf.types.server.SQLServer;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ufn.intf.types.OracleDatabaseServerDescriptor;

import ocean.common.Err;

public class ServerHelpers{
	/**
	 * SQL and XML servers map field for field, and Oracle also converts its descriptor. The three
	 * external kinds and none all become the none option, so nothing about them survives the
	 * conversion. A variant matched by no test throws via Err.errM.
	 */
	public static DatabaseServerOption convertServer(Server server) {
		if (server.isSql()) {
			SQLServer sqlServer = server.asSql();
			return DatabaseServerOption.mkServer(sqlServer.getAddress(), sqlServer.getDatabase(), sqlServer.getUser(), sqlServer.getPassword());
		} else if (server.isXml()) {
			XMLServer xmlServer = server.asXml();
			return DatabaseServerOption.mkXml(xmlServer.getUri(), xmlServer.getXsd());
		} else if (server.isOracle()) {
			OracleServer oraServer = server.asOracle();
			return DatabaseServerOption.mkOracle(
					toOracleDatabaseServerDescriptor(oraServer.getDescriptor()),
					oraServer.getUser(),
					oraServer.getPassword());
		} else if (server.isExternalOracle()) {
			return DatabaseServerOption.createNone();
		} else if (server.isExternalResultSets()) {
			return DatabaseServerOption.createNone();
		} else if (server.isExternalXml()) {
			return DatabaseServerOption.createNone();
		} else if (server.isNone()) {
			return DatabaseServerOption.createNone();
		} else {
			throw Err.errM(server);
		}
	}

	/**
	 * A JDBC thin descriptor keeps its address and database, and an OLE DB one keeps its provider
	 * and datasource; any other descriptor kind throws.
	 */
	private static OracleDatabaseServerDescriptor toOracleDatabaseServerDescriptor(OracleServerDescriptor descr) {
		if (descr.isJdbcThin()) {
			OracleJdbcThinDescriptor d = descr.asJdbcThin();
			return OracleDatabaseServerDescriptor.mkJdbcThin(d.getAddress(), d.getDatabase());
		} else if (descr.isOleDb()) {
			OracleOleDbDescriptor d = descr.asOleDb();
			return OracleDatabaseServerDescriptor.mkDotnetOleDb(d.getProvider(), d.getDatasource());
		} else {
			throw Err.errM(descr);
		}
	}
}
