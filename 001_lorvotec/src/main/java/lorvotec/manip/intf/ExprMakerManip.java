package lorvotec.manip.intf;

import lorvotec.manip.intf.types.AdvExprKind;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;

/**
 * Returned by Manipulator.getFolioManip.
 */
public interface ExprMakerManip {
	
	// add an expression at some point; if not empty selection, try to insert where yielding etc stuff
	public abstract boolean canAddExpr(ReportSchema rs, RSCaret caret, AdvExprKind advExprKind);

	/**
	 * Uses the same caret and AdvExprKind as canAddExpr, plus the style and pointer arrays needed
	 * to edit.
	 */
	public abstract ManipResult insertExpr(ReportSchema rs, NewElemStyle newElemStyle,
			RSCaret caretSel, RSLinePtrs rsLinePtrs,
			RSDualCaretArray dualCarets, AdvExprKind advExprKind);
}
