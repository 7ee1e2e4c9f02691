package lorvotec.ui.host.j2se.intf;

import java.io.File;

/**
 * AdditionalData is a class containing additional information, for example, XML data.
 * 
 */

public class AdditionalData {
    /**
     * Data may be stored in a file.
     */
    private final File xmlFileOrNull;
    
    /**
     * Data may also be stored in a byte array. Only one of them, file or data, must be
     * present.
     */
    private final byte[] xmlDataOrNull;

    /**
     * Each factory sets exactly one of the two fields and leaves the other null, so at most one of
     * tryGetXmlData and tryGetXmlFile returns a value. Both return null if null was passed in.
     */
    private AdditionalData(final byte[] xmlData) {
        xmlFileOrNull = null;
        xmlDataOrNull = xmlData;
    }

    private AdditionalData(final File xmlFile) {
        xmlFileOrNull = xmlFile;
        xmlDataOrNull = null;
    }

    public static AdditionalData createXMLAdditionalData(final File xmlFile) {
        return new AdditionalData(xmlFile);
    }

    public static AdditionalData createXMLAdditionalData(final byte[] xmlData) {
        return new AdditionalData(xmlData);
    }

    public byte[] tryGetXmlData() {
        return xmlDataOrNull;
    }

    public File tryGetXmlFile() {
        return xmlFileOrNull;
    }
}
