/*
 * Holds five inputs together as one immutable value: entity parameter changes, query arguments,
 * value parameter changes, and two dictionaries of argument names kept under argsToUpdate and
 * argsNotToUpdate. Outside code gets instances only from create, which rejects any null part
 * through SchemaException.ensure. Each setter likewise checks its one new part and returns a fresh
 * instance, so every object built has all five parts non-null. Equality compares the five parts
 * pairwise with their own eq methods. hashCode mixes their hashes and caches the result in the one
 * mutable field.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.logic.intf.types.EntityParamChangesDict;
import lorvotec.logic.intf.types.ValueParamChangesDict;
import lorvotec.odl.intf.types.query.RSQueryArgs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParamsWithArgs implements ImmObject {
  private static final int TYPE_HASH = 913991305;
  /**
   * Cached hash, where 0 means not yet computed; hashCode never stores 0 so that this sentinel
   * stays unambiguous.
   */
  private int hash = 0;
  private final EntityParamChangesDict qparams;
  private final RSQueryArgs args;
  private final ValueParamChangesDict vparams;
  private final ArgNamesDict argsToUpdate;
  private final ArgNamesDict argsNotToUpdate;
  
  /**
   * Private, so every instance comes from create or a setter and has passed their null checks.
   */
  private ParamsWithArgs(EntityParamChangesDict qparams, RSQueryArgs args, ValueParamChangesDict vparams, ArgNamesDict argsToUpdate, ArgNamesDict argsNotToUpdate) {
    super();
    this.qparams = qparams;
    this.args = args;
    this.vparams = vparams;
    this.argsToUpdate = argsToUpdate;
    this.argsNotToUpdate = argsNotToUpdate;
    
  }
  
  public static ParamsWithArgs create(EntityParamChangesDict qparams, RSQueryArgs args, ValueParamChangesDict vparams, ArgNamesDict argsToUpdate, ArgNamesDict argsNotToUpdate) {
    SchemaException.ensure(qparams != null);
    SchemaException.ensure(args != null);
    SchemaException.ensure(vparams != null);
    SchemaException.ensure(argsToUpdate != null);
    SchemaException.ensure(argsNotToUpdate != null);
    return new ParamsWithArgs(qparams, args, vparams, argsToUpdate, argsNotToUpdate);
  }
  
  public EntityParamChangesDict getQparams() {
    return qparams;
  }
  
  public RSQueryArgs getArgs() {
    return args;
  }
  
  public ValueParamChangesDict getVparams() {
    return vparams;
  }
  
  public ArgNamesDict getArgsToUpdate() {
    return argsToUpdate;
  }
  
  public ArgNamesDict getArgsNotToUpdate() {
    return argsNotToUpdate;
  }
  
  /**
   * The receiver keeps its old qparams because all fields are final; callers must use the returned
   * object. The same holds for every setter below.
   */
  public ParamsWithArgs setQparams(EntityParamChangesDict qparams) {
    SchemaException.ensure(qparams != null);
    return new ParamsWithArgs(qparams, args, vparams, argsToUpdate, argsNotToUpdate);
  }
  
  public ParamsWithArgs setArgs(RSQueryArgs args) {
    SchemaException.ensure(args != null);
    return new ParamsWithArgs(qparams, args, vparams, argsToUpdate, argsNotToUpdate);
  }
  
  public ParamsWithArgs setVparams(ValueParamChangesDict vparams) {
    SchemaException.ensure(vparams != null);
    return new ParamsWithArgs(qparams, args, vparams, argsToUpdate, argsNotToUpdate);
  }
  
  public ParamsWithArgs setArgsToUpdate(ArgNamesDict argsToUpdate) {
    SchemaException.ensure(argsToUpdate != null);
    return new ParamsWithArgs(qparams, args, vparams, argsToUpdate, argsNotToUpdate);
  }
  
  public ParamsWithArgs setArgsNotToUpdate(ArgNamesDict argsNotToUpdate) {
    SchemaException.ensure(argsNotToUpdate != null);
    return new ParamsWithArgs(qparams, args, vparams, argsToUpdate, argsNotToUpdate);
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof ParamsWithArgs) && eq((ParamsWithArgs) obj);
  }
  
  /**
   * Short-circuits on identity first, then requires all five parts to match; the && chain stops at
   * the first part that differs.
   */
  public boolean eq(ParamsWithArgs obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return(eqQparams(this, obj) && eqArgs(this, obj) && eqVparams(this, obj) && eqArgsToUpdate(this, obj) && eqArgsNotToUpdate(this, obj));
  }
  
  /**
   * Two nulls count as equal and one null as different; otherwise the part's own eq decides. The
   * four helpers below follow the same rule for their parts.
   */
  private static boolean eqQparams(ParamsWithArgs o1, ParamsWithArgs o2) {
    EntityParamChangesDict f1 = o1.getQparams();
    EntityParamChangesDict f2 = o2.getQparams();
    return(f1 == null ? f2 == null : f2 != null && f1.eq(f2));
  }
  
  private static boolean eqArgs(ParamsWithArgs o1, ParamsWithArgs o2) {
    RSQueryArgs f1 = o1.getArgs();
    RSQueryArgs f2 = o2.getArgs();
    return(f1 == null ? f2 == null : f2 != null && f1.eq(f2));
  }
  
  private static boolean eqVparams(ParamsWithArgs o1, ParamsWithArgs o2) {
    ValueParamChangesDict f1 = o1.getVparams();
    ValueParamChangesDict f2 = o2.getVparams();
    return(f1 == null ? f2 == null : f2 != null && f1.eq(f2));
  }
  
  private static boolean eqArgsToUpdate(ParamsWithArgs o1, ParamsWithArgs o2) {
    ArgNamesDict f1 = o1.getArgsToUpdate();
    ArgNamesDict f2 = o2.getArgsToUpdate();
    return(f1 == null ? f2 == null : f2 != null && f1.eq(f2));
  }
  
  private static boolean eqArgsNotToUpdate(ParamsWithArgs o1, ParamsWithArgs o2) {
    ArgNamesDict f1 = o1.getArgsNotToUpdate();
    ArgNamesDict f2 = o2.getArgsNotToUpdate();
    return(f1 == null ? f2 == null : f2 != null && f1.eq(f2));
  }
  
  /**
   * Prints the parts in field order with each part's own toString, e.g. {qparams=..., args=...,
   * vparams=..., argsToUpdate=..., argsNotToUpdate=...}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("qparams=");
    out.append(getQparams());
    out.append(", ");
    out.append("args=");
    out.append(getArgs());
    out.append(", ");
    out.append("vparams=");
    out.append(getVparams());
    out.append(", ");
    out.append("argsToUpdate=");
    out.append(getArgsToUpdate());
    out.append(", ");
    out.append("argsNotToUpdate=");
    out.append(getArgsNotToUpdate());
    out.append("}");
    return out.toString();
  }
  
  /**
   * Starts from TYPE_HASH and XORs in each part's hash offset by a per-field constant, so the same
   * dictionary under argsToUpdate or argsNotToUpdate generally contributes different bits. Parts
   * are dereferenced without null checks, relying on the non-null rule kept by create and the
   * setters. If the mix comes out 0, TYPE_HASH is stored instead so the zero check does not
   * recompute on every call.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= qparams.hashCode() + -1895431705;
      h ^= args.hashCode() + -606196179;
      h ^= vparams.hashCode() + -1752880596;
      h ^= argsToUpdate.hashCode() + 385040497;
      h ^= argsNotToUpdate.hashCode() + 150438570;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
