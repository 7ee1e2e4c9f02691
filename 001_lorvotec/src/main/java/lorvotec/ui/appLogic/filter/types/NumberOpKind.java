/*
 * Enumerates ten number comparison operators as shared singletons, each identified only by an
 * integer tag from 0 to 9. Factories return the fixed instance and the isX tests compare the tag.
 * There is no payload, so toString, equality and hashing derive from the tag alone.
 * FilterExprOpKind.createNumberOp takes these instances as its payload.
 */
package lorvotec.ui.appLogic.filter.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class NumberOpKind  implements ImmObject {
  
   /**
    * Each factory returns its one static instance, so results for the same operator are identical
    * objects as well as equal.
    */
   private static final NumberOpKind CONST_POSITIVE = new NumberOpKind(0);
   public static NumberOpKind createPositive() {
      return CONST_POSITIVE;
   }
     
   private static final NumberOpKind CONST_NEGATIVE = new NumberOpKind(1);
   public static NumberOpKind createNegative() {
      return CONST_NEGATIVE;
   }
     
   private static final NumberOpKind CONST_ZERO = new NumberOpKind(2);
   public static NumberOpKind createZero() {
      return CONST_ZERO;
   }
     
   private static final NumberOpKind CONST_BETWEEN = new NumberOpKind(3);
   public static NumberOpKind createBetween() {
      return CONST_BETWEEN;
   }
     
   private static final NumberOpKind CONST_EQUAL = new NumberOpKind(4);
   public static NumberOpKind createEqual() {
      return CONST_EQUAL;
   }
     
   private static final NumberOpKind CONST_GT = new NumberOpKind(5);
   public static NumberOpKind createGt() {
      return CONST_GT;
   }
     
   private static final NumberOpKind CONST_LT = new NumberOpKind(6);
   public static NumberOpKind createLt() {
      return CONST_LT;
   }
     
   private static final NumberOpKind CONST_GTEQUAL = new NumberOpKind(7);
   public static NumberOpKind createGtEqual() {
      return CONST_GTEQUAL;
   }
     
   private static final NumberOpKind CONST_LTEQUAL = new NumberOpKind(8);
   public static NumberOpKind createLtEqual() {
      return CONST_LTEQUAL;
   }
     
   private static final NumberOpKind CONST_NOTEQUAL = new NumberOpKind(9);
   public static NumberOpKind createNotEqual() {
      return CONST_NOTEQUAL;
   }
     
    
   /**
    * The constructor is private, so the ten constants above are the only instances and variant is
    * always in 0 to 9.
    */
   private NumberOpKind(int variant) {
      this.variant = variant;    
   }
    

   /**
    * Walks all ten tags in order with empty branches and throws Err.errM(this) only for a tag
    * outside them.
    */
   public void  match() {
      if (isPositive()) {
      }
      else
      if (isNegative()) {
      }
      else
      if (isZero()) {
      }
      else
      if (isBetween()) {
      }
      else
      if (isEqual()) {
      }
      else
      if (isGt()) {
      }
      else
      if (isLt()) {
      }
      else
      if (isGtEqual()) {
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
    
    
   public boolean isPositive() {
      return variant == 0;
   }
    
   public boolean isNegative() {
      return variant == 1;
   }
    
   public boolean isZero() {
      return variant == 2;
   }
    
   public boolean isBetween() {
      return variant == 3;
   }
    
   public boolean isEqual() {
      return variant == 4;
   }
    
   public boolean isGt() {
      return variant == 5;
   }
    
   public boolean isLt() {
      return variant == 6;
   }
    
   public boolean isGtEqual() {
      return variant == 7;
   }
    
   public boolean isLtEqual() {
      return variant == 8;
   }
    
   public boolean isNotEqual() {
      return variant == 9;
   }
    

   /**
    * Names are the operator names with the create prefix dropped, e.g. tag 7 prints gtEqual.
    */
   public String toString() {
      if (isPositive()) {
         return "positive";
      }
      if (isNegative()) {
         return "negative";
      }
      if (isZero()) {
         return "zero";
      }
      if (isBetween()) {
         return "between";
      }
      if (isEqual()) {
         return "equal";
      }
      if (isGt()) {
         return "gt";
      }
      if (isLt()) {
         return "lt";
      }
      if (isGtEqual()) {
         return "gtEqual";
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
    * Only the tag matters: with one instance per operator, equal tags mean the same constant.
    */
   public boolean eq(NumberOpKind obj) {
      if (obj == null) {
         return false;
      }
      return variant == obj.variant;
   }

   public boolean equals(Object obj) {
      return obj instanceof NumberOpKind && eq((NumberOpKind)obj);
   }
    
   public int hashCode() {
      // Addition binds before XOR, so this is (variant*(variant-79)+1601) XOR the constant; e.g.
      // gt gives 5*(-74)+1601 = 1231 before the XOR. The quadratic falls for tags below 40, so all
      // ten seeds differ.
      return variant * (variant-79) + 1601 ^ 0x4197a5de;
   }   
   
    
   private final int variant;
    
}
