package schema.schemaxml.config;

import schema.schemaxml.xmlscan.intf.XMLScan;
import schema.schemaxml.xmlscan.sax.SaxXMLScanFactory;

/**
 * Global defaults. DEBUG is a compile-time constant, so code guarded by it is left out while it is
 * false.
 */
public class Config {
  //The default XMLScan implementation
  public static final XMLScan.Factory DEFAULT_XML_SCAN_FACTORY = new SaxXMLScanFactory();

  //The default XML character encoding.
  public static String UTF_8_ENCODING_NAME = "UTF-8";

  //This flag indicates whether diagnostic is printed.
  public static final boolean DEBUG = false;
}
