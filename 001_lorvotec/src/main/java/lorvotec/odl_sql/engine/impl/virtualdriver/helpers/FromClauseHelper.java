/*
 * Reads and rewrites the FROM clause of a plain select statement, addressing every table reference
 * and join in it by one flat position. The numbering comes from getSize: a table counts one, and a
 * join or cross join counts its left side, then its right side, then one for the join node itself.
 * The top-level sources are numbered one after another in that way. getTableSource and
 * setTableSource walk the same numbering to find or replace a node, getRootNodes reports where
 * each top-level node sits, and getTableAliases gathers the names the clause exposes.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.RootNodes;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.StringMap;
import lorvotec.odl_sql.sql.types.CrossJoinedTable;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.JoinedTable;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.TableAliasExpr;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;

import ocean.common.Err;

public class FromClauseHelper {

    /**
     * Only a plain select query is handled: a union raises a not-implemented error and any other
     * kind raises through Err.errM. The result is whatever the select spec's tryGetFrom gives,
     * which may be null.
     */
    private static FromClause tryGetFrom(SelectStmt stmt) {
        QueryExpr query = stmt.getQueryExpr();

        if(query.isSelect()) {
            return query.asSelect().tryGetFrom();
        }
        else if(query.isUnion()) {
            throw Err.err("not implemented");
        }

        throw Err.errM(query);
    }

    public static FromClause getFrom(SelectStmt stmt) {

        // The possibly null clause goes through Err.errN before it is returned.
        FromClause from = tryGetFrom(stmt);

        Err.errN(from);

        return from;
    }

    /**
     * The updated spec is rewrapped as a new select query expression and set on the statement, and
     * that call's result is returned; the same query-kind limits as tryGetFrom apply.
     */
    public static SelectStmt setFrom(SelectStmt stmt, FromClause fromOrNull) {

        QueryExpr query = stmt.getQueryExpr();

        if(query.isSelect()) {
            return stmt.setQueryExpr(
                QueryExpr.createSelect(
                    query.asSelect().setFrom(fromOrNull)));
        }
        else if(query.isUnion()) {
            throw Err.err("not implemented");
        }

        throw Err.errM(query);
    }
        
    
    /**
     * Example: a JOIN b has size 1 + 1 + 1 = 3 (a is 0, b is 1, the join node is 2), and (a JOIN
     * b) CROSS JOIN c has 3 + 1 + 1 = 5.
     */
    public static int getSize(TableSource source) {

        if(source.isTable()) {
            return 1;
        }
        else if(source.isJoinedTable()) {
            JoinedTable jts = source.asJoinedTable();

            return getSize(jts.getLeft()) +
                getSize(jts.getRight()) + 1;
        }
        else if(source.isCrossJoin()) {
            CrossJoinedTable jts = source.asCrossJoin();

            return getSize(jts.getLeft()) +
                getSize(jts.getRight()) + 1;
        }
        else { throw Err.errM(source); }
    }


    /**
     * Total positions in the clause: FROM a JOIN b, c gives 3 + 1 = 4, and an empty clause gives
     * 0.
     */
    public static int getSize(FromClause from) {
        int count = 0;

        for(int i = 0, size = from.size(); i < size; ++i) {
            count += getSize(from.get(i));
        }

        return count;
    }

    
    /**
     * A negative position fails Err.ensure, and one at or past the total size raises "pos out of
     * bound".
     */
    public static TableSource getTableSource(FromClause from, int pos) {
        Err.ensure(pos >= 0);

        // oldCount holds the positions taken by sources before index i, so pos - oldCount is the
        // position inside source i. For FROM a JOIN b, c and pos 3: source 0 raises count to 3,
        // not above 3, so oldCount becomes 3. Source 1 raises count to 4, and c is searched at
        // local position 0.
        int count = 0;
        int oldCount = 0;

        for(int i = 0, size = from.size(); i < size; ++i) {
            count += getSize(from.get(i));
            
            if(count > pos) {
                return getTableSource(from.get(i), pos - oldCount);
            }

            oldCount = count;
        }

        throw Err.err("pos out of bound");
    }


    /**
     * pos is local to source and below its size. Positions below the left size go left, the next
     * block goes right with the left size subtracted, and the last position is the join node
     * itself, returned whole. In a JOIN b, pos 1 is not below 1 but is below 2, so b is searched
     * at 0.
     */
    private static TableSource getTableSource(TableSource source, int pos) {

        if(source.isTable()) {
            return source;
        }
        else if(source.isJoinedTable()) {
            JoinedTable ts = source.asJoinedTable();

            int lCount = getSize(ts.getLeft());

            if(pos < lCount) {
                return getTableSource(ts.getLeft(), pos);
            }
            else {
                int rCount = lCount + getSize(ts.getRight());

                if(pos < rCount) {
                    return getTableSource(ts.getRight(), pos - lCount);
                }
                else {
                    Err.ensure(pos == rCount);
                    return source;
                }
            }
        }
        else if(source.isCrossJoin()) {
            CrossJoinedTable ts = source.asCrossJoin();

            int lCount = getSize(ts.getLeft());

            if(pos < lCount) {
                return getTableSource(ts.getLeft(), pos);
            }
            else {
                int rCount = lCount + getSize(ts.getRight());

                if(pos < rCount) {
                    return getTableSource(ts.getRight(), pos - lCount);
                }
                else {
                    Err.ensure(pos == rCount);
                    return source;
                }
            }
        }
        else { throw Err.errM(source); }
    }


    /**
     * Same search as getTableSource, but the chosen top-level source is rebuilt with expr in place
     * and stored with from.put, whose result is returned.
     */
    public static FromClause setTableSource(
        FromClause from, TableSource expr, int pos) {
        Err.ensure(pos >= 0);

        int count = 0;
        int oldCount = 0;

        for(int i = 0, size = from.size(); i < size; ++i) {
            count += getSize(from.get(i));
            
            if(count > pos) {
                return from.put(
                    i,
                    setTableSource(
                        from.get(i), expr, pos - oldCount));
            }

            oldCount = count;
        }

        throw Err.err("pos out of bound");
    }

    /**
     * Only the path down to the target is rebuilt, each join or cross join recreated through
     * setLeft or setRight. A table must be reached at local position 0. At a join's own position
     * the whole join, both sides included, is replaced by expr.
     */
    private static TableSource setTableSource(
        TableSource source, TableSource expr, int pos) {

        if(source.isTable()) {
            Err.ensure(pos == 0);
            return expr;
        }
        else if(source.isJoinedTable()) {
            JoinedTable ts = source.asJoinedTable();

            int lCount = getSize(ts.getLeft());

            if(pos < lCount) {
                return TableSource.createJoinedTable(
                    ts.setLeft(
                        setTableSource(ts.getLeft(), expr, pos)));
            }
            else {
                int rCount = lCount + getSize(ts.getRight());

                if(pos < rCount) {
                    return TableSource.createJoinedTable(
                        ts.setRight(
                            setTableSource(
                                ts.getRight(), expr, pos - lCount)));
                }
                else {
                    Err.ensure(pos == rCount);
                    return expr;
                }
            }
        }
        else if(source.isCrossJoin()) {
            CrossJoinedTable ts = source.asCrossJoin();

            int lCount = getSize(ts.getLeft());

            if(pos < lCount) {
                return TableSource.createCrossJoin(
                    ts.setLeft(
                        setTableSource(ts.getLeft(), expr, pos)));
            }
            else {
                int rCount = lCount + getSize(ts.getRight());

                if(pos < rCount) {
                    return TableSource.createCrossJoin(
                        ts.setRight(
                            setTableSource(
                                ts.getRight(), expr, pos - lCount)));
                }
                else {
                    Err.ensure(pos == rCount);
                    return expr;
                }
            }
        }
        else { throw Err.errM(source); }
    }

    
    /**
     * Compares with ==, so only the very object stored at the top level counts; an equal but
     * distinct source, or a node nested in a join, gives false.
     */
    public static boolean isRootTableSource(FromClause from,
                                            TableSource source) {

        for(int i = 0, size = from.size(); i < size; ++i) {
            if(from.get(i) == source) {
                return true;
            }
        }

        return false;
    }


    /**
     * count - 1 is the last position of each top-level source, which in this numbering is that
     * source's own node. FROM a JOIN b, c gives 2 and 3.
     */
    public static RootNodes getRootNodes(FromClause from) {
        RootNodes nodes = RootNodes.EMPTY;

        int count = 0;

        for(int i = 0, size = from.size(); i < size; ++i) {
            count += getSize(from.get(i));
            
            nodes = nodes.add(count - 1);
        }

        return nodes;
    }


    /**
     * Each name is stored as both key and value.
     */
    public static StringMap getTableAliases(FromClause from) {
        StringMap map = StringMap.EMPTY;

        for(int i = 0, size = from.size(); i < size; ++i) {
            map = getTableAliases(map, from.get(i));
        }

        return map;
    }


    /**
     * An alias wins over the table name. Without one, a named table or where table adds its full
     * name, dots included, and joins add both sides' names, left first.
     */
    private static StringMap getTableAliases(StringMap map, TableSource source) {
        if(source.isTable()) {
            TableAliasExpr table = source.asTable();

            String alias = table.tryGetAlias();
            if(alias != null) {
                map = map.put(alias, alias);
            }
            else {
                
                TableExpr tExpr = table.getTable();
                
                if(tExpr.isTableName()) {
                    String tName = tExpr.asTableName();
                    map = map.put(tName, tName);
                }
                else if(tExpr.isWhereTable()) {
                    String tName = tExpr.asWhereTable().getTableName();
                    map = map.put(tName, tName);
                }
                else if(tExpr.isDerivedTable() ||
                        tExpr.isUserFunction()) {
                    // unaliased subqueries and functions add no name
                    ;
                }
                else { throw Err.errM(tExpr); }
            }
        }
        else if(source.isJoinedTable()) {
            JoinedTable jt = source.asJoinedTable();

            map = getTableAliases(map, jt.getLeft());
            map = getTableAliases(map, jt.getRight());
        }
        else if(source.isCrossJoin()) {
            CrossJoinedTable jt = source.asCrossJoin();
            
            map = getTableAliases(map, jt.getLeft());
            map = getTableAliases(map, jt.getRight());
        }
        else { throw Err.errM(source); }

        return map;
    }

    
    /**
     * Only a single table source has a TableAliasExpr. A join or cross join raises an internal
     * error, for example when a position from getRootNodes lands on a join node.
     */
    public static TableAliasExpr getTable(TableSource ts) {
        if(ts.isTable()) return ts.asTable();
        else if(ts.isJoinedTable() ||
                ts.isCrossJoin()) {
            throw Err.err("internal error");
        }
        else { throw Err.errM(ts); }
    }
}
