package lorvotec.ui.host.j2se.clipboard;

import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * A simple class to own clipboard.
 * 
 */

class Owner implements ClipboardOwner {

	/**
	 * Nothing is held that needs releasing when another owner takes the clipboard.
	 */
	public void lostOwnership(java.awt.datatransfer.Clipboard clipboard,
			Transferable contents) {
	}

}
