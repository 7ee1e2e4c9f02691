/*
 * Models a filter operator as a tagged union of five cases, each holding a non-null payload: a
 * string, date, number or boolean operator kind, or an existence case that reuses the boolean
 * kind. Factories set an integer tag, the isX tests compare it, and the asX accessors check it
 * before casting, so callers test before unpacking. Equality, hashing and toString all branch on
 * that tag.
 */
package lorvotec.ui.appLogic.filter.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FilterExprOpKind  implements ImmObject {
  


    public static FilterExprOpKind createStringOp(StringOpKind value) {
        return new FilterExprOpKind(0, value);
    }
     
    public static FilterExprOpKind createDateOp(DateOpKind value) {
        return new FilterExprOpKind(1, value);
    }
     
    public static FilterExprOpKind createNumberOp(NumberOpKind value) {
        return new FilterExprOpKind(2, value);
    }
     
    public static FilterExprOpKind createBooleanOp(BooleanOpKind value) {
        return new FilterExprOpKind(3, value);
    }
     
    /**
     * Takes the same payload type as createBooleanOp but gets tag 4, so existOp(x) never equals
     * booleanOp(x): eq compares 4 against 3 and fails before it looks at the payload.
     */
    public static FilterExprOpKind createExistOp(BooleanOpKind value) {
        return new FilterExprOpKind(4, value);
    }
    
  
    private FilterExprOpKind(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
  
    
    public boolean isStringOp() {
        return variant == 0;
    }
    /**
     * SchemaException.ensure throws when the tag is not 0, so test isStringOp before calling this.
     */
    public StringOpKind asStringOp() {
        SchemaException.ensure(isStringOp());
        return (StringOpKind)value;
    }
    
    public boolean isDateOp() {
        return variant == 1;
    }
    public DateOpKind asDateOp() {
        SchemaException.ensure(isDateOp());
        return (DateOpKind)value;
    }
    
    public boolean isNumberOp() {
        return variant == 2;
    }
    public NumberOpKind asNumberOp() {
        SchemaException.ensure(isNumberOp());
        return (NumberOpKind)value;
    }
    
    public boolean isBooleanOp() {
        return variant == 3;
    }
    public BooleanOpKind asBooleanOp() {
        SchemaException.ensure(isBooleanOp());
        return (BooleanOpKind)value;
    }
    
    public boolean isExistOp() {
        return variant == 4;
    }
    public BooleanOpKind asExistOp() {
        SchemaException.ensure(isExistOp());
        return (BooleanOpKind)value;
    }
  
    /**
     * Checks the tags in order with empty branches, returns for tags 0 to 4 and throws
     * Err.errM(this) for any other tag.
     */
    public void  match() {
        if (isStringOp()) {
        }
        else
        if (isDateOp()) {
        }
        else
        if (isNumberOp()) {
        }
        else
        if (isBooleanOp()) {
        }
        else
        if (isExistOp()) {
        }
        else
        throw Err.errM(this);
    }
  
    /**
     * Same dispatch as match, but each branch calls its accessor, which rechecks the tag before
     * casting.
     */
    public void matchUnpack() {
        if (isStringOp()) {
            asStringOp();
        }
        else
        if (isDateOp()) {
            asDateOp();
        }
        else
        if (isNumberOp()) {
            asNumberOp();
        }
        else
        if (isBooleanOp()) {
            asBooleanOp();
        }
        else
        if (isExistOp()) {
            asExistOp();
        }
        else
        throw Err.errM(this);
    }
    

    /**
     * Prints the case name around the payload's text, e.g. numberOp(gt) for a greater-than number
     * operator.
     */
    public String toString() {
        if (isStringOp()) {
            return "stringOp("+asStringOp()+")";
        }
        if (isDateOp()) {
            return "dateOp("+asDateOp()+")";
        }
        if (isNumberOp()) {
            return "numberOp("+asNumberOp()+")";
        }
        if (isBooleanOp()) {
            return "booleanOp("+asBooleanOp()+")";
        }
        if (isExistOp()) {
            return "existOp("+asExistOp()+")";
        }
        throw SchemaException.err();
    }

    public boolean eq(FilterExprOpKind obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }
        
        // Payloads compare with equals, so separately built wrappers around the same kind are
        // equal.
        return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return obj instanceof FilterExprOpKind && eq((FilterExprOpKind)obj);
    }
    
   public int hashCode() {
      // Zero means not yet computed. For a number op the seed is 2*(2-79)+1601 = 1447, which is
      // then XORed with the payload hash. A result of 0 is stored as TYPE_HASH instead, so the
      // cached value is not recomputed on every call.
      if (hash == 0) {
         int h = variant * (variant-79) + 1601; 
         if (value != null) {
            h ^= value.hashCode();
         } else {
            h ^= TYPE_HASH;
         }
         hash = h == 0? TYPE_HASH :h;
      }
      return hash;
   }   
   
   private static final int TYPE_HASH = 0x22c57522;
   private int hash = 0;
   
   private final int variant;
      
   private final Object value;
}
