/*
 * Holds a manipulator and selections once, then builds a fresh ReportApplierMM for each report
 * state passed to create, so every applier shares those two objects.
 */
package lorvotec.logic.reportmm;

import lorvotec.logic.intf.types.ReportState;
import lorvotec.logic.reportinfo.SimpleSelections;
import lorvotec.manip.intf.Manipulator;

public class ReportApplier {
	private final Manipulator manip;
	private final SimpleSelections selections;
	
	public ReportApplier(Manipulator manip, SimpleSelections selections) {
		this.manip = manip;
		this.selections = selections;
	}
	
	public ReportApplierMM create(ReportState st) {
		return new ReportApplierMM(manip, selections, st);
	}
}
