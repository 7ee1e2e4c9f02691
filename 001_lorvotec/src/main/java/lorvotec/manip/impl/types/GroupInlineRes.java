/*
 * Immutable result of a grouping step, bundling the grid or iteration it applies to, the group
 * command item and the resulting report. Every factory and setter rejects null for its argument,
 * so all three fields are non-null, which hashCode relies on. Setters return a copy with one field
 * replaced. Equality walks the three fields in order through each type's eq method, so two results
 * are equal only when grid, item and report all match.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.GroupCmdItem;
import lorvotec.reportschema.document.ReportSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Data for group command anchored to first and last rows (also contains the group item itself).
 */
public class GroupInlineRes implements ImmObject {
  /**
   * The grid result.
   */
  private final GridOrIter grid;

  public GridOrIter getGrid() {
    return grid;
  }

  /**
   * The group item.
   */
  private final GroupCmdItem groupItem;

  public GroupCmdItem getGroupItem() {
    return groupItem;
  }

  /**
   * The grouped report.
   */
  private final ReportSchema report;

  public ReportSchema getReport() {
    return report;
  }


  private GroupInlineRes(GridOrIter grid, GroupCmdItem groupItem, ReportSchema report) {
    this.grid = grid;
    this.groupItem = groupItem;
    this.report = report;
  }

  public static GroupInlineRes create(GridOrIter grid, GroupCmdItem groupItem, ReportSchema report) {
    SchemaException.ensure(grid != null);
    SchemaException.ensure(groupItem != null);
    SchemaException.ensure(report != null);
    return new GroupInlineRes(grid, groupItem, report);
  }

  /**
   * Goes straight to the constructor rather than through create, hence its own null check; the
   * same holds for the other two setters.
   */
  public GroupInlineRes setGrid(GridOrIter grid) {
    SchemaException.ensure(grid != null);
    return new GroupInlineRes(grid, groupItem, report);
  }

  public GroupInlineRes setGroupItem(GroupCmdItem groupItem) {
    SchemaException.ensure(groupItem != null);
    return new GroupInlineRes(grid, groupItem, report);
  }

  public GroupInlineRes setReport(ReportSchema report) {
    SchemaException.ensure(report != null);
    return new GroupInlineRes(grid, groupItem, report);
  }



  @Override
  public boolean equals(Object obj) {
    return (obj instanceof GroupInlineRes) && eq((GroupInlineRes) obj);
  }

  /**
   * Identity short-circuits before the field walk, and the report comparison runs last, only after
   * grid and item match.
   */
  public boolean eq(GroupInlineRes obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqGrid(this, obj)
        && eqGroupItem(this, obj)
        && eqReport(this, obj);
    }
  }

  private static boolean eqGrid(GroupInlineRes o1, GroupInlineRes o2) {
    GridOrIter f1 = o1.getGrid();
    GridOrIter f2 = o2.getGrid();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqGroupItem(GroupInlineRes o1, GroupInlineRes o2) {
    GroupCmdItem f1 = o1.getGroupItem();
    GroupCmdItem f2 = o2.getGroupItem();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqReport(GroupInlineRes o1, GroupInlineRes o2) {
    ReportSchema f1 = o1.getReport();
    ReportSchema f2 = o2.getReport();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  /**
   * Nests each field's own toString, giving text like {grid=grid(...), groupItem=..., report=...}.
   */
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("grid=");
    out.append(this.getGrid());
    out.append(", ");
    out.append("groupItem=");
    out.append(this.getGroupItem());
    out.append(", ");
    out.append("report=");
    out.append(this.getReport());
    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = 307871656;

  private int hash = 0;

  @Override
  public int hashCode() {
    // Lazy cache with 0 as the empty marker; a computed 0 falls back to TYPE_HASH, so later calls
    // never recompute.
    if (hash == 0) {
      int h = TYPE_HASH;
      // The grid offset is the same one the other result types in this package use for their grid
      // field. The report offset matches GroupItemsInlineResInternal, while TYPE_HASH differs per
      // type.
      h ^= grid.hashCode() - 606017386;
      h ^= groupItem.hashCode() - 719584542;
      h ^= report.hashCode() + 2035981956;
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }


}
