/*
 * Renames names throughout the data parts of a report document using the entity and value name
 * dictionaries, delegating each rewrite to ExprParamsNamesChanger. Grids, iterators and charts
 * have the iteration part of their base query rewritten. Charts also have every series expression
 * and the X label expression rewritten through walkExpr. Report expressions are rewritten
 * according to their variant, and error expressions are kept as they are.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.intf.types.NamesDict;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartLabels;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;

import ocean.common.Err;

public class ParamsNamesChangerVisitor implements DataWalkerVisitor {
	final private NamesDict entNames;
	final private NamesDict valNames;
	
	public ParamsNamesChangerVisitor(NamesDict entNames, NamesDict valNames) {
		this.entNames = entNames;
		this.valNames = valNames;
	}

	@Override
	public RSGrid walkGrid(DataEnv env, RSGrid grid) {
		IterRef iterRef = grid.getBaseRef();		
		iterRef = walkIterRef(env, iterRef);
		grid = grid.setBaseRef(iterRef);
		return grid;
	}

	@Override
	public RSIter walkIter(DataEnv env, RSIter iter) {
		IterRef iterRef = iter.getBaseRef();		
		iterRef = walkIterRef(env, iterRef);
		iter = iter.setBaseRef(iterRef);
		return iter;
	}

	@Override
	public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr) {
		// Each known variant is unwrapped, rewritten and rewrapped as the same variant; an
		// unrecognized variant raises an error.
		if(expr.isGlobal())
			return Expr.createGlobal(ExprParamsNamesChanger.change(expr.asGlobal(), entNames, valNames));
		else if(expr.isLocal())
			return Expr.createLocal(ExprParamsNamesChanger.change(expr.asLocal(), entNames, valNames));
		else if(expr.isError())
			return expr;
		else if(expr.isExprWithId())
			return Expr.createExprWithId(ExprParamsNamesChanger.change(expr.asExprWithId(), entNames, valNames));
		else
			throw Err.errM(expr);
	}

	private IterRef walkIterRef(DataEnv env, IterRef baseRef) {
		// Only the iteration inside the ordered for-expression is rewritten; its sort order is
		// carried over as it was.
		OrderedForExpr oForExpr = baseRef.getQuery().getExpr();
		oForExpr = oForExpr.setIter(ExprParamsNamesChanger.change(oForExpr.getIter(),
				entNames, valNames));
		return baseRef.setQuery(RSQueryBaseRef.create(oForExpr));
	}

	@Override
	public RSChart walkChart(DataEnv env, RSChart chart) {
		IterRef iterRef = chart.getBaseRef();		
		iterRef = walkIterRef(env, iterRef);
		// When a rewrite returns the same instance, this identity check and the ones below leave
		// the chart object as it was instead of rebuilding it.
		if(iterRef != chart.getBaseRef() )
			chart = chart.setBaseRef(iterRef);
		
		RSChartSerieArray series = chart.getSeries();
		// Each series expression is walked with env serving as both the data and the folio
		// environment. Changed entries are put by index into the local series array, and the chart
		// receives that array only if some entry changed.
		for(int i=0; i < chart.getSeries().size(); i++) {
			RSChartSerie serie = chart.getSeries().get(i);
			Expr expr = walkExpr(env, env, serie.getExpr());
			if (expr != serie.getExpr()) {
				serie = serie.setExpr(expr);
			}
			if (serie != chart.getSeries().get(i)) {
				series = series.put(i, serie);
			}
		}
		if (series != chart.getSeries()) {
			chart = chart.setSeries(series);
		}
		
		RSChartLabels labels = chart.getXLabels();
		// The X labels keep their expression inside a format expression, so a change has to be
		// written back through both wrappers.
		Expr expr = walkExpr(env, env, labels.getExpr().getExpr());
		if (expr != labels.getExpr().getExpr()) {
			FormatExpr formatExpr = labels.getExpr();
			formatExpr = formatExpr.setExpr(expr);
			labels = labels.setExpr(formatExpr);
		}
		if (labels != chart.getXLabels()) {
			chart = chart.setXLabels(labels);
		}
		return chart;
	}

	@Override
	public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr) {
		return ExprParamsNamesChanger.change(expr, entNames, valNames);
	}
}
