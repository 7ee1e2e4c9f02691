/*
 * Connects the program's clipboard interface to the AWT system clipboard. setData packs whichever
 * of text, HTML and the program's own RSClipboard data are present into one Trans and hands it to
 * the clipboard. The own data is written as schema XML, encoded as zero-terminated UTF-8 bytes,
 * under a custom MIME flavor. tryGetData reads back in a fixed preference: own data first, then
 * HTML parsed into an HtmlData, then plain text, and returns null when none of these is there. The
 * flavor fields are built once in the constructor and must be the same objects for writing and
 * reading, since Trans finds data by flavor equality.
 */
package lorvotec.ui.host.j2se.clipboard;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.convertschema.HtmlData;
import lorvotec.htmlparser.HTMLParser;
import lorvotec.htmlparser.urlreader.impl.URLReaderImpl;
import lorvotec.htmlparser.urlreader.intf.URLReader;
import lorvotec.reportschema.RSClipboardData;
import lorvotec.reportschema.base.LengthConverter;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.ui.host.j2se.parser.css.CSSParserImpl;
import lorvotec.ui.host.j2se.parser.html.HTMLParserImpl;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import ocean.common.Err;

import schema.schemaxml.SchemaXML;

/**
 * System clipboard for {@link RSClipboard}, HTML or text.
 * 
 */
public class Clipboard implements lorvotec.logic.intf.Clipboard {
	/**
	 * With no class parameter, DataFlavor uses InputStream as the representation class. This
	 * matches the ByteArrayInputStream that setData stores and the cast in tryGetOwnData.
	 */
	private DataFlavor lorvotecDataFlavor = null;
	private DataFlavor htmlDataFlavor = null;
	private DataFlavor lorvotecJ2seDataFlavor = null;
	private java.awt.datatransfer.Clipboard clip;

	public Clipboard() {
		Toolkit tools = Toolkit.getDefaultToolkit();
		clip = tools.getSystemClipboard();
		try {
			lorvotecDataFlavor = new DataFlavor("application/lorvotec");
			lorvotecJ2seDataFlavor = new DataFlavor(
					"application/lorvotec_j2se; class=java.lang.String; charset=Unicode");
			htmlDataFlavor = new DataFlavor("text/html; class=java.lang.String");
		} catch (ClassNotFoundException e) {
			// Turned into an unchecked failure, so no instance exists with null flavors.
			throw Err.err(e);
		}
	}
	
	/**
	 * Sets text, HTML and own data to clipboard.
	 */
	public void setData(RSClipboardData cdata) {

		// Capacity 4 covers the three flavors that can be added below; Trans does not grow past
		// its capacity.
		Trans t = new Trans(4);
		if (cdata.tryGetTxt() != null) {
			t.add(cdata.tryGetTxt(), DataFlavor.stringFlavor);
		}
		if (cdata.tryGetHtml() != null) {
			t.add(cdata.tryGetHtml(), htmlDataFlavor);
		}
		if (cdata.tryGetOwn() != null) {
			// The trailing 0 byte that UTF8Helper appends is the end marker that tryGetOwnData
			// reads up to.
			String xmlFromSelContent = getXmlFromSelContent(cdata.tryGetOwn());
			byte[] bytes = UTF8Helper
					.getUTF8Bytes(xmlFromSelContent);

			t.add(new ByteArrayInputStream(bytes),
					lorvotecDataFlavor);
		}

		clip.setContents(t, new Owner());
	}

	private String getXmlFromSelContent(RSClipboard own) {
		return SchemaXML.writeXML(own,
				RSClipboard.SCHEMA, "RSClipboard",
				LengthConverter.CONVERTER_COL);
	}

	/**
	 * Returns data from clipboard: own data if present, else HTML, else text.
	 */

	public ClipboardDataToPaste tryGetData() {
		// Each helper calls getContents again, so the first flavor present wins.
		RSClipboard ownOrNull = tryGetOwnData(clip);
		if (ownOrNull != null) {
			return ClipboardDataToPaste.createOwn(ownOrNull);
		}
		String htmlOrNull = tryGetHtmlData(clip);
		if (htmlOrNull != null) {
			return ClipboardDataToPaste.createHtml(parseHtml(htmlOrNull));
		}
		String txtOrNull = tryGetTxtData(clip);
		if (txtOrNull != null) {
			return ClipboardDataToPaste.createTxt(txtOrNull);
		}
		return null;
	}

	/**
	 * Returns html document ({@link HtmlData}) from the string.
	 */
	public static HtmlData parseHtml(String html) {
		// A null parse result becomes an Err failure, so this method never returns null.
		HTMLParser htmlParser = new HTMLParser(new HTMLParserImpl(),
				new CSSParserImpl());
		URLReader urlReader = new URLReaderImpl();
		byte[] bytes = getHtmlBytes(html);
		HtmlData htmlData = htmlParser.tryParseHtml(bytes, urlReader);
		if (htmlData == null) {
			throw Err.err();
		}
		return htmlData;
	}

	private static byte[] getHtmlBytes(String html) {
		try {
			byte[] rawBytes = html.getBytes("UTF-8");
			// The result is the three-byte UTF-8 byte order mark followed by the text, so "<b>"
			// becomes 3 + 3 = 6 bytes.
			byte utf8BOM[] = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
			byte[] bytes = new byte[rawBytes.length + utf8BOM.length];
			System.arraycopy(utf8BOM, 0, bytes, 0, utf8BOM.length);
			System.arraycopy(rawBytes, 0, bytes, utf8BOM.length, rawBytes.length);
			return bytes;
		} catch (Exception e) {
			throw Err.err();
		}
	}



	private RSClipboard tryGetOwnData(java.awt.datatransfer.Clipboard clip) {
		Transferable t;
		RSClipboard own = null;
		try {
			t = clip.getContents(null);
			if (t == null) {
				return null;
			}
			if (t.isDataFlavorSupported(lorvotecDataFlavor)) {
				InputStream stream = (InputStream) t
						.getTransferData(lorvotecDataFlavor);
				if (stream != null) {
					// Within this JVM the same Trans, and so the same stream, can be returned on
					// every paste, so the stream is rewound before it is read.
					stream.reset();
					// Uses the same schema, root name and length converter as
					// getXmlFromSelContent, so the XML round-trips.
					String strOwn = UTF8Helper.getStringFromUTF8(UTF8Helper.getBytes(stream));
					RSClipboard.Constr constr = RSClipboard.constructor();
					SchemaXML.readXMLString(strOwn, RSClipboard.SCHEMA,
							"RSClipboard", constr.asUntyped(),
							LengthConverter.CONVERTER_COL);
					own = constr.dispose();

				} else {
					return null;
				}
			}

		} catch (UnsupportedFlavorException e) {
			// Failures are only printed; own stays null and tryGetData falls through to HTML or
			// text.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return own;
	}

	private String tryGetHtmlData(java.awt.datatransfer.Clipboard clip) {
		Transferable t;
		String html = null;
		try {
			t = clip.getContents(null);
			if (t == null) {
				return null;
			}
			if (t.isDataFlavorSupported(htmlDataFlavor)) {
				html = (String) t.getTransferData(htmlDataFlavor);
			}

		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return html;
	}

	private String tryGetTxtData(java.awt.datatransfer.Clipboard clip) {
		Transferable t;
		String txt = null;
		t = clip.getContents(null);

		if (t == null) {
			return null;
		}
		if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {

			try {
				txt = (String) t.getTransferData(DataFlavor.stringFlavor);
			} catch (UnsupportedFlavorException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		return txt;
	}

}
