/*
 * Represents one immutable piece of label text with its own box (x, y, w, h) and a base value.
 * Only the text is required to be non-null; the five long fields take any value. Each set method
 * returns a new token that copies the other five fields. eq compares every field, and the text is
 * compared by content. hashCode mixes all six fields into a cached int.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCLabelToken implements ImmObject {
  private static final int TYPE_HASH= -1586776590;
  
  // lazy init hash
  private int hash= 0;
  
  private final long x;
  
  private final long y;
  
  private final long w;
  
  private final long h;
  
  /**
   * Never null after create or setText, which lets hashCode call text.hashCode() directly.
   */
  private final String text;
  
  private final long base;
  
  private VCLabelToken (long x, long y, long w, long h, String text, long base) {
    this.x= x;
    this.y= y;
    this.w= w;
    this.h= h;
    this.text= text;
    this.base= base;
  }
  
  /**
   * Only the text is tested for null; the coordinates and base accept any long, including negative
   * values.
   */
  public static VCLabelToken create (long x, long y, long w, long h, String text, long base) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(text != null);
    SchemaException.ensure(true);
    return new VCLabelToken(x, y, w, h, text, base);
  }
  
  public long getX () {
    return x;
  }
  
  public long getY () {
    return y;
  }
  
  public long getW () {
    return w;
  }
  
  public long getH () {
    return h;
  }
  
  public String getText () {
    return text;
  }
  
  public long getBase () {
    return base;
  }
  
  /**
   * Each setter copies the other five fields into a new token through the private constructor.
   */
  public VCLabelToken setX (long x) {
    SchemaException.ensure(true);
    return new VCLabelToken(x, y, w, h, text, base);
  }
  
  public VCLabelToken setY (long y) {
    SchemaException.ensure(true);
    return new VCLabelToken(x, y, w, h, text, base);
  }
  
  public VCLabelToken setW (long w) {
    SchemaException.ensure(true);
    return new VCLabelToken(x, y, w, h, text, base);
  }
  
  public VCLabelToken setH (long h) {
    SchemaException.ensure(true);
    return new VCLabelToken(x, y, w, h, text, base);
  }
  
  public VCLabelToken setText (String text) {
    SchemaException.ensure(text != null);
    return new VCLabelToken(x, y, w, h, text, base);
  }
  
  public VCLabelToken setBase (long base) {
    SchemaException.ensure(true);
    return new VCLabelToken(x, y, w, h, text, base);
  }
  
  @Override
  public boolean equals (Object obj) {
    return obj instanceof VCLabelToken && eq((VCLabelToken) obj);
  }
  
  public boolean eq (VCLabelToken obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Evaluates left to right and stops at the first differing field; the string comparison comes
    // after the four box coordinates.
    return eqX(this, obj) && eqY(this, obj) && eqW(this, obj) && eqH(this, obj) && eqText(this, obj) && eqBase(this, obj);
  }
  
  private static boolean eqX (VCLabelToken o1, VCLabelToken o2) {
    long f1= o1.getX();
    long f2= o2.getX();
    return f1 == f2;
  }
  
  private static boolean eqY (VCLabelToken o1, VCLabelToken o2) {
    long f1= o1.getY();
    long f2= o2.getY();
    return f1 == f2;
  }
  
  private static boolean eqW (VCLabelToken o1, VCLabelToken o2) {
    long f1= o1.getW();
    long f2= o2.getW();
    return f1 == f2;
  }
  
  private static boolean eqH (VCLabelToken o1, VCLabelToken o2) {
    long f1= o1.getH();
    long f2= o2.getH();
    return f1 == f2;
  }
  
  private static boolean eqText (VCLabelToken o1, VCLabelToken o2) {
    String f1= o1.getText();
    String f2= o2.getText();
    // Compares with String.equals, so two tokens holding different String objects with the same
    // characters are equal.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  
  private static boolean eqBase (VCLabelToken o1, VCLabelToken o2) {
    long f1= o1.getBase();
    long f2= o2.getBase();
    return f1 == f2;
  }
  
  @Override
  public String toString () {
    StringBuffer out= new StringBuffer();
    out.append("{");
    out.append("x="); out.append(getX()); out.append(", ");
    out.append("y="); out.append(getY()); out.append(", ");
    out.append("w="); out.append(getW()); out.append(", ");
    out.append("h="); out.append(getH()); out.append(", ");
    out.append("text="); out.append(getText()); out.append(", ");
    out.append("base="); out.append(getBase());
    out.append("}");
    return out.toString();
  }
  
  @Override
  public int hashCode () {
    if (hash == 0) {
      int h= TYPE_HASH;
      // XORs the high and low halves of the long; for x = -1 both halves are all ones, so the term
      // starts from 0, the same as for x = 0.
      h ^= (int)(x ^ (x >>> 32)) - 874699480;
      h ^= (int)(y ^ (y >>> 32)) - 874699479;
      h ^= (int)(w ^ (w >>> 32)) - 874699481;
      // Uses this.h because the local accumulator h shadows the height field.
      h ^= (int)(this.h ^ (this.h >>> 32)) - 874699496;
      h ^= text.hashCode() - 605642115;
      // base is folded the same way as the coordinates, but with its own offset constant.
      h ^= (int)(base ^ (base >>> 32)) - 606182367;
      // Zero is reserved for an empty cache, so a computed zero is stored as TYPE_HASH to avoid
      // recomputing it on every call.
      hash= h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
