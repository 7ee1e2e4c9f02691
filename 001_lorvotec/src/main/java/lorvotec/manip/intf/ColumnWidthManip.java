package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.TableHDims;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

/**
 * The new width comes as a TableHDims value, and oldBlockPos is passed apart from where.
 */
public interface ColumnWidthManip {

	// set the width of a column; where is ReportContPtr? If it points to a normal cell, then the sel should be
	// cell
	// if it points to an iterating cell, then the sel should be the first selection in the iterating cell in
	// the first line
	public abstract ManipResult setColumnWidth(ReportSchema schema, RSReportContPtr where,
			int oldBlockPos, TableHDims newWidth, RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

}
