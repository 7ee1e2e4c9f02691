/*
 * Converts and combines Length values, each a number paired with a unit string: percent, points,
 * pixels, centimetres, millimetres or logical pixels. Arithmetic and comparison first turn both
 * operands into whole logical pixels through calcLogPx. So add, sub, mul and div always return
 * logical-pixel lengths. Percentages become absolute only against a base, through
 * calcLogPxRelative or calcRelative. Conversions to logical pixels, centimetres or points throw on
 * a percent or an unknown unit.
 */
package lorvotec.reportschema.base;

import ocean.common.Err;

public class LengthHelper {

  /**
   * Logical pixels per inch, used as the default dpi by calcLogPx, calcPx and calcPt.
   */
  public final static double DPI = 65536;

  private final static String PERCENT_UNIT = "%";
  private final static String POINTS_UNIT = "pt";
  private final static String PIXELS_UNIT = "px";
  private final static String CENTIMETERS_UNIT = "cm";
  private final static String MILIMETERS_UNIT = "mm";
  private final static String LOGPIX_UNIT = "lpx";

  public static Length createZero() {
    return Length.create(0, POINTS_UNIT);
  }

  public static Length createCm(double cm) {
    return Length.create(cm, CENTIMETERS_UNIT);
  }

  public static Length createMm(double mm) {
    return Length.create(mm, MILIMETERS_UNIT);
  }

  public static Length createPt(double pt) {
    return Length.create(pt, POINTS_UNIT);
  }

  public static Length createLogPx(long lpx) {
    return Length.create(lpx, LOGPIX_UNIT);
  }

  public static Length createPx(long px) {
    return Length.create(px, PIXELS_UNIT);
  }

  public static boolean isPercentage(final Length len) {
    if (len.getUnit().equals(PERCENT_UNIT)) {
      return true;
    }
    return false;
  }

  public static Length createPct(double pct) {
    return Length.create(pct, PERCENT_UNIT);
  }

  public static long calcLogPx(final Length len) {
    return calcLogPx(len, DPI);
  }

  /**
   * Results are rounded to whole logical pixels. With the default dpi, 1 pt gives round(65536 /
   * 72) = 910, and a value already in lpx is only rounded.
   */
  public static long calcLogPx(final Length len, double dpi) {
    double value = len.getValue();
    String unit = len.getUnit();

    if (unit.equals(LOGPIX_UNIT)) {
      return Math.round(value);
    } else if (unit.equals(PIXELS_UNIT)) {
      return LengthHelper.px2logpx(value, dpi);
    } else if (unit.equals(POINTS_UNIT)) {
      return LengthHelper.pt2logpx(value, dpi);
    } else if (unit.equals(CENTIMETERS_UNIT)) {
      // Centimetres are divided by 2.54 to get inches, so 1 cm gives round(65536 / 2.54) = 25802
      // logical pixels, and 10 mm gives the same.
      return Math.round((value / 2.54) * DPI);
    } else if (unit.equals(MILIMETERS_UNIT)) {
      return Math.round((value / 25.4) * DPI);
    }
    throw Err.err("invalid length unit " + unit);
  }

  public static double calcCm(final Length len) {
    double value = len.getValue();
    String unit = len.getUnit();

    if (unit.equals(CENTIMETERS_UNIT)) {
      return value;
    } else if (unit.equals(LOGPIX_UNIT)) {
      return value * 2.54 / DPI;
    } else if (unit.equals(PIXELS_UNIT)) {
      return LengthHelper.px2cm(value);
    } else if (unit.equals(POINTS_UNIT)) {
      return (value * 2.54) / 72;
    } else if (unit.equals(MILIMETERS_UNIT)) {
      return value * 0.1;
    }
    throw Err.err("invalid length unit " + unit);
  }

  public static double calcMm(final Length len) {
    return calcCm(len) * 10;
  }

  /**
   * A percent is taken of baseLen and truncated toward zero by the cast, so 50% of 1000 gives 500
   * and 33.3% gives 333. Any other unit ignores baseLen.
   */
  public static long calcLogPxRelative(final Length len, long baseLen) {
    String unit = len.getUnit();

    if (unit.equals(PERCENT_UNIT)) {
      double value = len.getValue();
      return (long) (value * baseLen / 100);
    }

    return calcLogPx(len);
  }

  /**
   * The parent must be absolute, since calcLogPx throws on a percent. A 2 cm parent is 51603 lpx,
   * so 25% of it truncates to 12900 lpx.
   */
  public static Length calcRelative(final Length len, final Length parent) {
    return LengthHelper.createLogPx(LengthHelper.calcLogPxRelative(len, calcLogPx(parent)));
  }

  /**
   * Assumes 65536 logical pixels per inch, so 910 lpx gives about 0.9998 pt.
   */
  public static double calcPt(final long lpx) {
    return lpx / 65536.0 * 72;
  }

  /**
   * Points scale by 96/72 = 4/3, so 12 pt gives 16 pixels, rounded to a whole number.
   */
  public static long calcPx(final Length len) {
    double pt = calcPt(len, DPI);
    return Math.round(pt * 4 / 3);
  }


  public static double calcPt(final Length len, double dpi) {
    double value = len.getValue();
    String unit = len.getUnit();

    if (unit.equals(LOGPIX_UNIT)) {
      return (value / dpi) * 72;
    } else if (unit.equals(PIXELS_UNIT)) {
      return value * 72 / 96.0;
    } else if (unit.equals(POINTS_UNIT)) {
      return value;
    } else if (unit.equals(CENTIMETERS_UNIT)) {
      return (value / 2.54) * 72;
    } else if (unit.equals(MILIMETERS_UNIT)) {
      return  (value / 25.4) * 72;
    }
    throw Err.err("invalid length unit " + unit);
  }

  public static long calcPt(final Length len) {
    return Math.round(calcPt(len, DPI));
  }

  public static Length sub(final Length a, final Length b) {
    return createLogPx(LengthHelper.calcLogPx(a) - LengthHelper.calcLogPx(b));
  }

  public static Length add(final Length a, final Length b) {
    return createLogPx(LengthHelper.calcLogPx(a) + LengthHelper.calcLogPx(b));
  }

  /**
   * Long division truncates toward zero, and a b of zero throws ArithmeticException.
   */
  public static Length div(final Length a, int b) {
    return createLogPx(LengthHelper.calcLogPx(a) / b);
  }

  public static Length mul(final Length a, int b) {
    return createLogPx(LengthHelper.calcLogPx(a) * b);
  }

  /**
   * The sign of the logical-pixel difference decides, so lengths in different units compare by
   * size. Lengths that round to the same whole logical pixel compare equal.
   */
  public static int cmp(final Length a, final Length b) {
    double val = LengthHelper.sub(a, b).getValue();
    if (val < 0) {
      return -1;
    } else if (val > 0) {
      return 1;
    } else {
      return 0;
    }
  }

  /**
   * B and C may be percentages of A, which itself must be absolute. With A at 10000 lpx, B at 10%
   * and C at 5%, the result is 10000 - 1000 - 500 = 8500 lpx.
   */
  public static Length aSubBSubC(Length A, final Length B, final Length C) {
    Length b = calcRelative(B, A);
    Length c = calcRelative(C, A);
    A = sub(A, b);
    A = sub(A, c);
    return A;
  }
  
  public static Length round(final Length l){
    return Length.create(LengthHelper.roundNumber(l.getValue()), l.getUnit());
  }
  
  /**
   * Keeps two decimals: 2.456 becomes 245.6, rounds to 246 and returns 2.46.
   */
  private static double roundNumber(double num){
    return (double) Math.round(num * 100) / 100;
  }
  
  public static double px2cm(double px){
    return px * 2.54 / 96.0;
  }
  
  public static int logpx2px(long logpx, double dpi){
    return (int) Math.round(logpx * 96 / dpi);
  }

  public static int logpx2px(long logpx, double dpi, double zoom){
    return (int) Math.round(logpx * 96.0 * zoom / dpi);
  }
  
  
  public static long px2logpx(double px, double dpi){
    return Math.round(dpi * px / 96);
  }
  
  public static double logpx2pt(double logPx, double dpi){
    return logPx* 72 / dpi;
  }
  
  public static long pt2logpx(double pt, double dpi){
    return Math.round(pt * dpi / 72);
  }
  
  public static double scaleLogpx(double scale, double dpi){
    return scale * 96 / dpi;
  }
  
  public static int getHashCode(final Length l) {
    return l.hashCode();
  }
}
