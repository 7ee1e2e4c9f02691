package com.talronor.lorvotec.api.v1rol.j2se;

import java.sql.Connection;

/**
 * Creates connections to different data source, than oracle instance
 *    provided in DBConnection.
 * It can be used to create data source with data not stored in oracle.
**/
public interface ConnectionFactory extends com.talronor.lorvotec.api.v1.j2se.ConnectionFactory {
    /**
     * Creates connection.
    **/
    public Connection createConnection();
}
