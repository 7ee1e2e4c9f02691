/*
 * Describes one token as an immutable value: a required pointer, measure, font and text, an
 * optional base measure and base font, and two flags. Values are built by create or by a setter
 * that copies the token with one field replaced. create and the setters for the four required
 * fields reject null. Equality compares all eight fields through null-tolerant helpers, and
 * hashCode folds the same eight fields, so equal tokens hash alike. The hash is computed once and
 * then cached.
 */
package lorvotec.geom.geom_doc;

import lorvotec.reportschema.document.RSFont;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Token implements ImmObject {

  /**
   * Cache for hashCode; zero means it has not been computed yet.
   */
  private int hash = 0;
  private final TokenPtr ptr;
  /**
   * The base measure and base font may be null, unlike measure and font. The tryGet getters and
   * the null branches in hashCode follow from this.
   */
  private final Measure baseMeasure;
  private final RSFont baseFont;
  private final Measure measure;
  private final RSFont font;
  private final boolean whitesp;
  private final WeightText text;
  private final boolean isHidden;

  private Token(
    TokenPtr ptr,
    Measure baseMeasure,
    RSFont baseFont,
    Measure measure,
    RSFont font,
    boolean whitesp,
    WeightText text,
    boolean isHidden
  ) {
    this.ptr = ptr;
    this.baseMeasure = baseMeasure;
    this.baseFont = baseFont;
    this.measure = measure;
    this.font = font;
    this.whitesp = whitesp;
    this.text = text;
    this.isHidden = isHidden;
  }

  /**
   * Starting value for hashCode, also stored in place of a computed hash of zero.
   */
  private static final int TYPE_HASH = 80988633;
  
  public static Token create(
    TokenPtr ptr,
    Measure baseMeasure,
    RSFont baseFont,
    Measure measure,
    RSFont font,
    boolean whitesp,
    WeightText text,
    boolean isHidden
  ) {
    // ptr, measure, font and text must be non-null, because hashCode dereferences these four
    // without a null check.
    SchemaException.ensure(ptr != null);
    SchemaException.ensure(measure != null);
    SchemaException.ensure(font != null);
    SchemaException.ensure(true);
    SchemaException.ensure(text != null);
    SchemaException.ensure(true);
    return new Token(
      ptr,
      baseMeasure,
      baseFont,
      measure,
      font,
      whitesp,
      text,
      isHidden
    );
  }
  
  public TokenPtr getPtr() {
    return ptr;
  }
  
  public Measure tryGetBaseMeasure() {
    return baseMeasure;
  }
  
  public RSFont tryGetBaseFont() {
    return baseFont;
  }
  
  public Measure getMeasure() {
    return measure;
  }
  
  public RSFont getFont() {
    return font;
  }
  
  public boolean getWhitesp() {
    return whitesp;
  }
  
  public WeightText getText() {
    return text;
  }
  
  public boolean getIsHidden() {
    return isHidden;
  }
  
  /**
   * Returns a new token and leaves the receiver's pointer as it was. The other setters follow the
   * same copy pattern, and only those for ptr, measure, font and text reject null.
   */
  public Token setPtr(
    TokenPtr ptr
  ) {
  SchemaException.ensure(ptr != null);
    return new Token(
      ptr,
      this.baseMeasure,
      this.baseFont,
      this.measure,
      this.font,
      this.whitesp,
      this.text,
      this.isHidden
    );
  }
  
  public Token setBaseMeasure(
    Measure baseMeasure
  ) {
    // No null check, so clearing the base measure is allowed.
    return new Token(
      this.ptr,
      baseMeasure,
      this.baseFont,
      this.measure,
      this.font,
      this.whitesp,
      this.text,
      this.isHidden
    );
  }
  
  public Token setBaseFont(
    RSFont baseFont
  ) {
    // Null is accepted here because the base font is optional.
    return new Token(
      this.ptr,
      this.baseMeasure,
      baseFont,
      this.measure,
      this.font,
      this.whitesp,
      this.text,
      this.isHidden
    );
  }
  
  public Token setMeasure(
    Measure measure
  ) {
  SchemaException.ensure(measure != null);
    return new Token(
      this.ptr,
      this.baseMeasure,
      this.baseFont,
      measure,
      this.font,
      this.whitesp,
      this.text,
      this.isHidden
    );
  }
  
  public Token setFont(
    RSFont font
  ) {
  SchemaException.ensure(font != null);
    return new Token(
      this.ptr,
      this.baseMeasure,
      this.baseFont,
      this.measure,
      font,
      this.whitesp,
      this.text,
      this.isHidden
    );
  }
  
  public Token setWhitesp(
    boolean whitesp
  ) {
    SchemaException.ensure(true);
    return new Token(
      this.ptr,
      this.baseMeasure,
      this.baseFont,
      this.measure,
      this.font,
      whitesp,
      this.text,
      this.isHidden
    );
  }
  
  public Token setText(
    WeightText text
  ) {
  SchemaException.ensure(text != null);
    return new Token(
      this.ptr,
      this.baseMeasure,
      this.baseFont,
      this.measure,
      this.font,
      this.whitesp,
      text,
      this.isHidden
    );
  }
  
  public Token setIsHidden(
    boolean isHidden
  ) {
    SchemaException.ensure(true);
    return new Token(
      this.ptr,
      this.baseMeasure,
      this.baseFont,
      this.measure,
      this.font,
      this.whitesp,
      this.text,
      isHidden
    );
  }

  public boolean equals(
    Object obj
  ) {
    return (obj instanceof Token) && eq((Token)obj);
  }

  /**
   * Returns false for null and true at once for the same instance. Otherwise every field must
   * match; the fields are checked in declaration order, stopping at the first difference.
   */
  public boolean eq(
    Token obj
  ) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return
      eqPtr(this, obj) &&
      eqBaseMeasure(this, obj) &&
      eqBaseFont(this, obj) &&
      eqMeasure(this, obj) &&
      eqFont(this, obj) &&
      eqWhitesp(this, obj) &&
      eqText(this, obj) &&
      eqIsHidden(this, obj)
    ;
  }
    
  /**
   * Two nulls match, and one null against a value does not. Otherwise the field's own eq decides.
   * The object-field helpers below all use this same pattern.
   */
  private static boolean eqPtr(
    Token o1,
    Token o2
  ) {
    TokenPtr f1 = o1.getPtr();
    TokenPtr f2 = o2.getPtr();
    return f1 == null ?
      (f2 == null) : (
        f2 != null &&
        f1.eq(f2)
      );
  }
  
  private static boolean eqBaseMeasure(
    Token o1,
    Token o2
  ) {
    Measure f1 = o1.tryGetBaseMeasure();
    Measure f2 = o2.tryGetBaseMeasure();
    return f1 == null ?
      (f2 == null) : (
        f2 != null &&
        f1.eq(f2)
      );
  }
  
  private static boolean eqBaseFont(
    Token o1,
    Token o2
  ) {
    RSFont f1 = o1.tryGetBaseFont();
    RSFont f2 = o2.tryGetBaseFont();
    return f1 == null ?
      (f2 == null) : (
        f2 != null &&
        f1.eq(f2)
      );
  }
  
  private static boolean eqMeasure(
    Token o1,
    Token o2
  ) {
    Measure f1 = o1.getMeasure();
    Measure f2 = o2.getMeasure();
    return f1 == null ?
      (f2 == null) : (
        f2 != null &&
        f1.eq(f2)
      );
  }
  
  private static boolean eqFont(
    Token o1,
    Token o2
  ) {
    RSFont f1 = o1.getFont();
    RSFont f2 = o2.getFont();
    return f1 == null ?
      (f2 == null) : (
        f2 != null &&
        f1.eq(f2)
      );
  }
  
  /**
   * Primitive flags compare by value.
   */
  private static boolean eqWhitesp(
    Token o1,
    Token o2
  ) {
    boolean f1 = o1.getWhitesp();
    boolean f2 = o2.getWhitesp();
    return f1 == f2;
  }
  
  private static boolean eqText(
    Token o1,
    Token o2
  ) {
    WeightText f1 = o1.getText();
    WeightText f2 = o2.getText();
    return f1 == null ?
      (f2 == null) : (
        f2 != null &&
        f1.eq(f2)
      );
  }
  
  private static boolean eqIsHidden(
    Token o1,
    Token o2
  ) {
    boolean f1 = o1.getIsHidden();
    boolean f2 = o2.getIsHidden();
    return f1 == f2;
  }

  /**
   * Lists all eight fields as name=value pairs in braces. A null optional field is printed as null
   * by StringBuffer.append.
   */
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ptr=");
    out.append(getPtr());
    out.append(", ");
    out.append("baseMeasure=");
    out.append(tryGetBaseMeasure());
    out.append(", ");
    out.append("baseFont=");
    out.append(tryGetBaseFont());
    out.append(", ");
    out.append("measure=");
    out.append(getMeasure());
    out.append(", ");
    out.append("font=");
    out.append(getFont());
    out.append(", ");
    out.append("whitesp=");
    out.append(getWhitesp());
    out.append(", ");
    out.append("text=");
    out.append(getText());
    out.append(", ");
    out.append("isHidden=");
    out.append(getIsHidden());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    // Zero marks an uncomputed hash. Each field contributes its hash offset by its own constant.
    // Each boolean maps to one of two different constants, so true and false change the result
    // differently.
    if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (ptr.hashCode() + 1227385758);
			// A null base field still contributes a fixed constant, so a missing value is mixed in
			// rather than skipped.
			h ^= baseMeasure == null ? (-1558830595) : (baseMeasure.hashCode() - 1558830595);
			h ^= baseFont == null ? (1073671184) : (baseFont.hashCode() + 1073671184);
			h ^= (measure.hashCode() - 1465350642);
			h ^= (font.hashCode() - 606049889);
			h ^= whitesp ? (-1086958346) : (1086958345);
			h ^= (text.hashCode() - 605642115);
			h ^= isHidden ? (-2042837820) : (2042837819);
			// A computed hash of exactly zero is replaced by TYPE_HASH. Otherwise zero would stay
			// in the cache and the hash would be recomputed on every call.
			hash = (h == 0) ? TYPE_HASH : h;
	  }
		return hash;
  }

    

}
