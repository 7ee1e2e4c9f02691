/*
 * Translates filter operations between the logic-layer FilterExprOp values, which carry their
 * operand ValueExprs, and the UI-side FilterExprOpKind values, which name only the operation. It
 * also supplies what a filter editor needs around them: the operations offered for each DataType,
 * a dictionary label for each, how many arguments each takes, and the argument at a given index. A
 * typical path reads an existing filter through asOpKind or convert(op, field) and getArg, then
 * rebuilds a BasicFilterExpr with convert(leftParam, op, args), which first checks the argument
 * count against getNumArgs. A boolean operation on an exist field becomes an ExistOp kind on the
 * UI side and turns back into a plain BooleanOp on the way out. Every dispatch throws through Err
 * when no variant matches.
 */
package lorvotec.ui.appLogic.filter;

import lorvotec.logic.intf.types.BasicFilterExpr;
import lorvotec.logic.intf.types.BasicFilterField;
import lorvotec.logic.intf.types.BooleanExprOp;
import lorvotec.logic.intf.types.DateExprOp;
import lorvotec.logic.intf.types.FilterExprOp;
import lorvotec.logic.intf.types.NumberExprOp;
import lorvotec.logic.intf.types.OperandPair;
import lorvotec.logic.intf.types.StringExprOp;
import lorvotec.logic.intf.types.StringFilterOperator;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.ui.appLogic.filter.types.BooleanOpKind;
import lorvotec.ui.appLogic.filter.types.DateOpKind;
import lorvotec.ui.appLogic.filter.types.FilterExprOpKind;
import lorvotec.ui.appLogic.filter.types.FilterExprOpKindOption;
import lorvotec.ui.appLogic.filter.types.NumberOpKind;
import lorvotec.ui.appLogic.filter.types.StringOpKind;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Model;

/**
 * All members are static, and the only state is the five static option arrays at the end, built
 * once when the class is initialised.
 */
public class FilterOperationHelper {

    /**
     * Matches the largest count getNumArgs returns, which is 2, for the between operations of
     * numbers and dates.
     */
    public static final int MAX_ARGS = 2;

    /**
     * Picks the option list for a column type. Integer and decimal share NUMBER_OP, a boolean
     * gives EXIST_OP when exist is set and BOOLEAN_OP otherwise, strings give STRING_OP and
     * datetimes give DATE_OP; exist is read only for booleans. The shared static array itself is
     * returned, so writing into the result changes the list for every later caller.
     */
    public static Object[] getOperationsForType(DataType type, boolean exist) {
        if (type.isInteger()) {
            return NUMBER_OP;
        }
        if (type.isBoolean()) {
            if (exist) {
                return EXIST_OP;
            }
            return BOOLEAN_OP;
        }
        if (type.isDecimal()) {
            return NUMBER_OP;
        }
        if (type.isString()) {
            return STRING_OP;
        }
        if (type.isDatetime()) {
            return DATE_OP;
        }
        // An error type fails with the plain Err.err(), while any other unhandled type falls
        // through to errM, which is passed the type.
        if (type.isError()) {
            throw Err.err();
        }
        throw Err.errM(type);
    }

    /**
     * The none option, where no operation is chosen, gets the dictionary's general
     * filter-operation label; an actual operation is dispatched by kind to the overloads below.
     * Each label is read from a dictionary Model and cast to String.
     */
    public static String getOperationName(FilterExprOpKindOption operation, Dictionary dict) {
        if (operation.isNone()) {
            return (String) dict.getFilterOperationName().get();
        }
        if (operation.isOp()) {
            return getOperationName(operation.asOp(), dict);
        }
        throw Err.errM(operation);
    }

    private static String getOperationName(FilterExprOpKind operation, Dictionary dict) {
        if (operation.isStringOp()) {
            return getOperationName(operation.asStringOp(), dict);
        }
        if (operation.isDateOp()) {
            return getOperationName(operation.asDateOp(), dict);
        }
        if (operation.isNumberOp()) {
            return getOperationName(operation.asNumberOp(), dict);
        }
        if (operation.isBooleanOp()) {
            return getOperationName(operation.asBooleanOp(), dict);
        }
        // Exist kinds wrap a BooleanOpKind but need different labels from true and false, so they
        // go to their own method rather than to the BooleanOpKind overload.
        if (operation.isExistOp()) {
            return getExistOperationName(operation.asExistOp(), dict);
        }
        throw Err.errM(operation);
    }

    /**
     * For an exist field, IsTrue is labelled with the is-not-empty entry and IsFalse with the
     * is-empty entry, so the boolean kind is reused with emptiness wording.
     */
    private static String getExistOperationName(BooleanOpKind op, Dictionary dict) {
        if (op.isIsTrue()) {
            return (String) dict.getIsNotEmpty().get();
        }
        if (op.isIsFalse()) {
            return (String) dict.getIsEmpty().get();
        }
        throw Err.errM(op);
    }

    /**
     * Maps each string kind to its dictionary entry; the Gt, Lt, GtEqual, LtEqual, Equal and
     * NotEqual entries are the same ones the number overload reads.
     */
    private static String getOperationName(StringOpKind op, Dictionary dict) {
        Model m;
        if (op.isEqual()) {
            m = dict.getEquals();
        } else if (op.isStartsWith()) {
            m = dict.getStartsWith();
        } else if (op.isEndsWith()) {
            m = dict.getEndsWith();
        } else if (op.isContains()) {
            m = dict.getContains();
        } else if (op.isGt()) {
            m = dict.getGreat();
        } else if (op.isLt()) {
            m = dict.getLess();
        } else if (op.isGtEqual()) {
            m = dict.getGreatEqual();
        } else if (op.isLtEqual()) {
            m = dict.getLessEqual();
        } else if (op.isNotEqual()) {
            m = dict.getNotEquals();
        } else {
            throw Err.errM(op);
        }
        return (String) m.get();
    }

    /**
     * Between, Equal and NotEqual share their dictionary entries with the number operations, while
     * Year, Month, After and Before use entries of their own.
     */
    private static String getOperationName(DateOpKind op, Dictionary dict) {
        Model m;
        if (op.isBetween()) {
            m = dict.getBetween();
        } else if (op.isAfter()) {
            m = dict.getAfter();
        } else if (op.isBefore()) {
            m = dict.getBefore();
        } else if (op.isYear()) {
            m = dict.getYear();
        } else if (op.isMonth()) {
            m = dict.getMonth();
        } else if (op.isEqual()) {
            m = dict.getEquals();
        } else if (op.isNotEqual()) {
            m = dict.getNotEquals();
        } else {
            throw Err.errM(op);
        }
        return (String) m.get();
    }

    /**
     * Positive, Negative and Zero get their own labels; the comparison kinds reuse the entries
     * read by the string and date overloads.
     */
    private static String getOperationName(NumberOpKind op, Dictionary dict) {
        Model m;
        if (op.isPositive()) {
            m = dict.getPositive();
        } else if (op.isNegative()) {
            m = dict.getNegative();
        } else if (op.isZero()) {
            m = dict.getZero();
        } else if (op.isBetween()) {
            m = dict.getBetween();
        } else if (op.isEqual()) {
            m = dict.getEquals();
        } else if (op.isGt()) {
            m = dict.getGreat();
        } else if (op.isLt()) {
            m = dict.getLess();
        } else if (op.isGtEqual()) {
            m = dict.getGreatEqual();
        } else if (op.isLtEqual()) {
            m = dict.getLessEqual();
        } else if (op.isNotEqual()) {
            m = dict.getNotEquals();
        } else {
            throw Err.errM(op);
        }
        return (String) m.get();
    }

    /**
     * Labels a plain boolean column with true and false, as opposed to the emptiness labels used
     * for exist kinds.
     */
    private static String getOperationName(BooleanOpKind op, Dictionary dict) {
        Model m;
        if (op.isIsTrue()) {
            m = dict.getTrue();
        } else if (op.isIsFalse()) {
            m = dict.getFalse();
        } else {
            throw Err.errM(op);
        }
        return (String) m.get();
    }

    /**
     * Counts the arguments of a logic-layer operation by converting it to its kind first. The
     * conversion passes exist as false, which cannot change the result, because boolean and exist
     * kinds both take 0 arguments.
     */
    public static int getNumArgs(FilterExprOp op) {
        return getNumArgs(convert(op));
    }

    /**
     * The none option takes no arguments; an actual operation is counted by its kind.
     */
    private static int getNumArgs(FilterExprOpKindOption op) {
        if (op.isNone()) {
            return 0;
        }
        if (op.isOp()) {
            return getNumArgs(op.asOp());
        }
        throw Err.errM(op);
    }

    /**
     * Between needs two dates, and every other date operation, including Year and Month, needs
     * one.
     */
    private static int getNumArgs(DateOpKind op) {
        if (op.isBetween()) {
            return 2;
        }
        if (op.isAfter() || op.isBefore() || op.isYear() || op.isMonth() || op.isEqual() || op.isNotEqual()) {
            return 1;
        }
        throw Err.errM(op);
    }

    /**
     * The sign tests Positive, Negative and Zero need no value, Between needs 2 and each
     * comparison needs 1; for example, Gt yields 1.
     */
    private static int getNumArgs(NumberOpKind op) {
        if (op.isPositive() || op.isNegative() || op.isZero()) {
            return 0;
        }
        if (op.isBetween()) {
            return 2;
        }
        if (op.isEqual() || op.isGt() || op.isLt() || op.isGtEqual() || op.isLtEqual() || op.isNotEqual()) {
            return 1;
        }
        throw Err.errM(op);
    }

    /**
     * Builds the option for an existing operation, with the field deciding whether a boolean
     * operation shows up as an exist kind.
     */
    public static FilterExprOpKindOption convert(FilterExprOp op, BasicFilterField field) {
        return FilterExprOpKindOption.createOp(asOpKind(op, isExist(field)));
    }

    private static FilterExprOpKindOption convert(FilterExprOp op) {
        return FilterExprOpKindOption.createOp(asOpKind(op, false));
    }

    /**
     * String operations are mapped by their operator alone, dropping the value, and date and
     * number operations by their variant, dropping their operands too. A boolean operation becomes
     * an ExistOp kind when exist is true and a BooleanOp kind otherwise, both holding the same
     * BooleanOpKind.
     */
    @SuppressWarnings("UseOfConcreteClass")
    public static FilterExprOpKind asOpKind(FilterExprOp op, boolean exist) {
        if (op.isStringOp()) {
            return FilterExprOpKind.createStringOp(asOpKind(op.asStringOp().getOperator()));
        }
        if (op.isDateOp()) {
            return FilterExprOpKind.createDateOp(asOpKind(op.asDateOp()));
        }
        if (op.isNumberOp()) {
            return FilterExprOpKind.createNumberOp(asOpKind(op.asNumberOp()));
        }
        if (op.isBooleanOp()) {
            if (exist) {
                return FilterExprOpKind.createExistOp(asOpKind(op.asBooleanOp()));
            }
            return FilterExprOpKind.createBooleanOp(asOpKind(op.asBooleanOp()));
        }
        throw Err.errM(op);
    }

    /**
     * Decides whether a field is an existence test. Reference expressions, aggregations and counts
     * are not, an exist field is, and any other field variant throws, so a new field variant needs
     * a branch here.
     */
    private static boolean isExist(BasicFilterField field) {
        if (field.isRefExpr() || field.isAggregation() || field.isCount()) {
            return false;
        }
        if (field.isExist()) {
            return true;
        }
        throw Err.errM(field);
    }

    /**
     * Each variant maps to the kind of the same name. A new variant must be added both here and in
     * the matching convert overload, or a round trip through the two will throw.
     */
    private static BooleanOpKind asOpKind(BooleanExprOp op) {
        if (op.isIsTrue()) {
            return BooleanOpKind.createIsTrue();
        }
        if (op.isIsFalse()) {
            return BooleanOpKind.createIsFalse();
        }
        throw Err.errM(op);
    }

    /**
     * Same one-to-one mapping for numbers; the reverse direction is convert(NumberOpKind,
     * ValueExprs), which must list the same variants.
     */
    private static NumberOpKind asOpKind(NumberExprOp op) {
        if (op.isPositive()) {
            return NumberOpKind.createPositive();
        }
        if (op.isNegative()) {
            return NumberOpKind.createNegative();
        }
        if (op.isZero()) {
            return NumberOpKind.createZero();
        }
        if (op.isBetween()) {
            return NumberOpKind.createBetween();
        }
        if (op.isEqual()) {
            return NumberOpKind.createEqual();
        }
        if (op.isGt()) {
            return NumberOpKind.createGt();
        }
        if (op.isLt()) {
            return NumberOpKind.createLt();
        }
        if (op.isGtEqual()) {
            return NumberOpKind.createGtEqual();
        }
        if (op.isLtEqual()) {
            return NumberOpKind.createLtEqual();
        }
        if (op.isNotEqual()) {
            return NumberOpKind.createNotEqual();
        }
        throw Err.errM(op);
    }

    /**
     * Same one-to-one mapping for dates; the operands are dropped here and recovered separately
     * through getArg.
     */
    private static DateOpKind asOpKind(DateExprOp op) {
        if (op.isBetween()) {
            return DateOpKind.createBetween();
        }
        if (op.isAfter()) {
            return DateOpKind.createAfter();
        }
        if (op.isBefore()) {
            return DateOpKind.createBefore();
        }
        if (op.isYear()) {
            return DateOpKind.createYear();
        }
        if (op.isMonth()) {
            return DateOpKind.createMonth();
        }
        if (op.isEqual()) {
            return DateOpKind.createEqual();
        }
        if (op.isNotEqual()) {
            return DateOpKind.createNotEqual();
        }
        throw Err.errM(op);
    }

    /**
     * Maps the operator only, since the string value is read separately through getArg at index 0;
     * asStringFilterOp is the reverse.
     */
    private static StringOpKind asOpKind(StringFilterOperator op) {
        if (op.isEqual()) {
            return StringOpKind.createEqual();
        }
        if (op.isStartsWith()) {
            return StringOpKind.createStartsWith();
        }
        if (op.isEndsWith()) {
            return StringOpKind.createEndsWith();
        }
        if (op.isContains()) {
            return StringOpKind.createContains();
        }
        if (op.isGt()) {
            return StringOpKind.createGt();
        }
        if (op.isGtEqual()) {
            return StringOpKind.createGtEqual();
        }
        if (op.isLt()) {
            return StringOpKind.createLt();
        }
        if (op.isLtEqual()) {
            return StringOpKind.createLtEqual();
        }
        if (op.isNotEqual()) {
            return StringOpKind.createNotEqual();
        }
        throw Err.errM(op);
    }

    /**
     * Returns the operand at index i of a logic-layer operation, using the same numbering that
     * getNumArgs counts. A string operation holds exactly one value, so only index 0 is accepted;
     * boolean operations hold none, so any index throws.
     */
    public static ValueExpr getArg(int i, FilterExprOp op) {
        if (op.isStringOp()) {
            Err.ensure(i == 0);
            return op.asStringOp().getValue();
        }
        if (op.isDateOp()) {
            return getArg(i, op.asDateOp());
        }
        if (op.isNumberOp()) {
            return getArg(i, op.asNumberOp());
        }
        if (op.isBooleanOp()) {
            throw Err.err();
        }
        throw Err.errM(op);
    }

    /**
     * Sign tests have no operands and throw for any index. Between keeps its pair as first and
     * second, so index 0 gives the first, 1 gives the second, and 2 throws. Every single-operand
     * comparison accepts only index 0, checked through Err.ensure.
     */
    private static ValueExpr getArg(int i, NumberExprOp op) {
        if (op.isPositive() || op.isNegative() || op.isZero()) {
            throw Err.err();
        }
        if (op.isBetween()) {
            if (i == 0) {
                return op.asBetween().getFirst();
            }
            if (i == 1) {
                return op.asBetween().getSecond();
            }
            throw Err.err();
        }
        if (op.isEqual()) {
            Err.ensure(i == 0);
            return op.asEqual();
        }
        if (op.isGt()) {
            Err.ensure(i == 0);
            return op.asGt();
        }
        if (op.isLt()) {
            Err.ensure(i == 0);
            return op.asLt();
        }
        if (op.isGtEqual()) {
            Err.ensure(i == 0);
            return op.asGtEqual();
        }
        if (op.isLtEqual()) {
            Err.ensure(i == 0);
            return op.asLtEqual();
        }
        if (op.isNotEqual()) {
            Err.ensure(i == 0);
            return op.asNotEqual();
        }
        throw Err.errM(op);
    }

    /**
     * Uses the same numbering as the number overload: Between answers indices 0 and 1 from its
     * operand pair, and each other date operation accepts only index 0.
     */
    private static ValueExpr getArg(int i, DateExprOp op) {
        if (op.isBetween()) {
            if (i == 0) {
                return op.asBetween().getFirst();
            }
            if (i == 1) {
                return op.asBetween().getSecond();
            }
            throw Err.err();
        }
        if (op.isAfter()) {
            Err.ensure(i == 0);
            return op.asAfter();
        }
        if (op.isBefore()) {
            Err.ensure(i == 0);
            return op.asBefore();
        }
        if (op.isYear()) {
            Err.ensure(i == 0);
            return op.asYear();
        }
        if (op.isMonth()) {
            Err.ensure(i == 0);
            return op.asMonth();
        }
        if (op.isEqual()) {
            Err.ensure(i == 0);
            return op.asEqual();
        }
        if (op.isNotEqual()) {
            Err.ensure(i == 0);
            return op.asNotEqual();
        }
        throw Err.errM(op);
    }

    /**
     * Gives how many ValueExprs a kind needs, matching the indices getArg accepts. String kinds
     * always take one value, boolean and exist kinds take none, and for dates and numbers the
     * count depends on the variant.
     */
    public static int getNumArgs(FilterExprOpKind op) {
        if (op.isStringOp()) {
            return 1;
        }
        if (op.isDateOp()) {
            return getNumArgs(op.asDateOp());
        }
        if (op.isNumberOp()) {
            return getNumArgs(op.asNumberOp());
        }
        if (op.isBooleanOp() || op.isExistOp()) {
            return 0;
        }
        throw Err.errM(op);
    }

    /**
     * Builds a complete filter expression from the left-hand field, the chosen kind and its
     * argument values; args must hold exactly getNumArgs(op) entries.
     */
    @SuppressWarnings("UseOfConcreteClass")
    public static BasicFilterExpr convert(BasicFilterField leftParam, FilterExprOpKind op, ValueExprs args) {
        return BasicFilterExpr.create(leftParam, convert(op, args));
    }

    @SuppressWarnings("UseOfConcreteClass")
    private static FilterExprOp convert(FilterExprOpKind op, ValueExprs args) {
        // Checking the count first lets the overloads below read args.get(0) and args.get(1)
        // without their own bounds checks. For example, a number Between with args [a, b] gives
        // size 2, passes, and becomes a NumberExprOp Between of OperandPair(a, b); the same kind
        // with one arg fails at ensure.
        int size = getNumArgs(op);
        Err.ensure(size == args.size());
        FilterExprOp res;
        if (op.isStringOp()) {
            res = FilterExprOp.createStringOp(convert(op.asStringOp(), args));
        } else if (op.isDateOp()) {
            res = FilterExprOp.createDateOp(convert(op.asDateOp(), args));
        } else if (op.isNumberOp()) {
            res = FilterExprOp.createNumberOp(convert(op.asNumberOp(), args));
        } else if (op.isBooleanOp()) {
            res = FilterExprOp.createBooleanOp(convert(op.asBooleanOp(), args));
        } else if (op.isExistOp()) {
            // An exist kind is written back as an ordinary boolean operation, so only the field,
            // read through isExist, tells the two apart when the expression is read again.
            res = FilterExprOp.createBooleanOp(convert(op.asExistOp(), args));
        } else {
            throw Err.errM(op);
        }
        return res;
    }

    /**
     * args is not read, because boolean and exist kinds take 0 arguments, which the caller has
     * already checked.
     */
    private static BooleanExprOp convert(BooleanOpKind op, ValueExprs args) {
        if (op.isIsTrue()) {
            return BooleanExprOp.createIsTrue();
        }
        if (op.isIsFalse()) {
            return BooleanExprOp.createIsFalse();
        }
        throw Err.errM(op);
    }

    /**
     * Sign tests ignore args, Between reads indices 0 and 1 into an OperandPair in that order, and
     * each comparison reads index 0.
     */
    private static NumberExprOp convert(NumberOpKind op, ValueExprs args) {
        if (op.isPositive()) {
            return NumberExprOp.createPositive();
        }
        if (op.isNegative()) {
            return NumberExprOp.createNegative();
        }
        if (op.isZero()) {
            return NumberExprOp.createZero();
        }
        if (op.isBetween()) {
            return NumberExprOp.createBetween(OperandPair.create(args.get(0), args.get(1)));
        }
        if (op.isEqual()) {
            return NumberExprOp.createEqual(args.get(0));
        }
        if (op.isGt()) {
            return NumberExprOp.createGt(args.get(0));
        }
        if (op.isLt()) {
            return NumberExprOp.createLt(args.get(0));
        }
        if (op.isGtEqual()) {
            return NumberExprOp.createGtEqual(args.get(0));
        }
        if (op.isLtEqual()) {
            return NumberExprOp.createLtEqual(args.get(0));
        }
        if (op.isNotEqual()) {
            return NumberExprOp.createNotEqual(args.get(0));
        }
        throw Err.errM(op);
    }

    /**
     * Between becomes an OperandPair of args 0 and 1, and every other date kind wraps args 0.
     */
    private static DateExprOp convert(DateOpKind op, ValueExprs args) {
        if (op.isBetween()) {
            return DateExprOp.createBetween(OperandPair.create(args.get(0), args.get(1)));
        }
        if (op.isAfter()) {
            return DateExprOp.createAfter(args.get(0));
        }
        if (op.isBefore()) {
            return DateExprOp.createBefore(args.get(0));
        }
        if (op.isYear()) {
            return DateExprOp.createYear(args.get(0));
        }
        if (op.isMonth()) {
            return DateExprOp.createMonth(args.get(0));
        }
        if (op.isEqual()) {
            return DateExprOp.createEqual(args.get(0));
        }
        if (op.isNotEqual()) {
            return DateExprOp.createNotEqual(args.get(0));
        }
        throw Err.errM(op);
    }

    /**
     * Pairs the single value at index 0 with the operator mapped from the kind.
     */
    private static StringExprOp convert(StringOpKind op, ValueExprs args) {
        return StringExprOp.create(args.get(0), asStringFilterOp(op));
    }

    /**
     * Reverse of asOpKind(StringFilterOperator); both must list the same nine operators.
     */
    private static StringFilterOperator asStringFilterOp(StringOpKind op) {
        if (op.isEqual()) {
            return StringFilterOperator.createEqual();
        }
        if (op.isStartsWith()) {
            return StringFilterOperator.createStartsWith();
        }
        if (op.isEndsWith()) {
            return StringFilterOperator.createEndsWith();
        }
        if (op.isContains()) {
            return StringFilterOperator.createContains();
        }
        if (op.isGt()) {
            return StringFilterOperator.createGt();
        }
        if (op.isGtEqual()) {
            return StringFilterOperator.createGtEqual();
        }
        if (op.isLt()) {
            return StringFilterOperator.createLt();
        }
        if (op.isLtEqual()) {
            return StringFilterOperator.createLtEqual();
        }
        if (op.isNotEqual()) {
            return StringFilterOperator.createNotEqual();
        }
        throw Err.errM(op);
    }

    /**
     * Options for integer and decimal columns, in the order getOperationsForType hands them out.
     * Static final fields are set during class initialisation, which completes before any static
     * method here runs, so their place after the methods does not matter.
     */
    private final static Object[] NUMBER_OP = new Object[]{
        FilterExprOpKindOption.createOp(FilterExprOpKind.createNumberOp(NumberOpKind.createBetween())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createNumberOp(NumberOpKind.createEqual())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createNumberOp(NumberOpKind.createNotEqual())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createNumberOp(NumberOpKind.createGt())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createNumberOp(NumberOpKind.createGtEqual())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createNumberOp(NumberOpKind.createLt())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createNumberOp(NumberOpKind.createLtEqual())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createNumberOp(NumberOpKind.createNegative())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createNumberOp(NumberOpKind.createPositive())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createNumberOp(NumberOpKind.createZero()))
    };
    /**
     * The two options for a plain boolean column, with false first.
     */
    private final static Object[] BOOLEAN_OP = new Object[]{
        FilterExprOpKindOption.createOp(FilterExprOpKind.createBooleanOp(BooleanOpKind.createIsFalse())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createBooleanOp(BooleanOpKind.createIsTrue()))
    };
    /**
     * String options; unlike NUMBER_OP, Equal comes first, and there are no sign tests or Between.
     */
    private final static Object[] STRING_OP = new Object[]{
        FilterExprOpKindOption.createOp(FilterExprOpKind.createStringOp(StringOpKind.createEqual())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createStringOp(StringOpKind.createNotEqual())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createStringOp(StringOpKind.createGt())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createStringOp(StringOpKind.createGtEqual())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createStringOp(StringOpKind.createLt())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createStringOp(StringOpKind.createLtEqual())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createStringOp(StringOpKind.createStartsWith())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createStringOp(StringOpKind.createEndsWith())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createStringOp(StringOpKind.createContains()))
    };
    /**
     * Date options, starting with After, with Month and Year last.
     */
    private final static Object[] DATE_OP = new Object[]{
        FilterExprOpKindOption.createOp(FilterExprOpKind.createDateOp(DateOpKind.createAfter())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createDateOp(DateOpKind.createBefore())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createDateOp(DateOpKind.createBetween())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createDateOp(DateOpKind.createEqual())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createDateOp(DateOpKind.createNotEqual())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createDateOp(DateOpKind.createMonth())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createDateOp(DateOpKind.createYear()))
    };
    /**
     * Offered instead of BOOLEAN_OP when getOperationsForType gets exist set. It holds the same
     * two BooleanOpKind values wrapped as ExistOp, which getExistOperationName labels.
     */
    private final static Object[] EXIST_OP = new Object[]{
        FilterExprOpKindOption.createOp(FilterExprOpKind.createExistOp(BooleanOpKind.createIsFalse())),
        FilterExprOpKindOption.createOp(FilterExprOpKind.createExistOp(BooleanOpKind.createIsTrue()))
    };

}
