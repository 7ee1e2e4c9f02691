/*
 * Immutable bundle of up to three optional clipboard forms: an RSClipboard object, an HTML string
 * and a plain-text string, any of which may be null. The create factory and the setters accept
 * null without checks, and the tryGet accessors may return null. Equality and hashing treat null
 * as a value of its own, so two bundles with the same missing fields can still match.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.clipboard.RSClipboard;

import schema.runtime.datatypes.ImmObject;

public class RSClipboardData implements ImmObject {
  private static final int TYPE_HASH = 1083645343;

  private int hash = 0;
  private final RSClipboard own;
  private final String html;
  private final String txt;

  private RSClipboardData(RSClipboard own,
		String html,
		String txt) {
    this.own = own;
    this.html = html;
    this.txt = txt;
  }

  public static RSClipboardData create(RSClipboard ownOrNull,
		String htmlOrNull,
		String txtOrNull) {
    return new RSClipboardData(ownOrNull, htmlOrNull, txtOrNull);
  }

  /**
   * May return null, so callers must check the result before using it.
   */
  public RSClipboard tryGetOwn() { return own; }

  public String tryGetHtml() { return html; }

  public String tryGetTxt() { return txt; }

  public RSClipboardData setOwn(RSClipboard ownOrNull) {
    return new RSClipboardData(ownOrNull, html, txt);
  }

  public RSClipboardData setHtml(String htmlOrNull) {
    return new RSClipboardData(own, htmlOrNull, txt);
  }

  public RSClipboardData setTxt(String txtOrNull) {
    return new RSClipboardData(own, html, txtOrNull);
  }

  public boolean equals(Object obj) {
    return obj instanceof RSClipboardData && this.eq((RSClipboardData)obj);
  }

  public boolean eq(RSClipboardData obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqOwn(this,obj) &&
	  eqHtml(this,obj) &&
	  eqTxt(this,obj);
  }

  private static boolean eqOwn(RSClipboardData o1, RSClipboardData o2) {
    RSClipboard f1 = o1.tryGetOwn();
    RSClipboard f2 = o2.tryGetOwn();
    return f1 == null
	? f2 == null
	: f2 != null && f1.eq(f2);
  }

  /**
   * Strings are compared by content through String.equals, and two nulls count as equal.
   */
  private static boolean eqHtml(RSClipboardData o1, RSClipboardData o2) {
    String f1 = o1.tryGetHtml();
    String f2 = o2.tryGetHtml();
    return f1 == null
	? f2 == null
	: f2 != null && f1.equals(f2);
  }

  private static boolean eqTxt(RSClipboardData o1, RSClipboardData o2) {
    String f1 = o1.tryGetTxt();
    String f2 = o2.tryGetTxt();
    return f1 == null
	? f2 == null
	: f2 != null && f1.equals(f2);
  }

  /**
   * Null fields print as the word null, for example {own=null, html=..., txt=null}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("own=");
    out.append(this.tryGetOwn());
    out.append(", ");
    out.append("html=");
    out.append(this.tryGetHtml());
    out.append(", ");
    out.append("txt=");
    out.append(this.tryGetTxt());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // An absent field contributes only its offset constant, and a present field contributes its
      // hash plus that constant. This way no field is dereferenced when it is null.
      h = h ^ ((own == null) ? 1227384886 : (own.hashCode() + 1227384886));
      h = h ^ ((html == null) ? -605985541 : (html.hashCode() + -605985541));
      h = h ^ ((txt == null) ? 1227389728 : (txt.hashCode() + 1227389728));
      // A zero result is stored as TYPE_HASH because zero means the hash has not been computed
      // yet.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
