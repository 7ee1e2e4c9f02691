/*
 * Describes one immutable chart label: an integer box (x, y, w, h), a text rectangle, a list of
 * tokens, a font and a rotation. create and the set methods check that the three object fields are
 * non-null. Each set method returns a new label that copies the other seven fields, so a label
 * never changes after it is made. eq compares all eight fields. hashCode mixes the same eight
 * fields into a cached int, so labels that eq each other also hash alike.
 */
package lorvotec.geom.chart.types;

import lorvotec.reportschema.document.RSFont;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCLabel implements ImmObject {
  private static final int TYPE_HASH= 1007233095;
  
  // lazy init hash
  private int hash= 0;
  
  /**
   * x, y, w and h are plain longs and accept any value, including negative ones.
   */
  private final long x;
  
  private final long y;
  
  private final long w;
  
  private final long h;
  
  private final Rect textrect;
  
  private final VCLabelTokens tokens;
  
  private final RSFont font;
  
  /**
   * Compared with == in eq, and folded into the hash through two int casts.
   */
  private final double rotation;
  
  private VCLabel (long x, long y, long w, long h, Rect textrect, VCLabelTokens tokens, RSFont font, double rotation) {
    this.x= x;
    this.y= y;
    this.w= w;
    this.h= h;
    this.textrect= textrect;
    this.tokens= tokens;
    this.font= font;
    this.rotation= rotation;
  }
  
  /**
   * The checks run in parameter order, and only textrect, tokens and font are actually tested;
   * coordinates and rotation accept any value.
   */
  public static VCLabel create (long x, long y, long w, long h, Rect textrect, VCLabelTokens tokens, RSFont font, double rotation) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(textrect != null);
    SchemaException.ensure(tokens != null);
    SchemaException.ensure(font != null);
    SchemaException.ensure(true);
    return new VCLabel(x, y, w, h, textrect, tokens, font, rotation);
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
  
  public Rect getTextrect () {
    return textrect;
  }
  
  public VCLabelTokens getTokens () {
    return tokens;
  }
  
  public RSFont getFont () {
    return font;
  }
  
  public double getRotation () {
    return rotation;
  }
  
  /**
   * Each setter rebuilds the whole label through the private constructor, so a field added later
   * must be threaded through every one of them.
   */
  public VCLabel setX (long x) {
    SchemaException.ensure(true);
    return new VCLabel(x, y, w, h, textrect, tokens, font, rotation);
  }
  
  public VCLabel setY (long y) {
    SchemaException.ensure(true);
    return new VCLabel(x, y, w, h, textrect, tokens, font, rotation);
  }
  
  public VCLabel setW (long w) {
    SchemaException.ensure(true);
    return new VCLabel(x, y, w, h, textrect, tokens, font, rotation);
  }
  
  public VCLabel setH (long h) {
    SchemaException.ensure(true);
    return new VCLabel(x, y, w, h, textrect, tokens, font, rotation);
  }
  
  public VCLabel setTextrect (Rect textrect) {
    SchemaException.ensure(textrect != null);
    return new VCLabel(x, y, w, h, textrect, tokens, font, rotation);
  }
  
  public VCLabel setTokens (VCLabelTokens tokens) {
    SchemaException.ensure(tokens != null);
    return new VCLabel(x, y, w, h, textrect, tokens, font, rotation);
  }
  
  public VCLabel setFont (RSFont font) {
    SchemaException.ensure(font != null);
    return new VCLabel(x, y, w, h, textrect, tokens, font, rotation);
  }
  
  public VCLabel setRotation (double rotation) {
    SchemaException.ensure(true);
    return new VCLabel(x, y, w, h, textrect, tokens, font, rotation);
  }
  
  @Override
  public boolean equals (Object obj) {
    return obj instanceof VCLabel && eq((VCLabel) obj);
  }
  
  public boolean eq (VCLabel obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Evaluates left to right and stops at the first mismatch, so the cheap long comparisons run
    // before the nested eq calls on Rect, tokens and font.
    return eqX(this, obj) && eqY(this, obj) && eqW(this, obj) && eqH(this, obj) && eqTextrect(this, obj) && eqTokens(this, obj) && eqFont(this, obj) && eqRotation(this, obj);
  }
  
  private static boolean eqX (VCLabel o1, VCLabel o2) {
    long f1= o1.getX();
    long f2= o2.getX();
    return f1 == f2;
  }
  
  private static boolean eqY (VCLabel o1, VCLabel o2) {
    long f1= o1.getY();
    long f2= o2.getY();
    return f1 == f2;
  }
  
  private static boolean eqW (VCLabel o1, VCLabel o2) {
    long f1= o1.getW();
    long f2= o2.getW();
    return f1 == f2;
  }
  
  private static boolean eqH (VCLabel o1, VCLabel o2) {
    long f1= o1.getH();
    long f2= o2.getH();
    return f1 == f2;
  }
  
  private static boolean eqTextrect (VCLabel o1, VCLabel o2) {
    Rect f1= o1.getTextrect();
    Rect f2= o2.getTextrect();
    // The null branches mirror the other types; create and the setters already keep textrect,
    // tokens and font non-null.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqTokens (VCLabel o1, VCLabel o2) {
    VCLabelTokens f1= o1.getTokens();
    VCLabelTokens f2= o2.getTokens();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqFont (VCLabel o1, VCLabel o2) {
    RSFont f1= o1.getFont();
    RSFont f2= o2.getFont();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  
  private static boolean eqRotation (VCLabel o1, VCLabel o2) {
    double f1= o1.getRotation();
    double f2= o2.getRotation();
    // Plain == on doubles: a NaN rotation is never equal to another NaN, so such a label equals
    // only itself, through the this == obj check in eq.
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
    out.append("textrect="); out.append(getTextrect()); out.append(", ");
    out.append("tokens="); out.append(getTokens()); out.append(", ");
    out.append("font="); out.append(getFont()); out.append(", ");
    out.append("rotation="); out.append(getRotation());
    out.append("}");
    return out.toString();
  }
  
  @Override
  public int hashCode () {
    if (hash == 0) {
      int h= TYPE_HASH;
      // Folds the 64-bit value into 32 bits by XORing its high and low halves; for x = 5 this
      // gives 5, and for x = 1L<<32 it gives 1.
      h ^= (int)(x ^ (x >>> 32)) - 874699480;
      h ^= (int)(y ^ (y >>> 32)) - 874699479;
      h ^= (int)(w ^ (w >>> 32)) - 874699481;
      // Uses this.h because the local accumulator h shadows the height field.
      h ^= (int)(this.h ^ (this.h >>> 32)) - 874699496;
      h ^= textrect.hashCode() + 1792832993;
      h ^= tokens.hashCode() + 2102316778;
      h ^= font.hashCode() - 606049889;
      // 0x80000000 is the int literal -2147483648. For rotation 0.5: (int)0.5 = 0, and 0.5 *
      // -2147483648 casts to -1073741824, so the term is -1073741824. For 90.0 the product is
      // outside int range, so the cast saturates to Integer.MIN_VALUE, and 90 ^ MIN_VALUE =
      // -2147483558.
      h ^= ((int)rotation ^ (int)(rotation * 0x80000000)) - 1539685170;
      // A computed zero would look like an empty cache, so it is replaced by TYPE_HASH.
      hash= h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
