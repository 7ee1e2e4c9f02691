/*
 * Immutable record of four non-null strings: address, database, user and password. Both create and
 * each setter reject null and return a new instance, leaving the receiver unchanged. Equality
 * compares the four fields in order, and the hash is computed lazily and cached. Schema traversal
 * sees the record as a struct with fields 0–3 in that same order, each a simple string. The nested
 * Constr must be handed field constructors in that order, then done(), then dispose(), which
 * builds the record through create.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class DatabaseServer extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  public static final String TYPE_NAME = "DatabaseServer";
  private static final int TYPE_HASH = 337948862;
  private int hash = 0;

  private final String address;
  private final String database;
  private final String user;
  private final String password;

  /**
   * Performs no checks itself. Every caller shown (create and the setters) ensures that the
   * arguments it passes are non-null.
   */
  private DatabaseServer(String address, String database, String user, String password) {
    this.address = address;
    this.database = database;
    this.user = user;
    this.password = password;
  }

  public static DatabaseServer create(String address, String database, String user, String password) {
    SchemaException.ensure(address != null);
    SchemaException.ensure(database != null);
    SchemaException.ensure(user != null);
    SchemaException.ensure(password != null);
    return new DatabaseServer(address, database, user, password);
  }

  public String getAddress() {
    return this.address;
  }

  public String getDatabase() {
    return this.database;
  }

  public String getUser() {
    return this.user;
  }

  public String getPassword() {
    return this.password;
  }

  /**
   * Each setter copies the other three fields into a new instance. For example, setUser("x") on
   * {a, d, u, p} yields {a, d, x, p}, while the original still holds u.
   */
  public DatabaseServer setAddress(String address) {
    SchemaException.ensure(address != null);
    return new DatabaseServer(address, this.database, this.user, this.password);
  }

  public DatabaseServer setDatabase(String database) {
    SchemaException.ensure(database != null);
    return new DatabaseServer(this.address, database, this.user, this.password);
  }

  public DatabaseServer setUser(String user) {
    SchemaException.ensure(user != null);
    return new DatabaseServer(this.address, this.database, user, this.password);
  }

  public DatabaseServer setPassword(String password) {
    SchemaException.ensure(password != null);
    return new DatabaseServer(this.address, this.database, this.user, password);
  }

  public boolean equals(Object obj) {
    return obj instanceof DatabaseServer && this.eq((DatabaseServer) obj);
  }

  public boolean eq(DatabaseServer obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Short-circuits in field order, so a differing address ends the comparison before the other
    // fields are read.
    return eqAddress(this, obj) && eqDatabase(this, obj) && eqUser(this, obj) && eqPassword(this, obj);

  }

  /**
   * Null-aware comparison. Because construction rejects nulls, it reduces to String.equals in
   * practice.
   */
  private static boolean eqAddress(DatabaseServer o1, DatabaseServer o2) {
    String f1 = o1.getAddress();
    String f2 = o2.getAddress();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqDatabase(DatabaseServer o1, DatabaseServer o2) {
    String f1 = o1.getDatabase();
    String f2 = o2.getDatabase();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqUser(DatabaseServer o1, DatabaseServer o2) {
    String f1 = o1.getUser();
    String f2 = o2.getUser();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqPassword(DatabaseServer o1, DatabaseServer o2) {
    String f1 = o1.getPassword();
    String f2 = o2.getPassword();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  /**
   * Renders all four fields in declaration order, for example {address=h, database=d, user=u,
   * password=p}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("address=");
    out.append(this.getAddress());
    out.append(", ");
    out.append("database=");
    out.append(this.getDatabase());
    out.append(", ");
    out.append("user=");
    out.append(this.getUser());
    out.append(", ");
    out.append("password=");
    out.append(this.getPassword());
    out.append("}");
    return out.toString();
  }

  /**
   * Each field's string hash, offset by a per-field constant, is XORed into TYPE_HASH. Because of
   * the offsets, two records holding the same strings in swapped fields usually hash differently.
   * A zero result is replaced by TYPE_HASH so the zero "not computed" check stays valid. The
   * method relies on the fields being non-null.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (this.address.hashCode() + 743603364);
      h = h ^ (this.database.hashCode() + 290080459);
      h = h ^ (this.user.hashCode() + -605599461);
      h = h ^ (this.password.hashCode() + -282398741);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsStruct() {
    return true;
  }

  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
      // Field indices 0–3 follow the same order as the constructor's nextFieldConstr sequence and
      // toString. Any other index throws.
      public SchemaTraverser tryGetField(int fieldIndex) {
        switch (fieldIndex) {
          case 0:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(DatabaseServer.this.getAddress());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 1:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(DatabaseServer.this.getDatabase());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 2:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(DatabaseServer.this.getUser());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          case 3:
            return new SchemaTraverser() {
              public SimpleVal schemaSimpleTrav() {
                return SimpleVal.createString(DatabaseServer.this.getPassword());
              }

              public boolean schemaIsSimple() {
                return true;
              }
            };
          default:
            throw SchemaException.err();
        }
      }

      // Always false, because none of the four fields has a default value.
      public boolean isDefault(int fieldIndex) {
        return false;
      }
    };
  }

  /**
   * Builder state. next counts the fields opened so far. Each opened SimpleConstr stays referenced
   * until the following call, so the caller can fill it before it is read.
   */
  public static class Constr {
    private int next = 0;
    private boolean isDone = false;

    private SimpleConstr addressConstrOrNull = null;
    private SimpleConstr databaseConstrOrNull = null;
    private SimpleConstr userConstrOrNull = null;
    private SimpleConstr passwordConstrOrNull = null;

    private String addressVal;
    private String databaseVal;
    private String userVal;
    private String passwordVal;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new StructConstr() {
        // next-1 is the index of the most recently opened field; it is -1 when nothing has been
        // opened yet. For example, after address is opened (next=1), the following call takes case
        // 0, stores addressVal and clears the builder reference.
        private void disposePrevious() {
          switch (next - 1) {
            case 0:
              SchemaException.errN(addressConstrOrNull);
              addressVal = addressConstrOrNull.dispose().asString();
              addressConstrOrNull = null;
              break;
            case 1:
              SchemaException.errN(databaseConstrOrNull);
              databaseVal = databaseConstrOrNull.dispose().asString();
              databaseConstrOrNull = null;
              break;
            case 2:
              SchemaException.errN(userConstrOrNull);
              userVal = userConstrOrNull.dispose().asString();
              userConstrOrNull = null;
              break;
            case 3:
              SchemaException.errN(passwordConstrOrNull);
              passwordVal = passwordConstrOrNull.dispose().asString();
              passwordConstrOrNull = null;
              break;
            case -1:
              break;
            default:
              throw SchemaException.err();
          }
        }

        // Harvests the previous field before opening the next one. The post-increment moves next
        // past the field just returned, so a fifth call reaches default and throws.
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          switch (next++) {
            case 0:
              addressConstrOrNull = SimpleConstr.create();
              return addressConstrOrNull;
            case 1:
              databaseConstrOrNull = SimpleConstr.create();
              return databaseConstrOrNull;
            case 2:
              userConstrOrNull = SimpleConstr.create();
              return userConstrOrNull;
            case 3:
              passwordConstrOrNull = SimpleConstr.create();
              return passwordConstrOrNull;
            default:
              throw SchemaException.err();
          }
        }

        // The record has no optional fields, so every call throws after harvesting the previous
        // field and incrementing next.
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {
            default:
              throw SchemaException.err();
          }
        }

        // The record has no defaulted fields, so skipping one always throws.
        public void skipNextDefField() {
          throw SchemaException.err();
        }

        // Requires all four fields to have been opened, and does its final disposePrevious with
        // next-1 = 3 to harvest password. A second call fails the !isDone ensure.
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 4);

          disposePrevious();

          isDone = true;
        }
      };
    }

    /**
     * Only valid after done(). The values go through create, so a null from any field's asString
     * still fails the non-null ensure.
     */
    public DatabaseServer dispose() {
      SchemaException.ensure(isDone);
      return DatabaseServer.create(addressVal, databaseVal, userVal, passwordVal);
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
