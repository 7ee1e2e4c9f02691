package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;

/** Команда изменения состояния ufnFilePath в соответствии с переданным параметром */
public class SetUfnFilePathCmd implements ImmObject {
  /** Относительное название файла, в который будет записано изображение состояния и выполнена
    * обработка правил, зависящих от времени
    */
  private final FSPath path;
  
  /**
   * Path may be null; no check is made anywhere in this class.
   */
  private SetUfnFilePathCmd(FSPath path) {
    this.path = path;
  }
  /** Конструктор. Путь может отсутствовать (null). Команда изменения состояния ufnFilePath в
    * соответствии с переданным параметром
    */
  public static SetUfnFilePathCmd create(FSPath pathOrNull) {
    // There is no null check, so null is an accepted value meaning no path.
    return new SetUfnFilePathCmd(pathOrNull);
  }
  /** Относительное название файла, в который будет записано изображение состояния и выполнена
    * обработка правил, зависящих от времени
    */
  public FSPath tryGetPath() { return path; }
  /** Конструктор-модификатор. Путь может отсутствовать (null). Команда изменения состояния
    * ufnFilePath в соответствии с переданным параметром
    */
  public SetUfnFilePathCmd setPath(FSPath pathOrNull) {
    return new SetUfnFilePathCmd(pathOrNull);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof SetUfnFilePathCmd && eq((SetUfnFilePathCmd)obj);
  }
  
  public boolean eq(SetUfnFilePathCmd obj) {
    if (obj == null) return false; // this != null, depending what class this is
    if (this == obj) return true;
    return eqPath(this, obj);
  }
  
  private static boolean eqPath(SetUfnFilePathCmd o1, SetUfnFilePathCmd o2) {
    FSPath f1 = o1.tryGetPath();
    FSPath f2 = o2.tryGetPath();
    // Here the null branch matters: two commands with null paths are equal, and null never equals
    // a non-null path.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  /** Просмотр в виде неизменяемой строки (для тестирования и отладки) */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    // A null path prints as "path=null".
    out.append("path="); out.append(tryGetPath());
    out.append("}");
    return out.toString();
  }
  
  private int hash = 0;
  private static final int TYPE_HASH = -677208482;
  
  public int hashCode() {
    if (hash == 0) { // not yet hashed? do it now
      int h = TYPE_HASH;
      // A null path is hashed as if path.hashCode() were 0, so it collides with a path whose hash
      // code is 0; eq still tells them apart.
      h ^= (path == null? -605765259: path.hashCode() - 605765259);
      hash = h == 0? TYPE_HASH: h; // exclude zero always
    }
    return hash;
  }
  
}
