/*
 * Immutable record of a Server, an ODDLState and a hierarchySupport flag. create and the three
 * setters refuse a null Server or ODDLState, while any boolean is accepted. Setters build a new
 * ServerState with the other two fields copied, so a changed server or flag never affects existing
 * references. eq compares Server and ODDLState through their own eq methods and the flag with ==.
 * hashCode is computed on first use and cached.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.server.Server;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ServerState implements ImmObject {

  private  int hash = 0;
  private static final int TYPE_HASH = 898195182;
  private final Server server;
  private final ODDLState oddlState;
  private final boolean hierarchySupport;

  private ServerState(final Server server, final ODDLState oddlState, final boolean hierarchySupport) {
    this.server = server;
    this.oddlState = oddlState;
    this.hierarchySupport = hierarchySupport;
  }

  public static ServerState create(final Server server, final ODDLState oddlState, final boolean hierarchySupport) {
    SchemaException.ensure(server != null);
    SchemaException.ensure(oddlState != null);
    SchemaException.ensure(hierarchySupport==false||hierarchySupport==true);
    return new ServerState(server, oddlState, hierarchySupport);
  }

  public Server getServer() {
    return server;
  }

  public ODDLState getOddlState() {
    return oddlState;
  }

  public boolean getHierarchySupport() {
    return hierarchySupport;
  }

  public ServerState setServer(final Server server) {
    SchemaException.ensure(server != null);
    return new ServerState(server, oddlState, hierarchySupport);
  }

  public ServerState setOddlState(final ODDLState oddlState) {
    SchemaException.ensure(oddlState != null);
    return new ServerState(server, oddlState, hierarchySupport);
  }

  /**
   * Accepts either flag value and returns a copy; server and oddlState carry over unchanged.
   */
  public ServerState setHierarchySupport(final boolean hierarchySupport) {
    SchemaException.ensure(hierarchySupport==false||hierarchySupport==true);
    return new ServerState(server, oddlState, hierarchySupport);
  }

  public boolean equals(Object obj) {
    return obj instanceof ServerState && eq((ServerState) obj);
  }

  public boolean eq(final ServerState obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // The flag is compared only after server and oddlState both match.
    return eqServer(this, obj)
            && eqOddlState(this, obj)
            && eqHierarchySupport(this, obj);
  }

  private static boolean eqServer(final ServerState o1, final ServerState o2) {
    final Server f1 = o1.getServer();
    final Server f2 = o2.getServer();

    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  private static boolean eqOddlState(final ServerState o1, final ServerState o2) {
    final ODDLState f1 = o1.getOddlState();
    final ODDLState f2 = o2.getOddlState();

    return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
  }

  private static boolean eqHierarchySupport(final ServerState o1, final ServerState o2) {
    final boolean f1 = o1.getHierarchySupport();
    final boolean f2 = o2.getHierarchySupport();

    return f1 == f2;
  }

  public String toString() {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("server");
    out.append("=");
    out.append(getServer());
    out.append(", ");
    out.append("oddlState");
    out.append("=");
    out.append(getOddlState());
    out.append(", ");
    out.append("hierarchySupport");
    out.append("=");
    out.append(getHierarchySupport());
    out.append("}");
    return out.toString();
  }

  public  int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Server and ODDLState are non-null by construction, so their hashCode is called without a
      // guard.
      h ^= server.hashCode() + 2064677011;
      h ^= oddlState.hashCode() + 1915320868;
      // The flag picks one of two different constants, -1047694038 for true and 1047694037 for
      // false, so flipping it changes the hash. If both were the same, states differing only in
      // the flag would collide.
      h ^= hierarchySupport == true ? -1047694038 : 1047694037;
      // A zero result is stored as TYPE_HASH, keeping 0 reserved for the unset cache.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
