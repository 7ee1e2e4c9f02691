/*
 * Builds, while a walker visits a report schema, a dictionary from identifiers to named
 * expressions, each paired with the environment stack in effect at that node. Grids, charts and
 * iterators record their base reference's identifier as a base-ref entry built from that query's
 * iterator. Expressions that carry an id record a variable-reference entry when one can be
 * extracted, and an unsupported entry otherwise. Each put returns a dictionary that replaces the
 * field, so getResult reflects every visit made so far.
 */
package lorvotec.logic.odl_rs.helpers;

import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.LocalExprKind;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;

import ocean.common.Err;

public class ExpressionExtractor implements WalkerVisitor 
{
	/**
	 * Starting from EMPTY means getResult called before any visit returns an empty dictionary
	 * rather than null.
	 */
	private ExprDict exprs = ExprDict.EMPTY;

	public RSGrid walkGrid(QueryEnv qenv, RSGrid grid)
	{
		exprs = exprs.put(
				grid.getBaseRef().getIdent(),
				NamedExpr.create(
						NamedExprKind.createBaseRef(grid.getBaseRef().getQuery().getExpr().getIter()),
						qenv.getStack()));
		return grid;
	}
	
	public RSChart walkChart(QueryEnv qenv, RSChart chart)
	{
		exprs = exprs.put(
				chart.getBaseRef().getIdent(),
				NamedExpr.create(
						NamedExprKind.createBaseRef(chart.getBaseRef().getQuery().getExpr().getIter()),
						qenv.getStack()));
		return chart;
	}
	
	public RSIter walkIter(QueryEnv qenv, RSIter iter)
	{
		exprs = exprs.put(
				iter.getBaseRef().getIdent(),
				NamedExpr.create(
						NamedExprKind.createBaseRef(iter.getBaseRef().getQuery().getExpr().getIter()),
						qenv.getStack()));
		return iter;
	}

	public Expr walkExpr(QueryEnv qenv, QueryEnv folioQenv, Expr expr)
	{
		// Error expressions and page/row number or count locals yield a null id, so they add no
		// entry.
		String id = tryGetId(expr);
		if (id != null)
		{
			RSQueryVarRef varRef = tryGetVarRef(expr);
			
			if (varRef == null)
			{
				// A local (folio) expression without a variable reference is stored with the folio
				// environment's stack instead of the node's, so it is later resolved in the folio
				// scope.
				EnvStack stack = qenv.getStack();
				if (isLocalExpr(expr))
					stack = folioQenv.getStack();
				exprs = exprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), stack)); 
			}
			else
			{
				exprs = exprs.put(id, NamedExpr.create(NamedExprKind.createVarRef(varRef), qenv.getStack()));
			}
		}
		return expr;
	}
	
	public ExprDict getResult()
	{
		return exprs;
	}
	
	/**
	 * A global expression gives its own ident and a folio sum gives the ident of the summed
	 * expression; any local kind other than folio sum, page or row number and count throws, as
	 * does any unknown expression kind.
	 */
	private static String tryGetId(Expr e)
	{
		if (e.isGlobal())
			return e.asGlobal().getIdent();
		if (e.isLocal())
		{
			LocalExprKind kind = e.asLocal().getKind();
			if (kind.isFolioSum())
				return kind.asFolioSum().getExpr().getIdent();
			if (kind.isPageNr() || kind.isPagesCount() || kind.isRowNr() || kind.isRowsCount())
				return null;
			throw Err.err();
		}
		if (e.isError())
			return null;
		if (e.isExprWithId())
			return e.asExprWithId().getId();
		throw Err.err();
	}
	
	/**
	 * Global, local and error expressions have no variable reference; other unknown kinds throw.
	 */
	private static RSQueryVarRef tryGetVarRef(Expr e)
	{
		// An expression with an id is judged by its inner kind, where only a global kind yields a
		// reference.
		if (e.isExprWithId())
			return tryGetVarRef(e.asExprWithId().getExpr());
		if (e.isGlobal() || e.isLocal() || e.isError())
			return null;
		throw Err.err();
	}
	
	private static RSQueryVarRef tryGetVarRef(ExprKind e)
	{
		if (e.isGlobal())
			return e.asGlobal();
		if (e.isLocal() || e.isError())
			return null;
		throw Err.err();
	}
	
	/**
	 * True only for a local kind, looked up through an id wrapper; global and error give false,
	 * and any other kind throws.
	 */
	private boolean isLocalExpr(Expr e)
	{
		if (e.isExprWithId())
			return isLocalExpr(e.asExprWithId().getExpr());
		if (e.isGlobal() || e.isLocal() || e.isError())
			return e.isLocal();
		throw Err.err();
	}
	
	private boolean isLocalExpr(ExprKind ek)
	{
		if (ek.isGlobal())
			return false;
		if (ek.isLocal())
			return true;
		if (ek.isError())
			return false;
		throw Err.errM(ek);
	}

	/**
	 * Identifier expressions are always recorded as unsupported under the given id, with the
	 * node's stack.
	 */
	public IdentExpr walkExpr(QueryEnv qenv, String id, IdentExpr expr)
	{
		exprs = exprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), qenv.getStack()));
		return expr;
	}
}
