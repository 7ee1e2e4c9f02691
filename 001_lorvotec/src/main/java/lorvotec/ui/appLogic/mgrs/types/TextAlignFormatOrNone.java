/*
 * Represents a text alignment choice, or the absence of one, as one of five fixed variants: none,
 * left, center, right and justify. Each create method returns a shared constant instead of
 * allocating, and the constructor is private, so these five constants are the only instances.
 * Variant tests, toString and equality all read the single int variant, and hashCode maps it
 * through a fixed formula.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TextAlignFormatOrNone implements ImmObject {
    
    private static final int TYPE_HASH = 1353223274;

    private static final TextAlignFormatOrNone CONST_NONE = new TextAlignFormatOrNone(0);

    private static final TextAlignFormatOrNone CONST_LEFT = new TextAlignFormatOrNone(1);

    private static final TextAlignFormatOrNone CONST_CENTER = new TextAlignFormatOrNone(2);

    private static final TextAlignFormatOrNone CONST_RIGHT = new TextAlignFormatOrNone(3);

    private static final TextAlignFormatOrNone CONST_JUSTIFY = new TextAlignFormatOrNone(4);

    /**
     * Variant code: 0 none, 1 left, 2 center, 3 right, 4 justify.
     */
    private final int variant;

    private TextAlignFormatOrNone(int variant) {
        this.variant = variant;
    }

    public static TextAlignFormatOrNone createNone() {
        return CONST_NONE;
    }

    public static TextAlignFormatOrNone createLeft() {
        return CONST_LEFT;
    }

    public static TextAlignFormatOrNone createCenter() {
        return CONST_CENTER;
    }

    public static TextAlignFormatOrNone createRight() {
        return CONST_RIGHT;
    }

    public static TextAlignFormatOrNone createJustify() {
        return CONST_JUSTIFY;
    }

    /**
     * Returns normally for any of the five known variants and throws the Err.errM error otherwise;
     * the throw only guards against a variant outside 0 to 4.
     */
    public void match() {
        if (isNone())
            return;
        if (isLeft())
            return;
        if (isCenter())
            return;
        if (isRight())
            return;
        if (isJustify())
            return;
        throw Err.errM(this);
    }

    public boolean isNone() {
        return variant == 0;
    }

    public boolean isLeft() {
        return variant == 1;
    }

    public boolean isCenter() {
        return variant == 2;
    }

    public boolean isRight() {
        return variant == 3;
    }

    public boolean isJustify() {
        return variant == 4;
    }

    /**
     * Gives the lower-case variant name; for example, createCenter().toString() returns "center".
     */
    public String toString() {
        if (isNone())
            return "none";
        if (isLeft())
            return "left";
        if (isCenter())
            return "center";
        if (isRight())
            return "right";
        if (isJustify())
            return "justify";
        throw SchemaException.err();
    }

    public boolean eq(TextAlignFormatOrNone obj) {
        // Compares variant codes only, since each code maps to one shared instance; null gives
        // false.
        return obj == null ? false : variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof TextAlignFormatOrNone
            && eq((TextAlignFormatOrNone) obj);
    }

    public int hashCode() {
        // Operator precedence makes this TYPE_HASH ^ (variant * (variant - 79) + 1601); variants 0
        // to 4 give 1601, 1523, 1447, 1373 and 1301, so all five hashes differ.
        return TYPE_HASH ^ variant * (variant - 79) + 1601;
    }
}
