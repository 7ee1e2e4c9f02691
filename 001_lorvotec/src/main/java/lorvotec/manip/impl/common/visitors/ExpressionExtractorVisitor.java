/*
 * Collects a dictionary of named expressions, keyed by identifier, while a data walker visits a
 * report. Each callback records one or more entries and returns its input unchanged, so the walk
 * itself leaves the report as it was. Base references of grids, charts and iterations are stored
 * with their query's iteration, and global variable references are stored with their query. All
 * other references are stored as unsupported. Each entry keeps the environment stack in effect,
 * with folio references taking the stack from `folioEnv`.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.VarRefOption;
import lorvotec.manip.impl.types.VarRefWordyStruct;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.VarRef;

import ocean.common.Err;

public class ExpressionExtractorVisitor implements DataWalkerVisitor {

	/**
	 * Replaced by the result of each `put`, so entries accumulate over every callback this
	 * instance receives.
	 */
	private NewExprDict exprs = NewExprDict.EMPTY;

	/**
	 * Meant to be read after the walk, once every callback has run.
	 */
	public NewExprDict getResult() {
		
		return exprs;
	}
	
	@Override
	public RSGrid walkGrid(
			final DataEnv env,
			final RSGrid grid) {
		
		// Keyed by the base reference's identifier. The stored value is the iteration of that
		// reference's query plus the current stack.
		exprs = exprs.put(
				grid
					.getBaseRef()
					.getIdent(),
				NamedExpr
					.create(
						NamedExprKind
							.createBaseRef(
								grid
									.getBaseRef()
									.getQuery()
									.getExpr()
									.getIter()),
							env
								.getEnv()
								.getStack()));
		
		return grid;
	}
	
	@Override
	public RSChart walkChart(
			final DataEnv env,
			final RSChart chart) {
	
		exprs = exprs.put(
				chart
					.getBaseRef()
					.getIdent(),
				NamedExpr
					.create(
						NamedExprKind
							.createBaseRef(
								chart
									.getBaseRef()
									.getQuery()
									.getExpr()
									.getIter()),
							env
								.getEnv()
								.getStack()));
		
		return chart;
	}
	
	@Override
	public RSIter walkIter(
			final DataEnv env, 
			final RSIter iter) {
	
		exprs = exprs.put(
				iter
					.getBaseRef()
					.getIdent(),
				NamedExpr
					.create(
						NamedExprKind
							.createBaseRef(
								iter
									.getBaseRef()
									.getQuery()
									.getExpr()
									.getIter()),
							env
								.getEnv()
								.getStack()));
		
		return iter;
	}
	
	@Override
	public IdentExpr walkExpr(
			final DataEnv env,
			final String id,
			final IdentExpr expr) {
		
		// Identifier expressions are recorded as unsupported under the id passed in.
		exprs = exprs.put(
				id,
				NamedExpr
					.create(
						NamedExprKind
							.createUnsupported(),
						env
							.getEnv()
							.getStack()));
		
		return expr;
	}

	@Override
	public Expr walkExpr(
			final DataEnv env,
			final DataEnv folioEnv,
			final Expr expr) {
		
		// A null result means the expression holds no reference to record.
		VarRefOption vrOpt = IdHelper.tryGetVarRefOption(expr);
		
		if (vrOpt == null) {
			return expr;
		}
		
		// Only global references keep their query. Every other variant below is recorded as
		// unsupported.
		if (vrOpt.isGlobal()) {
			VarRef vRef = vrOpt.asGlobal();
			
			exprs = exprs.put(
			vRef.getIdent(),
				NamedExpr
					.create(
						NamedExprKind
							.createVarRef(vRef.getQuery()),
						env
							.getEnv()
							.getStack()));
		} else if (vrOpt.isFolio()) {
			// Folio references take the stack from `folioEnv`, not from `env`.
			var id = vrOpt.asFolio();
			
			exprs = exprs.put(
					id, 
					NamedExpr
						.create(
							NamedExprKind
								.createUnsupported(),
							folioEnv
								.getEnv()
								.getStack()));
		} else if (vrOpt.isFolioNew()) {
			VarRef vRef = vrOpt.asFolioNew();
			
			exprs = exprs.put(
					vRef.getIdent(),
					NamedExpr
							.create(
								NamedExprKind
									.createUnsupported(),
								folioEnv
									.getEnv()
									.getStack()));
		} else if (vrOpt.isWordy()) {
			// A wordy reference yields four entries, for the main id, value, major and minor
			// parts, and all use `env`'s stack.
			VarRefWordyStruct str = vrOpt.asWordy();
			
			exprs = exprs.put(
					str.getMainId(),
					NamedExpr
						.create(
							NamedExprKind
								.createUnsupported(),
							env
								.getEnv()
								.getStack()));

			VarRef value = str.getValue();
			
			exprs = exprs.put(
					value.getIdent(),
					NamedExpr
						.create(
							NamedExprKind
								.createUnsupported(),
							env
								.getEnv()
								.getStack()));
			
			VarRef major = str.getMajor();

			exprs = exprs.put(
					major.getIdent(),
					NamedExpr
						.create(
							NamedExprKind
								.createUnsupported(),
							env
								.getEnv()
								.getStack()));
			
			VarRef minor = str.getMinor();
			
			exprs = exprs.put(
					minor.getIdent(),
					NamedExpr
						.create(
							NamedExprKind
								.createUnsupported(),
							env
								.getEnv()
								.getStack()));

		} else if (vrOpt.isId()) { 
			exprs = exprs.put(
					vrOpt.asId(),
					NamedExpr
						.create(
							NamedExprKind
								.createUnsupported(),
							env
								.getEnv()
								.getStack()));
		} else {
			// Any option variant not handled above throws.
			throw Err.errM(vrOpt);
		}
		
		return expr;
	}
}
