/*
 * Walks a parsed query tree and builds a new ER schema holding only the entities, attributes and
 * relationships of the source schema that the query touches. References that cannot be resolved
 * are collected as bad attributes and bad entities instead of stopping the walk. Each iterator
 * extends the query environment through the env utilities. If that fails, the failure is recorded
 * and the nested part is still walked with an empty stack. The static entry point makes a fresh
 * instance for each query, whose three result fields grow by reassignment as the walk goes.
 * Parameters are handled before the root node.
 */
package lorvotec.validator;

import static ocean.common.Err.ensure;
import static ocean.common.Err.errM;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.helpers.RelLinkHelper;
import lorvotec.odl.intf.EnvUtilsIntf;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.validator.types.BadAttr;
import lorvotec.validator.types.BadAttrs;
import lorvotec.validator.types.BadEntities;
import lorvotec.validator.types.BadEntity;
import lorvotec.validator.types.ExtractResult;

import ocean.common.Err;

public class TablesExtractor {
	/**
	 * Binding key for iterators that have no name of their own, such as those inside aggregations,
	 * comparisons, exists and count, when the environment is extended.
	 */
	private static final EnvIdent UNKNOWN = EnvIdent.createUnknown();
	
	public static final String UNKNOWN_TABLE = "UNKNOWN_TABLE";
	/**
	 * Source schema, consulted for every lookup and never changed here.
	 */
	private ODDLSchema oddlSchema;
	/**
	 * Result schema, starting with no entities, relationships or functions; every addition
	 * replaces this field with the value returned by put and set.
	 */
	private ERSchema newERSchema;
	private final EnvUtilsIntf eu;
	/**
	 * Bad references are keyed by their toString, so a report equal to an earlier one overwrites
	 * it instead of adding a second entry.
	 */
	private BadAttrs badAttrs;
	private BadEntities badEntities;
	
	private TablesExtractor(ODDLSchema oddlSchema) {
		this.oddlSchema = oddlSchema;
		// Environment utilities are bound to the ER part of the source schema, so iterators are
		// checked against the source entities.
		this.eu = ODLFactory.createEnvUtils(oddlSchema.getEr());
		this.newERSchema = ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY, FunctionDefs.EMPTY);
		this.badAttrs = BadAttrs.EMPTY;
		this.badEntities = BadEntities.EMPTY;
	}
	
	/**
	 * A new extractor per call keeps collected entities and bad references from one query out of
	 * the next.
	 */
	public static ExtractResult extractTables(RSQuery query, ODDLSchema oddlSchema) {
		TablesExtractor extractor = new TablesExtractor(oddlSchema);
		return extractor.extract(query);
	}
	
	private ExtractResult extract(RSQuery query) {
		extract(query.getParams());
		// The root node is walked in the root environment built from the whole query.
		extract(query.getRoot(), ODLFactory.createEnvHelpers().mkRootEnv(query));
		return ExtractResult.create(newERSchema, badAttrs, badEntities);
	}
	
	private void extract(RSQueryNode root, QueryEnv env) {
		// Iterators come before vars, but each iterator only extends the environment for its own
		// subtree, so vars are walked in the node's environment unchanged.
		extract(root.getIters(), env);
		extract(root.getVars(), env);
	}
	
	private void extract(QueryVars vars, QueryEnv env) {
		int size = vars.size();
		for(int i = 0; i < size; ++i) {
			QueryVarExpr expr = vars.get(i).getExpr();
			// Vars hold either a value expression or an identifier expression; any other kind
			// throws through errM.
			if (expr.isValueExpr())
				extract(expr.asValueExpr(), env);
			else if (expr.isIdentExpr())
				extract(expr.asIdentExpr(), env);
			else
				throw errM(expr);
		}
	}
	
	private void extract(QueryIters iters, QueryEnv env) {
		int size = iters.size();
		for(int i = 0; i < size; ++i) {
			QueryIter iter = iters.get(i);
			extract(iter, env);
		}
	}
	
	private void extract(QueryIter iter, QueryEnv env) {
		EnvIdent key = EnvIdent.createIdent(iter.getKey());
		// The iterator's own sources are walked in the outer environment, and only then is the
		// environment extended with the iterator's key.
		extract(iter.getExpr(), env, key);
		QueryEnv newEnv = eu.tryExtendEnv(env, iter.getExpr().getIter(), key);
		if (newEnv == null) {
			addBadIter(iter.getExpr().getIter(), env);
			// On a failed extension the nested node is still walked, but with no enclosing
			// bindings to resolve against.
			env = env.setStack(EnvStack.EMPTY);
		}
		else
			env = newEnv;
		extract(iter.getNode(), env);
	}
	
	private void extract( RSQueryParams params) {
		EntityRef[] refs = params.getAllValues();
		for (int i=0; i<refs.length; i++) {
			String entity = refs[i].getEntityName();
			// addEntity's ensure fails if a parameter names an entity missing from the source
			// schema.
			addEntity(entity);
		}
	}
	
	private void addEntity(String entityName) {
		Entity ent = tryGetEntity(entityName);
		// Callers must pass a name that exists in the source schema.
		ensure(ent!=null);
		EntityDefs entities = newERSchema.getEntities();
		Entity newEnt = entities.tryGet(entityName);
		if (newEnt==null) {
			// An entity already in the result is kept as is, so attributes collected earlier for
			// it are not lost.
			newEnt = Entity.create(RecAttrType.EMPTY, false);
		}
		entities = entities.put(entityName, newEnt);
		newERSchema = newERSchema.setEntities(entities);
	}
	
	private void addSupport(EntityRef ref) {
		addEntity(ref.getEntityName());
	}
	
	private void extract(IdentExpr expr, QueryEnv env) {
		// Resolves the identifier's env reference and then follows its link path. Only failures
		// are recorded; on success the entity itself is not added, though relationships passed
		// along the path are.
		EntityType ref = ODLFactory.createEnvHelpers().tryResolveEntityRef(expr.getEnvRef(), env);
		LinkPath linkPath = expr.getLinkPath();
		if (ref==null) {
			this.addBadIter(linkPath);
			return;
		}
		EntityRefOption refOpt = ref.getEntity();
		if (refOpt.isEntity()) {
			EntityRef entRef = refOpt.asEntity();
			EntityRef finalRef = tryGetRefFromLink(entRef, linkPath);
			if (finalRef==null) {
				this.addBadIter(entRef, linkPath);
				return;
			}
		}
		else {
			// An unknown entity option is accepted silently, and any other kind throws.
			if (refOpt.isUnknown())
			{}
			else
				throw errM(refOpt);
		}
	}
	
	private void extract(ValueExpr expr, QueryEnv env) {
		// Dispatches on the expression kind. Constants, parameters, special SQL, value and
		// expression refs, errors and nested for-expressions contribute nothing. Exists and count
		// iterators are bound under UNKNOWN.
		if (expr.isConstVal()) {
		} 
		else if (expr.isValueParam()) {
		}
		else if (expr.isUnary()) {
			extract(expr.asUnary().getExpr(), env);
		}
		else if (expr.isBinaryExpr()) {
			extract(expr.asBinaryExpr().getE1(), env);
			extract(expr.asBinaryExpr().getE2(), env);
		}
		else if (expr.isMultiExpr()) {
			ValueExprs exprs = expr.asMultiExpr().getExprs();
			for (int i=0; i<exprs.size(); i++)
				extract(exprs.get(i), env);
		}
		else if (expr.isAttribute())
			extract(expr.asAttribute(), env);
		else if (expr.isAggregation())
			extract(expr.asAggregation(), env);
		else if (expr.isCmpMany())
			extract(expr.asCmpMany(), env);
		else if (expr.isExists())
			extract(expr.asExists(), env, UNKNOWN);
		else if (expr.isCount())
			extract(expr.asCount(), env, UNKNOWN);
		else if (expr.isSpecialSql())
			;
		else if (expr.isValueRef())
			;
		else if (expr.isValueRef())
			;
		else if (expr.isParentheses())
			extract(expr.asParentheses(), env);
		else if (expr.isExprRef())
			;
		else if (expr.isError())
			;
		else if (expr.isForExpr())
			;
		else if (expr.isAggregationWithRef())
			extract(expr.asAggregationWithRef(), env);
		else if (expr.isCmpManyWithRef())
			extract(expr.asCmpManyWithRef(), env);
		else if (expr.isExistsWithRef())
			extract(expr.asExistsWithRef(), env, UNKNOWN);
		else if (expr.isCountWithRef())
			extract(expr.asCountWithRef(), env, UNKNOWN);
		else if (expr.isHierarchyExpr())
			extract(expr.asHierarchyExpr(), env);
		else
			throw errM(expr);
	}
	
	private void extract(HierarchyExpr expr, QueryEnv env) {
		EnvRef envRef = expr.getEnvRef();
		// The entity behind the hierarchy's env reference is recorded first, as a link with an
		// empty path.
		extract(LinkExpr.create(envRef, LinkPath.EMPTY), env);
		// The path kind is walked only in an environment cut to that reference; if the cut fails,
		// nothing more is walked.
		env = this.eu.tryCutEnv(env, envRef);
		if (env!=null) {
			HierarchyExprKind kind =  expr.getKind();
			if (kind.isPath()) 
				extract(kind.asPath().getPathElem(), env);
			else if (kind.isLevel()) {
			} else
				throw Err.errM(kind);
		}
	}
	
	private void extract(ForExprVal val, QueryEnv env, EnvIdent ident) {
		// Only an inline for-expression is walked; the ref form contributes nothing.
		if (val.isForExpr())
			extract(val.asForExpr(), env, ident);
		else if(val.isRef())
		{}
		else
			throw errM(val);
	}
	
	private void extract(CmpManyWithRefExpr expr, QueryEnv env) {
		// The compared value is walked in the outer environment, before the iterator is bound.
		this.extract(expr.getValueExpr(), env);
		extract(expr.getIter(), env, UNKNOWN);
		ForExprVal fExpr = expr.getIter();
		// The environment is extended only for an inline iterator; with the ref form the inner
		// expression is walked in the unchanged environment.
		if (fExpr.isForExpr()) {
			QueryEnv newEnv = eu.tryExtendEnv(env, fExpr.asForExpr(), UNKNOWN);
			if (newEnv == null) {
				addBadIter(fExpr.asForExpr(), env);
				env = env.setStack(EnvStack.EMPTY);
			}
			else
				env = newEnv;	
		}
		else if (fExpr.isRef()) {
		}
		else
			throw Err.errM(fExpr);
		extract(expr.getExpr(), env);
	}
	
	private void extract(AggregationWithRefExpr expr, QueryEnv env) {
		// Same order as the comparison case: iterator sources, then extension for an inline
		// iterator, then the body.
		extract(expr.getIter(), env, UNKNOWN);
		ForExprVal fExpr = expr.getIter();
		if (fExpr.isForExpr()) {
			QueryEnv newEnv = eu.tryExtendEnv(env, fExpr.asForExpr(), UNKNOWN);
			if (newEnv == null) {
				addBadIter(fExpr.asForExpr(), env);
				env = env.setStack(EnvStack.EMPTY);
			}
			else
				env = newEnv;
		} 
		else if (fExpr.isRef()) {
		}
		else
			throw Err.errM(fExpr);
		extract(expr.getExpr(), env);
	}
	
	private void extract(AttrValueExpr expr, QueryEnv env) {
		// There are three checks, and each failure records a bad attribute and stops: the env
		// reference does not resolve to an entity, the link path breaks, or the final entity lacks
		// the attribute.
		EntityType ref = ODLFactory.createEnvHelpers().tryResolveEntityRef(expr.getEnvRef(), env);
		EntityRef entRef = ref==null ? null : EntityRefHelpers.tryGetEntity(ref);
		if (entRef==null) {
			this.addBadAttr(expr);
			return;
		}
		EntityRef finalRef = this.tryGetRefFromLink(entRef, expr.getLinkPath());
		if (finalRef==null) {
			// The report carries the starting entity, not the one at the end of the path.
			this.addBadAttr(expr, entRef);
			return;
		}
		AttrRef attrRef = tryGetAttrRef(finalRef, expr.getAttrRef());
		if (attrRef==null) {
			this.addBadAttr(expr, entRef);
			return;
		}
		// The attribute is added to the entity reached at the end of the link path.
		addAttr(attrRef.getKey(), finalRef.getEntityName());
	}
	
	private void addAttr(String attrName, String entityName) {
		// Both ensures assume the caller already checked that the entity and attribute exist in
		// the source schema.
		Entity ent = tryGetEntity(entityName);
		ensure(ent!=null);
		FieldAttrType attr = ent.getAttr().tryGet(attrName);
		ensure(attr!=null);
		EntityDefs entities = newERSchema.getEntities();
		Entity newEnt = entities.tryGet(entityName);
		if (newEnt==null) {
			newEnt = Entity.create(RecAttrType.EMPTY, false);
		}
		RecAttrType attrs = newEnt.getAttr();
		// The attribute type is copied from the source entity; a second add of the same name
		// replaces the entry.
		attrs = attrs.put(attrName, attr);
		newEnt = newEnt.setAttr(attrs);
		entities = entities.put(entityName, newEnt);
		newERSchema = newERSchema.setEntities(entities);
	}
	
	private AttrRef tryGetAttrRef(EntityRef finalRef, AttrRef attrRef) {
		Entity ent = tryGetEntity(finalRef.getEntityName());
		// tryGetRefFromLink has already checked that the entity exists in the source schema, so
		// this ensure holds on that path.
		ensure(ent!=null);
		FieldAttrType attr = ent.getAttr().tryGet(attrRef.getKey());
		if (attr!=null) 
			return attrRef;
		else
			return null;
	}

	private EntityRef tryGetRefFromLink(EntityRef ref, LinkPath linkPath) {
		// With an empty path the start entity comes back as is, provided it exists in the source
		// schema.
		String ent = tryGetEntityFromPath(ref.getEntityName(), linkPath);
		if (ent==null)   return null;
		if (checkEntity(ent)) 
			return EntityRef.create(ent); 
		else 
			return null;
	}

	private void addBadAttr(AttrValueExpr expr, EntityRef ref) {
		BadAttr badAttr = BadAttr.create(expr.getAttrRef(), ref, expr.getLinkPath());
		this.badAttrs = badAttrs.put(badAttr.toString(), badAttr);
	}
	
	private void addBadAttr(AttrValueExpr expr) {
		// Used when the env reference resolved to no entity, so the report has none.
		BadAttr badAttr = BadAttr.create(expr.getAttrRef(), null, expr.getLinkPath());
		this.badAttrs = badAttrs.put(badAttr.toString(), badAttr);
	}
	
	private void extract(AggregationExpr expr, QueryEnv env) {
		// The iterator is walked in the outer environment; the aggregated body is walked in the
		// extended one.
		extract(expr.getIter(), env, UNKNOWN);
		QueryEnv newEnv = eu.tryExtendEnv(env, expr.getIter(), UNKNOWN);
		if (newEnv == null) {
			addBadIter(expr.getIter(), env);
			env = env.setStack(EnvStack.EMPTY);
		}
		else
			env = newEnv;
		extract(expr.getExpr(), env);
	}
	
	private void extract(CmpManyExpr expr, QueryEnv env) {
		// The compared value sits outside the iterator's scope, so it is walked before the
		// extension.
		extract(expr.getValueExpr(), env);
		extract(expr.getIter(), env, UNKNOWN);
		QueryEnv newEnv = eu.tryExtendEnv(env, expr.getIter(), UNKNOWN);
		if (newEnv == null) {
			addBadIter(expr.getIter(), env);
			env = env.setStack(EnvStack.EMPTY);
		}
		else
			env = newEnv;
		extract(expr.getExpr(), env);
	}
	
	private void extract(OrderedForExpr expr, QueryEnv env, EnvIdent ident) {
		extract(expr.getIter(), env, ident);
		QueryEnv newEnv = eu.tryExtendEnv(env,  expr.getIter(), ident);
		if (newEnv == null) {
			addBadIter(expr.getIter(), env);
			env = env.setStack(EnvStack.EMPTY);
		}
		else
			env = newEnv;
		// Sort keys are walked in the environment extended by the iterator, so they can refer to
		// it.
		extract(expr.getSortOrder(), env);
	}
	
	private void extract(SortOrder order, QueryEnv env) {
		// Each sort item is unwrapped twice to reach its value expression.
		for (int i=0; i<order.size(); i++) {
			extract(order.get(i).getExpr().getExpr(), env);
		}
	}
	
	private void extract(ForExpr expr, QueryEnv env, EnvIdent ident) {
		// Error iterators are skipped; any unknown kind throws.
		if (expr.isForEntity())
			extract(expr.asForEntity(), env, ident);
		else if(expr.isForJoin()) 
			extract(expr.asForJoin(), env, ident);
		else if (expr.isGroupBy())
			extract(expr.asGroupBy(), env, ident);
		else if (expr.isIterGroup()) 
			extract(expr.asIterGroup(), env, ident);
		else if (expr.isError())
			;
		else 
			throw errM(expr);
	}

	private void extract(IterGroupExpr iter, QueryEnv env, EnvIdent ident) {
		// The filter is walked in an environment extended by the group itself. The group's source
		// is not walked here.
		ForExpr forExpr = ForExpr.createIterGroup(iter);
		QueryEnv filterEnv = this.eu.tryExtendEnv(env, forExpr, ident);
		if (filterEnv==null) {
			this.addBadIter(forExpr, env);
			filterEnv = env.setStack(EnvStack.EMPTY);
		}
		extract(iter.getFilter(), filterEnv);
	}
	
	private void extract(GroupByExpr expr, QueryEnv env, EnvIdent ident) {
		// The inner iterator is walked and bound first, and the group items are walked against
		// that binding.
		ForExpr iter = ForExprHelpers.toForExpr(expr.getIter());
		ForExpr groupByIter = ForExpr.createGroupBy(expr);
		extract(iter, env, ident);
		QueryEnv newEnv = eu.tryExtendEnv(env, iter, ident);
		if (newEnv == null) {
			addBadIter(iter, env);
			newEnv = env.setStack(EnvStack.EMPTY);
		}
		extract(expr.getGroupItems(), newEnv);
		// The filter is walked in an environment extended from the outer one by the group-by as a
		// whole, not from the inner iterator's environment.
		QueryEnv filterEnv = this.eu.tryExtendEnv(env, groupByIter, ident);
		if (filterEnv==null) {
			this.addBadIter(groupByIter, env);
			filterEnv = env.setStack(EnvStack.EMPTY);
		}
		extract(expr.getFilter(), filterEnv);		
	}
	
	private void extract(GroupItems items, QueryEnv env) {
		for (int i=0; i<items.size(); i++)
			this.extract(items.get(i), env);
	}
	
	private void extract(GroupItem item, QueryEnv env) {
		if (item.isExpr()) 
			extract(item.asExpr(), env);
		else if (item.isEntity()) {
			// An entity item's link path is walked as a link expression starting from a local env
			// reference built here.
			EnvRef topRef = EnvRef.create(EnvRefKind.mkLocal(0, 0), EntityRef.create(""));
			extract(LinkExpr.create(topRef, item.asEntity()), env);
		}
		else
			throw errM(item);
	}

	private void extract(ForEntity axis, QueryEnv env, EnvIdent ident) {
		// The domain is walked in the outer environment and the filter in the extended one.
		extract(axis.getDomain(), env);
		QueryEnv newEnv = eu.tryExtendEnv(env, axis, ident);
		if (newEnv == null) {
			addBadIter(axis, env);
			env = env.setStack(EnvStack.EMPTY);
		}
		else
			env = newEnv;
		extract(axis.getFilter().getExpr(), env);
	}
	
	private void extract(DomainExpr expr, QueryEnv env) {
		// A link domain is resolved through the environment, and all and where name an entity
		// directly; a user function domain contributes nothing.
		if(expr.isLink())
			extract(expr.asLink(), env);
		else if(expr.isAll())
			extract(expr.asAll());
		else if(expr.isWhere())
			extract(expr.asWhere().getEntity());
		else if(expr.isUserFunct())
		{}	
		else
			throw errM(expr);
	}
	
	private void extract(EntityRef ref) {
		// A name absent from the source schema is recorded as bad; otherwise it is added to the
		// result.
		if (!checkEntity(ref.getEntityName())) 
			addBadIter(ref);
		else
			addSupport(ref);
	}
	
	private void extract(EntityRef ent, LinkPath path, QueryEnv env) {
		// A broken path is reported with the start entity and the path, while a missing end entity
		// is reported alone with an empty path.
		String entName = tryGetEntityFromPath(ent.getEntityName(), path);
		if (entName==null) 
			addBadIter(ent, path);
		else {
			ent = EntityRef.create(entName);
			if (!checkEntity(entName))
				addBadIter(ent);
			else
				addSupport(ent);
		}
	}

	private void extract(LinkExpr expr, QueryEnv env) {
		EntityType ent = ODLFactory.createEnvHelpers().tryResolveEntityRef(expr.getEnvRef(), env);
		EntityRef entRef = ent==null ? null : EntityRefHelpers.tryGetEntity(ent);
		// An env reference that resolves to no entity is reported with only the link path.
		if (entRef==null) 
			addBadIter(expr.getLinkPath());
		else
			extract(entRef, expr.getLinkPath(), env);						
	}
	
	private void extract(ForEntities axes, QueryEnv env, EnvIdent ident) {
		// Axes are bound one after another, so each later axis is walked in an environment that
		// already holds the earlier ones. For axes a, b, the domain of b is resolved with a bound.
		for (int i=0; i<axes.size(); i++) {
			extract(axes.get(i), env, ident);
			QueryEnv newEnv = eu.tryExtendEnv(env, axes.get(i), ident);
			if (newEnv == null) {
				addBadIter(axes.get(i), env);
				env = env.setStack(EnvStack.EMPTY);
			}
			else
				env = newEnv;
		}
	}
	
	private void addRel(Relationship rel, String relName) {
		RelationshipDefs rels = newERSchema.getRels();
		// A relationship seen again under the same name replaces the earlier entry.
		rels = rels.put(relName, rel);
		newERSchema = newERSchema.setRels(rels);
	}
	
	private void addBadIter(ForExpr iter, QueryEnv env) {
		// Called after a failed extension to record which part failed. Iterator groups and error
		// iterators record nothing.
		if (iter.isForEntity()) 
			addBadIter(iter.asForEntity(), env);
		else if(iter.isForJoin())
			addBadIter(iter.asForJoin(), env);
		else if (iter.isGroupBy())
			addBadIter(iter.asGroupBy(), env);
		else if (iter.isIterGroup() || iter.isError())
		{}
		else
			throw Err.errM(iter);
	}
	
	private void addBadIter(GroupByExpr expr, QueryEnv env) {
		// Only the group-by's inner iterator is checked.
		addBadIter(ForExprHelpers.toForExpr(expr.getIter()), env);
	}
	
	private void addBadIter(ForEntities entities, QueryEnv env) {
		int size = entities.size();
		for (int i=0; i<size; i++) {
			// Extension is replayed over the axes, so the axis that fails is checked in the same
			// environment it had during the walk.
			QueryEnv newEnv = eu.tryExtendEnv(env, entities.get(i), UNKNOWN);
			if (newEnv==null) {
				addBadIter(entities.get(i), env);
				env = env.setStack(EnvStack.EMPTY);
			}
			else
				env = newEnv;
		}
	}

	private void addBadIter(ForEntity entity, QueryEnv env) {
		DomainExpr domain = entity.getDomain();
		if (domain.isLink()) 
			addBadIter(domain.asLink(), env);
		else if(domain.isAll())
			addBadIter(domain.asAll());
		else if(domain.isWhere())
			addBadIter(domain.asWhere().getEntity());
		else if(domain.isUserFunct())
			addBadIter(EntityRef.create(domain.asUserFunct().getName().getFn()));
		else
			throw errM(domain);
	}
	
	private void addBadIter(LinkExpr expr, QueryEnv env) {
		EntityType ref = ODLFactory.createEnvHelpers().tryResolveEntityRef(expr.getEnvRef(), env);
		// Only an unresolved env reference is recorded here; a resolved one with a broken path is
		// not reported by this method.
		if (ref==null) 
			addBadIter(expr.getLinkPath());
	}
	
	private void addBadIter(LinkPath linkPath) {
		// With no entity, the report identifies the failure only by its link path.
		BadEntity badEntity = BadEntity.create(null, linkPath);
		this.badEntities = badEntities.put(badEntity.toString(), badEntity);
	}
	
	private void addBadIter(EntityRef entRef, LinkPath linkPath) {
		BadEntity badEntity = BadEntity.create(entRef, linkPath);
		this.badEntities = badEntities.put(badEntity.toString(), badEntity);
	}
	
	private void addBadIter(EntityRef ref) {
		BadEntity badEntity = BadEntity.create(ref, LinkPath.EMPTY);
		this.badEntities = badEntities.put(badEntity.toString(), badEntity);
	}
	
	private String tryGetEntityFromPath(String entity, LinkPath linkPath) {
		// Links are followed in order from the start entity, and the first link that does not fit
		// gives null. Relationships passed before a failing link have already been added to the
		// result.
		RelationshipDefs rels = this.oddlSchema.getEr().getRels();
		for (int i=0; i<linkPath.size(); i++) {
			entity = tryGoPath(rels, entity, linkPath.get(i));
			if (entity==null)
				return null;
		}
		return entity;
	}
	
	private String tryGoPath(RelationshipDefs rels, String entity, RelLink link) {
		Relationship rel = RelLinkHelper.tryGetRelationship(link, rels);
		if (rel==null)
			return null;
		// The relationship must touch the current entity at one of its ends.
		if (!rel.getEntFrom().getEntityName().equals(entity) && !rel.getEntTo().getEntityName().equals(entity)) 
			return null;
		// A forward link needs the current entity on the from side and moves to the to side; a
		// backward link needs the to side and moves to the from side. For a relationship from A to
		// B, forward from A gives B, backward from B gives A, and forward from B gives null.
		if (link.getForward() && rel.getEntFrom().getEntityName().equals(entity)) {
			addRel(rel, link.getRelRef().getRelName());
			return rel.getEntTo().getEntityName();
		}
		else if (!link.getForward() && rel.getEntTo().getEntityName().equals(entity)) {
			addRel(rel, link.getRelRef().getRelName());
			return rel.getEntFrom().getEntityName();
		}
		else
			return null;
	}
	
	private Entity tryGetEntity(String entity) {
		// Returns null when the source schema has no entity of that name.
		return this.oddlSchema.getEr().getEntities().tryGet(entity);
	}
	
	private boolean checkEntity(String entity) {
		return this.oddlSchema.getEr().getEntities().hasKey(entity);
	}
}
