/*
 * STAND-IN, not Oracle's driver. Oracle can't be had here, so this class takes the name and URL
 * form of the Oracle thin driver
 *     jdbc:oracle:thin:user/password@//host:port/service   (or ...@host:port:sid, user and
 *     password then in the connection properties)
 * and hands the work on to an H2 database in Oracle mode, one per service or SID, kept in files
 * that separate programs share (stubs.jdbc.StandInDriver).
 * - The user and password go to H2, so the database's password is the one it was created with;
 *   a wrong one gives Oracle's ORA-01017. As on Oracle, a user works in the schema of its own
 *   name, which is created when missing.
 * - On connect it creates the data dictionary views the project reads (OracleCatalog) and
 *   translates only what H2 can't take: EXEC proc args -> CALL proc(args). Column types in
 *   result set metadata carry Oracle's names.
 * The host and port are ignored.
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.jdbc.StandInDriver;
import stubs.jdbc.TranslatingConnection;

public class OracleDriver extends StandInDriver {

    /** ORA-01017: invalid username/password. */
    private static final int INVALID_LOGON = 1017;

    private static final Pattern EXEC =
            Pattern.compile("^\\s*EXEC(?:UTE)?\\s+((?:\"[^\"]*\"|[\\w.#$])+)\\s*(.*?)\\s*;?\\s*$",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        }
        catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public OracleDriver() {
        super("jdbc:oracle:thin:", 10);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        String rest = rest(url);
        int at = rest.lastIndexOf('@');
        String user = info != null ? info.getProperty("user", "") : "";
        String password = info != null ? info.getProperty("password", "") : "";
        if (at > 0) {
            String logon = rest.substring(0, at);
            int slash = logon.indexOf('/');
            user = slash < 0 ? logon : logon.substring(0, slash);
            password = slash < 0 ? "" : logon.substring(slash + 1);
        }
        String address = rest.substring(at + 1);
        // "//host:port/service" or "host:port:sid"
        int cut = address.startsWith("//") ? address.indexOf('/', 2) : address.lastIndexOf(':');
        String database = cut < 0 ? address : address.substring(cut + 1);
        Connection h2 = open("oracle", database, "MODE=Oracle", user, password,
                new SQLException("ORA-01017: invalid username/password; logon denied", "72000", INVALID_LOGON));
        try {
            OracleCatalog.install(h2);
        }
        catch (SQLException e) {
            h2.close();
            throw e;
        }
        return TranslatingConnection.wrap(h2, OracleDriver::translate, OracleCatalog::oraType);
    }

    /** Oracle SQL to H2: only what H2 cannot take in its Oracle mode. */
    static String translate(String sql) {
        Matcher exec = EXEC.matcher(sql);
        // Oracle's own driver rejects EXEC, a SQL*Plus command, as an invalid SQL statement; here
        // it runs as a CALL.
        if (exec.matches())
            return "CALL " + exec.group(1) + "(" + exec.group(2) + ")";
        return sql;
    }
}
