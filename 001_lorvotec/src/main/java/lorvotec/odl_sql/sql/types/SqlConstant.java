/*
 * Literal value in the SQL tree, tagged by kind: string, int, decimal, float, monetary or other.
 * Every kind keeps its literal as the String passed to the factory, without parsing, so the tag
 * rather than the Java type tells the kinds apart. Each factory builds a new instance, and the
 * constructor rejects a null text. Callers pick the kind with an is method and read the text with
 * the matching as method, which fails when the tag differs. Equality needs the same tag and equal
 * text, and the hash mixes both and is cached.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlConstant implements ImmObject {
  
  private static final int TYPE_HASH = -1989017742;
  
  /**
   * Cached hash, where zero means not yet computed.
   */
  private int hash = 0;
  
  private final int variant;
  
  /**
   * Every factory passes a String here. It is declared as Object like the payload field in
   * SqlBinaryOp.
   */
  private final java.lang.Object value;
  
  private SqlConstant(final int variant, final java.lang.Object value) {
    
    // A null literal fails here for every kind, so value is non-null after construction.
    SchemaException.ensure(value != null);
    
    this.variant = variant;
    this.value = value;
    
  }

  public static SqlConstant createStringValue(String value) {
    return new SqlConstant(0, value);
  }

  /**
   * The text is stored as given, not parsed, so createIntValue("007") and createIntValue("7") are
   * different constants.
   */
  public static SqlConstant createIntValue(String value) {
    return new SqlConstant(1, value);
  }

  public static SqlConstant createDecimalValue(String value) {
    return new SqlConstant(2, value);
  }

  public static SqlConstant createFloatValue(String value) {
    return new SqlConstant(3, value);
  }

  public static SqlConstant createMonetaryValue(String value) {
    return new SqlConstant(4, value);
  }

  public static SqlConstant createOtherValue(String value) {
    return new SqlConstant(5, value);
  }

  
  public boolean isStringValue() {
    return this.variant == 0;
  }
  
  /**
   * Fails through ensure when the tag is not string. The cast that follows holds because every
   * factory stores a String.
   */
  public java.lang.String asStringValue() {
    SchemaException.ensure(this.isStringValue());
    return (java.lang.String) this.value;
  }
  
  
  public boolean isIntValue() {
    return this.variant == 1;
  }
  
  public java.lang.String asIntValue() {
    SchemaException.ensure(this.isIntValue());
    return (java.lang.String) this.value;
  }
  
  
  public boolean isDecimalValue() {
    return this.variant == 2;
  }
  
  public java.lang.String asDecimalValue() {
    SchemaException.ensure(this.isDecimalValue());
    return (java.lang.String) this.value;
  }
  
  
  public boolean isFloatValue() {
    return this.variant == 3;
  }
  
  public java.lang.String asFloatValue() {
    SchemaException.ensure(this.isFloatValue());
    return (java.lang.String) this.value;
  }
  
  
  public boolean isMonetaryValue() {
    return this.variant == 4;
  }
  
  public java.lang.String asMonetaryValue() {
    SchemaException.ensure(this.isMonetaryValue());
    return (java.lang.String) this.value;
  }
  
  
  public boolean isOtherValue() {
    return this.variant == 5;
  }
  
  public java.lang.String asOtherValue() {
    SchemaException.ensure(this.isOtherValue());
    return (java.lang.String) this.value;
  }
  
  
  /**
   * Checks only that the tag is one of the six kinds and raises through Err.errM otherwise. The
   * text is not read.
   */
  public void match() {
    
    if (
      this.isStringValue() ||  
      this.isIntValue() ||  
      this.isDecimalValue() ||  
      this.isFloatValue() ||  
      this.isMonetaryValue() ||  
      this.isOtherValue() ) {
      return;
    }
    
    throw Err.errM(this);
    
  }
  
  /**
   * Works like match, but also reads the text through the kind's as method, which runs its tag
   * check. The result is discarded.
   */
  public void matchUnpack() {
    
    if (this.isStringValue()) {
      this.asStringValue();
      return;
    }
    
    if (this.isIntValue()) {
      this.asIntValue();
      return;
    }
    
    if (this.isDecimalValue()) {
      this.asDecimalValue();
      return;
    }
    
    if (this.isFloatValue()) {
      this.asFloatValue();
      return;
    }
    
    if (this.isMonetaryValue()) {
      this.asMonetaryValue();
      return;
    }
    
    if (this.isOtherValue()) {
      this.asOtherValue();
      return;
    }
    
    throw Err.errM(this);
    
  }
  
  /**
   * Prints the kind and the raw text. For example, createIntValue("42") gives intValue(42), and
   * string literals print without added quotes.
   */
  public java.lang.String toString() {
    
    if (this.isStringValue()) {
      return new StringBuffer().append("stringValue(").append(this.asStringValue()).
                                append(")").toString();
    }
    
    if (this.isIntValue()) {
      return new StringBuffer().append("intValue(").append(this.asIntValue()).
                                append(")").toString();
    }
    
    if (this.isDecimalValue()) {
      return new StringBuffer().append("decimalValue(").append(this.asDecimalValue()).
                                append(")").toString();
    }
    
    if (this.isFloatValue()) {
      return new StringBuffer().append("floatValue(").append(this.asFloatValue()).
                                append(")").toString();
    }
    
    if (this.isMonetaryValue()) {
      return new StringBuffer().append("monetaryValue(").append(this.asMonetaryValue()).
                                append(")").toString();
    }
    
    if (this.isOtherValue()) {
      return new StringBuffer().append("otherValue(").append(this.asOtherValue()).
                                append(")").toString();
    }

    throw SchemaException.err();
    
  }
  
  
  public boolean eq(final SqlConstant obj) {
    
    if (obj == null) {
      return false;
    }
    
    if (this == obj) {
      return true;
    }

    // The same text under different kinds is unequal: createIntValue("1") and
    // createDecimalValue("1") differ on the tag check.
    return (this.variant == obj.variant &&
            (this.value == null ?
              (obj.value == null) :
              (obj.value != null && this.value.equals(obj.value))));
    
  }
  
  public boolean equals(final java.lang.Object obj) {
    return ((obj instanceof SqlConstant) && this.eq((SqlConstant) obj));
  }
  
  public int hashCode() {
    
    if (hash == 0) {
      
      // For createIntValue("42"), the tag term is 1*(1-79)+1601 = 1523 and "42".hashCode() is
      // 52*31+50 = 1662. Then 1523 XOR 1662 = 909, which is cached.
      int h = (this.variant * (this.variant - 79) + 1601);
      
      if (this.value != null) {
        h ^= this.value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      
      // A zero result is replaced with TYPE_HASH so the cache check above does not keep
      // recomputing.
      this.hash = (h == 0 ? TYPE_HASH : h);
      
    }
    
    return this.hash;
    
  }
  
}
