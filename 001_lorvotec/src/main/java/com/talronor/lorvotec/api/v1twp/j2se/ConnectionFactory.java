package com.talronor.lorvotec.api.v1twp.j2se;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Creates connections to different data source, than oracle instance
 *    provided in DBConnection.
 * It can be used to create data source with data not stored in oracle.
**/
public interface ConnectionFactory {
    /**
     * Creates connection.
     * @throws SQLException
    **/
    public Connection createConnection() throws SQLException;

    /**
     * Closes connection
     * @throws SQLException
    **/
    public void closeConnection(Connection conn) throws SQLException;
}
