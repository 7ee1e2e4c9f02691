package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ReposedReportPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Установка простого открытого документа для моделирования вида отчётов. Простой бухгалтерский
  * отчёт в состоянии выборки
  */
public class SetOpenedReportCmd implements ImmObject {
  /** Путь для доступа к документу */
  private final ReposedReportPath path;
  
  private SetOpenedReportCmd(ReposedReportPath path) {
    this.path = path;
  }
  /** Конструктор с проверкой инвариантов. Простой бухгалтерский
    * отчёт в состоянии выборки
    */
  public static SetOpenedReportCmd create(ReposedReportPath path) {
    // Path must be non-null because hashCode dereferences it.
    SchemaException.ensure(path != null);
    return new SetOpenedReportCmd(path);
  }
  /** Аргумент поиска документа */
  public ReposedReportPath getPath() { return path; }
  /** Конструктор-модификатор с проверкой инвариантов. Простой бухгалтерский
    * отчёт в состоянии выборки
    */
  public SetOpenedReportCmd setPath(ReposedReportPath path) {
    // With a single field, the copy carries nothing over from this instance.
    SchemaException.ensure(path != null);
    return new SetOpenedReportCmd(path);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof SetOpenedReportCmd && eq((SetOpenedReportCmd)obj);
  }
  
  public boolean eq(SetOpenedReportCmd obj) {
    if (obj == null) return false; // this != null, depending what class this is
    if (this == obj) return true;
    return eqPath(this, obj);
  }
  
  private static boolean eqPath(SetOpenedReportCmd o1, SetOpenedReportCmd o2) {
    ReposedReportPath f1 = o1.getPath();
    ReposedReportPath f2 = o2.getPath();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  /** Просмотр в виде неизменяемой строки (для тестирования и отладки) */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("path="); out.append(getPath());
    out.append("}");
    return out.toString();
  }
  
  private int hash = 0;
  private static final int TYPE_HASH = 1165696091;
  
  public int hashCode() {
    if (hash == 0) { // not yet hashed? do it now
      int h = TYPE_HASH;
      // Example: h becomes zero only when path.hashCode() - 605765259 equals 1165696091, that is,
      // when path.hashCode() is 1771461350. In that case the next line stores 1165696091.
      h ^= (path.hashCode() - 605765259);
      hash = h == 0? TYPE_HASH: h; // exclude zero always
    }
    return hash;
  }
  
}
