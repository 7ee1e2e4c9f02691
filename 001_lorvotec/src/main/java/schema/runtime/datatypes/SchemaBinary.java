/*
 * Immutable byte blob whose equals and hashCode compare content, so two instances holding the same
 * bytes are equal and work as the same map key.
 */
package schema.runtime.datatypes;

import java.util.Arrays;

/**
 * Immutable byte blob. create and get copy the bytes, so no caller holds a reference to data.
 */
public final class SchemaBinary implements ImmObject {
    /**
     * Shared empty instance; get hands out a clone, so no caller can change it.
     */
    public static final SchemaBinary ZERO = new SchemaBinary(new byte[0]);

    private final byte[] data;

    // takes ownership of the array without copying it
    private SchemaBinary(byte[] data) {
        this.data = data;
    }

    public static SchemaBinary create(byte[] data) {
        // Cloning here means later writes to the caller's array do not reach this value.
        return new SchemaBinary(data.clone());
    }

    public byte[] get() {
        return data.clone();
    }

    public boolean equals(Object obj) {
        return obj == this || (obj instanceof SchemaBinary && Arrays.equals(((SchemaBinary) obj).data, data));
    }

    public int hashCode() {
        return Arrays.hashCode(data);
    }

    public String toString() {
        return "SchemaBinary[" + data.length + " bytes]";
    }
}
