/*
 * Static wrapper that forwards text and the new-element style to TxtToRSClipboardConverter and
 * returns the clipboard content it builds.
 */
package lorvotec.logic.impl;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.clipboard.RSClipboard;

public class TxtConverter {
	public static RSClipboard convertTxtToRSClipboard(String txt, NewElemStyle nes){
		return TxtToRSClipboardConverter.convertTxtToRSClipboard(txt, nes);
	}
}
