/*
 * Turns the data references used by clipboard content into named parameters so that the content
 * can be pasted elsewhere. For each key the content needs, the code checks whether it denotes a
 * value or an entity and picks a unique parameter name. It records a tail describing where the
 * data came from and adds a remapper action that rewrites the reference. remap() builds these
 * remappers, maps the content through DataMapper and stores the tails in a ClipboardDataContext.
 * The getters return the results, so remap() must run first. Parameter names accumulate across all
 * keys of one call, so each key gets a distinct name.
 */
package lorvotec.manip.impl.complex.common;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.common.helpers.TailHelper;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.data.DataMapper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.AllParams;
import lorvotec.manip.impl.types.ArtResult;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.ParamCreateRes;
import lorvotec.manip.impl.types.RemapperKeys;
import lorvotec.manip.impl.types.ReqRemapperKey;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.GroupEnv;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.reportschema.AddOptParamAction;
import lorvotec.reportschema.EnvRefKey;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.RemapperKey;
import lorvotec.reportschema.SelectedRemapper;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.ClipboardDataContext;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.EntityTails;
import lorvotec.reportschema.clipboard.TailIdent;
import lorvotec.reportschema.clipboard.TailKind;
import lorvotec.reportschema.clipboard.ValueTail;
import lorvotec.reportschema.clipboard.ValueTails;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class ArtRemapper {
	private final ERSchema schema;
	private final ReportSchema report;
	private final RSReportContPtr ptr;
	private DataContext context;
	/**
	 * This holds the input content until remap() replaces it with the remapped content.
	 */
	private RSContent content;
	/**
	 * This stays null until remap() runs.
	 */
	private ClipboardDataContext clipContext;

	public ArtRemapper(ERSchema schema, DataContext context, RSContent content, ReportSchema report,
			RSReportContPtr ptr) {
		this.schema = schema;
		this.report = report;
		this.context = context;
		this.clipContext = null;
		this.content = content;
		this.ptr = ptr;
	}

	/**
	 * The remappers must exist before the content is mapped. The tails collected in the same pass
	 * then become the clipboard's data context.
	 */
	public void remap() {
		ArtResult res = getRemappers(schema, context, content, report);
		content = DataMapper.mapClipboardContent(schema, content, res.getRemappers(), report, ptr, false);
		clipContext = ClipboardDataContext.create(res.getEntTails(), res.getVTails());
	}

	/**
	 * The needed keys are derived from the expressions of the report together with the content.
	 * They are resolved against the environment built from the data context. Each key adds exactly
	 * one remapper plus one value tail or one entity tail, all under the same parameter name.
	 */
	private ArtResult getRemappers(ERSchema schema, DataContext context, RSContent content, ReportSchema report) {
		NewExprDict exprs = ExpressionExtractor.extract(report, schema);
		RemapperKeys keys = DataContextUtil.getNeededKeys(schema, context, content, exprs);
		DataEnv env = DataContextUtil.createInitialEnv(schema, context);
		SelectedRemapperArray selRemaperArray = SelectedRemapperArray.EMPTY;
		// The order of this array decides which key gets which generated name, such as param1 or
		// param2.
		ReqRemapperKey rKeys[] = keys.getAllValues();

		EntityTails entTails = EntityTails.EMPTY;
		ValueTails vTails = ValueTails.EMPTY;
		AllParams params = AllParams.EMPTY;
		for (int i = 0; i < rKeys.length; ++i) {
			ReqRemapperKey key = rKeys[i];

			// Value keys become value parameters, carrying the tail's data type and list flag.
			if (isValueKey(env, key)) {
				ValueTail vTail = tryGetValueTail(env, key.getKey());
				ParamCreateRes res = getParamName(key.getKey(), params);
				params = res.getParams();
				SelectedRemapper selRemap = SelectedRemapper.create(key.getKey(),
						getValueAction(vTail.getTailType(), vTail.getIsList(), res.getParamName(), key.getCutLink()));
				vTails = vTails.put(res.getParamName(), vTail);
				selRemaperArray = selRemaperArray.add(selRemap);
			} else {
				// The key's entity is resolved first. The cut link is then followed from it to
				// find the entity the tail should point to.
				EntityRef elemType = getEntityRef(env, key.getKey());
				EntityType entityType = DataEnvManip.tryGetEntityFromPath(schema, elemType.getEntityName(),
						key.getCutLink());
				EntityRef tailType = entityType == null ? null : EntityRefHelpers.tryGetEntity(entityType);
				// If the cut link does not lead to an entity, the key's own entity is used. The
				// link is cleared so that the tail and the action carry no unresolved path.
				if (tailType == null) {
					tailType = elemType;
					key = key.setCutLink(LinkPath.EMPTY);
				}
				EntityTail tail = createEntityTail(env.getEnv().getStack(), key, elemType, tailType);
				ParamCreateRes res = getParamName(key.getKey(), params);
				params = res.getParams();
				SelectedRemapper selRemap = SelectedRemapper.create(key.getKey(),
						getAction(tail.getTailType(), res.getParamName(), key.getCutLink(), schema, report));
				entTails = entTails.put(res.getParamName(), tail);
				selRemaperArray = selRemaperArray.add(selRemap);
			}
		}
		return ArtResult.create(selRemaperArray, entTails, vTails);
	}

	private RemapperAction getValueAction(DataType tailType, boolean isList, String paramName, LinkPath cutLink) {
		return RemapperAction.mkAddVParam(paramName, tailType, isList);
	}

	/**
	 * Only local stack references and value parameters produce a value tail. Parameter references,
	 * domain-all keys and iteration-group keys raise internalError, because isValueKey classifies
	 * them as entity keys.
	 */
	private ValueTail tryGetValueTail(DataEnv dataEnv, RemapperKey key) {
		QueryEnv env = dataEnv.getEnv();
		if (key.isEnvRef()) {
			EnvRefKey envRefKey = key.asEnvRef();
			EnvRefKind kind = envRefKey.getKind();
			if (kind.isParam())
				throw ManipErrors.internalError();
			else if (kind.isLocal()) {
				LocalEnvRef giRef = kind.asLocal();
				EnvStack stack = env.getStack();
				// The stack item's identifier is combined with the item index to name the tail.
				String ident = getIdent(stack.get(giRef.getStackIx()));
				EnvItem envItem = getItem(stack, giRef);
				EntityRef elemType = getEntityRef(TailHelper.getEntity(envItem));
				DataType tailType = TailHelper.tryGetValueType(envItem);

				// A local reference judged to be a value by isValueKey must expose a value type
				// here.
				if (tailType == null)
					throw ManipErrors.internalError();

				return ValueTail.create(TailKind.createStack(), TailIdent.mkIdent(ident, giRef.getItemIx()), elemType,
						tailType, false, LinkPath.EMPTY);
			} else
				throw ManipErrors.inconsistentSchema();
		} else if (key.isVParam()) {
			ParamDataType paramTailType = env.getVParams().tryGet(key.asVParam());
			if (paramTailType == null)
				throw ManipErrors.internalError();
			// Value parameters have no stack position, so item index 0 and an entity with an empty
			// name are used. The list flag comes from the parameter's declared type.
			return ValueTail.create(TailKind.createParam(), TailIdent.mkIdent(key.asVParam(), 0), EntityRef.create(""),
					paramTailType.getSimpleType(), paramTailType.getList(), LinkPath.EMPTY);
		} else if (key.isDomainAll() || key.isIterGroup()) {
			throw ManipErrors.internalError();
		} else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * When the option is not an entity, an entity named "emptyEntity" is returned instead of null.
	 */
	private EntityRef getEntityRef(EntityRefOption entOpt) {
		EntityRef ref = EntityRefHelpers.tryAsEntity(entOpt);
		if (ref == null)
			return EntityRef.create("emptyEntity"); // TODO Is this ok?
		return ref;
	}

	/**
	 * Item index 0 selects the stack item's main item. Higher indexes are 1-based into getItems(),
	 * so index 2 reads getItems().get(1).
	 */
	private EnvItem getItem(EnvStack stack, LocalEnvRef giRef) {
		EnvStackItem item = stack.get(giRef.getStackIx());
		int itemIx = giRef.getItemIx();
		return (itemIx == 0 ? item.getItem() : item.getItems().get(itemIx - 1));
	}

	/**
	 * The tail kind follows the key kind. Identifier and root path are filled only for a stack
	 * position inside the stack. Otherwise they stay none and empty, rather than failing. Only
	 * environment-reference keys carry an iterate flag; the others keep false.
	 */
	private EntityTail createEntityTail(EnvStack stack, ReqRemapperKey key, EntityRef elemType, EntityRef tailType) {
		LinkPath rootPath = LinkPath.EMPTY;
		RemapperKey rKey = key.getKey();
		TailKind kind;
		TailIdent ident = TailIdent.createNone();
		boolean iterate = false;

		if (rKey.isEnvRef()) {
			EnvRefKey envRefKey = rKey.asEnvRef();
			EnvRefKind refKind = envRefKey.getKind();
			iterate = envRefKey.getIterate();
			if (refKind.isParam()) {
				kind = TailKind.createParam();
				ident = TailIdent.mkIdent(refKind.asParam(), 0);
			} else if (refKind.isLocal()) {
				kind = TailKind.createStack();
				LocalEnvRef giRef = refKind.asLocal();
				int pos = giRef.getStackIx();
				if (pos >= 0 && pos < stack.size()) {
					ident = TailIdent.mkIdent(getIdent(stack.get(pos)), giRef.getItemIx());
					rootPath = TailHelper.getRootPath(stack, pos);
				}
			} else
				throw ManipErrors.inconsistentSchema();
		} else if (rKey.isVParam())
			throw ManipErrors.internalError();
		else if (rKey.isDomainAll()) {
			kind = TailKind.createDomainAll();
			ident = TailIdent.createNone();
		} else if (rKey.isIterGroup()) {
			kind = TailKind.createIterGroup();
			int pos = rKey.asIterGroup();
			if (pos >= 0 && pos < stack.size()) {
				// Iteration groups are named by their stack item with item index 0.
				ident = ident = TailIdent.mkIdent(getIdent(stack.get(pos)), 0);
				rootPath = TailHelper.getRootPath(stack, pos);
			}

		} else
			throw ManipErrors.inconsistentSchema();

		// TODO properly handle __ALL__AllowIterGroup
		return EntityTail.create(kind, ident, tailType, key.getCutLink(), iterate, rootPath, key.getMaxQty(),
				key.getAllowIterGroup(), tailType.getEntityName());
	}

	/**
	 * A stack item with an unknown identifier gets the placeholder "#UNKNOWN#" instead of an
	 * error.
	 */
	private static String getIdent(EnvStackItem item) {
		EnvIdent ident = item.getIdent();
		if (ident.isIdent()) {
			return ident.asIdent();
		} else if (ident.isUnknown()) {
			return "#UNKNOWN#";
		} else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * This resolves the entity a key refers to. Unresolvable environment references and missing
	 * groups yield an entity with an empty name instead of null. Domain-all keys use their own
	 * name directly.
	 */
	private EntityRef getEntityRef(DataEnv env, RemapperKey key) {
		if (key.isEnvRef()) {
			EnvRefKey enrRefKey = key.asEnvRef();
			EnvRefKind envRef = enrRefKey.getKind();
			EntityType ret = DataEnvManip.tryResolveEnvRef(EnvRef.create(envRef, EntityRef.create("")), env);
			if (ret == null)
				return EntityRef.create("");
			EntityRef ref = EntityRefHelpers.tryGetEntity(ret);
			return ref == null ? EntityRef.create("") : ref;
		} else if (key.isVParam()) {
			throw ManipErrors.internalError();
		} else if (key.isDomainAll()) {
			return EntityRef.create(key.asDomainAll());
		} else if (key.isIterGroup()) {
			GroupEnv grp = tryGetGroup(env.getEnv(), key.asIterGroup());
			if (grp == null)
				return EntityRef.create("");
			EntityRef ref = EntityRefHelpers.tryGetEntity(grp.getEntity());
			return ref == null ? EntityRef.create("") : ref;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private GroupEnv tryGetGroup(QueryEnv env, int ix) {
		// An index past the end of the stack means no group, not an error.
		if (ix >= env.getStack().size())
			return null;
		return env.getStack().get(ix).tryGetGroup();
	}

	/**
	 * Parameter references, domain-all keys and iteration groups are entities. Value parameters
	 * are values. Local references depend on whether the stack item holds an entity or a value,
	 * and any other item throws.
	 */
	private boolean isValueKey(DataEnv env, ReqRemapperKey key) {
		RemapperKey rKey = key.getKey();
		if (rKey.isEnvRef()) {
			EnvRefKey envRefKey = rKey.asEnvRef();
			EnvRefKind ref = envRefKey.getKind();
			if (ref.isParam())
				return false;
			else if (ref.isLocal()) {
				EnvItem item = getItem(env.getEnv().getStack(), ref.asLocal());
				if (item.isEntity())
					return false;
				else if (item.isValue())
					return true;
				else
					throw ManipErrors.inconsistentSchema();
			} else
				throw ManipErrors.inconsistentSchema();
		} else if (rKey.isVParam()) {
			return true;
		} else if (rKey.isDomainAll() || rKey.isIterGroup()) {
			return false;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * The entity becomes an optional parameter with the given name, reached through the given link
	 * path.
	 */
	private RemapperAction getAction(EntityRef entity, String paramName, LinkPath path, ERSchema schema,
			ReportSchema report) {
		AddOptParamAction addAction = AddOptParamAction.create(entity, paramName, path);
		return RemapperAction.createAddOptParam(addAction);
	}

	/**
	 * The key's own name from ParamsHelper is preferred; without one, "param1" is used. While the
	 * name is taken, "param" plus a counter is tried. For example, if only param1 and param2
	 * exist, the tries go param1, param1 again, param2, then param3.
	 */
	private ParamCreateRes getParamName(RemapperKey key, AllParams params) {
		boolean stop = false;
		int i = 1;
		String paramName = ParamsHelper.tryGetParamName(key);

		if (paramName == null)
			paramName = new StringBuffer().append("param").append(i).toString();
		while (!stop && params.tryGet(paramName) != null)
			paramName = new StringBuffer().append("param").append(i++).toString();

		// The chosen name is registered so that later keys in the same pass cannot reuse it.
		params = params.put(paramName, paramName);
		return ParamCreateRes.create(paramName, params);
	}

	public ClipboardDataContext getContext() {
		return clipContext;
	}

	public RSContent getContent() {
		return content;
	}
}
