/*
 * Rewrites an ODL query expression by replacing references to named definitions with the
 * definitions themselves, walking every value and iterator expression recursively. As it enters
 * iterators it extends the query environment, so each nested expression is inlined against the
 * variables visible at that point. Each definition is first inlined in its own environment stack,
 * then passed to EnfRefFixer with the depth difference between use site and definition, so its
 * environment references line up with the use site. The nodes map marks definitions being
 * expanded, which turns self-referencing chains into cyclic-reference errors or leaves them as
 * references. It also expands createDate and createTime calls into chains of date additions on a
 * fixed base datetime.
 */
package lorvotec.logic.odl_rs.helpers;

import lorvotec.logic.types.LogicBFSDict;
import lorvotec.logic.types.LogicBFSEntry;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.EnvUtilsIntf;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.fixer.ExpressionsFixerMsgType;
import lorvotec.odl.intf.types.fixer.FixerErrorInfo;
import lorvotec.odl.intf.types.fixer.FixerErrorLocation;
import lorvotec.odl.intf.types.fixer.QueryFixerMsg;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DatePart;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ExprDict;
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
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl.intf.types.query.WhereDomain;

import ocean.common.Err;

/**
 * Beta reduction for ODL expressions (inlining of defined expressions)
 */
public class ExprInliner {

	/**
	 * Environment helpers built from the schema, used to extend or cut a QueryEnv when entering an
	 * iterator or following an environment reference.
	 */
	private final EnvUtilsIntf eu;
	/**
	 * Identifier for iterators with no name of their own, such as those inside exists, count,
	 * aggregations and comparisons; isSameIdent never treats it as equal to anything.
	 */
	private static final EnvIdent UNKNOWN = EnvIdent.createUnknown();
	/**
	 * Named definitions looked up by id when a reference is met; ids missing here leave the
	 * reference in place.
	 */
	private final ExprDict exprs;
	/**
	 * Marks for definitions being expanded on the current recursion path; reassigned on each put
	 * and empty per new instance, so each public call starts with no marks.
	 */
	private LogicBFSDict nodes;

	private ExprInliner(ERSchema schema, ExprDict exprs) {
		this.exprs = exprs;
		this.eu = ODLFactory.createEnvUtils(schema);
		this.nodes = LogicBFSDict.EMPTY;
	}

	/**
	 * Entry point for a value expression; a fresh instance per call keeps the path marks of one
	 * call out of another.
	 */
	public static ValueExpr inline(QueryEnv env, ValueExpr expr, ExprDict exprs, ERSchema schema) {
		return new ExprInliner(schema, exprs).doInline(env, expr);
	}

	/**
	 * Inlines a definition body while its id is marked on the path and returns null if the id is
	 * already marked, which the caller reports as a cycle. The mark is reset to not visited
	 * afterwards rather than kept, so one definition may be expanded again on other branches; only
	 * a repeat along one chain counts. Example: a defined as b + 1 and b as a * 2; expanding a
	 * marks a, expanding b marks b, meeting a again returns null.
	 */
	private ValueExpr tryInline(QueryEnv env, ValueExpr expr, String id) {
		LogicBFSEntry node = this.nodes.tryGet(id);
		ValueExpr ret = null;
		if (node == null) {
			node = LogicBFSEntry.createNotVisited();
		}
		if (node.isOnPath()) {
			ret = null;
		} else {
			// Only the two states written by this class are expected; any other state is an
			// internal error.
			if (!node.isNotVisited()) {
				throw Err.err();
			}
			this.nodes = this.nodes.put(id, LogicBFSEntry.createOnPath());
			ValueExpr vExpr = this.doInline(env, expr);
			if (vExpr != null) {
				ret = vExpr;
			}
			this.nodes = this.nodes.put(id, LogicBFSEntry.createNotVisited());
		}
		return ret;
	}

	/**
	 * Same path marking as the value version, for iterator definitions; here a null result makes
	 * the caller keep the reference instead of reporting an error.
	 */
	private ForExpr tryInline(QueryEnv env, ForExpr expr, String id, EnvIdent ident) {
		LogicBFSEntry node = this.nodes.tryGet(id);
		ForExpr ret = null;
		if (node == null) {
			node = LogicBFSEntry.createNotVisited();
		}
		if (node.isOnPath()) {
			ret = null;
		} else {
			if (!node.isNotVisited()) {
				throw Err.err();
			}
			this.nodes = this.nodes.put(id, LogicBFSEntry.createOnPath());
			ForExpr fExpr = this.inline(env, expr, ident);
			if (fExpr != null) {
				ret = fExpr;
			}
			this.nodes = this.nodes.put(id, LogicBFSEntry.createNotVisited());
		}
		return ret;
	}

	/**
	 * Leaves such as constants, parameters, attributes and value references come back unchanged,
	 * composite kinds are rebuilt with inlined children, and expression references are replaced by
	 * their definitions.
	 */
	private ValueExpr doInline(QueryEnv env, ValueExpr expr) {
		if (expr.isConstVal()) {
			return expr;
		} else if (expr.isParentheses()) {
			return ValueExpr.createParentheses(this.doInline(env, expr.asParentheses()));
		} else if (expr.isValueParam()) {
			return expr;
		} else if (expr.isUnary()) {
			return ValueExpr.createUnary(this.inline(env, expr.asUnary()));
		} else if (expr.isBinaryExpr()) {
			return ValueExpr.createBinaryExpr(this.inline(env, expr.asBinaryExpr()));
		} else if (expr.isMultiExpr()) {
			return this.inline(env, expr.asMultiExpr());
		} else if (expr.isAttribute()) {
			return expr;
		} else if (expr.isValueRef()) {
			return expr;
		} else if (expr.isAggregation()) {
			return ValueExpr.createAggregation(this.inline(env, expr.asAggregation()));
		} else if (expr.isCmpMany()) {
			return ValueExpr.createCmpMany(this.inline(env, expr.asCmpMany()));
		} else if (expr.isExists()) {
			// Exists and count iterators are anonymous, so they are inlined under UNKNOWN.
			return ValueExpr.createExists(this.inline(env, expr.asExists(), UNKNOWN));
		} else if (expr.isCount()) {
			return ValueExpr.createCount(this.inline(env, expr.asCount(), UNKNOWN));
		} else if (expr.isExprRef()) {
			// An id absent from the dictionary falls through and the reference is returned as is.
			String id = expr.asExprRef();
			NamedExpr ex = this.exprs.tryGet(id);
			if (ex != null) {
				NamedExprKind kind = ex.getKind();
				ExpressionsFixerMsgType illegalRef = ExpressionsFixerMsgType.createIllegalReference(id);
				if (kind.isVarRef()) {
					// The body is inlined under the stack the definition was written in, not the
					// use-site stack, so its own references resolve as at the definition.
					ValueExpr tmpExpr = this.tryInline(env.setStack(ex.getEnv()), kind.asVarRef().getExpr().getExpr(), id);
					if (tmpExpr == null) {
						ExpressionsFixerMsgType cyclicRef = ExpressionsFixerMsgType.createCyclicReference(id);
						return this.getError(cyclicRef);
					}
					expr = tmpExpr;

					// The definition stack must match the top end of the current stack, and the
					// depth difference tells the fixer how far to shift references. Example:
					// definition stack [b] and current stack [a, b] match, giving depthChange 1
					// and agrEnvSize 2 because index 0 holds b against a.
					EnvStack stack = ex.getEnv();
					EnvStack envStack = env.getStack();
					int agrEnvSize = this.getAgrEnvSize(stack, envStack);
					if (!this.isValidPrefix(stack, envStack)) {
						return this.getError(illegalRef);
					}
					int depthChange = envStack.size() - stack.size();
					EnfRefFixer fixer = new EnfRefFixer(depthChange, agrEnvSize, this.eu);
					expr = fixer.tryFix(expr, env);

					// A null from the fixer means the definition's references could not be mapped
					// to the use site.
					if (expr == null) {
						return this.getError(illegalRef);
					}
				} else if (kind.isUnsupported() || kind.isBaseRef()) {
					return this.getError(illegalRef);
				} else {
					throw Err.err();
				}
			}
			return expr;
		} else if (expr.isSpecialSql() || expr.isForExpr()) {
			return expr;
		} else if (expr.isError()) {
			throw Err.err();
		} else if (expr.isAggregationWithRef()) {
			return ValueExpr.createAggregationWithRef(this.inline(env, expr.asAggregationWithRef()));
		} else if (expr.isCmpManyWithRef()) {
			return ValueExpr.createCmpManyWithRef(this.inline(env, expr.asCmpManyWithRef()));
		} else if (expr.isExistsWithRef()) {
			return ValueExpr.createExistsWithRef(this.inline(env, expr.asExistsWithRef()));
		} else if (expr.isCountWithRef()) {
			return ValueExpr.createCountWithRef(this.inline(env, expr.asCountWithRef()));
		} else if (expr.isHierarchyExpr()) {
			return ValueExpr.createHierarchyExpr(this.inline(env, expr.asHierarchyExpr()));
		} else {
			throw Err.errM(expr);
		}
	}

	/**
	 * Wraps a fixer message as an error value located at the expression, so problems surface
	 * inside the result rather than as exceptions.
	 */
	private ValueExpr getError(ExpressionsFixerMsgType msg) {
		return ValueExpr.createError(DataErrorInfo.createFixer(
				FixerErrorInfo.create(QueryFixerMsg.createExpressions(msg), FixerErrorLocation.createExpression())));
	}

	/**
	 * Counts the leading entries, from index 0, that carry the same identifier in both stacks and
	 * returns how many current-stack entries lie past that common part. Example: definition [a, b]
	 * and current [a, c, d] match only at index 0, giving 3 - 1 = 2; an UNKNOWN entry ends the
	 * match.
	 */
	private int getAgrEnvSize(EnvStack exprStack, EnvStack envStack) {
		boolean stop = false;
		int i = 0;
		while (!stop && envStack.size() > i && exprStack.size() > i) {
			if (this.isSameIdent(exprStack.get(i).getIdent(), envStack.get(i).getIdent())) {
				i++;
			} else {
				stop = true;
			}
		}
		return envStack.size() - i;
	}

	/**
	 * Named identifiers compare by name; any comparison involving UNKNOWN is false, so anonymous
	 * iterators never match; other identifier kinds are internal errors.
	 */
	private boolean isSameIdent(EnvIdent exprIdent, EnvIdent envIdent) {
		if (exprIdent.isIdent()) {
			if (envIdent.isIdent()) {
				return exprIdent.asIdent().equals(envIdent.asIdent());
			}
			if (envIdent.isUnknown()) {
				return false;
			}
			throw Err.errM(envIdent);
		} else if (exprIdent.isUnknown()) {
			return false;
		} else {
			throw Err.errM(exprIdent);
		}
	}

	/**
	 * A path is inlined in the environment cut down to the one its envRef points at; if cutting
	 * fails the expression is returned unchanged.
	 */
	private HierarchyExpr inline(QueryEnv env, HierarchyExpr expr) {
		EnvRef envRef = expr.getEnvRef();
		HierarchyExprKind kind = expr.getKind();
		if (kind.isPath()) {
			env = this.eu.tryCutEnv(env, envRef);
			if (env != null) {
				PathExpr pathExpr = kind.asPath();
				kind = HierarchyExprKind.createPath(pathExpr.setPathElem(this.doInline(env, pathExpr.getPathElem())));
				expr = expr.setKind(kind);
			}
		} else if (kind.isLevel()) {
			// level expressions contain nothing to inline
		} else {
			throw Err.errM(kind);
		}
		return expr;
	}

	/**
	 * Checks that prefix equals the last prefix.size() entries of full, aligned at the end.
	 * Example: [b, c] against [a, b, c] uses offset 1 and compares b with b, c with c; a longer
	 * prefix is never valid and an empty one always is.
	 */
	private boolean isValidPrefix(EnvStack prefix, EnvStack full) {
		int size = prefix.size();
		int fullSize = full.size();
		if (size > fullSize) {
			return false;
		}
		int offset = fullSize - size;
		for (int i = 0; i < size; i++) {
			if (!this.isSameIdent(prefix.get(i).getIdent(), full.get(i + offset).getIdent())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The identifier is read before the iterator is inlined, because inlining may turn a named
	 * reference into an expanded for-expression, for which getIdent gives UNKNOWN. The compared
	 * value is inlined in the outer environment; only the body sees the iterator's variable.
	 */
	private CmpManyWithRefExpr inline(QueryEnv env, CmpManyWithRefExpr expr) {
		EnvIdent ident = this.getIdent(expr.getIter());
		expr = expr.setValueExpr(this.doInline(env, expr.getValueExpr()));
		expr = expr.setIter(this.inline(env, expr.getIter()));
		// If the iterator is still a reference, the environment is not extended and the body is
		// inlined in the outer one.
		ForExpr iter = this.tryGetIter(expr.getIter());
		if (iter != null) {
			QueryEnv newEnv = this.eu.tryExtendEnv(env, iter, ident);
			if (newEnv != null) {
				env = newEnv;
			}
		}
		expr = expr.setExpr(this.doInline(env, expr.getExpr()));
		return expr;
	}

	/**
	 * Gives null for a reference, which callers read as nothing to extend the environment with.
	 */
	private ForExpr tryGetIter(ForExprVal iter) {
		if (iter.isForExpr()) {
			return iter.asForExpr();
		} else if (iter.isRef()) {
			return null;
		} else {
			throw Err.errM(iter);
		}
	}

	/**
	 * A named reference becomes an identifier; an expanded for-expression is anonymous.
	 */
	private EnvIdent getIdent(ForExprVal val) {
		if (val.isForExpr()) {
			return UNKNOWN;
		} else if (val.isRef()) {
			return EnvIdent.createIdent(val.asRef());
		} else {
			throw Err.errM(val);
		}
	}

	/**
	 * Same order as the comparison case without a compared value: identifier first, then iterator,
	 * then the body in the extended environment.
	 */
	private AggregationWithRefExpr inline(QueryEnv env, AggregationWithRefExpr expr) {
		EnvIdent ident = this.getIdent(expr.getIter());
		expr = expr.setIter(this.inline(env, expr.getIter()));
		ForExpr iter = this.tryGetIter(expr.getIter());
		if (iter != null) {
			QueryEnv newEnv = this.eu.tryExtendEnv(env, iter, ident);
			if (newEnv != null) {
				env = newEnv;
			}
		}
		expr = expr.setExpr(this.doInline(env, expr.getExpr()));
		return expr;
	}

	/**
	 * Expands an iterator reference naming a base definition; value definitions, unsupported ones
	 * and unknown ids stay references. A cycle, a stack mismatch or a fixer failure also keeps the
	 * reference rather than producing an error.
	 */
	private ForExprVal inline(QueryEnv env, ForExprVal iter) {
		EnvIdent ident = this.getIdent(iter);
		ForExpr expr;
		if (iter.isForExpr()) {
			expr = this.inline(env, iter.asForExpr(), ident);
		} else if (iter.isRef()) {
			String id = iter.asRef();
			NamedExpr ref = this.exprs.tryGet(id);
			if (ref == null) {
				return iter;
			}
			NamedExprKind kind = ref.getKind();
			if (kind.isUnsupported() || kind.isVarRef()) {
				return iter;
			}
			if (kind.isBaseRef()) {
				ForExpr expr1 = this.tryInline(env.setStack(ref.getEnv()), kind.asBaseRef(), id, ident);
				if (expr1 == null) {
					return ForExprVal.createRef(id);
				}
				EnvStack stack = ref.getEnv();
				EnvStack envStack = env.getStack();
				int agrEnvSize = this.getAgrEnvSize(stack, envStack);
				if (!this.isValidPrefix(stack, envStack)) {
					return ForExprVal.createRef(id);
				}
				// Same alignment rules as for value references, with the reference name as the
				// iterator identifier.
				int depthChange = envStack.size() - stack.size();
				EnfRefFixer fixer = new EnfRefFixer(depthChange, agrEnvSize, this.eu);
				expr = fixer.tryFixForExpr(expr1, env, ident);
				if (expr == null) {
					return ForExprVal.createRef(id);
				}
			} else {
				throw Err.errM(ref);
			}
		} else {
			throw Err.errM(iter);
		}
		return ForExprVal.createForExpr(expr);
	}

	private ForExpr inline(QueryEnv env, ForExpr expr, EnvIdent ident) {
		if (expr.isForEntity()) {
			ForEntity iter = expr.asForEntity();
			return ForExpr.createForEntity(this.inline(env, iter, ident));
		} else if (expr.isForJoin()) {
			ForEntities iter = expr.asForJoin();
			return ForExpr.createForJoin(this.inline(env, iter, ident));
		} else if (expr.isGroupBy()) {
			// Both extensions start from the same outer environment: group items see the inner
			// iterator anonymously, while the filter sees the grouped result under ident.
			// filterEnv is built from the group-by whose inner iterator is already inlined but
			// whose group items are not yet.
			GroupByExpr iter = expr.asGroupBy();
			iter = iter.setIter(this.inline(env, iter.getIter(), ident));
			QueryEnv newEnv = this.eu.tryExtendEnv(env, ForExprHelpers.toForExpr(iter.getIter()), UNKNOWN);
			QueryEnv filterEnv = this.eu.tryExtendEnv(env, ForExpr.createGroupBy(iter), ident);
			if (newEnv != null) {
				env = newEnv;
			}
			iter = iter.setGroupItems(this.inline(env, iter.getGroupItems()));
			if (filterEnv != null) {
				env = filterEnv;
			}
			iter = iter.setFilter(this.doInline(env, iter.getFilter()));
			return ForExpr.createGroupBy(iter);
		} else if (expr.isIterGroup()) {
			// The filter is inlined in the environment extended with the iterated group itself.
			IterGroupExpr iter = expr.asIterGroup();
			QueryEnv newEnv = this.eu.tryExtendEnv(env, expr, ident);
			if (newEnv != null) {
				env = newEnv;
			}
			return ForExpr.createIterGroup(IterGroupExpr.create(iter.getRef(), this.doInline(env, iter.getFilter())));
		} else if (expr.isError()) {
			return expr;
		} else {
			throw Err.errM(expr);
		}
	}

	/**
	 * Converts to the general iterator form, inlines, and converts back.
	 */
	private GroupByForExpr inline(QueryEnv env, GroupByForExpr iter, EnvIdent ident) {
		ForExpr forExpr = ForExprHelpers.toForExpr(iter);
		return ForExprHelpers.toGroupByForExpr(this.inline(env, forExpr, ident));
	}

	private GroupItems inline(QueryEnv env, GroupItems items) {
		for (int i = 0; i < items.size(); i++) {
			items = items.put(i, this.inline(env, items.get(i)));
		}
		return items;
	}

	/**
	 * Entity i is inlined in an environment already holding entities 0 to i-1 and is added after
	 * its own inlining, so later entities can refer to earlier ones; all share the one identifier.
	 */
	private ForEntities inline(QueryEnv env, ForEntities iter, EnvIdent ident) {
		int size = iter.size();
		for (int i = 0; i < size; i++) {
			iter = iter.put(i, this.inline(env, iter.get(i), ident));
			QueryEnv newEnv = this.eu.tryExtendEnv(env, iter.get(i), ident);
			if (newEnv != null) {
				env = newEnv;
			}
		}
		return iter;
	}

	private GroupItem inline(QueryEnv env, GroupItem item) {
		if (item.isExpr()) {
			return GroupItem.createExpr(this.doInline(env, item.asExpr()));
		} else if (item.isEntity()) {
			return item;
		} else {
			throw Err.errM(item);
		}
	}

	/**
	 * The domain is inlined in the outer environment and the filter in the one extended with the
	 * entity, so the filter can refer to the entity being iterated.
	 */
	private ForEntity inline(QueryEnv env, ForEntity entity, EnvIdent ident) {
		entity = entity.setDomain(this.inline(env, entity.getDomain()));
		QueryEnv newEnv = this.eu.tryExtendEnv(env, entity, ident);
		if (newEnv != null) {
			env = newEnv;
		}
		entity = entity.setFilter(this.inline(env, entity.getFilter()));
		return entity;
	}

	/**
	 * Links and the all-domain hold no expressions; where conditions and user-function arguments
	 * are inlined in the current environment.
	 */
	private DomainExpr inline(QueryEnv env, DomainExpr domain) {
		if (domain.isLink() || domain.isAll()) {
			return domain;
		} else if (domain.isWhere()) {
			WhereDomain where = domain.asWhere();
			return DomainExpr.createWhere(where.setCondition(this.doInline(env, where.getCondition())));
		} else if (domain.isUserFunct()) {
			UserFunct funct = domain.asUserFunct();
			funct = funct.setArgs(this.inline(env, funct.getArgs()));
			return DomainExpr.createUserFunct(funct);
		} else {
			throw Err.errM(domain);
		}
	}

	/**
	 * The compared value is inlined before the anonymous iterator is entered and the body after,
	 * so only the body sees the iterator's variable.
	 */
	private CmpManyExpr inline(QueryEnv env, CmpManyExpr expr) {
		expr = expr.setValueExpr(this.doInline(env, expr.getValueExpr()));
		expr = expr.setIter(this.inline(env, expr.getIter(), UNKNOWN));
		ForExpr iter = expr.getIter();
		if (iter != null) {
			QueryEnv newEnv = this.eu.tryExtendEnv(env, iter, UNKNOWN);
			if (newEnv != null) {
				env = newEnv;
			}
		}
		expr = expr.setExpr(this.doInline(env, expr.getExpr()));
		return expr;
	}

	/**
	 * The body is inlined in the environment extended with the anonymous iterator, or the outer
	 * one if extension fails.
	 */
	private AggregationExpr inline(QueryEnv env, AggregationExpr expr) {
		expr = expr.setIter(this.inline(env, expr.getIter(), UNKNOWN));
		ForExpr iter = expr.getIter();
		if (iter != null) {
			QueryEnv newEnv = this.eu.tryExtendEnv(env, iter, UNKNOWN);
			if (newEnv != null) {
				env = newEnv;
			}
		}
		expr = expr.setExpr(this.doInline(env, expr.getExpr()));
		return expr;
	}

	/**
	 * Arguments are inlined first, so createDate and createTime expand already-inlined parts; the
	 * other listed kinds keep their shape.
	 */
	private ValueExpr inline(QueryEnv env, MultiValueExpr expr) {
		expr = expr.setExprs(this.inline(env, expr.getExprs()));
		MultiExprKind kind = expr.getKind();
		if (kind.isSubstring() || kind.isInList() || kind.isIfElse() || kind.isUserFunc() || kind.isToday()
				|| kind.isStrCat() || kind.isInfixStrCat()) {
			return ValueExpr.createMultiExpr(expr);
		} else if (kind.isCreateDate()) {
			return inlineCreateDate(expr.getExprs());
		} else if (kind.isCreateTime()) {
			return inlineCreateTime(expr.getExprs());
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Expects hour, minute, second and milliseconds in that order and adds each to the base
	 * datetime; any other argument count yields a parser error. Example: arguments 13, 5, 0, 0
	 * become four nested date additions giving 13:05 on the base day.
	 */
	private static ValueExpr inlineCreateTime(ValueExprs texprs) {
		if (texprs.size() != 4) {
			return ValueExpr.createError(DataErrorInfo.createParser());
		}
		ValueExpr date = mkDefaultDate();
		date = dateAdd(date, DatePart.createHour(), texprs.get(0));
		date = dateAdd(date, DatePart.createMinute(), texprs.get(1));
		date = dateAdd(date, DatePart.createSecond(), texprs.get(2));
		date = dateAdd(date, DatePart.createMilis(), texprs.get(3));
		return date;
	}

	/**
	 * Each part is offset by the base so adding it gives the requested value: year y adds y - 1900
	 * years, month 3 adds 2 months, day 15 adds 14 days. Months are added while the day is still
	 * the first, so a short month cannot clamp the day before days are added; other counts give a
	 * parser error.
	 */
	private static ValueExpr inlineCreateDate(ValueExprs dexprs) {
		if (dexprs.size() != 3) {
			return ValueExpr.createError(DataErrorInfo.createParser());
		}
		ValueExpr year = minus(dexprs.get(0), 1900);
		ValueExpr month = minus(dexprs.get(1), 1);
		ValueExpr day = minus(dexprs.get(2), 1);
		ValueExpr date = mkDefaultDate();
		date = dateAdd(date, DatePart.createYear(), year);
		date = dateAdd(date, DatePart.createMonth(), month);
		date = dateAdd(date, DatePart.createDay(), day);
		return date;
	}

	/**
	 * Builds a date-add node; the addition happens when the query runs, not here.
	 */
	private static ValueExpr dateAdd(ValueExpr date, DatePart part, ValueExpr number) {
		BinaryValueExpr bve = BinaryValueExpr.create(date, number, BinaryExprKind.createDateAdd(part));
		return ValueExpr.createBinaryExpr(bve);
	}

	/**
	 * Builds expr minus an integer constant without folding, so non-constant arguments work too.
	 */
	private static ValueExpr minus(ValueExpr expr, int number) {
		ValueExpr nexpr = ValueExpr.createConstVal(TypedValue.create(String.valueOf(number), DataType.createInteger()));
		BinaryValueExpr bve = BinaryValueExpr.create(expr, nexpr, BinaryExprKind.createSub());
		return ValueExpr.createBinaryExpr(bve);
	}

	/**
	 * Base that the createDate and createTime offsets are added to; its year 1900 and first month
	 * and day match the offsets subtracted in inlineCreateDate.
	 */
	private static ValueExpr mkDefaultDate() {
		return ValueExpr.createConstVal(TypedValue.create("1900-01-01 00:00:00.000", DataType.createDatetime()));
	}

	/**
	 * put returns the updated collection, so the result is reassigned each step; all elements
	 * share one environment.
	 */
	private ValueExprs inline(QueryEnv env, ValueExprs valueExprs) {
		int size = valueExprs.size();
		for (int i = 0; i < size; i++) {
			valueExprs = valueExprs.put(i, this.doInline(env, valueExprs.get(i)));
		}
		return valueExprs;
	}

	private BinaryValueExpr inline(QueryEnv env, BinaryValueExpr expr) {
		expr = expr.setE1(this.doInline(env, expr.getE1()));
		expr = expr.setE2(this.doInline(env, expr.getE2()));
		return expr;
	}

	private UnaryValueExpr inline(QueryEnv env, UnaryValueExpr expr) {
		expr = expr.setExpr(this.doInline(env, expr.getExpr()));
		return expr;
	}

	/**
	 * Entry point for an ordered iterator bound to the given identifier name.
	 */
	public static OrderedForExpr inline(QueryEnv env, OrderedForExpr expr, ExprDict exprs, ERSchema schema,
			String ident) {
		return new ExprInliner(schema, exprs).doInline(env, expr, ident);
	}

	/**
	 * Sort keys are inlined in the environment extended with the inlined iterator, so they can
	 * refer to its variable; if extension fails they use the outer one.
	 */
	private OrderedForExpr doInline(QueryEnv env, OrderedForExpr expr, String id) {
		EnvIdent ident = EnvIdent.createIdent(id);
		expr = expr.setIter(this.inline(env, expr.getIter(), ident));
		QueryEnv newEnv = this.eu.tryExtendEnv(env, expr.getIter(), ident);
		if (newEnv != null) {
			env = newEnv;
		}
		expr = expr.setSortOrder(this.inline(env, expr.getSortOrder()));
		return expr;
	}

	/**
	 * Each sort entry is inlined in the same environment; none sees another.
	 */
	private SortOrder inline(QueryEnv env, SortOrder sortOrder) {
		int size = sortOrder.size();
		for (int i = 0; i < size; i++) {
			sortOrder = sortOrder.put(i, this.inline(env, sortOrder.get(i)));
		}
		return sortOrder;
	}

	private OrderExpr inline(QueryEnv env, OrderExpr expr) {
		expr = expr.setExpr(this.inline(env, expr.getExpr()));
		return expr;
	}

	private ValueExprWithText inline(QueryEnv env, ValueExprWithText expr) {
		expr = expr.setExpr(this.doInline(env, expr.getExpr()));
		return expr;
	}

}
