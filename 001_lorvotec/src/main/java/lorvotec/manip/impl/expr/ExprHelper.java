/*
 * Inspects and rewrites report expressions: it tells whether an expression is a global value and
 * gives expressions fresh ids. The public changeExprId overloads accept only an expression that
 * already has an id. They pick a base name (the given one or the one ExprNameCreator prints),
 * reserve an id for it in the NewExprDict, then descend through local and Wordy parts, reserving a
 * further id for each Wordy reference. Each reservation is made before the next id is generated,
 * so later ids are derived against a dictionary that already holds the earlier ones.
 */
package lorvotec.manip.impl.expr;

import lorvotec.manip.impl.common.helpers.IdentGenerator;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.document.Wordy;

import ocean.common.Err;

public class ExprHelper {

	/**
	 * A global expression gives its reference directly; an id-carrying global is rebuilt as a
	 * VarRef from that id and the global. Local and error expressions have no reference and give
	 * null.
	 */
	public static VarRef tryGetVarRef(Expr expr) {
		
		if(expr.isGlobal()) {
			return expr.asGlobal();
		} else if(expr.isLocal() || expr.isError()) {
			return null;
		} else if(expr.isExprWithId()) {
			ExprWithId exprWithId = expr.asExprWithId();
			ExprKind r = exprWithId.getExpr();
			if(r.isGlobal()) {
				return VarRef.create
					(exprWithId.getId(), r.asGlobal());
			} else if(r.isLocal() || r.isError()) {				
				return null;
			} else {
				throw ManipErrors.inconsistentSchema();
			}				
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	

	
	
	public static FormatExpr changeExprId
		(FormatExpr fExpr, NewExprDict exprs) {
		return changeExprId(fExpr, exprs, null);
	}
	
	public static FormatExpr changeExprId
		(FormatExpr fExpr, NewExprDict exprs, String exprIdOrNull) {
		Expr expr = fExpr.getExpr();
		// Bare global, local or error expressions without an id are rejected as internal errors;
		// only ExprWithId is renamed.
		if(expr.isError() || expr.isGlobal() || expr.isLocal()) {
			throw ManipErrors.internalError();
		} else if(expr.isExprWithId()) {
			expr = changeExprId(expr, exprs, exprIdOrNull);
			fExpr = fExpr.setExpr(expr);
			return fExpr;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	public static Expr changeExprId
		(Expr expr, NewExprDict exprs) {
		return changeExprId(expr, exprs, null);
	}

	
	public static Expr changeExprId
		(Expr expr, NewExprDict exprs, String exprIdOrNull) {		
		
		if(expr.isError() || expr.isGlobal() || expr.isLocal()) {
			throw ManipErrors.internalError();
		} else if(expr.isExprWithId()) {
			
			// The base name is the caller's id if one is given, otherwise the printed name, which
			// ExprNameCreator caps at 20 characters.
			String name = exprIdOrNull != null ? exprIdOrNull :
			ExprNameCreator.print				
				(expr.asExprWithId().getExpr());
			String id = IdentGenerator.getIdent(name, exprs);
			// Reserves id with a placeholder unsupported entry, so the Wordy ids generated below
			// are derived from a dictionary that already contains it.
			exprs = exprs.put(id, NamedExpr.create
					(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
			
			return Expr.createExprWithId(changeExprId
					(expr.asExprWithId(), exprs, id));
			
		} else {
			throw ManipErrors.inconsistentSchema();
		}		
	}
	
	private static ExprWithId changeExprId
		(ExprWithId expr, NewExprDict exprs, String id) {
		
		ExprKind kind = expr.getExpr();
		// Global and error kinds keep their content and only take the new id; local kinds are
		// rewritten first.
		if(kind.isGlobal()) {
			// nothing			
		} else if(kind.isLocal()) {
			NewLocalExpr localExpr = kind.asLocal();
			localExpr = changeExprId
				(localExpr, exprs, id);
			expr = expr.setExpr
				(ExprKind.createLocal(localExpr));
		} else if(kind.isError()) {
			// nothing
		} else {
			throw Err.errM(kind);
		}
		
		return expr.setId(id);
	}
	
	private static NewLocalExpr changeExprId
		(NewLocalExpr expr, NewExprDict exprs, String mainId) {
		NewLocalExprKind kind = expr.getKind();
		// Only Wordy carries references that need ids; the other local kinds pass through
		// unchanged.
		if(kind.isFolioSum()) {
			// nothing
		} else if(kind.isPageNr()) {
			// nothing
		} else if(kind.isPagesCount()) {
			// nothing
		} else if(kind.isRowNr()) {
			// nothing
		} else if(kind.isRowsCount()) {
			// nothing
		} else if(kind.isWordy()) {
			expr = expr.setKind(NewLocalExprKind.createWordy
				(changeExprId(kind.asWordy(), exprs, mainId)));
		} else if(kind.isEvenRow()) {
			// nothing
		} else if(kind.isOddRow()) {
			// nothing
		} else {
			throw Err.errM(kind);
		}
		
		return expr;
	}
	
	private static Wordy changeExprId
		(Wordy expr, NewExprDict exprs, String mainId) {
		
		VarRef value = expr.getValue();
		// Each of the three references gets its own id derived from mainId, and each is put into
		// the dictionary before the next one is generated.
		String valueId = IdentGenerator.getIdent(mainId, exprs);
		exprs = exprs.put(valueId, NamedExpr.create
			(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
		value = value.setIdent(valueId);
		
		VarRef majorText = expr.getMajorText();
		String majorTextId = IdentGenerator.getIdent(mainId, exprs);
		exprs = exprs.put(majorTextId, NamedExpr.create
			(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
		majorText = majorText.setIdent(majorTextId);
		
		VarRef minorText = expr.getMinorText();
		String minorTextId = IdentGenerator.getIdent(mainId, exprs);
		exprs = exprs.put(minorTextId, NamedExpr.create
			(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
		minorText = minorText.setIdent(minorTextId);
		
		return expr.setValue(value)
			.setMajorText(majorText)
			.setMinorText(minorText);			
	}

	
	/**
	 * True exactly for global expressions, bare or with an id, following the same case split as
	 * tryGetVarRef.
	 */
	public static boolean isValueExpr(Expr expr) {
		
		if(expr.isGlobal()) {
			return true;
		} else if(expr.isLocal() || expr.isError()) {
			return false;			
		} else if(expr.isExprWithId()) {
			ExprKind r = expr.asExprWithId().getExpr();
			if(r.isGlobal()) {
				return true;
			} else if(r.isLocal() || r.isError()) {
				return false;
			} else {
				throw Err.errM(r);
			}							
		} else {
			throw Err.errM(expr);
		}
	}
	
}
