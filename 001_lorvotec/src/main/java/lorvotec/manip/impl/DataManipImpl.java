/*
 * Finds the data pointer behind either an ordinary selection or an element inside a chart, and
 * dispatches on the chart element pointer to the matching lookup.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.complex.DataWalk;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.intf.DataManip;
import lorvotec.manip.intf.types.DataPtr;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class DataManipImpl implements DataManip {

	public DataPtr tryGetDataPtr(ReportSchema report, RSSel sel, RSChartElemPtr chartPtr) {
		// A none chart pointer means the selection itself is used; an element place uses the
		// chart's location and the element within it; any other kind is an inconsistent schema.
		if (chartPtr.isNone()) {
			return DataWalk.tryGetDataPtr(report, sel);
			
		} else if (chartPtr.isChartElemPlace()) {
			RSContentElemPtr ptr = chartPtr.asChartElemPlace().getChartPtr();
			ChartElemPtr elem = chartPtr.asChartElemPlace().getChartElemPtr();
			return DataWalk.tryGetChartDataPtr(report, ptr, 
											   elem);
		} else {
			throw ManipErrors.inconsistentSchema();			
		}
	}
}
