/*
 * Wraps an optional filter operator: a shared none instance with tag 0, or an op case with tag 1
 * that holds a non-null FilterExprOpKind. Callers check isNone or isOp before calling asOp, which
 * throws through SchemaException.ensure on the wrong tag. Equality and hashing combine the tag
 * with the payload, and none has no payload.
 */
package lorvotec.ui.appLogic.filter.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FilterExprOpKindOption  implements ImmObject {
  

   /**
    * One shared instance, so every createNone result is the same object and eq returns at its
    * identity check.
    */
   private static final FilterExprOpKindOption CONST_NONE = new FilterExprOpKindOption(0);
   public static FilterExprOpKindOption createNone() {
      return CONST_NONE;
   }
    
   public static FilterExprOpKindOption createOp(FilterExprOpKind value) {
      return new FilterExprOpKindOption(1, value);
   }
   
    
   private FilterExprOpKindOption(int variant) {
      this.variant = variant;    
      this.value = null;
   }
    
   private FilterExprOpKindOption(int variant, Object value) {
      SchemaException.ensure(value != null);
      this.variant = variant;
      this.value = value;
   }
    

   public boolean isNone() {
      return variant == 0;
   }

   public boolean isOp() {
      return variant == 1;
   }
   public FilterExprOpKind asOp() {
      SchemaException.ensure(isOp());
      return (FilterExprOpKind)value;
   }
   
    

   public void  match() {
      if (isNone()) {
      }
      else
      if (isOp()) {
      }
      else
         throw Err.errM(this);
   }
    
   public void matchUnpack() {
      if (isNone()) {
      }
      else
      if (isOp()) {
         asOp();
      }
      else
         throw Err.errM(this);
   }
    

   public String toString() {
      if (isNone()) {
         return "none";
      }
      if (isOp()) {
         return "op("+asOp()+")";
      }
      throw SchemaException.err();
   }

   public boolean eq(FilterExprOpKindOption obj) {
      if (obj == null) {
         return false;
      }
      if (this == obj) {
         return true;
      }
      // A none value has a null payload, so two nones match on the null arm; an op never equals
      // none because the tags differ first.
      return variant == obj.variant &&
      (value == null?
            obj.value == null:
            obj.value != null && value.equals(obj.value));
   }

   public boolean equals(Object obj) {
      return obj instanceof FilterExprOpKindOption && eq((FilterExprOpKindOption)obj);
   }
    
   public int hashCode() {
      if (hash == 0) {
         // For none the seed is 0*(0-79)+1601 = 1601, XORed with TYPE_HASH because value is null;
         // op uses 1*(1-79)+1601 = 1523, XORed with the operator's hash.
         int h = variant * (variant-79) + 1601;
         if (value != null) {
            h ^= value.hashCode();
         } else {
            h ^= TYPE_HASH;
         }
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }
   private static final int TYPE_HASH = 0x7dd0837;
   private int hash = 0;
    
   private final int variant;
    
   private final Object value;
}
