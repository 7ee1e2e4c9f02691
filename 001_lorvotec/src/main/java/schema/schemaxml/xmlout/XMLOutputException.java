/*
 * Exception thrown by XMLOutput for bad names, attributes written after content, mismatched end
 * tags and unclosed output.
 */
package schema.schemaxml.xmlout;

import ocean.common.BaseRuntimeException;

public class XMLOutputException extends BaseRuntimeException {
    public XMLOutputException() {
    }

    public XMLOutputException(String str) {
        super(str);
    }

    public XMLOutputException(Throwable cause) {
        super(cause);
    }

    public XMLOutputException(String message, Throwable cause) {
        super(message, cause);
    }
}
