/*
 * Closed set of three bitwise operators, and, or and xor, each a singleton since the private
 * constructor runs only for the three constants. It is the payload of SqlBinaryOp's bitwise
 * variant, whose toString prints it inside bitwise(...), for example bitwise(bitwiseXor). match
 * raises through Err.errM for any tag outside the three.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlBitwiseOp implements ImmObject {
  
  private static final int TYPE_HASH = -454541596;
    
  private static final SqlBitwiseOp CONST_BITWISEAND = new SqlBitwiseOp(0);
  private static final SqlBitwiseOp CONST_BITWISEOR = new SqlBitwiseOp(1);
  private static final SqlBitwiseOp CONST_BITWISEXOR = new SqlBitwiseOp(2);
  
  private final int variant;
  
  
  private SqlBitwiseOp(final int variant) {
    this.variant = variant;
  }

  public static SqlBitwiseOp createBitwiseAnd() {
    return CONST_BITWISEAND;
  }

  public static SqlBitwiseOp createBitwiseOr() {
    return CONST_BITWISEOR;
  }

  public static SqlBitwiseOp createBitwiseXor() {
    return CONST_BITWISEXOR;
  }

  
  public void match() {
    
    if (
      this.isBitwiseAnd() ||  
      this.isBitwiseOr() ||  
      this.isBitwiseXor() ) {
      return;
    }
    
    throw Err.errM(this);
    
  }
  
  public boolean isBitwiseAnd() {
    return this.variant == 0;
  }

  public boolean isBitwiseOr() {
    return this.variant == 1;
  }

  public boolean isBitwiseXor() {
    return this.variant == 2;
  }

  
  public java.lang.String toString() {
    
    if (this.isBitwiseAnd()) {
      return "bitwiseAnd";
    }
    
    if (this.isBitwiseOr()) {
      return "bitwiseOr";
    }
    
    if (this.isBitwiseXor()) {
      return "bitwiseXor";
    }

    throw SchemaException.err();
    
  }
  
  
  public boolean eq(final SqlBitwiseOp obj) {
    
    if (obj == null) {
      return false;
    }

    // Only the tag is compared, which for the singletons equals identity.
    return this.variant == obj.variant;
    
  }
  
  public boolean equals(final java.lang.Object obj) {
    return ((obj instanceof SqlBitwiseOp) && this.eq((SqlBitwiseOp) obj));
  }
  
  public int hashCode() {
    
    int h = TYPE_HASH;
    // Variants 0, 1 and 2 give 1601, 1523 and 1447 before the XOR, so the three hashes stay
    // distinct.
    h ^= ((this.variant * (this.variant - 79) + 1601));
    
    return h;
    
  }
    
}
