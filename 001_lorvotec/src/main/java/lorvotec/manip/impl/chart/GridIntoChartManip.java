/*
 * Converts a grid element of a report into a chart element. canChangeIntoChart checks that the
 * selected grid has a usable shape. createChartDescFromGrid builds a default chart from the
 * unchanged report and translates it into a ChartDesc. doChangeGridIntoChart first runs outer and
 * then inner expansion on the report, re-reads the grid at the same content position, builds the
 * chart from the given ChartDesc and puts it in place of the grid. In both paths column 0 supplies
 * the X labels, every later column supplies one series, and the normal header supplies the title,
 * series names and legend background.
 */
package lorvotec.manip.impl.chart;

import lorvotec.manip.impl.common.ChartConfig;
import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.common.visitors.Inliner;
import lorvotec.manip.impl.complex.Cut;
import lorvotec.manip.impl.complex.Expander;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.CutResult;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.Selected;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartAxe;
import lorvotec.reportschema.document.RSChartAxes;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartDataArea;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartLabels;
import lorvotec.reportschema.document.RSChartLegend;
import lorvotec.reportschema.document.RSChartLegendPos;
import lorvotec.reportschema.document.RSChartRange;
import lorvotec.reportschema.document.RSChartRangeValue;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSChartSerieColor;
import lorvotec.reportschema.document.RSChartTitle;
import lorvotec.reportschema.document.RSChartType;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSerieStyle;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

/**
 * Konwertuje grida na wykres.
 */
public class GridIntoChartManip {
    /**
     * Used only by the two-argument createChartFromGrid; the ChartDesc overload takes width and
     * height from the descriptor instead.
     */
    public final static Length DEFAULT_CHART_WIDTH=LengthHelper.createCm(16);
    public final static Length DEFAULT_CHART_HEIGHT=LengthHelper.createCm(10);

    /** Sprawdza czy możliwe jest skonwertowanie grida na wykres. */
    public static boolean canChangeIntoChart(RSSel sel,ReportSchema report) {
        // Only a grid selection is checked further; an empty selection or an iteration selection
        // yields false, and any other selection kind is an internal error.
        Selected res=SelHelper.whatIsSelected(sel);
        if(res.isGrid()) {
            // The super context and position locate the grid as an element of its enclosing
            // content; if either lookup fails, the selection counts as wrong data.
            RSReportContPtr cptr=SelHelper.tryGetGridSuperContext(sel,true);
            if(cptr==null) throw ManipErrors.wrongData();
            Integer ipos=SelHelper.tryGetGridSuperPos(sel,true);
            if(ipos==null) throw ManipErrors.wrongData();
            int pos=ipos.intValue();

            RSContent content=ReportManip.getContent(report,cptr);
            RSContentElem elem=content.getElems().get(pos);

            // The element at that position must be a grid; the other known element kinds mean
            // wrong data, and an unknown kind means an inconsistent schema.
            if(elem.isGrid()) return canChangeIntoChart(elem.asGrid());
            else if(elem.isPar() || elem.isTable() || elem.isIter() || elem.isPageBr() || elem.isChart()) throw ManipErrors.wrongData();
            else throw ManipErrors.inconsistentSchema();
        }
        else if(res.isNone() || res.isIter()) {
            return false;
        }
        else throw ManipErrors.internalError();
    }

    /**
     * A grid qualifies only with at least two columns, one for labels and at least one for a
     * series. Each detail cell must hold exactly one element, a paragraph whose first element is
     * an expression; later paragraph elements are not checked. For example, three columns holding
     * [expr], [expr, text] and [expr] pass, while a column with an empty paragraph or a leading
     * text fails.
     */
    private static boolean canChangeIntoChart(RSGrid grid) {
        RSGridColumns columns=grid.getColumns();
        if(columns.size()<2) return false;

        for(int i=0;i<columns.size();++i) {
            RSContent content=columns.get(i).getDetail().getContent();
            if(content.getElems().size()!=1) return false;

            RSContentElem elem=content.getElems().get(0);
            if(elem.isPar()) {
                RSParElems elems=elem.asPar().getElems();
                if(elems.size()>0) {
                    RSParElemKind kind=elems.get(0).getKind();
                    // An expression in first place is accepted, and the empty branch lets the loop
                    // move on to the next column.
                    if(kind.isExpr()) {}
                    else if(kind.isBr() || kind.isHTab() || kind.isImage() || kind.isNbsp() || kind.isText() || kind.isAnchor()) return false;
                    else throw ManipErrors.inconsistentSchema();
                }
                else return false;
            }
            else if(elem.isGrid() || elem.isTable() || elem.isIter() || elem.isPageBr() || elem.isChart()) return false;
            else throw ManipErrors.inconsistentSchema();
        }
        return true;
    }

    /**
     * Wylicza jak bedzie wygladal wykres w wyniku zastosowania konwersji.
     */
    public static ChartDesc createChartDescFromGrid(RSSel sel,ReportSchema report,ERSchema schema,UFNames ufn) {
        // Unlike canChangeIntoChart, the selection kind is not checked here; the grid is found
        // through the super context alone.
        RSReportContPtr cptr=SelHelper.tryGetGridSuperContext(sel,true);
        if(cptr==null) throw ManipErrors.wrongData();
        Integer ipos=SelHelper.tryGetGridSuperPos(sel,true);
        if(ipos==null) throw ManipErrors.wrongData();
        int pos=ipos.intValue();

        RSContent content=ReportManip.getContent(report,cptr);
        RSContentElem elem=content.getElems().get(pos);

        if(elem.isGrid()) {
            RSContentElemPtr ptr=RSContentElemPtr.create(cptr,pos);
            // The grid's query is inlined against the unchanged report, and a chart with default
            // settings is built from it. Only a descriptor is returned; the report itself is not
            // modified.
            RSGrid grid=GridIntoChartManip.inline(elem.asGrid(),schema,report,ptr);
            RSChart chart=GridIntoChartManip.createChartFromGrid(report,grid);
            return ChartCreateManip.translate(chart,cptr,report,schema,ufn);
        }
        else if(elem.isPar() || elem.isTable() || elem.isChart() || elem.isIter() || elem.isPageBr()) throw ManipErrors.wrongData();
        else throw ManipErrors.inconsistentSchema();
    }

    /**
     * Outer expansion runs first on a selection of the whole grid, then inner expansion runs per
     * column. Each step returns a new report, so the content is fetched again after both have run,
     * and the element is read at the same cptr and pos.
     */
    public static NewManipResult doChangeGridIntoChart(ReportSchema report,RSSel sel,ERSchema erschema,ChartDesc desc,UFNames ufn) {
        RSReportContPtr cptr=SelHelper.tryGetGridSuperContext(sel,true);
        if(cptr==null) throw ManipErrors.wrongData();
        Integer ipos=SelHelper.tryGetGridSuperPos(sel,true);
        if(ipos==null) throw ManipErrors.wrongData();
        int pos=ipos.intValue();

        report=GridIntoChartManip.expandOuter(report,erschema,cptr,pos);
        report=GridIntoChartManip.expandInner(report,erschema,cptr,pos);

        RSContent content=ReportManip.getContent(report,cptr);
        RSContentElem elem=content.getElems().get(pos);

        if(elem.isGrid()) {
            RSGrid grid=elem.asGrid();

            grid=GridIntoChartManip.inline(elem.asGrid(),erschema,report,RSContentElemPtr.create(cptr,pos));
            // The wrapper works on the content of the expanded report; changeGridIntoChart
            // replaces the element at pos, and getResult and getShape then give the new content
            // and its shape.
            ContentManip cm=new ContentManip(content,cptr);
            RSChart chart=GridIntoChartManip.createChartFromGrid(report,grid,desc);
            cm.changeGridIntoChart(pos,chart);
            // The changed content is written back into the report, and the caret is placed at the
            // end of the new chart element at pos.
            return ResultHelper.createWithCaret(
                ReportManip.changeRSContent(report,cptr,cm.getResult()),cm.getShape(),
                RSCaret.create(cptr,CaretHelper.createSuffixAtEndOfContentElem(cm.getResult(),pos)));
        }
        else if(elem.isPar() || elem.isTable() || elem.isChart() || elem.isIter() || elem.isPageBr()) throw ManipErrors.wrongData();
        else throw ManipErrors.inconsistentSchema();
    }

    /**
     * For each column, a selection covering the leading expression of its detail cell is built,
     * and Expander.expandInner runs on it against the latest report. The grid is read once before
     * the loop, so cells come from the grid as it was before the first inner expansion. Columns
     * without such a paragraph are skipped.
     */
    private static ReportSchema expandInner(ReportSchema report,ERSchema erschema,RSReportContPtr cptr,
    int pos) {
        RSContent content=ReportManip.getContent(report,cptr);
        RSContentElem elem=content.getElems().get(pos);
        if(elem.isGrid()) {
            RSGrid grid=elem.asGrid(); // TODO kwestia ustalenia co jest odpowiednie w danej sytuacji
            for(int i=0;i<grid.getColumns().size();++i) {
                RSContent cell=grid.getColumns().get(i).getDetail().getContent();
                RSSel cellSel=tryGetFirstExprSel(cell,cptr,pos,i);
                if(cellSel!=null) report=Expander.expandInner(cellSel,report,erschema).getReport();
                else continue;
            }
            return report;
        }
        else if(elem.isPar() || elem.isTable() || elem.isChart() || elem.isIter() || elem.isPageBr()) throw ManipErrors.wrongData();
        else throw ManipErrors.inconsistentSchema();
    }

    /**
     * Returns a selection covering only the first paragraph element of the cell, or null when the
     * cell is empty, its first paragraph is empty or its first element is not a paragraph.
     */
    private static RSSel tryGetFirstExprSel(RSContent cell,RSReportContPtr cptr,int pos,int col) {
        RSContentElems elems=cell.getElems();
        // The cell pointer extends cptr with an edge to grid element pos, column col, detail row
        // 0.
        RSReportContPtr cellPtr=cptr.setPtr(cptr.getPtr().add(
            RSContentEdge.create(pos,RSContentElemEdge.mkGrid(col,RSIterEdge.createDetail(0)))));
        if(cell.getElems().size()>0) {
            RSContentElem first=elems.get(0);
            if(first.isPar()) {
                RSParElems parElems=first.asPar().getElems();
                if(parElems.size()>0) {
                    // The selection starts at paragraph element 0 and ends just before element 1.
                    // With a single element it ends at the paragraph end. For a cell [expr, text
                    // "kg"] it ends at offset 0 of text element 1, so only the expression is
                    // covered.
                    RSSelParPtr begin=RSSelParPtr.createOtherElem(0),ptr;
                    if(parElems.size()==1) ptr=RSSelParPtr.createParEnd();
                    else {
                        RSParElemKind kind=parElems.get(1).getKind();
                        if(kind.isText()) ptr=RSSelParPtr.mkTextElem(1,0);
                        else if(kind.isBr() || kind.isHTab() || kind.isImage() || kind.isNbsp() || kind.isExpr() || kind.isAnchor())
                            ptr=RSSelParPtr.createOtherElem(1);
                        else throw ManipErrors.inconsistentSchema();
                    }
                    return RSSel.mkNormal(cellPtr,RSSelPtr.create(0,RSSelElemPtr.createPar(begin)),RSSelPtr.create(0,RSSelElemPtr.createPar(ptr)));
                }
                else return null;
            }
            else if(first.isTable() || first.isGrid() || first.isIter() || first.isPageBr() || first.isChart()) return null;
            else throw ManipErrors.inconsistentSchema();
        }
        else return null;
    }

    /**
     * Outer expansion takes a selection spanning the whole grid, as built by getWholeGridSel.
     */
    private static ReportSchema expandOuter(ReportSchema report,ERSchema erschema,RSReportContPtr cptr,int pos) {
        RSContent content=ReportManip.getContent(report,cptr);

        RSContentElem elem=content.getElems().get(pos);
        if(elem.isGrid()) {
            RSContentElemPtr ptr=RSContentElemPtr.create(cptr,pos);
            RSGrid grid=elem.asGrid(); // TODO kwestia ustalenia co jest odpowiednie w danej sytuacji
            RSSel gridSel=GridIntoChartManip.getWholeGridSel(ptr,grid);
            return Expander.expandOuter(gridSel,report,erschema).getReport();
        }
        else if(elem.isPar() || elem.isTable() || elem.isChart() || elem.isIter() || elem.isPageBr()) throw ManipErrors.wrongData();
        else throw ManipErrors.inconsistentSchema();
    }

    /**
     * Spans from column 0 in the topmost row present to the last column in the bottommost row
     * present. The top row is the normal header, else the page header, else the detail row; the
     * bottom row is the normal footer, else the page footer, else the detail row. For three
     * columns with a page header and a normal footer, this gives (0, page header) to (2, footer).
     */
    private static RSSel getWholeGridSel(RSContentElemPtr ptr,RSGrid grid) {
        RSIterRow bRow;
        if(grid.tryGetNormalHeader()!=null) bRow=RSIterRow.createHeader();
        else if(grid.tryGetPageHeader()!=null) bRow=RSIterRow.createPageHeader();
        else bRow=RSIterRow.createDetail();
        RSIterRow eRow;
        if(grid.tryGetNormalFooter()!=null) eRow=RSIterRow.createFooter();
        else if(grid.tryGetPageFooter()!=null) eRow=RSIterRow.createPageFooter();
        else eRow=RSIterRow.createDetail();
        return RSSel.mkGrid(ptr,
            RSGridSelPtr.create(0,bRow),
            RSGridSelPtr.create(grid.getColumns().size()-1,eRow));
    }

    /**
     * Labels, series, title, base reference and horizontal alignment come from the grid. Size,
     * type, background, data area, legend, axes, range and the remaining flags come from the
     * descriptor.
     */
    private static RSChart createChartFromGrid(ReportSchema report,RSGrid grid,ChartDesc chart) {
        RSChartLabels xLabels=GridIntoChartManip.getChartLabelsFromGrid(grid.getColumns());
        RSChartSerieArray data=GridIntoChartManip.getChartSeriesFromGrid(grid.getColumns(),
            grid.tryGetNormalHeader());
        RSChartTitle title=getChartTitle(grid);
        return RSChart.create(title,chart.getWidth(),chart.getHeight(),
            chart.getType(), grid.getBaseRef(), data,xLabels,
            chart.getBackground(), chart.getDataArea(),chart.getLegend(),chart.getAxes(),
            chart.getValueRange(),chart.getAutoscale(),chart.getIs3D(),chart.getLimit(),chart.getRotation(),
            chart.getVGridWall(),chart.getHGridWall(), grid.getHAlign(),chart.getIndent());
    }

    /**
     * Finds the data context of the content holding the grid and builds an initial data
     * environment. It then copies and cuts the whole-grid selection to collect its inner
     * expressions, and Inliner inlines them together with all report expressions into the base
     * reference. Only the resulting query is stored back, so the rest of the grid's base reference
     * is kept.
     */
    private static RSGrid inline(RSGrid grid,ERSchema schema,ReportSchema rs,RSContentElemPtr elemPtr) {
        IterRef baseRef=grid.getBaseRef();
        DataContext dataContext=DataContextUtil.getDataContext(rs,elemPtr.getContent());
        DataEnv env=DataContextUtil.createInitialEnv(schema,dataContext);
        RSSel sel=getWholeGridSel(elemPtr,grid);
        CutResult cutRes=Cut.copyAndCutSelWithPlace(schema,rs,sel,null);
        NewExprDict exprs=ExpressionExtractor.extract(rs,schema);
        NewExprDict exprsToInline=cutRes.getInnerExprs();
        baseRef=Inliner.inline(baseRef,env,exprs,exprsToInline,schema);
        env=DataEnvManip.push(schema,env,baseRef.getQuery().getExpr().getIter(),baseRef.getIdent());
        grid=grid.setBaseRef(grid.getBaseRef().setQuery(baseRef.getQuery()));
        return grid;
    }

    /**
     * Builds a bar chart of default size with all three range values on auto. The background comes
     * from column 0's detail cell, and the axis label fonts come from columns 0 and 1. Matching
     * the argument order of the other overload, autoscale is on, 3D is off, the limit is
     * ChartConfig.getMaxDataSize() and rotation is true.
     */
    private static RSChart createChartFromGrid(ReportSchema report,RSGrid grid) {
        RSChartLabels xLabels=GridIntoChartManip.getChartLabelsFromGrid(grid.getColumns());
        RSChartSerieArray data=GridIntoChartManip.getChartSeriesFromGrid(grid.getColumns(),
            grid.tryGetNormalHeader());
        RSChartTitle title=getChartTitle(grid);
        // getBackgroundColor throws wrong data for a grid with no columns, before any other part
        // of the chart is built.
        RSChartBackground background=getBackgroundColor(grid.getColumns());
        RSAreaFill areaFill=RSAreaFill.create(background,ChartConfig.DEFAULT_BORDER_AREA_FILL);
        // The data area fill is derived from the same background as the outer area fill.
        RSChartDataArea chartDataArea=RSChartDataArea.create(
            ChartConfig.getDefaultDataAreaFill(background),
            ChartConfig.DEFAULT_HLINE, ChartConfig.DEFAULT_VLINE, true, false);
        RSChartLegend legend=GridIntoChartManip.getChartLegend(grid);
        RSChartAxes axes=GridIntoChartManip.getDefaultAxes();

        // The setter results are reassigned, and the axes are rebuilt with setX and setY, so the
        // new label fonts reach the chart.
        RSChartAxe axeX=axes.getX();
        axeX=axeX.setValueLabelStyle(GridIntoChartManip.getChartXLabelFontFromGrid(grid.getColumns()));
        RSChartAxe axeY=axes.getY();
        axeY=axeY.setValueLabelStyle(GridIntoChartManip.getChartYLabelFontFromGrid(grid.getColumns()));

        axes=axes.setX(axeX);
        axes=axes.setY(axeY);

        return RSChart.create(title,DEFAULT_CHART_WIDTH,DEFAULT_CHART_HEIGHT,
            RSChartType.createBar(),grid.getBaseRef(), data,xLabels,areaFill,chartDataArea,
            legend,axes,RSChartRange.create(
                RSChartRangeValue.createAuto(),RSChartRangeValue.createAuto(),RSChartRangeValue.createAuto()),
            true,false,ChartConfig.getMaxDataSize(),true,ChartConfig.getDefaultGridWall(),
            ChartConfig.getDefaultGridWall(),grid.getHAlign(),ChartConfig.DEFAULT_INDENT);
    }

    /**
     * Both axes get the same settings: an empty label text, the default axis line and the default
     * font.
     */
    private static RSChartAxes getDefaultAxes() {
        RSChartLabel label=RSChartLabel.create("",ChartConfig.DEFAULT_RSFONT);
        return RSChartAxes.create(
            RSChartAxe.create(true,label, ChartConfig.DEFAULT_AXE_LINE, ChartConfig.DEFAULT_RSFONT, false),
            RSChartAxe.create(true,label,ChartConfig.DEFAULT_AXE_LINE, ChartConfig.DEFAULT_RSFONT, false));
    }

    /**
     * The legend is always shown on the right. Its background takes the color of header cell 1,
     * above the first series column, when the normal header has more than one cell; otherwise the
     * default legend area is used.
     */
    private static RSChartLegend getChartLegend(RSGrid grid) {
        RSGridHeader gridHeader=grid.tryGetNormalHeader();
        RSAreaFill legendBg=ChartConfig.DEFAULT_LEGEND_AREA;

        if(gridHeader!=null && gridHeader.getCells().size()>1) {
            legendBg=legendBg.setBackground(RSChartBackground.createColor(gridHeader.getCells().get(1).getBgColor()));
        }
        return RSChartLegend.create(true,RSChartLegendPos.createRight(),legendBg);
    }

    /**
     * The title comes from header cell 0, above the label column. When that cell has non-empty
     * paragraph text, a visible title gets that text, the font of its first element and the cell's
     * background color. Otherwise the default hidden title is used, and the cell's color is
     * dropped with it. A header with no cells is wrong data, and a grid with no normal header gets
     * the default title.
     */
    private static RSChartTitle getChartTitle(RSGrid grid) {
        RSGridHeader gridHeader=grid.tryGetNormalHeader();
        RSAreaFill titleBg=ChartConfig.DEFAULT_TITLE_AREA_FILL;

        if(gridHeader!=null) {
            if(gridHeader.getCells().size()>0) {
                titleBg=titleBg.setBackground(
                    RSChartBackground.createColor(gridHeader.getCells().get(0).getBgColor()));

                RSContentElems elems=gridHeader.getCells().get(0).getContent().getElems();
                RSPar title=GridIntoChartManip.tryGetParFromCell(elems,ChartConfig.DEFAULT_ALIGN);
                if(title!=null) {
                    RSFont font=GridIntoChartManip.getFontElemFromPar(title);
                    String text=GridIntoChartManip.getStringFromPar(title);
                    return RSChartTitle.create(true,RSChartLabel.create(text,font),titleBg);
                }
                else {
                    return GridIntoChartManip.getDefaultTitle();
                }
            }
            else throw ManipErrors.wrongData();
        }
        else return GridIntoChartManip.getDefaultTitle();
    }

    /**
     * The default title is hidden and empty, with the default title font and area fill.
     */
    private static RSChartTitle getDefaultTitle() {
        RSFont font=ChartConfig.DEFAULT_TITLE_FONT;
        RSAreaFill areaFill=ChartConfig.DEFAULT_TITLE_AREA_FILL;
        String text="";
        return RSChartTitle.create(false,RSChartLabel.create(text,font),areaFill);
    }

    /** Zwraca null, jesli w komorce nie bylo akapitow z tekstem. */
    private static RSPar tryGetParFromCell(RSContentElems elems,RSTextAlign textAlign) {
        // The first font found in the cell is applied to every text element merged from its
        // paragraphs, so mixed fonts collapse into one.
        RSFont font=getFontFromContentElems(elems);
        RSParElems elemsPar=getParElemsFromCell(elems,font);
        if(elemsPar.size()==0) return null;
        else {
            RSPar par=ChartManipUtils.getDefaultPar(null,font);
            par=par.setAlign(textAlign);
            par=par.setElems(elemsPar);
            return par;
        }
    }

    /**
     * Each paragraph with non-empty text becomes one text element. A space is appended unless the
     * paragraph is the cell's last element, so paragraphs "Total" and "net" become "Total " and
     * "net", later read as "Total net". The check uses the cell's element count, so a paragraph
     * followed only by non-paragraph elements still gets the space.
     */
    private static RSParElems getParElemsFromCell(RSContentElems elems,
    RSFont font) {
            RSParElems elemsPar=RSParElems.EMPTY;
        for(int i=0;i<elems.size();++i) {
            RSContentElem elem=elems.get(i);
            if(elem.isPar()) {
                String text=getStringFromPar(elem.asPar());
                if(!text.equals("")) {
                    if(i!=elems.size()-1) text=text+" ";
                    elemsPar=elemsPar.add(RSParElem.create(font,RSParElemKind.createText(text)));
                }
            }
            else if(elem.isTable() || elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isChart()) continue;
            else throw ManipErrors.inconsistentSchema();
        }
        return elemsPar;
    }

    /**
     * Szuka i zwraca czcionke, w ktorej zapisany jest tekst, lub czcionke domyslna, jesli w komorce
     * nie ma elementow tekstowych.
     */
    private static RSFont getFontFromContentElems(RSContentElems elems) {
        // The first paragraph holding a text or expression element decides the font; non-paragraph
        // elements and paragraphs without such elements are skipped.
        for(int i=0;i<elems.size();++i) {
            RSContentElem elem=elems.get(i);
            if(elem.isPar()) {
                RSFont font=tryGetFontFromPar(elem.asPar());
                if(font!=null) return font;
            }
            else if(elem.isTable() || elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isChart()) continue;
            else throw ManipErrors.inconsistentSchema();
        }
        return ChartConfig.DEFAULT_RSFONT;
    }

    /** Zwraca czcionke z pierwszego elementu tekstowego lub wyrazenia, lub null. */
    private static RSFont tryGetFontFromPar(RSPar par) {
        // Breaks, tabs, non-breaking spaces, images and anchors are skipped while looking for the
        // font.
        RSParElems elemsPar=par.getElems();
        for(int j=0;j<elemsPar.size();++j) {
            RSParElem elemPar=elemsPar.get(j);
            RSParElemKind elemKind=elemPar.getKind();
            if(elemKind.isText()) return elemPar.getFont();
            else if(elemKind.isExpr()) return elemPar.getFont();
            else if(elemKind.isBr() || elemKind.isHTab() || elemKind.isNbsp() || elemKind.isImage() || elemKind.isAnchor())
                continue;
            else throw ManipErrors.inconsistentSchema();
        }
        return null;
    }

    /**
     * Text elements are concatenated, and each break or tab becomes one space. Expressions,
     * non-breaking spaces, images and anchors are dropped, so [text "Q", br, text "total", expr]
     * gives "Q total".
     */
    private static String getStringFromPar(RSPar par) {
        RSParElems elems=par.getElems();
        String text="";
        for(int i=0;i<elems.size();++i) {
            RSParElemKind elem=elems.get(i).getKind();
            if(elem.isText()) text=text+elem.asText();
            else if(elem.isExpr()) continue;
            else if(elem.isBr()) text=text+" ";
            else if(elem.isHTab()) text=text+" ";
            else if(elem.isNbsp() || elem.isImage() || elem.isAnchor()) continue;
            else throw ManipErrors.inconsistentSchema();
        }
        return text;
    }

    /**
     * For paragraphs built by tryGetParFromCell the element list is never empty, so the font of
     * the first merged text element is returned; the paragraph's own font is the fallback for an
     * empty paragraph.
     */
    private static RSFont getFontElemFromPar(RSPar par) {
        if(par.getElems().size()>0) return par.getElems().get(0).getFont();
        else return par.getFont();
    }

    /**
     * Uses the background color of column 0's detail cell and throws wrong data when there are no
     * columns.
     */
    private static RSChartBackground getBackgroundColor(RSGridColumns columns) {
        if(columns.size()<1) throw ManipErrors.wrongData();
        return RSChartBackground.createColor(columns.get(0).getDetail().getBgColor());
    }

    /**
     * Column 0 is skipped because it holds the X labels; every later column adds one series in
     * column order, with the default line style and the default color. For example, three columns
     * give two series named from header cells 1 and 2.
     */
    private static RSChartSerieArray getChartSeriesFromGrid(RSGridColumns columns,
    RSGridHeader headerOrNull) {
        if(columns.size()<2) throw ManipErrors.wrongData();
        RSChartSerieArray series=RSChartSerieArray.EMPTY;
        for(int i=1;i<columns.size();++i) {
            // getExprFromCell throws wrong data for a cell not shaped as canChangeIntoChart
            // requires.
            FormatExpr expr=GridIntoChartManip.getExprFromCell(columns.get(i)
                .getDetail().getContent().getElems());
            RSChartLabel serieName=GridIntoChartManip.getSerieLabelFromHeader(headerOrNull,i);
            RSBorderLine lineStyle=ChartConfig.DEFAULT_SERIE_LINESTYLE;
            RSChartSerieColor fillColor=RSChartSerieColor.createDefault();
            RSSerieStyle color=RSSerieStyle.create(fillColor,true);
            series=series.add(RSChartSerie.create(expr.getExpr(),lineStyle,color,serieName));
        }
        return series;
    }

    /**
     * The name is the text of header cell i. Without a header, without such a cell, or when the
     * cell has no text, the column index is used, so column 2 is named "2".
     */
    private static RSChartLabel getSerieLabelFromHeader(RSGridHeader headerOrNull, int i) {
        if(headerOrNull!=null && i<headerOrNull.getCells().size()) {
            RSPar par=GridIntoChartManip.tryGetParFromCell(headerOrNull.getCells().get(i)
                .getContent().getElems(),ChartConfig.DEFAULT_SERIE_NAME_ALIGN);
            if(par!=null) {
                RSFont font=GridIntoChartManip.getFontElemFromPar(par);
                String text=GridIntoChartManip.getStringFromPar(par);
                return RSChartLabel.create(text,font);
            }
            else return RSChartLabel.create(String.valueOf(i), ChartConfig.DEFAULT_RSFONT);
        }
        else return RSChartLabel.create(String.valueOf(i), ChartConfig.DEFAULT_RSFONT);
    }

    /**
     * The X labels use the leading expression of column 0's detail cell; a grid with no columns is
     * wrong data.
     */
    private static RSChartLabels getChartLabelsFromGrid(RSGridColumns columns) {
        if(columns.size()>0){
            RSContentElems elems=columns.get(0).getDetail().getContent().getElems();
            FormatExpr expr=GridIntoChartManip.getExprFromCell(elems);
            return RSChartLabels.create(expr);
        }
        else throw ManipErrors.wrongData();
    }

    /**
     * Column 0's detail font is used for the value labels of the X axis.
     */
    private static RSFont getChartXLabelFontFromGrid(RSGridColumns columns) {
        if(columns.size()>0){
            RSContentElems elems=columns.get(0).getDetail().getContent().getElems();
            return GridIntoChartManip.getFontFromContentElems(elems);
        }
        else throw ManipErrors.wrongData();
    }

    /**
     * Column 1's detail font, from the first series column, is used for the value labels of the Y
     * axis.
     */
    private static RSFont getChartYLabelFontFromGrid(RSGridColumns columns) {
        if(columns.size()>1){
            RSContentElems elems=columns.get(1).getDetail().getContent().getElems();
            return GridIntoChartManip.getFontFromContentElems(elems);
        }
        else throw ManipErrors.wrongData();
    }

    /**
     * Applies the same shape rule as canChangeIntoChart: exactly one element, a paragraph whose
     * first element is an expression, which is returned. Any other shape throws wrong data, and
     * unknown kinds mean an inconsistent schema.
     */
    private static FormatExpr getExprFromCell(RSContentElems elems) {
        if(elems.size()==1) {
            RSContentElem elem=elems.get(0);
            if(elem.isPar()){
                RSParElems par=elem.asPar().getElems();
                if(par.size()>0) {
                    RSParElemKind kind=par.get(0).getKind();
                    if(kind.isExpr()) return kind.asExpr();
                    else if(kind.isBr() || kind.isHTab() || kind.isImage() || kind.isNbsp() || kind.isText() || kind.isAnchor())
                        throw ManipErrors.wrongData();
                    else throw ManipErrors.inconsistentSchema();
                }
                else throw ManipErrors.wrongData();
            }
            else if(elem.isGrid() || elem.isTable() || elem.isIter() || elem.isPageBr() || elem.isChart()) throw ManipErrors.wrongData();
            else throw ManipErrors.inconsistentSchema();
        }
        else throw ManipErrors.wrongData();
    }
}
