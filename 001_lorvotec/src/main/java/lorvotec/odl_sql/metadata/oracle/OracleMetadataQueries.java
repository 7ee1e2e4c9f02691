/*
 * Holds the SQL that reads the current user's tables, columns, constraints, key columns, routines,
 * arguments and table-typed function results from Oracle's USER_ data dictionary views. The
 * retriever reads every result column by position, so reordering or inserting a select item shifts
 * every later field it builds. The three routine queries share one select prefix and append their
 * own items after it.
 */
package lorvotec.odl_sql.metadata.oracle;

public class OracleMetadataQueries {
    /**
     * Columns, in order: table, querying user, column, Y/N nullable flag, data type, precision.
     * Only the precision is read as optional.
     */
    public static final String LIST_COLUMNS_SQL =
        "SELECT table_name, user, column_name, nullable, data_type, data_precision\n" +
        " FROM user_tab_columns";

    /**
     * The owner column reports r_owner for foreign keys and owner for the others. Only primary,
     * unique and foreign constraints are returned, sorted by name.
     */
    public static final String LIST_CONSTRAINTS_SQL =
    "SELECT constraint_name, user u, constraint_type, table_name, \n" +
    " CASE WHEN constraint_type='R' THEN r_owner ELSE owner END table_owner\n" +
    " FROM user_constraints\n" +
    " WHERE constraint_type in ('P', 'U', 'R')\n" +
    " ORDER BY constraint_name, u";

    public static final String LIST_FOREIGN_KEYS_SQL =
    "SELECT constraint_name fk_name, user fk_sch,\n" +
    " r_constraint_name uq_name, r_owner uq_sch\n" +
    "  FROM user_constraints                  \n" +
    "  WHERE constraint_type = 'R' \n" +
    " ORDER BY constraint_name, fk_sch";

    /**
     * Rows come sorted by constraint and then by column position, so each foreign key's columns
     * are read in key order.
     */
    public static final String LIST_FK_COLUMNS_SQL =
    "SELECT cc.constraint_name c_name, user c_own, \n" +
    " cc.position lp, cc.column_name colname, cs.constraint_type c_type\n" +
    " FROM user_cons_columns cc JOIN user_constraints cs ON\n" +
    " (cc.constraint_name = cs.constraint_name\n" +
    " AND cc.owner= cs.owner)                      \n" +
    " WHERE cs.constraint_type = 'R'        \n" +
    " ORDER BY cc.constraint_name, c_own, cc.position";

    /**
     * Same shape and ordering as the foreign-key column query, restricted to primary and unique
     * constraints.
     */
    public static final String LIST_PK_COLUMNS_SQL =
    "\n" +
    " SELECT cc.constraint_name c_name, user c_own, \n" +
    " cc.position lp, cc.column_name colname, cs.constraint_type c_type\n" +
    " FROM user_cons_columns cc JOIN user_constraints cs ON\n" +
    " (cc.constraint_name = cs.constraint_name\n" +
    " AND cc.owner= cs.owner)                     \n" +
    " WHERE cs.constraint_type in ('P', 'U')\n" +
    " ORDER BY cc.constraint_name, c_own, cc.position";

    /**
     * Supplies select items 0 to 2 (routine name, username, package) and ends in a comma, so every
     * query built on it must continue with at least one more select item.
     */
    private static final String SCHAMA_FUNCTION_SQL_PART =
        "SELECT\n" +
        " ua.object_name as function_name,\n" +
        " u.username, ua.package_name,";

    /**
     * Position 0 arguments describe the return value, so this lists each function with its return
     * type. Any type with a non-null precision is reported as FLOAT.
     */
    public static final String LIST_ROUTINES_SQL =
        SCHAMA_FUNCTION_SQL_PART +
        "\n" +
        " CASE WHEN  ua.data_precision is not null THEN 'FLOAT' \n" +
        " ELSE ua.data_type END as data_type\n" +
        " FROM user_users u, user_arguments ua   \n" +
        " WHERE position = 0";

    /**
     * Adds mode, name, type, position and level as items 3 to 7. Levels 0 to 2 keep top-level
     * arguments and two levels of nested fields. The sort keeps each routine's rows together in
     * sequence order, which the retriever's row-by-row grouping depends on.
     */
    public static final String LIST_PARAMETERS_SQL =
        SCHAMA_FUNCTION_SQL_PART +
        "\n" +
        "  ua.in_out, ua.argument_name, \n" +
        " CASE WHEN  ua.data_precision is not null THEN 'FLOAT' \n" +
        " ELSE ua.data_type END as data_type,\n" +
        " ua.position, ua.data_level\n" +
        " FROM user_users u, user_arguments ua       \n" +
        " WHERE data_level < 3\n" +
        " ORDER BY object_name, package_name, sequence";

    /**
     * Lists the element columns of functions that return a TABLE collection. A collection of an
     * object type with attributes A and B yields rows A and B; a collection of a scalar has no
     * attributes and yields one COLUMN_VALUE row typed by its element. Nullability is always 'NO'.
     */
    public static final String LIST_RESULT_TABLES_SQL =
        SCHAMA_FUNCTION_SQL_PART +
        "\n" +
        " NVL(uta.attr_name, 'COLUMN_VALUE') as attr_name,\n" +
        " 'NO' as IsNullable,                           \n" +
        " CASE WHEN NVL(uct.precision, uta.precision) is not null THEN 'FLOAT' \n" +
        " ELSE NVL(uta.attr_type_name, uct.elem_type_name) END as attr_type_name,\n" +
        " NVL(uct.precision, uta.precision) as precision\n" +
        " FROM user_users u, user_arguments ua join user_coll_types uct\n" +
        " on (ua.type_name = uct.type_name)\n" +
        " LEFT JOIN user_type_attrs uta ON (uct.elem_type_name = uta.type_name)\n" +
        " WHERE position = 0 AND data_type = 'TABLE'\n" +
        " AND ua.type_name IS NOT NULL\n" +
        " AND uct.coll_type = 'TABLE'\n" +
        " ORDER BY object_name, package_name, position";
}
