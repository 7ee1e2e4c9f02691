/*
 * Pairs two optional text settings, a VariantText and a TransformText, into one immutable value.
 * Either part may be null, and the two set methods each return a new pair with one part replaced.
 * Equality compares both parts with null matching only null, and hashCode caches an XOR of the
 * parts seeded by TYPE_HASH.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import schema.runtime.datatypes.ImmObject;

public class TextTransform implements ImmObject {
    private static final int TYPE_HASH = 2126510239;
    /**
     * Cache for hashCode; zero means not yet computed.
     */
    private int hash = 0;
    private final VariantText variantText;
    private final TransformText transformText;

    private TextTransform(VariantText variantTextOrNull, TransformText transformTextOrNull) {
        this.variantText = variantTextOrNull;
        this.transformText = transformTextOrNull;
    }

    public static TextTransform create(VariantText variantTextOrNull, TransformText transformTextOrNull) {
        return new TextTransform(variantTextOrNull, transformTextOrNull);
    }

    public VariantText tryGetVariantText() {
        return this.variantText;
    }

    public TransformText tryGetTransformText() {
        return this.transformText;
    }

    /**
     * Returns a new pair and leaves the receiver with its old variant, so instances already held
     * elsewhere keep their value.
     */
    public TextTransform setVariantText(VariantText variantTextOrNull) {
        return new TextTransform(variantTextOrNull, this.transformText);
    }

    public TextTransform setTransformText(TransformText transformTextOrNull) {
        return new TextTransform(this.variantText, transformTextOrNull);
    }

    public boolean equals(Object obj) {
        return obj instanceof TextTransform && this.eq((TextTransform) obj);
    }

    public boolean eq(TextTransform obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Both parts must match; the variant is checked first and the transform only if the
        // variant matched.
        return eqVariantText(this, obj) && eqTransformText(this, obj);
    }

    private static boolean eqVariantText(TextTransform o1, TextTransform o2) {
        VariantText f1 = o1.tryGetVariantText();
        VariantText f2 = o2.tryGetVariantText();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqTransformText(TextTransform o1, TextTransform o2) {
        TransformText f1 = o1.tryGetTransformText();
        TransformText f2 = o2.tryGetTransformText();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Produces for example {variantText=smallcaps, transformText=none}, with null shown for an
     * unset part.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("variantText=");
        out.append(this.tryGetVariantText());
        out.append(", ");
        out.append("transformText=");
        out.append(this.tryGetTransformText());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.variantText == null ? -2104883198 : this.variantText.hashCode() - 2104883198;
            h ^= this.transformText == null ? -385471639 : this.transformText.hashCode() - 385471639;

            // A computed zero is replaced by TYPE_HASH so that a zero in the cache field keeps
            // meaning not computed.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
