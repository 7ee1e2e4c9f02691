/*
 * Static helpers for the SQL planner that look up tables, values, aggregate extensions and
 * hierarchy extensions inside a Core by reference key, and turn value references into SQL
 * expressions and select items. getSigItems builds a select list from a CoreSig. It emits key
 * columns for tables first, then each signature value through getSigSelectItem, which dispatches
 * on the value kind through getValSqlExpr or getSimpleAggrColItem. Lookups are linear scans
 * matching keys by equals and throw ODLSqlErr when nothing matches; the try-prefixed variants
 * return null instead. Collections are updated by reassigning the result of add, put or remove,
 * and the genAlias overloads derive the next name from a collection's current size.
 */
package lorvotec.odl_sql.engine.planner.common;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.planner.sqlproducer.SQL;
import lorvotec.odl_sql.engine.planner.sqlproducer.SqlProducer;
import lorvotec.odl_sql.engine.planner.types.CAggrExpr;
import lorvotec.odl_sql.engine.planner.types.CAggrExprBody;
import lorvotec.odl_sql.engine.planner.types.CAggrExprInfo;
import lorvotec.odl_sql.engine.planner.types.CAggrExprs;
import lorvotec.odl_sql.engine.planner.types.CExpr;
import lorvotec.odl_sql.engine.planner.types.CExprValueKind;
import lorvotec.odl_sql.engine.planner.types.CGroupByItem;
import lorvotec.odl_sql.engine.planner.types.CGroupByItems;
import lorvotec.odl_sql.engine.planner.types.CSigTable;
import lorvotec.odl_sql.engine.planner.types.CSigTables;
import lorvotec.odl_sql.engine.planner.types.CSigValue;
import lorvotec.odl_sql.engine.planner.types.CSigValues;
import lorvotec.odl_sql.engine.planner.types.CSimpleAggrExpr;
import lorvotec.odl_sql.engine.planner.types.CSimpleAggrExprs;
import lorvotec.odl_sql.engine.planner.types.CTable;
import lorvotec.odl_sql.engine.planner.types.CTableSource;
import lorvotec.odl_sql.engine.planner.types.CTables;
import lorvotec.odl_sql.engine.planner.types.CValue;
import lorvotec.odl_sql.engine.planner.types.CValueKind;
import lorvotec.odl_sql.engine.planner.types.CValues;
import lorvotec.odl_sql.engine.planner.types.Core;
import lorvotec.odl_sql.engine.planner.types.CoreAggrExt;
import lorvotec.odl_sql.engine.planner.types.CoreAggrExts;
import lorvotec.odl_sql.engine.planner.types.CoreHierarchyExt;
import lorvotec.odl_sql.engine.planner.types.CoreHierarchyExts;
import lorvotec.odl_sql.engine.planner.types.CoreSig;
import lorvotec.odl_sql.engine.planner.types.Cores;
import lorvotec.odl_sql.engine.planner.types.ExportedHExpr;
import lorvotec.odl_sql.engine.planner.types.ExportedHExprs;
import lorvotec.odl_sql.engine.planner.types.GBItemRefs;
import lorvotec.odl_sql.engine.planner.types.NormalCAggrExpr;
import lorvotec.odl_sql.engine.planner.types.Subcore;
import lorvotec.odl_sql.engine.planner.types.TblColAlias;
import lorvotec.odl_sql.engine.planner.types.TblColAliases;
import lorvotec.odl_sql.engine.planner.types.TblRefs;
import lorvotec.odl_sql.engine.planner.types.ValAliases;
import lorvotec.odl_sql.engine.planner.types.ValRefs;
import lorvotec.odl_sql.sql.types.ColumnExpr;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.PredicateList;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SqlAggrExpr;
import lorvotec.odl_sql.sql.types.SqlAggrKind;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;

import ocean.common.Err;

public class CoreHelpers {

	/**
	 * Qualifies the attribute's column alias with the table's alias, both taken from the given
	 * TableInfo.
	 */
	public static SqlExpr getAttrSqlExpr(TableInfo info, AttrRef attr) {
		return SQL.mkColumn(info.getAttrAlias(attr), info.getTableAlias());
	}

	/**
	 * Builds a fresh CoreInfo on every call, so each lookup rebuilds it from oddl and core.
	 */
	public static TableInfo getTableInfo(ODDL oddl, Core core, String tblRef) {
		return new CoreInfo(oddl, core).getTable(tblRef);
	}

	/**
	 * Dispatches on the value's kind. Expressions are translated with the current core pushed onto
	 * cs. Subcore and aggregate-extension values become column references into the joined subcore
	 * or extension table. Hierarchy values resolve to an exported column. Parameters and simple
	 * detail aggregates are rejected here because they cannot be read as a plain column or
	 * expression at this point.
	 */
	public static SqlExpr getValSqlExpr(ODDL oddl, Core core, String valRef, boolean isOracle, Cores cs) {
		CValue cv = findValue(core.getValues(), valRef);
		CValueKind kind = cv.getKind();
		if (kind.isExpr()) {
			CExpr expr = kind.asExpr().getExpr();
			return SqlProducer.toSqlExpr(oddl, expr, cs.add(core), isOracle);
		} else if (kind.isParam() || kind.isSimpleDetailAggr()) {
			throw ODLSqlErr.err();
		} else if (kind.isSubcore()) {
			// For a subcore value the kind holds the value's reference inside the subcore, and the
			// column alias is looked up in the subcore's value aliases.
			String subValRef = kind.asSubcore();
			Subcore subcore = core.tryGetSubcore();
			if (subcore == null)
				throw ODLSqlErr.err();
			String colAlias = findAlias(subcore.getValAliases(), subValRef);
			SqlExpr sqlExpr = SQL.mkColumn(colAlias, subcore.getTableAlias());
			// Only a SUM or COUNT simple detail aggregate of the subcore gets the zero wrapper;
			// AVG, MAX, MIN and plain subcore values are used as is, and a ref that is not a
			// simple detail aggregate yields false.
			if (isSumOrCountRef(subcore.getCore().getSimpleDetailAggrs(), subValRef))
				sqlExpr = SQL.mkNvlZero(sqlExpr);
			return sqlExpr;
		} else if (kind.isAggrExt()) {
			// Throws ODLSqlErr if no aggregate extension of the core declares valRef.
			CAggrExprInfo cae = findAggrExt(core.getAggrExts(), valRef);
			String tblAlias = cae.getTableAlias();
			String colAlias = cae.getColAlias();
			SqlExpr sqlExpr = SQL.mkColumn(colAlias, tblAlias);
			if (isSumOrCount(cae.getBody()))
				sqlExpr = SQL.mkNvlZero(sqlExpr);
			return sqlExpr;
		} else if (kind.isHierarchyExt()) {
			return SqlExpr
					.createColumn(findColumnInHierarchyExt(core.getHierarchyExts(), valRef, core.getTables()));
		} else {
			throw Err.errM(cv.getKind());
		}
	}

	/**
	 * Simple detail aggregates become aggregate column items directly, so sigValue's type and
	 * isTopLevel are applied only to the other kinds through SQL.mkSelectItem.
	 */
	private static SelectItem getSigSelectItem(ODDL oddl, Core core, CSigValue sigValue, boolean isOracle, Cores cs,
			boolean isTopLevel) {
		String valRef = sigValue.getKey();
		SelectItem selectItem;
		CValue cv = findValue(core.getValues(), valRef);
		CValueKind kind = cv.getKind();
		if (kind.isExpr() || kind.isParam() || kind.isSubcore() || kind.isAggrExt() || kind.isHierarchyExt()) {
			SqlExpr expr = getValSqlExpr(oddl, core, valRef, isOracle, cs);
			selectItem = SQL.mkSelectItem(expr, sigValue.getType(), isOracle, isTopLevel);
		} else if (kind.isSimpleDetailAggr()) {
			CSimpleAggrExpr aggrExpr = getAggrExpr(core.getSimpleDetailAggrs(), valRef);
			ColumnItem colItem = getSimpleAggrColItem(oddl, core, isOracle, cs, aggrExpr);
			selectItem = SelectItem.createColumn(colItem);
		} else {
			throw Err.errM(cv.getKind());
		}
		return selectItem;
	}

	/**
	 * Same dispatch as getSigSelectItem but yields bare column items with no type conversion, for
	 * use inside a subcore's own select list.
	 */
	public static ColumnItem getSubcoreColItem(ODDL oddl, Core core, String valRef, boolean isOracle, Cores cs) {
		ColumnItem colItem;
		CValue cv = findValue(core.getValues(), valRef);
		CValueKind kind = cv.getKind();
		if (kind.isExpr() || kind.isParam() || kind.isSubcore() || kind.isAggrExt() || kind.isHierarchyExt()) {
			colItem = SQL.mkColItem(getValSqlExpr(oddl, core, valRef, isOracle, cs));
		} else if (kind.isSimpleDetailAggr()) {
			CSimpleAggrExpr aggrExpr = getAggrExpr(core.getSimpleDetailAggrs(), valRef);
			colItem = getSimpleAggrColItem(oddl, core, isOracle, cs, aggrExpr);
		} else {
			throw Err.errM(cv.getKind());
		}
		return colItem;
	}

	/**
	 * Precondition: the core must have a subcore, otherwise ODLSqlErr is thrown even though only
	 * aggrExpr's body is used. A normal body becomes an aggregate call over the translated
	 * expression, and a count body becomes a row count.
	 */
	private static ColumnItem getSimpleAggrColItem(ODDL oddl, Core core, boolean isOracle, Cores cs,
			CSimpleAggrExpr aggrExpr) throws Error {
		ColumnItem colItem;
		Subcore subcore = core.tryGetSubcore();
		if (subcore == null)
			throw ODLSqlErr.err();
		CAggrExprBody body = aggrExpr.getBody();
		if (body.isNormal()) {
			NormalCAggrExpr normalAggr = body.asNormal();
			CExpr cExpr = normalAggr.getExpr();
			SqlExpr expr = SqlProducer.toSqlExpr(oddl, cExpr, cs.add(core), isOracle);
			colItem = ColumnItem.createAggrExpr(
					SqlAggrExpr.create(expr, getSqlAggrKind(normalAggr.getAggrOp())));
		} else if (body.isCount()) {
			colItem = ColumnItem.createCountRows();
		} else {
			throw Err.errM(body);
		}
		return colItem;
	}

	/**
	 * Maps only SUM, AVG, MAX and MIN; any other AggrFunction variant throws Err.errM.
	 */
	public static SqlAggrKind getSqlAggrKind(AggrFunction aggrOp) {
		if (aggrOp.isSum())
			return SqlAggrKind.createSum();
		else if (aggrOp.isAvg())
			return SqlAggrKind.createAvg();
		else if (aggrOp.isMax())
			return SqlAggrKind.createMax();
		else if (aggrOp.isMin())
			return SqlAggrKind.createMin();
		else
			throw Err.errM(aggrOp);
	}

	private static boolean isSumOrCountRef(CSimpleAggrExprs simpleDetailAggrs, String valRef) {
		CSimpleAggrExpr aggrExpr = tryGetAggrExpr(simpleDetailAggrs, valRef);
		if (aggrExpr == null)
			return false;
		return isSumOrCount(aggrExpr.getBody());
	}

	/**
	 * Scans the extensions in order, and the first one whose exported values include valRef wins.
	 * Its table must be a database table, otherwise getTableAlias throws. If no extension exports
	 * valRef, ODLSqlErr is thrown.
	 */
	public static ColumnExpr findColumnInHierarchyExt(CoreHierarchyExts hierarchyExts, String valRef, CTables tables) {
		String colAlias = null;
		for (int i = 0, size = hierarchyExts.size(); i < size; i++) {
			CoreHierarchyExt che = hierarchyExts.get(i);
			colAlias = tryFindValRefCol(che, valRef);
			if (colAlias != null)
				return ColumnExpr.create(colAlias, getTableAlias(tables, che.getTbl()));
		}
		throw ODLSqlErr.err();
	}

	public static String getTableAlias(CTables tables, String tblRef) {
		return getTableAlias(findTable(tables, tblRef).getSource());
	}

	/**
	 * Only database-table sources carry an alias. Subcore, function and aggregate-extension
	 * sources throw ODLSqlErr, and any unknown variant throws Err.errM.
	 */
	private static String getTableAlias(CTableSource source) {
		if (source.isDbTable())
			return source.asDbTable().getTableAlias();
		else if (source.isSubcore() || source.isFunction() || source.isAggrExt())
			throw ODLSqlErr.err();
		else
			throw Err.errM(source);
	}

	/**
	 * Returns null rather than throwing so the caller can keep searching the next extension.
	 */
	private static String tryFindValRefCol(CoreHierarchyExt che, String valRef) {
		ExportedHExprs values = che.getExportedValues();
		for (int i = 0, size = values.size(); i < size; i++) {
			ExportedHExpr val = values.get(i);
			if (val.getValref().equals(valRef))
				return val.getColAlias();
		}
		return null;
	}

	/**
	 * COUNT and SUM bodies answer true and AVG, MAX and MIN false. Any other aggregate function or
	 * body variant throws instead of answering false.
	 */
	public static boolean isSumOrCount(CAggrExprBody aggrExpr) {
		if (aggrExpr.isNormal()) {
			NormalCAggrExpr expr = aggrExpr.asNormal();
			AggrFunction aggrOp = expr.getAggrOp();
			if (aggrOp.isSum())
				return true;
			else if (aggrOp.isAvg() || aggrOp.isMax() || aggrOp.isMin())
				return false;
			else
				throw Err.errM(aggrOp);
		} else if (aggrExpr.isCount()) {
			return true;
		} else {
			throw Err.errM(aggrExpr);
		}
	}

	/**
	 * Packages the owning extension's table alias together with the matched expression's column
	 * alias and body, so a caller can both reference the column and test its aggregate kind.
	 */
	public static CAggrExprInfo findAggrExt(CoreAggrExts exts, String valRef) {
		for (int i = 0; i < exts.size(); i++) {
			CoreAggrExt ext = exts.get(i);
			CAggrExpr aggrExpr = tryGetAggrExpr(ext.getAggrExpr(), valRef);
			if (aggrExpr != null)
				return CAggrExprInfo.create(ext.getTableAlias(), valRef, aggrExpr.getColAlias(),
						aggrExpr.getBody());
		}
		throw ODLSqlErr.err();
	}

	/**
	 * Returns the first entry whose valref equals valRef, or null; the overload below does the
	 * same for simple aggregates.
	 */
	private static CAggrExpr tryGetAggrExpr(CAggrExprs exprs, String valRef) {
		for (int i = 0, size = exprs.size(); i < size; i++) {
			CAggrExpr expr = exprs.get(i);
			if (eq(expr.getValref(), valRef))
				return expr;
		}
		return null;
	}

	private static CSimpleAggrExpr tryGetAggrExpr(CSimpleAggrExprs exprs, String valRef) {
		for (int i = 0, size = exprs.size(); i < size; i++) {
			CSimpleAggrExpr expr = exprs.get(i);
			if (eq(expr.getValref(), valRef))
				return expr;
		}
		return null;
	}

	private static CSimpleAggrExpr getAggrExpr(CSimpleAggrExprs exprs, String valRef) {
		CSimpleAggrExpr aggrExpr = tryGetAggrExpr(exprs, valRef);
		if (aggrExpr == null)
			throw ODLSqlErr.err();
		else
			return aggrExpr;
	}

	/**
	 * Throws ODLSqlErr if the subcore exports no alias for valRef.
	 */
	private static String findAlias(ValAliases aliases, String valRef) {
		for (int i = 0; i < aliases.size(); i++)
			if (eq(aliases.get(i).getValref(), valRef))
				return aliases.get(i).getColAlias();
		throw ODLSqlErr.err();
	}

	/**
	 * Numbers from the current count, e.g. an extension with two aggregates yields "agrc_3". The
	 * new expression must be added before the next call, or the same name is produced twice.
	 */
	public static String genAlias(CoreAggrExt caExt) {
		return new StringBuffer().append("agrc_").append(1 + caExt.getAggrExpr().size()).toString();
	}

	/**
	 * Both tables must refer to the same entity, which is enforced by ODLSqlErr.ensure. Key
	 * columns are paired by index using the first table's key count, e.g. two keys give t1.k1 =
	 * t2.k1 AND t1.k2 = t2.k2. With no key columns the comparison is the constant false expression
	 * rather than an empty conjunction.
	 */
	public static SqlExpr getEntityEqSqlExpr(ODDL oddl, Core core1, String tblRef1, Core core2, String tblRef2) {
		TableInfo info1 = new CoreInfo(oddl, core1).getTable(tblRef1);
		TableInfo info2 = new CoreInfo(oddl, core2).getTable(tblRef2);
		ODLSqlErr.ensure(info1.getEntity().eq(info2.getEntity()));
		PredicateList exprs = PredicateList.EMPTY;
		for (int i = 0, pkSize = info1.getPkSize(); i < pkSize; i++) {
			SqlExpr left = getPkExpr(info1, i);
			SqlExpr right = getPkExpr(info2, i);
			exprs = exprs.add(SQL.mkEquals(left, right));
		}
		if (exprs.size() == 0)
			return SQL.FALSE_EXPR;
		return SQL.mkConjunction(exprs);
	}

	public static SqlExpr getPkExpr(ODDL oddl, Core core, String tblRef, int pkIx) {
		return getPkExpr(new CoreInfo(oddl, core).getTable(tblRef), pkIx);
	}

	private static SqlExpr getPkExpr(TableInfo info, int pkIx) {
		return SQL.mkColumn(info.getPkAlias(pkIx), info.getTableAlias());
	}

	public static SqlExprs getPkExprs(ODDL oddl, Core core, String tblRef) {
		return getPkExprs(new CoreInfo(oddl, core).getTable(tblRef));
	}

	/**
	 * Keeps key order, so index i of the result matches key index i used by getPkExpr.
	 */
	private static SqlExprs getPkExprs(TableInfo info) {
		SqlExprs exprs = SqlExprs.EMPTY;
		for (int i = 0; i < info.getPkSize(); i++) {
			exprs = exprs.add(getPkExpr(info, i));
		}
		return exprs;
	}

	/**
	 * Aggregate-extension tables are left out of the signature. Each other table records whether
	 * it is singular and whether it is a group item. Values are included only when isSigValue
	 * accepts their kind.
	 */
	public static CoreSig getCoreSig(Core core) {
		CSigTables sigT = CSigTables.EMPTY;
		for (int i = 0; i < core.getTables().size(); i++) {
			CTable table = core.getTables().get(i);
			if (!isSpecialTable(table.getSource())) {
				boolean singular = isSingular(core, table.getSource());
				sigT = sigT.add(
						CSigTable.create(table.getKey(), table.getEnt(), singular, table.getIsGroupItem()));
			}
		}
		CSigValues sigV = CSigValues.EMPTY;
		for (int i = 0; i < core.getValues().size(); i++) {
			CValue value = core.getValues().get(i);
			CValueKind kind = value.getKind();
			if (isSigValue(kind, core.tryGetSubcore()))
				sigV = sigV.add(CSigValue.create(value.getKey(), value.getType()));
		}
		return CoreSig.create(sigT, sigV);
	}

	/**
	 * Group expressions and parameters belong to the signature, while aggregate expressions and
	 * the extension and detail-aggregate kinds do not. A subcore value is resolved recursively
	 * through nested subcores until a non-subcore kind decides, and a missing subcore throws
	 * ODLSqlErr.
	 */
	private static boolean isSigValue(CValueKind kind, Subcore subcoreOrNull) {
		if (kind.isExpr()) {
			CExprValueKind valKind = kind.asExpr().getKind();
			if (valKind.isGroup())
				return true;
			else if (valKind.isAggr())
				return false;
			else
				throw Err.errM(valKind);
		} else if (kind.isParam()) {
			return true;
		} else if (kind.isSubcore()) {
			if (subcoreOrNull == null)
				throw ODLSqlErr.err();
			Core core = subcoreOrNull.getCore();
			return isSigValue(findValue(core.getValues(), kind.asSubcore()).getKind(),
					core.tryGetSubcore());
		} else if (kind.isAggrExt() || kind.isHierarchyExt() || kind.isSimpleDetailAggr()) {
			return false;
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Only aggregate-extension sources count as special; unknown variants throw rather than
	 * default.
	 */
	public static boolean isSpecialTable(CTableSource source) {
		if (source.isDbTable() || source.isSubcore() || source.isFunction())
			return false;
		else if (source.isAggrExt())
			return true;
		else
			throw Err.errM(source);
	}

	/**
	 * Database tables report their own flag. A subcore table is followed into the subcore's
	 * matching table, recursively through nested subcores. Functions and aggregate extensions are
	 * treated as not singular.
	 */
	private static boolean isSingular(Core core, CTableSource cts) {
		if (cts.isDbTable()) {
			return cts.asDbTable().getSingular();
		} else if (cts.isSubcore()) {
			String subTblRef = cts.asSubcore();
			Core subCore = core.tryGetSubcore().getCore();
			return isSingular(subCore, findTable(subCore.getTables(), subTblRef).getSource());
		} else if (cts.isFunction() || cts.isAggrExt()) {
			return false;
		} else {
			throw Err.errM(cts);
		}
	}

	public static CTable findTable(CTables tables, String tblRef) {
		for (int i = 0; i < tables.size(); i++) {
			CTable table = tables.get(i);
			if (eq(table.getKey(), tblRef))
				return table;
		}
		throw ODLSqlErr.err();
	}

	/**
	 * s1 must be non-null or equals throws NullPointerException; a null s2 simply compares false.
	 */
	private static boolean eq(String s1, String s2) {
		return s1.equals(s2);
	}

	public static CValue findValue(CValues values, String valref) {
		for (int i = 0; i < values.size(); i++)
			if (eq(values.get(i).getKey(), valref))
				return values.get(i);
		throw ODLSqlErr.err();
	}

	/**
	 * Replaces only the first table with key tblRef and returns the updated collection; throws
	 * ODLSqlErr when none matches.
	 */
	public static CTables setTable(CTables tables, String tblRef, CTable ct) {
		for (int i = 0; i < tables.size(); i++)
			if (eq(tables.get(i).getKey(), tblRef))
				return tables.put(i, ct);
		throw ODLSqlErr.err();
	}

	public static TblRefs getAllRegularTblRefs(Core core) {
		TblRefs res = TblRefs.EMPTY;
		for (int i = 0; i < core.getTables().size(); i++)
			if (!isSpecialTable(core.getTables().get(i).getSource()))
				res = res.add(core.getTables().get(i).getKey());
		return res;
	}

	/**
	 * items and refs are parallel, so refs.get(i) names items.get(i) and refs needs at least as
	 * many entries as items. Expression items become values typed by ExprTypes. Link items become
	 * tables marked singular and group item, and getSigItems therefore still emits their key
	 * columns.
	 */
	public static CoreSig extendSig(CoreSig sig, CGroupByItems items, GBItemRefs refs) {
		for (int i = 0; i < items.size(); i++) {
			String ref = refs.get(i);
			CGroupByItem item = items.get(i);
			if (item.isExpr()) {
				DataType type = ExprTypes.getType(item.asExpr());
				sig = sig.setValues(sig.getValues().add(CSigValue.create(ref, type)));
			} else if (item.isLink()) {
				// Every link item gets this same fixed entity reference rather than one derived
				// from the item.
				EntityRef ent = EntityRef.create("unimportant");
				sig = sig.setTables(
						sig.getTables().add(CSigTable.create(ref, ent, true, true)));
			} else {
				throw Err.errM(item);
			}
		}
		return sig;
	}

	public static ValRefs getAllValRefs(Core core) {
		ValRefs res = ValRefs.EMPTY;
		for (int i = 0; i < core.getValues().size(); i++)
			res = res.add(core.getValues().get(i).getKey());
		return res;
	}

	/**
	 * Matches on the extension's table key; at most the first match is returned, null if none.
	 */
	public static CoreHierarchyExt tryGetHierarchyExt(Core core, String tblref) {
		CoreHierarchyExts hExts = core.getHierarchyExts();
		for (int i = 0, size = hExts.size(); i < size; i++) {
			CoreHierarchyExt hExt = hExts.get(i);
			if (hExt.getTbl().equals(tblref))
				return hExt;
		}
		return null;
	}

	public static CoreHierarchyExt getHierarchyExt(Core core, String tblref) {
		CoreHierarchyExt hExt = tryGetHierarchyExt(core, tblref);
		if (hExt == null)
			throw ODLSqlErr.err();
		return hExt;
	}

	/**
	 * Replaces the extension for the same table and returns a new core carrying the updated list;
	 * throws ODLSqlErr if the core has no extension for that table.
	 */
	public static Core setHierarchyExt(Core core, CoreHierarchyExt hExt) {
		CoreHierarchyExts hExts = core.getHierarchyExts();
		for (int i = 0, size = hExts.size(); i < size; i++) {
			CoreHierarchyExt tmpHExt = hExts.get(i);
			if (tmpHExt.getTbl().equals(hExt.getTbl())) {
				hExts = hExts.put(i, hExt);
				core = core.setHierarchyExts(hExts);
				return core;
			}
		}
		throw ODLSqlErr.err();
	}

	/**
	 * Both the table key and the column name must match; returns null otherwise.
	 */
	public static String tryFindColAlias(TblColAliases as, String tblRef, String column) {
		for (int i = 0; i < as.size(); i++) {
			TblColAlias alias = as.get(i);
			if (eq(alias.getTbl(), tblRef) && eq(alias.getCol(), column))
				return alias.getAlias();
		}
		return null;
	}

	/**
	 * Counts both aliases and exported values, so the two share one numbering. For example, two
	 * aliases, one exported value and offset 0 give "hcol_4". A positive offset lets a caller
	 * reserve several names before adding any of them.
	 */
	public static String genAlias(CoreHierarchyExt ext, int offset) {
		return new StringBuffer().append("hcol_")
				.append(1 + ext.getAliases().size() + ext.getExportedValues().size() + offset)
				.toString();
	}

	/**
	 * Removes only the first table with that key. If none matches, the core is returned with its
	 * tables unchanged and no error is raised.
	 */
	public static Core removeTable(Core core, String linkSrcTblRef) {
		CTables tables = core.getTables();
		for (int i = 0, size = tables.size(); i < size; i++) {
			CTable table = tables.get(i);
			if (table.getKey().equals(linkSrcTblRef)) {
				tables = tables.remove(i);
				break;
			}
		}
		return core.setTables(tables);
	}

	/**
	 * A database table without a hierarchy extension keeps its original column name. Once an
	 * extension exists for that table, the column must have an alias there or ODLSqlErr is thrown.
	 * Subcore tables always go through the subcore's alias list, and function or
	 * aggregate-extension tables throw.
	 */
	public static String findColName(Core core, String column, String tblRef) {
		CTable table = findTable(core.getTables(), tblRef);
		CTableSource source = table.getSource();
		if (source.isDbTable()) {
			CoreHierarchyExt hExt = tryGetHierarchyExt(core, tblRef);
			if (hExt == null)
				return column;
			String alias = tryFindColAlias(hExt.getAliases(), tblRef, column);
			if (alias == null)
				throw ODLSqlErr.err();
			return alias;
		} else if (source.isSubcore()) {
			Subcore subcore = core.tryGetSubcore();
			if (subcore == null)
				throw ODLSqlErr.err();
			String alias = tryFindColAlias(subcore.getAliases(), tblRef, column);
			if (alias == null)
				throw ODLSqlErr.err();
			return alias;
		} else if (source.isFunction() || source.isAggrExt()) {
			throw ODLSqlErr.err();
		} else {
			throw Err.errM(source);
		}
	}

	/**
	 * Output order is fixed: key columns of each qualifying table in signature order, then one
	 * item per signature value. A table qualifies when it is not singular or is a group item, so a
	 * singular non-group table contributes no columns. Key columns are always typed as strings.
	 */
	public static SelectList getSigItems(ODDL oddl, CoreSig sig, Core core, Cores cs, boolean isOracle,
			boolean isTopLevel) {
		SelectList res = SelectList.EMPTY;
		CSigTables tables = sig.getTables();
		for (int i = 0; i < tables.size(); i++) {
			CSigTable table = tables.get(i);
			if (!table.getSingular() || table.getIsGroupItem()) {
				SqlExprs exprs = getPkExprs(oddl, core, table.getKey());
				for (int j = 0; j < exprs.size(); j++)
					res = res.add(SQL.mkSelectItem(exprs.get(j), DataType.createString(), isOracle,
							isTopLevel));
			}
		}
		CSigValues values = sig.getValues();
		for (int i = 0; i < values.size(); i++) {
			CSigValue sigValue = values.get(i);
			SelectItem item = getSigSelectItem(oddl, core, sigValue, isOracle, cs, isTopLevel);
			res = res.add(item);
		}
		return res;
	}

	/**
	 * Value aliases are "v" plus the next count, e.g. three aliases give "v4".
	 */
	public static String genAlias(ValAliases vas) {
		return new StringBuffer().append("v").append(1 + vas.size()).toString();
	}

	/**
	 * Column aliases follow the same scheme with prefix "c", e.g. an empty list gives "c1".
	 */
	public static String genAlias(TblColAliases aas) {
		return new StringBuffer().append("c").append(1 + aas.size()).toString();
	}

	/**
	 * Simple aggregate aliases use prefix "sa". As with the other overloads, the new entry must be
	 * added before the next call or the name repeats.
	 */
	public static String genAlias(CAggrExprs simpleAggrs) {
		return new StringBuffer().append("sa").append(1 + simpleAggrs.size()).toString();
	}

}
