/*
 * LogicMethods answers the editor's questions about the current report by forwarding each one to a
 * LogicFunc built fresh for that call. Each LogicFunc is built from the font service, the geometry
 * cache and a UserdefERSchema that joins the ER schema, the user-defined relations held in
 * ufSchema and the entities without a primary key. Most calls also pass the shared editor state
 * els, which supplies the report, data and selection. Most methods catch a failure, log it with
 * info and return null, so callers must treat null as "no answer". Boolean results are boxed so
 * that null can mean failure, as distinct from false. The two checkExprCorrect overloads fall back
 * to EmptyLogicMethods instead of returning null, and the paste and drag-drop remappers can work
 * on a schema cropped to the user-facing names.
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
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.UserDefRels;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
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
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFAttrDictDict;
import lorvotec.ufn.intf.types.UFEntityDict;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFFunDict;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFRelDict;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFUserDefRelArray;
import lorvotec.ui.appLogic.helpers.EntityHelper;
import lorvotec.ui.appLogic.helpers.SimpleDataDictHelper;
import lorvotec.ui.lang.Dictionary;

import static ocean.common.Err.errN;
import static ocean.common.Err.info;

/**
 * Every field is final and is set only by the constructor, so the same inputs are used to build
 * the LogicFunc on every call.
 */
public class LogicMethods implements LogicMethodsIntf {
	
	private final FontMS fontMS; 
	private final ELState els;
	private final ERSchema schema;
	private final GeomDocCache cache;
	private final UFSchema ufSchema;
	private final Dictionary dictionary;
	private final EntsWithoutPK entsWPK;
	/**
	 * When true, only the two remapper methods switch to the cropped schema; every other method
	 * uses the full schema.
	 */
	private final boolean cropToUFN;
	
	/**
	 * errN is applied to fontMS and schema only; els, ufSchema, cache, dictionary and entsWPK are
	 * stored as given, without that check.
	 */
	public LogicMethods(ELState els, UFSchema ufSchema, FontMS fontMS, ERSchema schema, GeomDocCache cache, Dictionary dictionary, EntsWithoutPK entsWPK, boolean cropToUFN) {
		this.ufSchema = ufSchema;
		errN(fontMS, schema);
		this.fontMS = fontMS;
		this.els = els;
		this.schema = schema;
		this.cache = cache;
		this.dictionary = dictionary;
		this.entsWPK = entsWPK;
		this.cropToUFN = cropToUFN;
	}
		
	/**
	 * Single place where a LogicFunc is obtained from LogicFactory; both instance builders below
	 * pass their UserdefERSchema through here.
	 */
	private static LogicFunc createLogicFunc(FontMS fontMS, UserdefERSchema schema, GeomDocCache cache) {
		return LogicFactory.createFunc(fontMS, schema, cache);
	}
	
	/**
	 * Rebuilds the user-defined relation set and the UserdefERSchema on each call, so no LogicFunc
	 * is kept between requests in this class.
	 */
	private LogicFunc createLogicFunc() {
		UserdefERSchema uferschema = UserdefERSchema.create(schema, toUserDefRels(ufSchema.getUserDefRels()), entsWPK);
		return createLogicFunc(fontMS, uferschema, cache);
	}
	
	private LogicFunc createLogicFuncCroppedToUF() {
		// the schema is cropped anew on every call
		ERSchema croppedSchema = cropSchemaToUF(schema);
		// Only the entity, relationship and function definitions are cropped; the user-defined
		// relations and entsWPK are passed in unchanged, as in createLogicFunc().
		UserdefERSchema uferschema = UserdefERSchema.create(croppedSchema, toUserDefRels(ufSchema.getUserDefRels()), entsWPK);		
		return createLogicFunc(fontMS, uferschema, cache);
	}
	
	/**
	 * Reads four name dictionaries from ufSchema: entities, relationships, per-entity attributes
	 * and functions. Entities are cropped against both the entity and attribute dictionaries,
	 * relationships against the relationship names, and functions against the function names, all
	 * through EntityHelper. The three results are then set back onto the given schema by chained
	 * setters.
	 */
	private ERSchema cropSchemaToUF(ERSchema ers) {

		UFEntityDict ufents = ufSchema.getNames().getEnt().getByEnt();
		UFRelDict ufrels = ufSchema.getNames().getRel().getByRel();
		UFAttrDictDict ufentattrs = ufSchema.getNames().getAttr().getByEntAttr();
		UFFunDict uffuncs = ufSchema.getNames().getFun().getByFun();
		
		EntityDefs ents = ers.getEntities();
		RelationshipDefs rels = ers.getRels();
		FunctionDefs funcs = ers.getFunctions();
		
		ents = EntityHelper.cropEnts(ents, ufents, ufentattrs);
		rels = EntityHelper.cropRels(rels, ufrels);
		funcs = EntityHelper.cropFuncs(funcs, uffuncs);
		
		return ers.setEntities(ents).setRels(rels).setFunctions(funcs);
	}
	
	/**
	 * Folds the array into UserDefRels starting from EMPTY, adding each element's relation in
	 * index order; an empty array yields EMPTY itself.
	 */
	private static UserDefRels toUserDefRels(UFUserDefRelArray userDefRels) {
		UserDefRels res = UserDefRels.EMPTY;
		for (int i=0; i < userDefRels.size(); i++) {
			res = res.add(userDefRels.get(i).getRel());
		}
		return res;
	}
	
	/**
	 * Prints the report held in els against the data in els; the dictionary is first reduced to a
	 * simple data dictionary. The ProgressivePrintDoc returned here is the value the print-step,
	 * finished, extract-doc and extract-state methods below take.
	 */
	@Override
	public ProgressivePrintDoc tryCreatePrinting(Dictionary dict) {
		try {
			return createLogicFunc().createPrinting(els.getState().getReport(),els.getData().getData(), SimpleDataDictHelper.getSimpleDataDict(dict));
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	/**
	 * Same as the overload above, but prints the report against the supplied TreeData instead of
	 * the data held in els.
	 */
	@Override
	public ProgressivePrintDoc tryCreatePrinting(TreeData data, Dictionary dict) {
		try {
			return createLogicFunc().createPrinting(els.getState().getReport(), data, SimpleDataDictHelper.getSimpleDataDict(dict));	
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	/**
	 * Takes the current doc and returns the doc for the next step; a null return means the step
	 * failed, so a print loop must check for it before stepping again.
	 */
	@Override
	public ProgressivePrintDoc tryPrintStep(ProgressivePrintDoc doc) {
		try {
			return createLogicFunc().printStep(doc);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	/**
	 * Returns null on failure, so a caller that unboxes the result without checking would get a
	 * NullPointerException.
	 */
	@Override
	public Boolean tryIsPrintFinished(ProgressivePrintDoc doc) {
		try {
			return new Boolean(createLogicFunc().isPrintFinished(doc));
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	@Override
	public PrintDoc tryExtractPrintDoc(ProgressivePrintDoc doc) {
		try {
			return createLogicFunc().extractPrintDoc(doc);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	@Override
	public PrintProgressState tryExtractPrintState(ProgressivePrintDoc doc) {
		try {
			return createLogicFunc().extractPrintState(doc);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	/**
	 * Dimensions come from the report in els alone; no data or dictionary is involved.
	 */
	@Override
	public RenderDocDim tryGetPrintDim() {
		try {
			return createLogicFunc().getPrintDim(els.getState().getReport());
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public BorderModify tryGetBorderStyle() {
		try {
			return createLogicFunc().getBorderStyle(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public ExprWithEnvs tryGetExprWithEnvs(){
		try {
			return createLogicFunc().tryGetExprWithEnvs(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	/**
	 * Unlike the filter and group-by getters that follow, the sort order is resolved with the
	 * enhanced user-facing names from UFNHelpers.
	 */
	@Override
	public SortOrderOption tryGetSortOrder() {
		try {
			return createLogicFunc().getBaseRefOrderExpr(els, UFNHelpers.getEnhancedUFNames(ufSchema));
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public FilterExprsOption tryGetFilterExpr() {
		try {
			return createLogicFunc().getBaseRefFilterExpr(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public GroupByExpr tryGetGroupByExpr() {
		try {
			return createLogicFunc().tryGetBaseRefGroupByExpr(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public FilterAvailableFields tryGetAvailableFilterFields() {
		try {
			return createLogicFunc().tryGetAvailableFilterFields(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public ValueRefExpr tryGetCurrentExprForFilter() {
		try {
			return createLogicFunc().tryGetCurrentExprForFilter(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	/**
	 * Returns the selection as an RSClipboard; tryGetClipboardData below returns it as
	 * RSClipboardData instead.
	 */
	@Override
	public RSClipboard tryGetSelectedContent() {
		try {
			return createLogicFunc().getSelectedContent(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	/**
	 * Tests whether loc lies inside the current selection in els; null means the test itself
	 * failed, not that loc is outside.
	 */
	@Override
	public Boolean tryIsInsideSelection(Loc loc) {
		try {
			boolean b = createLogicFunc().isInsideSelection(els,loc);
			return new Boolean(b);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	/**
	 * With cropToUFN set, the paste mapping is computed against a schema that has only the
	 * entities, relationships, attributes and functions named in ufSchema. The special flag is
	 * passed through unchanged.
	 */
	@Override
	public DataRemapperArray tryGetRemapperData(ClipboardDataToPaste data, boolean special) {
		try {
			LogicFunc lf = cropToUFN ? createLogicFuncCroppedToUF() : createLogicFunc();
			return lf.getPasteRemapper(els, data, special, UFNHelpers.getEnhancedUFNames(ufSchema));
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public DataType tryGetDataType(ValueExpr expr, ExtendedEnv env) {
		try {
			return createLogicFunc().tryGetDataType(expr, env);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	/**
	 * On failure this does not return null. It logs the error, applies errN to expr, and builds a
	 * fresh EmptyLogicMethods from the same fields (without els) to give the answer. That fallback
	 * is built only when the call fails.
	 */
	@Override
	public ExprCorrectOption checkExprCorrect(String expr) {
		try {
			return createLogicFunc().checkExprCorrect(els, expr, UFNHelpers.getEnhancedUFNames(ufSchema));
		} catch (Throwable e) {
			info(e);
			errN(expr);
			return new EmptyLogicMethods(ufSchema, fontMS, schema, cache, entsWPK).checkExprCorrect(expr);
		}
	}
	
	
	/**
	 * This grid-to-iteration check and the iteration-to-grid check below both read only the
	 * current state in els and box the answer.
	 */
	@Override
	public Boolean tryCanChangeGridToIter() {
		try {
			boolean b = createLogicFunc().canChangeGridToIter(els);
			return new Boolean(b);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public Boolean tryCanChangeIterToGrid() {
		try {
			boolean b = createLogicFunc().canChangeIterToGrid(els);
			return new Boolean(b);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public Boolean tryIsInsideGridOrIter() {
		try {
			boolean b = createLogicFunc().isInsideGridOrIter(els);
			return new Boolean(b);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public Boolean tryIsGridSelected() {
		try {
			boolean b = createLogicFunc().isGridSelected(els);
			return new Boolean(b);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	/**
	 * Checks the named entity parameter against the report in els only, not against the selection.
	 */
	@Override
	public Boolean tryCanRemoveEntityParam(String entParamName) {
		try {
			boolean b = createLogicFunc().canRemoveEntityParam(els.getState().getReport(), entParamName);
			return new Boolean(b);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
 	public ValueExpr tryParseValueExpr(String text, ExtendedEnv env, UFNames ufn) {
		try {
			return createLogicFunc().tryParseValueExpr(text, env, ufn);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	/**
	 * Catches only Exception, so an Error thrown while parsing propagates instead of being turned
	 * into null.
	 */
	@Override
	public ForExpr tryParseForExpr(String text, ExtendedEnv env, UFNames ufn) {
		try {
			return createLogicFunc().tryParseForExpr(text, env, ufn);
		} catch (Exception e) {
			info(e);
			return null;
		}
	}
	
	/**
	 * The value-expression pretty-printers here and below take the names before the environment,
	 * while tryPrettyPrintExpr takes them last.
	 */
	@Override
	public String tryPrettyPrintValueExpr(ValueExpr expr, UFNames ufn, ExtendedEnv env) {
		try {
			return createLogicFunc().prettyPrintExpr(expr,ufn,env);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public String tryNicePrettyPrintValueExpr(ValueExpr expr, UFNames ufn, ExtendedEnv env) {
		try {
			return createLogicFunc().prettyNicePrintExpr(expr,ufn,env);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	/**
	 * Prints an ExprKind against both the regular and the folio environment.
	 */
	@Override
	public String tryPrettyPrintExpr(ExprKind expr, ExtendedEnv env,ExtendedEnv folioEnv, UFNames ufn) {
		try {
			return createLogicFunc().prettyPrintExpr(expr,env,folioEnv, ufn);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public String tryPrettyPrintForExpr(ForExpr expr, ExtendedEnv env, UFNames ufn) {
		try {
			return createLogicFunc().prettyPrintForExpr(expr,env, ufn);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public RSClipboardData tryGetClipboardData() {
		try {
			return createLogicFunc().getSelectedContentData(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	/**
	 * Passes through to a LogicFunc method whose name is spelt getCliboardDataContext.
	 */
	@Override
	public ClipContextOption tryGetClipboardDataContext() {
		try {
			return createLogicFunc().getCliboardDataContext(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	/**
	 * Drag-drop counterpart of tryGetRemapperData. It applies the same cropToUFN choice and also
	 * passes the target location loc.
	 */
	@Override
	public DataRemapperArray tryGetRemapperDataForLoc(Loc loc, RSClipboard data, boolean special) {
		try {
			LogicFunc lf = cropToUFN ? createLogicFuncCroppedToUF() : createLogicFunc();
			return lf.tryGetDragDropRemapper(els, loc ,data, special, UFNHelpers.getEnhancedUFNames(ufSchema));
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public ExtendedEnv tryGetCurrentExprEnv(boolean isFolio) {
		try {
			return createLogicFunc().getCurrentExprEnv(els, isFolio);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public ExtendedEnv tryGetCurrentGridEnv(boolean inside) {
		try {
			return createLogicFunc().tryGetCurrentGridEnv(els, inside);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public ExtendedEnv tryGetCurrentFilterExprEnv() {
		try {
			return createLogicFunc().tryGetCurrentFilterExprEnv(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public RSClipboard tryGetUFExprContent(final UFExpr expr, final EntityTail tail) {
		try {
			return createLogicFunc().tryGetUFExprContent(els, expr, tail);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public SortAvailableFields tryGetAvailableSortFields() {		
		try {
			return createLogicFunc().getAvailableSortFields(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}		
	}
	
	/**
	 * Passes els.getData() itself, whereas tryCreatePrinting passes the inner
	 * els.getData().getData().
	 */
	@Override
	public ConvertCell tryConvertReportToConvertCell(Dictionary dict) {
		try {
			return createLogicFunc().convertReportToConvertCell(els.getState().getReport(), els.getData(), SimpleDataDictHelper.getSimpleDataDict(dict));
		} catch (Throwable e){
			info(e);
			return null;
		}
	}
	
	/**
	 * dirFwd selects search direction, caseSens case sensitivity, and searchInData whether data
	 * values are searched as well as the report.
	 */
	@Override
	public Boolean tryIsFound(String text, boolean dirFwd, boolean caseSens, boolean searchInData) {
		try {
			boolean b = createLogicFunc().isFound(els, text, dirFwd, caseSens, searchInData);
			return new Boolean(b);
		} catch (Throwable e){
			info(e);
			return null;
		}
	}
	
	@Override
	public String tryPrettyPrintLinkExpr(LinkExpr expr, UFNames ufn, ExtendedEnv env) {
		try {
			return createLogicFunc().prettyPrintLinkExpr(expr,ufn,env);
		} catch (Throwable e) {
			info(e);
			return null;
		}		
	}
	
	@Override
	public LinkPath tryParseLinkPath(String text, UFNames ufn, ExtendedEnv env) {
		try {
			return createLogicFunc().tryParseLinkPath(text, ufn, env);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public Boolean tryCanChangeBaseRefGroupByExpr(GroupByExpr expr) {
		try {
			boolean b = createLogicFunc().canChangeBaseRefGroupByExpr(els, expr);
			return new Boolean(b);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public GroupByExpr tryGetGroupItemsFromSelection() {
		try {
			return createLogicFunc().tryGetGroupItemsFromSelection(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public RSMargin tryGetTableGridMargin() {
		try {
			return createLogicFunc().getTableGridMargin(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	/**
	 * Passes the full schema field, never the cropped one, even when cropToUFN is set.
	 */
	@Override
	public ChartDesc tryGetCurrentChartDesc() {		
		try {
			return createLogicFunc().tryGetCurrentChartDesc(els, schema, UFNHelpers.getEnhancedUFNames(ufSchema));
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	/**
	 * Has no try block, so any failure reaches the caller as an exception rather than as null.
	 */
	@Override
	public ChartDesc tryCreateChartDescFromGrid() {
		return createLogicFunc().createChartDescFromGrid(els,  schema, UFNHelpers.getEnhancedUFNames(ufSchema));
	}
	
	/**
	 * Remaps expr toward trgType using the parent environment and link path given; nothing here
	 * reads els.
	 */
	@Override
	public ValueExpr tryRemapExpr(ValueExpr expr, EntityRef trgType, EnvRef parentEnv, LinkPath linkPath, ExtendedEnv extEnv) {
		try{
			return createLogicFunc().tryRemapExpr(expr, trgType, parentEnv , linkPath, extEnv);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public DataRemapperArray tryGetMappings(RSEntityParams params) {
		try {
			return createLogicFunc().getMappings(els, params, UFNHelpers.getEnhancedUFNames(ufSchema));
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public LinkedReposedReport tryGetActiveLinkedReport() {
		try {
			return createLogicFunc().tryGetActiveLinkedReport(els);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public HTMLPage tryConvertReportToHtml(String imgsDir, Dictionary dict) {
		try {
			return createLogicFunc().convertReportToHtml(els, imgsDir, SimpleDataDictHelper.getSimpleDataDict(dict));
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public ReportSchema tryImportHtml(HtmlData htmlData) {
		try {
			return createLogicFunc().tryImportHtml(htmlData);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}

	/**
	 * Passes the plain ufSchema names rather than the enhanced names used by the sort, remapper
	 * and chart methods.
	 */
	@Override
	public ExtendedEnv tryGetExprEnvForBaseRef(String baseRef) {
		try {
			return createLogicFunc().getExprEnvForBaseRef(els, ufSchema.getNames(), baseRef);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public GridAccessibleExprs tryGetGridAccessibleExprs(ExtendedEnv env, ExtendedEnv folioEnv) {
		try {
			return createLogicFunc().getGridAccessibleExprs(env, folioEnv);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	/**
	 * ix and ixx are passed through unchanged with els.
	 */
	@Override
	public ExtendedEnv tryGetExprEnvForCondSel(int ix, int ixx) {
		try {
			return createLogicFunc().getExprEnvForCondSel(els, ix, ixx);
		} catch (Throwable e) {
			info(e);
			return null;
		}
	}
	
	/**
	 * Has no try block, so a failure propagates to the caller instead of returning null.
	 */
	@Override
	public ExtendedEnv tryGetDropExprEnv(final Loc loc) {
		return createLogicFunc().tryGetDropExprEnv(els, loc);
	}
	
	/**
	 * Same fallback as the single-argument overload, but the check and the fallback both use the
	 * explicit env and folioEnv instead of els.
	 */
	@Override
	public ExprCorrectOption checkExprCorrect(String expr, ExtendedEnv env, ExtendedEnv folioEnv) {
		try {
			return createLogicFunc().checkExprCorrect(expr, UFNHelpers.getEnhancedUFNames(ufSchema), env, folioEnv);
		} catch (Throwable e) {
			info(e);
			errN(expr, env, folioEnv);
			return new EmptyLogicMethods(ufSchema, fontMS, schema, cache, entsWPK).checkExprCorrect(expr, env, folioEnv);
		}
	}
	
	/**
	 * This method and the next two catch only Exception, so Errors are not converted to null.
	 */
	@Override
	public RSAnchorData tryGetAnchor() {
		try {
			return createLogicFunc().tryGetAnchor(els);
		} catch (Exception e) {
			info(e);
			return null;
		}
	}
	
	@Override
	public ImageSize tryGetImageSize() {
		try {
			return createLogicFunc().tryGetImageSize(els);
		} catch (Exception e) {
			info(e);
			return null;
		}
	}	
	
	@Override
	public Boolean tryGetIsFontAvailable() {
		try {
			return new Boolean(createLogicFunc().isFontAvailable(els)); 
		} catch (Exception e) {
			info(e);
			return null;
		}
	}
	
	/**
	 * The schema parameter hides the field. The LogicFunc is built from the field schema, while
	 * the argument is what inline receives. There is no try block, so failures propagate.
	 */
	@Override
	public ValueExpr inline(final ValueExpr vExpr, final ExtendedEnv env, final ERSchema schema) {
		return createLogicFunc().inline(vExpr, env, schema);
	}
}
