/*
 * Builds a fixed set of shared ExprErrorType constants, each marking an expression error as either
 * a syntax error or a parse error. Every public constant wraps one ExprSyntaxErrorType or
 * ExprParseErrorType value through one of the two private mkErr overloads. The declared type of
 * the argument picks which ExprErrorType factory runs. Each constant is created once, during class
 * initialization, so every reader shares that one instance. No initializer reads another field, so
 * the order of the constants does not affect their values.
 */
package lorvotec.manip.impl.expr.common;

import lorvotec.manip.intf.types.ExprErrorType;
import lorvotec.manip.intf.types.ExprParseErrorType;
import lorvotec.manip.intf.types.ExprSyntaxErrorType;

public class ErrorMessages {

    /**
     * Java picks this overload at compile time whenever the argument's declared type is
     * ExprParseErrorType, so all the parse-kind constants below end up as createParseError
     * results.
     */
    private static ExprErrorType mkErr(ExprParseErrorType etype) {
        return ExprErrorType.createParseError(etype);
    }

    /**
     * The syntax-error counterpart: an ExprSyntaxErrorType argument lands here and goes to
     * createSyntaxError. The SNTX_ERR_ constants and EXPRREF_CYCLE take this path.
     */
    private static ExprErrorType mkErr(ExprSyntaxErrorType etype) {
        return ExprErrorType.createSyntaxError(etype);
    }
    
    /**
     * The SNTX_ERR_ prefix marks constants built through the syntax overload; this one wraps the
     * incorrect-char kind.
     */
    public static final ExprErrorType SNTX_ERR_INCORR_CHAR = mkErr(ExprSyntaxErrorType.createIncorrectChar());
    
    // bad string representation: bad escape in string literal
    public static final ExprErrorType SNTX_ERR_INCORR_ESCAPE = mkErr(ExprSyntaxErrorType.createIncorrectEscape());
    
    // not closed constant (string) at the end of expression
    public static final ExprErrorType SNTX_ERR_UNEXPECT_END = mkErr(ExprSyntaxErrorType.createUnexpectedEnd());
    
    // incorrect variable reference: missing end qualifier
    public static final ExprErrorType SNTX_ERR_BAD_VAR_REF = mkErr(ExprSyntaxErrorType.createBadVarRef());
    
    /**
     * Built as a syntax error although its name lacks the SNTX_ERR_ prefix, so the prefix alone
     * does not show which kind a constant is; the argument type passed to mkErr does.
     */
    public static final ExprErrorType EXPRREF_CYCLE = mkErr(ExprSyntaxErrorType.createExprRefCycle());
    
    // bad string representation of date
    public static final ExprErrorType SNTX_ERR_INCORR_DATE = mkErr(ExprSyntaxErrorType.createIncorrectDate());
    
    // not closed sub expression list (by '(' after function or operator)
    public static final ExprErrorType PARSE_ERR_UNEXPECT_END = mkErr(ExprParseErrorType.createUnexpectedEnd());
    
    // operator is missing arguments: its arguments were not found
    public static final ExprErrorType PARSE_ERR_OPER_LOST_ARGS = mkErr(ExprParseErrorType.createOperLostArgs());
    
    // expression has a bad number of sub expressions
    public static final ExprErrorType PARSE_ERR_EXPR_BAD_NUMBER_OF_SUBS = mkErr(ExprParseErrorType.createExprBadNumberOfElem());
    
    // ')' expected
    public static final ExprErrorType PARSE_ERR_EXPECT_RPAR = mkErr(ExprParseErrorType.createExpectRPar());
    
    // '(' expected
    public static final ExprErrorType PARSE_ERR_EXPECT_LPAR = mkErr(ExprParseErrorType.createExpectLPar());
    
    // variable reference expected
    public static final ExprErrorType PARSE_ERR_EXPECT_VAR_REF = mkErr(ExprParseErrorType.createExpectVarRef());
    
    // '(' or ':' expected
    public static final ExprErrorType PARSE_ERR_EXPECT_LPAR_OR_COLON = mkErr(ExprParseErrorType.createExpectLParOrColon());
    
    // ',' expected
    public static final ExprErrorType PARSE_ERR_EXPECT_COMMA = mkErr(ExprParseErrorType.createExpectComma());
    
    // ')' or ',' expected
    public static final ExprErrorType PARSE_ERR_EXPECT_RPAR_OR_COMMA = mkErr(ExprParseErrorType.createExpectRParOrComma());
    
    // end of expression expected (but more tokens there)
    public static final ExprErrorType PARSE_ERR_EXPECT_END = mkErr(ExprParseErrorType.createExpectEnd());
    
    // beginning of expression expected
    public static final ExprErrorType PARSE_ERR_EXPECT_BEG_EXPR = mkErr(ExprParseErrorType.createExpectBegExpr());
    
    // operator expected (but here is value type expression)
    public static final ExprErrorType PARSE_ERR_EXPECT_OPER = mkErr(ExprParseErrorType.createExpectOper());
    
    /**
     * From here to the end of the class, every constant goes through the parse overload. That
     * includes EMPTY_EXPR_REF and ERROR_IN_EXPR_REF, which lack the PARSE_ERR_ prefix.
     */
    public static final ExprErrorType PARSE_ERR_EMPTY_VAR_REF = mkErr(ExprParseErrorType.createEmptyVarRef());

    /**
     * A parse-kind constant without the PARSE_ERR_ prefix, so a search by that prefix does not
     * find it.
     */
    public static final ExprErrorType EMPTY_EXPR_REF = mkErr(ExprParseErrorType.createEmptyExprRef());

    public static final ExprErrorType PARSE_ERR_UNKNOWN_FUNCTION = mkErr(ExprParseErrorType.createUnknownFunction());
    
    public static final ExprErrorType PARSE_ERR_UNKNOWN_DATE_PART = mkErr(ExprParseErrorType.createUnknownDatePart());
    
    public static final ExprErrorType PARSE_ERR_UNKNOWN_LOCAL_REF = mkErr(ExprParseErrorType.createUnknownLocalRef());
    
    public static final ExprErrorType PARSE_ERR_UNKNOWN_FOLIO_KIND = mkErr(ExprParseErrorType.createUnknownFolioKind());
    
    /**
     * The zero-parameter case maps to createExpectNoParams, so here the field name and the factory
     * name do not match.
     */
    public static final ExprErrorType PARSE_ERR_EXPECT_EXACT_0_PARS = mkErr(ExprParseErrorType.createExpectNoParams());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_EXACT_1_PAR = mkErr(ExprParseErrorType.createExpectExact1Par());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_EXACT_2_PARS = mkErr(ExprParseErrorType.createExpectExact2Pars());
    
    /**
     * A single constant covers a count of either 1 or 2; it is separate from the exact-1 and
     * exact-2 constants next to it.
     */
    public static final ExprErrorType PARSE_ERR_EXPECT_EXACT_1_OR_2_PAR = mkErr(ExprParseErrorType.createExpectExact1Or2Pars());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_EXACT_3_PARS = mkErr(ExprParseErrorType.createExpectExact3Pars());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_EXACT_4_PARS = mkErr(ExprParseErrorType.createExpectExact4Pars());
    
    /**
     * Lower bounds: at least 1 here and at least 2 below. Their factories are named Least1Par and
     * Least2Pars, without "At".
     */
    public static final ExprErrorType PARSE_ERR_EXPECT_AT_LEAST_1_PAR = mkErr(ExprParseErrorType.createExpectLeast1Par());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_AT_LEAST_2_PARS = mkErr(ExprParseErrorType.createExpectLeast2Pars());
    
    /**
     * This and the next four constants cover positions 1 through 5, and each has its own numbered
     * factory method.
     */
    public static final ExprErrorType PARSE_ERR_EXPECT_CONST_1_PAR = mkErr(ExprParseErrorType.createExpectConst1Par());

    public static final ExprErrorType PARSE_ERR_EXPECT_CONST_2_PAR = mkErr(ExprParseErrorType.createExpectConst2Par());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_CONST_3_PAR = mkErr(ExprParseErrorType.createExpectConst3Par());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_CONST_4_PAR = mkErr(ExprParseErrorType.createExpectConst4Par());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_CONST_5_PAR = mkErr(ExprParseErrorType.createExpectConst5Par());

    public static final ExprErrorType PARSE_ERR_EXPECT_PARAMS = mkErr(ExprParseErrorType.createExpectParams());

    /**
     * Forms a pair with the next constant; they are built from createExpectDomainExpr and
     * createNotExpectDomainExpr.
     */
    public static final ExprErrorType PARSE_ERR_EXPECT_DOMAIN_EXPR = mkErr(ExprParseErrorType.createExpectDomainExpr());
    
    public static final ExprErrorType PARSE_ERR_NOT_EXPECT_DOMAIN_EXPR = mkErr(ExprParseErrorType.createNotExpectDomainExpr());
    
    public static final ExprErrorType PARSE_ERR_UNKNOWN_LANG = mkErr(ExprParseErrorType.createUnknownLang());
    
    public static final ExprErrorType PARSE_ERR_UNKNOWN_FORMAT = mkErr(ExprParseErrorType.createUnknownFormat());
    
    /**
     * A parse-kind constant even though its name concerns expression references, like
     * EXPRREF_CYCLE, which is built as a syntax error instead.
     */
    public static final ExprErrorType ERROR_IN_EXPR_REF = mkErr(ExprParseErrorType.createErrorInExprRef());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_ENVREF = mkErr(ExprParseErrorType.createExpectEnvRef());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_LOCAL = mkErr(ExprParseErrorType.createExpectLocal());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_STRING = mkErr(ExprParseErrorType.createExpectString());
    
    /**
     * One of two "for"-related constants. The other, PARSE_ERR_EXPECT_GROUP_BY_FOR_EXPR, comes
     * three constants later, after the group-item and table-name cases.
     */
    public static final ExprErrorType PARSE_ERR_EXPECT_FOR_EXPR = mkErr(ExprParseErrorType.createExpectForExpr());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_GROUP_ITEM = mkErr(ExprParseErrorType.createExpectGroupItem());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_TABLE_NAME = mkErr(ExprParseErrorType.createExpectTableName());
    
    public static final ExprErrorType PARSE_ERR_EXPECT_GROUP_BY_FOR_EXPR = mkErr(ExprParseErrorType.createExpectGroupByForExpr());
    

}
