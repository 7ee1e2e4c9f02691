/*
 * Collects the names of the parameters that a walked expression refers to through environment
 * references, and returns every expression unchanged. A VarRefWalker drives the visit methods.
 * Each attribute or environment reference whose kind is a parameter adds its name to an
 * accumulated string set, which getResult returns after the walk.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.StringSet;
import lorvotec.manip.impl.types.StringVal;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.VarRef;

import ocean.common.Err;

public class ParamsFindVisitor implements ExprRefVisitor {
	/**
	 * Starts empty and grows across every walk done with this instance, and nothing resets it, so
	 * results from reused instances accumulate.
	 */
	private  StringSet set = StringSet.EMPTY;
	
	@Override
	public ValueExpr visit(VarRef ref, DataEnv env, EnvStack stack) {
		return ValueExpr.createExprRef(ref.getIdent());
	}

	@Override
	public ValueExpr visit(AttrValueExpr expr, DataEnv env) {
		EnvRef ref = expr.getEnvRef();
		visit(ref);
		return ValueExpr.createAttribute(expr);
	}

	@Override
	public EnvRef visit(EnvRef ref, DataEnv env) {
		visit(ref);
		return ref;	
	}
	
	private void visit(EnvRef ref) {
		EnvRefKind kind = ref.getRef();
		// Local references add nothing. Any kind other than parameter or local raises an error and
		// aborts the walk.
		if (kind.isParam())
			set = set.put(StringVal.create(kind.asParam()));
		else if(kind.isLocal())
		{}
		else throw Err.errM(kind);
	}

	@Override
	public ForExprVal visit(String id, ForExpr expr, DataEnv env,
			EnvStack stack) {
		return ForExprVal.createRef(id);
	}

	@Override
	public String visitSimpleExprRef(String id) {		
		return id;
	}

	@Override
	public String visitSimpleBaseRef(String id) {
		return id;
	}

	public StringSet getResult() {
		return set;
	}
}
