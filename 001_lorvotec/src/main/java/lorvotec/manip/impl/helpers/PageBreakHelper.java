/*
 * Reads or shifts the character offset in a paragraph line element pointer, keeping its text or
 * other kind unchanged; a pointer of any other kind throws.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.ParLineElemPtr;

public class PageBreakHelper {

	public static ParLineElemPtr addToCharPos(ParLineElemPtr elemPos, int add) {
		if (elemPos.isOther()) return ParLineElemPtr.createOther(elemPos.asOther()+add);
		if (elemPos.isText()) return ParLineElemPtr.createText(elemPos.asText()+add);
		throw ManipErrors.inconsistentSchema();
	}

	public static int getCharPos(ParLineElemPtr elemPos) {
		if (elemPos.isOther()) return elemPos.asOther();
		if (elemPos.isText()) return elemPos.asText();
		throw ManipErrors.inconsistentSchema();
	}

}
