/*
 * Loads an XSD and an XML document, each from bytes or from a URI, and turns the document into
 * TreeData. trySetData and trySetUri store the sources, then parse the XSD into xsdDOM and build
 * xmlSchema through XSDAnalyzer; the overload that takes an XMLSchema uses it directly.
 * tryComputeTreeData later derives an ODDLSchema, requires an XML mapping, parses the XML document
 * and passes it to TreeDataComputer. One of the setters must therefore succeed first, or
 * tryComputeTreeData returns null.
 */
package lorvotec.ui.host.j2se.xml;

import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.ChangedEntities;
import lorvotec.odl.intf.types.erschema.EntitiesXMLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.XMLMapping;
import lorvotec.odl.intf.types.erschema.XMLSchema;
import lorvotec.odl_xml.metadata.ERSchemaComputer;
import lorvotec.odl_xml.xml.XMLReader;
import lorvotec.ui.appLogic.intf.ErrorFunc;
import lorvotec.ui.appLogic.intf.types.LorvotecError;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import ocean.common.Err;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XMLReaderImpl implements XMLReader {
	/**
	 * XML Schema instance namespace, used by extractXsdUri to read the noNamespaceSchemaLocation
	 * attribute.
	 */
	private static final String SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	
	private String uri;
	private String xsd;
	
	/**
	 * When non-null, these byte sources take precedence over the uri and xsd strings.
	 */
	private byte[] xmlDataOrNull;
	private byte[] xsdDataOrNull;
	
	/**
	 * Created at most once and then reused by both load methods.
	 */
	private DocumentBuilder docBuilderOrNull;
	private Document xmlDOM;
	private Document xsdDOM;
	private XMLSchema xmlSchema;
	
	private final ErrorFunc errorFunc;
	private final boolean throwOnError;

	public XMLReaderImpl(final ErrorFunc errorFunc, final boolean throwOnError) {
		this.errorFunc = errorFunc;
		this.throwOnError = throwOnError;
		
		uri = "";
		xsd = "";
		
		xmlSchema = null;
		
		docBuilderOrNull = null;
		xmlDataOrNull = null;
		xsdDataOrNull = null;
	}
	/**
	 * Byte data wins over uri. If neither is set, it returns false without reporting anything;
	 * parse and I/O failures are passed to errorFunc.
	 */
	private boolean loadXmlDOM() {
		if (docBuilderOrNull == null) {
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        // Namespace awareness is needed because TreeDataComputer relies on getLocalName and
	        // getNamespaceURI, and a DOM Level 1 parse leaves local names null.
	        dbf.setNamespaceAware(true);
	        try {
	        	// external entities are not resolved
	        	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docBuilderOrNull = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				errorFunc.throwOrShow(LorvotecError.createXmlReadError(), e, throwOnError);
				return false;
			}
		}
        try {
            if (xmlDataOrNull != null) {
            	final byte[] xmlData = xmlDataOrNull;
            	xmlDOM = docBuilderOrNull.parse(new ByteArrayInputStream(xmlData));
            	return true;
            } else if (!uri.equals("")) {
            	xmlDOM = docBuilderOrNull.parse(uri);
            	return true;
            } else {            	
            	return false;
            }
        } catch (final SAXException e) {
			errorFunc.throwOrShow(LorvotecError.createXmlReadError(), e, throwOnError);
			return false;
        } catch (final IOException e) {
			errorFunc.throwOrShow(LorvotecError.createXmlReadError(), e, throwOnError);
			return false;			
        }
	}
	/**
	 * Returns false quietly when no XSD source is set; the builder it obtains is stored so later
	 * loads reuse it.
	 */
	private boolean loadXsdDOM() {
		if (xsd.equals("") && xsdDataOrNull == null) {
			return false;
		}
		DocumentBuilder docBuilder = tryCreateDocBuilderIfNull();
		if (docBuilder == null) {
			return false;
		}
		docBuilderOrNull = docBuilder;
        try {
        	if (xsdDataOrNull != null) {
        		final byte[] xsdData = xsdDataOrNull;
        		xsdDOM = docBuilder.parse(new ByteArrayInputStream(xsdData));
        	} else {
        		xsdDOM = docBuilder.parse(xsd);
        	}
			return true;
		} catch (final SAXException e) {
			errorFunc.throwOrShow(LorvotecError.createXmlReadError(), e, throwOnError);
			return false;			
		} catch (final IOException e) {
			errorFunc.throwOrShow(LorvotecError.createXmlReadError(), e, throwOnError);
			return false;
		}
	}
	/**
	 * Returns the existing builder or a new one, but does not store the new one; the caller does
	 * that.
	 */
	private DocumentBuilder tryCreateDocBuilderIfNull() {
		DocumentBuilder docBuilder = docBuilderOrNull;
		if (docBuilder == null) {
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			if (dbf == null) {
				return null;
			}
	        dbf.setNamespaceAware(true);
	        try {
	        	// external entities are not resolved
	        	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docBuilder = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				errorFunc.throwOrShow(LorvotecError.createXmlReadError(), e, throwOnError);
				return null;
			}			
		}
		return docBuilder;
	}
 	/**
 	 * Needs xmlDOM to be loaded; DOM returns "" when the attribute is missing.
 	 */
 	private String extractXsdUri() {
		Element root = xmlDOM.getDocumentElement();
		return root.getAttributeNS(SCHEMA_NAMESPACE, "noNamespaceSchemaLocation");
	}
	/**
	 * Any exception from the analyzer is reported and becomes false; a null schema from it still
	 * returns true, which tryComputeTreeData then catches.
	 */
	private boolean computeXMLSchema() {
		try {
			xmlSchema = XSDAnalyzer.tryDOMToXSDSchema(xsdDOM, errorFunc, throwOnError);
			return true;
		} catch(Exception e) {
			errorFunc.throwOrShow(LorvotecError.createXmlReadError(), e, throwOnError);
			return false;
		}
	}
	public XMLSchema tryGetXMLSchema() {
		return xmlSchema;
	}
	@Override
	public TreeData tryComputeTreeData() {
		if (xmlSchema == null) {
			return null;
		}
		ODDLSchema schema = ERSchemaComputer.tryODDLSchemaFromXMLSchema(xmlSchema);
		if (schema == null) {
			return null;
		}
		Mapping r = schema.getMapping();
		// Only an XML mapping can be converted; a SQL mapping throws.
		if (r.isSql()) {
			throw Err.err();
		} else if (r.isXml()) {
			XMLMapping xml = r.asXml();
			ChangedEntities changes = xml.getChangedAttributeNames();
			EntitiesXMLMapping entitiesMapping = xml.getEntities();
			// The XML document is parsed here, on every call, rather than in the setters.
			if (!loadXmlDOM()) {
				return null;
			}
			return TreeDataComputer.tryTreeDataFromDOM(xmlDOM, xmlSchema, changes, entitiesMapping, errorFunc, throwOnError);
		} else {
			throw Err.errM(r);
		}
	}
	/**
	 * If xsdData is null, loadXsdDOM falls back to an xsd string left by an earlier trySetUri, and
	 * fails only when that is "" too.
	 */
	public boolean trySetData(final byte[] xmlDataOrNull, final byte[] xsdData) {
		this.xmlDataOrNull = xmlDataOrNull;
		this.xsdDataOrNull = xsdData;
		
		if (!loadXsdDOM()) {
			return false;
		}
		if (!computeXMLSchema()) {
			return false;
		}
		return true;
	}
	/**
	 * Uses a ready schema with no parsing, so xsdDOM keeps whatever an earlier call left there.
	 */
	public boolean trySetData(final byte[] xmlDataOrNull, final XMLSchema xmlSchema) {
		this.xmlDataOrNull = xmlDataOrNull;
		this.xmlSchema = xmlSchema;
		return true;
	}
	
	/**
	 * Byte sources stored by an earlier trySetData are not cleared and still take precedence over
	 * these URIs.
	 */
	public boolean trySetUri(final String uri, final String xsd) {
		this.uri = uri;
		this.xsd = xsd;
		if (!loadXsdDOM()) {
			return false;
		}
		if (!computeXMLSchema()) {
			return false;
		}
		return true;
	}


}
