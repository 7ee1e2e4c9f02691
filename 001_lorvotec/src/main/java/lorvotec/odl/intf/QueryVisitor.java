/*
 * Walker contract over a query: each call takes the current environment and returns a value
 * expression or for-expression.
 */
package lorvotec.odl.intf;

import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.ValueExpr;

public interface QueryVisitor {
	ValueExpr walkExpr(QueryEnv env, ValueExpr valueExpr);
	ForExpr walkIter(QueryEnv env0, ForExpr parentFrom);
	
}
