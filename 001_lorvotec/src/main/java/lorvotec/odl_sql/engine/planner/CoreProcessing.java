/*
 * Compiles query iteration expressions into a CoreObj under construction and returns an Env that
 * records which entities and groups are visible afterwards. nestCore and extendCore dispatch on
 * the iteration kind. Entity domains join tables into the core. Group-by extends the detail
 * iteration, groups the core and pushes group info. Iterating a group either reuses the stored
 * details core or replays the detail iteration with a key-equality filter. Each expression import
 * pushes the core onto the CoreStack around the VExprProcessor call and pops it back, and initCore
 * builds the first core from query parameters.
 */
package lorvotec.odl_sql.engine.planner;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.DatatypeComparator;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl.intf.types.query.WhereDomain;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.planner.common.AliasGen;
import lorvotec.odl_sql.engine.planner.common.CoreEnv;
import lorvotec.odl_sql.engine.planner.common.CoreObj;
import lorvotec.odl_sql.engine.planner.common.CoreStack;
import lorvotec.odl_sql.engine.planner.common.Env;
import lorvotec.odl_sql.engine.planner.common.ExprTypes;
import lorvotec.odl_sql.engine.planner.common.ODDL;
import lorvotec.odl_sql.engine.planner.types.AggregationMode;
import lorvotec.odl_sql.engine.planner.types.CEnv;
import lorvotec.odl_sql.engine.planner.types.CEnvExprGBItem;
import lorvotec.odl_sql.engine.planner.types.CEnvFullGroupInfo;
import lorvotec.odl_sql.engine.planner.types.CEnvGBItem;
import lorvotec.odl_sql.engine.planner.types.CEnvGBItems;
import lorvotec.odl_sql.engine.planner.types.CEnvGroupInfo;
import lorvotec.odl_sql.engine.planner.types.CEnvLinkGBItem;
import lorvotec.odl_sql.engine.planner.types.CEnvParams;
import lorvotec.odl_sql.engine.planner.types.CEnvStack;
import lorvotec.odl_sql.engine.planner.types.CExpr;
import lorvotec.odl_sql.engine.planner.types.CExprOp;
import lorvotec.odl_sql.engine.planner.types.CExprOpt;
import lorvotec.odl_sql.engine.planner.types.CExprs;
import lorvotec.odl_sql.engine.planner.types.CGroupByItem;
import lorvotec.odl_sql.engine.planner.types.CGroupByItems;
import lorvotec.odl_sql.engine.planner.types.CUserFunc;
import lorvotec.odl_sql.engine.planner.types.Core;
import lorvotec.odl_sql.engine.planner.types.CoreSig;
import lorvotec.odl_sql.engine.planner.types.CoreTblRef;
import lorvotec.odl_sql.engine.planner.types.GBItemRefs;
import lorvotec.odl_sql.engine.planner.types.ParamIdents;
import lorvotec.odl_sql.engine.planner.types.ParamNamesMap;
import lorvotec.odl_sql.engine.planner.types.QParams;
import lorvotec.odl_sql.engine.planner.types.ValCExpr;
import lorvotec.odl_sql.engine.sqlplan.SqlSpecialResults;

import ocean.common.Err;

public class CoreProcessing {

	/**
	 * Constant-true filter used by identity checks (eq) so that trivially true filters are never
	 * added to the core.
	 */
	private static final ValueExpr TRUE_VEXPR =
			ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean()));
	/**
	 * Operators shared by mkValCmp to build the null-safe equality tree.
	 */
	private static final CExprOp OR_OP = CExprOp.createBinary(BinaryExprKind.createOr());
	private static final CExprOp IS_NULL_OP = CExprOp.createUnary(UnaryExprKind.createIsNull());
	private static final CExprOp AND_OP = CExprOp.createBinary(BinaryExprKind.createAnd());
	private static final CExprOp CMP_OP = CExprOp.createBinary(BinaryExprKind.createCmp(CmpExprKind.createEq()));

	/**
	 * These four values are passed unchanged into every VExprProcessor.importExpr call.
	 */
	private final VParamArgs args;
	private final SqlSpecialResults sqlSpecials;
	private final AggregationMode aggrMode;
	private final ODDL oddl;

	public CoreProcessing(
			VParamArgs args,
			SqlSpecialResults sqlSpecials, AggregationMode aggrMode, ODDL oddl) {
		this.args = args;
		this.sqlSpecials = sqlSpecials;
		this.aggrMode = aggrMode;
		this.oddl = oddl;
	}

	/**
	 * Brackets the import with push and popInto so the processor sees this core as the innermost
	 * stack entry and its changes are written back into core. An error option still yields its
	 * embedded expression instead of failing, and any other unexpected option kind throws.
	 */
	private CExpr importExpr(CoreStack cs, CoreObj core, Env env, ValueExpr vexpr) {
		cs.push(core);
		CExprOpt opt = VExprProcessor.importExpr(args, sqlSpecials, aggrMode, oddl, cs, env, vexpr);
		cs.popInto(core);
		if (opt.isError()) {
			return opt.asError().getExpr();
		}
		if (opt.isExpr()) {
			return opt.asExpr();
		}
		throw Err.errM(opt);
	}

	/**
	 * Same push and popInto bracket as the value variant, but resolves a link expression to a
	 * core/table reference.
	 */
	private CoreTblRef importExpr(CoreStack cs, CoreObj core, Env env, LinkExpr expr) {
		cs.push(core);
		CoreTblRef res = VExprProcessor.importLinkExpr(cs, env, expr);
		cs.popInto(core);
		return res;
	}

	/**
	 * Starts a fresh empty core that shares the stack's ODDL and alias generator. Core references
	 * in the env are increased before extension, since entities joined here are pushed with core
	 * index 0; nested=true changes how a group iteration on ref 0 is handled.
	 */
	public CoreEnv nestCore(CoreStack cs, Env env, ForExpr iter) {
		CoreObj coreObj = CoreObj.createEmpty(cs.getODDL(), cs.getAliasGen());
		env = env.increaseCoreRefs();
		Env env2 = extendCore(cs, coreObj, env, iter, true);
		return new CoreEnv(coreObj, env2);
	}

	public Env extendCore(CoreStack cs, CoreObj core, Env env, ForExpr iter) {
		return extendCore(cs, core, env, iter, false);
	}

	/**
	 * Join iterations and error iterations raise ODLSqlErr, and any unrecognised kind raises
	 * Err.errM.
	 */
	private Env extendCore(CoreStack cs, CoreObj core, Env env, ForExpr iter, boolean nested) {
		if (iter.isForEntity()) {
			return extendByForEntity(iter.asForEntity(), cs, core, env);
		} else if (iter.isForJoin()) {
			throw ODLSqlErr.err();
		} else if (iter.isGroupBy()) {
			return extendByGroupBy(iter.asGroupBy(), cs, core, env);
		} else if (iter.isIterGroup()) {
			return extendByIterGroup(cs, core, env, nested, iter.asIterGroup());
		} else if (iter.isError()) {
			throw ODLSqlErr.err();
		}
		throw Err.errM(iter);
	}

	/**
	 * The domain is joined first so that the filter is imported against env2, where the new entity
	 * is visible.
	 */
	private Env extendByForEntity(ForEntity iter, CoreStack cs, CoreObj core, Env env) {
		Env env2 = extendByDomain(iter.getDomain(), cs, core, env);
		ValueExpr filterExpr = iter.getFilter().getExpr();
		if (!filterExpr.eq(TRUE_VEXPR)) {
			CExpr expr = importExpr(cs, core, env2, filterExpr);
			core.addFilter(expr);
		}
		return env2;
	}

	/**
	 * Each join branch adds a table to this core and pushes the entity with core index 0 and the
	 * alias returned by the join. For a where-domain the condition is imported against the
	 * incoming env, before the entity is pushed. A user function imports its arguments in order
	 * and is exposed as an entity named after the function.
	 */
	private Env extendByDomain(DomainExpr de, CoreStack cs, CoreObj core, Env env) {
		if (de.isLink()) {
			return extendByLink(de.asLink(), cs, core, env);
		} else if (de.isAll()) {
			EntityRef ent = de.asAll();
			String tblRef = core.joinAll(ent);
			return env.pushEntity(EntityType.create(EntityRefOption.createEntity(ent), false), 0, tblRef);
		} else if (de.isWhere()) {
			WhereDomain where = de.asWhere();
			CExpr cExpr = importExpr(cs, core, env, where.getCondition());
			String tblRef = core.joinWhere(where.getEntity(), cExpr);
			return env.pushEntity(EntityType.create(EntityRefOption.createEntity(where.getEntity()), false), 0, tblRef);
		} else if (de.isUserFunct()) {
			UserFunct func = de.asUserFunct();
			ValueExprs exprs = func.getArgs();
			CExprs cExprs = CExprs.EMPTY;
			int size = exprs.size();
			for (int i = 0; i < size; i++) {
				cExprs = cExprs.add(importExpr(cs, core, env, exprs.get(i)));
			}
			CUserFunc cFunc = CUserFunc.create(func.getName(), cExprs);
			String tblRef = core.joinFunc(cFunc);
			return env.pushEntity(EntityType.create(EntityRefOption.createEntity(EntityRef.create(func.getName().getFn())), false), 0, tblRef);
		} else {
			throw Err.errM(de);
		}
	}

	/**
	 * An empty path joins nothing and pushes the target pointing at the already existing core and
	 * table. Otherwise the first hop joins from the referenced table and each later hop from the
	 * previous alias, so a 3-hop path produces 3 chained joins ending in core 0.
	 */
	private Env extendByLink(LinkExpr linkExpr, CoreStack cs, CoreObj core, Env env) {
		CoreTblRef ref = env.translateEntity(linkExpr.getEnvRef());
		LinkPath path = linkExpr.getLinkPath();
		if (path.size() == 0) {
			return env.pushEntity(env.resolveTarget(linkExpr), ref.getCore(), ref.getTbl());
		}
		String tblRef = core.joinLink(path.get(0), ref.getCore(), ref.getTbl(), true);
		for (int i = 1; i < path.size(); i++) {
			tblRef = core.joinLink(path.get(i), tblRef, true);
		}
		return env.pushEntity(env.resolveTarget(linkExpr), 0, tblRef);
	}

	private Env extendByGroupBy(GroupByExpr iter, CoreStack cs, CoreObj core, Env env) {
		// The signature is read before grouping so groupCore can receive the pre-grouping value.
		CoreSig sig = core.getInfo().getSig();
		Env dtEnv = extendCore(cs, core, env, ForExprHelpers.toForExpr(iter.getIter()));
		// Local ref (0,0) with an empty entity name addresses the top of the stack, i.e. the
		// entity the detail iteration just pushed.
		EnvRef envTop = EnvRef.create(EnvRefKind.mkLocal(0, 0), EntityRef.create(""));
		EntityType dtEnt = dtEnv.resolveEntity(envTop);
		CoreTblRef dtTblRef = dtEnv.translateEntity(envTop);
		GroupItems items = iter.getGroupItems();
		CGroupByItems gbItems = importGBExpr(cs, core, dtEnv, items);
		GBItemRefs refs = core.generateGroupItemRefs(gbItems);
		core.addGroupItemRefs(refs, gbItems);
		// unwrap must run before groupCore so that dtCore captures the ungrouped detail core that
		// later group iterations reuse.
		Core dtCore = core.unwrap();
		core.groupCore(refs, gbItems, sig);
		CEnvGBItems cenvGbItems = mkCEnvGBItems(iter, refs);
		// The current stack depth is stored so extendByIterGroup can compute how far the stack has
		// grown since this group was defined.
		CEnvFullGroupInfo fullInfo =
				CEnvFullGroupInfo.create(env.getStackDepth(), ForExprHelpers.toForExpr(iter.getIter()), cenvGbItems);
		CEnvGroupInfo gbInfo = CEnvGroupInfo.create(dtCore, dtEnt, dtTblRef, fullInfo);
		env = env.pushGBItems(iter, refs, gbInfo);
		// The group filter is imported after the group items are pushed, so it can refer to them.
		ValueExpr filterExpr = iter.getFilter();
		if(!filterExpr.eq(TRUE_VEXPR)) {
			CExpr expr = importExpr(cs, core, env, filterExpr);
			core.addFilter(expr);
		}
		return env;
	}

	/**
	 * Pairs the i-th group item with the i-th generated ref, so refs must hold at least as many
	 * entries as items. Entity items become links from the top stack entry, and every item is
	 * recorded with core index 0.
	 */
	private CEnvGBItems mkCEnvGBItems(GroupByExpr iter, GBItemRefs refs) {
		CEnvGBItems res = CEnvGBItems.EMPTY;
		GroupItems items = iter.getGroupItems();
		for (int i = 0; i < items.size(); i++) {
			String ref = refs.get(i);
			GroupItem item = items.get(i);
			if (item.isExpr()) {
				res = res.add(CEnvGBItem.mkExpr(0, ref, item.asExpr()));
				continue;
			}
			if (!item.isEntity()) {
				throw Err.errM(item);
			}
			LinkExpr le = LinkExpr.create(EnvRef.create(EnvRefKind.mkLocal(0, 0), EntityRef.create("")), item.asEntity());
			res = res.add(CEnvGBItem.mkLink(0, ref, le));
		}
		return res;
	}

	/**
	 * Expression items are imported as values and entity items as links from the top entity; any
	 * other item kind throws.
	 */
	private CGroupByItems importGBExpr(CoreStack cs, CoreObj core, Env env, GroupItems items) {
		CGroupByItems res = CGroupByItems.EMPTY;
		for (int i = 0; i < items.size(); i++) {
			GroupItem item = items.get(i);
			if (item.isExpr()) {
				CExpr expr = importExpr(cs, core, env, item.asExpr());
				res = res.add(CGroupByItem.createExpr(expr));
				continue;
			}
			if (!item.isEntity()) {
				throw Err.errM(item);
			}

			LinkExpr le = LinkExpr.create(EnvRef.create(EnvRefKind.mkLocal(0, 0), EntityRef.create("")), item.asEntity());

			CoreTblRef ref = importExpr(cs, core, env, le);
			res = res.add(CGroupByItem.createLink(ref));
		}
		return res;
	}

	/**
	 * The group is looked up by expr.getRef() in the CEnv stack, and a missing group fails the
	 * ensure. A direct, non-nested iteration of ref 0 switches the core to the stored details
	 * core. In every other case the detail iteration is replayed with shifted stack refs and
	 * filtered to the current group's keys.
	 */
	private Env extendByIterGroup(CoreStack cs, CoreObj core, Env env, boolean nested, IterGroupExpr expr) {
		CEnvGroupInfo gbInfo = tryGetGroup(env.getEnv(), expr.getRef());
		ODLSqlErr.ensure(gbInfo != null);
		Env env2 = env;
		if (!nested && expr.getRef() == 0) {
			// iterating the innermost group directly: reuse its details core
			Core dtCore = gbInfo.getDetailsCore();
			core.changeCore(dtCore);
			CoreTblRef ref = gbInfo.getDetailsEntityTblRef();
			env2 = env.pushEntity(gbInfo.getDetailsEntity(), ref.getCore(), ref.getTbl());
		} else {
			// otherwise re-run the detail iteration and restrict it to the group's key values
			CEnvFullGroupInfo fullInfo = gbInfo.getFullInfo();
			// Example: a group defined at depth 2 and iterated at depth 5 gives dx 3, so stack
			// refs in the detail iteration are shifted by 3.
			int dx = env.getStackDepth() - fullInfo.getOrigStackDepth();
			ForExpr detailIter = ODLFactory.createEnvStackRefChanger().changeForExprStackRefs(fullInfo.getDetailIter(), null, dx, 0);
			env2 = extendCore(cs, core, env, detailIter);
			// lb counts the entries the replayed iteration pushed; for example, depth 5 before and
			// 6 after gives lb 1.
			int lb = env2.getStackDepth() - env.getStackDepth();
			CExpr filter = prepareGroupFilter(fullInfo, cs, core, dx, lb, env2);
			core.addFilter(filter);
		}
		ValueExpr filterExpr = expr.getFilter();
		if (!filterExpr.eq(TRUE_VEXPR)) {
			CExpr cExpr = importExpr(cs, core, env2, filterExpr);
			core.addFilter(cExpr);
		}
		return env2;
	}

	/**
	 * An out-of-range ref returns null instead of throwing, so the caller's ensure reports the
	 * failure.
	 */
	private CEnvGroupInfo tryGetGroup(CEnv env, int ref) {
		if (ref >= env.getStack().size()) {
			return null;
		}
		return env.getStack().get(ref).tryGetGroup();
	}

	/**
	 * Builds one equality per group item between the group's stored key value and the same item
	 * re-imported against the replayed iteration, then combines them with a multi-AND. Expression
	 * items use null-safe comparison and link items use entity equality.
	 */
	private CExpr prepareGroupFilter(
			CEnvFullGroupInfo gbInfo, CoreStack cs, CoreObj core, int dx, int lb, Env env2) {
		CEnvGBItems items = gbInfo.getGbItems();
		CExprs cexprs = CExprs.EMPTY;
		for (int i = 0; i < items.size(); i++) {
			CEnvGBItem item = items.get(i);
			if (item.isExpr()) {
				CEnvExprGBItem item2 = item.asExpr();
				ValueExpr expr = ODLFactory.createEnvStackRefChanger().changeValueExprStackRefs(item2.getExpr(), null, dx, lb);
				CExpr cexpr = importExpr(cs, core, env2, expr);
				// mkValCExpr looks the core up through the stack, so core must be pushed for the
				// duration of that call.
				cs.push(core);
				CExpr left = mkValCExpr(cs, item2);
				cs.popInto(core);
				cexprs = cexprs.add(mkValCmp(left, cexpr));
			} else if (item.isLink()) {
				CEnvLinkGBItem item2 = item.asLink();
				LinkExpr expr = ODLFactory.createEnvStackRefChanger().changeLinkExprStackRefs(item2.getLink(), dx, lb);
				CoreTblRef ctref = importExpr(cs, core, env2, expr);
				CoreTblRef left = CoreTblRef.create(item2.getCore(), item2.getTbl());
				cexprs = cexprs.add(CExpr.mkEntityEq(left, ctref));
			} else {
				throw Err.errM(item);
			}
		}
		return CExpr.mkSimple(CExprOp.createMultiAnd(), cexprs, DataType.createBoolean());
	}

	/**
	 * The value's type is taken from the info of the core that owns the grouped value.
	 */
	private CExpr mkValCExpr(CoreStack cs, CEnvExprGBItem item) {
		CoreObj core = cs.getCore(item.getCore());
		return CExpr.createValue(ValCExpr.create(
				item.getCore(), item.getVal(), core.getInfo().getValType(item.getVal())));
	}

	// null-safe equality: (left = right) OR (left IS NULL AND right IS NULL)
	private CExpr mkValCmp(CExpr left, CExpr right) {
		// Both sides must have matching types. With this OR, a group whose key is NULL still
		// matches detail rows whose key is NULL, which a plain equality would reject.
		ODLSqlErr.ensure(DatatypeComparator.isMatchingType(ExprTypes.getType(left), ExprTypes.getType(right)));
		CExpr leftIsNull = CExpr.mkSimple(IS_NULL_OP, CExprs.EMPTY.add(left), DataType.createBoolean());
		CExpr rightIsNull = CExpr.mkSimple(IS_NULL_OP, CExprs.EMPTY.add(right), DataType.createBoolean());
		CExpr leftAndRightAreNull =
				CExpr.mkSimple(AND_OP, CExprs.EMPTY.add(leftIsNull).add(rightIsNull), DataType.createBoolean());
		CExpr leftEqualsRight =
				CExpr.mkSimple(CMP_OP, CExprs.EMPTY.add(left).add(right), DataType.createBoolean());
		return CExpr.mkSimple(OR_OP, CExprs.EMPTY.add(leftEqualsRight).add(leftAndRightAreNull), DataType.createBoolean());
	}

	/**
	 * Creates the root core with a new AliasGen. Each entity parameter is joined as a parameter
	 * table and recorded under its key with core index 0. The env starts with an empty stack.
	 */
	public static CoreEnv initCore(QParams params, ODDL oddl, ParamNamesMap paramMap) {

		CoreObj core = CoreObj.createEmpty(oddl, new AliasGen());

		CEnvParams ep = CEnvParams.EMPTY;
		RSQueryParams.Entry entries[] = params.getEnts().getAll();
		for (int i = 0; i < entries.length; i++) {
			String paramKey = entries[i].key;
			EntityRef ent = entries[i].value;
			ParamIdents idents = getParamIdents(oddl, ent, paramKey, paramMap);
			String tblRef = core.addEntityParam(ent, idents);
			ep = ep.put(paramKey, CoreTblRef.create(0, tblRef));
		}

		CEnv cenv = CEnv.create(mkQueryEnv(params), CEnvStack.EMPTY, ep);
		return new CoreEnv(core, Env.create(oddl.getER(), cenv));
	}

	/**
	 * Produces one identifier per primary-key column. A single-column key uses the mapped name as
	 * is, while a multi-column key appends the column index: for example, mapped name x with two
	 * columns gives x_0 and x_1.
	 */
	private static ParamIdents getParamIdents(ODDL oddl, EntityRef ent, String paramKey, ParamNamesMap paramMap) {
		PKColumns pkCols = oddl.getSqlEntPk(ent);
		ParamIdents res = ParamIdents.EMPTY;
		for (int i = 0; i < pkCols.size(); i++) {
			String name = paramMap.tryGet(paramKey);
			String ident = pkCols.size() == 1 ? name : name + "_" + i;
			res = res.add(ident);
		}
		return res;
	}

	/**
	 * Wraps the parameter entities and values with an empty environment stack.
	 */
	private static QueryEnv mkQueryEnv(QParams params) {
		return QueryEnv.create(EnvStack.EMPTY, params.getEnts(), params.getVals());
	}

}
