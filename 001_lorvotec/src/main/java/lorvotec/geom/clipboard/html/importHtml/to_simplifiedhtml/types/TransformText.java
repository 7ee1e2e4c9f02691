/*
 * Closed set of four text-transform values, lowercase, uppercase, capitalize and none, each a
 * single shared constant returned by its create method. The private constructor is only called
 * from the static block, so these four objects are the only instances the class makes, and the
 * variant number 0 to 3 tells them apart. Callers test the value with the is methods; match and
 * toString cover all four cases and throw only for a variant outside 0 to 3.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TransformText implements ImmObject {
    private static final int TYPE_HASH = 1273437868;
    private static final TransformText CONST_LOWERCASE;
    private static final TransformText CONST_UPPERCASE;
    private static final TransformText CONST_CAPITALIZE;
    private static final TransformText CONST_NONE;
    /**
     * 0 lowercase, 1 uppercase, 2 capitalize, 3 none; equality, toString and hashCode rely only on
     * this number.
     */
    private final int variant;

    static {
        CONST_LOWERCASE = new TransformText(0);
        CONST_UPPERCASE = new TransformText(1);
        CONST_CAPITALIZE = new TransformText(2);
        CONST_NONE = new TransformText(3);
    }

    /** Private constructor */
    private TransformText(int variant) {
        this.variant = variant;
    }

    public static TransformText createLowercase() {
        return CONST_LOWERCASE;
    }

    public static TransformText createUppercase() {
        return CONST_UPPERCASE;
    }

    public static TransformText createCapitalize() {
        return CONST_CAPITALIZE;
    }

    public static TransformText createNone() {
        return CONST_NONE;
    }

    /**
     * Returns normally for each of the four constants and throws only when the variant matches
     * none of the is checks.
     */
    public void match() {
        if (this.isLowercase()) return;
        if (this.isUppercase()) return;
        if (this.isCapitalize()) return;
        if (this.isNone()) return;
        throw Err.errM(this);

    }

    public boolean isLowercase() {
        return this.variant == 0;
    }

    public boolean isUppercase() {
        return this.variant == 1;
    }

    public boolean isCapitalize() {
        return this.variant == 2;
    }

    public boolean isNone() {
        return this.variant == 3;
    }

    public String toString() {
        if (this.isLowercase()) return "lowercase";
        if (this.isUppercase()) return "uppercase";
        if (this.isCapitalize()) return "capitalize";
        if (this.isNone()) return "none";
        throw SchemaException.err();
    }

    public boolean eq(TransformText obj) {
        if (obj == null) return false;
        return this.variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof TransformText && this.eq((TransformText) obj);
    }

    public int hashCode() {
        // Quadratic in the variant before the XOR: 0 gives 1601, 1 gives 1523, 2 gives 1447 and 3
        // gives 1373, so the four constants hash differently.
        return ((this.variant * (this.variant - 79) + 1601) ^ TYPE_HASH);
    }
}
