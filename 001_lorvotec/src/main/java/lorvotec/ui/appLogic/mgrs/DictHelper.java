/*
 * Reads the decimal point character from the dictionary's current string.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.ui.lang.Dictionary;

public class DictHelper {

	static public char decimalPoint(Dictionary dict) {
		return ((String) dict.getDecimalPoint().get()).charAt(0);
	}
}
