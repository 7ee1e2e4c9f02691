/*
 * Bundles clipboard content with two flags, realExternal and special, into an immutable value.
 * Only the clipboard is checked for null, since the flags are primitives. Each setter builds a new
 * instance with one field changed. eq checks the clipboard through its own eq before the two
 * flags, and the hash is cached after the first call.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.clipboard.RSClipboard;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DragContent implements ImmObject {

  private DragContent(RSClipboard clip, boolean realExternal,  boolean special) {
    this.clip = clip;
    this.realExternal = realExternal;
    this.special = special;
  }

  /**
   * The private constructor makes this the only way to build an instance. clip is therefore never
   * null afterwards, which hashCode relies on.
   */
  public static DragContent create(RSClipboard clip, boolean realExternal,  boolean special) {
    SchemaException.ensure(clip != null);
    return new DragContent(clip, realExternal, special);
  }

  public RSClipboard getClip() { return clip; }
  public boolean getRealExternal() { return realExternal; }
  public boolean getSpecial() { return special; }

  public DragContent setClip(RSClipboard clip) {
    SchemaException.ensure(clip != null);
    return new DragContent(clip, realExternal, special);
  }

  public DragContent setRealExternal(boolean realExternal) {
    return new DragContent(clip, realExternal, special);
  }

  public DragContent setSpecial(boolean special) {
    return new DragContent(clip, realExternal, special);
  }

  public boolean equals(Object obj) {
    return obj instanceof DragContent && eq((DragContent)obj);
  }

  public boolean eq(DragContent obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return
      eqClip(this, obj) &&
      eqRealExternal(this, obj) &&
      eqSpecial(this, obj);
  }

  private static boolean eqClip(DragContent o1, DragContent o2) {
    RSClipboard f1 = o1.getClip();
    RSClipboard f2 = o2.getClip();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqRealExternal(DragContent o1, DragContent o2) {
    boolean f1 = o1.getRealExternal();
    boolean f2 = o2.getRealExternal();
    return f1 == f2;
  }

  private static boolean eqSpecial(DragContent o1, DragContent o2) {
    boolean f1 = o1.getSpecial();
    boolean f2 = o2.getSpecial();
    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("clip=");
    out.append(this.getClip());
    out.append(", ");
    out.append("realExternal=");
    out.append(this.getRealExternal());
    out.append(", ");
    out.append("special=");
    out.append(this.getSpecial());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= clip.hashCode() - 606142304;
      // Each flag contributes one of two constants that are bitwise complements of each other; for
      // example, ~1019392217 is -1019392218. Flipping a flag therefore flips every bit of its term
      // and always changes the hash.
      h ^= realExternal ? 1019392217 : -1019392218;
      h ^= special ? -117169815 : 117169814;
      // A stored 0 means the hash has not been computed yet. Without this substitution, an
      // instance whose mix came out 0 would be rehashed on every call.
      hash = ( h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  private final RSClipboard clip;
  private final boolean realExternal;
  private final boolean special;
  private int hash;
  private static final int TYPE_HASH = -353713019;
}
