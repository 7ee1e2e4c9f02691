package com.talronor.lorvotec.api.v1tytan.j2se;

import java.io.File;

/**
 * Represents additional xml data, given either as bytes or as a file.
**/
public class AdditionalData {
    /**
     * Each constructor sets at most one of these fields; the other is always null.
     */
    private final byte[] xmlDataOrNull;
    private final File xmlFileOrNull;

    private AdditionalData(final byte[] xmlData) { 
        this.xmlFileOrNull = null; 
        this.xmlDataOrNull = xmlData; 
    }

    private AdditionalData(final File xmlFile) { 
        this.xmlFileOrNull = xmlFile; 
        this.xmlDataOrNull = null; 
    }

    /**
     * Creates external data with data stored in the xmlFile.
    **/
    public static AdditionalData createXMLAdditionalData(final File xmlFile) { return new AdditionalData(xmlFile); }

    /**
     * Creates external data with data stored in the xmlData.
    **/
    public static AdditionalData createXMLAdditionalData(final byte[] xmlData) { return new AdditionalData(xmlData); }

    public byte[] tryGetXmlData() { return xmlDataOrNull; }
    public File tryGetXmlFile() { return xmlFileOrNull; }

    /**
     * Byte data takes precedence over the file. Returns null when neither is set, for example
     * after createXMLAdditionalData((byte[]) null).
     */
    public lorvotec.ui.host.j2se.intf.AdditionalData tryGetAdditionalData() {
        byte[] xmlData = this.xmlDataOrNull;
        File xmlFile = this.xmlFileOrNull;

        if(xmlData!=null) {
            return lorvotec.ui.host.j2se.intf.AdditionalData.createXMLAdditionalData(xmlData);
        }
        else if (xmlFile!=null) {
            return lorvotec.ui.host.j2se.intf.AdditionalData.createXMLAdditionalData(xmlFile);
        }

        return null;
    }
}
