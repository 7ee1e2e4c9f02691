/*
 * Pairs a Rect with an LToken as one immutable value; ChartRgn holds one of these before its
 * element and one after it. create and both setters reject null for either field, and each setter
 * returns a new instance. Equality delegates to Rect.eq and LToken.eq, and the hash is derived
 * from both fields and cached.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * generated from plugin geom_doc::Core\DelimitingSign
 **/
public class DelimitingSign implements ImmObject {
  private DelimitingSign(Rect rect, LToken token) {
    this.rect = rect;
    this.token = token;
  }

  /**
   * @param rect - any object of type Rect - must be non null
   * @param token - any object of type LToken - must be non null
   * @return a new object of type DelimitingSign with the given field values
   */
  public static DelimitingSign create(Rect rect, LToken token) {
    SchemaException.ensure (rect != null);
    SchemaException.ensure (token != null);
    return new DelimitingSign (rect, token);
  }

  public Rect getRect() {
    return rect;
  }

  public LToken getToken() {
    return token;
  }

  public DelimitingSign setRect(Rect rect) {
    SchemaException.ensure (rect != null);
    return new DelimitingSign (rect, token);
  }

  public DelimitingSign setToken(LToken token) {
    SchemaException.ensure (token != null);
    return new DelimitingSign (rect, token);
  }

  public boolean equals(Object obj) {
    return obj instanceof DelimitingSign && eq((DelimitingSign)obj);
  }

  /**
   * Identity returns true and null returns false; otherwise both rect and token must match through
   * their own eq.
   */
  public boolean eq(DelimitingSign obj) {
    if (obj == null)
      return false;
    else if (this == obj)
      return true;
    else
      return DelimitingSign.eqRect (this, obj) && DelimitingSign.eqToken (
                                                            this, obj);
  }

  private static boolean eqRect(DelimitingSign o1, DelimitingSign o2) {
    Rect f1 = o1.getRect();
    Rect f2 = o2.getRect();
    return f1 == null ? f2 == null : /* non-null value */f2 != null && 
      f1.eq(f2);
  }

  private static boolean eqToken(DelimitingSign o1, DelimitingSign o2) {
    LToken f1 = o1.getToken();
    LToken f2 = o2.getToken();
    return f1 == null ? f2 == null : /* non-null value */f2 != null && 
      f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("rect=");
    out.append(getRect());
    out.append(", ");
    out.append("token=");
    out.append(getToken());
    out.append("}");
    return out.toString();
  }

  private int hash = 0;
  /**
   * Seeds with the value of TYPE_HASH and mixes in rect and token, each offset by its own
   * constant. The seed is substituted for a zero result, so a 0 in hash still means not yet
   * computed.
   */
  public int hashCode() {
    if (hash != 0) return hash;
    int h = -1028693051;
    h = h ^ (rect.hashCode() - 605702348);
    h = h ^ (token.hashCode() - 1594751319);
    hash = h != 0 ? h : -1028693051;
    return hash;
  }

  private final Rect rect;
  private final LToken token;
  private static final int TYPE_HASH = -1028693051;
};
