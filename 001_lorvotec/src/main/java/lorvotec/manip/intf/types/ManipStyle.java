/*
 * Holds an immutable set of formatting settings: font, border and margin, plus eight optional
 * properties for tab position, vertical and horizontal alignment, cell margin, text alignment,
 * direction, line spacing and indentation. Instances come only from create or from the set
 * methods. Each set method builds a new object that copies every field except the one it replaces,
 * so callers chain setters and keep the value returned. Equality goes through one null-aware
 * helper per field. hashCode mixes the same fields and caches the result in hash, the only
 * non-final instance field.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.RSHTabPosStyle;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;
import lorvotec.reportschema.document.RSVAlign;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ManipStyle implements ImmObject {
  
  /**
   * Starting value for hashCode, and the value stored when the mixed result comes out as zero.
   */
  private static final int TYPE_HASH = -1055154608;
  
  /**
   * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;
  
  /**
   * Required: create and setFont check it with SchemaException.ensure, and every other constructor
   * call passes the current font along, so it is non-null in every instance; hashCode relies on
   * that.
   */
  private final ManipFontStyle font;
  
  /**
   * Required in the same way as font; border and margin are the other fields that hashCode reads
   * without a null check.
   */
  private final ManipBorderStyle border;
  
  /**
   * Optional, like the other fields read through a tryGet accessor; null means the property is not
   * set.
   */
  private final RSHTabPosStyle hTabPos;
  
  private final RSVAlign vAlign;
  
  private final RSHAlign hAlign;
  
  /**
   * Optional, unlike the required margin field below.
   */
  private final RSMargin cellMargin;
  
  private final ParMargin margin;
  
  private final RSTextAlign textAlign;
  
  private final RSDirection direction;
  
  private final RSLineSpacing lineSpacing;
  
  private final RSTextIndent indentation;
  
  /**
   * Private, so create and the set methods are the only ways in; it checks nothing itself, and
   * those callers enforce the three required fields.
   */
  private ManipStyle(ManipFontStyle font, ManipBorderStyle border, RSHTabPosStyle hTabPos, RSVAlign vAlign, RSHAlign hAlign, RSMargin cellMargin, ParMargin margin, RSTextAlign textAlign, RSDirection direction, RSLineSpacing lineSpacing, RSTextIndent indentation) {
    this.font = font;
    this.border = border;
    this.hTabPos = hTabPos;
    this.vAlign = vAlign;
    this.hAlign = hAlign;
    this.cellMargin = cellMargin;
    this.margin = margin;
    this.textAlign = textAlign;
    this.direction = direction;
    this.lineSpacing = lineSpacing;
    this.indentation = indentation;
  }
  
  /**
   * Checks font, border and margin for non-null before building; the OrNull parameters are stored
   * as given, null included.
   */
  public static ManipStyle create(ManipFontStyle font, ManipBorderStyle border, RSHTabPosStyle hTabPosOrNull, RSVAlign vAlignOrNull, RSHAlign hAlignOrNull, RSMargin cellMarginOrNull, ParMargin margin, RSTextAlign textAlignOrNull, RSDirection directionOrNull, RSLineSpacing lineSpacingOrNull, RSTextIndent indentationOrNull) {
    SchemaException.ensure(font != null);
    SchemaException.ensure(border != null);
    SchemaException.ensure(margin != null);
    return new ManipStyle(font, border, hTabPosOrNull, vAlignOrNull, hAlignOrNull, cellMarginOrNull, margin, textAlignOrNull, directionOrNull, lineSpacingOrNull, indentationOrNull);
  }
  
  public ManipFontStyle getFont() {
    return font;
  }
  
  public ManipBorderStyle getBorder() {
    return border;
  }
  
  /**
   * Returns null when no tab position is set; every other tryGet accessor behaves the same way for
   * its field.
   */
  public RSHTabPosStyle tryGetHTabPos() {
    return hTabPos;
  }
  
  public RSVAlign tryGetVAlign() {
    return vAlign;
  }
  
  public RSHAlign tryGetHAlign() {
    return hAlign;
  }
  
  public RSMargin tryGetCellMargin() {
    return cellMargin;
  }
  
  public ParMargin getMargin() {
    return margin;
  }
  
  public RSTextAlign tryGetTextAlign() {
    return textAlign;
  }
  
  public RSDirection tryGetDirection() {
    return direction;
  }
  
  public RSLineSpacing tryGetLineSpacing() {
    return lineSpacing;
  }
  
  public RSTextIndent tryGetIndentation() {
    return indentation;
  }
  
  /**
   * Returns a new style that differs only in font, and this one is unchanged. For example,
   * s.setFont(f).setVAlign(v) yields a style with both values replaced while s keeps its old ones.
   */
  public ManipStyle setFont(ManipFontStyle font) {
    SchemaException.ensure(font != null);
    return new ManipStyle(font, border, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentation);
  }
  
  public ManipStyle setBorder(ManipBorderStyle border) {
    SchemaException.ensure(border != null);
    return new ManipStyle(font, border, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentation);
  }
  
  /**
   * Optional setters skip the null check, so passing null clears the property in the returned
   * copy.
   */
  public ManipStyle setHTabPos(RSHTabPosStyle hTabPosOrNull) {
    return new ManipStyle(font, border, hTabPosOrNull, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentation);
  }
  
  public ManipStyle setVAlign(RSVAlign vAlignOrNull) {
    return new ManipStyle(font, border, hTabPos, vAlignOrNull, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentation);
  }
  
  public ManipStyle setHAlign(RSHAlign hAlignOrNull) {
    return new ManipStyle(font, border, hTabPos, vAlign, hAlignOrNull, cellMargin, margin, textAlign, direction, lineSpacing, indentation);
  }
  
  public ManipStyle setCellMargin(RSMargin cellMarginOrNull) {
    return new ManipStyle(font, border, hTabPos, vAlign, hAlign, cellMarginOrNull, margin, textAlign, direction, lineSpacing, indentation);
  }
  
  public ManipStyle setMargin(ParMargin margin) {
    SchemaException.ensure(margin != null);
    return new ManipStyle(font, border, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentation);
  }
  
  public ManipStyle setTextAlign(RSTextAlign textAlignOrNull) {
    return new ManipStyle(font, border, hTabPos, vAlign, hAlign, cellMargin, margin, textAlignOrNull, direction, lineSpacing, indentation);
  }
  
  public ManipStyle setDirection(RSDirection directionOrNull) {
    return new ManipStyle(font, border, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, directionOrNull, lineSpacing, indentation);
  }
  
  public ManipStyle setLineSpacing(RSLineSpacing lineSpacingOrNull) {
    return new ManipStyle(font, border, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacingOrNull, indentation);
  }
  
  public ManipStyle setIndentation(RSTextIndent indentationOrNull) {
    return new ManipStyle(font, border, hTabPos, vAlign, hAlign, cellMargin, margin, textAlign, direction, lineSpacing, indentationOrNull);
  }
  
  /**
   * Anything that is not a ManipStyle, including null, fails instanceof and is unequal; otherwise
   * eq decides.
   */
  public boolean equals(Object obj) {
    return obj instanceof ManipStyle && this.eq((ManipStyle) obj);
  }
  
  /**
   * Compares the eleven fields in declaration order, and && stops at the first mismatch.
   */
  public boolean eq(ManipStyle obj) {
    if (obj == null)
      return false;
    // Identity shortcut that skips all the field comparisons.
    if (this == obj)
      return true;
    return eqFont(this, obj)
        && eqBorder(this, obj)
        && eqHTabPos(this, obj)
        && eqVAlign(this, obj)
        && eqHAlign(this, obj)
        && eqCellMargin(this, obj)
        && eqMargin(this, obj)
        && eqTextAlign(this, obj)
        && eqDirection(this, obj)
        && eqLineSpacing(this, obj)
        && eqIndentation(this, obj);
  }
  
  /**
   * Each eq helper below follows the same rule: two nulls are equal, one null is unequal, and
   * otherwise the field's own eq decides. For font, border and margin the null branches cannot
   * arise on objects this class builds.
   */
  private static boolean eqFont(ManipStyle o1, ManipStyle o2) {
    ManipFontStyle f1 = o1.getFont();
    ManipFontStyle f2 = o2.getFont();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqBorder(ManipStyle o1, ManipStyle o2) {
    ManipBorderStyle f1 = o1.getBorder();
    ManipBorderStyle f2 = o2.getBorder();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqHTabPos(ManipStyle o1, ManipStyle o2) {
    RSHTabPosStyle f1 = o1.tryGetHTabPos();
    RSHTabPosStyle f2 = o2.tryGetHTabPos();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqVAlign(ManipStyle o1, ManipStyle o2) {
    RSVAlign f1 = o1.tryGetVAlign();
    RSVAlign f2 = o2.tryGetVAlign();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqHAlign(ManipStyle o1, ManipStyle o2) {
    RSHAlign f1 = o1.tryGetHAlign();
    RSHAlign f2 = o2.tryGetHAlign();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqCellMargin(ManipStyle o1, ManipStyle o2) {
    RSMargin f1 = o1.tryGetCellMargin();
    RSMargin f2 = o2.tryGetCellMargin();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqMargin(ManipStyle o1, ManipStyle o2) {
    ParMargin f1 = o1.getMargin();
    ParMargin f2 = o2.getMargin();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqTextAlign(ManipStyle o1, ManipStyle o2) {
    RSTextAlign f1 = o1.tryGetTextAlign();
    RSTextAlign f2 = o2.tryGetTextAlign();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqDirection(ManipStyle o1, ManipStyle o2) {
    RSDirection f1 = o1.tryGetDirection();
    RSDirection f2 = o2.tryGetDirection();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqLineSpacing(ManipStyle o1, ManipStyle o2) {
    RSLineSpacing f1 = o1.tryGetLineSpacing();
    RSLineSpacing f2 = o2.tryGetLineSpacing();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqIndentation(ManipStyle o1, ManipStyle o2) {
    RSTextIndent f1 = o1.tryGetIndentation();
    RSTextIndent f2 = o2.tryGetIndentation();
    return f1 == null
          ? f2 == null
          : f2 != null && f1.eq(f2);
  }
  
  /**
   * Produces {font=..., border=..., ..., indentation=...} in field order; an unset optional field
   * prints as null, e.g. "vAlign=null".
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("font=");
    out.append(this.getFont());
    out.append(", ");
    out.append("border=");
    out.append(this.getBorder());
    out.append(", ");
    out.append("hTabPos=");
    out.append(this.tryGetHTabPos());
    out.append(", ");
    out.append("vAlign=");
    out.append(this.tryGetVAlign());
    out.append(", ");
    out.append("hAlign=");
    out.append(this.tryGetHAlign());
    out.append(", ");
    out.append("cellMargin=");
    out.append(this.tryGetCellMargin());
    out.append(", ");
    out.append("margin=");
    out.append(this.getMargin());
    out.append(", ");
    out.append("textAlign=");
    out.append(this.tryGetTextAlign());
    out.append(", ");
    out.append("direction=");
    out.append(this.tryGetDirection());
    out.append(", ");
    out.append("lineSpacing=");
    out.append(this.tryGetLineSpacing());
    out.append(", ");
    out.append("indentation=");
    out.append(this.tryGetIndentation());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Computed only on the first call, then served from hash.
   */
  public int hashCode() {
    if (hash == 0) {
      // Each field's hash is offset by its own constant and XORed in, and a null optional
      // contributes just its constant. For example, a null vAlign XORs in 2117126527, while a
      // vAlign whose hashCode is 5 XORs in 2117126532.
      int h = TYPE_HASH;
      h ^= font.hashCode() - 606049889;
      h ^= border.hashCode() + 1587199356;
      h ^= (hTabPos == null ? -2095139401 : hTabPos.hashCode() - 2095139401);
      h ^= (vAlign == null ? 2117126527 : vAlign.hashCode() + 2117126527);
      h ^= (hAlign == null ? 1716318413 : hAlign.hashCode() + 1716318413);
      h ^= (cellMargin == null ? 664865536 : cellMargin.hashCode() + 664865536);
      h ^= margin.hashCode() + 1889193726;
      h ^= (textAlign == null ? -301790584 : textAlign.hashCode() - 301790584);
      h ^= (direction == null ? -198869969 : direction.hashCode() - 198869969);
      h ^= (lineSpacing == null ? -2128758177 : lineSpacing.hashCode() - 2128758177);
      h ^= (indentation == null ? 1482022521 : indentation.hashCode() + 1482022521);
      // A mixed result of 0 is replaced by TYPE_HASH so that the cache check above treats it as
      // computed.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
