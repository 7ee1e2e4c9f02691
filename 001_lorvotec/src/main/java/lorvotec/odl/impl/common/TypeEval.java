/*
 * Infers the result data type of query expressions from the types of their operands, returning the
 * shared ERROR type instead of throwing when operands don't fit. Public entry points cover
 * multi-argument, binary, unary, aggregate and comparison expressions, and most of them return
 * ERROR as soon as any operand already has the ERROR type, so one bad sub-expression spreads
 * upward. User-function calls are looked up by name through either a FunctionMapping or
 * FunctionDefs, then checked argument by argument with isCompatibile. Numeric matching is loose in
 * eq, which treats INTEGER and DECIMAL as interchangeable, while strict helpers such as isInteger
 * accept one exact type.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.CmpManyKind;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.UnaryExprKind;

import ocean.common.Err;

public class TypeEval {
	/**
	 * Shared canonical types: the is* helpers compare against them with eq, and callers get these
	 * same instances back as results, e.g. ERROR when an operand check fails.
	 */
	public static final DataType STRING = DataType.createString();
	public static final DataType INTEGER = DataType.createInteger();
	public static final DataType DECIMAL = DataType.createDecimal();
	public static final DataType BOOLEAN = DataType.createBoolean();
	public static final DataType DATETIME = DataType.createDatetime();
	public static final DataType ERROR = DataType.createError();

	/**
	 * Variant for user functions that resolve through a FunctionMapping of SQL functions; built-in
	 * kinds go to the private overload, which needs no function table. CreateDate and CreateTime
	 * throw because they are expected to be inlined before this point, and an unrecognized kind
	 * throws via Err.errM.
	 */
	public static DataType evalExprType(MultiExprKind kind,
			DataTypeArray types, FunctionMapping functions) {
		if (kind.isSubstring() || kind.isInList() || kind.isIfElse() || kind.isToday() || 
				kind.isStrCat() || kind.isInfixStrCat()) {
			return evalExprType(kind, types);
		} else if (kind.isUserFunc()) {
			return evalFunction(kind.asUserFunc(), types, functions);
		} else if (kind.isCreateDate() || kind.isCreateTime()) {
			throw Err.err("this should be inlined and does not appear outside report schema");
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Same dispatch as the FunctionMapping overload, but user functions are looked up directly in
	 * FunctionDefs.
	 */
	public static DataType evalExprType(MultiExprKind kind,
			DataTypeArray types, FunctionDefs functions) {
		if (kind.isSubstring() || kind.isInList() || kind.isIfElse() || kind.isToday() || 
				kind.isStrCat() || kind.isInfixStrCat()) {
			return evalExprType(kind, types);
		} else if (kind.isUserFunc()) {
			return evalFunction(kind.asUserFunc(), types, functions);
		} else if (kind.isCreateDate() || kind.isCreateTime()) {
			throw Err.err("this should be inlined and does not appear outside report schema");			
		} else {
			throw Err.errM(kind);
		}
	}
	private static DataType evalFunction(FunctionRef ref, DataTypeArray types,
			FunctionMapping functions) {
		SQLFunction f = functions.tryGet(ref.getFn());
		// An unknown function name yields ERROR rather than an exception, so a call to an
		// undefined function shows up as a type error.
		if (f == null) {
			return ERROR;
		} else {
			Function func = f.getDef();
			return evalFunction(func, types);
		}		
	}

	private static DataType evalFunction(FunctionRef ref, DataTypeArray types,
			FunctionDefs functions) {
		Function f = functions.tryGet(ref.getFn());
		if (f == null) {
			return ERROR;
		} else {
			return evalFunction(f, types);
		}		
	}

	private static DataType evalFunction(Function f, DataTypeArray types) {	
		FunctionParams params = f.getParams();
		final int n = params.size();
		// Arity must match exactly: a two-parameter function called with three arguments gives
		// ERROR.
		if (n != types.size()) {
			return ERROR;
		}
		for (int i = 0; i < n; i++) {
			// Argument order matters: declared parameter type first, actual argument type second.
			// A STRING parameter accepts a DATETIME argument, but a DATETIME parameter rejects a
			// STRING argument.
			if (!isCompatibile(params.get(i).getType(), types.get(i))) {
				return ERROR;
			}
		}
		// Table-valued or unknown return types become ERROR via getSimple.
		return getSimple(f.getReturnType());
	}

	private static DataType evalExprType(MultiExprKind kind, DataTypeArray types) {
		// Any ERROR argument makes the whole expression ERROR before arity is checked.
		if (isError(types)) {
			return ERROR;
		} else if (kind.isSubstring()) { // substring
			// Strict checks: substring(s, 1, 2.0) fails because the third argument is DECIMAL, not
			// INTEGER.
			boolean ok = types.size() == 3 &&
					isString(types.get(0)) &&
					isInteger(types.get(1)) &&
					isInteger(types.get(2));
			return ok ? STRING : ERROR;
		} else if (kind.isInList()) { // in list
			// At least the tested value plus one candidate are required.
			if (!(types.size() >= 2)) {
				return ERROR;
			}
			final DataType t = types.get(0);
			// Every element must eq the first, so INTEGER and DECIMAL can mix but STRING and
			// INTEGER cannot.
			for (int i = 0; i< types.size(); ++i) {
				if (!eq(t, types.get(i))) {
					return ERROR;
				}
			}
			return BOOLEAN;
		} else if (kind.isIfElse()) { // if-else
			// The condition must be BOOLEAN and the two branch types must eq each other.
			boolean ok = types.size() == 3
					&& isBoolean(types.get(0))
					&& eq(types.get(1), types.get(2));
			// The result takes the then-branch type, so if(c, 1, 2.5) is typed INTEGER even though
			// the else branch is DECIMAL.
			return ok ? types.get(1) : ERROR;
		} else if (kind.isUserFunc()) { // user function
			throw ODLErr.err();
		} else if (kind.isToday()) { // today
			if (types.size() == 0) {
				return DATETIME;
			} else {
				return ERROR;
			}
		} else if (kind.isCreateDate() || kind.isCreateTime()) {
			throw Err.err("this should be inlined and does not appear outside report schema");
		} else if (kind.isInfixStrCat()) {
			// Infix concatenation accepts any non-ERROR argument types, unlike strcat, which
			// requires every argument to be STRING.
			return STRING;
		} else if (kind.isStrCat()) {
			return evalStrCat(types);
		} else {
			throw Err.errM(kind);
		}
	}

	private static DataType evalStrCat(DataTypeArray types) {
		// An empty argument list passes the loop and yields STRING.
		for (int i = 0; i < types.size(); ++i) {
			if (!types.get(i).eq(STRING)) {
				return ERROR;
			}
		}
		return STRING;
	}

	private static DataType getSimple(ReturnType returnType) {
		if (returnType.isSimple()) {
			return returnType.asSimple();
		} else if (returnType.isTable() || returnType.isUnknown()) {
			return ERROR;
		} else {
			throw Err.errM(returnType);
		}
	}

	/**
	 * Decides whether an argument of type currentParamType may be passed to a parameter declared
	 * as type. Numbers are interchangeable, strings also accept datetimes, and an ERROR parameter
	 * accepts nothing; unknown type kinds throw.
	 */
	public static boolean isCompatibile(DataType type, DataType currentParamType) {
		if (type.isInteger() || type.isDecimal()) {
			return currentParamType.isInteger()
					|| currentParamType.isDecimal();
		} else if (type.isBoolean()) {
			return currentParamType.isBoolean();
		} else if (type.isString()) {
			return currentParamType.isString() || currentParamType.isDatetime();
		} else if (type.isDatetime()) {
			return currentParamType.isDatetime();
		} else if (type.isError()) {
			return false;
		} else {
			throw Err.errM(type);
		}
	}
	
	/**
	 * True if any element is ERROR; an empty array gives false.
	 */
	private static boolean isError(final DataTypeArray types) {
		for (int i = 0; i < types.size(); ++i) {
			if (isError(types.get(i))) {
				return true;
			}
		}
		return false;
	}

	public static DataType evalBinaryExprType(BinaryExprKind kind, DataType type1,
			DataType type2) {
		if (!isError(type1) && !isError(type2)) {
			if (kind.isAdd() || kind.isSub() || kind.isMul() || kind.isDiv()) {
				if (isNumeric(type1) && isNumeric(type2)) {
					// INTEGER with INTEGER stays INTEGER, so 7 / 2 is typed INTEGER, while any
					// DECIMAL operand makes the result DECIMAL.
					return isInteger(type1) && isInteger(type2) ? INTEGER : DECIMAL;
				} else {
				    return ERROR; 
				}
			} else if (kind.isAnd() || kind.isOr()) {
				return isBoolean(type1) && isBoolean(type2) ? BOOLEAN : ERROR; 
			} else if (kind.isNvl()) {
				// nvl keeps the first operand's type, so nvl(INTEGER, DECIMAL) is INTEGER.
				return eq(type1, type2) ? type1 : ERROR; 
			} else if (kind.isCmp()) {
				return evalCmpType(kind.asCmp(), type1, type2);
			} else if (kind.isStrPrefix() || kind.isStrSuffix()) {
				return isString(type1) && isInteger(type2) ? STRING : ERROR;
			} else if (kind.isStrPos()) {
				return isString(type1) && isString(type2) ? INTEGER : ERROR;
			} else if (kind.isDateDiff()) {
				return isDatetime(type1) && isDatetime(type2) ? INTEGER : ERROR;
			} else if (kind.isDateAdd()) {
				// The offset may be INTEGER or DECIMAL.
				return isDatetime(type1) && isNumeric(type2) ? DATETIME : ERROR;
			} else {
				throw Err.errM(kind);
			}
		} else {
			return ERROR;
		}
	}

	public static DataType evalUnaryExprType(UnaryExprKind kind, DataType type) {
		if (isError(type)) {
			return ERROR;
		} else if (kind.isNeg()) {
			// Negation keeps the operand's type.
			return isNumeric(type) ? type : ERROR;
		} else if (kind.isNot()) {
			return isBoolean(type) ? BOOLEAN : ERROR;
		} else if (kind.isStrLen()) {
			return isString(type) ? INTEGER : ERROR; 
		} else if (kind.isToString()) {
			// toString and isNull accept any non-ERROR operand.
			return STRING;
		} else if (kind.isRound()) {
			// Rounding yields INTEGER even from a DECIMAL operand.
			return isNumeric(type) ? INTEGER : ERROR;
		} else if (kind.isToDecimal()) {
			return isString(type) || isNumeric(type) ? DECIMAL : ERROR; 
		} else if (kind.isToInteger()) {
			return isString(type) || isNumeric(type) ? INTEGER : ERROR;
		} else if (kind.isDatePart()) {
			return isDatetime(type) ? INTEGER : ERROR; 
		} else if (kind.isIsNull()) {
			return BOOLEAN; 
		} else if (kind.isExtractDate()) {
			// Both extract kinds return DATETIME; there is no separate date or time type here.
			return isDatetime(type) ? DATETIME : ERROR; 
		} else if (kind.isExtractTime()) {
			return isDatetime(type) ? DATETIME : ERROR; 
		} else {
			throw Err.errM(kind);
		}
	}

	public static DataType evalAggrType(AggrFunction kind, DataType type) {
		if (isError(type)) {
			return ERROR;
		} else if (kind.isSum()) {
			// sum keeps INTEGER or DECIMAL as given, while avg widens to DECIMAL.
			return isNumeric(type) ? type : ERROR;
		} else if (kind.isAvg()) {
			return isNumeric(type) ? DECIMAL : ERROR;
		} else if (kind.isMax() || kind.isMin()) {
			// min and max accept any non-boolean type that reaches here, e.g. STRING or DATETIME.
			return isComparable(type) ? type : ERROR;
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * The result depends only on cmp and the two operand types; kind is not consulted.
	 */
	public static DataType evalCmpManyType(DataType type1, DataType type2,
			CmpManyKind kind, CmpExprKind cmp) {
		return evalCmpType(cmp, type1, type2);
	}
	
	public static DataType evalCmpType(CmpExprKind cmp, DataType type1, DataType type2) {
		if (isError(type1) || isError(type2)) {
			return ERROR;
		} else if (cmp.isEq() || cmp.isNeq()) {
			// Equality and ordering comparisons both require eq-compatible operands, so comparing
			// INTEGER with DECIMAL is allowed but STRING with DATETIME gives ERROR.
			return eq(type1, type2) ? BOOLEAN : ERROR;
		} else if (cmp.isGt() || cmp.isLt() || cmp.isGeq() || cmp.isLeq()) {
			return eq(type1, type2) ? BOOLEAN : ERROR;
		} else {
			throw Err.errM(cmp);
		}
	}
 
	private static boolean isBoolean(DataType type) {
		return type.eq(BOOLEAN);
	}

	private static boolean isInteger(DataType type) {
		return type.eq(INTEGER);
	}

	private static boolean isString(DataType type) {
		return type.eq(STRING);
	}
	
	private static boolean isDecimal(DataType type) {
		return type.eq(DECIMAL);
	}
	
	private static boolean isNumeric(DataType type) {
		return isInteger(type) || isDecimal(type);
	}
	
	private static boolean isDatetime(DataType type) {
		return type.eq(DATETIME);
	}
	
	public static boolean isError(DataType type) {
		return type.eq(ERROR);
	}
	
	/**
	 * Only BOOLEAN is excluded; evalAggrType rejects ERROR before it calls this.
	 */
	public static boolean isComparable(DataType type) {
		return !type.isBoolean();
	}
	
	/**
	 * Loose type equality: an exact match, or both numeric. An unrecognized kind in type1 throws
	 * rather than returning false.
	 */
	private static boolean eq(final DataType type1, final DataType type2) { 
		if (type1.eq(type2)) {
			return true;
		} else if (type1.isInteger() || type1.isDecimal()) {
			return type2.isDecimal() || type2.isInteger(); 
		} else if (type1.isBoolean() || type1.isString() 
				|| type1.isDatetime() || type1.isError()) {
			return false;
		} else {
			throw Err.errM(type1);
		}
	}
	
	public static boolean isMatchingType(DataType type1, DataType type2) {
	    return eq(type1, type2);
	}
	
    /**
     * Parameter types match only when their getList values are equal under == and their simple
     * types match under eq.
     */
    public static boolean isMatchingParamType(ParamDataType type1, ParamDataType type2) {
        return type1.getList() == type2.getList()
                && eq(type1.getSimpleType(), type2.getSimpleType());		
	}
}
