/*
 * Immutable value combining an int position, a long width and a required font. create and each
 * setter build a fresh instance, and only the font is checked for null, so the two numbers may
 * take any value, including negatives. eq compares the three fields in order, and hashCode
 * combines the same three and caches a nonzero result.
 */
package lorvotec.geom.geom_doc;

import lorvotec.reportschema.document.RSFont;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TokenHTabPtr implements ImmObject {

  private int hash = 0;
  private final int parPos;
  /**
   * Stored as a long, so hashCode folds it into an int before mixing it in.
   */
  private final long signWidth;
  private final RSFont signFont;

  private TokenHTabPtr(int parPos, long signWidth, RSFont signFont) {
    this.parPos = parPos;
    this.signWidth = signWidth;
    this.signFont = signFont;
  }

  private static final int TYPE_HASH = -947679864;
  
  public static TokenHTabPtr create(int parPos, long signWidth, RSFont signFont) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    // signFont must not be null, because hashCode calls its hashCode without a check.
    SchemaException.ensure(signFont != null);
    return new TokenHTabPtr(parPos, signWidth, signFont);
  }
  
  public int getParPos() {
    return parPos;
  }
  
  public long getSignWidth() {
    return signWidth;
  }
  
  public RSFont getSignFont() {
    return signFont;
  }
  
  public TokenHTabPtr setParPos(
    int parPos
  ) {
    SchemaException.ensure(true);
    return new TokenHTabPtr(
      parPos,
      this.signWidth,
      this.signFont
    );
  }
  
  public TokenHTabPtr setSignWidth(
    long signWidth
  ) {
    SchemaException.ensure(true);
    return new TokenHTabPtr(
      this.parPos,
      signWidth,
      this.signFont
    );
  }
  
  public TokenHTabPtr setSignFont(
    RSFont signFont
  ) {
  SchemaException.ensure(signFont != null);
    return new TokenHTabPtr(
      this.parPos,
      this.signWidth,
      signFont
    );
  }

  public boolean equals(
    Object obj
  ) {
    return (obj instanceof TokenHTabPtr) && eq((TokenHTabPtr)obj);
  }

  public boolean eq(
    TokenHTabPtr obj
  ) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return
      eqParPos(this, obj) &&
      eqSignWidth(this, obj) &&
      eqSignFont(this, obj)
    ;
  }
    
  private static boolean eqParPos(
    TokenHTabPtr o1,
    TokenHTabPtr o2
  ) {
    int f1 = o1.getParPos();
    int f2 = o2.getParPos();
    return f1 == f2;
  }
  
  private static boolean eqSignWidth(
    TokenHTabPtr o1,
    TokenHTabPtr o2
  ) {
    long f1 = o1.getSignWidth();
    long f2 = o2.getSignWidth();
    return f1 == f2;
  }
  
  private static boolean eqSignFont(
    TokenHTabPtr o1,
    TokenHTabPtr o2
  ) {
    RSFont f1 = o1.getSignFont();
    RSFont f2 = o2.getSignFont();
    // For instances built by this class only the f1.eq(f2) branch is reached, since create and
    // setSignFont reject a null font.
    return f1 == null ?
      (f2 == null) : (
        f2 != null &&
        f1.eq(f2)
      );
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("parPos=");
    out.append(getParPos());
    out.append(", ");
    out.append("signWidth=");
    out.append(getSignWidth());
    out.append(", ");
    out.append("signFont=");
    out.append(getSignFont());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (parPos + 1975059267);
			// The long is folded by XOR of its high and low 32 bits. For example, signWidth
			// 4294967296 has high word 1 and low word 0, so it folds to 1 before the constant is
			// added.
			h ^= ((int)(signWidth ^ (signWidth >>> 32)) + 1827726009);
			h ^= (signFont.hashCode() - 1188467460);
			// Replaces a zero result so that the cache, which treats zero as unset, is not
			// recomputed on every call.
			hash = (h == 0) ? TYPE_HASH : h;
	  }
		return hash;
  }

    

}
