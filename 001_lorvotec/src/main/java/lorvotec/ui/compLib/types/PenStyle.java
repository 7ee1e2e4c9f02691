/*
 * Combines a DashStyle, an integer thickness and a Color into an immutable record. create and the
 * copying setters reject a null dash or color but accept any thickness, including zero or negative
 * values. Equality checks dash, thickness and color in turn, and hashCode caches a nonzero mix of
 * all three.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.err.SchemaException;

// PenStyle
public class PenStyle implements schema.runtime.datatypes.ImmObject {

  // Type data
  private static final int TYPE_HASH = 363898936;
  private int hash = 0;

  // Fields
  private final DashStyle dash;
  private final int thickness;
  private final Color color;

  // Constructor
  private PenStyle(DashStyle dash, int thickness, Color color) {
    this.dash = dash;
    this.thickness = thickness;
    this.color = color;
  }

  // Record constructor
  public static PenStyle create(DashStyle dash, int thickness, Color color) {
    SchemaException.ensure(dash != null);
    // Thickness has no range check; ensure(true) always passes.
    SchemaException.ensure(true);
    SchemaException.ensure(color != null);
    return new PenStyle(dash, thickness, color);
  }

  // Access the dash field
  public DashStyle getDash() {
    return dash;
  }

  // Access the thickness field
  public int getThickness() {
    return thickness;
  }

  // Access the color field
  public Color getColor() {
    return color;
  }

  // Update the dash field
  public PenStyle setDash(DashStyle dash) {
    SchemaException.ensure(dash != null);
    return new PenStyle(dash, thickness, color);
  }

  // Update the thickness field
  public PenStyle setThickness(int thickness) {
    // Any int is accepted here too, so a pen with thickness -3 is built without complaint.
    SchemaException.ensure(true);
    return new PenStyle(dash, thickness, color);
  }

  // Update the color field
  public PenStyle setColor(Color color) {
    SchemaException.ensure(color != null);
    return new PenStyle(dash, thickness, color);
  }

  // Structural equality
  public boolean equals(Object obj) {
    return obj instanceof PenStyle ? eq((PenStyle) obj) : false;
  }

  public boolean eq(PenStyle obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Short-circuits, so color's eq runs only when dash and thickness already match.
    return eqDash(this, obj)&&
    
      eqThickness(this, obj)&&
    
      eqColor(this, obj);
  }

  private static boolean eqDash(PenStyle o1, PenStyle o2) {
    DashStyle f1 = o1.getDash();
    DashStyle f2 = o2.getDash();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqThickness(PenStyle o1, PenStyle o2) {
    int f1 = o1.getThickness();
    int f2 = o2.getThickness();
    return f1 == f2;
  }

  private static boolean eqColor(PenStyle o1, PenStyle o2) {
    Color f1 = o1.getColor();
    Color f2 = o2.getColor();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  // String representation
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("dash=");
    out.append(this.getDash());
    out.append(", ");
    out.append("thickness=");
    out.append(this.getThickness());
    out.append(", ");
    out.append("color=");
    out.append(this.getColor());
    out.append("}");
    return out.toString();
  }

  // Hash code
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // dash and color are dereferenced unchecked, relying on create and the setters having
      // rejected null for both.
      h = h ^ (this.dash.hashCode() - 606122782);
      // Thickness enters by value, with int wraparound on overflow. For thickness 1 the term is 1
      // - 243831772 = -243831771, which is XORed into the running hash.
      h = h ^ (this.thickness - 243831772);
      h = h ^ (this.color.hashCode() - 1610449901);
      // 0 marks the cache as empty, so a zero mix is stored as TYPE_HASH.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

}
