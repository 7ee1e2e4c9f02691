/*
 * Immutable value pairing a DatePart with an int ix; create requires a non-null datePart, and the
 * setters return a new instance instead of changing this one. After construction, the only state
 * that is ever written is the lazily cached hash. Equality compares datePart with DatePart.eq and
 * ix with ==, and hashCode mixes the same two fields, so equal values hash alike.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.DatePart;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** DatePart with position */
public class DatePartWithPos implements ImmObject {

    /**
     * Private, so every instance passes through create or a setter first; that is how datePart
     * stays non-null for hashCode to dereference.
     */
    private DatePartWithPos(DatePart datePart, int ix) {
        this.datePart = datePart;
        this.ix = ix;
    }

    public static DatePartWithPos create(DatePart datePart, int ix) {
        SchemaException.ensure(datePart != null); SchemaException.ensure(true);
        return new DatePartWithPos(datePart, ix);
    }

    private final DatePart datePart;

    public DatePart getDatePart() { return datePart; }

    private final int ix;

    public int getIx() { return ix; }

    /**
     * Copy-with operation that returns a new instance carrying the current ix, leaving this object
     * unmodified.
     */
    public DatePartWithPos setDatePart(DatePart datePart) { 
        SchemaException.ensure(datePart != null);
        return new DatePartWithPos(datePart, ix); 
    }

    public DatePartWithPos setIx(int ix) { 
        SchemaException.ensure(true);
        return new DatePartWithPos(datePart, ix); 
    }

    /**
     * instanceof also admits subclasses, and then defers to eq for the field comparison.
     */
    public boolean equals(Object obj) { 
        return obj instanceof DatePartWithPos && 
            eq((DatePartWithPos)obj); 
    }

    public boolean eq(DatePartWithPos obj) { 
        if (obj == null) return false;
        if (this == obj) return true;
        return eqDatePart(this, obj)
            && eqIx(this, obj);
  }

    private static boolean eqDatePart(DatePartWithPos left, DatePartWithPos right) {
        DatePart leftValue = left.getDatePart();
        DatePart rightValue = right.getDatePart();
        return leftValue == null ? rightValue == null : (rightValue != null && leftValue.eq(rightValue)); };

    private static boolean eqIx(DatePartWithPos left, DatePartWithPos right) {
        int leftValue = left.getIx();
        int rightValue = right.getIx();
        return leftValue == rightValue; };

  /**
   * For ix 3 this renders {datePart=<the DatePart's text>, ix=3}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
        out.append("datePart="); out.append(getDatePart()); out.append(", ");
        out.append("ix="); out.append(getIx());
    out.append("}");
    return out.toString(); 
  }

  private static final int TYPE_HASH = 1938976653;  
  
  /**
   * Zero means not yet computed; hashCode never stores zero, so a computed value is not
   * recomputed.
   */
  private int hash = 0;
  
  public int hashCode() { 
    if(this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.datePart.hashCode() + 293238289;
      h ^= this.ix - 1345880449;   
      // A mix that lands on zero is replaced by the non-zero TYPE_HASH, keeping the sentinel free.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash; 
  }

}
