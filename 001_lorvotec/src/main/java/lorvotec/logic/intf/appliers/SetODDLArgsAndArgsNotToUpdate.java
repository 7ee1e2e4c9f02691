package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.odl.intf.types.query.RSQueryArgs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Устанавливаем коллекцию arg'ов для запроса данных */
public class SetODDLArgsAndArgsNotToUpdate implements ImmObject {
  /** Аргументы для запроса данных */
  private final RSQueryArgs args;
  /** Аргументы, которые не следует обновлять */
  private final ArgNamesDict argsNotToUpdate;
  
  /**
   * Does no checks; only create and the set methods call it, and they reject null first, so both
   * fields are non-null.
   */
  private SetODDLArgsAndArgsNotToUpdate(RSQueryArgs args, ArgNamesDict argsNotToUpdate) {
    this.args = args;
    this.argsNotToUpdate = argsNotToUpdate;
  }
  /** Конструктор с проверкой инвариантов */
  public static SetODDLArgsAndArgsNotToUpdate create(RSQueryArgs args, ArgNamesDict argsNotToUpdate) {
    // Both fields must be non-null because hashCode dereferences them without a null guard.
    SchemaException.ensure(args != null);
    SchemaException.ensure(argsNotToUpdate != null);
    return new SetODDLArgsAndArgsNotToUpdate(args, argsNotToUpdate);
  }
  /** Аргументы для запроса данных */
  public RSQueryArgs getArgs() { return args; }
  /** Аргументы, которые не следует обновлять */
  public ArgNamesDict getArgsNotToUpdate() { return argsNotToUpdate; }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetODDLArgsAndArgsNotToUpdate setArgs(RSQueryArgs args) {
    // Returns a copy with args replaced. This instance stays unchanged, so its cached hash stays
    // valid.
    SchemaException.ensure(args != null);
    return new SetODDLArgsAndArgsNotToUpdate(args, argsNotToUpdate);
  }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetODDLArgsAndArgsNotToUpdate setArgsNotToUpdate(ArgNamesDict argsNotToUpdate) {
    SchemaException.ensure(argsNotToUpdate != null);
    return new SetODDLArgsAndArgsNotToUpdate(args, argsNotToUpdate);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof SetODDLArgsAndArgsNotToUpdate && eq((SetODDLArgsAndArgsNotToUpdate)obj);
  }
  
  public boolean eq(SetODDLArgsAndArgsNotToUpdate obj) {
    if (obj == null) return false; // this != null, depending what class this is
    if (this == obj) return true;
    return eqArgs(this, obj) && eqArgsNotToUpdate(this, obj);
  }
  
  private static boolean eqArgs(SetODDLArgsAndArgsNotToUpdate o1, SetODDLArgsAndArgsNotToUpdate o2) {
    RSQueryArgs f1 = o1.getArgs();
    RSQueryArgs f2 = o2.getArgs();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  private static boolean eqArgsNotToUpdate(SetODDLArgsAndArgsNotToUpdate o1, SetODDLArgsAndArgsNotToUpdate o2) {
    ArgNamesDict f1 = o1.getArgsNotToUpdate();
    ArgNamesDict f2 = o2.getArgsNotToUpdate();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  /** Просмотр в виде неизменяемой строки (для тестирования и отладки) */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("args="); out.append(getArgs());
    out.append(", ");
    out.append("argsNotToUpdate="); out.append(getArgsNotToUpdate());
    out.append("}");
    return out.toString();
  }
  
  private int hash = 0;
  private static final int TYPE_HASH = -176060897;
  
  public int hashCode() {
    // Zero marks "not yet computed". The field is not volatile, so several threads may each
    // compute it. They store the same value as long as the field hash codes are stable.
    if (hash == 0) { // not yet hashed? do it now
      int h = TYPE_HASH;
      // Subtraction wraps on int overflow. The same offset is used for args in
      // SetODDLArgsAndParams.
      h ^= (args.hashCode() - 606196179);
      h ^= (argsNotToUpdate.hashCode() + 150438570);
      // A real result of zero is stored as TYPE_HASH, so zero is never cached and the work is not
      // repeated on every call.
      hash = h == 0? TYPE_HASH: h; // exclude zero always
    }
    return hash;
  }
  
}
