/*
 * Immutable pairing of a non-null user id with a non-null ERSchema. Instances come only from
 * create or the setters, each building a new object rather than changing this one. equals compares
 * the id with String.equals and the schema with its own eq, and hashCode combines both into a
 * value cached after first use.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RemoveGroupItemCmd implements ImmObject {
  private final static int TYPE_HASH = 1946409068;

  /**
   * Hash value for this object
   */
  private int hash = 0;

  private final String userId;

  private final ERSchema erschema;

  /**
   * Private, so the non-null checks in create and the setters cover every instance; hashCode
   * dereferences both fields unguarded.
   */
  private RemoveGroupItemCmd(final String userId, final ERSchema erschema) {
    this.userId = userId;
    this.erschema = erschema;
  }

  public static RemoveGroupItemCmd create(String userId, ERSchema erschema) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    SchemaException.ensure(erschema != null);
    return new RemoveGroupItemCmd(userId, erschema);
  }

  public String getUserId() {
    return userId;
  }

  public ERSchema getErschema() {
    return erschema;
  }

  public RemoveGroupItemCmd setUserId(String userId) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    return new RemoveGroupItemCmd(userId, this.erschema);
  }

  public RemoveGroupItemCmd setErschema(ERSchema erschema) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(erschema != null);
    return new RemoveGroupItemCmd(this.userId, erschema);
  }

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof RemoveGroupItemCmd) && eq((RemoveGroupItemCmd)obj);
  }

  public boolean eq(final RemoveGroupItemCmd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // The id is compared first, so the schema's eq runs only when the ids already match.
    return (true && eqUserId(this, obj)
               && eqErschema(this, obj));
  }

  private static boolean eqUserId(final RemoveGroupItemCmd o1, final RemoveGroupItemCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static boolean eqErschema(final RemoveGroupItemCmd o1, final RemoveGroupItemCmd o2) {
    ERSchema f1 = o1.getErschema();
    ERSchema f2 = o2.getErschema();
    // Both-null counts as equal here, though the factory and setters check that the schema is
    // non-null.
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId");
    out.append("=");
    out.append(getUserId());
    out.append(", ");
    out.append("erschema");
    out.append("=");
    out.append(getErschema());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.userId.hashCode() + 2134472598;
      // Each field hash is offset by its own constant before the XOR, so two equal field hashes
      // need not cancel each other out.
      h ^= this.erschema.hashCode() - 86015522;
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
