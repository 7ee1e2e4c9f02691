package com.talronor.lorvotec.api.v1rol.j2se;

import lorvotec.odl.intf.types.server.Server;
import lorvotec.ui.host.j2se.intf.DataSource;

/**
 * Represents connection to the data source.
 * It can be either connection to the external server or xml files.
**/
public class DBConnection {
    /**
     * Every call is delegated to this wrapped v1 connection; this class adds no state of its own.
     */
    private final com.talronor.lorvotec.api.v1.j2se.DBConnection conn;

    /**
     * Private, so instances come only from the static factories, each wrapping a v1 connection.
     */
    private DBConnection (final com.talronor.lorvotec.api.v1.j2se.DBConnection conn) {
        this.conn = conn;
    }

    /** Creates data source connecting to the mssql(ms sql server). **/
    public static DBConnection createMSSQL(final String address, final String database, final String user, final String password) {
        return new DBConnection(com.talronor.lorvotec.api.v1.j2se.DBConnection.createMSSQL(address, database, user, password));
    }

    /** Creates data source conecting to the oracle server. **/
    public static DBConnection createOracle(final String address, final String database, final String user, final String password) {
        return new DBConnection(com.talronor.lorvotec.api.v1.j2se.DBConnection.createOracle(address, database, user, password));
    }

    /**
     * Creates external connection that is implemented on client side.
     * It can be used when one do not want to use oracle for data source.
    **/
    public static DBConnection createExternalOracle(final ConnectionFactory connFactory) {
        // The v1rol ConnectionFactory extends the v1 interface, so connFactory can be handed to
        // the v1 factory unchanged.
        return new DBConnection(com.talronor.lorvotec.api.v1.j2se.DBConnection.createExternalOracle(connFactory));
    }

    /**
     * Creates data source connecting to the xml files provided by user.
    **/
    public static DBConnection createXMLDataSource(final String uri, final String xsd) {
        return new DBConnection(com.talronor.lorvotec.api.v1.j2se.DBConnection.createXMLDataSource(uri, xsd));
    }

    /**
     * Returns server descriptor that correspond to this DBConnection.
    **/
    public Server getServer() { 
        return conn.getServer(); 
    }

    /** Creates data source corresponding to this DBConnection. **/
    public DataSource toDataSource() { 
        return conn.toDataSource(); 
    }
}
