/*
 * Builds a picture of a database's schema by sending eight catalog queries to the driver in one
 * batch. It converts each result set into a typed rowset by column position, then joins those
 * rowsets by schema-qualified name into indexed tables, keys and routines held in an
 * InformationSchema. It also derives the column list of a stored procedure's result and of an ad
 * hoc query. In both cases blank or repeated column names are renamed to unique ones, and for an
 * ad hoc query they are first reported as query errors. Collections grow through add and put calls
 * whose results are reassigned, and each QNameIndex maps a qualified name to a list position.
 */
package lorvotec.odl_sql.metadata.impl;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.SPResultCol;
import lorvotec.odl.intf.types.erschema.SPResultColArray;
import lorvotec.odl.intf.types.misc.QueryMetaRes;
import lorvotec.odl.intf.types.misc.QuerySpecErr;
import lorvotec.odl_sql.metadata.types.ColumnNameList;
import lorvotec.odl_sql.metadata.types.ColumnsRow;
import lorvotec.odl_sql.metadata.types.ColumnsRowset;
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
import lorvotec.odl_sql.metadata.types.ParametersRow;
import lorvotec.odl_sql.metadata.types.ParametersRowset;
import lorvotec.odl_sql.metadata.types.QNameIndex;
import lorvotec.odl_sql.metadata.types.RoutinesRow;
import lorvotec.odl_sql.metadata.types.RoutinesRowset;
import lorvotec.odl_sql.metadata.types.UsedNames;
import lorvotec.odl_sql.metadata.util.MetadataUtil;
import lorvotec.odl_sql.metadata.util.QNameUtils;
import lorvotec.odl_sql.sql.connection.SQLDriver;
import lorvotec.odl_sql.sql.types.ColMetadata;
import lorvotec.odl_sql.sql.types.ColsMetadata;
import lorvotec.odl_sql.sql.types.ProcExecStmt;
import lorvotec.odl_sql.sql.types.SQLMetadataQueryResult;
import lorvotec.odl_sql.sql.types.SQLMultiQueryResult;
import lorvotec.odl_sql.sql.types.SQLProcQueryResult;
import lorvotec.odl_sql.sql.types.SqlProc;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.SqlRowsetArray;
import lorvotec.odl_sql.sql.types.SqlRowsetWithMetaArray;
import lorvotec.odl_sql.sql.types.SqlRowsetWithMetadata;

import ocean.common.Err;

/**
 * All members are static, so the class holds no state between calls; each public method works only
 * from the driver and arguments it is given.
 */
public class MetadataRetriever {

	/**
	 * Returns null on a connection or SQL error and throws through Err.errM for any other non-data
	 * result. Only a data result produces an InformationSchema.
	 */
	public static InformationSchema tryRetrieveMetadata(SQLDriver driver) {
		SQLMultiQueryResult queryRes = driver.executeQueries
				( new String[] 
			   {
			    Q_COLUMNS
			   ,Q_CONSTRAINTS   
			   ,Q_FKs
			   ,Q_FK_ELEM_REFS
			   ,Q_PK_ELEM_REFS
			   ,Q_FUNCTIONS
			   ,Q_PARAMETERS
			   ,Q_RESULT_COLUMNS
			   });

		if(queryRes.isConnectionError()){
			return null;
		}
		if(queryRes.isSqlError()){
			// TODO: appropriate error handling
			return null;
		} else if(queryRes.isData()) {
			// Rowset positions 0 to 7 follow the order of the query array above, so reordering
			// that array without changing these indexes would feed each rowset to the wrong
			// parser.
			SqlRowsetArray rowsets = queryRes.asData();
			ColumnsRowset columns = asColumnsRowset(rowsets.get(0));
			ConstraintsRowset constraints = asConstraintsRowset(rowsets.get(1));
			ForeignKeysRowset foreignKeys = asForeignKeysRowset(rowsets.get(2));
			KeyColumnsRowset fkCols = asKeyColumnsRowset(rowsets.get(3));
			KeyColumnsRowset pkCols = asKeyColumnsRowset(rowsets.get(4));
			RoutinesRowset routines = asRoutinesRowset(rowsets.get(5));
			ParametersRowset parameters = asParametersRowset(rowsets.get(6));
			// Routine result columns reuse the table-column parser because Q_RESULT_COLUMNS
			// selects the same five columns in the same order as Q_COLUMNS.
			ColumnsRowset results = asColumnsRowset(rowsets.get(7));
			
			return asInformationSchema
					( columns                                        
					, constraints 
					, foreignKeys   
					, fkCols
					, pkCols
					, routines
					, parameters
					, results
					);
		} else {
			throw Err.errM(queryRes);
		}
	}
	
	/**
	 * Selects table name, schema, column name, nullability and type in the order that
	 * asColumnsRowset reads by position.
	 */
	private static final String Q_RESULT_COLUMNS = 
          "SELECT \n table_name, table_schema, column_name, \n is_nullable, data_type \n FROM information_schema.routine_columns\n ORDER By table_schema, table_name";

	/**
	 * Leaves out rows flagged as results and sorts by ordinal_position within each routine, so
	 * addParameters appends each routine's parameters in declaration order. The first two columns
	 * are schema then name, which asParametersRowset reads by position.
	 */
	private static final String Q_PARAMETERS =
		"SELECT \n"+
		" specific_schema,\n"+
		" specific_name,\n"+
		" parameter_mode,\n"+
		" parameter_name\n,"+
		" data_type \n"+
		" FROM information_schema.parameters\n"+
		" WHERE is_result <> 'YES' \n"+
		" ORDER BY specific_schema, specific_name, ordinal_position"
		;
	/**
	 * Returns schema, name and data type for each routine, matched to sysobjects by object id and
	 * excluding rows whose category is 2.
	 */
	private static final String Q_FUNCTIONS = 
		" SELECT \n routine_schema, routine_name, data_type\n"+
		" FROM information_schema.routines JOIN sysobjects so ON\n"+
		" (OBJECT_ID(routine_schema+'.'+routine_name) = so.id)\n"+
		" WHERE so.category<>2";
		
	/**
	 * Builds key-column usage for primary key and unique constraints straight from the system
	 * tables. Each index key position comes from spt_values rows of type 'P' numbered 1 to the
	 * index's keycnt, and index_col matches each position to its column name. Rows are sorted by
	 * constraint, then by position lp.
	 */
	private static final String Q_PK_ELEM_REFS = 
		"SELECT	\n"+
		" tc.constraint_name tc_name, tc.constraint_schema tc_sch, \n"+
		" kcu.ordinal_position lp, kcu.column_name colname\n"+
		" FROM information_schema.table_constraints tc\n"+
		" JOIN ( select\n"+
		"	 db_name()				as CONSTRAINT_CATALOG\n"+
		"	,user_name(c_obj.uid)	as CONSTRAINT_SCHEMA\n"+
		"	,i.name					as CONSTRAINT_NAME\n"+
		"	,db_name()				as TABLE_CATALOG\n"+
		"	,user_name(t_obj.uid)	as TABLE_SCHEMA\n"+
		"	,t_obj.name				as TABLE_NAME\n"+
		"	,col.name				as COLUMN_NAME\n"+
		"	,v.number				as ORDINAL_POSITION\n"+
		" from "+
		"	 sysobjects	c_obj "+
		"	,sysobjects	t_obj "+
		"	,syscolumns	col "+
		"	,master.dbo.spt_values 	v "+
		"	,sysindexes	i "+
		" where"+
		"	 permissions(t_obj.id) != 0	 "+
		"	 and c_obj.xtype	in ('UQ' ,'PK')  "+
		"	 and t_obj.id	= c_obj.parent_obj "+
		"	 and t_obj.xtype  = 'U'	 "+
		"	 and t_obj.id	= col.id	 "+ 
		"	 and (col.name = index_col("+
		"	 quotename(user_name(t_obj.uid))"+
		"	 + '.' + quotename(t_obj.name),i.indid,v.number))"+
		"	 and t_obj.id	= i.id	 "+   
		"	 and c_obj.name  = i.name			"+
		"	 and v.number 	> 0					"+
		"	 and v.number 	<= i.keycnt			"+
		"	 and v.type 	= 'P'	 ) AS kcu"+
		"	 ON tc.constraint_name = kcu.constraint_name"+
		"	 AND tc.constraint_schema = kcu.constraint_schema"+
		" WHERE constraint_type in ( 'PRIMARY KEY', 'UNIQUE')"+
		" ORDER BY tc.constraint_name, tc.constraint_schema, lp";

	/**
	 * Yields the same four columns as Q_PK_ELEM_REFS (name, schema, position, column) so both go
	 * through asKeyColumnsRowset. Rows are sorted by constraint, then by position.
	 */
	private static final String Q_FK_ELEM_REFS = 
		   "SELECT"+
		   " tc.constraint_name fk_name, tc.constraint_schema fk_sch,"+
		   "  kcu.ordinal_position lp, kcu.column_name colname"+
		   " FROM information_schema.table_constraints tc"+
		   " JOIN information_schema.key_column_usage kcu"+
		   " ON tc.constraint_name = kcu.constraint_name"+
		   " AND tc.constraint_schema = kcu.constraint_schema"+
		   " WHERE constraint_type = 'FOREIGN KEY'" +
		   " ORDER BY tc.constraint_name, tc.constraint_schema, lp";

	/**
	 * Pairs each foreign key with the name and schema of the unique or primary constraint it
	 * references, via referential_constraints.
	 */
	private static final String Q_FKs = 
		" SELECT"+
		" tc.constraint_name fk_name, tc.constraint_schema fk_sch,"+
		" rc.unique_constraint_name uq_name,"+
		" rc.unique_constraint_schema uq_sch"+
		" FROM information_schema.table_constraints tc"+
		" JOIN information_schema.referential_constraints rc"+
		" ON tc.constraint_name = rc.constraint_name"+
		" AND tc.constraint_schema = rc.constraint_schema"+
		" WHERE constraint_type = 'FOREIGN KEY'"+
		" ORDER BY tc.constraint_name, tc.constraint_schema";

	/**
	 * Excludes CHECK constraints; getKeys also drops any other type that tryMkKind does not
	 * recognise.
	 */
	private static final String Q_CONSTRAINTS = 
		"	SELECT"+
		" tc.constraint_name tc_name, tc.constraint_schema tc_sch,"+
		" tc.constraint_type tc_type, tc.table_name t_name,"+
		" tc.table_schema t_sch"+
		" FROM information_schema.table_constraints tc"+
		" WHERE tc.constraint_type <> 'CHECK'"+
		" ORDER BY tc.constraint_name, tc.constraint_schema";

	/**
	 * Excludes three named tables. Rows need not arrive grouped by table, because addTables finds
	 * each table through the name index rather than by adjacency.
	 */
	private static final String Q_COLUMNS = 
		"SELECT  "+
		" table_name, table_schema, column_name, is_nullable, data_type"+
		" FROM information_schema.columns"+
		" WHERE table_name NOT IN ('dtproperties', 'sysconstraints', 'syssegments')"+
		" ORDER BY table_name, table_schema";

	/**
	 * Keys are first built with empty column lists, and foreign keys with a placeholder target.
	 * All three key-related rowsets then go to MetadataUtil.updateKeys, which yields the indexed
	 * keys stored in the schema.
	 */
	private static InformationSchema asInformationSchema
		( ColumnsRowset columns                                        
		, ConstraintsRowset constraints 
		, ForeignKeysRowset foreignKeys   
		, KeyColumnsRowset fkCols
		, KeyColumnsRowset pkCols
		, RoutinesRowset routines
		, ParametersRowset parameters
		, ColumnsRowset resultColumns
		){
		ISIndexedTables tables = getTables(columns, resultColumns);
		ISIndexedFunctions functions = getFunctions(routines, parameters, resultColumns);
		ISKeys keys = getKeys(constraints);
		ISIndexedKeys indexedKeys = MetadataUtil.updateKeys(keys, foreignKeys, pkCols, fkCols);
		
		return InformationSchema.create
				(tables
				, indexedKeys
				, functions
				);
	}

	/**
	 * Registers every routine first, then attaches parameters. This order is required because
	 * addParameters can only find routines that are already in the index.
	 */
	private static ISIndexedFunctions getFunctions
		(RoutinesRowset routines
		, ParametersRowset parameters
		, ColumnsRowset resultColumns
		) {
		ISIndexedFunctions functions = createFunctions(routines);
		functions = addParameters(functions, parameters);
		return functions;
	}

	/**
	 * Each parameter row is matched to its routine by name and schema. An unmatched row logs a
	 * warning and is dropped. A matched row is appended to that routine's parameter list and the
	 * routine is written back at the same position. The index itself is passed through unchanged.
	 */
	private static ISIndexedFunctions addParameters
		(ISIndexedFunctions indexedFuncs
		, ParametersRowset parameters
		) {
		ISFunctions functions = indexedFuncs.getFunctions();
		QNameIndex index = indexedFuncs.getIndex();
		for(int i = 0; i < parameters.size(); i++){
			ParametersRow parameter = parameters.get(i);
			ISQName qName = 
				ISQName.create
				   ( parameter.getSpecific_name()
				   , parameter.getSpecific_schema()
				   , null
				   );
			// tryGetEntry gives -1 when the name is not in the index; any other value is a
			// position in functions.
			int pos = QNameUtils.tryGetEntry(index, qName);
			if(pos == -1){
				MetadataUtil.warn(qName, "routine not found");
			} else {
				ISFunction funciton = functions.get(pos);
				ISParameters functParameters = funciton.getParameters();
				ISParameter functParameter =
					ISParameter.create
					(parameter.getParameter_name()
					,parameter.getData_type()
					,parameter.getParameter_mode()
					);
				// Each step's result is kept and finally stored back with put, so the list holds
				// the routine with the extra parameter.
				functParameters = functParameters.add(functParameter);
				funciton = funciton.setParameters(functParameters);
				functions = functions.put(pos, funciton);
			}
		}
		return ISIndexedFunctions.create(functions, index);
	}
	

	/**
	 * Each routine row i is appended at list position i, but the index keeps only the first
	 * occurrence of a name. For rows A, B, A the list has three entries and the index maps A to 0
	 * and B to 1, so the second A is never reached by name and gets no parameters.
	 */
	private static ISIndexedFunctions createFunctions
		( RoutinesRowset routines
		) {
		ISFunctions functions = ISFunctions.EMPTY;
		QNameIndex index = QNameIndex.EMPTY;
		int size = routines.size();
		for(int i = 0; i < size; i++){
			RoutinesRow routine = routines.get(i);
			ISQName qName = 
				ISQName.create
				   ( routine.getRoutine_name()
				   , routine.getRoutine_schema()
				   , null
				   );
			ISFunction funciton =
				ISFunction.create(qName, ISParameters.EMPTY, routine.getDatatype());
			functions = functions.add(funciton);
			if(QNameUtils.hasQName(index, qName)){
				MetadataUtil.warn(qName, "Duplicated routine name");
			} else {
				index = QNameUtils.putEntry(index, qName, i);
			}
		}
		return ISIndexedFunctions.create(functions, index);
	}

	/**
	 * Creates one key per constraint row with an empty column list. Rows whose type tryMkKind
	 * rejects are skipped, so the key list can be shorter than the rowset.
	 */
	private static ISKeys getKeys
		( ConstraintsRowset rowset
		) {
		ISKeys keys = ISKeys.EMPTY;
		for(int i = 0; i < rowset.size(); i++){
			ConstraintsRow row = rowset.get(i);
			ISQName qname = 
				ISQName.create
				(row.getTcName()
				,row.getTcSchema()
				,null);
			ISQName tableQName = 
				ISQName.create
				(row.getTableName()
				,row.getTableSchema()
				,null);
			ISKeyType kind = tryMkKind(row.getTcType());
			if(kind == null) continue;
			
			keys = keys.add
				(ISKey.create
					(qname
					,tableQName
					,ColumnNameList.EMPTY
					,kind
					));
		}
		return keys;
	}

	/**
	 * Matches exact, case-sensitive strings; a null or unknown type returns null. A foreign key's
	 * target is built from empty parts here because this row carries no referenced key.
	 */
	private static ISKeyType tryMkKind
		( String type
		) {
		if("PRIMARY KEY".equals(type))
			return ISKeyType.createPrimary();
		if("UNIQUE".equals(type))
			return ISKeyType.createUnique();
		if("FOREIGN KEY".equals(type))
			return ISKeyType.createForeign(ISQName.create("","",null));
		return null;
	}

	/**
	 * Table columns are added first with the flag false, then routine result columns with the flag
	 * true, through one shared index. A result set named like an existing table therefore adds its
	 * columns to that table, which keeps the false flag.
	 */
	private static ISIndexedTables getTables
		( ColumnsRowset rowset
		, ColumnsRowset resultColumns) {
		ISIndexedTables indexed =
			ISIndexedTables.create(ISTables.EMPTY, QNameIndex.EMPTY);
		indexed = addTables(indexed, rowset, false);
		indexed = addTables(indexed, resultColumns, true);
		return indexed;
	}

	/**
	 * For each row, a table not yet indexed is appended with no columns. The row's column is then
	 * added to the table found in the index. For rows (T1,c1), (T2,x), (T1,c2), T1 sits at 0 with
	 * c1 and c2, and T2 sits at 1 with x.
	 */
	private static ISIndexedTables addTables
		( ISIndexedTables indexed
		, ColumnsRowset rowset
		, boolean isReturnTable
		) {
		ISTables tables = indexed.getTables();
		QNameIndex index = indexed.getIndex();
		for(int i = 0; i < rowset.size(); i++){
			ColumnsRow row = rowset.get(i);
			ISQName qname =
				ISQName.create(row.getTableName(), row.getTableSchema(), null);
			if(QNameUtils.hasQName(index, qname) == false){
				// The position is recorded before tables.add, so tables.size() here equals the
				// slot the new table is about to take.
				index = QNameUtils.putEntry(index, qname, tables.size());
				tables =
					tables.add
						(ISTable.create
						(qname
						,ISColumns.EMPTY
						,isReturnTable
						));
			} 
			int ix = QNameUtils.tryGetEntry(index, qname);
			if(ix == -1){
				MetadataUtil.warn(qname, "table not found");
			} else {
				tables = addColumn(tables, ix, getISColumn(row));
			}
		}
		return ISIndexedTables.create(tables, index);
	}

	/**
	 * Replaces the table at ix with one whose column list has col appended; ix must be a valid
	 * position from the index.
	 */
	private static ISTables addColumn
		( ISTables tables
		, int ix
		, ISColumn col
		) {
		ISTable table = tables.get(ix);
		ISColumns columns = table.getColumns();
		columns = columns.add(col);
		table = table.setColumns(columns);
		return tables.put(ix, table);
	}

	/**
	 * Only the exact string "YES" makes a column nullable. "NO" and missing values, which get has
	 * turned into an empty string, both give false.
	 */
	private static ISColumn getISColumn
		( ColumnsRow row
		) {
		boolean nullable = "YES".equals(row.getIsNullable());
		return ISColumn.create( row.getColName()
							  , row.getDataType()
							  , nullable
							  , row.tryGetPrecision()
							  );
	}

	/**
	 * Positions 0 to 4 are table name, schema, column name, nullability and type, matching both
	 * column queries. The sixth argument is passed as null.
	 */
	private static ColumnsRowset asColumnsRowset(SqlRowset rowset) {
		ColumnsRowset res = ColumnsRowset.EMPTY;
		for(int i = 0; i < rowset.size(); i++){
			SqlRow row = rowset.get(i);
			ColumnsRow elem = ColumnsRow.create
				(get(row, 0)
				,get(row, 1)
				,get(row, 2)
				,get(row, 3)
				,get(row, 4)
				,null);
			res = res.add(elem);
		}
		return res;
	}

	/**
	 * Reads name, schema, type, table name and table schema, in the order Q_CONSTRAINTS selects
	 * them.
	 */
	private static ConstraintsRowset asConstraintsRowset(SqlRowset rowset) {
		ConstraintsRowset res = ConstraintsRowset.EMPTY;
		for(int i = 0; i < rowset.size(); i++){
			SqlRow row = rowset.get(i);
			ConstraintsRow elem = ConstraintsRow.create
				(get(row, 0)
				,get(row, 1)
				,get(row, 2)
				,get(row, 3)
				,get(row, 4)
				);
			res = res.add(elem);
		}
		return res;
	}

	/**
	 * Reads the foreign key's name and schema, then the referenced constraint's name and schema.
	 */
	private static ForeignKeysRowset asForeignKeysRowset(SqlRowset rowset) {
		ForeignKeysRowset res = ForeignKeysRowset.EMPTY;
		for(int i = 0; i < rowset.size(); i++){
			SqlRow row = rowset.get(i);
			ForeignKeysRow elem = ForeignKeysRow.create
				(get(row, 0)
				,get(row, 1)
				,get(row, 2)
				,get(row, 3)
				);
			res = res.add(elem);
		}
		return res;
	}

	/**
	 * Serves both the foreign key and the primary/unique element queries. The ordinal position
	 * arrives as a string, like every other field.
	 */
	private static KeyColumnsRowset asKeyColumnsRowset(SqlRowset rowset) {
		KeyColumnsRowset res = KeyColumnsRowset.EMPTY;
		for(int i = 0; i < rowset.size(); i++){
			SqlRow row = rowset.get(i);
			KeyColumnsRow elem = KeyColumnsRow.create
				(get(row, 0)
				,get(row, 1)
				,get(row, 2)
				,get(row, 3)
				);
			res = res.add(elem);
		}
		return res;
	}

	/**
	 * Reads the three columns in the order Q_FUNCTIONS selects them: schema, name, data type.
	 */
	private static RoutinesRowset asRoutinesRowset(SqlRowset rowset) {
		RoutinesRowset res = RoutinesRowset.EMPTY;
		for(int i = 0; i < rowset.size(); i++){
			SqlRow row = rowset.get(i);
			RoutinesRow elem = RoutinesRow.create
				(get(row, 0)
				,get(row, 1)
				,get(row, 2)
				);
			res = res.add(elem);
		}
		return res;
	}

	/**
	 * Reads the five columns in the order Q_PARAMETERS selects them: schema, name, mode, parameter
	 * name and type.
	 */
	private static ParametersRowset asParametersRowset(SqlRowset rowset) {
		ParametersRowset res = ParametersRowset.EMPTY;
		for(int i = 0; i < rowset.size(); i++){
			SqlRow row = rowset.get(i);
			ParametersRow elem = ParametersRow.create
				(get(row, 0)
				,get(row, 1)
				,get(row, 2)
				,get(row, 3)
				,get(row, 4)
				);
			res = res.add(elem);
		}
		return res;
	}

	/**
	 * Turns a SQL null into an empty string, so the row builders above never receive null; a null
	 * data_type becomes "".
	 */
	private static String get
		( SqlRow row
		, int ix
		) {
		String value = tryGet(row, ix) ; 
		return  value != null ? value : "";
	}

	/**
	 * The result can be null, which get replaces with an empty string.
	 */
	private static String tryGet
		( SqlRow row
		, int ix
		) {
		return row.get(ix).tryGetValue();
	}

	/**
	 * Base used by genName for columns whose name is empty.
	 */
	private static final String COL_NAME_PREFIX = "col";


	/**
	 * Runs the procedure and describes its single result set as columns with no precision. It
	 * returns null on a connection or SQL error, or when the result holds anything other than
	 * exactly one rowset, and throws for any other non-data result.
	 */
	public static ISColumns tryRetrieveProcMetadata
		( SQLDriver driver
		, SqlProc proc
		) {
		SQLProcQueryResult result =
			driver.executeProc(ProcExecStmt.create(proc));
		if(result.isConnectionError()){
			// TODO: appropriate error handling
			return null;
		}
		if(result.isSqlError()){
			// TODO: appropriate error handling
			return null;
		} else if(result.isData()){
			SqlRowsetWithMetaArray metaArray = result.asData();
			// A procedure that returns no result set, or several, yields null rather than a
			// partial description.
			if(metaArray.size() != 1) return null;
			SqlRowsetWithMetadata res = metaArray.get(0);
			ColsMetadata colsMeta = res.getColsMetadata();
			
			// Names are made unique and non-empty before the columns are built, so the returned
			// list never has blank or repeated names.
			colsMeta = generateColNames(colsMeta);
			
			ISColumns columns = ISColumns.EMPTY;


			int size = colsMeta.size();
			for (int i = 0; i < size; i++)
            {
				ColMetadata colMeta = colsMeta.get(i);
		        columns = columns.add
		        	(ISColumn.create
		        	( colMeta.getName()
		        	, colMeta.getTypeName()
		        	, colMeta.getIsNullable() 
		        	, null
		        	));        
            }
			return columns;
		} else {
			throw Err.errM(result);
		}
	}

	/**
	 * Unlike the procedure path, errors come back as QueryMetaRes variants. A SQL error is checked
	 * before a connection error. Empty, duplicate or invalid column names are reported as a query
	 * error before any renaming takes place.
	 */
	public static QueryMetaRes tryRetrieveQueryMetadata
		( SQLDriver driver
		, String query
		) {
		SQLMetadataQueryResult res = driver.getQueryMetadata(query);
		ColsMetadata colsMeta = ColsMetadata.EMPTY;
		if(res.isSqlError()){
			return QueryMetaRes.createSqlError(res.asSqlError());
		} else if(res.isConnectionError()){
			return QueryMetaRes.createConnError();
		} else if(res.isData()) {
			colsMeta = res.asData();
			QuerySpecErr err = tryFindErr( colsMeta); 
			if(err != null) {
				return QueryMetaRes.createQueryErr(err);
			}
			colsMeta = generateColNames(colsMeta);
			
			SPResultColArray ret = SPResultColArray.EMPTY;


			int size = colsMeta.size();
			for (int i = 0; i < size; i++)
            {
				ColMetadata colMeta = colsMeta.get(i);
				ISColumn column = ISColumn.create
		        	( colMeta.getName()
		        	, colMeta.getTypeName()
		        	, colMeta.getIsNullable() 
		        	, null
		        	);
				
				// When tryMkType cannot map a column's type, the whole call returns null instead
				// of a QueryMetaRes.
				FieldAttrType type = ODDLPreparer.tryMkType(column);
				if(type == null) return null;
				ret = ret.add(SPResultCol.create(column.getName(), type, false));
            }
			return QueryMetaRes.createResult(ret);
		} else {
			throw Err.errM(res);
		}
	}

	/**
	 * Walks the columns in order and registers each final name before moving on, so later columns
	 * avoid earlier results. Names "a", "a", "a1" become "a", "a1", "a11", and two empty names
	 * become "col1" and "col2".
	 */
	private static ColsMetadata generateColNames
		( ColsMetadata colsMeta
		) {
		UsedNames usedCols = UsedNames.EMPTY;
		
		

		int size = colsMeta.size();
		for (int i = 0; i < size; i++)
        {
			ColMetadata meta = colsMeta.get(i);
			String name = meta.getName();
			name = genName(name, usedCols);
			usedCols = usedCols.put(name, name);
			meta = meta.setName(name);
			colsMeta = colsMeta.put(i, meta);
        }
		return colsMeta;
	}

	// Empty names become "col<n>"; taken names get the lowest free numeric suffix.
	private static String genName
		( String baseName
		, UsedNames usedCols
		) {
		// An empty name skips the early return, so the bare prefix is never used and numbering
		// starts at col1.
		if(baseName.length() == 0){
			baseName = COL_NAME_PREFIX;
		} else {
			if(usedCols.hasKey(baseName) == false)
				return baseName;
		}
		// The suffix search starts at 1 and takes the lowest free value; with x and x1 taken, x
		// becomes x2.
		int i = 1;
		String colName = baseName + i;
		while(usedCols.hasKey(colName)){
			i++;
			colName = baseName + i;
		}
		return colName;
	}

	/**
	 * The duplicate and empty-name check runs first; only when it passes are the names checked as
	 * identifiers, and the first error found is returned.
	 */
	private static QuerySpecErr tryFindErr
		( ColsMetadata colsMeta
		) {
		QuerySpecErr err = tryFindUniqueNamesError(colsMeta); 
		if(err != null) return err;
		
		err = tryFindWrongSqlIdents(colsMeta); 
		if(err != null) return err;
		return null;
	}

	/**
	 * Stops at the first empty or repeated name and reports it. For "id", "name", "id" the error
	 * names "id"; for a blank column it names the empty string.
	 */
	private static QuerySpecErr tryFindUniqueNamesError
		( ColsMetadata colsMeta
		) {
		UsedNames usedCols = UsedNames.EMPTY;
		
		

		int size = colsMeta.size();
		for (int i = 0; i < size; i++)
        {
			ColMetadata meta = colsMeta.get(i);
			String name = meta.getName();
			if(name.length() == 0 || usedCols.hasKey(name) == true){
				return QuerySpecErr.createNamesNotUnique(name);
			} else {
				usedCols = usedCols.put(name, name);
			}
        }
		return null;
	}

	/**
	 * Creates a fresh validator for each column and reports the first name it rejects.
	 */
	private static QuerySpecErr tryFindWrongSqlIdents
		( ColsMetadata colsMeta
		) {
		

		int size = colsMeta.size();
		for (int i = 0; i < size; i++)
        {
			ColMetadata meta = colsMeta.get(i);
			String name = meta.getName();
			if(ODLFactory.createValidator().isIdentValid(name) == false){
				return QuerySpecErr.createWrongCharsInIdent(name);
			}
        }
		return null;
	}


	
	
	
}
