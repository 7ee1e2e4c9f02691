/*
 * Answers the LogicMethodsIntf queries without any report document behind them. Most
 * document-dependent queries ignore their arguments and return null, false or a none/empty value.
 * Expression parsing, pretty-printing, type lookup, remapping, checking, HTML import and inlining
 * are handed to a LogicFunc that is rebuilt on every call from the constructor's inputs, which are
 * held in final fields. Most delegating methods catch any Exception, pass it to Err.info and
 * return null or an error option, while tryImportHtml and inline let exceptions reach the caller.
 */
package lorvotec.ui.appLogic.models;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.convertschema.ConvertCell;
import lorvotec.convertschema.HtmlData;
import lorvotec.logic.factory.LogicFactory;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.LogicFunc;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.logic.intf.types.ExprErrorDescr;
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
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.UserDefRels;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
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
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFUserDefRelArray;
import lorvotec.ui.appLogic.helpers.ExprErrorHelper;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;

public class EmptyLogicMethods implements LogicMethodsIntf {

    private final FontMS fontMS;
    private final ERSchema schema;
    private final GeomDocCache cache;
    private final UFSchema ufSchema;
    private final EntsWithoutPK entsWPK;

    /**
     * Only fontMS and readyERSchema are passed to Err.errN; ufSchema, geomDocCache and
     * entitiesWithoutPK are stored as given, and ufSchema is dereferenced later by each delegating
     * call and by the three-argument checkExprCorrect.
     */
    public EmptyLogicMethods(UFSchema ufSchema, FontMS fontMS, ERSchema readyERSchema, GeomDocCache geomDocCache, EntsWithoutPK entitiesWithoutPK) {
        this.ufSchema = ufSchema;
        Err.errN(fontMS, readyERSchema);
        this.fontMS = fontMS;
        this.schema = readyERSchema;
        this.cache = geomDocCache;
        this.entsWPK = entitiesWithoutPK;
    }

    /**
     * Thin static forwarder to LogicFactory.createFunc, kept separate from the instance overload
     * that assembles the user-defined schema.
     */
    private static LogicFunc createLogicFunc(FontMS fontMS, UserdefERSchema schema, GeomDocCache cache) {
        return LogicFactory.createFunc(fontMS, schema, cache);
    }

    /**
     * A new UserdefERSchema and LogicFunc are built on each call and neither is kept in a field,
     * so every delegating method pays this construction cost. Any exception thrown here is caught
     * by the callers that wrap the call in try, but not by tryImportHtml or inline.
     */
    private LogicFunc createLogicFunc() {
        UserdefERSchema uferschema = UserdefERSchema.create(schema, toUserDefRels(ufSchema.getUserDefRels()), entsWPK);

        return createLogicFunc(fontMS, uferschema, cache);
    }

    /**
     * Folds the relations into an immutable-style accumulator in index order: for an array holding
     * r0 and r1 the result is EMPTY.add(r0).add(r1), and an empty array yields UserDefRels.EMPTY
     * itself. The return value of add is reassigned each time, so dropping that assignment would
     * lose every relation.
     */
    private static UserDefRels toUserDefRels(UFUserDefRelArray userDefRels) {
        UserDefRels res = UserDefRels.EMPTY;
        for (int i = 0; i < userDefRels.size(); i++)
            res = res.add(userDefRels.get(i).getRel());
        return res;
    }

    /**
     * The printing queries return null for every argument, so a caller driving the create, step
     * and finished loop gets no document and must stop on the first null.
     */
    public ProgressivePrintDoc tryCreatePrinting(Dictionary dict) {
        return null;
    }

    public ProgressivePrintDoc tryCreatePrinting(TreeData data, Dictionary dict) {
        return null;
    }

    public ProgressivePrintDoc tryPrintStep(ProgressivePrintDoc doc) {
        return null;
    }

    /**
     * Boolean results here are null rather than false, and unboxing that null into a primitive
     * boolean throws a NullPointerException, so callers must test for null first.
     */
    public Boolean tryIsPrintFinished(ProgressivePrintDoc doc) {
        return null;
    }

    public PrintDoc tryExtractPrintDoc(ProgressivePrintDoc doc) {
        return null;
    }

    public PrintProgressState tryExtractPrintState(ProgressivePrintDoc doc) {
        return null;
    }

    public RenderDocDim tryGetPrintDim() {
        return null;
    }

    public BorderModify tryGetBorderStyle() {
        return null;
    }

    public ExprWithEnvs tryGetExprWithEnvs() {
        return null;
    }

    public PrintDoc tryGetPrinting() {
        return null;
    }

    public PrintDoc tryGetPrinting(TreeData data) {
        return null;
    }

    public SortOrderOption tryGetSortOrder() {
        return null;
    }

    public FilterAvailableFields tryGetAvailableFilterFields() {
        return null;
    }

    public FilterExprsOption tryGetFilterExpr() {
        return null;
    }

    public RSClipboard tryGetSelectedContent() {
        return null;
    }

    public Boolean tryIsInsideSelection(Loc loc) {
        return null;
    }

    public DataRemapperArray tryGetRemapperData(ClipboardDataToPaste data, boolean special) {
        return null;
    }

    public EntityStack tryGetCurrentEntityStackArray() {
        return null;
    }

    /**
     * Without an environment no parsing is attempted: any text, including an empty string, is
     * reported as an error built from the text itself, 0 and ExprErrorHelper.INTERNAL_ERROR.
     */
    public ExprCorrectOption checkExprCorrect(String expr) {
        ExprErrorDescr descr = ExprErrorDescr.create(expr, 0, ExprErrorHelper.INTERNAL_ERROR);
        return ExprCorrectOption.createError(descr);
    }

    public Boolean tryCanChangeGridToIter() {
        return null;
    }

    public Boolean tryIsInsideGrid() {
        return null;
    }

    public Boolean tryIsInsideTable() {
        return null;
    }

    public Boolean tryCanChangeIterToGrid() {
        return null;
    }

    public Boolean tryIsGridSelected() {
        return null;
    }

    public Boolean tryIsInsideGridOrIter() {
        return null;
    }

    public Boolean tryCanRemoveEntityParam(String paramName) {
        return null;
    }

    /**
     * A null result can come either from LogicFunc itself or from a caught exception, which is
     * only reported through Err.info, so callers cannot tell the two apart.
     */
    public ValueExpr tryParseValueExpr(String text, ExtendedEnv env, UFNames ufn) {
        try {
            return createLogicFunc().tryParseValueExpr(text, env, ufn);
        } catch (Exception e) {
            Err.info(e);
            return null;
        }
    }

    public ForExpr tryParseForExpr(String text, ExtendedEnv env, UFNames ufn) {
        try {
            return createLogicFunc().tryParseForExpr(text, env, ufn);
        } catch (Exception e) {
            Err.info(e);
            return null;
        }
    }

    public RSClipboardData tryGetClipboardData() {
        return null;
    }

    /**
     * Unlike most queries here, this returns a none option instead of null, so callers can inspect
     * the option directly without a null check.
     */
    public ClipContextOption tryGetClipboardDataContext() {
        return ClipContextOption.createNone();
    }

    public DataRemapperArray tryGetRemapperDataForLoc(Loc loc, RSClipboard clip, boolean special) {
        return null;
    }

    /**
     * Pretty-prints with both the local and the folio environment; failures are logged through
     * Err.info and turned into null.
     */
    public String tryPrettyPrintExpr(ExprKind expr, ExtendedEnv env, ExtendedEnv folioEnv, UFNames ufn) {
        try {
            return createLogicFunc().prettyPrintExpr(expr, env, folioEnv, ufn);
        } catch (Exception e) {
            Err.info(e);
            return null;
        }
    }

    public String tryPrettyPrintForExpr(ForExpr expr, ExtendedEnv env, UFNames ufn) {
        try {
            return createLogicFunc().prettyPrintForExpr(expr, env, ufn);
        } catch (Exception e) {
            Err.info(e);
            return null;
        }
    }

    /**
     * The isFolio flag is ignored and a new environment built only from the EMPTY stacks,
     * parameter sets and expression dictionary is returned, so expressions are checked against no
     * names at all.
     */
    public ExtendedEnv tryGetCurrentExprEnv(boolean isFolio) {
        return ExtendedEnv.create(QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY), ExprDict.EMPTY);
    }

    public ExtendedEnv tryGetCurrentGridEnv(boolean inside) {
        return null;
    }

    public ExtendedEnv tryGetCurrentFilterExprEnv() {
        return null;
    }

    public RSClipboard tryGetUFExprContent(UFExpr expr, EntityTail tail) {
        return null;
    }

    /**
     * This overload takes the names before the environment and passes them to LogicFunc in that
     * same order, unlike the four-argument pretty-printer above.
     */
    public String tryPrettyPrintValueExpr(ValueExpr expr, UFNames ufn, ExtendedEnv env) {
        try {
            return createLogicFunc().prettyPrintExpr(expr, ufn, env);
        } catch (Exception e) {
            Err.info(e);
            return null;
        }
    }

    /**
     * Returns null rather than delegating, so the "nice" form is never available even when the
     * plain pretty-print above succeeds.
     */
    public String tryNicePrettyPrintValueExpr(ValueExpr expr, UFNames ufn, ExtendedEnv env) {
        return null;
    }

    public ValueRefExpr tryGetCurrentExprForFilter() {
        return null;
    }

    public DataType tryGetDataType(ValueExpr expr, ExtendedEnv env) {
        try {
            return createLogicFunc().tryGetDataType(expr, env);
        } catch (Exception e) {
            Err.info(e);
            return null;
        }
    }

    public SortAvailableFields tryGetAvailableSortFields() {
        return null;
    }

    public ConvertCell tryConvertReportToConvertCell(Dictionary dict) {
        return null;
    }

    public Boolean tryIsFound(String text, boolean dirFwd, boolean caseSens, boolean searchInData) {
        return null;
    }

    public GroupByExpr tryGetGroupByExpr() {
        return null;
    }

    /**
     * Link paths are not parsed here; callers get null for any text.
     */
    public LinkPath tryParseLinkPath(String text, UFNames ufn, ExtendedEnv env) {
        return null;
    }

    public String tryPrettyPrintLinkExpr(LinkExpr expr, UFNames ufn, ExtendedEnv env) {
        return null;
    }

    public Boolean tryCanChangeBaseRefGroupByExpr(GroupByExpr expr) {
        return null;
    }

    public GroupByExpr tryGetGroupItemsFromSelection() {
        return null;
    }

    public RSMargin tryGetTableGridMargin() {
        return null;
    }

    public ChartDesc tryGetCurrentChartDesc() {
        return null;
    }

    public ChartDesc tryCreateChartDescFromGrid() {
        return null;
    }

    public DataRemapperArray tryGetMappings(RSEntityParams params) {
        return null;
    }

    public LinkedReposedReport tryGetActiveLinkedReport() {
        return null;
    }

    /**
     * Primitive false is consistent with tryGetActiveLinkedReport returning null.
     */
    public boolean isAnyLinkActive() {
        return false;
    }

    public HTMLPage tryConvertReportToHtml(String imgsDir, Dictionary dict) {
        return null;
    }

    /**
     * Not wrapped in try, so exceptions from building the LogicFunc or from the import propagate
     * to the caller.
     */
    public ReportSchema tryImportHtml(HtmlData htmlData) {
        return createLogicFunc().tryImportHtml(htmlData);
    }

    /**
     * Remapping failures are logged through Err.info and reported as null, the same way as the
     * parse methods.
     */
    public ValueExpr tryRemapExpr(ValueExpr expr, EntityRef entityRef, EnvRef envRef, LinkPath path, ExtendedEnv env) {
        try {
            return createLogicFunc().tryRemapExpr(expr, entityRef, envRef, path, env);
        } catch (Exception e) {
            Err.info(e);
            return null;
        }
    }

    public ExtendedEnv tryGetExprEnvForBaseRef(String baseRef) {
        return null;
    }

    /**
     * Any exception while collecting the grid-accessible expressions yields null instead of an
     * empty collection.
     */
    public GridAccessibleExprs tryGetGridAccessibleExprs(ExtendedEnv env, ExtendedEnv folioEnv) {
        try {
            return createLogicFunc().getGridAccessibleExprs(env, folioEnv);
        } catch (Exception e) {
            Err.info(e);
            return null;
        }
    }

    public ExtendedEnv tryGetExprEnvForCondSel(int ix, int ixx) {
        return null;
    }

    public ExtendedEnv tryGetDropExprEnv(Loc loc) {
        return null;
    }

    /**
     * The enhanced UF names are recomputed from ufSchema on every call. On failure the exception
     * goes to Err.info, the expression text is then passed to Err.errN, and the same
     * internal-error option as the one-argument overload is returned.
     */
    public ExprCorrectOption checkExprCorrect(String expr, ExtendedEnv env, ExtendedEnv folioEnv) {
        try {
            return createLogicFunc().checkExprCorrect(expr, UFNHelpers.getEnhancedUFNames(ufSchema), env, folioEnv);
        } catch (Exception e) {
            Err.info(e);
            Err.errN(expr);
            ExprErrorDescr descr = ExprErrorDescr.create(expr, 0, ExprErrorHelper.INTERNAL_ERROR);
            return ExprCorrectOption.createError(descr);
        }
    }

    public RSAnchorData tryGetAnchor() {
        return null;
    }

    public ImageSize tryGetImageSize() {
        return null;
    }

    public Boolean tryGetIsFontAvailable() {
        return null;
    }

    /**
     * The schema parameter shadows the field: the argument is passed to inline, while the field is
     * what builds the LogicFunc. There is no try here, so exceptions propagate.
     */
    public ValueExpr inline(ValueExpr vExpr, ExtendedEnv env, ERSchema schema) {
        return createLogicFunc().inline(vExpr, env, schema);
    }
}
