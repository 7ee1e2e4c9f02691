package lorvotec.ui.host.j2se.clipboard;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.reportschema.RSClipboardData;
import lorvotec.reportschema.clipboard.RSClipboard;

/**
 * Simple in-memory clipboard for {@link RSClipboard}, HTML or text.
 * 
 * It can be used instead of the {@link Clipboard}
 * when the system clipboard is not accessible.
 * 
 */
public class ClipboardSimple implements lorvotec.logic.intf.Clipboard {
	private RSClipboard ownClipboardOrNull = null;
	private String textOrNull = null;
	private String htmlOrNull = null;

	public ClipboardSimple() {
	}

	/**
	 * Sets own, HTML and text data to the clipboard.
	 */
	@Override
	public void setData(RSClipboardData cdata) {
		// Every call replaces all three parts, so a null part clears what an earlier call stored.
		this.ownClipboardOrNull = cdata.tryGetOwn();
		this.htmlOrNull = cdata.tryGetHtml();
		this.textOrNull = cdata.tryGetTxt();
	}
	


	/**
	 * Returns the stored data of the clipboard.
	 */
	public RSClipboardData getData() {
		// Returns the stored parts as given, without parsing the HTML.
		return RSClipboardData.create(ownClipboardOrNull, htmlOrNull, textOrNull);
	}
	

	/**
	 * Same priority as Clipboard.tryGetData: own, then HTML, then text. The HTML is parsed on
	 * every call and throws if parsing fails.
	 */
	private static ClipboardDataToPaste tryGetData(String txtOrNull,
			String htmlOrNull, RSClipboard ownOrNull) {
		if (ownOrNull != null) {
			return ClipboardDataToPaste.createOwn(ownOrNull);
		}
		else if (htmlOrNull != null) {
			return ClipboardDataToPaste.createHtml(Clipboard.parseHtml(htmlOrNull));
		}
		else if (txtOrNull != null) {
			return ClipboardDataToPaste.createTxt(txtOrNull);
		}
		return null;
	}

	@Override
	public ClipboardDataToPaste tryGetData() {
		return tryGetData(textOrNull, htmlOrNull, ownClipboardOrNull);
	}


}
