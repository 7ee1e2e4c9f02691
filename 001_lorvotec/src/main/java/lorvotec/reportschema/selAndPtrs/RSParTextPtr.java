package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** a pointer to a position between two characters - also possibly at the beginning or at the end of paragraph */
public class RSParTextPtr implements ImmObject {
  private final int charPos;
  private final Side side;
  
  
  private RSParTextPtr(int charPos, Side side){
    this.charPos = charPos;
    this.side = side;
  }
  
  /** constructor with checking */
  public static RSParTextPtr create(int charPos, Side side){
    // No range is enforced on charPos, so any int, including a negative one, is accepted. Only
    // side must be non-null.
    SchemaException.ensure(true);
    SchemaException.ensure(side != null);
    return new RSParTextPtr(charPos, side);
  }


  public int getCharPos(){             // : int :
    return this.charPos;
  }
                             
  public Side getSide(){             // : Side :
    return this.side;
  }
                             
  /**
   * Returns a copy; this pointer is unchanged.
   */
  public RSParTextPtr setCharPos(int charPos){   // : int :
    SchemaException.ensure(true);
    return new RSParTextPtr(charPos, this.side);
  }
                             
  public RSParTextPtr setSide(Side side){   // : Side :
    SchemaException.ensure(side != null);
    return new RSParTextPtr(this.charPos, side);
  }
                             

 /** structural equality
   * @param obj  the object to be compared with this
   * @return true if the given object represents a value equal to this value
   */
 public boolean equals(Object obj) {
  return obj instanceof RSParTextPtr
    && eq( (RSParTextPtr)obj);
 }

 /** typesafe structural equality
   * @param obj  the object to be compared with this
   * @return true if the given object represents a value equal to this value
   */
 public boolean eq(RSParTextPtr obj) {
   if (obj == null) {
     return false;
   }
   if (this == obj) {      // optimization
     return true;
   }
   // charPos is compared first as a plain int, then side through Side.eq.
   return
     eqCharPos(this, obj)
    && eqSide(this, obj);
 }

 private static boolean eqCharPos(RSParTextPtr o1, RSParTextPtr o2) {      // : int :
   int thisValue = o1.getCharPos();
   int objValue = o2.getCharPos();
   return thisValue == objValue;
 }
 private static boolean eqSide(RSParTextPtr o1, RSParTextPtr o2) {      // : Side :
   Side thisValue = o1.getSide();
   Side objValue = o2.getSide();
   return (thisValue == null) ?
     objValue == null :
     objValue != null && thisValue.eq(objValue);
 }
 
 /** type id for hash codes */
 private static final int TYPE_HASH = -1830145087;
 
 
 /** human readable string representation
   * @return a human readable string representation of the object
   */
 public String toString() {
   StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("charPos="); out.append(getCharPos()); out.append(", ");    // : int :
   out.append("side="); out.append(getSide());    // : Side :
   out.append("}");
   return out.toString();
 }

 private int hash = 0;

 /** cached hash code */
 public int hashCode() {
   // Zero marks an empty cache. A computed zero is replaced by TYPE_HASH so that it still gets
   // stored.
   if (hash == 0) {
     int h = TYPE_HASH;
     // int arithmetic wraps on overflow, so every charPos gives a defined hash.
     h ^= charPos - 1664630834;
     h ^= side.hashCode() - 605668697;
     hash = (h != 0) ? h : TYPE_HASH;
   }
   return hash;
 }

}
