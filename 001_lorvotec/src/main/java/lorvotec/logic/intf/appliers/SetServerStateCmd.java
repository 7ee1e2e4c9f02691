package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Команда обновления состояния, измерения контролирующей задачи - серверной версии приложения для
  * ZTask
  */
public class SetServerStateCmd implements ImmObject {
  private final ServerState state;
  
  /**
   * Unchecked; create and setState reject null first.
   */
  private SetServerStateCmd(ServerState state) {
    this.state = state;
  }
  /** Конструктор с проверкой инвариантов - серверной версии приложения для ZTask */
  public static SetServerStateCmd create(ServerState state) {
    // State must be non-null because hashCode calls state.hashCode() without a guard.
    SchemaException.ensure(state != null);
    return new SetServerStateCmd(state);
  }
  
  public ServerState getState() { return state; }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetServerStateCmd setState(ServerState state) {
    // This is a single-field command, so the result carries nothing over from this instance.
    SchemaException.ensure(state != null);
    return new SetServerStateCmd(state);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof SetServerStateCmd && eq((SetServerStateCmd)obj);
  }
  
  public boolean eq(SetServerStateCmd obj) {
    if (obj == null) return false; // this != null, depending what class this is
    if (this == obj) return true;
    return eqState(this, obj);
  }
  
  private static boolean eqState(SetServerStateCmd o1, SetServerStateCmd o2) {
    ServerState f1 = o1.getState();
    ServerState f2 = o2.getState();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  // ~ ImmObject methods (toString, hashCode) ~
  
  /** Просмотр в виде неизменяемой строки (для тестирования и отладки) */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("state="); out.append(getState());
    out.append("}");
    return out.toString();
  }
  
  private int hash = 0;
  private static final int TYPE_HASH = -99957714;
  
  public int hashCode() {
    if (hash == 0) { // not yet hashed? do it now
      int h = TYPE_HASH;
      // Same state offset as SetODDLValueCmd.
      h ^= (state.hashCode() - 1595535039);
      // A computed zero becomes TYPE_HASH, because zero is reserved for "not yet hashed".
      hash = h == 0? TYPE_HASH: h; // exclude zero always
    }
    return hash;
  }
  
}
