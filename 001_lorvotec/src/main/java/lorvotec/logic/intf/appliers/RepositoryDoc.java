/*
 * Immutable value holding a ReportRepository, an OperationInfo and an RRepFileState, none of which
 * may be null. Instances come only from create or from the set methods. Each of those checks its
 * argument and returns a new object rather than changing this one. Equality compares the three
 * fields with their own eq methods, and hashCode mixes their hashes once and caches the result in
 * hash.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.OperationInfo;
import lorvotec.reportschema.repository.ReportRepository;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RepositoryDoc implements ImmObject {

  /**
   * Cached hash, where 0 means not yet computed; for that reason hashCode never stores 0.
   */
  private  int hash = 0;
  private static final int TYPE_HASH = 1900619118;
  private final ReportRepository rep;
  private final OperationInfo state;
  private final RRepFileState fileState;

  private RepositoryDoc(final ReportRepository rep, final OperationInfo state, final RRepFileState fileState) {
    this.rep = rep;
    this.state = state;
    this.fileState = fileState;
  }

  /**
   * Sole public entry point. Each ensure rejects a null field, which lets hashCode call the
   * fields' hashCode without null checks.
   */
  public static RepositoryDoc create(final ReportRepository rep, final OperationInfo state, final RRepFileState fileState) {
    SchemaException.ensure(rep != null);
    SchemaException.ensure(state != null);
    SchemaException.ensure(fileState != null);
    return new RepositoryDoc(rep, state, fileState);
  }

  public ReportRepository getRep() {
    return rep;
  }

  public OperationInfo getState() {
    return state;
  }

  public RRepFileState getFileState() {
    return fileState;
  }

  /**
   * Returns a copy with only rep replaced; this object and its cached hash stay untouched.
   */
  public RepositoryDoc setRep(final ReportRepository rep) {
    SchemaException.ensure(rep != null);
    return new RepositoryDoc(rep, state, fileState);
  }

  public RepositoryDoc setState(final OperationInfo state) {
    SchemaException.ensure(state != null);
    return new RepositoryDoc(rep, state, fileState);
  }

  public RepositoryDoc setFileState(final RRepFileState fileState) {
    SchemaException.ensure(fileState != null);
    return new RepositoryDoc(rep, state, fileState);
  }

  /**
   * instanceof is false for null, so equals(null) returns false before eq is reached.
   */
  public boolean equals(Object obj) {
    return obj instanceof RepositoryDoc && eq((RepositoryDoc) obj);
  }

  public boolean eq(final RepositoryDoc obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Short-circuits: state is compared only when rep matches, and fileState only when both do.
    return eqRep(this, obj)
            && eqState(this, obj)
            && eqFileState(this, obj);
  }

  private static boolean eqRep(final RepositoryDoc o1, final RepositoryDoc o2) {
    final ReportRepository f1 = o1.getRep();
    final ReportRepository f2 = o2.getRep();

    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  private static boolean eqState(final RepositoryDoc o1, final RepositoryDoc o2) {
    final OperationInfo f1 = o1.getState();
    final OperationInfo f2 = o2.getState();

    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  private static boolean eqFileState(final RepositoryDoc o1, final RepositoryDoc o2) {
    final RRepFileState f1 = o1.getFileState();
    final RRepFileState f2 = o2.getFileState();

    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("rep");
    out.append("=");
    out.append(getRep());
    out.append(", ");
    out.append("state");
    out.append("=");
    out.append(getState());
    out.append(", ");
    out.append("fileState");
    out.append("=");
    out.append(getFileState());
    out.append("}");
    return out.toString();
  }

  /**
   * XORs each field hash, shifted by its own constant, into TYPE_HASH. If the result is 0 it is
   * replaced by TYPE_HASH, so the 0 in hash keeps meaning not computed and the value is not
   * recomputed on every call.
   */
  public  int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= rep.hashCode() + 1227387213;
      h ^= state.hashCode() + -1595535039;
      h ^= fileState.hashCode() + -563650267;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
