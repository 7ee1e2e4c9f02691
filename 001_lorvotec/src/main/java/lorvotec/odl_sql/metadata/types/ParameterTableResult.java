/*
 * Bundles two flags with a non-null ISIndexedTables and a non-null ISColumns into one immutable
 * value. create checks the two references, and each setter repeats the check for its own field and
 * copies the other three. eq compares all four fields in declaration order and stops at the first
 * difference. hashCode folds the same four fields into a hash that is cached after the first call.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParameterTableResult implements ImmObject {

  private static final int TYPE_HASH = 939971138;

  /**
   * 0 marks the hash as not yet computed; hashCode stores TYPE_HASH instead whenever the fold
   * gives 0.
   */
  private int hash = 0;
  private final boolean returnArgs;
  private final boolean addTable;
  private final ISIndexedTables indexed;
  private final ISColumns tableColumns;

  private ParameterTableResult(
      boolean returnArgs, boolean addTable, ISIndexedTables indexed, ISColumns tableColumns) {
    this.returnArgs = returnArgs;
    this.addTable = addTable;
    this.indexed = indexed;
    this.tableColumns = tableColumns;
  }

  public static ParameterTableResult create(
      boolean returnArgs, boolean addTable, ISIndexedTables indexed, ISColumns tableColumns) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    // Only the two references are checked, since the booleans have no invalid value. These checks
    // are what let hashCode call indexed.hashCode() and tableColumns.hashCode() directly.
    SchemaException.ensure(indexed != null);
    SchemaException.ensure(tableColumns != null);
    return new ParameterTableResult(returnArgs, addTable, indexed, tableColumns);
  }

  public boolean getReturnArgs() {
    return returnArgs;
  }

  public boolean getAddTable() {
    return addTable;
  }

  public ISIndexedTables getIndexed() {
    return indexed;
  }

  public ISColumns getTableColumns() {
    return tableColumns;
  }

  /**
   * Returns a new result and the receiver keeps its old flag, so callers must use the returned
   * value.
   */
  public ParameterTableResult setReturnArgs(boolean returnArgs) {
    SchemaException.ensure(true);
    return new ParameterTableResult(returnArgs, addTable, indexed, tableColumns);
  }

  public ParameterTableResult setAddTable(boolean addTable) {
    SchemaException.ensure(true);
    return new ParameterTableResult(returnArgs, addTable, indexed, tableColumns);
  }

  public ParameterTableResult setIndexed(ISIndexedTables indexed) {
    SchemaException.ensure(indexed != null);
    return new ParameterTableResult(returnArgs, addTable, indexed, tableColumns);
  }

  public ParameterTableResult setTableColumns(ISColumns tableColumns) {
    SchemaException.ensure(tableColumns != null);
    return new ParameterTableResult(returnArgs, addTable, indexed, tableColumns);
  }

  public boolean equals(Object obj) {
    return obj instanceof ParameterTableResult && eq((ParameterTableResult) obj);
  }

  public boolean eq(ParameterTableResult obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqReturnArgs(this, obj)
        && eqAddTable(this, obj)
        && eqIndexed(this, obj)
        && eqTableColumns(this, obj);
  }

  private static boolean eqReturnArgs(ParameterTableResult o1, ParameterTableResult o2) {
    final boolean f1 = o1.getReturnArgs();
    final boolean f2 = o2.getReturnArgs();
    return f1 == f2;
  }

  private static boolean eqAddTable(ParameterTableResult o1, ParameterTableResult o2) {
    final boolean f1 = o1.getAddTable();
    final boolean f2 = o2.getAddTable();
    return f1 == f2;
  }

  private static boolean eqIndexed(ParameterTableResult o1, ParameterTableResult o2) {
    final ISIndexedTables f1 = o1.getIndexed();
    final ISIndexedTables f2 = o2.getIndexed();
    // The null branches are not reached for objects built through create or the setters, because
    // both fields are checked non-null. The comparison then falls to ISIndexedTables.eq.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqTableColumns(ParameterTableResult o1, ParameterTableResult o2) {
    final ISColumns f1 = o1.getTableColumns();
    final ISColumns f2 = o2.getTableColumns();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("returnArgs=");
    out.append(getReturnArgs());
    out.append(", ");
    out.append("addTable=");
    out.append(getAddTable());
    out.append(", ");
    out.append("indexed=");
    out.append(getIndexed());
    out.append(", ");
    out.append("tableColumns=");
    out.append(getTableColumns());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each flag maps to one of two different constants, so flipping returnArgs or addTable
      // always changes the folded value h.
      h ^= returnArgs ? -757822595 : 757822594;
      h ^= addTable ? 1549026557 : -1549026558;
      // The two references contribute their own hashCode plus a fixed offset. Results that are eq
      // therefore hash alike as long as ISIndexedTables and ISColumns hash consistently with their
      // eq.
      h ^= -460379743 + indexed.hashCode();
      h ^= -315376257 + tableColumns.hashCode();
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
