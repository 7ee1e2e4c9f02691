/*
 * Checks a parsed query against an ER schema and optional privileges, and returns a copy in which
 * every invalid part is replaced by an error value. fixQuery starts from the root node and checks
 * its variables, then its iterations; each valid iteration extends the environment, and its child
 * node is checked recursively in that extended environment. Each failing check adds a message to
 * the shared QueryFixerLogger and returns an error expression or null. Variables and iterations
 * then turn the last logged message into a fixer error. Filter and sort-order checks push a
 * location on the logger, so their messages are tagged with where they occurred.
 */
package lorvotec.odl.impl;

import lorvotec.odl.impl.common.EntityRefHelpers;
import lorvotec.odl.impl.common.EnvUtils;
import lorvotec.odl.impl.common.ForExprHelpers;
import lorvotec.odl.impl.common.ODLErr;
import lorvotec.odl.impl.common.QueryFixerHelper;
import lorvotec.odl.impl.common.QueryFixerLogger;
import lorvotec.odl.impl.common.RelLinkHelper;
import lorvotec.odl.impl.common.TypeChecker;
import lorvotec.odl.impl.common.TypeEval;
import lorvotec.odl.impl.utils.PrivilegesChecker;
import lorvotec.odl.intf.ErrStream;
import lorvotec.odl.intf.QueryFixerIntf;
import lorvotec.odl.intf.QueryFixerLog;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.GroupOption;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.fixer.FixerErrorInfo;
import lorvotec.odl.intf.types.fixer.FixerErrorLocation;
import lorvotec.odl.intf.types.fixer.FunctionsFixerMsgType;
import lorvotec.odl.intf.types.fixer.QueryFixerMsg;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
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
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;

import ocean.common.Err;

public class QueryFixer implements QueryFixerIntf {

	/**
	 * Shared fallback returned by checks that have already logged their message; updExpr and
	 * getErrorExpr later swap in a fixer error that carries that message.
	 */
	private static final ValueExpr VALUE_ERROR = ValueExpr.createError(DataErrorInfo.createUnknown());

	private static final ForExpr FOREXPR_ERROR = ForExpr.createError(DataErrorInfo.createUnknown());

	/**
	 * Identifier used when extending the environment for nested iterations (exists, count,
	 * aggregations, comparisons over many), which have no key of their own, unlike top-level
	 * iterations.
	 */
	private static final EnvIdent UNKNOWN = EnvIdent.createUnknown();

	private final ERSchema schema;

	private final EnvUtils eu;

	/**
	 * When false, hierarchy expressions and relationship links with the iterate flag are rejected
	 * with a message.
	 */
	private final boolean hierarchySupport;

	/**
	 * Set only in the constructor; when null, every check*Access method returns true without
	 * logging.
	 */
	private PrivilegesChecker checkerOrNull;

	/**
	 * Entities listed here may not appear as entity items in an environment; checkItem rejects
	 * them.
	 */
	private final EntsWithoutPK entsWithoutPK;

	/**
	 * Wraps the caller's log and keeps a stack of locations that tag each logged message.
	 */
	private final QueryFixerLogger log;

	/**
	 * Pushes the expression location and never pops it here, so messages logged outside filters
	 * and sort orders carry it. If tryCreate returns null, the checker stays null and the access
	 * checks accept everything; when the current group is valid, this is only reported as info.
	 */
	public QueryFixer(ERSchemaWithPKInfo schemaWithInfo, SchemaPrivileges privilegesOrNull,
			boolean hierarchySupport, QueryFixerLog log) {
		this.log = new QueryFixerLogger(log);
		this.log.pushLocation(FixerErrorLocation.createExpression());
		this.schema = schemaWithInfo.getEr();
		this.hierarchySupport = hierarchySupport;
		this.eu = new EnvUtils(this.schema);
		this.entsWithoutPK = schemaWithInfo.getEntsWithoutPK();
		if (privilegesOrNull == null) {
			this.checkerOrNull = null;
		} else {
			this.checkerOrNull = PrivilegesChecker.tryCreate(privilegesOrNull);
			// checkPrivileges runs first and may log a missing-group message even when the checker
			// was created.
			if (checkPrivileges(privilegesOrNull) && this.checkerOrNull == null) {
				Err.info("not enough check for privileges");
			}
		}
	}

	/**
	 * The root environment is built from the query as given, before its parameters are filtered.
	 * Parameters whose entity is unknown are dropped only after the node tree has been checked.
	 */
	@Override
	public RSQuery fixQuery(RSQuery query) {
		RSQueryNode node = checkNode(query.getRoot(), EnvUtils.mkRootEnv(query));
		query = query.setRoot(node);
		query = query.setParams(checkParams(query.getParams()));
		return query;
	}

	/**
	 * Returns true only when the current group option names a key in the privilege groups. No
	 * group gives false without a message; an unknown group name logs a message; any other option
	 * kind throws.
	 */
	private boolean checkPrivileges(SchemaPrivileges privileges) {
		GroupOption go = privileges.getCurrGroup();
		if (go.isNone()) {
			return false;
		}
		if (go.isGroup()) {
			String cur = go.asGroup().getGroupName();
			if (privileges.getPrivilegeGroups().hasKey(cur)) {
				return true;
			}

			addCoreMsg(QueryFixerHelper.mkNoPrivilegeGroup(cur));
			return false;
		} else {
			throw Err.err();
		}
	}

	/**
	 * Rebuilds the parameters, keeping only entries whose entity name is in the schema and logging
	 * each dropped entry. Example: {a→Order, b→Missing}, where Missing is absent, gives {a→Order}
	 * and one message.
	 */
	private RSQueryParams checkParams(RSQueryParams params) {
		RSQueryParams.Entry[] parEnt = params.getAll();
		RSQueryParams newParams = RSQueryParams.EMPTY;
		EntityDefs entities = schema.getEntities();
		for (int i = 0; i < parEnt.length; i++) {
			RSQueryParams.Entry entry = parEnt[i];
			String name = entry.value.getEntityName();
			if (entities.tryGet(name) == null) {
				addMsg(QueryFixerHelper.mkUnkParamEntity(entry.key, name));
			} else {
				newParams = newParams.put(parEnt[i].key, parEnt[i].value);
			}
		}
		return newParams;
	}

	/**
	 * Variables and iterations are checked against the same environment; iterations extend it only
	 * for their own child nodes.
	 */
	private RSQueryNode checkNode(RSQueryNode node, QueryEnv env) {
		node = node.setVars(checkVars(node.getVars(), env));
		node = node.setIters(checkIters(node.getIters(), env));
		return node;
	}

	/**
	 * Produces exactly one variable per input, in order. A value expression is always kept,
	 * possibly as an error via updExpr; an identifier expression that fails becomes a value error
	 * carrying the last logged message.
	 */
	private QueryVars checkVars(QueryVars vars, QueryEnv env) {
		QueryVars newVars = QueryVars.EMPTY;
		for (int i = 0; i < vars.size(); i++) {
			QueryVar var = vars.get(i);
			QueryVarExpr expr = var.getExpr();
			QueryVarExpr expr1;
			if (expr.isValueExpr()) {
				ValueExpr vExpr = check(expr.asValueExpr(), env);
				vExpr = updExpr(vExpr);
				expr1 = QueryVarExpr.createValueExpr(vExpr);
			} else if (expr.isIdentExpr()) {
				IdentExpr iexpr = tryCheck(expr.asIdentExpr(), env);
				if (iexpr == null) {
					expr1 = QueryVarExpr.createValueExpr(getErrorExpr());
				} else {
					expr1 = QueryVarExpr.createIdentExpr(iexpr);
				}
			} else {
				throw Err.errM(expr);
			}
			newVars = newVars.add(var.setExpr(expr1));
		}
		return newVars;
	}

	/**
	 * Any last message in the log wins: the expression is replaced by a fixer error wrapping that
	 * message, and it is reported as inconsistent if the expression itself was not an error.
	 * Example: an unknown value parameter logs a message in checkValueParam and returns
	 * VALUE_ERROR, and here it becomes a fixer error. With no message, an error expression is kept
	 * as is, and it is reported unless it is local or parser-made.
	 */
	private ValueExpr updExpr(ValueExpr expr) {
		DataErrorInfo derr = tryGetError(expr);
		FixerErrorInfo ferr = log.tryGetLastMsg();
		if (ferr != null) {
			if (derr == null) {
				Err.info("inconsistent query fixer");
			}
			return ValueExpr.createError(DataErrorInfo.createFixer(ferr));
		} else {
			if (derr != null) {
				if (!isFolioError(derr)) {
					if (!derr.eq(DataErrorInfo.createParser())) {
						Err.info("inconsistent query fixer");
					}
				}
				return expr;
			}
		}
		return expr;
	}

	/**
	 * Each iteration is checked with its key as the identifier. On success, the environment is
	 * extended with the checked iteration, and the child node is checked recursively in it. On
	 * failure, the iteration becomes an error with an empty sort order and an empty child node, so
	 * nothing below it is checked or logged.
	 */
	private QueryIters checkIters(QueryIters iters, QueryEnv env) {
		QueryIters newIters = QueryIters.EMPTY;
		for (int i = 0; i < iters.size(); i++) {
			QueryIter iter = iters.get(i);
			OrderedForExpr expr = tryCheckIter(iter.getExpr(), env, EnvIdent.createIdent(iter.getKey()));
			if (expr != null) {
				iter = iter.setExpr(expr);
				// iter.getExpr() here is the checked expression stored on the previous line.
				QueryEnv env2 = eu.tryExtendEnv(env, iter.getExpr().getIter(), EnvIdent.createIdent(iter.getKey()));
				if (env2 == null) {
					Err.info("this shouldn't happend");
				} else {
					RSQueryNode iterNode = checkNode(iter.getNode(), env2);
					iter = iter.setNode(iterNode);
				}
			} else {
				iter = iter.setExpr(OrderedForExpr.create(getErrorForExpr(), SortOrder.EMPTY));
				iter = iter.setNode(RSQueryNode.create(QueryVars.EMPTY, QueryIters.EMPTY));
			}
			newIters = newIters.add(iter);
		}
		return newIters;
	}

	/**
	 * Builds the error from the last logged message; if nothing was logged, it reports the
	 * inconsistency and falls back to the shared constant.
	 */
	private ForExpr getErrorForExpr() {
		FixerErrorInfo ferr = log.tryGetLastMsg();
		if (ferr != null) {
			return ForExpr.createError(DataErrorInfo.createFixer(ferr));
		}
		Err.info("inconsistent query fixer");
		return FOREXPR_ERROR;
	}

	/**
	 * Same as getErrorForExpr, but for value expressions.
	 */
	private ValueExpr getErrorExpr() {
		FixerErrorInfo ferr = log.tryGetLastMsg();
		if (ferr != null) {
			return ValueExpr.createError(DataErrorInfo.createFixer(ferr));
		}
		Err.info("inconsistent query fixer");
		return VALUE_ERROR;
	}

	/**
	 * The structural check runs first, so the type checker only ever sees expressions that passed
	 * it; a type mismatch logs INCORRECT_TYPES and yields VALUE_ERROR.
	 */
	private ValueExpr check(ValueExpr expr, QueryEnv env) {
		expr = checkExpr(expr, env);
		if (isError(expr)) {
			return expr;
		}

		if (!checkTypes(expr, env)) {
			return VALUE_ERROR;
		}
		return expr;
	}

	/**
	 * Dispatches on the expression variant and returns either a rebuilt expression or an error
	 * expression. It is called only from check and from itself, so the type check in check covers
	 * the whole tree, including unary operands checked here without their own type check.
	 */
	private ValueExpr checkExpr(ValueExpr expr, QueryEnv env) {
		if (expr.isConstVal()) {
			return expr;
		}
		if (expr.isValueParam()) {
			return checkValueParam(expr.asValueParam(), env);
		}
		if (expr.isValueRef()) {
			return checkValueRef(expr.asValueRef(), env);
		}
		if (expr.isSpecialSql()) {
			return check(expr.asSpecialSql());
		}
		if (expr.isParentheses()) {
			// Parenthesised content goes through check, so the inner expression is type-checked on
			// its own as well.
			ValueExpr ex = check(expr.asParentheses(), env);
			return isError(ex) ? ex : ValueExpr.createParentheses(ex);
		}
		if (expr.isUnary()) {
			UnaryValueExpr unary = expr.asUnary();
			ValueExpr ex = checkExpr(unary.getExpr(), env);
			return isError(ex) ? ex : ValueExpr.createUnary(unary.setExpr(ex));
		}
		if (expr.isBinaryExpr()) {
			return checkBinaryExpr(expr.asBinaryExpr(), env);
		}
		if (expr.isMultiExpr()) {
			return check(expr.asMultiExpr(), env);
		}
		if (expr.isAttribute()) {
			return check(expr.asAttribute(), env);
		}
		if (expr.isAggregation()) {
			return check(expr.asAggregation(), env);
		}
		if (expr.isCmpMany()) {
			return check(expr.asCmpMany(), env);
		}
		if (expr.isExists()) {
			// Nested iterations are checked with the UNKNOWN identifier; an iteration error is
			// converted to a value error that keeps its error info.
			ForExpr iter = check(expr.asExists(), env, UNKNOWN);
			return isError(iter) ? getForExprErrorAsExprError(iter) : ValueExpr.createExists(iter);
		}
		if (expr.isCount()) {
			ForExpr iter = check(expr.asCount(), env, UNKNOWN);
			return isError(iter) ? getForExprErrorAsExprError(iter) : ValueExpr.createCount(iter);
		}
		if (expr.isExprRef()) {
			// Expression references are not accepted at this stage and always fail.
			addMsg(QueryFixerHelper.mkNoExpressionReference(expr.asExprRef()));
			return VALUE_ERROR;
		}
		if (expr.isError()) {
			DataErrorInfo error = expr.asError();
			return checkError(expr, error);
		}
		if (expr.isForExpr()) {
			// An entity expression cannot stand where a value is expected.
			addMsg(QueryFixerHelper.mkEntityExpressionNotAllowed());
			return VALUE_ERROR;
		}
		if (expr.isAggregationWithRef()) {
			return check(expr.asAggregationWithRef(), env);
		}
		if (expr.isCmpManyWithRef()) {
			return check(expr.asCmpManyWithRef(), env);
		}
		if (expr.isExistsWithRef()) {
			// When valid, the with-ref forms are rebuilt as plain exists and count expressions.
			ForExpr iter = check(expr.asExistsWithRef(), env, UNKNOWN);
			return isError(iter) ? getForExprErrorAsExprError(iter) : ValueExpr.createExists(iter);
		}
		if (expr.isCountWithRef()) {
			ForExpr iter = check(expr.asCountWithRef(), env, UNKNOWN);
			return isError(iter) ? getForExprErrorAsExprError(iter) : ValueExpr.createCount(iter);
		}
		if (expr.isHierarchyExpr()) {
			return check(expr.asHierarchyExpr(), env);
		}
		throw Err.errM(expr);
	}

	/**
	 * Parser, SQL, XML, local and unknown errors pass through unchanged and log nothing. A fixer
	 * error from an earlier pass has its message logged again and becomes VALUE_ERROR, which
	 * updExpr turns back into a fixer error. Any other error kind throws.
	 */
	private ValueExpr checkError(ValueExpr expr, DataErrorInfo error) {
		if (error.isUnknown() || error.isParser() || error.isSql() || error.isXml() || error.isLocal()) {
			return expr;
		}
		if (error.isFixer()) {
			FixerErrorInfo info = error.asFixer();
			addMsg(info.getMsg());
			return VALUE_ERROR;
		}

		throw Err.errM(error);
	}

	/**
	 * A value parameter is valid only if the environment declares it.
	 */
	private ValueExpr checkValueParam(String vparam, QueryEnv env) {
		if (env.getVParams().hasKey(vparam)) {
			return ValueExpr.createValueParam(vparam);
		}
		addMsg(QueryFixerHelper.mkUnkValueParam(vparam));
		return VALUE_ERROR;
	}

	/**
	 * The stack index must lie in [0, size). Item index 0 means the stack item's own item, and
	 * 1..size map to items[index - 1]. Example: with 2 items, 0 is the head, 1 is items[0], 2 is
	 * items[1] and 3 is outside. Only value items may be referenced.
	 */
	private ValueExpr checkValueRef(LocalEnvRef ref, QueryEnv env) {
		EnvStack stack = env.getStack();
		if (ref.getStackIx() >= 0 && ref.getStackIx() < stack.size()) {
			EnvStackItem stacki = stack.get(ref.getStackIx());
			EnvItems items = stacki.getItems();

			if (ref.getItemIx() >= 0 && ref.getItemIx() <= items.size()) {
				if (ref.getItemIx() == 0) {
					if (isValueItem(stacki.getItem())) {
						return ValueExpr.createValueRef(ref);
					} else {
						addVRNoValueItemAtItemsPosMsg(ref);
					}
				} else {
					EnvItem item = items.get(ref.getItemIx() - 1);
					if (isValueItem(item)) {
						return ValueExpr.createValueRef(ref);
					} else {
						addVRNoValueItemAtItemsPosMsg(ref);
					}
				}
			} else {
				addMsg(QueryFixerHelper.mkVRLocalPositionOutside(ref));
			}

		} else {
			addMsg(QueryFixerHelper.mkVRPosOutsideStack(ref.getStackIx()));
		}

		return VALUE_ERROR;
	}

	private void addVRNoValueItemAtItemsPosMsg(LocalEnvRef ref) {
		addMsg(QueryFixerHelper.mkVrNoValueItemAtItemsPos(ref.getStackIx(), ref.getItemIx()));
	}

	/**
	 * Entity items are not values; any other item kind throws.
	 */
	private boolean isValueItem(EnvItem item) {
		if (item.isEntity()) {
			return false;
		}
		if (item.isValue()) {
			return true;
		}
		throw Err.errM(item);
	}

	/**
	 * Both operands are checked before either error is returned, so messages from both sides are
	 * logged; if both fail, the left error is returned.
	 */
	private ValueExpr checkBinaryExpr(BinaryValueExpr binary, QueryEnv env) {
		ValueExpr e1 = check(binary.getE1(), env);
		ValueExpr e2 = check(binary.getE2(), env);
		if (isError(e1)) {
			return e1;
		}
		if (isError(e2)) {
			return e2;
		}
		return ValueExpr.createBinaryExpr(binary.setE1(e1).setE2(e2));
	}

	/**
	 * Checks in order: the reference as an empty link, entity resolution, the iterate flag on the
	 * entity type, then cutting the environment at the reference. A path element is checked in the
	 * cut environment; a level needs nothing more. The original expression is returned, not a
	 * rebuilt one.
	 */
	private ValueExpr check(HierarchyExpr expr, QueryEnv env) {
		if (hierarchySupport) {
			EnvRef envRef = expr.getEnvRef();
			if (!checkLink(LinkExpr.create(envRef, LinkPath.EMPTY), env)) {
				return VALUE_ERROR;
			}
			EntityType entType = EnvUtils.tryResolveEntityRef(envRef, env);
			if (entType == null) {
				return VALUE_ERROR;
			}
			if (!entType.getIterate()) {
				addMsg(QueryFixerHelper.mkNoHierarchyEnv());
				return VALUE_ERROR;
			}
			env = tryCutHierarchyEnv(env, envRef);
			if (env == null) {
				return VALUE_ERROR;
			}
			HierarchyExprKind kind = expr.getKind();
			if (kind.isPath()) {
				ValueExpr vExpr = check(kind.asPath().getPathElem(), env);
				if (isError(vExpr)) {
					return vExpr;
				}
			} else if (!kind.isLevel()) {
				throw Err.errM(kind);
			}
			return ValueExpr.createHierarchyExpr(expr);
		} else {
			addMsg(QueryFixerHelper.mkNoHierarchyExpr());
			return VALUE_ERROR;
		}
	}

	/**
	 * Only local references can anchor a hierarchy; a parameter reference logs a message, and
	 * other kinds throw.
	 */
	private QueryEnv tryCutHierarchyEnv(QueryEnv env, EnvRef ref) {
		EnvRefKind kind = ref.getRef();
		if (kind.isParam()) {
			addMsg(QueryFixerHelper.mkCannotParamForHierarchy(kind.asParam()));
			return null;
		}
		if (kind.isLocal()) {
			return eu.tryCutEnv(env, ref);
		}
		throw Err.errM(kind);
	}

	/**
	 * Special SQL is checked only for SQL privilege; its text is not inspected.
	 */
	private ValueExpr check(String specialSql) {
		if (!checkSqlAccess()) {
			return VALUE_ERROR;
		}
		return ValueExpr.createSpecialSql(specialSql);
	}

	/**
	 * Arguments are checked first, then the rules of the kind run on the checked arguments.
	 */
	private ValueExpr check(MultiValueExpr mExpr, QueryEnv env) {
		ValueExprs exprs = tryCheck(mExpr.getExprs(), env);
		if (exprs == null) {
			return VALUE_ERROR;
		}
		mExpr = mExpr.setExprs(exprs);
		if (!check(mExpr.getExprs(), mExpr.getKind())) {
			return VALUE_ERROR;
		}
		return ValueExpr.createMultiExpr(mExpr);
	}

	/**
	 * Replaces each argument with its checked form and stops at the first failure, so later
	 * arguments are neither checked nor logged.
	 */
	private ValueExprs tryCheck(ValueExprs exprs, QueryEnv env) {
		for (int i = 0; i < exprs.size(); i++) {
			ValueExpr ex = exprs.get(i);
			ex = check(ex, env);
			if (isError(ex)) {
				return null;
			}
			exprs = exprs.put(i, ex);
		}
		return exprs;
	}

	/**
	 * Substring, in-list, if-else and today always pass. User functions need access and a schema
	 * entry. String concatenation with fewer than 2 arguments logs a message but returns true, so
	 * the expression is kept. Create date and time throw, and the message states they must already
	 * have been inlined by the query retriever.
	 */
	private boolean check(ValueExprs exprs, MultiExprKind kind) {
		if (kind.isSubstring()) {
			return true;
		} else if (kind.isInList()) {
			return true;
		} else if (kind.isIfElse()) {
			return true;
		} else if (kind.isToday()) {
			return true;
		} else if (kind.isUserFunc()) {
			FunctionRef funRef = kind.asUserFunc();
			if (!checkFunctionAccess(funRef)) {
				return false;
			}
			return checkFunc(kind.asUserFunc());
		} else if (kind.isCreateDate() || kind.isCreateTime()) {
			throw Err.err("this must be inlined in query retriever");
		} else if (kind.isStrCat() || kind.isInfixStrCat()) {
			if (exprs.size() < 2) {
				addMsg(QueryFixerMsg
						.createFunctions(FunctionsFixerMsgType.createIncorrectNumberOfArguments("strcat")));
			}
			return true;
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Checks function privilege, then entity privilege for the entity named by the same function
	 * name.
	 */
	private boolean checkFunctionAccess(FunctionRef funRef) {
		if (!checkFuncAccess(funRef)) {
			return false;
		}
		if (!checkEntAccess(EntityRef.create(funRef.getFn()))) {
			return false;
		}
		return true;
	}

	/**
	 * The compared value is checked in the outer environment. The iteration is checked and the
	 * environment is extended with it under UNKNOWN, so the inner expression can refer to the
	 * iterated entity. The checked iteration is wrapped back into a ForExprVal.
	 */
	private ValueExpr check(CmpManyWithRefExpr expr, QueryEnv env) {
		ValueExpr ex = check(expr.getValueExpr(), env);
		if (isError(ex)) {
			return ex;
		}
		ForExpr iter = check(expr.getIter(), env, UNKNOWN);
		if (isError(iter)) {
			return getForExprErrorAsExprError(iter);
		}
		env = eu.tryExtendEnv(env, iter, UNKNOWN);
		if (env == null) {
			Err.info("this shouldn't happend");
			return VALUE_ERROR;
		}
		ValueExpr ex1 = check(expr.getExpr(), env);
		if (isError(ex1)) {
			return ex1;
		}

		expr = expr.setExpr(ex1);
		expr = expr.setValueExpr(ex);
		expr = expr.setIter(ForExprVal.createForExpr(iter));
		return ValueExpr.createCmpManyWithRef(expr);
	}

	/**
	 * As with comparisons over many: check the iteration, extend the environment with it, then
	 * check the aggregated expression inside; an iteration error keeps its error info.
	 */
	private ValueExpr check(AggregationWithRefExpr expr, QueryEnv env) {
		ForExpr forExpr = check(expr.getIter(), env, UNKNOWN);
		if (isError(forExpr)) {
			return getForExprErrorAsExprError(forExpr);
		}

		env = eu.tryExtendEnv(env, forExpr, UNKNOWN);
		if (env == null) {
			Err.info("this shouldn't happend");
			return VALUE_ERROR;
		}

		ValueExpr ex = check(expr.getExpr(), env);
		if (isError(ex)) {
			return ex;
		}

		expr = expr.setIter(ForExprVal.createForExpr(forExpr));
		expr = expr.setExpr(ex);
		return ValueExpr.createAggregationWithRef(expr);
	}

	/**
	 * Only inline iterations are accepted; a reference to a named entity expression logs a message
	 * and fails.
	 */
	private ForExpr check(ForExprVal iter, QueryEnv env, EnvIdent ident) {
		if (iter.isForExpr()) {
			return check(iter.asForExpr(), env, ident);
		} else if (iter.isRef()) {
			addMsg(QueryFixerHelper.mkNoEntityReference(iter.asRef()));
			return FOREXPR_ERROR;
		} else {
			throw Err.errM(iter);
		}
	}

	/**
	 * The type checker's own text goes to ODLErr.warn through mkStream, while the fixer log
	 * receives a single INCORRECT_TYPES message.
	 */
	private boolean checkTypes(ValueExpr expr, QueryEnv env) {
		if (TypeChecker.checkTypes(mkStream(), schema, expr, env, true)) {
			return true;
		}
		addMsg(QueryFixerHelper.INCORRECT_TYPES);
		return false;
	}

	private boolean checkTypes(ERSchema schema, DomainExpr expr, QueryEnv env) {
		if (TypeChecker.checkTypes(mkStream(), schema, expr, env)) {
			return true;
		}
		addMsg(QueryFixerHelper.INCORRECT_TYPES);
		return false;
	}

	/**
	 * Runs the same chain as an attribute, without the attribute step: resolve the reference,
	 * entity access, entity existence, valid path, all links singular. On success it returns the
	 * input unchanged.
	 */
	private IdentExpr tryCheck(IdentExpr expr, QueryEnv env) {
		EntityRef entRef = tryResolveEntityRef(expr.getEnvRef(), env);
		if (entRef != null && checkEntAccess(entRef) && checkEnt(entRef)) {
			LinkPath path = expr.getLinkPath();
			if (!checkPath(entRef, path)) {
				return null;
			}
			if (!checkSingular(path)) {
				return null;
			} else {
				return expr;
			}
		}

		return null;
	}

	/**
	 * Resolves the reference and checks access, existence, path and singularity before the
	 * attribute. If the attribute's entity cannot be resolved, this is only reported as info and
	 * the attribute-access check is skipped. The attribute type must then resolve, or a
	 * missing-attribute message is logged.
	 */
	private ValueExpr check(AttrValueExpr agr, QueryEnv env) {
		EntityRef entRef = tryResolveEntityRef(agr.getEnvRef(), env);
		if (entRef == null) {
			return VALUE_ERROR;
		}
		if (!checkEntAccess(entRef)) {
			return VALUE_ERROR;
		}
		if (!checkEnt(entRef)) {
			return VALUE_ERROR;
		}
		LinkPath path = agr.getLinkPath();
		if (!checkPath(entRef, path)) {
			return VALUE_ERROR;
		}
		if (!checkSingular(path)) {
			return VALUE_ERROR;
		}
		EntityRef attrEnt = tryResolveAttrEntityRef(agr, env);
		if (attrEnt == null) {
			Err.info("this shouldn't happend");
		} else {
			if (!checkAttrAccess(attrEnt, agr.getAttrRef())) {
				return VALUE_ERROR;
			}
		}

		if (eu.tryResolveAttrType(agr, env) == null) {
			String entName = tryGetAttrEntityName(agr, env);
			entName = entName == null ? "" : entName;
			addMsg(QueryFixerHelper.mkNoAttr(entName, agr.getAttrRef().getKey()));
			return VALUE_ERROR;
		}

		return ValueExpr.createAttribute(agr);
	}

	private EntityRef tryResolveAttrEntityRef(AttrValueExpr agr, QueryEnv env) {
		EntityType et = eu.tryResolveAttrEntity(agr, env);
		return et == null ? null : EntityRefHelpers.tryGetEntity(et);
	}

	private String tryGetAttrEntityName(AttrValueExpr agr, QueryEnv env) {
		EntityType et = eu.tryResolveAttrEntity(agr, env);
		if (et != null) {
			EntityRefOption opt = et.getEntity();
			if (opt.isEntity()) {
				return opt.asEntity().getEntityName();
			}
			if (!opt.isUnknown()) {
				throw Err.errM(opt);
			}
		}
		return null;
	}

	/**
	 * A parameter reference is looked up in the environment's parameters. A local reference walks
	 * stack item, then sub-item, and must end at an entity item whose entity is known. Each
	 * failure logs one message and returns null.
	 */
	private EntityRef tryResolveEntityRef(EnvRef envRef, QueryEnv env) {
		EnvRefKind r = envRef.getRef();
		if (r.isParam()) {
			EntityRef entRef = env.getParams().tryGet(r.asParam());
			if (entRef == null) {
				addMsg(QueryFixerHelper.mkUnkEntityParam(r.asParam()));
				return null;
			} else {
				return entRef;
			}
		} else if (r.isLocal()) {
			LocalEnvRef giRef = r.asLocal();
			EnvStackItem item = tryGetEnvStackItem(env.getStack(), giRef.getStackIx());
			if (item == null) {
				return null;
			}
			EnvItem subItem = tryGetSubItem(item, giRef);
			if (subItem == null) {
				return null;
			}
			if (subItem.isEntity()) {
				EntityRefOption opt = subItem.asEntity().getEntity();
				if (opt.isEntity()) {
					return opt.asEntity();
				}
				if (opt.isUnknown()) {
					addMsg(QueryFixerHelper.mkUnkEntityItemAtPos(giRef.getStackIx(), giRef.getItemIx()));
					return null;
				}
				throw Err.errM(opt);
			} else if (subItem.isValue()) {
				addMsg(QueryFixerHelper.mkNoEntityItemAtItemsPos(giRef.getStackIx(), giRef.getItemIx()));
				return null;
			} else {
				throw Err.errM(item);
			}
		} else {
			throw Err.err();
		}
	}

	/**
	 * Uses the same numbering as checkValueRef: 0 is the head, returned without a bounds check,
	 * and 1..size map to items[index - 1]. Example: with 2 items, index 3 fails because 2 >= 2.
	 */
	private EnvItem tryGetSubItem(EnvStackItem item, LocalEnvRef giRef) {
		int itemIx = giRef.getItemIx();
		if (itemIx == 0) {
			return item.getItem();
		}
		if (itemIx < 0 || (itemIx - 1) >= item.getItems().size()) {
			addMsg(QueryFixerHelper.mkLocalPositionOutside(giRef));
			return null;
		}
		return item.getItems().get(itemIx - 1);
	}

	private EnvStackItem tryGetEnvStackItem(EnvStack stack, int stackIx) {
		if (stackIx >= 0 && stackIx < stack.size()) {
			return stack.get(stackIx);
		}

		addMsg(QueryFixerHelper.mkPosOutsideStack(stackIx));
		return null;
	}

	/**
	 * Any failure collapses to VALUE_ERROR here, unlike the with-ref variant, which keeps the
	 * iteration's error info.
	 */
	private ValueExpr check(AggregationExpr expr, QueryEnv env) {
		ForExpr forExpr = check(expr.getIter(), env, UNKNOWN);
		if (isError(forExpr)) {
			return VALUE_ERROR;
		}
		env = eu.tryExtendEnv(env, expr.getIter(), UNKNOWN);
		if (env == null) {
			return VALUE_ERROR;
		}
		ValueExpr ex = check(expr.getExpr(), env);
		if (isError(ex)) {
			return VALUE_ERROR;
		}

		expr = expr.setIter(forExpr);
		expr = expr.setExpr(ex);
		return ValueExpr.createAggregation(expr);
	}

	/**
	 * Same order as the with-ref variant (value, iteration, extended environment, inner
	 * expression), but every failure becomes VALUE_ERROR.
	 */
	private ValueExpr check(CmpManyExpr expr, QueryEnv env) {
		ValueExpr ex = check(expr.getValueExpr(), env);
		if (isError(ex)) {
			return VALUE_ERROR;
		}
		ForExpr iter = check(expr.getIter(), env, UNKNOWN);
		if (isError(iter)) {
			return VALUE_ERROR;
		}
		env = eu.tryExtendEnv(env, expr.getIter(), UNKNOWN);
		if (env == null) {
			return VALUE_ERROR;
		}
		ValueExpr ex1 = check(expr.getExpr(), env);
		if (isError(ex1)) {
			return VALUE_ERROR;
		}

		expr = expr.setExpr(ex1);
		expr = expr.setValueExpr(ex);
		expr = expr.setIter(iter);
		return ValueExpr.createCmpMany(expr);
	}

	/**
	 * The whole environment is validated first: each stack entry must be a value or a known entity
	 * that has a primary key. A join iteration is reported and rejected. An error iteration passes
	 * through unchanged.
	 */
	private ForExpr check(ForExpr expr, QueryEnv env, EnvIdent ident) {
		if (!checkEnv(env)) {
			return FOREXPR_ERROR;
		}

		if (expr.isForEntity()) {
			ForEntity enitity = tryCheck(expr.asForEntity(), env, ident);
			if (enitity == null) {
				return FOREXPR_ERROR;
			} else {
				return ForExpr.createForEntity(enitity);
			}
		} else if (expr.isForJoin()) {
			Err.info("this shouldn't happend");
			return FOREXPR_ERROR;
		} else if (expr.isGroupBy()) {
			GroupByExpr group = tryCheck(expr.asGroupBy(), env, ident);
			if (group == null) {
				return FOREXPR_ERROR;
			} else {
				return ForExpr.createGroupBy(group);
			}
		} else if (expr.isIterGroup()) {
			IterGroupExpr iterGroup = tryCheckGroup(expr.asIterGroup(), env, ident);
			if (iterGroup == null) {
				return FOREXPR_ERROR;
			} else {
				return ForExpr.createIterGroup(iterGroup);
			}
		} else if (expr.isError()) {
			return expr;
		} else {
			throw Err.errM(expr);
		}
	}

	/**
	 * The source is checked first, and the group items are checked in the environment extended
	 * with that source. The filter is checked in the outer environment extended with the group-by
	 * itself, so it sees the grouped scope, not the raw source.
	 */
	private GroupByExpr tryCheck(GroupByExpr expr, QueryEnv env, EnvIdent ident) {
		GroupByForExpr iter = expr.getIter();
		iter = tryCheck(iter, env, ident);
		if (iter == null) {
			return null;
		}
		QueryEnv env2 = eu.tryExtendEnv(env, ForExprHelpers.toForExpr(iter), ident);
		if (env2 == null) {
			return null;
		}
		GroupItems items = tryCheck(expr.getGroupItems(), env2);
		if (items == null) {
			return null;
		}
		QueryEnv filterEnv = eu.tryExtendEnv(env, ForExpr.createGroupBy(expr), ident);
		if (filterEnv == null) {
			return null;
		}
		ValueExpr filterExpr = check(expr.getFilter(), filterEnv);
		if (isError(filterExpr)) {
			return null;
		}

		return expr.setIter(iter).setGroupItems(items).setFilter(filterExpr);
	}

	private GroupByForExpr tryCheck(GroupByForExpr iter, QueryEnv env, EnvIdent ident) {
		if (iter.isForEntity()) {
			ForEntity forEntity = tryCheck(iter.asForEntity(), env, ident);
			if (forEntity == null) {
				return null;
			}
			return GroupByForExpr.createForEntity(forEntity);
		} else if (iter.isIterGroup()) {
			IterGroupExpr iterGroup = tryCheckGroup(iter.asIterGroup(), env, ident);
			if (iterGroup == null) {
				return null;
			}
			return GroupByForExpr.createIterGroup(iterGroup);
		} else {
			throw Err.errM(iter);
		}
	}

	/**
	 * The reference must index a stack position that holds a group. The filter is checked in the
	 * environment extended with this iteration group.
	 */
	private IterGroupExpr tryCheckGroup(IterGroupExpr expr, QueryEnv env, EnvIdent ident) {
		int ref = expr.getRef();
		if (ref >= 0 && ref < env.getStack().size()) {
			if (env.getStack().get(ref).tryGetGroup() == null) {
				addMsg(QueryFixerHelper.mkNoGroupAtStackPos(ref));
				return null;
			}
			QueryEnv filterEnv = eu.tryExtendEnv(env, ForExpr.createIterGroup(expr), ident);
			if (filterEnv == null) {
				return null;
			}
			ValueExpr filter = check(expr.getFilter(), filterEnv);
			if (isError(filter)) {
				return null;
			}
			return expr.setFilter(filter);
		} else {
			addMsg(QueryFixerHelper.mkPosOutsideStack(ref));
			return null;
		}

	}

	/**
	 * Checks items in place and stops at the first failing item.
	 */
	private GroupItems tryCheck(GroupItems items, QueryEnv env) {
		for (int i = 0; i < items.size(); i++) {
			GroupItem item = tryCheck(items.get(i), env);
			if (item == null) {
				return null;
			}
			items = items.put(i, item);
		}
		return items;
	}

	/**
	 * An entity item's path is checked as a link from stack index 0, item 0 of the given
	 * environment, and every link must be singular. An expression item fails if checking yields an
	 * error.
	 */
	private GroupItem tryCheck(GroupItem item, QueryEnv env) {
		if (item.isExpr()) {
			ValueExpr expr = check(item.asExpr(), env);
			if (expr.isError()) {
				return null;
			}
			return GroupItem.createExpr(expr);
		} else if (item.isEntity()) {
			LinkPath path = item.asEntity();
			LinkExpr le = LinkExpr.create(EnvRef.create(EnvRefKind.mkLocal(0, 0), EntityRef.create("")), path);
			if (!checkEntityExpr(le, env)) {
				return null;
			}
			return item;
		} else
			throw Err.errM(item);
	}

	private boolean checkEntityExpr(LinkExpr expr, QueryEnv env) {
		if (!checkLink(expr, env)) {
			return false;
		}
		if (!checkSingular(expr.getLinkPath())) {
			return false;
		}
		return true;
	}

	/**
	 * Checks the domain structure, then the domain types, then extends the environment for the
	 * filter under the given identifier. The filter location is popped before the error test, so
	 * the location stack stays balanced on failure. The original entity expression is returned.
	 */
	private ForEntity tryCheck(ForEntity axis, QueryEnv env, EnvIdent ident) {
		if (!check(axis.getDomain(), env)) {
			return null;
		}
		if (!checkTypes(schema, axis.getDomain(), env)) {
			return null;
		}
		env = eu.tryExtendFilterEnv(env, axis.getDomain(), ident);
		if (env == null) {
			Err.info("this shouldn't happend");
			return null;
		}
		ValueExprWithText filter = axis.getFilter();
		log.pushLocation(FixerErrorLocation.createFilter());
		ValueExpr expr = check(filter.getExpr(), env);
		log.popLocation();
		if (isError(expr)) {
			return null;
		}
		return axis;
	}

	/**
	 * A link needs a valid chain. "All" needs entity access and existence. "Where" also needs
	 * where-privilege and a valid condition. A user function needs function access, a schema
	 * entry, an existing entity of the same name and valid arguments.
	 */
	private boolean check(DomainExpr expr, QueryEnv env) {
		if (expr.isLink()) {
			return checkLink(expr.asLink(), env);
		} else if (expr.isAll()) {
			if (!checkEntAccess(expr.asAll())) {
				return false;
			}
			return checkEnt(expr.asAll());
		} else if (expr.isWhere()) {
			if (!checkWhereAccess()) {
				return false;
			}
			if (!checkEntAccess(expr.asWhere().getEntity())) {
				return false;
			}
			if (!checkEnt(expr.asWhere().getEntity())) {
				return false;
			}
			ValueExpr ex = check(expr.asWhere().getCondition(), env);
			if (isError(ex)) {
				return false;
			}
			return true;
		} else if (expr.isUserFunct()) {
			UserFunct funct = expr.asUserFunct();
			if (!checkFunctionAccess(funct.getName())) {
				return false;
			}
			if (!checkFunc(funct.getName())) {
				return false;
			}
			if (!checkEnt(EntityRef.create(funct.getName().getFn()))) {
				return false;
			}
			ValueExprs exprs = tryCheck(funct.getArgs(), env);
			if (exprs == null) {
				return false;
			}
			return true;
		} else {
			throw Err.errM(expr);
		}
	}

	private boolean checkFunc(FunctionRef name) {
		if (schema.getFunctions().hasKey(name.getFn())) {
			return true;
		}
		addMsg(QueryFixerHelper.mkNoFunction(name.getFn()));
		return false;
	}

	/**
	 * Resolves the reference, checks access and existence of its entity, then walks the path from
	 * it.
	 */
	private boolean checkLink(LinkExpr expr, QueryEnv env) {
		EntityRef entRef = tryResolveEntityRef(expr.getEnvRef(), env);
		if (entRef == null) {
			return false;
		}
		if (!checkEntAccess(entRef)) {
			return false;
		}
		if (!checkEnt(entRef)) {
			return false;
		}
		return checkPath(entRef, expr.getLinkPath());
	}

	/**
	 * The sort order is checked in the environment extended with this iteration, under the
	 * sort-order location. The checked order only decides success; the input expression is
	 * returned.
	 */
	private OrderedForExpr tryCheckIter(OrderedForExpr expr, QueryEnv env, EnvIdent ident) {
		ForExpr iter = check(expr.getIter(), env, ident);
		if (isError(iter)) {
			return null;
		}
		env = eu.tryExtendEnv(env, expr.getIter(), ident);
		if (env == null) {
			Err.info("this shouldn't happend");
			return null;
		}
		log.pushLocation(FixerErrorLocation.createSortOrder());
		SortOrder order = tryCheck(expr.getSortOrder(), env);
		log.popLocation();
		if (order == null) {
			return null;
		}
		return expr;
	}

	/**
	 * Builds a new list with each sort expression replaced by its checked form; the first failure
	 * aborts with null.
	 */
	private SortOrder tryCheck(SortOrder list, QueryEnv env) {
		SortOrder newList = SortOrder.EMPTY;
		for (int i = 0; i < list.size(); i++) {
			OrderExpr oe = list.get(i);
			ValueExprWithText evt = oe.getExpr();
			ValueExpr ex = check(evt.getExpr(), env);
			if (isError(ex)) {
				return null;
			}
			evt = evt.setExpr(ex);
			oe = oe.setExpr(evt);
			newList = newList.add(oe);
		}
		return newList;
	}

	/**
	 * Every link must lead to at most one target and must not iterate. Example: a forward link
	 * whose quantity at its target end is many is rejected.
	 */
	private boolean checkSingular(LinkPath path) {
		for (int i = 0; i < path.size(); i++) {
			if (!checkSingular(path.get(i))) {
				return false;
			}
		}
		return true;
	}

	private boolean checkSingular(RelLink link) {
		if (isSingular(getLinkQty(link, schema)) && !link.getIterate()) {
			return true;
		}
		addMsg(QueryFixerHelper.mkNoSingularLink(link.getRelRef().getRelName()));
		return false;
	}

	private static boolean isSingular(RelQty qty) {
		return qty.eq(RelQty.createOne()) || qty.eq(RelQty.createOneOrNone());
	}

	/**
	 * Quantity in the direction of travel: forward uses qtyTo, backward uses qtyFrom. It
	 * dereferences the relationship, so callers run checkPath first, which logs and stops on a
	 * missing relationship.
	 */
	private static RelQty getLinkQty(RelLink link, ERSchema er) {
		Relationship relDef = RelLinkHelper.tryGetRelationship(link, er.getRels());
		return link.getForward() ? relDef.getQtyTo() : relDef.getQtyFrom();
	}

	/**
	 * Walks the path from the starting entity: each link must start at the current entity, which
	 * then becomes that link's target and must pass the access check. Example: a forward link from
	 * Order requires its entFrom to equal Order, and its entTo becomes current.
	 */
	private boolean checkPath(EntityRef ent, LinkPath path) {
		for (int i = 0; i < path.size(); i++) {
			if (!checkLink(path.get(i), ent)) {
				return false;
			}
			ent = getTarget(path.get(i));
			if (!checkEntAccess(ent)) {
				return false;
			}
		}
		return true;
	}

	private EntityRef getTarget(RelLink link) {
		Relationship relDef = RelLinkHelper.tryGetRelationship(link, schema.getRels());
		return link.getForward() ? relDef.getEntTo() : relDef.getEntFrom();
	}

	/**
	 * The relationship must exist. Equality conditions of a user-defined link are checked against
	 * both ends. The starting end, chosen by direction, must equal the entity reached so far.
	 * Iterating links need hierarchy support.
	 */
	private boolean checkLink(RelLink link, EntityRef begin) {
		boolean forward = link.getForward();
		RelRef relRef = link.getRelRef();

		Relationship relDef = RelLinkHelper.tryGetRelationship(link, schema.getRels());
		if (relDef == null) {
			addMsg(QueryFixerHelper.mkNoRelationship(relRef.getRelName()));
			return false;
		}
		UserDefRel uDefRel = link.tryGetUserDefRel();
		if (uDefRel != null) {
			if (!checkEqConds(uDefRel.getEqConds(), relDef.getEntFrom(), relDef.getEntTo())) {
				return false;
			}
		}

		EntityRef start = forward ? relDef.getEntFrom() : relDef.getEntTo();
		if (!start.eq(begin)) {
			addMsg(QueryFixerHelper.mkUnkRelationship(begin.getEntityName(), relRef.getRelName()));
			return false;
		}
		if (link.getIterate()) {
			if (!hierarchySupport) {
				addMsg(QueryFixerHelper.mkNoHierarchyLink(relRef.getRelName()));
				return false;
			}
		}
		return true;
	}

	/**
	 * Both entities must exist. For each pair, col1 must be an attribute of the from entity and
	 * col2 of the to entity, with matching types and access to both. The first failing pair stops
	 * the check.
	 */
	private boolean checkEqConds(EqConds eqConds, EntityRef from, EntityRef to) {
		String fromName = from.getEntityName();
		String toName = to.getEntityName();
		Entity entFrom = schema.getEntities().tryGet(fromName);
		Entity entTo = schema.getEntities().tryGet(toName);
		if (entFrom == null) {
			addMsg(QueryFixerHelper.mkNoEntity(fromName));
			return false;
		}
		if (entTo == null) {
			addMsg(QueryFixerHelper.mkNoEntity(toName));
			return false;
		}
		RecAttrType fromAttrs = entFrom.getAttr();
		RecAttrType toAttrs = entTo.getAttr();
		for (int i = 0; i < eqConds.size(); i++) {
			String attr1 = eqConds.get(i).getCol1();
			String attr2 = eqConds.get(i).getCol2();
			FieldAttrType type1 = fromAttrs.tryGet(attr1);
			FieldAttrType type2 = toAttrs.tryGet(attr2);
			if (type1 == null) {
				addMsg(QueryFixerHelper.mkNoAttr(fromName, attr1));
				return false;
			}
			if (type2 == null) {
				addMsg(QueryFixerHelper.mkNoAttr(toName, attr2));
				return false;
			}
			if (!TypeEval.isMatchingType(type1.getType(), type2.getType())) {
				addMsg(QueryFixerHelper.mkIncorrectJoinColumnsType(attr1, fromName, attr2, toName));
				return false;
			}
			if (!checkAttrAccess(from, AttrRef.create(attr1))) {
				return false;
			}
			if (!checkAttrAccess(to, AttrRef.create(attr2))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each access check below passes when no checker exists; otherwise a denial logs a message
	 * naming what was denied.
	 */
	private boolean checkFuncAccess(FunctionRef name) {
		PrivilegesChecker checkerOrNull = this.checkerOrNull;
		if (checkerOrNull == null) {
			return true;
		}
		if (checkerOrNull.checkFunction(name)) {
			return true;
		}
		log.addMsg(QueryFixerHelper.mkNoFuncAccess(name.getFn()));
		return false;
	}

	private boolean checkEntAccess(EntityRef entRef) {
		PrivilegesChecker checkerOrNull = this.checkerOrNull;
		if (checkerOrNull == null) {
			return true;
		}
		if (checkerOrNull.checkEntity(entRef.getEntityName())) {
			return true;
		}
		log.addMsg(QueryFixerHelper.mkNoEntityAccess(entRef.getEntityName()));
		return false;
	}

	private boolean checkSqlAccess() {
		PrivilegesChecker checkerOrNull = this.checkerOrNull;
		if (checkerOrNull == null) {
			return true;
		}
		if (checkerOrNull.checkSQL()) {
			return true;
		}
		log.addMsg(QueryFixerHelper.NO_SQL_ACCESS);
		return false;
	}

	private boolean checkWhereAccess() {
		PrivilegesChecker checkerOrNull = this.checkerOrNull;
		if (checkerOrNull == null) {
			return true;
		}
		if (checkerOrNull.checkWhere()) {
			return true;
		}
		addMsg(QueryFixerHelper.NO_SQL_WHERE_ACCESS);
		return false;
	}

	private boolean checkAttrAccess(EntityRef entRef, AttrRef attr) {
		PrivilegesChecker checkerOrNull = this.checkerOrNull;
		if (checkerOrNull == null) {
			return true;
		}
		if (checkerOrNull.checkAttr(entRef.getEntityName(), attr)) {
			return true;
		}
		String ent = entRef.getEntityName();
		String attribute = attr.getKey();
		addMsg(QueryFixerHelper.mkNoAttrAcess(ent, attribute));
		return false;
	}

	private boolean checkEnt(EntityRef ent) {
		if (schema.getEntities().hasKey(ent.getEntityName())) {
			return true;
		}
		addMsg(QueryFixerHelper.mkNoEntity(ent.getEntityName()));
		return false;
	}

	/**
	 * Visits every stack entry, numbering the head item 0 and sub-items 1..n, as LocalEnvRef does,
	 * so messages give the same positions.
	 */
	private boolean checkEnv(QueryEnv env) {
		EnvStack stack = env.getStack();
		int size = stack.size();
		for (int i = 0; i < size; i++) {
			if (!checkStackElem(stack.get(i), i)) {
				return false;
			}
		}
		return true;
	}

	private boolean checkStackElem(EnvStackItem stackElem, int stackIx) {
		if (!checkItem(stackElem.getItem(), stackIx, 0)) {
			return false;
		}
		EnvItems items = stackElem.getItems();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			if (!checkItem(items.get(i), stackIx, i + 1)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An entity item must name a known entity that is absent from entsWithoutPK; value items
	 * always pass, and other kinds throw.
	 */
	private boolean checkItem(EnvItem item, int stackIx, int itemIx) {
		if (item.isEntity()) {
			EntityRefOption entityRef = item.asEntity().getEntity();
			if (entityRef.isEntity()) {
				String ent = entityRef.asEntity().getEntityName();
				boolean nopk = entsWithoutPK.hasKey(ent);
				if (nopk) {
					addMsg(QueryFixerHelper.mkNoPkEntityItemAtPos(ent, stackIx, itemIx));
				}
				return !nopk;
			}
			if (entityRef.isUnknown()) {
				addMsg(QueryFixerHelper.mkUnkEntityItemAtPos(stackIx, itemIx));
				return false;
			}
			throw Err.errM(entityRef);
		}
		if (item.isValue()) {
			return true;
		}
		throw Err.errM(item);
	}

	private void addMsg(QueryFixerMsg msg) {
		log.addMsg(msg);
	}

	/**
	 * Used for the privilege-group message; it goes to the same log as addMsg.
	 */
	private void addCoreMsg(QueryFixerMsg msg) {
		log.addMsg(msg);
	}

	/**
	 * Routes type-checker text to ODLErr.warn rather than to the fixer log.
	 */
	private ErrStream mkStream() {
		return new ErrStream() {
			@Override
			public void err(String msg) {
				ODLErr.warn(msg);
			}
		};
	}

	/**
	 * Keeps the iteration's error info when the error is moved to the value level.
	 */
	private static ValueExpr getForExprErrorAsExprError(ForExpr iter) {
		DataErrorInfo err = tryGetError(iter);
		Err.errN(err);
		return ValueExpr.createError(err);
	}

	private static boolean isError(ValueExpr expr) {
		return tryGetError(expr) != null;
	}

	private static boolean isError(ForExpr forExpr) {
		return tryGetError(forExpr) != null;
	}

	/**
	 * Handles each known variant: only the error variant yields info, and an unhandled variant
	 * throws, so new variants must be listed here.
	 */
	private static DataErrorInfo tryGetError(ValueExpr expr) {
		if (expr.isConstVal() || expr.isParentheses() || expr.isValueParam() || expr.isUnary() || expr.isBinaryExpr()
				|| expr.isMultiExpr() || expr.isAttribute() || expr.isValueRef() || expr.isAggregation()
				|| expr.isCmpMany() || expr.isExists() || expr.isCount() || expr.isExprRef()) {
			return null;
		}
		if (expr.isError()) {
			return expr.asError();
		}
		if (expr.isSpecialSql() || expr.isForExpr() || expr.isAggregationWithRef() || expr.isCmpManyWithRef()
				|| expr.isExistsWithRef() || expr.isCountWithRef() || expr.isHierarchyExpr()) {
			return null;
		}
		throw Err.errM(expr);
	}

	/**
	 * Only the error variant yields info; the four iteration kinds give null, and anything else
	 * throws.
	 */
	private static DataErrorInfo tryGetError(ForExpr forExpr) {
		if (forExpr.isForEntity() || forExpr.isForJoin() || forExpr.isGroupBy() || forExpr.isIterGroup()) {
			return null;
		}
		if (forExpr.isError()) {
			return forExpr.asError();
		}
		throw Err.errM(forExpr);
	}

	/**
	 * True only for local errors; the other known kinds give false, and an unknown kind throws.
	 */
	private static boolean isFolioError(DataErrorInfo derr) {
		if (derr.isUnknown() || derr.isParser() || derr.isSql() || derr.isFixer() || derr.isXml()) {
			return false;
		}
		if (derr.isLocal()) {
			return true;
		}
		throw Err.errM(derr);
	}

}
