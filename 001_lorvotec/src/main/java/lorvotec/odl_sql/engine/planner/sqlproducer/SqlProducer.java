/*
 * Translates planner condition expressions (CExpr) and query cores into SQL syntax trees, for
 * Oracle or for another dialect selected by a flag. A CExpr is dispatched by kind to a typed
 * overload. Operators and attribute references become SQL expressions through ExprSqlProducer and
 * CoreHelpers. Aggregate, subquery, exists, count and compare-many expressions render their nested
 * core as a SELECT through CoreSqlProducer and then wrap it. The Cores list holds the enclosing
 * cores: a core index is resolved from the end of that list, and expressions inside a nested core
 * are translated with that core added to it.
 */
package lorvotec.odl_sql.engine.planner.sqlproducer;

import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl_sql.engine.planner.common.CoreHelpers;
import lorvotec.odl_sql.engine.planner.common.ODDL;
import lorvotec.odl_sql.engine.planner.common.TableInfo;
import lorvotec.odl_sql.engine.planner.types.AggrCExpr;
import lorvotec.odl_sql.engine.planner.types.AttrCExpr;
import lorvotec.odl_sql.engine.planner.types.CExpr;
import lorvotec.odl_sql.engine.planner.types.CExprs;
import lorvotec.odl_sql.engine.planner.types.CmpManyCExpr;
import lorvotec.odl_sql.engine.planner.types.Core;
import lorvotec.odl_sql.engine.planner.types.CoreTblRef;
import lorvotec.odl_sql.engine.planner.types.Cores;
import lorvotec.odl_sql.engine.planner.types.CountCExpr;
import lorvotec.odl_sql.engine.planner.types.EntityEqCExpr;
import lorvotec.odl_sql.engine.planner.types.ExistsCExpr;
import lorvotec.odl_sql.engine.planner.types.HierarchyCExpr;
import lorvotec.odl_sql.engine.planner.types.IdentCExpr;
import lorvotec.odl_sql.engine.planner.types.PathCExpr;
import lorvotec.odl_sql.engine.planner.types.SimpleCExpr;
import lorvotec.odl_sql.engine.planner.types.SubqueryCExpr;
import lorvotec.odl_sql.engine.planner.types.ValCExpr;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SqlAggrKind;
import lorvotec.odl_sql.sql.types.SqlCore;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;

import ocean.common.Err;

public class SqlProducer 
{
    private final ODDL oddl;
    /**
     * Dialect switch, fixed for the producer's lifetime: when true, attribute columns get
     * Oracle-specific datetime handling and aggregates are always treated as shallow.
     */
    private final boolean isOracle;
    private final ExprSqlProducer exprSqlProducer;

    private SqlProducer(ODDL oddl, boolean isOracle)
    {
        this.oddl = oddl;

        this.isOracle = isOracle;
        // The expression helper shares the same ODDL, so column typing and rendering read the same
        // schema.
        this.exprSqlProducer = new ExprSqlProducer(oddl);
    }

    /**
     * Builds a new producer on every call, so nothing carries over between translations.
     */
    public static SqlExpr toSqlExpr(ODDL oddl, CExpr cexpr, Cores cs, boolean isOracle)
    {
        return new SqlProducer(oddl, isOracle).toSqlExpr(cexpr, cs);
    }

    /**
     * Exposes core translation without a producer instance, passing the same arguments as the
     * private toSqlCore.
     */
    public static SqlCore toSqlCore(ODDL oddl, SelectList list, Core core, Cores cs, boolean isOracle)
    {
        return CoreSqlProducer.toSql(oddl, list, core, cs, isOracle);
    }

    /**
     * Tests the expression's kind in a fixed order and sends it to the matching overload;
     * constants need no Cores, and an expression of any other kind throws Err.errM.
     */
    private SqlExpr toSqlExpr(CExpr expr, Cores cs)
    {
        if (expr.isConst())
            return exprSqlProducer.toSql(expr.asConst(), isOracle);
        else if (expr.isSimple())
            return toSqlExpr(expr.asSimple(), cs);
        else if (expr.isAttr())
            return toSqlExpr(expr.asAttr(), cs);
        else if (expr.isEntityEq())
            return toSqlExpr(expr.asEntityEq(), cs);
        else if (expr.isValue())
            return toSqlExpr(expr.asValue(), cs);
        else if (expr.isAggr())
            return toSqlExpr(expr.asAggr(), cs);
        else if (expr.isSubquery())
            return toSqlExpr(expr.asSubquery(), cs);
        else if (expr.isExists())
            return toSqlExpr(expr.asExists(), cs);
        else if (expr.isCount())
            return toSqlExpr(expr.asCount(), cs);
        else if (expr.isCmpMany())
            return toSqlExpr(expr.asCmpMany(), cs);
        else if (expr.isHierarchy())
            return toSqlExpr(expr.asHierarchy(), cs);
        else
            throw Err.errM(expr);
    }

    /**
     * A path becomes a SQL path over the translated element and its separator, and a level becomes
     * the LEVEL expression; any other hierarchy kind throws.
     */
    private SqlExpr toSqlExpr(HierarchyCExpr expr, Cores cs)
    {
        if (expr.isPath())
        {
            PathCExpr path = expr.asPath();
            return SqlExpr.mkPath(toSqlExpr(path.getPathElem(), cs), path.getSep());
        }
        else if (expr.isLevel())
            return SqlExpr.createLevel();
        else
            throw Err.errM(expr);
    }

    private SqlExpr toSqlExpr(SimpleCExpr expr, Cores cs)
    {
        // Operands are first adjusted by CExprTypeCaster for this operator, so each operand is
        // translated after the cast.
        CExprs exprs = CExprTypeCaster.cast(expr.getOp(), expr.getExprs());

        SqlExprs sqlExprs = SqlExprs.EMPTY;
        // SqlExprs.add returns a new list that is reassigned, so the operands keep their order; an
        // operator with no operands passes SqlExprs.EMPTY on.
        for (int i = 0; i < exprs.size(); i++)
            sqlExprs = sqlExprs.add(toSqlExpr(exprs.get(i), cs));

        return exprSqlProducer.toSql(expr.getOp(), sqlExprs, expr, isOracle);
    }

    /**
     * Resolves the attribute's core and table to a column expression, then wraps it by the
     * attribute's SQL type.
     */
    private SqlExpr toSqlExpr(AttrCExpr expr, Cores cs)
    {
        Core core = getCore(cs, expr.getCore());
        TableInfo info = CoreHelpers.getTableInfo(oddl, core, expr.getTbl());
        SqlExpr colExpr = CoreHelpers.getAttrSqlExpr(info, expr.getAttr());

        // Only the first matching branch applies, so on Oracle a datetime column becomes a
        // timestamp even if it would also pass the binary check; binary columns are cast to
        // varchar and bit columns to int.
        if (isOracle && oddl.isSqlDatetime(info.getEntity(), expr.getAttr()))
            colExpr = exprSqlProducer.asSqlTimestamp(colExpr);
        else if (oddl.isBinaryType(info.getEntity(), expr.getAttr(), isOracle))
            colExpr = exprSqlProducer.asVarcharCast(colExpr, isOracle);
        else if (oddl.isSqlBit(info.getEntity(), expr.getAttr()))
            colExpr = exprSqlProducer.asIntCast(colExpr);

        return colExpr;
    }

    /**
     * Indexes count from the end of cs. With three cores, index 0 selects position 2 and index 2
     * selects position 0.
     */
    private static Core getCore(Cores cs, int ix)
    {
        return cs.get(cs.size() - 1 - ix);
    }

    /**
     * Each side of the entity comparison is resolved against its own core, so the two tables may
     * come from different nesting levels.
     */
    private SqlExpr toSqlExpr(EntityEqCExpr expr, Cores cs)
    {
        CoreTblRef left = expr.getLeft();
        Core core1 = getCore(cs, left.getCore());
        CoreTblRef right = expr.getRight();
        Core core2 = getCore(cs, right.getCore());

        return CoreHelpers.getEntityEqSqlExpr(oddl, core1, left.getTbl(), core2, right.getTbl());
    }

    private SqlExpr toSqlExpr(ValCExpr expr, Cores cs)
    {
        Core core = getCore(cs, expr.getCore());
        return CoreHelpers.getValSqlExpr(oddl, core, expr.getVal(), isOracle, cs);
    }

    /**
     * The aggregated expression is resolved against cs plus the nested core, but the nested core
     * itself is rendered against the outer cs only.
     */
    private SqlExpr toSqlExpr(AggrCExpr expr, Cores cs)
    {
        SqlExpr sqlExpr = toSqlExpr(expr.getExpr(), cs.add(expr.getNest()));
        // Column alias handed to the deeply nested select list when the expression is not shallow.
        String colAlias = "c";

        // Shallow expressions are aggregated directly in the select list; the others go through
        // the nested list built with the alias.
        boolean isShallow = isShallow(sqlExpr);
        SelectList list = getAggrList(expr.getOp(), isShallow, sqlExpr, colAlias);
        SqlCore sqlNest = toSqlCore(list, expr.getNest(), cs);

        return exprSqlProducer.toSqlAggr(expr.getOp(), sqlNest, isOracle);
    }

    /**
     * On Oracle every expression counts as shallow. Otherwise only constants and plain columns are
     * shallow, the listed compound kinds are not, and any other kind throws.
     */
    private boolean isShallow(SqlExpr sqlExpr)
    {
        if (isOracle)
            return true;
        else if (sqlExpr.isConstant() || sqlExpr.isColumn())
            return true;
        else if (sqlExpr.isParam() || sqlExpr.isScalarFunc() || sqlExpr.isCast() ||
                 sqlExpr.isConvert() || sqlExpr.isScalarSubquery() || sqlExpr.isUnaryExpr() ||
                 sqlExpr.isBinaryExpr() || sqlExpr.isPredicate() ||
                 sqlExpr.isCaseSimple() || sqlExpr.isCaseSearched() ||
                 sqlExpr.isKeyword() || sqlExpr.isPrior() || sqlExpr.isLevel() ||
                 sqlExpr.isPath())
            return false;
        else
            throw Err.errM(sqlExpr);
    }

    /**
     * Converts the planner aggregate to its SQL kind before choosing the list. That kind is used
     * only in the shallow branch; the nested branch takes the alias and expression alone.
     */
    private SelectList getAggrList(AggrFunction aggrOp, boolean shallow, SqlExpr sqlExpr, String colAlias)
    {
        SqlAggrKind kind = SQLConv.toSQL(aggrOp);
        if (shallow)
            return SQL.mkAggrItemList(kind, sqlExpr);
        else
            return SQL.mkDeplyNestedAggrlist(colAlias, sqlExpr);
    }

    /**
     * Translates the inner expression within the nested core, selects it as the single column, and
     * wraps the SELECT as a scalar subquery expression.
     */
    private SqlExpr toSqlExpr(SubqueryCExpr expr, Cores cs)
    {
        SqlExpr sqlExpr = toSqlExpr(expr.getExpr(), cs.add(expr.getNest()));
        SqlCore sqlNest = toSqlCore(SQL.mkSelectList(sqlExpr), expr.getNest(), cs);

        return SQL.mkSubqueryExpr(sqlNest);
    }

    /**
     * No inner expression is translated; the nested core is rendered with the fixed EXISTS select
     * list and wrapped in EXISTS.
     */
    private SqlExpr toSqlExpr(ExistsCExpr expr, Cores cs)
    {
        SelectList list = SQL.mkExistsSelectList();
        SqlCore sqlNest = toSqlCore(list, expr.getNest(), cs);

        return ExprSqlProducer.toSqlExists(sqlNest);
    }

    /**
     * Renders the nested core with a count select list and returns it as a scalar subquery, so its
     * value is the row count.
     */
    private SqlExpr toSqlExpr(CountCExpr expr, Cores cs)
    {
        SelectList list = SQL.mkCountSelectList();
        SqlCore sqlNest = toSqlCore(list, expr.getNest(), cs);

        return SQL.mkSubqueryExpr(sqlNest);
    }

    private SqlExpr toSqlExpr(CmpManyCExpr expr, Cores cs)
    {
        // The left side is resolved against the outer cores only, while the right side also sees
        // the nested core it is selected from.
        SqlExpr sqlLeft = toSqlExpr(expr.getLeft(), cs);
        SqlExpr sqlRight = toSqlExpr(expr.getRight(), cs.add(expr.getNest()));
        SelectList list = SQL.mkSelectList(sqlRight);
        SqlCore sqlNest = toSqlCore(list, expr.getNest(), cs);

        return ExprSqlProducer.toSqlCmpMany(expr.getOp(), sqlLeft, sqlNest);
    }

    private SqlCore toSqlCore(SelectList items, Core core, Cores cs)
    {
        return CoreSqlProducer.toSql(oddl, items, core, cs, isOracle);
    }

    /**
     * Static and dialect-independent: returns the primary key column expressions of the table that
     * the identity expression references in the resolved core.
     */
    public static SqlExprs toSqlExpr(ODDL oddl, IdentCExpr icexpr, Cores cs)
    {
        Core core2 = getCore(cs, icexpr.getCore());
        return CoreHelpers.getPkExprs(oddl, core2, icexpr.getTbl());
    }
}
