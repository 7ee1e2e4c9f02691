/*
 * Resolves naming for one table of a planner Core, picked by tblRef: its alias, its column
 * aliases, its entity's primary key and the columns it uses. The constructor finds the CTable and
 * reads its source once. Database tables and functions supply their own alias and marked columns,
 * a subcore source supplies a subcore table reference, and aggregate extensions supply neither.
 * For a subcore source, aliases come from the core's Subcore. Otherwise a column is aliased
 * through a hierarchy extension for the table if one exists, or keeps its own name. Column names
 * come from the ODDL mapping of the table's entity.
 */
package lorvotec.odl_sql.engine.planner.common;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.planner.types.CTable;
import lorvotec.odl_sql.engine.planner.types.CTableSource;
import lorvotec.odl_sql.engine.planner.types.CTables;
import lorvotec.odl_sql.engine.planner.types.Columns;
import lorvotec.odl_sql.engine.planner.types.Core;
import lorvotec.odl_sql.engine.planner.types.CoreHierarchyExt;
import lorvotec.odl_sql.engine.planner.types.Subcore;
import lorvotec.odl_sql.engine.planner.types.TblColAlias;
import lorvotec.odl_sql.engine.planner.types.TblColAliases;

import ocean.common.Err;

public class TableInfo {
	
	private final ODDL oddl;
	private final Core core;
	private final String tblRef;
	private final CTable ct;
	private final boolean subcored;
	private final String tableAlias; 
	private final Columns marks;
	private final String subTblRef;
	
	public TableInfo(ODDL oddl, Core core, String tblRef) {
		this.oddl = oddl;
		this.core = core;
		// The table found here is read at once by every following field initializer.
		this.ct = CoreHelpers.findTable(core.getTables(), tblRef);
		this.tblRef = tblRef;
		this.tableAlias = tryGetTableAlias(ct.getSource());
		this.subcored = isSubcored(ct.getSource(), core.getTables());
		this.marks = tryGetMarks(ct.getSource());
		this.subTblRef = tryAsSubcore(ct.getSource());
	}

	private Columns tryGetMarks(CTableSource source) {
		if (source.isDbTable())
			return source.asDbTable().getMarks();
		else if (source.isSubcore())
			return null;
		else if (source.isAggrExt())
			return null;
		else if (source.isFunction())
			return source.asFunction().getMarks();
		else 
			throw Err.errM(source);
	}

	private String tryGetTableAlias(CTableSource source) {
		if (source.isDbTable())
			return source.asDbTable().getTableAlias();
		else if (source.isSubcore())
			return null;
		else if (source.isAggrExt())
			return null;
		else if (source.isFunction())
			return source.asFunction().getFunctionAlias();
		else 
			throw Err.errM(source);
	}

	private static String tryAsSubcore(CTableSource cts) {
		if (cts.isDbTable())
			return null;
		else if (cts.isFunction())
			return null;
		else if (cts.isAggrExt())
			return null;
		else if (cts.isSubcore())
			return cts.asSubcore();
		else 
			throw Err.errM(cts);
	}

	private static boolean isSubcored(CTableSource cts, CTables tables) {
		if (cts.isDbTable())
			return false;
		else if (cts.isFunction())
			return false;
		else if (cts.isAggrExt())
			return false;
		else if (cts.isSubcore())
			return true;
		else 
			throw Err.errM(cts);
	}

	/**
	 * A subcore-sourced table has no alias of its own, so the core's subcore alias is used.
	 */
	public String getTableAlias() {
		if (subcored)
			return core.tryGetSubcore().getTableAlias();
		return tableAlias;
	}
	
	public String getAttrAlias(AttrRef attr) {
		return getColAlias(oddl.getSqlAttrColumn(getEntity(), attr));
	}
	
	private static boolean eq(String s1, String s2) {
		return s1.equals(s2);
	}
	
	public EntityRef getEntity() {
		return ct.getEnt();
	}
	
	/**
	 * pkIx indexes the entity's primary-key column list; the column is then resolved through
	 * getColAlias.
	 */
	public String getPkAlias(int pkIx) {
		return getColAlias(getPkCols().get(pkIx).getSqlColumn());
	}

	public String getPKColumn(int pkIx) {
		return getPkCols().get(pkIx).getSqlColumn();
	}
	
	public int getPkSize() {
		return getPkCols().size();
	}

	private PKColumns getPkCols() {
		return oddl.getSqlEntPk(ct.getEnt());
	}

	/**
	 * Subcored: the alias entry matching subTblRef and the column is required, and a miss raises
	 * ODLSqlErr. Otherwise, without a hierarchy extension, e.g. column NAME comes back as NAME.
	 */
	public String getColAlias(String column) {
		if (subcored) {
			Subcore sc = core.tryGetSubcore();
			return findColAlias(sc.getAliases(), subTblRef, column);
		} else {
			CoreHierarchyExt hExt = CoreHelpers.tryGetHierarchyExt(core, ct.getKey());
			if (hExt != null)
				return findColAlias(hExt.getAliases(), hExt.getTbl(), column);
			else
				return column;  
		}
	}
	
	private static String findColAlias(TblColAliases as, String tblRef, String column) {
		String alias = CoreHelpers.tryFindColAlias(as, tblRef, column);
		if (alias == null)
			throw ODLSqlErr.err();
		return alias;
	}

	private Columns getMarkedColumns() {
		if (subcored) {
			Subcore sc = core.tryGetSubcore();
			return getColumns(sc, subTblRef);
		}
		return marks;
	}

	/**
	 * Collects, in alias order, the column of each alias whose table equals tblRef.
	 */
	private static Columns getColumns(Subcore sc, String tblRef) {
		TblColAliases as = sc.getAliases();
		Columns res = Columns.EMPTY;
		for (int i = 0; i < as.size(); i++) {
			TblColAlias alias = as.get(i);
			if (eq(alias.getTbl(), tblRef))
				res = res.add(alias.getCol());
		}
		return res;
	}

	public Columns getUsedColumns() {
		Columns cols = getMarkedColumns();
		// Aggregate-extension sources have no marks, so null becomes an empty list.
		if (cols == null)
			cols = Columns.EMPTY;
		PKColumns pkCols = getPkCols();
		// Primary-key columns are appended after the marked ones, e.g. marks [NAME] and PK [ID]
		// give [NAME, ID].
		for (int i = 0; i < pkCols.size(); i++)
			cols =  cols.add(pkCols.get(i).getSqlColumn());
		return cols;
	}

	/**
	 * Integer, boolean and decimal give false; string, datetime and error give true; any other
	 * type raises an error.
	 */
	private boolean isString(DataType type) {
		if (type.isInteger() ||
			type.isBoolean() || 
			type.isDecimal())
			return false;
		else if (type.isString() || 
				 type.isDatetime() ||
				 type.isError())
			return true;
		throw Err.errM(type);
	}

	/**
	 * Scans the entity's attribute mappings in order and returns the first attribute mapped to
	 * col, or null if none is.
	 */
	private AttrRef tryFindAttrRef(EntitySQLMapping sqlEnt, String col) {
		AttrsSQLMapping.Entry[] allAttrs = sqlEnt.getAttrs().getAll();
		for (int i = 0; i < allAttrs.length; i++) {
			AttrsSQLMapping.Entry attrMap = allAttrs[i];
			Err.errN(attrMap);
			if (attrMap.value.getSqlColumn().equals(col))
				return AttrRef.create(attrMap.key);
		}
		return null;
	}

	
}
