package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.odl.intf.types.query.RSQueryArgs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Устанавливаем коллекцию arg'ов идля запроса данных params для логических правил */
public class SetODDLArgsAndParams implements ImmObject {
  /** Аргументы для запроса данных */
  private final RSQueryArgs args;
  /** Аргументы, которые следует обновить, когда params установлены */
  private final ArgNamesDict argsToUpdate;
  /** Аргументы, которые не следует обновлять */
  private final ArgNamesDict argsNotToUpdate;
  /** События обработки серверной логики */
  private final LogicCmd logicCmd;
  
  /**
   * No checks here; create and every set method reject null before calling, so all four fields are
   * non-null.
   */
  private SetODDLArgsAndParams(RSQueryArgs args, ArgNamesDict argsToUpdate, ArgNamesDict argsNotToUpdate, LogicCmd logicCmd) {
    this.args = args;
    this.argsToUpdate = argsToUpdate;
    this.argsNotToUpdate = argsNotToUpdate;
    this.logicCmd = logicCmd;
  }
  /** Конструктор с проверкой инвариантов */
  public static SetODDLArgsAndParams create(RSQueryArgs args, ArgNamesDict argsToUpdate, ArgNamesDict argsNotToUpdate, LogicCmd logicCmd) {
    // All four fields must be non-null because hashCode calls hashCode on each without a null
    // guard.
    SchemaException.ensure(args != null);
    SchemaException.ensure(argsToUpdate != null);
    SchemaException.ensure(argsNotToUpdate != null);
    SchemaException.ensure(logicCmd != null);
    return new SetODDLArgsAndParams(args, argsToUpdate, argsNotToUpdate, logicCmd);
  }
  /** Аргументы для запроса данных */
  public RSQueryArgs getArgs() { return args; }
  /** Аргументы, которые следует обновить, когда params установлены */
  public ArgNamesDict getArgsToUpdate() { return argsToUpdate; }
  /** Аргументы, которые не следует обновлять */
  public ArgNamesDict getArgsNotToUpdate() { return argsNotToUpdate; }
  /** События обработки серверной логики */
  public LogicCmd getLogicCmd() { return logicCmd; }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetODDLArgsAndParams setArgs(RSQueryArgs args) {
    // Each set method builds a new instance with one field replaced and the other three carried
    // over. The receiver is never changed.
    SchemaException.ensure(args != null);
    return new SetODDLArgsAndParams(args, argsToUpdate, argsNotToUpdate, logicCmd);
  }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetODDLArgsAndParams setArgsToUpdate(ArgNamesDict argsToUpdate) {
    SchemaException.ensure(argsToUpdate != null);
    return new SetODDLArgsAndParams(args, argsToUpdate, argsNotToUpdate, logicCmd);
  }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetODDLArgsAndParams setArgsNotToUpdate(ArgNamesDict argsNotToUpdate) {
    SchemaException.ensure(argsNotToUpdate != null);
    return new SetODDLArgsAndParams(args, argsToUpdate, argsNotToUpdate, logicCmd);
  }
  /** Конструктор-модификатор с проверкой инвариантов */
  public SetODDLArgsAndParams setLogicCmd(LogicCmd logicCmd) {
    SchemaException.ensure(logicCmd != null);
    return new SetODDLArgsAndParams(args, argsToUpdate, argsNotToUpdate, logicCmd);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof SetODDLArgsAndParams && eq((SetODDLArgsAndParams)obj);
  }
  
  public boolean eq(SetODDLArgsAndParams obj) {
    if (obj == null) return false; // this != null, depending what class this is
    if (this == obj) return true;
    // Fields are compared in declaration order, and the first mismatch stops the chain. For
    // instances built by create, the null branches in the helpers never fire.
    return eqArgs(this, obj) && eqArgsToUpdate(this, obj) && eqArgsNotToUpdate(this, obj) && eqLogicCmd(this, obj);
  }
  
  private static boolean eqArgs(SetODDLArgsAndParams o1, SetODDLArgsAndParams o2) {
    RSQueryArgs f1 = o1.getArgs();
    RSQueryArgs f2 = o2.getArgs();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  private static boolean eqArgsToUpdate(SetODDLArgsAndParams o1, SetODDLArgsAndParams o2) {
    ArgNamesDict f1 = o1.getArgsToUpdate();
    ArgNamesDict f2 = o2.getArgsToUpdate();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  private static boolean eqArgsNotToUpdate(SetODDLArgsAndParams o1, SetODDLArgsAndParams o2) {
    ArgNamesDict f1 = o1.getArgsNotToUpdate();
    ArgNamesDict f2 = o2.getArgsNotToUpdate();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  private static boolean eqLogicCmd(SetODDLArgsAndParams o1, SetODDLArgsAndParams o2) {
    LogicCmd f1 = o1.getLogicCmd();
    LogicCmd f2 = o2.getLogicCmd();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2); // f1, f2 are immutable with eq defined
  }
  
  /** Просмотр в виде неизменяемой строки (для тестирования и отладки) */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("args="); out.append(getArgs());
    out.append(", ");
    out.append("argsToUpdate="); out.append(getArgsToUpdate());
    out.append(", ");
    out.append("argsNotToUpdate="); out.append(getArgsNotToUpdate());
    out.append(", ");
    out.append("logicCmd="); out.append(getLogicCmd());
    out.append("}");
    return out.toString();
  }
  
  private int hash = 0;
  private static final int TYPE_HASH = 748197825;
  
  public int hashCode() {
    // Zero means the hash is not cached yet. Since every field is final, a cached value stays
    // valid for the object's life.
    if (hash == 0) { // not yet hashed? do it now
      int h = TYPE_HASH;
      // The args and argsNotToUpdate offsets match those in SetODDLArgsAndArgsNotToUpdate, so
      // equal fields contribute equal terms. The two types then differ only through TYPE_HASH and
      // the extra fields.
      h ^= (args.hashCode() - 606196179);
      h ^= (argsToUpdate.hashCode() + 385040497);
      h ^= (argsNotToUpdate.hashCode() + 150438570);
      h ^= (logicCmd.hashCode() + 523020876);
      // If the XORs cancel to zero, TYPE_HASH is stored instead; otherwise every call on such an
      // object would recompute.
      hash = h == 0? TYPE_HASH: h; // exclude zero always
    }
    return hash;
  }
  
}
