/*
 * Holds one chart region as an immutable value: its position and size, optional x and y axis
 * regions, the required data region, background, line style and grid, two depth values and an
 * optional more-data label. Instances come only from create or from the set methods, which copy
 * every other field into a fresh object, so a value never changes after construction. The eq,
 * equals and hashCode methods compare and hash all thirteen fields. The hash is computed on first
 * use and cached in the hash field.
 */
package lorvotec.geom.chart.types;

import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSChartBackground;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Immutable: every field except the hash cache is final, and no method writes one after the
 * constructor runs.
 */
public class VCChartRgn implements ImmObject
{

  /**
   * Public entry point for building a region. It checks the four required references and then
   * calls the private constructor with the arguments in the same order.
   */
  public static VCChartRgn create(
           long x
         , long y
         , long w
         , long h
         , final VCAxisRgns xAxisRgnsOrNull
         , final VCAxisRgns yAxisRgnsOrNull
         , final VCDataRgn dataRgn
         , final RSChartBackground background
         , final RSBorderLine lineStyle
         , final VCGridWithDepth grid
         , long x_depth
         , long y_depth
         , final VCLabel isMoreDataOrNull
         )
  {

              SchemaException.ensure(true);
              SchemaException.ensure(true);
              SchemaException.ensure(true);
              SchemaException.ensure(true);
              // Only dataRgn, background, lineStyle and grid are checked for null. The two axis
              // regions and the more-data label pass through unchecked, and eq, hashCode and
              // toString all accept null for them.
              SchemaException.ensure(dataRgn != null);
              SchemaException.ensure(background != null);
              SchemaException.ensure(lineStyle != null);
              SchemaException.ensure(grid != null);
              SchemaException.ensure(true);
              SchemaException.ensure(true);

    return new VCChartRgn(x
                        , y
                        , w
                        , h
                        , xAxisRgnsOrNull
                        , yAxisRgnsOrNull
                        , dataRgn
                        , background
                        , lineStyle
                        , grid
                        , x_depth
                        , y_depth
                        , isMoreDataOrNull
                        );

  }

  /**
   * Stores the arguments without checks, so every caller must validate first. create and the set
   * methods all do this before they get here.
   */
  private VCChartRgn(
           long x
         , long y
         , long w
         , long h
         , final VCAxisRgns xAxisRgnsOrNull
         , final VCAxisRgns yAxisRgnsOrNull
         , final VCDataRgn dataRgn
         , final RSChartBackground background
         , final RSBorderLine lineStyle
         , final VCGridWithDepth grid
         , long x_depth
         , long y_depth
         , final VCLabel isMoreDataOrNull
         )
  {
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
      this.xAxisRgns = xAxisRgnsOrNull;
      this.yAxisRgns = yAxisRgnsOrNull;
      this.dataRgn = dataRgn;
      this.background = background;
      this.lineStyle = lineStyle;
      this.grid = grid;
      this.x_depth = x_depth;
      this.y_depth = y_depth;
      this.isMoreData = isMoreDataOrNull;
  }

  public long getX() { return this.x; }
  public long getY() { return this.y; }
  public long getW() { return this.w; }
  public long getH() { return this.h; }
  /**
   * These tryGet accessors can return null, because their fields are optional. The get accessors
   * for dataRgn, background, lineStyle and grid return non-null for any object built through
   * create or the set methods.
   */
  public VCAxisRgns tryGetXAxisRgns() { return this.xAxisRgns; }
  public VCAxisRgns tryGetYAxisRgns() { return this.yAxisRgns; }
  public VCDataRgn getDataRgn() { return this.dataRgn; }
  public RSChartBackground getBackground() { return this.background; }
  public RSBorderLine getLineStyle() { return this.lineStyle; }
  public VCGridWithDepth getGrid() { return this.grid; }
  public long getX_depth() { return this.x_depth; }
  public long getY_depth() { return this.y_depth; }
  public VCLabel tryGetIsMoreData() { return this.isMoreData; }

  /**
   * Each set method returns a new region that differs from this one in a single field and leaves
   * this object as it was. Callers must use the returned value, because calling the method for its
   * side effect changes nothing. The new object starts with hash 0, so it computes its own hash.
   */
  public VCChartRgn setX(long x)
  {
              SchemaException.ensure(true);

    return new VCChartRgn(x, this.y, this.w, this.h, this.xAxisRgns, this.yAxisRgns, this.dataRgn, this.background, this.lineStyle, this.grid, this.x_depth, this.y_depth, this.isMoreData);
  }

  public VCChartRgn setY(long y)
  {
              SchemaException.ensure(true);

    return new VCChartRgn(this.x, y, this.w, this.h, this.xAxisRgns, this.yAxisRgns, this.dataRgn, this.background, this.lineStyle, this.grid, this.x_depth, this.y_depth, this.isMoreData);
  }

  public VCChartRgn setW(long w)
  {
              SchemaException.ensure(true);

    return new VCChartRgn(this.x, this.y, w, this.h, this.xAxisRgns, this.yAxisRgns, this.dataRgn, this.background, this.lineStyle, this.grid, this.x_depth, this.y_depth, this.isMoreData);
  }

  public VCChartRgn setH(long h)
  {
              SchemaException.ensure(true);

    return new VCChartRgn(this.x, this.y, this.w, h, this.xAxisRgns, this.yAxisRgns, this.dataRgn, this.background, this.lineStyle, this.grid, this.x_depth, this.y_depth, this.isMoreData);
  }

  /**
   * There is no null check here, so passing null removes the x axis regions from the copy.
   */
  public VCChartRgn setXAxisRgns(final VCAxisRgns xAxisRgnsOrNull)
  {

    return new VCChartRgn(this.x, this.y, this.w, this.h, xAxisRgnsOrNull, this.yAxisRgns, this.dataRgn, this.background, this.lineStyle, this.grid, this.x_depth, this.y_depth, this.isMoreData);
  }

  public VCChartRgn setYAxisRgns(final VCAxisRgns yAxisRgnsOrNull)
  {

    return new VCChartRgn(this.x, this.y, this.w, this.h, this.xAxisRgns, yAxisRgnsOrNull, this.dataRgn, this.background, this.lineStyle, this.grid, this.x_depth, this.y_depth, this.isMoreData);
  }

  /**
   * The set methods for required fields repeat the same non-null check as create, so a copy can
   * never lose a required part.
   */
  public VCChartRgn setDataRgn(final VCDataRgn dataRgn)
  {
              SchemaException.ensure(dataRgn != null);

    return new VCChartRgn(this.x, this.y, this.w, this.h, this.xAxisRgns, this.yAxisRgns, dataRgn, this.background, this.lineStyle, this.grid, this.x_depth, this.y_depth, this.isMoreData);
  }

  public VCChartRgn setBackground(final RSChartBackground background)
  {
              SchemaException.ensure(background != null);

    return new VCChartRgn(this.x, this.y, this.w, this.h, this.xAxisRgns, this.yAxisRgns, this.dataRgn, background, this.lineStyle, this.grid, this.x_depth, this.y_depth, this.isMoreData);
  }

  public VCChartRgn setLineStyle(final RSBorderLine lineStyle)
  {
              SchemaException.ensure(lineStyle != null);

    return new VCChartRgn(this.x, this.y, this.w, this.h, this.xAxisRgns, this.yAxisRgns, this.dataRgn, this.background, lineStyle, this.grid, this.x_depth, this.y_depth, this.isMoreData);
  }

  public VCChartRgn setGrid(final VCGridWithDepth grid)
  {
              SchemaException.ensure(grid != null);

    return new VCChartRgn(this.x, this.y, this.w, this.h, this.xAxisRgns, this.yAxisRgns, this.dataRgn, this.background, this.lineStyle, grid, this.x_depth, this.y_depth, this.isMoreData);
  }

  public VCChartRgn setX_depth(long x_depth)
  {
              SchemaException.ensure(true);

    return new VCChartRgn(this.x, this.y, this.w, this.h, this.xAxisRgns, this.yAxisRgns, this.dataRgn, this.background, this.lineStyle, this.grid, x_depth, this.y_depth, this.isMoreData);
  }

  public VCChartRgn setY_depth(long y_depth)
  {
              SchemaException.ensure(true);

    return new VCChartRgn(this.x, this.y, this.w, this.h, this.xAxisRgns, this.yAxisRgns, this.dataRgn, this.background, this.lineStyle, this.grid, this.x_depth, y_depth, this.isMoreData);
  }

  public VCChartRgn setIsMoreData(final VCLabel isMoreDataOrNull)
  {

    return new VCChartRgn(this.x, this.y, this.w, this.h, this.xAxisRgns, this.yAxisRgns, this.dataRgn, this.background, this.lineStyle, this.grid, this.x_depth, this.y_depth, isMoreDataOrNull);
  }


  /**
   * Returns false for null and for any object that is not a VCChartRgn. Everything else is passed
   * to eq.
   */
  public boolean equals(Object obj) {
      return obj instanceof VCChartRgn && eq((VCChartRgn)obj);
  }

  /**
   * Two regions are equal when all thirteen fields match. Numbers are compared with ==, and each
   * object field uses its own eq method.
   */
  public boolean eq(final VCChartRgn obj)
  {

    if (obj == null) return false;
    // The identity check skips the field-by-field walk when a region is compared with itself.
    if (this == obj) return true;

    // The && chain stops at the first field that differs. The cheap long comparisons come first,
    // before any nested eq call.
    return
    (
         eqX(this, obj)
      && eqY(this, obj)
      && eqW(this, obj)
      && eqH(this, obj)
      && eqXAxisRgns(this, obj)
      && eqYAxisRgns(this, obj)
      && eqDataRgn(this, obj)
      && eqBackground(this, obj)
      && eqLineStyle(this, obj)
      && eqGrid(this, obj)
      && eqX_depth(this, obj)
      && eqY_depth(this, obj)
      && eqIsMoreData(this, obj)
    );
  }

  /**
   * Compares the raw long values directly, so no rounding or tolerance is applied.
   */
  private static boolean eqX(final VCChartRgn o1, final VCChartRgn o2)
  {
          final long f1 = o1.getX();
          final long f2 = o2.getX();

          return f1 == f2;
  }

  private static boolean eqY(final VCChartRgn o1, final VCChartRgn o2)
  {
          final long f1 = o1.getY();
          final long f2 = o2.getY();

          return f1 == f2;
  }

  private static boolean eqW(final VCChartRgn o1, final VCChartRgn o2)
  {
          final long f1 = o1.getW();
          final long f2 = o2.getW();

          return f1 == f2;
  }

  private static boolean eqH(final VCChartRgn o1, final VCChartRgn o2)
  {
          final long f1 = o1.getH();
          final long f2 = o2.getH();

          return f1 == f2;
  }

  /**
   * Null-tolerant comparison. Two nulls are equal, null against non-null is unequal, and otherwise
   * the result comes from VCAxisRgns.eq.
   */
  private static boolean eqXAxisRgns(final VCChartRgn o1, final VCChartRgn o2)
  {
        final VCAxisRgns f1 = o1.tryGetXAxisRgns();
        final VCAxisRgns f2 = o2.tryGetXAxisRgns();

        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqYAxisRgns(final VCChartRgn o1, final VCChartRgn o2)
  {
        final VCAxisRgns f1 = o1.tryGetYAxisRgns();
        final VCAxisRgns f2 = o2.tryGetYAxisRgns();

        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  /**
   * The null branches cannot be reached for objects built through create or the set methods,
   * because dataRgn is never null in them. The same pattern is used for the other required fields.
   */
  private static boolean eqDataRgn(final VCChartRgn o1, final VCChartRgn o2)
  {
          final VCDataRgn f1 = o1.getDataRgn();
          final VCDataRgn f2 = o2.getDataRgn();

          return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqBackground(final VCChartRgn o1, final VCChartRgn o2)
  {
          final RSChartBackground f1 = o1.getBackground();
          final RSChartBackground f2 = o2.getBackground();

          return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqLineStyle(final VCChartRgn o1, final VCChartRgn o2)
  {
          final RSBorderLine f1 = o1.getLineStyle();
          final RSBorderLine f2 = o2.getLineStyle();

          return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqGrid(final VCChartRgn o1, final VCChartRgn o2)
  {
          final VCGridWithDepth f1 = o1.getGrid();
          final VCGridWithDepth f2 = o2.getGrid();

          return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqX_depth(final VCChartRgn o1, final VCChartRgn o2)
  {
          final long f1 = o1.getX_depth();
          final long f2 = o2.getX_depth();

          return f1 == f2;
  }

  private static boolean eqY_depth(final VCChartRgn o1, final VCChartRgn o2)
  {
          final long f1 = o1.getY_depth();
          final long f2 = o2.getY_depth();

          return f1 == f2;
  }

  private static boolean eqIsMoreData(final VCChartRgn o1, final VCChartRgn o2)
  {
        final VCLabel f1 = o1.tryGetIsMoreData();
        final VCLabel f2 = o2.tryGetIsMoreData();

        return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  /**
   * Produces a brace-wrapped list in declaration order, such as {x=10, y=20, w=300, ...}.
   * StringBuffer.append prints absent optional parts as null.
   */
  public String toString()
  {
          final StringBuffer out = new StringBuffer();
          out.append("{");
                  out.append("x="); out.append(this.getX());
          out.append(", ");
                  out.append("y="); out.append(this.getY());
          out.append(", ");
                  out.append("w="); out.append(this.getW());
          out.append(", ");
                  out.append("h="); out.append(this.getH());
          out.append(", ");
                  out.append("xAxisRgns="); out.append(this.tryGetXAxisRgns());
          out.append(", ");
                  out.append("yAxisRgns="); out.append(this.tryGetYAxisRgns());
          out.append(", ");
                  out.append("dataRgn="); out.append(this.getDataRgn());
          out.append(", ");
                  out.append("background="); out.append(this.getBackground());
          out.append(", ");
                  out.append("lineStyle="); out.append(this.getLineStyle());
          out.append(", ");
                  out.append("grid="); out.append(this.getGrid());
          out.append(", ");
                  out.append("x_depth="); out.append(this.getX_depth());
          out.append(", ");
                  out.append("y_depth="); out.append(this.getY_depth());
          out.append(", ");
                  out.append("isMoreData="); out.append(this.tryGetIsMoreData());
          out.append("}");
          return out.toString();
  }

  /**
   * A hash of 0 means it has not been computed yet. Each field is mixed in by XOR after adding or
   * subtracting its own constant.
   */
  public int hashCode()
  {
        if (hash == 0)
        {
                    int h = TYPE_HASH;

                    // Folds a long into an int the same way Long.hashCode does. Because >>> binds
                    // tighter than ^, the expression means x ^ (x >>> 32). For example, x = 1L<<32
                    // gives x>>>32 = 1, so x ^ 1 = 0x100000001, which casts to the int 1, and 1 -
                    // 874699480 is then XORed in.
                    h ^= ((int)(x ^ x >>> 32))    - 874699480;
                    h ^= ((int)(y ^ y >>> 32))    - 874699479;
                    h ^= ((int)(w ^ w >>> 32))    - 874699481;
                    // The local h declared above shadows the height field, so the field has to be
                    // reached as this.h here.
                    h ^= ((int)(this.h ^ this.h >>> 32)) - 874699496;
                    // A missing optional part contributes a fixed constant. A present one
                    // contributes its hashCode offset by that same constant.
                    h ^= xAxisRgns == null ? -1822824637 : xAxisRgns.hashCode() - 1822824637;
                    h ^= yAxisRgns == null ? 664688196 : yAxisRgns.hashCode() + 664688196;
                    // These fields are called without a null guard, which relies on create and the
                    // set methods rejecting null for them.
                    h ^= dataRgn.hashCode() - 960489089;
                    h ^= background.hashCode() + 868316798;
                    h ^= lineStyle.hashCode() - 1043412275;
                    h ^= grid.hashCode() - 606017386;
                    h ^= ((int)(x_depth ^ x_depth >>> 32)) - 462170900;
                    h ^= ((int)(y_depth ^ y_depth >>> 32)) + 425332781;
                    h ^= isMoreData == null ? 1187820857 : isMoreData.hashCode() + 1187820857;

                    // If the mixed value happens to be 0, TYPE_HASH is stored instead. Otherwise 0
                    // would look like "not computed" and the hash would be rebuilt on every call.
                    hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
  }

  /**
   * Lazy cache for hashCode. It is the only field that is not final, and 0 stands for "not
   * computed".
   */
  private int hash;
  private final long x;
  private final long y;
  private final long w;
  private final long h;
  private final VCAxisRgns xAxisRgns;
  private final VCAxisRgns yAxisRgns;
  private final VCDataRgn dataRgn;
  private final RSChartBackground background;
  private final RSBorderLine lineStyle;
  private final VCGridWithDepth grid;
  private final long x_depth;
  private final long y_depth;
  private final VCLabel isMoreData;
  /**
   * Seed for the hash. It is also the substitute stored when the mixed value comes out as 0.
   */
  private static final int TYPE_HASH = 940467688;
}
