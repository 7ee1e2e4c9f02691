package com.talronor.lorvotec.api.v1tytan.j2se;

import java.sql.Connection;

/**
 * Creates connections to the external data source.
**/
public interface ConnectionFactory {
    /**
     * Creates connection.
    **/
    public Connection createConnection();
}
