/*
 * Tagged union over the binary operators of an expression: an arithmetic operator, a bitwise
 * operator, string concatenation or nvl. The first two variants wrap a SqlArithOp or SqlBitwiseOp
 * payload and are built fresh on each call, while concatenation and nvl carry no payload and are
 * shared singletons. Callers test a variant with an is method and then read the payload with the
 * matching as method, which fails through SchemaException.ensure when the variant differs.
 * SqlBinaryOpExpr holds one of these as its operator and relies on eq and hashCode here.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlBinaryOp implements ImmObject {
  
  private static final int TYPE_HASH = -483576432;
  
  /**
   * Cached hash, where zero means not yet computed. The two shared constants keep one cache for
   * all their users.
   */
  private int hash = 0;
    
  private static final SqlBinaryOp CONST_STRINGCONCAT = new SqlBinaryOp(2);
  private static final SqlBinaryOp CONST_NVL = new SqlBinaryOp(3);
  
  private final int variant;
  
  /**
   * Payload for the arith and bitwise variants. It is null for the two payload-free ones.
   */
  private final java.lang.Object value;
  
  
  /**
   * Used for the payload-free constants, so value stays null.
   */
  private SqlBinaryOp(final int variant) {
    this.variant = variant;
    this.value = null;
  }

  
  private SqlBinaryOp(final int variant, final java.lang.Object value) {
    
    // Rejects a null payload, so createArith(null) or createBitwise(null) fails here.
    SchemaException.ensure(value != null);
    
    this.variant = variant;
    this.value = value;
    
  }

  public static SqlBinaryOp createArith(SqlArithOp value) {
    return new SqlBinaryOp(0, value);
  }

  public static SqlBinaryOp createBitwise(SqlBitwiseOp value) {
    return new SqlBinaryOp(1, value);
  }

  public static SqlBinaryOp createStringConcat() {
    return CONST_STRINGCONCAT;
  }

  public static SqlBinaryOp createNvl() {
    return CONST_NVL;
  }

  
  public boolean isArith() {
    return this.variant == 0;
  }
  
  public SqlArithOp asArith() {
    SchemaException.ensure(this.isArith());
    return (SqlArithOp) this.value;
  }
  
  
  public boolean isBitwise() {
    return this.variant == 1;
  }
  
  public SqlBitwiseOp asBitwise() {
    SchemaException.ensure(this.isBitwise());
    return (SqlBitwiseOp) this.value;
  }
  
  
  public boolean isStringConcat() {
    return this.variant == 2;
  }

  public boolean isNvl() {
    return this.variant == 3;
  }

  
  public void match() {
    
    if (
      this.isArith() ||  
      this.isBitwise() ||  
      this.isStringConcat() ||  
      this.isNvl() ) {
      return;
    }
    
    throw Err.errM(this);
    
  }
  
  /**
   * Works like match, but also calls the as method for the payload variants, which runs their
   * variant check. The unpacked value is discarded.
   */
  public void matchUnpack() {
    
    if (this.isArith()) {
      this.asArith();
      return;
    }
    
    if (this.isBitwise()) {
      this.asBitwise();
      return;
    }
    
    if (this.isStringConcat()) {
      return;
    }
    
    if (this.isNvl()) {
      return;
    }
    
    throw Err.errM(this);
    
  }
  
  public java.lang.String toString() {
    
    if (this.isArith()) {
      return new StringBuffer().append("arith(").append(this.asArith()).append(")").toString();
    }
    
    if (this.isBitwise()) {
      return new StringBuffer().append("bitwise(").append(this.asBitwise()).append(")").toString();
    }
    
    if (this.isStringConcat()) {
      return "stringConcat";
    }
    
    if (this.isNvl()) {
      return "nvl";
    }

    throw SchemaException.err();
    
  }
  
  
  public boolean eq(final SqlBinaryOp obj) {
    
    if (obj == null) {
      return false;
    }
    
    if (this == obj) {
      return true;
    }

    // Tags are compared first, then payloads through equals, which for SqlArithOp and SqlBitwiseOp
    // compares their variants. So two separate createArith(createAdd()) results are equal.
    return (this.variant == obj.variant &&
            (this.value == null ?
              (obj.value == null) :
              (obj.value != null && this.value.equals(obj.value))));
    
  }
  
  public boolean equals(final java.lang.Object obj) {
    return ((obj instanceof SqlBinaryOp) && this.eq((SqlBinaryOp) obj));
  }
  
  public int hashCode() {
    
    if (hash == 0) {
      
      // The tag term comes from the same quadratic as the operator classes: 1601 for arith, 1523
      // for bitwise, 1447 for concat and 1373 for nvl.
      int h = (this.variant * (this.variant - 79) + 1601);
      
      if (this.value != null) {
        h ^= this.value.hashCode();
      } else {
        // Payload-free variants mix in TYPE_HASH instead. For example, nvl hashes to 1373 XOR
        // TYPE_HASH.
        h ^= TYPE_HASH;
      }
      
      // Zero is replaced so the cache check does not keep recomputing.
      this.hash = (h == 0 ? TYPE_HASH : h);
      
    }
    
    return this.hash;
    
  }
  
}
