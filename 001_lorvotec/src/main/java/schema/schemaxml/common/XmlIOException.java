/*
 * Unchecked wrapper type for I/O failures, with message, cause and combined constructors but,
 * unlike SchemaXMLException, no constructor without arguments.
 */
package schema.schemaxml.common;

import ocean.common.BaseRuntimeException;

/**
 * Unchecked wrapper for I/O failures while reading or writing XML.
 */
public class XmlIOException extends BaseRuntimeException {
    public XmlIOException(String message) {
        super(message);
    }

    public XmlIOException(Throwable cause) {
        super(cause);
    }

    public XmlIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
