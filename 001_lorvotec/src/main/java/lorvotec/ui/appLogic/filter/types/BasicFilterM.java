/*
 * Holds one basic filter condition as an immutable triple of a BasicFilterField, an operation
 * option and an argument list, none of which may be null. Instances come only from create, which
 * checks each part before the private constructor runs. Each setX call checks its new value and
 * returns a fresh object with the other two parts carried over. Equality compares the three parts
 * with their own eq methods, and hashCode mixes their hash codes once and caches the result.
 */
package lorvotec.ui.appLogic.filter.types;

import lorvotec.logic.intf.types.BasicFilterField;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** Basic filter expression: a field, an operation and the operation arguments. */
public class BasicFilterM implements ImmObject{

  private static final int TYPE_HASH = 1340165095;
  /**
   * Cached hash code, where 0 means not yet computed; every new instance, including those returned
   * by the setters, computes it on its first hashCode call.
   */
  private int hash = 0;
  private final BasicFilterField arg;
  private final FilterExprOpKindOption op;
  private final FilterExprOpArgs args;
  public static BasicFilterM create(BasicFilterField arg,FilterExprOpKindOption op,FilterExprOpArgs args){
    SchemaException.ensure(arg != null);
    SchemaException.ensure(op != null);
    SchemaException.ensure(args != null);
    return new BasicFilterM(arg,op,args);
  }

  private BasicFilterM(BasicFilterField arg, FilterExprOpKindOption op, FilterExprOpArgs args) {
    this.arg = arg;
    this.op = op;
    this.args = args;
  }

  public BasicFilterField getArg() {
    return arg;
  }

  public FilterExprOpKindOption getOp() {
    return op;
  }

  public FilterExprOpArgs getArgs() {
    return args;
  }

  /**
   * Returns a new filter with the given field and the current operation and arguments; this object
   * is left unchanged because all its parts are final.
   */
  public BasicFilterM setArg(BasicFilterField arg) {
    SchemaException.ensure(arg != null);
    return new BasicFilterM(arg,op,args);
  }

  public BasicFilterM setOp(FilterExprOpKindOption op) {
    SchemaException.ensure(op != null);
    return new BasicFilterM(arg,op,args);
  }

  public BasicFilterM setArgs(FilterExprOpArgs args) {
    SchemaException.ensure(args != null);
    return new BasicFilterM(arg,op,args);
  }

  public boolean equals(Object obj) {
    return (obj instanceof BasicFilterM) && eq((BasicFilterM) obj);
  }

  public boolean eq(BasicFilterM obj) {
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    // All three parts must match; the && chain stops at the first mismatch.
    return eqArg(this,obj) && eqOp(this,obj) && eqArgs(this,obj);
  }

  private static boolean eqArg(BasicFilterM o1, BasicFilterM o2){
    BasicFilterField f1 = o1.arg;
    BasicFilterField f2 = o2.arg;
    return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)); 
  }

  private static boolean eqOp(BasicFilterM o1, BasicFilterM o2){
    FilterExprOpKindOption f1 = o1.op;
    FilterExprOpKindOption f2 = o2.op;
    return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)); 
  }

  private static boolean eqArgs(BasicFilterM o1, BasicFilterM o2){
    FilterExprOpArgs f1 = o1.args;
    FilterExprOpArgs f2 = o2.args;
    return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)); 
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("arg=");
    out.append(arg);
    out.append(", ");
    out.append("op=");
    out.append(op);
    out.append(", ");
    out.append("args=");
    out.append(args);
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if(hash == 0){
      int h = TYPE_HASH;
      h ^= arg.hashCode() + 1227371270;
      h ^= op.hashCode() - 1345880271;
      h ^= args.hashCode() - 606196179;
      // A computed value of 0 would look like an empty cache and be recomputed on every call, so
      // it is replaced by TYPE_HASH.
      hash = (h == 0) ? TYPE_HASH : h ;
    }
    return hash;
  }

}
