package lorvotec.reportschema.selAndPtrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** pointer to a place on the RS screen 
  *  * a caret between two characters, possibly vertical (=at the beginning of a paragraph)
  *  * vertical line of table, grid, chart
  *  * cross of table 
*/
public class RSPlace implements ImmObject {
  private final int variant;
  private final Object value;
  /**
   * The value must be non-null. The factory used fixes the variant: caret 0, tableVLine 1,
   * tableCross 2, gridVLine 3, chart 4.
   */
  private RSPlace(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant; this.value = value;
  }

  
  /** a caret between words; etc */
  public static RSPlace createCaret(RSCaret value) {
    return new RSPlace(0, value);
  }
  public static RSPlace createTableVLine(RSTablePlace value) {
    return new RSPlace(1, value);
  }
  /** vertical and horizontal line crossed */
  public static RSPlace createTableCross(RSTablePlace value) {
    return new RSPlace(2, value);
  }
  public static RSPlace createGridVLine(RSGridPlace value) {
    return new RSPlace(3, value);
  }
  public static RSPlace createChart(RSChartPlace value) {
    return new RSPlace(4, value);
  }
  
  public static RSPlace mkCaret(RSReportContPtr prefix, RSCaretPtr sufix) {
    return createCaret(RSCaret.create(prefix, sufix));
  }
  /**
   * Arguments come as col then row, the reverse of RSTableEdge.create(row, col).
   */
  public static RSPlace mkTableVLine(RSContentElemPtr tablePtr, int col, int row) {
    return createTableVLine(RSTablePlace.create(tablePtr, col, row));
  }
  public static RSPlace mkTableCross(RSContentElemPtr tablePtr, int col, int row) {
    return createTableCross(RSTablePlace.create(tablePtr, col, row));
  }
  public static RSPlace mkGridVLine(RSContentElemPtr gridPtr, int col) {
    return createGridVLine(RSGridPlace.create(gridPtr, col));
  }
  public static RSPlace mkChart(RSContentElemPtr chartPtr) {
    return createChart(RSChartPlace.create(chartPtr));
  }
  

   public boolean isCaret() { return variant==0; }
   public RSCaret asCaret() {      // : RSCaret :
     SchemaException.ensure(isCaret());
     return (RSCaret)value;
   }
  
   public boolean isTableVLine() { return variant==1; }
   public RSTablePlace asTableVLine() {      // : RSTablePlace :
     SchemaException.ensure(isTableVLine());
     return (RSTablePlace)value;
   }
  
   public boolean isTableCross() { return variant==2; }
   public RSTablePlace asTableCross() {      // : RSTablePlace :
     SchemaException.ensure(isTableCross());
     return (RSTablePlace)value;
   }
  
   public boolean isGridVLine() { return variant==3; }
   public RSGridPlace asGridVLine() {      // : RSGridPlace :
     SchemaException.ensure(isGridVLine());
     return (RSGridPlace)value;
   }
  
   public boolean isChart() { return variant==4; }
   public RSChartPlace asChart() {      // : RSChartPlace :
     SchemaException.ensure(isChart());
     return (RSChartPlace)value;
   }
  

  /** fails unless the variant is a known one */
  public void match() {
    if (isCaret()) {
    }
    else if (isTableVLine()) {
    }
    else if (isTableCross()) {
    }
    else if (isGridVLine()) {
    }
    else if (isChart()) {
    }
    else throw Err.errM(this);      // "variant" is already checked in all cases
  }


  /** fails unless the variant is a known one and its value can be unpacked */
  public void matchUnpack() {
    // Also casts the value, so a payload of the wrong class fails here rather than passing as in
    // match.
    if (isCaret()) {
      asCaret();
    }
    else if (isTableVLine()) {
      asTableVLine();
    }
    else if (isTableCross()) {
      asTableCross();
    }
    else if (isGridVLine()) {
      asGridVLine();
    }
    else if (isChart()) {
      asChart();
    }
    else throw Err.errM(this);      // "variant" is already checked in all cases
  }

  
  /** a human readable string representation */
  public String toString() {
    if (isCaret()) {
      return new StringBuffer().append("caret").append("(").append(asCaret()).append(")").toString();
    }
    else if (isTableVLine()) {
      return new StringBuffer().append("tableVLine").append("(").append(asTableVLine()).append(")").toString();
    }
    else if (isTableCross()) {
      return new StringBuffer().append("tableCross").append("(").append(asTableCross()).append(")").toString();
    }
    else if (isGridVLine()) {
      return new StringBuffer().append("gridVLine").append("(").append(asGridVLine()).append(")").toString();
    }
    else if (isChart()) {
      return new StringBuffer().append("chart").append("(").append(asChart()).append(")").toString();
    }
    else throw SchemaException.err();      // "variant" is already checked in all cases
  }


  /** structural equality */
  public boolean eq(RSPlace obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {      // optimization
      return true;
    }
    // Checked before the value, so a table line and a table cross over the same RSTablePlace stay
    // unequal.
    if (variant != obj.variant) {
      return false;
    }
    return (value == null) ?
      obj.value == null :
      obj.value != null && value.equals(obj.value);
  }


  /** structural equality */
  public boolean equals(Object obj) {
    return obj instanceof RSPlace
      && eq( (RSPlace)obj);
  }


  /** cached hash code */
  public int hashCode() {
    if (hash == 0) {
      // The per-variant seed keeps those two apart in hashing too: 0 gives 1601, 1 gives 1523, 2
      // gives 1447, 3 gives 1373, 4 gives 1301.
      int h = variant*(variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      }
      else {
        h ^= TYPE_HASH;
      }
      // Zero means not yet computed, so a computed zero is stored as TYPE_HASH.
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }
 
 /** type id for hash codes */
 private static final int TYPE_HASH = -2080694458;
 private int hash = 0;
}
