package lorvotec.manip.impl.shape;

import lorvotec.manip.impl.shape.impl.MapCaretHelper;
import lorvotec.manip.impl.shape.impl.ShapeApplier;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

/**
 * The Class MapCaretFacade.
 */
public class MapCaretFacade {
	
	/**
	 * Map caret group by.
	 *
	 * @param caret the caret
	 * @param ptr the ptr
	 * @param pos the pos
	 * @return the RS caret
	 */
	public static RSCaret mapCaretGroupBy(RSCaret caret, RSReportContPtr ptr, int pos) {
		// Moves a caret across a group-by at position pos in the container that ptr points to. The
		// work is done by MapCaretHelper.
		return MapCaretHelper.mapCaretGroupBy(caret, ptr, pos);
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
		// Same as mapCaretGroupBy, but for ungrouping. elemPtr is passed on to the ungroup mapper.
		return MapCaretHelper.mapCaretUngroup(caret, ptr, pos, elemPtr);
	}
	
	/**
	 * Map caret.
	 *
	 * @param caret the caret
	 * @param shape the shape
	 * @return the RS caret
	 */
	public static RSCaret mapCaret(RSCaret caret, ManipShape shape) {
		// Applies every action of the shape in turn, so the result is the caret as it stands after
		// the whole shape.
		return ShapeApplier.mapCarret(shape, caret);
	}
}
