/*
 * Immutable tab-position style holding a required RSHTabPosArray for the first paragraph and a
 * boolean flag, equalInAllPar. The factory and the setters check firstParTabPos for null and
 * return new instances. Equality compares the array through its eq method and the flag by value.
 * The hash is cached after its first use.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.document.RSHTabPosArray;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSHTabPosStyle implements ImmObject {
  private static final int TYPE_HASH = 868510155;

  private int hash = 0;
  private final RSHTabPosArray firstParTabPos;
  private final boolean equalInAllPar;

  private RSHTabPosStyle(RSHTabPosArray firstParTabPos,
		boolean equalInAllPar) {
    this.firstParTabPos = firstParTabPos;
    this.equalInAllPar = equalInAllPar;
  }

  public static RSHTabPosStyle create(RSHTabPosArray firstParTabPos,
		boolean equalInAllPar) {
    SchemaException.ensure(firstParTabPos != null);
    // The condition starts with true, so it holds for both flag values and never rejects input.
    SchemaException.ensure(true || !equalInAllPar);
    return new RSHTabPosStyle(firstParTabPos, equalInAllPar);
  }

  public RSHTabPosArray getFirstParTabPos() { return firstParTabPos; }

  public boolean getEqualInAllPar() { return equalInAllPar; }

  public RSHTabPosStyle setFirstParTabPos(RSHTabPosArray firstParTabPos) {
    SchemaException.ensure(firstParTabPos != null);
    return new RSHTabPosStyle(firstParTabPos, equalInAllPar);
  }

  /**
   * Accepts either flag value and returns a copy with only the flag changed.
   */
  public RSHTabPosStyle setEqualInAllPar(boolean equalInAllPar) {
    SchemaException.ensure(true || !equalInAllPar);
    return new RSHTabPosStyle(firstParTabPos, equalInAllPar);
  }

  public boolean equals(Object obj) {
    return obj instanceof RSHTabPosStyle && this.eq((RSHTabPosStyle)obj);
  }

  public boolean eq(RSHTabPosStyle obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqFirstParTabPos(this,obj) &&
	  eqEqualInAllPar(this,obj);
  }

  private static boolean eqFirstParTabPos(RSHTabPosStyle o1, RSHTabPosStyle o2) {
    RSHTabPosArray f1 = o1.getFirstParTabPos();
    RSHTabPosArray f2 = o2.getFirstParTabPos();
    return f1 == null
	? f2 == null
	: f2 != null && f1.eq(f2);
  }

  private static boolean eqEqualInAllPar(RSHTabPosStyle o1, RSHTabPosStyle o2) {
    boolean f1 = o1.getEqualInAllPar();
    boolean f2 = o2.getEqualInAllPar();
    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("firstParTabPos=");
    out.append(this.getFirstParTabPos());
    out.append(", ");
    out.append("equalInAllPar=");
    out.append(this.getEqualInAllPar());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (firstParTabPos.hashCode() + 1147798272);
      // The two flag constants are bitwise complements, since ~958264118 = -958264119. As a
      // result, true and false produce hashes that differ in every bit of the running value.
      h = h ^ (equalInAllPar ? -958264119 : 958264118);
      // Zero is reserved as the empty-cache marker, so it is replaced by TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
