/*
 * Entry points to the undo layer: an undo-aware wrapper around a ReportApplier, and a starting
 * UndoQueue around a report state.
 */
package lorvotec.logic.undo;

import lorvotec.logic.intf.types.ReportState;
import lorvotec.logic.intf.types.UndoCmds;
import lorvotec.logic.intf.types.UndoQueue;
import lorvotec.logic.reportmm.ReportApplier;

public class ReportUndo {

	public static ReportUndoApplier createUndo(ReportApplier app) {
		return new ReportUndoApplier(app);
	}
	
	public static UndoQueue createInitialUndoState(ReportState reportState) {
		UndoCmds empty = new UndoCmds();
		// The same empty UndoCmds value fills both list arguments, so a fresh queue starts with no
		// entries to undo or redo.
		return UndoQueue.create(reportState, empty, empty);
	}
	
}
