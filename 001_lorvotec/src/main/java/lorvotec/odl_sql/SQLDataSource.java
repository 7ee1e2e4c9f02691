/*
 * Adapts an SQL driver to the ODDLDataSource interface, so ODDL callers can read schema, procedure
 * and query metadata, fetch data, and step through an entity's primary-key values. Schema and
 * metadata work goes to ODDLRetriever, data fetching goes to SqlODLEngine, and key navigation
 * builds a one-row SELECT over the entity's primary-key columns and runs it on the driver. Every
 * method uses the one sqlDriver field, and close() closes it. Which constructor was used decides
 * whether the Oracle-specific paths are taken.
 */
package lorvotec.odl_sql;

import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.SPResultDef;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl.intf.types.misc.QueryMetaRes;
import lorvotec.odl.intf.types.parameters.OddlParameter;
import lorvotec.odl.intf.types.parameters.OddlParameterArray;
import lorvotec.odl.intf.types.parameters.OddlParameterArrayOption;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.ProcAgrs;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.UserProcCall;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.SetServerResult;
import lorvotec.odl_sql.engine.impl.SqlODLEngine;
import lorvotec.odl_sql.metadata.ODDLRetriever;
import lorvotec.odl_sql.sql.connection.OracleSQLDriverIntf;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_sql.sql.types.CmpKind;
import lorvotec.odl_sql.sql.types.CmpPredicate;
import lorvotec.odl_sql.sql.types.ColumnExpr;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.MultiKind;
import lorvotec.odl_sql.sql.types.NamedParams;
import lorvotec.odl_sql.sql.types.OrderByClause;
import lorvotec.odl_sql.sql.types.OrderByExpr;
import lorvotec.odl_sql.sql.types.OrderByItem;
import lorvotec.odl_sql.sql.types.OrderKind;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.PredicateList;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.SQLQueryResult;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.SqlProc;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.TableAliasExpr;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;

import ocean.common.Err;

public class SQLDataSource implements ODDLDataSource
{
	/**
	 * Alias put on the FROM source, so a mapped query wrapped in parentheses by tryGetTableDef
	 * appears as a named derived table.
	 */
	private static final String DEFAULT_TABLE_ALIAS = "someTable";
	private final SQLDriver sqlDriver;
	/**
	 * Non-null only when built from the Oracle interface; its presence selects Oracle schema
	 * retrieval and sets the isOracle flag for data fetching.
	 */
	private final OracleSQLDriverIntf oraDriverOrNull;
	
	public SQLDataSource(SQLDriver sqlDriver)
	{
		this.sqlDriver = sqlDriver;
		this.oraDriverOrNull = null;
	}
	
	public SQLDataSource(OracleSQLDriverIntf oraDriver)
	{
		// Generic operations such as metadata, procedure types and key navigation run on the
		// SQLDriver that the Oracle interface supplies.
		this.sqlDriver = oraDriver.getSQLDriver();
		this.oraDriverOrNull = oraDriver;
	}
	
	public ODDLSchema tryRetrieveODDL()
	{
		OracleSQLDriverIntf oraDriver = oraDriverOrNull;
		// Oracle retrieval is given the lower-level driver from getDriver(), not the generic
		// sqlDriver.
		if(oraDriver != null)
			return ODDLRetriever.tryRetrieveODDLFromOracle(oraDriver.getDriver());
		else
			return ODDLRetriever.tryRetrieveODDL(sqlDriver);
	}
	
	@Override
	public SPResultDef tryRetrieveProcRetType(ODDLSchema schema, UserProcCall proc)
	{
		// The call is first turned into an SqlProc whose arguments are literal constants.
		return ODDLRetriever.tryRetrieveProcReturnType(schema, sqlDriver, this.getSqlProc(proc));
	}
	
	@Override
	public QueryMetaRes tryRetrieveQueryMetadata(ODDLSchema schema, String query)
	{
		return ODDLRetriever.tryRetrieveQueryMetadata(schema, sqlDriver, query);
	}
	
	private SqlProc getSqlProc(UserProcCall proc)
	{
		// Arguments are added in call order; a call with no arguments yields a procedure with
		// SqlExprs.EMPTY.
		SqlExprs args = SqlExprs.EMPTY;
		ProcAgrs procArgs = proc.getArgs();
		for(int i = 0, size = procArgs.size(); i<size; i++)
		{
			args = args.add(SqlExpr.createConstant(this.getConstant(procArgs.get(i))));
		}
		return SqlProc.create(proc.getName(), args);
	}
	
	private SqlConstant getConstant(TypedValue value)
	{
		String text = value.tryGetValue();
		// A missing value becomes the literal NULL whatever its declared type.
		if(text == null)
			return SqlConstant.createOtherValue("NULL");
		DataType type = value.getType();
		// Only integer and decimal values become numeric literals; boolean, datetime and error
		// values are sent as string literals, and any other type throws.
		if(type.isInteger())
			return SqlConstant.createIntValue(text);
		else if(type.isDecimal())
			return SqlConstant.createDecimalValue(text);
		else if(type.isString())
			return SqlConstant.createStringValue(text);
		else if(type.isBoolean())
			return SqlConstant.createStringValue(text);
		else if(type.isDatetime())
			return SqlConstant.createStringValue(text);
		else if(type.isError())
			return SqlConstant.createStringValue(text);
		else
			throw Err.errM(type);
	}

	@Override
	public SetServerResult setServer(Server newServer)
	{
		return sqlDriver.setServer(newServer);
	}
	
	@Override
	public Server getServer()
	{
		return sqlDriver.getServer();
	}
	
	@Override
	public LimitedTreeData tryFetchData(ODDLSchema oddlSchema, RSQuery query, RSQueryArgs args, DataLimit dataLimit)
	{
		Mapping mapping = oddlSchema.getMapping();
		// Only SQL mappings can be fetched; an XML mapping or any other kind throws instead of
		// returning null.
		if(mapping.isSql())
		{
			SQLMapping sqlMapping = mapping.asSql();
			boolean isOracle = (oraDriverOrNull != null);
			return SqlODLEngine.tryFetchData(oddlSchema.getEr(), sqlMapping, sqlDriver, query, args, dataLimit, isOracle);
		}
		else if(mapping.isXml())
			throw Err.err("SQL mapping required");
		else
			throw Err.errM(mapping);
	}
	
	@Override
	public OddlParameterArrayOption getFirstArgValue(String entityName, ODDLSchema oddlSchema)
	{
		// No filter, ascending order and a top of 1 select the smallest key; getLastArgValue does
		// the same in descending order to get the largest.
		return this.executeQuery(entityName, null, OrderKind.createAsc(), oddlSchema);
	}

	@Override
	public OddlParameterArrayOption getPreviousArgValue(OddlParameterArray prevValue, String entityName, ODDLSchema oddlSchema)
	{
		// Keys strictly below prevValue, sorted descending and limited to one row, give the
		// nearest smaller key; getNextArgValue mirrors this with greater-than and ascending order.
		return this.executeQuery(entityName, createWhereClause(prevValue, CmpKind.createLt()), OrderKind.createDesc(), oddlSchema);
	}

	@Override
	public OddlParameterArrayOption getNextArgValue(OddlParameterArray nextValue, String entityName, ODDLSchema oddlSchema)
	{
		return this.executeQuery(entityName, createWhereClause(nextValue, CmpKind.createGt()), OrderKind.createAsc(), oddlSchema);
	}

	@Override
	public OddlParameterArrayOption getLastArgValue(String entityName, ODDLSchema oddlSchema)
	{
		return this.executeQuery(entityName, null, OrderKind.createDesc(), oddlSchema);
	}
	
	/**
	 * NotFound is returned when the entity has no table, no SQL mapping or no primary-key columns.
	 * The asSql call below is reached only for SQL mappings, because tryGetTableDef throws for any
	 * other kind.
	 */
	private OddlParameterArrayOption executeQuery(String entityName, Predicate wherePred, OrderKind order, ODDLSchema oddlSchema)
	{
		SelectList selectList = SelectList.EMPTY;
		OrderByClause orderByClause = OrderByClause.EMPTY;
		String tableName = tryGetTableDef(entityName, oddlSchema);
		if(tableName == null)
			return OddlParameterArrayOption.createNotFound();
		SQLMapping sqlMapping = oddlSchema.getMapping().asSql();
		EntitySQLMapping entitySqlMapping = sqlMapping.getEntities().tryGet(entityName);
		if(entitySqlMapping == null)
			return OddlParameterArrayOption.createNotFound();
		PKColumns pkCols = entitySqlMapping.getPkCols();
		if(pkCols.size() == 0)
			return OddlParameterArrayOption.createNotFound();
		// Select list and ORDER BY are built in the same primary-key column order, so row cell i
		// lines up with pkCols.get(i) when results are read back.
		for(int i = 0; i < pkCols.size(); i++)
		{
			selectList = createSelectColumn(pkCols.get(i).getSqlColumn(), selectList);
			orderByClause = orderByClause.add(OrderByItem.create(OrderByExpr.createColumn(pkCols.get(i).getSqlColumn()), order));
		}
		FromClause fromClause = createFromClause(tableName);
		// The top value of 1 limits the result to the single row nearest the bound in the chosen
		// order.
		SelectStmt selectStmt = createSelectStmt(selectList, new Integer(1), fromClause, wherePred, orderByClause);
		OddlParameterArray parameterArray = OddlParameterArray.EMPTY;
		SQLQueryResult res = this.sqlDriver.executeQuery(selectStmt, NamedParams.EMPTY);
		// Only a connection failure is reported as an error. An SQL error returns an empty
		// parameter array, just like a query that finds no row.
		if(res.isConnectionError())
			return OddlParameterArrayOption.createError();
		else if(res.isSqlError())
			return OddlParameterArrayOption.createParam(parameterArray);
		else if(res.isData())
		{
			SqlRowset sqlRowset = res.asData();
			int rowsetSize = sqlRowset.size();
			// Only a result of exactly one row fills the array; zero rows leave it empty, which
			// tells the caller there is no further key in that direction.
			if(rowsetSize == 1)
			{
				SqlRow sqlRow = sqlRowset.get(0);
				for(int i = 0; i < sqlRow.size(); i++)
				{
					String value = sqlRow.get(i).tryGetValue();
					// A NULL key cell is returned as an empty string, so each parameter carries a
					// non-null value.
					if(value == null)
						value = "";
					parameterArray = parameterArray.add(OddlParameter.create(pkCols.get(i).getSqlColumn(), value));
				}
			}
		}
		else
			throw Err.errM(res);
		return OddlParameterArrayOption.createParam(parameterArray);
	}
	
	private static FromClause createFromClause(String tableDef)
	{
		FromClause fromClause = FromClause.EMPTY;
		fromClause = fromClause.add(TableSource.createTable(TableAliasExpr.create(TableExpr.createTableName(tableDef), DEFAULT_TABLE_ALIAS)));
		return fromClause;
	}
	
	/**
	 * Columns are folded from last to first so the first key column ends up outermost. For keys
	 * a=1, b=2 with greater-than: i=1 gives b > '2'; i=0 gives a > '1' OR (a = '1' AND b > '2'), a
	 * lexicographic comparison of the composite key. An empty array returns null, which means no
	 * WHERE clause.
	 */
	private static Predicate createWhereClause(OddlParameterArray values, CmpKind operator)
	{
		Predicate pred = null;
		for(int i = values.size() - 1; i >= 0; i--)
			pred = addPreviousPair(values.get(i).getName(), values.get(i).getValue(), pred, operator);
		return pred;
	}
	
	// Builds: col <operator> value OR (col = value AND predOrNull)
	private static Predicate addPreviousPair(String colName, String value, Predicate predOrNull, CmpKind operator)
	{
		SqlExpr colExpr = SqlExpr.createColumn(ColumnExpr.create(colName, null));
		// Values are always compared as string literals, whatever the column's SQL type.
		SqlExpr valueExpr = SqlExpr.createConstant(SqlConstant.createStringValue(value));
		Predicate pred = Predicate.createComparision(CmpPredicate.create(colExpr, valueExpr, operator));
		// The innermost (last) column needs only the strict comparison, with no equality branch.
		if(predOrNull == null)
			return pred;
		Predicate eqPred = Predicate.createComparision(CmpPredicate.create(colExpr, valueExpr, CmpKind.createEq()));
		PredicateList predList1 = PredicateList.EMPTY;
		predList1 = predList1.add(eqPred).add(predOrNull);
		Predicate eqPredWithNested = Predicate.createConjunction(predList1);
		PredicateList predList2 = PredicateList.EMPTY;
		predList2 = predList2.add(pred).add(eqPredWithNested);
		return Predicate.createAlternative(predList2);
	}
	
	private static SelectStmt createSelectStmt(SelectList selectListOrEmpty, Integer topOrNull, FromClause fromClauseOrEmpty, Predicate whereClauseOrNull, OrderByClause orderByClauseOrEmpty)
	{
		// MultiKind ALL keeps duplicate rows; the WHERE clause may be null for unfiltered
		// first/last lookups.
		return SelectStmt.create
			(
				QueryExpr.createSelect
				(
					QuerySpec.create
					(
						MultiKind.createAll(),
						topOrNull,
						selectListOrEmpty,
						fromClauseOrEmpty,
						whereClauseOrNull,
						null,
						null
					)
				),
				orderByClauseOrEmpty
			);
	}
	
	private static SelectList createSelectColumn(String colName, SelectList selectListOrEmpty)
	{
		return selectListOrEmpty.add(SelectItem.createColumn(ColumnItem.createExpr(SqlExpr.createColumn(ColumnExpr.create(colName, null)))));
	}
	
	/**
	 * Returns a table name, or a mapped query wrapped in parentheses so it can stand in the FROM
	 * clause. Returns null when the entity has no SQL mapping, and throws for non-SQL mappings.
	 */
	private static String tryGetTableDef(String entityName, ODDLSchema oddlSchema)
	{
		Mapping mapping = oddlSchema.getMapping();
		if(mapping.isSql())
		{
			SQLMapping sqlMapping = mapping.asSql();
			EntitySQLMapping entitySQLMapping = sqlMapping.getEntities().tryGet(entityName);
			if(entitySQLMapping == null)
				return null;
			SQLTableDef sqlTableDef = entitySQLMapping.getSqlTable();
			String tableName;
			if(sqlTableDef.isSqlTableName())
				tableName = sqlTableDef.asSqlTableName();
			else if(sqlTableDef.isSqlQuery())
				tableName = "(" + sqlTableDef.asSqlQuery() + ")";
			else
				throw Err.errM(sqlTableDef);
			return tableName; 
		}
		else if(mapping.isXml())
			throw Err.err("SQL should be here");
		else
			throw Err.errM(mapping);
	}

	@Override
	public boolean hierarchySupport() 
	{
		return this.sqlDriver.hierarchySupport();
	}

	@Override
	public boolean reloadData() 
	{
		// No reload is done here; the method always reports success.
		return true;
	}

	@Override
	public void close() 
	{
		// Closes the driver used by every other method, whether it was passed in directly or taken
		// from the Oracle interface.
		this.sqlDriver.close();
	}
}
