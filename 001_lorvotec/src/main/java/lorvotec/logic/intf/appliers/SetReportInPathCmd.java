package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.ReposedReport;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Установка документа в состояние */
public class SetReportInPathCmd implements ImmObject {
  /** Простой бухгалтерский отчёт в состоянии выборки */
  private final ReposedReport rep;
  /** Путь для доступа к документу */
  private final ReposedReportPath path;
  
  /**
   * Unchecked; callers go through create or the set methods, which reject null first.
   */
  private SetReportInPathCmd(ReposedReport rep, ReposedReportPath path) {
    this.rep = rep;
    this.path = path;
  }
  /** Конструктор с проверкой инвариантов */
  public static SetReportInPathCmd create(ReposedReport rep, ReposedReportPath path) {
    // Both rep and path must be non-null, because hashCode uses both without a null guard.
    SchemaException.ensure(rep != null);
    SchemaException.ensure(path != null);
    return new SetReportInPathCmd(rep, path);
  }
  /** Простой бухгалтерский отчёт в состоянии выборки */
  public ReposedReport getRep() { return rep; }
  /** Аргумент поиска документа */
  public ReposedReportPath getPath() { return path; }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetReportInPathCmd setRep(ReposedReport rep) {
    SchemaException.ensure(rep != null);
    return new SetReportInPathCmd(rep, path);
  }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetReportInPathCmd setPath(ReposedReportPath path) {
    // Keeps rep and swaps only the path, returning a new command.
    SchemaException.ensure(path != null);
    return new SetReportInPathCmd(rep, path);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof SetReportInPathCmd && eq((SetReportInPathCmd)obj);
  }
  
  public boolean eq(SetReportInPathCmd obj) {
    if (obj == null) return false; // this != null, depending what class this is
    if (this == obj) return true;
    // rep is compared before path, and both must match.
    return eqRep(this, obj) && eqPath(this, obj);
  }
  
  private static boolean eqRep(SetReportInPathCmd o1, SetReportInPathCmd o2) {
    ReposedReport f1 = o1.getRep();
    ReposedReport f2 = o2.getRep();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  private static boolean eqPath(SetReportInPathCmd o1, SetReportInPathCmd o2) {
    ReposedReportPath f1 = o1.getPath();
    ReposedReportPath f2 = o2.getPath();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  /** Просмотр в виде неизменяемой строки (для тестирования и отладки) */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("rep="); out.append(getRep());
    out.append(", ");
    out.append("path="); out.append(getPath());
    out.append("}");
    return out.toString();
  }
  
  private int hash = 0;
  private static final int TYPE_HASH = 1979378298;
  
  public int hashCode() {
    if (hash == 0) { // not yet hashed? do it now
      int h = TYPE_HASH;
      h ^= (rep.hashCode() + 1227387213);
      // This is the same path offset as in SetOpenedReportCmd. Commands over one path therefore
      // differ in hash only through TYPE_HASH and the rep term.
      h ^= (path.hashCode() - 605765259);
      // A computed zero is stored as TYPE_HASH, so the cache check above stays meaningful.
      hash = h == 0? TYPE_HASH: h; // exclude zero always
    }
    return hash;
  }
  
}
