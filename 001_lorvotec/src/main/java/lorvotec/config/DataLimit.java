/*
 * Represents a two-case limit on fetched data, either everything or a given number of rows, as a
 * variant code plus an optional payload. Code 0 is the single shared fetchAll instance with no
 * payload, and code 1 carries the row count as a boxed Integer. Callers test the case with
 * isFetchAll or isRowLimit before calling asRowLimit, which checks for the row-limit case first.
 */
package lorvotec.config;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/// Limit on the amount of data fetched: everything or a number of rows
public class DataLimit implements ImmObject {
   private DataLimit(final int variant_) {
      variant = variant_;
      value = null;
   }
   private DataLimit(final int variant_, final Object value_) {
      SchemaException.ensure(value_ != null);
      variant = variant_;
      value = value_;
   }
   public static DataLimit createFetchAll() {
      return CONST_FETCHALL;
   }
   /**
    * Accepts any int, including zero or a negative number. Each call makes a new instance, but eq
    * compares the Integer payloads with equals, so two rowLimit(5) values are equal.
    */
   public static DataLimit createRowLimit(final int value) {
      return new DataLimit(1, new Integer(value));
   }
   public boolean isFetchAll() {
      return variant == 0;
   }
   public boolean isRowLimit() {
      return variant == 1;
   }
   public int asRowLimit() {
      SchemaException.ensure(isRowLimit());
      return ((java.lang.Integer)value).intValue();
   }
   /**
    * Returns normally for both known codes. The throw covers any other code, which the private
    * constructors and the two factories never produce.
    */
   public void match() {
      if(isFetchAll()) {
         return;
      }
      if(isRowLimit()) {
         return;
      }
      throw Err.errM(this);
   }
   public void matchUnpack() {
      if(isFetchAll()) {
         ;
      } else if(isRowLimit()) {
         asRowLimit();
      } else {
         throw Err.errM(this);
      }
   }
   public String toString() {
      if(isFetchAll()) {
         return "fetchAll";
      } else if(isRowLimit()) {
         return new StringBuffer().append("rowLimit(").append(asRowLimit()).append(")").toString();
      } else {
         throw SchemaException.err();
      }
   }
   public boolean equals(final Object obj) {
      return ((obj instanceof DataLimit) && eq((DataLimit)(obj)));
   }
   public boolean eq(final DataLimit obj) {
      if(obj == null) {
         return false;
      } else {
         if(this == obj) {
            return true;
         }
         return (variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value))));
      }
   }
   public int hashCode() {
      if(hash == 0) {
         // Code 0 starts at 0x641 = 1601 and is XORed with TYPE_HASH, while code 1 starts at
         // 1*(1-79)+1601 = 1523 and is XORed with the row count. So rowLimit(100) hashes to 1523 ^
         // 100 = 1431, and rowLimit(1523) gives 0, which is stored as TYPE_HASH.
         int h_ = variant * (variant - 0x4F) + 0x641;
         if(value != null) {
            h_ ^= value.hashCode();
         } else {
            h_ ^= TYPE_HASH;
         }
         hash = (h_ == 0 ? TYPE_HASH : h_);
      }
      return hash;
   }
   private int hash = 0;
   private static final int TYPE_HASH = 1622722065;
   private static final DataLimit CONST_FETCHALL = new DataLimit(0);
   private final int variant;
   private final Object value;
};
