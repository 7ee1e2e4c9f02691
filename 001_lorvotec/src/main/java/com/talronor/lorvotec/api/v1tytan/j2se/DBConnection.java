package com.talronor.lorvotec.api.v1tytan.j2se;

import lorvotec.odl.intf.types.server.OracleServerDescriptor;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.ui.host.j2se.intf.DataSource;
import lorvotec.ui.host.j2se.resultSets.ResultSetsReader;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Represents connection to the data source. **/
public class DBConnection {
    /**
     * At most one of the factory, XML data and reader fields is set, depending on which
     * constructor ran; the rest stay null.
     */
    private final Server server;
    private final ConnectionFactory connFactoryOrNull;
    private final XmlExternalData xmlDataOrNull;
    private final ResultSetsReader readerOrNull;

    private DBConnection(final Server server) {
        this.server = server;
        this.connFactoryOrNull = null;
        this.xmlDataOrNull = null;
        this.readerOrNull = null;
    }

    private DBConnection(final Server server, final ConnectionFactory connFactory) {
        this.server = server;
        this.connFactoryOrNull = connFactory;
        this.xmlDataOrNull = null;
        this.readerOrNull = null;
    }

    private DBConnection(final Server server, final XmlExternalData xmlData) {
        this.server = server;
        this.connFactoryOrNull = null;
        this.xmlDataOrNull = xmlData;
        this.readerOrNull = null;
    }

    private DBConnection(final Server server, final ResultSetsReader reader) {
        this.server = server;
        this.connFactoryOrNull = null;
        this.xmlDataOrNull = null;
        this.readerOrNull = reader;
    }

    /** Creates connection for SQL Server. **/
    public DBConnection(final String address, final String database, final String user, final String password) {
        this.server = Server.mkSql(address, database, user, password);
        this.connFactoryOrNull = null;
        this.xmlDataOrNull = null;
        this.readerOrNull = null;
    }

    /** Creates data source connecting to the mssql(ms sql server). **/
    public static DBConnection createMSSQL(final String address, final String database, final String user, final String password) {
        return new DBConnection(Server.mkSql(address, database, user, password));
    }

    /** Creates data source conecting to the oracle server. **/
    public static DBConnection createOracle(final String address, final String database, final String user, final String password) {
        return new DBConnection(Server.mkOracle(OracleServerDescriptor.mkJdbcThin(address, database), user, password));
    }

    /**
     * Creates data source connecting to the xml files provided by user.
    **/
    public static DBConnection createXMLDataSource(final String uri, final String xsd) {
        return new DBConnection(Server.mkXml(uri, xsd));
    }

    /**
     * Creates external connection that is implemented on client side.
     * It can be used when one do not want to use oracle for data source.
    **/
    public static DBConnection createExternalOracle(final ConnectionFactory connFactory) {
        return new DBConnection(Server.createExternalOracle(), connFactory);
    }
    
    /** Creates external connection with xml data. **/
    public static DBConnection createExternalXml(final XmlExternalData xmlData) {
        return new DBConnection(Server.createExternalXml(), xmlData);
    }

    /** Creates external connection with no data. **/
    public static DBConnection createEmptyExternalXml() {
        // Passes a fresh XmlExternalData rather than null, so toDataSource still hands the host a
        // non-null XML data object.
        return new DBConnection(Server.createExternalXml(), new XmlExternalData());
    }

    /**
     * Creates external connection that provides the given result sets.
     * masters are passed along with the result sets to the reader.
    **/
    public static DBConnection createExternalResultSets(final ResultSet[] sets, final String[] masters) {
        // The reader is built once here, with its third argument always null. The same reader
        // instance is passed to every data source this connection creates.
        return new DBConnection(Server.createExternalResultSets(), new ResultSetsReader(sets, masters, null));
    }

    /**
     * Returns server descriptor that correspond to this DBConnection.
    **/
    public Server getServer() { return server; }

    /** Creates data source corresponding to this DBConnection. **/
    public DataSource toDataSource() { 
        // Each call builds new adapters for the factory and XML data, but reuses the same reader
        // instance.
        return DataSource.create(server, tryAdaptFactory(connFactoryOrNull), tryAdaptXmlData(xmlDataOrNull), readerOrNull);
    }

    /**
     * This ConnectionFactory has no close method, so the adapter closes connections itself with
     * Connection.close.
     */
    private static lorvotec.ui.host.j2se.intf.ConnectionFactory tryAdaptFactory(final ConnectionFactory factoryOrNull) {
        final ConnectionFactory factory = factoryOrNull;
        if(factory != null) {
            return new lorvotec.ui.host.j2se.intf.ConnectionFactory() {
                // The client createConnection declares no SQLException, so its failures can
                // surface only as unchecked exceptions.
                public Connection createConnection() {
                    return factory.createConnection();
                }

                public void closeConnection(final Connection connection) throws SQLException {
                    connection.close();
                }
            };
        }
        else {
            return null;
        }
    }

    /**
     * Passes the XML and XSD data exactly as the getters return them, nulls included. Returns null
     * when no XML data was given.
     */
    private static lorvotec.ui.host.j2se.intf.XmlExternalData tryAdaptXmlData(final XmlExternalData xmlOrNull) {
        if(xmlOrNull != null) {
            final XmlExternalData xml = xmlOrNull;
            return new lorvotec.ui.host.j2se.intf.XmlExternalData(xml.tryGetXmlDataOrNull(), xml.tryGetXsdDataOrNull());
        }
        else {
            return null;
        }
    }
}
