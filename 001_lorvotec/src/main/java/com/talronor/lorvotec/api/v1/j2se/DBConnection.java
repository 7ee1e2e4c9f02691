/*
 * Describes a database or data source for the host layer: a Server descriptor plus at most one
 * external supplier, either a connection factory, XML data or a result-sets reader. The static
 * factories choose the Server kind and which supplier, if any, is set; the other suppliers stay
 * null. toDataSource adapts the API-level factory and XML data to the host interface types and
 * passes them, together with the server and reader, to DataSource.create. All fields are final, so
 * a DBConnection never changes after construction.
 */
package com.talronor.lorvotec.api.v1.j2se;

import lorvotec.odl.intf.types.server.OracleServerDescriptor;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.ui.host.j2se.resultSets.ResultSetsReader;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBConnection {
	
	private final Server server;
	/**
	 * Only the private constructors set these three fields, and each sets at most one of them;
	 * whichever is non-null selects how the data is obtained.
	 */
	private final ConnectionFactory connFactoryOrNull;
	private final XmlExternalData xmlDataOrNull;
	private final ResultSetsReader readerOrNull;
	
	/**
	 * Used for servers fully described by Server (MS SQL, Oracle, XML URI), where no external
	 * supplier is involved.
	 */
	private DBConnection(Server server) {
		this.server = server;
		//null warunkujący sposób użycia BD:
		this.connFactoryOrNull = null;
		this.xmlDataOrNull = null;
		this.readerOrNull = null;
	}
	
	private DBConnection(Server server, ConnectionFactory connFactory) {
		this.server = server;
		//not null warunkuje sposób użycia BD:
		this.connFactoryOrNull = connFactory;
		this.xmlDataOrNull = null;
		this.readerOrNull = null;
	}
	
	private DBConnection(Server server, XmlExternalData xmlData) {
		this.server = server;
		this.connFactoryOrNull = null;
		//not null warunkuje sposób użycia BD:
		this.xmlDataOrNull = xmlData;
		this.readerOrNull = null;
	}
	
	private DBConnection(Server server, ResultSetsReader reader) {
		this.server = server;
		this.connFactoryOrNull = null;
		this.xmlDataOrNull = null;
		//not null warunkuje sposób użycia BD:
		this.readerOrNull = reader;
	}

	/**
	 * Konstruktor obiektu połączenia z bazą danych MS SQL.
	 * @param address Adres serwera.
	 * @param database Nazwa bazy.
	 * @param user Nazwa użytkownika bazy.
	 * @param password Hasło użytkownika bazy.
	 */
	public DBConnection(String address, String database, String user, String password) {
		// Equivalent to createMSSQL, but as a public constructor.
		server = Server.mkSql(address, database, user, password);
		//null warunkuje sposób użycia BD:
		connFactoryOrNull = null;
		xmlDataOrNull = null;
		readerOrNull = null;
	}
	
	public static DBConnection createMSSQL(String address, String database, String user, String password) {
		return new DBConnection(Server.mkSql(address, database, user, password));
	}
	
	public static DBConnection createOracle(String address, String database, String user, String password) {
		// Address and database name go into a JDBC thin descriptor, while user and password are
		// passed to Server separately.
		return new DBConnection(Server.mkOracle(OracleServerDescriptor.mkJdbcThin(address, database), user, password));
	}
	
	public static DBConnection createXMLDataSource(String uri, String xsd) {
		return new DBConnection(Server.mkXml(uri, xsd));
	}
	
	public static DBConnection createExternalOracle(ConnectionFactory connFactory) {
		return new DBConnection(Server.createExternalOracle(), connFactory);
	}
	
	public static DBConnection createExternalXml(XmlExternalData xmlData) {
		return new DBConnection(Server.createExternalXml(), xmlData);
	}
	
	public static DBConnection createEmptyExternalXml() {
		// A fresh XmlExternalData is passed instead of null, so tryAdaptXmlData yields a non-null
		// adapter for this connection.
		return new DBConnection(Server.createExternalXml(), new XmlExternalData());
	}
	
	public static DBConnection createExternalResultSets(ResultSet[] sets, String[] masters) {
		// Passes null for the names, the same as the overload below with namesOrNulls set to null.
		return new DBConnection(Server.createExternalResultSets(), new ResultSetsReader(sets, masters, null));
	}
	
	public static DBConnection createExternalResultSets(ResultSet[] sets, String[] masters, String[] namesOrNulls) {
		return new DBConnection(Server.createExternalResultSets(), new ResultSetsReader(sets, masters, namesOrNulls));
	}
	
	public Server getServer() {
		return server;
	}
	
	/**
	 * Builds new adapters on every call; null suppliers are passed on as null.
	 */
	public lorvotec.ui.host.j2se.intf.DataSource toDataSource() {
		return lorvotec.ui.host.j2se.intf.DataSource.create(
				server,
				tryAdaptFactory(connFactoryOrNull),
				tryAdaptXmlData(xmlDataOrNull),
				readerOrNull);
	}
	
	/**
	 * Returns null for a null factory; otherwise wraps it so the host can both obtain and release
	 * connections.
	 */
	private static lorvotec.ui.host.j2se.intf.ConnectionFactory tryAdaptFactory(
			ConnectionFactory factoryOrNull)  {
		final ConnectionFactory factory = factoryOrNull;
		if(factory != null) {
			return new lorvotec.ui.host.j2se.intf.ConnectionFactory() {
				@Override
				public Connection createConnection() {
					return factory.createConnection();
				}

				@Override
				public void closeConnection(Connection connection) throws SQLException {
					// Closes whatever connection the host passes in, and any SQLException
					// propagates to the caller.
					connection.close();
				}
			};
		} else
			return null;
	}
	
	private static lorvotec.ui.host.j2se.intf.XmlExternalData tryAdaptXmlData(
			XmlExternalData xmlOrNull) {
		if(xmlOrNull != null) {
			final XmlExternalData xml = xmlOrNull;
			// The XML and XSD parts are read through try-getters, so either may be null in the
			// adapted object.
			return new lorvotec.ui.host.j2se.intf.XmlExternalData(
					xml.tryGetXmlDataOrNull(), xml.tryGetXsdDataOrNull());
		} else
			return null;
	}
}
