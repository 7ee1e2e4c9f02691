/*
 * Declares the logic operations a model offers that derived models can replace. They cover
 * printing, reading the current selection, grid and clipboard, looking up expression environments,
 * parsing and pretty-printing expressions, and converting reports to and from HTML. Printing works
 * on a ProgressivePrintDoc: one is created, advanced by tryPrintStep, tested with
 * tryIsPrintFinished, and read out through the two extract methods. Parsing and printing methods
 * take the user function names and an ExtendedEnv, so callers need the right environment at hand.
 * All members except the two checkExprCorrect overloads and inline carry a try prefix.
 */
package lorvotec.ui.appLogic.models;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.HtmlData;
import lorvotec.logic.intf.types.BorderModify;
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
import lorvotec.ui.lang.Dictionary;

/**
 * logic methods that can be replaced in derived models
 */
public interface LogicMethodsIntf
{
    /**
     * Starts a print from the model alone; the overload below also receives a TreeData.
     */
    ProgressivePrintDoc tryCreatePrinting(Dictionary dict);

    ProgressivePrintDoc tryCreatePrinting(TreeData treeData, Dictionary dict);

    /**
     * Takes the current progressive document and returns a ProgressivePrintDoc, which a caller
     * passes back in for the next step until tryIsPrintFinished reports true.
     */
    ProgressivePrintDoc tryPrintStep(ProgressivePrintDoc print);

    Boolean tryIsPrintFinished(ProgressivePrintDoc doc);

    /**
     * Both extractors read the same progressive document, one giving the PrintDoc and the other
     * the PrintProgressState, so they can be called on any step's result.
     */
    PrintDoc tryExtractPrintDoc(ProgressivePrintDoc doc);

    PrintProgressState tryExtractPrintState(ProgressivePrintDoc doc);

    BorderModify tryGetBorderStyle();

    ExprWithEnvs tryGetExprWithEnvs();

    SortOrderOption tryGetSortOrder();

    FilterExprsOption tryGetFilterExpr();

    GroupByExpr tryGetGroupByExpr();

    FilterAvailableFields tryGetAvailableFilterFields();

    ValueRefExpr tryGetCurrentExprForFilter();

    RSClipboard tryGetSelectedContent();

    Boolean tryIsInsideSelection(Loc l);

    /**
     * The boolean here is named toBase, while the location-based counterpart further down names
     * its flag fromBase, so the two are not interchangeable by name.
     */
    DataRemapperArray tryGetRemapperData(ClipboardDataToPaste targetPaste, boolean toBase);
    
    /**
     * Checks source text without explicit environments; the overload further down receives the
     * values environment and base environment as arguments.
     */
    ExprCorrectOption checkExprCorrect(String source);
    
    Boolean tryCanChangeGridToIter();
    
    Boolean tryCanChangeIterToGrid();
    
    Boolean tryIsInsideGridOrIter();
    
    Boolean tryIsGridSelected();
    
    ImageSize tryGetImageSize();

    Boolean tryCanRemoveEntityParam(String string);

    /**
     * Parsing takes source, then environment, then function names, whereas tryPrettyPrintValueExpr
     * and tryNicePrettyPrintValueExpr take the expression, then function names, then environment,
     * so argument order differs between the two directions.
     */
    ValueExpr tryParseValueExpr(String source, ExtendedEnv envBase, UFNames ufn);

    ForExpr tryParseForExpr(String source, ExtendedEnv envBase, UFNames ufn);
    
    String tryPrettyPrintValueExpr(ValueExpr e, UFNames ufn, ExtendedEnv envBase);

    String tryNicePrettyPrintValueExpr(ValueExpr e, UFNames ufn, ExtendedEnv envBase);

    /**
     * Unlike the other printers, this one takes two environments, a base and a beforeEnv, next to
     * the ExprKind being printed.
     */
    String tryPrettyPrintExpr(ExprKind kind, ExtendedEnv envBase, ExtendedEnv beforeEnv, UFNames ufn);

    RSClipboardData tryGetClipboardData();

    ClipContextOption tryGetClipboardDataContext();

    /**
     * Location-based counterpart of tryGetRemapperData that also takes the clipboard content to
     * remap.
     */
    DataRemapperArray tryGetRemapperDataForLoc(Loc l, RSClipboard data,
            boolean fromBase);

    ExtendedEnv tryGetCurrentExprEnv(boolean toBase);

    ExtendedEnv tryGetCurrentGridEnv(boolean startWithBase);

    ExtendedEnv tryGetCurrentFilterExprEnv();

    String tryPrettyPrintForExpr(ForExpr f, ExtendedEnv e, UFNames ufn);

    RSClipboard tryGetUFExprContent(UFExpr expr, EntityTail baseTail);

    SortAvailableFields tryGetAvailableSortFields();

    DataType tryGetDataType(ValueExpr expr, ExtendedEnv env);

    ConvertCell tryConvertReportToConvertCell(Dictionary dict);

    /**
     * Link printing and link-path parsing both put the function names before the environment,
     * unlike tryParseValueExpr and tryParseForExpr.
     */
    String tryPrettyPrintLinkExpr(LinkExpr e, UFNames ufn, ExtendedEnv beforeEnv);

    LinkPath tryParseLinkPath(String param, UFNames ufn, ExtendedEnv envBase);

    Boolean tryCanChangeBaseRefGroupByExpr(GroupByExpr g);

    GroupByExpr tryGetGroupItemsFromSelection();

    Boolean tryIsFound(String string, boolean forward, boolean matchCase, boolean wholeWords);

    RSMargin tryGetTableGridMargin();

    DataRemapperArray tryGetMappings(RSEntityParams p);

    LinkedReposedReport tryGetActiveLinkedReport();

    HTMLPage tryConvertReportToHtml(String string, Dictionary dict);

    ReportSchema tryImportHtml(HtmlData data);

    ChartDesc tryGetCurrentChartDesc();

    ValueExpr tryRemapExpr(ValueExpr e, EntityRef destParam,
            EnvRef destEnv, LinkPath path, ExtendedEnv curEnv);
    
    RenderDocDim tryGetPrintDim();

    ExtendedEnv tryGetDropExprEnv(Loc l);

    ExtendedEnv tryGetExprEnvForBaseRef(String baseRef);

    GridAccessibleExprs tryGetGridAccessibleExprs(ExtendedEnv withValuesEnv, ExtendedEnv baseEnv);

    ExtendedEnv tryGetExprEnvForCondSel(int r, int c);

    ChartDesc tryCreateChartDescFromGrid();
    
    /**
     * Same check as the one-argument overload but with both environments supplied by the caller,
     * so it can validate against an environment other than the current one.
     */
    ExprCorrectOption checkExprCorrect(String source, ExtendedEnv withValuesEnv, ExtendedEnv baseEnv);

    RSAnchorData tryGetAnchor();

    Boolean tryGetIsFontAvailable();

    /**
     * Receives the ERSchema as an argument next to the base environment and returns a ValueExpr.
     */
    ValueExpr inline(ValueExpr e, ExtendedEnv envBase, ERSchema erSchema);
}
