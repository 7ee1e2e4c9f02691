/*
 * A four-case tagged value. parEnd and notParCaret carry nothing and are shared constants, while
 * textElem carries a TextElem and other carries an int boxed as Integer, both in the single value
 * field. The factories pick the variant code, the as-accessors check that code before casting
 * value, and toString, equality and the cached hash dispatch on variant and value. mkTextElem
 * builds the TextElem payload in one step.
 */
package lorvotec.geom.search.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParCaretKind implements ImmObject {

    private final int variant;
    /**
     * Null exactly for the payload-free variants 0 and 3; the two-argument constructor checks that
     * payload variants get a non-null value.
     */
    private final Object value;

    // counstructors

    private ParCaretKind(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private ParCaretKind(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    // factory methods

    public static ParCaretKind createParEnd() {
        return CONST_PAREND;
    }
    public static ParCaretKind createTextElem(TextElem value) {
        return new ParCaretKind(1, value);
    }
    public static ParCaretKind createOther(int value) {
        // The int is boxed so it fits the Object field; asOther unboxes it, and equality then
        // compares Integer values, not references.
        return new ParCaretKind(2, new Integer(value));
    }
    public static ParCaretKind createNotParCaret() {
        return CONST_NOTPARCARET;
    }

    private static final ParCaretKind CONST_PAREND = new ParCaretKind(0);
    private static final ParCaretKind CONST_NOTPARCARET = new ParCaretKind(3);

    // factory mk methods

    public static ParCaretKind mkTextElem(int parPos, int charPos) {
        return createTextElem(TextElem.create(parPos, charPos));
    }

    // match

    public void match() {
        if (isParEnd())
            return;
        else if (isTextElem())
            return;
        else if (isOther())
            return;
        else if (isNotParCaret())
            return;
        else
            throw Err.errM(this);
    }

    // predicates

    public boolean isParEnd() {
        return variant == 0;
    }

    public boolean isTextElem() {
        return variant == 1;
    }

    /**
     * The variant check comes before the cast, so the cast only runs on variant 1, whose value was
     * set from a TextElem.
     */
    public TextElem asTextElem() {
        SchemaException.ensure(isTextElem());
        return (TextElem)value;
    }

    public boolean isOther() {
        return variant == 2;
    }

    public int asOther() {
        SchemaException.ensure(isOther());
        return ((Integer)value).intValue();
    }

    public boolean isNotParCaret() {
        return variant == 3;
    }

    // exhaustivity check that also unpacks the payload

    public void matchUnpack() {
        // Like match, but payload cases also run their as-accessor, so the stored value is cast to
        // its expected type.
        if (isParEnd())
            return;
        else if (isTextElem()) {
            // unpacking checks the payload
            asTextElem();
        }
        else if (isOther()) {
            // unpacking checks the payload
            asOther();
        }
        else if (isNotParCaret()) {
        }
        else
            throw Err.errM(this);
    }


    // display

    public String toString() {
        if (isParEnd())
            return "parEnd";
        else if (isTextElem())
            return "textElem("+asTextElem()+")";
        else if (isOther())
            return "other("+asOther()+")";
        else if (isNotParCaret())
            return "notParCaret";
        else
            throw SchemaException.err();
    }

    // equality

    public boolean eq(ParCaretKind obj) {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else {
            boolean res = this.variant == obj.variant;
            // Payloads compare with equals: TextElem by its two ints and Integer by value; both
            // sides are null for variants 0 and 3.
            if (res)
                res = (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
            return res;
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof ParCaretKind && eq((ParCaretKind)obj);
    }
    
    // hash

    private int hash = 0;

    public int hashCode() {
        if (hash == 0) {
            // The variant code is mixed with the payload hash. For example, other(5) gives
            // 2*(2-79)+1601 = 1447, and XOR with Integer hash 5 gives 1442. A zero result is
            // stored as TYPE_HASH so that 0 keeps meaning "not yet computed".
            int h = variant*(variant - 79) + 1601;
            if (value != null)
                h ^= value.hashCode();
            else
                h ^= TYPE_HASH;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    private static final int TYPE_HASH = 109119030;
}
