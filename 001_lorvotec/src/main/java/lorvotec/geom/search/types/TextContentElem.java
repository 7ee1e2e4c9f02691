/*
 * A three-case tagged value for text content. textWithCaretPos carries a TextWithCaretPos payload,
 * while break and whiteSpace are payload-free shared constants. The factories choose the variant
 * code, asTextWithCaretPos checks it before casting, and match, matchUnpack, toString, eq and the
 * cached hashCode dispatch on the same 0..2 codes. mkTextWithCaretPos builds the payload through
 * TextWithCaretPos.create, so the null checks there apply.
 */
package lorvotec.geom.search.types;

import lorvotec.geom.intf.types.CaretPos;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TextContentElem implements ImmObject {

    private final int variant;
    /**
     * Set only for variant 0; null for break and whiteSpace.
     */
    private final Object value;

    // counstructors

    private TextContentElem(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private TextContentElem(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    // factory methods

    public static TextContentElem createTextWithCaretPos(TextWithCaretPos value) {
        // Each call makes a fresh instance, unlike break and whiteSpace, so for this case identity
        // is not equality; compare with eq or equals.
        return new TextContentElem(0, value);
    }
    public static TextContentElem createBreak() {
        return CONST_BREAK;
    }
    public static TextContentElem createWhiteSpace() {
        return CONST_WHITESPACE;
    }

    private static final TextContentElem CONST_BREAK = new TextContentElem(1);
    private static final TextContentElem CONST_WHITESPACE = new TextContentElem(2);

    // factory mk methods

    public static TextContentElem mkTextWithCaretPos(CaretPos caretPos, String text, boolean isExpr) {
        return createTextWithCaretPos(TextWithCaretPos.create(caretPos, text, isExpr));
    }

    // match

    public void match() {
        if (isTextWithCaretPos())
            return;
        else if (isBreak())
            return;
        else if (isWhiteSpace())
            return;
        else
            throw Err.errM(this);
    }

    // predicates

    public boolean isTextWithCaretPos() {
        return variant == 0;
    }

    public TextWithCaretPos asTextWithCaretPos() {
        SchemaException.ensure(isTextWithCaretPos());
        return (TextWithCaretPos)value;
    }

    public boolean isBreak() {
        return variant == 1;
    }

    public boolean isWhiteSpace() {
        return variant == 2;
    }

    // exhaustivity check that also unpacks the payload

    public void matchUnpack() {
        // Only variant 0 has a payload, so only that branch unpacks.
        if (isTextWithCaretPos()) {
            // unpacking checks the payload
            asTextWithCaretPos();
        }
        else if (isBreak())
            return;
        else if (isWhiteSpace())
            return;
        else
            throw Err.errM(this);
    }

    // display

    public String toString() {
        if (isTextWithCaretPos())
            return "textWithCaretPos("+asTextWithCaretPos()+")";
        else if (isBreak())
            return "break";
        else if (isWhiteSpace())
            return "whiteSpace";
        else
            throw SchemaException.err();
    }

    // equality

    public boolean eq(TextContentElem obj) {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else {
            boolean res = this.variant == obj.variant;
            // Variant 0 compares payloads with TextWithCaretPos.equals, that is, by caret
            // position, text and isExpr; the constants have a null value and match on variant
            // alone.
            if (res)
                res = (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
            return res;
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof TextContentElem && eq((TextContentElem)obj);
    }
    
    // hash

    private int hash = 0;

    public int hashCode() {
        if (hash == 0) {
            // break gives 1*(1-79)+1601 = 1523 and whiteSpace gives 1447, each XORed with
            // TYPE_HASH; variant 0 gives 1601 XORed with the payload hash.
            int h = variant*(variant - 79) + 1601;
            if (value != null)
                h ^= value.hashCode();
            else
                h ^= TYPE_HASH;
            // Zero is swapped for TYPE_HASH so the cache field, where 0 means uncomputed, is
            // filled on the first call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    private static final int TYPE_HASH = 781868059;
}
