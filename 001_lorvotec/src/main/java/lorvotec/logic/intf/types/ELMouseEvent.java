/*
 * Immutable record of one mouse event: three modifier flags, alt, ctrl and shift, plus a
 * MouseGesture, a Loc and a Pnt. create asserts that all three objects are non-null. Each set*
 * method applies the same check to its argument and returns a new event with only that field
 * replaced, leaving the original as it was. eq compares the flags directly and the three objects
 * through their own eq methods, and hashCode folds all six fields into a value cached in hash.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ELMouseEvent implements ImmObject {
   // fields
   private static final int TYPE_HASH = -130226948;
   /**
    * 0 marks an uncomputed hash; every fresh event, including one returned by a set* method,
    * starts here.
    */
   private int hash = 0;
   private final boolean alt;
   private final boolean ctrl;
   private final boolean shift;
   private final MouseGesture gesture;
   private final Loc loc;
   private final Pnt pnt;

   // private constructor
   private ELMouseEvent(boolean alt, boolean ctrl, boolean shift, MouseGesture gesture, Loc loc, Pnt pnt) {
      this.alt = alt;
      this.ctrl = ctrl;
      this.shift = shift;
      this.gesture = gesture;
      this.loc = loc;
      this.pnt = pnt;
   }

   // constructor
   static public ELMouseEvent create(boolean alt, boolean ctrl, boolean shift, MouseGesture gesture, Loc loc, Pnt pnt) {
      SchemaException.ensure(alt == true || alt == false);
      SchemaException.ensure(ctrl == true || ctrl == false);
      SchemaException.ensure(shift == true || shift == false);
      SchemaException.ensure(gesture != null);
      SchemaException.ensure(loc != null);
      SchemaException.ensure(pnt != null);
      return new ELMouseEvent(alt, ctrl, shift, gesture, loc, pnt);
   }

   // getters
   public boolean getAlt() {
      return alt;
   }

   public boolean getCtrl() {
      return ctrl;
   }

   public boolean getShift() {
      return shift;
   }

   public MouseGesture getGesture() {
      return gesture;
   }

   public Loc getLoc() {
      return loc;
   }

   public Pnt getPnt() {
      return pnt;
   }

   // withers
   public ELMouseEvent setAlt(boolean alt) {
      SchemaException.ensure(alt == true || alt == false);
      // Copies the other five fields from this event, so only alt changes; the other setters
      // follow the same pattern for their own field.
      return new ELMouseEvent(alt, this.ctrl, this.shift, this.gesture, this.loc, this.pnt);
   }

   public ELMouseEvent setCtrl(boolean ctrl) {
      SchemaException.ensure(ctrl == true || ctrl == false);
      return new ELMouseEvent(this.alt, ctrl, this.shift, this.gesture, this.loc, this.pnt);
   }

   public ELMouseEvent setShift(boolean shift) {
      SchemaException.ensure(shift == true || shift == false);
      return new ELMouseEvent(this.alt, this.ctrl, shift, this.gesture, this.loc, this.pnt);
   }

   public ELMouseEvent setGesture(MouseGesture gesture) {
      SchemaException.ensure(gesture != null);
      return new ELMouseEvent(this.alt, this.ctrl, this.shift, gesture, this.loc, this.pnt);
   }

   public ELMouseEvent setLoc(Loc loc) {
      SchemaException.ensure(loc != null);
      return new ELMouseEvent(this.alt, this.ctrl, this.shift, this.gesture, loc, this.pnt);
   }

   public ELMouseEvent setPnt(Pnt pnt) {
      SchemaException.ensure(pnt != null);
      return new ELMouseEvent(this.alt, this.ctrl, this.shift, this.gesture, this.loc, pnt);
   }

   // deep equality
   public boolean equals(Object obj) {
      return (obj instanceof ELMouseEvent) && eq((ELMouseEvent) obj);
   }

   public boolean eq(ELMouseEvent obj) {
      if (obj == null) {
         return false;
      }
      if (this == obj) {
         return true;
      }
      // The three flag checks run first, and && stops at the first mismatch, so gesture, loc and
      // pnt are compared through eq only when all three flags agree.
      return eqAlt(this, obj) && eqCtrl(this, obj) && eqShift(this, obj) && eqGesture(this, obj) && eqLoc(this, obj) && eqPnt(this, obj);
   }

   static private boolean eqAlt(ELMouseEvent o1, ELMouseEvent o2) {
      boolean f1 = o1.getAlt();
      boolean f2 = o2.getAlt();
      return f1 == f2;
   }

   static private boolean eqCtrl(ELMouseEvent o1, ELMouseEvent o2) {
      boolean f1 = o1.getCtrl();
      boolean f2 = o2.getCtrl();
      return f1 == f2;
   }

   static private boolean eqShift(ELMouseEvent o1, ELMouseEvent o2) {
      boolean f1 = o1.getShift();
      boolean f2 = o2.getShift();
      return f1 == f2;
   }

   static private boolean eqGesture(ELMouseEvent o1, ELMouseEvent o2) {
      MouseGesture f1 = o1.getGesture();
      MouseGesture f2 = o2.getGesture();
      // gesture is asserted non-null in create and setGesture, so for events of this class this
      // comes down to f1.eq(f2); eqLoc and eqPnt follow the same rule for their fields.
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }

   static private boolean eqLoc(ELMouseEvent o1, ELMouseEvent o2) {
      Loc f1 = o1.getLoc();
      Loc f2 = o2.getLoc();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }

   static private boolean eqPnt(ELMouseEvent o1, ELMouseEvent o2) {
      Pnt f1 = o1.getPnt();
      Pnt f2 = o2.getPnt();
      return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
   }

   // toString
   public String toString() {
      // Prints fields in declaration order, e.g. {alt=false, ctrl=true, shift=false, gesture=...,
      // loc=..., pnt=...}, where each object shows its own toString.
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("alt=");
      out.append(getAlt());
      out.append(", ");
      out.append("ctrl=");
      out.append(getCtrl());
      out.append(", ");
      out.append("shift=");
      out.append(getShift());
      out.append(", ");
      out.append("gesture=");
      out.append(getGesture());
      out.append(", ");
      out.append("loc=");
      out.append(getLoc());
      out.append(", ");
      out.append("pnt=");
      out.append(getPnt());
      out.append("}");
      return out.toString();
   }

   // hashCode
   public int hashCode() {
      if (hash == 0) {
         int h = TYPE_HASH;
         // Each flag XORs one of a pair of constants that are bitwise complements, e.g. 1227371097
         // when true and -1227371098 when false, so toggling one flag inverts every bit of the
         // result.
         h ^= alt ? 1227371097 : -1227371098;
         h ^= ctrl ? -606134341 : 606134340;
         h ^= shift ? -1595885262 : 1595885261;
         // Each object field adds its own constant to its hash before the XOR, and int addition
         // wraps on overflow.
         h ^= gesture.hashCode() + 1816215033;
         h ^= loc.hashCode() + 1227381744;
         h ^= pnt.hashCode() + 1227385574;
         // 0 is replaced by TYPE_HASH so the cached value never looks uncomputed.
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }
}
