/*
 * Immutable bundle of drawing options: whether special signs and fake borders are shown, and which
 * DisplayMode applies. create checks the mode and builds a value; each set method returns a new
 * DrawParams with one field replaced and the rest copied, leaving the receiver unchanged. eq
 * compares the three fields through the private per-field helpers, and hashCode folds them into a
 * lazily cached value.
 */
package lorvotec.geom.impltypes;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DrawParams implements ImmObject {
  private static final int TYPE_HASH = 1801645066;
  /**
   * Lazy cache where 0 marks not yet computed.
   */
  private int hash = 0;
  private final boolean showSpecialSigns;
  private final boolean showFakeBorders;
  private final DisplayMode mode;
  private DrawParams(boolean showSpecialSigns, boolean showFakeBorders, DisplayMode mode) {
    this.showSpecialSigns = showSpecialSigns;
    this.showFakeBorders = showFakeBorders;
    this.mode = mode;
  }
  public static DrawParams create(boolean showSpecialSigns, boolean showFakeBorders, DisplayMode mode) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    // Mode must be non-null, since hashCode calls mode.hashCode() without checking.
    SchemaException.ensure(mode != null);
    return new DrawParams(showSpecialSigns, showFakeBorders, mode);
  }
  public boolean getShowSpecialSigns() {
    return showSpecialSigns;
  }
  public boolean getShowFakeBorders() {
    return showFakeBorders;
  }
  public DisplayMode getMode() {
    return mode;
  }
  public DrawParams setShowSpecialSigns(boolean showSpecialSigns) {
    SchemaException.ensure(true);
    // Returns a copy, so callers must keep the result; this instance is not modified.
    return new DrawParams(showSpecialSigns, this.showFakeBorders, this.mode);
  }
  public DrawParams setShowFakeBorders(boolean showFakeBorders) {
    SchemaException.ensure(true);
    return new DrawParams(this.showSpecialSigns, showFakeBorders, this.mode);
  }
  public DrawParams setMode(DisplayMode mode) {
    SchemaException.ensure(mode != null);
    return new DrawParams(this.showSpecialSigns, this.showFakeBorders, mode);
  }
  public boolean equals(Object obj) {
    return obj instanceof DrawParams && eq((DrawParams) obj);
  }

  public boolean eq(DrawParams obj) {
    if(obj == null) {
      return false;
    }
    if(this == obj) {
      return true;
    }
    return
      DrawParams.eqShowSpecialSigns(this, obj) &&
      DrawParams.eqShowFakeBorders(this, obj) &&
      DrawParams.eqMode(this, obj)
    ;
  }

  private static boolean eqShowSpecialSigns(DrawParams o1, DrawParams o2) {
    boolean f1 = o1.getShowSpecialSigns();
    boolean f2 = o2.getShowSpecialSigns();
    return f1 == f2;
  }

  private static boolean eqShowFakeBorders(DrawParams o1, DrawParams o2) {
    boolean f1 = o1.getShowFakeBorders();
    boolean f2 = o2.getShowFakeBorders();
    return f1 == f2;
  }

  private static boolean eqMode(DrawParams o1, DrawParams o2) {
    DisplayMode f1 = o1.getMode();
    DisplayMode f2 = o2.getMode();
    // Null-tolerant comparison, although create and setMode already reject a null mode.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("showSpecialSigns");
    out.append("=");
    out.append(getShowSpecialSigns());
    out.append(", ");
    out.append("showFakeBorders");
    out.append("=");
    out.append(getShowFakeBorders());
    out.append(", ");
    out.append("mode");
    out.append("=");
    // DisplayMode.toString supplies the mode name, giving for example {showSpecialSigns=true,
    // showFakeBorders=false, mode=document}.
    out.append(getMode());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      // Distinct constants for true and false, so flipping either flag changes the hash.
      h = h ^ (showSpecialSigns ? 1467528714 : -1467528715);
      h = h ^ (showFakeBorders ? -1493301723 : 1493301722);
      h = h ^ (mode.hashCode() - 605841677);
      // A zero result is replaced by TYPE_HASH so the cache test keeps working.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

}
