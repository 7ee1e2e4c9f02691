/*
 * Static entry point that wraps a manipulator and selections in a new ReportApplier, adding no
 * checks.
 */
package lorvotec.logic.reportmm;

import lorvotec.logic.reportinfo.SimpleSelections;
import lorvotec.manip.intf.Manipulator;

public class ReportApplierFactory {
	public static ReportApplier create(
			Manipulator manip,
			SimpleSelections selections) {
		return new ReportApplier(manip, selections);
	}
}
