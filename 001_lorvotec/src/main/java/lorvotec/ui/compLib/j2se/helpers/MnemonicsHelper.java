/*
 * Turns a label containing an ampersand marker into plain text plus a Swing mnemonic: the
 * character after the first '&' becomes the key, and its position is underlined.
 */
package lorvotec.ui.compLib.j2se.helpers;

import javax.swing.AbstractButton;

public class MnemonicsHelper {

	public static int amperInd(String text) {
		int i = text.indexOf('&');
		// An '&' in last place has no key after it, so it counts as absent and stays in the text:
		// "Save&" gives -1. A later '&' is never looked at.
		return (i >= 0 && i != text.length() - 1) ? i : -1;
	}

	public static String cleanLabel(String txt) {
		int ampInd = amperInd(txt);
		if (ampInd == -1) {
			return txt;
		} else if (ampInd == 0) {
			return txt.substring(1);
		} else {
			return txt.substring(0, ampInd) + txt.substring(ampInd + 1);
		}
	}

	public static void setButtonLabel(AbstractButton button, String txt) {
		int ampInd = amperInd(txt);
		if (ampInd == -1) {
			button.setText(txt);
		} else {
			button.setText(cleanLabel(txt));
			button.setMnemonic(txt.charAt(ampInd + 1));
			// Once the '&' is removed, the key character moves to index ampInd. For "Sa&ve", the
			// label becomes "Save", the mnemonic is 'v' and index 2 is underlined.
			button.setDisplayedMnemonicIndex(ampInd);
		}
	}
}
