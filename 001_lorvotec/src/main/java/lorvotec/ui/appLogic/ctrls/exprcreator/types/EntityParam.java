/*
 * Immutable record of a name, a param string and an EntityRef. create and each setter require all
 * three to be non-null. Each setter copies the other two fields into a new instance. Strings are
 * compared with String.equals and the EntityRef with its eq method, so two instances are equal
 * exactly when all three fields match by value. hashCode combines the three fields' hashCode
 * values through XOR and caches the result.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntityParam implements ImmObject {
  public String getName() {
    return name;
  }
  public String getParam() {
    return param;
  }
  public EntityRef getRef() {
    return ref;
  }
  public static EntityParam create(
      String name
    , String param
    , EntityRef ref
  ) {
    SchemaException.ensure(name != null);
    SchemaException.ensure(param != null);
    SchemaException.ensure(ref != null);
    return new EntityParam(
        name
      , param
      , ref
    );
  }
  public EntityParam setName(String newVal) {
    SchemaException.ensure(newVal != null);
    return new EntityParam(
        newVal
      , param
      , ref
    );
  }
  /**
   * Replacing param keeps name and ref as they are; an empty string passes the non-null check.
   */
  public EntityParam setParam(String newVal) {
    SchemaException.ensure(newVal != null);
    return new EntityParam(
        name
      , newVal
      , ref
    );
  }
  public EntityParam setRef(EntityRef newVal) {
    SchemaException.ensure(newVal != null);
    return new EntityParam(
        name
      , param
      , newVal
    );
  }
  public boolean equals(Object obj) {
    return obj instanceof EntityParam && eq((EntityParam)obj);
  }
  public boolean eq(EntityParam obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqName(this, obj) &&
           eqParam(this, obj) &&
           eqRef(this, obj);
  }
  private static boolean eqName(EntityParam o1, EntityParam o2) {
    String f1 = o1.getName();
    String f2 = o2.getName();
    // Compares string content, not identity, so equal strings from different sources match.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  private static boolean eqParam(EntityParam o1, EntityParam o2) {
    String f1 = o1.getParam();
    String f2 = o2.getParam();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }
  private static boolean eqRef(EntityParam o1, EntityParam o2) {
    EntityRef f1 = o1.getRef();
    EntityRef f2 = o2.getRef();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("name=");
    out.append(getName());
    out.append(", ");
    out.append("param=");
    out.append(getParam());
    out.append(", ");
    out.append("ref=");
    out.append(getRef());
    out.append("}");
    return out.toString();
  }
  /**
   * Relies on the non-null rule to call hashCode on each field directly; String.hashCode is based
   * on content, which fits the String.equals used in eq.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (name.hashCode() - 605825061);
      h ^= (param.hashCode() - 1598855875);
      h ^= (ref.hashCode() + 1227387203);
      // Zero is kept as the not-yet-computed marker, so a zero fold is stored as TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  private EntityParam(
      String name
    , String param
    , EntityRef ref
  ) {
    this.name = name;
    this.param = param;
    this.ref = ref;
  }
  private final String name;
  private final String param;
  private final EntityRef ref;
  private int hash = 0;
  private static final int TYPE_HASH = -1359814070;
}
