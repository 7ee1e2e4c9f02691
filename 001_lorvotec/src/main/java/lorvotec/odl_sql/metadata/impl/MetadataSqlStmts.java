/*
 * Holds SQL text constants that read database metadata: table columns, constraints, foreign keys
 * with the unique constraints they reference, key columns, routines, routine parameters and
 * routine result columns. Each constant is a plain string built once at class load and run
 * elsewhere. Most queries sort by name and schema, so a reader of the rows gets each object's rows
 * next to each other. The primary-key query inlines a private derived table built from system
 * catalogs in place of information_schema.key_column_usage.
 */
package lorvotec.odl_sql.metadata.impl;

public class MetadataSqlStmts {
	/**
	 * Excludes three system tables by name only, whatever their schema; sorting by table_name then
	 * table_schema keeps every column of one (name, schema) pair contiguous.
	 */
	public static final String LIST_COLUMNS_SQL = 
		"SELECT "
	+ "  table_name, table_schema, column_name, is_nullable, data_type \n"
	+ "  FROM information_schema.columns\n" 
	+ " WHERE table_name NOT IN ('dtproperties', 'sysconstraints', 'syssegments')\n"
	+ " ORDER BY table_name, table_schema";
	
	/**
	 * CHECK constraints are filtered out, so only the remaining constraint types come back;
	 * callers must read the aliased labels such as tc_name and t_sch, not the original column
	 * names.
	 */
	public static final String LIST_CONSTRAINTS_SQL = 
		"\t SELECT   tc.constraint_name tc_name, tc.constraint_schema tc_sch,\n"
	+ " tc.constraint_type tc_type, tc.table_name t_name,\n"
	+ " tc.table_schema t_sch\n"
	+ " FROM information_schema.table_constraints tc\n"
	+ " WHERE tc.constraint_type <> 'CHECK'\n"
	+ " ORDER BY tc.constraint_name, tc.constraint_schema";
	
	/**
	 * Matches on both constraint name and schema, so same-named constraints in different schemas
	 * do not pair up; uq_name and uq_sch identify the referenced key.
	 */
	public static final String LIST_FOREIGN_KEYS_SQL = 
		"SELECT   tc.constraint_name fk_name, tc.constraint_schema fk_sch,\n"
	+ " rc.unique_constraint_name uq_name,\n"
	+ " rc.unique_constraint_schema uq_sch\n" 
	+ " FROM information_schema.table_constraints tc\n"
	+ " JOIN information_schema.referential_constraints rc\n"
	+ " ON tc.constraint_name = rc.constraint_name\n"
	+ " AND tc.constraint_schema = rc.constraint_schema\n"
	+ " WHERE constraint_type = 'FOREIGN KEY'\n"
	+ " ORDER BY tc.constraint_name, tc.constraint_schema";
	
	/**
	 * Yields one row per foreign-key column, ordered by lp within each constraint, so a two-column
	 * key arrives as lp 1 then lp 2 in key order.
	 */
	public static final String LIST_FK_COLUMNS_SQL = 
		"SELECT   tc.constraint_name fk_name, tc.constraint_schema fk_sch,\n"
	+"  kcu.ordinal_position lp, kcu.column_name colname\n"
	+" FROM information_schema.table_constraints tc\n"
	+" JOIN information_schema.key_column_usage kcu\n"
	+" ON tc.constraint_name = kcu.constraint_name\n"
	+" AND tc.constraint_schema = kcu.constraint_schema\n"
	+" WHERE constraint_type = 'FOREIGN KEY'\n"
	+" ORDER BY tc.constraint_name, tc.constraint_schema, lp";
	// List the ordinal position of the colum in the constraint 
	private static final String BUGFIXED_KEY_COLUMN_USAGE =
		" select\n"
	+"\t db_name()\t\t\t\tas CONSTRAINT_CATALOG\n"
	+"\t ,user_name(c_obj.uid)\tas CONSTRAINT_SCHEMA\n"
	+"\t ,i.name\t\t\t\t\tas CONSTRAINT_NAME\n"
	+"\t ,db_name()\t\t\t\tas TABLE_CATALOG\n"
	+"\t ,user_name(t_obj.uid)\tas TABLE_SCHEMA\n"
	+"\t ,t_obj.name\t\t\t\tas TABLE_NAME\n"
	+"\t ,col.name\t\t\t\tas COLUMN_NAME\n"
	+"\t ,v.number\t\t\t\tas ORDINAL_POSITION\n"
	+" from                                                              \n"
	+"\t sysobjects\t\tc_obj                                    \n"
	+"\t ,sysobjects\t\tt_obj                                     \n"
	+"\t ,syscolumns\t\tcol                                    \n"
	+"\t ,master.dbo.spt_values \tv                           \n"
	+"\t ,sysindexes\t\ti                                             \n"
	+" where                                                              \n"
	//Checks that the user has minimum permissions (but does not check joins)
	+"\t permissions(t_obj.id) != 0                  \n"
	+"\t and c_obj.xtype\tin ('UQ' ,'PK')  \n"
	+"\t and t_obj.id\t= c_obj.parent_obj                  \n"
	+"\t and t_obj.xtype  = 'U'                                 \n"
	+"\t and t_obj.id\t= col.id                                   \n"
	+"\t and (col.name = index_col(\n"
	+"\t quotename(user_name(t_obj.uid))\n"
	+"\t + '.' + quotename(t_obj.name),i.indid,v.number))\n"
	+"\t and t_obj.id\t= i.id                                      \n"
	+"\t and c_obj.name  = i.name                         \n"
	+"\t and v.number \t> 0                                     \n"
	+"\t and v.number \t<= i.keycnt                         \n"
	+"\t and v.type \t= 'P'";

		
	/**
	 * Key columns come from the inlined derived table: it joins UQ or PK constraint objects to the
	 * index of the same name and uses spt_values rows of type 'P' as a number series from 1 to the
	 * index's keycnt, with index_col giving the column at each position. Tables where permissions
	 * returns 0 are left out.
	 */
	public static final String LIST_PK_COLUMNS_SQL = 
		"SELECT   tc.constraint_name tc_name, tc.constraint_schema tc_sch, \n"
	+ " kcu.ordinal_position lp, kcu.column_name colname\n"
	+ " FROM information_schema.table_constraints tc\n"
	+ " JOIN ( "+ BUGFIXED_KEY_COLUMN_USAGE +"\t ) AS kcu\n"
	+ "\t ON tc.constraint_name = kcu.constraint_name\n"
	+ "\t AND tc.constraint_schema = kcu.constraint_schema\n"
	+ " WHERE constraint_type in ( 'PRIMARY KEY', 'UNIQUE')\n"
	+ " ORDER BY tc.constraint_name, tc.constraint_schema, lp";

	/**
	 * Links each routine to sysobjects through OBJECT_ID of schema.name and drops rows whose
	 * category is 2; with no ORDER BY, row order is whatever the server returns.
	 */
	public static final String LIST_ROUTINES_SQL = 
		" SELECT \n routine_schema, routine_name, data_type"
		+ "\n FROM information_schema.routines JOIN sysobjects so ON\n (OBJECT_ID(routine_schema+'.'+routine_name) = so.id)"
		+ "\n WHERE so.category<>2";
			
	/**
	 * Rows flagged as results are skipped, and ordinal_position ordering returns each routine's
	 * parameters in declared order.
	 */
	public static final String LIST_PARAMETERS_SQL = 
		"SELECT \n"
		+" specific_schema, specific_name, \n"
		+" parameter_mode, parameter_name, data_type \n"
		+" FROM information_schema.parameters\n"
		+" WHERE is_result <> 'YES' \n"
		+" ORDER BY specific_schema, specific_name, ordinal_position";

	/**
	 * Sorts by schema before name, the reverse of the column order used by LIST_COLUMNS_SQL.
	 */
	public static final String LIST_RESULT_TABLES_SQL = 
		"SELECT \n"
	+" table_name, table_schema, column_name, \n"
	+" is_nullable, data_type \n"
	+ " FROM information_schema.routine_columns\n"
	+ " ORDER By table_schema, table_name";
}
