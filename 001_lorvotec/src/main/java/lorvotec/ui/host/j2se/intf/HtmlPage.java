package lorvotec.ui.host.j2se.intf;

import lorvotec.renderschema.HTMLImage;
import lorvotec.renderschema.HTMLImages;

import java.io.UnsupportedEncodingException;

import ocean.common.Err;

/**
 * HtmlPage encapsulates a web page, described by "content" (HTML) and images, associated with this
 * page ("images").
 * 
 */
public class HtmlPage {
	/**
	 * Page content in HTML.
	 */
	private final String content;

	/**
	 * List of images for the page. The "content" HTML can contain a reference to these images.
	 */
	private final HTMLImages images;
	
	/**
	 * Both references are kept as given. tryFindImage requires images to be non-null.
	 */
	public HtmlPage(final String content, final HTMLImages images) {
		this.content = content;
		this.images = images;
	}
	
	/**
	 * Encodes on every call and returns a new array. The JVM always supports UTF-8, so the catch
	 * is not expected to run.
	 */
	public final byte[] getContent() {
		try {
			return content.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw Err.err();
		}
	}
	
	/**
	 * Linear scan that returns the data of the first image whose name equals name, or null if none
	 * matches.
	 */
	public final byte[] tryFindImage(final String name) {
		for (int i = 0; i < images.size(); i++) {
			HTMLImage img = images.get(i);
			if (img.getName().equals(name)) {
				return img.getData().get();
			}
		}
		return null;
	}
}
