/*
 * Abstracts opening and closing JDBC connections; Helpers hands one to OracleSQLDriver for
 * external Oracle sources.
 */
package lorvotec.ui.host.j2se.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionFactory {
    public Connection createConnection() throws SQLException;
    public void closeConnection(Connection con) throws SQLException;
}
