/*
 * Resolves references against a query environment and builds extended environments for query
 * iteration. A QueryEnv holds a stack of EnvStackItem scopes plus entity and value parameters.
 * Each new scope is inserted at index 0, so local stack index 0 names the innermost scope and
 * larger indexes reach outward. Static methods only read the environment, while instance methods
 * also consult the ER schema for relationships, attribute definitions and type checks. Methods
 * prefixed with try return null when a reference, group or relationship cannot be resolved,
 * whereas resolveEntityRef raises ODLException instead.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupEnv;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.PrevElem;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;

import ocean.common.Err;

public class EnvUtils {
	
	/**
	 * Schema consulted for relationship targets, attribute definitions and group item type checks;
	 * the static methods do not use it.
	 */
	private final ERSchema er;
	
	public EnvUtils(ERSchema er) {
		super();
		this.er = er;
	}

	/**
	 * A root environment has no scopes yet, only the query's entity and value parameters.
	 */
	public static QueryEnv mkRootEnv(RSQuery query) {
		return mkEmptyEnv(query.getParams(), query.getValueParams());
	}

	public static QueryEnv mkEmptyEnv(RSQueryParams params, RSQueryValueParams valueParams) {
		return QueryEnv.create(EnvStack.EMPTY, params, valueParams);
	}
	
	/**
	 * Strict variant of tryResolveEntityRef: a missing parameter, a missing sub-item or a value
	 * item raises ODLException instead of yielding null. A parameter reference resolves to a
	 * non-iterating entity type.
	 */
	public static EntityType resolveEntityRef(EnvRef ref, QueryEnv env) {
		EnvRefKind r = ref.getRef();
		if (r.isParam()) {
			EntityRef res = env.getParams().tryGet(r.asParam());
			ODLErr.ensure(res != null);
			return EntityType.create(EntityRefOption.createEntity(res), false);
		} else if (r.isLocal()) {
			LocalEnvRef giRef = r.asLocal();
			EnvStackItem item = env.getStack().get(giRef.getStackIx());
			EnvItem subItem = tryGetSubItem(item, giRef.getItemIx());
			ODLErr.ensure(subItem != null);
			return asEntity(subItem);
		} else {
			throw Err.err();
		}
	}
	
	/**
	 * Item index 0 selects the scope's main item, and indexes from 1 select the extra items
	 * shifted by one, so itemIx 2 reads getItems().get(1); negative or past-the-end indexes yield
	 * null.
	 */
	private static EnvItem tryGetSubItem(EnvStackItem item, int itemIx) {
		if (itemIx == 0) {
			return item.getItem();
		} else if (itemIx < 0 || itemIx-1 >= item.getItems().size()) {
			return null;
		} else {
			return item.getItems().get(itemIx-1);
		}						
	}
	
	public static EntityType tryResolveEntityRef(EnvRef envRef, QueryEnv env) {
		EnvRefKind r = envRef.getRef();
		if (r.isParam()) {
			EntityRef entRef = env.getParams().tryGet(r.asParam());
			if (entRef == null) {
				return null;
			} else {
				return EntityType.create(EntityRefOption.createEntity(entRef), false);
			}						
		} else if (r.isLocal()) {			
			LocalEnvRef giRef = r.asLocal();
			EnvStackItem item = tryGetEnvStackItem(env.getStack(), giRef.getStackIx());
			if (item == null) {
				return null;
			}
			EnvItem subItem = tryGetSubItem(item, giRef.getItemIx());
			if (subItem == null) {
				return null;
			}
			return tryAsEntity(subItem);			
		} else {
			throw Err.err();
		}
	}

	private static EnvStackItem tryGetEnvStackItem(EnvStack stack, int ix) {
		if (ix < 0 || ix >= stack.size()) {
			return null;
		} else {
			return stack.get(ix);
		}
	}
	
	private static EntityType tryAsEntity(EnvStackItem item) {
		return tryAsEntity(item.getItem());
	}
	
	/**
	 * Entity items yield their type and value items yield null; any other item kind is rejected.
	 */
	private static EntityType tryAsEntity(EnvItem item) {		
		if (item.isEntity()) {
			return item.asEntity();
		} else if (item.isValue()) {
			return null;
		} else {
			throw Err.errM(item);
		}
	}
	
	/**
	 * Value counterpart of tryResolveEntityRef: null when the stack index lies beyond the stack,
	 * when the sub-item is missing, or when the sub-item is an entity.
	 */
	public static DataType tryResolveValueRef(LocalEnvRef giRef, QueryEnv env) {
		int ref = giRef.getStackIx();
		if (ref >= env.getStack().size()) {
			return null;
		} else {
			EnvItem item = tryGetSubItem(env.getStack().get(ref), giRef.getItemIx());
			if (item == null) {
				return null;
			}
			return tryAsValue(item);
		}						
	}

	private static DataType tryAsValue(EnvItem item) {
		if (item.isEntity()) {
			return null;
		} else if (item.isValue()) {
			return item.asValue().getType();
		} else {
			throw Err.errM(item);
		}
	}
	
	
	/**
	 * A value item where an entity is required raises ODLException.
	 */
	private static EntityType asEntity(EnvItem item) {
		if (item.isEntity()) {
			return item.asEntity();
		} else if (item.isValue()) {
			throw ODLErr.err();
		} else {
			throw Err.errM(item);
		}				
	}
	
	/**
	 * Delegates the push to QueryEnvManip, handing it the schema.
	 */
	public QueryEnv extendEnv(QueryEnv env, ForExpr forExpr, EnvIdent ident) {
		return QueryEnvManip.push(er, env, forExpr, ident);			
	}
	
	public QueryEnv tryExtendEnv(QueryEnv env, ForEntity axis, EnvIdent ident) {
		return tryExtendEnv(env, ForExpr.createForEntity(axis), ident);		
	}
	
	/**
	 * A null appendix means the iteration could not be resolved, and the environment is then not
	 * extended at all.
	 */
	public QueryEnv tryExtendEnv(QueryEnv env, ForExpr iter, EnvIdent ident) {
		EnvStackItem appendix = tryGetAppendix(env, iter, ident);
		if (appendix == null) {
			return null;
		} else {
			return append(env, appendix);
		}
	}

	/**
	 * Inserting at 0 makes the new scope local stack index 0 and shifts every existing scope's
	 * index up by one.
	 */
	private QueryEnv append(QueryEnv env, EnvStackItem appendix) {
		return env.setStack(env.getStack().insert(0, appendix));
	}
	
	/**
	 * Join and error iterations raise ODLException; only entity, group-by and iter-group
	 * iterations yield an appendix.
	 */
	public EnvStackItem tryGetAppendix(QueryEnv env, ForExpr iter, EnvIdent ident) {
		if (iter.isForEntity()) {
			return tryGetAppendix(env, iter.asForEntity(), ident);
		} else if (iter.isForJoin()) {
			throw ODLErr.err();
		} else if (iter.isGroupBy()) {
			return tryGetAppendix(env, iter.asGroupBy(), ident);
		} else if (iter.isIterGroup()) {
			return tryGetAppendixForIterGroup(env, ident, iter.asIterGroup());			
		} else if (iter.isError()) {
			throw ODLErr.err();
		} else {
			throw Err.err();
		}					
	}

	/**
	 * Iterating over a group yields a scope whose entity and previous element come from the
	 * referenced group, with no extra items and no group of its own.
	 */
	private EnvStackItem tryGetAppendixForIterGroup(QueryEnv env, EnvIdent ident, IterGroupExpr expr) {
		GroupEnv grp = tryGetGroup(env, expr.getRef());
		if (grp==null) {
			return null;
		}
		return EnvStackItem.create(EnvItem.createEntity(grp.getEntity()), EnvItems.EMPTY, ident, grp.getPrevElem(), null);
	}

	/**
	 * Only indexes past the stack end are screened here; the stack item itself decides whether it
	 * carries a group.
	 */
	private GroupEnv tryGetGroup(QueryEnv env, int ref) {
		if (ref>= env.getStack().size()) {
			return null;
		}
		return env.getStack().get(ref).tryGetGroup();
	}

	/**
	 * Resolves the grouped iteration first and pushes its scope onto a temporary environment, so
	 * group items can refer to the iterated element as local reference 0, 0. Every group item is
	 * then resolved against that temporary environment. Only the returned group scope is later
	 * appended by the caller; the temporary iteration scope is not kept.
	 */
	private EnvStackItem tryGetAppendix(QueryEnv env, GroupByExpr expr, EnvIdent ident) {
		GroupByForExpr iter = expr.getIter();
		
		EntityType ent = tryGetEntityRef(env, iter);
		if (ent == null) {
			return null;
		}
		
		EnvStackItem iterApp = tryGetAppendix(env, ForExprHelpers.toForExpr(iter), ident);
		if (iterApp == null) {
			return null;
		}
		
		QueryEnv iterEnv = append(env, iterApp);
		if (iterEnv == null) {
			return null;
		}
		
		PrevElem prevElem = getPrevElem(iter);
		// An entity type whose option is unknown yields null here, which abandons the whole group.
		EntityRef entRef = EntityRefHelpers.tryGetEntity(ent);
		if (entRef == null) {
			return null;
		}
		// The group records the detail entity and the previous element, which an iter-group
		// expression later reads back in tryGetAppendixForIterGroup.
		GroupEnv groupEnv = GroupEnv.create(ent, prevElem);
		
		return tryGetGroupItemsAppendix(iterEnv, expr.getGroupItems(), ident, prevElem, entRef, groupEnv);				
	}

	private PrevElem getPrevElem(GroupByForExpr iter) {
		if (iter.isForEntity()) {
			return getPrevElem(iter.asForEntity());
		} else if (iter.isIterGroup()) {
			return PrevElem.createNone();
		} else {
			throw Err.errM(iter);
		}
	}

	private EntityType tryGetEntityRef(QueryEnv env, GroupByForExpr iter) {
		if (iter.isForEntity()) {
			return tryGetEntityRef(env, iter.asForEntity());
		} else if (iter.isIterGroup()) {
			GroupEnv grpEnv = tryGetGroup(env, iter.asIterGroup().getRef());
			if (grpEnv == null) {
				return null;
			} else {
				return grpEnv.getEntity();
			}
		} else {
			throw Err.errM(iter);
		}
	}

	/**
	 * Link domains keep their link expression as the previous element; all, where and
	 * user-function domains record none, and any other domain kind is rejected.
	 */
	private static PrevElem getPrevElem(ForEntity iter) {
		DomainExpr domain = iter.getDomain();
		if (domain.isLink()) {
			return PrevElem.createLinkExpr(domain.asLink());
		} else if (domain.isAll() || domain.isWhere() || domain.isUserFunct()) {
			return PrevElem.createNone();
		} else {
			throw Err.errM(domain);
		}
	}

	private EnvStackItem tryGetGroupItemsAppendix(QueryEnv iterEnv, GroupItems items, EnvIdent ident, PrevElem prevElem, EntityRef detailType, GroupEnv groupEnv) {	
		EnvItems envItems = tryResolveItems(items, iterEnv, detailType);
		if (envItems == null) {
			return null;
		}
		// The first resolved group item becomes the scope's main item (item index 0), and the rest
		// follow as items 1 onward, matching the numbering in tryGetSubItem.
		return EnvStackItem.create(envItems.get(0), envItems.remove(0), ident, prevElem, groupEnv);
	}

	/**
	 * Any unresolved item makes the whole list null, so a partly resolved group never reaches the
	 * stack.
	 */
	private EnvItems tryResolveItems(GroupItems items, QueryEnv iterEnv, EntityRef detailType) {
		EnvItems res = EnvItems.EMPTY;
		for (int i=0; i<items.size(); i++) {
			EnvItem item = tryResolveItem(items.get(i), iterEnv, detailType);
			if (item == null) {
				return null;
			}
			res = res.add(item);
		}
		return res;
	}
	
	/**
	 * Expression items become value items, typed and list-checked by TypeChecker against the
	 * iteration environment and tagged with the detail entity. Entity items become a link path
	 * starting from local reference 0, 0, which is the iterated element just pushed.
	 */
	private EnvItem tryResolveItem(GroupItem item, QueryEnv env, EntityRef detailType) {
		if (item.isExpr()) {
			ValueExpr expr = item.asExpr();
			DataType type = TypeChecker.resolveType(expr, env, er);
			boolean isList = TypeChecker.checkIsList(expr, env, er);
			return EnvItem.mkValue(type, isList, EntityRefOption.createEntity(detailType));
		} else if (item.isEntity()) {
			LinkExpr le = LinkExpr.create(EnvRef.create(EnvRefKind.mkLocal(0, 0), EntityRef.create("")), item.asEntity());
			return tryResolveGroupItem(le, env);
		} else {
			throw Err.errM(item);
		}
	}

	private EnvItem tryResolveGroupItem(LinkExpr expr, QueryEnv env) {
		EntityType ent = tryResolveLinkExpr(env, expr);
		if (ent == null) {
			return null;
		} else {
			return EnvItem.createEntity(ent);
		}
	}

	/**
	 * Plain entity iteration: the domain supplies the entity, and the scope has no extra items and
	 * no group.
	 */
	public EnvStackItem tryGetAppendix(QueryEnv env, ForEntity axis, EnvIdent ident) {
		EntityType ent = tryGetEntityRef(env, axis);
		if (ent==null) {
			return null;
		}
		PrevElem prevElem = getPrevElem(axis);
		return EnvStackItem.create(EnvItem.createEntity(ent), EnvItems.EMPTY, ident, prevElem, null);
	}

	private EntityType tryGetEntityRef(QueryEnv env, ForEntity axis) {
		return tryResolveDomain(axis.getDomain(), env);		
	}
	
	/**
	 * A filtering scope is built as an entity iteration over the domain whose condition is the
	 * constant boolean true.
	 */
	public QueryEnv tryExtendFilterEnv(QueryEnv env, DomainExpr expr, EnvIdent ident) {
		return tryExtendEnv(env, ForEntity.create(expr, ValueExprWithText.create("", ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean())))), ident);
	}
	
	/**
	 * All and where domains name their entity directly, and a user-function domain is treated as
	 * an entity named after the function; these three give a non-iterating type. A link domain
	 * resolves through its path and is the only case here that can yield null or an iterating
	 * type.
	 */
	public EntityType tryResolveDomain(DomainExpr expr, QueryEnv env) {
		if (expr.isAll()) {
			return EntityType.create(EntityRefOption.createEntity(expr.asAll()), false);			
		} else if (expr.isLink()) {
			return tryResolveLinkExpr(env, expr.asLink());
		} else if (expr.isWhere()) {
			return EntityType.create(EntityRefOption.createEntity(expr.asWhere().getEntity()), false);
		} else if (expr.isUserFunct()) {
			return EntityType.create(EntityRefOption.createEntity(EntityRef.create(expr.asUserFunct().getName().getFn())), false);
		} else {
			throw Err.err();
		}		
	}
	
	

	/**
	 * With a non-empty path, only the final link decides the target type; an empty path falls back
	 * to the environment reference itself.
	 */
	private EntityType tryResolveLinkExpr(QueryEnv env, LinkExpr le) {
		LinkPath path = le.getLinkPath();
		if (path.size() > 0) {
			return tryGetLinkTarget(path.get(path.size()-1));
		} else {
			return tryResolveEntityRef(le.getEnvRef(), env);
		}
	}
	
	private EntityType tryGetLinkTarget(RelLink link) {
		Relationship rel = RelLinkHelper.tryGetRelationship(link, er.getRels());
		if (rel == null) {
			return null;
		}
		// A forward link lands on the relationship's target entity, a backward link on its source
		// entity.
		EntityRef entRef = link.getForward() ? rel.getEntTo () : rel.getEntFrom();
		// An iterating link is accepted only on a relationship from an entity to itself; on any
		// other relationship the link yields null.
		if (link.getIterate() && !rel.getEntFrom().eq(rel.getEntTo())) {
			return null;
		}
		return EntityType.create(EntityRefOption.createEntity(entRef), link.getIterate());		
	}
	
	/**
	 * Same rule as tryResolveLinkExpr, applied to an attribute expression's own path and
	 * environment reference.
	 */
	public EntityType tryResolveAttrEntity(AttrValueExpr expr, QueryEnv env) {
		LinkPath path = expr.getLinkPath();
		if (path.size() == 0) {
			return tryResolveEntityRef(expr.getEnvRef(), env);
		} else {
			return tryGetLinkTarget(path.get(path.size()-1));
		}				
	}

	/**
	 * Chains the entity, the entity name, the schema's entity definition and the attribute key
	 * lookup; a miss at any step yields null.
	 */
	public FieldAttrType tryResolveAttrType(AttrValueExpr expr, QueryEnv env) {
		EntityType entity = tryResolveAttrEntity(expr, env);
		if (entity == null) {
			return null;
		}
		EntityRef entRef = EntityRefHelpers.tryGetEntity(entity);
		if (entRef == null) {
			return null;
		}
		Entity entDef = er.getEntities().tryGet(entRef.getEntityName());
		if (entDef == null) {
			return null;
		}		
		return entDef.getAttr().tryGet(expr.getAttrRef().getKey());
	}

	/**
	 * Standalone environment with a single entity scope that has no previous element and no group,
	 * and with no parameters.
	 */
	public static QueryEnv mkEntityEnv(EnvIdent ident, EntityRef ent, boolean iterate) {
		return QueryEnv.create(EnvStack.EMPTY.add(EnvStackItem.create(EnvItem.createEntity(EntityType.create(EntityRefOption.createEntity(ent), iterate)), EnvItems.EMPTY, ident, PrevElem.createNone(), null)), RSQueryParams.EMPTY, RSQueryValueParams.EMPTY);
	}

	/**
	 * Static push of an entity scope with no previous element or group; unlike tryExtendEnv it
	 * needs neither the schema nor any resolution.
	 */
	public static QueryEnv pushEntity(QueryEnv env, EntityType ent, EnvIdent ident) {
		EnvStackItem item = EnvStackItem.create(EnvItem.createEntity(ent), EnvItems.EMPTY, ident, PrevElem.createNone(), null);
		return env.setStack(env.getStack().insert(0, item));
	}

	/**
	 * Parameter references have no stack position to cut at, so they yield null.
	 */
	public QueryEnv tryCutEnv(QueryEnv env, EnvRef ref) {
		EnvRefKind kind = ref.getRef();
		if (kind.isParam()) {
			return null;
		} else if (kind.isLocal()) {
			return env.setStack(cut(env.getStack(), kind.asLocal().getStackIx()));
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Keeps the stack entries from pos to the end and drops the inner scopes. On a four-entry
	 * stack with pos 1, entries 1, 2 and 3 become 0, 1 and 2, so the referenced scope becomes
	 * index 0. A pos at or beyond the size gives an empty stack.
	 */
	private EnvStack cut(EnvStack stack, int pos) {
		EnvStack newStack = EnvStack.EMPTY;
		for (int i=pos, size=stack.size(); i<size; i++) {
			newStack = newStack.add(stack.get(i));
		}
		return newStack;
	}
		
}
