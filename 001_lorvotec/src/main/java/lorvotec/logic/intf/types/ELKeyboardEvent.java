/*
 * Immutable two-case tagged union for a keyboard event: variant 0 carries a String for an ordinary
 * key, and variant 1 carries an ELSpecialKey. mkSpecial builds that ELSpecialKey from the alt,
 * ctrl and shift flags and a SpecialKey. Callers test with isOrdinary or isSpecial and then read
 * through the matching as* accessor, which asserts the case before casting. eq, toString and the
 * cached hashCode all work from the tag plus the payload.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ELKeyboardEvent implements ImmObject {
   // fields
   private static final int TYPE_HASH = -153676404;
   private int hash = 0;
   private final int variant;
   private final Object value;

   // private constructor
   private ELKeyboardEvent(int variant, Object value) {
      // Both cases are built through this constructor, so every event carries a non-null payload.
      SchemaException.ensure(value != null);
      this.variant = variant;
      this.value = value;
   }

   // factory methods
   static public ELKeyboardEvent createOrdinary(String value) {
      return new ELKeyboardEvent(0, value);
   }

   static public ELKeyboardEvent createSpecial(ELSpecialKey value) {
      return new ELKeyboardEvent(1, value);
   }

   // short creation functions
   static public ELKeyboardEvent mkSpecial(boolean alt, boolean ctrl, boolean shift, SpecialKey key) {
      return createSpecial(ELSpecialKey.create(alt, ctrl, shift, key));
   }

   // variant methods
   public boolean isOrdinary() {
      return variant == 0;
   }

   public String asOrdinary() {
      // Asking for the text of a special event fails this check, so test isOrdinary first.
      SchemaException.ensure(isOrdinary());
      return (String) value;
   }

   public boolean isSpecial() {
      return variant == 1;
   }

   public ELSpecialKey asSpecial() {
      SchemaException.ensure(isSpecial());
      return (ELSpecialKey) value;
   }

   // matching
   public void match() {
      if (isOrdinary()) {
      } else if (isSpecial()) {
      } else {
         throw Err.errM(this);
      }
   }

   public void matchUnpack() {
      if (isOrdinary()) {
         asOrdinary();
      } else if (isSpecial()) {
         asSpecial();
      } else {
         throw Err.errM(this);
      }
   }

   // toString
   public String toString() {
      if (isOrdinary()) {
         // An ordinary event holding the text a prints as ordinary(a); a special event prints its
         // ELSpecialKey inside special(...).
         return new StringBuffer().append("ordinary").append("(").append(asOrdinary()).append(")").toString();
      } else if (isSpecial()) {
         return new StringBuffer().append("special").append("(").append(asSpecial()).append(")").toString();
      } else {
         throw SchemaException.err();
      }
   }

   // deep equality
   public boolean eq(ELKeyboardEvent obj) {
      if (obj == null) {
         return false;
      }
      if (this == obj) {
         return true;
      }
      // Ordinary payloads compare with String.equals, so two events with the same text are equal
      // even when the String objects are distinct.
      return (this.variant == obj.variant) && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
   }

   public boolean equals(Object obj) {
      return (obj instanceof ELKeyboardEvent) && eq((ELKeyboardEvent) obj);
   }

   public int hashCode() {
      if (hash == 0) {
         // The tag seed is 0*(0-79)+1601 = 1601 for ordinary and 1*(1-79)+1601 = 1523 for special,
         // then XORed with the payload's own hash.
         int h = variant * (variant - 79) + 1601;
         if (value != null) {
            h ^= value.hashCode();
         } else {
            h ^= TYPE_HASH;
         }
         // 0 is reserved as the not-computed marker, so a computed 0 is stored as TYPE_HASH.
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }
}
