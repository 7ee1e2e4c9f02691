package lorvotec.renderschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DrawCmd extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;

  public static final String TYPE_NAME = "DrawCmd";

  /**
   * Fallback hash used when the computed hash comes out as zero, because zero in hash means not
   * yet computed.
   */
  final private static int TYPE_HASH = -717341386;

  private int hash = 0; // zero if not yet computed

  /**
   * Tag 0..7 fixed by the create* factory; it decides which cast the as* methods apply to value.
   */
  final private int variant;

  final private Object value;

  /**
   * Only the create* factories call this, each with a fixed tag, so callers outside the class
   * can't pair a payload with the wrong tag; a null payload is checked with
   * SchemaException.ensure.
   */
  private DrawCmd(final int variant_, final Object value_) {
    SchemaException.ensure(value_ != null);
    variant = variant_; value = value_;
  }

  public static DrawCmd createBgRect(final DrawBgRect value) {
    return new DrawCmd(0, value);
  }

  public static DrawCmd createBgFillRect(final DrawBgFillRect value) {
    return new DrawCmd(1, value);
  }

  public static DrawCmd createBgPath(final DrawBgPath value) {
    return new DrawCmd(2, value);
  }

  public static DrawCmd createPath(final DrawPath value) {
    return new DrawCmd(3, value);
  }

  public static DrawCmd createText(final DrawText value) {
    return new DrawCmd(4, value);
  }

  public static DrawCmd createLine(final DrawLine value) {
    return new DrawCmd(5, value);
  }

  public static DrawCmd createImage(final DrawImage value) {
    return new DrawCmd(6, value);
  }

  public static DrawCmd createRotatedCmds(final DrawRotatedCmds value) {
    return new DrawCmd(7, value);
  }

  /**
   * The mk* helpers build the payload from raw fields and then wrap it with the matching create*
   * factory, e.g. mkLine(0, 0, 10, 10, style, 1, color) yields a command with tag 5.
   */
  public static DrawCmd mkBgRect(final Rect rect, final String bgColor) {
    return createBgRect(DrawBgRect.create(rect, bgColor));
  }

  public static DrawCmd mkBgFillRect(final Rect rect, final FillColor fill) {
    return createBgFillRect(DrawBgFillRect.create(rect, fill));
  }

  public static DrawCmd mkBgPath(final Path path, final FillColor fill) {
    return createBgPath(DrawBgPath.create(path, fill));
  }

  public static DrawCmd mkPath(final Path path, final LineStyle lineStyle, final long thickness, final String color) {
    return createPath(DrawPath.create(path, lineStyle, thickness, color));
  }

  public static DrawCmd mkText(final long x, final long y, final boolean bold, final boolean italic, final String fontName, final long fontSize, final long density, final String text, final String color) {
    return createText(DrawText.create(x, y, bold, italic, fontName, fontSize, density, text, color));
  }

  public static DrawCmd mkLine(final long x1, final long y1, final long x2, final long y2, final LineStyle lineStyle, final long thickness, final String color) {
    return createLine(DrawLine.create(x1, y1, x2, y2, lineStyle, thickness, color));
  }

  public static DrawCmd mkImage(final long x, final long y, final int heigth, final int width, final long visualHeight, final long visualWidth, final SchemaBinary data) {
    return createImage(DrawImage.create(x, y, heigth, width, visualHeight, visualWidth, data));
  }

  public static DrawCmd mkRotatedCmds(final double angle, final long rotatex, final long rotatey, final DrawCmds cmds) {
    return createRotatedCmds(DrawRotatedCmds.create(angle, rotatex, rotatey, cmds));
  }

  public boolean isBgRect() {
    return variant == 0;
  }

  /**
   * Each as* accessor checks the tag with SchemaException.ensure before the cast, so callers
   * should test with the matching is* method first.
   */
  public DrawBgRect asBgRect() {
    SchemaException.ensure(isBgRect()); return (DrawBgRect) value;
  }

  public boolean isBgFillRect() {
    return variant == 1;
  }

  public DrawBgFillRect asBgFillRect() {
    SchemaException.ensure(isBgFillRect()); return (DrawBgFillRect) value;
  }

  public boolean isBgPath() {
    return variant == 2;
  }

  public DrawBgPath asBgPath() {
    SchemaException.ensure(isBgPath()); return (DrawBgPath) value;
  }

  public boolean isPath() {
    return variant == 3;
  }

  public DrawPath asPath() {
    SchemaException.ensure(isPath()); return (DrawPath) value;
  }

  public boolean isText() {
    return variant == 4;
  }

  public DrawText asText() {
    SchemaException.ensure(isText()); return (DrawText) value;
  }

  public boolean isLine() {
    return variant == 5;
  }

  public DrawLine asLine() {
    SchemaException.ensure(isLine()); return (DrawLine) value;
  }

  public boolean isImage() {
    return variant == 6;
  }

  public DrawImage asImage() {
    SchemaException.ensure(isImage()); return (DrawImage) value;
  }

  public boolean isRotatedCmds() {
    return variant == 7;
  }

  public DrawRotatedCmds asRotatedCmds() {
    SchemaException.ensure(isRotatedCmds()); return (DrawRotatedCmds) value;
  }

  /**
   * Returns normally when the tag is one of the eight known ones, and otherwise throws the
   * exception built by Err.errM(this).
   */
  public void match() {
    if (isBgRect()) return; if (isBgFillRect()) return; if (isBgPath()) return; if (isPath()) return; if (isText()) return; if (isLine()) return; if (isImage()) return; if (isRotatedCmds()) return;
    throw Err.errM(this);
  }

  /**
   * Tests tags in the same order as match and calls only the accessor for the tag that is present,
   * so exactly one accessor's tag check runs.
   */
  public void matchUnpack() {
    if (isBgRect()) { asBgRect(); }
    else { if (isBgFillRect()) { asBgFillRect(); }
    else { if (isBgPath()) { asBgPath(); }
    else { if (isPath()) { asPath(); }
    else { if (isText()) { asText(); }
    else { if (isLine()) { asLine(); }
    else { if (isImage()) { asImage(); }
    else { if (isRotatedCmds()) { asRotatedCmds(); }
    else { throw Err.errM(this); }
    }
    }
    }
    }
    }
    }
    }
  }

  /**
   * Renders the variant name followed by the payload's own toString in parentheses, e.g. a line
   * command prints as line(...); these names match those used by the traverser and by Constr.
   */
  public String toString() {
    if (isBgRect()) return "bgRect" + "(" + asBgRect() + ")";
    else { if (isBgFillRect()) return "bgFillRect" + "(" + asBgFillRect() + ")";
    else { if (isBgPath()) return "bgPath" + "(" + asBgPath() + ")";
    else { if (isPath()) return "path" + "(" + asPath() + ")";
    else { if (isText()) return "text" + "(" + asText() + ")";
    else { if (isLine()) return "line" + "(" + asLine() + ")";
    else { if (isImage()) return "image" + "(" + asImage() + ")";
    else { if (isRotatedCmds()) return "rotatedCmds" + "(" + asRotatedCmds() + ")";
    else { throw SchemaException.err(); }
    }
    }
    }
    }
    }
    }
    }
  }

  /**
   * Two commands are equal only when their tags match and their payloads are equal by equals, so
   * the same payload object under different tags stays distinct.
   */
  public boolean eq(final DrawCmd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant &&
        (this.value == null ? obj.value == null : (obj.value != null && this.value.equals(obj.value)));
  }

  public boolean equals(final Object obj) {
    return (obj instanceof DrawCmd) && eq(((DrawCmd) obj));
  }

  /**
   * Computed lazily and cached in hash. The tag contributes variant*(variant-79)+1601, e.g. tag 3
   * gives 3*(-76)+1601 = 1373, which is then XORed with the payload hash.
   */
  @Override public int hashCode() {
    if (hash == 0) {
      int h = variant * (variant - 79) + 1601;
      if (value != null) h = h ^ value.hashCode(); else h = h ^ -717341386;
      if (h == 0) h = TYPE_HASH; // make sure we don't recompute our hash every time (if the fields end up hashing to zero)
      hash = h;
    }
    return hash;
  }

  public boolean schemaIsVariant() { return true; }

  /**
   * Gives the schema runtime the payload as a SchemaTraverser together with the variant name; the
   * names here must stay identical to those in toString and Constr.typedVariantConstr.
   */
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {

      public SchemaTraverser tryGetValue() {
        if (isBgRect()) return asBgRect(); if (isBgFillRect()) return asBgFillRect(); if (isBgPath()) return asBgPath(); if (isPath()) return asPath(); if (isText()) return asText(); if (isLine()) return asLine(); if (isImage()) return asImage(); if (isRotatedCmds()) return asRotatedCmds();
        throw SchemaException.err();
      }

      public String getVariantName() {
        if (isBgRect()) return "bgRect"; if (isBgFillRect()) return "bgFillRect"; if (isBgPath()) return "bgPath"; if (isPath()) return "path"; if (isText()) return "text"; if (isLine()) return "line"; if (isImage()) return "image"; if (isRotatedCmds()) return "rotatedCmds";
        throw SchemaException.err();
      }

    };
  }

  /**
   * Builds a DrawCmd step by step for the schema runtime: call asUntyped, then typedVariantConstr
   * with one variant name, then fill the returned payload constructor, then call done, and finally
   * call dispose to obtain the result. Only the sub-constructor for the chosen variant is set; the
   * others stay null.
   */
  public static class Constr {

    private DrawBgRect.Constr bgRectConstr = null;

    private DrawBgFillRect.Constr bgFillRectConstr = null;

    private DrawBgPath.Constr bgPathConstr = null;

    private DrawPath.Constr pathConstr = null;

    private DrawText.Constr textConstr = null;

    private DrawLine.Constr lineConstr = null;

    private DrawImage.Constr imageConstr = null;

    private DrawRotatedCmds.Constr rotatedCmdsConstr = null;

    /**
     * Holds -1 until a variant name has been chosen; afterwards it holds 0..7, the same tags the
     * create* factories use.
     */
    private int chosen = -1;

    /**
     * Set by done; stays null until then.
     */
    private DrawCmd resultOrNull = null;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {

        public UntypedConstr typedVariantConstr(final String variantName) {
          // Only one variant may be chosen per constructor.
          SchemaException.ensure(chosen == -1);

          if (variantName.equals("bgRect")) {
            chosen = 0; bgRectConstr = DrawBgRect.constructor(); return bgRectConstr.asUntyped();
          }

          if (variantName.equals("bgFillRect")) {
            chosen = 1; bgFillRectConstr = DrawBgFillRect.constructor(); return bgFillRectConstr.asUntyped();
          }

          if (variantName.equals("bgPath")) {
            chosen = 2; bgPathConstr = DrawBgPath.constructor(); return bgPathConstr.asUntyped();
          }

          if (variantName.equals("path")) {
            chosen = 3; pathConstr = DrawPath.constructor(); return pathConstr.asUntyped();
          }

          if (variantName.equals("text")) {
            chosen = 4; textConstr = DrawText.constructor(); return textConstr.asUntyped();
          }

          if (variantName.equals("line")) {
            chosen = 5; lineConstr = DrawLine.constructor(); return lineConstr.asUntyped();
          }

          if (variantName.equals("image")) {
            chosen = 6; imageConstr = DrawImage.constructor(); return imageConstr.asUntyped();
          }

          if (variantName.equals("rotatedCmds")) {
            chosen = 7; rotatedCmdsConstr = DrawRotatedCmds.constructor(); return rotatedCmdsConstr.asUntyped();
          }

          throw SchemaException.err();
        }

        // Every DrawCmd variant carries a payload, so no name is accepted here and the method
        // always ends by throwing.
        public void untypedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          
          throw SchemaException.err();
        }

        public void done() {
          // done may run only once, because a second call finds resultOrNull already set.
          SchemaException.ensure(resultOrNull == null);
          // Each case disposes the chosen payload constructor, whose own building must be finished
          // by then, and wraps the payload with the matching factory; if no variant was chosen,
          // chosen is still -1 and the default case throws.
          switch (chosen) {
            case (0): resultOrNull = DrawCmd.createBgRect(bgRectConstr.dispose()); break;
            case (1): resultOrNull = DrawCmd.createBgFillRect(bgFillRectConstr.dispose()); break;
            case (2): resultOrNull = DrawCmd.createBgPath(bgPathConstr.dispose()); break;
            case (3): resultOrNull = DrawCmd.createPath(pathConstr.dispose()); break;
            case (4): resultOrNull = DrawCmd.createText(textConstr.dispose()); break;
            case (5): resultOrNull = DrawCmd.createLine(lineConstr.dispose()); break;
            case (6): resultOrNull = DrawCmd.createImage(imageConstr.dispose()); break;
            case (7): resultOrNull = DrawCmd.createRotatedCmds(rotatedCmdsConstr.dispose()); break;
            default: throw SchemaException.err();
          }
        }

      };
    }

    /**
     * Returns the command built by done; resultOrNull is checked with SchemaException.errN first,
     * so this call belongs after done.
     */
    public DrawCmd dispose() {
      SchemaException.errN(resultOrNull); return resultOrNull;
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }

}
