/*
 * Decimal arithmetic on BigDecimal values that the constructor widens to at least DEF_SCALE
 * fraction digits. Factories and operations all wrap their BigDecimal result through that
 * constructor, and the toString methods trim the padding back off for display.
 */
package ocean.common;

import java.math.BigDecimal;

public class BigNum {

  private static final boolean DEBUG = false;

  private BigDecimal value;

  public static BigNum ZERO = tryParseInteger("0");
  
  private static int DEF_SCALE = 28;
  
  public static BigNum tryParseDecimal(String str) {
    BigDecimal num;
    try {
      num = new BigDecimal(str);
    } catch (NumberFormatException e) {
      return null;
    }
    return new BigNum(num);
  }
  
  public static BigNum tryParseInteger(String str) {
    BigDecimal num;
    try {
      num = new BigDecimal(str);
    } catch (NumberFormatException e) {
      return null;
    }
    // Rejects any string with fraction digits, so "1.5" and also "1.0" give null. Exponent forms
    // such as "1E3" have a negative scale and pass.
    if (num.scale() > 0) return null;
    return new BigNum(num);
  }
  
  public static BigNum fromInt(int v) {
    // The int goes through double, which holds every int value exactly, so the result is exact.
    return new BigNum(new BigDecimal((double)v));
  }
    
  public static BigNum fromLong(long v) {
    return new BigNum(new BigDecimal(v));
  }

  private BigNum(BigDecimal val) {
    // Only widens the scale: adding zeros needs no rounding, and values that already have more
    // fraction digits keep them.
    if (val.scale() < DEF_SCALE) {
      val = val.setScale(DEF_SCALE);
    }
    value = val;
  }

  public static BigNum add(BigNum a, BigNum b) {
    return new BigNum(a.value.add(b.value));
  }

  public static BigNum sub(BigNum a, BigNum b) {
    return new BigNum(a.value.subtract(b.value));
  }

  public static BigNum mul(BigNum a, BigNum b) {
    return new BigNum(a.value.multiply(b.value));
  }

  public static BigNum tryDiv(BigNum n, BigNum m) {
    if (m.value.signum() == 0) return null;
    // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, and the quotient takes n's scale. With n at
    // scale 28, 1 divided by 3 gives 28 threes after the point.
    return new BigNum(n.value.divide(m.value, 4));
  }

  public static BigNum neg(BigNum a) {
    return new BigNum(a.value.negate());
  }
  
  public static BigNum round(BigNum a, int decDigits) {
    // The constructor pads the rounded value back out, so rounding 2.345 to 2 digits gives 2.35
    // followed by zeros.
    return new BigNum(a.value.setScale(decDigits, BigDecimal.ROUND_HALF_UP));
  }
  
  public static BigNum truncate(BigNum a) {
    return new BigNum(a.value.setScale(0, BigDecimal.ROUND_DOWN));
  }

  /**
   * compareTo ignores scale, so 2.5 and 2.50 compare equal.
   */
  public static int cmp(BigNum a, BigNum b) {
    return a.value.compareTo(b.value);
  }

  /**
   * longValue drops the fraction toward zero, so 2.9 gives 2 and -2.9 gives -2.
   */
  public long toLong() {
    return value.longValue();
  }
  
  /**
   * For example, 2.5 stored as 2.5000... prints as "2.5", and 3.000... prints as "3".
   */
  public static String toStringDecimal(BigNum a) {
    return discardZeros(a.value.toPlainString());
  }
  
  public static String toStringInteger(BigNum a) {
    return a.value.setScale(0, BigDecimal.ROUND_DOWN).toString();
  }
  
  private static String discardZeros(String str) {
    if(str.indexOf('.') == -1) return str;
    int i = str.length() - 1;
    // Walks back over trailing zeros. If it stops on the point, the point goes too, and a lone
    // point at index 0 yields "0".
    for (; i > 0 && str.charAt(i) == '0'; --i) {}
    if (str.charAt(i) == '.') {
      if (i == 0) return "0";
      --i;
    }
    return str.substring(0, i+1);
  }

}
