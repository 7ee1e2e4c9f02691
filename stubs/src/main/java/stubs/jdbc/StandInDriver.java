/*
 * STAND-IN, not part of the product. What the SQL Server and Oracle stand-in drivers
 * (com.microsoft.jdbc.sqlserver.SQLServerDriver, oracle.jdbc.driver.OracleDriver) share: each
 * database they stand in for is an H2 database in files, which several processes can use at once,
 * and a wrong user or password gives the server's own login error.
 */
package stubs.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public abstract class StandInDriver implements Driver {

    /** H2's error code for a wrong user name or password. */
    private static final int H2_WRONG_USER_OR_PASSWORD = 28000;

    private final String prefix;
    private final int majorVersion;

    protected StandInDriver(String prefix, int majorVersion) {
        this.prefix = prefix;
        this.majorVersion = majorVersion;
    }

    public boolean acceptsURL(String url) {
        return url != null && url.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** The URL after the driver's prefix. */
    protected String rest(String url) {
        return url.substring(prefix.length());
    }

    /**
     * Opens the database, creating it when missing: the H2 files kind/database in the folder that
     * the system property stubs.h2.dir names (default: lorvotec-stubs in java.io.tmpdir), with
     * AUTO_SERVER so that other processes can open it at the same time. The user and password go to
     * H2, so the password is the one the database was created with; a wrong one throws loginFailed.
     */
    protected static Connection open(String kind, String database, String settings, String user,
            String password, SQLException loginFailed) throws SQLException {
        File dir = new File(System.getProperty("stubs.h2.dir",
                new File(System.getProperty("java.io.tmpdir"), "lorvotec-stubs").getPath()), kind);
        String url = "jdbc:h2:file:" + new File(dir, database).getAbsolutePath() + ";AUTO_SERVER=TRUE;" + settings;
        try {
            return DriverManager.getConnection(url, user, password);
        }
        catch (SQLException e) {
            if (e.getErrorCode() != H2_WRONG_USER_OR_PASSWORD) throw e;
            loginFailed.initCause(e);
            throw loginFailed;
        }
    }

    public static String quote(String ident) {
        return "\"" + ident.replace("\"", "\"\"") + "\"";
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
