/*
 * Immutable pair of a grid-or-iteration and the group items computed for it, with no report
 * attached. Both fields are checked non-null in create and in their setters, and each setter
 * returns a new instance. Equality compares the grid through GridOrIter.eq, which checks variant
 * and held value, then the group items through GroupItems.eq.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.GroupItems;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Data for group command anchored to first and last rows (also contains the group items).
 */
public class GroupItemsInlineRes implements ImmObject {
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

  private GroupItemsInlineRes(GridOrIter grid, GroupItems groupItems) {
    this.grid = grid;
    this.groupItems = groupItems;
  }

  public static GroupItemsInlineRes create(GridOrIter grid, GroupItems groupItems) {
    SchemaException.ensure(grid != null);
    SchemaException.ensure(groupItems != null);
    return new GroupItemsInlineRes(grid, groupItems);
  }

  /**
   * Like setGroupItems, it bypasses create and so performs its own null check.
   */
  public GroupItemsInlineRes setGrid(GridOrIter grid) {
    SchemaException.ensure(grid != null);
    return new GroupItemsInlineRes(grid, groupItems);
  }

  public GroupItemsInlineRes setGroupItems(GroupItems groupItems) {
    SchemaException.ensure(groupItems != null);
    return new GroupItemsInlineRes(grid, groupItems);
  }



  @Override
  public boolean equals(Object obj) {
    return (obj instanceof GroupItemsInlineRes) && eq((GroupItemsInlineRes) obj);
  }

  /**
   * Same order as the other types here: null gives false, identity gives true, then grid before
   * group items.
   */
  public boolean eq(GroupItemsInlineRes obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqGrid(this, obj)
        && eqGroupItems(this, obj);
    }
  }

  private static boolean eqGrid(GroupItemsInlineRes o1, GroupItemsInlineRes o2) {
    GridOrIter f1 = o1.getGrid();
    GridOrIter f2 = o2.getGrid();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  private static boolean eqGroupItems(GroupItemsInlineRes o1, GroupItemsInlineRes o2) {
    GroupItems f1 = o1.getGroupItems();
    GroupItems f2 = o2.getGroupItems();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  /**
   * Text form is {grid=grid(...), groupItems=...}, or iter(...) when the grid field holds an
   * iteration.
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
    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = -1872127066;

  private int hash = 0;

  @Override
  public int hashCode() {
    // Computed once, with zero reserved as the empty marker. The grid and groupItems offsets equal
    // those in GroupItemsInlineResInternal, so TYPE_HASH and the report term are what set the two
    // apart.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= grid.hashCode() - 606017386;
      h ^= groupItems.hashCode() - 832284207;
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }


}
