/*
 * Rewrites the display text of each expression during a data walk, using text supplied by a
 * pluggable `Printer`. Grid, iteration, chart and identifier callbacks return their input
 * untouched. Only `Expr` nodes that wrap an `ExprWithId` are accepted. For those, the id is kept
 * and the inner kind gets the printed text together with the main and folio environments.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;

import ocean.common.Err;

public class ExprPrettyPrinterVisitor
		implements
			DataWalkerVisitor {

	private final Printer printer;
	
	public ExprPrettyPrinterVisitor(
			final Printer printer) {
		
		this.printer = printer;
	}


	/**
	 * Computes the text for an expression kind from the main and folio data environments.
	 */
	public interface Printer {

		String print(
				final ExprKind expr,
				final DataEnv env,
				final DataEnv folioEnv);
	}
	
	@Override
	public RSGrid walkGrid(
			final DataEnv env,
			final RSGrid grid) {
		
		return grid;
	}
	
	@Override
	public RSIter walkIter(
			final DataEnv env, 
			final RSIter iter) {
		
		return iter;
	}
	
	@Override
	public RSChart walkChart(
			final DataEnv env,
			final RSChart chart) {
		
		return chart;
	}
	
	@Override
	public IdentExpr walkExpr(
			final DataEnv env,
			final String id,
			final IdentExpr expr) {
		
		return expr;
	}
	
	@Override
	public Expr walkExpr(
			final DataEnv env,
			final DataEnv folioEnv,
			final Expr expr) {
		
		return print(env, folioEnv, expr);
	}
	
	/**
	 * At this level only `ExprWithId` is accepted. Global, local and error forms throw, and the
	 * wrapped kind is reprinted under the same id.
	 */
	private Expr print(
			final DataEnv env,
			final DataEnv folioEnv,
			final Expr expr) {
		
		if (expr.isGlobal()) {
			throw Err.err();
		}
		
		if (expr.isLocal()) {
			throw Err.err();
		}
		
		if (expr.isError()) {
			throw Err.err();
		}
		
		if (expr.isExprWithId()) {
			return Expr.createExprWithId(
					ExprWithId.create(
							expr.asExprWithId().getId(),
							print(env, folioEnv, expr.asExprWithId().getExpr())));
		}

		throw ManipErrors.inconsistentSchema();
	}
	
	private ExprKind print(
			final DataEnv env,
			final DataEnv folioEnv,
			final ExprKind expr) {
		
		// The text is computed once, before the kind is inspected, so the printer runs even for
		// error kinds.
		final var prettyText = printer.print(expr, env, folioEnv);
				
		if (expr.isGlobal()) {
			return ExprKind.createGlobal(
					expr.asGlobal()
							.setExpr(
									expr
											.asGlobal()
											.getExpr()
											.setText(prettyText)));
		}
		
		if (expr.isLocal()) {
			return ExprKind.createLocal(
							expr
									.asLocal()
									.setText(prettyText));
		}
		
		// An error kind is replaced by a new error that carries the printed text.
		if (expr.isError()) {
			return ExprKind.createError(prettyText);
		}
		
		throw ManipErrors.inconsistentSchema();
	}
}
