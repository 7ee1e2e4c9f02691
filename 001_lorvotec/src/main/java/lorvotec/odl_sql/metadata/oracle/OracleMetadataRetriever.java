/*
 * Reads Oracle schema metadata and assembles it into an InformationSchema. tryRetrieveMetadata
 * runs the eight dictionary queries in a fixed order, converts each raw rowset into a typed rowset
 * by column index, then builds tables, functions and keys from them. Tables and functions are kept
 * as lists paired with a QNameIndex that maps qualified names to list positions, and the builders
 * register a name at the current list size as they append so the two stay aligned. Table-returning
 * routines can become tables from two sources, the result-table query and nested argument rows,
 * and the first source to register a name wins.
 */
package lorvotec.odl_sql.metadata.oracle;

import lorvotec.odl_sql.metadata.types.ColumnNameList;
import lorvotec.odl_sql.metadata.types.ConstraintsRow;
import lorvotec.odl_sql.metadata.types.ConstraintsRowset;
import lorvotec.odl_sql.metadata.types.ForeignKeysRow;
import lorvotec.odl_sql.metadata.types.ForeignKeysRowset;
import lorvotec.odl_sql.metadata.types.ISColumn;
import lorvotec.odl_sql.metadata.types.ISColumns;
import lorvotec.odl_sql.metadata.types.ISFunction;
import lorvotec.odl_sql.metadata.types.ISFunctions;
import lorvotec.odl_sql.metadata.types.ISIndexedFunctions;
import lorvotec.odl_sql.metadata.types.ISIndexedKeys;
import lorvotec.odl_sql.metadata.types.ISIndexedTables;
import lorvotec.odl_sql.metadata.types.ISKey;
import lorvotec.odl_sql.metadata.types.ISKeyType;
import lorvotec.odl_sql.metadata.types.ISKeys;
import lorvotec.odl_sql.metadata.types.ISParameter;
import lorvotec.odl_sql.metadata.types.ISParameters;
import lorvotec.odl_sql.metadata.types.ISQName;
import lorvotec.odl_sql.metadata.types.ISTable;
import lorvotec.odl_sql.metadata.types.ISTables;
import lorvotec.odl_sql.metadata.types.InformationSchema;
import lorvotec.odl_sql.metadata.types.KeyColumnsRow;
import lorvotec.odl_sql.metadata.types.KeyColumnsRowset;
import lorvotec.odl_sql.metadata.types.OracleColumnsRow;
import lorvotec.odl_sql.metadata.types.OracleColumnsRowset;
import lorvotec.odl_sql.metadata.types.OracleParametersRow;
import lorvotec.odl_sql.metadata.types.OracleParametersRowset;
import lorvotec.odl_sql.metadata.types.OracleRoutinesRow;
import lorvotec.odl_sql.metadata.types.OracleRoutinesRowset;
import lorvotec.odl_sql.metadata.types.ParameterTableResult;
import lorvotec.odl_sql.metadata.types.QNameIndex;
import lorvotec.odl_sql.metadata.util.MetadataUtil;
import lorvotec.odl_sql.metadata.util.QNameUtils;
import lorvotec.odl_sql.sql.connection.OracleDriverIntf;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;

import ocean.common.Err;

public class OracleMetadataRetriever {
    /**
     * Oracle constraint_type codes that tryMkKind turns into key kinds.
     */
    private static final String CONSTRAINT_TYPE_FOREIGN_KEY = "R";
    private static final String CONSTRAINT_TYPE_UNIQUE_KEY = "U";
    private static final String CONSTRAINT_TYPE_PRIMARY_KEY = "P";

    /**
     * The nullable value that marks a column nullable. Any other value yields a non-nullable
     * column, including the result-table query's 'NO'.
     */
    private static final String NULLABLE_YES = "Y";

    /**
     * Returns null when any query fails with a connection or SQL error, so callers can treat
     * metadata as unavailable. The array order here fixes the rowsets[0..7] indices read below.
     */
    public static InformationSchema tryRetrieveMetadata(OracleDriverIntf driver) {
        SqlRowset[] rowsets = tryExecuteQueries(driver, new String[] {
            OracleMetadataQueries.LIST_COLUMNS_SQL,
            OracleMetadataQueries.LIST_CONSTRAINTS_SQL,
            OracleMetadataQueries.LIST_FOREIGN_KEYS_SQL,
            OracleMetadataQueries.LIST_FK_COLUMNS_SQL,
            OracleMetadataQueries.LIST_PK_COLUMNS_SQL,
            OracleMetadataQueries.LIST_ROUTINES_SQL,
            OracleMetadataQueries.LIST_PARAMETERS_SQL,
            OracleMetadataQueries.LIST_RESULT_TABLES_SQL,
        });
        if(rowsets == null) return null;

        OracleColumnsRowset columns = asColumnsRowset(rowsets[0]);
        ConstraintsRowset constraints = asConstraintsRowset(rowsets[1]);
        ForeignKeysRowset foreignKeys = asForeignKeysRowset(rowsets[2]);
        KeyColumnsRowset fkCols = asKeyColumnsRowset(rowsets[3]);
        KeyColumnsRowset pkCols = asKeyColumnsRowset(rowsets[4]);

        OracleRoutinesRowset routines = asRoutinesRowset(rowsets[5]);
        OracleParametersRowset parameters = asParametersRowset(rowsets[6]);
        OracleColumnsRowset resultTables = asFuncitonColumnsRowset(rowsets[7]);

        return asInformationSchema(columns, constraints, foreignKeys, fkCols, pkCols,
                routines, parameters, resultTables);
    }

    /**
     * Runs the queries one by one and stops at the first connection or SQL error, discarding
     * results already read. A result that is neither an error nor data is thrown through Err.errM
     * rather than reported as null.
     */
    private static SqlRowset[] tryExecuteQueries(OracleDriverIntf driver, String[] queries) {
        SqlRowset[] res = new SqlRowset[queries.length];
        for(int i = 0; i < queries.length; i++) {
            String query = queries[i];
            SQLQueryResult queryRes = driver.executeQuery(query);
            if(queryRes.isConnectionError() || queryRes.isSqlError()) {
                return null;
            }
            if(!queryRes.isData()) throw Err.errM(queryRes);
            res[i] = queryRes.asData();
        }
        return res;
    }

    /**
     * Builds tables from plain columns, result tables and parameter rows, and functions from
     * routines and parameters. It builds keys from constraints, then hands them to
     * MetadataUtil.updateKeys with the foreign-key and key-column rowsets to get the indexed keys.
     */
    private static InformationSchema asInformationSchema(
            OracleColumnsRowset columns, ConstraintsRowset constraints,
            ForeignKeysRowset foreignKeys, KeyColumnsRowset fkCols, KeyColumnsRowset pkCols,
            OracleRoutinesRowset routines, OracleParametersRowset parameters,
            OracleColumnsRowset resultTables) {
        ISIndexedTables tables = getTables(columns, resultTables, parameters);
        ISIndexedFunctions functions = getFunctions(routines, parameters, resultTables);
        ISKeys keys = getKeys(constraints);

        ISIndexedKeys indexedKeys = MetadataUtil.updateKeys(keys, foreignKeys, pkCols, fkCols);

        return InformationSchema.create(tables, indexedKeys, functions);
    }

    private static ISIndexedFunctions getFunctions(
            OracleRoutinesRowset routines,
            OracleParametersRowset parameters,
            OracleColumnsRowset resultTables) {
        ISIndexedFunctions functions = createFunctions(routines);
        functions = addParameters(functions, parameters);
        return functions;
    }

    /**
     * Appends one function per routine row, so the row index i is also the function's list
     * position and is what the index stores. A repeated qualified name is still appended but only
     * warned about, so the index keeps pointing at the first occurrence and later parameters
     * attach there.
     */
    private static ISIndexedFunctions createFunctions(OracleRoutinesRowset routines) {
        ISFunctions functions = ISFunctions.EMPTY;
        QNameIndex index = QNameIndex.EMPTY;
        int size = routines.size();
        for(int i = 0; i < size; i++) {
            OracleRoutinesRow routine = routines.get(i);
            ISQName qName = ISQName.create(routine.getFunction_name(), routine.getFunction_schema(),
                    routine.tryGetFunction_package());

            ISFunction funciton = ISFunction.create(qName, ISParameters.EMPTY, routine.getDatatype());

            functions = functions.add(funciton);
            if(QNameUtils.hasQName(index, qName)) {
                MetadataUtil.warn(qName, "Duplicated routine name");
            }
            else {
                index = QNameUtils.putEntry(index, qName, i);
            }
        }

        return ISIndexedFunctions.create(functions, index);
    }

    /**
     * Attaches each top-level argument to the function found through the index. Rows are applied
     * in rowset order, which the query sorts by sequence, so each function's parameters end up in
     * sequence order.
     */
    private static ISIndexedFunctions addParameters(ISIndexedFunctions indexedFuncs,
            OracleParametersRowset parameters) {
        ISFunctions functions = indexedFuncs.getFunctions();
        QNameIndex index = indexedFuncs.getIndex();

        for(int i = 0; i < parameters.size(); i++) {
            OracleParametersRow parameter = parameters.get(i);

            // Skips position 0, which is the return value already used as the function's type. It
            // also skips rows whose data level is not 0, which are fields nested inside other
            // arguments.
            if(!parameter.getPosition().equals("0") && parameter.getData_level().equals("0")) {
                ISQName qName = ISQName.create(parameter.getFunction_name(), parameter.getFunction_schema(),
                        parameter.tryGetFunction_package());
                int pos = QNameUtils.tryGetEntry(index, qName);

                // An argument whose routine produced no row in the routines query finds no entry
                // and is only warned about.
                if(pos == -1) {
                    MetadataUtil.warn(qName, "routine not found");
                }
                else {
                    ISFunction funciton = functions.get(pos);
                    ISParameters functParameters = funciton.getParameters();
                    ISParameter functParameter = ISParameter.create(parameter.getParameter_name(),
                            parameter.getData_type(), parameter.getParameter_mode());
                    functParameters = functParameters.add(functParameter);
                    funciton = funciton.setParameters(functParameters);
                    functions = functions.put(pos, funciton);
                }
            }
        }

        return ISIndexedFunctions.create(functions, index);
    }

    /**
     * Creates one key per constraint with an empty column list, and foreign keys get an empty
     * referenced name here. Rows whose type code tryMkKind does not recognise are dropped.
     */
    private static ISKeys getKeys(ConstraintsRowset rowset) {
        ISKeys keys = ISKeys.EMPTY;
        for(int i = 0; i < rowset.size(); i++) {
            ConstraintsRow row = rowset.get(i);
            ISQName qname = ISQName.create(row.getTcName(), row.getTcSchema(), null);
            ISQName tableQName = ISQName.create(row.getTableName(), row.getTableSchema(), null);
            ISKeyType kind = tryMkKind(row.getTcType());
            if(kind != null) {
                keys = keys.add(ISKey.create(qname, tableQName, ColumnNameList.EMPTY, kind));
            }
        }

        return keys;
    }


    private static ISKeyType tryMkKind(String type) {
        if(CONSTRAINT_TYPE_PRIMARY_KEY.equals(type)) return ISKeyType.createPrimary();
        if(CONSTRAINT_TYPE_UNIQUE_KEY.equals(type)) return ISKeyType.createUnique();
        if(CONSTRAINT_TYPE_FOREIGN_KEY.equals(type)) return ISKeyType.createForeign(ISQName.create("", "", null));
        return null;
    }

    /**
     * Order matters: plain tables first, then result tables, then tables from parameter rows.
     * processParameter skips any routine name already indexed, so a routine covered by the
     * result-table query is not built again from its arguments.
     */
    private static ISIndexedTables getTables(OracleColumnsRowset rowset, OracleColumnsRowset resultTables, OracleParametersRowset parameters) {
        ISIndexedTables indexed = ISIndexedTables.create(ISTables.EMPTY, QNameIndex.EMPTY);
        indexed = addTables(indexed, rowset, false);
        indexed = addTables(indexed, resultTables, true);

        indexed = addTables(indexed, parameters);

        return indexed;
    }

    /**
     * Groups rows by qualified name through the index, so a table's rows need not be adjacent.
     * Example: rows (ORDERS, APP, ID) then (ORDERS, APP, NAME) on an empty set register ORDERS at
     * position 0 with column ID, then find position 0 and add NAME. isReturnTable is applied only
     * when a table is first created.
     */
    private static ISIndexedTables addTables(ISIndexedTables indexed, OracleColumnsRowset rowset, boolean isReturnTable) {
        ISTables tables = indexed.getTables();
        QNameIndex index = indexed.getIndex();
        for(int i = 0; i < rowset.size(); i++) {
            OracleColumnsRow row = rowset.get(i);
            ISQName qname = ISQName.create(row.getTableName(), row.getTableSchema(), row.tryGetTablePackage());

            if(!QNameUtils.hasQName(index, qname)) {
                // Registering before appending makes the stored position equal the new table's
                // list index.
                index = QNameUtils.putEntry(index, qname, tables.size());
                tables = tables.add(ISTable.create(qname, ISColumns.EMPTY, isReturnTable));
            }

            int ix = QNameUtils.tryGetEntry(index, qname);

            if(ix == -1) {
                MetadataUtil.warn(qname, "table not found");
            }
            else {
                tables = addColumn(tables, ix, getISColumn(row));
            }
        }
        return ISIndexedTables.create(tables, index);
    }

    /**
     * Walks the parameter rows as a state machine, passing the previous routine name, the
     * collecting flag, the pending flag and the pending columns through processParameter. A
     * pending table is written only when the routine name changes, so one routine's rows must be
     * adjacent, as the query's ordering provides. The check after the loop writes the last
     * routine's table.
     */
    private static ISIndexedTables addTables(ISIndexedTables indexed, OracleParametersRowset parameters) {
        ISQName prevName = ISQName.create("", "", null);
        int size = parameters.size();
        boolean returnArgs = false;
        boolean addTable = false;
        ISColumns tableColumns = ISColumns.EMPTY;
        for(int i = 0; i < size; i++) {
            OracleParametersRow row = parameters.get(i);
            ISQName qname = ISQName.create(row.getFunction_name(), row.getFunction_schema(), row.tryGetFunction_package());
            ParameterTableResult res = processParameter(indexed, prevName, qname, row, tableColumns, addTable, returnArgs);
            prevName = qname;
            returnArgs = res.getReturnArgs();
            addTable = res.getAddTable();
            tableColumns = res.getTableColumns();
            indexed = res.getIndexed();
        }

        if(addTable) {
            indexed = addTable(indexed, ISTable.create(prevName, tableColumns, true));
        }
        return indexed;
    }


    /**
     * Handles one argument row for a routine whose name is not yet in the table index. Example for
     * function F returning a table of records with fields A and B: the level 0, position 0 TABLE
     * row starts collection and marks a table pending. The level 1 row contains RECORD, so
     * collection continues, and the level 2 rows add columns A and B. The next routine's first row
     * then writes table F with those columns.
     */
    private static ParameterTableResult processParameter(ISIndexedTables indexed,
            ISQName prevName, ISQName qname, OracleParametersRow row, ISColumns tableColumns,
            boolean addTable, boolean returnArgs)  {

        String dataLevel = row.getData_level();
        // Upper-casing makes the TABLE and RECORD tests case-insensitive.
        String dataType = row.getData_type().toUpperCase();
        String position = row.getPosition();
        if(!QNameUtils.hasQName(indexed.getIndex(), qname)) {
            // A change of routine writes the pending table under the previous name before the
            // current row is examined.
            if(! prevName.eq(qname) && addTable) {
                addTable = false;
                indexed = addTable(indexed, ISTable.create(prevName, tableColumns, true));
            }

            // Any other level 0 row, whether an ordinary argument or a non-table return value,
            // ends collection. It does not clear addTable, so columns already gathered are still
            // written.
            if(dataLevel.equals("0")) {
                if(position.equals("0") && dataType.equals("TABLE")) {
                    tableColumns = ISColumns.EMPTY;
                    returnArgs = true;
                    addTable = true;
                }
                else
                    returnArgs = false;
            }

            if(returnArgs) {
                if(dataLevel.equals("1")) {
                    // If the table's element is not a record, collection stops before any level 2
                    // row. The pending table is then written with no columns.
                    if(dataType.indexOf("RECORD") == -1)
                        returnArgs = false;
                } else if(dataLevel.equals("2")) {
                    tableColumns = tableColumns.add(getISColumn(row));
                }
            }
        }
        else {
            // For a routine already indexed, no table is built from its arguments. A table pending
            // from the previous routine is still written, and addTable is cleared so nothing is
            // written under this name.
            if(! prevName.eq(qname) && addTable) {
                indexed = addTable(indexed, ISTable.create(prevName, tableColumns, true));
            }
            addTable = false;
        }
        return ParameterTableResult.create(returnArgs, addTable, indexed, tableColumns);
    }

    private static ISIndexedTables addTable(ISIndexedTables indexed, ISTable table) {
        // The table is registered at the current list size before it is appended, keeping index
        // positions and list positions aligned.
        QNameIndex index = QNameUtils.putEntry(indexed.getIndex(), table.getName(), indexed.getTables().size());
        ISTables tables = indexed.getTables().add(table);
        return ISIndexedTables.create(tables, index);
    }

    private static ISColumn getISColumn(OracleParametersRow row) {
        // Columns built from parameter rows are never nullable and carry no precision.
        return ISColumn.create(row.getParameter_name(), row.getData_type(), false, null);
    }

    /**
     * Rebuilds the table at ix with the extra column and stores it back at the same position, so
     * existing index entries stay valid.
     */
    private static ISTables addColumn(ISTables tables, int ix, ISColumn col) {
        ISTable table = tables.get(ix);
        ISColumns columns = table.getColumns();
        columns = columns.add(col);
        table = table.setColumns(columns);
        return tables.put(ix, table);
    }

    private static ISColumn getISColumn(OracleColumnsRow row) {
        boolean nullable = NULLABLE_YES.equals(row.getIsNullable());
        return ISColumn.create(row.getColName(), row.getDataType(), nullable, row.tryGetPrecision());
    }

    /**
     * Column 1, the querying user, serves as the schema, and plain tables get a null package.
     * Missing values become empty strings, except the precision, which stays null.
     */
    private static OracleColumnsRowset asColumnsRowset(SqlRowset rowset) {
        OracleColumnsRowset res = OracleColumnsRowset.EMPTY;
        for(int i = 0; i < rowset.size(); i++) {
            SqlRow row = rowset.get(i);
            OracleColumnsRow elem = OracleColumnsRow.create(get(row, 0),
                    get(row, 1), null, get(row, 2), get(row, 3), get(row, 4), tryGet(row, 5));
            res = res.add(elem);
        }
        return res;
    }

    /**
     * Same mapping as asColumnsRowset, but the routine's package comes from column 2 and the later
     * columns shift by one. A result table is therefore named after its function, package
     * included.
     */
    private static OracleColumnsRowset asFuncitonColumnsRowset(SqlRowset rowset) {
        OracleColumnsRowset res = OracleColumnsRowset.EMPTY;
        for(int i = 0; i < rowset.size(); i++) {
            SqlRow row = rowset.get(i);
            OracleColumnsRow elem = OracleColumnsRow.create(get(row, 0),
                    get(row, 1), tryGet(row, 2), get(row, 3), get(row, 4), get(row, 5), tryGet(row, 6));
            res = res.add(elem);
        }
        return res;
    }

    private static ConstraintsRowset asConstraintsRowset(SqlRowset rowset) {
        ConstraintsRowset res = ConstraintsRowset.EMPTY;
        for(int i = 0; i < rowset.size(); i++) {
            SqlRow row = rowset.get(i);
            ConstraintsRow elem = ConstraintsRow.create(get(row, 0),
                    get(row, 1), get(row, 2), get(row, 3), get(row, 4));
            res = res.add(elem);
        }
        return res;
    }

    private static ForeignKeysRowset asForeignKeysRowset(SqlRowset rowset) {
        ForeignKeysRowset res = ForeignKeysRowset.EMPTY;
        for(int i = 0; i < rowset.size(); i++) {
            SqlRow row = rowset.get(i);
            ForeignKeysRow elem = ForeignKeysRow.create(get(row, 0),
                    get(row, 1), get(row, 2), get(row, 3));
            res = res.add(elem);
        }
        return res;
    }

    private static KeyColumnsRowset asKeyColumnsRowset(SqlRowset rowset) {
        KeyColumnsRowset res = KeyColumnsRowset.EMPTY;
        for(int i = 0; i < rowset.size(); i++) {
            SqlRow row = rowset.get(i);
            KeyColumnsRow elem = KeyColumnsRow.create(get(row, 0),
                    get(row, 1), get(row, 2), get(row, 3));
            res = res.add(elem);
        }
        return res;
    }

    /**
     * Maps SQL NULL to an empty string for required fields, while tryGet keeps null for optional
     * ones such as package and precision.
     */
    private static String get(SqlRow row, int ix) {
        String str = tryGet(row, ix);
        return str != null ? str : "";
    }

    private static String tryGet(SqlRow row, int ix) {
        return row.get(ix).tryGetValue();
    }

    /**
     * Passes the username (column 1) before the routine name (column 0). The package stays
     * nullable, and column 3 is the return type.
     */
    private static OracleRoutinesRowset asRoutinesRowset(SqlRowset rowset) {
        OracleRoutinesRowset res = OracleRoutinesRowset.EMPTY;
        for(int i = 0; i < rowset.size(); i++) {
            SqlRow row = rowset.get(i);
            OracleRoutinesRow elem = OracleRoutinesRow.create(get(row, 1),
                    get(row, 0), tryGet(row, 2), get(row, 3));
            res = res.add(elem);
        }
        return res;
    }

    /**
     * Reads the shared prefix the same way, then columns 3 to 7 (mode, argument name, type,
     * position, data level) in query order. Position and level stay strings and are compared with
     * "0", "1" and "2" elsewhere.
     */
    private static OracleParametersRowset asParametersRowset(SqlRowset rowset) {
        OracleParametersRowset res = OracleParametersRowset.EMPTY;
        for(int i = 0; i < rowset.size(); i++) {
            SqlRow row = rowset.get(i);

            OracleParametersRow elem = OracleParametersRow.create(get(row, 1),
                    get(row, 0), tryGet(row, 2), get(row, 3), get(row, 4), get(row, 5),
                    get(row, 6), get(row, 7));
            res = res.add(elem);
        }
        return res;
    }
}
