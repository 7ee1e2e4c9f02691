/*
 * Holds an immutable set of paragraph setting changes: a required horizontal-tab settings change
 * plus optional alignment, border, margin, line spacing and indent, where null means that setting
 * is not given. Instances come only from create, which rejects a null tab-settings value. Each set
 * method returns a fresh copy with one field replaced and leaves the receiver unchanged. Equality
 * compares the six fields pairwise through their own eq methods, with two nulls counting as equal.
 * hashCode folds the same six fields into a value cached on first use.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Paragraph settings modify
 */
public class ParSettingsModify implements ImmObject {

private static final int TYPE_HASH = -100218466;
  private final HTabSettingsModify hTabSettingsModify;

  private final RSTextAlign alignment;
  private final BorderModify border;
  private final MarginModify margin;
  private final RSLineSpacing lineSpacing;
  private final RSTextIndent indent;
  /**
   * Cached hash, where 0 means not yet computed; hashCode never stores 0, so this sentinel stays
   * unambiguous.
   */
  private int hash = 0;

  private ParSettingsModify(HTabSettingsModify hTabSettingsModify, RSTextAlign alignment,
      BorderModify border, MarginModify margin, RSLineSpacing lineSpacing, RSTextIndent indent) {
    this.hTabSettingsModify = hTabSettingsModify;
    this.alignment = alignment;
    this.border = border;
    this.margin = margin;
    this.lineSpacing = lineSpacing;
    this.indent = indent;
  }

  public static ParSettingsModify create(HTabSettingsModify hTabSettingsModify,
      RSTextAlign alignmentOrNull, BorderModify borderOrNull, MarginModify marginOrNull,
      RSLineSpacing lineSpacingOrNull, RSTextIndent indentOrNull) {
    // Only the tab-settings change is mandatory, and hashCode calls its hashCode without a null
    // check, so this guard must stay.
    SchemaException.ensure(hTabSettingsModify != null);
    return new ParSettingsModify(hTabSettingsModify, alignmentOrNull, borderOrNull, marginOrNull,
        lineSpacingOrNull, indentOrNull);
  }

  public HTabSettingsModify getHTabSettingsModify() {
    return this.hTabSettingsModify;
  }

  public RSTextAlign tryGetAlignment() {
    return this.alignment;
  }

  public BorderModify tryGetBorder() {
    return this.border;
  }

  public MarginModify tryGetMargin() {
    return this.margin;
  }

  public RSLineSpacing tryGetLineSpacing() {
    return this.lineSpacing;
  }

  public RSTextIndent tryGetIndent() {
    return this.indent;
  }

  /**
   * Repeats the non-null rule of create, because the private constructor checks nothing.
   */
  public ParSettingsModify setHTabSettingsModify(HTabSettingsModify hTabSettingsModify) {
    SchemaException.ensure(hTabSettingsModify != null);
    return new ParSettingsModify(hTabSettingsModify,
        this.alignment, this.border, this.margin, this.lineSpacing, this.indent);
  }

  /**
   * Passing null removes the alignment from the copy; the other optional setters treat null the
   * same way for their own fields.
   */
  public ParSettingsModify setAlignment(RSTextAlign alignmentOrNull) {
    return new ParSettingsModify(this.hTabSettingsModify,
        alignmentOrNull, this.border, this.margin, this.lineSpacing, this.indent);
  }

  public ParSettingsModify setBorder(BorderModify borderOrNull) {
    return new ParSettingsModify(this.hTabSettingsModify,
        this.alignment, borderOrNull, this.margin, this.lineSpacing, this.indent);
  }

  public ParSettingsModify setMargin(MarginModify marginOrNull) {
    return new ParSettingsModify(this.hTabSettingsModify,
        this.alignment, this.border, marginOrNull, this.lineSpacing, this.indent);
  }

  public ParSettingsModify setLineSpacing(RSLineSpacing lineSpacingOrNull) {
    return new ParSettingsModify(this.hTabSettingsModify,
        this.alignment, this.border, this.margin, lineSpacingOrNull, this.indent);
  }

  public ParSettingsModify setIndent(RSTextIndent indentOrNull) {
    return new ParSettingsModify(this.hTabSettingsModify,
        this.alignment, this.border, this.margin, this.lineSpacing, indentOrNull);
  }

  /**
   * equals, simple and fast
   */
  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof ParSettingsModify) && eq((ParSettingsModify) obj);
  }

  /**
   * equals, simple and fast
   */
  public boolean eq(final ParSettingsModify obj) {
    if (obj == null) {
      return false;
    }
    // Same reference skips the six field comparisons.
    if (this == obj) {
      return true;
    }
    // The && chain stops at the first field pair that differs.
    return (eqHTabSettingsModify(this, obj) && eqAlignment(this, obj)
        && eqBorder(this, obj) && eqMargin(this, obj)
        && eqLineSpacing(this, obj) && eqIndent(this, obj)
    );
  }

  private static boolean eqHTabSettingsModify(final ParSettingsModify o1,
      final ParSettingsModify o2) {
    final HTabSettingsModify f1 = o1.getHTabSettingsModify();
    final HTabSettingsModify f2 = o2.getHTabSettingsModify();
    // Null matches only null; otherwise the comparison goes to the field type's eq. Every eq
    // helper below follows this same pattern.
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqAlignment(final ParSettingsModify o1, final ParSettingsModify o2) {
    final RSTextAlign f1 = o1.tryGetAlignment();
    final RSTextAlign f2 = o2.tryGetAlignment();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqBorder(final ParSettingsModify o1, final ParSettingsModify o2) {
    final BorderModify f1 = o1.tryGetBorder();
    final BorderModify f2 = o2.tryGetBorder();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqMargin(final ParSettingsModify o1, final ParSettingsModify o2) {
    final MarginModify f1 = o1.tryGetMargin();
    final MarginModify f2 = o2.tryGetMargin();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqLineSpacing(final ParSettingsModify o1, final ParSettingsModify o2) {
    final RSLineSpacing f1 = o1.tryGetLineSpacing();
    final RSLineSpacing f2 = o2.tryGetLineSpacing();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqIndent(final ParSettingsModify o1, final ParSettingsModify o2) {
    final RSTextIndent f1 = o1.tryGetIndent();
    final RSTextIndent f2 = o2.tryGetIndent();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  @Override
  public String toString() {
    // Renders as {hTabSettingsModify=..., alignment=..., border=..., margin=..., lineSpacing=...,
    // indent=...}; absent optional fields print as null, since StringBuffer.append(Object) writes
    // null that way.
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("hTabSettingsModify=");
    out.append(getHTabSettingsModify());
    out.append(", ");
    out.append("alignment=");
    out.append(tryGetAlignment());
    out.append(", ");
    out.append("border=");
    out.append(tryGetBorder());
    out.append(", ");
    out.append("margin=");
    out.append(tryGetMargin());
    out.append(", ");
    out.append("lineSpacing=");
    out.append(tryGetLineSpacing());
    out.append(", ");
    out.append("indent=");
    out.append(tryGetIndent());
    out.append("}");
    return out.toString();
  }

  /**
   * computes hash code
   */
  @Override
  public int hashCode() {
    // Computed lazily on the first call; the value depends only on final fields, so any
    // recomputation yields the same number.
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.hTabSettingsModify.hashCode() - 334083206;
      // Each optional field contributes its fixed constant when null and its hashCode shifted by
      // that constant otherwise, so a missing field still alters h; the additions wrap on int
      // overflow.
      h ^= (this.alignment == null ? -1763371373 : this.alignment.hashCode() - 1763371373);
      h ^= (this.border == null ? 1587199356 : this.border.hashCode() + 1587199356);
      h ^= (this.margin == null ? 1889193726 : this.margin.hashCode() + 1889193726);
      h ^= (this.lineSpacing == null ? -2128758177 : this.lineSpacing.hashCode() - 2128758177);
      h ^= (this.indent == null ? 1786264060 : this.indent.hashCode() + 1786264060);
      // If the XOR chain happens to come out as 0, TYPE_HASH is stored instead, so the cache check
      // above does not take the result for "not computed" and redo the work on every call.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
