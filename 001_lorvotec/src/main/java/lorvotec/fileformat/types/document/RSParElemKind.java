/*
 * An immutable tagged union over seven paragraph element kinds: text, expr, br, hTab, nbsp, image
 * and anchor. An integer variant from 0 to 6 selects the case. Variants 0, 1, 5 and 6 carry a
 * non-null payload in value. Variants 2, 3 and 4 carry no payload and are shared singletons. The
 * variant numbers are used consistently across the is-tests, the typed accessors, toString, the
 * schema traverser, whose names drive the round trip, and the stepwise Constr, which turns a
 * variant name plus an optional payload constructor back into an instance.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.RSImage;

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

public class RSParElemKind extends SchemaTraverser implements ImmObject {
  // fields
  //
  private final int variant;
  private final Object value;
  // meta type fields
  //
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSParElemKind";
  // implementation fields
  //
  private static final int TYPE_HASH = 94706307;
  private int hash = 0;
  // constant variant values
  //
  private static final RSParElemKind CONST_BR = new RSParElemKind(2);
  private static final RSParElemKind CONST_HTAB = new RSParElemKind(3);
  private static final RSParElemKind CONST_NBSP = new RSParElemKind(4);

  // private constructor; for constant variants
  //
  private RSParElemKind(final int variant) {
    this.variant = variant;
    value = null;
  }

  // private constructor; for non-constant variants
  //
  private RSParElemKind(final int variant, final Object value) {
    // Rejects a null payload, so value is null only for the constant variants. Both eq and
    // hashCode rely on this.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  // construction (supplied values are checked)
  //
  public static RSParElemKind createText(final String value) {
    // The text is stored as given. Only null is rejected, by the constructor.
    return new RSParElemKind(0, value);
  }
  public static RSParElemKind createExpr(final FormatExpr value) {
    return new RSParElemKind(1, value);
  }
  public static RSParElemKind createBr() {
    return CONST_BR;
  }
  public static RSParElemKind createHTab() {
    return CONST_HTAB;
  }
  public static RSParElemKind createNbsp() {
    return CONST_NBSP;
  }
  public static RSParElemKind createImage(final RSImage value) {
    return new RSParElemKind(5, value);
  }
  public static RSParElemKind createAnchor(final RSAnchorData value) {
    return new RSParElemKind(6, value);
  }

  // convenience creation
  //
  public static RSParElemKind mkExpr(
    final Expr expr,
    final Formatting formatting
  ) {
    // Wraps the expression and its formatting in a FormatExpr first, then stores that as the expr
    // payload.
    return createExpr(FormatExpr.create(expr, formatting));
  }

  public static RSParElemKind mkAnchor(final String label) {
    // Builds the anchor payload from a label alone.
    return createAnchor(RSAnchorData.create(label));
  }

  // test for variant
  //
  public boolean isText() {
    return variant == 0;
  }
  public boolean isExpr() {
    return variant == 1;
  }
  public boolean isBr() {
    return variant == 2;
  }
  public boolean isHTab() {
    return variant == 3;
  }
  public boolean isNbsp() {
    return variant == 4;
  }
  public boolean isImage() {
    return variant == 5;
  }
  public boolean isAnchor() {
    return variant == 6;
  }

  // access to value (variant is checked)
  //
  public String asText() {
    // The variant check runs before the cast. Asking for the wrong variant therefore fails at the
    // check and not at the cast.
    SchemaException.ensure(isText());
    return (String) value;
  }
  public FormatExpr asExpr() {
    SchemaException.ensure(isExpr());
    return (FormatExpr) value;
  }
  public RSImage asImage() {
    SchemaException.ensure(isImage());
    return (RSImage) value;
  }
  public RSAnchorData asAnchor() {
    SchemaException.ensure(isAnchor());
    return (RSAnchorData) value;
  }

  // match and unpack
  //
  public void match() {
    // Each branch is empty, so only a variant outside 0 to 6 reaches the throw.
    if (isText()) {
    } else if (isExpr()) {
    } else if (isBr()) {
    } else if (isHTab()) {
    } else if (isNbsp()) {
    } else if (isImage()) {
    } else if (isAnchor()) {
    } else {
      throw Err.errM(this);
    }
  }
  public void matchUnpack() {
    // Calls the accessor that matches the variant and discards the result. The payload-less
    // variants have nothing to unpack.
    if (isText()) {
      asText();
    } else if (isExpr()) {
      asExpr();
    } else if (isBr()) {
    } else if (isHTab()) {
    } else if (isNbsp()) {
    } else if (isImage()) {
      asImage();
    } else if (isAnchor()) {
      asAnchor();
    } else {
      throw Err.errM(this);
    }
  }

  // textual representation
  //
  public String toString() {
    if (isText()) {
      // For example, createText("ab") prints as text(ab), and createBr() prints as br.
      return "text(" + asText() + ")";
    } else if (isExpr()) {
      return "expr(" + asExpr() + ")";
    } else if (isBr()) {
      return "br";
    } else if (isHTab()) {
      return "hTab";
    } else if (isNbsp()) {
      return "nbsp";
    } else if (isImage()) {
      return "image(" + asImage() + ")";
    } else if (isAnchor()) {
      return "anchor(" + asAnchor() + ")";
    } else {
      throw SchemaException.err();
    }
  }

  // equality
  //
  public boolean eq(final RSParElemKind obj) {
    // Variants must match first. Payloads are then compared with equals, not eq, and two null
    // payloads count as equal.
    return (obj == null) ? false : (this == obj) || (variant == obj.variant
            && ((value == null) ? (obj.value == null)
            : ((obj.value != null) && value.equals(obj.value))));
  }
  public boolean equals(final Object obj) {
    return (obj instanceof RSParElemKind) && eq((RSParElemKind) obj);
  }

  // hash code
  //
  public int hashCode() {
    if (hash == 0) {
      // Worked example: for br (variant 2), h = 2*(2-79)+1601 = 1447, and because value is null,
      // the hash is 1447 ^ TYPE_HASH. For text (variant 0), the base is 1601, XORed with the
      // string's hash.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h = h ^ value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }

  // schema accessor/traverser
  //
  public boolean schemaIsVariant() {
    return true;
  }
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue() {
        // Text is wrapped in an ad-hoc simple traverser that yields a string value. The other
        // payloads are returned as they are, because they are traversers themselves. The
        // payload-less variants return null.
        if (isText()) {
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asText());
            }
            public boolean schemaIsSimple() {
              return true;
            }
          };
        } else if (isExpr()) {
          return asExpr();
        } else if (isBr()) {
          return null;
        } else if (isHTab()) {
          return null;
        } else if (isNbsp()) {
          return null;
        } else if (isImage()) {
          return asImage();
        } else if (isAnchor()) {
          return asAnchor();
        } else {
          throw SchemaException.err();
        }
      }
      public String getVariantName() {
        // These names must match the ones accepted by Constr, so a traversal can be rebuilt into
        // an equal value.
        if (isText()) {
          return "text";
        } else if (isExpr()) {
          return "expr";
        } else if (isBr()) {
          return "br";
        } else if (isHTab()) {
          return "hTab";
        } else if (isNbsp()) {
          return "nbsp";
        } else if (isImage()) {
          return "image";
        } else if (isAnchor()) {
          return "anchor";
        } else {
          throw SchemaException.err();
        }
      }
    };
  }

  // stepwise constructor
  //
  public static class Constr {
    /**
     * Only the sub-constructor for the chosen variant is set. chosen stays -1 until a variant name
     * is accepted.
     */
    private SimpleConstr textConstr = null;
    private FormatExpr.Constr exprConstr = null;
    private RSImage.Constr imageConstr = null;
    private RSAnchorData.Constr anchorConstr = null;
    private int chosen = -1;
    private RSParElemKind resultOrNull = null;
    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        public void untypedVariantConstr(String variantName) {
          // Accepts only the names of the payload-less variants. Choosing a second variant is
          // rejected by the chosen == -1 check.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("br")) {
            chosen = 2;
          } else if (variantName.equals("hTab")) {
            chosen = 3;
          } else if (variantName.equals("nbsp")) {
            chosen = 4;
          } else {
            throw SchemaException.err();
          }
        }
        public UntypedConstr typedVariantConstr(String variantName) {
          // Accepts only the names of variants that carry a payload. The caller must fill the
          // returned sub-constructor before done is called.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("text")) {
            chosen = 0;
            textConstr = SimpleConstr.create();
            return textConstr;
          } else if (variantName.equals("expr")) {
            chosen = 1;
            exprConstr = FormatExpr.constructor();
            return exprConstr.asUntyped();
          } else if (variantName.equals("image")) {
            chosen = 5;
            imageConstr = RSImage.constructor();
            return imageConstr.asUntyped();
          } else if (variantName.equals("anchor")) {
            chosen = 6;
            anchorConstr = RSAnchorData.constructor();
            return anchorConstr.asUntyped();
          } else {
            throw SchemaException.err();
          }
        }
        public void done() {
          // The payload is disposed only at this point, so the sub-constructor must be complete by
          // now. If done is called without a variant chosen, it reaches the default case and
          // throws. A second call to done is rejected by the resultOrNull check.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = RSParElemKind.createText(
                textConstr.dispose().asString()
              );
              break;
            case 1:
              resultOrNull = RSParElemKind.createExpr(exprConstr.dispose());
              break;
            case 2:
              resultOrNull = RSParElemKind.createBr();
              break;
            case 3:
              resultOrNull = RSParElemKind.createHTab();
              break;
            case 4:
              resultOrNull = RSParElemKind.createNbsp();
              break;
            case 5:
              resultOrNull = RSParElemKind.createImage(
                imageConstr.dispose()
              );
              break;
            case 6:
              resultOrNull = RSParElemKind.createAnchor(
                anchorConstr.dispose()
              );
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }

    public RSParElemKind dispose() {
      // Returns a result only after done has built one.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  public static final Constr constructor() {
    return new Constr();
  }
}
