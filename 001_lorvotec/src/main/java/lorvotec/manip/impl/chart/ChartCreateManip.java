/*
 * Builds, edits, reads back and resizes chart elements in a report's content. Creating and editing
 * share one path. The ChartDesc base text is parsed against the data environment at the caret's
 * container and becomes an IterRef. That IterRef is pushed onto the environment, and the label and
 * series texts are parsed inside it and given identifiers. The resulting RSChart is then inserted
 * or swapped in through ContentManip. Reading goes the other way: stored expressions are printed
 * back to text with PrettyExprWriter to fill a ChartDesc, and identifiers follow a fixed order
 * (base reference, x labels, then one per series) so an edit can reuse the names of the chart it
 * replaces.
 */
package lorvotec.manip.impl.chart;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.common.helpers.IdentGenerator;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.data.GridEnvExtractor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.ExprHelper;
import lorvotec.manip.impl.expr.ExprParser;
import lorvotec.manip.impl.expr.PrettyExprWriter;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.types.SplitInfo;
import lorvotec.manip.impl.types.StringArray;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartLabels;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.LocalExpr;
import lorvotec.reportschema.document.LocalExprKind;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartAxe;
import lorvotec.reportschema.document.RSChartLabels;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.Serie;
import lorvotec.reportschema.document.Series;
import lorvotec.reportschema.document.Size;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

/**
 * All members are static and no state is kept between calls; each content change goes through
 * ContentManip and ReportManip.changeRSContent to produce the returned report.
 */
public class ChartCreateManip
{
    /**
     * Seed passed to IdentGenerator.getIdent for every generated chart expression name, and the
     * name handed to the chart's ExprParser.
     */
    private static final String DEFAULT_CHART_EXPR_NAME = "chart";

    /**
     * Returns the query environment and expression dictionary in which chart expressions over the
     * given base text would be checked, without creating a chart. The base text is parsed at the
     * selection's container; when it yields no iteration it is read as an entity name iterated in
     * full. When the resolved iteration is not an entity iteration, directly or under one
     * group-by, an empty environment and dictionary are returned.
     */
    public static ExtendedEnv getExprEnvForBaseRef(ReportSchema report, RSSel sel, ERSchema erSchema, UFNames ufn, String base)
    {
        NewExprDict exprs = ExpressionExtractor.extract(report, erSchema);
        // Constant true filter for the fallback entity iteration, so no instance of the entity is
        // filtered out.
        ValueExpr trueExpr = ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean()));

        RSReportContPtr ptr = getPtr(sel);
        // The plain data environment at the container and the grid environment derived from it
        // both feed the parser, so the base text can name data visible at that point.
        DataEnv env = DataContextUtil.createInitialEnv(erSchema, DataContextUtil.getDataContext(report, ptr));
        DataEnv folioEnv = GridEnvExtractor.getGridEnv(erSchema, env, report, ptr);
        ExprParser baseParser = new ExprParser(erSchema, env, folioEnv, ufn, "", exprs);
        Expr ex = baseParser.parse(base).getExpr();
        // Null here means the text parsed to an identified local or error expression, or to a
        // global whose value is not an iteration or attribute; a bare global, local or error Expr
        // throws wrongData instead.
        ForExpr forExpr = tryGetForExpr(ex, erSchema, env, report, ufn, ptr);

        RSQueryBaseRef ref;
        if (forExpr == null)
        {
            // Fallback: the raw base text is used as an entity name and all of its instances are
            // iterated, with "??" as the filter's text and no sort order.
            ref = RSQueryBaseRef.create(OrderedForExpr.create(ForExpr.createForEntity(
                      ForEntity.create(DomainExpr.createAll(
                          EntityRef.create(base)),
                          ValueExprWithText.create("??", trueExpr))), SortOrder.EMPTY));
        }
        else
        {
            ref = RSQueryBaseRef.create(OrderedForExpr.create(forExpr, SortOrder.EMPTY));
        }

        // A name derived from "chart" and the current dictionary identifies the base reference as
        // the iteration variable.
        String baseRefName = IdentGenerator.getIdent(DEFAULT_CHART_EXPR_NAME, exprs);
        IterRef baseRef = IterRef.create(baseRefName, ref);

        exprs = exprs.put(baseRef.getIdent(), NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));

        // Only a ForEntity can be pushed below; join iterations throw notYetImplemented, while
        // iteration groups and error iterations lead to the empty result.
        ForEntity expr = tryGetForEntity(baseRef.getQuery().getExpr().getIter());
        if (expr == null)
        {
            return ExtendedEnv.create(QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY),
                                      ExprDict.EMPTY);
        }

        // The environment is rebuilt from the initial one and the entity iteration is pushed under
        // the base reference's identifier, so chart expressions can refer to that iteration by
        // name.
        DataContext context = DataContextUtil.getDataContext(report, ptr);
        DataEnv denv = DataContextUtil.createInitialEnv(erSchema, context);
        denv = DataEnvManip.push(erSchema, denv, expr, EnvIdent.createIdent(baseRef.getIdent()));
        QueryEnv queryEnv = DataEnvHelpers.toQueryEnv(denv);
        // The returned dictionary comes from a fresh extraction of the report's expressions.
        ExprDict exprDict = DataEnvHelpers.toExprDict(ExpressionExtractor.extract(report, erSchema));
        return ExtendedEnv.create(queryEnv, exprDict);
    }

    /**
     * Maps each selection kind to the content pointer that holds it: the caret's prefix, the
     * normal selection's context, or the content of the selected grid, table or iteration;
     * anything else is reported as an inconsistent schema.
     */
    private static RSReportContPtr getPtr(RSSel sel)
    {
        if (sel.isCaret()) {
            return sel.asCaret().getPrefix();
        }
        else if (sel.isNormal()) {
            return sel.asNormal().getContext();
        }
        else if (sel.isGrid()) {
            return sel.asGrid().getGridPtr().getContent();
        }
        else if (sel.isTable()) {
            return sel.asTable().getTablePtr().getContent();
        }
        else if (sel.isIter()) {
            return sel.asIter().getIterPtr().getContent();
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Digs the entity iteration out of a for-expression, looking through one group-by level via
     * the overload below. Iteration groups and error iterations give null; joins throw.
     */
    private static ForEntity tryGetForEntity(ForExpr expr)
    {
        if (expr.isForEntity()) {
            return expr.asForEntity();
        }
        else if (expr.isForJoin()) {
            throw ManipErrors.notYetImplemented();
        }
        else if (expr.isGroupBy()) {
            return tryGetForEntity(expr.asGroupBy().getIter());
        }
        else if (expr.isIterGroup()) {
            return null;
        }
        else if (expr.isError()) {
            return null;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Inner iteration of a group-by: an entity iteration is returned and an iteration group gives
     * null; other kinds throw inconsistentSchema.
     */
    private static ForEntity tryGetForEntity(GroupByForExpr iter)
    {
        if (iter.isForEntity()) {
            return iter.asForEntity();
        }
        else if (iter.isIterGroup()) {
            return null;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Inserts a new chart at the caret. StringArray.EMPTY makes every expression name freshly
     * generated. The content is split at the caret's suffix, the chart is placed at the split
     * index, and the returned caret sits at the end of that new element.
     */
    public static NewManipResult doCreateChart(ReportSchema report, RSCaret caret, ERSchema erSchema, UFNames ufn, ChartDesc chartDesc)
    {
        RSContent content = ReportManip.getContent(report, caret.getPrefix());
        // The chart is built from the report as passed in, before the content is split, so its
        // data environment is taken at the caret's prefix as it stands.
        RSChart chart = createChart(report, caret, erSchema, ufn, chartDesc, StringArray.EMPTY);
        ContentManip cm = new ContentManip(content, caret.getPrefix());

        // The index from SplitInfo is where the chart is inserted and also where the caret suffix
        // is computed afterwards.
        SplitInfo si = cm.splitContent(caret.getSufix(), true);

        cm.insertContentElem(RSContentElem.createChart(chart), si.getIx());

        return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, caret.getPrefix(), cm.getResult()),
                cm.getShape(),
                caret.setSufix(CaretHelper.createSuffixAtEndOfContentElem(cm.getResult(), si.getIx())));
    }

    /**
     * Rebuilds the chart at the caret's position from chartDesc and replaces it in place. The old
     * chart's names are passed on, so the base reference, labels and each series keep their
     * identifiers where positions still match. The caret is set to the end of the replaced
     * element.
     */
    public static NewManipResult doEditChart(ReportSchema report, RSCaret caret, ERSchema erSchema, UFNames ufn, ChartDesc chartDesc)
    {
        RSContent content = ReportManip.getContent(report, caret.getPrefix());
        int pos = ChartManipUtils.getChartPos(caret);

        RSChart old = ChartManipUtils.getChart(content, pos);
        // For an old chart with one series this yields three names: base reference, labels, series
        // 0.
        StringArray exprNames = extractExprNames(old);
        RSChart chart = createChart(report, caret, erSchema, ufn, chartDesc, exprNames);
        ContentManip cm = new ContentManip(content, caret.getPrefix());

        cm.replaceContentElem(RSContentElem.createChart(chart), pos);
        return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, caret.getPrefix(), cm.getResult()),
                cm.getShape(),
                caret.setSufix(CaretHelper.createSuffixAtEndOfContentElem(cm.getResult(), pos)));
    }

    /**
     * Collects names in the order getExprName reads them: index 0 is the base reference, index 1
     * the x labels, and index i + 2 series i. For a chart with two series this gives [base,
     * labels, s0, s1]; changing the order would hand names to the wrong expressions on edit.
     */
    private static StringArray extractExprNames(RSChart chart)
    {
        StringArray ret = StringArray.EMPTY;
        ret = ret.add(chart.getBaseRef().getIdent());
        ret = ret.add(getId(chart.getXLabels().getExpr().getExpr()));
        RSChartSerieArray series = chart.getSeries();
        for (int i = 0; i < series.size(); i++)
        {
            ret = ret.add(getId(series.get(i).getExpr()));
        }
        return ret;
    }

    /**
     * Only expressions that carry an identifier can be named. Error, global and local expressions
     * throw internalError, the same kinds setExprId rejects when a chart is built here.
     */
    private static String getId(Expr expr)
    {
        if (expr.isError() || expr.isGlobal() || expr.isLocal()) {
            throw ManipErrors.internalError();
        }
        else if (expr.isExprWithId()) {
            return expr.asExprWithId().getId();
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Resolves the base text the same way as getExprEnvForBaseRef, but at the caret's prefix, with
     * the caller's sort order and a given name. setSortOrderToIterRef then rebuilds the sort
     * order, replacing the one set when the query was created.
     */
    private static IterRef createIterRef(ReportSchema report, RSCaret caret, ERSchema schema, UFNames ufn, String base, SortOrder sortOrder,
            NewExprDict exprs, String baseExprName)
    {
        ValueExpr trueExpr = ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean()));

        RSReportContPtr ptr = caret.getPrefix();
        DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getDataContext(report, ptr));
        DataEnv folioEnv = GridEnvExtractor.getGridEnv(schema, env, report, ptr);
        ExprParser baseParser = new ExprParser(schema, env, folioEnv, ufn, "", exprs);
        Expr ex = baseParser.parse(base).getExpr();
        ForExpr forExpr = tryGetForExpr(ex, schema, env, report, ufn, ptr);

        RSQueryBaseRef ref;
        if (forExpr == null)
        {
            ref = RSQueryBaseRef.create(OrderedForExpr.create(ForExpr.createForEntity(
                      ForEntity.create(DomainExpr.createAll(
                          EntityRef.create(base)),
                          ValueExprWithText.create("??", trueExpr))), sortOrder));
        }
        else
        {
            ref = RSQueryBaseRef.create(OrderedForExpr.create(forExpr, sortOrder));
        }

        IterRef iterRef = IterRef.create(baseExprName, ref);

        // The base parser is passed on so sort texts are parsed in the same environment and
        // dictionary as the base text.
        iterRef = setSortOrderToIterRef(sortOrder, iterRef, baseParser, exprs);
        return iterRef;
    }

    /**
     * Re-parses the text of each sort item and keeps only items that parse to an identified global
     * expression, replacing the item's expression with that global's query expression. Items
     * parsing to identified local or error kinds, or to a bare global, local or error Expr, are
     * dropped. For example, three items whose second parses to a local expression leave a two-item
     * order, which replaces the iteration's sort order entirely.
     */
    private static IterRef setSortOrderToIterRef(SortOrder order, IterRef ref, ExprParser parser, NewExprDict exprs)
    {
        RSQueryBaseRef base = ref.getQuery();
        OrderedForExpr forExpr = base.getExpr();
        SortOrder newOrder = SortOrder.EMPTY;
        for (int i = 0; i < order.size(); i++)
        {
            String text = order.get(i).getExpr().getText();
            FormatExpr expr = parser.parse(text);
            Expr innerExpr = expr.getExpr();

            if (innerExpr.isExprWithId())
            {
                expr = ExprHelper.changeExprId(expr, exprs);
                ExprKind exprKind = innerExpr.asExprWithId().getExpr();
                if (exprKind.isGlobal()) {
                    newOrder = newOrder.add(order.get(i).setExpr(exprKind.asGlobal().getExpr()));
                }
                else if (exprKind.isLocal() || exprKind.isError()) {
                    // nothing to do
                } else {
                    throw ManipErrors.inconsistentSchema();
                }
            }
            else if (innerExpr.isGlobal() || innerExpr.isLocal() || innerExpr.isError())
            {
                // nothing to do
            }
            else
            {
                throw ManipErrors.inconsistentSchema();
            }
        }

        forExpr = forExpr.setSortOrder(newOrder);
        base = base.setExpr(forExpr);
        ref = ref.setQuery(base);
        return ref;
    }

    /**
     * Resolves the base reference name, reused from exprNames[0] or generated, and builds the
     * iteration. The name is registered before the labels and series are named, so later generated
     * names are computed against a dictionary that already holds it.
     */
    private static RSChart createChart(ReportSchema report, RSCaret caret, ERSchema erSchema, UFNames ufn, ChartDesc chart, StringArray exprNames)
    {
        NewExprDict exprs = ExpressionExtractor.extract(report, erSchema);
        String baseRefId = getBaseRefName(exprNames, exprs);
        IterRef baseRef = createIterRef(report, caret, erSchema, ufn, chart.getBase(), chart.getSortOrder(), exprs, baseRefId);

        exprs = exprs.put(baseRefId, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));

        return doCreateChart(report, caret, erSchema, ufn, chart, exprNames, baseRef, exprs);
    }

    private static String getBaseRefName(StringArray exprNames, NewExprDict exprs)
    {
        return getExprName(0, exprNames, exprs);
    }

    private static String getLabelsExprName(StringArray exprNames, NewExprDict exprs)
    {
        return getExprName(1, exprNames, exprs);
    }

    private static String getSerieExprName(StringArray exprNames, NewExprDict exprs, int i)
    {
        return getExprName(i + 2, exprNames, exprs);
    }

    /**
     * Reuses the name at index i when the list has more than i entries; otherwise generates one
     * from the current dictionary. Example: editing a chart stored as [base, labels, s0] with a
     * two-series description gives s0 to series 0 (index 2) and a new name to series 1, because
     * size 3 is not greater than index 3. Surplus old names are ignored.
     */
    private static String getExprName(int i, StringArray exprNames, NewExprDict exprs)
    {
        if (exprNames.size() > i) {
            return exprNames.get(i);
        }
        return IdentGenerator.getIdent(DEFAULT_CHART_EXPR_NAME, exprs);
    }

    /**
     * Parses the label and series texts in an environment where the base reference iteration sits
     * on top of the container's data. The RSChart is then assembled from those expressions plus
     * the description's display settings, copied unchanged.
     */
    private static RSChart doCreateChart(ReportSchema report, RSCaret caret, ERSchema schema, UFNames ufn, ChartDesc chart, StringArray exprNames,
            IterRef baseRef, NewExprDict exprs)
    {

        RSReportContPtr ptr = caret.getPrefix();
        DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getDataContext(report, ptr));
        DataEnv folioEnv = GridEnvExtractor.getGridEnv(schema, env, report, ptr);

        // Pushing baseRef lets label and series text refer to the chart's iteration; the grid
        // environment is recomputed from the pushed environment so both parser inputs agree.
        env = DataEnvManip.push(schema, env, baseRef);
        folioEnv = GridEnvExtractor.getGridEnv(schema, env, report, ptr);

        ExprParser parser = new ExprParser(schema, env, folioEnv, ufn, DEFAULT_CHART_EXPR_NAME, exprs);

        // The labels name is chosen while exprs already holds the base reference but not yet the
        // labels name itself.
        String idX = getLabelsExprName(exprNames, exprs);
        FormatExpr xLabelsExpr = parser.parse(chart.getLabels().getLabels());
        Formatting formatting = Formatting.create(chart.getLabelsFormat());
        // The parser-assigned identifier is replaced by the chosen name, and the description's
        // labels format string becomes the expression's Formatting.
        xLabelsExpr = setExprId(xLabelsExpr, idX);
        exprs = exprs.put(idX, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
        xLabelsExpr = xLabelsExpr.setFormatting(formatting);
        RSChartLabels xLabels = RSChartLabels.create(xLabelsExpr);

        RSChartSerieArray data = RSChartSerieArray.EMPTY;
        // Each series name is obtained and registered at once, so a generated name for series i is
        // computed with all earlier series names already in the dictionary.
        for (int i = 0; i < chart.getSeries().size(); i++)
        {
            FormatExpr dataExpr = parser.parse(chart.getSeries().get(i).getExpr());
            String idE = getSerieExprName(exprNames, exprs, i);
            exprs = exprs.put(idE, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
            dataExpr = setExprId(dataExpr, idE);

            Serie serie = chart.getSeries().get(i);
            // Unlike the labels, a series keeps only the Expr part of the parsed result, together
            // with the description's line style, fill colour and name.
            data = data.add(RSChartSerie.create(dataExpr.getExpr(), serie.getLineStyle(), serie.getFillColor(), serie.getName()));
        }

        return RSChart.create(
                chart.getTitle(), chart.getWidth(), chart.getHeight(), chart.getType(), baseRef, data, xLabels, chart.getBackground(),
                chart.getDataArea(), chart.getLegend(), chart.getAxes(), chart.getValueRange(), chart.getAutoscale(), chart.getIs3D(),
                chart.getLimit(), chart.getRotation(), chart.getVGridWall(), chart.getHGridWall(), chart.getHAlign(), chart.getIndent()
            );
    }

    /**
     * Rewrites the identifier of an identified expression and wraps it back into the FormatExpr,
     * keeping its formatting. Error, global and local expressions throw internalError, and any
     * other kind throws inconsistentSchema.
     */
    private static FormatExpr setExprId(FormatExpr fExpr, String id)
    {
        Expr expr = fExpr.getExpr();
        if (expr.isError() || expr.isGlobal() || expr.isLocal()) {
            throw ManipErrors.internalError();
        }
        else if (expr.isExprWithId()) {
            ExprWithId exprWithId = expr.asExprWithId();
            exprWithId = exprWithId.setId(id);
            expr = Expr.createExprWithId(exprWithId);
            return fExpr.setExpr(expr);
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Top level of base resolution: only an identified expression is followed into its kind, and a
     * bare global, local or error expression is rejected with wrongData.
     */
    private static ForExpr tryGetForExpr(Expr e, ERSchema erSchema, DataEnv env, ReportSchema report, UFNames ufn, RSReportContPtr context)
    {
        if (e.isExprWithId()) {
            return tryGetForExpr(e.asExprWithId().getExpr(), erSchema, env, report, ufn, context);
        }
        else if (e.isGlobal() || e.isLocal() || e.isError()) {
            throw ManipErrors.wrongData();
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * A global kind is followed into its value expression; local and error kinds mean no
     * iteration, so null is returned.
     */
    private static ForExpr tryGetForExpr(ExprKind expr, ERSchema erSchema, DataEnv env, ReportSchema report, UFNames ufn, RSReportContPtr context)
    {
        if (expr.isGlobal()) {
            return tryGetForExpr(expr.asGlobal().getExpr().getExpr(), erSchema, env, report, ufn, context);
        }
        else if (expr.isLocal() || expr.isError()) {
            return null;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Scalar, reference, aggregate and other non-iteration value expressions give null. An
     * iteration expression is returned as is, and an attribute is turned by the parser into an
     * iteration over it. Unlisted kinds throw inconsistentSchema.
     */
    private static ForExpr tryGetForExpr(ValueExpr expr, ERSchema erSchema, DataEnv env, ReportSchema report, UFNames ufn, RSReportContPtr context)
    {
        if (expr.isConstVal()
                || expr.isParentheses()
                || expr.isValueParam()
                || expr.isUnary()
                || expr.isBinaryExpr()
                || expr.isMultiExpr()
                || expr.isValueRef()
                || expr.isAggregation()
                || expr.isCmpMany()
                || expr.isExists()
                || expr.isCount()
                || expr.isExprRef()
                || expr.isError()
                || expr.isSpecialSql()
                || expr.isAggregationWithRef()
                || expr.isCmpManyWithRef()
                || expr.isExistsWithRef()
                || expr.isCountWithRef()
                || expr.isHierarchyExpr())
        {
            return null;
        }
        else if (expr.isForExpr()) {
            return expr.asForExpr();
        }
        else if (expr.isAttribute()) {
            AttrValueExpr attr = expr.asAttribute();
            return convertToForExpr(attr, erSchema, env, report, ufn, context);
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * A separate parser with an empty dictionary and the grid environment for the given context is
     * built only to perform the attribute-to-iteration conversion.
     */
    private static ForExpr convertToForExpr(AttrValueExpr attr, ERSchema erSchema, DataEnv env, ReportSchema report, UFNames ufn,
            RSReportContPtr context)
    {
        DataEnv folioEnv = GridEnvExtractor.getGridEnv(erSchema, env, report, context);
        ExprParser parser = new ExprParser(erSchema, env, folioEnv, ufn, "", NewExprDict.EMPTY);
        return parser.convertToForExpr(attr);
    }

    /**
     * Returns a ChartDesc for the chart the selection points at, or null when it points at empty
     * content or a non-chart element. A caret must sit inside an element. A normal selection
     * counts only when it begins and ends at the same position and both ends point into a chart.
     * Table, grid and iteration selections give null.
     */
    public static ChartDesc tryChartDesc(RSSel sel, ReportSchema report, ERSchema erSchema, UFNames ufn)
    {
        if (sel.isCaret()) {
            RSCaret caret = sel.asCaret();
            RSCaretPtr suff = caret.getSufix();
            if (suff.isEmptyContent()) {
                return null;
            }
            else if (suff.isInside()) {
                int pos = suff.asInside().getPos();
                RSContent cont = ReportManip.getContent(report, caret.getPrefix());
                RSContentElem elem = cont.getElems().get(pos);
                if (elem.isChart()) {
                    RSChart chart = elem.asChart();
                    return createChartDescFromRSChart(caret.getPrefix(), chart, report, erSchema, ufn);
                }
                else if (elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isPar() || elem.isTable()) {
                    return null;
                }
                else {
                    throw ManipErrors.inconsistentSchema();
                }
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }
        else if (sel.isNormal()) {
            RSNormalSel normal = sel.asNormal();
            RSSelPtr begin = normal.getBegin();
            RSSelPtr end = normal.getEnd();
            RSReportContPtr ptr = normal.getContext();
            int pos = begin.getPos();
            // A selection spanning several elements, or with an end outside a chart, gives null
            // without reading the content.
            if (pos == end.getPos() && ChartManipUtils.isChart(begin.getElemPtr()) && ChartManipUtils.isChart(end.getElemPtr())) {
                RSContent cont = ReportManip.getContent(report, ptr);
                RSContentElem elem = cont.getElems().get(pos);
                if (elem.isChart()) {
                    RSChart chart = elem.asChart();
                    return createChartDescFromRSChart(ptr, chart, report, erSchema, ufn);
                }
                else if (elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isPar() || elem.isTable()) {
                    return null;
                }
                else {
                    throw ManipErrors.inconsistentSchema();
                }
            }
            else {
                return null;
            }
        }
        else if (sel.isTable() || sel.isGrid() || sel.isIter()) {
            return null;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Public entry to the same RSChart-to-ChartDesc mapping used by tryChartDesc, for callers that
     * already hold the chart and its container pointer.
     */
    public static ChartDesc translate(RSChart chart, RSReportContPtr ptr, ReportSchema report, ERSchema schema, UFNames ufn) {
        return createChartDescFromRSChart(ptr, chart, report, schema, ufn);
    }

    /**
     * Reverse of doCreateChart. The base reference and the label and series expressions are
     * printed back to text in the container's environment, and the label colour comes from the x
     * axis value labels. The sort order is read from the base reference's ordered iteration, and
     * display settings pass through unchanged.
     */
    private static ChartDesc createChartDescFromRSChart(RSReportContPtr ptr, RSChart chart, ReportSchema report, ERSchema schema, UFNames ufn) {
        return ChartDesc.create(
                chart.getType(), chart.getTitle(), chart.getWidth(), chart.getHeight(), getChartBaseRef(report, ptr, schema, ufn, chart.getBaseRef()),
                false, ChartLabels.create(
                    getExpr(report, ptr, schema, ufn, chart.getXLabels().getExpr().getExpr()),
                    getXLabelColor(chart.getAxes().getX()))
            , chart.getXLabels().getExpr().getFormatting().getFormat(), getChartSeries(report, ptr, schema, ufn, chart.getSeries()),
                chart.getBackground(), chart.getDataArea(), chart.getLegend(), chart.getAxes(), chart.getValueRange(), chart.getAutoscale(),
                chart.getIs3D(), chart.getLimit(), chart.getRotation(), chart.getVGridWall(), chart.getHGridWall(), chart.getHAlign(),
                chart.getIndent(), chart.getBaseRef().getQuery().getExpr().getSortOrder());
    }

    /**
     * A transparent colour is reported as "#FFFFFF"; a set colour is returned as its string value;
     * any other colour kind throws inconsistentSchema.
     */
    private static String getXLabelColor(RSChartAxe axeX)
    {
        Color color = axeX.getValueLabelStyle().getColor();
        if (color.isTransparent()) {
            return "#FFFFFF";
        }
        else if (color.isColor())
        {
            return color.asColor();
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Prints only the iteration part of the base query, without its sort order, which
     * createChartDescFromRSChart passes on separately; unlike getExpr, no grid environment is
     * given to the printer.
     */
    private static String getChartBaseRef(ReportSchema report, RSReportContPtr ptr, ERSchema schema, UFNames ufn,
            IterRef baseRef)
    {
        NewExprDict exprs = ExpressionExtractor.extract(report, schema);
        DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getDataContext(report, ptr));
        return PrettyExprWriter.print(baseRef.getQuery().getExpr().getIter(), ufn, schema, env, exprs);
    }

    /**
     * Turns each stored Expr variant back into the ExprKind form PrettyExprWriter prints. Globals
     * use their query, local expressions are rebuilt as NewLocalExprKind with their text, errors
     * are wrapped, and identified expressions print their inner kind.
     */
    private static String getExpr(ReportSchema report, RSReportContPtr ptr, ERSchema schema, UFNames ufn, Expr expr)
    {
        NewExprDict exprs = ExpressionExtractor.extract(report, schema);
        DataEnv env = DataContextUtil.createInitialEnv(schema, DataContextUtil.getDataContext(report, ptr));
        DataEnv folioEnv = GridEnvExtractor.getGridEnv(schema, env, report, ptr);

        if (expr.isGlobal())
        {
            return PrettyExprWriter.print(ExprKind.createGlobal(expr.asGlobal().getQuery()), ufn, schema, env, folioEnv, exprs);
        }
        else if (expr.isLocal())
        {
            LocalExpr local = expr.asLocal();
            LocalExprKind localKind = local.getKind();
            NewLocalExprKind kind;

            // Each local kind is mapped to its NewLocalExprKind counterpart; folio sums keep their
            // query and sum kind, and unknown kinds throw inconsistentSchema.
            if (localKind.isFolioSum())
            {
                kind = NewLocalExprKind.mkFolioSum(localKind.asFolioSum().getExpr().getQuery(), localKind.asFolioSum().getKind());
            }
            else if (localKind.isPageNr())
            {
                kind = NewLocalExprKind.createPageNr();
            }
            else if (localKind.isPagesCount())
            {
                kind = NewLocalExprKind.createPagesCount();
            }
            else if (localKind.isRowNr())
            {
                kind = NewLocalExprKind.createRowNr();
            }
            else if (localKind.isRowsCount())
            {
                kind = NewLocalExprKind.createRowsCount();
            }
            else
            {
                throw ManipErrors.inconsistentSchema();
            }

            return PrettyExprWriter.print(ExprKind.mkLocal(local.getText(), kind), ufn, schema, env, folioEnv, exprs);
        }
        else if (expr.isError())
        {
            return PrettyExprWriter.print(ExprKind.createError(expr.asError()), ufn, schema, env, folioEnv, exprs);
        }
        else if (expr.isExprWithId())
        {
            return PrettyExprWriter.print(expr.asExprWithId().getExpr(), ufn, schema, env, folioEnv, exprs);
        }
        else
        {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Prints each series expression in order. The RSChartSerie label fills the fourth Serie
     * argument, the slot doCreateChart reads back with getName when the chart is rebuilt.
     */
    private static Series getChartSeries(ReportSchema report, RSReportContPtr ptr, ERSchema schema, UFNames ufn, RSChartSerieArray series) {
        Series res = Series.EMPTY;
        for (int i = 0; i < series.size(); i++) {
            String expr = getExpr(report, ptr, schema, ufn, series.get(i).getExpr());
            RSChartSerie serie = series.get(i);
            res = res.add(Serie.create(expr, serie.getLineStyle(), serie.getFillColor(), serie.getLabel()));
        }
        return res;
    }

    /**
     * doResizeChart() updates width and height of chart by taking values
     * from parameter newSize.
     */
    public static NewManipResult doResizeChart(ReportSchema report, Size newSize, int pos, RSReportContPtr contPtr) {
        // The chart at pos in the content at contPtr is replaced by a copy with the new size, and
        // the result carries no caret.
        RSContent content = ReportManip.getContent(report, contPtr);
        // get original instance of RSChart
        RSChart chart = ChartManipUtils.getChart(content, pos);
        chart = chart.setWidth(newSize.getWidth());
        chart = chart.setHeight(newSize.getHeight());
        ContentManip cm = new ContentManip(content, contPtr);
        cm.replaceContentElem(RSContentElem.createChart(chart), pos);
        return ResultHelper.createEmpty(ReportManip.changeRSContent(report, contPtr, cm.getResult()));
    }

    /**
     * Replaces only the chart's indent with the given Length, keeping the element at pos and its
     * width and height, and returns a result without a caret.
     */
    public static NewManipResult doSetChartNewSize(ReportSchema report, Length indent, int pos, RSReportContPtr contPtr) {
        RSContent content = ReportManip.getContent(report, contPtr);
        RSChart chart = ChartManipUtils.getChart(content, pos);
        chart = chart.setIndent(indent);
        ContentManip cm = new ContentManip(content, contPtr);
        cm.replaceContentElem(RSContentElem.createChart(chart), pos);
        return ResultHelper.createEmpty(ReportManip.changeRSContent(report, contPtr, cm.getResult()));
    }

}
