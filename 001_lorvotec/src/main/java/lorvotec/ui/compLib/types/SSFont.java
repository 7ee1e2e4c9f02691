/*
 * Describes a text font as an immutable value: bold and italic flags, a font name, a size, a
 * density and an RGBColor. create checks the inputs and builds the first instance, and every set*
 * method returns a new SSFont with one field replaced, leaving the final fields of the receiver
 * unchanged. Equality compares all six fields, and hashCode caches a mix of them.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SSFont implements ImmObject {
  private static final int TYPE_HASH = -1839899953;

  private final boolean bold;

  private final boolean italic;

  private final String fontName;

  private final int fontSize;

  private final int density;

  private final RGBColor color;

  /**
   * Reached only from create and the set* methods, each of which either null-checks fontName and
   * color or passes this instance's already-checked values. hashCode relies on that when it calls
   * fontName.hashCode() and color.hashCode() without a test.
   */
  private SSFont(boolean bold, boolean italic, String fontName, int fontSize, int density, RGBColor color) {
    this.bold = bold;
    this.italic = italic;
    this.fontName = fontName;
    this.fontSize = fontSize;
    this.density = density;
    this.color = color;
  }

  /**
   * Only fontName and color are checked; size and density accept any int, including zero or
   * negative values.
   */
  public static SSFont create(boolean bold, boolean italic, String fontName, int fontSize, int density, RGBColor color) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(fontName != null);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(color != null);
    return new SSFont(bold, italic, fontName, fontSize, density, color);
  }

  public boolean getBold() {
    return bold;
  }

  public boolean getItalic() {
    return italic;
  }

  public String getFontName() {
    return fontName;
  }

  public int getFontSize() {
    return fontSize;
  }

  public int getDensity() {
    return density;
  }

  public RGBColor getColor() {
    return color;
  }

  public SSFont setBold(boolean bold) {
    SchemaException.ensure(true);
    return new SSFont(bold, italic, fontName, fontSize, density, color);
  }

  public SSFont setItalic(boolean italic) {
    SchemaException.ensure(true);
    return new SSFont(bold, italic, fontName, fontSize, density, color);
  }

  public SSFont setFontName(String fontName) {
    SchemaException.ensure(fontName != null);
    return new SSFont(bold, italic, fontName, fontSize, density, color);
  }

  public SSFont setFontSize(int fontSize) {
    SchemaException.ensure(true);
    return new SSFont(bold, italic, fontName, fontSize, density, color);
  }

  public SSFont setDensity(int density) {
    SchemaException.ensure(true);
    return new SSFont(bold, italic, fontName, fontSize, density, color);
  }

  public SSFont setColor(RGBColor color) {
    SchemaException.ensure(color != null);
    return new SSFont(bold, italic, fontName, fontSize, density, color);
  }

  public boolean equals(Object obj) {
    if (obj instanceof SSFont) {
      return eq((SSFont)obj);
    } else {
      return false;
    }
  }

  public boolean eq(SSFont obj) {
    if (obj == null) {
      return false;
    };
    if (this == obj) {
      return true;
    };
    // Compares fields in declaration order and stops at the first mismatch; fontName uses
    // String.equals and color uses RGBColor.eq.
    return eqBold(this, obj) && (eqItalic(this, obj) && (eqFontName(this, obj) && (eqFontSize(this, obj) && (eqDensity(this, obj) && eqColor(this, obj)))));
  }

  private static boolean eqBold(SSFont o1, SSFont o2) {
    boolean f1 = o1.getBold();
    boolean f2 = o2.getBold();
    return f1 == f2;
  }

  private static boolean eqItalic(SSFont o1, SSFont o2) {
    boolean f1 = o1.getItalic();
    boolean f2 = o2.getItalic();
    return f1 == f2;
  }

  private static boolean eqFontName(SSFont o1, SSFont o2) {
    String f1 = o1.getFontName();
    String f2 = o2.getFontName();
    return f1 == null ? f2 == null:f2!= null&&f1.equals(f2);
  }

  private static boolean eqFontSize(SSFont o1, SSFont o2) {
    int f1 = o1.getFontSize();
    int f2 = o2.getFontSize();
    return f1 == f2;
  }

  private static boolean eqDensity(SSFont o1, SSFont o2) {
    int f1 = o1.getDensity();
    int f2 = o2.getDensity();
    return f1 == f2;
  }

  private static boolean eqColor(SSFont o1, SSFont o2) {
    RGBColor f1 = o1.getColor();
    RGBColor f2 = o2.getColor();
    return f1 == null ? f2 == null:f2!= null&&f1.eq(f2);
  }

  /**
   * Prints every field as name=value, e.g. {bold=true, italic=false, fontName=Serif, fontSize=12,
   * density=1, color=...}, with color in RGBColor's own format.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("bold=");
    out.append(getBold());
    out.append(", ");
    out.append("italic=");
    out.append(getItalic());
    out.append(", ");
    out.append("fontName=");
    out.append(getFontName());
    out.append(", ");
    out.append("fontSize=");
    out.append(getFontSize());
    out.append(", ");
    out.append("density=");
    out.append(getDensity());
    out.append(", ");
    out.append("color=");
    out.append(getColor());
    out.append("}");
    return out.toString();
  }

  private int hash = 0;

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // The two constants for each flag are bitwise complements (~606169130 == -606169131), so
      // toggling bold flips every bit of this term; italic follows the same scheme.
      h ^= bold ? -606169131:606169130;
      h ^= italic ? 1791722368:-1791722369;
      // Each field is offset by its own constant before the XOR, so fields holding equal values do
      // not simply cancel.
      h ^= fontName.hashCode() - 1133940534;
      h ^= fontSize - 1133783488;
      h ^= density - 850954856;
      h ^= color.hashCode() - 1610449901;
      // Zero marks the hash as uncomputed, so a computed zero is replaced by TYPE_HASH.
      hash = h == 0 ? TYPE_HASH:h;
    };
    return hash;
  }
}
