/*
 * Static factory helpers that build SQL syntax-tree nodes: statements, predicates, column items,
 * subqueries and function calls, from an SqlCore and smaller expressions. mkSelectAll is the
 * shared step. It turns a core into a QuerySpec, with an empty FROM or WHERE becoming null, and
 * callers then wrap that spec as a full statement, a scalar subquery, an EXISTS test or an ANY/ALL
 * comparison. Booleans are the main concern. addCaseIfNeeded turns a predicate used as a value
 * into a CASE yielding the strings 'true'/'false'. getPredicate does the reverse, comparing a
 * value expression with 'true'. Dialect flags choose between Oracle and non-Oracle function names.
 */
package lorvotec.odl_sql.engine.planner.sqlproducer;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl_sql.sql.types.CaseSearchedExpr;
import lorvotec.odl_sql.sql.types.CaseSearchedRule;
import lorvotec.odl_sql.sql.types.CaseSearchedRules;
import lorvotec.odl_sql.sql.types.CmpKind;
import lorvotec.odl_sql.sql.types.CmpManyKind;
import lorvotec.odl_sql.sql.types.CmpManyPredicate;
import lorvotec.odl_sql.sql.types.CmpPredicate;
import lorvotec.odl_sql.sql.types.ColumnExpr;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.GroupByClause;
import lorvotec.odl_sql.sql.types.HierarchyClause;
import lorvotec.odl_sql.sql.types.MultiKind;
import lorvotec.odl_sql.sql.types.OrderByClause;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.PredicateList;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.RestrictedSelectStmt;
import lorvotec.odl_sql.sql.types.ScalarQuery;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlAggrExpr;
import lorvotec.odl_sql.sql.types.SqlAggrKind;
import lorvotec.odl_sql.sql.types.SqlArithOp;
import lorvotec.odl_sql.sql.types.SqlBinaryOp;
import lorvotec.odl_sql.sql.types.SqlBinaryOpExpr;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlCore;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.TableAliasExpr;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;

import ocean.common.Err;

////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////

public class SQL {

    ////////////////////////////////////////////////////////////

    public static SqlExpr mkColumn(String colName, String table) {
        return SqlExpr.createColumn(ColumnExpr.create(colName, table));
    }

    /**
     * An empty list yields TRUE_EXPR (1 = 1), so callers always get a usable condition. A single
     * predicate is wrapped as it is rather than as a one-element AND.
     */
    public static SqlExpr mkConjunction(PredicateList exprs) {
        if (exprs.size() == 0) return TRUE_EXPR;
        if (exprs.size() == 1) return SqlExpr.createPredicate(exprs.get(0));

        return SqlExpr.createPredicate(Predicate.createConjunction(exprs));
    }

    ////////////////////////////////////////////////////////////

    public static SelectItem mkSelectItem(SqlExpr sqlExpr, DataType type, boolean isOracle, boolean isTopLevel) {
        // Integer, decimal, string and error types are selected unchanged. A boolean is converted
        // to text only when it is a predicate. A datetime may be formatted. Any other type throws,
        // so a new DataType kind must be handled here.
        if (type.isInteger() || type.isDecimal() || type.isString() || type.isError()) {
            // selected as is
        } else if (type.isBoolean()) {

            // Only a predicate needs the CASE wrapper; every other accepted expression kind is
            // already a value that can stand in a select list.
            if (isCastNeeded(sqlExpr)) sqlExpr = mkCastBoolean(sqlExpr);

        } else if (type.isDatetime()) {

            // Only the outermost select converts datetimes to text; nested selects keep the native
            // value, so enclosing comparisons and arithmetic still see a datetime.
            if (isTopLevel) {
                if (isOracle) {
                    // Oracle branch: TO_CHAR(expr, 'YYYY-MM-DD HH24:MI:SS.FF3'), with three
                    // fractional-second digits.
                    sqlExpr = SqlExpr.mkScalarFunc("TO_CHAR", SqlExprs.EMPTY.add(sqlExpr).add(mkString("YYYY-MM-DD HH24:MI:SS.FF3")));
                } else {
                    // Non-Oracle branch: CONVERT(varchar, expr, 21), where varchar is emitted as a
                    // keyword and 21 as an integer constant.
                    sqlExpr = mkFunc("CONVERT", SqlExpr.createKeyword("varchar"), sqlExpr, SqlExpr.createConstant(SqlConstant.createIntValue("21")));
                }
            }

        } else throw Err.errM(type);

        return mkItem(sqlExpr);
    }

    private static SqlExpr mkFunc(String name, SqlExpr first, SqlExpr second, SqlExpr third) {
        return SqlExpr.mkScalarFunc(
                name,
                SqlExprs.EMPTY.add(first).add(second).add(third));
    }

    /**
     * Same predicate-to-CASE rule as mkSelectItem, but for a ColumnItem and with no data type to
     * consult.
     */
    public static ColumnItem mkColItem(SqlExpr sqlExpr) {
        if (isCastNeeded(sqlExpr)) sqlExpr = mkCastBoolean(sqlExpr);
        return ColumnItem.createExpr(sqlExpr);
    }

    /**
     * Returns true only for a predicate and false for every listed value kind. Any other SqlExpr
     * kind throws. A new expression kind must therefore be added here, in getPredicate and in
     * addCaseIfNeeded.
     */
    private static boolean isCastNeeded(SqlExpr sqlExpr) {
        if (sqlExpr.isConstant() ||
                sqlExpr.isColumn() ||
                sqlExpr.isParam() ||
                sqlExpr.isScalarFunc() ||
                sqlExpr.isCast() ||
                sqlExpr.isConvert() ||
                sqlExpr.isScalarSubquery() ||
                sqlExpr.isUnaryExpr() ||
                sqlExpr.isBinaryExpr() ||
                sqlExpr.isCaseSimple() ||
                sqlExpr.isCaseSearched() ||
                sqlExpr.isKeyword() ||
                sqlExpr.isPrior() ||
                sqlExpr.isLevel() ||
                sqlExpr.isPath()) return false;

        if (sqlExpr.isPredicate()) return true;
        throw Err.errM(sqlExpr);
    }

    ////////////////////////////////////////////////////////////

    public static SelectStmt mkSelectStmt(SqlCore core) {
        // Produces a statement with no row limit and no ORDER BY.
        return mkSelectStmt(mkSelectAll(core));
    }

    /**
     * The limit travels as the QuerySpec's limit slot. The unlimited path passes null in the same
     * slot.
     */
    public static SelectStmt mkLimitedSelectStmt(SqlCore core, int limit) {
        return mkSelectStmt(mkSelectTop(core, limit));
    }

    private static QuerySpec mkSelectTop(SqlCore core, int limit) {
        return mkSelectAll(core, new Integer(limit));
    }

    ////////////////////////////////////////////////////////////

    public static QuerySpec mkSelectAll(SqlCore core) {
        return mkSelectAll(core, null);
    }

    /**
     * The quantifier is always ALL (no DISTINCT). GROUP BY and the hierarchy clause come straight
     * from the core and may be null, as can the FROM and WHERE computed below.
     */
    private static QuerySpec mkSelectAll(SqlCore core, Integer lim) {
        SelectList list = core.getList();

        FromClause from = tryGetFromClause(core);
        Predicate where = tryGetWhereClause(core);
        GroupByClause groupBy = core.tryGetGroupBy();
        HierarchyClause hierarchy = core.tryGetHierarchy();
        MultiKind kind = MultiKind.createAll();

        return QuerySpec.create(kind, lim, list, from, where, hierarchy, groupBy);
    }

    ////////////////////////////////////////////////////////////

    private static FromClause tryGetFromClause(SqlCore core) {
        // An empty FROM list is turned into null, matching how the other optional clauses are
        // passed to QuerySpec.create.
        FromClause from = core.getFrom();
        return from.size() == 0 ? null : from;
    }

    private static Predicate tryGetWhereClause(SqlCore core) {
        PredicateList filters = core.getWhere();
        // Every filter is ANDed into one conjunction, even a single one; unlike mkConjunction, no
        // list is unwrapped here. No filters gives null, meaning no WHERE clause.
        return filters.size() > 0 ? Predicate.createConjunction(filters) : null;
    }

    ////////////////////////////////////////////////////////////

    private static SelectStmt mkSelectStmt(QuerySpec select) {
        QueryExpr queryExpr = QueryExpr.createSelect(select);
        // Statements built here never carry ORDER BY.
        OrderByClause orderByClause = null;
        return SelectStmt.create(queryExpr, orderByClause);
    }

    // ALIAS ====================================
    public static TableSource mkTable(String sqlTable, String alias) {
        return TableSource.createTable(TableAliasExpr.create(TableExpr.createTableName(sqlTable), alias));
    }

    ////////////////////////////////////////////////////////////

    public static Predicate mkEquals(SqlExpr expr1, SqlExpr expr2) {
        return Predicate.createComparision(CmpPredicate.create(expr1, expr2, CmpKind.createEq()));
    }

    public static Predicate mkEqJoin(String srcAlias, String srcCol, String tgtAlias, String tgtCol, boolean iterate) {
        // With iterate set, the source column is wrapped in PRIOR for a hierarchical join. For
        // example, mkEqJoin("a", "id", "b", "parent", true) gives PRIOR a.id = b.parent, while
        // false gives a.id = b.parent.
        if (iterate) return mkEquals(SqlExpr.createPrior(mkColumn(srcCol, srcAlias)), mkColumn(tgtCol, tgtAlias));
        return mkEquals(mkColumn(srcCol, srcAlias), mkColumn(tgtCol, tgtAlias));
    }

    public static Predicate mkParamJoin(String alias, String pk, String paramRef) {
        // Binds the key column of the aliased table to the named parameter, e.g. alias.pk =
        // paramRef.
        return mkEquals(mkColumn(pk, alias), SqlExpr.createParam(paramRef));
    }

    public static Predicate mkAnd(Predicate p1, Predicate p2) {
        // Always a two-element AND. Nested conjunctions passed in are not flattened.
        return Predicate.createConjunction(mkList(p1, p2));
    }

    public static Predicate mkOr(Predicate p1, Predicate p2) {
        // Always a two-element OR, built like mkAnd.
        return Predicate.createAlternative(mkList(p1, p2));
    }

    private static PredicateList mkList(Predicate p1, Predicate p2) {
        return PredicateList.EMPTY.add(p1).add(p2);
    }

    //----------------------------------------------------------

    public static SqlExpr mkSubqueryExpr(SqlCore core) {
        // Reuses the unlimited select built from the core and wraps it so the whole query can
        // appear as a scalar value inside another expression.
        QuerySpec select = mkSelectAll(core);
        QueryExpr expr = QueryExpr.createSelect(select);
        ScalarQuery query = ScalarQuery.create(expr);

        return SqlExpr.createScalarSubquery(query);
    }

    private static SelectList mkList(SelectItem item) {
        return SelectList.EMPTY.add(item);
    }

    //----------------------------------------------------------

    public static SelectList mkAggrItemList(SqlAggrKind kind, SqlExpr sqlExpr) {
        // Builds a one-item select list holding kind(sqlExpr), e.g. SUM(x).
        SqlAggrExpr aggrExpr = SqlAggrExpr.create(sqlExpr, kind);
        ColumnItem colItem = ColumnItem.createAggrExpr(aggrExpr);
        SelectItem item = SelectItem.createColumn(colItem);

        return mkList(item);
    }

    //----------------------------------------------------------

    public static SqlExpr mkDeeplyNestedAggrSubquery(SqlAggrKind kind, SqlCore core, String colAlias) {
        // The derived table is always aliased "aux", and the outer aggregate reads aux.colAlias.
        // The inner core must therefore expose a column named colAlias, as mkDeplyNestedAggrlist
        // builds. For example, SUM with colAlias "v" gives (SELECT SUM(aux.v) FROM (inner select)
        // aux).
        String tblAlias = "aux";

        SelectList sc = mkAggrItemList(kind, SqlExpr.mkColumn(colAlias, tblAlias));
        SqlCore sqlNav = mkDeeplyNestedCore(sc, core, tblAlias);

        return mkSubqueryExpr(sqlNav);
    }

    public static SelectList mkDeplyNestedAggrlist(String colAlias, SqlExpr sqlExpr) {
        ColumnItem colItem = ColumnItem.createExpr(sqlExpr);
        // Aliasing the expression as colAlias gives the inner select the column name the outer
        // aggregate in mkDeeplyNestedAggrSubquery refers to.
        SelectItem item = SelectItem.mkColAlias(colAlias, colItem);

        return SelectList.EMPTY.add(item);
    }

    //----------------------------------------------------------

    private static SqlCore mkDeeplyNestedCore(SelectList list, SqlCore core, String tblAlias) {
        // SELECT stmt
        SelectStmt stmt = mkSelectStmt(core);
        // DERIVED
        TableExpr der = TableExpr.createDerivedTable(stmt);
        // FROM table source
        TableSource ts = TableSource.mkTable(der, tblAlias);
        // core
        return SqlCore.create(list, FromClause.EMPTY.add(ts), PredicateList.EMPTY, null, null);
    }

    ////////////////////////////////////////////////////////////

    public static SelectList mkSelectList(SqlExpr sqlExpr) {
        return mkList(mkItem(sqlExpr));
    }

    //----------------------------------------------------------

    public static SelectList mkCountSelectList() {
        // A single row-count item.
        return mkList(SelectItem.createColumn(ColumnItem.createCountRows()));
    }

    ////////////////////////////////////////////////////////////

    public static SelectList mkExistsSelectList() {
        // The EXISTS select list is just '*', since only the presence of rows is tested.
        return mkList(SelectItem.createMatchAllStar());
    }

    public static SqlExpr mkExistsExpr(SqlCore core) {
        QuerySpec select = mkSelectAll(core);
        // EXISTS takes the restricted statement form, which is built without ORDER BY.
        RestrictedSelectStmt subSelect = mkSubSelect(select);

        return SqlExpr.createPredicate(Predicate.createExists(subSelect));
    }

    ////////////////////////////////////////////////////////////

    public static SqlExpr mkCmpManyExpr(SqlExpr leftSide, SqlCore core, CmpManyKind cmpManyKind, CmpKind cmpKind) {
        // Yields leftSide cmpKind ANY/ALL (subquery), e.g. x > ALL (SELECT ...), with the subquery
        // taken unlimited from the core.
        return mkCmpManyPredicate(leftSide, cmpManyKind, cmpKind, mkSelectAll(core));
    }

    private static SqlExpr mkCmpManyPredicate(SqlExpr leftSide, CmpManyKind cmpManyKind, CmpKind cmpKind, QuerySpec query) {
        // The left side is used as given; unlike mkCmpExpr, it does not pass through
        // addCaseIfNeeded.
        return SqlExpr.createPredicate(Predicate.createCmpMany(CmpManyPredicate.create(leftSide, mkSubSelect(query), cmpKind, cmpManyKind)));
    }

    ////////////////////////////////////////////////////////////

    private static RestrictedSelectStmt mkSubSelect(QuerySpec query) {
        QueryExpr queryExpr = QueryExpr.createSelect(query);
        return RestrictedSelectStmt.create(queryExpr);
    }

    ////////////////////////////////////////////////////////////

    private static SelectItem mkItem(SqlExpr expr) {
        return SelectItem.createColumn(ColumnItem.createExpr(expr));
    }

    ////////////////////////////////////////////////////////////

    public static SqlExpr mkBinaryExpr(SqlExpr expr1, SqlExpr expr2, SqlBinaryOp op) {
        // A generic binary node; the operator (arithmetic, concatenation, NVL) decides what it
        // means.
        return SqlExpr.createBinaryExpr(SqlBinaryOpExpr.create(expr1, expr2, op));
    }

    //--------------------------------

    public static SqlExpr mkCmpExpr(SqlExpr expr1, SqlExpr expr2, CmpKind cmpKind) {

        // Both operands pass through addCaseIfNeeded, so a predicate operand is compared as its
        // 'true'/'false' string. TRUE_EXPR and FALSE_EXPR turn straight into those string
        // literals.
        return SqlExpr.createPredicate(Predicate.createComparision(CmpPredicate.create(

                addCaseIfNeeded(expr1), addCaseIfNeeded(expr2), cmpKind)));
    }

    ////////////////////////////////////////////////////////////

    private static SqlExpr mkString(String value) {
        return SqlExpr.createConstant(SqlConstant.createStringValue(value));
    }

    /**
     * Static fields initialise in textual order. ZERO and ONE must stay above TRUE_EXPR and
     * FALSE_EXPR, or mkEquals would receive null while the class loads.
     */
    private static final SqlExpr ZERO = SqlExpr.createConstant(SqlConstant.createIntValue("0"));
    private static final SqlExpr ONE = SqlExpr.createConstant(SqlConstant.createIntValue("1"));
    /**
     * Boolean constants are the predicates 1 = 1 and 1 = 0. trySimplify recognises these exact
     * nodes and replaces them with string literals.
     */
    public static final SqlExpr TRUE_EXPR = SqlExpr.createPredicate(mkEquals(ONE, ONE));
    public static final SqlExpr FALSE_EXPR = SqlExpr.createPredicate(mkEquals(ONE, ZERO));
    public static final SqlExpr ONE_EXPR = ONE;
    /**
     * The strings 'false' and 'true' are how booleans look as values: CASE results, and the
     * right-hand side getPredicate compares against.
     */
    private static final SqlExpr FALSE_STRING = mkString("false");
    private static final SqlExpr TRUE_STRING = mkString("true");

    ////////////////////////////////////////////////////////////

    public static Predicate mkPredicate(SqlExpr expr) {
        // The public form takes an expression and unwraps or converts it to a predicate via
        // getPredicate. The private overload below goes the other way.
        return getPredicate(expr);
    }

    ////////////////////////////////////////////////////////////

    public static SqlExpr mkCastBoolean(SqlExpr condSql) {
        // Yields CASE WHEN cond THEN 'true' ELSE 'false' END.
        return mkIfElse(condSql, TRUE_STRING, FALSE_STRING);
    }

    public static SqlExpr mkIfElse(SqlExpr condSql, SqlExpr ifTrueSql, SqlExpr ifFalseSql) {
        // The condition is normalised by getPredicate, and both branches go through
        // addCaseIfNeeded, so a predicate given as a branch value becomes a nested CASE. A
        // constant such as TRUE_STRING passes through unchanged, so mkCastBoolean does not
        // recurse.
        return SqlExpr.createCaseSearched(CaseSearchedExpr.create(CaseSearchedRules.EMPTY.add(CaseSearchedRule.create(getPredicate(condSql), addCaseIfNeeded(ifTrueSql))), addCaseIfNeeded(ifFalseSql)));
    }

    public static SqlExpr mkIsNull(SqlExpr sqlExpr) {
        // Operand predicates become 'true'/'false' strings before the IS NULL check is built.
        return mkPredicate(mkIsNullPredicate(sqlExpr));
    }

    public static Predicate mkIsNullPredicate(SqlExpr sqlExpr) {
        return Predicate.mkCheckNull(addCaseIfNeeded(sqlExpr), false);
    }

    ////////////////////////////////////////////////////////////

    private static Predicate getPredicate(SqlExpr condSql) {

        // non-boolean expressions are compared against the 'true' string
        if (condSql.isConstant() ||
                condSql.isScalarFunc() ||
                condSql.isCast() ||
                condSql.isConvert() ||
                condSql.isScalarSubquery() ||
                condSql.isUnaryExpr() ||
                condSql.isBinaryExpr() ||
                condSql.isCaseSimple() ||
                condSql.isCaseSearched() ||
                condSql.isPrior() ||
                condSql.isLevel() ||
                condSql.isPath())
            return Predicate.mkComparision(condSql, TRUE_STRING, CmpKind.createEq());

        // A column is used directly as the condition rather than compared with 'true'.
        if (condSql.isColumn())
            return Predicate.createExpr(condSql);

        // A parameter reference is likewise used directly as the condition.
        if (condSql.isParam())
            return Predicate.createExpr(condSql);

        // An expression that already wraps a predicate is simply unwrapped.
        if (condSql.isPredicate())
            return condSql.asPredicate();

        // A keyword cannot serve as a condition, so this throws without details; unknown kinds
        // throw with the expression attached.
        if (condSql.isKeyword())
            throw Err.err();

        throw Err.errM(condSql);
    }

    ////////////////////////////////////////////////////////////

    private static SqlExpr addCaseIfNeeded(SqlExpr expr) {
        // The constants 1 = 1 and 1 = 0 become the bare strings 'true' and 'false' instead of a
        // CASE. For example, addCaseIfNeeded(TRUE_EXPR) returns 'true'.
        SqlExpr expr1 = trySimplify(expr);
        if (expr1 != null) return expr1;

        if (expr.isConstant() ||
                expr.isColumn() ||
                expr.isParam() ||
                expr.isScalarFunc() ||
                expr.isCast() ||
                expr.isConvert() ||
                expr.isScalarSubquery() ||
                expr.isUnaryExpr() ||
                expr.isBinaryExpr() ||
                expr.isCaseSimple() ||
                expr.isCaseSearched() ||
                expr.isKeyword() ||
                expr.isPrior() ||
                expr.isLevel() ||
                expr.isPath())
            return expr;

        // predicates become a CASE yielding 'true' / 'false'
        if (expr.isPredicate())
            return mkCastBoolean(expr);

        // Any other expression kind throws; see isCastNeeded for the same list.
        throw Err.errM(expr);
    }

    /**
     * This overload takes a Predicate, while the public mkPredicate takes an SqlExpr; Java picks
     * between them by argument type.
     */
    private static SqlExpr mkPredicate(Predicate pred) {
        return SqlExpr.createPredicate(pred);
    }

    private static SqlExpr trySimplify(SqlExpr expr) {
        // Comparison is with SqlExpr.eq against the shared constant nodes; anything else yields
        // null, so addCaseIfNeeded goes on with its kind checks.
        if (expr.eq(TRUE_EXPR)) return TRUE_STRING;
        if (expr.eq(FALSE_EXPR)) return FALSE_STRING;

        return null;
    }

    ////////////////////////////////////////////////////////////

    public static SqlExpr mkNvlZero(SqlExpr sqlExpr) {
        // A null value becomes 0 through the NVL binary operator.
        return mkBinaryExpr(sqlExpr, ZERO, SqlBinaryOp.createNvl());
    }

    ////////////////////////////////////////////////////////////

    public static String getSubstringFuncName(boolean isOracle) {
        // The substring function name depends on dialect.
        if (isOracle) return "SUBSTR";
        return "SUBSTRING";
    }

    public static String inStrFuncName(boolean isOracle) {
        // The Oracle position function is INSTR, otherwise CHARINDEX.
        if (isOracle) return "INSTR";
        return "CHARINDEX";
    }

    ////////////////////////////////////////////////////////////

    public static ColumnItem getRootElemExpr(ColumnItem columnItem) {
        // For an expression item, this extracts the first path element: SUBSTR(path || '/', 2,
        // INSTR(path || '/', '/', 2) - 2). The trailing '/' lets INSTR find a slash even for a
        // single element. For example, "/ab/c" becomes "/ab/c/", INSTR from position 2 finds 4,
        // and 4 - 2 = 2, so SUBSTR from 2 with length 2 gives "ab". This assumes the path text
        // starts with its separator.
        if (columnItem.isExpr()) {
            SqlExpr baseExpr = columnItem.asExpr();

            SqlExpr pathExpr = mkExtPathExpr(baseExpr);
            SqlExpr instrExpr = mkShiftedInStrExpr(pathExpr, "/", 2, 2);
            SqlExpr substrExpr = mkSubStr(pathExpr, 2, instrExpr);

            return ColumnItem.createExpr(substrExpr);
        }
        // Row counts and aggregates are returned unchanged; any other item kind throws.
        if (columnItem.isCountRows() || columnItem.isAggrExpr()) return columnItem;

        throw Err.errM(columnItem);
    }

    ////////////////////////////////////////////////////////////

    private static SqlExpr mkSubStr(SqlExpr pathExpr, int beginIdx, SqlExpr lenExpr) {
        SqlExprs args = SqlExprs.EMPTY;
        args = args.add(pathExpr);
        args = args.add(SqlExpr.createConstant(SqlConstant.createIntValue("" + beginIdx)));
        args = args.add(lenExpr);

        // The Oracle function name is always chosen here (isOracle is passed as true), whatever
        // dialect the caller targets.
        return SqlExpr.mkScalarFunc(getSubstringFuncName(true), args);
    }

    private static SqlExpr mkShiftedInStrExpr(SqlExpr pathExpr, String searchString, int beginIdx, int shift) {
        SqlExprs args = SqlExprs.EMPTY;
        args = args.add(pathExpr);
        args = args.add(SqlExpr.createConstant(SqlConstant.createStringValue(searchString)));
        args = args.add(SqlExpr.createConstant(SqlConstant.createIntValue("" + beginIdx)));

        // Yields INSTR(path, searchString, beginIdx) - shift, as the length argument for mkSubStr.
        return SqlExpr.mkBinaryExpr(SqlExpr.mkScalarFunc(inStrFuncName(true), args), SqlExpr.createConstant(SqlConstant.createIntValue("" + shift)), SqlBinaryOp.createArith(SqlArithOp.createSubtract()));
    }

    private static SqlExpr mkExtPathExpr(SqlExpr baseExpr) {
        // Builds the path of baseExpr with '/' as the separator, then appends one more '/' by
        // string concatenation.
        return mkBinaryExpr(SqlExpr.mkPath(baseExpr, "/"), SqlExpr.createConstant(SqlConstant.createStringValue("/")), SqlBinaryOp.createStringConcat());
    }


}
