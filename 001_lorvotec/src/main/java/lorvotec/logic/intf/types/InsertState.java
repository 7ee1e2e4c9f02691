/*
 * Immutable pair of flags telling whether a column and a row may be inserted. Values are built
 * with create or copied through a set method that replaces one flag. Equality compares both
 * booleans, and the hash is cached after its first computation.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/// Is adding rows or cols possible...
public class InsertState implements ImmObject {
  private static final int TYPE_HASH = 1553630520;
  private int hash = 0;
  private final boolean canInsertCol;
  private final boolean canInsertRow;

  private InsertState(boolean canInsertCol, boolean canInsertRow) {
    this.canInsertCol = canInsertCol;
    this.canInsertRow = canInsertRow;
  }

  public static InsertState create(boolean canInsertCol, boolean canInsertRow) {
    // The condition holds for every boolean, so these checks never reject input.
    SchemaException.ensure(canInsertCol == true || canInsertCol == false);
    SchemaException.ensure(canInsertRow == true || canInsertRow == false);

    return new InsertState(canInsertCol, canInsertRow);
  }

  public boolean getCanInsertCol() {
    return canInsertCol;
  }

  public boolean getCanInsertRow() {
    return canInsertRow;
  }

  /**
   * Copy with one flag replaced; the original instance is unchanged.
   */
  public InsertState setCanInsertCol(boolean canInsertCol) {
    SchemaException.ensure(canInsertCol == true || canInsertCol == false);
    return new InsertState(canInsertCol, canInsertRow);
  }

  public InsertState setCanInsertRow(boolean canInsertRow) {
    SchemaException.ensure(canInsertRow == true || canInsertRow == false);
    return new InsertState(canInsertCol, canInsertRow);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof InsertState && eq((InsertState) obj);
  }

  public boolean eq(InsertState obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // Both flags must match; for example, (true,false) and (true,true) differ on canInsertRow.
      return eqCanInsertCol(this, obj) && eqCanInsertRow(this, obj);
    }
  }

  private static boolean eqCanInsertCol(InsertState o1, InsertState o2) {
    boolean f1 = o1.getCanInsertCol();
    boolean f2 = o2.getCanInsertCol();
    return f1 == f2;
  }

  private static boolean eqCanInsertRow(InsertState o1, InsertState o2) {
    boolean f1 = o1.getCanInsertRow();
    boolean f2 = o2.getCanInsertRow();
    return f1 == f2;
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("canInsertCol="); out.append(getCanInsertCol());
    out.append(", ");
    out.append("canInsertRow="); out.append(getCanInsertRow());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // For each flag, the false constant is the bitwise complement of the true one (~433493863 is
      // -433493864). Flipping a single flag therefore flips every bit of the hash.
      h ^= canInsertCol ? 433493863 : -433493864;
      h ^= canInsertRow ? 433508289 : -433508290;
      // A zero result falls back to TYPE_HASH, keeping zero free to mean "not yet computed".
      hash = h != 0 ? h : TYPE_HASH;
    }

    return hash;
  }
}
