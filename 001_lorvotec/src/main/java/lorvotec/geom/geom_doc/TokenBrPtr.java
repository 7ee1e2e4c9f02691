/*
 * Immutable value wrapping one int position, built through create or copied with setParPos. It
 * equals another object only if that object is a TokenBrPtr with the same position.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TokenBrPtr implements ImmObject {

  /**
   * Cached hash; zero means not yet computed, which is why a computed zero is replaced by
   * TYPE_HASH below.
   */
  private int hash = 0;
  private final int parPos;

  private TokenBrPtr(int parPos) {
    this.parPos = parPos;
  }

  private static final int TYPE_HASH = 2068091429;
  
  public static TokenBrPtr create(int parPos) {
    SchemaException.ensure(true);
    return new TokenBrPtr(parPos);
  }
  
  public int getParPos() {
    return parPos;
  }
  
  public TokenBrPtr setParPos(
    int parPos
  ) {
    SchemaException.ensure(true);
    return new TokenBrPtr(
      parPos
    );
  }

  public boolean equals(
    Object obj
  ) {
    return (obj instanceof TokenBrPtr) && eq((TokenBrPtr)obj);
  }

  public boolean eq(
    TokenBrPtr obj
  ) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return
      eqParPos(this, obj)
    ;
  }
    
  private static boolean eqParPos(
    TokenBrPtr o1,
    TokenBrPtr o2
  ) {
    int f1 = o1.getParPos();
    int f2 = o2.getParPos();
    return f1 == f2;
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("parPos=");
    out.append(getParPos());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
			int h = TYPE_HASH;
			// Equal parPos values give equal hashes, which matches eq, since eq compares only
			// parPos.
			h ^= (parPos + 1975059267);
			hash = (h == 0) ? TYPE_HASH : h;
	  }
		return hash;
  }

    

}
