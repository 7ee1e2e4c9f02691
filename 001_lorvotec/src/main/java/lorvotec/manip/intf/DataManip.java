/*
 * Declares one lookup that derives a DataPtr from a schema, a selection and a chart element
 * pointer.
 */
package lorvotec.manip.intf;

import lorvotec.manip.intf.types.DataPtr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public interface DataManip {
	public abstract DataPtr tryGetDataPtr(ReportSchema schema, RSSel sel, RSChartElemPtr chartElemPtr);
}
