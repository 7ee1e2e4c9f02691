package lorvotec.reportschema.selAndPtrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** a pointer to an element of a paragraph - either a text position or another element */
public class RSParElemPtr implements ImmObject {
  private final int variant;
  private final Object value;
  /**
   * Every instance holds a non-null value. The variant is 0 only via createTextPos and 1 only via
   * createOther.
   */
  private RSParElemPtr(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant; this.value = value;
  }

  
  public static RSParElemPtr createTextPos(RSParTextPtr value) {
    return new RSParElemPtr(0, value);
  }
  public static RSParElemPtr createOther(Side value) {
    return new RSParElemPtr(1, value);
  }
  
  /**
   * Fails inside RSParTextPtr.create when side is null.
   */
  public static RSParElemPtr mkTextPos(int charPos, Side side) {
    return createTextPos(RSParTextPtr.create(charPos, side));
  }
  

   public boolean isTextPos() { return variant==0; }
   public RSParTextPtr asTextPos() {      // : RSParTextPtr :
     SchemaException.ensure(isTextPos());
     return (RSParTextPtr)value;
   }
  
   public boolean isOther() { return variant==1; }
   public Side asOther() {      // : Side :
     SchemaException.ensure(isOther());
     return (Side)value;
   }
  

  /** fails unless the variant is a known one */
  public void match() {
    if (isTextPos()) {
    }
    else if (isOther()) {
    }
    else throw Err.errM(this);      // "variant" is already checked in all cases
  }


  /** fails unless the variant is a known one and its value can be unpacked */
  public void matchUnpack() {
    // Unlike match, this also casts the value, so a value of the wrong class fails here with
    // ClassCastException.
    if (isTextPos()) {
      asTextPos();
    }
    else if (isOther()) {
      asOther();
    }
    else throw Err.errM(this);      // "variant" is already checked in all cases
  }

  
  /** a human readable string representation */
  public String toString() {
    if (isTextPos()) {
      return new StringBuffer().append("textPos").append("(").append(asTextPos()).append(")").toString();
    }
    else if (isOther()) {
      return new StringBuffer().append("other").append("(").append(asOther()).append(")").toString();
    }
    else throw SchemaException.err();      // "variant" is already checked in all cases
  }


  /** structural equality */
  public boolean eq(RSParElemPtr obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {      // optimization
      return true;
    }
    // Pointers of different variants are never equal, whatever their values.
    if (variant != obj.variant) {
      return false;
    }
    // Values are compared with equals(Object), not with the typed eq.
    return (value == null) ?
      obj.value == null :
      obj.value != null && value.equals(obj.value);
  }


  /** structural equality */
  public boolean equals(Object obj) {
    return obj instanceof RSParElemPtr
      && eq( (RSParElemPtr)obj);
  }


  /** cached hash code */
  public int hashCode() {
    if (hash == 0) {
      // Each variant gets its own seed: 0 gives 1601, and 1 gives 1*(1-79)+1601 = 1523.
      int h = variant*(variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      }
      else {
        h ^= TYPE_HASH;
      }
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }
 
 /** type id for hash codes */
 private static final int TYPE_HASH = -2075149793;
 private int hash = 0;
}
