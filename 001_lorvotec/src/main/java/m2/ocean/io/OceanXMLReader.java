/*
 * Reads Ocean values from XML files with a SAX parser that has external general and parameter
 * entities turned off. getType parses only far enough to see the root element and returns its type
 * attribute when that element is named oceanobject. readXML and readObject instead parse the whole
 * input through OceanXMLReaderHandler and return its parsed object. The file-based methods return
 * null when reading or parsing fails.
 */
package m2.ocean.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import m2.ocean.common.Err;
import m2.ocean.common.OceanException;
import m2.ocean.common.ScmUtils;
import m2.ocean.datatypes.ImmObj;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OceanXMLReader {
	/**
	 * Pairs a parsed value with its type string.
	 */
	public static class Data {
		public final String type;
		public final ImmObj value;
		public Data(String type, ImmObj value){
			this.type = type;
			this.value = value;
		}
	}
	
	public static String getType(File f) {
		InputStream is = null;
		try {
			is = ScmUtils.wrapBuf(new FileInputStream(f));
			return readType(is);
		} catch (IOException e) {
			return null;
		} catch (OceanException e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					throw Err.err(e);
				}
			}
		}
	}
	
	/**
	 * Parsing stops at the first start tag: MyDefaultHandler throws MyException carrying the type,
	 * or null when the root isn't oceanobject, and the catch turns it into the result. Reaching
	 * the return after parse gives null; other parse errors become OceanException, which getType
	 * maps to null.
	 */
	private static String readType(InputStream is) throws IOException {
		try{
			SAXParserFactory saxPF=SAXParserFactory.newInstance();
			// do not resolve external entities
			saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = saxPF.newSAXParser();
			MyDefaultHandler handler=new MyDefaultHandler();
			parser.parse(is, handler);
		} catch (MyException e) {
			return e.getType();
		} catch (ParserConfigurationException e) {
			throw Err.err(e);
		} catch (SAXException e) {
			throw new OceanException(e);
		}
		return null;
	}
	
	public static Data readXML(File f) {
		InputStream is = null;
		try {
			is = ScmUtils.wrapBuf(new FileInputStream(f));
			return readObject(is);
		} catch (IOException e) {
			return null;
		} catch (OceanException e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Err.err(e);
				}
			}
		}
	}
	
	/**
	 * Unlike readXML, this lets IOException through, and it turns SAX errors, including a
	 * setFeature call the parser does not support, into OceanException.
	 */
	public static Data readObject(InputStream is) throws IOException {
		try{
			SAXParserFactory saxPF=SAXParserFactory.newInstance();
			// do not resolve external entities
			saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = saxPF.newSAXParser();
			OceanXMLReaderHandler handler=new OceanXMLReaderHandler();
			parser.parse(is, handler);
			return handler.getParsedObject();
		} catch (ParserConfigurationException e) {
			throw Err.err(e);
		} catch (SAXException e) {
			throw new OceanException(e);
		}
	}
	
	private static class MyDefaultHandler extends DefaultHandler {
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			if (qName.equals("oceanobject"))
				throw new MyException(attributes.getValue("type"));
			else
				throw new MyException(null);
		}
	}
	
	/**
	 * A SAXException subclass so that it can leave the handler through parse; it carries the type
	 * value, which may be null.
	 */
	private static class MyException extends SAXException {
		private final String type;
		public MyException(String type) {
			super(type);
			this.type = type;
		}
		public String getType() {
			return type;
		}
	}
	
}
