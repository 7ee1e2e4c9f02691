/*
 * Holds one immutable placed chart region: a long position and size, the VChartRgn content, an int
 * content position, its TextLines, the delimiting signs placed before and after the element, and a
 * hidden flag. Outside code gets instances only through create or the setters. The setters copy
 * every field into a new instance with one field replaced, so an existing object never changes.
 * Equality compares all ten fields through per-field helpers. The hash code is computed once from
 * the same fields and then cached.
 */
package lorvotec.geom.geom_doc;

import lorvotec.geom.chart.intf.types.doc.VChartRgn;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * generated from plugin geom_doc::Core\ChartRgn
 **/
public class ChartRgn implements ImmObject {
  /**
   * Assigns without any checks, so every caller must already guarantee that chart, lines and both
   * signs are non-null, because hashCode dereferences them.
   */
  private ChartRgn(long x, long y, long w, long h, VChartRgn chart, 
      int contentPos, TextLines lines, DelimitingSign beforeElemSign, 
      DelimitingSign afterElemSign, boolean isHidden) {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.chart = chart;
    this.contentPos = contentPos;
    this.lines = lines;
    this.beforeElemSign = beforeElemSign;
    this.afterElemSign = afterElemSign;
    this.isHidden = isHidden;
  }

  /**
   * @param x - any value of int64, may be any value
   * @param y - any value of int64, may be any value
   * @param w - any value of int64, may be any value
   * @param h - any value of int64, may be any value
   * @param chart - any object of type VChartRgn - must be non null
   * @param contentPos - any value of int32, may be any value
   * @param lines - any object of type TextLines - must be non null
   * @param beforeElemSign - any object of type DelimitingSign - must be 
   * non null
   * @param afterElemSign - any object of type DelimitingSign - must be 
   * non null
   * @param isHidden - any value of bool, may be any value
   * @return a new object of type ChartRgn with the given field values
   */
  public static ChartRgn create(long x, long y, long w, long h, 
      VChartRgn chart, int contentPos, TextLines lines, 
      DelimitingSign beforeElemSign, DelimitingSign afterElemSign, 
      boolean isHidden) {
    // Only chart, lines and the two signs are actually tested. The true conditions let x, y, w, h,
    // contentPos and isHidden take any value, including negative sizes.
    SchemaException.ensure (true);
    SchemaException.ensure (true);
    SchemaException.ensure (true);
    SchemaException.ensure (true);
    SchemaException.ensure (chart != null);
    SchemaException.ensure (true);
    SchemaException.ensure (lines != null);
    SchemaException.ensure (beforeElemSign != null);
    SchemaException.ensure (afterElemSign != null);
    SchemaException.ensure (true);
    return new ChartRgn (x, y, w, h, chart, contentPos, lines, 
        beforeElemSign, afterElemSign, isHidden);
  }

  public long getX() {
    return x;
  }

  public long getY() {
    return y;
  }

  public long getW() {
    return w;
  }

  public long getH() {
    return h;
  }

  public VChartRgn getChart() {
    return chart;
  }

  public int getContentPos() {
    return contentPos;
  }

  public TextLines getLines() {
    return lines;
  }

  public DelimitingSign getBeforeElemSign() {
    return beforeElemSign;
  }

  public DelimitingSign getAfterElemSign() {
    return afterElemSign;
  }

  public boolean getIsHidden() {
    return isHidden;
  }

  /**
   * Returns a fresh copy with x replaced and its cached hash back at 0, while the receiver stays
   * unchanged. A chain such as r.setX(5).setY(7) therefore builds two new objects.
   */
  public ChartRgn setX(long x) {
    SchemaException.ensure (true);
    return new ChartRgn (x, y, w, h, chart, contentPos, lines, beforeElemSign, 
        afterElemSign, isHidden);
  }

  public ChartRgn setY(long y) {
    SchemaException.ensure (true);
    return new ChartRgn (x, y, w, h, chart, contentPos, lines, beforeElemSign, 
        afterElemSign, isHidden);
  }

  public ChartRgn setW(long w) {
    SchemaException.ensure (true);
    return new ChartRgn (x, y, w, h, chart, contentPos, lines, beforeElemSign, 
        afterElemSign, isHidden);
  }

  public ChartRgn setH(long h) {
    SchemaException.ensure (true);
    return new ChartRgn (x, y, w, h, chart, contentPos, lines, beforeElemSign, 
        afterElemSign, isHidden);
  }

  /**
   * The reference setters repeat the null check from create, so the non-null rule that hashCode
   * and toString rely on holds for every copy.
   */
  public ChartRgn setChart(VChartRgn chart) {
    SchemaException.ensure (chart != null);
    return new ChartRgn (x, y, w, h, chart, contentPos, lines, beforeElemSign, 
        afterElemSign, isHidden);
  }

  public ChartRgn setContentPos(int contentPos) {
    SchemaException.ensure (true);
    return new ChartRgn (x, y, w, h, chart, contentPos, lines, beforeElemSign, 
        afterElemSign, isHidden);
  }

  public ChartRgn setLines(TextLines lines) {
    SchemaException.ensure (lines != null);
    return new ChartRgn (x, y, w, h, chart, contentPos, lines, beforeElemSign, 
        afterElemSign, isHidden);
  }

  public ChartRgn setBeforeElemSign(DelimitingSign beforeElemSign) {
    SchemaException.ensure (beforeElemSign != null);
    return new ChartRgn (x, y, w, h, chart, contentPos, lines, beforeElemSign, 
        afterElemSign, isHidden);
  }

  public ChartRgn setAfterElemSign(DelimitingSign afterElemSign) {
    SchemaException.ensure (afterElemSign != null);
    return new ChartRgn (x, y, w, h, chart, contentPos, lines, beforeElemSign, 
        afterElemSign, isHidden);
  }

  public ChartRgn setIsHidden(boolean isHidden) {
    SchemaException.ensure (true);
    return new ChartRgn (x, y, w, h, chart, contentPos, lines, beforeElemSign, 
        afterElemSign, isHidden);
  }

  public boolean equals(Object obj) {
    return obj instanceof ChartRgn && eq((ChartRgn)obj);
  }

  /**
   * Returns true for the same reference and false for null. Otherwise it compares the fields in
   * declared order and stops at the first mismatch, with the cheap long comparisons running before
   * the nested eq calls.
   */
  public boolean eq(ChartRgn obj) {
    if (obj == null)
      return false;
    else if (this == obj)
      return true;
    else
      return ChartRgn.eqX (this, obj)
           &&ChartRgn.eqY (this, obj)
           &&ChartRgn.eqW (this, obj)
           &&ChartRgn.eqH (this, obj)
           &&ChartRgn.eqChart (this, obj)
           &&ChartRgn.eqContentPos (this, obj)
           &&ChartRgn.eqLines (this, obj)
           &&ChartRgn.eqBeforeElemSign (this, obj)
           &&ChartRgn.eqAfterElemSign (this, obj)
           &&ChartRgn.eqIsHidden (this, obj);
  }

  private static boolean eqX(ChartRgn o1, ChartRgn o2) {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }

  private static boolean eqY(ChartRgn o1, ChartRgn o2) {
    long f1 = o1.getY();
    long f2 = o2.getY();
    return f1 == f2;
  }

  private static boolean eqW(ChartRgn o1, ChartRgn o2) {
    long f1 = o1.getW();
    long f2 = o2.getW();
    return f1 == f2;
  }

  private static boolean eqH(ChartRgn o1, ChartRgn o2) {
    long f1 = o1.getH();
    long f2 = o2.getH();
    return f1 == f2;
  }

  /**
   * The null branches handle both sides even though create and setChart never store null. Two
   * nulls count as equal; otherwise the comparison is passed to VChartRgn.eq.
   */
  private static boolean eqChart(ChartRgn o1, ChartRgn o2) {
    VChartRgn f1 = o1.getChart();
    VChartRgn f2 = o2.getChart();
    return f1 == null ? f2 == null : /* non-null value */f2 != null && 
      f1.eq(f2);
  }

  private static boolean eqContentPos(ChartRgn o1, ChartRgn o2) {
    int f1 = o1.getContentPos();
    int f2 = o2.getContentPos();
    return f1 == f2;
  }

  private static boolean eqLines(ChartRgn o1, ChartRgn o2) {
    TextLines f1 = o1.getLines();
    TextLines f2 = o2.getLines();
    return f1 == null ? f2 == null : /* non-null value */f2 != null && 
      f1.eq(f2);
  }

  private static boolean eqBeforeElemSign(ChartRgn o1, ChartRgn o2) {
    DelimitingSign f1 = o1.getBeforeElemSign();
    DelimitingSign f2 = o2.getBeforeElemSign();
    return f1 == null ? f2 == null : /* non-null value */f2 != null && 
      f1.eq(f2);
  }

  private static boolean eqAfterElemSign(ChartRgn o1, ChartRgn o2) {
    DelimitingSign f1 = o1.getAfterElemSign();
    DelimitingSign f2 = o2.getAfterElemSign();
    return f1 == null ? f2 == null : /* non-null value */f2 != null && 
      f1.eq(f2);
  }

  /**
   * Plain boolean comparison, the last and cheapest test in the chain that eq builds.
   */
  private static boolean eqIsHidden(ChartRgn o1, ChartRgn o2) {
    boolean f1 = o1.getIsHidden();
    boolean f2 = o2.getIsHidden();
    return f1 == f2;
  }

  /**
   * Produces a brace-wrapped list such as {x=0, y=10, w=200, h=50, chart=..., isHidden=false}, in
   * the same field order as eq. Nested objects are rendered through their own toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x=");
    out.append(getX());
    out.append(", ");
    out.append("y=");
    out.append(getY());
    out.append(", ");
    out.append("w=");
    out.append(getW());
    out.append(", ");
    out.append("h=");
    out.append(getH());
    out.append(", ");
    out.append("chart=");
    out.append(getChart());
    out.append(", ");
    out.append("contentPos=");
    out.append(getContentPos());
    out.append(", ");
    out.append("lines=");
    out.append(getLines());
    out.append(", ");
    out.append("beforeElemSign=");
    out.append(getBeforeElemSign());
    out.append(", ");
    out.append("afterElemSign=");
    out.append(getAfterElemSign());
    out.append(", ");
    out.append("isHidden=");
    out.append(getIsHidden());
    out.append("}");
    return out.toString();
  }

  /**
   * Cached hash value, where 0 means it has not been computed yet for this instance.
   */
  private int hash = 0;
  /**
   * Starts from TYPE_HASH and XORs in each field shifted by its own constant, so the same value in
   * different fields contributes differently. A long is folded to 32 bits by XOR of its halves:
   * for x = 1L<<32, x>>>32 is 1, x ^ 1 has a low word of 1, and the int cast keeps 1. A zero
   * result is replaced by TYPE_HASH, so the zero test on the first line still means the hash is
   * not computed.
   */
  public int hashCode() {
    if (hash != 0) return hash;
    int h = TYPE_HASH;
    h = h ^ ((int)(x ^ (x>>>32)) - 874699480);
    h = h ^ ((int)(y ^ (y>>>32)) - 874699479);
    h = h ^ ((int)(w ^ (w>>>32)) - 874699481);
    // this.h is required here because the local accumulator h shadows the height field h.
    h = h ^ ((int)(this.h ^ (this.h>>>32)) - 874699496);
    h = h ^ (chart.hashCode() - 1610668914);
    h = h ^ (contentPos - 1829918613);
    h = h ^ (lines.hashCode() - 1602315345);
    h = h ^ (beforeElemSign.hashCode() + 396962779);
    h = h ^ (afterElemSign.hashCode() - 1573918568);
    // The flag maps to one of two fixed non-trivial constants rather than to 0 or 1.
    h = h ^ (isHidden ? -2042837820 : 2042837819);
    hash = h != 0 ? h : TYPE_HASH;
    return hash;
  }

  private final long x;
  private final long y;
  private final long w;
  private final long h;
  private final VChartRgn chart;
  private final int contentPos;
  private final TextLines lines;
  private final DelimitingSign beforeElemSign;
  private final DelimitingSign afterElemSign;
  private final boolean isHidden;
  private static final int TYPE_HASH = 1501124667;
};
