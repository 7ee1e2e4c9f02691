/*
 * Holds optional XML bytes together with optional XSD bytes and an optional parsed XMLSchema, and
 * any of them may be null. Each constructor fills the parts it takes and sets the rest to null.
 * The setters return new instances and leave this one unchanged.
 */
package lorvotec.ui.host.j2se.intf;

import lorvotec.odl.intf.types.erschema.XMLSchema;

/**
 * XmlExternalData is a structure encapsulating XML and XMLSchema data or objects.
 * 
 */
public class XmlExternalData {
	/**
	 * Optional XML data.
	 */
    private byte[] xmlDataOrNull;
    /**
     * Optional XSD bytes, set only by the constructors that take them.
     */
    private byte[] xsdDataOrNull;
    private XMLSchema xmlSchemaOrNull;

    public XmlExternalData(final byte[] xmlDataOrNull, final byte[] xsdDataOrNull, final XMLSchema xmlSchemaOrNull) {
        this.xmlDataOrNull = xmlDataOrNull;
        this.xsdDataOrNull = xsdDataOrNull;
        this.xmlSchemaOrNull = xmlSchemaOrNull;
    }

    public XmlExternalData(final byte[] xmlDataOrNull, final XMLSchema xmlSchemaOrNull) {
        this.xmlDataOrNull = xmlDataOrNull;
        this.xsdDataOrNull = null;
        this.xmlSchemaOrNull = xmlSchemaOrNull;
    }

    public XmlExternalData(final byte[] xmlDataOrNull, final byte[] xsdDataOrNull) {
        this.xmlDataOrNull = xmlDataOrNull;
        this.xsdDataOrNull = xsdDataOrNull;
        this.xmlSchemaOrNull = null;
    }

    public XmlExternalData() {
        this.xmlDataOrNull = null;
        this.xmlSchemaOrNull = null;
        this.xsdDataOrNull = null;
    }

    public byte[] tryGetXmlDataOrNull() {
        return xmlDataOrNull;
    }

    public byte[] tryGetXsdDataOrNull() {
        return xsdDataOrNull;
    }

    public XMLSchema tryGetXmlSchemaOrNull() {
        return xmlSchemaOrNull;
    }

    public XmlExternalData setXmlData(byte[] xmlDataOrNull) {
        return new XmlExternalData(xmlDataOrNull, xsdDataOrNull, xmlSchemaOrNull);
    }
    
    /**
     * Returns a copy with the given schema that keeps this instance's XML and XSD bytes; the
     * parameter hides the field of the same name.
     */
    public XmlExternalData setXmlSchema(XMLSchema xmlSchemaOrNull) {
        return new XmlExternalData(xmlDataOrNull, xsdDataOrNull, xmlSchemaOrNull);
    }
}
