/*
 * Immutable value holding one int position. setParPos returns a new instance and leaves the
 * receiver unchanged. eq and hashCode both depend only on that position, and the hash is cached
 * after the first call.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TokenPageBrPtr implements ImmObject {

  private int hash = 0;
  private final int parPos;

  private TokenPageBrPtr(int parPos) {
    this.parPos = parPos;
  }

  private static final int TYPE_HASH = 522605910;
  
  public static TokenPageBrPtr create(int parPos) {
    SchemaException.ensure(true);
    return new TokenPageBrPtr(parPos);
  }
  
  public int getParPos() {
    return parPos;
  }
  
  public TokenPageBrPtr setParPos(
    int parPos
  ) {
    SchemaException.ensure(true);
    return new TokenPageBrPtr(
      parPos
    );
  }

  public boolean equals(
    Object obj
  ) {
    // Other pointer types with an equal parPos fail the instanceof test, so they never compare
    // equal to this one.
    return (obj instanceof TokenPageBrPtr) && eq((TokenPageBrPtr)obj);
  }

  public boolean eq(
    TokenPageBrPtr obj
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
    TokenPageBrPtr o1,
    TokenPageBrPtr o2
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
			h ^= (parPos + 1975059267);
			// A zero result would look uncomputed, so TYPE_HASH is stored instead and the cache
			// still works.
			hash = (h == 0) ? TYPE_HASH : h;
	  }
		return hash;
  }

    

}
