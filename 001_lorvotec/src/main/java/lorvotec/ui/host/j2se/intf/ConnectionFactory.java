package lorvotec.ui.host.j2se.intf;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Interface, used for database connection creation and release.
 * 
 */
public interface ConnectionFactory {
	/**
	 * Implementations decide how connections are opened and released. Both methods may throw
	 * SQLException.
	 */
	Connection createConnection() throws SQLException;
	void closeConnection(Connection conn) throws SQLException;
}
