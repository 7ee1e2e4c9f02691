/*
 * Immutable pair of a String and an IntArray, changed only through setters that return new
 * instances. create and the setters require both values to be non-null. Text is compared with
 * String.equals and the array with its eq, and hashCode combines both fields, so equality and
 * hashing agree.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TextWithParElemPtrs implements ImmObject {

  private static final int TYPE_HASH = -1856460414;

  /**
   * Hash cache; zero means "not yet computed".
   */
  private int hash = 0;
  private final String text;
  private final IntArray parElemPtrs;

  /**
   * Private; construction goes through create or a setter, which check for null first.
   */
  private TextWithParElemPtrs (String text, IntArray parElemPtrs) {
    this.text = text;
    this.parElemPtrs = parElemPtrs;
  }

  public static TextWithParElemPtrs create (String text, IntArray parElemPtrs) {
    SchemaException.ensure(text != null);
    SchemaException.ensure(parElemPtrs != null);
    return new TextWithParElemPtrs(text, parElemPtrs);
  }

  public String getText () {
    return text;
  }

  public IntArray getParElemPtrs () {
    return parElemPtrs;
  }

  public TextWithParElemPtrs setText (String text) {
    SchemaException.ensure(text != null);
    return new TextWithParElemPtrs(text, parElemPtrs);
  }

  /**
   * Reuses the current text and builds a new value around the given array.
   */
  public TextWithParElemPtrs setParElemPtrs (IntArray parElemPtrs) {
    SchemaException.ensure(parElemPtrs != null);
    return new TextWithParElemPtrs(text, parElemPtrs);
  }

  public boolean equals (Object obj) {
    return ((obj instanceof TextWithParElemPtrs) && eq((TextWithParElemPtrs)obj));
  }

  public boolean eq (TextWithParElemPtrs obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqText(this, obj) && eqParElemPtrs(this, obj);
  }

  private static boolean eqText (TextWithParElemPtrs left, TextWithParElemPtrs right) {
    String leftVal = left.getText();
    String rightVal = right.getText();
    // String.equals compares content, so two distinct strings with the same characters are equal.
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.equals(rightVal);
  }

  private static boolean eqParElemPtrs (TextWithParElemPtrs left, TextWithParElemPtrs right) {
    IntArray leftVal = left.getParElemPtrs();
    IntArray rightVal = right.getParElemPtrs();
    // IntArray is compared with its own eq method.
    return leftVal == null ? rightVal == null : rightVal != null && leftVal.eq(rightVal);
  }

  public String toString () {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("text");
    out.append("=");
    out.append(getText());
    out.append(", ");
    out.append("parElemPtrs");
    out.append("=");
    out.append(getParElemPtrs());
    out.append("}");
    return out.toString();
  }

  public int hashCode () {
    if (hash == 0) {
      int h = TYPE_HASH;
      // String.hashCode depends only on the characters, which keeps this hash consistent with the
      // content comparison in eqText.
      h ^= text.hashCode() - 605642115;
      h ^= parElemPtrs.hashCode() - 1616365595;
      // If the mix is zero, TYPE_HASH is cached instead, so the cache is not recomputed on each
      // call.
      hash = h==0?TYPE_HASH:h;
    }
    return hash;
  }

}
