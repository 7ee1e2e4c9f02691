/*
 * Callbacks invoked for reference nodes while expressions are walked. These cover variable
 * references, attribute values, environment references, named iteration expressions, and bare
 * expression or base ids. Each callback returns the replacement for its node.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.VarRef;

public interface ExprRefVisitor {

	ValueExpr visit(
			final VarRef ref,
			final DataEnv env,
			final EnvStack stack);
	
	ValueExpr visit(
			final AttrValueExpr expr,
			final DataEnv env);
	
	EnvRef visit(
			final EnvRef envRef,
			final DataEnv env);
	
	ForExprVal visit(
			final String id,
			final ForExpr expr,
			final DataEnv env,
			final EnvStack stack);

	/**
	 * These two receive only an identifier string and return the replacement identifier.
	 */
	String visitSimpleExprRef(
			final String id);

	String visitSimpleBaseRef(
			final String id);
}
