/*
 * Wraps one SqlProc as an immutable statement value. create and setProc both check the procedure
 * with SchemaException.ensure before the private constructor runs, and setProc returns a new
 * object instead of changing this one. Equality uses SqlProc.eq. The hash is TYPE_HASH xored with
 * the procedure hash minus a fixed offset, computed once and cached, with zero replaced by
 * TYPE_HASH because zero marks an empty cache.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ProcExecStmt implements ImmObject {
  private static final int TYPE_HASH = 1966811535;

  private final SqlProc proc;
  private ProcExecStmt(SqlProc proc) {
    this.proc = proc;
  }
  public static ProcExecStmt create(SqlProc proc)
  {
    SchemaException.ensure(proc != null);
    return new ProcExecStmt(proc);
  }
  public SqlProc getProc() { return proc; }

  public ProcExecStmt setProc(SqlProc proc) {
    SchemaException.ensure(proc != null);
    return new ProcExecStmt(proc);
  }

  public boolean equals(Object obj) {
    return obj instanceof ProcExecStmt && eq((ProcExecStmt)obj);
  }

  public boolean eq(ProcExecStmt obj) {
    if (obj == null) return false;
    if(this == obj) return true;

    return
       eqProc(this, obj)
    ;
  }

  private static boolean eqProc(ProcExecStmt o1, ProcExecStmt o2) {
      SqlProc f1 = o1.getProc();
      SqlProc f2 = o2.getProc();
      return (f1 == null) ? (f2 == null)
           : (f2 == null) ? false
           : f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("proc=");
    out.append(getProc());
    out.append("}");
    return out.toString();
  }
  private int hash = 0x0;
  public int hashCode() {
    if(hash == 0) {
      int h;
      h = TYPE_HASH;
      h = h ^ (proc.hashCode() - 605749082);
      if(h == 0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
