/*
 * Rebuilds an ImmObj tree from SAX events by keeping a stack of open elements. startElement pushes
 * a Frame, characters appends text to the top frame, and endElement pops that frame and turns it
 * into a value added to its parent's children, so values are built bottom-up in document order. A
 * field or entry frame passes its single child up to the parent together with its key, and the
 * parent keeps the keys in a parallel list. The root oceanobject frame records its type when it
 * starts and its single child when it ends, and getParsedObject reads both after the parse.
 */
package m2.ocean.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;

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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the documents OceanXMLWriter writes; getParsedObject gives the root's type and
 * value once the parse is over.
 */
public class OceanXMLReaderHandler extends DefaultHandler {
	/**
	 * One open element: its name, its name or id attribute, its text and its finished children.
	 */
	private static class Frame {
		final String name;
		final String key;
		/**
		 * Text collects every characters chunk, because SAX may split one text node over several
		 * calls; whitespace between child elements is collected too, and only the leaf kinds read
		 * it.
		 */
		final StringBuilder text = new StringBuilder();
		final ArrayList children = new ArrayList();
		/**
		 * Keys are added only for children that arrive through field or entry, so in record, idmap
		 * and col the key at index i belongs to the child at index i.
		 */
		final ArrayList keys = new ArrayList();

		Frame(String name, String key) {
			this.name = name;
			this.key = key;
		}
	}

	/**
	 * Open frames with the root at index 0; the stack is empty before the root starts and again
	 * after it ends.
	 */
	private final ArrayList stack = new ArrayList();
	private String type;
	private ImmObj value;

	public OceanXMLReaderHandler() {
	}

	public OceanXMLReader.Data getParsedObject() throws SAXException {
		// Fails when no root was seen or the root ended without a value.
		if (type == null || value == null)
			throw new SAXException("No oceanobject with a value");
		return new OceanXMLReader.Data(type, value);
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Only the first element is checked: it must be oceanobject with a type attribute, and
		// that type is kept for the result.
		if (stack.isEmpty()) {
			if (!qName.equals("oceanobject") || attributes.getValue("type") == null)
				throw new SAXException("Root element must be oceanobject with a type");
			type = attributes.getValue("type");
		}
		// The key is the name attribute on field and the id attribute on entry, and null for every
		// other element; a field or entry without its key is rejected on the next line.
		String key = qName.equals("field") ? attributes.getValue("name") : qName.equals("entry") ? attributes.getValue("id") : null;
		if ((qName.equals("field") || qName.equals("entry")) && key == null)
			throw new SAXException("Missing key of " + qName);
		stack.add(new Frame(qName, key));
	}

	public void characters(char[] ch, int start, int length) {
		// Characters that arrive while no frame is open are dropped.
		if (!stack.isEmpty())
			top().text.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		// SAX nesting guarantees that the popped frame belongs to the element that just ended.
		Frame f = (Frame) stack.remove(stack.size() - 1);
		if (f.name.equals("oceanobject")) {
			// The root ends the parse, and its one child becomes the parsed value.
			value = single(f);
			return;
		}
		if (f.name.equals("field") || f.name.equals("entry")) {
			// A field or entry adds no value of its own: its key and its single child go straight
			// to the enclosing container.
			Frame parent = top();
			parent.keys.add(f.key);
			parent.children.add(single(f));
			return;
		}
		// Any other element becomes a value among its parent's children; the root frame always
		// sits below it, so top() finds a frame.
		top().children.add(build(f));
	}

	private Frame top() {
		return (Frame) stack.get(stack.size() - 1);
	}

	/**
	 * Used for oceanobject, field and entry, where zero children or several children are an error.
	 */
	private static ImmObj single(Frame f) throws SAXException {
		if (f.children.size() != 1)
			throw new SAXException(f.name + " must hold exactly one value");
		return (ImmObj) f.children.get(0);
	}

	/**
	 * Leaf kinds parse the collected text. Numbers and base64 are trimmed first, so "<int> 42
	 * </int>" gives 42, while string keeps its text exactly, including surrounding whitespace.
	 */
	private static ImmObj build(Frame f) throws SAXException {
		String n = f.name;
		String text = f.text.toString();
		try {
			if (n.equals("int"))
				return new ImmInt(Long.parseLong(text.trim()));
			if (n.equals("float"))
				return new ImmFloat(Double.parseDouble(text.trim()));
			if (n.equals("string"))
				return new ImmString(text);
			if (n.equals("smallblob"))
				return new ImmSmallBlob(Base64.getDecoder().decode(text.trim()));
			if (n.equals("blob"))
				return ImmBlob.create(new ByteArrayInputStream(Base64.getDecoder().decode(text.trim())));
		} catch (IllegalArgumentException e) {
			throw new SAXException("Bad " + n + " value: " + text);
		} catch (IOException e) {
			throw new SAXException(e);
		}
		// Container kinds ignore their text and use the children built earlier, in document order.
		if (n.equals("pair")) {
			if (f.children.size() != 2)
				throw new SAXException("pair must hold two values");
			return new ImmPair((ImmObj) f.children.get(0), (ImmObj) f.children.get(1));
		}
		if (n.equals("array")) {
			ImmArray arr = ImmArray.ZERO;
			for (int i = 0; i < f.children.size(); i++)
				arr = arr.add((ImmObj) f.children.get(i));
			return arr;
		}
		// Record and idmap are filled by successive put calls and col by add with the id, each
		// following document order.
		if (n.equals("record")) {
			ImmRecord rec = ImmRecord.ZERO;
			for (int i = 0; i < f.children.size(); i++)
				rec = rec.put((String) f.keys.get(i), (ImmObj) f.children.get(i));
			return rec;
		}
		if (n.equals("idmap")) {
			ImmIDMap map = ImmIDMap.ZERO;
			for (int i = 0; i < f.children.size(); i++)
				map = map.put((String) f.keys.get(i), (ImmObj) f.children.get(i));
			return map;
		}
		if (n.equals("col")) {
			ImmCol col = ImmCol.ZERO;
			for (int i = 0; i < f.children.size(); i++)
				col = col.add((String) f.keys.get(i), (ImmObj) f.children.get(i));
			return col;
		}
		throw new SAXException("Unknown element " + n);
	}
}
