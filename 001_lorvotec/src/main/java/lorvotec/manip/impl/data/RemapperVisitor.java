/*
 * Rewrites the data bindings of report grids, charts, iterations and expressions so that
 * references into the data environment follow a list of selected remappings. Each walk entry point
 * resets the per-walk state and descends through for-expressions, domains, sort orders and value
 * expressions, pushing iterations onto a DataEnv so nested references resolve against the correct
 * stack. A reference is remapped only when DataEnvHelpers.isFree reports its stack index as free
 * relative to the clip height. Its absolute key is then looked up among the remapper entries, and
 * the matching action replaces it with a parameter, a rebased local reference or a different
 * domain. The fields clipH, stackOffset and insideHExpr are shared by all helpers;
 * mapHierarchyExpr changes them temporarily and restores them afterwards.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.common.visitors.DataWalkerVisitor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl.intf.types.query.WhereDomain;
import lorvotec.reportschema.AddOptParamAction;
import lorvotec.reportschema.AddParamAction;
import lorvotec.reportschema.EnvRefKey;
import lorvotec.reportschema.LinkToAction;
import lorvotec.reportschema.LinkToValueAction;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.RemapperKey;
import lorvotec.reportschema.SelectedRemapper;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.document.Wordy;

/**
 * Stateful visitor: one instance carries clip height, offset and hierarchy flag between calls, so
 * the walk methods must run one at a time on a given instance.
 */
public class RemapperVisitor implements DataWalkerVisitor {
	private final ERSchema schema;
	/**
	 * Stack depth that separates free references from local ones. It is also subtracted when
	 * rebasing remapped local indices, and mapHierarchyExpr lowers it temporarily.
	 */
	private int clipH;
	/**
	 * Ordered key-to-action entries; tryGetRemapper scans them linearly, so when keys repeat the
	 * earliest entry wins.
	 */
	private final SelectedRemapperArray remapper;
	/**
	 * Dictionary used by IdHelper.tryGetForExpr to resolve the for-expression behind a
	 * reference-based aggregation or comparison.
	 */
	private final NewExprDict exprs;
	/**
	 * Extra stack offset passed to DataEnvHelpers.getAbsoluteRef; it is zero at each walk start
	 * and grows only while inside a hierarchy expression.
	 */
	private int stackOffset;
	/**
	 * Identifier given to every environment entry pushed by this class where no real name is
	 * known.
	 */
	private static final String UNKNOWN = "#UNKNOWN#";
	/**
	 * Passed to DataEnvHelpers.isFree; it is true only while mapHierarchyExpr maps its contents.
	 */
	private boolean insideHExpr;
	
	private static final ValueExpr TRUE_EXPR = ValueExpr
			.createConstVal(TypedValue.create("true", DataType
					.createBoolean()));

	/**
	 * The clip stack size becomes the initial clipH; the offset and hierarchy flag start cleared.
	 */
	public RemapperVisitor(
			ERSchema schema,
			int clipStackSize,
			SelectedRemapperArray remapper, NewExprDict exprs) {
		this.schema = schema;
		this.exprs = exprs;
		this.clipH = clipStackSize;
		this.remapper = remapper;
		this.stackOffset = 0;
		this.insideHExpr = false;
	}

	/**
	 * Resets the per-walk state before remapping the grid's base iteration, so state left by an
	 * earlier walk does not leak in.
	 */
	@Override
	public RSGrid walkGrid(DataEnv env, RSGrid grid) {
		insideHExpr=false;
		this.stackOffset = 0;
		IterRef ref = grid.getBaseRef();
		ref = mapIterRef(env, ref);
		return grid.setBaseRef(ref);
	}

	@Override
	public RSChart walkChart(DataEnv env, RSChart chart) {
		IterRef iterRef = chart.getBaseRef();
		iterRef = mapIterRef(env, iterRef);
		chart = chart.setBaseRef(iterRef);
		return chart;
	}

	/**
	 * Maps the base query of an iteration: the for-expression is mapped in the caller's env, while
	 * sort expressions see the iterated entity pushed under the ref's identifier.
	 */
	private IterRef mapIterRef(DataEnv env, IterRef ref) {
		RSQueryBaseRef bRef = ref.getQuery();
		OrderedForExpr oExpr = bRef.getExpr();
		// newEnv is built from the unmapped iteration, before setIter replaces it.
		DataEnv newEnv = DataEnvManip.push(schema, env, oExpr.getIter(), ref.getIdent());
		oExpr = oExpr.setIter(mapForExpr(env, oExpr.getIter()));
		oExpr = oExpr.setSortOrder(mapSortOrder(newEnv, oExpr.getSortOrder()));
		bRef = bRef.setExpr(oExpr);
		ref =  ref.setQuery(bRef);
		return ref;
	}

	private SortOrder mapSortOrder(DataEnv env, SortOrder order) {
		for (int i = 0; i < order.size(); i++) {
			OrderExpr expr = order.get(i);
			ValueExprWithText tExpr = expr.getExpr();
			tExpr=tExpr.setExpr(mapExpr(env,tExpr.getExpr()));
			expr=expr.setExpr(tExpr);
			order = order.put(i, expr);
		}
		return order;
	}

	/**
	 * Dispatches on the for-expression variant. Entity and iter-group forms go through
	 * GroupByForExpr and are converted back; error forms raise wrongData and unknown forms raise
	 * inconsistentSchema.
	 */
	private ForExpr mapForExpr(DataEnv env, ForExpr forExpr) {
		if (forExpr.isForEntity()) 
			return toForExpr(mapForEntityForExpr(env, forExpr.asForEntity()));
		else if (forExpr.isForJoin())
			forExpr = ForExpr.createForJoin(mapForJoin(env, forExpr.asForJoin()));
		else if (forExpr.isGroupBy())
			forExpr = ForExpr.createGroupBy(mapGroupBy(env,
					forExpr.asGroupBy()));
		else if (forExpr.isIterGroup())
			return toForExpr(mapIterGroup(env, forExpr.asIterGroup()));
		else if (forExpr.isError())
			throw ManipErrors.wrongData();
		else
			throw ManipErrors.inconsistentSchema();
		return forExpr;
	}
	
	private ForExpr toForExpr(GroupByForExpr expr){
		return ForExprHelpers.toForExpr(expr);
	}

	/**
	 * The iteration is mapped first, in the outer env. The filter is then mapped with the whole
	 * mapped group-by pushed, and group items are mapped with only the original iteration pushed.
	 */
	private GroupByExpr mapGroupBy(DataEnv env, 
			GroupByExpr expr) {
		GroupByForExpr iter = expr.getIter();
		expr = expr.setIter(mapGroupByForExpr(env, iter));
		
		// Uses the already-remapped iteration, so filter references resolve against the new
		// domain.
		DataEnv filterEnv = DataEnvManip.push(schema, env, ForExpr.createGroupBy(expr), UNKNOWN);
		expr = expr.setFilter(mapExpr(filterEnv, expr.getFilter()));
		
		// iter still holds the value read before remapping, so group items see the original
		// iteration.
		DataEnv env2 = DataEnvManip.push(schema, env, ForExprHelpers.toForExpr(iter), UNKNOWN);
		expr = expr.setGroupItems(mapGroupItems(env2, expr.getGroupItems()));
		return expr;
	}

	/**
	 * Only entity and iter-group iterations are valid inside a group-by; anything else raises
	 * inconsistentSchema.
	 */
	private GroupByForExpr mapGroupByForExpr(DataEnv env,
			GroupByForExpr expr) {
		if (expr.isForEntity()) 
			return mapForEntityForExpr(env, expr.asForEntity());
		else if (expr.isIterGroup())
			return mapIterGroup(env, expr.asIterGroup());
		else
			throw ManipErrors.inconsistentSchema();		
	}

	private GroupItems mapGroupItems(DataEnv env2,
			GroupItems items) {
		for(int i=0;i<items.size();i++)
			items = items.put(i, mapGroupItem(env2, items.get(i)));
		return items;
	}

	/**
	 * Expression group items are remapped. Entity group items are kept unchanged, since they carry
	 * no value expression here.
	 */
	private GroupItem mapGroupItem(DataEnv env, 
			GroupItem item) {
		if (item.isExpr()){
			ValueExpr expr = item.asExpr();
			expr = mapExpr(env, expr);
			return GroupItem.createExpr(expr);
		}else if (item.isEntity()){
			return item;
		}
		else
			throw ManipErrors.inconsistentSchema();		
	}

	/**
	 * Maps a join entity by entity, in order. Each entity sees the previous ones pushed onto the
	 * env, so a later entity may refer to an earlier one by local index.
	 */
	private ForEntities mapForJoin(DataEnv env, ForEntities entities) {
		int size = entities.size();
		for (int i = 0; i < size; i++) {
			ForEntity ent = entities.get(i);
			entities = entities.put(i, mapForEntity(env, ent, i));
			// The unmapped entity is pushed, so later join members see the original domain's
			// shape.
			env = DataEnvManip.push(schema, env, ent, EnvIdent.createUnknown());
		}
		return entities;
	}
	
	/**
	 * Replaces a grouping over an outer iteration when a remapper targets it. References that are
	 * not free, or that have no entry, are returned as they were.
	 */
	private GroupByForExpr mapIterGroup(DataEnv env,
			IterGroupExpr expr) {
		// Non-free references point inside the clipped region and are never remapped.
		if (!DataEnvHelpers.isFree(env, expr.getRef(), clipH,insideHExpr))
			return GroupByForExpr.createIterGroup(expr);
		RemapperKey key = RemapperKey.createIterGroup(getAbsoluteRef(env,
				expr.getRef()));
		// For iter-group keys the last-chance lookup yields null, so only an explicit entry
		// triggers remapping.
		SelectedRemapper mapper = tryGetRemapperForEntity(key);
		if (mapper == null)
			return GroupByForExpr.createIterGroup(expr);
		RemapperAction act = mapper.getAction();
		// The filter is written against the grouped iteration, so that iteration is pushed before
		// the filter is mapped.
		env = DataEnvManip.push(schema, env, ForExpr.createIterGroup(expr), EnvIdent
				.createUnknown());
		// Both parameter actions turn the grouping into an entity iteration over the parameter
		// with an empty path, keeping the remapped filter. Every other action kind is rejected as
		// wrong data.
		if (act.isAddParam()) {
			AddParamAction add = act.asAddParam();
			String param = add.getEntity();
			EntityRef ent = add.getRef();
			return GroupByForExpr.mkForEntity(DomainExpr.mkLink(
					EnvRef.create(EnvRefKind.createParam(param), ent), LinkPath.EMPTY),
					ValueExprWithText.create("\"true\"", mapExpr(env, expr.getFilter())));
		} else if (act.isAddOptParam()) {
			AddOptParamAction add = act.asAddOptParam();
			String param = add.getEntity();
			EntityRef ent = add.getRef();
			return GroupByForExpr.mkForEntity(DomainExpr.mkLink(
					EnvRef.create(EnvRefKind.createParam(param), ent), LinkPath.EMPTY),
					ValueExprWithText.create("\"true\"", mapExpr(env, expr.getFilter())));
		} else if (act.isAddVParam() || act.isDomainAll() || act.isIterGroup()
				|| act.isLinkTo() || act.isLinkToValue() || act.isFunction())
			throw ManipErrors.wrongData();
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * The filter is mapped with the iterated entity pushed and the domain in the outer env. The
	 * remapper is then chosen from the already-mapped domain.
	 */
	private GroupByForExpr mapForEntityForExpr(DataEnv env, ForEntity iter) {
		DataEnv newEnv = DataEnvManip.push(schema, env, iter, EnvIdent.createUnknown());
		iter = iter.setFilter(marExprWithText(newEnv, iter.getFilter()));
		iter = iter.setDomain(mapDomain(env, iter.getDomain()));
		RemapperAction act = tryGetRemapper(env, iter);
		if (act == null)
			return GroupByForExpr.createForEntity(iter);
		else {
			if (act.isAddParam() || act.isAddOptParam() || act.isLinkTo() || act.isDomainAll())
				return GroupByForExpr.createForEntity(mapForEntity(env, iter, act));
			else if (act.isIterGroup()) 
				return GroupByForExpr.mkIterGroup(act.asIterGroup().getRef()+DataEnvHelpers.getStackSize(env)-clipH,
						iter.getFilter().getExpr());
			else if (act.isAddVParam() || act.isLinkToValue() || act.isFunction())
				return GroupByForExpr.createForEntity(mapForEntity(env, iter, act));
			else
				throw ManipErrors.inconsistentSchema();
		}

	}

	/**
	 * Link and all-entities domains carry no value expressions, so only where-conditions and
	 * user-function arguments are remapped.
	 */
	private DomainExpr mapDomain(DataEnv env, DomainExpr domain) {
		if (domain.isLink() || domain.isAll())
			return domain;
		else if (domain.isWhere()) {
			WhereDomain where = domain.asWhere();
			return DomainExpr.createWhere(where.setCondition(mapExpr(env,
					where.getCondition())));
		} else if (domain.isUserFunct()) {
			UserFunct funct = domain.asUserFunct();
			funct = funct.setArgs(mapExprs(env, funct.getArgs()));
			return DomainExpr.createUserFunct(funct);
		} else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Rewrites an iteration's domain for a given action. domainLink is the path the old domain
	 * walked from its env ref, and it is combined with or trimmed by the action's path.
	 */
	private ForEntity mapForEntity(DataEnv env, ForEntity iter,
			RemapperAction act, LinkPath domainLink) {
		if (act.isAddParam()) {
			AddParamAction add = act.asAddParam();
			// The parameter's entity type is a fixed placeholder name; only the parameter name and
			// the path identify the new domain.
			EntityRef envRefType = EntityRef.create("???");
			return iter
					.setDomain(DomainExpr.createLink(LinkExpr.create(EnvRef
							.create(EnvRefKind.createParam(add.getEntity()),
									envRefType), domainLink.concat(add.getPath()))));
		} else if (act.isLinkTo()) {
			LinkToAction lta = act.asLinkTo();
			return iter.setDomain(DomainExpr.createLink(doLinkAction(env, domainLink, lta)));
		} else if (act.isAddOptParam()) {
			AddOptParamAction add = act.asAddOptParam();
			EntityRef envRefType = EntityRef.create("???");
			// Drops the action's substitution prefix from the old path, so the remaining path
			// starts at the optional parameter.
			domainLink=subst(domainLink, add.getSubstPath());
			return iter
					.setDomain(DomainExpr.createLink(LinkExpr.create(EnvRef
							.create(EnvRefKind.createParam(add.getEntity()),
									envRefType), domainLink)));
		} else if (act.isDomainAll()) {
			iter=iter.setDomain(DomainExpr.createAll(act.asDomainAll()));
			return iter;
		} else if (act.isFunction())
			throw ManipErrors.internalError();
		else if (act.isIterGroup()  || act.isAddVParam() || act.isLinkToValue())
			throw ManipErrors.internalError();
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * An exact key match wins; otherwise the last-chance default applies.
	 */
	private SelectedRemapper tryGetRemapperForEntity(RemapperKey key) {
		SelectedRemapper res = tryGetRemapper(key);
		if (res == null) 
			res = tryGetLastChanceRemapper(key);
		return res;
	}

	/**
	 * Default remapping when no entry matches. An env-ref key links to local stack 0, item 0 with
	 * an empty path, and a value-param key becomes a value reference to that same slot. Domain-all
	 * and iter-group keys get no default.
	 */
	private SelectedRemapper tryGetLastChanceRemapper(RemapperKey key) {
		if (key.isEnvRef())
			return SelectedRemapper.create(key, 
					RemapperAction.mkLinkTo(EntityRef.create("#not used#"), EnvRef.create(EnvRefKind.mkLocal(0, 0), EntityRef.create("#not used#")), LinkPath.EMPTY, EnvIdent.createUnknown())
					);
		else if (key.isVParam())
			return SelectedRemapper.create(key, RemapperAction.mkLinkToValue(EnvRefKind.mkLocal(0, 0), EnvIdent.createUnknown()));
		else if (key.isDomainAll() || key.isIterGroup())
			return null;
		else 
			throw ManipErrors.inconsistentSchema();
	}

	private SelectedRemapper tryGetRemapper(RemapperKey key) {
		for (int i = 0; i < remapper.size(); i++)
			if (remapper.get(i).getKey().eq(key))
				return remapper.get(i);
		return null;
	}

	/**
	 * Builds the remapper key from an entity iteration's domain. Local non-free links,
	 * where-domains and user functions yield null, meaning no remapping.
	 */
	private RemapperAction tryGetRemapper(DataEnv env, ForEntity iter) {
		DomainExpr dExpr = iter.getDomain();
		RemapperKey key;
		if (dExpr.isLink()) {
			LinkExpr domain = dExpr.asLink();
			// The false flag selects the non-iterating variant of the env-ref key.
			if (isLocalRef(env, domain.getEnvRef().getRef())) 
				return null;
			else
				key = RemapperKey.createEnvRef(EnvRefKey.create(getAbsoluteRef(
						env, domain.getEnvRef().getRef()), false));
		} else if (dExpr.isAll())
			key = RemapperKey.createDomainAll(dExpr.asAll().getEntityName());
		else if (dExpr.isWhere() || dExpr.isUserFunct())
			return null;
		else
			throw ManipErrors.inconsistentSchema();
		SelectedRemapper mapper = tryGetRemapperForEntity(key);
		if (mapper == null)
			return null;
		return mapper.getAction();
	}

	/**
	 * A link domain keeps its path for the rewrite; other domains start from an empty path.
	 */
	private ForEntity mapForEntity(DataEnv env, ForEntity iter,
			RemapperAction act) {
		DomainExpr dExpr = iter.getDomain();
		LinkPath linkPath;
		if (dExpr.isLink()) {
			linkPath=dExpr.asLink().getLinkPath();
		} else if (dExpr.isAll() || dExpr.isWhere()||dExpr.isUserFunct()){
			linkPath=LinkPath.EMPTY;
		} else
			throw ManipErrors.inconsistentSchema();
		return mapForEntity(env, iter, act, linkPath);
	}

	/**
	 * Join variant of the domain rewrite: it computes the key and applies the action itself, with
	 * the same per-action rules as the four-argument overload.
	 */
	private ForEntity mapForEntity(DataEnv env, ForEntity entity, int no) {
		RemapperKey key;
		LinkPath path;
		DomainExpr dExpr = entity.getDomain();
		if (dExpr.isAll()) {
			path = LinkPath.EMPTY;
			key = RemapperKey.createDomainAll(dExpr.asAll().getEntityName());
		} else if (dExpr.isLink()) {
			LinkExpr linkExpr = dExpr.asLink();
			path=linkExpr.getLinkPath();
			// A reference to an entity still inside the clipped region is left unchanged.
			if (isLocalRef(env, linkExpr.getEnvRef().getRef(), no))
				return entity;
			key = RemapperKey.createEnvRef(EnvRefKey.create(getAbsoluteRef(env,
					linkExpr.getEnvRef().getRef()), false));
		} else if (dExpr.isWhere() || dExpr.isUserFunct()){
			return entity;
		} else
			throw ManipErrors.inconsistentSchema();
		
		// Because env-ref keys have a last-chance default, link domains reach the action branch
		// even without an explicit entry.
		SelectedRemapper mapper = tryGetRemapperForEntity(key);
		if (mapper == null)
			return entity;
		else {
			RemapperAction act = mapper.getAction();
			// The parameter's own path is appended after the entity's existing path.
			if (act.isAddParam()) {
				AddParamAction add = act.asAddParam();
				EntityRef envRefType = EntityRef.create("???");
				entity=entity
						.setDomain(DomainExpr.createLink(LinkExpr.create(EnvRef
								.create(EnvRefKind.createParam(add.getEntity()),
										envRefType), path.concat(add.getPath()))));
			} else if (act.isLinkTo()) {
				LinkToAction lta = act.asLinkTo();
				return entity.setDomain(DomainExpr.createLink(doLinkAction(env, path, lta)));
			} else if (act.isAddOptParam()) {
				AddOptParamAction add = act.asAddOptParam();
				EntityRef envRefType = EntityRef.create("???");
				LinkPath domainLink= subst(path, add.getSubstPath());
				entity=entity
						.setDomain(DomainExpr.createLink(LinkExpr.create(EnvRef
								.create(EnvRefKind.createParam(add.getEntity()),
										envRefType), domainLink)));
			} else if (act.isDomainAll()) {
				entity=entity.setDomain(DomainExpr.createAll(act.asDomainAll()));
			} else if (act.isFunction())
				throw ManipErrors.internalError();
			else if (act.isIterGroup()  || act.isAddVParam() || act.isLinkToValue())
				throw ManipErrors.internalError();
			else
				throw ManipErrors.inconsistentSchema();
		}
		return entity;
	}

	
	/**
	 * Resolves the entity name an iteration ranges over. It returns null when a parameter is
	 * undeclared, when a local index lies beyond the current stack, or when the slot holds a
	 * value.
	 */
	private String tryGetEntityName(DataEnv env, ForEntity entity) {
		DomainExpr domainExpr = entity.getDomain();
		if (domainExpr.isAll())
			return domainExpr.asAll().getEntityName();
		else if (domainExpr.isWhere()) 
			return domainExpr.asWhere().getEntity().getEntityName();
		else if (domainExpr.isUserFunct()) {
			return domainExpr.asUserFunct().getName().getFn();
		}
		else if (domainExpr.isLink()) {
			LinkExpr domain = domainExpr.asLink();
			EnvRefKind envRef = domain.getEnvRef().getRef();
			if (envRef.isParam()) {
				EntityRef ret = env.getEnv().getParams().tryGet(envRef.asParam());
				if (ret!=null)
					return ret.getEntityName();
				else
					return null;
			} else if (envRef.isLocal()) {
				LocalEnvRef giRef = envRef.asLocal();
				// Indices at or above the stack size belong to a stack that the current env does
				// not hold.
				if (giRef.getStackIx()>=DataEnvHelpers.getStackSize(env))
					return null;
				EnvStack stack = env.getEnv().getStack();
				return tryGetEntityName(getSubItem(stack,giRef));
			} else 
				throw ManipErrors.inconsistentSchema();
		} else 
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Value slots have no entity name, and entity slots whose ref cannot be resolved also yield
	 * null.
	 */
	private static String tryGetEntityName(EnvItem item) {

		if (item.isEntity()) {
			EntityRef entRef = EntityRefHelpers.tryGetEntity(item.asEntity());
			if (entRef == null) 
				return null;
			else
				return entRef.getEntityName();
		}
		else if (item.isValue())
			return null;
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Item index 0 addresses the slot's main item and index k above 0 addresses items[k-1]. For
	 * example, itemIx 2 reads items.get(1).
	 */
	private static EnvItem getSubItem(EnvStack stack,LocalEnvRef giRef) {
		EnvStackItem item = stack.get(giRef.getStackIx());
		int itemIx = giRef.getItemIx();
		return itemIx == 0 ? item.getItem() : item.getItems().get(itemIx - 1);
	}

	private boolean isLocalRef(DataEnv env, EnvRefKind envRef) {
		return isLocalRef(env, envRef, 0);
	}

	/**
	 * Parameters are never local. A stack reference is local exactly when isFree reports it as not
	 * free under the current clip and hierarchy flag.
	 */
	private boolean isLocalRef(DataEnv env, EnvRefKind envRef, int no) {
		if (envRef.isParam())
			return false;
		else if (envRef.isLocal()) {
			int stackIx = envRef.asLocal().getStackIx();
			return !DataEnvHelpers.isFree(env, stackIx, clipH,insideHExpr);
		} else
			throw ManipErrors.inconsistentSchema();
	}

	


	/**
	 * Same reset as walkGrid, applied to a standalone iteration's base reference.
	 */
	@Override
	public RSIter walkIter(DataEnv env, RSIter iter) {
		insideHExpr=false;
		this.stackOffset = 0;
		IterRef ref = iter.getBaseRef();
		ref = mapIterRef(env, ref);
		return iter.setBaseRef(ref);
	}

	/**
	 * Entry point for document expressions. After the reset, folioEnv is used only for folio sums.
	 */
	@Override
	public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr) {
		insideHExpr=false;
		this.stackOffset = 0;
		return walkExprType(env, folioEnv, expr);
	}

	/**
	 * Only expressions carrying an id can be remapped; the bare error, local and global forms
	 * raise wrongData here.
	 */
	private Expr walkExprType(DataEnv env, DataEnv folioEnv, Expr expr) {
		if (expr.isExprWithId()) 
			return Expr.createExprWithId(mapExprWithId(env, folioEnv,
					expr.asExprWithId()));
		else if (expr.isError() || expr.isLocal() || expr.isGlobal())
			throw ManipErrors.wrongData();
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Error kinds pass through unchanged. Local kinds keep their text and id, and global kinds
	 * have their query remapped in env.
	 */
	private ExprWithId mapExprWithId(DataEnv env, DataEnv folioEnv,
			ExprWithId exprWithId) {
		ExprKind expr = exprWithId.getExpr();
		String id = exprWithId.getId();
		if (expr.isError())
			return exprWithId;
		else if (expr.isLocal())
			return ExprWithId.create(
					id,
					ExprKind.createLocal(NewLocalExpr.create(
							expr.asLocal().getText(),
							mapLocalExprKind(env, folioEnv, expr.asLocal()
									.getKind()))));
		else if (expr.isGlobal())
			return ExprWithId.create(id,
					ExprKind.createGlobal(mapVar(env, expr.asGlobal())));
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Page and row counters reference no data and are returned unchanged. A folio sum is mapped in
	 * the folio env, and each of the three Wordy queries is mapped in the main env.
	 */
	private NewLocalExprKind mapLocalExprKind(DataEnv env, 
			DataEnv folioEnv,NewLocalExprKind kind) {
		if (kind.isPageNr() || kind.isPagesCount() || kind.isRowNr()
				|| kind.isRowsCount() || kind.isEvenRow() || kind.isOddRow())
			return kind;
		else if (kind.isFolioSum()) {
			return NewLocalExprKind.createFolioSum(NewFolioSum.create(mapVar(
					folioEnv, kind.asFolioSum().getExpr()),
					kind.asFolioSum().getKind()));
		} else if (kind.isWordy()) {
			Wordy wordy = kind.asWordy();
			return NewLocalExprKind.createWordy(Wordy.create(VarRef.create(
					wordy.getValue().getIdent(),
					mapVar(env, wordy.getValue().getQuery())), VarRef.create(
					wordy.getMajorText().getIdent(),
					mapVar(env, wordy.getMajorText().getQuery())), VarRef
					.create(wordy.getMinorText().getIdent(),
							mapVar(env, wordy.getMinorText().getQuery())),
					wordy.getFormatText(), wordy.getTextLang()));
		} else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Only the expression part of the variable's query is rewritten.
	 */
	private RSQueryVarRef mapVar(DataEnv env, RSQueryVarRef vRef) {
		return vRef.setExpr(marExprWithText(env, vRef.getExpr()));
	}

	/**
	 * Maps the expression, and when the mapping changed anything, overwrites the stored text with
	 * a fixed marker because the old text no longer matches.
	 */
	private ValueExprWithText marExprWithText(DataEnv env,
			ValueExprWithText tExpr) {
		ValueExpr expr = tExpr.getExpr();
		ValueExpr newExpr = mapExpr(env, expr);
		tExpr = tExpr.setExpr(newExpr);
		// Structural equality, so an expression that maps to an identical tree keeps its original
		// text.
		if (!newExpr.eq(expr))
			tExpr=tExpr.setText("!ERROR:TODO");
		return tExpr;
	}

	/**
	 * Central dispatch over value expressions. Nested iterations push their entity before their
	 * body is mapped, parameters and stack references go through the remapper, and leaf forms such
	 * as constants and SQL fragments are returned unchanged.
	 */
	private ValueExpr mapExpr(DataEnv env, ValueExpr expr) {
		if (expr.isAggregation()) 
			return ValueExpr.createAggregation(mapAggregation(env, expr
					.asAggregation()));
		else if (expr.isCmpMany())
			return ValueExpr.createCmpMany(mapCmpMany(env, expr.asCmpMany()));
		else if (expr.isCount())
			return ValueExpr.createCount(mapForExpr(env,expr.asCount()));
		else if (expr.isExists())
			return ValueExpr.createExists(mapForExpr(env,expr.asExists()));
		else if (expr.isMultiExpr())
			return ValueExpr.createMultiExpr(mapMultiExpr(env, expr.asMultiExpr()));
		else if (expr.isValueParam()) 
			return mapValueParam(expr.asValueParam(), env);
		else if (expr.isAttribute())
			expr = ValueExpr.createAttribute(mapAttribute(env, expr.asAttribute()));
		else if (expr.isBinaryExpr()){
			// Both operands are mapped in the same env, and the operator kind is kept.
			BinaryValueExpr b = expr.asBinaryExpr();
			expr = ValueExpr.createBinaryExpr(BinaryValueExpr.create(mapExpr(env,
					b.getE1()), mapExpr(env, b.getE2()), b.getKind()));
		}else if (expr.isConstVal())
			return expr;
		else if (expr.isUnary())
			return ValueExpr.createUnary(UnaryValueExpr.create(mapExpr(env, expr
					.asUnary().getExpr()), expr.asUnary().getKind()));
		else if (expr.isSpecialSql())
			return expr;
		else if (expr.isValueRef())
			return mapValueRef(expr.asValueRef(), env);
		else if (expr.isParentheses())
			return ValueExpr.createParentheses(mapExpr(env, expr.asParentheses()));
		else if (expr.isExprRef() || expr.isForExpr())
			return expr;
		else if (expr.isError())
			throw ManipErrors.wrongData();
		else if (expr.isAggregationWithRef())
			return ValueExpr.createAggregationWithRef(mapAggregationWithRef(env,expr.asAggregationWithRef()));
		else if (expr.isCmpManyWithRef())
			return ValueExpr.createCmpManyWithRef(mapCmpManyWithRef(env,expr.asCmpManyWithRef()));
		else if (expr.isExistsWithRef())
			return ValueExpr.createExistsWithRef(mapForExprVal(env,expr.asExistsWithRef()));
		else if (expr.isCountWithRef())
			return ValueExpr.createCountWithRef(mapForExprVal(env, expr.asCountWithRef()));
		else if (expr.isHierarchyExpr())
			return ValueExpr.createHierarchyExpr(mapHierarchyExpr(env,expr.asHierarchyExpr()));
		else
			throw ManipErrors.notYetImplemented();
		// Reached only by the attribute and binary branches, which assign expr instead of
		// returning directly.
		return expr;
	}

	/**
	 * Remaps the hierarchy's env ref, trying the iterate key first. It then maps a path element in
	 * an env cut at that ref, with a larger stack offset and possibly a lower clip.
	 */
	private HierarchyExpr mapHierarchyExpr(DataEnv env,
			HierarchyExpr expr) {
		EnvRef envRef = expr.getEnvRef();
		// Wrapping the env ref in an empty-path link lets the link-remapping actions apply to it;
		// only the resulting env ref is kept.
		expr = expr.setEnvRef(mapLinkExpr(env, 
				LinkExpr.create(envRef, LinkPath.EMPTY),true).getEnvRef());
		HierarchyExprKind kind = expr.getKind();
		// Saves the shared state so it can be restored after the nested mapping.
		boolean oldVal=insideHExpr;
		int oldOffset=stackOffset;
		int oldClipH=clipH;
		// The offset comes from the original, unmapped env ref.
		int offset=DataEnvHelpers.asLocal(envRef);
		stackOffset+=offset;
		insideHExpr=true;
		if (kind.isPath()) {
			// cutEnv trims the stack to what the hierarchy ref sees, so the path element resolves
			// against that shorter stack.
			env=DataEnvManip.cutEnv(env, envRef);
			int newSize = DataEnvHelpers.getStackSize(env);
			// The clip may only shrink. For example, with clipH 4 and a cut stack of size 3, clipH
			// becomes 3 while the path is mapped.
			if (newSize<clipH)
				clipH=newSize;
			PathExpr pathExpr = kind.asPath();
			kind=HierarchyExprKind.createPath(pathExpr.setPathElem(mapExpr(env,pathExpr.getPathElem())));
			expr=expr.setKind(kind);
		} else if (kind.isLevel()) {
			// does not have to be processed
		} else
			throw ManipErrors.inconsistentSchema();
		// Restoring state here keeps later siblings unaffected by the hierarchy's offset and clip.
		insideHExpr=oldVal;
		stackOffset=oldOffset;
		clipH=oldClipH;
				
		return expr;
	}

	/**
	 * Inline for-expressions are remapped; references to named for-expressions are kept as they
	 * are.
	 */
	private ForExprVal mapForExprVal(DataEnv env, ForExprVal val) {
		if (val.isForExpr()) 
			return ForExprVal.createForExpr(mapForExpr(env, val.asForExpr()));
		else if (val.isRef()) 
			return val;
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * The compared value is mapped in the outer env. The body is mapped with the for-expression
	 * resolved from the remapped iteration pushed.
	 */
	private CmpManyWithRefExpr mapCmpManyWithRef(DataEnv env, 
			CmpManyWithRefExpr expr) {
		expr = expr.setValueExpr(mapExpr(env, expr.getValueExpr()));
		ForExprVal oldIter = expr.getIter();
		expr=expr.setIter(mapForExprVal(env, oldIter));
		// Returns null when nothing can be resolved, in which case the body is mapped without an
		// extra stack entry.
		ForExpr forExpr = IdHelper.tryGetForExpr(expr.getIter(),exprs);
		if (forExpr != null)
			env = DataEnvManip.push(schema, env, forExpr, UNKNOWN);
		expr=expr.setExpr(mapExpr(env, expr.getExpr()));
		
		return expr;
	}
	
	/**
	 * Like mapCmpManyWithRef, except that the pushed for-expression is resolved from the iteration
	 * as it was before remapping.
	 */
	private AggregationWithRefExpr mapAggregationWithRef(DataEnv env, 
			AggregationWithRefExpr expr) {
		ForExprVal oldIter = expr.getIter();
		expr=expr.setIter(mapForExprVal(env, expr.getIter()));
		ForExpr forExpr = IdHelper.tryGetForExpr(oldIter,exprs);
		if (forExpr != null)
			env = DataEnvManip.push(schema, env, forExpr, UNKNOWN);
		expr = expr.setExpr(mapExpr(env, expr.getExpr()));
		return expr;
	}

	/**
	 * The body is mapped against the original iteration pushed, and only then is the iteration
	 * itself remapped in the outer env.
	 */
	private CmpManyExpr mapCmpMany(DataEnv env, CmpManyExpr expr) {
		expr = expr.setValueExpr(mapExpr(env, expr.getValueExpr()));
		ForExpr oldIter = expr.getIter();
		expr=expr.setExpr(mapExpr(DataEnvManip.push(schema, env, oldIter, UNKNOWN), expr
				.getExpr()));
		expr=expr.setIter(mapForExpr(env, oldIter));
		return expr;
	}

	/**
	 * Same order as mapCmpMany: body first, under the unmapped iteration, then the iteration.
	 */
	private AggregationExpr mapAggregation(DataEnv env,
			AggregationExpr expr) {
		expr = expr.setExpr(mapExpr(DataEnvManip.push(schema, env, expr.getIter(), UNKNOWN), expr
				.getExpr()));
		ForExpr oldIter = expr.getIter();
		expr= expr.setIter(mapForExpr(env,oldIter));
		return expr;
	}

	/**
	 * Turns a remapping into a value expression. Only the link-to-value and add-value-parameter
	 * actions produce values; entity-oriented actions raise wrongData.
	 */
	private ValueExpr mapValue(SelectedRemapper remapper, DataEnv env) {
		RemapperAction action = remapper.getAction();
		if (action.isAddParam() || action.isDomainAll() || action.isIterGroup()
				|| action.isLinkTo() || action.isFunction()
				|| action.isAddOptParam())
			throw ManipErrors.wrongData();
		else if (action.isLinkToValue()) {
			LinkToValueAction la = action.asLinkToValue();
			EnvRefKind ref = la.getRef();
			if (ref.isParam())
				return ValueExpr.createValueParam(ref.asParam());
			else if (ref.isLocal()) {
				LocalEnvRef giRef = ref.asLocal();
				// Rebases the stack index by the growth above the clip. For example, ref 1 with
				// stack size 6 and clipH 4 gives 3.
				int stackRef=giRef.getStackIx()+DataEnvHelpers.getStackSize(env)-clipH;
				return ValueExpr.mkValueRef(stackRef, giRef.getItemIx());
			} else
				throw ManipErrors.inconsistentSchema();
		} else if (action.isAddVParam()) {
			String newName = action.asAddVParam().getName();
			return ValueExpr.createValueParam(newName);
		}
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Exact lookup only, with no last-chance default, so an unmatched parameter stays as it is.
	 */
	private ValueExpr mapValueParam(String name, DataEnv env) {
		SelectedRemapper remapper = tryGetRemapper(RemapperKey.createVParam(name));
		if (remapper == null)			
			return ValueExpr.createValueParam(name);
		else
			return mapValue(remapper, env);
	}

	/**
	 * Free stack references are looked up by their absolute env-ref key, using exact match only.
	 * Non-free or unmatched references are kept.
	 */
	private ValueExpr mapValueRef(LocalEnvRef ref, DataEnv env) {
		if (DataEnvHelpers.isFree(env, ref.getStackIx(), clipH, insideHExpr)) {
			SelectedRemapper remapper = tryGetRemapper(RemapperKey
					.createEnvRef(EnvRefKey.create(getAbsoluteRef(env,EnvRefKind.createLocal(ref)), false)));
			if (remapper == null)
				return ValueExpr.createValueRef(ref);
			else
				return mapValue(remapper, env);
		} else
			return ValueExpr.createValueRef(ref);
	}

	private MultiValueExpr mapMultiExpr(DataEnv env, MultiValueExpr expr) {
		return expr.setExprs(mapExprs(env, expr.getExprs()));
	}

	private ValueExprs mapExprs(DataEnv env, ValueExprs vExprs) {
		for(int i=0;i<vExprs.size();i++)
			vExprs = vExprs.put(i, mapExpr(env, vExprs.get(i)));
		return vExprs;
	}

	/**
	 * Attributes are remapped as link expressions, never as iterations, and their ref and path are
	 * written back together.
	 */
	private AttrValueExpr mapAttribute(DataEnv env, AttrValueExpr expr) {
		LinkExpr linkExpr = LinkExpr.create(expr.getEnvRef(),
				expr.getLinkPath());
		linkExpr = mapLinkExpr(env, linkExpr, false);
		return expr.setEnvRef(linkExpr.getEnvRef()).setLinkPath(
				linkExpr.getLinkPath());
	}

	/**
	 * Local non-free refs are returned unchanged. Otherwise the matching action rewrites the ref
	 * and path.
	 */
	private LinkExpr mapLinkExpr(DataEnv env, LinkExpr expr, boolean iterate) {
		if (isLocalRef(env, expr.getEnvRef().getRef()))
			return expr;
		EnvRef envRef = expr.getEnvRef();
		SelectedRemapper mapper = null;

		mapper = tryGetRemapperForEntity(env, iterate, envRef);
		if (mapper != null)
			return doAction(env, expr, mapper.getAction());
		else
			return expr;
	}

	/**
	 * When iterate is set, the key flagged true is looked up first; the false-flagged key is
	 * looked up only if that yields null.
	 */
	private SelectedRemapper tryGetRemapperForEntity(DataEnv env,
			boolean iterate, EnvRef envRef) {
		SelectedRemapper mapper = null;
		if (iterate)
			mapper = tryGetRemapperForEntity(RemapperKey
					.createEnvRef(EnvRefKey.create(getAbsoluteRef(env, envRef.getRef()), true)));
		if (mapper == null)
			mapper = tryGetRemapperForEntity(RemapperKey
					.createEnvRef(EnvRefKey.create(getAbsoluteRef(env, envRef.getRef()), false)));
		return mapper;
	}

	/**
	 * Applies an action to a link. With a parameter, the action's path is prepended; with an
	 * optional parameter, the substitution prefix is stripped; with link-to, the link is rebuilt.
	 * Every other action leaves the link unchanged.
	 */
	private LinkExpr doAction(DataEnv env, 
			LinkExpr expr, RemapperAction action) {
		if (action.isAddParam()) {
			AddParamAction act = action.asAddParam();
			// The action's path comes first, then the original path, so the result walks from the
			// parameter through the old path.
			expr = expr
					.setEnvRef(
							EnvRef.create(
									EnvRefKind.createParam(action
											.asAddParam().getEntity()), action
											.asAddParam().getRef()))
					.setLinkPath(act.getPath().concat(expr.getLinkPath()));
		} else if (action.isAddOptParam()) {
			AddOptParamAction act = action.asAddOptParam();
			// Throws if the link is shorter than the substitution path or does not start with it.
			LinkPath link = subst(expr.getLinkPath(), act.getSubstPath());
			expr = expr
					.setEnvRef(
							EnvRef.create(
									EnvRefKind.createParam(action
											.asAddOptParam()
											.getEntity()), action
											.asAddOptParam().getRef()))
					.setLinkPath(link);

		} else if (action.isLinkTo()) {
			// The result replaces both the ref and the path.
			LinkToAction act = action.asLinkTo();
			expr = doLinkAction(env, expr.getLinkPath(), act);
		} else if (action.isDomainAll() || action.isIterGroup()
				|| action.isAddVParam() || action.isLinkToValue()
				|| action.isFunction()) {
			// these actions leave the link expression unchanged
		} else
			throw ManipErrors.inconsistentSchema();
		return expr;
	}

	/**
	 * Builds the target link of a link-to action. Parameter refs are used as given; local refs are
	 * rebased by stack size minus clip and get an empty-named entity type. The action's path
	 * precedes the given path.
	 */
	private LinkExpr doLinkAction(DataEnv env, 
			LinkPath linkPath, LinkToAction act) {
		EnvRefKind kind=act.getEnvRef().getRef();
		EnvRef envRef;
		if (kind.isParam())
			envRef = act.getEnvRef();
		else if (kind.isLocal()){
			LocalEnvRef giRef = kind.asLocal();
			// For example, stack index 0 with stack size 4 and clipH 3 becomes 1.
			kind=EnvRefKind.createLocal(giRef.setStackIx(giRef.getStackIx()+DataEnvHelpers.getStackSize(env)-clipH));
			envRef=EnvRef.create(kind,EntityRef.create(""));
		} else
			throw ManipErrors.inconsistentSchema();
		LinkPath link = act.getLinkPath();
		return LinkExpr.create(envRef,
				link.concat(linkPath));
	}

	/**
	 * Strips substPath as a prefix of linkPath. For example, [a,b,c] with [a,b] gives [c], and an
	 * empty substPath returns linkPath unchanged.
	 */
	private LinkPath subst(LinkPath linkPath, LinkPath substPath) {
		int size = substPath.size();
		if (linkPath.size() < size)
			throw ManipErrors.internalError();
		for (int i = 0; i < size; i++) {
			// Both lists lose their head on each step, so index 0 is always the next pair to
			// compare.
			RelLink link = substPath.get(0);
			if (!linkPath.get(0).eq(link))
				throw ManipErrors.wrongData();
			linkPath = linkPath.remove(0);
			substPath = substPath.remove(0);
		}
		return linkPath;
	}

	/**
	 * Converts a ref relative to the local env into the key form, using the current clip and
	 * offset.
	 */
	private EnvRefKind getAbsoluteRef(DataEnv localEnv, EnvRefKind ref) {
		return DataEnvHelpers.getAbsoluteRef(localEnv, ref, clipH, stackOffset);
	}

	
	/**
	 * Wraps a stack index as item 0 of a local ref and extracts the resulting absolute stack
	 * index.
	 */
	private int getAbsoluteRef(DataEnv localEnv, int ref) {
		return asLocal(getAbsoluteRef(localEnv, EnvRefKind.mkLocal(ref, 0)));
	}

	/**
	 * A parameter result here means the conversion crossed kinds, which raises internalError.
	 */
	private static int asLocal(EnvRefKind ref) {
		if (ref.isLocal())
			return ref.asLocal().getStackIx();
		else if (ref.isParam()) 
			throw ManipErrors.internalError();
		else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Identifier expressions hold no data references to remap.
	 */
	@Override
	public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr) {
		// nothing to be done
		return expr;
	}

}
