/*
 * Captures one mouse input as an immutable record of the alt, ctrl and shift modifier flags, the
 * MouseGesture performed and the Point where it happened. Instances come only from create or from
 * the copying setters. Those check gesture and loc for null, while the booleans take any value.
 * Equality checks the five fields in order, and hashCode folds them into a cached value that is
 * never 0.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.err.SchemaException;

// MouseEvent
public class MouseEvent implements schema.runtime.datatypes.ImmObject {

  // Type data
  private static final int TYPE_HASH = -1317650155;
  private int hash = 0;

  // Fields
  private final boolean alt;
  private final boolean ctrl;
  private final boolean shift;
  private final MouseGesture gesture;
  private final Point loc;

  // Constructor
  private MouseEvent(boolean alt, boolean ctrl, boolean shift, MouseGesture gesture, Point loc) {
    this.alt = alt;
    this.ctrl = ctrl;
    this.shift = shift;
    this.gesture = gesture;
    this.loc = loc;
  }

  // Record constructor
  public static MouseEvent create(boolean alt, boolean ctrl, boolean shift, MouseGesture gesture, Point loc) {
    // ensure(true) always passes; the boolean modifiers carry no precondition, so only gesture and
    // loc can make creation fail.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(gesture != null);
    SchemaException.ensure(loc != null);
    return new MouseEvent(alt, ctrl, shift, gesture, loc);
  }

  // Access the alt field
  public boolean getAlt() {
    return alt;
  }

  // Access the ctrl field
  public boolean getCtrl() {
    return ctrl;
  }

  // Access the shift field
  public boolean getShift() {
    return shift;
  }

  // Access the gesture field
  public MouseGesture getGesture() {
    return gesture;
  }

  // Access the loc field
  public Point getLoc() {
    return loc;
  }

  // Update the alt field
  public MouseEvent setAlt(boolean alt) {
    SchemaException.ensure(true);
    // Each setter builds a whole new event that copies the other four fields, leaving the receiver
    // unchanged.
    return new MouseEvent(alt, ctrl, shift, gesture, loc);
  }

  // Update the ctrl field
  public MouseEvent setCtrl(boolean ctrl) {
    SchemaException.ensure(true);
    return new MouseEvent(alt, ctrl, shift, gesture, loc);
  }

  // Update the shift field
  public MouseEvent setShift(boolean shift) {
    SchemaException.ensure(true);
    return new MouseEvent(alt, ctrl, shift, gesture, loc);
  }

  // Update the gesture field
  public MouseEvent setGesture(MouseGesture gesture) {
    SchemaException.ensure(gesture != null);
    return new MouseEvent(alt, ctrl, shift, gesture, loc);
  }

  // Update the loc field
  public MouseEvent setLoc(Point loc) {
    SchemaException.ensure(loc != null);
    return new MouseEvent(alt, ctrl, shift, gesture, loc);
  }

  // Structural equality
  public boolean equals(Object obj) {
    return obj instanceof MouseEvent ? eq((MouseEvent) obj) : false;
  }

  public boolean eq(MouseEvent obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // The boolean flags are compared first, so a mismatch there skips the gesture and location eq
    // calls.
    return eqAlt(this, obj)&&
    
      eqCtrl(this, obj)&&
    
      eqShift(this, obj)&&
    
      eqGesture(this, obj)&&
    
      eqLoc(this, obj);
  }

  private static boolean eqAlt(MouseEvent o1, MouseEvent o2) {
    boolean f1 = o1.getAlt();
    boolean f2 = o2.getAlt();
    return f1 == f2;
  }

  private static boolean eqCtrl(MouseEvent o1, MouseEvent o2) {
    boolean f1 = o1.getCtrl();
    boolean f2 = o2.getCtrl();
    return f1 == f2;
  }

  private static boolean eqShift(MouseEvent o1, MouseEvent o2) {
    boolean f1 = o1.getShift();
    boolean f2 = o2.getShift();
    return f1 == f2;
  }

  private static boolean eqGesture(MouseEvent o1, MouseEvent o2) {
    MouseGesture f1 = o1.getGesture();
    MouseGesture f2 = o2.getGesture();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  private static boolean eqLoc(MouseEvent o1, MouseEvent o2) {
    Point f1 = o1.getLoc();
    Point f2 = o2.getLoc();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  // String representation
  public String toString() {
    // Produces text such as {alt=false, ctrl=true, shift=false, gesture=leftClick, loc=...}, with
    // gesture and loc rendered by their own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("alt=");
    out.append(this.getAlt());
    out.append(", ");
    out.append("ctrl=");
    out.append(this.getCtrl());
    out.append(", ");
    out.append("shift=");
    out.append(this.getShift());
    out.append(", ");
    out.append("gesture=");
    out.append(this.getGesture());
    out.append(", ");
    out.append("loc=");
    out.append(this.getLoc());
    out.append("}");
    return out.toString();
  }

  // Hash code
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each flag XORs in either a constant or its bitwise complement (1227371097 versus
      // -1227371098 = ~1227371097). As a result, two events that differ only in alt hash to exact
      // complements of each other.
      h = h ^ (this.alt ? 1227371097 : -1227371098);
      h = h ^ (this.ctrl ? -606134341 : 606134340);
      h = h ^ (this.shift ? -1595885262 : 1595885261);
      // gesture and loc are dereferenced directly, relying on the non-null checks in create and
      // the setters.
      h = h ^ (this.gesture.hashCode() + 1816215033);
      h = h ^ (this.loc.hashCode() + 1227381744);
      // 0 is reserved as the not-yet-computed marker, so a zero result is replaced by TYPE_HASH.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

}
