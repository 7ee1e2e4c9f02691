/*
 * Sums one variable over a range of rows of a grid array, where the range depends on the
 * page-break rows kept by the environment. Both ends of the range are inclusive. Normal values are
 * added as decimals, info values are skipped, and an error or an unparsable number makes the whole
 * result the error string.
 */
package lorvotec.geom.data.expr;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.types.DataString;
import lorvotec.geom.data.types.DataStringKind;
import lorvotec.reportschema.document.FolioSum;
import lorvotec.reportschema.document.FolioSumKind;

import ocean.common.BigNum;
import ocean.common.Err;

public class FolioSumEvaluator
{
	public static String calculateFolioSum(FolioSum sum, DataAccessor data, ExprEnv env, String gridIterIdent)
	{
		DataAccessor.Array array = data.getArray(gridIterIdent);
		
		int from;
		int to;

		FolioSumKind kind = sum.getKind();
		
		// Example: with last break row 4 and current break row 9, beforeNextPage sums rows 0..9,
		// beforePage sums rows 0..4, and curPage sums rows 5..9.
		if (kind.isBeforeNextPage())
		{
			from = 0;
			to = env.getCurrentPageBreakRow();
		}
		else if (kind.isBeforePage())
		{
			from = 0;
			to = env.getLastPageBreakRow();
		}
		else if (kind.isCurPage())
		{
			from = env.getLastPageBreakRow() + 1;
			to = env.getCurrentPageBreakRow();
		}
		else
			throw GeomErr.err();

		return sum(array, sum.getExpr().getIdent(), from, to, data);
	}
	
	private static String sum(DataAccessor.Array array, String varIdent, int from, int to, DataAccessor data)
	{
		BigNum sum = BigNum.ZERO;
		
		// The sum stops at the first error or unparsable normal value, so the rows after it are
		// never read; for example "1.5" and "2" add up to 3.5.
		for (int i = from; i <= to; i++)
		{
			DataString val = array.get(i).getString(varIdent);

			String string = val.getVal();
			DataStringKind kind = val.getKind();
			
			if (kind.isNormal())
			{
				BigNum bigval = BigNum.tryParseDecimal(string);
				
				if (bigval == null)
					return data.getSdd().getError();
				else
					sum = BigNum.add(sum, bigval);
			}
			else if (kind.isInfo())
			{
				// ignore
			}
			else if (kind.isErr()) 
				return data.getSdd().getError();
			else
				throw Err.errM(kind);
		}
		
		// An empty range sums to zero, unless the first row of the array holds an error.
		if (from > to)
		{
			// Empty range: report an error if the first row holds an error
			if (hasError(array, varIdent)) 
			{
				return data.getSdd().getError();
			}
		}
		
		return BigNum.toStringDecimal(sum);
	}
	
	/**
	 * Only row 0 is checked, and an empty array never counts as an error.
	 */
	private static boolean hasError(DataAccessor.Array array, String varIdent)
	{
		if (array.size() > 0)
		{
            return array.get(0).getString(varIdent).getKind().eq(DataStringKind.createErr());
		}
		else
			return false;
	}

}
