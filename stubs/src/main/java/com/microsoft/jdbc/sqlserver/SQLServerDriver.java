/*
 * STAND-IN, not the Microsoft driver. SQL Server (and its SQL Server 2000 JDBC driver) can't be
 * had here, so this class takes its name and URL form
 *     jdbc:microsoft:sqlserver://host[:port][;DatabaseName=db][;User=u][;Password=p]
 * and hands the work on to an in-process H2 database in MSSQLServer mode, one named in-memory
 * database per DatabaseName (h2Url(db)), so a test can create tables through H2 directly and the
 * project's driver sees them. Identifiers are case-insensitive, as on SQL Server; H2 fixes that
 * when a database is created, so a test that creates one first must use h2Url too.
 * - User and Password go to H2, so the database's password is the one it was created with (by the
 *   first connection, from the test or from here); a wrong one gives SQL Server's login error.
 * - On connect it creates the catalogue the project reads (SQLServerCatalog) and translates only
 *   what H2 can't take: EXEC proc args -> CALL proc(args), bracket-quoted type names in CREATE
 *   TABLE ([id] [integer] -> [id] integer), information_schema and master.dbo -> the stand-in's
 *   catalogue schema. Column types in result set metadata carry SQL Server's names.
 * The host and port are ignored.
 */
package com.microsoft.jdbc.sqlserver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.jdbc.TranslatingConnection;

public class SQLServerDriver implements Driver {

    private static final String PREFIX = "jdbc:microsoft:sqlserver://";

    /** H2's error code for a wrong user name or password. */
    private static final int H2_WRONG_USER_OR_PASSWORD = 28000;

    /** SQL Server's error number for a failed login. */
    private static final int LOGIN_FAILED = 18456;

    private static final Pattern EXEC =
            Pattern.compile("^\\s*EXEC(?:UTE)?\\s+((?:\\[[^\\]]*\\]|\"[^\"]*\"|[\\w.#@$])+)\\s*(.*?)\\s*;?\\s*$",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CREATE_TABLE =
            Pattern.compile("^\\s*CREATE\\s+TABLE\\b.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /** In a column definition the type follows the column name: "[id] [integer]". */
    private static final Pattern QUOTED_TYPE = Pattern.compile("(\\[[^\\]]*\\]\\s+)\\[([^\\]]+)\\]");
    private static final Pattern INFORMATION_SCHEMA =
            Pattern.compile("\\binformation_schema\\s*\\.", Pattern.CASE_INSENSITIVE);
    private static final Pattern MASTER_DBO =
            Pattern.compile("\\bmaster\\s*\\.\\s*dbo\\s*\\.", Pattern.CASE_INSENSITIVE);

    static {
        try {
            DriverManager.registerDriver(new SQLServerDriver());
        }
        catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        Properties props = parse(url.substring(PREFIX.length()), info);
        String database = props.getProperty("databasename", "master");
        String user = props.getProperty("user", "");
        String password = props.getProperty("password", "");
        Connection h2;
        try {
            h2 = DriverManager.getConnection(h2Url(database), user, password);
        }
        catch (SQLException e) {
            if (e.getErrorCode() == H2_WRONG_USER_OR_PASSWORD)
                throw new SQLException("Login failed for user '" + user + "'.", "28000", LOGIN_FAILED, e);
            throw e;
        }
        try {
            SQLServerCatalog.install(h2);
        }
        catch (SQLException e) {
            h2.close();
            throw e;
        }
        return TranslatingConnection.wrap(h2, SQLServerDriver::translate, SQLServerCatalog::tsqlType);
    }

    /** The in-process database that stands in for the SQL Server database of that name. */
    public static String h2Url(String databaseName) {
        return "jdbc:h2:mem:" + databaseName
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
    }

    /**
     * "host;Key=value;..." plus the caller's properties; keys are matched case-insensitively, as
     * SQL Server's driver does.
     */
    private static Properties parse(String rest, Properties info) {
        Properties props = new Properties();
        if (info != null) {
            for (String key : info.stringPropertyNames())
                props.setProperty(key.toLowerCase(), info.getProperty(key));
        }
        String[] parts = rest.split(";");
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0)
                props.setProperty(parts[i].substring(0, eq).trim().toLowerCase(), parts[i].substring(eq + 1));
        }
        return props;
    }

    /** T-SQL to H2: only the forms H2 cannot take in its MSSQLServer mode. */
    static String translate(String sql) {
        Matcher exec = EXEC.matcher(sql);
        if (exec.matches())
            sql = "CALL " + exec.group(1) + "(" + exec.group(2) + ")";
        else if (CREATE_TABLE.matcher(sql).matches())
            sql = QUOTED_TYPE.matcher(sql).replaceAll("$1$2");
        sql = TranslatingConnection.replaceInCode(sql, INFORMATION_SCHEMA, SQLServerCatalog.SCHEMA + ".");
        return TranslatingConnection.replaceInCode(sql, MASTER_DBO, SQLServerCatalog.SCHEMA + ".");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 2;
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
