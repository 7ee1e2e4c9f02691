package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** pointer to an edge of the table, given by its row and column */
public class RSTableEdge implements ImmObject {
  private final int row;
  private final int col;
  
  
  private RSTableEdge(int row, int col){
    this.row = row;
    this.col = col;
  }
  
  /** constructor with checking */
  public static RSTableEdge create(int row, int col){
    // Neither row nor col is range-checked, so negative values are accepted.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new RSTableEdge(row, col);
  }


  public int getRow(){             // : int :
    return this.row;
  }
                             
  public int getCol(){             // : int :
    return this.col;
  }
                             
  /**
   * Returns a new edge; this one is unchanged.
   */
  public RSTableEdge setRow(int row){   // : int :
    SchemaException.ensure(true);
    return new RSTableEdge(row, this.col);
  }
                             
  public RSTableEdge setCol(int col){   // : int :
    SchemaException.ensure(true);
    return new RSTableEdge(this.row, col);
  }
                             

 /** structural equality
   * @param obj  the object to be compared with this
   * @return true if the given object represents a value equal to this value
   */
 public boolean equals(Object obj) {
  return obj instanceof RSTableEdge
    && eq( (RSTableEdge)obj);
 }

 /** typesafe structural equality
   * @param obj  the object to be compared with this
   * @return true if the given object represents a value equal to this value
   */
 public boolean eq(RSTableEdge obj) {
   if (obj == null) {
     return false;
   }
   if (this == obj) {      // optimization
     return true;
   }
   // row is compared before col, both as plain ints.
   return
     eqRow(this, obj)
    && eqCol(this, obj);
 }

 private static boolean eqRow(RSTableEdge o1, RSTableEdge o2) {      // : int :
   int thisValue = o1.getRow();
   int objValue = o2.getRow();
   return thisValue == objValue;
 }
 private static boolean eqCol(RSTableEdge o1, RSTableEdge o2) {      // : int :
   int thisValue = o1.getCol();
   int objValue = o2.getCol();
   return thisValue == objValue;
 }
 
 /** type id for hash codes */
 private static final int TYPE_HASH = -436890262;
 
 
 /** human readable string representation
   * @return a human readable string representation of the object
   */
 public String toString() {
   StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("row="); out.append(getRow()); out.append(", ");    // : int :
   out.append("col="); out.append(getCol());    // : int :
   out.append("}");
   return out.toString();
 }

 private int hash = 0;

 /** cached hash code */
 public int hashCode() {
   // Zero means not computed yet; a computed zero is stored as TYPE_HASH.
   if (hash == 0) {
     int h = TYPE_HASH;
     // row and col get different offsets, so swapping them usually changes the hash; the additions
     // wrap on int overflow.
     h ^= row + 1227387530;
     h ^= col + 1227373104;
     hash = (h != 0) ? h : TYPE_HASH;
   }
   return hash;
 }

}
