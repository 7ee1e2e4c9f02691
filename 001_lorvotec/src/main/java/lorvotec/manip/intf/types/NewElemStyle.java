/*
 * Bundles ten style components and one boolean flag into a single immutable value. Instances come
 * only from create, which requires every object argument to be non-null as checked through
 * SchemaException.ensure. Each set method copies all fields into a new instance with one field
 * replaced, so the receiver never changes. Equality walks the fields in order through each
 * component's own eq, and hashCode mixes the component hashes once and caches the result in the
 * only non-final field.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Collects some style properties into one packet.
*/
public class NewElemStyle implements ImmObject {
  /**
   * Seed for hashCode, and the value stored instead when the mixed hash comes out as zero.
   */
  private static final int TYPE_HASH = 193798594;
  /**
   * Cached hash, where zero means not yet computed; that is why hashCode never stores zero itself.
   * It is the one field that changes after construction, and any thread that fills it computes
   * from the same final fields.
   */
  private int hash = 0;
  private final RSFont font;
  private final RSHTabPosArray hTabPos;
  private final RSMargin cellMargin;
  private final RSMargin margin;
  private final RSParBorder border;
  private final RSBorderLine line;
  private final RSTextAlign textAlign;
  private final RSDirection direction;
  private final RSLineSpacing lineSpacing;
  private final RSTextIndent indent;
  /**
   * Plain flag with no null check; it takes part in eq, toString and hashCode like the object
   * fields.
   */
  private final boolean addBorderThickness;

  /**
   * Private, so create and the set methods, which check their object arguments for null, are the
   * only ways to build an instance. It stores the references without checking them.
   */
  private NewElemStyle(
    final RSFont font,
    final RSHTabPosArray hTabPos,
    final RSMargin cellMargin,
    final RSMargin margin,
    final RSParBorder border,
    final RSBorderLine line,
    final RSTextAlign textAlign,
    final RSDirection direction,
    final RSLineSpacing lineSpacing,
    final RSTextIndent indent,
    final boolean addBorderThickness
  ) {
    this.font = font;
    this.hTabPos = hTabPos;
    this.cellMargin = cellMargin;
    this.margin = margin;
    this.border = border;
    this.line = line;
    this.textAlign = textAlign;
    this.direction = direction;
    this.lineSpacing = lineSpacing;
    this.indent = indent;
    this.addBorderThickness = addBorderThickness;
  }

  /**
   * Each object argument passes through SchemaException.ensure before anything is built, so a null
   * argument stops construction at the first check that sees it. The boolean needs no check.
   */
  public static NewElemStyle create(
    final RSFont font,
    final RSHTabPosArray hTabPos,
    final RSMargin cellMargin,
    final RSMargin margin,
    final RSParBorder border,
    final RSBorderLine line,
    final RSTextAlign textAlign,
    final RSDirection direction,
    final RSLineSpacing lineSpacing,
    final RSTextIndent indent,
    final boolean addBorderThickness
  ) {
    SchemaException.ensure(font != null);
    SchemaException.ensure(hTabPos != null);
    SchemaException.ensure(cellMargin != null);
    SchemaException.ensure(margin != null);
    SchemaException.ensure(border != null);
    SchemaException.ensure(line != null);
    SchemaException.ensure(textAlign != null);
    SchemaException.ensure(direction != null);
    SchemaException.ensure(lineSpacing != null);
    SchemaException.ensure(indent != null);
    SchemaException.ensure(true);
    return new NewElemStyle(font, hTabPos, cellMargin, margin, border, line, textAlign, direction, lineSpacing, indent, addBorderThickness);
  }

  /**
   * The getters return the stored references directly. Because create and the setters check for
   * null, none of them returns null.
   */
  public RSFont getFont() {
    return this.font;
  }

  public RSHTabPosArray getHTabPos() {
    return this.hTabPos;
  }

  public RSMargin getCellMargin() {
    return this.cellMargin;
  }

  public RSMargin getMargin() {
    return this.margin;
  }

  public RSParBorder getBorder() {
    return this.border;
  }

  public RSBorderLine getLine() {
    return this.line;
  }

  public RSTextAlign getTextAlign() {
    return this.textAlign;
  }

  public RSDirection getDirection() {
    return this.direction;
  }

  public RSLineSpacing getLineSpacing() {
    return this.lineSpacing;
  }

  public RSTextIndent getIndent() {
    return this.indent;
  }

  public boolean getAddBorderThickness() {
    return this.addBorderThickness;
  }

  /**
   * Copy-on-write: returns a new style with only the font replaced and the same references for the
   * other ten fields. The receiver, and any hash it has cached, stay unchanged. The remaining set
   * methods follow the same pattern for their own field.
   */
  public NewElemStyle setFont(final RSFont font) {
    SchemaException.ensure(font != null);
    return new NewElemStyle(font, this.hTabPos, this.cellMargin, this.margin, this.border, this.line, this.textAlign, this.direction, this.lineSpacing, this.indent, this.addBorderThickness);
  }

  public NewElemStyle setHTabPos(final RSHTabPosArray hTabPos) {
    SchemaException.ensure(hTabPos != null);
    return new NewElemStyle(this.font, hTabPos, this.cellMargin, this.margin, this.border, this.line, this.textAlign, this.direction, this.lineSpacing, this.indent, this.addBorderThickness);
  }

  public NewElemStyle setCellMargin(final RSMargin cellMargin) {
    SchemaException.ensure(cellMargin != null);
    return new NewElemStyle(this.font, this.hTabPos, cellMargin, this.margin, this.border, this.line, this.textAlign, this.direction, this.lineSpacing, this.indent, this.addBorderThickness);
  }

  public NewElemStyle setMargin(final RSMargin margin) {
    SchemaException.ensure(margin != null);
    return new NewElemStyle(this.font, this.hTabPos, this.cellMargin, margin, this.border, this.line, this.textAlign, this.direction, this.lineSpacing, this.indent, this.addBorderThickness);
  }

  public NewElemStyle setBorder(final RSParBorder border) {
    SchemaException.ensure(border != null);
    return new NewElemStyle(this.font, this.hTabPos, this.cellMargin, this.margin, border, this.line, this.textAlign, this.direction, this.lineSpacing, this.indent, this.addBorderThickness);
  }

  public NewElemStyle setLine(final RSBorderLine line) {
    SchemaException.ensure(line != null);
    return new NewElemStyle(this.font, this.hTabPos, this.cellMargin, this.margin, this.border, line, this.textAlign, this.direction, this.lineSpacing, this.indent, this.addBorderThickness);
  }

  public NewElemStyle setTextAlign(final RSTextAlign textAlign) {
    SchemaException.ensure(textAlign != null);
    return new NewElemStyle(this.font, this.hTabPos, this.cellMargin, this.margin, this.border, this.line, textAlign, this.direction, this.lineSpacing, this.indent, this.addBorderThickness);
  }

  public NewElemStyle setDirection(final RSDirection direction) {
    SchemaException.ensure(direction != null);
    return new NewElemStyle(this.font, this.hTabPos, this.cellMargin, this.margin, this.border, this.line, this.textAlign, direction, this.lineSpacing, this.indent, this.addBorderThickness);
  }

  public NewElemStyle setLineSpacing(final RSLineSpacing lineSpacing) {
    SchemaException.ensure(lineSpacing != null);
    return new NewElemStyle(this.font, this.hTabPos, this.cellMargin, this.margin, this.border, this.line, this.textAlign, this.direction, lineSpacing, this.indent, this.addBorderThickness);
  }

  public NewElemStyle setIndent(final RSTextIndent indent) {
    SchemaException.ensure(indent != null);
    return new NewElemStyle(this.font, this.hTabPos, this.cellMargin, this.margin, this.border, this.line, this.textAlign, this.direction, this.lineSpacing, indent, this.addBorderThickness);
  }

  /**
   * Boolean counterpart of the other setters; a primitive cannot be null, so any value is
   * accepted.
   */
  public NewElemStyle setAddBorderThickness(final boolean addBorderThickness) {
    SchemaException.ensure(true);
    return new NewElemStyle(this.font, this.hTabPos, this.cellMargin, this.margin, this.border, this.line, this.textAlign, this.direction, this.lineSpacing, this.indent, addBorderThickness);
  }

  /**
   * Only another NewElemStyle can match, so null and objects of other types give false before eq
   * is reached.
   */
  public boolean equals(
    final Object obj
  ) {
    return obj instanceof NewElemStyle && eq((NewElemStyle) obj);
  }

  /**
   * After the null and same-reference shortcuts, the helper checks run in field order and && stops
   * at the first mismatch. For example, two styles that differ only in addBorderThickness pass all
   * ten object checks and fail at the last one.
   */
  public boolean eq(
    final NewElemStyle obj
  ) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqFont(this, obj) && eqHTabPos(this, obj) && eqCellMargin(this, obj) && eqMargin(this, obj) && eqBorder(this, obj) && eqLine(this, obj) && eqTextAlign(this, obj) && eqDirection(this, obj) && eqLineSpacing(this, obj) && eqIndent(this, obj) && eqAddBorderThickness(this, obj);
    }
  }

  /**
   * Three-way comparison: both null gives true, exactly one null gives false, otherwise the
   * component's eq decides. The same shape repeats for each object field below.
   */
  private static boolean eqFont(final NewElemStyle o1, final NewElemStyle o2) {
    final RSFont f1 = o1.getFont();
    final RSFont f2 = o2.getFont();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqHTabPos(final NewElemStyle o1, final NewElemStyle o2) {
    final RSHTabPosArray f1 = o1.getHTabPos();
    final RSHTabPosArray f2 = o2.getHTabPos();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqCellMargin(final NewElemStyle o1, final NewElemStyle o2) {
    final RSMargin f1 = o1.getCellMargin();
    final RSMargin f2 = o2.getCellMargin();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqMargin(final NewElemStyle o1, final NewElemStyle o2) {
    final RSMargin f1 = o1.getMargin();
    final RSMargin f2 = o2.getMargin();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBorder(final NewElemStyle o1, final NewElemStyle o2) {
    final RSParBorder f1 = o1.getBorder();
    final RSParBorder f2 = o2.getBorder();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqLine(final NewElemStyle o1, final NewElemStyle o2) {
    final RSBorderLine f1 = o1.getLine();
    final RSBorderLine f2 = o2.getLine();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqTextAlign(final NewElemStyle o1, final NewElemStyle o2) {
    final RSTextAlign f1 = o1.getTextAlign();
    final RSTextAlign f2 = o2.getTextAlign();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqDirection(final NewElemStyle o1, final NewElemStyle o2) {
    final RSDirection f1 = o1.getDirection();
    final RSDirection f2 = o2.getDirection();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqLineSpacing(final NewElemStyle o1, final NewElemStyle o2) {
    final RSLineSpacing f1 = o1.getLineSpacing();
    final RSLineSpacing f2 = o2.getLineSpacing();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqIndent(final NewElemStyle o1, final NewElemStyle o2) {
    final RSTextIndent f1 = o1.getIndent();
    final RSTextIndent f2 = o2.getIndent();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  /**
   * A primitive has no null case, so plain == decides.
   */
  private static boolean eqAddBorderThickness(final NewElemStyle o1, final NewElemStyle o2) {
    final boolean f1 = o1.getAddBorderThickness();
    final boolean f2 = o2.getAddBorderThickness();
    return f1 == f2;
  }

  /**
   * Builds {font=..., hTabPos=..., ..., addBorderThickness=...} in field order using each
   * component's own toString; the flag prints as true or false.
   */
  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("font=");
    out.append(this.getFont());
    out.append(", ");
    out.append("hTabPos=");
    out.append(this.getHTabPos());
    out.append(", ");
    out.append("cellMargin=");
    out.append(this.getCellMargin());
    out.append(", ");
    out.append("margin=");
    out.append(this.getMargin());
    out.append(", ");
    out.append("border=");
    out.append(this.getBorder());
    out.append(", ");
    out.append("line=");
    out.append(this.getLine());
    out.append(", ");
    out.append("textAlign=");
    out.append(this.getTextAlign());
    out.append(", ");
    out.append("direction=");
    out.append(this.getDirection());
    out.append(", ");
    out.append("lineSpacing=");
    out.append(this.getLineSpacing());
    out.append(", ");
    out.append("indent=");
    out.append(this.getIndent());
    out.append(", ");
    out.append("addBorderThickness=");
    out.append(this.getAddBorderThickness());
    out.append("}");
    return out.toString();
  }

  /**
   * Lazily computes and caches the hash. Each field's hash is shifted by its own constant before
   * the XOR, so swapping two fields of the same type, such as cellMargin and margin, generally
   * changes the result. It dereferences every field directly and relies on the non-null rule that
   * create and the setters keep.
   */
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.font.hashCode() - 606049889;
      h ^= this.hTabPos.hashCode() - 2095139401;
      h ^= this.cellMargin.hashCode() + 664865536;
      h ^= this.margin.hashCode() + 1889193726;
      h ^= this.border.hashCode() + 1587199356;
      h ^= this.line.hashCode() - 605876924;
      h ^= this.textAlign.hashCode() - 301790584;
      h ^= this.direction.hashCode() - 198869969;
      h ^= this.lineSpacing.hashCode() - 2128758177;
      h ^= this.indent.hashCode() + 1786264060;
      // The flag contributes one of two fixed constants, so true and false hash differently.
      h ^= (this.addBorderThickness ? -1606209769 : 1606209768);
      // Zero is reserved as the not-yet-computed marker, so a mixed result of zero is stored as
      // TYPE_HASH; otherwise the hash would be recomputed on every call.
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return this.hash;
  }
}
