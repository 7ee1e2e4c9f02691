/*
 * Holds optional XML data and XSD data as byte arrays, stored unchanged and returned by the try
 * getters.
 */
package com.talronor.lorvotec.api.v1.j2se;

public class XmlExternalData
{
  private byte[] xmlDataOrNull;
  private byte[] xsdDataOrNull;

  public XmlExternalData(byte[] xmlData, byte[] xsdData)
  {
    this.xmlDataOrNull = xmlData;
    this.xsdDataOrNull = xsdData;
  }

  /**
   * Leaves both arrays null, so both getters return null.
   */
  public XmlExternalData()
  {
    xmlDataOrNull = null;
    xsdDataOrNull = null;
  }

  public byte[] tryGetXmlDataOrNull()
  {
    return xmlDataOrNull;
  }

  public byte[] tryGetXsdDataOrNull() {
    return xsdDataOrNull;
  }
}
