/*
 * Exception used by the SAX scanner for parser setup failures and for the error token made when
 * the pipe yields nothing.
 */
package schema.schemaxml.xmlscan.intf;

import ocean.common.BaseRuntimeException;

public class XMLScanException extends BaseRuntimeException {
    public XMLScanException() {
    }

    public XMLScanException(String str) {
        super(str);
    }

    public XMLScanException(Throwable cause) {
        super(cause);
    }

    public XMLScanException(String message, Throwable cause) {
        super(message, cause);
    }
}
