/*
 * Combines an OracleDatabaseServerDescriptor with a user string into an immutable value. create
 * and both setters require non-null arguments and return new instances that carry the other field
 * over. Equality checks the descriptor through its eq, which compares variant and payload, and
 * checks the user by String.equals. The hash mixes both fields into a per-type constant and is
 * cached after the first call.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OracleDatabaseServer implements ImmObject
{
  private static final int TYPE_HASH = 1862757852;

  /**
   * The lazily filled hash cache; zero means it has not been computed yet.
   */
  private int hash = 0;
  private final OracleDatabaseServerDescriptor descriptor;
  private final String user;

  private OracleDatabaseServer(OracleDatabaseServerDescriptor descriptor, String user) {
    this.descriptor = descriptor;
    this.user = user;
  }

  public static OracleDatabaseServer create(OracleDatabaseServerDescriptor descriptor, String user) {
    SchemaException.ensure(descriptor != null);
    SchemaException.ensure(user != null);
    return new OracleDatabaseServer(descriptor, user);
  }

  public OracleDatabaseServerDescriptor getDescriptor() {
    return descriptor;
  }

  public String getUser() {
    return user;
  }

  public OracleDatabaseServer setDescriptor(OracleDatabaseServerDescriptor descriptor) {
    SchemaException.ensure(descriptor != null);
    return new OracleDatabaseServer(descriptor, user);
  }

  /**
   * Reuses the same descriptor instance, so two servers that differ only in user share it.
   */
  public OracleDatabaseServer setUser(String user) {
    SchemaException.ensure(user != null);
    return new OracleDatabaseServer(descriptor, user);
  }

  public boolean equals(Object obj) {
    return obj instanceof OracleDatabaseServer && eq((OracleDatabaseServer)obj);
  }

  public boolean eq(OracleDatabaseServer obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqDescriptor(this, obj) && eqUser(this, obj);
  }

  private static boolean eqDescriptor(OracleDatabaseServer o1, OracleDatabaseServer o2) {
    OracleDatabaseServerDescriptor f1 = o1.getDescriptor();
    OracleDatabaseServerDescriptor f2 = o2.getDescriptor();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqUser(OracleDatabaseServer o1, OracleDatabaseServer o2) {
    String f1 = o1.getUser();
    String f2 = o2.getUser();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("descriptor=");
    out.append(getDescriptor());
    out.append(", ");
    out.append("user=");
    out.append(getUser());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      // descriptor.hashCode is cached inside the descriptor, so after the first call on each
      // object this costs only an addition and an XOR.
      h ^= descriptor.hashCode() + 1452143807;
      h ^= user.hashCode() - 605599461;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
