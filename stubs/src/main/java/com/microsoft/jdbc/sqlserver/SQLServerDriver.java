/*
 * STAND-IN, not the Microsoft driver. SQL Server (and its SQL Server 2000 JDBC driver) can't be
 * had here, so this class takes its name and URL form
 *     jdbc:microsoft:sqlserver://host[:port][;DatabaseName=db][;User=u][;Password=p]
 * and hands the work on to an H2 database in MSSQLServer mode, one per DatabaseName, kept in files
 * that separate programs share (stubs.jdbc.StandInDriver). Identifiers are case-insensitive, as on
 * SQL Server.
 * - User and Password go to H2, so the database's password is the one it was created with (by the
 *   first connection); a wrong one gives SQL Server's login error.
 * - On connect it creates the catalogue the project reads (SQLServerCatalog) and translates only
 *   what H2 can't take: EXEC proc args -> CALL proc(args), information_schema and master.dbo ->
 *   the stand-in's catalogue schema. Column types in result set metadata carry SQL Server's names.
 * The host and port are ignored.
 */
package com.microsoft.jdbc.sqlserver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.jdbc.StandInDriver;
import stubs.jdbc.TranslatingConnection;

public class SQLServerDriver extends StandInDriver {

    /** SQL Server's error number for a failed login. */
    private static final int LOGIN_FAILED = 18456;

    private static final Pattern EXEC =
            Pattern.compile("^\\s*EXEC(?:UTE)?\\s+((?:\\[[^\\]]*\\]|\"[^\"]*\"|[\\w.#@$])+)\\s*(.*?)\\s*;?\\s*$",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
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

    public SQLServerDriver() {
        super("jdbc:microsoft:sqlserver://", 2);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        Properties props = parse(rest(url), info);
        String user = props.getProperty("user", "");
        Connection h2 = open("sqlserver", props.getProperty("databasename", "master"),
                "MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE",
                user, props.getProperty("password", ""),
                new SQLException("Login failed for user '" + user + "'.", "28000", LOGIN_FAILED));
        try {
            SQLServerCatalog.install(h2);
        }
        catch (SQLException e) {
            h2.close();
            throw e;
        }
        return TranslatingConnection.wrap(h2, SQLServerDriver::translate, SQLServerCatalog::tsqlType);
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
        sql = TranslatingConnection.replaceInCode(sql, INFORMATION_SCHEMA, SQLServerCatalog.SCHEMA + ".");
        return TranslatingConnection.replaceInCode(sql, MASTER_DBO, SQLServerCatalog.SCHEMA + ".");
    }
}
