/*
 * Represents a fill as a tagged union of four kinds: a plain colour string (variant 0), an
 * AlphaColor (1), a Gradient (2) or transparent (3), which carries no payload. The kind is held in
 * variant and the payload in value. Callers test with isX before reading with asX, and each asX
 * re-checks the kind. schemaVariantTrav exposes the variant name and its payload. The nested
 * Constr rebuilds a fill: a variant name is chosen once, then done builds the result and dispose
 * returns it.
 */
package lorvotec.renderschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FillColor extends SchemaTraverser
implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;

  public static final String TYPE_NAME = "FillColor";

  private static final int TYPE_HASH = 862086016;
  private int hash = 0;

  /**
   * One shared instance serves every transparent fill, so createTransparent never allocates.
   */
  private static final FillColor CONST_TRANSPARENT;
  static {
    CONST_TRANSPARENT = new FillColor(3);
  }
  private final int variant;
  private final Object value;

  /**
   * The only constructor that allows a null payload; the transparent constant is the only place it
   * is used.
   */
  private FillColor(int variant) {
    this.variant = variant;
    this.value = null;

  }
  /**
   * Payload variants refuse a null value, so only transparent ever has value == null.
   */
  private FillColor(int variant, Object value) {
    SchemaException.ensure((value!=null));
    this.variant = variant;
    this.value = value;
  }

  public static FillColor createColor(String value) {
    return new FillColor(0, value);

  }
  public static FillColor createAlphaColor(AlphaColor value) {
    return new FillColor(1, value);

  }
  public static FillColor createGradient(Gradient value) {
    return new FillColor(2, value);

  }
  public static FillColor createTransparent() {
    return CONST_TRANSPARENT;

  }

  /**
   * Convenience forms that build the payload first and then wrap it in the matching variant.
   */
  public static FillColor mkAlphaColor(String color, int alpha) {
    return createAlphaColor(AlphaColor.create(color, alpha));

  }
  public static FillColor mkGradient(String color1, String color2, Rect rect) {
    return createGradient(Gradient.create(color1, color2, rect));

  }
  public boolean isColor() {
    return variant == 0;

  }
  /**
   * Checking the variant first turns a wrong accessor call into a SchemaException instead of a
   * ClassCastException.
   */
  public String asColor() {
    SchemaException.ensure(this.isColor());
    return (String)value;

  }
  public boolean isAlphaColor() {
    return variant == 1;

  }
  public AlphaColor asAlphaColor() {
    SchemaException.ensure(this.isAlphaColor());
    return (AlphaColor)value;

  }
  public boolean isGradient() {
    return variant == 2;

  }
  public Gradient asGradient() {
    SchemaException.ensure(this.isGradient());
    return (Gradient)value;

  }
  public boolean isTransparent() {
    return variant == 3;

  }
  /**
   * Passes for variants 0 to 3, the only ones this class constructs. The throw is reached only for
   * any other number.
   */
  public void match() {
    if (isColor() || isAlphaColor() || isGradient() || isTransparent()) {
      return;
    } else {
      throw Err.errM(this);
    }
  }
  /**
   * Like match, but also runs the asX check for the variant found; transparent has nothing to
   * unpack.
   */
  public void matchUnpack() {
    if (isColor()) {
      this.asColor();
    } else if (isAlphaColor()) {
      this.asAlphaColor();
    } else if (isGradient()) {
      this.asGradient();
    } else if (isTransparent()) {
    } else {
      throw Err.errM(this);
    }
  }

  public boolean eq(FillColor n) {
    if (n == null) return false;
    if (this == n) return true;

    // Requires the same variant and payloads equal by their own equals. Two transparent fills
    // match through their shared null payload.
    return this.variant == n.variant && (this.value == null ? n.value == null : n.value != null && this.value.equals(n.value));
  }
  public boolean equals(Object n){
    return n instanceof FillColor && this.eq ((FillColor)n);
  }
  /**
   * For example, a plain red fill prints as color(red). Payload variants embed their payload's
   * toString.
   */
  public String toString() {

    if (isColor()) {
      return "color("  + asColor() + ")";
    } else if (isAlphaColor()) {
      return "alphaColor("  + asAlphaColor() + ")";
    } else if (isGradient()) {
      return "gradient("  + asGradient() + ")";
    } else if (isTransparent()) {
      return "transparent";
    } else throw SchemaException.err();

  }
  public int hashCode() {
    if(0 == this.hash) {
      // The variant's term keeps equal payloads under different kinds apart: 0 gives 1601, 1 gives
      // 1523, 2 gives 1447 and 3 gives 1373. That term is then XORed with the payload hash, or
      // with TYPE_HASH for transparent.
      int result = this.variant * (this.variant - 79) + 1601;
      result ^= (this.value != null ? this.value.hashCode() : TYPE_HASH);
      // 0 marks "not yet computed", so it is never stored as a result
      this.hash = result == 0 ? TYPE_HASH : result;
    }
    return this.hash;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public String getVariantName() {
        if (isColor()) {
        return "color";
        } else if (isAlphaColor()) {
        return "alphaColor";
        } else if (isGradient()) {
        return "gradient";
        } else if (isTransparent()) {
        return "transparent";
        } else throw SchemaException.err();
      }

      // A plain colour is wrapped as a simple string leaf. AlphaColor and Gradient are returned as
      // they are, being traversers themselves. Transparent returns null because it has no payload.
      public SchemaTraverser tryGetValue() {
        if (isColor()) {
        return new SchemaTraverser () {
          public SimpleVal schemaSimpleTrav() {
            return SimpleVal.createString(asColor());
          }
          public boolean schemaIsSimple() {
            return true;
          }
        };
        } else if (isAlphaColor()) {
        return asAlphaColor();
        } else if (isGradient()) {
        return asGradient();
        } else if (isTransparent()) {
        return null;
        } else throw SchemaException.err();
      }
    };
  }

  /**
   * chosen stays -1 until a variant is picked. Only the sub-constructor for the chosen variant is
   * ever set.
   */
  public static class Constr {
    private Constr() {
    }

    private SimpleConstr colorConstr = null;
    private AlphaColor.Constr alphaColorConstr = null;
    private Gradient.Constr gradientConstr = null;
    private int chosen = -1;
    private FillColor resultOrNull = null;

    public UntypedConstr asUntyped() {
      return new VariantConstr() {

        // Only for variants that carry a payload. Choosing a second time, or naming transparent or
        // an unknown name, throws.
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("color")) {
            chosen = 0;
            colorConstr = SimpleConstr.create();
            return colorConstr;
          } else if (variantName.equals("alphaColor")) {
            chosen = 1;
            alphaColorConstr = AlphaColor.constructor();
            return alphaColorConstr.asUntyped();
          } else if (variantName.equals("gradient")) {
            chosen = 2;
            gradientConstr = Gradient.constructor();
            return gradientConstr.asUntyped();
          } else throw SchemaException.err();
        }

        // Accepts only transparent, the one variant without a payload.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("transparent")) {
            chosen = 3;
            return ;
          } else throw SchemaException.err();
        }

        // Builds the result from whichever sub-constructor was chosen. Calling it with no variant
        // chosen, or a second time, throws.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
          case 0:
            resultOrNull = FillColor.createColor(colorConstr.dispose().asString());
            break;
          case 1:
            resultOrNull = FillColor.createAlphaColor(alphaColorConstr.dispose());
            break;
          case 2:
            resultOrNull = FillColor.createGradient(gradientConstr.dispose());
            break;
          case 3:
            resultOrNull = FillColor.createTransparent();
            break;
          default:
            throw SchemaException.err();
          }
        }
      };
    }
    /**
     * Returns the instance built by done, the same one on every call.
     */
    public FillColor dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  /**
   * Each use needs a new builder, because a Constr accepts only one variant choice.
   */
  public static final Constr constructor() {
    return new Constr();
  }

}
