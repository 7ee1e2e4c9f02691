/*
 * Holds an immutable pair of a chosen RGBColor and an RGBColors collection. Instances are built
 * only through create, which rejects null for either part via SchemaException.ensure. The setters
 * never modify the receiver; each returns a new instance with one field replaced and the same null
 * check, so every instance keeps both fields non-null. Equality compares both fields through their
 * own eq, and hashCode caches a value mixed from both fields' hashes.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.err.SchemaException;

// MoreColorsAccept
public class MoreColorsAccept implements schema.runtime.datatypes.ImmObject {

  // Type data
  private static final int TYPE_HASH = -486078803;
  /**
   * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;

  // Fields
  private final RGBColor choosenColor;
  private final RGBColors userColors;

  // Constructor
  private MoreColorsAccept(RGBColor choosenColor, RGBColors userColors) {
    this.choosenColor = choosenColor;
    this.userColors = userColors;
  }

  // Record constructor
  public static MoreColorsAccept create(RGBColor choosenColor, RGBColors userColors) {
    SchemaException.ensure(choosenColor != null);
    SchemaException.ensure(userColors != null);
    return new MoreColorsAccept(choosenColor, userColors);
  }

  // Access the choosenColor field
  public RGBColor getChoosenColor() {
    return choosenColor;
  }

  // Access the userColors field
  public RGBColors getUserColors() {
    return userColors;
  }

  // Update the choosenColor field
  public MoreColorsAccept setChoosenColor(RGBColor choosenColor) {
    SchemaException.ensure(choosenColor != null);
    return new MoreColorsAccept(choosenColor, userColors);
  }

  // Update the userColors field
  public MoreColorsAccept setUserColors(RGBColors userColors) {
    SchemaException.ensure(userColors != null);
    return new MoreColorsAccept(choosenColor, userColors);
  }

  // Structural equality
  public boolean equals(Object obj) {
    return obj instanceof MoreColorsAccept ? eq((MoreColorsAccept) obj) : false;
  }

  public boolean eq(MoreColorsAccept obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Short-circuits: userColors is compared only when the chosen colors already match.
    return eqChoosenColor(this, obj) && eqUserColors(this, obj);
  }

  private static boolean eqChoosenColor(MoreColorsAccept o1, MoreColorsAccept o2) {
    RGBColor f1 = o1.getChoosenColor();
    RGBColor f2 = o2.getChoosenColor();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqUserColors(MoreColorsAccept o1, MoreColorsAccept o2) {
    RGBColors f1 = o1.getUserColors();
    RGBColors f2 = o2.getUserColors();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  // String representation
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("choosenColor=");
    out.append(this.getChoosenColor());
    out.append(", ");
    out.append("userColors=");
    out.append(this.getUserColors());
    out.append("}");
    return out.toString();
  }

  // Hash code
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // The fields are dereferenced without a null check, relying on create and the setters having
      // rejected null.
      h = h ^ (this.choosenColor.hashCode() + 1377544636);
      h = h ^ (this.userColors.hashCode() - 965184917);
      // A mixed result of exactly 0 is replaced by TYPE_HASH, so the cache test above sees a
      // stored value and skips recomputation.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

}
