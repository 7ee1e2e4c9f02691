/*
 * Rewrites a query expression tree so that local environment references into the top agrEnvSize
 * entries of the environment stack are moved up by depthChange. Parameter references and lower
 * stack entries are left alone. The recursive fix overloads walk value expressions, iterators,
 * domains and group items. Each time they enter a scope (aggregation, cmp-many, joined or filtered
 * entity, group-by, iter-group), they extend the QueryEnv through eu, so nested references are
 * tested against the deeper stack. Failures don't throw: they clear the shared ok flag, and the
 * try entry points reset that flag first and return null if it was cleared.
 */
package lorvotec.logic.odl_rs.helpers;

import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.EnvUtilsIntf;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl.intf.types.query.WhereDomain;

import ocean.common.Err;

public class EnfRefFixer {

	/**
	 * Amount added to each shifted stack index; for example, with depthChange 3, index 4 becomes
	 * 7.
	 */
	private final int depthChange;
	/**
	 * How many entries at the top of the current stack count as shifted; the constructor rejects
	 * negative values.
	 */
	private final int agrEnvSize;
	/**
	 * Failure flag shared by the whole recursion; any step may set it false and nothing sets it
	 * true again except the try entry points. Because it is instance state, overlapping calls on
	 * one instance would share it.
	 */
	private boolean ok;
	private final EnvUtilsIntf eu;
	/**
	 * Identifier used when an iterator has no reference name, as for aggregations, cmp-many,
	 * exists and count.
	 */
	private static final EnvIdent UNKNOWN = EnvIdent.createUnknown();

	public EnfRefFixer(int depthChange, int agrEnvSize, EnvUtilsIntf eu) {
		this.agrEnvSize = agrEnvSize;
		this.depthChange = depthChange;
		this.eu = eu;
		Err.ensure(agrEnvSize >= 0);
		this.ok = true;
	}

	/**
	 * Zero depthChange returns the input unchanged and negative returns null without walking;
	 * otherwise the result is returned only if no step cleared ok.
	 */
	public ValueExpr tryFix(ValueExpr expr, QueryEnv env) {
		if (depthChange == 0)
			return expr;
		if (depthChange < 0)
			return null;
		ok = true;
		expr = fix(expr, env);
		if (ok)
			return expr;
		return null;
	}

	/**
	 * Dispatches on the expression kind. Const values, value params, expression refs, special SQL,
	 * for-expressions and errors come back unchanged, and an unknown kind throws. Exists and count
	 * get a full iterator rewrite, filters included, under the unknown ident.
	 */
	private ValueExpr fix(ValueExpr expr, QueryEnv env) {
		if (depthChange == 0)
			return expr;
		if (expr.isConstVal())
			return expr;
		if (expr.isParentheses())
			return ValueExpr.createParentheses(fix(expr.asParentheses(), env));
		if (expr.isValueParam())
			return expr;
		if (expr.isUnary())
			return ValueExpr.createUnary(fix(expr.asUnary(), env));
		if (expr.isBinaryExpr())
			return ValueExpr.createBinaryExpr(fix(expr.asBinaryExpr(), env));
		if (expr.isMultiExpr())
			return ValueExpr.createMultiExpr(fix(expr.asMultiExpr(), env));
		if (expr.isAttribute())
			return fix(expr.asAttribute(), env);
		if (expr.isValueRef()) {
			LocalEnvRef valueRef = expr.asValueRef();
			valueRef = valueRef.setStackIx(fix(env, valueRef.getStackIx()));
			return ValueExpr.createValueRef(valueRef);
		}
		if (expr.isAggregation())
			return ValueExpr.createAggregation(fix(expr.asAggregation(), env));
		if (expr.isCmpMany())
			return ValueExpr.createCmpMany(fix(expr.asCmpMany(), env));
		if (expr.isExists())
			return ValueExpr.createExists(fix(expr.asExists(), env, UNKNOWN));
		if (expr.isCount())
			return ValueExpr.createCount(fix(expr.asCount(), env, UNKNOWN));
		if (expr.isExprRef())
			return expr;
		if (expr.isSpecialSql() || expr.isForExpr())
			return expr;
		if (expr.isError())
			return expr;
		if (expr.isAggregationWithRef())
			return ValueExpr.createAggregationWithRef(fix(expr.asAggregationWithRef(), env));
		if (expr.isCmpManyWithRef())
			return ValueExpr.createCmpManyWithRef(fix(expr.asCmpManyWithRef(), env));
		if (expr.isExistsWithRef())
			return ValueExpr.createExistsWithRef(fix(expr.asExistsWithRef(), env));
		if (expr.isCountWithRef())
			return ValueExpr.createCountWithRef(fix(expr.asCountWithRef(), env));
		if (expr.isHierarchyExpr())
			return ValueExpr.createHierarchyExpr(fix(expr.asHierarchyExpr(), env));
		throw Err.errM(expr);
	}

	private HierarchyExpr fix(HierarchyExpr expr, QueryEnv env) {
		EnvRef envRef = expr.getEnvRef();
		expr = expr.setEnvRef(fix(envRef, env));
		return expr;
	}

	/**
	 * Shifts a local reference whose index is at or above stack size minus agrEnvSize. With a
	 * stack of 5 and agrEnvSize 2, indices 3 and 4 move and 0 to 2 stay. Param refs pass through
	 * and any other kind throws.
	 */
	private EnvRef fix(EnvRef ref, QueryEnv env) {
		EnvRefKind kind = ref.getRef();
		if (kind.isParam()) {
			// parameter references are not affected by the depth change
		} else if (kind.isLocal()) {
			LocalEnvRef giRef = kind.asLocal();
			int pos = giRef.getStackIx();
			if (pos >= env.getStack().size() - agrEnvSize) {
				if (depthChange < 0) {
					ok = false;
				} else {
					pos += depthChange;
					kind = EnvRefKind.createLocal(giRef.setStackIx(pos));
				}
			}
		} else {
			throw Err.err();
		}
		ref = ref.setRef(kind);
		return ref;
	}

	private ValueExpr fix(AttrValueExpr expr, QueryEnv env) {
		expr = expr.setEnvRef(fixEnvRef(env, expr.getEnvRef()));
		return ValueExpr.createAttribute(expr);
	}

	/**
	 * Same shift rule as the EnvRef overload, but rebuilds the local kind from the new index and
	 * the original item index.
	 */
	private EnvRef fixEnvRef(QueryEnv env, EnvRef ref) throws Error {
		EnvRefKind kind = ref.getRef();
		if (kind.isParam()) {
			// parameter references are not affected by the depth change
		} else if (kind.isLocal()) {
			int pos = kind.asLocal().getStackIx();
			if (pos >= env.getStack().size() - agrEnvSize) {
				if (depthChange < 0) {
					ok = false;
				} else {
					pos += depthChange;
					kind = EnvRefKind.mkLocal(pos, kind.asLocal().getItemIx());
				}
			}
		} else {
			throw Err.err();
		}
		ref = ref.setRef(kind);
		return ref;
	}

	/**
	 * The ident is read from the iterator before it is rewritten. The compared value is fixed in
	 * the outer env. The body is fixed in the env extended by the iterator, or in the outer env
	 * when the iterator is only a reference.
	 */
	private CmpManyWithRefExpr fix(CmpManyWithRefExpr expr, QueryEnv env) {
		EnvIdent ident = getIdent(expr.getIter());

		expr = expr.setValueExpr(fix(expr.getValueExpr(), env));
		expr = expr.setIter(fix(expr.getIter(), env));

		ForExpr iter = tryGetIter(expr.getIter());
		if (iter != null) {
			QueryEnv newEnv = eu.tryExtendEnv(env, iter, ident);
			if (newEnv != null)
				env = newEnv;
			else
				ok = false;
		}
		// If extension failed, the body is still walked in the outer env, but ok is already false,
		// so the try entry points discard the result.
		expr = expr.setExpr(fix(expr.getExpr(), env));
		return expr;
	}

	/**
	 * A for-expression iterator is anonymous and gets UNKNOWN; a reference iterator supplies its
	 * own name.
	 */
	private EnvIdent getIdent(ForExprVal val) {
		if (val.isForExpr())
			return UNKNOWN;
		if (val.isRef()) {
			return EnvIdent.createIdent(val.asRef());
		}
		throw Err.errM(val);
	}

	/**
	 * Same scoping as the cmp-many-with-ref overload but without a compared value: the iterator is
	 * fixed in the outer env and the body in the extended one.
	 */
	private AggregationWithRefExpr fix(AggregationWithRefExpr expr, QueryEnv env) {
		EnvIdent ident = getIdent(expr.getIter());

		expr = expr.setIter(fix(expr.getIter(), env));
		ForExpr iter = tryGetIter(expr.getIter());
		if (iter != null) {
			QueryEnv newEnv = eu.tryExtendEnv(env, iter, ident);
			if (newEnv != null)
				env = newEnv;
			else
				ok = false;
		}

		expr = expr.setExpr(fix(expr.getExpr(), env));
		return expr;
	}

	/**
	 * For-expressions get the full rewrite, filters included; reference iterators carry no env
	 * refs of their own here and are returned as is.
	 */
	private ForExprVal fix(ForExprVal iter, QueryEnv env) {
		EnvIdent ident = getIdent(iter);
		if (iter.isForExpr()) {
			ForExpr expr = fix(iter.asForExpr(), env, ident);
			return ForExprVal.createForExpr(expr);
		}
		if (iter.isRef()) {
			return iter;
		}
		throw Err.errM(iter);
	}

	/**
	 * Counterpart of tryFix for a whole iterator; it resets ok before calling fixForExpr.
	 */
	public ForExpr tryFixForExpr(ForExpr expr, QueryEnv env, EnvIdent ident) {
		if (depthChange == 0)
			return expr;
		if (depthChange < 0)
			return null;
		ok = true;
		ForExpr fExpr = fixForExpr(expr, env, ident);
		if (ok)
			return fExpr;
		return null;
	}

	/**
	 * Domain-only mode: entity, join and group-by inner iterators have only their domains
	 * rewritten, while iter-groups are handled fully. Unlike tryFixForExpr, it neither resets ok
	 * nor checks depthChange.
	 */
	public ForExpr fixForExpr(ForExpr expr, QueryEnv env, EnvIdent ident) {
		if (expr.isForEntity()) {
			ForEntity iter = expr.asForEntity();
			return ForExpr.createForEntity(fix(iter, true, env, ident));
		} else if (expr.isForJoin()) {
			ForEntities iter = expr.asForJoin();
			return ForExpr.createForJoin(fix(iter, true, env, ident));
		} else if (expr.isGroupBy()) {
			GroupByExpr iter = expr.asGroupBy();
			iter = iter.setIter(fix(iter.getIter(), true, env, ident));
			return ForExpr.createGroupBy(iter);
		} else if (expr.isIterGroup()) {
			return ForExpr.createIterGroup(fix(expr.asIterGroup(), env, ident));
		} else if (expr.isError())
			return expr;
		else
			throw Err.errM(expr);
	}

	/**
	 * The group reference index is shifted first. The env is then extended with the iter-group
	 * carrying the shifted index, so that the filter sees the rewritten scope.
	 */
	private IterGroupExpr fix(IterGroupExpr expr, QueryEnv env, EnvIdent ident) {
		int pos = fix(env, expr.getRef());
		expr = expr.setRef(pos);
		ForExpr forExpr = ForExpr.createIterGroup(expr);
		QueryEnv newEnv = eu.tryExtendEnv(env, forExpr, ident);
		if (newEnv != null) {
			env = newEnv;
		} else {
			this.ok = false;
		}
		return expr.setFilter(fix(expr.getFilter(), env));
	}

	/**
	 * Bare-index form of the shift rule. With a stack size of 6, agrEnvSize 1 and depthChange 2,
	 * index 5 becomes 7 and index 4 is returned unchanged.
	 */
	private int fix(QueryEnv env, int pos) {
		if (pos >= env.getStack().size() - agrEnvSize) {
			if (depthChange < 0) {
				ok = false;
			} else {
				pos += depthChange;
			}
		}
		return pos;
	}

	/**
	 * Full-rewrite mode: domains and filters are both fixed, each in the scope where it is
	 * evaluated.
	 */
	private ForExpr fix(ForExpr expr, QueryEnv env, EnvIdent ident) {
		if (expr.isForEntity()) {
			ForEntity iter = expr.asForEntity();
			return ForExpr.createForEntity(fix(iter, false, env, ident));
		} else if (expr.isForJoin()) {
			ForEntities iter = expr.asForJoin();
			return ForExpr.createForJoin(fix(iter, false, env, ident));
		} else if (expr.isGroupBy()) {
			GroupByExpr iter = expr.asGroupBy();
			iter = iter.setIter(fix(iter.getIter(), false, env, ident));

			// Group items are evaluated per row of the inner iterator, so they need that scope.
			// The group-by filter is evaluated per group, so it needs the env extended by the
			// group-by itself.
			QueryEnv itemsEnv = eu.tryExtendEnv(env, ForExprHelpers.toForExpr(iter.getIter()), ident);
			QueryEnv filterEnv = eu.tryExtendEnv(env, ForExpr.createGroupBy(iter), ident);
			if (itemsEnv != null && filterEnv != null) {
				iter = iter.setGroupItems(fix(iter.getGroupItems(), itemsEnv, ident));
				iter = iter.setFilter(fix(iter.getFilter(), filterEnv));
				return ForExpr.createGroupBy(iter);
			} else
				ok = false;
			// If either extension fails, the original group-by is returned unrewritten with ok
			// already false.
			return expr;
		} else if (expr.isIterGroup()) {
			return ForExpr.createIterGroup(fix(expr.asIterGroup(), env, ident));
		} else if (expr.isError())
			return expr;
		else
			throw Err.errM(expr);
	}

	/**
	 * Converts to a ForExpr so the shared rewrite can be reused, then converts back.
	 */
	private GroupByForExpr fix(GroupByForExpr iter, boolean fixDomain, QueryEnv env, EnvIdent ident) {
		ForExpr forExpr = ForExprHelpers.toForExpr(iter);
		// When fixDomain is true, only domains are rewritten. When it is false, the nested
		// iterator is fully rewritten, including filters.
		forExpr = fixDomain ? fixForExpr(forExpr, env, ident) : fix(forExpr, env, ident);
		return ForExprHelpers.toGroupByForExpr(forExpr);
	}

	/**
	 * Each expression item is fixed in the items env; entity items carry no expression and are
	 * kept. The result of put is reassigned to items.
	 */
	private GroupItems fix(GroupItems items, QueryEnv env, EnvIdent ident) {
		for (int i = 0; i < items.size(); i++)
			items = items.put(i, fix(items.get(i), env, ident));
		return items;
	}

	/**
	 * Entities in a join are fixed in order, each in the env extended by all earlier entities,
	 * including their rewritten domains. For example, the third entity sees the first two.
	 */
	private ForEntities fix(ForEntities iter, boolean fixDomain, QueryEnv env, EnvIdent ident) {
		int size = iter.size();
		for (int i = 0; i < size; i++) {
			iter = iter.put(i, fix(iter.get(i), fixDomain, env, ident));

			QueryEnv newEnv = eu.tryExtendEnv(env, iter.get(i), ident);
			if (newEnv != null)
				env = newEnv;
			else
				this.ok = false;
		}
		return iter;
	}

	private GroupItem fix(GroupItem item, QueryEnv env, EnvIdent ident) {
		if (item.isExpr())
			return GroupItem.createExpr(fix(item.asExpr(), env));
		else if (item.isEntity())
			return item;
		else
			throw Err.errM(item);
	}

	/**
	 * Both modes fix the domain in the outer env; only full mode extends the env by the entity and
	 * fixes its filter inside that scope.
	 */
	private ForEntity fix(ForEntity entity, boolean fixDomain, QueryEnv env, EnvIdent ident) {
		if (fixDomain) {
			entity = entity.setDomain(fix(entity.getDomain(), env));
		} else {
			entity = entity.setDomain(fix(entity.getDomain(), env));
			QueryEnv newEnv = eu.tryExtendEnv(env, entity, ident);
			if (newEnv != null)
				env = newEnv;
			else
				this.ok = false;
			entity = entity.setFilter(fix(entity.getFilter(), env));
		}

		return entity;
	}

	/**
	 * Link refs, user function arguments and where conditions are fixed in the outer env; the all
	 * domain has nothing to rewrite. Any other kind throws.
	 */
	private DomainExpr fix(DomainExpr domain, QueryEnv env) {
		if (domain.isLink())
			return DomainExpr.createLink(fix(domain.asLink(), env));
		if (domain.isAll())
			return domain;
		if (domain.isUserFunct()) {
			UserFunct funct = domain.asUserFunct();
			return DomainExpr.mkUserFunct(funct.getName(), fix(funct.getArgs(), env));
		}
		if (domain.isWhere()) {
			WhereDomain where = domain.asWhere();
			return DomainExpr.createWhere(where.setCondition(fix(where.getCondition(), env)));
		}
		throw Err.errM(domain);
	}

	private LinkExpr fix(LinkExpr expr, QueryEnv env) {
		expr = expr.setEnvRef(fix(expr.getEnvRef(), env));
		return expr;
	}

	/**
	 * The iterator is always a for-expression here, so the env is always extended before fixing
	 * the body, using the rewritten iterator.
	 */
	private CmpManyExpr fix(CmpManyExpr expr, QueryEnv env) {
		expr = expr.setValueExpr(fix(expr.getValueExpr(), env));
		expr = expr.setIter(fix(expr.getIter(), env, UNKNOWN));

		ForExpr iter = expr.getIter();
		QueryEnv newEnv = eu.tryExtendEnv(env, iter, UNKNOWN);
		if (newEnv != null)
			env = newEnv;
		else
			this.ok = false;
		expr = expr.setExpr(fix(expr.getExpr(), env));
		return expr;
	}

	/**
	 * Iterator first, then the body in the env extended by the rewritten iterator, so references
	 * to the aggregation's own row are shifted consistently.
	 */
	private AggregationExpr fix(AggregationExpr expr, QueryEnv env) {
		expr = expr.setIter(fix(expr.getIter(), env, UNKNOWN));

		ForExpr iter = expr.getIter();
		QueryEnv newEnv = eu.tryExtendEnv(env, iter, UNKNOWN);
		if (newEnv != null)
			env = newEnv;
		else
			this.ok = false;

		expr = expr.setExpr(fix(expr.getExpr(), env));
		return expr;
	}

	private MultiValueExpr fix(MultiValueExpr expr, QueryEnv env) {
		expr = expr.setExprs(fix(expr.getExprs(), env));
		return expr;
	}

	/**
	 * Each element is replaced through put, and the returned collection is kept for the next step.
	 */
	private ValueExprs fix(ValueExprs valueExprs, QueryEnv env) {
		int size = valueExprs.size();
		for (int i = 0; i < size; i++)
			valueExprs = valueExprs.put(i, fix(valueExprs.get(i), env));

		return valueExprs;
	}

	private BinaryValueExpr fix(BinaryValueExpr expr, QueryEnv env) {
		expr = expr.setE1(fix(expr.getE1(), env));
		expr = expr.setE2(fix(expr.getE2(), env));
		return expr;
	}

	private UnaryValueExpr fix(UnaryValueExpr expr, QueryEnv env) {
		expr = expr.setExpr(fix(expr.getExpr(), env));
		return expr;
	}

	private ValueExprWithText fix(ValueExprWithText expr, QueryEnv env) {
		expr = expr.setExpr(fix(expr.getExpr(), env));
		return expr;
	}

	/**
	 * Returns null for a reference iterator, which tells callers not to extend the env. Any other
	 * kind throws.
	 */
	private ForExpr tryGetIter(ForExprVal iter) {
		if (iter.isForExpr())
			return iter.asForExpr();
		if (iter.isRef()) {
			return null;
		}
		throw Err.errM(iter);
	}
}
