/*
 * Rebuilds query trees read from the file format as the matching query types of the interface
 * layer, one node at a time and recursively. Each map overload tests which variant its input is,
 * maps the children and calls the matching create or mk factory, passing entity, unary, binary,
 * attribute, aggregation and hierarchy nodes to MapperRSQueryFromFFHelper and schema refs or data
 * values to MapperErschemaFromFF and MapperOdlFromFF. Lists are rebuilt by adding each mapped
 * element, in order, to the target type's EMPTY value. A variant the code does not handle throws
 * the error built by Err.errM, while the tryMap overloads return null for null input. Some shapes
 * change on the way: plain local and value refs get 0 as their second argument, string
 * concatenation becomes a multi-expression, and a group-by's group is put first among its items.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.query.BinaryExprKind;
import lorvotec.fileformat.types.query.GroupByForExpr;
import lorvotec.fileformat.types.query.GroupItems;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyKind;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;

import ocean.common.Err;

public class MapperRSQueryFromFF {

	/**
	 * Filter given to every plain iter-group form, built once from the shared TRUE constant rather
	 * than on each call.
	 */
	private static final ValueExpr TRUE_VALUE_EXPR = ValueExpr.createConstVal(MapperOdlFromFF.TRUE);

	/**
	 * The ref kind is mapped here, while the entity type comes from the schema mapper.
	 */
	public static EnvRef map(lorvotec.fileformat.types.query.EnvRef e) {
		return EnvRef.create(map(e.getRef()), MapperErschemaFromFF.map(e.getType()));
	}

	/**
	 * Parameter refs pass through unchanged, plain locals go through mkLocal with a second
	 * argument of 0, and extended locals carry both a stack and an item index; any other kind
	 * throws.
	 */
	private static EnvRefKind map(lorvotec.fileformat.types.query.EnvRefKind e) {
		if (e.isParam()) {
			return EnvRefKind.createParam(e.asParam());
		}
		if (e.isLocal()) {
			// The plain form yields one value, so 0 is supplied for the second argument; the
			// extended form below gives both indexes.
			return EnvRefKind.mkLocal(e.asLocal(), 0);
		}
		if (e.isLocalExt()) {
			return EnvRefKind.createLocal(map(e.asLocalExt()));
		}
		throw Err.errM(e);
	}

	private static LocalEnvRef map(lorvotec.fileformat.types.query.LocalEnvRef ref) {
		return LocalEnvRef.create(ref.getStackIx(), ref.getItemIx());
	}

	public static RSQueryVarRef map(lorvotec.fileformat.types.query.RSQueryVarRef r) {
		return RSQueryVarRef.create(MapperRSQueryFromFFHelper.map(r.getExpr()));
	}

	public static RSQueryBaseRef map(lorvotec.fileformat.types.query.RSQueryBaseRef r) {
		return RSQueryBaseRef.create(map(r.getExpr()));
	}

	/**
	 * Walks the raw entry array and puts each key with its value mapped through mapParam, in array
	 * order, starting from the shared EMPTY params.
	 */
	public static RSQueryValueParams map(lorvotec.fileformat.types.query.RSQueryValueParams r) {
		RSQueryValueParams res = RSQueryValueParams.EMPTY;

		lorvotec.fileformat.types.query.RSQueryValueParams.Entry dict[] = r.getAll();
		for (int i = 0; i < dict.length; ++i) {
			lorvotec.fileformat.types.query.RSQueryValueParams.Entry Entry = dict[i];

			// Slots of the array may be null and are skipped, so an array holding only nulls
			// yields EMPTY.
			if (Entry != null) {
				res = res.put(Entry.key, MapperOdlFromFF.mapParam(Entry.value));
			}
		}

		return res;
	}

	/**
	 * Maps each argument in index order; an empty input returns EMPTY.
	 */
	public static RSQueryArgs map(lorvotec.fileformat.types.query.RSQueryArgs r) {
		RSQueryArgs res = RSQueryArgs.EMPTY;

		for (int i = 0; i < r.size(); ++i) {
			res = res.add(map(r.get(i)));
		}

		return res;
	}

	private static RSQueryArg map(lorvotec.fileformat.types.query.RSQueryArg r) {
		return RSQueryArg.create(r.getName(), map(r.getValue()));
	}

	/**
	 * An empty value maps to none rather than an empty array, so zero items give createNone, while
	 * two items give a DataValueArray of those two items in the same order.
	 */
	private static RSQueryArgValue map(lorvotec.fileformat.types.query.RSQueryArgValue r) {
		if (r.size() == 0) {
			return RSQueryArgValue.createNone();
		} else {
			DataValueArray res = DataValueArray.EMPTY;

			for (int i = 0; i < r.size(); ++i) {
				// Items are added as they are, with no value mapping.
				res = res.add(r.get(i));
			}

			return RSQueryArgValue.createValue(res);
		}
	}

	/**
	 * Null means no limit was stored and is passed through as null.
	 */
	public static DataLimit tryMap(lorvotec.fileformat.types.query.DataLimit pOrNull) {
		if (pOrNull == null) {
			return null;
		} else {
			return map(pOrNull);
		}
	}

	/**
	 * Only fetch-all and row-limit are handled; the row limit value is copied as it is.
	 */
	private static DataLimit map(lorvotec.fileformat.types.query.DataLimit d) {
		if (d.isFetchAll()) {
			return DataLimit.createFetchAll();
		}
		if (d.isRowLimit()) {
			return DataLimit.createRowLimit(d.asRowLimit());
		}
		throw Err.errM(d);
	}

	/**
	 * The iterator is mapped first, then its sort keys in their stored order.
	 */
	private static OrderedForExpr map(lorvotec.fileformat.types.query.OrderedForExpr o) {
		return OrderedForExpr.create(map(o.getIter()), map(o.getSortOrder()));
	}

	private static SortOrder map(lorvotec.fileformat.types.query.SortOrder r) {
		SortOrder res = SortOrder.EMPTY;

		for (int i = 0; i < r.size(); ++i) {
			res = res.add(map(r.get(i)));
		}

		return res;
	}

	/**
	 * The sort expression goes through the helper, and the ascending flag is copied.
	 */
	private static OrderExpr map(lorvotec.fileformat.types.query.OrderExpr o) {
		return OrderExpr.create(MapperRSQueryFromFFHelper.map(o.getExpr()), o.getAscending());
	}

	/**
	 * Checks variants in a fixed order and the first match wins; any variant not listed throws.
	 */
	public static ForExpr map(lorvotec.fileformat.types.query.ForExpr f) {
		if (f.isForEntity()) {
			return ForExpr.createForEntity(MapperRSQueryFromFFHelper.map(f.asForEntity()));
		}
		if (f.isForJoin()) {
			return ForExpr.createForJoin(map(f.asForJoin()));
		}
		if (f.isGroupBy()) {
			return ForExpr.createGroupBy(map(f.asGroupBy()));
		}
		if (f.isIterGroup()) {
			// the plain iter-group form carries no filter, so it is always true
			return ForExpr.mkIterGroup(0, TRUE_VALUE_EXPR);
		}
		if (f.isIterGroupExt()) {
			return ForExpr.createIterGroup(map(f.asIterGroupExt()));
		}
		if (f.isError()) {
			// The file's error detail is not carried over; an unknown error info replaces it.
			return ForExpr.createError(DataErrorInfo.createUnknown());
		}
		throw Err.errM(f);
	}

	private static ForEntities map(lorvotec.fileformat.types.query.ForEntities r) {
		ForEntities res = ForEntities.EMPTY;

		for (int i = 0; i < r.size(); ++i) {
			res = res.add(MapperRSQueryFromFFHelper.map(r.get(i)));
		}

		return res;
	}

	/**
	 * The iterator comes from getIter, the items from getItems with the group in front, and the
	 * filter is mapped as a value expression.
	 */
	private static GroupByExpr map(lorvotec.fileformat.types.query.GroupByExpr g) {
		return GroupByExpr.create(map(getIter(g)), map(getItems(g)), map(g.getFilter()));
	}

	// the group item is placed in front of the remaining group items
	private static GroupItems getItems(lorvotec.fileformat.types.query.GroupByExpr g) {
		return g.getGroupItems().insert(0, g.getGroup());
	}

	// prefers the extended iterator; otherwise wraps the plain entity iterator
	private static GroupByForExpr getIter(lorvotec.fileformat.types.query.GroupByExpr g) {
		GroupByForExpr iterExt = g.tryGetIterExt();
		if (iterExt != null) {
			return iterExt;
		} else {
			return GroupByForExpr.createForEntity(g.getIter());
		}
	}

	private static lorvotec.odl.intf.types.query.GroupByForExpr tryMap(GroupByForExpr exprOrNull) {
		return exprOrNull == null ? null : map(exprOrNull);
	}

	/**
	 * Only the entity and extended iter-group forms are handled, matching the two forms getIter
	 * can build.
	 */
	private static lorvotec.odl.intf.types.query.GroupByForExpr map(GroupByForExpr expr) {
		if (expr.isForEntity()) {
			return lorvotec.odl.intf.types.query.GroupByForExpr.createForEntity(map(expr.asForEntity()));
		}
		if (expr.isIterGroupExt()) {
			return lorvotec.odl.intf.types.query.GroupByForExpr.createIterGroup(map(expr.asIterGroupExt()));
		}
		throw Err.errM(expr);
	}

	private static IterGroupExpr map(lorvotec.fileformat.types.query.IterGroupExpr expr) {
		// The ref is copied as it is, and only the filter is mapped.
		return IterGroupExpr.create(expr.getRef(), map(expr.getFilter()));
	}

	private static ForEntity map(lorvotec.fileformat.types.query.ForEntity f) {
		return MapperRSQueryFromFFHelper.map(f);
	}

	/**
	 * For a group-by, index 0 of these items is the group that getItems inserted, so positions
	 * here are shifted by one compared to the stored group items.
	 */
	private static lorvotec.odl.intf.types.query.GroupItems map(GroupItems items) {
		lorvotec.odl.intf.types.query.GroupItems res = lorvotec.odl.intf.types.query.GroupItems.EMPTY;

		for (int i = 0; i < items.size(); ++i) {
			res = res.add(map(items.get(i)));
		}

		return res;
	}

	/**
	 * An item is either a value expression or an entity iterator; anything else throws.
	 */
	private static GroupItem map(lorvotec.fileformat.types.query.GroupItem g) {
		if (g.isExpr()) {
			return GroupItem.createExpr(map(g.asExpr()));
		}
		if (g.isEntity()) {
			return GroupItem.createEntity(map(g.asEntity()));
		}
		throw Err.errM(g);
	}

	/**
	 * Relation links keep their order, since a path is followed from first link to last.
	 */
	public static LinkPath map(lorvotec.fileformat.types.query.LinkPath r) {
		LinkPath res = LinkPath.EMPTY;

		for (int i = 0; i < r.size(); ++i) {
			res = res.add(map(r.get(i)));
		}

		return res;
	}

	public static RelLink map(lorvotec.fileformat.types.query.RelLink r) {
		// The user-defined relation is optional and goes through tryMap, so it may be null; the
		// forward and iterate flags are copied.
		return RelLink.create(MapperErschemaFromFF.map(r.getRelRef()), r.getForward(), MapperErschemaFromFF.tryMap(r.tryGetUserDefRel()), r.getIterate());
	}

	/**
	 * Null-passing wrapper for optional expression lists.
	 */
	public static ValueExprs tryMap(lorvotec.fileformat.types.query.ValueExprs pOrNull) {
		if (pOrNull == null) {
			return null;
		} else {
			return map(pOrNull);
		}
	}

	public static ValueExprs map(lorvotec.fileformat.types.query.ValueExprs r) {
		ValueExprs res = ValueExprs.EMPTY;

		for (int i = 0; i < r.size(); ++i) {
			res = res.add(map(r.get(i)));
		}

		return res;
	}

	/**
	 * Either a nested for expression that is mapped recursively, or a ref that is copied as it is.
	 */
	private static ForExprVal map(lorvotec.fileformat.types.query.ForExprVal f) {
		if (f.isForExpr()) {
			return ForExprVal.createForExpr(map(f.asForExpr()));
		}
		if (f.isRef()) {
			return ForExprVal.createRef(f.asRef());
		}
		throw Err.errM(f);
	}

	/**
	 * Pairs the mapped environment ref with the link path followed from it.
	 */
	public static IdentExpr map(lorvotec.fileformat.types.query.IdentExpr expr) {
		return IdentExpr.create(map(expr.getEnvRef()), map(expr.getLinkPath()));
	}

	/**
	 * Checks variants in a fixed order and the first match wins; nested expressions are mapped by
	 * recursion through this method or the helper, and any variant not listed throws.
	 */
	public static ValueExpr map(lorvotec.fileformat.types.query.ValueExpr v) {
		if (v.isConstVal()) {
			return ValueExpr.createConstVal(MapperOdlFromFF.map(v.asConstVal()));
		}
		if (v.isParentheses()) {
			return ValueExpr.createParentheses(map(v.asParentheses()));
		}
		if (v.isValueParam()) {
			return ValueExpr.createValueParam(v.asValueParam());
		}
		if (v.isUnary()) {
			return ValueExpr.createUnary(MapperRSQueryFromFFHelper.map(v.asUnary()));
		}
		if (v.isBinaryExpr()) {
			// Concatenation is tested before the general binary case. For example a cat (b cat c)
			// becomes a multi-expression whose first operand is a and whose second is the
			// multi-expression built for b cat c by the recursive call.
			if (v.asBinaryExpr().getKind().eq(BinaryExprKind.createStrCat())) {
				return mapStrCat(v.asBinaryExpr().getE1(), v.asBinaryExpr().getE2());
			}
			return ValueExpr.createBinaryExpr(MapperRSQueryFromFFHelper.map(v.asBinaryExpr()));
		}
		if (v.isMultiExpr()) {
			return ValueExpr.createMultiExpr(MapperRSQueryFromFFHelper.map(v.asMultiExpr()));
		}
		if (v.isAttribute()) {
			return ValueExpr.createAttribute(MapperRSQueryFromFFHelper.map(v.asAttribute()));
		}
		if (v.isValueRef()) {
			// As with plain local refs, the plain form gets 0 as its second argument.
			return ValueExpr.mkValueRef(v.asValueRef(), 0);
		}
		if (v.isValueRefExt()) {
			return ValueExpr.createValueRef(map(v.asValueRefExt()));
		}
		if (v.isAggregation()) {
			return ValueExpr.createAggregation(MapperRSQueryFromFFHelper.map(v.asAggregation()));
		}
		if (v.isCmpMany()) {
			return ValueExpr.createCmpMany(map(v.asCmpMany()));
		}
		if (v.isExists()) {
			return ValueExpr.createExists(map(v.asExists()));
		}
		if (v.isCount()) {
			return ValueExpr.createCount(map(v.asCount()));
		}
		if (v.isExprRef()) {
			return ValueExpr.createExprRef(v.asExprRef());
		}
		if (v.isError()) {
			// Error detail is dropped here too and replaced with an unknown error info.
			return ValueExpr.createError(DataErrorInfo.createUnknown());
		}
		if (v.isSpecialSql()) {
			return ValueExpr.createSpecialSql(v.asSpecialSql());
		}

		if (v.isForExpr()) {
			return ValueExpr.createForExpr(map(v.asForExpr()));
		}
		if (v.isAggregationWithRef()) {
			return ValueExpr.createAggregationWithRef(map(v.asAggregationWithRef()));
		}
		if (v.isCmpManyWithRef()) {
			return ValueExpr.createCmpManyWithRef(map(v.asCmpManyWithRef()));
		}
		if (v.isExistsWithRef()) {
			return ValueExpr.createExistsWithRef(map(v.asExistsWithRef()));
		}
		if (v.isCountWithRef()) {
			return ValueExpr.createCountWithRef(map(v.asCountWithRef()));
		}
		if (v.isHierarchyExpr()) {
			return ValueExpr.createHierarchyExpr(MapperRSQueryFromFFHelper.map(v.asHierarchyExpr()));
		}
		throw Err.errM(v);
	}

	// a binary string concatenation becomes a two-operand multi-expression
	private static ValueExpr mapStrCat(lorvotec.fileformat.types.query.ValueExpr e1, lorvotec.fileformat.types.query.ValueExpr e2) {
		ValueExprs exprs = ValueExprs.EMPTY;
		// Operands are added as e1 then e2, which keeps the concatenation order.
		exprs = exprs.add(map(e1));
		exprs = exprs.add(map(e2));
		return ValueExpr.mkMultiExpr(exprs, MultiExprKind.createStrCat());
	}

	/**
	 * Only sum, avg, max and min are handled; any other function throws.
	 */
	public static AggrFunction map(lorvotec.fileformat.types.query.AggrFunction a) {
		if (a.isSum()) {
			return AggrFunction.createSum();
		}
		if (a.isAvg()) {
			return AggrFunction.createAvg();
		}
		if (a.isMax()) {
			return AggrFunction.createMax();
		}
		if (a.isMin()) {
			return AggrFunction.createMin();
		}
		throw Err.errM(a);
	}

	private static CmpManyExpr map(lorvotec.fileformat.types.query.CmpManyExpr c) {
		// Maps the compared value, the iterator, the inner expression, the comparison kind through
		// the helper, and the all/any quantifier.
		return CmpManyExpr.create(map(c.getValueExpr()), map(c.getIter()), map(c.getExpr()), MapperRSQueryFromFFHelper.map(c.getCmpKind()), map(c.getKind()));
	}

	/**
	 * Only all and any are handled; any other kind throws.
	 */
	private static CmpManyKind map(lorvotec.fileformat.types.query.CmpManyKind c) {
		if (c.isAll()) {
			return CmpManyKind.createAll();
		}
		if (c.isAny()) {
			return CmpManyKind.createAny();
		}
		throw Err.errM(c);
	}

	private static AggregationWithRefExpr map(lorvotec.fileformat.types.query.AggregationWithRefExpr a) {
		// The iterator here is a ForExprVal, so it may be a nested for expression or a plain ref.
		return AggregationWithRefExpr.create(map(a.getIter()), map(a.getExpr()), map(a.getAggrFunc()));
	}

	private static CmpManyWithRefExpr map(lorvotec.fileformat.types.query.CmpManyWithRefExpr c) {
		// Same mapping as the plain compare-many case, except that the iterator is a ForExprVal.
		return CmpManyWithRefExpr.create(map(c.getValueExpr()), map(c.getIter()), map(c.getExpr()), MapperRSQueryFromFFHelper.map(c.getCmpKind()), map(c.getKind()));
	}
}
