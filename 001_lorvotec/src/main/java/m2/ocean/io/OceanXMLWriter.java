/*
 * Serializes an ImmObj tree to an XML file by recursive descent. writeXML opens the file as UTF-8,
 * writes the declaration and the oceanobject root carrying the type, and write emits one element
 * per value, recursing into pairs, arrays and the keyed containers. The keyed containers wrap each
 * child in a field or entry element so that it carries its name or id. Every string and attribute
 * value passes through escape. The element names must stay in step with those
 * OceanXMLReaderHandler recognises.
 */
package m2.ocean.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Base64;
import java.util.Iterator;

import m2.ocean.adt.PersistentMapEntry;
import m2.ocean.common.Err;
import m2.ocean.datatypes.ImmArray;
import m2.ocean.datatypes.ImmBlob;
import m2.ocean.datatypes.ImmCol;
import m2.ocean.datatypes.ImmFloat;
import m2.ocean.datatypes.ImmIDMap;
import m2.ocean.datatypes.ImmInt;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.datatypes.ImmPair;
import m2.ocean.datatypes.ImmRecord;
import m2.ocean.datatypes.ImmSmallBlob;
import m2.ocean.datatypes.ImmString;

/**
 * Writes a value as an XML document whose root is <oceanobject type="..">, in the form
 * OceanXMLReaderHandler reads back: int, float, string, smallblob and blob (base64), pair, array,
 * record (field name=), idmap and col (entry id=).
 */
public class OceanXMLWriter {

	public static void writeXML(File f, ImmObj value, String type) throws IOException {
		// The finally below closes the file whether the writes succeed or throw.
		Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
		try {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			out.write("<oceanobject type=\"" + escape(type) + "\">");
			write(out, value);
			out.write("</oceanobject>\n");
		} finally {
			out.close();
		}
	}

	private static void write(Writer out, ImmObj v) throws IOException {
		// The type checks run in this order, and the first matching type decides the element.
		if (v instanceof ImmInt) {
			out.write("<int>" + v.asLong() + "</int>");
		} else if (v instanceof ImmFloat) {
			out.write("<float>" + v.asDouble() + "</float>");
		} else if (v instanceof ImmString) {
			out.write("<string>" + escape(v.asString()) + "</string>");
		} else if (v instanceof ImmSmallBlob) {
			out.write("<smallblob>" + Base64.getEncoder().encodeToString(((ImmSmallBlob) v).get()) + "</smallblob>");
		} else if (v instanceof ImmBlob) {
			InputStream in = ((ImmBlob) v).openBufferedStream();
			try {
				// readAllBytes loads the whole blob into memory before encoding, so memory use
				// grows with the blob's size.
				out.write("<blob>" + Base64.getEncoder().encodeToString(in.readAllBytes()) + "</blob>");
			} finally {
				in.close();
			}
		} else if (v instanceof ImmPair) {
			out.write("<pair>");
			write(out, ((ImmPair) v).first);
			write(out, ((ImmPair) v).second);
			out.write("</pair>");
		} else if (v instanceof ImmArray) {
			ImmArray arr = (ImmArray) v;
			out.write("<array>");
			for (int i = 0; i < arr.size(); i++)
				write(out, arr.get(i));
			out.write("</array>");
		} else if (v instanceof ImmRecord) {
			out.write("<record>");
			for (Iterator it = ((ImmRecord) v).iterator(); it.hasNext();) {
				ImmRecord.Entry e = (ImmRecord.Entry) it.next();
				// Field names go into an attribute, so they are escaped as well, including the
				// double quote.
				out.write("<field name=\"" + escape(e.key) + "\">");
				write(out, e.value);
				out.write("</field>");
			}
			out.write("</record>");
		} else if (v instanceof ImmIDMap) {
			out.write("<idmap>");
			// Entries are written in the map iterator's order, and the reader rebuilds the map by
			// put in that same order.
			for (Iterator it = ((ImmIDMap) v).getIterator(); it.hasNext();) {
				PersistentMapEntry e = (PersistentMapEntry) it.next();
				writeEntry(out, (String) e.key, (ImmObj) e.value);
			}
			out.write("</idmap>");
		} else if (v instanceof ImmCol) {
			ImmCol col = (ImmCol) v;
			out.write("<col>");
			for (int i = 0; i < col.size(); i++)
				writeEntry(out, col.getID(i), col.get(i));
			out.write("</col>");
		} else {
			// This throws out of writeXML, whose finally still closes the file.
			throw Err.err("Cannot write " + v);
		}
	}

	private static void writeEntry(Writer out, String id, ImmObj value) throws IOException {
		out.write("<entry id=\"" + escape(id) + "\">");
		write(out, value);
		out.write("</entry>");
	}

	/**
	 * Replaces the four markup characters with entities, keeps newline and tab, writes carriage
	 * return as a character reference so that a parser does not normalise it away, and drops other
	 * control characters; "a<b\r" becomes "a&lt;b&#13;".
	 */
	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			default:
				// other control characters below 0x20 cannot appear in XML 1.0 and are omitted
				if (c == '\r')
					sb.append("&#").append((int) c).append(';');
				else if (c >= 0x20 || c == '\n' || c == '\t')
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
