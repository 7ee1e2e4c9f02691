/*
 * Tagged union for a chart background holding one of a color, a gradient or an image: variant says
 * which, and value holds the payload. The create methods and the mk helpers build values, and each
 * is/as pair reads one back, with the as method throwing on the wrong variant. schemaVariantTrav
 * exposes the chosen variant by name. Constr assembles a value once the schema runtime names a
 * variant, fills that payload's builder and calls done before dispose.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Color;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartBackground
    extends SchemaTraverser
    implements ImmObject
{
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSChartBackground";

    private static final int TYPE_HASH = -1425600725;

    private int hash = 0;

    /**
     * 0 for color, 1 for gradient, 2 for image; Constr.chosen uses the same numbering.
     */
    private final int variant;

    /**
     * Payload for the current variant; its runtime type must match variant for the casts in the as
     * methods to succeed.
     */
    private final Object value;

    /**
     * The payload must be non-null; variant is not checked here, and in this class the constructor
     * is called only from the create methods with 0, 1 or 2.
     */
    private RSChartBackground(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static RSChartBackground createColor(Color value) {
        return new RSChartBackground(0, value);
    }

    public static RSChartBackground createGradient(Gradient value) {
        return new RSChartBackground(1, value);
    }

    public static RSChartBackground createImage(RSChartImage value) {
        return new RSChartBackground(2, value);
    }

    /**
     * Builds the Gradient payload from two color strings and wraps it as variant 1.
     */
    public static RSChartBackground mkGradient(String color1, String color2) {
        return createGradient(Gradient.create(color1, color2));
    }

    /**
     * Builds the RSChartImage payload from its size and binary data and wraps it as variant 2.
     */
    public static RSChartBackground mkImage(int width, int heigth, SchemaBinary data) {
        return createImage(RSChartImage.create(width, heigth, data));
    }

    public boolean isColor() {
        return variant == 0;
    }

    /**
     * SchemaException.ensure rejects the call when the variant is not color, before the cast is
     * reached.
     */
    public Color asColor() {
        SchemaException.ensure(isColor());
        return (Color)value;
    }

    public boolean isGradient() {
        return variant == 1;
    }

    public Gradient asGradient() {
        SchemaException.ensure(isGradient());
        return (Gradient)value;
    }

    public boolean isImage() {
        return variant == 2;
    }

    public RSChartImage asImage() {
        SchemaException.ensure(isImage());
        return (RSChartImage)value;
    }

    /**
     * Throws through Err.errM if variant is none of the three known values; otherwise it does
     * nothing.
     */
    public void match() {
        if (isColor() || isGradient() || isImage()) {
            // ok do nothing
        }
        else {
            throw Err.errM(this);
        }
    }

    public void matchUnpack() {
        if (isColor()) {
            Color vColor = asColor();
        }
        else if (isGradient()) {
            Gradient vGradient = asGradient();
        }
        else if (isImage()) {
            RSChartImage vImage = asImage();
        }
        else {
            throw Err.errM(this);
        }
    }

    /**
     * Renders the variant name followed by the payload in parentheses, such as color(...); an
     * unknown variant throws.
     */
    public String toString() {
        if (isColor()) {
            return
                new StringBuffer()
                .append("color(")
                .append(asColor())
                .append(")")
                .toString();
        }
        else if (isGradient()) {
            return
                new StringBuffer()
                .append("gradient(")
                .append(asGradient())
                .append(")")
                .toString();
        }
        else if (isImage()) {
            return
                new StringBuffer()
                .append("image(")
                .append(asImage())
                .append(")")
                .toString();
        }
        throw SchemaException.err();
    }

    public boolean eq(RSChartBackground obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // Equal when the variants match and the payloads are equal; payloads are compared with
        // equals rather than eq.
        return
            variant == obj.variant
            && (value == null
                    ? obj.value == null
                    : obj.value != null
                      && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof RSChartBackground && eq((RSChartBackground)obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // The base depends only on variant: 0*(0-79)+1601 = 1601 for color, 1*(1-79)+1601 =
            // 1523 for gradient and 2*(2-79)+1601 = 1447 for image, and the payload hash is XORed
            // into it.
            int h = variant * (variant + (-79)) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            }
            else {
                h ^= -1425600725;
            }
            // A zero result is replaced by TYPE_HASH so that 0 in the cache field keeps meaning
            // not computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            // Returns the payload itself as the variant's traverser.
            public SchemaTraverser tryGetValue() {
                if (isColor()) {
                    return asColor();
                }
                else if (isGradient()) {
                    return asGradient();
                }
                else if (isImage()) {
                    return asImage();
                }
                throw SchemaException.err();
            }

            // These names match the ones Constr.typedVariantConstr accepts, so a traversed value
            // can be rebuilt through Constr.
            public String getVariantName() {
                if (isColor()) {
                    return "color";
                }
                else if (isGradient()) {
                    return "gradient";
                }
                else if (isImage()) {
                    return "image";
                }
                throw SchemaException.err();
            }};
    }

    /**
     * Builder meant to run once: chosen records the picked variant (-1 until then), the matching
     * payload builder is kept, and resultOrNull holds the finished background after done.
     */
    public static class Constr {
        private Color.Constr colorConstr = null;
        private Gradient.Constr gradientConstr = null;
        private RSChartImage.Constr imageConstr = null;
        private int chosen = -1;
        private RSChartBackground resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Only one variant may be chosen per builder; an unknown name throws without
                // changing chosen.
                public UntypedConstr typedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("color")) {
                        chosen = 0;
                        colorConstr =  Color.constructor();
                        return colorConstr.asUntyped();
                    }
                    else if (variantName.equals("gradient")) {
                        chosen = 1;
                        gradientConstr =  Gradient.constructor();
                        return gradientConstr.asUntyped();
                    }
                    else if (variantName.equals("image")) {
                        chosen = 2;
                        imageConstr =  RSChartImage.constructor();
                        return imageConstr.asUntyped();
                    }
                    throw SchemaException.err();
                }

                // Every variant carries a payload, so a variant without a value is always
                // rejected.
                public void untypedVariantConstr(String variantName) {
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }

                // Disposes the payload builder for the chosen variant and wraps the result; done
                // with no variant chosen hits the throwing default, and a second done is rejected
                // by the resultOrNull check.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = createColor(colorConstr.dispose());
                        break;
                    case 1:
                        resultOrNull = createGradient(gradientConstr.dispose());
                        break;
                    case 2:
                        resultOrNull = createImage(imageConstr.dispose());
                        break;
                    default: throw SchemaException.err();
                    } }};
        }

        /**
         * SchemaException.errN guards against a call before done has stored a result.
         */
        public RSChartBackground dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
