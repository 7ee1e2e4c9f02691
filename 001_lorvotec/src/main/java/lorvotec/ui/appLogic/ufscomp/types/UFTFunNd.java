/*
 * Holds one immutable function node: a FunctionRef name, the Function it refers to, and an
 * optional ufnName. create and the setters return new instances and leave the receiver unchanged.
 * eq and hashCode cover all three fields, and the hash is computed once and cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFTFunNd implements ImmObject {

  private static final int TYPE_HASH = -2011139726;

  private final FunctionRef name;
  private final Function function;
  private final String ufnName;

  private UFTFunNd(FunctionRef name, Function function, String ufnName) {
    this.name = name;
    this.function = function;
    this.ufnName = ufnName;
  }

  /**
   * name and function must be non-null; ufnNameOrNull may be null and is stored as given.
   */
  public static UFTFunNd create(FunctionRef name, Function function, String ufnNameOrNull) {
    SchemaException.ensure(name!=null);
    SchemaException.ensure(function!=null);
    return new UFTFunNd(name, function, ufnNameOrNull);
  }

  public FunctionRef getName() { return name; }

  public Function getFunction() { return function; }

  public String tryGetUfnName() { return ufnName; }

  public UFTFunNd setName(FunctionRef name) {
    SchemaException.ensure(name!=null);
    return new UFTFunNd(name, function, ufnName);
  }

  public UFTFunNd setFunction(Function function) {
    SchemaException.ensure(function!=null);
    return new UFTFunNd(name, function, ufnName);
  }

  /**
   * Unlike the other setters this performs no check, so null is allowed and clears the name in the
   * copy.
   */
  public UFTFunNd setUfnName(String ufnNameOrNull) { return new UFTFunNd(name, function, ufnNameOrNull); }

  public boolean equals(Object obj) { return (obj instanceof UFTFunNd) && eq((UFTFunNd)obj); }

  /**
   * Identity returns true at once; otherwise name, function and ufnName must all match, stopping
   * at the first difference.
   */
  public boolean eq(UFTFunNd obj) {
    if (obj == null) return false;
    else if (this == obj) return true;
    return eqName(this, obj) && eqFunction(this, obj) && eqUfnName(this, obj);
  }

  private static boolean eqName(UFTFunNd o1, UFTFunNd o2) {
    FunctionRef f1 = o1.getName();
    FunctionRef f2 = o2.getName();
    return (f1==null ? f2==null
                     : f2==null ? false : f1.eq(f2));
  }

  private static boolean eqFunction(UFTFunNd o1, UFTFunNd o2) {
    Function f1 = o1.getFunction();
    Function f2 = o2.getFunction();
    return (f1==null ? f2==null
                     : f2==null ? false : f1.eq(f2));
  }

  /**
   * Null-aware: two nulls are equal, null versus non-null is not, and otherwise String.equals
   * decides.
   */
  private static boolean eqUfnName(UFTFunNd o1, UFTFunNd o2) {
    String f1 = o1.tryGetUfnName();
    String f2 = o2.tryGetUfnName();
    return (f1==null ? f2==null
                     : f2==null ? false : f1.equals(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("function=");
    out.append(getFunction());
    out.append(", ");
    out.append("ufnName=");
    out.append(tryGetUfnName());
    out.append("}");
    return out.toString();
  }

  private int hash = 0;

  /**
   * name and function are each offset by their own constant and XORed into TYPE_HASH; a null
   * ufnName adds the bare constant. Because hash 0 means not computed yet, a zero result becomes
   * TYPE_HASH so that later calls reuse it.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (name.hashCode() - 605825061);
      h ^= (function.hashCode() - 118445784);
      h ^= (ufnName==null ? 1379224792
                          : ufnName.hashCode() + 1379224792);
      hash = h==0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
