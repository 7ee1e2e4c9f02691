/*
 * STAND-IN, not part of SQL Server. The SQL Server catalogue that the project's queries read
 * (lorvotec.odl_sql.metadata.impl.MetadataRetriever: information_schema.*, sysobjects, syscolumns,
 * sysindexes, master.dbo.spt_values, OBJECT_ID, db_name, user_name, permissions, index_col,
 * quotename), built as views and functions over H2's own INFORMATION_SCHEMA in the schema
 * SQLSERVER_SYS. SQLServerDriver creates them on connect, maps information_schema and
 * master.dbo onto that schema and puts it on the session's search path.
 * Object ids are derived from the qualified name (schema.name), so they stay the same for the
 * life of an object; index ids of key indexes are the ids of their constraints.
 */
package com.microsoft.jdbc.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import static stubs.jdbc.StandInDriver.quote;

public final class SQLServerCatalog {

    static final String SCHEMA = "SQLSERVER_SYS";

    private static final String USER_SCHEMAS = " NOT IN ('INFORMATION_SCHEMA', '" + SCHEMA + "')";

    private static final String S = SCHEMA + ".";

    private static final String[] FUNCTIONS = {
        "OBJ_ID", "objId",
        "SCHEMA_ID", "schemaId",
        "OBJECT_ID", "objectId",
        "USER_NAME", "userName",
        "DB_NAME", "dbName",
        "PERMISSIONS", "permissions",
        "INDEX_COL", "indexCol",
        "QUOTENAME", "quoteName",
        "TSQL_TYPE", "tsqlType",
    };

    private static final String[] VIEWS = {
        "COLUMNS AS SELECT TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME, ORDINAL_POSITION,"
            + " COLUMN_DEFAULT, IS_NULLABLE, " + S + "TSQL_TYPE(DATA_TYPE) DATA_TYPE,"
            + " CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, NUMERIC_SCALE"
            + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA" + USER_SCHEMAS,
        "TABLE_CONSTRAINTS AS SELECT CONSTRAINT_CATALOG, CONSTRAINT_SCHEMA, CONSTRAINT_NAME,"
            + " TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, CONSTRAINT_TYPE, IS_DEFERRABLE, INITIALLY_DEFERRED"
            + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA" + USER_SCHEMAS,
        "KEY_COLUMN_USAGE AS SELECT CONSTRAINT_CATALOG, CONSTRAINT_SCHEMA, CONSTRAINT_NAME,"
            + " TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME, ORDINAL_POSITION"
            + " FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE WHERE TABLE_SCHEMA" + USER_SCHEMAS,
        "REFERENTIAL_CONSTRAINTS AS SELECT CONSTRAINT_CATALOG, CONSTRAINT_SCHEMA, CONSTRAINT_NAME,"
            + " UNIQUE_CONSTRAINT_CATALOG, UNIQUE_CONSTRAINT_SCHEMA, UNIQUE_CONSTRAINT_NAME,"
            + " MATCH_OPTION, UPDATE_RULE, DELETE_RULE"
            + " FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS WHERE CONSTRAINT_SCHEMA" + USER_SCHEMAS,
        // A Java routine that returns a result set has no data type: SQL Server's stored procedure.
        // Its specific name is the routine name, as on SQL Server.
        "ROUTINES AS SELECT DISTINCT ROUTINE_CATALOG SPECIFIC_CATALOG, ROUTINE_SCHEMA SPECIFIC_SCHEMA,"
            + " ROUTINE_NAME SPECIFIC_NAME, ROUTINE_CATALOG, ROUTINE_SCHEMA, ROUTINE_NAME,"
            + " CASE WHEN DATA_TYPE IS NULL THEN 'PROCEDURE' ELSE 'FUNCTION' END ROUTINE_TYPE,"
            + " " + S + "TSQL_TYPE(DATA_TYPE) DATA_TYPE"
            + " FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA" + USER_SCHEMAS,
        "PARAMETERS AS SELECT r.ROUTINE_CATALOG SPECIFIC_CATALOG, r.ROUTINE_SCHEMA SPECIFIC_SCHEMA,"
            + " r.ROUTINE_NAME SPECIFIC_NAME, p.ORDINAL_POSITION, p.PARAMETER_MODE, p.IS_RESULT,"
            + " CONCAT('@', p.PARAMETER_NAME) PARAMETER_NAME, " + S + "TSQL_TYPE(p.DATA_TYPE) DATA_TYPE"
            + " FROM INFORMATION_SCHEMA.PARAMETERS p JOIN INFORMATION_SCHEMA.ROUTINES r"
            + " ON p.SPECIFIC_SCHEMA = r.SPECIFIC_SCHEMA AND p.SPECIFIC_NAME = r.SPECIFIC_NAME"
            + " WHERE r.ROUTINE_SCHEMA" + USER_SCHEMAS,
        // Columns of table-valued functions. H2's Java routines don't declare their result
        // columns, so there are none to list.
        "ROUTINE_COLUMNS AS SELECT TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME,"
            + " ORDINAL_POSITION, IS_NULLABLE, DATA_TYPE FROM " + S + "COLUMNS WHERE 1 = 0",
        "SYSOBJECTS AS"
            + " SELECT " + S + "OBJ_ID(TABLE_SCHEMA, TABLE_NAME) ID, TABLE_NAME NAME,"
            + " CASE WHEN TABLE_TYPE = 'VIEW' THEN 'V' ELSE 'U' END XTYPE,"
            + " " + S + "SCHEMA_ID(TABLE_SCHEMA) UID, 0 PARENT_OBJ, 0 CATEGORY"
            + " FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA" + USER_SCHEMAS
            + " UNION ALL SELECT " + S + "OBJ_ID(CONSTRAINT_SCHEMA, CONSTRAINT_NAME), CONSTRAINT_NAME,"
            + " CASE CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'PK' WHEN 'UNIQUE' THEN 'UQ'"
            + " WHEN 'FOREIGN KEY' THEN 'F' ELSE 'C' END,"
            + " " + S + "SCHEMA_ID(CONSTRAINT_SCHEMA), " + S + "OBJ_ID(TABLE_SCHEMA, TABLE_NAME), 0"
            + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA" + USER_SCHEMAS
            + " UNION SELECT " + S + "OBJ_ID(ROUTINE_SCHEMA, ROUTINE_NAME), ROUTINE_NAME,"
            + " CASE WHEN DATA_TYPE IS NULL THEN 'P' ELSE 'FN' END,"
            + " " + S + "SCHEMA_ID(ROUTINE_SCHEMA), 0, 0"
            + " FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA" + USER_SCHEMAS,
        "SYSCOLUMNS AS SELECT " + S + "OBJ_ID(TABLE_SCHEMA, TABLE_NAME) ID, COLUMN_NAME NAME,"
            + " ORDINAL_POSITION COLID FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA" + USER_SCHEMAS,
        // Only the indexes behind primary keys and unique constraints.
        "SYSINDEXES AS SELECT " + S + "OBJ_ID(tc.TABLE_SCHEMA, tc.TABLE_NAME) ID,"
            + " " + S + "OBJ_ID(tc.CONSTRAINT_SCHEMA, tc.CONSTRAINT_NAME) INDID, tc.CONSTRAINT_NAME NAME,"
            + " (SELECT COUNT(*) FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE k"
            + " WHERE k.CONSTRAINT_SCHEMA = tc.CONSTRAINT_SCHEMA AND k.CONSTRAINT_NAME = tc.CONSTRAINT_NAME) KEYCNT"
            + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc"
            + " WHERE tc.CONSTRAINT_TYPE IN ('PRIMARY KEY', 'UNIQUE') AND tc.TABLE_SCHEMA" + USER_SCHEMAS,
        "SPT_VALUES AS SELECT CAST(X AS INT) NUMBER, 'P' TYPE FROM SYSTEM_RANGE(0, 2047)",
    };

    private SQLServerCatalog() {
    }

    /** Creates what is missing and puts the catalogue on this session's search path. */
    static void install(Connection conn) throws SQLException {
        Statement stmt = conn.createStatement();
        try {
            stmt.execute("CREATE SCHEMA IF NOT EXISTS " + SCHEMA);
            for (int i = 0; i < FUNCTIONS.length; i += 2)
                stmt.execute("CREATE ALIAS IF NOT EXISTS " + S + FUNCTIONS[i] + " FOR '"
                        + SQLServerCatalog.class.getName() + "." + FUNCTIONS[i + 1] + "'");
            for (int i = 0; i < VIEWS.length; i++)
                stmt.execute("CREATE VIEW IF NOT EXISTS " + S + VIEWS[i]);
            stmt.execute("SET SCHEMA_SEARCH_PATH " + quote(conn.getSchema()) + ", " + SCHEMA);
        }
        finally {
            stmt.close();
        }
    }

    public static int objId(String schema, String name) {
        if (schema == null || name == null) return 0;
        int id = (schema + "." + name).hashCode() & 0x7fffffff;
        return id == 0 ? 1 : id;
    }

    public static int schemaId(String schema) {
        if (schema == null) return 0;
        int id = schema.hashCode() & 0x7fff;
        return id == 0 ? 1 : id;
    }

    /**
     * "name", "schema.name", "[schema].[name]" or "db.schema.name"; the default schema is the
     * session's. Unlike SQL Server's, it gives an id whether or not the object exists.
     */
    public static Integer objectId(Connection conn, String qualifiedName) throws SQLException {
        if (qualifiedName == null) return null;
        List<String> parts = splitName(qualifiedName);
        if (parts.isEmpty()) return null;
        String name = parts.get(parts.size() - 1);
        String schema = parts.size() > 1 ? parts.get(parts.size() - 2) : conn.getSchema();
        return objId(schema, name);
    }

    /**
     * SQL Server's USER_NAME takes a database user id; here the uid is matched against schemaId of
     * each schema, so the result is a schema name, and a uid that no schema hashes to gives null.
     */
    public static String userName(Connection conn, int uid) throws SQLException {
        Statement stmt = conn.createStatement();
        try {
            ResultSet rs = stmt.executeQuery("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA");
            while (rs.next()) {
                if (schemaId(rs.getString(1)) == uid) return rs.getString(1);
            }
            return null;
        }
        finally {
            stmt.close();
        }
    }

    public static String dbName(Connection conn) throws SQLException {
        return conn.getCatalog();
    }

    /** The connected user owns the stand-in's database, so every object is accessible. */
    public static int permissions(int objectId) {
        return 0xffff;
    }

    /** Name of the keyNo-th column (from 1) of index indId on the table, or null. */
    public static String indexCol(Connection conn, String table, int indId, int keyNo) throws SQLException {
        List<String> parts = splitName(table);
        if (parts.isEmpty()) return null;
        String name = parts.get(parts.size() - 1);
        String schema = parts.size() > 1 ? parts.get(parts.size() - 2) : conn.getSchema();
        PreparedStatement stmt = conn.prepareStatement(
                "SELECT CONSTRAINT_SCHEMA, CONSTRAINT_NAME, COLUMN_NAME FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE"
                + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND ORDINAL_POSITION = ?");
        try {
            stmt.setString(1, schema);
            stmt.setString(2, name);
            stmt.setInt(3, keyNo);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                if (objId(rs.getString(1), rs.getString(2)) == indId) return rs.getString(3);
            }
            return null;
        }
        finally {
            stmt.close();
        }
    }

    public static String quoteName(String name) {
        // SQL Server's QUOTENAME gives NULL for input longer than 128 characters; there is no such
        // limit here, so a longer name comes back bracketed.
        return name == null ? null : "[" + name.replace("]", "]]") + "]";
    }

    /** H2's data type names as SQL Server reports them. */
    public static String tsqlType(String h2Type) {
        if (h2Type == null) return null;
        switch (h2Type) {
            case "INTEGER": return "int";
            case "BOOLEAN": return "bit";
            case "NUMERIC": return "numeric";
            case "DECFLOAT": return "decimal";
            case "DOUBLE PRECISION": return "float";
            case "CHARACTER VARYING": return "varchar";
            case "CHARACTER": return "char";
            case "CHARACTER LARGE OBJECT": return "text";
            case "BINARY VARYING": return "varbinary";
            case "BINARY LARGE OBJECT": return "image";
            case "TIMESTAMP": return "datetime";
            case "DATE": return "datetime";
            case "UUID": return "uniqueidentifier";
            default: return h2Type.toLowerCase();
        }
    }

    /** Splits a dotted name, dropping [..] or ".." quotes around each part. */
    private static List<String> splitName(String qualifiedName) {
        List<String> parts = new ArrayList<String>();
        StringBuilder part = new StringBuilder();
        char close = 0;
        for (int i = 0; i < qualifiedName.length(); i++) {
            char c = qualifiedName.charAt(i);
            if (close != 0) {
                if (c == close) close = 0;
                else part.append(c);
            }
            else if (c == '[') close = ']';
            else if (c == '"') close = '"';
            else if (c == '.') {
                parts.add(part.toString().trim());
                part.setLength(0);
            }
            else part.append(c);
        }
        parts.add(part.toString().trim());
        return parts;
    }
}
