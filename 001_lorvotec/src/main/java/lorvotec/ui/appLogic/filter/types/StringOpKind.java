/*
 * Enumerates nine string comparison operators as shared singletons, identified by an integer tag
 * from 0 to 8 and carrying no payload. Factories return the fixed instance and the isX tests
 * compare the tag. toString, equality and hashing depend on the tag alone.
 * FilterExprOpKind.createStringOp takes these instances as its payload.
 */
package lorvotec.ui.appLogic.filter.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class StringOpKind  implements ImmObject {
  
   /**
    * Tags follow declaration order here, which differs from NumberOpKind: gt is 4 in this class
    * but 5 there, so tags are not shared between the two kinds.
    */
   private static final StringOpKind CONST_EQUAL = new StringOpKind(0);
   public static StringOpKind createEqual() {
      return CONST_EQUAL;
   }
     
   private static final StringOpKind CONST_STARTSWITH = new StringOpKind(1);
   public static StringOpKind createStartsWith() {
      return CONST_STARTSWITH;
   }
     
   private static final StringOpKind CONST_ENDSWITH = new StringOpKind(2);
   public static StringOpKind createEndsWith() {
      return CONST_ENDSWITH;
   }
     
   private static final StringOpKind CONST_CONTAINS = new StringOpKind(3);
   public static StringOpKind createContains() {
      return CONST_CONTAINS;
   }
     
   private static final StringOpKind CONST_GT = new StringOpKind(4);
   public static StringOpKind createGt() {
      return CONST_GT;
   }
     
   private static final StringOpKind CONST_GTEQUAL = new StringOpKind(5);
   public static StringOpKind createGtEqual() {
      return CONST_GTEQUAL;
   }
     
   private static final StringOpKind CONST_LT = new StringOpKind(6);
   public static StringOpKind createLt() {
      return CONST_LT;
   }
     
   private static final StringOpKind CONST_LTEQUAL = new StringOpKind(7);
   public static StringOpKind createLtEqual() {
      return CONST_LTEQUAL;
   }
     
   private static final StringOpKind CONST_NOTEQUAL = new StringOpKind(8);
   public static StringOpKind createNotEqual() {
      return CONST_NOTEQUAL;
   }
     
    
   /**
    * The constructor is private, so the nine constants are the only instances and variant stays
    * within 0 to 8.
    */
   private StringOpKind(int variant) {
      this.variant = variant;    
   }
    

    
   /**
    * Tests all nine tags in order with empty branches and throws Err.errM(this) only for any other
    * value.
    */
   public void  match() {
      if (isEqual()) {
      }
      else
      if (isStartsWith()) {
      }
      else
      if (isEndsWith()) {
      }
      else
      if (isContains()) {
      }
      else
      if (isGt()) {
      }
      else
      if (isGtEqual()) {
      }
      else
      if (isLt()) {
      }
      else
      if (isLtEqual()) {
      }
      else
      if (isNotEqual()) {
      }
      else
         throw Err.errM(this);
   }
    
   public boolean isEqual() {
      return variant == 0;
   }
    
   public boolean isStartsWith() {
      return variant == 1;
   }
    
   public boolean isEndsWith() {
      return variant == 2;
   }
    
   public boolean isContains() {
      return variant == 3;
   }
    
   public boolean isGt() {
      return variant == 4;
   }
    
   public boolean isGtEqual() {
      return variant == 5;
   }
    
   public boolean isLt() {
      return variant == 6;
   }
    
   public boolean isLtEqual() {
      return variant == 7;
   }
    
   public boolean isNotEqual() {
      return variant == 8;
   }
    

   /**
    * Each case prints its factory name without create, e.g. startsWith for tag 1.
    */
   public String toString() {
      if (isEqual()) {
         return "equal";
      }
      if (isStartsWith()) {
         return "startsWith";
      }
      if (isEndsWith()) {
         return "endsWith";
      }
      if (isContains()) {
         return "contains";
      }
      if (isGt()) {
         return "gt";
      }
      if (isGtEqual()) {
         return "gtEqual";
      }
      if (isLt()) {
         return "lt";
      }
      if (isLtEqual()) {
         return "ltEqual";
      }
      if (isNotEqual()) {
         return "notEqual";
      }
      throw SchemaException.err();
   }

   /**
    * Compares tags only, and a null argument returns false; equals also rejects objects that are
    * not StringOpKind, including a NumberOpKind with the same tag.
    */
   public boolean eq(StringOpKind obj) {
      if (obj == null) {
         return false;
      }
      return variant == obj.variant;
   }

   public boolean equals(Object obj) {
      return obj instanceof StringOpKind && eq((StringOpKind)obj);
   }
    
   public int hashCode() {
      // Computed as (variant*(variant-79)+1601) XOR the class constant, since + binds tighter than
      // ^; e.g. contains gives 3*(-76)+1601 = 1373 before the XOR. The seeds match NumberOpKind's,
      // but the XOR constant differs.
      return variant * (variant-79) + 1601 ^ 0x77f74a6;
   }   
   
    
   private final int variant;
    
}
