/*
 * Holds the parts of one external XML source: raw XML bytes, optional XSD bytes and an optional
 * parsed schema, any of which may be null. The constructors differ only in which parts they leave
 * null. No method changes the fields after construction; setXmlData returns a new instance
 * instead.
 */
package lorvotec.ui.host.j2se.xml;

import lorvotec.odl.intf.types.erschema.XMLSchema;

public class XmlExternalData {
    // Possible sufficient data for an external data source
    public XmlExternalData(byte[] xmlData, byte[] xsdData, XMLSchema xmlSchemaOrNull) {
        this.xmlDataOrNull = xmlData;
        this.xsdDataOrNull = xsdData;
        this.xmlSchemaOrNull = xmlSchemaOrNull;
    }

    // Possible sufficient data for an external data source
    public XmlExternalData(byte[] xmlData, XMLSchema xmlSchemaOrNull) {
        this.xmlDataOrNull = xmlData;
        this.xsdDataOrNull = null;
        this.xmlSchemaOrNull = xmlSchemaOrNull;
    }

    // Possible sufficient data for an external data source
    public XmlExternalData(byte[] xmlData, byte[] xsdData) {
        this.xmlDataOrNull = xmlData;
        this.xsdDataOrNull = xsdData;
        this.xmlSchemaOrNull = null;
    }

    /**
     * Empty source, where every getter returns null.
     */
    public XmlExternalData() {
        this.xmlDataOrNull = null;
        this.xmlSchemaOrNull = null;
        this.xsdDataOrNull = null;
    }    
    
    private byte[] xmlDataOrNull;
    private byte[] xsdDataOrNull;
    private XMLSchema xmlSchemaOrNull;
    
    public byte[] tryGetXmlDataOrNull() {
        return this.xmlDataOrNull;
    }
    
    public byte[] tryGetXsdDataOrNull() {
        return this.xsdDataOrNull;
    }    

    public XMLSchema tryGetXmlSchemaOrNull() {
        return this.xmlSchemaOrNull;
    }

    /**
     * Keeps this instance's XSD bytes and schema and swaps only the XML bytes. The byte arrays are
     * shared with the new object, not copied.
     */
    public XmlExternalData setXmlData(byte[] xmlDataOrNull) {
        return new XmlExternalData(xmlDataOrNull, this.xsdDataOrNull, this.xmlSchemaOrNull);
    }
}
