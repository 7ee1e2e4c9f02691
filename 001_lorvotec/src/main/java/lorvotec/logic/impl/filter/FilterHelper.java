/*
 * A stateless static facade for the filter code. Each public method forwards its arguments to one
 * of FilterExprParser, FilterExprBuilder, FilterAvailableFieldsConverter or FilterExprHelper and
 * returns that result unchanged. The class keeps no state, so its methods can be called in any
 * order.
 */
package lorvotec.logic.impl.filter;

import lorvotec.logic.intf.types.BasicFilterField;
import lorvotec.logic.intf.types.FilterAvailableFields;
import lorvotec.logic.intf.types.FilterExpr;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.manip.intf.types.BaseRefContentExprs;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.VarRef;

public class FilterHelper {

	public static ValueExpr convertFilterExpr(FilterExpr filter) {
		return FilterExprParser.parse(filter);
	}

	public static FilterExpr extractValueExprForFilter(ValueExpr fullExpr, ERSchema er, ExtendedEnv env) {
		// The extended environment is split into its query environment and its expression
		// dictionary, because the builder takes them as separate arguments. The schema also moves
		// to the first argument position.
		return FilterExprBuilder.extractValueExprForFilter(er, env.getEnv(), env.getExprs(), fullExpr);
	}

	public static FilterAvailableFields getAvailableFilterFields(BaseRefContentExprs contextExprs,
			ExtendedEnv env,
			ERSchema er) {
		return FilterAvailableFieldsConverter.getAvailableFilterFields(contextExprs, env, er);
	}
	
	
	public static BasicFilterField tryExtractBasicFilter(ValueExpr expr, ERSchema er, QueryEnv env, ExprDict dict) {
		return FilterExprBuilder.tryExtractBasicFilter(expr, er, env, dict);
	}
	
	public static ValueRefExpr tryCreateValueRefExpr(VarRef ref, ExtendedEnv env, ERSchema er) {
		return FilterExprHelper.tryAsValueRefExpr(ref, env, er);
	}
	
}
