/*
 * Splits a query condition into a FilterExpr made of basic filters (a recognized field paired with
 * a filter operator) and extended expressions kept as they are. buildFilter walks the chain of
 * ANDs, and addFilterMember passes each conjunct through pattern matchers for BETWEEN, NOT,
 * comparisons, date parts, string prefix, suffix or contains, and bare booleans. A matcher returns
 * null when its pattern does not fit, and the conjunct is then kept as an extended expression.
 * Expression variants not covered by a dispatch chain raise Err.err(). Schema, dictionary and env
 * utilities are fixed per builder, and each static entry point builds a fresh builder.
 */
package lorvotec.logic.impl.filter;

import lorvotec.logic.intf.types.AggregationFilterArg;
import lorvotec.logic.intf.types.AttrExpr;
import lorvotec.logic.intf.types.AttrRefExpr;
import lorvotec.logic.intf.types.BasicFilterExpr;
import lorvotec.logic.intf.types.BasicFilterExprs;
import lorvotec.logic.intf.types.BasicFilterField;
import lorvotec.logic.intf.types.FilterExpr;
import lorvotec.logic.intf.types.FilterExprOp;
import lorvotec.logic.intf.types.ForExprFilterExpr;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.VExprHelper;
import lorvotec.odl.intf.EnvUtilsIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.DatePart;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.VExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;

import ocean.common.Err;

public class FilterExprBuilder {
			
	/**
	 * Starting accumulator that extractValueExprForFilter hands to buildFilter: no basic filters
	 * and no extended expressions.
	 */
	private static final FilterExpr EMPTY = FilterExpr.create(
			BasicFilterExprs.EMPTY, ValueExprs.EMPTY);
	/**
	 * er feeds both the env utilities and type resolution; dict resolves named expression ids; eu
	 * resolves attribute entities and extends environments for iterations.
	 */
	private final ERSchema er;
	private final ExprDict dict;
	private final EnvUtilsIntf eu;
			
	private FilterExprBuilder(ERSchema er, QueryEnv env, ExprDict dict) {
		this.er = er;
		this.dict = dict;
		this.eu = ODLFactory.createEnvUtils(er);
	}

	/**
	 * Parenthesized BETWEEN is the only range pattern, so `(x >= 1 AND x <= 5)` gives one basic
	 * filter. Written without parentheses, `x >= 1 AND x <= 5` is split by buildFilter into two
	 * separate comparison filters.
	 */
	public static FilterExpr extractValueExprForFilter(ERSchema er, QueryEnv env, ExprDict dict, ValueExpr expr) {
		return new FilterExprBuilder(er, env, dict).buildFilter(expr, EMPTY, env);
	}
	/**
	 * Matches a single expression as a filter field only, with no operator, and returns null when
	 * it is not a recognizable field.
	 */
	public static BasicFilterField tryExtractBasicFilter(ValueExpr expr, ERSchema er,
			QueryEnv env, ExprDict dict) {
		return new FilterExprBuilder(er, env, dict).tryMatchFilterArg(expr, env);
	}
	/**
	 * Recursing into the left and then the right operand of an AND appends conjuncts in
	 * left-to-right order. True constants are dropped, so `true AND q > 0` yields a single basic
	 * filter. Any other binary, such as OR or a comparison, is handled as one whole member.
	 */
	private FilterExpr buildFilter(ValueExpr expr, FilterExpr res, QueryEnv env) {
		BinaryValueExpr be = ValueExprHelper.tryAsBinary(expr);
		if (be != null) {
			if (ValueExprHelper.isAnd(be.getKind())) {
				res = buildFilter(be.getE1(), res, env);
				return buildFilter(be.getE2(), res, env);
			} else 
				return addFilterMember(expr, res, env);
		} else if (ValueExprHelper.isTrueExpr(expr))
			return res;
		else
			return addFilterMember(expr, res, env);		
	}
	
	/**
	 * The conjunct is viewed as a VExpr so it can be dispatched by variant. When no basic pattern
	 * fits, the whole conjunct goes to the extended list, so no part of the condition is lost.
	 */
	private FilterExpr addFilterMember(ValueExpr e, FilterExpr res,
			QueryEnv env) {
		VExpr expr = VExprHelper.toVExpr(e);
		BasicFilterExpr basic = tryGetBasicFilterExpr(e, env, expr);
		return basic != null ? addBasicFilter(res, basic)
				: addExtendedFilter(res, expr);
	}
	/**
	 * Only the parentheses, unary and binary variants have dedicated matchers. The other listed
	 * variants leave basic null, and an unlisted variant throws. Any still-null result then gets
	 * the boolean IS TRUE try, so a bare boolean attribute becomes a field with an IS TRUE
	 * operator.
	 */
	private BasicFilterExpr tryGetBasicFilterExpr(ValueExpr e, QueryEnv env,
			VExpr expr) throws Error {
		BasicFilterExpr basic = null;
		if (expr.isConstVal()) {
		} else if (expr.isParentheses()) {
			basic = tryMatchBetween(expr.asParentheses(), env);
		} else if (expr.isValueParam()) {
		} else if (expr.isUnary()) {
			basic = tryMatchUnaryFilterMember(expr.asUnary(), env);
		} else if (expr.isBinaryExpr()) {
			basic = tryMatchBinaryFilterMember(expr.asBinaryExpr(), env);
		} else if (expr.isMultiExpr()) {
		} else if (expr.isAttribute())
		{
		} else if (expr.isValueRef())
		{
		} else if (expr.isAggregation())
		{
		} else if (expr.isCmpMany())
		{
		} else if (expr.isExists())
		{
		} else if (expr.isCount())
		{
		} 
		else if (expr.isExprRef())
		{
		} 
		else if (expr.isError())
		{
		} 		
		else if (expr.isSpecialSql())
		{
		} 
		else if (expr.isHierarchyExpr())
		{
		} 
		else throw Err.err();
		
		if (basic == null) {
			basic = tryMatchIsTrueFilterMember(e, env);
		}
		return basic;
	}
	
	/**
	 * The parenthesized content must be an AND of exactly two comparisons; anything else gives
	 * null.
	 */
	private BasicFilterExpr tryMatchBetween(ValueExpr expr, QueryEnv env) {
		BinaryValueExpr be = ValueExprHelper.tryAsBinary(expr);
		if (be == null) return null;
		if (!ValueExprHelper.isAnd(be.getKind())) return null;
		
		return tryMatchBetween(be.getE1(), be.getE2(), env);
	}
	
	/**
	 * Example: `(x >= 10 AND x <= 20)` has b1 as Geq and b2 as Leq with the same left operand x,
	 * giving field x with bounds 10 and 20. `(x <= 20 AND x >= 10)` fails the Geq check on b1, and
	 * `10 <= x` fails because the field must be on the left.
	 */
	private BasicFilterExpr tryMatchBetween(ValueExpr gtEq, ValueExpr ltEq,
			QueryEnv env) {
		BinaryValueExpr b1 = ValueExprHelper.tryAsBinary(gtEq);
		BinaryValueExpr b2 = ValueExprHelper.tryAsBinary(ltEq);
		
		if (b1 == null || b2 == null) return null;
		
		if (!ValueExprHelper.isGeq(b1.getKind())
			|| !ValueExprHelper.isLeq(b2.getKind())) {
			return null;
		} else {
			// Both comparisons must share an equal left operand, checked with eq rather than by
			// reference.
			if (!b1.getE1().eq(b2.getE1())) return null;
			BasicFilterField arg = tryMatchFilterArg(b1.getE1(), env);
			if (arg == null) return null;
			else 
				return tryMatchBetween(arg, b1.getE2(), b2.getE2());
		}
	}
	
	/**
	 * The factory can reject the two bounds by returning null, and then the whole conjunct falls
	 * back to an extended expression.
	 */
	private BasicFilterExpr tryMatchBetween(BasicFilterField arg, ValueExpr e1,
			ValueExpr e2) {
		FilterExprOp between = FilterExprOpFactory.tryCreateBetweenFilterOp(arg, e1, e2);
		return between == null ? null : BasicFilterExpr.create(arg, between);
	}
	
	/**
	 * Fields come from four sources: exists and count over an iteration, attributes and expression
	 * references as value refs, and aggregations. The other listed variants reach the final return
	 * null, and an unlisted variant throws.
	 */
	private BasicFilterField tryMatchFilterArg(ValueExpr e, QueryEnv env) {
		VExpr e1 = VExprHelper.toVExpr(e);
		if (e1.isConstVal()) {
		} else if (e1.isParentheses()) {
		} else if (e1.isValueParam()) {
		} else if (e1.isUnary()) {
		} else if (e1.isBinaryExpr()) {
		} else if (e1.isMultiExpr()) {
		} else if (e1.isValueRef()){
		} else if (e1.isCmpMany()){
		} else if (e1.isError()){
		} else if (e1.isSpecialSql()){
		} else if (e1.isHierarchyExpr()){
		} else if (e1.isExists()){
			ForExprFilterExpr arg = tryMatchFilterForExprArg(e1.asExists());
			return arg == null ? null : BasicFilterField.createExist(arg);
		} 
		else if (e1.isExprRef()){
			ValueRefExpr valueRef = tryMatchValueRefExpr(e, env);
			return valueRef == null ? null : BasicFilterField.createRefExpr(valueRef);
		} else if (e1.isAttribute()){
			ValueRefExpr valueRef = tryMatchValueRefExpr(e, env);
			return valueRef == null ? null : BasicFilterField.createRefExpr(valueRef);
		} else if (e1.isAggregation()){
			return tryMatchFilterAggrArg(e1.asAggregation(), env);
		} else if (e1.isCount()){
			ForExprFilterExpr arg = tryMatchFilterForExprArg(e1.asCount());
			return arg == null ? null : BasicFilterField.createCount(arg);
		} else throw Err.err();
		return null;
	}
	
	/**
	 * Only attributes and expression references yield a value reference. An expression reference
	 * is resolved by its id through the String overload.
	 */
	private ValueRefExpr tryMatchValueRefExpr(ValueExpr e, QueryEnv env) {
		VExpr e1 = VExprHelper.toVExpr(e);
		if (e1.isConstVal()) {
		} else if (e1.isParentheses()) {
		} else if (e1.isValueParam()) {
		} else if (e1.isUnary()) {
		} else if (e1.isBinaryExpr()) {
		} else if (e1.isMultiExpr()) {
		} else if (e1.isValueRef()){
		} else if (e1.isCmpMany()){
		} else if (e1.isError()){
		} else if (e1.isSpecialSql()){
		} else if (e1.isExists()){
		} else if (e1.isAggregation()){
		} else if (e1.isCount()){
		} else if (e1.isHierarchyExpr()){
		} 
		else if (e1.isExprRef()){
			return tryMatchValueRefExpr(e1.asExprRef(), env);
		} 
		else if (e1.isAttribute()){
			AttrRefExpr attrRef = tryMatchAttrRefExpr(e1.asAttribute(), env);
			return attrRef == null ? null : ValueRefExpr.createAttrRefExpr(attrRef);
		}
		else throw Err.err();
		return null;
	}
	
	
	/**
	 * An attribute qualifies only when its entity and type both resolve and its env reference is
	 * local index 0. For example, local index 1 gives null.
	 */
	private AttrRefExpr tryMatchAttrRefExpr(AttrValueExpr arg, QueryEnv queryEnv) {
		EntityType entity = eu.tryResolveAttrEntity(arg, queryEnv);
		Integer local = ValueExprHelper.tryAsLocal(arg.getEnvRef().getRef());
		DataType type = tryResolveType(ValueExpr.createAttribute(arg), queryEnv);
		
		if (entity == null || local == null || local != 0 || type == null) {
			return null;
		} else {
			EntityRef entityRef = tryAsEntity(entity.getEntity());
			if (entityRef == null) return null;
			else 
				return AttrRefExpr.create(null, 
						AttrExpr.createAttrValueExpr(arg),
						entityRef, type);
		}			
	}
	/**
	 * An unknown entity gives null, and any other option variant throws with the option attached
	 * to the error.
	 */
	private static EntityRef tryAsEntity(EntityRefOption entOpt) {
		if (entOpt.isEntity()) {
			return entOpt.asEntity();
		} else if (entOpt.isUnknown()) {
			return null;
		} else throw Err.errM(entOpt);
	}
	
	/**
	 * Only var-ref named expressions produce a result; unsupported and base refs give null. The
	 * type is resolved with the stack replaced by the named expression's own env, where that
	 * expression was defined. A plain attribute becomes an attribute ref carrying refId, and
	 * anything else becomes a generic ref to refId with the resolved type.
	 */
	private ValueRefExpr tryMatchValueRefExpr(String refId, QueryEnv env) {
		NamedExpr expr = dict.tryGet(refId);
		if (expr == null) return null;
		NamedExprKind r = expr.getKind();
		if (r.isUnsupported()) return null;			
		else if (r.isVarRef()) {
			ValueExpr e = r.asVarRef().getExpr().getExpr();
			
			QueryEnv queryEnv = env.setStack(expr.getEnv());
			
			DataType type = tryResolveType(e, queryEnv);
			if (type == null) return null; 
			else {
				AttrValueExpr attr = ValueExprHelper.tryAsAttrValueExpr(e);
				if (attr == null)
					return ValueRefExpr.mkRefExpr(refId, type);
				else {
					AttrRefExpr attrRef = tryMatchAttrRefExpr(attr, queryEnv);
					return attrRef == null ? null 
						: ValueRefExpr.createAttrRefExpr(attrRef.setId(refId));
				}
			}			
		} else if (r.isBaseRef()) return null;		
		else throw Err.errM(r);		
	}
	
	/**
	 * The for-expression form must reduce to a plain entity iteration through FilterExprHelper.
	 * The ref form is taken by id without a dictionary lookup.
	 */
	private ForExprFilterExpr tryMatchFilterForExprArg(ForExprVal expr) {
		if (expr.isForExpr()) {
			ForEntity forEntity = FilterExprHelper.tryAsForEntity(expr.asForExpr());
			return forEntity == null ? null : ForExprFilterExpr.createForEntity(forEntity);
		}
		else if (expr.isRef()) 
			return ForExprFilterExpr.createExprId(expr.asRef());
		else throw Err.err();
	}
	
	/**
	 * Both the iteration and the aggregated expression must match. The inner expression is matched
	 * in the env extended by the iteration, so that its attributes resolve against the iterated
	 * entity.
	 */
	private BasicFilterField tryMatchFilterAggrArg(AggregationWithRefExpr expr, 
			QueryEnv env) {
		ForExprFilterExpr forExpr = tryMatchFilterForExprArg(expr.getIter());
		QueryEnv newEnv = tryExtendEnv(expr.getIter(), env);
		if (newEnv == null) return null;
		
		ValueRefExpr valueRef = tryMatchValueRefExpr(expr.getExpr(), newEnv);
		
		if (forExpr == null || valueRef == null) return null;
		AggregationFilterArg arg = AggregationFilterArg.create(forExpr, valueRef);
		return BasicFilterField.mkAggregation(arg, expr.getAggrFunc());
	}
	
	/**
	 * A var ref cannot be iterated, so it gives null. A base ref extends the named expression's
	 * own env rather than the caller's. The new binding always gets an unknown identifier.
	 */
	private QueryEnv tryExtendEnv(ForExprVal val, QueryEnv env) {
		if (val.isForExpr()) return eu.tryExtendEnv(env, val.asForExpr(),
				EnvIdent.createUnknown());
		else if (val.isRef()) {
			NamedExpr expr = dict.tryGet(val.asRef());
			if (expr == null) return null;
			NamedExprKind kind = expr.getKind();
			if (kind.isUnsupported())
				return null;
			else if (kind.isVarRef())
				return null;
			else if (kind.isBaseRef()) {
				QueryEnv newEnv = env.setStack(expr.getEnv());
				return eu.tryExtendEnv(newEnv, kind.asBaseRef(), EnvIdent.createUnknown());
			} else throw Err.errM(kind);
		} else throw Err.errM(val);
	}

	
	/**
	 * The type is resolved before the field is matched, and only boolean types become IS TRUE. A
	 * bare integer attribute such as `qty` gives null here and ends up as an extended expression.
	 */
	private BasicFilterExpr tryMatchIsTrueFilterMember(ValueExpr e, QueryEnv env) {
		DataType type = tryResolveType(e, env);
		if (type == null) return null;
		
		BasicFilterField arg = tryMatchFilterArg(e, env);
		if (arg == null) return null;
		else {
			if (FilterExprHelper.isBoolean(type)) {
				return BasicFilterExpr.create(arg, FilterExprOpFactory.createIsTrue());
			} else return null;
		}
	}

	/**
	 * `NOT b`, where b is a boolean field, reuses the IS TRUE match and replaces its operator with
	 * IS FALSE. Every other unary kind gives null.
	 */
	private BasicFilterExpr tryMatchUnaryFilterMember(UnaryValueExpr expr,
			QueryEnv env) {
		if (!ValueExprHelper.isNot(expr.getKind())) return null;
		BasicFilterExpr ret = tryMatchIsTrueFilterMember(expr.getExpr(), env);
		return ret == null ? null 
			: ret.setOperator(FilterExprOpFactory.createIsFalse());
	}
	
	/**
	 * Only comparison kinds continue; arithmetic and other binaries give null.
	 */
	private BasicFilterExpr tryMatchBinaryFilterMember(BinaryValueExpr expr,
			QueryEnv env) {
		CmpExprKind cmp = ValueExprHelper.tryAsCmp(expr.getKind());
		return cmp == null ? null : tryMatchCmpFilter(cmp, 
				expr.getE1(), expr.getE2(), env);
	}

	/**
	 * The shape of the left side picks the pattern. A unary goes to the date-part match, a binary
	 * goes to the string prefix, suffix or contains match, and attributes, expression refs, counts
	 * and aggregations go to a plain comparison typed by the left side. A constant on the left, as
	 * in `5 < x`, is not matched.
	 */
	private BasicFilterExpr tryMatchCmpFilter(CmpExprKind kind,
			ValueExpr lexpr, ValueExpr re, QueryEnv env) {
		VExpr le = VExprHelper.toVExpr(lexpr);
				
		if (le.isConstVal()) {
		} else if (le.isParentheses()) {
		} else if (le.isValueParam()) {
		} else if (le.isUnary()) {
			return tryMatchDatePartFilter(kind, le.asUnary(), re, env);
		} else if (le.isBinaryExpr()) {
			return tryMatchStringAffix(kind, le.asBinaryExpr(), re, env);
		} else if (le.isMultiExpr()) {
		} else if (le.isAttribute()){
			BasicFilterField arg = tryMatchFilterArg(lexpr, env);
			DataType type = tryResolveType(lexpr, env);
			if (arg == null || type == null)
				return null;
			else {
				return tryMatchRCmpFilter(kind, arg, re, type);
			}
		} else if (le.isValueRef()){
		} else if (le.isCmpMany()){
		} else if (le.isError()){
		} else if (le.isSpecialSql()){
		} else if (le.isExists()){
		} else if (le.isExprRef()){
			BasicFilterField arg = tryMatchFilterArg(lexpr, env);
			DataType type = tryResolveType(lexpr, env);
			if (arg == null || type == null)
				return null;
			else {
				return tryMatchRCmpFilter(kind, arg, re, type);
			}
		} else if (le.isHierarchyExpr()){
		} else if (le.isCount()){
			BasicFilterField arg = tryMatchFilterArg(lexpr, env);
			DataType type = tryResolveType(lexpr, env);
			if (arg == null || type == null)
				return null;
			else {
				return tryMatchRCmpFilter(kind, arg, re, type);
			}
		} else if (le.isAggregation()) {
			BasicFilterField arg = tryMatchFilterArg(lexpr, env);
			DataType type = tryResolveType(lexpr, env);
			if (arg == null || type == null)
				return null;
			else {
				return tryMatchRCmpFilter(kind, arg, re, type);
			}
		}
		else throw Err.err();
		return null;
	}

	/**
	 * Only equality is handled: `YEAR(d) = y` becomes field d with a year operator, and month
	 * works the same way. The other listed date parts give null, and an unlisted part throws.
	 */
	private BasicFilterExpr tryMatchDatePartFilter(CmpExprKind kind,
			UnaryValueExpr expr, ValueExpr re, QueryEnv env) {
		if (!ValueExprHelper.isEq(kind)) return null;
		DataType type = tryResolveType(expr.getExpr(), env);
		BasicFilterField arg = tryMatchFilterArg(expr.getExpr(), env);
		DatePart dPart = ValueExprHelper.tryAsDataPart(expr.getKind());
		if (type != null && FilterExprHelper.isDate(type) && arg != null && dPart != null) {
			if (dPart.isYear()) {
				return BasicFilterExpr.create(arg, FilterExprOpFactory.createYear(re));
			} else if (dPart.isMonth()) {
				return BasicFilterExpr.create(arg, FilterExprOpFactory.createMonth(re));
			} else if (dPart.isDayofyear() || dPart.isQuarter() || dPart.isDay()
						|| dPart.isWeek() || dPart.isHour() || dPart.isMinute()
						|| dPart.isSecond() || dPart.isMilis()) {
				return null;
			} else throw Err.err();
		} 
		return null;
	}
	
	
	/**
	 * The operator family follows the left operand's type. Integer and decimal share the numeric
	 * operators, boolean and error types give null, and an unknown type throws.
	 */
	private FilterExprOp tryGetfilterExprOp(CmpExprKind kind, ValueExpr re,
			DataType type) {
		if (type.isInteger()) return createNumberCmpFilterOp(kind, re);
		else if (type.isBoolean()) {
			return null;
		} else if (type.isDecimal())
			return createNumberCmpFilterOp(kind, re);
		else if (type.isString())
			return createStringCmpFilterOp(kind, re);
		else if (type.isDatetime()) 
			return tryCreateDateCmpFilterOp(kind, re);
		else if (type.isError()) {
			return null;
		} else throw Err.err();
	}
	private BasicFilterExpr tryMatchRCmpFilter(CmpExprKind kind,
			BasicFilterField arg, ValueExpr re, DataType type) {
		FilterExprOp fop = tryGetfilterExprOp(kind, re, type);
		return fop == null ? null : BasicFilterExpr.create(arg, fop);
	}

	/**
	 * Dates have no operators for >= or <=, so `d >= v` gives null and stays an extended
	 * expression.
	 */
	private static FilterExprOp tryCreateDateCmpFilterOp(CmpExprKind kind,
			ValueExpr e) {
		if (kind.isEq())
			return FilterExprOpFactory.createDateEq(e);
		else if (kind.isNeq())
			return FilterExprOpFactory.createDateNeq(e);
		else if (kind.isGt()) 
			return FilterExprOpFactory.createDateAfter(e);
		else if (kind.isLt())
			return FilterExprOpFactory.createDateBefore(e);
		else if (kind.isGeq() || kind.isLeq()) {
			return null;
		}
		else throw Err.err();				
	}

	private static FilterExprOp createStringCmpFilterOp(CmpExprKind kind,
			ValueExpr e) {
		if (kind.isEq())
			return FilterExprOpFactory.createStringEq(e);
		else if (kind.isNeq())
			return FilterExprOpFactory.createStringNeq(e);
		else if (kind.isGt()) 
			return FilterExprOpFactory.createStringGt(e);
		else if (kind.isLt())
			return FilterExprOpFactory.createStringLt(e);
		else if (kind.isGeq())
			return FilterExprOpFactory.createStringGeq(e);
		else if (kind.isLeq())
			return FilterExprOpFactory.createStringLeq(e);
		else throw Err.err();				
	}
	
	
	
	/**
	 * A constant zero on the right maps to dedicated operators: `= 0` to zero, `> 0` to positive
	 * and `< 0` to negative. `<> 0`, `>= 0` and `<= 0` keep the generic number operators.
	 */
	private static FilterExprOp createNumberCmpFilterOp(CmpExprKind kind,
			ValueExpr re) {
		if (kind.isEq()) {
			if (ValueExprHelper.isConstZero(re))
				return FilterExprOpFactory.createZero();
			else
				return FilterExprOpFactory.createNumberEq(re);
		}
		else if (kind.isNeq())
			return FilterExprOpFactory.createNumberNeq(re);
		else if (kind.isGt()) {
			if (ValueExprHelper.isConstZero(re))
				return FilterExprOpFactory.createPositive();
			else
				return FilterExprOpFactory.createNumberGt(re);
		}
		else if (kind.isLt()) {
			if (ValueExprHelper.isConstZero(re))
				return FilterExprOpFactory.createNegative();
			else
				return FilterExprOpFactory.createNumberLt(re);
		}
		else if (kind.isGeq())
			return FilterExprOpFactory.createNumberGeq(re);
		else if (kind.isLeq())
			return FilterExprOpFactory.createNumberLeq(re);
		else throw Err.err();				
	}
	
	/**
	 * Prefix and suffix matching is tried first, and contains only when that fails.
	 */
	private BasicFilterExpr tryMatchStringAffix(CmpExprKind kind,
			BinaryValueExpr le, ValueExpr re, QueryEnv env) {
		BasicFilterExpr affix = tryMatchStartsOrEndsWith(kind, le, re, env);
		return affix != null ? affix 
				: tryMatchContains(kind, le, re, env);
	}

	/**
	 * Recognizes an equality whose left side is a prefix or suffix of field s, taking the length
	 * of p, and whose right side is p. That becomes s starts with p or s ends with p. The length
	 * argument must be eq to the right side.
	 */
	private BasicFilterExpr tryMatchStartsOrEndsWith(CmpExprKind kind,
			BinaryValueExpr le, ValueExpr re, QueryEnv env) {
		BasicFilterField arg = tryMatchFilterArg(le.getE1(), env);
		if (arg == null) return null;
		if (!ValueExprHelper.isEq(kind)) return null;
		if (!ValueExprHelper.isStrPrefix(le.getKind())
			&& !ValueExprHelper.isStrSuffix(le.getKind()))
			return null;
		UnaryValueExpr strLen = ValueExprHelper.tryAsUnary(le.getE2());
		if (strLen == null || !ValueExprHelper.isStrLen(strLen.getKind())) {
			return null;
		} else if (!re.eq(strLen.getExpr())) {
			return null;
		} else if (ValueExprHelper.isStrPrefix(le.getKind())) {
			return BasicFilterExpr.create(arg, FilterExprOpFactory.createStartsWith(re));
		} else if (ValueExprHelper.isStrSuffix(le.getKind())) {			
			return BasicFilterExpr.create(arg, FilterExprOpFactory.createEndsWith(re));
		} else return null;
	}

	/**
	 * Recognizes `strpos(p, s) <> 0` as s contains p: the field is the second operand and the
	 * searched value is the first. Any other comparison kind, or a non-zero right side, gives
	 * null.
	 */
	private BasicFilterExpr tryMatchContains(CmpExprKind kind,
			BinaryValueExpr le, ValueExpr re, QueryEnv env) {
		BasicFilterField arg = tryMatchFilterArg(le.getE2(), env);
		if (arg == null) return null;
		if (!ValueExprHelper.isNeq(kind)) return null;
		if (!ValueExprHelper.isStrPos(le.getKind())) return null;
		if (!ValueExprHelper.isConstZero(re)) return null;
		return BasicFilterExpr.create(arg, FilterExprOpFactory.createContains(le.getE1()));
	}
	private static FilterExpr addBasicFilter(FilterExpr res, BasicFilterExpr basic) {
		return res.setBasic(res.getBasic().add(basic));		
	}

	/**
	 * The VExpr view is converted back to a ValueExpr before it is stored in the extended list.
	 */
	private static FilterExpr addExtendedFilter(FilterExpr res, VExpr expr) {
		return res.setExtended(res.getExtended().add(VExprHelper.toValueExpr(expr)));
	}
	
	/**
	 * The query env is combined with the dictionary so that expression references can be typed.
	 * Unresolvable types come back as null, and callers treat that as no match.
	 */
	private DataType tryResolveType(ValueExpr expr, QueryEnv qEnv) {
		return FilterExprHelper.tryResolveType(expr, ExtendedEnv.create(qEnv, dict), er);
	}

}
