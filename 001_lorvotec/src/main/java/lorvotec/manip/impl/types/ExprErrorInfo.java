/*
 * Immutable value pairing an int ix with a non-null text String; the setters return new instances.
 * Equality compares ix with == and text with String.equals, and hashCode combines the same two
 * fields into a cached, never-zero int.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprErrorInfo implements ImmObject {
    private ExprErrorInfo(int ix, String text) {
        this.ix = ix;
        this.text = text;
    }

    /**
     * Only text is checked for null; ix accepts any int, including negative ones.
     */
    public static ExprErrorInfo create(int ix, String text) { 
        SchemaException.ensure(true); SchemaException.ensure(text != null); 
        return new ExprErrorInfo(ix, text); }

    private final int ix;

    /** position in text */
    public int getIx() { return ix; }

    private final String text;

    /** error description */
    public String getText() { return text; }

    /**
     * Returns a copy with the new ix and the same text.
     */
    public ExprErrorInfo setIx(int ix) { 
        SchemaException.ensure(true); 
        return new ExprErrorInfo(ix, text); }

    public ExprErrorInfo setText(String text) { 
        SchemaException.ensure(text != null); 
        return new ExprErrorInfo(ix, text); }

    public boolean equals(Object obj) { 
        return obj instanceof ExprErrorInfo && 
            eq((ExprErrorInfo)obj); 
    }

    public boolean eq(ExprErrorInfo obj) { 
        if (obj == null) return false;
        if (this == obj) return true;
        // Compares ix first, so the texts are compared only when the ix values match.
        return eqIx(this, obj)
            && eqText(this, obj);
  }

    private static boolean eqIx(ExprErrorInfo left, ExprErrorInfo right) {
        int leftValue = left.getIx();
        int rightValue = right.getIx();
        return leftValue == rightValue; };

    private static boolean eqText(ExprErrorInfo left, ExprErrorInfo right) {
        String leftValue = left.getText();
        String rightValue = right.getText();
        return leftValue == null ? rightValue == null : (rightValue != null && leftValue.equals(rightValue)); };

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
        // For ix 7 and text t, this prints {ix=7, text=t}.
        out.append("ix="); out.append(getIx()); out.append(", ");
        out.append("text="); out.append(getText());
    out.append("}");
    return out.toString(); 
  }

  private static final int TYPE_HASH = 1550475329;  
  
  /**
   * Zero marks the hash as not yet computed.
   */
  private int hash = 0;
  
  public int hashCode() { 
    if(this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.ix - 1345880449;   
      h ^= this.text.hashCode() - 605642115;   
      // TYPE_HASH replaces a zero mix, so the cache sentinel is never stored.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash; 
  }

}
