package lorvotec.ui.host.j2se.clipboard;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.security.AccessControlException;

/**
 * A clipboard factory. Creates the clipboard when accessible, or simple clipboard 
 * when clipboard is not accessible (for example, on AccessControlException 
 * or HeadlessException).
 *
 */
public class ClipboardFactory {
	/**
	 * Probes the system clipboard once; a missing toolkit, denied access or a headless environment
	 * selects the in-memory ClipboardSimple.
	 */
	public static lorvotec.logic.intf.Clipboard create() {
		boolean clipboardAccess = true;
		try {
			Toolkit tools = Toolkit.getDefaultToolkit();
			if (tools != null) {
				// The result is ignored; the call only tests whether access throws.
				tools.getSystemClipboard();
			}
			else {
				clipboardAccess = false;
			}
		}
		catch (AccessControlException e) {
			clipboardAccess = false;
		}
		catch (HeadlessException e) {
			clipboardAccess = false;
		}
		if (clipboardAccess) {
			return new Clipboard();
		}
		else {
			return new ClipboardSimple();
		}
	}
}
