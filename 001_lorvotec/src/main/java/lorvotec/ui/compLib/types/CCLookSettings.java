/*
 * Holds an immutable look setting made of one RGBAColor selection color, checked non-null on every
 * construction path. It has value equality, a cached hash and a {selectionColor=...} string form.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CCLookSettings implements ImmObject {
  private static final int TYPE_HASH = -1626561438;
  private int hash = 0;
  private final RGBAColor selectionColor;
  private CCLookSettings(RGBAColor selectionColor) {
    this.selectionColor = selectionColor;
  }
  public static CCLookSettings create(RGBAColor selectionColor) {
    SchemaException.ensure(selectionColor != null);
    return new CCLookSettings(selectionColor);
  }
  public RGBAColor getSelectionColor() {
    return selectionColor;
  }
  /**
   * Returns a new instance with the given color and leaves this one unchanged. Null is checked
   * through SchemaException.ensure, as in create.
   */
  public CCLookSettings setSelectionColor(RGBAColor selectionColor) {
    SchemaException.ensure(selectionColor != null);
    return new CCLookSettings(selectionColor);
  }
  public boolean equals(Object obj) {
    return obj instanceof CCLookSettings && eq((CCLookSettings)obj);
  }
  public boolean eq(CCLookSettings obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqSelectionColor(this, obj);
    }
  }
  /**
   * Compares the two colors with RGBAColor.eq rather than equals. The null branches only matter
   * for a null color, which create and setSelectionColor both check against.
   */
  private static boolean eqSelectionColor(CCLookSettings o1, CCLookSettings o2) {
    RGBAColor f1 = o1.getSelectionColor();
    RGBAColor f2 = o2.getSelectionColor();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("selectionColor=");
    out.append(getSelectionColor());
    out.append("}");
    return out.toString();
  }
  /**
   * The color's hashCode plus a fixed offset, wrapping on int overflow, is XORed into TYPE_HASH. A
   * zero result is stored as TYPE_HASH so the cache counts as filled.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= selectionColor.hashCode() + 466148999;
      hash = h != 0 ? h : TYPE_HASH;
    }
    return hash; 
  }
}
