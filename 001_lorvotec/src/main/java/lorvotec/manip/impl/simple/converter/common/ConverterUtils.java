/*
 * Helpers shared by the converter scenarios: one builds an array of unset column widths, and the
 * other maps a text alignment onto a horizontal cell alignment.
 */
package lorvotec.manip.impl.simple.converter.common;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSTextAlign;

public class ConverterUtils {
	public static Length[] getNullWidths(int count) {
		Length[] widths = new Length[count];
		for(int i=0; i<count; i++) {
			widths[i] = null;
		}
		return widths;
	}
	
	public static RSHAlign getHAlign(RSTextAlign align) {
		if(align.isCenter()) {
			return RSHAlign.createCenter();
		} else if(align.isLeft()) {
			return RSHAlign.createLeft();
		} else if(align.isRight()) {
			return RSHAlign.createRight();
		} else if(align.isJustify()) {
			return RSHAlign.createLeft();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
}
