/*
 * Immutable value pairing a name with an expression string, both required to be non-null. The
 * setters return new instances instead of changing this one. Equality compares both fields, and
 * the hash code is computed once and then cached.
 */
package lorvotec.ui.appLogic.portal.common.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * External link specification
 */
public class ExternalLinkSpec implements ImmObject {
  private final String name;
  private final String exprString;

  private ExternalLinkSpec(String name, String exprString) {


    this.name = name;


    this.exprString = exprString;


  }

  /**
   * This is the factory method used to construct an ExternalLinkSpec object
   *
   * @param name the name
   * @param exprString the exprString
   * @returns the created object
   */
  public static ExternalLinkSpec create(String name, String exprString) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(exprString != null);
    return new ExternalLinkSpec(name, exprString);

  }
  /**
   * The accessor methods for the ExternalLinkSpec class.
   */

  public String getName() {
    return this.name;
  }

  public String getExprString() {
    return this.exprString;
  }

  /**
   * The setter methods for the ExternalLinkSpec class; each returns a new object.
   */

  public ExternalLinkSpec setName(String name) {
    SchemaException.ensure(name != null);
    return new ExternalLinkSpec(name, this.exprString);
  }

  public ExternalLinkSpec setExprString(String exprString) {
    SchemaException.ensure(exprString != null);
    return new ExternalLinkSpec(this.name, exprString);
  }

  public boolean equals(Object obj) {
    // The instanceof check makes null and other types unequal before eq is reached.
    return (obj instanceof ExternalLinkSpec) && eq((ExternalLinkSpec)obj);
  }

  /**
   * An identity shortcut comes first; otherwise both fields are compared with equals.
   */
  public boolean eq(ExternalLinkSpec obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return eqName(this, obj) && eqExprString(this, obj);
  }
  private static boolean eqName(ExternalLinkSpec o1, ExternalLinkSpec o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    return f1 == null ? f2 == null : (f2 != null) && f1.equals(f2);
  }
  private static boolean eqExprString(ExternalLinkSpec o1, ExternalLinkSpec o2) {
    String f1 = o1.getExprString();
    String f2 = o2.getExprString();
    return f1 == null ? f2 == null : (f2 != null) && f1.equals(f2);
  }

  /**
   * Produces, for example, {name=Foo, exprString=a+b}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name");
    out.append("=");
    out.append(getName());
    out.append(", ");
    out.append("exprString");
    out.append("=");
    out.append(getExprString());
    out.append("}");
    return out.toString();
  }

  /**
   * Zero means not yet computed.
   */
  private int hash = 0;
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field hash is offset by its own constant before the XOR, so swapping name and
      // expression strings usually gives a different result.
      h ^= this.name.hashCode() - 605825061;
      h ^= this.exprString.hashCode() - 109372490;
      // A computed zero is replaced by TYPE_HASH, so the cache is never mistaken for empty and is
      // not computed again.
      hash = h==0?TYPE_HASH:h;
    }
    return hash;
  }

  private final static int TYPE_HASH = 745971680;

}
