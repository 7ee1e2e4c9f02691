/*
 * Wraps a data accessor, an expression environment, a show-formulas flag and an optional
 * grid-iteration ident into a context whose methods evaluate and format report expressions. All
 * fields except a cached hash are final. The evaluator, formatter and expression formatter are
 * built once from those values, and most public methods delegate to them. setEnv and
 * setGridIterIdent return new contexts instead of changing this one. For charts it opens the array
 * under the chart's base reference and evaluates each series row by row through per-row contexts.
 * It then cuts every series to the shortest limit any series reported, and evaluates x labels for
 * the same number of rows.
 */
package lorvotec.geom.data;

import lorvotec.geom.chart.intf.types.desc.ChartDataLabels;
import lorvotec.geom.chart.intf.types.desc.ChartDataLimitSerieArray;
import lorvotec.geom.chart.intf.types.desc.ChartDataLimitedSerie;
import lorvotec.geom.chart.intf.types.desc.ChartDataOpt;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerie;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerieArray;
import lorvotec.geom.chart.intf.types.desc.ChartDataSize;
import lorvotec.geom.chart.intf.types.desc.Limit;
import lorvotec.geom.chart.intf.types.desc.NumberArray;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.expr.DataAccessor;
import lorvotec.geom.data.expr.ExprEnv;
import lorvotec.geom.data.expr.ExprEvaluator;
import lorvotec.geom.data.exprformatter.ExprFormatter;
import lorvotec.geom.data.formating.Formatter;
import lorvotec.geom.data.formating.ModifiersHelper;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.data.types.DataString;
import lorvotec.geom.data.types.DataStringKind;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.geom.data.types.FormattedParElem;
import lorvotec.geom.data.types.FormattedParElems;
import lorvotec.geom.data.types.Info;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.document.ChartDataSizeLimit;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartLabels;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSParElem;

import ocean.common.Err;

public class DataContext {

	/**
	 * Source that the evaluator reads from; chart code also asks it for printing mode and for the
	 * SimpleDataDict error value.
	 */
	private final DataAccessor dc;
	
	private final ExprEnv env;

	private final boolean showFormulas;

	private final ExprEvaluator evaluator;
	
	private final Formatter formatter;

	private final ExprFormatter exprFormatter;
				
	/**
	 * Null for contexts built through create or getArray; it is passed to the evaluator and takes
	 * part in eq and the hash.
	 */
	private final String gridIterIdentOrNull;
	
	/**
	 * Filled on the first getHash call; every field countHash reads is final, so the cached value
	 * stays valid for the object's life.
	 */
	private Integer hashOrNull;
	
	
	/**
	 * The grid idents are compared first, with null equal only to null; then the accessor, the
	 * environment and the flag. The evaluator and formatters are not compared because they are
	 * built from these same values.
	 */
	public boolean eq(DataContext data) {
		if (data == this)
			return true;
		{
			String localGridIterIdent = this.gridIterIdentOrNull;
			if (localGridIterIdent == null) {
				if (data.gridIterIdentOrNull != null)
					return false;
			} else 
				if (!localGridIterIdent.equals(data.gridIterIdentOrNull)) return false;
		}
		return
				dc.eq(data.dc)
			&&	env.eq(data.env)
			&&	showFormulas == data.showFormulas;
		}; //end eq
	
	/**
	 * The first call computes countHash and stores it; later calls return the stored value.
	 */
	public int getHash() {
		Integer localHash = hashOrNull;
		if (localHash == null) {
			localHash = new Integer(countHash());
			hashOrNull = localHash;
		}
		return localHash;
	}; //end getHash
	/**
	 * The evaluator must be created before the formatter, which is built from it.
	 */
	private DataContext(DataAccessor dc, ExprEnv env, boolean showFormulas) {
		gridIterIdentOrNull = null;
		
		this.showFormulas = showFormulas;
		this.env = env;
		this.dc = dc;
		this.evaluator = ExprEvaluator.create(dc, env, showFormulas, null);
		this.formatter = Formatter.create(this.evaluator);
		this.exprFormatter = ExprFormatter.create(showFormulas);
		
		this.hashOrNull = null;
	}

	/**
	 * Passing a null ident gives the same state as the three-argument constructor.
	 */
	private DataContext (DataAccessor dc, ExprEnv env, boolean showFormulas, String gridIterIdent) {
		this.gridIterIdentOrNull = gridIterIdent;
		
		this.showFormulas = showFormulas;
		this.env = env;
		this.dc = dc;
		this.evaluator = ExprEvaluator.create(dc, env, showFormulas, gridIterIdent);
		this.formatter = Formatter.create(this.evaluator);
		this.exprFormatter = ExprFormatter.create(showFormulas);
		
		this.hashOrNull = null;
	}; //end private constructor
	
	/**
	 * The flag contributes 1024 or 2048, so two contexts that differ only in the flag differ by
	 * the XOR 3072 and never share a hash. A null ident contributes the constant 4096.
	 */
	private int countHash() {
		String localGridIterIdent = gridIterIdentOrNull;
		return
				(localGridIterIdent == null ? 4096 : localGridIterIdent.hashCode())
				^ this.env.getHash()
				^ (this.showFormulas ? 1024 : 2048)
				^ this.dc.getHash();
	}; //end countHash
	
	/**
	 * Plain data mode gives false and show-formulas mode gives true. Error, more-data and
	 * empty-data modes give false, and any other mode throws.
	 */
	private static boolean isShowFormulas(DataMode dm) {
		DataModeBody mode = dm.getMode();
		if (!mode.isData()) { 
			if (mode.isShowFormulas()) return true;
			else if (mode.isErrorInData() || mode.isMoreData() || mode.isEmptyData()) return false;
			else throw Err.errM(mode);
		} else return false;
	}; //end isShowFormulas
	
	/**
	 * Uses an empty environment.
	 */
	public static DataContext create(DataMode dm) {
		return new DataContext(DataAccessor.create(dm), ExprEnv.createEmpty(), isShowFormulas(dm));
	}; //end create

	public static DataContext create(DataMode dm, ExprEnv env) {
		return new DataContext(DataAccessor.create(dm), env, isShowFormulas(dm));
	}; //end create
	
	public static DataContext create(DataAccessor da, ExprEnv env, boolean showFormulas) {
		return new DataContext(da, env, showFormulas);
	}; //end
	
	
	/**
	 * The new array keeps the environment and flag but not the grid ident, so per-row contexts
	 * have a null ident.
	 */
	public DataContextArray getArray(String baseRef) {
		return new DataContextArray(this.dc.getArray(baseRef), this.env, this.showFormulas);
	}; //end getArray
	
	/**
	 * Keeps the grid ident, unlike getArray.
	 */
	public DataContext setEnv(ExprEnv env) {
		String gridIterIdent = gridIterIdentOrNull;
		if (gridIterIdent == null)
			return new DataContext(dc, env, showFormulas);
		else
			return new DataContext(dc, env, showFormulas, gridIterIdent);
	}; //end

	/**
	 * Evaluates the expression to a DataString, then renders it with the expression's own format
	 * through the expression formatter.
	 */
	public String getValue(FormatExpr expr) {
		return exprFormatter.format(evaluator.getString(expr.getExpr()), expr.getFormatting().getFormat());
	}; //end getValue
	
	public FormattedParElem format(TextMetrics tm, RSParElem elem, RSContentModifierArray sel, ExprValues selValues) {
		return formatter.format(tm, elem, sel, selValues);		
	}; //end format
	
	public boolean haveHiddenEfect(RSContentModifierArray modifiers, ExprValues selValues) {
		return ModifiersHelper.haveHiddenEfect(modifiers, evaluator, selValues);
	}; //end haveHiddenEfect
	
	public ExprEnv getEnv() {
		return env;
	}; //end
	
	public boolean isShowFormulasMode() {
		return showFormulas;
	}; //end 
	
	public FormattedParElems formatText(TextMetrics tm, String text, RSFont font, ParSelAccessor sel, int charPos) {
		return formatter.formatText(tm, text, font, sel, charPos);		
	}; //end formatText
	
	public DataContext setGridIterIdent(String ident) {
		return new DataContext(dc, env, showFormulas, ident);
	}; //end setGridIterIdent
	
	private DataString evaluateExpr(ExprWithId expr) {
		return evaluator.getString(expr); 
	}; //end evaluateExpr
	
	/**
	 * Builds a map from expression id to evaluated value, covering modifiers whose selection is
	 * not grid cells. Global, local and error expressions add nothing, and any other expression
	 * kind throws. An empty array gives ExprValues.EMPTY.
	 */
	public ExprValues getExprValues(RSContentModifierArray modifiers) {
		ExprValues dict = ExprValues.EMPTY;
		for (int i = 0; i != modifiers.size(); ++i) {
			Expr expr = modifiers.get(i).getExpr();
			if (!isGridCells(modifiers.get(i).getSelection())) {
				if (expr.isExprWithId()) {
					ExprWithId exprWithId = expr.asExprWithId();
					String id = exprWithId.getId();
					dict = dict.put(id, evaluateExpr(expr.asExprWithId()));
				} else {
					if (expr.isGlobal() || expr.isLocal() || expr.isError());
					else
						throw GeomErr.err();
				}; //end if expr is ExprWithId
			}; //end if not GridCells			
		}; //end for each modifier
		return dict;
	}; //end
	
	/**
	 * Only a grid-cells selection gives true; grid, iter, normal and table selections give false,
	 * and any other kind throws.
	 */
	private boolean isGridCells(RSCondSel sel) {
		if (sel.isGridCells()) return true;
		if (sel.isGrid() || sel.isIter() || sel.isNormal() || sel.isTable());
		else
			throw GeomErr.err();
		return false;
	}; //end isGridCells
	
	/**
	 * Example: 50 rows with a limit of 20 outside printing gives a data size of 20, flagged as
	 * limited. If a series reports more-data at row 12, size becomes 12 and labels are evaluated
	 * for 12 rows. With no limit, 10 rows and a series limit of 7, labels cover 7 rows and the
	 * limited flag is set because 10 > 7.
	 */
	public ChartDataOpt evaluateChart(RSChart chart, ChartDataSizeLimit limit) {
		DataContextArray dataArr = getArray(chart.getBaseRef().getIdent());

		ChartDataSize dataSize = getDataSize(limit, dataArr.size());

		ChartDataLimitSerieArray series =
			tryEvaluateChartSeries (
					chart.getSeries(),
					dataArr,
					dc.getSdd(),
					dataSize.getSize());
		
		// Null means the chart has no series at all.
		if (series == null)
			return ChartDataOpt.createError(this.dc.getSdd().getError());

		int size = dataSize.getSize();
		Limit serieLimit = series.getLimit();
	    if (!serieLimit.isNoLimit()) {
	    	if (!serieLimit.isLimit()) throw Err.errM(serieLimit);
	    	size = Math.min(size, serieLimit.asLimit());
	    } //else NO series size limit;
		ChartDataLabels labels = evaluateChartLabels(chart.getXLabels(), dataArr, size);
		if (dataSize.getSize() > size) dataSize = dataSize.setIsLimit(true);
		return ChartDataOpt.mkData(labels, series.getData(), dataSize.getIsLimit(), false);
	}; //end evaluateChart
		

	/**
	 * When printing, the limit is ignored and every row is kept. Otherwise a row count above the
	 * limit is capped to the limit and flagged.
	 */
	private ChartDataSize getDataSize(ChartDataSizeLimit limit, int size) {
		
		if (!limit.isNolimit()) {
			if (!limit.isLimit()) throw Err.errM(limit);
			boolean isForPrinting = dc.isForPrinting(); 
			if (!isForPrinting && size > limit.asLimit())
				return ChartDataSize.create(limit.asLimit(), true);
		} //else NO data limit;
		
		return ChartDataSize.create(size, false);
	}; //end getDataSize
	
	/**
	 * minSerieSize stays -1 until a series reports a limit; the result carries the smallest limit.
	 * Error series report no limit, so they never shrink the others.
	 */
	private static ChartDataLimitSerieArray tryEvaluateChartSeries(
							RSChartSerieArray rsSeries,
							DataContextArray dataArr,
							SimpleDataDict sdd,
							int dataSize) {
		boolean isLimit = false;
		int minSerieSize = -1;
		ChartDataSerieArray res = ChartDataSerieArray.EMPTY;
		for (int j = 0; j != rsSeries.size(); ++j) {
			ChartDataLimitedSerie serie = evaluateChartSerie (rsSeries.get(j), dataArr, sdd, dataSize);
			res = res.add(serie.getSerie());
		    Limit limit = serie.getLimit();
		    if (!limit.isNoLimit()) {
		    	if (!limit.isLimit()) throw Err.errM(limit);
		    	isLimit = true;
		    	if (minSerieSize == -1)
		    		minSerieSize = limit.asLimit();
		    	else
		    		minSerieSize = Math.min(minSerieSize, limit.asLimit());
		    } //else NO serie data limit
		} //for each serie
				
		if (res.size() == 0) return null;

		if (isLimit) {
			res = cutSeries(res, minSerieSize);
			return ChartDataLimitSerieArray.create(res, Limit.createLimit(minSerieSize));
		}
		else return ChartDataLimitSerieArray.create(res, Limit.createNoLimit());
		
	}; //end tryEvaluateChartSeries
	
	/**
	 * Only numeric series longer than min are shortened; error series are left in place, and any
	 * other kind throws.
	 */
	private static ChartDataSerieArray cutSeries(ChartDataSerieArray series, int min) {
		for (int i = 0; i != series.size(); ++i) {
			ChartDataSerie serie = series.get(i);
			if (serie.isSerie()) {
				if (serie.asSerie().size() > min) {
					NumberArray data = cutSerie(serie.asSerie(), min);
					series = series.put(i, ChartDataSerie.createSerie(data));
				}; //else OK
			} else {
				if (serie.isError()) /*nothing need*/ ;
				else
					throw Err.errM(serie);
			}; //end if serie
		}; //end for each serie
		return series;
	}; //end cutSeries
	
	/**
	 * Repeatedly removes the element at index min, so the first min values survive. Example: size
	 * 5, min 3 removes index 3 twice and keeps three values.
	 */
	private static NumberArray cutSerie (NumberArray serie, int min) {
		while (serie.size() > min)
			serie = serie.remove(min);
		return serie;
	}; //end cutSerie
	
	/**
	 * Each row gets its own context, with a 1-based row number in its environment. A more-data
	 * marker at row i stops the loop with limit i. Unparsable numbers, other info markers and
	 * error values turn the whole series into an error series. If no value was collected, for zero
	 * rows or a marker at row 0, the series becomes an error series and the limit is dropped.
	 */
	private static ChartDataLimitedSerie evaluateChartSerie(RSChartSerie serie, DataContextArray dataArr, SimpleDataDict sdd, int dataSize) {						
		NumberArray values = NumberArray.EMPTY;
		Limit limit = Limit.createNoLimit();
		for (int i = 0; i != dataSize; ++i) {
			DataString value = dataArr.get(i).getChartValue(serie.getExpr());
			DataStringKind kind = value.getKind();
			if (kind.isNormal()) {
				Float v = tryGetValue(value.getVal());
				if (v == null)
					return ChartDataLimitedSerie.create(ChartDataSerie.createError(sdd.getError()), Limit.createNoLimit());
				else
					values = values.add(v.doubleValue());
			} else if (kind.isInfo()) {
				Info info = kind.asInfo();
				if (info.isMoredata()) { 
					limit = Limit.createLimit(i);
					break;
				} else if (info.isOther()) return createError(sdd);
				else throw Err.errM(info);
			} else if (kind.isErr()) return createError(sdd);
			else throw Err.errM(kind);
		}; //end for each data rows
		
		if (values.size() == 0)
				return ChartDataLimitedSerie.create(ChartDataSerie.createError(sdd.getError()), Limit.createNoLimit());
		else
			return ChartDataLimitedSerie.create(ChartDataSerie.createSerie(values), limit);
	}; //end evaluateChartSerie
	
	private static ChartDataLimitedSerie createError(SimpleDataDict sdd) {
		return ChartDataLimitedSerie.create(ChartDataSerie.createError(sdd.getError()), Limit.createNoLimit());
	}; //end createError
	
	/**
	 * Called on per-row contexts from the static series evaluation.
	 */
	private DataString getChartValue(Expr expr) {
		return evaluator.getChartValueString(expr);
	}; //end getChartValue
	
	/**
	 * Same evaluation and formatting path as getValue, used for each x label.
	 */
	private String getChartLabelValue(FormatExpr expr) {
		DataString dataString = evaluator.getString(expr.getExpr());
		return exprFormatter.format(
					dataString,
					expr.getFormatting().getFormat());
	}; //end
	
	/**
	 * Any exception from parsing yields null, which evaluateChartSerie turns into an error series.
	 */
	private static Float tryGetValue(String value) {
		value = changeCommaIntoPoint(value);
		try {
			Float v = Float.valueOf(value);
			if (v != null) return v;
			else return null;
		} catch (Exception ex) {
			return null;
		} //end catch
	}; //end tryGetValue

	
	/**
	 * Only the first comma is replaced: "1,5" becomes "1.5". A value with two commas keeps the
	 * second, so its parse fails and tryGetValue returns null.
	 */
	private static String changeCommaIntoPoint(String value) {
		String point = ",";
		int point_pos = value.indexOf(point);
		if (point_pos != -1) {
			value = value.substring(0, point_pos) + "." + value.substring(point_pos + 1);
		}; //else OK
		return value;
	}; //end changeCommaIntoPoint
	
	/**
	 * Produces one label per row for the first dataSize rows, rebuilding a FormatExpr from the
	 * labels' expression and formatting each time.
	 */
	private static ChartDataLabels evaluateChartLabels(RSChartLabels labels, DataContextArray dataArr, int dataSize) {
		ChartDataLabels res = ChartDataLabels.EMPTY;
		for (int i = 0; i != dataSize; ++i) {
			String label = dataArr.get(i).getChartLabelValue(FormatExpr.create(labels.getExpr().getExpr(), labels.getExpr().getFormatting()));
			res = res.add(label);
		}; //end
		return res;
	}; //end evaluateChartLabels

	public Color tryFormatBgColor (RSContentModifierArray modifiers, ExprValues selValues) {
		return formatter.tryFormatBgColor(modifiers, selValues);
	}; //end tryFormatBgColor

	public RSFont modifyFont (TextMetrics tm, RSFont base, RSContentModifierArray  modifiers, ExprValues selValues) {
		return formatter.modifyFont(tm, base, modifiers, selValues);
	}; //end modifyFont

	
};
