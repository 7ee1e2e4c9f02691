/*
 * Closed set of five arithmetic operators (add, subtract, multiply, divide, modulo), each a shared
 * singleton because the private constructor runs only for the five constants. SqlBinaryOp carries
 * one of these as the payload of its arith variant, and its equality and hashing call this class's
 * equals and hashCode. The is methods test the variant, toString gives the lower-case name, and
 * match raises through Err.errM for anything outside the five.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlArithOp implements ImmObject {
  
  private static final int TYPE_HASH = -1342239681;
    
  private static final SqlArithOp CONST_ADD = new SqlArithOp(0);
  private static final SqlArithOp CONST_SUBTRACT = new SqlArithOp(1);
  private static final SqlArithOp CONST_MULTIPLY = new SqlArithOp(2);
  private static final SqlArithOp CONST_DIVIDE = new SqlArithOp(3);
  private static final SqlArithOp CONST_MODULO = new SqlArithOp(4);
  
  /**
   * Tag from 0 to 4. It must match the numbers tested by the is methods.
   */
  private final int variant;
  
  
  private SqlArithOp(final int variant) {
    this.variant = variant;
  }

  public static SqlArithOp createAdd() {
    return CONST_ADD;
  }

  public static SqlArithOp createSubtract() {
    return CONST_SUBTRACT;
  }

  public static SqlArithOp createMultiply() {
    return CONST_MULTIPLY;
  }

  public static SqlArithOp createDivide() {
    return CONST_DIVIDE;
  }

  public static SqlArithOp createModulo() {
    return CONST_MODULO;
  }

  
  public void match() {
    
    if (
      this.isAdd() ||  
      this.isSubtract() ||  
      this.isMultiply() ||  
      this.isDivide() ||  
      this.isModulo() ) {
      return;
    }
    
    throw Err.errM(this);
    
  }
  
  public boolean isAdd() {
    return this.variant == 0;
  }

  public boolean isSubtract() {
    return this.variant == 1;
  }

  public boolean isMultiply() {
    return this.variant == 2;
  }

  public boolean isDivide() {
    return this.variant == 3;
  }

  public boolean isModulo() {
    return this.variant == 4;
  }

  
  public java.lang.String toString() {
    
    if (this.isAdd()) {
      return "add";
    }
    
    if (this.isSubtract()) {
      return "subtract";
    }
    
    if (this.isMultiply()) {
      return "multiply";
    }
    
    if (this.isDivide()) {
      return "divide";
    }
    
    if (this.isModulo()) {
      return "modulo";
    }

    throw SchemaException.err();
    
  }
  
  
  public boolean eq(final SqlArithOp obj) {
    
    if (obj == null) {
      return false;
    }

    // Only the tag is compared. Since each operator is a singleton, this agrees with identity.
    return this.variant == obj.variant;
    
  }
  
  public boolean equals(final java.lang.Object obj) {
    return ((obj instanceof SqlArithOp) && this.eq((SqlArithOp) obj));
  }
  
  public int hashCode() {
    
    int h = TYPE_HASH;
    // For variants 0 to 4 the quadratic yields 1601, 1523, 1447, 1373 and 1301. For example,
    // divide (3) is 3*(3-79)+1601 = 1373, which is then XORed with TYPE_HASH.
    h ^= ((this.variant * (this.variant - 79) + 1601));
    
    return h;
    
  }
    
}
