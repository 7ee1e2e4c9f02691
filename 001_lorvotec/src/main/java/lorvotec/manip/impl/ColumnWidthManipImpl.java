/*
 * Changes the horizontal dimensions of the table at a given position and returns the validated
 * result, converted against the breaks and carets.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.simple.ColumnWidth;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.ColumnWidthManip;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.TableHDims;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class ColumnWidthManipImpl implements ColumnWidthManip {

	@Override
	public ManipResult setColumnWidth(ReportSchema report, RSReportContPtr ptr, int contentPos, TableHDims newHDims, RSLinePtrs breaks,  RSDualCaretArray carets) {
		// Only the report and breaks are checked, since the table is addressed by container
		// pointer and position rather than by a selection.
		Validator.validate(report, breaks);
		return Validator.validate(ResultConverter.convert(ColumnWidth.setColumnWidth(report, ptr, contentPos, newHDims), breaks, carets));
	}		
}
