package schema.schemaxml.xmlscan.intf;

/**
 * Pull-style reader of XML tokens. Call close when done so the underlying source is released.
 */
public interface XMLScan {

    // если возвращен токен isError, сканирование следует прекратить
    XMLToken next();

    // gет следующий пакет событий. Возвращается пакет:
    // isStartTag || isEndTag || isChars || isError || isEof
    XMLToken nextPacket();

    // последний считанный токен; если ещё ничего не считано, считывает следующий.
    XMLToken peek();
    
    void close();

    /**
     * Creates a scanner over a file or over an in-memory XML string.
     */
    public static interface Factory {
        XMLScan scanFile(String filename);
        XMLScan scanString(String xml);
    }

}
