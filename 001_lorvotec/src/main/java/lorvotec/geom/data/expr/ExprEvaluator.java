/*
 * Turns report expressions into display strings. Each entry point first unwraps an expression that
 * carries an id. When formulas are shown, it returns the formula text or error text, marked as
 * info. Otherwise it resolves a value: global and error kinds are read from the data accessor by
 * id. Local kinds are computed here: folio sums go through FolioSumEvaluator, wordy amounts
 * through WordyEvaluator, and page, row and even/odd values come from the environment. Bare
 * global, local or error expressions without an id yield an empty info string, and any other kind
 * throws.
 */
package lorvotec.geom.data.expr;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.types.DataString;
import lorvotec.geom.data.types.DataStringKind;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.geom.data.types.Info;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FolioSum;
import lorvotec.reportschema.document.FolioSumKind;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.document.Wordy;

import ocean.common.Err;

public class ExprEvaluator
{
	private final DataAccessor data;
	private final ExprEnv env;
	private final boolean showFormulas;
	/**
	 * Identifier of the grid being iterated; null means evaluation is outside a grid, which turns
	 * every folio sum into the error string.
	 */
	private final String gridIterIdentOrNull; // May be null

	/**
	 * Returned in place of chart values for local and global kinds when formulas are shown, and
	 * passed as the second argument of getChartString.
	 */
	private static final String CHART_DUMMY_VALUE = "0";

	private ExprEvaluator(DataAccessor data, ExprEnv env, boolean showFormulas, String gridIterIdentOrNull)
	{
		this.data = data;
		this.env = env;
		this.showFormulas = showFormulas;
		this.gridIterIdentOrNull = gridIterIdentOrNull;
	}

	public static ExprEvaluator create(DataAccessor dc, ExprEnv env, boolean showFormulas, String gridIterIdentOrNull)
	{
		return new ExprEvaluator(dc, env, showFormulas, gridIterIdentOrNull);
	}

	public DataString getString(Expr expr)
	{
		if (expr.isExprWithId())
		{
			return getString(expr.asExprWithId());
		}
		else if (expr.isGlobal() || expr.isLocal() || expr.isError())
		{
			return DataString.create("", DataStringKind.createInfo(Info.createOther()));
		}
		else
			throw GeomErr.err();
	}

	/**
	 * Differs from getString(ExprWithId) in two ways. In formula mode, local and global kinds give
	 * CHART_DUMMY_VALUE instead of their text. Global values are read through getChartString
	 * rather than getString.
	 */
	public DataString getChartValueString(Expr chartExpr)
	{
		if (chartExpr.isExprWithId())
		{
			ExprWithId exprWithId = chartExpr.asExprWithId();

			String id = exprWithId.getId();
			ExprKind expr = exprWithId.getExpr();

			if (showFormulas)
			{
				if (expr.isError())
				{
					return DataString.create(expr.asError(), DataStringKind.createInfo(Info.createOther()));
				}
				else if (expr.isLocal())
				{
					return DataString.create(CHART_DUMMY_VALUE, DataStringKind.createInfo(Info.createOther()));
				}
				else if (expr.isGlobal())
				{
					return DataString.create(CHART_DUMMY_VALUE, DataStringKind.createInfo(Info.createOther()));
				}
				else
					throw GeomErr.err();
			}
			else
			{
				if (expr.isGlobal())
					return data.getChartString(id, CHART_DUMMY_VALUE);
				else if (expr.isLocal())
					return DataString.create(getStringFromLocalExpr(expr.asLocal(), id), DataStringKind.createNormal());
				else if (expr.isError())
					return data.getString(id);
				else
					throw GeomErr.err();
			}
		}
		else if (chartExpr.isGlobal() || chartExpr.isLocal() || chartExpr.isError())
		{
			return DataString.create("", DataStringKind.createInfo(Info.createOther()));
		}
		else
			throw GeomErr.err();
	}

	/**
	 * A selection override wins over everything else, including formula mode. If selValues has the
	 * id and yields a non-null entry, that entry's value is returned as is. Otherwise evaluation
	 * falls back to the normal path for the id.
	 */
	private DataString getString(Expr expr, ExprValues selValues)
	{
		if (expr.isExprWithId())
		{
			ExprWithId exprWithId = expr.asExprWithId();
			String id = exprWithId.getId();

			{
				if (selValues.hasKey(id))
				{
			            ExprValues.Entry tryItem = selValues.tryGetEntry(id);
			            // hasKey can be true while tryGetEntry still returns null; that case also
			            // falls through to normal evaluation.
			            if (tryItem != null)
			            {
			                return tryItem.value;
			            }
				}
			}

			return getString(exprWithId);
		}
		else if (expr.isGlobal() || expr.isLocal() || expr.isError())
		{
			return DataString.create("", DataStringKind.createInfo(Info.createOther()));
		}
		else
			throw GeomErr.err();
	}

	public DataString getString(ExprWithId exprWithId)
	{
		String id = exprWithId.getId();
		ExprKind expr = exprWithId.getExpr();

		if (showFormulas)
		{
			if (expr.isError())
			{
				return DataString.create(expr.asError(), DataStringKind.createInfo(Info.createOther()));
			}
			else if (expr.isLocal())
			{
				return DataString.create(expr.asLocal().getText(), DataStringKind.createInfo(Info.createOther()));
			}
			else if (expr.isGlobal())
			{
				return DataString.create(expr.asGlobal().getExpr().getText(), DataStringKind.createInfo(Info.createOther()));
			}
			else
				throw GeomErr.err();
		}
		else 
		{
			// Global and error kinds are both read by id from the data accessor; only local kinds
			// are computed in this class.
			if (expr.isGlobal())
				return data.getString(id);
			else if (expr.isLocal())
				return DataString.create(getStringFromLocalExpr(expr.asLocal(), id), DataStringKind.createNormal());
			else if (expr.isError())
				return data.getString(id);
			else
				throw GeomErr.err();
		}
	}


	/**
	 * Page and row counters and the even/odd row flags are answered by the environment, and a null
	 * answer becomes the error string. Folio sums and wordy amounts are computed, and an unknown
	 * kind throws.
	 */
	private String getStringFromLocalExpr(NewLocalExpr expr, String id)
	{
		NewLocalExprKind newLocalExprKind = expr.getKind();

		if (newLocalExprKind.isFolioSum())
		{
			return calculateFolioSum(newLocalExprKind.asFolioSum(), id);
		}
		else if (newLocalExprKind.isPageNr() || newLocalExprKind.isPagesCount() || newLocalExprKind.isRowNr() || newLocalExprKind.isRowsCount())
		{
			return getStringOrError(env.tryGetString(expr));
		}
		else if (newLocalExprKind.isWordy())
		{
			return doWordy(newLocalExprKind.asWordy());
		}
		else if (newLocalExprKind.isEvenRow() || newLocalExprKind.isOddRow())
		{
			return getStringOrError(env.tryGetString(expr));
		}
		else
			throw Err.errM(newLocalExprKind);
	}

	// Returns the given string, or the error string when it is null
	private String getStringOrError(String stringOrNull)
	{
		if (stringOrNull == null)
			return getErrStr();
		else
			return stringOrNull;

	}

	/**
	 * Outside a grid every folio sum is an error. Outside a footer only the before-page kind is
	 * allowed, while inside a footer all three kinds reach the calculation.
	 */
	private String calculateFolioSum(NewFolioSum sum, String id)
	{
		String grid = gridIterIdentOrNull;

		if (grid == null) // We are outside grid
			return getErrStr();
		else
		{
			if (!env.getIsInsideFooter())
			{
				FolioSumKind kind = sum.getKind();

				if (kind.isCurPage())
				{
					// Not allowed outside footers.
					return getErrStr();
				}
				else if (kind.isBeforePage())
				{
					// Allowed
				}
				else if (kind.isBeforeNextPage())
				{
					// Not allowed outside footers.
					return getErrStr();
				}
				else
					throw Err.errM(kind);
			}

			// A FolioSum is rebuilt from the expression id and the sum's expression and kind, then
			// summed over the rows of the current grid.
			return FolioSumEvaluator.calculateFolioSum(FolioSum.create(VarRef.create(id, sum.getExpr()), sum.getKind()), data, env, grid);
		}
	}

	private String doWordy(Wordy wordy)
	{
		return WordyEvaluator.createWordy(wordy, data);
	}

	/**
	 * Only a normal value equal to "true" in any letter case gives true, so "TRUE" is true and
	 * "yes" is false. Info and error values are always false.
	 */
	public boolean getBoolean(Expr valueExpr, ExprValues selValues)
	{
		DataString valueStr = getString(valueExpr, selValues);

		DataStringKind kind = valueStr.getKind();

		if (kind.isNormal())
			return valueStr.getVal().equalsIgnoreCase("true");
		else if (kind.isInfo())
			return false;
		else if (kind.isErr())
			return false;
		else
			throw Err.errM(kind);
	}

	/**
	 * The error text shown in place of a value comes from the accessor's getSdd().
	 */
	private String getErrStr()
	{
		return data.getSdd().getError();
	}

}
