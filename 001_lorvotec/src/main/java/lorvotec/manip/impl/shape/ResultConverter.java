package lorvotec.manip.impl.shape;

import lorvotec.manip.impl.shape.impl.ShapeApplier;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;

/**
 * The Class ResultConverter.
 */
public class ResultConverter {

	/**
	 * Convert.
	 *
	 * @param res the res
	 * @param breaks the breaks
	 * @param carets the carets
	 * @return the manip result
	 */
	public static ManipResult convert(NewManipResult res, RSLinePtrs breaks, RSDualCaretArray carets){
		ShapeApplier sa = new ShapeApplier(breaks, carets);
		// Only the page breaks and the extra carets are moved through the shape.
		sa.map(res.getShape());
		// The result's own caret is passed through without remapping.
		return ManipResult.create(res.getReport(), sa.getBreaks(), res.getCaret(), sa.getCarets());
	}
}
