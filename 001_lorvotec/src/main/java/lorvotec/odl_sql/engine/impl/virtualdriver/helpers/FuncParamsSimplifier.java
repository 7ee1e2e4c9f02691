/*
 * Rewrites the FROM clauses of a select statement so that where tables and user functions whose
 * arguments fail StmtChecker.isSupported take those arguments from a generated derived table. For
 * each such reference, the unsupported arguments become columns of a FROM-less select under a
 * fresh alias aux_tN, and the reference's arguments are replaced by column references to that
 * alias. The derived table is then cross joined in front of the reference. Simplification recurses
 * through joins and into derived tables. Each select spec gets its own instance, whose alias set
 * starts from the aliases already in that FROM and grows with every alias handed out.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.ParamArray;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.SQLFuncParam;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.SimplifyRes;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.UsedTableAliases;
import lorvotec.odl_sql.sql.types.ColumnExpr;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.CrossJoinedTable;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.JoinedTable;
import lorvotec.odl_sql.sql.types.MultiKind;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.TableAliasExpr;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;
import lorvotec.odl_sql.sql.types.UserFunction;
import lorvotec.odl_sql.sql.types.WhereTable;

import ocean.common.Err;

public class FuncParamsSimplifier {

    
    /**
     * Aux columns are named with this prefix plus the argument's index in the full argument list,
     * so supported arguments leave gaps: if arguments 1 and 3 of four are unsupported, the columns
     * are p1 and p3.
     */
    private final static String paramColPrefix = "p";

    /**
     * Grows as getNewAlias hands out names, so one instance never issues the same aux alias twice.
     */
    private UsedTableAliases usedAliases;
    

    private FuncParamsSimplifier(UsedTableAliases usedAliases) {
        this.usedAliases = usedAliases;
    }
    
        
    public static SelectStmt simplify(SelectStmt stmt) {
        
        return doSimplify(stmt);
    }


    private static SelectStmt doSimplify(SelectStmt stmt) {

        QueryExpr query = stmt.getQueryExpr();

        query = simplify(query);

        return stmt.setQueryExpr(query);
    }
        

    private static QueryExpr simplify(QueryExpr query) {

        if(query.isSelect()) {
            return QueryExpr.createSelect(
                simplify(query.asSelect()));
        }
        else if(query.isUnion()) {
            throw Err.err("not implemented");
        }

        throw Err.errM(query);
    }

    
    /**
     * A spec without FROM is returned unchanged. A new instance per spec means aux aliases in a
     * subquery are chosen against that subquery's names only.
     */
    private static QuerySpec simplify(QuerySpec spec) {
        FromClause from = spec.tryGetFrom();

        if(from != null) {
            from = new FuncParamsSimplifier(getUsedAliases(from)).simplify(from);

            spec = spec.setFrom(from);
        }

        return spec;
    }


    /**
     * Each top-level source is replaced by its simplified form and the SimplifyRes flag is not
     * used, so a rewritten top-level function becomes the cross join of its aux table and itself.
     */
    private FromClause simplify(FromClause from) {
        for(int i = 0; i < from.size(); ++i) {
            from = from.put(i, simplify(from.get(i)).getTs());
        }

        return from;
    }


    /**
     * Null for a table or joined table, so callers can test for a cross join without a cast.
     */
    private CrossJoinedTable tryAsCrossJoin(TableSource source) {
        
        if(source.isTable()) {
            return null;
        }
        else if(source.isJoinedTable()) {
            return null;
        }
        else if(source.isCrossJoin()) {
            return source.asCrossJoin();
        }
        else { throw Err.errM(source); }
    }


    /**
     * Only the table branch can report true, and only when the table was expanded into an aux
     * cross join. Joins report false because simplify(left, right) has already folded any such
     * expansion of their right side.
     */
    private SimplifyRes simplify(TableSource source) {

        if(source.isTable()) {
            source = simplify(source.asTable());

            if(tryAsCrossJoin(source) != null) {
                return SimplifyRes.create(true, source);
            }

            return SimplifyRes.create(false, source);
        }
        else if(source.isJoinedTable()) {
            JoinedTable joinedTable = source.asJoinedTable();

            TableSource left = joinedTable.getLeft();
            TableSource right = joinedTable.getRight();

            CrossJoinedTable crossJoin = simplify(left, right);

            return SimplifyRes.create(
                false,
                TableSource.createJoinedTable(
                    joinedTable
                       .setLeft(crossJoin.getLeft())
                       .setRight(crossJoin.getRight())));
        }
        else if(source.isCrossJoin()) {
            CrossJoinedTable crossJoin = source.asCrossJoin();

            TableSource left = crossJoin.getLeft();
            TableSource right = crossJoin.getRight();

            crossJoin = simplify(left, right);

            return SimplifyRes.create(
                false,
                TableSource.createCrossJoin(
                    CrossJoinedTable.create(
                        crossJoin.getLeft(),
                        crossJoin.getRight())));
        }
        else { throw Err.errM(source); }
    }


    /**
     * When the right side was expanded, its aux table is moved into the left operand so the
     * reference itself stays the right operand. Example: a CROSS JOIN f(e) with e unsupported
     * expands the right side to (aux_t1 CROSS JOIN f(aux_t1.p0)), and the result is (a CROSS JOIN
     * aux_t1) CROSS JOIN f(aux_t1.p0). An expanded left side stays nested as it is.
     */
    private CrossJoinedTable simplify(TableSource left, TableSource right) {
        
        left = simplify(left).getTs();

        SimplifyRes res = simplify(right);

        right  = res.getTs();

        if(res.getSimplified()) {
            CrossJoinedTable cj = tryAsCrossJoin(right);

            Err.errN(cj);

            left = TableSource.mkCrossJoin(left, cj.getLeft());
            right = cj.getRight();
        }
        
        return CrossJoinedTable.create(left, right);
    }
    

    /**
     * Named tables pass through and a derived table has its own statement simplified. Where tables
     * and functions may expand; the reference keeps its original alias while the aux table gets a
     * new one.
     */
    private TableSource simplify(TableAliasExpr expr) {
        TableExpr table = expr.getTable();

        if(table.isTableName()) {
            return TableSource.createTable(expr);
        }
        else if(table.isWhereTable()) {
            return simplify(table.asWhereTable(), expr.tryGetAlias());
        }
        else if(table.isDerivedTable()) {
            expr = expr.setTable(
                TableExpr.createDerivedTable(
                    doSimplify(table.asDerivedTable())));

            return TableSource.createTable(expr);
        }
        else if(table.isUserFunction()) {
            return simplify(table.asUserFunction(), expr.tryGetAlias());
        }
        else { throw Err.errM(table); }
    }


    /**
     * The whole condition is one argument, so it is kept or replaced as a unit. An unsupported
     * condition becomes the column aux_tN.p0, and the aux select computes it as p0.
     */
    private TableSource simplify(WhereTable table, String aliasOrNull) {

        SqlExprs args = SqlExprs.EMPTY.add(table.getCondition());

        ParamArray pArray = getParamsArray(args);

        if(isSupported(pArray)) {
            return TableSource.createTable(
                TableAliasExpr.create(
                    TableExpr.createWhereTable(table),
                    aliasOrNull));
        }

        String alias = getNewAlias();

        SelectStmt aux_stmt = getAuxStmt(pArray);

        args = getArgs(pArray, alias);

        table = table.setCondition(args.get(0));

        return TableSource.mkCrossJoin(
            TableSource.mkTable(
                TableExpr.createDerivedTable(aux_stmt),
                alias),
            TableSource.mkTable(
                TableExpr.createWhereTable(table),
                aliasOrNull));
    }

    
    private TableSource simplify(UserFunction function, String aliasOrNull) {

        SqlExprs args = FunctionArgsHelper.toSqlExprs(function.getArgs());

        ParamArray pArray = getParamsArray(args);
        
        if(isSupported(pArray)) {
            return TableSource.createTable(
                TableAliasExpr.create(
                    TableExpr.createUserFunction(function),
                    aliasOrNull));
        }

        String alias = getNewAlias();
        
        SelectStmt aux_stmt = getAuxStmt(pArray);

        args = getArgs(pArray, alias);

        // The rewritten arguments keep the original count and order, so fromSqlExprs can give each
        // the type of the original argument at the same index.
        function = function.setArgs(FunctionArgsHelper.fromSqlExprs(
                                        args, function.getArgs()));
        
        return TableSource.mkCrossJoin(
            TableSource.mkTable(TableExpr.createDerivedTable(aux_stmt),
                                alias),
            TableSource.mkTable(TableExpr.createUserFunction(function),
                                aliasOrNull));
    }

        
    /**
     * Supported arguments are kept as they are. Each other argument i becomes column p<i> of the
     * aux table, the same name getSelectList gives it. With aux_t1 and arguments (1, e), where
     * only 1 is supported, the result is (1, aux_t1.p1).
     */
    private SqlExprs getArgs(ParamArray params, String auxTableAlias) {

        SqlExprs args = SqlExprs.EMPTY;

        for(int i = 0, size = params.size(); i < size; ++i) {
            SQLFuncParam param = params.get(i);

            if(param.isSupported()) {
                args = args.add(param.asSupported());
            }
            else if(param.isOther()) {
                args = args.add(
                    SqlExpr.createColumn(
                        ColumnExpr.create(paramColPrefix + i,
                                          auxTableAlias)));
            }
            else { throw Err.errM(param); }
        }

        return args;
    }
        

    /**
     * Only the select list is filled and every other slot is passed null, so the query has no FROM
     * and yields the unsupported arguments' values as named columns.
     */
    private SelectStmt getAuxStmt(ParamArray array) {

        return SelectStmt.create(
            QueryExpr.createSelect(
                QuerySpec.create(MultiKind.createAll(),
                                 null, getSelectList(array), null,
                                 null, null, null)),
            null);
    }


    /**
     * Lists only the other arguments, each aliased p<i>, where i is its index in the full array.
     */
    private SelectList getSelectList(ParamArray params) {

        SelectList list = SelectList.EMPTY;

        for(int i = 0, size = params.size(); i < size; ++i) {
            SQLFuncParam param = params.get(i);

            if(param.isSupported()) {
                continue;
            }
            else if(param.isOther()) {
                list = list.add(
                    SelectItem.mkColAlias(
                        paramColPrefix + i,
                        ColumnItem.createExpr(param.asOther())));
            }
            else { throw Err.errM(param); }
        }
        
        return list;
    }


    /**
     * Tries aux_t1, aux_t2 and so on until a name absent from usedAliases is found, then records
     * it. If the query already uses aux_t1, the first rewrite gets aux_t2 and the next aux_t3.
     */
    private String getNewAlias() {
        
        String prefix = "aux_t";
        
        int nr = 1;

        String alias = prefix + nr;

        while(usedAliases.hasKey(alias)) {
            ++nr;
            alias = prefix + nr;
        }

        usedAliases = usedAliases.put(alias, alias);

        return alias;
    }

        
    /**
     * True when no argument is of the other kind, an empty array included, so such references are
     * left as single tables.
     */
    private boolean isSupported(ParamArray params) {
        
        for(int i = 0, size = params.size(); i < size; ++i) {
            SQLFuncParam param = params.get(i);

            if(param.isSupported()) {
                continue;
            }
            else if(param.isOther()) {
                return false;
            }
            else { throw Err.errM(param); }
        }

        return true;
    }

    
    /**
     * Classifies each argument by StmtChecker.isSupported, keeping the order and count of args.
     */
    private ParamArray getParamsArray(SqlExprs args) {
        ParamArray params = ParamArray.EMPTY;

        for(int i = 0, size = args.size(); i < size; ++i) {
            SqlExpr arg = args.get(i);

            if(StmtChecker.isSupported(arg)) {
                params = params.add(SQLFuncParam.createSupported(arg));
            }
            else {
                params = params.add(SQLFuncParam.createOther(arg));
            }
        }

        return params;
    }

    
    /**
     * Seeds the alias set with the names the FROM clause already uses, searching both sides of
     * every join.
     */
    private static UsedTableAliases getUsedAliases(FromClause from) {

        UsedTableAliases aliases = UsedTableAliases.EMPTY;

        for(int i = 0, size = from.size(); i < size; ++i) {
            aliases = getUsedAliases(aliases, from.get(i));
        }

        return aliases;
    }


    private static UsedTableAliases getUsedAliases(UsedTableAliases aliases,
                                                   TableSource source) {

        if(source.isTable()) {
            String alias = tryGetAlias(source.asTable());

            if(alias != null) {
                aliases = aliases.put(alias, alias);
            }
        }
        else if(source.isJoinedTable()) {
            aliases = getUsedAliases(aliases, source.asJoinedTable());
        }
        else if(source.isCrossJoin()) {
            aliases = getUsedAliases(aliases, source.asCrossJoin());
        }
        else { throw Err.errM(source); }

        return aliases;
    }


    private static UsedTableAliases getUsedAliases(UsedTableAliases aliases,
                                                   CrossJoinedTable source) {
        aliases = getUsedAliases(aliases, source.getLeft());
        aliases = getUsedAliases(aliases, source.getRight());

        return aliases;
    }


    private static UsedTableAliases getUsedAliases(UsedTableAliases aliases,
                                                   JoinedTable source) {
        aliases = getUsedAliases(aliases, source.getLeft());
        aliases = getUsedAliases(aliases, source.getRight());

        return aliases;
    }


    /**
     * Without an explicit alias, a named table or a function contributes the part of its name
     * after the first dot. A where table contributes its table name, and a derived table
     * contributes nothing.
     */
    private static String tryGetAlias(TableAliasExpr expr) {

        String alias = expr.tryGetAlias();

        if(alias == null) {
            TableExpr tExpr = expr.getTable();

            if(tExpr.isTableName()) {
                alias = getNameSuffix(tExpr.asTableName());
            }
            else if(tExpr.isWhereTable()) {
                alias = tExpr.asWhereTable().getTableName();
            }
            else if(tExpr.isDerivedTable()) {
                // an unaliased subquery has no name
                ;
            }
            else if(tExpr.isUserFunction()) {
                alias = getNameSuffix(tExpr.asUserFunction().getName());
            }
            else { throw Err.errM(tExpr); }
        }

        return alias;
    }


    /**
     * Cuts at the first dot only: "s.t" gives "t", "a.b.c" gives "b.c", and a name without a dot
     * is returned whole.
     */
    private static String getNameSuffix(String name) {
        int idx = name.indexOf('.');

        if(idx == -1) return name;

        return name.substring(idx + 1);
    }
}
