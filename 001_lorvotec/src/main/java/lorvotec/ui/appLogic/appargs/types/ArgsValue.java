/*
 * Immutable pair of boolean flags, logSql and userMode, with setters that return new instances and
 * with value-based equality and hashing.
 */
package lorvotec.ui.appLogic.appargs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgsValue implements ImmObject {
  private static final int TYPE_HASH = -110169484;
  /**
   * Cached hash, 0 until computed.
   */
  private int hash = 0;
  private final boolean logSql;
  private final boolean userMode;
  private ArgsValue(boolean logSql, boolean userMode) {
    this.logSql = logSql;
    this.userMode = userMode;
  }
  public static ArgsValue create(boolean logSql, boolean userMode) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new ArgsValue(logSql, userMode);
  }
  public boolean getLogSql()  {return logSql;}
  public boolean getUserMode()  {return userMode;}
  public ArgsValue setLogSql(boolean logSql_) {
    SchemaException.ensure(true);
    return new ArgsValue(logSql_, userMode);
  }
  public ArgsValue setUserMode(boolean userMode_) {
    SchemaException.ensure(true);
    return new ArgsValue(logSql, userMode_);
  }
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ArgsValue) && eq((ArgsValue)obj);
  }
  /**
   * Returns false for null and true for the same instance; otherwise both flags must match.
   */
  public boolean eq(ArgsValue obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    return eqLogSql(this,obj) && eqUserMode(this,obj);
  }
  private static boolean eqLogSql(ArgsValue o1, ArgsValue o2) {
    boolean f1 = o1.getLogSql();
    boolean f2 = o2.getLogSql();
    return f1==f2;
  }
  private static boolean eqUserMode(ArgsValue o1, ArgsValue o2) {
    boolean f1 = o1.getUserMode();
    boolean f2 = o2.getUserMode();
    return f1==f2;
  }
  /**
   * Prints the flags as true or false, e.g. {logSql=true, userMode=false}.
   */
  public java.lang.String toString() {
    java.lang.StringBuffer out = new java.lang.StringBuffer();
    out.append("{");
    out.append("logSql=");
    out.append(getLogSql());
    out.append(", ");
    out.append("userMode=");
    out.append(getUserMode());
    out.append("}");
    return out.toString();
  }
  /**
   * Each flag XORs one of two different constants into TYPE_HASH depending on its value, so
   * flipping a single flag changes h. A zero result is stored as TYPE_HASH, since 0 marks an empty
   * cache.
   */
  public int hashCode() {
    if (hash==0) {
      int h = TYPE_HASH;
      h ^= logSql ? 1873147194 : -1873147195;
      h ^= userMode ? -1766067874 : 1766067873;
      hash = (h==0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
