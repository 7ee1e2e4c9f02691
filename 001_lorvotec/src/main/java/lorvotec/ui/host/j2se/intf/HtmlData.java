package lorvotec.ui.host.j2se.intf;

/**
 * HtmlData is a data object intended for holding HTML or HTML-related data.
 * 
 */
public class HtmlData {
	private final byte[] data;
	private final boolean isImage;
	
	/**
	 * The array is stored and returned as given, without copying.
	 */
	public HtmlData(final byte[] data, final boolean isImage) {
		this.data = data;
		this.isImage = isImage;
	}

	public byte[] getData() {
		return data;
	}

	public boolean isImage() {
		return isImage;
	}
}
