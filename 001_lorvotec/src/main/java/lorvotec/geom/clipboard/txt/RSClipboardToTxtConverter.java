/*
 * Turns a report clipboard into plain text. The grid data pointer is taken from the report and
 * selection. Empty, entity-part and value clipboards give an empty string, content clipboards are
 * handed to the content converter, and any other kind raises an error.
 */
package lorvotec.geom.clipboard.txt;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.GridContext;
import lorvotec.geom.data.types.DataRowPtr;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class RSClipboardToTxtConverter {
	public static String convertRSClipboardToTxt(ReportSchema report, RSSel sel, RSClipboard clipboard, DataMode dataMode, TextMetrics tm){
		// Computed before the kind check, so it is evaluated even when the result is an empty
		// string.
		DataRowPtr sdc = GridContext.getGridContext(report, sel);
		if (clipboard.isEmpty() || clipboard.isEntityPart() || clipboard.isValue())
			return "";
		else if (clipboard.isContent())
			return RSContentToTxtConverter.convertRSContentToTxt(clipboard.asContent().getContent(), sdc, tm, dataMode);
		else throw GeomErr.err("inconsistent schema");
	}
}
