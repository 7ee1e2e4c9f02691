/*
 * Holds one ReportApplier and, on each call to create, starts a ReportUndoApplierMM from an
 * ELState's report state and undo queue; every applier it creates shares that same ReportApplier.
 */
package lorvotec.logic.undo;

import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ReportState;
import lorvotec.logic.reportmm.ReportApplier;
import lorvotec.logic.types.SimpleELState;

public class ReportUndoApplier {

	private final ReportApplier app;
	
	public ReportUndoApplier(ReportApplier app) {
		this.app = app;
	}
	
	public ReportUndoApplierMM create(final ELState initState) {
		ReportState rs = initState.getState();
		SimpleELState sels = SimpleELState.create(initState.getUndo(), rs);
		return new ReportUndoApplierMM(app, sels);
	}
	
}
