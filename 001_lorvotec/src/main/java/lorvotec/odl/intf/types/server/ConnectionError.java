/*
 * Holds one of two kinds of connection failure as an immutable tagged value, each carrying a
 * message string that the constructor guards against null. The two factories fix the tag. Callers
 * test it with isError or isRetrieveDriverErr before reading the message through the matching
 * accessor, which checks the tag again. Equality and the cached hash combine the tag with the
 * message, so an error and a retrieveDriverErr with the same text are different values.
 */
package lorvotec.odl.intf.types.server;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * An error occurring when trying to connect to a server.
 */
public class ConnectionError implements ImmObject {
    /**
     * The hash code of this type
     */
    private static final int TYPE_HASH = -289229398;
    /**
     * The cached hash value.
     */
    private int hash = 0;

    /**
     * Tag fixed by the factory: 0 for error, 1 for retrieveDriverErr. Every other method branches
     * on it.
     */
    private final int variant;
    private final Object value;

    private ConnectionError(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ConnectionError createError(String value) {
        return new ConnectionError(0, value);
    }

    public static ConnectionError createRetrieveDriverErr(String value) {
        return new ConnectionError(1, value);
    }

    public boolean isError() {
        return variant == 0;
    }

    public String asError() {
        SchemaException.ensure(isError());
        return (String) value;
    }

    public boolean isRetrieveDriverErr() {
        return variant == 1;
    }

    public String asRetrieveDriverErr() {
        SchemaException.ensure(isRetrieveDriverErr());
        return (String) value;
    }

    /**
     * Accepts either known tag and throws whatever Err.errM builds for any other. matchUnpack also
     * runs that variant's accessor and discards the result.
     */
    public void match() {
        if (isError()) {
        } else if (isRetrieveDriverErr()) {
        } else {
            throw Err.errM(this);
        }
    }

    public void matchUnpack() {
        if (isError()) {
            asError();
        } else if (isRetrieveDriverErr()) {
            asRetrieveDriverErr();
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (isError()) {
            return new StringBuffer().append("error(").append(asError()).append(")").toString();
        } else if (isRetrieveDriverErr()) {
            return new StringBuffer().append("retrieveDriverErr(").append(asRetrieveDriverErr()).append(")").toString();
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(ConnectionError obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return obj instanceof ConnectionError && eq((ConnectionError) obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // The seed depends on the tag alone: tag 0 gives 0*(0-79)+1601 = 1601 and tag 1 gives
            // 1*(1-79)+1601 = 1523. The message hash is then mixed in with XOR.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // Zero means "not yet computed", so a computed zero is stored as TYPE_HASH. Concurrent
            // first calls may each compute the hash, but the final fields make them agree.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
