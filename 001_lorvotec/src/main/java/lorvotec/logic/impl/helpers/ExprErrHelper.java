/*
 * Converts an expression correctness result case by case. An ok result becomes ok. An error is
 * rebuilt from its text, its index and its converted error type. The error type splits into
 * internal, syntax and parse errors, and each syntax or parse sub-kind maps to the same-named
 * logic constructor. Every chain throws through Err for a kind it does not list, so a kind added
 * on the manipulation side fails here until a matching branch exists.
 */
package lorvotec.logic.impl.helpers;

import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.logic.intf.types.ExprErrorType;
import lorvotec.logic.intf.types.ExprParseErrorType;
import lorvotec.logic.intf.types.ExprSyntaxErrorType;
import lorvotec.manip.intf.types.ExprErrorDescr;

import ocean.common.Err;

/**
 * Repacks expression-error descriptions from the lorvotec.manip types into the same-named
 * lorvotec.logic types. Fully qualified names separate the two sides.
 */
public class ExprErrHelper {
	/**
	 * Only the option and its error type are converted. The expression text and the index pass
	 * through as they are, so the index still refers to the same position in the same text.
	 */
	public static ExprCorrectOption repack(lorvotec.manip.intf.types.ExprCorrectOption exprOpt) {
		if (exprOpt.isOk()) {
			return ExprCorrectOption.createOk();
		} else if (exprOpt.isError()) {
			ExprErrorDescr mdescr = exprOpt.asError();
			// The type is converted before the logic descriptor is created. An unknown nested kind
			// therefore throws before any logic-side object is built.
			ExprErrorType type = repackType(mdescr.getErrType());
			int ix = mdescr.getIx();
			String expr = mdescr.getExpr();
			lorvotec.logic.intf.types.ExprErrorDescr ldescr = lorvotec.logic.intf.types.ExprErrorDescr.create(
					expr,
					ix, 
					type);
			return ExprCorrectOption.createError(ldescr);
		} else {
			throw Err.errM(exprOpt);
		}
	}
	
	/**
	 * Dispatches on the three error categories. An internal error carries no detail. Syntax and
	 * parse errors pass their sub-kind through the matching repack method.
	 */
	private static ExprErrorType repackType(lorvotec.manip.intf.types.ExprErrorType errType) {
		if (errType.isInternalError()) {
			return ExprErrorType.createInternalError();
		} else if (errType.isSyntaxError()) {
			return ExprErrorType.createSyntaxError(repackSyntaxError(errType.asSyntaxError()));
		} else if (errType.isParseError()) {
			return ExprErrorType.createParseError(repackParseError(errType.asParseError()));
		} else {
			throw Err.errM(errType);
		}
	}
	
	/**
	 * One branch per syntax sub-kind, each creating the same-named logic value. A sub-kind added
	 * on either side needs its own branch here.
	 */
	private static ExprSyntaxErrorType repackSyntaxError(lorvotec.manip.intf.types.ExprSyntaxErrorType type) {
		if (type.isIncorrectChar()) {
			return ExprSyntaxErrorType.createIncorrectChar();
		} else if (type.isIncorrectEscape()) {
			return ExprSyntaxErrorType.createIncorrectEscape();
		} else if (type.isUnexpectedEnd()) {
			return ExprSyntaxErrorType.createUnexpectedEnd();
		} else if (type.isBadVarRef()) {
			return ExprSyntaxErrorType.createBadVarRef();
		} else if (type.isExprRefCycle()) {
			return ExprSyntaxErrorType.createExprRefCycle();
		} else if (type.isIncorrectDate()) {
			return ExprSyntaxErrorType.createIncorrectDate();
		} else {
			throw Err.errM(type);
		}
	}
	
	/**
	 * Parse errors map the same way, one branch per sub-kind. UnexpectedEnd appears in both the
	 * syntax list and the parse list. Each is mapped inside its own category, so the two stay
	 * distinct kinds after conversion.
	 */
	private static ExprParseErrorType repackParseError(lorvotec.manip.intf.types.ExprParseErrorType type) {
		if (type.isUnknownDatePart()) {
			return ExprParseErrorType.createUnknownDatePart();
		} else if (type.isEmptyVarRef()) {
			return ExprParseErrorType.createEmptyVarRef();
		} else if (type.isEmptyExprRef()) {
			return ExprParseErrorType.createEmptyExprRef();
		} else if (type.isUnknownFunction()) {
			return ExprParseErrorType.createUnknownFunction();
		} else if (type.isUnknownLocalRef()) {
			return ExprParseErrorType.createUnknownLocalRef();
		} else if (type.isUnknownFolioKind()) {
			return ExprParseErrorType.createUnknownFolioKind();
		} else if (type.isExpectExact1Par()) {
			return ExprParseErrorType.createExpectExact1Par();
		} else if (type.isExpectExact2Pars()) {
			return ExprParseErrorType.createExpectExact2Pars();
		} else if (type.isExpectExact1Or2Pars()) {
			return ExprParseErrorType.createExpectExact1Or2Pars();
		} else if (type.isExpectExact3Pars()) {
			return ExprParseErrorType.createExpectExact3Pars();
		} else if (type.isExpectExact4Pars()) {
			return ExprParseErrorType.createExpectExact4Pars();
		} else if (type.isExpectLeast1Par()) {
			return ExprParseErrorType.createExpectLeast1Par();
		} else if (type.isExpectLeast2Pars()) {
			return ExprParseErrorType.createExpectLeast2Pars();
		} else if (type.isExpectConst1Par()) {
			return ExprParseErrorType.createExpectConst1Par();
		} else if (type.isExpectConst2Par()) {
			return ExprParseErrorType.createExpectConst2Par();
		} else if (type.isExpectConst3Par()) {
			return ExprParseErrorType.createExpectConst3Par();
		} else if (type.isExpectConst4Par()) {
			return ExprParseErrorType.createExpectConst4Par();
		} else if (type.isExpectConst5Par()) {
			return ExprParseErrorType.createExpectConst5Par();
		} else if (type.isExpectParams()) {
			return ExprParseErrorType.createExpectParams();
		} else if (type.isExpectDomainExpr()) {
			return ExprParseErrorType.createExpectDomainExpr();
		} else if (type.isNotExpectDomainExpr()) {
			return ExprParseErrorType.createNotExpectDomainExpr();
		} else if (type.isUnknownLang()) {
			return ExprParseErrorType.createUnknownLang();
		} else if (type.isErrorInExprRef()) {
			return ExprParseErrorType.createErrorInExprRef();
		} else if (type.isExpectEnvRef()) {
			return ExprParseErrorType.createExpectEnvRef();
		} else if (type.isExpectLocal()) {
			return ExprParseErrorType.createExpectLocal();
		} else if (type.isExpectString()) {
			return ExprParseErrorType.createExpectString();
		} else if (type.isExpectForExpr()) {
			return ExprParseErrorType.createExpectForExpr();
		} else if (type.isExpectGroupByForExpr()) {
			return ExprParseErrorType.createExpectGroupByForExpr();
		} else if (type.isExpectGroupItem()) {
			return ExprParseErrorType.createExpectGroupItem();
		} else if (type.isExpectTableName()) {
			return ExprParseErrorType.createExpectTableName();
		} else if (type.isUnexpectedEnd()) {
			return ExprParseErrorType.createUnexpectedEnd();
		} else if (type.isOperLostArgs()) {
			return ExprParseErrorType.createOperLostArgs();
		} else if (type.isExprBadNumberOfElem()) {
			return ExprParseErrorType.createExprBadNumberOfElem();
		} else if (type.isExpectRPar()) {
			return ExprParseErrorType.createExpectRPar();
		} else if (type.isExpectLPar()) {
			return ExprParseErrorType.createExpectLPar();
		} else if (type.isExpectVarRef()) {
			return ExprParseErrorType.createExpectVarRef();
		} else if (type.isExpectLParOrColon()) {
			return ExprParseErrorType.createExpectLParOrColon();
		} else if (type.isExpectComma()) {
			return ExprParseErrorType.createExpectComma();
		} else if (type.isExpectRParOrComma()) {
			return ExprParseErrorType.createExpectRParOrComma();
		} else if (type.isExpectEnd()) {
			return ExprParseErrorType.createExpectEnd();
		} else if (type.isExpectBegExpr()) {
			return ExprParseErrorType.createExpectBegExpr();
		} else if (type.isExpectOper()) {
			return ExprParseErrorType.createExpectOper();
		} else if (type.isExpectNoParams()) {
			return ExprParseErrorType.createExpectNoParams();
		} else if (type.isUnknownFormat()) {
			return ExprParseErrorType.createUnknownFormat();
		}else {
			throw Err.errM(type);
		}
	}
}
