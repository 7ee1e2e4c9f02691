/*
 * Immutable value holding a single int position. create and setParPos each build a new instance,
 * and equality is decided by that int alone. hashCode mixes the position into a type-specific seed
 * and caches the result, keeping it nonzero.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TokenAnchorPtr implements ImmObject {

  private int hash = 0;
  private final int parPos;

  private TokenAnchorPtr(int parPos) {
    this.parPos = parPos;
  }

  private static final int TYPE_HASH = -376251872;
  
  public static TokenAnchorPtr create(int parPos) {
    SchemaException.ensure(true);
    return new TokenAnchorPtr(parPos);
  }
  
  public int getParPos() {
    return parPos;
  }
  
  public TokenAnchorPtr setParPos(
    int parPos
  ) {
    SchemaException.ensure(true);
    return new TokenAnchorPtr(
      parPos
    );
  }

  public boolean equals(
    Object obj
  ) {
    // The instanceof test stops other types with the same parPos, such as TokenBrPtr, from ever
    // comparing equal.
    return (obj instanceof TokenAnchorPtr) && eq((TokenAnchorPtr)obj);
  }

  public boolean eq(
    TokenAnchorPtr obj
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
    TokenAnchorPtr o1,
    TokenAnchorPtr o2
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
			// The parPos offset is the same one used in TokenBrPtr and TokenPageBrPtr, so only
			// TYPE_HASH separates their hashes for the same position.
			h ^= (parPos + 1975059267);
			hash = (h == 0) ? TYPE_HASH : h;
	  }
		return hash;
  }

    

}
