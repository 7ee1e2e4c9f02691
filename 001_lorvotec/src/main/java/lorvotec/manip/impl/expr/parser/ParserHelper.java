/*
 * Provides static helpers that the expression parser uses to classify tokens and built
 * expressions. They cover literal type checks through the ODL validator, operator precedence,
 * unary detection and function-name classification. They also map a built ValueExpr back to the
 * ExprOperator it represents. Most classifiers list every known variant of a token, operator or
 * expression kind and throw inconsistentSchema for anything else, so a new variant must be added
 * to each list. The tryGet methods return null when the input is a known variant that has no
 * operator, unary kind or concat operands.
 */
package lorvotec.manip.impl.expr.parser;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.ExprOperator;
import lorvotec.manip.impl.types.ExprToken;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.Formatting;

public class ParserHelper {
    /**
     * Wraps the expression in a plain format kind with no break symbol.
     */
    public static FormatExpr mkPlain(Expr expr) {
        return FormatExpr.create(
                expr,
                Formatting.create(
                        ExprFormat.create(
                                ExprFormatKind.createPlain(),
                                BreakSymbolFormat.createNone())));
    }
    
    public static LinkExpr mkLinkExpr(EnvRef ref, LinkPath path) {
        return  LinkExpr.create(ref, path);
    }

    /**
     * A null argument counts as a match. Otherwise a new validator is created on every call and
     * asked whether the text is a valid datetime.
     */
    public static boolean isDatetime(String exprOrNull) {
        if (exprOrNull == null) {
            return true;
        }
        return ODLFactory.createValidator().isTypeCorrect(exprOrNull, DataType.createDatetime());
    }

    public static boolean isNumber(String exprOrNull) {
        if (exprOrNull == null) {
            return true;
        }
        return ODLFactory.createValidator().isTypeCorrect(exprOrNull, DataType.createDecimal());
    }

    public static boolean isInteger(String exprOrNull) {
        if (exprOrNull == null) {
            return true;
        }
        return ODLFactory.createValidator().isTypeCorrect(exprOrNull, DataType.createInteger());
    }

    /**
     * A higher number binds tighter. In "a + b * c", Mul (7) outranks Add (6), so b * c groups
     * first. In "not a = b", Not (8) outranks Equal (4), so the Not applies to a alone. Sub always
     * gets 6 here, even though isUnary also counts it as unary; only Neg gets the prefix rank.
     */
    public static int priority(ExprOperator op) {
        if (op.isNeg() || op.isNot()) {
            return 8;
        }
        if (op.isMul() || op.isDiv()) {
            return 7;
        }
        if (op.isAdd() || op.isSub() || op.isConcat()) {
            return 6;
        }
        if (op.isLt() || op.isGt() || op.isLtEqual() || op.isGtEqual()) {
            return 5;
        }
        if (op.isEqual() || op.isNotEqual()) {
            return 4;
        }
        if (op.isAnd()) {
            return 3;
        }
        if (op.isOr()) {
            return 2;
        }
        else {
            // Reached by any operator matched by none of the checks above, not only by a non-Or
            // operator.
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * The match ignores case and accepts both the "#" and the "@" prefix.
     */
    public static boolean isFolioSum(String local) {
        return local.equalsIgnoreCase("#folio") || local.equalsIgnoreCase("@folio");
    }
    
    public static boolean isWordy(String local) {
        return local.equalsIgnoreCase("#wordy") || local.equalsIgnoreCase("@wordy");
    }

    /**
     * The match is case-sensitive, so "True" or "FALSE" is not a keyword.
     */
    public static boolean isKeyWord(String str) {
        return str.equals("true") || str.equals("false");
    }

    /**
     * Returns false only for the exact names min, max, avg, sum, exists, count, groupby, details,
     * where, level and path. Every other name returns true, including names not listed. The match
     * is case-sensitive, so "Sum" counts as simple.
     */
    public static boolean isSimpleFunc(String func) {
        if(func.equals("strlen")) {
                return true;}
        if(func.equals("strLen")) {
                return true;}
        if(func.equals("nvl")) {
                return true;}
        if(func.equals("string")) {
                return true;}
        if(func.equals("toString")) {
                return true;}
        if(func.equals("round")) {
                return true;}
        if(func.equals("decimal")) {
                return true;}
        if(func.equals("toDecimal")) {
                return true;}
        if(func.equals("int")) {
                return true;}
        if(func.equals("toInteger")) {
                return true;}
        if(func.equals("datepart")) {
                return true;}
        if(func.equals("datePart")) {
                return true;}
        if(func.equals("strcat")) {
                return true;}
        if(func.equals("strCat")) {
                return true;}
        if(func.equals("strprefix")) {
                return true;}
        if(func.equals("strPrefix")) {
                return true;}
        if(func.equals("strsuffix")) {
                return true;}
        if(func.equals("strSuffix")) {
                return true;}
        if(func.equals("strpos")) {
                return true;}
        if(func.equals("strPos")) {
                return true;}
        if(func.equals("datediff")) {
                return true;}
        if(func.equals("dateDiff")) {
                return true;}
        if(func.equals("dateadd")) {
                return true;}
        if(func.equals("dateAdd")) {
                return true;}
        if(func.equals("substr")) {
                return true;}
        if(func.equals("subString")) {
                return true;}
        if(func.equals("min")) {
		return false;}
        if(func.equals("max")) {
		return false;}
        if(func.equals("avg")) {
		return false;}
        if(func.equals("sum")) {
		return false;}
        if(func.equals("exists")) {
		return false;}
        if(func.equals("count")) {
		return false;}
        if(func.equals("valueref")) {
                return true;}
        if(func.equals("sql")) {
                return true;}
        if(func.equals("in")) {
                return true;}
        if(func.equals("if")) {
                return true;}
        if(func.equals("ifElse")) {
                return true;}
        if(func.equals("param")) {
                return true;}
        if(func.equals("groupby")) {
		return false;}
        if(func.equals("details")) {
		return false;}
        if(func.equals("where")) {
		return false;}
        if(func.equals("level")) {
		return false;}
        if(func.equals("path")) {
		return false;}
        if(func.equals("today")) {
                return true;}
        if(func.equals("createdate")) {
                return true;}
        if(func.equals("createDate")) {
                return true;}
        if(func.equals("createtime")) {
                return true;}
        if(func.equals("createTime")) {
                return true;}
        // Any name not matched above ends here and is treated as simple.
        return true;
    }

    /**
     * Sub is reported as unary here, but Add is not. A caller therefore has to rely on token
     * position to tell binary minus from negation.
     */
    public static boolean isUnary(ExprOperator op) {
        if (op.isNot() || op.isSub() || op.isNeg()) {
            return true;
        }
        if (op.isAdd() || op.isAnd() ||
            op.isDiv() || op.isEqual() || 
            op.isGt() || op.isGtEqual() ||
            op.isLt() || op.isLtEqual() ||
            op.isMul() || op.isNotEqual() ||
            op.isOr() || op.isConcat()) {
            return false;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Both Sub and Neg map to the Neg kind, so a leading minus token becomes a negation. Known
     * non-operator token kinds and binary-only operators give null. An unrecognised token kind
     * throws inconsistentSchema.
     */
    public static UnaryExprKind tryGetUnaryExprKind(ExprToken token) {
        if (token.isOperator()) {
            ExprOperator op = token.asOperator();
            if (op.isSub() || op.isNeg()) {
                return UnaryExprKind.createNeg();
            }
            if (op.isNot()) {
                return UnaryExprKind.createNot();
            }
            if (op.isAdd() || 
                op.isAnd() || 
                op.isDiv() || 
                op.isEqual() || 
                op.isGt() || 
                op.isGtEqual() ||
                op.isLt() ||
                op.isLtEqual() ||
                op.isMul() ||
                op.isNotEqual() ||
                op.isOr() ||
                op.isConcat() ) {
                return null;
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }
        else if (token.isColon() || token.isComma() || token.isConst() || 
                 token.isConstNumber() || token.isConstBool() || token.isDomainAll() || token.isEof() ||
                 token.isError() || token.isFuncCall() || token.isLocalref() || 
                 token.isLPar() || token.isRPar() || token.isVarref()) {
            return null;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }   

    /**
     * Only a variable reference or a domain-all token can start a domain; every other known token
     * kind gives false.
     */
    public static boolean isDomain(ExprToken token) {
        if (token.isVarref() 
                || token.isDomainAll()) {
            return true;
        } else if (token.isEof()
                || token.isLocalref() 
                || token.isOperator() 
                || token.isConst()
                || token.isConstNumber()
                || token.isConstBool() 
                || token.isFuncCall()
                || token.isColon()
                || token.isComma()
                || token.isLPar() 
                || token.isRPar() 
                || token.isError()) {
            return false;
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Dispatches on the node kind to the overloads below. Leaves, references, aggregations and
     * other function-style nodes give null because no infix or prefix operator produced them.
     */
    public static ExprOperator tryGetOperator(ValueExpr e) {
        if (e.isConstVal() || 
            e.isParentheses() ||
            e.isValueParam()) {
            return null;
        }
        if (e.isUnary()) { 
            return tryGetOperator(e.asUnary());}
        if (e.isBinaryExpr()) {
            return tryGetOperator(e.asBinaryExpr());
        }
        if (e.isMultiExpr()) {
            return tryGetOperator(e.asMultiExpr());
        }
        if (e.isAttribute() ||
                e.isValueRef() ||
                e.isAggregation() ||
                e.isCmpMany() ||
                e.isExists() ||
                e.isCount() ||
                e.isExprRef() ||
                e.isError() ||
                e.isSpecialSql() ||
                e.isForExpr() ||
                e.isAggregationWithRef() ||
                e.isCmpManyWithRef() ||
                e.isExistsWithRef() ||
                e.isCountWithRef() ||
                e.isHierarchyExpr()
                ) {
            return null;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Only an infix string-concat node maps to Concat; any other multi-expression kind gives null.
     */
    private static ExprOperator tryGetOperator(MultiValueExpr expr) {
        if (expr.getKind().eq(MultiExprKind.createInfixStrCat())) {
            return ExprOperator.createConcat();
        }
        else {
            return null;
        }
    }

    /**
     * Neg and Not map back to their operators. Function-style unary kinds such as strlen or round
     * give null, and unknown kinds throw.
     */
    private static ExprOperator tryGetOperator(UnaryValueExpr expr) {
        UnaryExprKind kind = expr.getKind();
        if (kind.isNeg()) {
            return ExprOperator.createNeg();
        }
        else if (kind.isNot()) {
            return ExprOperator.createNot();
        }
        else if (kind.isStrLen() ||
                kind.isToString() ||
                kind.isRound() ||
                kind.isToDecimal() ||
                kind.isToInteger() ||
                kind.isDatePart() ||
                kind.isIsNull() ||
                kind.isExtractDate() ||
                kind.isExtractTime()) {
            return null;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Arithmetic and logical kinds map directly to an operator, and comparisons go through
     * getOperator. Nvl and the string and date function kinds give null.
     */
    public static ExprOperator tryGetOperator(BinaryValueExpr expr) {
        BinaryExprKind kind = expr.getKind();
        if (kind.isAdd()) {
            return ExprOperator.createAdd();
        }
        else if (kind.isSub()) {
            return ExprOperator.createSub();
        }
        else if (kind.isMul()) {
            return ExprOperator.createMul();
        }
        else if (kind.isDiv()) {
            return ExprOperator.createDiv();
        }
        else if (kind.isAnd()) {
            return ExprOperator.createAnd();
        }
        else if (kind.isOr()) {
            return ExprOperator.createOr();
        }
        else if (kind.isNvl()) {
            return null;
        }
        else if (kind.isCmp()) {
            return getOperator(kind.asCmp());
        }
        else if (kind.isStrPrefix() ||
                kind.isStrSuffix() ||
                kind.isStrPos() ||
                kind.isDateDiff() ||
                kind.isDateAdd()) {
            return null;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Geq maps to GtEqual and Leq maps to LtEqual. Any comparison kind outside these six throws
     * inconsistentSchema.
     */
    private static ExprOperator getOperator(CmpExprKind kind) {
        if (kind.isEq()) {
            return ExprOperator.createEqual();
        }
        else if (kind.isNeq()) {
            return ExprOperator.createNotEqual();
        }
        else if (kind.isGt()) {
            return ExprOperator.createGt();
        }
        else if (kind.isLt()) {
            return ExprOperator.createLt();
        }
        else if (kind.isGeq()) {
            return ExprOperator.createGtEqual();
        }
        else if (kind.isLeq()) {
            return ExprOperator.createLtEqual();
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Returns the operand list of an infix string-concat node, so a concat of three operands
     * yields its three-element list. Every other known node kind gives null, and an unknown kind
     * throws.
     */
    public static ValueExprs tryGetInfixConcatExprs(ValueExpr valExpr) {
        if (valExpr.isConstVal()
                || valExpr.isParentheses()
                || valExpr.isValueParam()
                || valExpr.isUnary()
                || valExpr.isBinaryExpr()) {
            return null;
        }

        if (valExpr.isMultiExpr()) { 
            return tryGetInfixConcatExprs(valExpr.asMultiExpr());}
        if (valExpr.isAttribute() ||
                valExpr.isValueRef() ||
                // sum(
                valExpr.isAggregation() ||
                valExpr.isCmpMany() ||
                // exists (a)
                valExpr.isExists() ||
                // count (a)
                valExpr.isCount() ||
                // [expr]
                valExpr.isExprRef()
                || valExpr.isError()
                || valExpr.isSpecialSql()
                || valExpr.isForExpr()
                || valExpr.isAggregationWithRef()
                || valExpr.isCmpManyWithRef()
                || valExpr.isExistsWithRef()
                || valExpr.isCountWithRef()
                || valExpr.isHierarchyExpr()
                ) {
            return null;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * The operands are returned as the node holds them. Any other multi-expression kind gives
     * null.
     */
    private static ValueExprs tryGetInfixConcatExprs(MultiValueExpr expr) {
        if (expr.getKind().eq(MultiExprKind.createInfixStrCat())) {
            return expr.getExprs();
        }
        else {
            return null;
        }
    }
}
