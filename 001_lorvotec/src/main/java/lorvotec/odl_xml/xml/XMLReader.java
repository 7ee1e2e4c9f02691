/*
 * Declares a reader that takes XML input from file paths or byte arrays, with either an XSD or a
 * prepared schema, and then yields the schema and computed tree data.
 */
package lorvotec.odl_xml.xml;

import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.erschema.XMLSchema;

public interface XMLReader {
    boolean trySetUri(String xmlfile, String xsdfile);
    boolean trySetData(byte[] xmlbytes, byte[] xsdbytes);
    boolean trySetData(byte[] xmlbytes, XMLSchema erschema);
    XMLSchema tryGetXMLSchema();
    TreeData tryComputeTreeData();
}
