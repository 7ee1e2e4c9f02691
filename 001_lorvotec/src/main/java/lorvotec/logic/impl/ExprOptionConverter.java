/*
 * Turns the expression info of the current selection into an ExprInfoOption that pairs an
 * identifier with pretty-printed text, an optional error kind and, for real expressions, the
 * FormatExpr. It reads the expression and its query and folio environments from ExprWithEnvs,
 * extends them with the holder's expressions, and leaves printing to ManipInfo.
 */
package lorvotec.logic.impl;

import lorvotec.logic.intf.types.ExprErrorKind;
import lorvotec.logic.intf.types.ExprInfo;
import lorvotec.logic.intf.types.ExprInfoOption;
import lorvotec.logic.reportinfo.ManipInfo;
import lorvotec.manip.intf.types.ExprOption;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.reportschema.ExprHolder;
import lorvotec.reportschema.ExprWithEnvs;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.ufn.intf.types.UFNames;

import ocean.common.Err;

public class ExprOptionConverter
{
	public static ExprInfoOption convertToExprInfoOption(ExprOption exprOpt, ManipInfo manip, ERSchema erSchema, UFNames ufNames, ExprErrorKind errorOrNull)
	{
		if (exprOpt.isNone())
		{
			// With no expression, a null error gives None. A non-null error still yields an info
			// with empty id and text, so the error can be carried along.
			if (errorOrNull == null)
				return ExprInfoOption.createNone();
			else
				return ExprInfoOption.mkExprInfo("", "", errorOrNull, null);
		}
		else if (exprOpt.isExpr())
		{
			ExprWithEnvs exprEnvs = exprOpt.asExpr();
			QueryEnv env = exprEnvs.getEnv();
			QueryEnv folioEnv = exprEnvs.getFolioEnv();		
			ExprHolder exprHolder = exprEnvs.getExpr();
			
			if (exprHolder.isExpr())
			{	
				FormatExpr formatExpr = exprHolder.asExpr();
				Expr expr = formatExpr.getExpr();
				
				// Only an ExprWithId is printed. Bare error, local or global expressions, and any
				// other form, raise Err.err().
				if (expr.isExprWithId())
				{
					String id = expr.asExprWithId().getId();
					 
					// Both the main and the folio environment are extended with the same holder
					// expressions before printing.
					String text = manip.prettyPrintExpr(expr.asExprWithId().getExpr(), ExtendedEnv.create(env, exprEnvs.getExprs()),
						ExtendedEnv.create(folioEnv, exprEnvs.getExprs()), ufNames, erSchema);
					
					return ExprInfoOption.createExprInfo(ExprInfo.create(id, text, errorOrNull, formatExpr));
				}
				else if (expr.isError() || expr.isLocal() || expr.isGlobal())
				{
					throw Err.err();
				}
				else
					throw Err.err();
			}
			else if (exprHolder.isBaseRef())
			{	
				// A base reference prints only the iteration part of its query, against the main
				// environment alone, and carries no FormatExpr.
				String id = exprHolder.asBaseRef().getIdent();		
				 
				String text = manip.prettyPrintForExpr(exprHolder.asBaseRef().getQuery().getExpr().getIter(), 
					ExtendedEnv.create(env, exprEnvs.getExprs()), ufNames, erSchema);
					
				return ExprInfoOption.createExprInfo(ExprInfo.create(id, text, errorOrNull, null));
			}
			else
				throw Err.err();
		}
		else
			throw Err.err();
	}	
}
