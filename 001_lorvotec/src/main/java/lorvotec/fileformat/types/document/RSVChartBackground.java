/*
 * Represents a chart background as exactly one of a color, a gradient or an image, stored as an
 * int tag plus an untyped value. The factories set the tag (0 color, 1 gradient, 2 image), and the
 * is/as accessors test the tag and cast the value. The schema runtime reads the background through
 * schemaVariantTrav under the names color, gradient and image. Constr accepts the same names,
 * builds the chosen inner value and wraps it in done.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Color;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSVChartBackground extends SchemaTraverser implements ImmObject {
  
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSVChartBackground";

  private static final int TYPE_HASH = -1759447881;
  private int hash = 0;

  /**
   * 0 for color, 1 for gradient, 2 for image; only the factories set it.
   */
  private final int variant;
  /**
   * Holds a Color, Gradient or RSChartImage according to variant; the as methods cast it back.
   */
  private final Object value;

  private RSVChartBackground(int variant, Object value) {
    // Rejects a null value, so each factory needs a non-null argument.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static RSVChartBackground createColor(Color color) {
    return new RSVChartBackground(0, color);
  }

  public static RSVChartBackground createGradient(Gradient gradient) {
    return new RSVChartBackground(1, gradient);
  }

  public static RSVChartBackground createImage(RSChartImage image) {
    return new RSVChartBackground(2, image);
  }

  /**
   * Shorthand that builds the Gradient from two color strings and then wraps it.
   */
  public static RSVChartBackground mkGradient(String color1, String color2) {
    return createGradient(Gradient.create(color1, color2));
  }

  /**
   * Builds the RSChartImage from width, heigth and the binary data, then wraps it.
   */
  public static RSVChartBackground mkImage(int width, int heigth,
      SchemaBinary data) {
    return createImage(RSChartImage.create(width, heigth, data));
  }

  public boolean isColor() {
    return variant == 0;
  }

  /**
   * Fails when the background is not a color, rather than returning null.
   */
  public Color asColor() {
    SchemaException.ensure(isColor());
    return (Color) value;
  }

  public boolean isGradient() {
    return variant == 1;
  }

  public Gradient asGradient() {
    SchemaException.ensure(isGradient());
    return (Gradient) value;
  }

  public boolean isImage() {
    return variant == 2;
  }

  public RSChartImage asImage() {
    SchemaException.ensure(isImage());
    return (RSChartImage) value;
  }

  /**
   * Checks the tag against each known variant. The throw is reached only for a tag outside 0–2,
   * which none of the factories set.
   */
  public void match() {
    if ( isColor() ) {
      return;
    }
    if ( isGradient() ) {
      return;
    }
    if ( isImage() ) {
      return;
    }
    throw Err.errM(this);
  }

  /**
   * Works like match but also calls the matching as accessor, which checks the tag again through
   * ensure.
   */
  public void matchUnpack() {
    if ( isColor() ) {
      asColor();
      return;
    }
    if ( isGradient() ) {
      asGradient();
      return;
    }
    if ( isImage() ) {
      asImage();
      return;
    }
    throw Err.errM(this);
  }

  /**
   * Wraps the inner value's text in its variant name, for example color(...).
   */
  public String toString() {
    if ( isColor() ) {
      return "color(" + asColor() + ")";
    }
    if ( isGradient() ) {
      return "gradient(" + asGradient() + ")";
    }
    if ( isImage() ) {
      return "image(" + asImage() + ")";
    }
    throw SchemaException.err();
  }

  /**
   * Two values are equal when their tags match and their inner values are equal by equals, not eq.
   */
  public boolean eq(RSVChartBackground obj) {
    if ( obj == null ) {
      return false;
    }
    if ( this == obj ) {
      return true;
    }
    return variant == obj.variant
      && (value == null ? obj.value == null : (obj.value != null && value
        .equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return (obj instanceof RSVChartBackground) && eq((RSVChartBackground) obj);
  }

  /**
   * The tag seed is variant*(variant-79)+1601: 1601 for color, 1*(-78)+1601 = 1523 for gradient,
   * and 2*(-77)+1601 = 1447 for image. The inner value's hash is then XORed in. The result is
   * cached, with 0 meaning not yet computed.
   */
  public int hashCode() {
    if ( hash == 0 ) {
      int h = (variant * (variant - 79)) + 1601;
      if ( value != null ) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue() {
        if ( isColor() ) {
          return asColor();
        }
        if ( isGradient() ) {
          return asGradient();
        }
        if ( isImage() ) {
          return asImage();
        }
        throw SchemaException.err();
      }

      // These names must match the labels Constr.typedVariantConstr accepts, so a traversed value
      // can be built back.
      public String getVariantName() {
        if ( isColor() ) {
          return "color";
        }
        if ( isGradient() ) {
          return "gradient";
        }
        if ( isImage() ) {
          return "image";
        }
        throw SchemaException.err();
      }

    };
  }

  public static final Constr constructor() {
    return new Constr();
  }

  /**
   * Builder: a single typedVariantConstr call chooses the variant and returns its inner
   * constructor. After that constructor is filled, done wraps its result, and dispose returns it.
   */
  public static class Constr {

    private Color.Constr colorConstr = null;
    private Gradient.Constr gradientConstr = null;
    private RSChartImage.Constr imageConstr = null;
    /**
     * Stays -1 until a variant is chosen; a second choice fails the ensure.
     */
    private int chosen = -1;
    private RSVChartBackground resultOrNull = null;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {

        // An unknown label throws and leaves chosen at -1.
        public UntypedConstr typedVariantConstr(String label) {
          SchemaException.ensure(chosen == -1);
          if ( label.equals("color") ) {
            chosen = 0;
            colorConstr = Color.constructor();
            return colorConstr.asUntyped();
          }
          if ( label.equals("gradient") ) {
            chosen = 1;
            gradientConstr = Gradient.constructor();
            return gradientConstr.asUntyped();
          }
          if ( label.equals("image") ) {
            chosen = 2;
            imageConstr = RSChartImage.constructor();
            return imageConstr.asUntyped();
          }
          throw SchemaException.err();
        }

        // Every variant carries a value, so any untyped (valueless) variant is rejected.
        public void untypedVariantConstr(String label) {
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }

        // Can succeed only once. If no variant was chosen, chosen is still -1 and the default case
        // throws.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch ( chosen ) {
            case 0: {
              resultOrNull =
                RSVChartBackground.createColor(colorConstr.dispose());
              break;
            }
            case 1: {
              resultOrNull =
                RSVChartBackground.createGradient(gradientConstr.dispose());
              break;
            }
            case 2: {
              resultOrNull =
                RSVChartBackground.createImage(imageConstr.dispose());
              break;
            }
            default: {
              throw SchemaException.err();
            }
          }
        }

      };
    }

    /**
     * Passes the result through errN before returning it; only done sets the result.
     */
    public RSVChartBackground dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }

  }

}
