/*
 * Holds the same data as GroupItemsInlineRes plus a report schema. create and each setter require
 * non-null fields, and setters produce a new instance with one field swapped. eq compares grid,
 * group items and report in that order through each type's eq method and stops at the first
 * mismatch. hashCode caches a mix of the three field hashes, using the same per-field offsets as
 * the other result types.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.reportschema.document.ReportSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Data for group command anchored to first and last rows (also contains the group items).
 */
public class GroupItemsInlineResInternal implements ImmObject {
  /**
   * The grid result.
   */
  private final GridOrIter grid;

  public GridOrIter getGrid() {
    return grid;
  }

  /**
   * The group items.
   */
  private final GroupItems groupItems;

  public GroupItems getGroupItems() {
    return groupItems;
  }

  /**
   * The reporting context (or grouped reporting context).
   */
  private final ReportSchema report;

  public ReportSchema getReport() {
    return report;
  }


  private GroupItemsInlineResInternal(GridOrIter grid, GroupItems groupItems, ReportSchema report) {
    this.grid = grid;
    this.groupItems = groupItems;
    this.report = report;
  }

  public static GroupItemsInlineResInternal create(GridOrIter grid, GroupItems groupItems, ReportSchema report) {
    SchemaException.ensure(grid != null);
    SchemaException.ensure(groupItems != null);
    SchemaException.ensure(report != null);
    return new GroupItemsInlineResInternal(grid, groupItems, report);
  }

  public GroupItemsInlineResInternal setGrid(GridOrIter grid) {
    SchemaException.ensure(grid != null);
    return new GroupItemsInlineResInternal(grid, groupItems, report);
  }

  public GroupItemsInlineResInternal setGroupItems(GroupItems groupItems) {
    SchemaException.ensure(groupItems != null);
    return new GroupItemsInlineResInternal(grid, groupItems, report);
  }

  /**
   * Null is rejected here too, because like the other setters it skips create.
   */
  public GroupItemsInlineResInternal setReport(ReportSchema report) {
    SchemaException.ensure(report != null);
    return new GroupItemsInlineResInternal(grid, groupItems, report);
  }



  @Override
  public boolean equals(Object obj) {
    return (obj instanceof GroupItemsInlineResInternal) && eq((GroupItemsInlineResInternal) obj);
  }

  /**
   * A null argument gives false and the same reference gives true before any field is read.
   */
  public boolean eq(GroupItemsInlineResInternal obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // The report is compared last, so two results with different grids or group items never
      // reach ReportSchema.eq.
      return eqGrid(this, obj)
        && eqGroupItems(this, obj)
        && eqReport(this, obj);
    }
  }

  private static boolean eqGrid(GroupItemsInlineResInternal o1, GroupItemsInlineResInternal o2) {
    GridOrIter f1 = o1.getGrid();
    GridOrIter f2 = o2.getGrid();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqGroupItems(GroupItemsInlineResInternal o1, GroupItemsInlineResInternal o2) {
    GroupItems f1 = o1.getGroupItems();
    GroupItems f2 = o2.getGroupItems();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  /**
   * Report equality is delegated entirely to ReportSchema.eq, so how deep the comparison goes is
   * decided there.
   */
  private static boolean eqReport(GroupItemsInlineResInternal o1, GroupItemsInlineResInternal o2) {
    ReportSchema f1 = o1.getReport();
    ReportSchema f2 = o2.getReport();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  /**
   * Text form is {grid=..., groupItems=..., report=...}, each part taken from that field's own
   * toString.
   */
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("grid=");
    out.append(this.getGrid());
    out.append(", ");
    out.append("groupItems=");
    out.append(this.getGroupItems());
    out.append(", ");
    out.append("report=");
    out.append(this.getReport());
    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = -791101309;

  private int hash = 0;

  @Override
  public int hashCode() {
    // If TYPE_HASH XOR the three terms happens to be 0, TYPE_HASH is stored instead, so the zero
    // marker never hides a computed value.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= grid.hashCode() - 606017386;
      h ^= groupItems.hashCode() - 832284207;
      // Uses the same report offset, +2035981956, as GroupInlineRes; the int addition wraps rather
      // than throwing.
      h ^= report.hashCode() + 2035981956;
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }


}
