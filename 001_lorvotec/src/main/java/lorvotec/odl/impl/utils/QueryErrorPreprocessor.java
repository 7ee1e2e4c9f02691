/*
 * Rebuilds a query tree without its error iterators. Starting at the root node, each iterator
 * whose `for` expression is an error is dropped together with its whole subtree. Every other
 * iterator is kept in order and its child node is processed the same way.
 */
package lorvotec.odl.impl.utils;

import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;

import ocean.common.Err;

public class QueryErrorPreprocessor {
    public static RSQuery process(RSQuery query) {
        return query.setRoot(process(query.getRoot()));
    }

    private static RSQueryNode process(RSQueryNode node){
        return node.setIters(process(node.getIters()));
    }

    /**
     * Builds a fresh `QueryIters` from `EMPTY` rather than removing items, so kept iterators keep
     * their relative order.
     */
    private static QueryIters process(QueryIters iters) {
        QueryIters res = QueryIters.EMPTY;
        for (int i = 0; i < iters.size(); ++i) {
            QueryIter iter = iters.get(i);
            if (!isError(iter.getExpr().getIter())) {
                iter = iter.setNode(process(iter.getNode()));
                res = res.add(iter);
            }
        }
        return res;
    }

    /**
     * Only the five listed kinds are accepted; any new `ForExpr` kind throws until it is added
     * here.
     */
    private static boolean isError(ForExpr iter) {
        if (iter.isForEntity()) {
            return false;
        }
        if (iter.isForJoin()) {
            return false;
        }
        if (iter.isGroupBy()) {
            return false;
        }
        if (iter.isIterGroup()) {
            return false;
        }
        if (iter.isError()) {
            return true;
        }
        throw Err.errM(iter);
    }
}
