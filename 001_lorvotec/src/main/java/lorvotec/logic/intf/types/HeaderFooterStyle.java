/*
 * Holds an immutable pair of required lengths, the space above and the space below, for a header
 * or footer style. create and both setters pass a non-null condition to SchemaException.ensure
 * before building, and each setter returns a new instance with one length replaced. Equality
 * compares both lengths with Length.eq, and hashCode is cached after the first call.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.base.Length;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HeaderFooterStyle implements ImmObject {

  private static final int TYPE_HASH = 539073513;

  private int hash = 0;

  private final Length topSpace;
  private final Length bottomSpace;

  private HeaderFooterStyle(
    Length topSpace
  , Length bottomSpace
  ) {
    this.topSpace = topSpace;
    this.bottomSpace = bottomSpace;
  }

  public static HeaderFooterStyle create(
    Length topSpace
  , Length bottomSpace
  ) {
    // Both checks run before construction. The private constructor is reached only through create
    // and the setters, and each of these checks the value it brings in.
    SchemaException.ensure(
      topSpace != null
    );
    SchemaException.ensure(
      bottomSpace != null
    );
    return new HeaderFooterStyle(
      topSpace
    , bottomSpace
    );
  }

  public Length getTopSpace() {
    return topSpace;
  }
  public Length getBottomSpace() {
    return bottomSpace;
  }

  public HeaderFooterStyle setTopSpace(Length topSpace) {
    SchemaException.ensure(
      topSpace != null
    );
    return new HeaderFooterStyle(
      topSpace
    , bottomSpace
    );
  }
  public HeaderFooterStyle setBottomSpace(Length bottomSpace) {
    SchemaException.ensure(
      bottomSpace != null
    );
    return new HeaderFooterStyle(
      topSpace
    , bottomSpace
    );
  }

  public boolean equals(Object obj) {
    return obj instanceof HeaderFooterStyle
      && this.eq((HeaderFooterStyle) obj);
  }

  public boolean eq(HeaderFooterStyle obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqTopSpace(this, obj) && eqBottomSpace(this, obj);
  }

  private static boolean eqTopSpace(HeaderFooterStyle o1, HeaderFooterStyle o2) {
    Length f1 = o1.getTopSpace();
    Length f2 = o2.getTopSpace();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBottomSpace(HeaderFooterStyle o1, HeaderFooterStyle o2) {
    Length f1 = o1.getBottomSpace();
    Length f2 = o2.getBottomSpace();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("topSpace=");
    out.append(this.getTopSpace());
    out.append(", ");
    out.append("bottomSpace=");
    out.append(this.getBottomSpace());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // Calls hashCode on both fields without a null test, relying on the ensure checks in create
      // and the setters. Each term is offset by its own constant before the XOR.
      h ^= topSpace.hashCode() + 1818362369;
      h ^= bottomSpace.hashCode() - 1123806645;
      // 0 is reserved as the not-yet-computed marker, so a zero result is stored as TYPE_HASH
      // instead.
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return this.hash;
  }

}
