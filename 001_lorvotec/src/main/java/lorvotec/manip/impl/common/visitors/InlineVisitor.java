/*
 * Rewrites the data-bearing parts of a report document so that named-expression references are
 * inlined. Grids, charts and iterators whose base-reference identifier is in the to-process
 * dictionary get that base reference rewritten by Inliner. A report expression whose identifier is
 * in the same dictionary has each of its variable references walked by a VarRefWalker with an
 * InlineExprRefVisitor, and the result is written back into the matching slot. Which references
 * are actually replaced is decided by the to-inline dictionary. The complete dictionary and the
 * schema are handed to the walker.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.VarRefOption;
import lorvotec.manip.impl.types.VarRefWordyStruct;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.VarRef;

import ocean.common.Err;

public class InlineVisitor implements DataWalkerVisitor {
	private final NewExprDict exprs;
	private final NewExprDict exprsToInline;
	private final NewExprDict exprsToProcess;
	private final ERSchema schema;
	
	public InlineVisitor(NewExprDict exprs, NewExprDict exprsToProcess, NewExprDict exprsToInline, ERSchema schema) {
		this.exprs = exprs;
		this.exprsToProcess = exprsToProcess;
		this.exprsToInline = exprsToInline;
		this.schema = schema;
	}	

	@Override
	public RSGrid walkGrid(DataEnv env, RSGrid grid) {
		IterRef ref = grid.getBaseRef();
		final String id = ref.getIdent();
		// A null from tryGet means the identifier is not scheduled, and the grid is returned
		// unchanged; the same check guards charts and iterators below.
		if (exprsToProcess.tryGet(id) != null) {
			grid = grid.setBaseRef(Inliner.inline(ref, env, exprs, exprsToInline, schema));			
		}
		return grid;
	}

	@Override
	public RSChart walkChart(DataEnv env, RSChart chart) {
		IterRef ref = chart.getBaseRef();
		final String id = ref.getIdent();
		if (exprsToProcess.tryGet(id) != null) {
			chart = chart.setBaseRef(Inliner.inline(ref, env, exprs, exprsToInline, schema));			
		}
		return chart;
	}

	@Override
	public RSIter walkIter(DataEnv env, RSIter iter) {
		IterRef ref = iter.getBaseRef();
		final String id = ref.getIdent();
		if (exprsToProcess.tryGet(id) != null) {
			iter = iter.setBaseRef(Inliner.inline(ref, env, exprs, exprsToInline, schema));			
		}
		return iter;
	}

	/**
	 * Runs the walker over a VarRef recreated from the identifier and query of the given one;
	 * callers keep only the query of the result.
	 */
	private VarRef getNewVarRef(VarRef vRef, DataEnv env) {
		InlineExprRefVisitor visitor = new InlineExprRefVisitor(exprsToInline);
		VarRefWalker walker = new VarRefWalker(exprs, visitor, schema);
		return walker.walk(VarRef.create(vRef.getIdent(), vRef.getQuery()), env);
	}
	
	/**
	 * The index selects which local slot of the expression receives the rewritten query; walkExpr
	 * uses 0, 1 and 2 for the value, major and minor parts of a wordy reference.
	 */
	private Expr changeExprLocal(Expr expr, VarRef vRef, DataEnv env, int index) {
		VarRef ret = getNewVarRef(vRef, env);
		expr = IdHelper.setVarRefForLocal(expr, ret.getQuery(), index);		
		return expr;
	}

	@Override
	public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr) {
		String id = IdHelper.tryGetId(expr);
		// An expression without an identifier cannot be scheduled, so it passes through untouched.
		if (id == null)
			return expr;
		if (exprsToProcess.hasKey(id)) {
			VarRefOption vrOpt = IdHelper.tryGetVarRefOption(expr);
			if (vrOpt == null)
				return expr;
			// Global references are walked in env. Folio-new references are walked in folioEnv and
			// written to local slot 0. Folio and plain identifier references are left as they are.
			// Any other kind raises an error.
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
				// Each call's result is the input to the next, so the three slot rewrites
				// accumulate on one expression instead of overwriting one another.
				expr = changeExprLocal(expr, wordy.getValue(), env, 0);
				expr = changeExprLocal(expr, wordy.getMajor(), env, 1);
				expr = changeExprLocal(expr, wordy.getMinor(), env, 2);
			} else if (vrOpt.isId()) {
			} else {
				throw Err.errM(vrOpt);
			}
		}		
		return expr;
	}

	@Override
	public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr) {		
		return expr;
	}
}
