/*
 * Adds every entry of one expression dictionary to another, or removes every key it contains from
 * another, threading the returned dictionary through each step. Null entries throw internalError.
 */
package lorvotec.manip.impl.complex.common;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.NewExprDict;

public class ExprDictHelper {
	public static NewExprDict concat(NewExprDict exprs, NewExprDict exprsToInline) {
		NewExprDict.Entry[] allExprs = exprsToInline.getAll();
		for (int i = 0; i < allExprs.length; ++i) {
			NewExprDict.Entry expr = allExprs[i];
			if (expr == null)
				throw ManipErrors.internalError();

			// The result of put replaces exprs, so each entry is added to the dictionary produced
			// by the previous step.
			exprs = exprs.put(expr.key, expr.value);
		}
		return exprs;
	}

	public static NewExprDict remove(NewExprDict exprs, NewExprDict exprsToRemove) {
		NewExprDict.Entry[] allExprs = exprsToRemove.getAll();
		for (int i = 0; i < allExprs.length; ++i) {
			NewExprDict.Entry expr = allExprs[i];
			if (expr == null)
				throw ManipErrors.internalError();

			exprs = exprs.remove(expr.key);
		}
		return exprs;
	}
}
