/*
 * Tagged union of the pieces a simplified HTML text is made of: a caption string, an image, or one
 * of four markers without payload (paragraph break, soft paragraph break, tab, non-breaking
 * space). The tag is an int from 0 to 5 in declaration order, and the payload sits in an untyped
 * Object that is null only for the markers. Marker elements are shared singletons, while caption
 * and image elements are new objects checked for a non-null payload. Callers test with isX and
 * read with asX, the schema walker uses schemaVariantTrav, and Constr builds one element from a
 * variant name.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import lorvotec.reportschema.base.RSImage;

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

/*
    variant SimplifiedHTMLTextElem {
      caption      : string,
      parBreak,
      softParBreak,
      tab,
      nbsp,
      image        : RSImage
    }
*/
public class SimplifiedHTMLTextElem extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
  public static final String TYPE_NAME = "SimplifiedHTMLTextElem";
  private static final int TYPE_HASH = -1275514209;
  private int hash = 0; // 0 == not computed yet

  /**
   * Tag values: 0 caption, 1 parBreak, 2 softParBreak, 3 tab, 4 nbsp, 5 image. Every isX and asX
   * method keys on this value.
   */
  private final int variant;

  /**
   * Holds a String for a caption and an RSImage for an image, and is null for the four markers;
   * asCaption and asImage cast it only after checking the tag.
   */
  private final Object value;

  private SimplifiedHTMLTextElem(int p_variant) {
    variant = p_variant;
    value = null;
  }

  /**
   * Rejecting null here means createCaption(null) or createImage(null) fails, instead of producing
   * an element with a missing payload.
   */
  private SimplifiedHTMLTextElem(int p_variant, Object p_value) {
    SchemaException.ensure(p_value != null);
    variant = p_variant;
    value = p_value;
  }

  /**
   * Marker elements carry no state, so the createX methods hand out one shared instance per tag;
   * two calls to createParBreak return the same object.
   */
  private static final SimplifiedHTMLTextElem CONST_PARBREAK = new SimplifiedHTMLTextElem(1);

  private static final SimplifiedHTMLTextElem CONST_SOFTPARBREAK = new SimplifiedHTMLTextElem(2);

  private static final SimplifiedHTMLTextElem CONST_TAB = new SimplifiedHTMLTextElem(3);

  private static final SimplifiedHTMLTextElem CONST_NBSP = new SimplifiedHTMLTextElem(4);

  public static SimplifiedHTMLTextElem createCaption(String p_value) {
    return new SimplifiedHTMLTextElem(0, p_value);
  }

  public static SimplifiedHTMLTextElem createParBreak() {
    return CONST_PARBREAK;
  }

  public static SimplifiedHTMLTextElem createSoftParBreak() {
    return CONST_SOFTPARBREAK;
  }

  public static SimplifiedHTMLTextElem createTab() {
    return CONST_TAB;
  }

  public static SimplifiedHTMLTextElem createNbsp() {
    return CONST_NBSP;
  }

  public static SimplifiedHTMLTextElem createImage(RSImage p_value) {
    return new SimplifiedHTMLTextElem(5, p_value);
  }

  public boolean isCaption() {
    return (variant == 0);
  }

  /**
   * Checked accessor: on any other tag it fails SchemaException.ensure before the cast is reached.
   */
  public String asCaption() {
    SchemaException.ensure(isCaption());
    return (String)value;
  }

  public boolean isParBreak() {
    return (variant == 1);
  }

  public boolean isSoftParBreak() {
    return (variant == 2);
  }

  public boolean isTab() {
    return (variant == 3);
  }

  public boolean isNbsp() {
    return (variant == 4);
  }

  public boolean isImage() {
    return (variant == 5);
  }

  public RSImage asImage() {
    SchemaException.ensure(isImage());
    return (RSImage)value;
  }

  /**
   * Full case analysis with empty branches. The final throw is only reached for a tag outside 0 to
   * 5, and the factories never pass such a tag to the private constructors.
   */
  public void match() {
    if (isCaption()) {
    }
    else {
      if (isParBreak()) {
      }
      else {
        if (isSoftParBreak()) {
        }
        else {
          if (isTab()) {
          }
          else {
            if (isNbsp()) {
            }
            else {
              if (isImage()) {
              }
              else {
                throw Err.errM(this);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Same case analysis as match, but it also reads the payload in the caption and image branches,
   * which checks the tag a second time.
   */
  public void matchUnpack() {
    if (isCaption()) {
      asCaption();
    }
    else {
      if (isParBreak()) {
      }
      else {
        if (isSoftParBreak()) {
        }
        else {
          if (isTab()) {
          }
          else {
            if (isNbsp()) {
            }
            else {
              if (isImage()) {
                asImage();
              }
              else {
                throw Err.errM(this);
              }
            }
          }
        }
      }
    }
  }

  public String toString() {
    if (isCaption()) return "caption(" + asCaption() + ")";
    if (isParBreak()) return "parBreak";
    if (isSoftParBreak()) return "softParBreak";
    if (isTab()) return "tab";
    if (isNbsp()) return "nbsp";
    if (isImage()) return "image(" + asImage() + ")";
    throw SchemaException.err();
  }

  /**
   * Equal when the tags match and the payloads are both null or equal by equals. For example, two
   * separate createCaption("a") results are eq, while a caption and an image never are.
   */
  public boolean eq(SimplifiedHTMLTextElem obj) {
    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    return variant == obj.variant && ((value == null)
        ? (obj.value == null)
        : ((obj.value != null) && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return (obj instanceof SimplifiedHTMLTextElem) && eq((SimplifiedHTMLTextElem)obj);
  }

  /**
   * The tag seeds the hash through variant*(variant-79)+1601, which gives 1601, 1523, 1447, 1373,
   * 1301 and 1231 for tags 0 to 5. Caption and image elements then XOR in the payload hash, and
   * markers XOR in TYPE_HASH. A result of 0 is replaced by TYPE_HASH so the cached value stays
   * non-zero.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // A caption string is wrapped in a small traverser that exposes it as a simple string value,
      // an image is returned for traversal as it is, and the four markers have no value and yield
      // null.
      public SchemaTraverser tryGetValue() {
        if (isCaption()) {
          return new SchemaTraverser() { // wraps the caption string as a simple value
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asCaption());
            }
            public boolean schemaIsSimple() { return true; }
          };
        }
        if (isParBreak()) return null;
        if (isSoftParBreak()) return null;
        if (isTab()) return null;
        if (isNbsp()) return null;
        if (isImage()) return asImage();
        throw SchemaException.err();
      }

      public String getVariantName() {
        if (isCaption()) return "caption";
        if (isParBreak()) return "parBreak";
        if (isSoftParBreak()) return "softParBreak";
        if (isTab()) return "tab";
        if (isNbsp()) return "nbsp";
        if (isImage()) return "image";
        throw SchemaException.err();
      }
    };
  }

  /**
   * Builder for one element: the reader picks a variant by name once, fills any payload through
   * the returned sub-builder, then calls done, after which dispose hands out the result.
   */
  public static class Constr {
    private SimpleConstr captionConstr = null;

    private RSImage.Constr imageConstr = null;

    /**
     * Tag picked so far, -1 until a variant name arrives; the ensure checks below reject a second
     * choice.
     */
    private int chosen = -1;
    private SimplifiedHTMLTextElem resultOrNull = null;

    private Constr() {
      // intentionally empty
    }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Only caption and image carry payloads, so only these two names get a sub-builder; a
        // marker name or an unknown name here is an error.
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("caption")) {
            chosen = 0;
            Constr.this.captionConstr = SimpleConstr.create();
            return captionConstr;
          }
          if (variantName.equals("image")) {
            chosen = 5;
            Constr.this.imageConstr = RSImage.constructor();
            return imageConstr.asUntyped();
          }
          throw SchemaException.err();
        }
        // Counterpart for the four markers; caption, image or an unknown name throws here.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("parBreak")) chosen = 1;
          else if (variantName.equals("softParBreak")) chosen = 2;
          else if (variantName.equals("tab")) chosen = 3;
          else if (variantName.equals("nbsp")) chosen = 4;
          else {
            throw SchemaException.err();
          }
        }
        // Turns the chosen tag into an element, finishing the payload sub-builder for a caption or
        // an image. Calling done with no prior choice hits the default branch, and a second done
        // fails because resultOrNull is already set.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch(chosen) {
            case 0:
              resultOrNull = SimplifiedHTMLTextElem.createCaption(captionConstr.dispose().asString());
              break;
            case 1:
              resultOrNull = SimplifiedHTMLTextElem.createParBreak();
              break;
            case 2:
              resultOrNull = SimplifiedHTMLTextElem.createSoftParBreak();
              break;
            case 3:
              resultOrNull = SimplifiedHTMLTextElem.createTab();
              break;
            case 4:
              resultOrNull = SimplifiedHTMLTextElem.createNbsp();
              break;
            case 5:
              resultOrNull = SimplifiedHTMLTextElem.createImage(imageConstr.dispose());
              break;
            default: throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Usable only after done has stored a result.
     */
    public SimplifiedHTMLTextElem dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
