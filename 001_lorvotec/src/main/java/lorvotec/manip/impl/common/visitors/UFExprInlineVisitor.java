/*
 * Walks report expressions and replaces attribute references inside their variable references with
 * UF expressions; grids, charts and iterators are returned unchanged. For each expression, the
 * kind of variable reference decides which environment is used and which slot receives the
 * rewritten query. The per-reference rewrite builds a one-entry dictionary and walks the reference
 * with a UFExprInlineRefVisitor. Unlike InlineVisitor, there is no to-process filter, so every
 * expression carrying a variable reference is visited.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.VarRefOption;
import lorvotec.manip.impl.types.VarRefWordyStruct;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.VarRef;
import lorvotec.ufn.intf.types.UFExprs;

import ocean.common.Err;

public class UFExprInlineVisitor implements DataWalkerVisitor {
	private final UFExprs ufExprs;
	private final ERSchema schema;
	
	public UFExprInlineVisitor(UFExprs ufExprs, ERSchema schema) {
		this.ufExprs = ufExprs;
		this.schema = schema;
	}	

	@Override
	public RSGrid walkGrid(DataEnv env, RSGrid grid) {
		return grid;
	}

	@Override
	public RSChart walkChart(DataEnv env, RSChart chart) {
		return chart;
	}

	@Override
	public RSIter walkIter(DataEnv env, RSIter iter) {
		return iter;
	}

	private VarRef getNewVarRef(VarRef vRef, DataEnv env) {
		// The dictionary holds only this reference's identifier, bound to an unsupported-kind
		// named expression with the current environment stack; no other named expression is
		// available to this walker.
		NewExprDict exprs = NewExprDict.EMPTY.put(vRef.getIdent(),
				NamedExpr.create(NamedExprKind.createUnsupported(), env.getEnv().getStack()));
		UFExprInlineRefVisitor visitor = new UFExprInlineRefVisitor(ufExprs, schema);
		VarRefWalker walker = new VarRefWalker(exprs, visitor, null);
		return walker.walk(VarRef.create(vRef.getIdent(), vRef.getQuery()), env);
	}
	
	private Expr changeExprLocal(Expr expr, VarRef vRef, DataEnv env, int index) {
		VarRef ret = getNewVarRef(vRef, env);
		expr = IdHelper.setVarRefForLocal(expr, ret.getQuery(), index);		
		return expr;
	}

	@Override
	public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr) {
		// Expressions without a variable reference are returned unchanged; all others are
		// processed whatever their identifier.
		VarRefOption vrOpt = IdHelper.tryGetVarRefOption(expr);
		if (vrOpt == null)
			return expr;
		// Global references are walked in env. Folio-new references use folioEnv and go to local
		// slot 0. Wordy references rewrite slots 0, 1 and 2 for value, major and minor in turn,
		// each building on the previous result. Folio and identifier kinds are kept, and unknown
		// kinds raise an error.
		if (vrOpt.isGlobal()) {
			VarRef vRef = vrOpt.asGlobal();
			VarRef ret = getNewVarRef(vRef, env);
			expr = IdHelper.setVarRefForGlobal(expr, ret.getQuery());
		} else if (vrOpt.isFolio()) {
		} else if (vrOpt.isFolioNew()) {
			VarRef vRef = vrOpt.asFolioNew();
			VarRef ret = getNewVarRef(vRef, folioEnv);
			expr = IdHelper.setVarRefForLocal(expr, ret.getQuery(), 0);
		} else if (vrOpt.isWordy()) {
			VarRefWordyStruct wordy = vrOpt.asWordy();
			expr = changeExprLocal(expr, wordy.getValue(), env, 0);
			expr = changeExprLocal(expr, wordy.getMajor(), env, 1);
			expr = changeExprLocal(expr, wordy.getMinor(), env, 2);
		} else if (vrOpt.isId()) {
		} else {
			throw Err.errM(vrOpt);
		}
		return expr;
	}

	@Override
	public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr) {		
		return expr;
	}
}
