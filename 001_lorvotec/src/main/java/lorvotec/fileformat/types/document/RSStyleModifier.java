/*
 * Holds an immutable style modifier made of a required font modifier and three optional parts (an
 * alignment, a margin and a hidden flag), each absent when null. For reading, schemaStructTrav
 * maps field indices 0 to 3 onto these parts and returns null for any optional part that is
 * absent. For building, the runtime drives Constr's untyped StructConstr view: it starts or skips
 * each field in index order, calls done once all four are handled, and then Constr.dispose
 * assembles the instance through create. The setters return fresh instances, so equality and the
 * lazily cached hash stay stable.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSStyleModifier extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "RSStyleModifier";

  private static final int TYPE_HASH = -1586963737;

  private int hash = 0;

  private final RSFontModifier fontStyle;

  private final RSHAlign align;

  private final RSMargin margin;

  private final Boolean isHidden;

  private RSStyleModifier(RSFontModifier fontStyle, RSHAlign align, RSMargin margin, Boolean isHidden) {
    this.fontStyle = fontStyle;
    this.align = align;
    this.margin = margin;
    this.isHidden = isHidden;
  }

  /**
   * Only fontStyle is checked for null; the other three parts pass through as given, and null
   * stands for an absent part.
   */
  public static RSStyleModifier create(RSFontModifier fontStyle, RSHAlign alignOrNull, RSMargin marginOrNull, Boolean isHiddenOrNull) {
    SchemaException.ensure(fontStyle != null);
    return new RSStyleModifier(fontStyle, alignOrNull, marginOrNull, isHiddenOrNull);
  }

  public RSFontModifier getFontStyle() {
    return fontStyle;
  }

  public RSHAlign tryGetAlign() {
    return align;
  }

  public RSMargin tryGetMargin() {
    return margin;
  }

  public Boolean tryGetIsHidden() {
    return isHidden;
  }

  /**
   * This setter keeps the non-null rule for fontStyle, while the other three setters accept null
   * to clear their part.
   */
  public RSStyleModifier setFontStyle(RSFontModifier fontStyle) {
    SchemaException.ensure(fontStyle != null);
    return new RSStyleModifier(fontStyle, align, margin, isHidden);
  }

  public RSStyleModifier setAlign(RSHAlign alignOrNull) {
    return new RSStyleModifier(fontStyle, alignOrNull, margin, isHidden);
  }

  public RSStyleModifier setMargin(RSMargin marginOrNull) {
    return new RSStyleModifier(fontStyle, align, marginOrNull, isHidden);
  }

  public RSStyleModifier setIsHidden(Boolean isHiddenOrNull) {
    return new RSStyleModifier(fontStyle, align, margin, isHiddenOrNull);
  }

  public boolean equals(Object obj) {
    return obj instanceof RSStyleModifier && eq((RSStyleModifier)obj);
  }

  public boolean eq(RSStyleModifier obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    // The four parts are compared in order, and the comparison stops at the first mismatch; nested
    // parts use their own eq, and the flag uses Boolean.equals.
    return (eqFontStyle(this, obj) && eqAlign(this, obj) && eqMargin(this, obj) && eqIsHidden(this, obj));
  }

  private static boolean eqFontStyle(RSStyleModifier o1, RSStyleModifier o2) {
    RSFontModifier f1 = o1.getFontStyle();
    RSFontModifier f2 = o2.getFontStyle();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqAlign(RSStyleModifier o1, RSStyleModifier o2) {
    RSHAlign f1 = o1.tryGetAlign();
    RSHAlign f2 = o2.tryGetAlign();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqMargin(RSStyleModifier o1, RSStyleModifier o2) {
    RSMargin f1 = o1.tryGetMargin();
    RSMargin f2 = o2.tryGetMargin();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqIsHidden(RSStyleModifier o1, RSStyleModifier o2) {
    Boolean f1 = o1.tryGetIsHidden();
    Boolean f2 = o2.tryGetIsHidden();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  /**
   * An absent optional part prints as "null", which is what StringBuffer.append(Object) writes for
   * null.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("fontStyle=");
    out.append(getFontStyle());
    out.append(", ");
    out.append("align=");
    out.append(tryGetAlign());
    out.append(", ");
    out.append("margin=");
    out.append(tryGetMargin());
    out.append(", ");
    out.append("isHidden=");
    out.append(tryGetIsHidden());
    out.append("}");
    return out.toString();
  }

  // Cached lazily; a zero value means the hash has not been computed yet.
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // fontStyle.hashCode() is called without a null check because create and setFontStyle refuse
      // null. An absent optional part adds a fixed constant; for example, a null align XORs in
      // -1612389451, the same as an align whose hashCode is 0.
      h ^= (fontStyle.hashCode() - 787222702);
      h ^= (align == null ? -1612389451 : align.hashCode() - 1612389451);
      h ^= (margin == null ? 1889193726 : margin.hashCode() + 1889193726);
      h ^= (isHidden == null ? -2042837820 : isHidden.hashCode() - 2042837820);
      // A computed zero is stored as TYPE_HASH so the zero sentinel is never cached.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Indices follow the declared field order; cases 1 and 2 return the part itself, which is
      // null when that part is absent.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return getFontStyle();

          case 1:
            return tryGetAlign();

          case 2:
            return tryGetMargin();

          case 3:
            // An absent flag is reported as null, like the other optional parts, rather than as a
            // wrapper around a missing value.
            if (tryGetIsHidden() == null)
              return null;
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createBool(tryGetIsHidden());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };

          default:
            throw SchemaException.err();
        }
      }

      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Its fields are the state shared by every StructConstr that asUntyped returns. Each field's
   * sub-constructor is kept until the next step collects it into the matching Val field.
   */
  public static class Constr {
    private int next = 0;

    private boolean isDone = false;

    private RSFontModifier.Constr fontStyleConstrOrNull = null;

    private RSHAlign.Constr alignConstrOrNull = null;

    private RSMargin.Constr marginConstrOrNull = null;

    private SimpleConstr isHiddenConstrOrNull = null;

    private RSFontModifier fontStyleVal;

    private RSHAlign alignVal;

    private RSMargin marginVal;

    private Boolean isHiddenVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // Field 0 is required, so its constructor must exist here. For optional fields 1 to 3, the
        // constructor is null when the previous step was a skip; nothing is collected then, and
        // the value stays null as the skip set it.
        private void disposePrevious() {
          switch (next - 1) {
            case -1:
              break;
            case 0:
              SchemaException.errN(fontStyleConstrOrNull);
              fontStyleVal = fontStyleConstrOrNull.dispose();
              fontStyleConstrOrNull = null;
              break;

            case 1:
              if (alignConstrOrNull != null) {
                alignVal = alignConstrOrNull.dispose();
                alignConstrOrNull = null;
              }
              break;

            case 2:
              if (marginConstrOrNull != null) {
                marginVal = marginConstrOrNull.dispose();
                marginConstrOrNull = null;
              }
              break;

            case 3:
              if (isHiddenConstrOrNull != null) {
                // The primitive read from the simple constructor is wrapped as a Boolean, because
                // isHiddenVal uses null to mean absent.
                isHiddenVal = new Boolean(isHiddenConstrOrNull.dispose().asBool());
                isHiddenConstrOrNull = null;
              }
              break;

            default:
              throw SchemaException.err();
          }
        }

        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0:
              fontStyleConstrOrNull = RSFontModifier.constructor();
              return fontStyleConstrOrNull.asUntyped();

            case 1:
              alignConstrOrNull = RSHAlign.constructor();
              return alignConstrOrNull.asUntyped();

            case 2:
              marginConstrOrNull = RSMargin.constructor();
              return marginConstrOrNull.asUntyped();

            case 3:
              isHiddenConstrOrNull = SimpleConstr.create();
              return isHiddenConstrOrNull;

            default:
              throw SchemaException.err();
          }
        }

        // Only indices 1 to 3 may be skipped; skipping fontStyle at index 0, or any index past 3,
        // throws with next already advanced.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            case 1:
              alignVal = null;
              break;

            case 2:
              marginVal = null;
              break;

            case 3:
              isHiddenVal = null;
              break;

            default:
              throw SchemaException.err();}

        }

        // No field here has a default, matching isDefault returning false, so this always throws.
        public void skipNextDefField() {
          throw SchemaException.err();}

        // For example, the runtime may start field 0, skip field 1, start field 2, start field 3,
        // then call done. At that point next is 4, margin was collected when field 3 started, and
        // this final disposePrevious collects isHidden.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * create checks fontStyle again, so a build that never produced it fails here instead of
     * yielding an instance.
     */
    public RSStyleModifier dispose() {
      SchemaException.ensure(isDone);
      return RSStyleModifier.create(fontStyleVal, alignVal, marginVal, isHiddenVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
