package lorvotec.manip.impl.shape.impl;

import lorvotec.manip.impl.shape.mappers.MapperGroupBy;
import lorvotec.manip.impl.shape.mappers.MapperUngroup;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

/**
 * The Class MapCaretHelper.
 */
public class MapCaretHelper {

	/**
	 * Map caret group by.
	 *
	 * @param caret the caret
	 * @param ptr the ptr
	 * @param pos the pos
	 * @return the RS caret
	 */
	public static RSCaret mapCaretGroupBy(RSCaret caret, RSReportContPtr ptr, int pos) {
		// A new mapper is built for each call, so nothing is carried over between carets.
		MapperGroupBy mapper = new MapperGroupBy(ptr, pos);
		return mapper.map(caret);
	}
	
	/**
	 * Map caret ungroup.
	 *
	 * @param caret the caret
	 * @param ptr the ptr
	 * @param pos the pos
	 * @param elemPtr the elem ptr
	 * @return the RS caret
	 */
	public static RSCaret mapCaretUngroup(RSCaret caret, RSReportContPtr ptr, int pos, RSContentElemPtr elemPtr) {
		// Same as mapCaretGroupBy, except that the ungroup mapper also needs elemPtr.
		MapperUngroup mapper = new MapperUngroup(ptr, pos, elemPtr);
		return mapper.map(caret);
	}
}
