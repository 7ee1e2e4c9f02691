package lorvotec.manip.impl.shape.impl;

import lorvotec.manip.impl.shape.intf.CaretMapper;
import lorvotec.manip.intf.types.RSDualCaret;
import lorvotec.manip.intf.types.RSDualCaretArray;

/**
 * The Class CaretsRemapper.
 */
public class CaretsRemapper {

	/**
	 * Remap.
	 *
	 * @param carets the carets
	 * @param mapper the mapper
	 * @return the RS dual caret array
	 */
	public static RSDualCaretArray remap(RSDualCaretArray carets, CaretMapper mapper) {
		for(int i = 0; i < carets.size(); i++) {
			RSDualCaret car = RSDualCaret.create(mapper.map(carets.get(i).getBeg()), mapper.map(carets.get(i).getEnd()));
			// Keeps the array returned by put, so the returned array (not the argument) holds the
			// mapped carets. Both ends use the same mapper.
			carets = carets.put(i, car);
		}
		return carets;
	}
}
