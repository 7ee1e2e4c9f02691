/*
 * STAND-IN, not part of Oracle. The data dictionary views that the project's Oracle queries read
 * (lorvotec.odl_sql.metadata.oracle.OracleMetadataQueries: user_tab_columns, user_constraints,
 * user_cons_columns, user_users, user_arguments, user_coll_types, user_type_attrs), built over
 * H2's own INFORMATION_SCHEMA in the schema ORACLE_SYS, which OracleDriver puts on the session's
 * search path after the user's own schema. Each view shows the objects of the current user's
 * schema, as Oracle's USER_ views do.
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import static stubs.jdbc.StandInDriver.quote;

public final class OracleCatalog {

    static final String SCHEMA = "ORACLE_SYS";

    private static final String S = SCHEMA + ".";

    private static final String[] VIEWS = {
        "USER_TAB_COLUMNS AS SELECT TABLE_NAME, COLUMN_NAME, ORDINAL_POSITION COLUMN_ID,"
            + " CASE WHEN IS_NULLABLE = 'YES' THEN 'Y' ELSE 'N' END NULLABLE,"
            + " " + S + "ORA_TYPE(DATA_TYPE) DATA_TYPE,"
            + " CASE WHEN DATA_TYPE IN ('NUMERIC', 'DECIMAL') THEN NUMERIC_PRECISION END DATA_PRECISION,"
            + " NUMERIC_SCALE DATA_SCALE"
            + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA",
        "USER_CONSTRAINTS AS SELECT c.CONSTRAINT_SCHEMA OWNER, c.CONSTRAINT_NAME,"
            + " CASE c.CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'P' WHEN 'UNIQUE' THEN 'U'"
            + " WHEN 'FOREIGN KEY' THEN 'R' ELSE 'C' END CONSTRAINT_TYPE, c.TABLE_NAME,"
            + " r.UNIQUE_CONSTRAINT_SCHEMA R_OWNER, r.UNIQUE_CONSTRAINT_NAME R_CONSTRAINT_NAME"
            + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS c LEFT JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS r"
            + " ON r.CONSTRAINT_SCHEMA = c.CONSTRAINT_SCHEMA AND r.CONSTRAINT_NAME = c.CONSTRAINT_NAME"
            + " WHERE c.CONSTRAINT_SCHEMA = CURRENT_SCHEMA",
        "USER_CONS_COLUMNS AS SELECT CONSTRAINT_SCHEMA OWNER, CONSTRAINT_NAME, TABLE_NAME, COLUMN_NAME,"
            + " ORDINAL_POSITION POSITION"
            + " FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE WHERE CONSTRAINT_SCHEMA = CURRENT_SCHEMA",
        "USER_USERS AS SELECT CURRENT_USER USERNAME",
        // One row per argument; a function's return value is position 0. A Java routine that
        // returns a result set has no return type: Oracle's procedure.
        "USER_ARGUMENTS AS"
            + " SELECT r.ROUTINE_NAME OBJECT_NAME, CAST(NULL AS VARCHAR) PACKAGE_NAME,"
            + " CAST(NULL AS VARCHAR) ARGUMENT_NAME, 0 POSITION, 1 SEQUENCE, 0 DATA_LEVEL,"
            + " " + S + "ORA_TYPE(r.DATA_TYPE) DATA_TYPE, 'OUT' IN_OUT,"
            + " CASE WHEN r.DATA_TYPE IN ('NUMERIC', 'DECIMAL') THEN r.NUMERIC_PRECISION END DATA_PRECISION,"
            + " CAST(NULL AS VARCHAR) TYPE_NAME"
            + " FROM INFORMATION_SCHEMA.ROUTINES r"
            + " WHERE r.ROUTINE_SCHEMA = CURRENT_SCHEMA AND r.DATA_TYPE IS NOT NULL"
            + " UNION ALL"
            + " SELECT r.ROUTINE_NAME, NULL, p.PARAMETER_NAME, p.ORDINAL_POSITION, p.ORDINAL_POSITION + 1, 0,"
            + " " + S + "ORA_TYPE(p.DATA_TYPE), p.PARAMETER_MODE,"
            + " CASE WHEN p.DATA_TYPE IN ('NUMERIC', 'DECIMAL') THEN p.NUMERIC_PRECISION END, NULL"
            + " FROM INFORMATION_SCHEMA.PARAMETERS p JOIN INFORMATION_SCHEMA.ROUTINES r"
            + " ON p.SPECIFIC_SCHEMA = r.SPECIFIC_SCHEMA AND p.SPECIFIC_NAME = r.SPECIFIC_NAME"
            + " WHERE r.ROUTINE_SCHEMA = CURRENT_SCHEMA",
        // H2 has no collection or object types, so there are none to list.
        "USER_COLL_TYPES AS SELECT CAST(NULL AS VARCHAR) TYPE_NAME, CAST(NULL AS VARCHAR) COLL_TYPE,"
            + " CAST(NULL AS VARCHAR) ELEM_TYPE_NAME, CAST(NULL AS INT) PRECISION FROM DUAL WHERE 1 = 0",
        "USER_TYPE_ATTRS AS SELECT CAST(NULL AS VARCHAR) TYPE_NAME, CAST(NULL AS VARCHAR) ATTR_NAME,"
            + " CAST(NULL AS VARCHAR) ATTR_TYPE_NAME, CAST(NULL AS INT) PRECISION FROM DUAL WHERE 1 = 0",
    };

    private OracleCatalog() {
    }

    /** Creates what is missing, and moves the session into the user's own schema. */
    static void install(Connection conn) throws SQLException {
        String user = conn.getMetaData().getUserName();
        Statement stmt = conn.createStatement();
        try {
            stmt.execute("CREATE SCHEMA IF NOT EXISTS " + SCHEMA);
            stmt.execute("CREATE ALIAS IF NOT EXISTS " + S + "ORA_TYPE FOR '"
                    + OracleCatalog.class.getName() + ".oraType'");
            for (int i = 0; i < VIEWS.length; i++)
                stmt.execute("CREATE VIEW IF NOT EXISTS " + S + VIEWS[i]);
            stmt.execute("CREATE SCHEMA IF NOT EXISTS " + quote(user));
            stmt.execute("SET SCHEMA " + quote(user));
            stmt.execute("SET SCHEMA_SEARCH_PATH " + quote(user) + ", " + SCHEMA);
        }
        finally {
            stmt.close();
        }
    }

    /** H2's data type names as Oracle reports them. */
    public static String oraType(String h2Type) {
        if (h2Type == null) return null;
        switch (h2Type) {
            case "INTEGER":
            case "SMALLINT":
            case "TINYINT":
            case "BIGINT":
            case "NUMERIC":
            case "DECIMAL":
            case "DECFLOAT": return "NUMBER";
            case "REAL":
            case "DOUBLE PRECISION": return "FLOAT";
            case "CHARACTER VARYING": return "VARCHAR2";
            case "CHARACTER": return "CHAR";
            case "CHARACTER LARGE OBJECT": return "CLOB";
            case "BINARY LARGE OBJECT": return "BLOB";
            case "BINARY VARYING": return "RAW";
            case "DATE":
            // Oracle has its own TIMESTAMP type, but here an H2 TIMESTAMP is reported as DATE, so
            // the two can't be told apart.
            case "TIMESTAMP": return "DATE";
            default: return h2Type;
        }
    }
}
