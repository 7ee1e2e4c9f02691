/*
 * Turns function-call syntax read from an expression token stream into query expression trees:
 * plain value expressions (ValueExpr) and iteration sources (ForExpr). parseFuncCall reads the
 * function-name token and looks one token ahead. A name without '(' becomes a named expression
 * reference. Ordinary functions have their argument list parsed first and are then dispatched by
 * name to builders that check arity and parameter types. Aggregates, exists, count, groupby,
 * details, where, level and path read their own parenthesised syntax, and parseForExpr is the
 * second entry point, for iteration sources. Every method shares one TokenStream and pushes back
 * at most one peeked token; input problems come back as error options, while ManipErrors
 * exceptions mark variant states the code does not expect.
 */
package lorvotec.manip.impl.expr.parser;

import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.common.ErrorMessages;
import lorvotec.manip.impl.expr.common.TokenHelper;
import lorvotec.manip.impl.expr.common.TokenStream;
import lorvotec.manip.impl.types.AggregationExprOption;
import lorvotec.manip.impl.types.AggregationExprWithPos;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.DataTypeOption;
import lorvotec.manip.impl.types.DatePartOption;
import lorvotec.manip.impl.types.ExprToken;
import lorvotec.manip.impl.types.ExprTokenWithPos;
import lorvotec.manip.impl.types.ForExprOption;
import lorvotec.manip.impl.types.ForExprWithPos;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.ParamsTypesArray;
import lorvotec.manip.impl.types.ValueExprOption;
import lorvotec.manip.impl.types.ValueExprWithPos;
import lorvotec.manip.impl.types.ValueExprsOption;
import lorvotec.manip.impl.types.ValueExprsWithPos;
import lorvotec.manip.impl.types.VarRefPath;
import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.odl.helpers.DatatypeComparator;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.ufn.intf.types.UFNames;

/**
 * Holds only static members, so it keeps no state between calls; everything a call needs arrives
 * through its parameters.
 */
public class FunctionParser {
	/**
	 * Identifier used when parseAggregationParams pushes the aggregated source onto the data
	 * environment, so the value expression can refer to the source's rows.
	 */
	public static final EnvIdent UNKNOWN = EnvIdent.createUnknown();
	/**
	 * Default link for level() and path() when no variable reference is given. It is built with a
	 * local kind and an empty link path, so it is meant to pass the later empty-path and isLocal
	 * checks; its entity name is never looked at.
	 */
	private static final LinkExpr EMPTY_LINK_EXPR = LinkExpr.create(
		EnvRef.create(
			EnvRefKind.mkLocal(0, 0), 
			EntityRef.create("not used")
		), 
		LinkPath.EMPTY);
	/**
	 * Condition used for a for-entity or filter when no ':' condition follows, so an unfiltered
	 * source is stored as "filtered by true".
	 */
	private static final ValueExprWithText TRUE_EXPR_WITH_TEXT = ValueExprWithText.create("true", ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean())));
	/**
	 * The same constant-true condition without text, used for details and groupby when they have
	 * no ':' condition.
	 */
	private static final ValueExpr TRUE_EXPR = ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean()));

	/**
	 * Precondition: the next token must be a function-call token, or an internal error is thrown.
	 * For example, "strlen(x)" goes to the ordinary-function path, "min(...)" goes to
	 * parseSpecialFunc, and a bare "total" followed by ',' becomes an expression reference.
	 */
	public static ValueExprOption parseFuncCall(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ExprTokenWithPos token = stream.next();
		if (!token.getToken().isFuncCall()) throw ManipErrors.internalError();
		String func = token.getToken().asFuncCall();
		ExprTokenWithPos nextToken = stream.next();

		// The lookahead is pushed back in every case, because parseFuncParams and the special
		// parsers read the '(' themselves, and a reference must leave the following token for the
		// caller.
		stream.pushBack(nextToken);
		// isLPar throws for a token kind it does not know, so this test fails loudly rather than
		// silently treating an unknown token as "not a call".
		if (!isLPar(nextToken.getToken())) {
			// not followed by '(': treat the name as an expression reference
			return ValueExprOption.createExpr(
					ValueExprWithPos.create(
							ValueExpr.createExprRef(func),
							nextToken.getIx()));
		}
		// ParserHelper decides which names take an ordinary comma-separated argument list; every
		// other name is left to parseSpecialFunc, which reports it as unknown if it matches none
		// of its names.
		if (ParserHelper.isSimpleFunc(func)) {
			ValueExprsOption params = parseFuncParams(schema, env, stream, ufn, exprs);
			if (params.isError()) {
				return ValueExprOption.createError(params.asError());
			} else if (params.isExprs()) {
				// The position passed here is the name token's; the builders use the position
				// carried by the parsed parameter list instead.
				return createFunctionExpr(schema, env, stream, ufn, exprs, func, params.asExprs(), token.getIx());
			} else {
				// parseFuncParams returns either an error or a list, so any other variant means
				// the option type has changed.
				throw ManipErrors.inconsistentSchema();
			}
		} else {
			// pos is only used for the unknown-function error, which is reported against the whole
			// input string.
			return parseSpecialFunc(schema, env, func, token.getIx(), stream, ufn, exprs);
		}
	}


	/**
	 * max(source, value): parseAggregationParams does all the token work; this only wraps the
	 * result as a ValueExpr. The position used is the aggregated value expression's, not the
	 * name's.
	 */
	private static ValueExprOption createMaxFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		AggregationExprOption expr = parseAggregationParams(schema, env, stream, AggrFunction.createMax(), ufn, exprs);
		if (expr.isError()) return ValueExprOption.createError(expr.asError());
		else if (expr.isExpr()) {
			return ExprCreateHelper.createValueExprOpt(
					ValueExpr.createAggregationWithRef(expr.asExpr().getAggregExpr()),
					expr.asExpr().getIx());
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * min(source, value), built the same way as max, but with the minimum aggregate function.
	 */
	private static ValueExprOption createMinFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		AggregationExprOption expr = parseAggregationParams(schema, env, stream, AggrFunction.createMin(), ufn, exprs);
		if (expr.isError()) return ValueExprOption.createError(expr.asError());
		else if (expr.isExpr()) {
			return ExprCreateHelper.createValueExprOpt(
					ValueExpr.createAggregationWithRef(expr.asExpr().getAggregExpr()),
					expr.asExpr().getIx());
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * substr takes exactly three parameters of any type; "???" makes tryVerifyFunctionParams check
	 * only the count.
	 */
	private static ValueExprOption createSubStringFunc(ValueExprsWithPos params, String expr) {
		// The position is saved first because the call below replaces params with null on failure.
		int ix = params.getIx();
		// Returns null when the count is not three; the error then reports the saved position.
		params = tryVerifyFunctionParams(params, createParamsTypesMap("???"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_3_PARS);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createMultiExpr(
						MultiValueExpr.create(
								params.getValExprs(),
								MultiExprKind.createSubstring())),
				params.getIx());
	}


	/**
	 * dateadd(part, a, b) checks only the count and that the first parameter is a constant; no
	 * type conversion is applied. The constant's text is mapped to a date part by
	 * ExprCreateHelper.createDatePart, which can itself return an error.
	 */
	private static ValueExprOption createDateAddFunc(ValueExprsWithPos params, String expr) {
		if (params.getValExprs().size() != 3) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_EXACT_3_PARS);
		if (!params.getValExprs().get(0).isConstVal()) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_CONST_1_PAR);
		String type = params.getValExprs().get(0).asConstVal().tryGetValue();
		DatePartOption part = ExprCreateHelper.createDatePart(type, expr, params.getIx());
		if (part.isError()) return ValueExprOption.createError(part.asError());
		else if (part.isExpr()) {
			// The date part becomes part of the binary operator kind, and the two remaining
			// parameters are its operands; the result takes the position returned with the date
			// part.
			return ExprCreateHelper.createValueExprOpt(
					ValueExpr.createBinaryExpr(
							BinaryValueExpr.create(
									params.getValExprs().get(1),
									params.getValExprs().get(2), 
									BinaryExprKind.createDateAdd(part.asExpr().getDatePart()))),
					part.asExpr().getIx());
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * Names are matched exactly and case-sensitively, so "Min" is not "min". Each branch starts
	 * reading at the '(' that parseFuncCall pushed back.
	 */
	private static ValueExprOption parseSpecialFunc(ERSchema schema, DataEnv env, String func, int pos, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		if (func.equals("min")) return createMinFunc(schema, env, stream, ufn, exprs);
		else if (func.equals("max")) return createMaxFunc(schema, env, stream, ufn, exprs);
		else if (func.equals("avg")) return createAvgFunc(schema, env, stream, ufn, exprs);
		else if (func.equals("sum")) return createSumFunc(schema, env, stream, ufn, exprs);
		else if (func.equals("exists")) return createExistsFunc(schema, env, stream, ufn, exprs);
		else if (func.equals("count")) return createCountFunc(schema, env, stream, ufn, exprs);
		else if (func.equals("groupby")) return createGroupByFunc(schema, env, stream, ufn, exprs);
		else if (func.equals("details")) return createIterDetailsFunc(schema, env, stream, ufn, exprs);
		else if (func.equals("where")) return createWhereFunc(schema, env, stream, ufn, exprs);
		else if (func.equals("level")) return createLevelFunc(schema, env, stream, ufn, exprs);
		else if (func.equals("path")) return createPathFunc(schema, env, stream, ufn, exprs);
		else return ExprCreateHelper.createValueExprOptError(stream.getString(), pos, ErrorMessages.PARSE_ERR_UNKNOWN_FUNCTION);
	}


	/**
	 * path(value, sep [, ref]) reads '(' , a value expression, ',' , a constant separator, then an
	 * optional ',' plus variable reference, and ')'. Without a reference, EMPTY_LINK_EXPR is used.
	 * The result is a path hierarchy expression on the reference's environment entry, positioned
	 * at the closing ')'.
	 */
	private static ValueExprOption createPathFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		LinkExpr linkExpr = EMPTY_LINK_EXPR;
		ValueExpr vExpr = null; 
		String sep = null;

		ExprTokenWithPos token = stream.next();
		if (TokenHelper.isError(token.getToken())) return ValueExprOption.createError(TokenHelper.asError(token.getToken()));
		if (!TokenHelper.isLPar(token.getToken())) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_LPAR);
		ValueExprOption vExprOpt = CommonParser.parseValueExpr(schema, env, stream, ufn, exprs);
		if (vExprOpt.isExpr()) {
			vExpr = vExprOpt.asExpr().getValExpr();
		} else if (vExprOpt.isError()) {
			return vExprOpt;
		} else throw ManipErrors.inconsistentSchema();
		// An error token after the value is reported as an unexpected end rather than with the
		// token's own error.
		token = stream.next();
		if (TokenHelper.isError(token.getToken())) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_UNEXPECT_END);
		if (!TokenHelper.isComma(token.getToken())) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_COMMA);
		token = stream.next();
		if (TokenHelper.isError(token.getToken())) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_UNEXPECT_END);
		// The separator must be a constant token; its text is stored as is.
		if (TokenHelper.isConst(token.getToken())) {
			sep = TokenHelper.asConst(token.getToken());
		} else return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_STRING);
		token = stream.next();
		if (TokenHelper.isError(token.getToken())) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_UNEXPECT_END);
		// The third argument is optional. When a comma is followed by a token that is not a
		// variable reference, that token is the one checked for ')' below. So "path(x, s, )" is
		// accepted with the default link.
		if (TokenHelper.isComma(token.getToken())) {
			token = stream.next();
			if (TokenHelper.isError(token.getToken())) return ValueExprOption.createError(TokenHelper.asError(token.getToken()));
			if (TokenHelper.isVarref(token.getToken())) {
				VarRefPath path = TokenHelper.asVarref(token.getToken());
				linkExpr = ParserGetter.parseLinkExpr(schema, ufn, path, env);
				token = stream.next();
			}
		}
		if (TokenHelper.isError(token.getToken())) return ValueExprOption.createError(TokenHelper.asError(token.getToken()));
		if (!TokenHelper.isRPar(token.getToken())) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_RPAR);
		// The reference must name an environment entry directly; any link steps after it are
		// rejected.
		if (linkExpr.getLinkPath().size() > 0) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_ENVREF);
		// Only local environment entries may be the subject of a hierarchy expression; a parameter
		// reference is rejected here.
		if (!isLocal(linkExpr.getEnvRef().getRef())) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_LOCAL);
		return ValueExprOption.createExpr(
				ValueExprWithPos.create(ValueExpr.mkHierarchyExpr(linkExpr.getEnvRef(), HierarchyExprKind.mkPath(vExpr, sep)), token.getIx()));
	}


	/**
	 * Maps a parameter reference to false and a local reference to true; any other kind of
	 * environment reference throws.
	 */
	private static boolean isLocal(EnvRefKind ref) {
		if (ref.isParam()) return false;
		else if (ref.isLocal()) return true;
		else if (ref.isLocal()) return false;
		else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * level([ref]) reads '(' , an optional variable reference and ')'. "level()" therefore uses
	 * EMPTY_LINK_EXPR. The same empty-path and local checks as in path apply, and the result is
	 * positioned at ')'.
	 */
	private static ValueExprOption createLevelFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		LinkExpr linkExpr = EMPTY_LINK_EXPR;

		ExprTokenWithPos token = stream.next();
		if (TokenHelper.isError(token.getToken())) return ValueExprOption.createError(TokenHelper.asError(token.getToken()));
		if (!TokenHelper.isLPar(token.getToken())) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_LPAR);
		token = stream.next();
		if (TokenHelper.isError(token.getToken())) return ValueExprOption.createError(TokenHelper.asError(token.getToken()));
		if (TokenHelper.isVarref(token.getToken())) {
			VarRefPath path = TokenHelper.asVarref(token.getToken());
			linkExpr = ParserGetter.parseLinkExpr(schema, ufn, path, env);
			token = stream.next();
		}
		if (TokenHelper.isError(token.getToken())) return ValueExprOption.createError(TokenHelper.asError(token.getToken()));
		if (!TokenHelper.isRPar(token.getToken())) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_RPAR);
		if (linkExpr.getLinkPath().size() > 0) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_ENVREF);
		if (!isLocal(linkExpr.getEnvRef().getRef())) return ExprCreateHelper.createValueExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_LOCAL);
		return ValueExprOption.createExpr(
				ValueExprWithPos.create(ValueExpr.mkHierarchyExpr(linkExpr.getEnvRef(), HierarchyExprKind.createLevel()), token.getIx()));
	}


	/**
	 * param(c) takes exactly one constant parameter, and its text becomes the name of a value
	 * parameter. A parameter computed from an expression is rejected.
	 */
	private static ValueExprOption createParamFunc(ValueExprsWithPos params, String expr) {
		if (params.getValExprs().size() != 1) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_EXACT_1_PAR);
		if (!params.getValExprs().get(0).isConstVal()) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_CONST_1_PAR);
		String val = params.getValExprs().get(0).asConstVal().tryGetValue();
		ManipErrors.errN(val);
		return ExprCreateHelper.createValueExprOpt(ValueExpr.createValueParam(val), params.getIx());
	}


	/**
	 * valueref(a [, b]) takes one or two constants, each turned into an int by parseInt; the
	 * second value defaults to 0. For example, valueref(3) gives (3, 0), valueref(3, 7) gives (3,
	 * 7), and a constant "abc" in either slot becomes 0.
	 */
	private static ValueExprOption createValueRefFunc(ValueExprsWithPos params, String expr) {
		ValueExprs exprs = params.getValExprs(); 
		if (exprs.size() != 1 && exprs.size() != 2) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_EXACT_1_OR_2_PAR);
		ValueExpr vexpr = exprs.get(0);
		if (!vexpr.isConstVal()) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_CONST_1_PAR);
		String val = vexpr.asConstVal().tryGetValue();
		ManipErrors.errN(val);
		int parseInt = parseInt(val);
		if (exprs.size() == 2) {
			ValueExpr vexpr2 = exprs.get(1);
			if (!vexpr2.isConstVal()) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_CONST_2_PAR);
			String val2 = vexpr2.asConstVal().tryGetValue();
			ManipErrors.errN(val2);
			int parseInt2 = parseInt(val2);
			return ExprCreateHelper.createValueExprOpt(ValueExpr.mkValueRef(parseInt, parseInt2), params.getIx());
		} else return ExprCreateHelper.createValueExprOpt(ValueExpr.mkValueRef(parseInt, 0), params.getIx());
	}


	/**
	 * Returns 0 on any failure, including null, non-numeric text, decimals and values out of int
	 * range. For example, "12" gives 12, "1.5" gives 0 and "99999999999" gives 0.
	 */
	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception exc) {
			return 0;
		}
	}

	/**
	 * if/ifElse needs three parameters, and "b??" requires the first to be boolean-typed. Any
	 * mismatch, whether count or type, is reported with the three-parameter message.
	 */
	private static ValueExprOption createIfElseFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		// A first parameter of known non-boolean type cannot be converted, because
		// tryParseConstWithType rejects every boolean target. So if("x", a, b) fails unless
		// DatatypeComparator treats the two types as matching.
		params = tryVerifyFunctionParams(params, createParamsTypesMap("b??"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_3_PARS);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createMultiExpr(
						MultiValueExpr.create(
								params.getValExprs(),
								MultiExprKind.createIfElse())),
				params.getIx());
	}


	/**
	 * in needs at least two parameters; all of them are kept, in order, in one multi-expression.
	 */
	private static ValueExprOption createINFunc(ValueExprsWithPos params, String expr) {
		if (params.getValExprs().size() <= 1) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_AT_LEAST_2_PARS);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createMultiExpr(
						MultiValueExpr.create(
								params.getValExprs(),
								MultiExprKind.createInList())),
				params.getIx());
	}


	/**
	 * sql takes one parameter, which must be string-compatible and a constant; its text is stored
	 * as special SQL.
	 */
	private static ValueExprOption createSQLFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		// A constant of another known type is retyped to string, because tryParseConstWithType
		// accepts any text for a string target.
		params = tryVerifyFunctionParams(params, createParamsTypesMap("s"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_1_PAR);
		ValueExpr vexpr = params.getValExprs().get(0);
		// A parenthesised constant passes the type step but fails here, since only a bare constant
		// counts.
		if (!vexpr.isConstVal()) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_CONST_1_PAR);
		String val = vexpr.asConstVal().tryGetValue();
		ManipErrors.errN(val);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createSpecialSql(val),
				params.getIx());
	}


	/**
	 * count(source): the source may be a named reference as well as a built for expression, since
	 * the ForExprVal is stored unchanged.
	 */
	private static ValueExprOption createCountFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ForExprOption fE = parseForExprParam(schema, env, stream, ufn, exprs);
		if (fE.isError()) return ValueExprOption.createError(fE.asError());
		else if (fE.isExpr()) {
			return ExprCreateHelper.createValueExprOpt(
					ValueExpr.createCountWithRef(fE.asExpr().getForExpr()), 
					fE.asExpr().getIx());
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * Reads a variable reference or domain-all token and builds a for-entity from it, with a true
	 * condition. If a ':' follows, the source is pushed onto a new environment, the condition is
	 * parsed there, and the for-entity is rebuilt with that condition.
	 */
	private static ForExprOption parseForEntity(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ExprTokenWithPos token = stream.next();

		if (token.getToken().isError()) return ForExprOption.createError(token.getToken().asError());
		if (!token.getToken().isVarref() && !token.getToken().isDomainAll()) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_VAR_REF);
		// The domain is resolved against the outer environment; a resolution error ends the parse
		// here.
		ForExprOption forExpr = createForExpr(schema, token.getToken(), TRUE_EXPR_WITH_TEXT, token.getIx(), ufn, env);
		if (forExpr.isError()) return forExpr;
		ExprTokenWithPos nextTok = stream.next();
		if (nextTok.getToken().isError()) return ForExprOption.createError(nextTok.getToken().asError());
		// Without ':', the peeked token belongs to the caller, so it is pushed back.
		if (!nextTok.getToken().isColon()) {
			stream.pushBack(nextTok);
			return forExpr;
		} else {
			// asExpr and asForExpr hold here, because the error case has already returned and
			// createForExpr only builds for-expression values.
			DataEnv newEnv = DataEnvManip.push(schema, env, forExpr.asExpr().getForExpr().asForExpr(), EnvIdent.createUnknown());
			ValueExprOption expr = CommonParser.parseValueExpr(schema, newEnv, stream, ufn, exprs);
			if (expr.isError()) return ForExprOption.createError(expr.asError());
			else if (expr.isExpr()) {
				// The domain is resolved a second time from the same token and outer environment;
				// only the condition differs from the first build.
				return createForExpr(
						schema,
						token.getToken(),
						ValueExprWithText.create("ValueExprWithText.text is deprecated", expr.asExpr().getValExpr()), 
						token.getIx(),
						ufn,
						env
				);
			} else throw ManipErrors.inconsistentSchema();
		}
	}


	/**
	 * Public entry for iteration sources. A variable reference or domain-all token goes to
	 * parseForEntity; a name without '(' becomes a reference to a named expression; details,
	 * groupby and where have their own syntax; any other called name is treated as a user function
	 * whose result is the source. Any other token is an error.
	 */
	public static ForExprOption parseForExpr(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ExprTokenWithPos token = stream.next();

		if (token.getToken().isError()) return ForExprOption.createError(token.getToken().asError());
		if (!token.getToken().isVarref() && !token.getToken().isDomainAll()) {
			if (token.getToken().isFuncCall()) {
				String ident = token.getToken().asFuncCall();
				ExprTokenWithPos nextToken = stream.next();
				// The peeked token is pushed back; the details branch reads it again as its '('.
				stream.pushBack(nextToken);
				if (!isLPar(nextToken.getToken())) {
					return ForExprOption.mkExpr(
							ForExprVal.createRef(ident),
							token.getIx());
				}
				// details(n) or details(), optionally followed by ': condition'. Here the index
				// only has to be a number token; parseInt turns a non-integer text such as "1.5"
				// into 0. For example, details() gives index 0 and details(2) gives index 2.
				if (ident.equals("details")) {
					// details [ (index) ] : value
					ExprTokenWithPos tok1 = stream.next();
					if (!isLPar(tok1.getToken())) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_LPAR);;
					ExprTokenWithPos tok2 = stream.next();
					int ref;
					if (isRPar(tok2.getToken())) {
						ref = 0;
					} else {
						// Any non-number argument is reported at the argument's position.
						if (!TokenHelper.isConstNumber(tok2.getToken())) return ExprCreateHelper.createForExprOptError(stream.getString(), tok2.getIx(), ErrorMessages.PARSE_ERR_EXPECT_CONST_1_PAR);
						ref = parseInt(TokenHelper.asConstNumber(tok2.getToken()));
						ExprTokenWithPos tok3 = stream.next();
						// A missing ')' is reported at the details name, not at the offending
						// token.
						if (!isRPar(tok3.getToken())) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_RPAR);
					}
					ExprTokenWithPos nextTok = stream.next();
					if (nextTok.getToken().isError()) return ForExprOption.createError(nextTok.getToken().asError());
					if (!nextTok.getToken().isColon()) {
						stream.pushBack(nextTok);
						return ForExprOption.mkExpr(
								ForExprVal.createForExpr(ForExpr.mkIterGroup(ref, TRUE_EXPR)),
								token.getIx()
						);
					}

					// The condition is parsed in the unchanged environment; no entry is pushed for
					// the group, unlike groupby.
					ValueExprOption expr = CommonParser.parseValueExpr(schema, env, stream, ufn, exprs);
					if (expr.isError()) return ForExprOption.createError(expr.asError());
					else if(expr.isExpr()) {
						return ForExprOption.mkExpr(
								ForExprVal.createForExpr(ForExpr.mkIterGroup(ref, expr.asExpr().getValExpr())), 
								token.getIx());
					} else throw ManipErrors.inconsistentSchema();
				} else if (ident.equals("groupby")){
					return parseGroupBy(schema, env, stream, ufn, exprs);
				} else if(ident.equals("where")) {
					return parseWhere(schema, env, stream, ufn, exprs);				
				} else {
					// Any other called name is resolved as a user function; the result must come
					// out as a for expression.
					return parseUserFuncForExpr(ident, token.getIx(), schema, env, stream, ufn, exprs);
				}
			} else return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_FOR_EXPR);
		} else {
			// Pushed back so that parseForEntity reads the same token as its first token.
			stream.pushBack(token);
			return parseForEntity(schema, env, stream, ufn, exprs);
		}
	}


	/**
	 * Parses the argument list, resolves the function name through getFuncRef, and builds a
	 * filtered for expression with createUserFuncForExpr. The position returned is the function
	 * name's. Unlike createUserFunc, no schema lookup or arity check is made here.
	 */
	private static ForExprOption parseUserFuncForExpr(String func, int tokenIx, ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ValueExprsOption params = parseFuncParams(schema, env, stream, ufn, exprs);
		if (params.isError()) return ForExprOption.createError(params.asError()); 
		else if (params.isExprs()) {
			FunctionRef funcRef = getFuncRef(func, ufn);
			ValueExprOption veo = createUserFuncForExpr(schema, env, stream, ufn, exprs, funcRef, params.asExprs()); 
			if (veo.isExpr()) {
				ValueExprWithPos vewp = veo.asExpr();
				// createUserFuncForExpr wraps its result with ValueExpr.createForExpr, so
				// tryAsForExpr finds the for expression here.
				ForExpr forexpr = tryAsForExpr(vewp.getValExpr());
				ManipErrors.errN(forexpr);
				return ForExprOption.mkExpr(ForExprVal.createForExpr(forexpr), tokenIx);
			} else if (veo.isError()) {
				return ForExprOption.createError(veo.asError());
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * Returns the ForExpr held by a for-expression value and null for each other listed variant; a
	 * variant missing from the list throws, so a new ValueExpr variant must be added here.
	 */
	private static ForExpr tryAsForExpr(ValueExpr expr) {
		
		if( expr.isForExpr() ) {
			return expr.asForExpr();
		} else if(expr.isConstVal()) {
			return null;
		} else if(expr.isParentheses()) {
			return null;
		} else if(expr.isValueParam()) {
			return null;
		} else if(expr.isUnary()) {
			return null;
		} else if(expr.isBinaryExpr()) {
			return null;
		} else if(expr.isMultiExpr()) {
			return null;
		} else if(expr.isValueRef()) {
			return null;
		} else if(expr.isAggregation()) {
			return null;
		} else if(expr.isCmpMany()) {
			return null;
		} else if(expr.isExists()) {
			return null;
		} else if(expr.isCount()) {
			return null;
		} else if(expr.isExprRef()) {
			return null;
		} else if(expr.isError()) {
			return null;
		} else if(expr.isSpecialSql()) {
			return null;
		} else if(expr.isAttribute()) {
			return null;
		} else if(expr.isAggregationWithRef()) {
			return null;
		} else if(expr.isCmpManyWithRef()) {
			return null;
		} else if(expr.isExistsWithRef()) {
			return null;
		} else if(expr.isCountWithRef()) {
			return null;
		} else if(expr.isHierarchyExpr()) {
			return null;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}


	/**
	 * details used as a value. parseIterDetails returns either an error or a built for expression,
	 * so asForExpr does not throw. The position is fixed at 0.
	 */
	private static ValueExprOption createIterDetailsFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ForExprOption fexpr = parseIterDetails(schema, env, stream, ufn, exprs);
		if (fexpr.isError()) return ValueExprOption.createError(fexpr.asError());
		return ValueExprOption.createExpr(
				ValueExprWithPos.create(
						ValueExpr.createForExpr(
								fexpr.asExpr().getForExpr().asForExpr()),
						0));
	}


	/**
	 * details( [integer] ) [: condition]. The argument must be a number token whose text
	 * ParserHelper.isInteger accepts. The result is positioned at the token after '(' , that is,
	 * the number or the ')'.
	 */
	private static ForExprOption parseIterDetails(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ExprTokenWithPos token = stream.next();

		if (token.getToken().isError()) return ForExprOption.createError(token.getToken().asError());
		if (!token.getToken().isLPar()) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_LPAR);
		int detailIx = 0;
		token = stream.next();
		if (token.getToken().isError()) return ForExprOption.createError(token.getToken().asError());
		if (token.getToken().isConstNumber()) {
			String num = token.getToken().asConstNumber();
			// The ')' is read and checked first, so details(1.5) reports the group-item error only
			// after the ')' is found.
			if (!stream.next().getToken().isRPar()) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_RPAR);;
			if (!ParserHelper.isInteger(num)) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_GROUP_ITEM);
			detailIx = parseInt(num);
		} else if (token.getToken().isRPar()) {
		} else {
			return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_GROUP_ITEM);
		}
		ExprTokenWithPos nextTok = stream.next();
		if (nextTok.getToken().isError()) return ForExprOption.createError(nextTok.getToken().asError());
		// Without ':', the condition is the constant true, and the peeked token is returned to the
		// stream.
		if (!nextTok.getToken().isColon()) {
			stream.pushBack(nextTok);
			return ForExprOption.mkExpr(
					ForExprVal.createForExpr(ForExpr.mkIterGroup(detailIx, TRUE_EXPR)),
					token.getIx()
			);
		}

		// The condition is parsed in the unchanged environment, exactly as in parseForExpr's
		// details branch.
		ValueExprOption expr = CommonParser.parseValueExpr(schema, env, stream, ufn, exprs);
		if (expr.isError()) return ForExprOption.createError(expr.asError());
		else if(expr.isExpr()) {
			return ForExprOption.mkExpr(
					ForExprVal.createForExpr(ForExpr.mkIterGroup(detailIx, expr.asExpr().getValExpr())), 
					token.getIx());
		} else throw ManipErrors.inconsistentSchema();		
	}


	/**
	 * groupby used as a value. parseGroupBy returns either an error or a built for expression, so
	 * asForExpr holds; the position is fixed at 0.
	 */
	private static ValueExprOption createGroupByFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ForExprOption fexpr = parseGroupBy(schema, env, stream, ufn, exprs);
		if (fexpr.isError()) return ValueExprOption.createError(fexpr.asError());
		return ValueExprOption.createExpr(
				ValueExprWithPos.create(
						ValueExpr.createForExpr(
								fexpr.asExpr().getForExpr().asForExpr()),
						0));
	}


	/**
	 * where used as a value; getForExpr turns an unexpected reference into an internal error.
	 */
	private static ValueExprOption createWhereFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ForExprOption fexpr = parseWhere(schema, env, stream, ufn, exprs);
		if (fexpr.isError()) return ValueExprOption.createError(fexpr.asError());
		else if (fexpr.isExpr()) {
			return ValueExprOption.createExpr(
					ValueExprWithPos.create(
							ValueExpr.createForExpr(getForExpr(fexpr.asExpr().getForExpr())),
							0));
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * Unwraps a built for expression. A reference is an internal error, because the callers only
	 * pass values made by createForExpr or parseGroupBy.
	 */
	private static ForExpr getForExpr(ForExprVal forExpr) {
		if (forExpr.isForExpr()) {
			return forExpr.asForExpr();
		} else if (forExpr.isRef()) {
			throw ManipErrors.internalError();
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * where(Table, condition) [: filter]. The table name must be a plain identifier, which the
	 * tokenizer delivers as a function-call token. The condition is parsed in the outer
	 * environment, then parseFilter handles the optional ':' filter with the source in scope.
	 */
	private static ForExprOption parseWhere(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ExprTokenWithPos token = stream.next();
		if (TokenHelper.isError(token.getToken())) return ForExprOption.createError(TokenHelper.asError(token.getToken()));
		if (!TokenHelper.isLPar(token.getToken())) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_LPAR);
		token = stream.next();
		// An error token here is not passed on; it is reported as a missing table name.
		if (!TokenHelper.isFuncCall(token.getToken())) {
			return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_TABLE_NAME);
		}
		EntityRef entRef = ParserGetter.getEntityRef(schema, TokenHelper.asFuncCall(token.getToken()), ufn);
		token = stream.next();
		if (!TokenHelper.isComma(token.getToken())) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_COMMA);
		ValueExprOption vExprOpt = CommonParser.parseValueExpr(schema, env, stream, ufn, exprs);
		if (vExprOpt.isExpr()) {
			ValueExpr vExpr = vExprOpt.asExpr().getValExpr();
			// The where condition becomes part of the domain itself; any ':' filter that follows
			// is stored separately on the for-entity.
			DomainExpr domainExpr = DomainExpr.mkWhere(entRef, vExpr);
			token = stream.next();
			if (!TokenHelper.isRPar(token.getToken())) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_RPAR);
			// The unfiltered result is positioned at the closing ')'.
			return parseFilter(schema, env, stream, ufn, exprs, domainExpr, token.getIx());
		} else if (vExprOpt.isError()) {
			return ForExprOption.createError(vExprOpt.asError());
		} else throw ManipErrors.inconsistentSchema(); 
	}


	/**
	 * Builds a for-entity over domainExpr with a true condition. If ':' follows, that for-entity
	 * is pushed onto the environment, the filter is parsed there, and the entity is rebuilt with
	 * the filter; it is then positioned at the ':' instead of idx.
	 */
	private static ForExprOption parseFilter(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs, DomainExpr domainExpr, int idx) {
		ForExprOption forExprOpt = createForExpr(domainExpr, TRUE_EXPR_WITH_TEXT, idx);
		if (forExprOpt.isExpr()) {
			ExprTokenWithPos token = stream.next();
			if (TokenHelper.isError(token.getToken())) return ForExprOption.createError(TokenHelper.asError(token.getToken()));
			if (TokenHelper.isColon(token.getToken())) {
				// Reassigning the parameter changes only this method's environment, not the
				// caller's variable.
				env = DataEnvManip.push(schema, env, getForExpr(forExprOpt.asExpr().getForExpr()), EnvIdent.createUnknown());
				ValueExprOption expr = CommonParser.parseValueExpr(schema, env, stream, ufn, exprs);
				if (expr.isError()) return ForExprOption.createError(expr.asError());
				else if (expr.isExpr()) 
					return createForExpr(
									domainExpr,
									ValueExprWithText.create("ValueExprWithText.text is deprecated", 
									expr.asExpr().getValExpr()), 
									token.getIx());
				else throw ManipErrors.inconsistentSchema();
			} else {
				// Without ':', the token is returned to the caller and the unfiltered entity is
				// kept.
				stream.pushBack(token);
				return forExprOpt;
			}
		} else if (forExprOpt.isError()) {
			return forExprOpt;
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * groupby(source, link ref | expr value, ...) [: condition]. The source must be a built for
	 * expression that ForExpr helpers can convert to a group-by source. At least one item must
	 * follow, each introduced by a comma and the word link or expr. For example, groupby(Orders,
	 * link customer, expr amount) yields an entity item then an expression item.
	 */
	private static ForExprOption parseGroupBy(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ExprTokenWithPos token = stream.next();

		if(token.getToken().isError()) return ForExprOption.createError(token.getToken().asError());
		if (!token.getToken().isLPar()) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_LPAR);
		// Peeked only so that errors about the source point at its first token.
		token = peekToken(stream);
		ForExprOption fExpr = parseForExpr(schema, env, stream, ufn, exprs);
		if (fExpr.isError()) return fExpr;
		if (fExpr.isExpr()) {
			ForExprWithPos fewp = fExpr.asExpr();
			ForExpr forExpr = tryGetForExpr(fewp.getForExpr());
			// A named reference is rejected: a group-by needs the source's actual structure.
			if (forExpr == null) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_GROUP_BY_FOR_EXPR);
			GroupByForExpr iter = ForExprHelpers.tryToGroupByForExpr(forExpr);
			if (iter == null) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_GROUP_BY_FOR_EXPR);
			// env2 puts the source in scope for 'expr' items and the trailing condition; 'link'
			// items are resolved against the outer env.
			DataEnv env2 = DataEnvManip.push(schema, env, forExpr, EnvIdent.createUnknown());
			GroupItems items = GroupItems.EMPTY;
			for (;;) {
				token = stream.next();
				if(token.getToken().isError()) return ForExprOption.createError(token.getToken().asError());
				if (token.getToken().isRPar()) {
					// "groupby(src)" with no items is rejected, reported as a missing comma.
					if (items.size() == 0) return ForExprOption.createError(
							ExprErrorDescr.create(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_COMMA));
					ExprTokenWithPos nextTok = stream.next();
					if (nextTok.getToken().isError()) return ForExprOption.createError(nextTok.getToken().asError());
					if (!nextTok.getToken().isColon()) {
						stream.pushBack(nextTok);
						return ForExprOption.mkExpr(
								ForExprVal.createForExpr(ForExpr.mkGroupBy(iter, items, TRUE_EXPR)), 
								token.getIx()
						);
					}

					// The condition after ':' can refer to the grouped source, because it is
					// parsed in env2.
					ValueExprOption expr = CommonParser.parseValueExpr(schema, env2, stream, ufn, exprs);
					if (expr.isError()) return ForExprOption.createError(expr.asError());
					if (expr.isExpr()) {
						return ForExprOption.mkExpr(
								ForExprVal.createForExpr(ForExpr.mkGroupBy(iter, items, expr.asExpr().getValExpr())),
								token.getIx()
						);
					} else throw ManipErrors.inconsistentSchema();

				} if (token.getToken().isComma()) {
					token = stream.next();
					if(token.getToken().isError()) return ForExprOption.createError(token.getToken().asError());
					if (!token.getToken().isFuncCall()) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_GROUP_ITEM);
					String kind = token.getToken().asFuncCall();
					if (kind.equals("link")) {
						token = stream.next();
						if (!token.getToken().isVarref()) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_VAR_REF);
						// Only the link path of the resolved reference is kept as the group item;
						// its environment entry is dropped.
						LinkExpr expr = ParserGetter.parseLinkExpr(schema, ufn, ParserGetter.removeEmptyRels(token.getToken().asVarref()), env);
						items = items.add(GroupItem.createEntity(expr.getLinkPath()));
					} else if (kind.equals("expr")) {
						ValueExprOption vexpr = CommonParser.parseValueExpr(schema, env2, stream, ufn, exprs);
						if (vexpr.isError()) {
							ExprErrorDescr error = vexpr.asError();
							// The error is rebuilt from its own expression, position and type, so
							// it is passed on with the same content.
							return ForExprOption.createError(ExprErrorDescr.create(error.getExpr(), error.getIx(), error.getErrType()));
						} else if (vexpr.isExpr()) {
							ValueExprWithPos vewp = vexpr.asExpr();
							items = items.add(GroupItem.createExpr(vewp.getValExpr()));
						} else throw ManipErrors.inconsistentSchema();
					} else return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_GROUP_ITEM);
				} else return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_COMMA);
			}
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * One-token lookahead: the token is read, then returned to the stream, so the next read yields
	 * it again.
	 */
	private static ExprTokenWithPos peekToken(TokenStream stream) {
		ExprTokenWithPos token = stream.next();
		stream.pushBack(token);
		return token;
	}


	/**
	 * Like getForExpr, but a reference yields null instead of an error, so that parseGroupBy can
	 * report it as bad input.
	 */
	private static ForExpr tryGetForExpr(ForExprVal forExpr) {
		if(forExpr.isForExpr()) {
			return forExpr.asForExpr();
		} else if(forExpr.isRef()) {
			return null;
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * '(' for-expression ')', shared by count and exists. The inner source may be a reference or a
	 * filtered expression.
	 */
	private static ForExprOption parseForExprParam(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ExprTokenWithPos token = stream.next();
		if(token.getToken().isError()) return ForExprOption.createError(token.getToken().asError());
		if (!token.getToken().isLPar()) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_LPAR);
		ForExprOption fexpr = parseForExpr(schema, env, stream, ufn, exprs);
		if (fexpr.isError()) return fexpr;
		token = stream.next();
		if(token.getToken().isError()) return ForExprOption.createError(token.getToken().asError());
		if (!token.getToken().isRPar()) return ExprCreateHelper.createForExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_RPAR);
		return fexpr;
	}


	/**
	 * Dispatches ordinary functions by exact name; most have an all-lowercase and a camelCase
	 * spelling. A name that matches none is looked up as a schema user function. The whole source
	 * string is passed on only for error messages.
	 */
	private static ValueExprOption createFunctionExpr(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs,
			String func, ValueExprsWithPos params, int pos) {
		String expr = stream.getString();
		if(func.equals("strlen")) {
			return createStrLenFunc(params, expr);
		} else if(func.equals("strLen")) {
			return createStrLenFunc(params, expr);
		} else if(func.equals("nvl")) {
			return createNVLFunc(params, expr);
		} else if(func.equals("string")) {
			return createToStringFunc(params, expr);
		} else if(func.equals("toString")) {
			return createToStringFunc(params, expr);
		} else if(func.equals("round")) {
			return createRoundFunc(params, expr);
		} else if(func.equals("decimal")) {
			return createToDecimalFunc(params, expr);
		} else if(func.equals("toDecimal")) {
			return createToDecimalFunc(params, expr);
		} else if(func.equals("int")) {
			return createToIntegerFunc(params, expr);
		} else if(func.equals("toInteger")) {
			return createToIntegerFunc(params, expr);
		} else if(func.equals("datepart")) {
			return createDatePartFunc(params, expr);
		} else if(func.equals("datePart")) {
			return createDatePartFunc(params, expr);
		} else if(func.equals("strcat")) {
			return createStrCatFunc(params, expr);
		} else if(func.equals("strCat")) {
			return createStrCatFunc(params, expr);
		} else if(func.equals("strprefix")) {
			return createStrPrefixFunc(params, expr);
		} else if(func.equals("strPrefix")) {
			return createStrPrefixFunc(params, expr);
		} else if(func.equals("strsuffix")) {
			return createStrSuffixFunc(params, expr);
		} else if(func.equals("strSuffix")) {
			return createStrSuffixFunc(params, expr);
		} else if(func.equals("strpos")) {
			return createStrPosFunc(params, expr);
		} else if(func.equals("strPos")) {
			return createStrPosFunc(params, expr);
		} else if(func.equals("datediff")) {
			return createDateDiffFunc(params, expr);
		} else if(func.equals("dateDiff")) {
			return createDateDiffFunc(params, expr);
		} else if(func.equals("dateadd")) {
			return createDateAddFunc(params, expr);
		} else if(func.equals("dateAdd")) {
			return createDateAddFunc(params, expr);
		} else if(func.equals("substr")) {
			return createSubStringFunc(params, expr);
		} else if(func.equals("subString")) {
			return createSubStringFunc(params, expr);
		} else if(func.equals("sql")) {
			return createSQLFunc(params, expr);
		} else if(func.equals("in")) {
			return createINFunc(params, expr);
		} else if(func.equals("if")) {
			return createIfElseFunc(params, expr);
		} else if(func.equals("ifElse")) {
			return createIfElseFunc(params, expr);
		} else if(func.equals("param")) {
			return createParamFunc(params, expr);
		} else if(func.equals("valueref")) {
			return createValueRefFunc(params, expr);
		} else if(func.equals("isnull")) {
			return createIsNullFunc(params, expr);
		} else if(func.equals("isNull")) {
			return createIsNullFunc(params, expr);
		} else if(func.equals("extractdate")) {
			return createExtractDateFunc(params, expr);
		} else if(func.equals("extractDate")) {
			return createExtractDateFunc(params, expr);
		} else if(func.equals("extracttime")) {
			return createExtractTimeFunc(params, expr);
		} else if(func.equals("extractTime")) {
			return createExtractTimeFunc(params, expr);
		} else if(func.equals("today")) {
			return createTodayFunc(params, expr);
		} else if(func.equals("createdate")) {
			return createDate(params, expr);
		} else if(func.equals("createDate")) {
			return createDate(params, expr);
		} else if(func.equals("createtime")) {
			return createTime(params, expr);
		} else if(func.equals("createTime")) {
			return createTime(params, expr);
		} else {
			return createUserFunc(schema, env, stream, ufn, exprs, func, params);
		}
	}


	/**
	 * createDate takes exactly three parameters, which are not type-checked; the result is typed
	 * datetime by tryGetTypeFromMultiExpr.
	 */
	private static ValueExprOption createDate(ValueExprsWithPos params, String expr) {
		if (params.getValExprs().size() != 3) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_EXACT_3_PARS);
		MultiValueExpr parts = MultiValueExpr.create(params.getValExprs(), MultiExprKind.createCreateDate()); 
		ValueExpr create = ValueExpr.createMultiExpr(parts);
		return ValueExprOption.createExpr(ValueExprWithPos.create(create, params.getIx()));
	}


	/**
	 * createTime takes exactly four parameters and, like createDate, checks only the count.
	 */
	private static ValueExprOption createTime(ValueExprsWithPos params, String expr) {
		if (params.getValExprs().size() != 4) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_EXACT_4_PARS);
		MultiValueExpr parts = MultiValueExpr.create(params.getValExprs(), MultiExprKind.createCreateTime()); 
		ValueExpr create = ValueExpr.createMultiExpr(parts);
		return ValueExprOption.createExpr(ValueExprWithPos.create(create, params.getIx()));
	}


	/**
	 * today takes no parameters. It is only reached as "today()", since a bare "today" becomes an
	 * expression reference in parseFuncCall.
	 */
	private static ValueExprOption createTodayFunc(ValueExprsWithPos params, String expr) {
		if (params.getValExprs().size() != 0) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_EXACT_0_PARS);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createMultiExpr(
						MultiValueExpr.create(
								params.getValExprs(),
								MultiExprKind.createToday())),
				params.getIx());
	}


	/**
	 * strpos takes two parameters of any type; the binary expression is typed integer by
	 * tryGetTypeFromBinaryExpr.
	 */
	private static ValueExprOption createStrPosFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("??"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_2_PARS);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createBinaryExpr(
						BinaryValueExpr.create(
								params.getValExprs().get(0),
								params.getValExprs().get(1), 
								BinaryExprKind.createStrPos())),
				params.getIx());
	}


	/**
	 * Resolves the name (including UFName aliases) and looks it up in the schema's functions; an
	 * unknown name is an error. The argument count must equal the declared parameter count
	 * exactly. A table-returning function becomes a for expression with an optional ':' filter;
	 * any other becomes a user-function multi-expression.
	 */
	private static ValueExprOption createUserFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs, String func, ValueExprsWithPos params) {
		int ix = params.getIx();
		FunctionRef funcRef = getFuncRef(func, ufn);
		Function f = schema.getFunctions().tryGet(funcRef.getFn());
		if (f != null) {
			if (f.getParams().size() != params.getValExprs().size()) 
				return ExprCreateHelper.createValueExprOptError(stream.getString(), ix, ErrorMessages.PARSE_ERR_EXPECT_PARAMS);
			if (isTable(f.getReturnType())) {
				return createUserFuncForExpr(schema, env, stream, ufn, exprs, funcRef, params);
			} else {
				return ExprCreateHelper.createValueExprOpt(
						ValueExpr.createMultiExpr(
								MultiValueExpr.create(
										params.getValExprs(),
										MultiExprKind.createUserFunc(funcRef))),
						params.getIx());
			}
		} else {
			return ExprCreateHelper.createValueExprOptError(stream.getString(), ix, ErrorMessages.PARSE_ERR_UNKNOWN_FUNCTION);
		}
	}


	/**
	 * Returns the base function that UFNParser maps this name to, or, when it finds none, a
	 * reference to the name as written.
	 */
	private static FunctionRef getFuncRef(String func, UFNames ufn) {
		FunctionRef ref = FunctionRef.create(func);
		FunctionRef baseFunc = UFNParser.tryGetFunFromUFName(ref, ufn);
		return baseFunc != null ? baseFunc : ref; 
	}


	/**
	 * Builds a user-function domain and lets parseFilter read an optional ':' filter. The next
	 * token is only peeked to get a position, which is used both for the entity and for the
	 * returned value.
	 */
	private static ValueExprOption createUserFuncForExpr(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs, FunctionRef func, ValueExprsWithPos params) {
		DomainExpr domainExpr = DomainExpr.mkUserFunct(func, params.getValExprs());
		ExprTokenWithPos token = stream.next();
		stream.pushBack(token);
		ForExprOption fExpr = parseFilter(schema, env, stream, ufn, exprs, domainExpr, token.getIx());
		if (fExpr.isExpr()) {
			return ValueExprOption.createExpr(
					ValueExprWithPos.create(ValueExpr.createForExpr(getForExpr(fExpr.asExpr().getForExpr())), token.getIx()));
		} else if(fExpr.isError()) {
			return ValueExprOption.createError(fExpr.asError());
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * Simple and unknown return types count as non-table; any return-type variant not handled here
	 * throws.
	 */
	private static boolean isTable(ReturnType returnType) {
		if(returnType.isSimple() || returnType.isUnknown()) {
			return false;
		} else if(returnType.isTable()) {
			return true;
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * aggr(source, value): the source is parsed by parseForExpr, and the value is parsed in an
	 * environment extended with the source's rows. For a named reference, the environment is
	 * extended only when the name exists in exprs and is a base reference; otherwise the value is
	 * parsed in the outer environment. The result takes the value expression's position.
	 */
	private static AggregationExprOption parseAggregationParams(ERSchema schema, DataEnv env, TokenStream stream, AggrFunction function, UFNames ufn, NewExprDict exprs) {
		ExprTokenWithPos token = stream.next();
		if(token.getToken().isError()) return AggregationExprOption.createError(token.getToken().asError());
		if (!token.getToken().isLPar()) return ExprCreateHelper.createAggrExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_LPAR); 
		ForExprOption fExpr = parseForExpr(schema, env, stream, ufn, exprs);
		if (fExpr.isError()) return AggregationExprOption.createError(fExpr.asError());
		// parseForExpr returns either an error or an expression, so after the error check asExpr
		// holds.
		ForExprVal forExpr = fExpr.asExpr().getForExpr();
		if (forExpr.isForExpr()) {
			env = DataEnvManip.push(schema, env, forExpr.asForExpr(), UNKNOWN);
		} else if(forExpr.isRef()) {
			NamedExpr expr = exprs.tryGet(forExpr.asRef());
			if (expr != null) {
				NamedExprKind exprKind = expr.getKind();
				if (exprKind.isBaseRef()) {
					env = DataEnvManip.push(schema, env, exprKind.asBaseRef(), UNKNOWN);
				}
			}
		}
		token = stream.next();
		if(token.getToken().isError()) return AggregationExprOption.createError(token.getToken().asError());
		if (!token.getToken().isComma()) return ExprCreateHelper.createAggrExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_COMMA);;
		// The second argument is parsed in the possibly extended env, so it may refer to the
		// aggregated source.
		ValueExprOption expr = parseFuncParam(schema, env, stream, ufn, exprs);
		if (expr.isError()) return AggregationExprOption.createError(expr.asError());
		token = stream.next();
		if(token.getToken().isError()) return AggregationExprOption.createError(token.getToken().asError());
		if (!token.getToken().isRPar()) return ExprCreateHelper.createAggrExprOptError(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_RPAR);;

		// The source is stored as parsed, reference or built expression, next to the value and the
		// aggregate function.
		return AggregationExprOption.createExpr(
				AggregationExprWithPos.create(
						AggregationWithRefExpr.create(
								forExpr,
								expr.asExpr().getValExpr(),
								function),
						expr.asExpr().getIx()));
	}


	/**
	 * sum(source, value), built like max and min.
	 */
	private static ValueExprOption createSumFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		AggregationExprOption expr = parseAggregationParams(schema, env, stream, AggrFunction.createSum(), ufn, exprs);
		if (expr.isError()) return ValueExprOption.createError(expr.asError());
		else if (expr.isExpr()) {
			return ExprCreateHelper.createValueExprOpt(
					ValueExpr.createAggregationWithRef(expr.asExpr().getAggregExpr()),
					expr.asExpr().getIx());
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * avg(source, value), built like max and min.
	 */
	private static ValueExprOption createAvgFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		AggregationExprOption expr = parseAggregationParams(schema, env, stream, AggrFunction.createAvg(), ufn, exprs);
		if (expr.isError()) return ValueExprOption.createError(expr.asError());
		else if (expr.isExpr()) {
			return ExprCreateHelper.createValueExprOpt(
					ValueExpr.createAggregationWithRef(expr.asExpr().getAggregExpr()),
					expr.asExpr().getIx());
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * exists(source): the source is stored unchanged, like count's; parse errors are passed on.
	 */
	private static ValueExprOption createExistsFunc(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ForExprOption fE = parseForExprParam(schema, env, stream, ufn, exprs);
		if (fE.isError()) {
			return ValueExprOption.createError(fE.asError());
		} else if (fE.isExpr()) {
			return ExprCreateHelper.createValueExprOpt(
					ValueExpr.createExistsWithRef(fE.asExpr().getForExpr()), 
					fE.asExpr().getIx());
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * Reads '(' then comma-separated value expressions up to ')'. For example, f(a, b) gives [a,
	 * b] and f() gives an empty list, each positioned at its ')'. If the first token is not '(',
	 * it is consumed and an empty list is returned; callers here only call this after peeking a
	 * '('.
	 */
	private static ValueExprsOption parseFuncParams(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		ValueExprs ret = ValueExprs.EMPTY;
		ExprTokenWithPos token = stream.next();
		if (token.getToken().isError()) return ValueExprsOption.createError(token.getToken().asError());
		if (!token.getToken().isLPar()) {
			return ExprCreateHelper.createValueExprsOpt(ret, token.getIx());
		}

		token = stream.next();
		if(token.getToken().isError()) return ValueExprsOption.createError(token.getToken().asError());
		if(token.getToken().isRPar()) {
			return ExprCreateHelper.createValueExprsOpt(ret, token.getIx());
		} else {
			// A non-')' token starts the first argument, so it is returned to the stream for the
			// value parser.
			stream.pushBack(token);
		}

		for(;;) {
			ValueExprOption expr = parseFuncParam(schema, env, stream, ufn, exprs);
			if (expr.isError()) return ValueExprsOption.createError(expr.asError());
			else if (expr.isExpr()) {
				ret = ret.add(expr.asExpr().getValExpr());
			} else throw ManipErrors.inconsistentSchema();
			token = stream.next();
			if(token.getToken().isError()) return ValueExprsOption.createError(token.getToken().asError());			
			// After each argument, only ',' or ')' may follow; anything else is an error at that
			// token.
			if (token.getToken().isComma()) {
				continue;
			} else if (token.getToken().isRPar()) {
				return ExprCreateHelper.createValueExprsOpt(ret, token.getIx());
			} else {
				return ValueExprsOption.createError(
						ExprErrorDescr.create(stream.getString(), token.getIx(), ErrorMessages.PARSE_ERR_EXPECT_RPAR_OR_COMMA));
			}
		}
	}


	/**
	 * One indirection point for parsing a single argument; it currently delegates straight to the
	 * common value parser.
	 */
	private static ValueExprOption parseFuncParam(ERSchema schema, DataEnv env, TokenStream stream, UFNames ufn, NewExprDict exprs) {
		return CommonParser.parseValueExpr(schema, env, stream, ufn, exprs);
	}


	/**
	 * datediff(unit, a, b) needs three parameters, and "s??" requires the first to be
	 * string-compatible. That first parameter must then be a constant, whose text is mapped to a
	 * date part. The result is a binary expression over the other two parameters, positioned where
	 * createDatePart reports.
	 */
	private static ValueExprOption createDateDiffFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("s??"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_3_PARS);
		if (!params.getValExprs().get(0).isConstVal()) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_CONST_1_PAR);
		String type = params.getValExprs().get(0).asConstVal().tryGetValue();
		DatePartOption part = ExprCreateHelper.createDatePart(type, expr, params.getIx());
		if (part.isError()) return ValueExprOption.createError(part.asError());
		else if (part.isExpr()) {
			return ExprCreateHelper.createValueExprOpt(
					ValueExpr.createBinaryExpr(
							BinaryValueExpr.create(
									params.getValExprs().get(1),
									params.getValExprs().get(2), 
									BinaryExprKind.createDateDiff(part.asExpr().getDatePart()))),
					part.asExpr().getIx());
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * strsuffix takes two parameters of any type, built as a binary expression.
	 */
	private static ValueExprOption createStrSuffixFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("??"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_2_PARS);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createBinaryExpr(
						BinaryValueExpr.create(
								params.getValExprs().get(0),
								params.getValExprs().get(1), 
								BinaryExprKind.createStrSuffix())),
				params.getIx());
	}


	/**
	 * strprefix takes two parameters of any type, built as a binary expression.
	 */
	private static ValueExprOption createStrPrefixFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("??"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_2_PARS);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createBinaryExpr(
						BinaryValueExpr.create(
								params.getValExprs().get(0),
								params.getValExprs().get(1), 
								BinaryExprKind.createStrPrefix())),
				params.getIx());
	}


	/**
	 * strcat needs at least two parameters; any number more is kept in one multi-expression.
	 */
	private static ValueExprOption createStrCatFunc(ValueExprsWithPos params, String expr) {
		if (params.getValExprs().size() <= 1) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_AT_LEAST_2_PARS);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createMultiExpr(
						MultiValueExpr.create(
								params.getValExprs(),
								MultiExprKind.createStrCat())),
				params.getIx());
	}


	/**
	 * datepart(unit, value): the string-compatible constant first parameter selects the date part.
	 * Only the second parameter becomes the operand of the unary expression.
	 */
	private static ValueExprOption createDatePartFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("s?"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_2_PARS);
		if (!params.getValExprs().get(0).isConstVal()) return ExprCreateHelper.createValueExprOptError(expr, params.getIx(), ErrorMessages.PARSE_ERR_EXPECT_CONST_1_PAR);
		String type = params.getValExprs().get(0).asConstVal().tryGetValue();
		DatePartOption part = ExprCreateHelper.createDatePart(type, expr, params.getIx());
		if (part.isError()) return ValueExprOption.createError(part.asError());
		else if (part.isExpr()) {
			return ExprCreateHelper.createValueExprOpt(
					ValueExpr.createUnary(
							UnaryValueExpr.create(
									params.getValExprs().get(1),
									UnaryExprKind.createDatePart(part.asExpr().getDatePart()))),
					part.asExpr().getIx());
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * The integer-conversion function takes exactly one parameter of any type.
	 */
	private static ValueExprOption createToIntegerFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("?"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_1_PAR);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createUnary(
						UnaryValueExpr.create(
								params.getValExprs().get(0),
								UnaryExprKind.createToInteger())),
				params.getIx());
	}


	/**
	 * The decimal-conversion function takes exactly one parameter of any type.
	 */
	private static ValueExprOption createToDecimalFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("?"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_1_PAR);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createUnary(
						UnaryValueExpr.create(
								params.getValExprs().get(0),
								UnaryExprKind.createToDecimal())),
				params.getIx());
	}


	/**
	 * round takes exactly one parameter of any type; the result is typed integer by
	 * tryGetTypeFromUnaryExpr.
	 */
	private static ValueExprOption createRoundFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("?"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_1_PAR);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createUnary(
						UnaryValueExpr.create(
								params.getValExprs().get(0),
								UnaryExprKind.createRound())),
				params.getIx());
	}


	/**
	 * The string-conversion function takes exactly one parameter of any type.
	 */
	private static ValueExprOption createToStringFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("?"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_1_PAR);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createUnary(
						UnaryValueExpr.create(
								params.getValExprs().get(0),
								UnaryExprKind.createToString())),
				params.getIx());
	}


	/**
	 * isnull takes exactly one parameter of any type; the result is typed boolean.
	 */
	private static ValueExprOption createIsNullFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("?"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_1_PAR);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createUnary(
						UnaryValueExpr.create(
								params.getValExprs().get(0),
								UnaryExprKind.createIsNull())),
				params.getIx());
	}


	/**
	 * extracttime takes exactly one parameter of any type; the result is typed datetime.
	 */
	private static ValueExprOption createExtractTimeFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("?"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_1_PAR);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createUnary(
						UnaryValueExpr.create(
								params.getValExprs().get(0),
								UnaryExprKind.createExtractTime())),
				params.getIx());
	}


	/**
	 * extractdate takes exactly one parameter of any type; the result is typed datetime.
	 */
	private static ValueExprOption createExtractDateFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("?"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_1_PAR);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createUnary(
						UnaryValueExpr.create(
								params.getValExprs().get(0),
								UnaryExprKind.createExtractDate())),
				params.getIx());
	}


	/**
	 * nvl takes exactly two parameters, with no type check; the result's type is inferred from the
	 * first operand only.
	 */
	private static ValueExprOption createNVLFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("??"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_2_PARS);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createBinaryExpr(
						BinaryValueExpr.create(
								params.getValExprs().get(0),
								params.getValExprs().get(1), 
								BinaryExprKind.createNvl())),
				params.getIx());
	}


	/**
	 * strlen takes exactly one parameter of any type; the result is typed integer.
	 */
	private static ValueExprOption createStrLenFunc(ValueExprsWithPos params, String expr) {
		int ix = params.getIx();
		params = tryVerifyFunctionParams(params, createParamsTypesMap("?"));
		if (null == params) return ExprCreateHelper.createValueExprOptError(expr, ix, ErrorMessages.PARSE_ERR_EXPECT_EXACT_1_PAR);
		return ExprCreateHelper.createValueExprOpt(
				ValueExpr.createUnary(
						UnaryValueExpr.create(
								params.getValExprs().get(0),
								UnaryExprKind.createStrLen())),
				params.getIx());
	}


	/**
	 * The argument count must equal the descriptor length. Each typed slot is converted by
	 * tryConvertExprType, and each '?' slot is kept as it is. Returns params with the possibly
	 * retyped list, or null on any mismatch. For example, with "s?", a constant typed integer in
	 * slot 0 is retyped to string when DatatypeComparator reports no match.
	 */
	private static ValueExprsWithPos tryVerifyFunctionParams(ValueExprsWithPos params, ParamsTypesArray types) {
		ValueExprs exprs = params.getValExprs();
		if (types.size() != exprs.size()) return null;
		for (int i = 0; i < types.size(); ++i) {
			DataTypeOption opt = types.get(i);
			ValueExpr expr = exprs.get(i);
			if (!opt.isNone()) {
				// A descriptor entry is either none or a type; anything else means the option type
				// has changed.
				if (!opt.isType()) throw ManipErrors.inconsistentSchema();
				expr = tryConvertExprType(expr, opt.asType());
			}
			if (expr == null) return null;
			// put returns the updated list, which must be reassigned for the change to be kept.
			exprs = exprs.put(i, expr);
		}
		return params.setValExprs(exprs);
	}


	/**
	 * An expression of unknown type (null) is accepted unchanged, as is one whose type matches.
	 * Only a known, mismatching type triggers an attempt to retype it.
	 */
	private static ValueExpr tryConvertExprType(ValueExpr expr, DataType type) {
		DataType exprType = tryGetExprType(expr);
		if (exprType == null || DatatypeComparator.isMatchingType(type, exprType)) return expr;
		return tryChangeExprType(expr, type);
	}


	/**
	 * Only a constant, or a constant inside parentheses, can be retyped; the parentheses are
	 * rebuilt around the new constant. Every other listed variant yields null, which fails
	 * verification; an unlisted variant throws.
	 */
	private static ValueExpr tryChangeExprType(ValueExpr expr, DataType type) {
		if (expr.isConstVal()) {
			return tryParseConstWithType(expr.asConstVal(), type);
		} else if (expr.isParentheses()) {
			ValueExpr nExpr = tryChangeExprType(expr.asParentheses(), type);
			if (nExpr == null) return null;
			return ValueExpr.createParentheses(nExpr);
		} else if (expr.isValueParam()) {
			return null;
		} else if (expr.isUnary()) {
			return null;
		} else if (expr.isBinaryExpr()) {
			return null; 
		} else if (expr.isMultiExpr()) {		
			return null;
		} else if (expr.isAttribute()) {
			return null;
		} else if (expr.isValueRef()) {
			return null;
		} else if (expr.isValueRef()) {
			return null;
		} else if (expr.isAggregation()) {
			return null;
		} else if (expr.isCmpMany()) {
			return null;
		} else if (expr.isExists()) {
			return null;
		} else if (expr.isCount()) {
			return null;
		} else if (expr.isSpecialSql()) {
			return null;
		} else if(expr.isAggregationWithRef()) {
			return null;
		} else if(expr.isCmpManyWithRef()) {
			return null;
		} else if(expr.isCountWithRef()) {
			return null;
		} else if(expr.isExistsWithRef()) {
			return null;
		} else if(expr.isExprRef()) {
			return null;
		} else if(expr.isExistsWithRef()) {
			return null;
		} else if(expr.isForExpr()) {
			return null;
		} else if(expr.isHierarchyExpr()) {
			return null;
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * Checks that the constant's text fits the target type: integer needs ParserHelper.isInteger,
	 * decimal needs isNumber and datetime needs isDatetime; string and error accept any text, and
	 * boolean rejects every value. On success, the same text is returned with the new type.
	 */
	private static ValueExpr tryParseConstWithType(TypedValue value, DataType type) {
		if (type.isInteger()) {
			if (!ParserHelper.isInteger(value.tryGetValue())) return null;
		} else if (type.isBoolean()) {
			return null;
		} else if (type.isDecimal()) {
			if (!ParserHelper.isNumber(value.tryGetValue())) return null;
		} else if (type.isString()) {
			
		} else if (type.isDatetime()) {
			if (!ParserHelper.isDatetime(value.tryGetValue())) return null;
		} else if (type.isError()) {

		} else throw ManipErrors.inconsistentSchema();
		return ValueExpr.createConstVal(value.setType(type));
	}


	/**
	 * Infers a static type without any schema lookup; null means unknown, which callers treat as
	 * acceptable. Constants and attributes carry their own type, counts are integer, and
	 * comparisons and exists are boolean.
	 */
	private static DataType tryGetExprType(ValueExpr expr) {
		if (expr.isConstVal()) {
			return expr.asConstVal().getType();
		} else if(expr.isParentheses()) {
			return tryGetExprType(expr.asParentheses());
		} else if(expr.isValueParam()) {
			return null;
		} else if(expr.isUnary()) {
			return tryGetTypeFromUnaryExpr(expr.asUnary());
		} else if(expr.isBinaryExpr()) {
			return tryGetTypeFromBinaryExpr(expr.asBinaryExpr());
		} else if(expr.isMultiExpr()) {
			return tryGetTypeFromMultiExpr(expr.asMultiExpr());
		} else if(expr.isAttribute()) {
			return expr.asAttribute().getType();
		} else if(expr.isValueRef()) {
			return null;
		} else if(expr.isValueRef()) {
			return null;
		} else if(expr.isAggregation()) {
			return tryGetTypeFromAggregation(expr.asAggregation());
		} else if(expr.isCmpMany()) {
			return DataType.createBoolean();
		} else if(expr.isExists()) {
			return DataType.createBoolean();
		} else if(expr.isCount()) {
			return DataType.createInteger();
		} else if(expr.isExprRef()) {
			return null;
		} else if(expr.isError()) {
			return null;
		} else if(expr.isSpecialSql()) {
			return null;
		} else if(expr.isForExpr()) {
			return null;
		} else if(expr.isAggregationWithRef()) {
			return null;
		} else if(expr.isCmpManyWithRef()) {
			return null;
		} else if(expr.isExistsWithRef()) {
			return null;
		} else if(expr.isCountWithRef()) {
			return null;
		} else if(expr.isHierarchyExpr()) {
			return getTypeFromHierarchyExpr(expr.asHierarchyExpr());
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * A path is typed string and a level integer; any other hierarchy kind throws.
	 */
	private static DataType getTypeFromHierarchyExpr(HierarchyExpr expr) {
		HierarchyExprKind kind = expr.getKind();
		if(kind.isPath()) {
			return DataType.createString();
		} else if(kind.isLevel()) {
			return DataType.createInteger();
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * An aggregate takes the type of the expression it aggregates.
	 */
	private static DataType tryGetTypeFromAggregation(AggregationExpr expr) {
		return tryGetExprType(expr.getExpr());
	}


	/**
	 * if/else is typed from its two branches (parameters 1 and 2): if one branch is unknown, the
	 * other decides; if both are known but do not match, the result is unknown. A user function's
	 * type is always unknown here, and the date builders are datetime.
	 */
	private static DataType tryGetTypeFromMultiExpr(MultiValueExpr expr) {
		MultiExprKind kind = expr.getKind();
		if (kind.isSubstring()) { 
			return DataType.createString();
		} else if(kind.isInList()) {
			return DataType.createBoolean();
		} else if(kind.isIfElse()) {
			DataType type1 = tryGetExprType(expr.getExprs().get(1));
			DataType type2 = tryGetExprType(expr.getExprs().get(2));
			if (type1 == null && type2 == null) return null;
			if (type1 == null && type2 != null) return type2;
			if (type1 != null && type2 == null) return type1;
			if (DatatypeComparator.isMatchingType(type1, type2)) return type1;
			return null;
		} else if(kind.isUserFunc()) {
			return null;
		} else if(kind.isToday()) {
			return DataType.createDatetime();
		} else if(kind.isCreateDate()) {
			return DataType.createDatetime();
		} else if(kind.isCreateTime()) {
			return DataType.createDatetime();
		} else if(kind.isStrCat()) {
			return DataType.createString();
		} else if(kind.isInfixStrCat()) {
			return DataType.createString();
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * Arithmetic combines both operand types through tryGetArtmeticType; nvl takes its first
	 * operand's type; the other kinds have fixed types.
	 */
	private static DataType tryGetTypeFromBinaryExpr(BinaryValueExpr expr) {
		BinaryExprKind kind = expr.getKind();
		if (kind.isAdd()) {
			return tryGetArtmeticType(tryGetExprType(expr.getE1()), tryGetExprType(expr.getE2()));
		} else if (kind.isSub()) {
			return tryGetArtmeticType(tryGetExprType(expr.getE1()), tryGetExprType(expr.getE2()));
		} else if (kind.isMul()) {
			return tryGetArtmeticType(tryGetExprType(expr.getE1()), tryGetExprType(expr.getE2()));
		} else if (kind.isDiv()) {
			return tryGetArtmeticType(tryGetExprType(expr.getE1()), tryGetExprType(expr.getE2()));
		} else if (kind.isAnd()) {
			return DataType.createBoolean();
		} else if (kind.isOr()) {
			return DataType.createBoolean();
		} else if (kind.isNvl()) {
			return tryGetExprType(expr.getE1());
		} else if (kind.isCmp()) {
			return DataType.createBoolean();
		} else if (kind.isStrPrefix()) {
			return DataType.createString();
		} else if (kind.isStrSuffix()) {
			return DataType.createString();
		} else if (kind.isStrPos()) {
			return DataType.createInteger();
		} else if (kind.isDateDiff()) {
			return DataType.createInteger();
		} else if (kind.isDateAdd()) {
			return DataType.createDatetime();
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * For example, (integer, null) gives integer and (null, null) gives null. Two known types give
	 * the first when DatatypeComparator reports a match, and null otherwise.
	 */
	private static DataType tryGetArtmeticType(DataType type1, DataType type2) {
		if (type1 == null && type2 == null) return null;
		if (type1 == null && type2 != null) return type2;
		if (type1 != null && type2 == null) return type1;
		if (DatatypeComparator.isMatchingType(type1, type2)) return type1;
		return null;
	}


	/**
	 * Negation and not keep their operand's type; every conversion or extraction has a fixed
	 * result type.
	 */
	private static DataType tryGetTypeFromUnaryExpr(UnaryValueExpr expr) {
		UnaryExprKind kind = expr.getKind();
		if(kind.isNeg()) {
			return tryGetExprType(expr.getExpr());
		} else if(kind.isNot()) {
			return tryGetExprType(expr.getExpr());
		} else if(kind.isStrLen()) {
			return DataType.createInteger();
		} else if(kind.isToString()) {
			return DataType.createString();
		} else if(kind.isRound()) {
			return DataType.createInteger();
		} else if(kind.isToDecimal()) {
			return DataType.createDecimal();
		} else if(kind.isToInteger()) {
			return DataType.createInteger();
		} else if(kind.isDatePart()) {
			return DataType.createInteger();
		} else if(kind.isIsNull()) {
			return DataType.createBoolean();
		} else if(kind.isExtractDate()) {
			return DataType.createDatetime();
		} else if(kind.isExtractTime()) {
			return DataType.createDatetime();
		} else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * Maps each descriptor letter to a slot: i integer, b boolean, f decimal, s string, d datetime
	 * and ? untyped. For example, "s??" gives [string, none, none]. Any other letter is an
	 * internal error, raised when the call is made.
	 */
	private static ParamsTypesArray createParamsTypesMap(String desc) {
		ParamsTypesArray arr = ParamsTypesArray.EMPTY;
		for( int i = 0; i < desc.length(); ++ i ) {
			if( desc.charAt( i ) == 'i' ) 
				arr = arr.add( DataTypeOption.createType( DataType.createInteger() ) );
			else if( desc.charAt( i ) == 'b' ) 
				arr = arr.add( DataTypeOption.createType( DataType.createBoolean() ) );
			else if( desc.charAt( i ) == 'f' ) 
				arr = arr.add( DataTypeOption.createType( DataType.createDecimal() ) );
			else if( desc.charAt( i ) == 's' )
				arr = arr.add( DataTypeOption.createType( DataType.createString() ) );
			else if( desc.charAt( i ) == 'd' )
				arr = arr.add( DataTypeOption.createType( DataType.createDatetime() ) );
			else if( desc.charAt( i ) == '?' )
				arr = arr.add( DataTypeOption.createNone() );
			else
				throw ManipErrors.internalError();
		}
		return arr;
	}

	/**
	 * Resolves the variable-reference or domain-all token to a domain through ParserGetter, then
	 * wraps it as below.
	 */
	private static ForExprOption createForExpr(ERSchema schema, ExprToken token, ValueExprWithText expr, int pos, UFNames ufn, DataEnv env) {
		DomainExpr de = ParserGetter.getDomainExpr(schema, token, ufn, env);
		return createForExpr(de, expr, pos);
	}
	/**
	 * Wraps a domain and its condition as a for-entity value inside a successful option, at the
	 * given position.
	 */
	private static ForExprOption createForExpr(DomainExpr de, ValueExprWithText expr, int pos) {
		return ForExprOption.createExpr(ForExprWithPos.create(ForExprVal.createForExpr(ForExpr.createForEntity(ForEntity.create(de, expr))),pos));
	}


	/**
	 * Knows every token kind explicitly and throws for any kind not listed, so a new token kind
	 * must be added here before it can follow a function name.
	 */
	private static boolean isLPar(ExprToken token) {
		if (token.isLPar()) return true;
		else if (
				token.isEof() ||
				token.isVarref() ||
				token.isDomainAll() ||
				token.isLocalref() ||
				token.isOperator() ||
				token.isConst() ||
				token.isConstNumber() ||
				token.isFuncCall() ||
				token.isConstBool() ||
				token.isColon() ||
				token.isComma() ||
				token.isRPar() ||
				token.isError()) return false;
		else throw ManipErrors.inconsistentSchema();
	}


	/**
	 * Compares by value against a newly built ')' token, so it relies on ExprToken.eq treating any
	 * two ')' tokens as equal.
	 */
	private static boolean isRPar(ExprToken token) {
		return token.eq(ExprToken.createRPar());
	}



}
