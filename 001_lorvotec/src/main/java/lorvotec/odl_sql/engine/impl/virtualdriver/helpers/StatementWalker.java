/*
 * Rewrites a parsed SELECT statement by walking every clause and nested query, passing each
 * table-qualified column reference to a StatementVisitor and putting the visitor's result in its
 * place. A StmtEnv travels down the walk as a stack of alias scopes: each query expression pushes
 * a new innermost scope, and FROM items add their alias or table name to it left to right. The
 * FROM clause is walked before WHERE, the hierarchy clause and the select list, so those parts see
 * every alias the query declares. Nested queries get their own walker sharing the same visitor.
 * Each walk step returns the rebuilt node, and callers store that returned value.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.FromClauseWithEnv;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.StmtEnv;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.TableSourceWithEnv;
import lorvotec.odl_sql.sql.types.BetweenPredicate;
import lorvotec.odl_sql.sql.types.CaseSearchedExpr;
import lorvotec.odl_sql.sql.types.CaseSearchedRule;
import lorvotec.odl_sql.sql.types.CaseSearchedRules;
import lorvotec.odl_sql.sql.types.CaseSimpleExpr;
import lorvotec.odl_sql.sql.types.CaseSimpleRule;
import lorvotec.odl_sql.sql.types.CaseSimpleRules;
import lorvotec.odl_sql.sql.types.CastExpr;
import lorvotec.odl_sql.sql.types.CheckNullPredicate;
import lorvotec.odl_sql.sql.types.CmpManyPredicate;
import lorvotec.odl_sql.sql.types.CmpPredicate;
import lorvotec.odl_sql.sql.types.ColumnAliasItem;
import lorvotec.odl_sql.sql.types.ColumnExpr;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.ConvertExpr;
import lorvotec.odl_sql.sql.types.CrossJoinedTable;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.HierarchyClause;
import lorvotec.odl_sql.sql.types.InPredicate;
import lorvotec.odl_sql.sql.types.InPredicateSetExpr;
import lorvotec.odl_sql.sql.types.JoinedTable;
import lorvotec.odl_sql.sql.types.LikePredicate;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.PredicateList;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.RestrictedSelectStmt;
import lorvotec.odl_sql.sql.types.ScalarFunction;
import lorvotec.odl_sql.sql.types.ScalarQuery;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlAggrExpr;
import lorvotec.odl_sql.sql.types.SqlBinaryOpExpr;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprList;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.SqlPathExpr;
import lorvotec.odl_sql.sql.types.SqlUnaryOpExpr;
import lorvotec.odl_sql.sql.types.TableAliasExpr;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;
import lorvotec.odl_sql.sql.types.TypedSqlExpr;
import lorvotec.odl_sql.sql.types.TypedSqlExprs;
import lorvotec.odl_sql.sql.types.UserFunction;
import lorvotec.odl_sql.sql.types.WhereTable;

import ocean.common.Err;

public class StatementWalker {

	/**
	 * The only state a walker holds; walkers created for nested queries receive the same visitor.
	 */
	private final StatementVisitor visitor;

	private StatementWalker(final StatementVisitor visitor) {
		this.visitor = visitor;
	}

	/**
	 * Starts from the empty environment; the query-expression walk pushes the first scope before
	 * any alias is added.
	 */
	public static SelectStmt
		walk(final SelectStmt stmt, final StatementVisitor visitor) {

		final QueryExpr queryExpr = stmt.getQueryExpr();
		return stmt.setQueryExpr(
			new StatementWalker(visitor).walk(queryExpr, StmtEnvUtil.createEmpty()));
	}

	/**
	 * Walks a lone expression against the caller's environment without pushing a scope, so
	 * qualified columns are resolved against env exactly as given.
	 */
	public static SqlExpr walk(
		final SqlExpr expr,
		final StatementVisitor visitor,
		final StmtEnv env) {

		return new StatementWalker(visitor).walk(expr, env);
	}

	private QueryExpr walk(final QueryExpr queryExpr, StmtEnv env) {
		// A new innermost scope per query expression keeps this query's aliases apart from those
		// of enclosing queries, which stay reachable in the outer scopes.
		env = StmtEnvUtil.push(env);
		if (queryExpr.isSelect()) {
			return QueryExpr.createSelect(walk(queryExpr.asSelect(), env));
		} else if (queryExpr.isUnion()) {
			throw Err.err("not implemented");
		} else {
			throw Err.errM(queryExpr);
		}
	}

	/**
	 * FROM goes first because its walk returns the environment extended with the query's aliases.
	 * For SELECT a.x FROM t a WHERE a.y = 1, "a" is in scope before a.y and a.x reach the visitor.
	 */
	private QuerySpec walk(final QuerySpec spec, StmtEnv env) {
		QuerySpec res = spec;

		final FromClause from = res.tryGetFrom();
		if (from != null) {
			final FromClauseWithEnv r = walk(from, env);
			res = res.setFrom(r.getFromClause());
			env = r.getEnv();
		}

		final Predicate where = res.tryGetWhere();
		if (where != null) {
			res = res.setWhere(walk(where, env));
		}

		HierarchyClause hier = res.tryGetHierarchy();
		if (hier != null) {
			final Predicate startWith = hier.tryGetStartWith();
			if (startWith != null) {
				hier = hier.setStartWith(walk(startWith, env));
			}
			// START WITH is optional and checked for null, while CONNECT BY is always walked.
			hier = hier.setConnectBy(walk(hier.getConnectBy(), env));
			res = res.setHierarchy(hier);
		}

		res = res.setSelectList(walk(res.getSelectList(), env));

		return res;
	}

	/**
	 * Sources are walked left to right with the environment threaded through, so each source sees
	 * the aliases of the ones before it and the returned env holds all of them.
	 */
	private FromClauseWithEnv walk(final FromClause from, StmtEnv env) {
		FromClause res = from;
		final int size = res.size();
		for (int i = 0; i < size; i++) {
			final TableSourceWithEnv r = walk(res.get(i), env);
			res = res.put(i, r.getTableSource());
			env = r.getEnv();
		}

		return FromClauseWithEnv.create(res, env);
	}

	private TableSourceWithEnv walk(final TableSource source, StmtEnv env) {
		if (source.isTable()) {
			final TableAliasExpr table = source.asTable();
			final String name = tryGetName(table);
			// The name is added before the table expression is walked, so a where-table condition
			// or a derived table is walked with its own name already in scope. Unaliased derived
			// tables and user functions add nothing.
			if (name != null) {
				env = StmtEnvUtil.set(env, name);
			}
			return TableSourceWithEnv.create(
				TableSource.createTable(table.setTable(walk(source.asTable().getTable(), env))),
				env
			);
		} else if (source.isJoinedTable()) {
			JoinedTable ts = source.asJoinedTable();
			// The right side is walked with the env returned by the left side, and the ON
			// condition with the env holding both sides.
			TableSourceWithEnv res = walk(ts.getLeft(), env);
			ts = ts.setLeft(res.getTableSource());
			res = walk(ts.getRight(), res.getEnv());
			ts = ts.setRight(res.getTableSource());
			ts = ts.setSearchCondition(walk(ts.getSearchCondition(), res.getEnv()));
			return TableSourceWithEnv.create(TableSource.createJoinedTable(ts), res.getEnv());
		} else if (source.isCrossJoin()) {
			// Same threading as a join, except that a cross join carries no search condition.
			CrossJoinedTable ts = source.asCrossJoin();
			TableSourceWithEnv res = walk(ts.getLeft(), env);
			ts = ts.setLeft(res.getTableSource());
			res = walk(ts.getRight(), res.getEnv());
			ts = ts.setRight(res.getTableSource());
			return TableSourceWithEnv.create(TableSource.createCrossJoin(ts), res.getEnv());
		} else {
			throw Err.errM(source);
		}
	}

	/**
	 * An explicit alias wins; otherwise a plain table or a where-table is known by its table name.
	 * Unaliased derived tables and user functions yield null, and any other kind throws.
	 */
	private String tryGetName(final TableAliasExpr table) {
		final String name = table.tryGetAlias();
		if (name != null) {
			return name;
		}

		final TableExpr tExpr = table.getTable();
		if (tExpr.isTableName()) {
			return tExpr.asTableName();
		} else if (tExpr.isWhereTable()) {
			return tExpr.asWhereTable().getTableName();
		} else if (tExpr.isDerivedTable() || tExpr.isUserFunction()) {
			return null;
		} else {
			throw Err.errM(tExpr);
		}
	}

	/**
	 * Plain table names come back unchanged; where-table conditions, derived queries and function
	 * arguments are walked with the current env.
	 */
	private TableExpr walk(final TableExpr table, final StmtEnv env) {
		if (table.isTableName()) {
			return table;
		} else if (table.isWhereTable()) {
			final WhereTable where = table.asWhereTable();
			return TableExpr.createWhereTable(
				where.setCondition(walk(where.getCondition(), env)));
		} else if (table.isDerivedTable()) {
			return TableExpr.createDerivedTable(walk(table.asDerivedTable(), env));
		} else if (table.isUserFunction()) {
			final UserFunction funct = table.asUserFunction();
			return TableExpr.createUserFunction(funct.setArgs(walk(funct.getArgs(), env)));
		} else {
			throw Err.errM(table);
		}
	}

	private TypedSqlExprs walk(TypedSqlExprs args, final StmtEnv env) {
		final int size = args.size();
		for (int i = 0; i < size; i++) {
			args = args.put(i, walk(args.get(i), env));
		}

		return args;
	}

	private TypedSqlExpr walk(final TypedSqlExpr expr, final StmtEnv env) {
		return expr.setExpr(walk(expr.getExpr(), env));
	}

	/**
	 * A nested SELECT is walked by a fresh walker with the same visitor; its query-expression walk
	 * pushes a scope on top of env, so outer aliases stay visible to correlated columns.
	 */
	private SelectStmt walk(final SelectStmt stmt, final StmtEnv env) {
		final QueryExpr queryExpr = stmt.getQueryExpr();
		return stmt.setQueryExpr(
			new StatementWalker(visitor).walk(queryExpr, env));
	}

	private SelectList walk(SelectList selectList, final StmtEnv env) {
		final int size = selectList.size();
		for (int i = 0; i < size; i++) {
			selectList = selectList.put(i, walk(selectList.get(i), env));
		}
		return selectList;
	}

	/**
	 * A match-all star holds no expression and is returned unchanged.
	 */
	private SelectItem walk(final SelectItem item, final StmtEnv env) {
		if (item.isColumn()) {
			return SelectItem.createColumn(walk(item.asColumn(), env));
		} else if (item.isColAlias()) {
			final ColumnAliasItem colAlias = item.asColAlias();
			return SelectItem.createColAlias(
				colAlias.setExpr(walk(colAlias.getExpr(), env)));
		} else if (item.isMatchAllStar()) {
			return item;
		} else {
			throw Err.errM(item);
		}
	}

	/**
	 * COUNT over rows has no inner expression to walk; for other aggregates only the aggregated
	 * expression is rewritten.
	 */
	private ColumnItem walk(final ColumnItem item, final StmtEnv env) {
		if (item.isExpr()) {
			return ColumnItem.createExpr(walk(item.asExpr(), env));
		} else if (item.isCountRows()) {
			return item;
		} else if (item.isAggrExpr()) {
			final SqlAggrExpr aggrExpr = item.asAggrExpr();
			return ColumnItem.createAggrExpr(aggrExpr.setExpr(walk(item.asAggrExpr().getExpr(), env)));
		} else {
			throw Err.errM(item);
		}
	}

	/**
	 * Constants, parameters, keywords and LEVEL are leaves and come back unchanged; composite
	 * kinds are rebuilt from walked children. Unknown kinds throw.
	 */
	private SqlExpr walk(SqlExpr expr, final StmtEnv env) {
		if (expr.isConstant()) {
			return expr;
		} else if (expr.isParam()) {
			return expr;
		} else if (expr.isKeyword()) {
			return expr;
		} else if (expr.isColumn()) {
			ColumnExpr col = expr.asColumn();
			// Only columns with a table alias reach the visitor; unqualified columns are left as
			// they are. The visitor returns a whole SqlExpr, which replaces the column expression.
			if (col.tryGetTableAlias() != null) {
				expr = visitor.visit(
					col.tryGetTableAlias(),
					col.getName(),
					env
				);
			}

			return expr;
		} else if (expr.isScalarFunc()) {
			final ScalarFunction func = expr.asScalarFunc();
			return SqlExpr.createScalarFunc(func.setArgs(walk(expr.asScalarFunc().getArgs(), env)));
		} else if (expr.isCast()) {
			final CastExpr cast = expr.asCast();
			return SqlExpr.createCast(cast.setExpr(walk(expr.asCast().getExpr(), env)));
		} else if (expr.isConvert()) {
			final ConvertExpr convert = expr.asConvert();
			return SqlExpr.createConvert(convert.setExpr(walk(expr.asConvert().getExpr(), env)));
		} else if (expr.isScalarSubquery()) {
			return SqlExpr.createScalarSubquery(walk(expr.asScalarSubquery(), env));
		} else if (expr.isUnaryExpr()) {
			final SqlUnaryOpExpr unary = expr.asUnaryExpr();
			return SqlExpr.createUnaryExpr(unary.setExpr(walk(expr.asUnaryExpr().getExpr(), env)));
		} else if (expr.isBinaryExpr()) {
			SqlBinaryOpExpr binary = expr.asBinaryExpr();
			binary = binary.setExpr1(walk(expr.asBinaryExpr().getExpr1(), env));
			binary = binary.setExpr2(walk(expr.asBinaryExpr().getExpr2(), env));
			return SqlExpr.createBinaryExpr(binary);
		} else if (expr.isPredicate()) {
			return SqlExpr.createPredicate(walk(expr.asPredicate(), env));
		} else if (expr.isCaseSimple()) {
			return SqlExpr.createCaseSimple(walk(expr.asCaseSimple(), env));
		} else if (expr.isCaseSearched()) {
			return SqlExpr.createCaseSearched(walk(expr.asCaseSearched(), env));
		} else if (expr.isPrior()) {
			return SqlExpr.createPrior(walk(expr.asPrior(), env));
		} else if (expr.isLevel()) {
			return expr;
		} else if (expr.isPath()) {
			SqlPathExpr path = expr.asPath();
			path = path.setExpr(walk(path.getExpr(), env));
			return SqlExpr.createPath(path);
		} else {
			throw Err.errM(expr);
		}
	}

	/**
	 * Each rule's result and condition are walked and stored back at the same index; the ELSE
	 * branch is optional.
	 */
	private CaseSearchedExpr walk(final CaseSearchedExpr expr, final StmtEnv env) {
		CaseSearchedRules rules = expr.getRules();
		final int size = rules.size();
		for (int i = 0; i < size; i++) {
			CaseSearchedRule rule = rules.get(i);
			rule = rule.setResult(walk(rule.getResult(), env));
			rule = rule.setWhen(walk(rule.getWhen(), env));
			rules = rules.put(i, rule);
		}

		CaseSearchedExpr res = expr.setRules(rules);
		final SqlExpr els = res.tryGetElseResult();
		if (els != null) {
			res = res.setElseResult(walk(els, env));
		}

		return res;
	}

	private CaseSimpleExpr walk(final CaseSimpleExpr expr, final StmtEnv env) {
		CaseSimpleExpr res = expr;

		// The CASE input is walked once, before the WHEN values it is compared against.
		res = res.setInput(walk(expr.getInput(), env));
		CaseSimpleRules rules = res.getRules();
		final int size = rules.size();
		for (int i = 0; i < size; i++) {
			CaseSimpleRule rule = rules.get(i);
			rule = rule.setWhen(walk(rule.getWhen(), env));
			rule = rule.setResult(walk(rule.getResult(), env));
			rules = rules.put(i, rule);
		}

		res = res.setRules(rules);
		final SqlExpr els = res.tryGetElseResult();
		if (els != null) {
			res = res.setElseResult(walk(els, env));
		}

		return res;
	}

	/**
	 * A scalar subquery is walked with the current env on top, as with any nested SELECT.
	 */
	private ScalarQuery walk(final ScalarQuery query, final StmtEnv env) {
		return query.setQueryExpr(new StatementWalker(visitor).walk(query.getQueryExpr(), env));
	}

	private SqlExprs walk(SqlExprs exprs, final StmtEnv env) {
		final int size = exprs.size();
		for (int i = 0; i < size; i++) {
			exprs = exprs.put(i, walk(exprs.get(i), env));
		}
		return exprs;
	}

	/**
	 * Comparisons, BETWEEN, IN and quantified comparisons walk each of their operands. For LIKE
	 * only the string expression is rewritten and the rest of the node is kept.
	 */
	private Predicate walk(final Predicate pred, final StmtEnv env) {
		if (pred.isExpr()) {
			return Predicate.createExpr(walk(pred.asExpr(), env));
		} else if (pred.isNegation()) {
			return Predicate.createNegation(walk(pred.asNegation(), env));
		} else if (pred.isConjunction()) {
			return Predicate.createConjunction(walk(pred.asConjunction(), env));
		} else if (pred.isAlternative()) {
			return Predicate.createAlternative(walk(pred.asAlternative(), env));
		} else if (pred.isComparision()) {
			CmpPredicate cmp = pred.asComparision();
			cmp = cmp.setExpr1(walk(cmp.getExpr1(), env));
			cmp = cmp.setExpr2(walk(cmp.getExpr2(), env));
			return Predicate.createComparision(cmp);
		} else if (pred.isStringLike()) {
			LikePredicate like = pred.asStringLike();
			return Predicate.createStringLike(
				like.setStringExpr(walk(like.getStringExpr(), env)));
		} else if (pred.isBetween()) {
			BetweenPredicate between = pred.asBetween();

			between = between.setExpr(walk(between.getExpr(), env));
			between = between.setLowBound(walk(between.getLowBound(), env));
			between = between.setHighBound(walk(between.getHighBound(), env));

			return Predicate.createBetween(between);
		} else if (pred.isCheckNull()) {
			CheckNullPredicate check = pred.asCheckNull();
			return Predicate.createCheckNull(
				check.setExpr(walk(check.getExpr(), env)));
		} else if (pred.isBelongsTo()) {
			InPredicate belongs = pred.asBelongsTo();

			belongs = belongs.setExpr(walk(belongs.getExpr(), env));
			belongs = belongs.setTargetSet(walk(belongs.getTargetSet(), env));

			return Predicate.createBelongsTo(belongs);
		} else if (pred.isExists()) {
			// EXISTS carries a restricted select, walked as a nested query over the current env.
			return Predicate.createExists(walk(pred.asExists(), env));
		} else if (pred.isCmpMany()) {
			CmpManyPredicate cmp = pred.asCmpMany();
			cmp = cmp.setExpr(walk(cmp.getExpr(), env));
			cmp = cmp.setSubQuery(walk(cmp.getSubQuery(), env));
			return Predicate.createCmpMany(cmp);
		} else {
			throw Err.errM(pred);
		}
	}

	private RestrictedSelectStmt walk(final RestrictedSelectStmt query, final StmtEnv env) {
		return query.setQueryExpr(new StatementWalker(visitor).walk(query.getQueryExpr(), env));
	}

	/**
	 * An IN target is either a subquery, walked as a nested query, or an expression list walked
	 * item by item. Any other kind throws.
	 */
	private InPredicateSetExpr walk(final InPredicateSetExpr targetSet, final StmtEnv env) {
		if (targetSet.isSubQuery()) {
			return InPredicateSetExpr.createSubQuery(walk(targetSet.asSubQuery(), env));
		} else if (targetSet.isExprList()) {
			return InPredicateSetExpr.createExprList(walk(targetSet.asExprList(), env));
		} else {
			throw Err.errM(targetSet);
		}
	}

	private SqlExprList walk(SqlExprList list, final StmtEnv env) {
		final int size = list.size();
		for (int i = 0; i < size; i++) {
			list = list.put(i, walk(list.get(i), env));
		}

		return list;
	}

	private PredicateList walk(PredicateList list, final StmtEnv env) {
		final int size = list.size();
		for (int i = 0; i < size; i++) {
			list = list.put(i, walk(list.get(i), env));
		}

		return list;
	}
}
