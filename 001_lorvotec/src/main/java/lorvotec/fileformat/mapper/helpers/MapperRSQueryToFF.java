/*
 * Converts query trees from the odl interface model into the matching fileformat query types,
 * using one overloaded static map per type. Conversion is a recursive descent: the ValueExpr and
 * ForExpr dispatchers call back into the other overloads, and hand some parts to
 * MapperRSQueryToFFHelper, MapperErschemaToFF and MapperOdlToFF. Lists are rebuilt by starting
 * from EMPTY and reassigning the result of each add or put, in source order. Variant types are
 * tested with their isX predicates in turn, and a variant that no branch handles throws
 * Err.errM(x). The only shared state is the constant DUMB_FORENTITY.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.query.AggrLinkPath;
import lorvotec.fileformat.types.query.DataLimit;
import lorvotec.fileformat.types.query.EnvRef;
import lorvotec.fileformat.types.query.EnvRefKind;
import lorvotec.fileformat.types.query.ForEntities;
import lorvotec.fileformat.types.query.ForExpr;
import lorvotec.fileformat.types.query.GroupByExpr;
import lorvotec.fileformat.types.query.GroupByForExpr;
import lorvotec.fileformat.types.query.GroupItem;
import lorvotec.fileformat.types.query.GroupItems;
import lorvotec.fileformat.types.query.IdentExpr;
import lorvotec.fileformat.types.query.IterGroupExpr;
import lorvotec.fileformat.types.query.LinkExpr;
import lorvotec.fileformat.types.query.LinkPath;
import lorvotec.fileformat.types.query.LocalEnvRef;
import lorvotec.fileformat.types.query.OrderExpr;
import lorvotec.fileformat.types.query.OrderedForExpr;
import lorvotec.fileformat.types.query.RSQueryArg;
import lorvotec.fileformat.types.query.RSQueryArgValue;
import lorvotec.fileformat.types.query.RSQueryArgs;
import lorvotec.fileformat.types.query.RSQueryBaseRef;
import lorvotec.fileformat.types.query.RSQueryValueParams;
import lorvotec.fileformat.types.query.RSQueryVarRef;
import lorvotec.fileformat.types.query.RelLink;
import lorvotec.fileformat.types.query.ScalarLinkPath;
import lorvotec.fileformat.types.query.SortOrder;
import lorvotec.fileformat.types.query.UserFunct;
import lorvotec.fileformat.types.query.ValueExprs;
import lorvotec.fileformat.types.query.WhereDomain;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;

import ocean.common.Err;

public class MapperRSQueryToFF {
	
	/**
	 * The ref kind goes through the local overload, and the type goes through MapperErschemaToFF.
	 */
	public static EnvRef map(lorvotec.odl.intf.types.query.EnvRef x) {
		return EnvRef.create(map(x.getRef()), MapperErschemaToFF.map(x.getType()));
	}
	
	/**
	 * A param kind keeps the value from asParam unchanged. A local kind is rebuilt as a
	 * LocalEnvRef, and any other kind throws.
	 */
	private static EnvRefKind map(lorvotec.odl.intf.types.query.EnvRefKind x) {
		if(x.isParam())
			return EnvRefKind.createParam(x.asParam());
		if(x.isLocal())
			return EnvRefKind.createLocalExt(map(x.asLocal()));
		throw Err.errM(x);
	}
	
	/**
	 * The aggregate branch wraps an AggrLinkPath. The simple branch converts a plain LinkPath
	 * element by element.
	 */
	public static ScalarLinkPath map(lorvotec.odl.intf.types.query.ScalarLinkPath x) {
		if(x.isAggr())
			return ScalarLinkPath.createAggr(map(x.asAggr()));
		if(x.isSimple())
			return ScalarLinkPath.createSimple(map(x.asSimple()));
		throw Err.errM(x);
	}
	
	/**
	 * The aggregate kind is converted by MapperRSQueryToFFHelper, and the path is converted here.
	 */
	private static AggrLinkPath map(lorvotec.odl.intf.types.query.AggrLinkPath x) {
		return AggrLinkPath.create(map(x.getLinkPath()), MapperRSQueryToFFHelper.map(x.getAggrKind()));
	}
	
	public static RSQueryVarRef map(lorvotec.odl.intf.types.query.RSQueryVarRef x) {
		return RSQueryVarRef.create(map(x.getExpr()));
	}
	
	public static RSQueryBaseRef map(lorvotec.odl.intf.types.query.RSQueryBaseRef x) {
		return RSQueryBaseRef.create(map(x.getExpr()));
	}
	
	
	
	/**
	 * Walks the entry array from getAll in index order and skips null slots, so only the entries
	 * that are present are copied. For example, slots [a, null, b] yield EMPTY.put(a).put(b).
	 */
	public static RSQueryValueParams map(lorvotec.odl.intf.types.query.RSQueryValueParams x) {
		RSQueryValueParams res = RSQueryValueParams.EMPTY;
		lorvotec.odl.intf.types.query.RSQueryValueParams.Entry[] dict = x.getAll();
		for (int i = 0; i < dict.length; i++) {
			lorvotec.odl.intf.types.query.RSQueryValueParams.Entry entry = dict[i];
			if (entry != null)
				res = res.put(entry.key, MapperOdlToFF.map(entry.value));
		}
		
		return res;
	}
	
	/**
	 * Arguments keep their index order. Each one is converted by the private RSQueryArg overload.
	 */
	public static RSQueryArgs map(lorvotec.odl.intf.types.query.RSQueryArgs x) {
		RSQueryArgs res = RSQueryArgs.EMPTY;
		for (int i = 0; i < x.size(); i++) {
			res = res.add(map(x.get(i)));
		}
		return res;
	}
	
	private static RSQueryArg map(lorvotec.odl.intf.types.query.RSQueryArg x) {
		return RSQueryArg.create(x.getName(), map(x.getValue()));
	}
	
	/**
	 * A none value and a value whose array has zero elements both give RSQueryArgValue.EMPTY. For
	 * other values, each array element is added as is, without conversion; for example, two
	 * elements give EMPTY.add(v0).add(v1).
	 */
	private static RSQueryArgValue map(lorvotec.odl.intf.types.query.RSQueryArgValue x) {
		if(x.isNone())
			return RSQueryArgValue.EMPTY;
		if(x.isValue()) {
			RSQueryArgValue res = RSQueryArgValue.EMPTY;
			DataValueArray value = x.asValue();
			for (int i = 0; i < value.size(); i++) {
				res = res.add(value.get(i));
			}
			return res;
		}
		throw Err.errM(x);
	}
	
	/**
	 * Null passes through as null; any other limit goes to the private map.
	 */
	public static DataLimit tryMap(lorvotec.odl.intf.types.query.DataLimit s) {
		if (s == null) return null; else return map(s);
	}
	
	/**
	 * The row limit from asRowLimit is passed on unchanged.
	 */
	private static DataLimit map(lorvotec.odl.intf.types.query.DataLimit x) {
		if(x.isFetchAll())
			return DataLimit.createFetchAll();
		if(x.isRowLimit())
			return DataLimit.createRowLimit(x.asRowLimit());
		throw Err.errM(x);
	}
	
	/**
	 * Converts the iteration and its sort order separately. Both are then combined into one
	 * OrderedForExpr.
	 */
	private static OrderedForExpr map(lorvotec.odl.intf.types.query.OrderedForExpr x) {
		return OrderedForExpr.create(map(x.getIter()), map(x.getSortOrder()));
	}
	
	/**
	 * Order expressions keep their position, so the sort priority of the source is preserved.
	 */
	private static SortOrder map(lorvotec.odl.intf.types.query.SortOrder x) {
		SortOrder res = SortOrder.EMPTY;
		for (int i = 0; i < x.size(); i++) {
			res = res.add(map(x.get(i)));
		}
		return res;
	}
	
	/**
	 * The ascending flag is copied; only the expression is converted.
	 */
	private static OrderExpr map(lorvotec.odl.intf.types.query.OrderExpr x) {
		return OrderExpr.create(map(x.getExpr()), x.getAscending());
	}
	
	/**
	 * Null passes through as null, for callers whose for-expression is optional.
	 */
	public static ForExpr tryMap(lorvotec.odl.intf.types.query.ForExpr s) {
		if (s == null) return null; else return map(s);
	}
	
	/**
	 * The error variant becomes a fileformat error variant instead of throwing, so only an
	 * unhandled variant reaches Err.errM. A join converts its ForEntities list.
	 */
	public static ForExpr map(lorvotec.odl.intf.types.query.ForExpr x) {
		if (x.isForEntity())
			return ForExpr.createForEntity(map(x.asForEntity()));
		if(x.isForJoin())
			return ForExpr.createForJoin(map(x.asForJoin()));
		if(x.isGroupBy())
			return ForExpr.createGroupBy(map(x.asGroupBy()));
		if(x.isIterGroup())
			return ForExpr.createIterGroupExt(map(x.asIterGroup()));
		if(x.isError())
			return ForExpr.createError();
		
		throw Err.errM(x);
	}
	
	private static ForEntities map(lorvotec.odl.intf.types.query.ForEntities x) {
		ForEntities res = ForEntities.EMPTY;
		for (int i = 0; i < x.size(); i++) {
			res = res.add(map(x.get(i)));
		}
		return res;
	}
	
	/**
	 * The fileformat constructor takes a leading ForEntity, which is filled from the converted
	 * DUMB_FORENTITY. The first group item is passed on its own and the rest through remove(0);
	 * for items [a, b, c] the call receives a and [b, c]. This relies on at least one group item
	 * being present.
	 */
	private static GroupByExpr map(lorvotec.odl.intf.types.query.GroupByExpr x) {
		GroupItems items = map(x.getGroupItems());
		return GroupByExpr.create(map(DUMB_FORENTITY), map(x.getIter()), items.get(0), items.remove(0), map(x.getFilter()));
	}
	
	/**
	 * A fixed ForEntity with an all-entities domain over a blank entity reference and a constant
	 * boolean true filter. Every GroupByExpr conversion uses it as its leading ForEntity.
	 */
	public final static ForEntity DUMB_FORENTITY = ForEntity.create(DomainExpr.createAll(EntityRef.create("")), ValueExprWithText.create("", ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean()))));
	
	/**
	 * Returns null for a null input; otherwise it delegates to map.
	 */
	private static GroupByForExpr tryMap(lorvotec.odl.intf.types.query.GroupByForExpr x) {
		return x == null ? null : map(x);
	}
	
	/**
	 * Only the for-entity and iter-group variants are handled; any other variant throws.
	 */
	private static GroupByForExpr map(lorvotec.odl.intf.types.query.GroupByForExpr x) {
		if(x.isForEntity())
			return GroupByForExpr.createForEntity(map(x.asForEntity()));
		if(x.isIterGroup())
			return GroupByForExpr.createIterGroupExt(map(x.asIterGroup()));
		throw Err.errM(x);
	}
	
	/**
	 * The group reference is copied unchanged, and only the filter is converted.
	 */
	private static IterGroupExpr map(lorvotec.odl.intf.types.query.IterGroupExpr x) {
		return IterGroupExpr.create(x.getRef(), map(x.getFilter()));
	}
	
	private static GroupItems map(lorvotec.odl.intf.types.query.GroupItems x) {
		GroupItems res = GroupItems.EMPTY;
		for (int i = 0; i < x.size(); i++) {
			res = res.add(map(x.get(i)));
		}
		return res;
	}
	
	/**
	 * An expression item and an entity item each keep their kind; any other kind throws.
	 */
	private static GroupItem map(lorvotec.odl.intf.types.query.GroupItem x) {
		if(x.isExpr()) 
			return GroupItem.createExpr(map(x.asExpr()));
		if (x.isEntity())
			return GroupItem.createEntity(map(x.asEntity()));
		
		
		throw Err.errM(x);
	}
	
	/**
	 * Converts each RelLink in order, so the link order of the path is kept.
	 */
	public static LinkPath map(lorvotec.odl.intf.types.query.LinkPath x) {
		LinkPath res = LinkPath.EMPTY;
		for (int i = 0; i < x.size(); i++) {
			res = res.add(map(x.get(i)));
		}
		return res;
	}
	
	/**
	 * The relation reference and the optional user-defined relation are mapped by
	 * MapperErschemaToFF; tryMap handles the case where no such relation exists. The forward and
	 * iterate flags are copied.
	 */
	public static RelLink map(lorvotec.odl.intf.types.query.RelLink x) {
		return RelLink.create(
				MapperErschemaToFF.map(x.getRelRef()),
				x.getForward(),
				MapperErschemaToFF.tryMap(x.tryGetUserDefRel()),
				x.getIterate());
	}
	
	
	/**
	 * Converts the imported odl ForEntity into the fileformat ForEntity of the same name. Both its
	 * domain and its filter go through the local overloads.
	 */
	private static lorvotec.fileformat.types.query.ForEntity map(ForEntity x) {
		return lorvotec.fileformat.types.query.ForEntity.create(map(x.getDomain()), map(x.getFilter()));
	}
	
	/**
	 * Link and where domains recurse into this class; all-entities domains go to
	 * MapperErschemaToFF; user functions become a UserFunct.
	 */
	private static lorvotec.fileformat.types.query.DomainExpr map(DomainExpr x) {
		if (x.isLink()) return lorvotec.fileformat.types.query.DomainExpr.createLink(map(x.asLink()));
		if (x.isAll()) return lorvotec.fileformat.types.query.DomainExpr.createAll(MapperErschemaToFF.map(x.asAll()));
		if (x.isWhere()) return lorvotec.fileformat.types.query.DomainExpr.createWhere(map(x.asWhere()));
		if (x.isUserFunct()) return lorvotec.fileformat.types.query.DomainExpr.createUserFunct(map(x.asUserFunct()));
		throw Err.errM(x);
	}
	

	/**
	 * A link expression is an environment reference followed by a link path, and both are
	 * converted.
	 */
	private static LinkExpr map(lorvotec.odl.intf.types.query.LinkExpr x) {
		return LinkExpr.create(map(x.getEnvRef()), map(x.getLinkPath()));
	}
	
	/**
	 * The entity goes through MapperErschemaToFF, and the condition goes through the
	 * ValueExprWithText overload.
	 */
	private static WhereDomain map(lorvotec.odl.intf.types.query.WhereDomain x) {
		return WhereDomain.create(MapperErschemaToFF.map(x.getEntity()), map(x.getCondition()));
	}
	
	/**
	 * The function name is mapped by MapperErschemaToFF, and the arguments through the RSQueryArgs
	 * overload.
	 */
	private static UserFunct map(lorvotec.odl.intf.types.query.UserFunct x) {
		return UserFunct.create(MapperErschemaToFF.map(x.getName()), map(x.getArgs()));
	}
	
	/**
	 * The source text is kept beside the converted expression.
	 */
	private static lorvotec.fileformat.types.query.ValueExprWithText map(ValueExprWithText x) {
		return lorvotec.fileformat.types.query.ValueExprWithText.create(x.getText(), map(x.getExpr()));
	}
	
	public static ValueExprs map(lorvotec.odl.intf.types.query.ValueExprs x) {
		ValueExprs res = ValueExprs.EMPTY;
		for (int i = 0; i < x.size(); i++) {
			ValueExpr v = x.get(i);
			res = res.add(map(v));
		}
		return res;
	}
	
	/**
	 * Same shape as LinkExpr: an environment reference plus a link path.
	 */
	public static IdentExpr map(lorvotec.odl.intf.types.query.IdentExpr x) {
		return IdentExpr.create(map(x.getEnvRef()), map(x.getLinkPath()));
	}
	
	/**
	 * Dispatches on the expression variant and returns on the first predicate that matches. Value
	 * params, expression refs and special SQL pass their payload unchanged. Error becomes the
	 * fileformat error variant. Constants go to MapperOdlToFF. Most operator variants go to
	 * MapperRSQueryToFFHelper, while parentheses, value refs, exists, count and nested
	 * for-expressions recurse into this class.
	 */
	public static lorvotec.fileformat.types.query.ValueExpr map(ValueExpr x) {
		if (x.isConstVal())
			return lorvotec.fileformat.types.query.ValueExpr.createConstVal(MapperOdlToFF.map(x.asConstVal()));
		
		if (x.isParentheses())
			return lorvotec.fileformat.types.query.ValueExpr.createParentheses(map(x.asParentheses()));

		if (x.isValueParam())
			return lorvotec.fileformat.types.query.ValueExpr.createValueParam(x.asValueParam());
			
		if (x.isUnary())
			return lorvotec.fileformat.types.query.ValueExpr.createUnary(MapperRSQueryToFFHelper.map(x.asUnary()));
		if (x.isBinaryExpr())
			return lorvotec.fileformat.types.query.ValueExpr.createBinaryExpr(MapperRSQueryToFFHelper.map(x.asBinaryExpr()));
			
		
		if (x.isMultiExpr())
			return lorvotec.fileformat.types.query.ValueExpr.createMultiExpr(MapperRSQueryToFFHelper.map(x.asMultiExpr()));

		if (x.isAttribute())
			return lorvotec.fileformat.types.query.ValueExpr.createAttribute(MapperRSQueryToFFHelper.map(x.asAttribute()));
			
		if (x.isValueRef())
			return lorvotec.fileformat.types.query.ValueExpr.createValueRefExt(map(x.asValueRef()));
		if (x.isAggregation())
			return lorvotec.fileformat.types.query.ValueExpr.createAggregation(MapperRSQueryToFFHelper.map(x.asAggregation()));
		if (x.isCmpMany())
			return lorvotec.fileformat.types.query.ValueExpr.createCmpMany(MapperRSQueryToFFHelper.map(x.asCmpMany()));
		if (x.isExists())
			return lorvotec.fileformat.types.query.ValueExpr.createExists(map(x.asExists()));
		if (x.isCount())
			return lorvotec.fileformat.types.query.ValueExpr.createCount(map(x.asCount()));
		if (x.isExprRef())
			return lorvotec.fileformat.types.query.ValueExpr.createExprRef(x.asExprRef());
		if (x.isError())
			return lorvotec.fileformat.types.query.ValueExpr.createError();
		
		if (x.isSpecialSql())
			return lorvotec.fileformat.types.query.ValueExpr.createSpecialSql(x.asSpecialSql());
		if (x.isForExpr()) 
			return lorvotec.fileformat.types.query.ValueExpr.createForExpr(map(x.asForExpr()));
		if (x.isAggregationWithRef())
			return lorvotec.fileformat.types.query.ValueExpr.createAggregationWithRef(MapperRSQueryToFFHelper.map(x.asAggregationWithRef()));
		if (x.isCmpManyWithRef())
			return lorvotec.fileformat.types.query.ValueExpr.createCmpManyWithRef(MapperRSQueryToFFHelper.map(x.asCmpManyWithRef()));
		if (x.isExistsWithRef())
			return lorvotec.fileformat.types.query.ValueExpr.createExistsWithRef(MapperRSQueryToFFHelper.map(x.asExistsWithRef()));
		if (x.isCountWithRef())
			return lorvotec.fileformat.types.query.ValueExpr.createCountWithRef(MapperRSQueryToFFHelper.map(x.asCountWithRef()));
		if (x.isHierarchyExpr())
			return lorvotec.fileformat.types.query.ValueExpr.createHierarchyExpr(MapperRSQueryToFFHelper.map(x.asHierarchyExpr()));
		
		throw Err.errM(x);
	}
	
	
	/**
	 * The stack and item indexes are copied unchanged.
	 */
	private static LocalEnvRef map(lorvotec.odl.intf.types.query.LocalEnvRef x) {
		return LocalEnvRef.create(x.getStackIx(), x.getItemIx());
	}
	
}
