/*
 * Implements XMLScan.Factory by handing file and string scans to the static SaxXMLScan factory
 * methods.
 */
package schema.schemaxml.xmlscan.sax;

import schema.schemaxml.xmlscan.intf.XMLScan;

public class SaxXMLScanFactory implements XMLScan.Factory {

    @Override
    public XMLScan scanFile(String filename) {
        return SaxXMLScan.scanFile(filename);
    }

    @Override
    public XMLScan scanString(String s) {
        return SaxXMLScan.scanString(s);
    }

}
