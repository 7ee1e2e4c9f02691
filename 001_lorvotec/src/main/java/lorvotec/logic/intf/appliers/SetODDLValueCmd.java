package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Команда обновления состояния с установкой значения ODDLValue - серверной версии интерфейса для
  * управления значениями редактирования в библиотеке ODDL
  */
public class SetODDLValueCmd implements ImmObject {
  private final ServerState state;
  private final ODDLValue value;
  
  /**
   * Unchecked; this is reached only through create and the set methods, which reject null first.
   */
  private SetODDLValueCmd(ServerState state, ODDLValue value) {
    this.state = state;
    this.value = value;
  }
  /** Конструктор с проверкой инвариантов - серверной версии интерфейса для управления значениями
    * редактирования в библиотеке ODDL
    */
  public static SetODDLValueCmd create(ServerState state, ODDLValue value) {
    // Neither field may be null, because hashCode dereferences both.
    SchemaException.ensure(state != null);
    SchemaException.ensure(value != null);
    return new SetODDLValueCmd(state, value);
  }
  
  public ServerState getState() { return state; }
  
  public ODDLValue getValue() { return value; }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetODDLValueCmd setState(ServerState state) {
    SchemaException.ensure(state != null);
    return new SetODDLValueCmd(state, value);
  }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetODDLValueCmd setValue(ODDLValue value) {
    // Returns a new command with value replaced and the same state. The receiver is untouched.
    SchemaException.ensure(value != null);
    return new SetODDLValueCmd(state, value);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof SetODDLValueCmd && eq((SetODDLValueCmd)obj);
  }
  
  public boolean eq(SetODDLValueCmd obj) {
    if (obj == null) return false; // this != null, depending what class this is
    if (this == obj) return true;
    return eqState(this, obj) && eqValue(this, obj);
  }
  
  private static boolean eqState(SetODDLValueCmd o1, SetODDLValueCmd o2) {
    ServerState f1 = o1.getState();
    ServerState f2 = o2.getState();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  private static boolean eqValue(SetODDLValueCmd o1, SetODDLValueCmd o2) {
    ODDLValue f1 = o1.getValue();
    ODDLValue f2 = o2.getValue();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  // ~ ImmObject methods (toString, hashCode) ~
  
  /** Просмотр в виде неизменяемой строки (для тестирования и отладки) */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("state="); out.append(getState());
    out.append(", ");
    out.append("value="); out.append(getValue());
    out.append("}");
    return out.toString();
  }
  
  private int hash = 0;
  private static final int TYPE_HASH = -701231224;
  
  public int hashCode() {
    if (hash == 0) { // not yet hashed? do it now
      int h = TYPE_HASH;
      // The state offset -1595535039 is the same as in SetServerStateCmd, so one state contributes
      // the same term in both. The two types differ through TYPE_HASH.
      h ^= (state.hashCode() - 1595535039);
      h ^= (value.hashCode() - 1593319903);
      // Zero is the "not computed" mark, so a computed zero is stored as TYPE_HASH.
      hash = h == 0? TYPE_HASH: h; // exclude zero always
    }
    return hash;
  }
  
}
