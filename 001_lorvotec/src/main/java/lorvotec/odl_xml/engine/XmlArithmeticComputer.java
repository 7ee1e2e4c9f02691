/*
 * Evaluates sums, averages, minima, maxima, arithmetic, comparisons and rounding over values held
 * as strings. Numeric inputs are parsed into BigNum, combined, and formatted back to strings. A
 * value that fails to parse produces an error result (StringOrError, StringNullOrError or
 * BoolOrError) naming that value instead of throwing. Type branches with no supported operation
 * throw through Err. Ordering of string, datetime, boolean and error values in min, max and
 * compare goes through a Polish-locale comparison from ODLFactory; every method is static and
 * keeps no state.
 */
package lorvotec.odl_xml.engine;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl_xml.engine.helpers.XmlErrorHelper;
import lorvotec.odl_xml.types.BoolOrError;
import lorvotec.odl_xml.types.StringNullOrError;
import lorvotec.odl_xml.types.StringOrError;
import lorvotec.odl_xml.types.XmlValues;

import ocean.common.BigNum;
import ocean.common.Err;

public class XmlArithmeticComputer {

	/**
	 * Integer values are parsed with tryParseInteger, so under an integer type "1.5" is rejected,
	 * while the decimal branch accepts it. The first unparsable value ends the loop with an error.
	 * An empty list is not an error and yields BigNum.ZERO formatted; e.g. integer ["2","3"] gives
	 * 0+2+3 = "5".
	 */
	public static StringNullOrError computeSum(XmlValues values, DataType type) {
		if (type.isInteger()) {
			BigNum result = BigNum.ZERO;

			for (int i = 0; i < values.size(); i++) {
				String value = values.get(i);

				BigNum val = BigNum.tryParseInteger(value);

				if (val == null) {
					return StringNullOrError
							.createErr(XmlErrorHelper.mkIncorrectInteger(value));
				}

				result = BigNum.add(result, val);
			}

			return StringNullOrError.createString(BigNum
					.toStringInteger(result));
		}

		// Sum is defined only for integer and decimal types; the remaining known kinds throw, and
		// a type matching no check throws with the type attached.
		if (type.isBoolean()) {
			throw Err.err();
		}

		if (type.isDecimal()) {
			BigNum result = BigNum.ZERO;

			for (int i = 0; i < values.size(); i++) {
				String value = values.get(i);

				BigNum val = BigNum.tryParseDecimal(value);

				if (val == null) {
					return StringNullOrError
							.createErr(XmlErrorHelper.mkIncorrectDecimal(value));
				}

				result = BigNum.add(result, val);
			}

			return StringNullOrError.createString(BigNum
					.toStringDecimal(result));
		}

		if (type.isString()) {
			throw Err.err();
		}

		if (type.isDatetime()) {
			throw Err.err();
		}

		if (type.isError()) {
			throw Err.err();
		}

		throw Err.errM(type);
	}

	/**
	 * Unlike computeSum, an empty list gives a null result. Every value is parsed as a decimal
	 * whatever the type, then the total is divided by the count; e.g. ["1","2","6"] sums to 9, and
	 * 9 divided by 3 gives the result.
	 */
	public static StringNullOrError computeAvg(XmlValues values, DataType type) {
		if (values.size() == 0) {
			return StringNullOrError.createNull();
		}

		BigNum result = BigNum.ZERO;

		for (int i = 0; i < values.size(); i++) {
			String value = values.get(i);

			BigNum val = BigNum.tryParseDecimal(value);

			if (val == null) {
				return StringNullOrError.createErr(XmlErrorHelper.mkIncorrectDecimal(value));
			}

			result = BigNum.add(result, val);
		}

		// The divisor is the element count, which the early return has made at least 1.
		result = BigNum.tryDiv(result, BigNum.fromInt(values.size()));

		if (result == null) {
			// possible only for size == 0
			return StringNullOrError.createErr(XmlErrorHelper.DIV_BY_ZERO);
		}

		return StringNullOrError.createString(BigNum.toStringDecimal(result));
	}

	/**
	 * Returns the original string of the smallest value, not a reformatted number; e.g. decimal
	 * ["10","2.0","3"] gives "2.0". The strict comparison keeps the earliest of equal minima.
	 * Integer-typed values are parsed as decimals here.
	 */
	public static StringNullOrError computeMin(XmlValues values, DataType type) {
		if (values.size() == 0) {
			return StringNullOrError.createNull();
		}

		String min = values.get(0);
		// Placeholder only; it is read only in the numeric branch, where it is replaced by the
		// parsed first value.
		BigNum minNum = BigNum.ZERO;

		if (type.isInteger() || type.isDecimal()) {
			minNum = BigNum.tryParseDecimal(min);

			if (minNum == null) {
				return StringNullOrError
						.createErr(XmlErrorHelper.mkIncorrectDecimal(min));
			}
		}

		// Starts at 1 because the first value already seeds min.
		for (int i = 1; i < values.size(); i++) {
			if (type.isInteger() || type.isDecimal()) {
				String value = values.get(i);

				BigNum curNum = BigNum.tryParseDecimal(value);

				if (curNum == null) {
					return StringNullOrError
							.createErr(XmlErrorHelper.mkIncorrectDecimal(value));
				}

				if (BigNum.cmp(minNum, curNum) > 0) {
					min = values.get(i);
					minNum = curNum;
				}
			} else if (type.isBoolean() || type.isString() || type.isDatetime()
					|| type.isError()) {
				// Non-numeric kinds are ordered as text under the Polish-locale comparison.
				if (cmpStringPolish(min, values.get(i)) > 0) {
					min = values.get(i);
				}
			} else {
				throw Err.errM(type);
			}
		}

		return StringNullOrError.createString(min);
	}

	/**
	 * Mirrors computeMin with the comparison reversed; the strict "< 0" keeps the earliest of
	 * equal maxima, and the original string is returned.
	 */
	public static StringNullOrError computeMax(XmlValues values, DataType type) {
		if (values.size() == 0) {
			return StringNullOrError.createNull();
		}

		String max = values.get(0);
		BigNum maxNum = BigNum.ZERO;

		if (type.isInteger() || type.isDecimal()) {
			maxNum = BigNum.tryParseDecimal(max);

			if (maxNum == null) {
				return StringNullOrError
						.createErr(XmlErrorHelper.mkIncorrectDecimal(max));
			}
		}

		for (int i = 1; i < values.size(); i++) {
			if (type.isInteger() || type.isDecimal()) {
				String value = values.get(i);

				BigNum curNum = BigNum.tryParseDecimal(value);

				if (curNum == null) {
					return StringNullOrError
							.createErr(XmlErrorHelper.mkIncorrectDecimal(value));
				}

				if (BigNum.cmp(maxNum, curNum) < 0) {
					max = values.get(i);
					maxNum = curNum;
				}
			} else if (type.isBoolean() || type.isString() || type.isDatetime()
					|| type.isError()) {
				if (cmpStringPolish(max, values.get(i)) < 0) {
					max = values.get(i);
				}
			} else {
				throw Err.errM(type);
			}
		}

		return StringNullOrError.createString(max);
	}

	/**
	 * Integer and decimal operands are both parsed and formatted as decimals. Both are parsed
	 * before either is checked, so when both fail, the error names v1.
	 */
	public static StringOrError computeAdd(String v1, String v2, DataType type) {
		if (type.isInteger() || type.isDecimal()) {
			BigNum n1 = BigNum.tryParseDecimal(v1);
			BigNum n2 = BigNum.tryParseDecimal(v2);

			if (n1 == null) {
				return mkNotDec(v1);
			}

			if (n2 == null) {
				return mkNotDec(v2);
			}

			return mkStr(BigNum.toStringDecimal(BigNum.add(n1, n2)));

		} else if (type.isBoolean()) {
			throw Err.err();
		} else if (type.isString()) {
			throw Err.err();
		} else if (type.isDatetime()) {
			throw Err.err();
		} else if (type.isError()) {
			throw Err.err();
		} else {
			throw Err.errM(type);
		}
	}

	/**
	 * Result is v1 minus v2, formatted as a decimal; e.g. "5" and "7.5" give -2.5.
	 */
	public static StringOrError computeSub(String v1, String v2, DataType type) {
		if (type.isInteger() || type.isDecimal()) {
			BigNum n1 = BigNum.tryParseDecimal(v1);
			BigNum n2 = BigNum.tryParseDecimal(v2);

			if (n1 == null) {
				return mkNotDec(v1);
			}

			if (n2 == null) {
				return mkNotDec(v2);
			}

			return mkStr(BigNum.toStringDecimal(BigNum.sub(n1, n2)));

		} else if (type.isBoolean()) {
			throw Err.err();
		} else if (type.isString()) {
			throw Err.err();
		} else if (type.isDatetime()) {
			throw Err.err();
		} else if (type.isError()) {
			throw Err.err();
		} else {
			throw Err.errM(type);
		}
	}

	/**
	 * Same parse-and-check order as computeAdd, combining the operands with BigNum.mul.
	 */
	public static StringOrError computeMul(String v1, String v2, DataType type) {
		if (type.isInteger() || type.isDecimal()) {
			BigNum n1 = BigNum.tryParseDecimal(v1);
			BigNum n2 = BigNum.tryParseDecimal(v2);

			if (n1 == null) {
				return mkNotDec(v1);
			}

			if (n2 == null) {
				return mkNotDec(v2);
			}

			return mkStr(BigNum.toStringDecimal(BigNum.mul(n1, n2)));

		} else if (type.isBoolean()) {
			throw Err.err();
		} else if (type.isString()) {
			throw Err.err();
		} else if (type.isDatetime()) {
			throw Err.err();
		} else if (type.isError()) {
			throw Err.err();
		} else {
			throw Err.errM(type);
		}
	}

	/**
	 * Division, unlike add, sub and mul, splits integer from decimal so that integer operands are
	 * parsed and formatted as integers.
	 */
	public static StringOrError computeDiv(String v1, String v2, DataType type) {
		if (type.isInteger()) {
			return computeDivInt(v1, v2);
		} else if (type.isBoolean()) {
			throw Err.err();
		} else if (type.isDecimal()) {
			return computeDivDec(v1, v2);
		} else if (type.isString()) {
			throw Err.err();
		} else if (type.isDatetime()) {
			throw Err.err();
		} else if (type.isError()) {
			throw Err.err();
		} else {
			throw Err.errM(type);
		}
	}

	/**
	 * A zero divisor makes tryDiv return null, which becomes the DIV_BY_ZERO error instead of an
	 * exception. The quotient is formatted with toStringInteger.
	 */
	private static StringOrError computeDivInt(String v1, String v2) {
		BigNum n1 = BigNum.tryParseInteger(v1);
		BigNum n2 = BigNum.tryParseInteger(v2);

		if (n1 == null) {
			return mkNotDec(v1);
		}

		if (n2 == null) {
			return mkNotDec(v2);
		}

		BigNum n3 = BigNum.tryDiv(n1, n2);

		if (n3 == null) {
			return StringOrError.createErr(XmlErrorHelper.DIV_BY_ZERO);
		}

		return mkStr(BigNum.toStringInteger(n3));
	}

	/**
	 * Same flow as computeDivInt, but operands are parsed and the quotient is formatted as
	 * decimals.
	 */
	private static StringOrError computeDivDec(String v1, String v2) {
		BigNum n1 = BigNum.tryParseDecimal(v1);
		BigNum n2 = BigNum.tryParseDecimal(v2);

		if (n1 == null) {
			return mkNotDec(v1);
		}

		if (n2 == null) {
			return mkNotDec(v2);
		}

		BigNum n3 = BigNum.tryDiv(n1, n2);

		if (n3 == null) {
			return StringOrError.createErr(XmlErrorHelper.DIV_BY_ZERO);
		}

		return mkStr(BigNum.toStringDecimal(n3));
	}

	/**
	 * Java's && short-circuits, so v2 is not converted when v1 is false.
	 */
	public static String computeAnd(String v1, String v2) {
		return DataTypesTranslation.toString(DataTypesTranslation.toBoolean(v1)
				&& DataTypesTranslation.toBoolean(v2));
	}

	/**
	 * || short-circuits, so v2 is not converted when v1 is true.
	 */
	public static String computeOr(String v1, String v2) {
		return DataTypesTranslation.toString(DataTypesTranslation.toBoolean(v1)
				|| DataTypesTranslation.toBoolean(v2));
	}

	/**
	 * Turns the boolean outcome into its string form via DataTypesTranslation, or passes the error
	 * through; a result that is neither throws.
	 */
	public static StringOrError computeCmp(String v1, String v2,
			CmpExprKind kind, DataType type) {
		BoolOrError result = computeCmpBoolean(v1, v2, kind, type);

		if (result.isBool()) {
			return StringOrError.createString(DataTypesTranslation.toString(result.asBool()));
		} else if (result.isErr()) {
			return StringOrError.createErr(result.asErr());
		} else {
			throw Err.errM(result);
		}
	}

	/**
	 * Numeric types compare by value, so "1.0" equals "1" and "2" is less than "10", which a text
	 * comparison would order the other way. v2 is parsed only after v1 succeeds, so a bad v1 is
	 * reported first.
	 */
	public static BoolOrError computeCmpBoolean(String v1, String v2,
			CmpExprKind kind, DataType type) {
		boolean compare;
		if (type.isInteger() || type.isDecimal()) {
			BigNum n1 = BigNum.tryParseDecimal(v1);

			if (n1 == null) {
				return BoolOrError.createErr(XmlErrorHelper.mkIncorrectDecimal(v1));
			}

			BigNum n2 = BigNum.tryParseDecimal(v2);

			if (n2 == null) {
				return BoolOrError.createErr(XmlErrorHelper.mkIncorrectDecimal(v2));
			}

			int cmp = BigNum.cmp(n1, n2);

			if (kind.isEq()) {
				compare = (cmp == 0);
			} else if (kind.isNeq()) {
				compare = (cmp != 0);
			} else if (kind.isGt()) {
				compare = (cmp > 0);
			} else if (kind.isLt()) {
				compare = (cmp < 0);
			} else if (kind.isGeq()) {
				compare = (cmp >= 0);
			} else if (kind.isLeq()) {
				compare = (cmp <= 0);
			} else {
				throw Err.errM(kind);
			}
		} else if (type.isBoolean()) {
			boolean b1 = DataTypesTranslation.toBoolean(v1);
			boolean b2 = DataTypesTranslation.toBoolean(v2);

			compare = compare(kind, b1, b2);
		} else if (type.isString() || type.isDatetime()) {
			// Datetime values are compared as text with the same Polish-locale rule as strings.
			int cmp = cmpStringPolish(v1, v2);

			if (kind.isEq()) {
				compare = (cmp == 0);
			} else if (kind.isNeq()) {
				compare = (cmp != 0);
			} else if (kind.isGt()) {
				compare = (cmp > 0);
			} else if (kind.isLt()) {
				compare = (cmp < 0);
			} else if (kind.isGeq()) {
				compare = (cmp >= 0);
			} else if (kind.isLeq()) {
				compare = (cmp <= 0);
			} else {
				throw Err.errM(kind);
			}
		} else if (type.isError()) {
			// Comparing error-kind values gives a DATA_KIND_MISMATCH error rather than a boolean.
			return BoolOrError.createErr(XmlErrorHelper.DATA_KIND_MISMATCH);
		} else {
			throw Err.errM(type);
		}

		return BoolOrError.createBool(compare);
	}

	// booleans are ordered with false < true
	private static boolean compare(CmpExprKind kind, boolean b1, boolean b2) {
		// Gt holds only for true against false; Geq is the negation of Lt, so it fails only for
		// false against true.
		if (kind.isEq()) {
			return (b1 == b2);
		} else if (kind.isNeq()) {
			return b1 != b2;
		} else if (kind.isGt()) {
			return b1 && !b2;
		} else if (kind.isLt()) {
			return !b1 && b2;
		} else if (kind.isGeq()) {
			return b1 || !b2;
		} else if (kind.isLeq()) {
			return !b1 || b2;
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Wraps a successful string result.
	 */
	private static StringOrError mkStr(String string) {
		return StringOrError.createString(string);
	}

	/**
	 * Builds the incorrect-decimal error for the operand that failed to parse.
	 */
	private static StringOrError mkNotDec(String value) {
		return StringOrError.createErr(XmlErrorHelper.mkIncorrectDecimal(value));
	}

	/**
	 * A factory is created on each call; the sign of the result follows the usual compare
	 * contract, negative when v1 sorts first.
	 */
	private static int cmpStringPolish(String v1, String v2) {
		return ODLFactory.create().compareLocalePL(v1, v2);
	}

	/**
	 * Rounds to zero fractional digits with BigNum.round, then formats as an integer string.
	 */
	public static StringNullOrError computeRound(String value) {
		BigNum num = BigNum.tryParseDecimal(value);

		if (num == null) {
			return StringNullOrError
					.createErr(XmlErrorHelper.mkIncorrectDecimal(value));
		}

		return StringNullOrError.createString(BigNum.toStringInteger(BigNum
				.round(num, 0)));
	}

	/**
	 * Unlike computeRound, no rounding call precedes the integer formatting; the result is
	 * whatever toStringInteger yields for the parsed value.
	 */
	public static StringNullOrError computeTruncate(String value) {
		BigNum num = BigNum.tryParseDecimal(value);

		if (num == null) {
			return StringNullOrError
					.createErr(XmlErrorHelper.mkIncorrectDecimal(value));
		}

		return StringNullOrError.createString(BigNum.toStringInteger(num));
	}

	/**
	 * Any parsable value is negated and formatted as a decimal, even when it was an integer.
	 */
	public static StringNullOrError computeNeg(String value) {
		BigNum num = BigNum.tryParseDecimal(value);

		if (num == null) {
			return StringNullOrError
					.createErr(XmlErrorHelper.mkIncorrectDecimal(value));
		}

		return StringNullOrError.createString(BigNum.toStringDecimal(BigNum
				.neg(num)));
	}

	/**
	 * Parses and reformats the value, so the output is the decimal string form of the parsed value
	 * rather than the input text.
	 */
	public static StringNullOrError computeDecimal(String value) {
		BigNum num = BigNum.tryParseDecimal(value);

		if (num == null) {
			return StringNullOrError
					.createErr(XmlErrorHelper.mkIncorrectDecimal(value));
		}

		return StringNullOrError.createString(BigNum.toStringDecimal(num));
	}

}
