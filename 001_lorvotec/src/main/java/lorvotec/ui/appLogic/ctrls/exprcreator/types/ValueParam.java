/*
 * Immutable record of a parameter's name, param string, DataType and list flag. create checks that
 * the three references are non-null and then builds the instance. Each setX returns a copy with
 * one field replaced, checking that field again. Equality compares all four fields, using
 * DataType.eq for the type, and the hash mixes all four and is cached after the first call.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValueParam implements ImmObject {

  /**
   * Cache for hashCode, where zero means not computed yet; it is the only field that changes after
   * construction.
   */
  private int hash = 0;

  private final String name;
  private final String param;
  private final DataType type;
  private final boolean isList;

  /**
   * Does no checks itself; create and the setters validate before calling it.
   */
  private ValueParam(String name, String param, DataType type, boolean isList) {

    this.name = name;
    this.param = param;
    this.type = type;
    this.isList = isList;
  }

  public static ValueParam create(String name, String param, DataType type, boolean isList) {

    SchemaException.ensure(name != null);

    SchemaException.ensure(param != null);

    SchemaException.ensure(type != null);

    SchemaException.ensure(true);

    return new ValueParam(name, param, type, isList);
  }

  public String getName() {
    return this.name;
  }

  public String getParam() {
    return this.param;
  }

  public DataType getType() {
    return this.type;
  }

  public boolean getIsList() {
    return this.isList;
  }

  /**
   * Returns a new instance instead of changing this one, so the original keeps its name.
   */
  public ValueParam setName(String name) {

    SchemaException.ensure(name != null);

    return new ValueParam(name, this.param, this.type, this.isList);
  }

  public ValueParam setParam(String param) {

    SchemaException.ensure(param != null);

    return new ValueParam(this.name, param, this.type, this.isList);
  }

  public ValueParam setType(DataType type) {

    SchemaException.ensure(type != null);

    return new ValueParam(this.name, this.param, type, this.isList);
  }

  public ValueParam setIsList(boolean isList) {

    SchemaException.ensure(true);

    return new ValueParam(this.name, this.param, this.type, isList);
  }

  public boolean equals(Object obj) {
    return obj instanceof ValueParam && eq((ValueParam) obj);
  }

  public boolean eq(ValueParam obj) {

    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    return
        eqName(this, obj) &&
            eqParam(this, obj) &&
            eqType(this, obj) &&
            eqIsList(this, obj);
  }

  private static boolean eqName(ValueParam o1, ValueParam o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static boolean eqParam(ValueParam o1, ValueParam o2) {
    String f1 = o1.getParam();
    String f2 = o2.getParam();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static boolean eqType(ValueParam o1, ValueParam o2) {
    DataType f1 = o1.getType();
    DataType f2 = o2.getType();
    // Compares the type with DataType.eq, not equals.
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  private static boolean eqIsList(ValueParam o1, ValueParam o2) {
    boolean f1 = o1.getIsList();
    boolean f2 = o2.getIsList();
    return f1 == f2;
  }

  /**
   * Produces text such as {name=n, param=p, type=t, isList=false}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();

    out.append("{");
    out.append("name");
    out.append("=");
    out.append(getName());
    out.append(", ");

    out.append("param");
    out.append("=");
    out.append(getParam());
    out.append(", ");

    out.append("type");
    out.append("=");
    out.append(getType());
    out.append(", ");

    out.append("isList");
    out.append("=");
    out.append(getIsList());
    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = -272584260;

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field hash is shifted by its own constant before the XOR, so swapping equal strings
      // between name and param usually changes the result.
      h ^= (name.hashCode() - 605825061);
      h ^= (param.hashCode() - 1598855875);
      h ^= (type.hashCode() - 605623158);
      h ^= (isList ? 1790170680 : -1790170681);
      // A mixed value of zero is stored as TYPE_HASH, so the cache never holds zero after this
      // line and later calls skip the recomputation.
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
