/*
 * Translates a planner Core into a SqlCore made of a select list, at most one FROM source, WHERE
 * predicates and an optional GROUP BY. toSql builds a JoinCond step by step. It adds the subcore
 * first, then each table source of the core in order, and folds every new source into one
 * left-deep nested table source by cross join or by a joined table with a condition. Aggregate
 * extensions, iterated hierarchical links and subcores call toSql again on their own cores, so
 * nested cores become derived tables. The Cores stack holds the enclosing cores; a core is pushed
 * with cs.add only while its own expressions and tables are translated, and getCore counts back
 * from the innermost entry.
 */
package lorvotec.odl_sql.engine.planner.sqlproducer;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrSQLMapping;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FunctKind;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.planner.common.CoreHelpers;
import lorvotec.odl_sql.engine.planner.common.CoreInfo;
import lorvotec.odl_sql.engine.planner.common.ODDL;
import lorvotec.odl_sql.engine.planner.common.TableInfo;
import lorvotec.odl_sql.engine.planner.types.CAggrExpr;
import lorvotec.odl_sql.engine.planner.types.CAggrExprBody;
import lorvotec.odl_sql.engine.planner.types.CAggrExprs;
import lorvotec.odl_sql.engine.planner.types.CExpr;
import lorvotec.odl_sql.engine.planner.types.CExprs;
import lorvotec.odl_sql.engine.planner.types.CTable;
import lorvotec.odl_sql.engine.planner.types.CTableSource;
import lorvotec.odl_sql.engine.planner.types.Columns;
import lorvotec.odl_sql.engine.planner.types.Core;
import lorvotec.odl_sql.engine.planner.types.CoreAggrExt;
import lorvotec.odl_sql.engine.planner.types.CoreHierarchyExt;
import lorvotec.odl_sql.engine.planner.types.Cores;
import lorvotec.odl_sql.engine.planner.types.DbFunction;
import lorvotec.odl_sql.engine.planner.types.DbTable;
import lorvotec.odl_sql.engine.planner.types.DbTableKind;
import lorvotec.odl_sql.engine.planner.types.DbTableLink;
import lorvotec.odl_sql.engine.planner.types.ExportedHExpr;
import lorvotec.odl_sql.engine.planner.types.ExportedHExprs;
import lorvotec.odl_sql.engine.planner.types.NormalCAggrExpr;
import lorvotec.odl_sql.engine.planner.types.ParamIdents;
import lorvotec.odl_sql.engine.planner.types.Subcore;
import lorvotec.odl_sql.engine.planner.types.TblColAlias;
import lorvotec.odl_sql.engine.planner.types.TblColAliases;
import lorvotec.odl_sql.engine.planner.types.ValAlias;
import lorvotec.odl_sql.engine.planner.types.ValAliases;
import lorvotec.odl_sql.sql.types.ColumnAliasItem;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.FromList;
import lorvotec.odl_sql.sql.types.GroupByClause;
import lorvotec.odl_sql.sql.types.HierarchyClause;
import lorvotec.odl_sql.sql.types.JoinCond;
import lorvotec.odl_sql.sql.types.JoinKind;
import lorvotec.odl_sql.sql.types.MultiKind;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.PredicateList;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.RetColOrder;
import lorvotec.odl_sql.sql.types.SQLFunctKind;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlAggrKind;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlCore;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;
import lorvotec.odl_sql.sql.types.TypedSqlExpr;
import lorvotec.odl_sql.sql.types.TypedSqlExprs;

import ocean.common.Err;

public class CoreSqlProducer {
	/**
	 * Source of the schema lookups used here: table names, primary key columns, relation
	 * equalities, function definitions and entity mappings.
	 */
	private final ODDL oddl;
	/**
	 * Passed to every expression and select-item builder, so the generated SQL follows the chosen
	 * dialect.
	 */
	private final boolean isOracle;
	
	
	/**
	 * Entry point that builds one producer per call. cs holds the enclosing cores and does not
	 * include core; core is pushed only where its expressions are translated.
	 */
	public static SqlCore toSql(ODDL oddl, SelectList list, Core core, Cores cs, boolean isOracle){
		return new CoreSqlProducer(oddl, isOracle).toSql(list, core, cs);
	}
	
	private CoreSqlProducer(ODDL oddl, boolean isOracle){
		this.oddl = oddl;
		this.isOracle = isOracle;
	}
	
	/**
	 * Starts from an empty from list and no predicates. Each add* step returns a new JoinCond, so
	 * the result of every call must be reassigned to join.
	 */
	private SqlCore toSql(SelectList list, Core core, Cores cs) {
		JoinCond join = JoinCond.create(FromList.createEmpty(), PredicateList.EMPTY);

		// The subcore is added before the table loop, which makes it the leftmost source; the loop
		// skips subcore entries for that reason.
		if (core.tryGetSubcore() != null){			
			join = addSubcore(join, core.tryGetSubcore(), cs);
		}
		
		for (int i = 0; i < core.getTables().size(); i++) {
			CTable cTable = core.getTables().get(i);
			CTableSource ctsrc = cTable.getSource();
			if (ctsrc.isDbTable()){
				// cs.add(core) pushes this core, so inside addDbTable getCore(cs, 0) is this core
				// itself.
				join = addDbTable(join, ctsrc.asDbTable(), cTable.getKey(), cs.add(core));
				continue;
			}
			
			if (ctsrc.isSubcore()){
				continue;
			}
			
			if (ctsrc.isFunction()){
				join = addDbFunction(join, ctsrc.asFunction(), cs.add(core));
				continue;
			}
			
			if (ctsrc.isAggrExt()){
				int aggrExtIdx = ctsrc.asAggrExt() ;
				// An index of -1 adds no source for this entry.
				if (aggrExtIdx != -1){
					join = addAggrExt(join, core.getAggrExts().get(aggrExtIdx), core, cs);
				}				
				
				continue;
			}
			
			throw Err.errM(ctsrc);
		}
		// The WHERE starts from the join's own predicates, because addTSWithJoin moves the
		// condition of a join into WHERE when that join is the first source.
		PredicateList where = join.getWhere();		

		for (int i = 0; i < core.getFilters().size(); i++) {
			CExpr expr = core.getFilters().get(i);
			SqlExpr sqlExpr = SqlProducer.toSqlExpr(oddl,  expr, cs.add(core), isOracle);
			where = where.add(SQL.mkPredicate(sqlExpr));
		}
		
		GroupByClause groupBy = null;
		// Only select items that GroupListGetter accepts become grouping expressions. If none
		// qualify, no GROUP BY is emitted even for a grouped core.
		if (core.getIsGroupped()){
			SqlExprs groupByList = getGroupByList(list);
			if (groupByList.size() > 0){
				groupBy = GroupByClause.create(groupByList, null);
			}
		}
		
		return SqlCore.create(list, toFromClause(join.getFrom()), where, null, groupBy);
	}
	
	private SqlExprs getGroupByList(SelectList list){
		SqlExprs exprs = SqlExprs.EMPTY; 
		
		int size = list.size(); 
		for (int i = 0; i < size; i++){
			SelectItem item = list.get(i);
			
			SqlExpr expr = GroupListGetter.tryAsGroupExpr(item);
			if (expr != null){
				exprs = exprs.add(expr);
			}
		}
		
		return exprs;
	}

	/**
	 * addTS and addTSWithJoin always fold the sources into one table source, so the from list is
	 * either empty or a single source; any other shape raises an error.
	 */
	private FromClause toFromClause(FromList from) {
		if (from.isEmpty()){
			return FromClause.EMPTY;
		}
		
		if (from.isTableSource()){
			TableSource ts = from.asTableSource();
			return FromClause.EMPTY.add(ts);
		}
				
		throw Err.errM(from);
	}

	/**
	 * Produces an aggregated derived table. It selects the signature expressions of the extension
	 * core as c0, c1, ..., then the aggregate columns, and groups by the signature. It then joins
	 * that table to the outer core by null-safe equality on each signature value.
	 */
	private JoinCond addAggrExt(JoinCond join, CoreAggrExt ext, Core core, Cores cs) {
		SelectList list = CoreHelpers.getSigItems(oddl, ext.getSig(), ext.getCore(), cs, isOracle, false);
		
		for (int i = 0; i < list.size(); i++){
			SelectItem item = list.get(i);
 			// Renaming by position lets the outer join condition refer to signature item i as
 			// column ci of the derived table.
 			list = list.put(i, SelectItem.mkColAlias("c" + i, getColumnItem(item)));
		}
				
		SqlExprs gbList = SqlExprs.EMPTY;
		for (int i = 0; i < list.size(); i++){
			gbList = gbList.add(getExpr(list.get(i)));
		}

		SelectList colList = getSelectList(ext, cs);
		list = list.concat(colList);
		
		String tableAlias = ext.getTableAlias();
		// Grouping by the signature replaces any GROUP BY that toSql derived; with an empty
		// signature, the grouping from toSql stays as it is.
		SqlCore sqlCore = toSql(list, ext.getCore(), cs);
		if (gbList.size() > 0){
			sqlCore = sqlCore.setGroupBy(GroupByClause.create(gbList, null));
		}
		
		PredicateList conds = PredicateList.EMPTY;
		// The same signature is evaluated in the outer core. Item i pairs with alias ci, which
		// relies on both calls giving the same count for the same signature.
		SelectList list2 = CoreHelpers.getSigItems(oddl, ext.getSig(), core, cs, isOracle, false);

		for (int i = 0; i < list2.size(); i++){
			// Example: a two-item signature s0, s1 under alias T gives (s0 = T.c0 OR (s0 IS NULL
			// AND T.c0 IS NULL)) AND the same form for s1.
			conds = conds.add(mkEqualsOrNulls(getExpr(list2.get(i)), SQL.mkColumn(getColAlias(list.get(i)), tableAlias)));
		}
		
		// A left outer join keeps outer rows that have no matching group. With an empty signature,
		// addJoin cross joins the subquery instead.
		return addJoin(join, conds, sqlCore, tableAlias, false); 
	}
	
	/**
	 * Plain = is unknown when either side is null, so a null signature value would never meet its
	 * null group key. The OR adds the case where both sides are null as a match.
	 */
	private Predicate mkEqualsOrNulls(SqlExpr expr1, SqlExpr expr2) {
		return SQL.mkOr(
				SQL.mkEquals(expr1, expr2),
				SQL.mkAnd(
						SQL.mkIsNullPredicate(expr1),
						SQL.mkIsNullPredicate(expr2)));
	}
	
	private SelectList getSelectList(CoreAggrExt ext, Cores cs) {
		SelectList list = SelectList.EMPTY;
		
		CAggrExprs exprs = ext.getAggrExpr();
		int size = exprs.size();  
		for (int i = 0; i < size; i++){
			CAggrExpr expr = exprs.get(i);
			
			// Aggregate bodies are translated with the extension core pushed, so their column
			// references resolve inside the derived table.
			ColumnItem colItem = getSqlColumnItem(expr.getBody(), cs, ext.getCore());
			list = list.add(SelectItem.mkColAlias(expr.getColAlias(), colItem));
		}
		return list;
	}
	
	/**
	 * A normal body becomes an aggregate function over its translated expression; a count body
	 * becomes a row count. Any other body kind raises an error.
	 */
	private ColumnItem getSqlColumnItem(CAggrExprBody body, Cores cs, Core aggrCore) {
		if (body.isNormal()){
			NormalCAggrExpr  expr = body.asNormal();
			SqlExpr sqlExpr = SqlProducer.toSqlExpr(oddl, expr.getExpr(), cs.add(aggrCore), isOracle);
			SqlAggrKind sqlAggrKind = CoreHelpers.getSqlAggrKind(expr.getAggrOp());
			return ColumnItem.mkAggrExpr(sqlExpr, sqlAggrKind);
		}
		
		if (body.isCount()){
			return ColumnItem.createCountRows();
		}
		
		throw Err.errM(body);
	}
	
	/**
	 * Only plain expressions can serve as signature, grouping or join operands. Aggregate and
	 * count-rows items raise ODLSqlErr.
	 */
	private SqlExpr getExpr(SelectItem item){
		ColumnItem col = getColumnItem(item);
		
		if (col.isExpr()){
			return col.asExpr();
		}
		
		if (col.isCountRows()){
			throw ODLSqlErr.err();
		}

		if (col.isAggrExpr()){
			throw ODLSqlErr.err();
		}
				
		throw Err.errM(col);
	}
	
	/**
	 * Only aliased items have a name that outer joins can refer to. Plain columns and star items
	 * raise ODLSqlErr.
	 */
	private static String getColAlias(SelectItem item){
		if (item.isColumn()){
			throw ODLSqlErr.err();
		}
		
		if (item.isColAlias()){
			return item.asColAlias().getAlias();
		}
		
		if (item.isMatchAllStar()){
			throw ODLSqlErr.err();
		}
				
		throw Err.errM(item);
	}
	
	/**
	 * Unwraps an alias to its column item. A star has no single column item and raises ODLSqlErr.
	 */
	private static ColumnItem getColumnItem(SelectItem item){
		if (item.isColumn()){
			return item.asColumn();
		}
		
		if (item.isColAlias()){
			return item.asColAlias().getExpr();
		}
		
		if (item.isMatchAllStar()){
			throw ODLSqlErr.err();
		}
				
		throw Err.errM(item);
	}

	/**
	 * The subcore becomes a derived table under its own alias and is cross joined. Its core is
	 * translated with cs unchanged.
	 */
	private JoinCond addSubcore(JoinCond join, Subcore sc, Cores cs) {
		SelectList list = prepareSelectList(sc, sc.getCore(), cs);
		SqlCore sqlCore = toSql(list, sc.getCore(), cs);
		
		join = addTS(join, mkSubqueryTS(sqlCore, sc.getTableAlias()));
		return join;
	}
	
	/**
	 * Table-column aliases come first and value aliases follow, each in its list order.
	 */
	private SelectList prepareSelectList(Subcore sc, Core core, Cores cs) {
		SelectList items = SelectList.EMPTY;
		items = addAliasedItems(items, core, sc.getAliases());
		items = addValueItems(items, core, sc.getValAliases(), cs);
		return items;
	}

	private SelectList addAliasedItems(SelectList items, Core core, TblColAliases aas) {
		for (int i = 0; i < aas.size(); i++){
			TblColAlias aa = aas.get(i);
			
			// The table reference is resolved within the subcore's core, giving that core's table
			// alias and column alias for the column.
			TableInfo tInfo = new CoreInfo(oddl, core).getTable(aa.getTbl());
			SqlExpr expr = getColExpr(tInfo, aa.getCol());
			items = items.add(SelectItem.mkColAlias(aa.getAlias(), ColumnItem.createExpr(expr)));
		}
		return items;
	}
	
	private SqlExpr getColExpr(TableInfo tInfo, String col) {
		return SQL.mkColumn(tInfo.getColAlias(col), tInfo.getTableAlias());
	}
	
	private SelectList addValueItems(SelectList items, Core core, ValAliases vas, Cores cs) {
		for (int i = 0; i < vas.size(); i++){
			ValAlias va = vas.get(i);
			
			// CoreHelpers resolves the value reference against the subcore's core; the item is
			// then exposed under the value's column alias.
			ColumnItem colItem = CoreHelpers.getSubcoreColItem(oddl, core, va.getValref(), isOracle, cs);
			items = items.add(SelectItem.mkColAlias(va.getColAlias(), colItem));
		}
		return items;
	}
	
	/**
	 * Wraps the SqlCore in a SELECT statement used as a FROM-clause derived table named
	 * tableAlias.
	 */
	private static TableSource mkSubqueryTS(SqlCore sqlCore, String tableAlias){
		return TableSource.mkTable(TableExpr.createDerivedTable(SQL.mkSelectStmt(sqlCore)), tableAlias);
	}
	
	/**
	 * Adds a table-valued call to the schema's SQL function. Arguments are translated against
	 * cores, which already includes the current core, and the call is cross joined under the
	 * function alias.
	 */
	private JoinCond addDbFunction(JoinCond join, DbFunction function, Cores cores) {
		String functionName = oddl.getFunctionName(function.getFunc());
		FunctionParams params = oddl.getSqlFunct(function.getFunc()).getDef().getParams();
		String functionAlias = function.getFunctionAlias();
		
		TableSource ts = mkTableTS(TableExpr.mkUserFunction(functionName, getAgrs(function.getArgs(), params, cores),
				toFuncKind(
						oddl.getSqlFunct(function.getFunc()).getKind(),
						oddl.getSqlEnt(EntityRef.create(function.getFunc().getFn())))), functionAlias);
		
		return addTS(join, ts);
	}
	
	/**
	 * A function becomes a plain function call. A procedure also needs the order of its returned
	 * columns, which is taken from the entity mapping of the function's result.
	 */
	private SQLFunctKind toFuncKind(FunctKind kind, EntitySQLMapping mapping){
		if (kind.isFunc()){
			return SQLFunctKind.createFunc();
		}
		
		if (kind.isProc()){
			return SQLFunctKind.createProc(getRetColOrder(mapping.getAttrs()));
		}
		
		throw Err.errM(kind);
	}
	
	/**
	 * Orders the SQL columns by each attribute's ordinal position. Example: A at position 1 and B
	 * at position 0 give [B's column, A's column].
	 */
	private RetColOrder getRetColOrder(AttrsSQLMapping attrs) {
		AttrSQLMapping[] values = attrs.getAllValues();
		String[] names = new String[values.length];
		
		for (int i = 0; i < names.length; i++ ){
			AttrSQLMapping attrMap = values[i];
			Err.errN(attrMap);
			
			Integer pos = attrMap.tryGetOrdinalPos();
			Err.errN(pos);
			
			// pos is used as a zero-based array index. A value outside 0..n-1 throws
			// ArrayIndexOutOfBoundsException, and two attributes at one position leave a null
			// slot, which the second loop checks.
			names[pos] = attrMap.getSqlColumn();
		}
		
		RetColOrder order = RetColOrder.EMPTY;
		for(int i = 0; i < names.length; i++ ){
			String name = names[i];
			Err.errN(name);			

			order = order.add(name);
		}
		
		return order;
	}

	/**
	 * Arguments are paired with parameter definitions by position, so each translated argument
	 * carries the declared type of its parameter.
	 */
	private TypedSqlExprs getAgrs(CExprs args, FunctionParams params, Cores cores){
		TypedSqlExprs exprs = TypedSqlExprs.EMPTY;
		int size = args.size();
		
		for (int i = 0; i < size; i++){
			SqlExpr sqlExpr = SqlProducer.toSqlExpr(oddl, args.get(i), cores, isOracle);
			exprs = exprs.add(TypedSqlExpr.create(sqlExpr, params.get(i).getType()));
		}
		
		return exprs;
	}
	
	/**
	 * The source form depends on the kind. All rows gives the plain table; param gives a
	 * single-row parameter subquery; where gives a filtered table expression; link gives a join on
	 * the relation columns or an iterated hierarchical subquery.
	 */
	private JoinCond addDbTable(JoinCond join, DbTable dbt, String tblRef, Cores cs){
		final String tableDef = oddl.getTableDef(dbt.getEnt());
	    final String tableAlias = dbt.getTableAlias();

		DbTableKind kind = dbt.getKind();
	
		if (kind.isAll()){
			TableSource ts = mkTableTS(TableExpr.createTableName(tableDef), tableAlias);
			join = addTS(join, ts);
			return join;
		}
		
		if (kind.isParam()){
			return addParamDbTableJoin(join, dbt, tableDef, tableAlias, kind.asParam());
		}
		
		if (kind.isLink()){
			DbTableLink link = kind.asLink();
			TableSource ts = null;
			
			if (link.getLink().getIterate()){
				// Iterated links need a hierarchical subquery in place of a direct join, so they
				// take a separate path.
				return addIterateLinkJoin(join, link, dbt.getSingular(), dbt.getTableAlias(), tblRef, cs);
			}

			PredicateList condList = getLinkCondition(link, tblRef, cs);
			Predicate cond = Predicate.createConjunction(condList);

			ts = mkTableTS(TableExpr.createTableName(tableDef), tableAlias);
			// A singular link to a non-domain table uses a left outer join so that outer rows
			// without a match are kept; every other link uses an inner join.
			if (dbt.getSingular() && !dbt.getDomainTable()){
				join = addTSWithJoin(join, ts, cond, JoinKind.createLeftOuter()); 
			} else {
				join = addTSWithJoin(join, ts, cond, JoinKind.createInnerJoin());
			}
		
			return join;
		}
		
		if (kind.isWhere()){
			TableSource ts = mkTableTS(TableExpr.mkWhereTable(tableDef, SqlProducer.toSqlExpr(oddl, kind.asWhere(), cs, isOracle)), tableAlias);
			join = addTS(join, ts);
			return join;
		}
		
		throw Err.errM(kind);
	}

	/**
	 * Builds a hierarchical subquery over the hierarchy extension of the current core for tblRef.
	 * The subquery walks the self relation of the target table within each signature group. It is
	 * then inner joined to the source table of the link on the signature values and on the link
	 * columns.
	 */
	private JoinCond addIterateLinkJoin(
			JoinCond join, DbTableLink link, boolean singular, String tableAlias, String tblRef, Cores cs) {
		// link.getCore() counts back to the core that owns the link's source table; index 0 is the
		// current core, which owns the hierarchy extension.
		Core core = getCore(cs, link.getCore());
		Core hCore = getCore(cs, 0);
		
		CoreHierarchyExt hExt = CoreHelpers.getHierarchyExt(hCore, tblRef);
		SelectList sigList = CoreHelpers.getSigItems(oddl, hExt.getSig(), hExt.getCore(), cs, isOracle, false);

		PredicateList condList = getIterateLinkCondition(link, tblRef, hExt.getCore());
		// The connect condition holds the relation equalities within the target table plus PRIOR s
		// = s for every signature item s.
		condList = condList.concat(getSigJoinConds(sigList));
		Predicate cond = Predicate.createConjunction(condList);
		
		// Generated aliases are numbered consecutively. With two signature items, they take
		// numbers 1 and 2, and the target link columns start at 3.
		int alias_no = 1;
		int sigSize =  sigList.size(); 
		SelectList list = getAliasedList(hExt, sigList, alias_no, false);

		SelectList tmpList = getTgtLinkJoinList(link, hExt.getCore(), tblRef);
		alias_no += list.size();
		// Target link columns are wrapped by SQL.getRootElemExpr; these wrapped columns are the
		// ones the source link columns are matched against.
		tmpList = getAliasedList(hExt, tmpList, alias_no, true);
		list = list.concat(tmpList);
		
		list = addExportedColumns(list, hExt, cs);

		SqlCore sqlCore = toSql(list, hExt.getCore(), cs);
		// The hierarchy clause gets only the connect condition; its first argument is null.
		sqlCore = sqlCore.setHierarchy(HierarchyClause.create(null, cond));
		
		PredicateList conds = PredicateList.EMPTY;
		SelectList list2 = CoreHelpers.getSigItems(oddl, hExt.getSig(), core, cs, isOracle, false);
		SelectList srcLinkList = getSrcLinkJoinList(link, cs);
		for (int i = 0; i < list2.size(); i++){
			conds = conds.add(SQL.mkEquals(getExpr(list2.get(i)), SQL.mkColumn(getColAlias(list.get(i)), tableAlias)));
		}
		
		for (int i = 0; i < srcLinkList.size(); i++){
			// Source link column i pairs with list entry i + sigSize, which is the wrapped target
			// column from the same relation equality, since both lists follow the relation's
			// condition order.
			conds = conds.add(SQL.mkEquals(getExpr(srcLinkList.get(i)), SQL.mkColumn(getColAlias(list.get(i+sigSize)), tableAlias)));
		}
		
		return addJoin(join, conds, sqlCore, tableAlias, true);
	}
	
	/**
	 * Both sides of each equality use the one target table alias, so the condition relates rows of
	 * that table to each other through the iterated relation.
	 */
	private PredicateList getIterateLinkCondition(DbTableLink link, String tblRef, Core core){
		PredicateList res = PredicateList.EMPTY;

		TableInfo tblInfo = getTgtTableInfo(core, tblRef);
		
		RelLink relLink = link.getLink();
		EqConds conds = oddl.getRelSql(relLink).getConds();
		
		for (int i = 0; i < conds.size(); i++){
			res = res.add(prepareIterateEqJoin(conds.get(i), relLink, tblInfo));
		}
		
		return res;
	}
	
	private Predicate prepareIterateEqJoin(EqCond cond, RelLink link, TableInfo tblInfo){
		String srcCol = tblInfo.getColAlias(getSrcColumn(link, cond));
		String tgtCol = tblInfo.getColAlias(getTgtColumn(link, cond));
		String tblAlias = tblInfo.getTableAlias();

		return SQL.mkEqJoin(tblAlias, srcCol, tblAlias, tgtCol, link.getIterate());
	}
	
	/**
	 * Joins the derived table with the given kind when conditions exist; with no conditions it is
	 * cross joined.
	 */
	private JoinCond addJoin(JoinCond join, PredicateList conds, SqlCore sqlCore, String tableAlias, boolean inner){
		if (conds.size() > 0){
			JoinKind joinKind;
			if (inner){
				joinKind = JoinKind.createInnerJoin();
			} else {
				joinKind = JoinKind.createLeftOuter();
			}
			join = addTSWithJoin(join, mkSubqueryTS(sqlCore, tableAlias), Predicate.createConjunction(conds), joinKind);
		} else {
			join = addTS(join, mkSubqueryTS(sqlCore, tableAlias));
		}
		
		return join;
	}
	
	/**
	 * PRIOR s = s for each signature expression s keeps parent and child rows in the same
	 * signature group.
	 */
	private PredicateList getSigJoinConds(SelectList sigList) {
		PredicateList predList = PredicateList.EMPTY;
		
		int size = sigList.size();
		for (int i = 0; i < size; i++){
			SqlExpr expr = getExpr(sigList.get(i));
			predList = predList.add(SQL.mkEquals(SqlExpr.createPrior(expr), expr));
		}
		
		return predList;
	}
		
	/**
	 * Gives each item a generated alias starting at alias_no. mkRoot wraps each column item with
	 * SQL.getRootElemExpr before aliasing.
	 */
	private SelectList getAliasedList(CoreHierarchyExt hExt, SelectList list, int alias_no, boolean mkRoot) {
		SelectList newList = SelectList.EMPTY;
		
		for (int i = 0; i < list.size(); i++){
			SelectItem item = list.get(i);
			ColumnItem colItem = getColumnItem(item);
			
			if (mkRoot){
				colItem = SQL.getRootElemExpr(colItem);
			}
			
			newList = newList.add(SelectItem.mkColAlias(CoreHelpers.genAlias(hExt, alias_no++), colItem));
		}
		
		return newList;
	}
	
	/**
	 * One item per relation equality, in condition order, from the target side of the link within
	 * the given core.
	 */
	private SelectList getTgtLinkJoinList(DbTableLink link, Core core, String tgtTblRef){
		SelectList res = SelectList.EMPTY;
		TableInfo tgtInfo = new CoreInfo(oddl, core).getTable(tgtTblRef);
		
		RelLink relLink = link.getLink();
		EqConds conds = oddl.getRelSql(relLink).getConds();		
		for (int i = 0; i < conds.size(); i++){
			res = res.add(getLinkSelectItem(conds.get(i), relLink, tgtInfo, false));
		}
		
		return res;
	}

	/**
	 * One item per relation equality, in condition order, from the source side of the link, so
	 * item i lines up with target item i.
	 */
	private SelectList getSrcLinkJoinList(DbTableLink link, Cores cs){
		SelectList res = SelectList.EMPTY;
		TableInfo srcInfo = getSrcTableInfo(link, cs);
		
		RelLink relLink = link.getLink();
		EqConds conds = oddl.getRelSql(relLink).getConds();		
		for (int i = 0; i < conds.size(); i++){
			res = res.add(getLinkSelectItem(conds.get(i), relLink, srcInfo, true));
		}
		
		return res;
	}

	private SelectItem getLinkSelectItem(EqCond cond, RelLink relLink, TableInfo tableInfo, boolean src){
		// src chooses the source or target column through the link direction; the column is
		// resolved to the table's column alias.
		String col = tableInfo.getColAlias(src ? getSrcColumn(relLink, cond) : getTgtColumn(relLink, cond));
		return SQL.mkSelectItem(SQL.mkColumn(col, tableInfo.getTableAlias()), DataType.createString(), isOracle, false); 
	}
	
	/**
	 * Appends the columns and values that the hierarchy extension exports. Columns are read from
	 * the extension table's alias; values are translated as hierarchy expressions with the
	 * extension core pushed.
	 */
	private SelectList addExportedColumns(SelectList list,	CoreHierarchyExt ext, Cores cs) {
		String tableAlias = CoreHelpers.getTableAlias(ext.getCore().getTables(), ext.getTbl());
		TblColAliases aliases = ext.getAliases();
		
		for (int i = 0, size = aliases.size(); i < size; i++){
			TblColAlias tblColAlias = aliases.get(i);

			String colName = CoreHelpers.findColName(ext.getCore(), tblColAlias.getCol(), ext.getTbl());
			list = list.add(SelectItem.mkColAlias(tblColAlias.getAlias(), ColumnItem.createExpr(SQL.mkColumn(colName, tableAlias))));
		}
		
		
		ExportedHExprs vals = ext.getExportedValues();
		for (int i = 0, size = vals.size(); i < size; i++){
			ExportedHExpr val = vals.get(i);
			
			SqlExpr sqlExpr = SqlProducer.toSqlExpr(oddl, CExpr.createHierarchy(val.getExpr()), cs.add(ext.getCore()), isOracle);
				ColumnItem colItem = ColumnItem.createExpr(sqlExpr);
				list = list.add(SelectItem.mkColAlias(val.getColAlias(), colItem));
		}
		
		return list;
	}

	/**
	 * Builds (SELECT 1 AS x) artT LEFT OUTER JOIN table pt ON pt.pk_i = param_i AND artT.x = 1,
	 * selecting the mark and key columns of pt. The single-row left side guarantees at least one
	 * row, with null pt columns when no row matches the parameters.
	 */
	private JoinCond addParamDbTableJoin(JoinCond join, DbTable dbt, String tableName, String tableAlias, ParamIdents idents){
		PredicateList filter = PredicateList.EMPTY;
		
		PKColumns pkCols = oddl.getSqlEntPk(dbt.getEnt());
		for (int i = 0, sizei = pkCols.size(); i < sizei; i++){
			String pk = pkCols.get(i).getSqlColumn();
			// Parameter identifiers pair with primary key columns by position, one identifier per
			// key column.
			filter = filter.add(SQL.mkParamJoin("pt", pk, idents.get(i)));
		}
		filter = filter.add(SQL.mkEquals(SqlExpr.mkColumn("x", "artT"), SqlExpr.createConstant(SqlConstant.createIntValue("1"))));
		
		// single-row artificial table, left outer joined with the parameter table
		TableSource artParamTable = mkTableTS(getArtParamTable("x", "1"), "artT");
		
		TableSource paramTable = mkTableTS(TableExpr.createTableName(tableName), "pt");
		TableSource joinTable = TableSource.mkJoinedTable(artParamTable, paramTable, Predicate.createConjunction(filter), JoinKind.createLeftOuter());

		SelectList list = SelectList.EMPTY;
		Columns markCols = dbt.getMarks();
		
		// Key columns are always selected, so the parameter row can be identified.
		markCols = addPK(markCols, pkCols);
		
		for (int i = 0, sizei = markCols.size(); i < sizei; i++){
			String markCol = markCols.get(i);
			SqlExpr sqlExpr = SQL.mkColumn(markCol, "pt");
			
			list = list.add(SelectItem.mkColAlias(markCol, ColumnItem.createExpr(sqlExpr)));
		}
		
		// With no mark and no key columns, the constant 1 is selected so that the select list is
		// not empty.
		if (list.size() == 0){
			SelectItem dummy = SQL.mkSelectItem(SQL.ONE_EXPR, DataType.createInteger(), isOracle, false);
			list = list.add(dummy);
		}
		
		SqlCore paramCore = SqlCore.create(list, FromClause.EMPTY.add(joinTable), PredicateList.EMPTY, null, null);
		
		// The aliases pt and artT are local to the subquery; the outer query sees it only as
		// tableAlias, cross joined.
		join = addTS(join, mkSubqueryTS(paramCore, tableAlias));
		return join;
	}
	
	/**
	 * A derived table whose select list holds one integer constant under colName; every other part
	 * of the query spec is left null.
	 */
	private TableExpr getArtParamTable(String colName, String colVal){
		SelectList list =  SelectList.EMPTY.add(SelectItem.createColAlias(ColumnAliasItem.create(colName, ColumnItem.createExpr(SqlExpr.createConstant(SqlConstant.createIntValue(colVal))))));
		
		return TableExpr.createDerivedTable(SelectStmt.create(QueryExpr.createSelect(QuerySpec.create(MultiKind.createAll(), null, list, null, null, null, null)), null ));
	}
	
	/**
	 * Appends each key column missing from the marks, keeping their order. Example: marks [name,
	 * id] and key [id, ver] give [name, id, ver].
	 */
	private Columns addPK(Columns markCols, PKColumns pkCols){
		for (int i = 0; i < pkCols.size(); i++){
			if (!hasColumn(markCols, pkCols.get(i).getSqlColumn())){
				markCols = markCols.add(pkCols.get(i).getSqlColumn());
			}
		}
		
		return markCols;
	}
	
	/**
	 * A linear scan with case-sensitive equals.
	 */
	private boolean hasColumn(Columns markCols, String sqlColumn) {
		int size = markCols.size();
		
		for (int i = 0; i < size; i++){
			if (markCols.get(i).equals(sqlColumn)){
				return true;
			}
		}
		
		return false;
	}
		
	/**
	 * The source table comes from the core that link.getCore() counts back to; the target table
	 * comes from the current core, index 0.
	 */
	private PredicateList getLinkCondition(DbTableLink link, String tgtTblRef, Cores cs){
		PredicateList res = PredicateList.EMPTY;
		
		TableInfo srcInfo = getSrcTableInfo(link, cs);
		TableInfo dstInfo = getTgtTableInfo(getCore(cs, 0), tgtTblRef);
				
		RelLink relLink = link.getLink();		
		EqConds conds = oddl.getRelSql(relLink).getConds();
		
		for (int i = 0; i < conds.size(); i++){
			res = res.add(prepareEqJoin(conds.get(i), relLink, srcInfo, dstInfo));
		}
		
		return res;
	}

	private TableInfo getTgtTableInfo(Core  core, String dstTblRef) {
		return new CoreInfo(oddl, core).getTable(dstTblRef);
	}

	/**
	 * Each relation equality becomes srcAlias.srcCol = tgtAlias.tgtCol; the link's iterate flag
	 * goes to SQL.mkEqJoin.
	 */
	private Predicate prepareEqJoin(EqCond cond, RelLink link, TableInfo srcInfo, TableInfo tgtInfo) {
		String srcCol = srcInfo.getColAlias(getSrcColumn(link, cond));
		String srcTblAlias = srcInfo.getTableAlias();
		
		String tgtCol = tgtInfo.getColAlias(getTgtColumn(link, cond));
		String tgtTblAlias = tgtInfo.getTableAlias();
		
		return SQL.mkEqJoin(srcTblAlias, srcCol, tgtTblAlias, tgtCol, link.getIterate());
	}

	private TableInfo getSrcTableInfo(DbTableLink link, Cores cs) {
		Core srcCore = getCore(cs, link.getCore());
		
		return new CoreInfo(oddl, srcCore).getTable(link.getTbl());
	}
	
	/**
	 * A forward link takes col2 as the target column; a backward link takes col1. This is the
	 * mirror of getSrcColumn.
	 */
	private static String getTgtColumn(RelLink link, EqCond cond){
		if (link.getForward()){
			return cond.getCol2();
		}
		
		return cond.getCol1();
	}
	
	private static String getSrcColumn(RelLink link, EqCond cond){
		if (link.getForward()){
			return cond.getCol1();
		}
		
		return cond.getCol2();
	}	
		
	// coreRef counts back from the innermost (last) core
	private static Core getCore(Cores cs, int coreRef) {
		// Example: with three cores, coreRef 0 gives index 2, the innermost core, and coreRef 2
		// gives index 0.
		return cs.get(cs.size() - 1 - coreRef);
	}
			
	private static JoinCond addFilter(JoinCond join, Predicate expr){
		return join.setWhere(join.getWhere().add(expr));
	}
	
	/**
	 * Nests the sources to the left, so adding A, B and C gives ((A CROSS JOIN B) CROSS JOIN C).
	 */
	private static JoinCond addTS(JoinCond join, TableSource ts){

		FromList from = join.getFrom();
		if (from.isEmpty()){
			from = FromList.createTableSource(ts);
		} else if (from.isTableSource()){
			ts = TableSource.mkCrossJoin(from.asTableSource(), ts);
			from = FromList.createTableSource(ts);
		} else {
			throw Err.errM(from);
		}
		
		return join.setFrom(from);
	}
	
	/**
	 * When the from list is empty there is nothing to join with. The source then stands alone and
	 * its condition moves into the WHERE predicates; otherwise it is nested to the left as a
	 * joined table of the given kind.
	 */
	private static JoinCond addTSWithJoin(JoinCond join, TableSource ts, Predicate cond, JoinKind joinKind){
		FromList from = join.getFrom();
		if (from.isEmpty()){
			from = FromList.createTableSource(ts);
			join = addFilter(join, cond);
		} else if (from.isTableSource()){
			ts = TableSource.mkJoinedTable(from.asTableSource(), ts, cond, joinKind);
			from = FromList.createTableSource(ts);
		} else {
			throw Err.errM(from);
		}
		
		return join.setFrom(from);
	}
	
	private static TableSource mkTableTS(TableExpr tableExpr, String tableAlias){
		return TableSource.mkTable(tableExpr, tableAlias);
	}
}
