/*
 * Combines a chart element place and a PositionOrSizeOpt into one immutable value. create and each
 * setter require both fields to be non-null. Setters copy rather than mutate, so the value can be
 * shared and compared freely. eq compares both fields with their own eq, and equals delegates to
 * it after a type check. hashCode mixes each field's hash, shifted by a fixed offset, into a seed
 * and caches the result.
 */
package lorvotec.logic.intf.types;

import lorvotec.geom.intf.types.PositionOrSizeOpt;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DragChart implements ImmObject {

  private DragChart(RSChartElemPlace ptrChart, PositionOrSizeOpt positionOrSize) {
    this.ptrChart = ptrChart;
    this.positionOrSize = positionOrSize;
  }

  /**
   * This is the only way to construct an instance because the constructor is private. A null
   * argument therefore fails here through SchemaException.ensure rather than later in hashCode.
   */
  public static DragChart create(RSChartElemPlace ptrChart, PositionOrSizeOpt positionOrSize) {
    SchemaException.ensure(ptrChart != null);
    SchemaException.ensure(positionOrSize != null);
    return new DragChart(ptrChart, positionOrSize);
  }

  public RSChartElemPlace getPtrChart() { return ptrChart; }
  public PositionOrSizeOpt getPositionOrSize() { return positionOrSize; }

  public DragChart setPtrChart(RSChartElemPlace ptrChart) {
    SchemaException.ensure(ptrChart != null);
    return new DragChart(ptrChart, positionOrSize);
  }

  public DragChart setPositionOrSize(PositionOrSizeOpt positionOrSize) {
    SchemaException.ensure(positionOrSize != null);
    return new DragChart(ptrChart, positionOrSize);
  }

  public boolean equals(Object obj) {
    return obj instanceof DragChart && eq((DragChart)obj);
  }

  /**
   * Fields are compared in declaration order, and the && stops at the first mismatch.
   * positionOrSize is examined only when the chart places match.
   */
  public boolean eq(DragChart obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqPtrChart(this, obj) && eqPositionOrSize(this, obj);
  }

  private static boolean eqPtrChart(DragChart o1, DragChart o2) {
    RSChartElemPlace f1 = o1.getPtrChart();
    RSChartElemPlace f2 = o2.getPtrChart();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqPositionOrSize(DragChart o1, DragChart o2) {
    PositionOrSizeOpt f1 = o1.getPositionOrSize();
    PositionOrSizeOpt f2 = o2.getPositionOrSize();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("ptrChart=");
    out.append(this.getPtrChart());
    out.append(", ");
    out.append("positionOrSize=");
    out.append(this.getPositionOrSize());
    out.append("}");
    return out.toString();
  }

  /**
   * Each field hash is shifted by its own constant before the XOR into TYPE_HASH. Two fields with
   * equal hashes therefore do not cancel each other, as a plain XOR of equal values would. As in
   * the sibling types, 0 is reserved to mean not yet computed.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= ptrChart.hashCode() - 673116448;
      h ^= positionOrSize.hashCode() + 850392157;
      hash = ( h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  private final RSChartElemPlace ptrChart;
  private final PositionOrSizeOpt positionOrSize;
  private int hash;
  private static final int TYPE_HASH = 1666448106;
}
