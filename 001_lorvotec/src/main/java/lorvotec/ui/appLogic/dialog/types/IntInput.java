/*
 * Holds one of three outcomes of reading an int: a valid number built from its value and text (tag
 * 0, ValidInt), a number rejected with an error and its text (tag 1, InvalidInt), or text that did
 * not parse (tag 2, Invalid). Each as-accessor checks the tag with SchemaException.ensure before
 * its cast. The mk factories build the payload and wrap it, and eq and the cached hash combine tag
 * and payload.
 */
package lorvotec.ui.appLogic.dialog.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class IntInput implements ImmObject {

    private static final int TYPE_HASH = 609079611;

    /**
     * Hash cache filled on first use; 0 marks it as not yet computed.
     */
    private int hash = 0;

    private final int variant;

    private final Object value;

    private IntInput(int tag, Object val) {
        // A null payload is rejected, so each create factory needs a non-null argument.
        SchemaException.ensure(val != null);
        variant = tag;
        value = val;
    }

    public static IntInput createValid(ValidInt value) {
        return new IntInput(0, value);
    }

    public static IntInput createSemInvalid(InvalidInt value) {
        return new IntInput(1, value);
    }

    public static IntInput createSynInvalid(Invalid value) {
        return new IntInput(2, value);
    }

    /**
     * The payload is built first, so its own create checks run before the tag is attached.
     */
    public static IntInput mkValid(int value, String strValue) {
        return createValid(ValidInt.create(value, strValue));
    }

    public static IntInput mkSemInvalid(String error, int value, String strValue) {
        return createSemInvalid(InvalidInt.create(error, value, strValue));
    }

    public static IntInput mkSynInvalid(String error, String value) {
        return createSynInvalid(Invalid.create(error, value));
    }

    public boolean isValid() {
        return variant == 0;
    }

    public ValidInt asValid() {
        SchemaException.ensure(isValid());
        return (ValidInt) value;
    }

    public boolean isSemInvalid() {
        return variant == 1;
    }

    public InvalidInt asSemInvalid() {
        SchemaException.ensure(isSemInvalid());
        return (InvalidInt) value;
    }

    public boolean isSynInvalid() {
        return variant == 2;
    }

    public Invalid asSynInvalid() {
        SchemaException.ensure(isSynInvalid());
        return (Invalid) value;
    }

    public void match() {
        if (isValid()
                || isSemInvalid()
                || isSynInvalid()) {
            return;
        }
        throw Err.errM(this);
    }

    public void matchUnpack() {
        // Runs the accessor for the current tag only for its tag check and cast; the value is
        // dropped.
        if (isValid()) asValid();
        else if (isSemInvalid()) asSemInvalid();
        else if (isSynInvalid()) asSynInvalid();
        else throw Err.errM(this);
    }

    public String toString() {
        if (isValid()) return "valid(" + asValid() + ")";
        if (isSemInvalid()) return "semInvalid(" + asSemInvalid()
                + ")";
        if (isSynInvalid()) return "synInvalid(" + asSynInvalid()
                + ")";
        throw SchemaException.err();
    }

    public boolean eq(IntInput obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Payloads compare with their own equals; two sem-invalid inputs with the same error and
        // number but different text are unequal, because InvalidInt also compares strValue.
        return variant == obj.variant
                && (value != null ? value.equals(obj.value) : obj.value == null);
    }

    public boolean equals(Object obj) {
        return obj instanceof IntInput
                && eq((IntInput) obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // Tags 0, 1 and 2 give 1601, 1523 and 1447 before the payload hash is XORed in; a
            // final 0 becomes TYPE_HASH so the cache check still works.
            int h = variant * (variant - 79) + 1601;
            if (value != null) h ^= value.hashCode();
            else h ^= TYPE_HASH;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
