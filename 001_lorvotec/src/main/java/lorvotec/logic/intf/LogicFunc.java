/*
 * Declares report editing, printing, conversion and expression operations, grouped under banner
 * comments for printing, filtering, images, entity parameters, and expression parsing and
 * printing. Editing queries take an ELState, and initState is the method here that builds one,
 * from a ReportSchema, tree data, a UFSchema, flags and a data dictionary. The conversion methods
 * instead take a ReportSchema with TreeData or LimitedTreeData directly. Printing is progressive:
 * a document from createPrinting is advanced by printStep and read through isPrintFinished and the
 * two extract methods.
 */
package lorvotec.logic.intf;

import lorvotec.config.VisualFlags;
import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.HtmlData;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.logic.intf.types.FilterAvailableFields;
import lorvotec.logic.intf.types.FilterExprsOption;
import lorvotec.logic.intf.types.GridAccessibleExprs;
import lorvotec.logic.intf.types.ImageSize;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.intf.types.PrintProgressState;
import lorvotec.logic.intf.types.ProgressivePrintDoc;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrderOption;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.renderschema.HTMLPage;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.reportschema.ClipContextOption;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.ExprWithEnvs;
import lorvotec.reportschema.LinkedReposedReport;
import lorvotec.reportschema.RSClipboardData;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;

public interface LogicFunc {

    /********************** Print Methods ************************************/
    
    public ProgressivePrintDoc createPrinting(ReportSchema reportSchema, TreeData masterTree, SimpleDataDict dataDict);
    /**
     * Takes and returns a ProgressivePrintDoc, so a caller passes each returned value into the
     * next step and checks isPrintFinished between steps.
     */
    public ProgressivePrintDoc printStep(ProgressivePrintDoc printable);
    public boolean isPrintFinished(ProgressivePrintDoc printable);
    /**
     * Print dimensions are derived from the schema alone, without tree data or a data dictionary.
     */
    public RenderDocDim getPrintDim(ReportSchema reportSchema);
    /**
     * extractPrintDoc and extractPrintState both read from the same ProgressivePrintDoc, one
     * giving the document and the other the progress.
     */
    public PrintDoc extractPrintDoc(ProgressivePrintDoc printable);
    public PrintProgressState extractPrintState(ProgressivePrintDoc printable);

    /**
     * Despite the parameter name, this method and the next two take an editor ELState, not a
     * ReportSchema.
     */
    public BorderModify getBorderStyle(ELState reportSchema);

    public ExprWithEnvs tryGetExprWithEnvs(ELState reportSchema);

    /**
     * Produces a DataRemapperArray for pasting ClipboardDataToPaste into the current state.
     * tryGetDragDropRemapper gives the same result type for a drop at a Loc from an RSClipboard,
     * with an isCopy flag.
     */
    public DataRemapperArray getPasteRemapper(ELState reportSchema, ClipboardDataToPaste content, boolean canSaveStyle, UFNames ufNames);

    /**
     * The only method here that returns an ELState; the state it builds is what the editing
     * queries take.
     */
    public ELState initState(ReportSchema reportSchema, LimitedTreeData singleFieldTree, UFSchema ufSchema, boolean canCreatePKs,
                                ERSchema singleEntityERSchema, SimpleDataDict dataDict, VisualFlags flags);

    /**
     * Two views of the selection: RSClipboardData is the type Clipboard.setData accepts, and
     * RSClipboard is the type tryGetDragDropRemapper accepts.
     */
    public RSClipboardData getSelectedContentData(ELState current);

    public RSClipboard getSelectedContent(ELState current);

    /**
     * Renders a schema with master tree data to HTML, taking offlineJS text and a theme flag.
     * convertReportToHtml is the counterpart that starts from an editor state.
     */
    public HTMLPage convertToHtml(ReportSchema reportSchema, TreeData masterTree, String offlineJS, boolean theme, SimpleDataDict dataDict);

    public ClipContextOption getCliboardDataContext(ELState current);

    public DataRemapperArray tryGetDragDropRemapper(ELState target, Loc targetLoc, RSClipboard sourceData, boolean isCopy,  UFNames ufNames);

    public SortOrderOption getBaseRefOrderExpr(ELState current, UFNames ufns);

    public FilterExprsOption getBaseRefFilterExpr(ELState current);

    public GroupByExpr tryGetBaseRefGroupByExpr(ELState current);

    public boolean canChangeBaseRefGroupByExpr(ELState current, GroupByExpr newExpr);

    /********************** Filter ************************************/

    public FilterAvailableFields tryGetAvailableFilterFields(ELState current);

    public ValueRefExpr tryGetCurrentExprForFilter(ELState current);

    public boolean isInsideSelection(ELState current, Loc insideWhichLoc);

    /**
     * This overload takes its context from the editor state. The next one takes the value first
     * and explicit normal and selection ExtendedEnv objects, so it needs no ELState.
     */
    public ExprCorrectOption checkExprCorrect(ELState current, String expr, UFNames ufns);

    public ExprCorrectOption checkExprCorrect(String value, UFNames ufns, ExtendedEnv normalEnv, ExtendedEnv selectionEnv);

    public boolean canChangeGridToIter(ELState current);

    public boolean canChangeIterToGrid(ELState current);

    public boolean isInsideGridOrIter(ELState current);

    public boolean isGridSelected(ELState current);

    public ChartDesc tryGetCurrentChartDesc(ELState current, ERSchema erSchema, UFNames ufns);

    public RSMargin getTableGridMargin(ELState current);

    /******************* image ****************/

    public ImageSize tryGetImageSize(ELState current);

    /*********************** Entity Params **************************/

    public boolean canRemoveEntityParam(ReportSchema reportSchema, String internParam);

    public DataRemapperArray getMappings(ELState current, RSEntityParams params, UFNames ufns);

    /********************** Parse and pretty print expr **************************/

    public ValueExpr tryParseValueExpr(String valueExpr, ExtendedEnv env, UFNames ufns);

    public ForExpr tryParseForExpr(String forExpr, ExtendedEnv env, UFNames ufns);

    /**
     * Unlike tryParseValueExpr and tryParseForExpr, UFNames comes before the env here, so calls
     * cannot be copied between them by position.
     */
    public LinkPath tryParseLinkPath(String linkPath, UFNames ufns, ExtendedEnv env);

    /**
     * This prettyPrintExpr overload prints an ExprKind with separate normal and selection envs and
     * takes UFNames last; the ValueExpr overload takes UFNames before a single env.
     */
    public String prettyPrintExpr(ExprKind exprKind, ExtendedEnv env, ExtendedEnv selectionEnv, UFNames ufNames);

    /**
     * The boolean selects the paragraph context, the same flag isFound takes.
     */
    public ExtendedEnv getCurrentExprEnv(ELState current, boolean inParagraph);
    
    public ExtendedEnv tryGetCurrentGridEnv(ELState current, boolean forConditionalEdit);

    public String prettyPrintForExpr(ForExpr expr, ExtendedEnv env, UFNames names);

    public String prettyPrintExpr(ValueExpr expr, UFNames names, ExtendedEnv env);

    /**
     * Same arguments as the ValueExpr prettyPrintExpr, as a separate rendering method.
     */
    public String prettyNicePrintExpr(ValueExpr expr, UFNames names, ExtendedEnv env);

    public String prettyPrintLinkExpr(LinkExpr expr, UFNames names, ExtendedEnv env);

    public RSClipboard tryGetUFExprContent(ELState current, UFExpr linkExpr, EntityTail entities);

    public SortAvailableFields getAvailableSortFields(ELState current);

    public DataType tryGetDataType(ValueExpr expr, ExtendedEnv env);

    public ConvertCell convertReportToConvertCell(ReportSchema reportSchema, LimitedTreeData rootRow, SimpleDataDict dataDict);

    public GroupByExpr tryGetGroupItemsFromSelection(ELState current);

    /**
     * Searches the state for a value expression string, with flags for paragraph context, case
     * sensitivity and onlyInt.
     */
    public boolean isFound(ELState current, String valueExpr, boolean inParagraph, boolean caseSensitive, boolean onlyInt);

    public ExtendedEnv tryGetCurrentFilterExprEnv(ELState current);

    public LinkedReposedReport tryGetActiveLinkedReport(ELState current);

    /**
     * Editor-state counterpart of convertToHtml; the offline string and data dictionary are passed
     * explicitly.
     */
    public HTMLPage convertReportToHtml(ELState current, String offline, SimpleDataDict dataDict);

    public ReportSchema tryImportHtml(HtmlData htmlData);
    
    /**
     * Maps sourceExpr onto a new main entity, env reference and link path, with the selected env
     * as extra context.
     */
    public ValueExpr tryRemapExpr(ValueExpr sourceExpr, EntityRef newMainEntity, EnvRef mainEnvRef,
                                  LinkPath newLinkPath, ExtendedEnv selectedEnv);

    public ExtendedEnv tryGetDropExprEnv(ELState current, Loc insideWhichLoc);

    public ExtendedEnv getExprEnvForBaseRef(ELState current, UFNames ufns, String exprStr);

    /**
     * Takes an integer position and length within the current state, alongside the editor state.
     */
    public ExtendedEnv getExprEnvForCondSel(ELState current, int currentPos, int length);

    public ChartDesc createChartDescFromGrid(ELState current, ERSchema erSchema, UFNames ufns);

    public GridAccessibleExprs getGridAccessibleExprs(ExtendedEnv normalEnv, ExtendedEnv selEnv);

    public RSAnchorData tryGetAnchor(ELState current);

    public boolean isFontAvailable(ELState current);

    /**
     * Unlike the parsers, inline takes an ERSchema rather than UFNames, and turns one ValueExpr
     * into another within an env.
     */
    public ValueExpr inline(ValueExpr initExpr, ExtendedEnv env, ERSchema erSchema);

}
