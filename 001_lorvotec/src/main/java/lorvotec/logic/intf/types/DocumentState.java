/*
 * Holds an undo queue and a report state together as one immutable value, and both must be
 * non-null. Instances come only from create, which checks its arguments with
 * SchemaException.ensure. Each setter returns a fresh copy with one field replaced, so a shared
 * reference never changes. Equality is checked field by field through each field's eq, and the
 * hash is computed on first request and then cached.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DocumentState implements ImmObject {

  private DocumentState(UndoQueue undo, ReportState state) {
    this.undo = undo;
    this.state = state;
  }

  /**
   * The constructor is private, so this check is what keeps both fields non-null for every
   * instance. hashCode relies on that, because it dereferences them without a null test.
   */
  public static DocumentState create(UndoQueue undo, ReportState state) {
    SchemaException.ensure(undo != null);
    SchemaException.ensure(state != null);
    return new DocumentState(undo, state);
  }

  public UndoQueue getUndo() { return undo; }
  public ReportState getState() { return state; }

  public DocumentState setUndo(UndoQueue undo) {
    SchemaException.ensure(undo != null);
    return new DocumentState(undo, state);
  }

  public DocumentState setState(ReportState state) {
    SchemaException.ensure(state != null);
    return new DocumentState(undo, state);
  }

  public boolean equals(Object obj) {
    return obj instanceof DocumentState && eq((DocumentState)obj);
  }

  public boolean eq(DocumentState obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqUndo(this, obj) && eqState(this, obj);
  }

  private static boolean eqUndo(DocumentState o1, DocumentState o2) {
    UndoQueue f1 = o1.getUndo();
    UndoQueue f2 = o2.getUndo();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqState(DocumentState o1, DocumentState o2) {
    ReportState f1 = o1.getState();
    ReportState f2 = o2.getState();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("undo=");
    out.append(this.getUndo());
    out.append(", ");
    out.append("state=");
    out.append(this.getState());
    out.append("}");
    return out.toString();
  }

  /**
   * A stored 0 means the hash has not been computed yet, so a computed 0 is replaced by TYPE_HASH.
   * Without that, a value whose mix came out 0 would be recomputed on every call.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= undo.hashCode() - 605604300;
      h ^= state.hashCode() - 1595535039;
      hash = ( h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  private final UndoQueue undo;
  private final ReportState state;
  private int hash;
  private static final int TYPE_HASH = -1921537002;
}
