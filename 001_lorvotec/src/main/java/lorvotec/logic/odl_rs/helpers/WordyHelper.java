package lorvotec.logic.odl_rs.helpers;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.BigNum;
import ocean.common.Err;

public class WordyHelper 
{
	/**
	 * Returns true only if the string parses as a decimal and, once rounded to two places, both
	 * its whole part and its hundredths fit in a long; for "-12.34" the remainder -0.34 becomes
	 * 0.34, and 0.34 times 100 is 34.
	 */
	public static boolean tryConvertToTruncAndFract(String s)
	{
		BigNum val = BigNum.tryParseDecimal(s);
		if (val == null)
			return false;
		
		val = BigNum.round(val, 2);
		
		BigNum trunc = BigNum.truncate(val);
		val = BigNum.sub(val, trunc);
		val = abs(val);
		val = BigNum.mul(val, BigNum.fromInt(100));
		
		Long t = tryConvert(trunc);
		if (t == null)
			return false;
		
		Long f = tryConvert(val);
		if (f == null)
			return false;

		return true;
	}
	
	private static Long tryConvert(BigNum x)
	{
		if (!checkIsLong(x))
			return null;
		return new Long(x.toLong());
	}
	
	private static boolean checkIsLong(BigNum x)
	{
		// Both bounds are inclusive, so Long.MAX_VALUE and Long.MIN_VALUE themselves still
		// convert.
		if (BigNum.cmp(x, BigNum.fromLong(Long.MAX_VALUE)) > 0)
			return false;
		if (BigNum.cmp(x, BigNum.fromLong(Long.MIN_VALUE)) < 0)
			return false;
		return true;
	}
	
	private static BigNum abs(BigNum a)
	{
		if (BigNum.cmp(a, BigNum.fromInt(0)) >= 0)
			return a;
		
		return BigNum.neg(a);
	}
	
	/**
	 * An unresolved type gives false; integer and decimal count as numeric, while boolean, string,
	 * datetime and error do not, and any other type throws.
	 */
	public static boolean checkNumericExpr(ExtendedEnv stack, ValueExpr expr, ERSchema ersc)
	{
		DataType tp = tryResolveType(stack, expr, ersc);
		if (tp == null)
			return false;
		
		if (tp.isInteger())
			return true;
		if (tp.isBoolean())
			return false;
		if (tp.isDecimal())
			return true;
		if (tp.isString() || tp.isDatetime() || tp.isError())
			return false; 

		throw Err.errM(tp);
		
	}

	public static boolean checkStringExpr(ExtendedEnv stack, ValueExpr expr, ERSchema ersc)
	{
		DataType tp = tryResolveType(stack, expr, ersc);
		if (tp == null)
			return false;
		
		return tp.eq(DataType.createString());
	}
	
	public static DataType tryResolveType(ExtendedEnv stack, ValueExpr expr, ERSchema ersc)
	{
		// The expression is inlined against the stack's named expressions first, so references to
		// them resolve to the types of their definitions.
		ValueExpr inlExpr = ExprInliner.inline(stack.getEnv(), expr, stack.getExprs(), ersc);
		return ODLFactory.create().tryResolveType(inlExpr, stack.getEnv(), ersc);
	}
}
