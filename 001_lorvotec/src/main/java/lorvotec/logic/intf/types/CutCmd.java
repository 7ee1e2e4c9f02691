/*
 * Immutable command value that holds a user id, an ERSchema and a permanent flag. create and the
 * setters reject null for the two object fields and return a new instance each time. Equality
 * compares all three fields, and hashCode caches a value mixed from all of them.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CutCmd implements ImmObject {

  private static final int TYPE_HASH = 2029728696;
  private int hash = 0;

  private final String userId;
  private final ERSchema schema;
  private final boolean permanent;

  private CutCmd(String userId, ERSchema schema, boolean permanent) {
    this.userId = userId;
    this.schema = schema;
    this.permanent = permanent;
  }

  public static CutCmd create(String userId, ERSchema schema, boolean permanent) {
    // start checks
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(true); // a boolean argument is always valid
    // end checks
    return new CutCmd(userId, schema, permanent);
  }

  public String getUserId() {
    return userId;
  }

  public ERSchema getSchema() {
    return schema;
  }

  public boolean getPermanent() {
    return permanent;
  }

  public CutCmd setUserId(String userId) {
    // start checks
    SchemaException.ensure(userId != null);
    // end checks
    return new CutCmd(userId, schema, permanent);
  }

  public CutCmd setSchema(ERSchema schema) {
    // start checks
    SchemaException.ensure(schema != null);
    // end checks
    return new CutCmd(userId, schema, permanent);
  }

  /**
   * Only the flag changes; userId and schema are carried over from this instance into the new one.
   */
  public CutCmd setPermanent(boolean permanent) {
    // start checks
    SchemaException.ensure(true); // a boolean argument is always valid
    // end checks
    return new CutCmd(userId, schema, permanent);
  }

  public boolean equals(Object obj) {
    return obj instanceof CutCmd && eq((CutCmd) obj);
  }

  public boolean eq(CutCmd obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Fields are compared in declaration order, and evaluation stops at the first mismatch.
    return eqUserId(this, obj) && eqSchema(this, obj) && eqPermanent(this, obj);
  }

  private static boolean eqUserId(CutCmd o1, CutCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqSchema(CutCmd o1, CutCmd o2) {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqPermanent(CutCmd o1, CutCmd o2) {
    boolean f1 = o1.getPermanent();
    boolean f2 = o2.getPermanent();
    return f1 == f2;
  }

  /**
   * Output looks like {userId=u1, schema=..., permanent=true}, with the schema part coming from
   * ERSchema's toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");
    out.append("schema=");
    out.append(getSchema());
    out.append(", ");
    out.append("permanent=");
    out.append(getPermanent());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= (userId.hashCode() + 2134472598);
      h ^= (schema.hashCode() + 2062515953);
      // The two constants are bitwise complements of each other (~1432209758 equals -1432209759),
      // so the hash of a true instance and the hash of an otherwise equal false instance differ in
      // every bit.
      h ^= (permanent ? 1432209758 : -1432209759);
      // A 0 result is stored as TYPE_HASH because 0 in hash means not yet computed.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
