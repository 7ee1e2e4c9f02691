package com.talronor.lorvotec.api.v1twp.j2se;

import lorvotec.odl.intf.types.server.OracleServerDescriptor;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.ui.host.j2se.intf.DataSource;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Represents connection to the data source.
 * It can be either connection to the external server or xml files.
**/
public class DBConnection {
    private final Server server;
    /**
     * Set only by createExternalOracle. It is null for every other kind, and then toDataSource
     * passes no factory.
     */
    private final ConnectionFactory connFactoryOrNull;

    private DBConnection(final Server server) {
        this.server = server;
        this.connFactoryOrNull = null;
    }

    private DBConnection(final Server server, final ConnectionFactory connFactory) {
        this.server = server;
        this.connFactoryOrNull = connFactory;
    }

    /** Creates connection for SQL Server. **/
    public DBConnection(final String address, final String database, final String user, final String password) {
        this.server = Server.mkSql(address, database, user, password);
        this.connFactoryOrNull = null;
    }

    /** Creates data source connecting to the mssql(ms sql server). **/
    public static DBConnection createMSSQL(final String address, final String database, final String user, final String password) {
        return new DBConnection(Server.mkSql(address, database, user, password));
    }

    /** Creates data source conecting to the oracle server. **/
    public static DBConnection createOracle(final String address, final String database, final String user, final String password) {
        // Oracle is reached through a JDBC thin descriptor built from address and database; user
        // and password are passed to the server separately.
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
    
    /**
     * Returns server descriptor that correspond to this DBConnection.
    **/
    public Server getServer() { return server; }

    /** Creates data source corresponding to this DBConnection. **/
    public DataSource toDataSource() { 
        // The last two arguments are always null here, so only the server and the optional adapted
        // factory reach the data source.
        return DataSource.create(server, tryAdaptFactory(connFactoryOrNull), null, null);
    }

    /**
     * Adapts the client factory to the host interface. Both create and close are forwarded, so the
     * client factory decides how its connections are closed. Returns null for a null factory.
     */
    private static lorvotec.ui.host.j2se.intf.ConnectionFactory tryAdaptFactory(final ConnectionFactory factoryOrNull) {
        final ConnectionFactory factory = factoryOrNull;
        if(factory != null) {
            return new lorvotec.ui.host.j2se.intf.ConnectionFactory() {
                public Connection createConnection() throws SQLException {
                    return factory.createConnection();
                }

                public void closeConnection(final Connection connection) throws SQLException {
                    factory.closeConnection(connection);
                }
            };
        }
        else {
            return null;
        }
    }
}
