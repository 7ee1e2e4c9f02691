/*
 * Unchecked exception type with the four usual constructors, so callers can carry a message, a
 * cause, both or neither without declaring it.
 */
package schema.schemaxml.common;

import ocean.common.BaseRuntimeException;

/**
 * Unchecked exception for XML content that does not match the schema.
 */
public class SchemaXMLException extends BaseRuntimeException {
    public SchemaXMLException() {
    }

    public SchemaXMLException(String message) {
        super(message);
    }

    public SchemaXMLException(Throwable cause) {
        super(cause);
    }

    public SchemaXMLException(String message, Throwable cause) {
        super(message, cause);
    }
}
