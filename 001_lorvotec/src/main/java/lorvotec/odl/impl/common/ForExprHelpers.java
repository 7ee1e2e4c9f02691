/*
 * Converts between general iteration expressions and the narrower group-by iteration form, which
 * admits only entity and iter-group iterations.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;

import ocean.common.Err;

public class ForExprHelpers {
						
	/**
	 * Error, join and nested group-by iterations yield null; toGroupByForExpr turns that null into
	 * ODLException.
	 */
	public static GroupByForExpr tryToGroupByForExpr(ForExpr expr) {
		if (expr.isForEntity()) {
			return GroupByForExpr.createForEntity(expr.asForEntity());
		} else if (expr.isIterGroup()) {
			return GroupByForExpr.createIterGroup(expr.asIterGroup());
		} else if (expr.isError()) {
			return null;
		} else if (expr.isForJoin()) {
			return null;
		} else if (expr.isGroupBy()) {
			return null;
		} else {
			throw Err.errM(expr);
		}
		
	}
	
	public static GroupByForExpr toGroupByForExpr(ForExpr expr) {
		GroupByForExpr res = tryToGroupByForExpr(expr);
		if (res == null) {
			throw ODLErr.err();
		}
		return res;
	}

	/**
	 * Inverse mapping, from the group-by form back to a general iteration.
	 */
	public static ForExpr toForExpr(GroupByForExpr expr) {
		if (expr.isForEntity()) {
			return ForExpr.createForEntity(expr.asForEntity());
		} else if (expr.isIterGroup()) {
			return ForExpr.createIterGroup(expr.asIterGroup());
		} else {
			throw Err.errM(expr);
		}
	}
	
}
