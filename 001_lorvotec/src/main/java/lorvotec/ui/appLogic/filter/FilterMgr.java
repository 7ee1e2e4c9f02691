/*
 * Builds the callback objects that filter-editing code uses to browse entity attributes and
 * relations, parse, print, type-check and remap value expressions, fetch sample field values and
 * build display labels for filter fields. Both callbacks read the document and logic models when
 * each method runs, and cast what they hold to DocumentOption and ExtLogic. Only the group
 * privileges and hierarchy support are captured once, when getEntityFunc is called. Expression
 * work runs in the current filter environment from exprFunc, or in a fallback empty environment
 * when there is none. Labels join dictionary words with user-friendly names resolved through
 * UFNFactory.
 */
package lorvotec.ui.appLogic.filter;

import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.types.AggregationFilterArg;
import lorvotec.logic.intf.types.AggregationFilterExp;
import lorvotec.logic.intf.types.AttrExpr;
import lorvotec.logic.intf.types.AttrRefExpr;
import lorvotec.logic.intf.types.BasicFilterField;
import lorvotec.logic.intf.types.ForExprFilterExpr;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.ExprWithName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.erschema.types.EntityAttrOrExprArray;
import lorvotec.ui.appLogic.erschema.types.EntityRelArray;
import lorvotec.ui.appLogic.erschema.types.ToEntityRel;
import lorvotec.ui.appLogic.filter.types.ArgType;
import lorvotec.ui.appLogic.filter.types.ParamArgs;
import lorvotec.ui.appLogic.helpers.ExprErrorHelper;
import lorvotec.ui.appLogic.helpers.FieldValueRetriver;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.ufscomp.EntityUtils;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Model;

public class FilterMgr{
	
	/**
	 * Operations on entities and expressions handed to filter UI code; the instance from
	 * getEntityFunc sends each call to a private helper of the enclosing FilterMgr.
	 */
	public static interface EntityFunc{
		
		EntityAttrOrExprArray getAllAttrs(EntityRef type);
		EntityRelArray getAllRelFromEntity(EntityRef type);
		ValueExpr tryParse(String txt);
		String tryGetErrorDescr(String txt);
		String print(ValueExpr arg);
		ParamArgs getParamsForArg(ArgType type);
		DataValueArray getFieldValues(BasicFilterField arg);
		boolean isCorrectType(ValueExpr e, ArgType type);
		DataType tryResolveType(ValueExpr expr);
		ValueExpr remapExpr(ValueExpr expr, EntityRef activeEntity, EnvRef activeEnvRef, LinkPath relPathFromEnvRef);
	}
	
	/**
	 * Label producers for attributes, relations, user expressions and whole filter fields; each
	 * result is built from user-friendly names and dictionary words.
	 */
	public static interface EntityLabelFunc{
		
		String getLabelForAttr(AttrValueExpr v, EntityRef type);
		String getLabelForRel(ToEntityRel ent);
		String getFilterName(BasicFilterField arg);
		String getLabelForUserExpr(ExprWithName ewn, EntityRef type);
	}
	
	private final ODDLDataSource dataSource;
	private final Model documentM;
	private final Model logicM;
	private final ExprTextFunc exprFunc;
	private final ExpressionFunc expressionFunc;
	private final Dictionary dictionary;
	/**
	 * Passed to EntityUtils with every attribute or relation listing request.
	 */
	private final boolean cropToUFN;
	
	public FilterMgr(ODDLDataSource dataSource, Model documentM, Model logicM, ExprTextFunc func, ExpressionFunc expressionFunc, Dictionary dictionary , boolean cropToUFN){
		this.dataSource = dataSource;
		this.documentM = documentM;
		this.logicM = logicM;
		this.exprFunc = func;
		this.dictionary = dictionary;
		this.expressionFunc = expressionFunc;
		this.cropToUFN = cropToUFN;
	}
	
	public EntityFunc getEntityFunc(){
		
		// Read once here and kept in the anonymous instance, so later changes to the logic model's
		// privileges or the store's hierarchy support are not seen until getEntityFunc is called
		// again.
		final PrivilegeGroup groupPrivOrNull = tryGetGroupPrivileges();
		final boolean hierarchySupport = getHierarchySupport();
		return new EntityFunc(){
			@Override
			public EntityAttrOrExprArray getAllAttrs(EntityRef type) {
				
				// The schema, names and index are fetched again on each call, so the listing
				// follows the current document and logic model.
				return EntityUtils.getAttrOrExprArray(type, getERSchema(), getUFNames(), getODDLIndex(), hierarchySupport, groupPrivOrNull, cropToUFN);
			}
			@Override
			public EntityRelArray getAllRelFromEntity(EntityRef type) {
				
				return EntityUtils.getEntityRelArray(type, getERSchema(), getUFNames(), getODDLIndex(), hierarchySupport, groupPrivOrNull, cropToUFN);
			}
			@Override
			public ValueExpr tryParse(String txt) {
				
				return tryDoParse(txt);
			}
			@Override
			public String print(ValueExpr arg) {
				return doTryPrint(arg);
			}
			@Override
			public ParamArgs getParamsForArg(ArgType arg){
				
				return doGetParamsForArg(arg);
			}
			@Override
			public DataValueArray getFieldValues(BasicFilterField arg) {
				
				return doGetFieldValues(arg);
			}
			@Override
			public boolean isCorrectType(ValueExpr e, ArgType type) {
				return doIsCorrectType(e, type);
			}
			@Override
			public String tryGetErrorDescr(String txt) {
				
				return tryDoGetErrorDescr(txt);
			}
			
			@Override
			public DataType tryResolveType(ValueExpr expr) {
				return FilterMgr.this.tryResolveType(expr);
			}
			
			@Override
			public ValueExpr remapExpr(ValueExpr expr, EntityRef activeEntity, EnvRef activeEnvRef,
					LinkPath relPathFromEnvRef) {
				return doRemapExpr(expr, activeEntity, activeEnvRef, relPathFromEnvRef);
			}
			
		};
	}
	
	
	public EntityLabelFunc getEntityLabelFunc(){
		
		return new EntityLabelFunc(){

			@Override
			public String getLabelForAttr(AttrValueExpr v, EntityRef type) {
				
				return doGetLabelForAttr(v, type);
			}

			@Override
			public String getLabelForRel(ToEntityRel ent) {
				
				return doGetLinkUFName(ent);
			}

			@Override
			public String getFilterName(BasicFilterField arg) {
				return doGetFilterName(arg);
			}

			@Override
			public String getLabelForUserExpr(ExprWithName ewn, EntityRef type) {
				
				return doGetLabelForUserExpr(ewn, type);
			}
		};
	}
	
	private ODDLSchema getODDLSchema(){
		
		// documentM must hold a DocumentOption; any other value fails this cast with
		// ClassCastException.
		DocumentOption doco = (DocumentOption)documentM.get();
		return ODDLHelper.getODDLValue(doco).getSchema().getSchema();
	}
	
	private ODDLIndex getODDLIndex(){
		
		DocumentOption doco = (DocumentOption)documentM.get();
		return ODDLHelper.getODDLValue(doco).getIndex();
	}
	
	private ReportSchema tryGetRS(){
		
		// The logic model must hold an ExtLogic; a logic option that is neither none nor logic is
		// rejected through Err.errM rather than treated as absent.
		LogicOption logicOption = ((ExtLogic)logicM.get()).getLogicOption();
		if (logicOption.isNone()){
			return null;
		}else if (logicOption.isLogic()){
			return logicOption.asLogic().getRs();
		}else{
			throw Err.errM(logicOption);
		}
	}
	
	private UFNames getUFNames(){
		
		// Names are rebuilt from the logic model's ufs on every call, not cached.
		return UFNHelpers.getEnhancedUFNames(((ExtLogic)logicM.get()).getUfs());
	}
	
	private ERSchema getERSchema(){
		
		DocumentOption doco = (DocumentOption)documentM.get();
		return ODDLHelper.getERSchema(doco);
	}

	private ExtendedEnv getEnv(){
		
		ExtendedEnv env = exprFunc.tryGetCurrentFilterlExprEnv();
		// Without a current filter environment, a fresh empty environment is built that still
		// carries the report schema's value parameters, so parameters remain resolvable while
		// parsing or printing.
		return (env == null ? ExtendedEnv.create(ODLFactory.createEnvHelpers().mkEmptyEnv(RSQueryParams.EMPTY, getRSQueryValueParams()), ExprDict.EMPTY) : env);
	}
	
	private RSQueryValueParams getRSQueryValueParams() {
		ReportSchema rs = tryGetRS();
		return rs == null ? RSQueryValueParams.EMPTY : rs.getValueParams();
	}

	/**
	 * Month and year arguments are offered the same parameters as an integer argument.
	 */
	private ParamArgs doGetParamsForArg(ArgType type){
		
		if(type.isDataType())
			return getParamsForArg(type.asDataType());
		else if (type.isMonth() || type.isYear())
			return getParamsForArg(DataType.createInteger());
		else
			throw Err.errM(type);
	}
	
	
	private ParamArgs getParamsForArg(DataType type) {
		
		// The result of add is assigned back to ret on each match, starting from EMPTY, so no
		// matching entry yields EMPTY.
		ParamArgs ret = ParamArgs.EMPTY;
		RSQueryValueParams params = getRSQueryValueParams();
		
		RSQueryValueParams.Entry[] all = params.getAll();
		for (int i = 0; i < all.length; i++) {
			RSQueryValueParams.Entry entry = all[i];
			Err.errN(entry);
			// List-valued parameters are never offered; a single-valued parameter is kept only
			// when its simple type matches the requested type, e.g. an integer parameter for a
			// month argument.
			if (!entry.value.getList() && ODLFactory.createTypeEval().isMatchingType(entry.value.getSimpleType() , type))
				ret = ret.add(entry.key);
			
		}
		
		return ret;
	}

	/**
	 * Aggregation, count and exist fields return EMPTY because they name no single stored
	 * attribute whose values could be listed.
	 */
	public DataValueArray doGetFieldValues(BasicFilterField arg){
		if (arg.isRefExpr())
			return getFieldValues(arg.asRefExpr());
		else if (arg.isAggregation() || arg.isCount() || arg.isExist())
			return DataValueArray.EMPTY; 
		else	
			throw Err.errM(arg);
	}
	
	private DataValueArray getFieldValues(ValueRefExpr refExpr) {
		
	
		// A plain reference and a user expression give EMPTY; only a stored attribute value leads
		// to a query against the data source.
		if (refExpr.isRefExpr())
			return DataValueArray.EMPTY;
		else if (refExpr.isAttrRefExpr()){
			
			AttrRefExpr attr = refExpr.asAttrRefExpr();
			AttrExpr ae = attr.getAttrExpr();
			if (ae.isAttrValueExpr()){
				Document doOt = ((DocumentOption)documentM.get()).tryGetDocument();
				// Stays null when the document option holds no document, so the retrieval then
				// runs with no data limit.
				DataLimit limit = null;
				if(doOt != null){
					limit = doOt.tryGetDataLimit();
				}
				return FieldValueRetriver.getValuesForField(dataSource, attr.getEntity(), ae.asAttrValueExpr().getAttrRef(), getODDLSchema(), limit);
			}else if (ae.isUserExpr()){
				return DataValueArray.EMPTY;
			}else{
				throw Err.errM(ae);
			}
		}else
			throw Err.errM(refExpr);
	}

	private ValueExpr tryDoParse(String txt) {

		UFNames ufn = getUFNames();

		return exprFunc.tryParseValueExpr(txt, getEnv(), ufn);
	}

	private boolean doIsCorrectType(ValueExpr expr, ArgType type){
		
		ExtendedEnv env = getEnv();
		// A type that cannot be resolved makes the argument count as wrong rather than raising an
		// error.
		DataType t = tryResolveType(expr, env);
		if (t == null)
			return false;
		return ODLFactory.createTypeEval().isMatchingType(toDataType(type), t);
	}

	/**
	 * Uses the same environment as parsing and printing, so resolved types agree with what
	 * tryDoParse accepts.
	 */
	private DataType tryResolveType(ValueExpr expr) {
		return exprFunc.tryGetDataType(expr, getEnv());
	}

	private ValueExpr doRemapExpr(ValueExpr expr, EntityRef entityRef, EnvRef envRef, LinkPath path){
		// Uses getFilterEnv, whose fallback has an empty stack and no value parameters, unlike the
		// getEnv fallback used elsewhere.
		ValueExpr newExpr = exprFunc.tryRemapExpr(expr, entityRef, envRef, path, getFilterEnv());
		// When remapping fails the original expression is returned unchanged, so callers always
		// get a non-null result for non-null input.
		return newExpr == null ? expr : newExpr;
	}
	
	
	private DataType tryResolveType(ValueExpr expr, ExtendedEnv env){
		
		return exprFunc.tryGetDataType(expr, env);
	}
	
	/**
	 * Month and year map to integer, matching doGetParamsForArg; any other kind of argument is
	 * rejected.
	 */
	private DataType toDataType(ArgType type) {
		
		if(type.isDataType()){
			return type.asDataType();
		}else if (type.isMonth() || type.isYear()){
			return DataType.createInteger();
		}else{
			throw Err.errM(type);
		}
	}

	private String tryDoGetErrorDescr(String txt) {
		
		// The expression text is checked by expressionFunc and the outcome is turned into a
		// message using dictionary wording.
		return ExprErrorHelper.tryGetErrorDescr(expressionFunc.checkExprCorrect(txt), dictionary);
	}

	private String doTryPrint(ValueExpr arg) {
		String ret = exprFunc.tryPrettyPrintValueExpr(arg, getUFNames(), getEnv());
		// Printing failure is shown as an empty string rather than null.
		return ret == null ? "" : ret;
	}

	private String doGetLabelForAttr(AttrValueExpr v, EntityRef type){
		
		UFNames ufn = getUFNames();

		return UFNFactory.create().getAttrUFName(ufn, type, v.getAttrRef());
	}

	/**
	 * A user expression is labelled as if it were an attribute named by the expression's name on
	 * the given entity.
	 */
	private String doGetLabelForUserExpr(ExprWithName ewn, EntityRef type){
		UFNames ufn = getUFNames();
		return UFNFactory.create().getAttrUFName(ufn, type, AttrRef.create(ewn.getName()));
	}
	
	
	private String doGetLinkUFName(ToEntityRel ent){
		RelLink link = ent.getLink();
		return UFNFactory.create().getLinkUFName(getUFNames(), link.getRelRef(), link.getForward());
	}
	
	/**
	 * Count and exist fields read as "<dictionary word> <in-word> <for-expression label>".
	 */
	private String doGetFilterName(BasicFilterField arg){
		
		if (arg.isRefExpr())
			return getRefFilterName(arg.asRefExpr());
		else if (arg.isAggregation())
			return getLabelForAggreg(arg.asAggregation());
		else if (arg.isCount())
			return dictionary.getNumberOfRecord().get() + " " + dictionary.getIn().get() + " " + getLabelForForExpr(arg.asCount());
		else if (arg.isExist())
			return dictionary.getExistRecord().get() + " " + dictionary.getIn().get() + " " + getLabelForForExpr(arg.asExist());
		else
			throw Err.errM(arg);
	}
	
	private String getRefFilterName(ValueRefExpr expr){
		
		if (expr.isRefExpr()){
			return expr.asRefExpr().getId();
		}else if (expr.isAttrRefExpr()){
			AttrRefExpr  attrRef = expr.asAttrRefExpr();
			String idOrNull = attrRef.tryGetId();
			if (idOrNull != null)
				return idOrNull;
			else{
				AttrExpr ae = attrRef.getAttrExpr();
				if (ae.isAttrValueExpr()){
					AttrValueExpr attrExpr = ae.asAttrValueExpr();
					// Shows where the attribute comes from, e.g. "<attr> <from-word> [./->rel]"
					// for local stack 0, item 0 and one forward link named rel.
					return doGetLabelForAttr(attrExpr, attrRef.getEntity())+" "+dictionary.getFrom().get()+" ["+getLabel(attrExpr.getEnvRef())+ getLabel(attrExpr.getLinkPath())+"]";
				}else if (ae.isUserExpr()){
					return doGetLabelForUserExpr(ae.asUserExpr(), attrRef.getEntity());
				}else{
					throw Err.errM(ae);
				}
			}
		}else{
			throw Err.errM(expr);
		}	
	}
	
	/**
	 * A parameter reference shows the parameter name; a local reference shows one "../" per stack
	 * level ("./" at level 0), then the item index and "/" when it is not 0, e.g. stack 2, item 3
	 * gives "../../3/".
	 */
	private String getLabel (EnvRef envRef) {
		EnvRefKind r = envRef.getRef();
		if (r.isParam()) {
			return r.asParam();
		} else if (r.isLocal()) {
			LocalEnvRef giRef = r.asLocal();
			return printEnvRefPrefix(giRef.getStackIx()) +
					(giRef.getItemIx()==0 ? "" : printInt(giRef.getItemIx())+"/");
		} else {
			throw Err.errM(r);
		}
	}

	/**
	 * A depth of zero, or a negative one, leaves the loop without output and yields "./".
	 */
	private static String printEnvRefPrefix(int depth) {
		String l = "";
		for (int i=0; i<depth; i++) {
			l += "../";
		}
		if (l.length()==0) {
			l = "./";
		}

		return l;
	}
	private String printInt(int ix) {
		return ""+ix;
	}

	/**
	 * Each link adds "->" when followed forward or "<-" when backward, then its user-friendly
	 * name; an empty path yields "".
	 */
	private String getLabel (LinkPath linkPath) {
		
		UFNames ufn = getUFNames();
		
		String label = "";
		int s = linkPath.size();
		for (int i=0; i<s; i++) {
			RelLink relLink = linkPath.get(i);
			String prefix = relLink.getForward() ? "->" : "<-";
			label += prefix;
			label += UFNFactory.create().getLinkUFName(ufn, relLink.getRelRef(), relLink.getForward());
		}
		return label;
	}
	
	/**
	 * A for-entity is pretty-printed, shown as "???" when printing fails; an expression id is
	 * shown as it is.
	 */
	private String getLabelForForExpr(ForExprFilterExpr expr){
		
		if (expr.isForEntity()){
			ForEntity entity = expr.asForEntity();
			String text = exprFunc.tryPrettyPrintForExpr(ForExpr.createForEntity(entity), getEnv(), getUFNames());
			return text == null ? "???" : text;
		}else if(expr.isExprId())
			return expr.asExprId();
		else
			throw Err.errM(expr);
	}
	
	/**
	 * Produces "<function word> <value label> <from-word> <source label> <is-word>", where the
	 * function word is chosen by the aggregate kind; an aggregate other than sum, avg, max or min
	 * is rejected.
	 */
	public String getLabelForAggreg(AggregationFilterExp exp){
		
		AggrFunction r = exp.getFun();
		String s;
		if (r.isSum())
			s = (String) dictionary.getSumFilterLabel().get();
		else if (r.isAvg())
			s = (String) dictionary.getAvgFilterLabel().get();
		else if (r.isMax())
			s = (String) dictionary.getMaxFilterLabel().get();
		else if (r.isMin())
			s = (String) dictionary.getMinFilterLabel().get();
		else
			throw Err.errM(r);
		
		AggregationFilterArg attr = exp.getAttr();
		
		return s + " " + getLabel(attr.getExpr())+" "+dictionary.getFrom().get()+" "+getLabelForForExpr(attr.getForEntity())+ " "+dictionary.getIs().get();
	}
	
	/**
	 * Same choice of id or name as getRefFilterName, but without the bracketed environment and
	 * link-path suffix.
	 */
	private String getLabel(ValueRefExpr expr){
		
		if(expr.isRefExpr())
			return expr.asRefExpr().getId();
			
		else if(expr.isAttrRefExpr()){
			AttrRefExpr attrRef = expr.asAttrRefExpr();
			String id = attrRef.tryGetId();
			if (id != null)
				return id;
			else{
				AttrExpr ae = attrRef.getAttrExpr();
				if (ae.isAttrValueExpr())
					return doGetLabelForAttr(ae.asAttrValueExpr(), attrRef.getEntity());
				else if (ae.isUserExpr())
					return doGetLabelForUserExpr(ae.asUserExpr(), attrRef.getEntity());
				else
					throw Err.errM(ae);
			}
		}else
			throw Err.errM(expr);
	}
	
	private PrivilegeGroup tryGetGroupPrivileges(){
		
		// The privileges may be null; tryGetGroup is handed that value as it is.
		SchemaPrivileges privilegesOrNull = ((ExtLogic)logicM.get()).getUfs().tryGetPrivileges();
		return UFNFactory.create().tryGetGroup(privilegesOrNull);
	}
	
	private boolean getHierarchySupport(){
		DocumentOption doc = (DocumentOption)documentM.get();
		return doc.getStore().getServerState().getHierarchySupport();
	}

	/**
	 * Public so remapping and outside callers get the same environment; when no filter environment
	 * is current, the fallback ignores the report schema's value parameters.
	 */
	public ExtendedEnv getFilterEnv() {
		ExtendedEnv env = exprFunc.tryGetCurrentFilterlExprEnv();
		return (env == null ? ExtendedEnv.create(QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY), ExprDict.EMPTY) : env);
	}
	
	
}
