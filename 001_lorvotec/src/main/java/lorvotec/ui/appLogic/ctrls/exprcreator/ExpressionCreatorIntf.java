/*
 * Serves an expression-editing UI. It answers questions about the current document's entities,
 * functions, attributes, relations, environment stack and parameters, and it builds the display
 * labels and bracketed expression text shown for them. Every call reads the document, logic,
 * privilege group, environments and entity parameters from their Model holders, so answers follow
 * the current model values and nothing is cached except the UFN service. Syntax checks go to the
 * ExpressionFunc. Semantic checks parse the text with the ExprTextFunc, infer a DataType and
 * compare it with the requested return type. Labels combine user-friendly names from UFNames with
 * strings read from the Dictionary models.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator;

import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.logic.intf.types.AttrExpr;
import lorvotec.logic.intf.types.AttrRefExpr;
import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.logic.intf.types.GridAccessibleExprs;
import lorvotec.logic.intf.types.RefFilterExpr;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionParam;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.DataItem;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSEntityParamsOption;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.ExprWithName;
import lorvotec.ufn.intf.types.UFEntityName;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.EntityRelArray;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.SpecialFunctionsAccess;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.Stack;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.StackElem;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.StackItem;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.StackItems;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.VEParam;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.VEParams;
import lorvotec.ui.appLogic.erschema.types.EntityAttrOrExprArray;
import lorvotec.ui.appLogic.erschema.types.EntityRel;
import lorvotec.ui.appLogic.erschema.types.ToEntityRel;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.ufscomp.EntityUtils;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Model;

public class ExpressionCreatorIntf {

	private final ExprTextFunc textExpr;
	private final ExpressionFunc checkExpr;
	/**
	 * Each Model field is read with get() and cast where it is used: documentM to DocumentOption,
	 * logicM to ExtLogic, privilegeGroupM to PrivilegeGroup, envM and folioEnvM to ExtendedEnv,
	 * and entityParamsM to RSEntityParamsOption. The stored values must have these types or the
	 * cast fails at call time.
	 */
	private final Model documentM;
	private final Model privilegeGroupM;
	private final Dictionary dict;
	private final UFNIntf ufnIntf;
	private final Model logicM;
	private final Model envM;
	private final Model folioEnvM;
	/**
	 * Passed on to EntityUtils when attribute and relation lists are built, and exposed unchanged
	 * by getUserMode.
	 */
	private final boolean userMode;
	private final Model entityParamsM;
	/**
	 * When false, only getEntities is affected: it returns an empty list, while functions,
	 * relations and attributes are still served.
	 */
	private final boolean showDataSet;

	public ExpressionCreatorIntf(Model documentM, Model logicM, Model privilegeGroupM, Model envM, Model folioEnvM,
			ExpressionFunc checkExpr, ExprTextFunc textExpr, Dictionary dict, boolean userMode, Model entityParamsM,
			boolean showDataSet) {
		super();
		this.documentM = documentM;
		this.dict = dict;
		this.checkExpr = checkExpr;
		this.textExpr = textExpr;
		// The only collaborator created here; it is kept for the object's lifetime, unlike the
		// model values.
		this.ufnIntf = UFNFactory.create();
		this.logicM = logicM;
		this.privilegeGroupM = privilegeGroupM;
		this.envM = envM;
		this.folioEnvM = folioEnvM;
		this.userMode = userMode;
		this.entityParamsM = entityParamsM;
		this.showDataSet = showDataSet;
	}

	public UFNames getUFNames() {
		// Rebuilt on every call, and most label methods call it, so producing many labels
		// recomputes the enhanced names each time.
		return UFNHelpers.getEnhancedUFNames(((ExtLogic) logicM.get()).getUfs());
	}

	/**
	 * Re-derived from the current document on each call, as is the ODDL value below, so a document
	 * change takes effect at once.
	 */
	private ERSchema getERSchema() {
		DocumentOption doco = (DocumentOption) documentM.get();
		return ODDLHelper.getERSchema(doco);
	}

	private ODDLIndex getODDLIndex() {
		return getODDLValue().getIndex();
	}

	private ODDLValue getODDLValue() {
		DocumentOption doco = (DocumentOption) documentM.get();
		return ODDLHelper.getODDLValue(doco);
	}

	private ExtendedEnv getEnv() {
		return (ExtendedEnv) envM.get();
	}

	private ExtendedEnv getFolioEnv() {
		return (ExtendedEnv) folioEnvM.get();
	}

	// Entities

	public EntityDefs getEntities() {
		if (!showDataSet) {
			return EntityDefs.EMPTY;
		}
		ERSchema er = getERSchema();
		return er.getEntities();
	}

	// Functions

	public FunctionDefs getFunctions() {
		return getERSchema().getFunctions();
	}

	public boolean checkEntity(EntityRef entity) {
		PrivilegeGroup privilegeGroup = (PrivilegeGroup) privilegeGroupM.get();
		return ufnIntf.checkEntity(privilegeGroup, entity);
	}

	public boolean checkProcedure(FunctionRef function) {
		PrivilegeGroup privilegeGroup = (PrivilegeGroup) privilegeGroupM.get();
		return ufnIntf.checkFunction(privilegeGroup, function);
	}

	public boolean checkAttr(EntityRef ent, AttrRef attr) {
		PrivilegeGroup privilegeGroup = (PrivilegeGroup) privilegeGroupM.get();
		return ufnIntf.checkAttr(privilegeGroup, ent, attr);
	}

	public boolean checkExpr(UFExpr expr) {
		PrivilegeGroup privilegeGroup = (PrivilegeGroup) privilegeGroupM.get();
		// Unlike the other privilege checks, this one also needs the ER schema and a UF expression
		// collection newly made by the factory.
		return ufnIntf.checkExpr(privilegeGroup, expr, UFNFactory.createUFExprs(), getERSchema());
	}

	public ExprCorrectOption checkSyntaxExprCorrect(String expr) {
		// Uses both the main and the folio environment; the semantic check below parses against
		// the main environment only.
		return checkExpr.checkExprCorrect(expr, getEnv(), getFolioEnv());
	}

	public boolean checkSemanticExprCorrect(String expr, ExpressionCreatorReturnType type) {
		ExtendedEnv env = getEnv();
		UFNames ufn = getUFNames();

		// A null parse result is not final. The trimmed text is then matched against the
		// pagination fields, so "#row" followed by anything counts as an Integer. Because isType
		// accepts Integer for a Decimal request, such a field also passes as a decimal.
		ValueExpr ve = textExpr.tryParseValueExpr(expr, env, ufn);
		if (ve == null) {

			// Special pagination fields
			expr = expr.trim();
			// Exact matches, checked after trimming; any other text that fails to parse is
			// rejected by the final return false.
			if (expr.equals("#evenrow") || expr.equals("#oddrow")) {
				return isType(DataType.createBoolean(), type);
			}
			if (expr.startsWith("#row") || expr.startsWith("@row")
					|| expr.startsWith("#folio")
					|| expr.startsWith("#page") || expr.startsWith("@page")) {
				return isType(DataType.createInteger(), type);
			}
			if (expr.startsWith("#wordy")) {
				return isType(DataType.createString(), type);
			}

			return false;
		}

		// Only the error variant of a parsed expression counts as an error here. An unexpected
		// variant throws instead of returning.
		boolean error = ifValueExprError(ve);

		if (!error) {
			DataType dt = textExpr.tryGetDataType(ve, env);
			// When no usable type can be inferred, the text is accepted only for an Entity or Expr
			// request. This branch is the only way an Entity request can succeed, since isType
			// never accepts Entity.
			if (dt == null || dt.eq(DataType.createError())) {
				error = !(type.eq(ExpressionCreatorReturnType.createEntity())
						|| type.eq(ExpressionCreatorReturnType.createExpr()));
			} else {
				error = !isType(dt, type);
			}
		}

		return !error;
	}

	/**
	 * Entity is always false. Expr and Nonentity accept any type except the error type. Integer
	 * and Decimal both accept either numeric type, so a decimal value passes an Integer request.
	 * Boolean, String and Datetime need an exact match, and any other variant throws.
	 */
	private static boolean isType(DataType dt, ExpressionCreatorReturnType type) {
		if (type.isEntity()) {
			return false;
		}
		if (type.isExpr()) {
			return !dt.eq(DataType.createError());
		}
		if (type.isNonentity()) {
			return !dt.eq(DataType.createError());
		}
		if (type.isInteger()) {
			return (dt.eq(DataType.createInteger()) || dt.eq(DataType.createDecimal()));
		}
		if (type.isBoolean()) {
			return dt.eq(DataType.createBoolean());
		}
		if (type.isDecimal()) {
			return (dt.eq(DataType.createInteger()) || dt.eq(DataType.createDecimal()));
		}
		if (type.isString()) {
			return dt.eq(DataType.createString());
		}
		if (type.isDatetime()) {
			return dt.eq(DataType.createDatetime());
		}

		throw Err.errM(type);
	}

	public GridAccessibleExprs tryGetAvlFields() {
		return checkExpr.tryGetGridAccessibleExprs(getEnv(), getFolioEnv());
	}

	// Stack

	public Stack getStack() {
		// Keeps the order of the environment stack. Each element puts the stack item's own item in
		// front of its extra items. For example, a main entity E with extra items [v1] becomes
		// stack items [E, v1], flagged as a group when the item has a group.
		EnvStack stack = getEnv().getEnv().getStack();
		Stack elems = Stack.EMPTY;
		for (int i = 0; i < stack.size(); i++) {
			EnvStackItem item = stack.get(i);
			EnvItems items = item.getItems().insert(0, item.getItem());
			elems = elems.add(getStackElem(items, item.getIdent(), item.tryGetGroup() != null));
		}
		return elems;
	}

	private StackElem getStackElem(EnvItems items, EnvIdent ident, boolean group) {
		StackItems sitems = StackItems.EMPTY;
		for (int i = 0; i < items.size(); i++) {
			sitems = sitems.add(getStackItem(items.get(i)));
		}
		return StackElem.create(ident, group, sitems);
	}

	/**
	 * Only entity and value items are supported; a value item carries just its data type into the
	 * stack.
	 */
	private StackItem getStackItem(EnvItem item) {
		if (item.isEntity()) {
			EntityRefOption ref = item.asEntity().getEntity();
			return StackItem.createEntity(ref);
		}
		if (item.isValue()) {
			DataItem data = item.asValue();
			return StackItem.createValue(data.getType());
		}
		throw Err.errM(item);
	}

	/**
	 * Produces "name : type label". The name comes from getName and the type text from the
	 * dictionary.
	 */
	public String getLabel(ValueRefExpr expr) {
		String name = getName(expr);
		if (expr.isRefExpr()) {
			return getLabelDesc(name, expr.asRefExpr().getType());
		}
		if (expr.isAttrRefExpr()) {
			return getLabelDesc(name, expr.asAttrRefExpr().getType());
		}
		throw Err.errM(expr);
	}

	public String getName(ValueRefExpr expr) {
		if (expr.isRefExpr()) {
			RefFilterExpr rexpr = expr.asRefExpr();
			return rexpr.getId();
		}
		if (expr.isAttrRefExpr()) {
			AttrRefExpr aexpr = expr.asAttrRefExpr();
			// An explicit id always wins over the name derived from the attribute or user
			// expression.
			String id = aexpr.tryGetId();
			if (id != null)
				return id;

			AttrExpr ae = aexpr.getAttrExpr();
			if (ae.isAttrValueExpr()) {
				return getLabelForAttr(ae.asAttrValueExpr(), aexpr.getEntity());
			}
			if (ae.isUserExpr()) {
				return getLabelForUserExpr(ae.asUserExpr(), aexpr.getEntity());
			}
			throw Err.errM(ae);
		}
		throw Err.errM(expr);
	}

	/**
	 * Differs from getName for attribute references: it returns expression text in bracket form,
	 * or pretty-printed user expression text, not the display name.
	 */
	public String getExpr(ValueRefExpr expr) {
		if (expr.isRefExpr()) {
			RefFilterExpr rexpr = expr.asRefExpr();
			return rexpr.getId();
		}
		if (expr.isAttrRefExpr()) {
			AttrRefExpr aexpr = expr.asAttrRefExpr();
			return getExprForAttr(aexpr);
		}
		throw Err.errM(expr);
	}

	public String getEntityLabel(EntityRef entity) {
		String name = entity.getEntityName();
		// Falls back to the raw entity name when no user-friendly name is registered for it.
		UFEntityName ufName = getUFNames().getEnt().getByEnt().tryGet(name);
		return ufName == null ? name : ufName.getName();
	}

	private String getEntityLabel(EntityRefOption entRef) {
		if (entRef.isEntity()) {
			return getEntityLabel(entRef.asEntity());
		}
		if (entRef.isUnknown()) {
			return getStr(dict.getUnknownEntity());
		}
		throw Err.errM(entRef);
	}

	// Entity

	public EntityAttrOrExprArray getAttrOrExprArray(EntityRef entity) {
		return EntityUtils.getAttrOrExprArray(entity, getERSchema(), getUFNames(), getODDLIndex(),
				getHierarchySupport(), (PrivilegeGroup) privilegeGroupM.get(), userMode);
	}

	// Rels

	public EntityRelArray getRefs(EntityRef entity) {
		return convert(EntityUtils.getEntityRelArray(entity, getERSchema(), getUFNames(), getODDLIndex(),
				getHierarchySupport(), (PrivilegeGroup) privilegeGroupM.get(), userMode));
	}

	/**
	 * Maps the ER-schema relation list to the expression-creator list, one element each, keeping
	 * the order.
	 */
	private static EntityRelArray convert(lorvotec.ui.appLogic.erschema.types.EntityRelArray era) {
		EntityRelArray ret = EntityRelArray.EMPTY;
		for (int i = 0; i < era.size(); i++) {
			EntityRel rel = era.get(i);
			ret = ret.add(convert(rel));
		}
		return ret;
	}

	/**
	 * The to-many and to-one cases are collapsed; only the link and the target entity are kept.
	 */
	private static lorvotec.ui.appLogic.ctrls.exprcreator.types.EntityRel convert(EntityRel rel) {
		ToEntityRel rel1;
		if (rel.isToMany()) {
			rel1 = rel.asToMany();
		} else if (rel.isToOne()) {
			rel1 = rel.asToOne();
		} else {
			throw Err.errM(rel);
		}
		return lorvotec.ui.appLogic.ctrls.exprcreator.types.EntityRel.create(rel1.getLink(), rel1.getToEntity());
	}

	public String getRelLabel(RelLink link) {
		return ufnIntf.getLinkUFName(getUFNames(), link.getRelRef(), link.getForward());
	}

	// Values

	public String getValueLabel(EnvIdent ident, DataType type) {
		return getLabelDesc(getIdentLabel(ident), type);
	}

	public String getEntityLabel(EnvIdent ident, EntityRefOption entRef) {
		// Unknown identifiers and unknown entities are shown with their dictionary strings.
		return getIdentLabel(ident) + " : " + getEntityLabel(entRef);
	}

	public String getIdentLabel(EnvIdent ident) {
		if (ident.isIdent()) {
			return ident.asIdent();
		}
		if (ident.isUnknown()) {
			return getStr(dict.getUnknownIdent());
		}
		throw Err.errM(ident);
	}

	private String getLabelDesc(String id, DataType type) {
		return id + " : " + getTypeLabel(type);
	}

	/**
	 * Dictionary strings are read on each call, so a language change in the dictionary models
	 * shows up at once.
	 */
	private String getTypeLabel(DataType type) {
		if (type.isInteger()) {
			return getStr(dict.getInteger());
		}
		if (type.isBoolean()) {
			return getStr(dict.getBoolean());
		}
		if (type.isDecimal()) {
			return getStr(dict.getDecimal());
		}
		if (type.isString()) {
			return getStr(dict.getString());
		}
		if (type.isDatetime()) {
			return getStr(dict.getDateTime());
		}
		if (type.isError()) {
			return getStr(dict.getErrorType());
		}
		throw Err.errM(type);
	}

	private String getLabelForAttr(AttrValueExpr v, EntityRef type) {
		UFNames ufn = getUFNames();
		return ufnIntf.getAttrUFName(ufn, type, v.getAttrRef());
	}

	private String getLabelForUserExpr(ExprWithName ewn, EntityRef type) {
		UFNames ufn = getUFNames();
		return ufnIntf.getAttrUFName(ufn, type, AttrRef.create(ewn.getName()));
	}

	private String getExprForUserExpr(ExprWithName ewn, EntityRef type) {
		UFNames ufn = getUFNames();
		// Printing is done against an environment with an empty stack, empty parameters and an
		// empty dictionary, so the result does not depend on the current editing environment. When
		// printing fails, the user-friendly attribute name is used instead.
		ExtendedEnv env = ExtendedEnv.create(QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY), ExprDict.EMPTY);
		String text = textExpr.tryPrettyPrintValueExpr(ewn.getExpr(), ufn, env);
		if (text != null)
			return text;
		return getLabelForUserExpr(ewn, type);
	}

	/**
	 * Builds "[" + environment path + link path + attribute label + "]". For example, a local
	 * reference with stack index 2 and item index 1, one forward link whose friendly name is
	 * Orders, and attribute Amount give "[./../../1/->Orders/Amount]".
	 */
	private String getExprForAttr(AttrRefExpr attr) {
		AttrExpr attrExpr = attr.getAttrExpr();
		if (attrExpr.isAttrValueExpr()) {
			AttrValueExpr ave = attrExpr.asAttrValueExpr();
			String label = doGetLabelForAttr(ave, attr.getEntity());
			String env = getLabel(ave.getEnvRef());
			String link = getLabel(ave.getLinkPath());
			return "[" + env + link + label + "]";
		}
		if (attrExpr.isUserExpr()) {
			return getExprForUserExpr(attrExpr.asUserExpr(), attr.getEntity());
		}
		throw Err.errM(attrExpr);
	}

	private String doGetLabelForAttr(AttrValueExpr v, EntityRef type) {
		UFNames ufn = getUFNames();
		return ufnIntf.getAttrUFName(ufn, type, v.getAttrRef());
	}

	/**
	 * A parameter reference becomes "/name/". A local reference starts with "./", adds one "../"
	 * per stack level, then "index/" only when the item index is above 0. With stack index 0 and
	 * item index 0 the result is just "./".
	 */
	private String getLabel(EnvRef envRef) {
		EnvRefKind r = envRef.getRef();
		if (r.isParam()) {
			return "/" + r.asParam() + "/";
		}
		if (r.isLocal()) {
			LocalEnvRef giRef = r.asLocal();
			String l = "./";
			int s = giRef.getStackIx();
			for (int i = 0; i < s; i++) {
				l = l.concat("../");
			}
			if (giRef.getItemIx() > 0) {
				l = l.concat(giRef.getItemIx() + "/");
			}
			return l;
		}

		throw Err.errM(r);
	}

	private String getLabel(LinkPath linkPath) {
		UFNames ufn = getUFNames();
		String label = "";
		int s = linkPath.size();
		for (int i = 0; i < s; i++) {
			RelLink relLink = linkPath.get(i);
			// Forward links are prefixed "->" and backward links "<-", and each segment ends in
			// "/". An empty path yields "", so the attribute label follows the environment part
			// directly.
			String prefix = relLink.getForward() ? "->" : "<-";
			label = label.concat(prefix);
			label = label.concat(ufnIntf.getLinkUFName(ufn, relLink.getRelRef(), relLink.getForward()));
			label = label.concat("/");
		}
		return label;
	}

	// VEParams

	public VEParams getParams() {
		// Entity parameters come first, then value parameters, and each group keeps the order in
		// which it was read.
		QueryEnv qEnv = getEnv().getEnv();
		VEParams params = VEParams.EMPTY;
		params = addEntityParams(params, getEntityParams());
		params = addValueParams(params, qEnv.getVParams());
		return params;
	}
	
	/**
	 * Entity parameters passed in through entityParamsM take precedence over those in the logic's
	 * report schema. With neither present, the result is empty.
	 */
	private RSEntityParams getEntityParams() {
		RSEntityParams eparams = tryGetPassedEntityParams();
		if (eparams != null) {
			return eparams;
		}
		
		Logic l = tryGetLogic();
		if (l == null) {
			return RSEntityParams.EMPTY;
		}
		return l.getRs().getEntityParams();
	}
	
	private RSEntityParams tryGetPassedEntityParams() {
		RSEntityParamsOption epo = (RSEntityParamsOption) entityParamsM.get();
		// None maps to null, so the caller falls through to the logic. Any variant other than None
		// or Value throws.
		if (epo.isNone()) {
			return null;
		}
		if (epo.isValue()) {
			return epo.asValue();
		}
		
		throw Err.errM(epo);
	}
	
	private Logic tryGetLogic() {
		LogicOption logicOpt = ((ExtLogic) logicM.get()).getLogicOption();
		if (logicOpt.isNone()) {
			return null;
		}
		if (logicOpt.isLogic()) {
			return logicOpt.asLogic();
		}
		
		throw Err.errM(logicOpt);
	}

	private VEParams addEntityParams(VEParams params, RSEntityParams entityParams) {
		RSEntityParams.Entry[] entries = entityParams.getAll();
		for (int i = 0; i < entries.length; i++) {
			RSEntityParams.Entry entry = entries[i];

			Err.errN(entry);
			// Entity parameters whose entity the current privilege group may not access are
			// skipped silently. Value parameters are not filtered this way.
			if (!checkEntity(entry.value.getRef()))
				continue;

			params = params.add(VEParam.mkEntity(entry.value.getTitle(), entry.key, entry.value.getRef()));
		}
		return params;
	}

	private VEParams addValueParams(VEParams params, RSQueryValueParams valueParams) {
		RSQueryValueParams.Entry[] entries = valueParams.getAll();
		for (int i = 0; i < entries.length; i++) {
			RSQueryValueParams.Entry entry = entries[i];

			Err.errN(entry);

			// The key serves as the parameter's identifier and as the label's name part, for
			// example "key : integer label".
			String label = getLabelDesc(entry.key, entry.value.getSimpleType());
			params = params
					.add(VEParam.mkValue(label, entry.key, entry.value.getSimpleType(), entry.value.getList()));
		}
		return params;
	}

	// Other

	private static String getStr(Model strModel) {
		return (String) strModel.get();
	}

	private boolean getHierarchySupport() {
		DocumentOption doc = (DocumentOption) documentM.get();
		// Read from the document store's server state and passed on to EntityUtils with each
		// attribute or relation request.
		return doc.getStore().getServerState().getHierarchySupport();
	}

	public ValueExpr tryRemapExpr(ValueExpr expr, EntityRef entityRef, EnvRef envRef, LinkPath path) {
		return textExpr.tryRemapExpr(expr, entityRef, envRef, path, getEnv());
	}

	public DataType tryGetDataType(ValueExpr expr) {
		ExtendedEnv env = getEnv();
		return textExpr.tryGetDataType(expr, env);
	}

	/**
	 * An SQL mapping yields its entity map and an XML mapping yields null. Any other mapping
	 * variant throws.
	 */
	private static EntitiesSQLMapping tryGetEntitiesSQLMapping(ODDLValue oddl) {
		Mapping mapping = oddl.getSchema().getSchema().getMapping();
		if (mapping.isSql()) {
			return mapping.asSql().getEntities();
		}

		if (mapping.isXml())
			return null;

		throw Err.errM(mapping);
	}

	/**
	 * Returns false when the mapping is not SQL, when the key is absent or when no entry comes
	 * back. It returns true only when the entry's table definition is an SQL query, not a table
	 * name.
	 */
	public boolean isUserQuery(String key) {
		EntitiesSQLMapping esm = tryGetEntitiesSQLMapping(getODDLValue());
		if (esm == null) {
			return false;
		}

		if (!esm.hasKey(key))
			return false;

		EntitiesSQLMapping.Entry entry = esm.tryGetEntry(key);
		if (entry == null) {
			return false;
		}

		return isUserQuery(entry.value.getSqlTable());
	}

	private boolean isUserQuery(SQLTableDef sqlTableDef) {
		if (sqlTableDef.isSqlTableName())
			return false;

		if (sqlTableDef.isSqlQuery())
			return true;

		throw Err.errM(sqlTableDef);
	}

	public boolean getUserMode() {
		return userMode;
	}

	public SpecialFunctionsAccess getSpecialFunctionsAccess() {
		PrivilegeGroup group = (PrivilegeGroup) privilegeGroupM.get();
		// The forbidden flags are inverted into access flags. The factory takes them in the order
		// sql, where, which is the reverse of the order computed here.
		boolean where = !group.getForbidden().getWhere();
		boolean sql = !group.getForbidden().getSql();
		return SpecialFunctionsAccess.create(sql, where);
	}

	public String reformatExpression(String expr) {
		ExtendedEnv env = getEnv();
		UFNames ufn = getUFNames();
		// Returns the input text unchanged when either parsing or nice printing fails, so a
		// failure never yields null.
		ValueExpr ve = textExpr.tryParseValueExpr(expr, env, ufn);
		if (ve == null)
			return expr;

		String nexpr = textExpr.tryNicePrettyPrintValueExpr(ve, ufn, env);
		return nexpr == null ? expr : nexpr;
	}

	public String getProcedureLabel(FunctionRef funRef, ReturnType ret) {
		String name = getProcedureLabel(funRef);
		String type = getProcedureType(ret);
		return name + " : " + type;
	}

	public String getProcedureLabel(FunctionRef funRef) {
		String label = ufnIntf.tryGetFunUFName(getUFNames(), funRef);
		// Falls back to the raw function name when no user-friendly name exists.
		return label == null ? funRef.getFn() : label;
	}

	/**
	 * A simple return type uses the type label; a table return uses the data-set string and an
	 * unknown return uses the unknown-type string.
	 */
	private String getProcedureType(ReturnType ret) {
		if (ret.isSimple()) {
			return getTypeLabel(ret.asSimple());
		}
		if (ret.isTable()) {
			return getStr(dict.getDataSetType());
		}
		if (ret.isUnknown()) {
			return getStr(dict.getUnknownType());
		}
		throw Err.errM(ret);
	}

	public String getProcedureParamLabel(FunctionParam param) {
		return param.getName() + " : " + getTypeLabel(param.getType());
	}

	public String getProcedureReturnValueLabel(AttrRef attrRef, FieldAttrType value) {
		return attrRef.getKey() + " : " + getTypeLabel(value.getType());
	}

	// Exprs

	private boolean ifValueExprError(ValueExpr ve) {

		// Lists every accepted non-error variant. A ValueExpr variant not named here and not the
		// error variant reaches the throw below, so new variants must be added to this list.
		if (ve.isConstVal() || ve.isParentheses() || ve.isValueParam() || ve.isUnary() || ve.isBinaryExpr()
				|| ve.isMultiExpr() || ve.isAttribute() || ve.isValueRef() || ve.isAggregation() || ve.isCmpMany()
				|| ve.isExists() || ve.isCount() || ve.isExprRef() || ve.isSpecialSql() || ve.isForExpr()
				|| ve.isAggregationWithRef() || ve.isCmpManyWithRef() || ve.isExistsWithRef() || ve.isCountWithRef()
				|| ve.isHierarchyExpr())
			return false;
		if (ve.isError())
			return true;

		throw Err.errM(ve);
	}

	// DomainRel

	public String getDomainLabel(EntityRef entRef) {
		// The "*" after the opening bracket marks the label as a domain label, as opposed to an
		// attribute or link expression.
		return "[*" + getEntityLabel(entRef) + "]";
	}

	/**
	 * Uses the same bracket form as attribute expressions but without an attribute label. For
	 * example, a local reference at stack 0 with one forward link named Orders gives
	 * "[./->Orders/]".
	 */
	public String getLinkLabel(LinkPath link, EnvRef envRef) {
		return "[" + getLabel(envRef)
				+ getLabel(link) + "]";
	}
}
