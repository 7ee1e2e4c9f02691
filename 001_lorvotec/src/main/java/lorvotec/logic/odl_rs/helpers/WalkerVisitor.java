/*
 * Callbacks that a schema walker calls for grids, iterators, charts and expressions, each given
 * the query environment at that node. Each returns the node to keep, so an implementation can
 * replace a node or return it unchanged while only recording data.
 */
package lorvotec.logic.odl_rs.helpers;

import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;

public interface WalkerVisitor 
{
	public RSGrid walkGrid(QueryEnv qenv, RSGrid grid);
	public RSIter walkIter(QueryEnv qenv, RSIter iter);
	public IdentExpr walkExpr(QueryEnv qenv, String id, IdentExpr expr);
	/// folioQenv is the env for local (folio) expressions
	public Expr walkExpr(QueryEnv qenv, QueryEnv folioQenv, Expr expr);
	public RSChart walkChart(QueryEnv qenv, RSChart chart);
}
