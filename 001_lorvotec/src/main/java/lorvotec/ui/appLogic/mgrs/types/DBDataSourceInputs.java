/*
 * Holds four StringInput values, for server, database, user and password, as one immutable value.
 * Instances come only from create, which guards each argument against null with
 * SchemaException.ensure. Each setter returns a new instance with one field replaced, so no
 * instance's fields change after construction. Equality compares the four fields through
 * StringInput.eq, and hashCode combines the four field hashes once and caches the result.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

public class DBDataSourceInputs implements schema.runtime.datatypes.ImmObject {
  
  
  /**
   * Seed for the hash, XORed with each field's adjusted hash in hashCode.
   */
  private static final int TYPE_HASH = -115549364;
  /**
   * Cached hash, where 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;
  
  
  // instance fields
  private final StringInput server;
  private final StringInput db;
  private final StringInput user;
  private final StringInput password;
  
  
  // private constructor, initializes all instance fields
  private DBDataSourceInputs(final StringInput server, final StringInput db, final StringInput user, final StringInput password) {
      this.server = server;
      this.db = db;
      this.user = user;
      this.password = password;
  }
  
  
  // public static creator/factory method, validates parameters
  public static DBDataSourceInputs create(final StringInput server, final StringInput db, final StringInput user, final StringInput password) {
    schema.runtime.err.SchemaException.ensure(server != null);
    schema.runtime.err.SchemaException.ensure(db != null);
    schema.runtime.err.SchemaException.ensure(user != null);
    schema.runtime.err.SchemaException.ensure(password != null);
    return new DBDataSourceInputs(server, db, user, password);
  }
  
  
  // getters
  public StringInput getServer() {
      return server;
  }
  
  public StringInput getDb() {
      return db;
  }
  
  public StringInput getUser() {
      return user;
  }
  
  public StringInput getPassword() {
      return password;
  }
  
  // setters
  public DBDataSourceInputs setServer(final StringInput server) {
    // Same guard as create, so the replacement keeps the non-null rule; the other three field
    // references are shared with the new instance.
    schema.runtime.err.SchemaException.ensure(server != null);
    return new DBDataSourceInputs(server, this.db, this.user, this.password);
  }
  public DBDataSourceInputs setDb(final StringInput db) {
    schema.runtime.err.SchemaException.ensure(db != null);
    return new DBDataSourceInputs(this.server, db, this.user, this.password);
  }
  public DBDataSourceInputs setUser(final StringInput user) {
    schema.runtime.err.SchemaException.ensure(user != null);
    return new DBDataSourceInputs(this.server, this.db, user, this.password);
  }
  public DBDataSourceInputs setPassword(final StringInput password) {
    schema.runtime.err.SchemaException.ensure(password != null);
    return new DBDataSourceInputs(this.server, this.db, this.user, password);
  }
  
  
  // equals/eq functions and helpers
  public boolean equals(Object obj) {
      // Any object that is not a DBDataSourceInputs, including null, gives false before eq is
      // reached.
      return obj instanceof DBDataSourceInputs && eq((DBDataSourceInputs)obj);
  }
  
  public boolean eq(DBDataSourceInputs obj) {
      if (obj == null) return false;
      // Identity short-cut; otherwise the four field checks run in order and stop at the first
      // mismatch.
      if (this == obj) return true;
      return 
          eqServer(this, obj) && 
          eqDb(this, obj) && 
          eqUser(this, obj) && 
          eqPassword(this, obj);
  }
  
  private static boolean eqServer(DBDataSourceInputs o1, DBDataSourceInputs o2) {
      StringInput f1 = o1.getServer();
      StringInput f2 = o2.getServer();
      return 
          f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqDb(DBDataSourceInputs o1, DBDataSourceInputs o2) {
      StringInput f1 = o1.getDb();
      StringInput f2 = o2.getDb();
      return 
          f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqUser(DBDataSourceInputs o1, DBDataSourceInputs o2) {
      StringInput f1 = o1.getUser();
      StringInput f2 = o2.getUser();
      return 
          f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  private static boolean eqPassword(DBDataSourceInputs o1, DBDataSourceInputs o2) {
      StringInput f1 = o1.getPassword();
      StringInput f2 = o2.getPassword();
      return 
          f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }
  
  
  // toString
  public String toString() {
    // Produces text such as {server=..., db=..., user=..., password=...}, each value rendered by
    // its own toString.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("server="); out.append(getServer()); out.append(", ");
    out.append("db="); out.append(getDb()); out.append(", ");
    out.append("user="); out.append(getUser()); out.append(", ");
    out.append("password="); out.append(getPassword()); 
    out.append("}");
    return out.toString();
  }
  
  
  // hashcode
  public int hashCode() {
      // Computed on the first call only; the fields are final, so the cached value stays valid.
      if (0 == hash) {
        int h = TYPE_HASH;
        // Each field hash is shifted by its own constant before the XOR, so two fields with the
        // same hash are less likely to cancel out as a plain XOR would.
        h ^= server.hashCode() + 2064677011;
        h ^= db.hashCode() - 1345880626;
        h ^= user.hashCode() - 605599461;
        h ^= password.hashCode() - 282398741;
        // If the XOR happens to reach 0, TYPE_HASH is stored instead, since 0 would be read as not
        // yet computed and force a recomputation on every call.
        hash = 0 == h ? TYPE_HASH : h;
      }
      return hash;
  }
  
}
