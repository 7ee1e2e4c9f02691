/*
 * Turns filter arguments into the text a filter holds and back again. tryConvertToStringExpr wraps
 * a value according to its kind and type: date-times as %"…", strings and booleans in double
 * quotes with backslash escaping, parameters as param("…"), and expressions unchanged. The private
 * is* and as* methods recognise and undo those forms. tryConvertToStringValue chains both
 * directions to move an argument to another kind, and convertToFilterExprOpArg picks the kind that
 * a stored string matches. The remaining methods derive argument and field types, offered values
 * and aggregation rules.
 */
package lorvotec.ui.appLogic.filter;

import lorvotec.logic.intf.types.BasicFilterField;
import lorvotec.logic.intf.types.FilterExprOp;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.ui.appLogic.filter.types.ArgType;
import lorvotec.ui.appLogic.filter.types.ArgumentKind;
import lorvotec.ui.appLogic.filter.types.DateOpKind;
import lorvotec.ui.appLogic.filter.types.FilterExprOpArg;
import lorvotec.ui.appLogic.filter.types.FilterExprOpKind;

import ocean.common.Err;
import ocean.common.StringBuild;

public class FilterArgHelper {

	private static final char STRING_ESCAPE = '\\';
	private static final char STRING_QUOTE = '"';
	/**
	 * Fixed choices offered for a month argument, the strings "1" to "12"; isMonth also accepts
	 * the zero-padded "01" to "09".
	 */
	private static final DataValueArray MONTH_ARGS = DataValueArray.EMPTY.add("1").add("2").add("3").add("4").add("5")
			.add("6").add("7").add("8").add("9").add("10").add("11").add("12");

	public static String tryConvertToStringExpr(FilterExprOpArg arg) {
		String value = arg.getValue();
		ArgType type = arg.getArgType();
		ArgumentKind kind = arg.getKind();
		return tryConvertToStringExpr(value, type, kind);
	}

	/**
	 * Returns null when the text cannot be expressed: an empty expression or parameter name, or a
	 * value that fails type validation. A value list is handled like a single value, and any other
	 * kind throws.
	 */
	private static String tryConvertToStringExpr(String value, ArgType type, ArgumentKind kind) {
		if (kind.isExpresion()) {
			if (value.length() == 0) {
				return null;
			}
			return value;
		} else if (kind.isValue() || kind.isValueList()) {
			if (!isCorrectType(type, value)) {
				return null;
			}
			if (isDatatimeType(type)) {
				// Escaping happens before quoting, so a date-time value a"b becomes %"a\"b".
				return "%\"" + getEscapedString(value) + "\"";
			} else if (isWithApostrType(type)) {
				return STRING_QUOTE + getEscapedString(value) + STRING_QUOTE;
			} else {
				return value;
			}
		} else if (kind.isParam()) {
			if (value.length() == 0) {
				return null;
			}
			// For a parameter named x the result is param("x"), which asParamArg reverses.
			return "param(\"" + getEscapedString(value) + "\")";
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Drops only the leading % of a date-time literal, leaving the quoted part for removeEscaping
	 * and removeAp.
	 */
	private static String removeDateTimeEscaping(String value) {
		if (value.startsWith("%")) {
			return value.substring(1);
		} else {
			return value;
		}
	}

	/**
	 * Puts a backslash before each quote and each backslash, so a"b\ becomes a\"b\\;
	 * removeEscaping is the inverse.
	 */
	private static String getEscapedString(String value) {
		StringBuild sb = new StringBuild();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == STRING_QUOTE || c == STRING_ESCAPE) {
				sb.append(STRING_ESCAPE);
			}
			sb.append(c);
		}
		return sb.dispose();
	}

	/**
	 * Keeps the character after each backslash literally and drops the backslash, so a\"b\\
	 * becomes a"b\. Surrounding quotes stay; removeAp strips them afterwards.
	 */
	private static String removeEscaping(String value) {
		StringBuild sb = new StringBuild();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == STRING_ESCAPE) {
				i++;
				sb.append(value.charAt(i));
			} else {
				sb.append(c);
			}
		}
		return sb.dispose();
	}

	/**
	 * Data types go through the ODL validator, years are validated as integers and months by
	 * isMonth; any other argument type throws.
	 */
	private static boolean isCorrectType(ArgType type, String value) {
		if (type.isDataType()) {
			return ODLFactory.createValidator().checkData(type.asDataType(), value);
		} else if (type.isMonth()) {
			return isMonth(value);
		} else if (type.isYear()) {
			return ODLFactory.createValidator().checkData(DataType.createInteger(), value);
		} else {
			throw Err.errM(type);
		}
	}

	/**
	 * Accepts one digit 1 to 9, or two digits 01 to 09 and 10 to 12; "0", "13" and "" are
	 * rejected.
	 */
	private static boolean isMonth(String value) {
		switch (value.length()) {
		case 1:
			return value.charAt(0) > '0' && value.charAt(0) <= '9';
		case 2:
			return (value.charAt(0) == '1' && value.charAt(1) < '3' && value.charAt(1) >= '0')
					|| (value.charAt(0) == '0' && value.charAt(1) > '0' && value.charAt(1) <= '9');
		default:
			return false;
		}
	}

	/**
	 * Renders the value under its old kind, then reads that text back under the new kind,
	 * returning null if either step fails. Example: string value ab as a value gives "ab", which
	 * has no param(...) form, so switching it to a parameter yields null; parameter x gives
	 * param("x"), which stays param("x") as an expression.
	 */
	public static String tryConvertToStringValue(String value, ArgType argType, ArgumentKind oldKind,
			ArgumentKind newKind) {
		String expr = tryConvertToStringExpr(value, argType, oldKind);
		if (expr == null) {
			return null;
		}

		if (newKind.isExpresion()) {
			return expr;
		} else if (newKind.isValue() || newKind.isValueList()) {
			if (isValueArg(expr, argType)) {
				return asValueArg(expr, argType);
			} else {
				return null;
			}
		} else if (newKind.isParam()) {
			if (isParamArg(expr)) {
				return asParamArg(expr);
			} else {
				return null;
			}
		} else {
			throw Err.errM(newKind);
		}
	}

	/**
	 * Tries the value form first, then the parameter form, and otherwise keeps the whole string as
	 * an expression, so every input produces an argument. For a string type, "ab" becomes value
	 * ab, param("p") becomes parameter p, and a+b stays an expression.
	 */
	public static FilterExprOpArg convertToFilterExprOpArg(String exprString, ArgType type) {
		if (isValueArg(exprString, type)) {
			return FilterExprOpArg.create(type, asValueArg(exprString, type), ArgumentKind.createValue());
		} else if (isParamArg(exprString)) {
			String param = asParamArg(exprString);
			return FilterExprOpArg.create(type, param, ArgumentKind.createParam());
		} else {
			return FilterExprOpArg.create(type, exprString, ArgumentKind.createExpresion());
		}
	}

	/**
	 * Undoes tryConvertToStringExpr in reverse order: drop the %, unescape, then strip the quotes.
	 */
	private static String asValueArg(String exprString, ArgType type) {
		Err.ensure(isValueArg(exprString, type));
		if (isDatatimeType(type)) {
			return removeAp(removeEscaping(removeDateTimeEscaping(exprString)));
		} else if (isWithApostrType(type)) {
			return removeAp(removeEscaping(exprString));
		} else {
			return exprString;
		}
	}

	/**
	 * Strips one leading and one trailing double quote, but only when both are present.
	 */
	private static String removeAp(String exprString) {
		if (exprString.startsWith("\"") && exprString.endsWith("\"")) {
			return exprString.substring(1, exprString.length() - 1);
		} else {
			return exprString;
		}
	}

	private static String asParamArg(String expr) {
		Err.ensure(isParamArg(expr));
		// Cuts seven characters for the param(" prefix and two for the ") suffix before
		// unescaping.
		return removeEscaping(expr.substring(7, expr.length() - 2));
	}

	private static boolean isParamArg(String expr) {
		// The minimum length of 9 keeps prefix and suffix from overlapping; without it the
		// 8-character param(") would pass, since it also ends with ").
		if (expr.startsWith("param(\"") && expr.length() >= 9 && expr.endsWith("\")")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks the quoting form the type needs, strips it and validates what remains. Numbers,
	 * months and years have no quoting and are validated directly, so a quoted number is not a
	 * value.
	 */
	private static boolean isValueArg(String exprString, ArgType type) {
		if (isDatatimeType(type)) {
			// Without this, the two-character %" would both start with %" and end with a quote.
			if (exprString.length() < 3) {
				return false;
			}
			if (!exprString.startsWith("%\"") || !exprString.endsWith("\"")) {
				return false;
			}
			exprString = removeAp(removeEscaping(removeDateTimeEscaping(exprString)));
		} else if (isWithApostrType(type)) {
			// Likewise, a lone " of length 1 would both start and end with a quote.
			if (exprString.length() < 2) {
				return false;
			}
			if (!exprString.startsWith("\"") || !exprString.endsWith("\"")) {
				return false;
			}
			exprString = removeEscaping(exprString);
			exprString = removeAp(exprString);
		}
		return isCorrectType(type, exprString);
	}

	/**
	 * Strings and booleans are written in quotes; integers, decimals, date-times, errors, months
	 * and years are not. Other types throw.
	 */
	private static boolean isWithApostrType(ArgType t) {
		if (t.isDataType()) {
			DataType type = t.asDataType();
			if (type.isInteger() || type.isDecimal() || type.isDatetime()) {
				return false;
			} else if (type.isBoolean() || type.isString()) {
				return true;
			} else if (type.isError()) {
				return false;
			} else {
				throw Err.errM(type);
			}
		} else if (t.isMonth() || t.isYear()) {
			return false;
		} else {
			throw Err.errM(t);
		}
	}

	/**
	 * Only the date-time data type takes the %"…" form.
	 */
	private static boolean isDatatimeType(ArgType t) {
		if (t.isDataType()) {
			DataType dataType = t.asDataType();
			if (dataType.isInteger() || dataType.isBoolean() || dataType.isDecimal() || dataType.isString()
					|| dataType.isError()) {
				return false;
			} else if (dataType.isDatetime()) {
				return true;
			} else {
				throw Err.errM(dataType);
			}
		} else if (t.isMonth() || t.isYear()) {
			return false;
		} else {
			throw Err.errM(t);
		}
	}

	public static ArgType getArgType(FilterExprOp op, int i) {
		return getArgType(FilterOperationHelper.asOpKind(op, false), i);
	}

	/**
	 * Requires the operation to have more than i arguments. All arguments of one operation share a
	 * type: string for string operations, decimal for number operations, and date-time, year or
	 * month for date operations depending on the operation. Boolean and exist operations throw.
	 */
	public static ArgType getArgType(FilterExprOpKind op, int i) {
		Err.ensure(FilterOperationHelper.getNumArgs(op) > i);

		if (op.isStringOp()) {
			return ArgType.createDataType(DataType.createString());
		} else if (op.isDateOp()) {
			DateOpKind dateOp = op.asDateOp();
			if (dateOp.isBetween() || dateOp.isAfter() || dateOp.isBefore() || dateOp.isEqual() || dateOp.isNotEqual()) {
				return ArgType.createDataType(DataType.createDatetime());
			} else if (dateOp.isYear()) {
				return ArgType.createYear();
			} else if (dateOp.isMonth()) {
				return ArgType.createMonth();
			} else {
				throw Err.errM(dateOp);
			}
		} else if (op.isNumberOp()) {
			return ArgType.createDataType(DataType.createDecimal());
		} else if (op.isBooleanOp()) {
			throw Err.err();
		} else if (op.isExistOp()) {
			throw Err.err();
		} else {
			throw Err.errM(op);
		}
	}

	/**
	 * Aggregations take the type of their attribute's expression, counts are integers, exists are
	 * booleans, and reference expressions take the type of what they refer to.
	 */
	public static DataType getType(BasicFilterField arg) {
		if (arg.isAggregation()) {
			return getType(arg.asAggregation().getAttr().getExpr());
		} else if (arg.isCount()) {
			return DataType.createInteger();
		} else if (arg.isExist()) {
			return DataType.createBoolean();
		} else if (arg.isRefExpr()) {
			ValueRefExpr refExpr = arg.asRefExpr();
			return getType(refExpr);
		} else {
			throw Err.errM(arg);
		}
	}

	public static DataType getType(ValueRefExpr expr) {
		if (expr.isRefExpr()) {
			return expr.asRefExpr().getType();
		} else if (expr.isAttrRefExpr()) {
			return expr.asAttrRefExpr().getType();
		} else {
			throw Err.errM(expr);
		}
	}

	/**
	 * Integers and decimals accept any function; strings and date-times accept Max and Min but not
	 * Sum or Avg; booleans and errors accept none.
	 */
	public static boolean isAggregationType(DataType type, AggrFunction fun) {
		if (type.isInteger() || type.isDecimal()) {
			return true;
		} else if (type.isString() || type.isDatetime()) {
			if (fun.isSum() || fun.isAvg()) {
				return false;
			} else if (fun.isMax() || fun.isMin()) {
				return true;
			} else {
				throw Err.errM(fun);
			}
		} else if (type.isBoolean() || type.isError()) {
			return false;
		} else {
			throw Err.errM(type);
		}

	}

	/**
	 * Chooses the values offered for an argument: the database values unchanged for data types,
	 * the twelve month numbers for months, and none for years.
	 */
	public static DataValueArray asValueForArg(DataValueArray dbArgs, ArgType type) {
		if (type.isDataType()) {
			return asValueForArg(dbArgs, type.asDataType());
		} else if (type.isMonth()) {
			return MONTH_ARGS;
		} else if (type.isYear()) {
			return DataValueArray.EMPTY;
		} else {
			throw Err.errM(type);
		}
	}

	private static DataValueArray asValueForArg(DataValueArray dbArgs, DataType type) {
		if (type.isInteger() || type.isBoolean() || type.isDecimal() || type.isString() || type.isError()) {
			return dbArgs;
		} else if (type.isDatetime()) {
			return dbArgs;
		} else {
			throw Err.errM(type);
		}
	}

	public static String getAggregPrefix(AggrFunction fun) {
		if (fun.isSum()) {
			return "Sum";
		} else if (fun.isAvg()) {
			return "Avg";
		} else if (fun.isMax()) {
			return "Max";
		} else if (fun.isMin()) {
			return "Min";
		} else {
			throw Err.errM(fun);
		}
	}

	/**
	 * True only for exist fields; reference, aggregation and count fields give false, and anything
	 * else throws.
	 */
	public static boolean isExist(BasicFilterField arg) {
		if (arg.isRefExpr() || arg.isAggregation() || arg.isCount()) {
			return false;
		} else if (arg.isExist()) {
			return true;
		} else {
			throw Err.errM(arg);
		}
	}
}
