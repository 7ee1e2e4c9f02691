/*
 * Holds eleven schema components (entity, attribute, relation and function name arrays,
 * expressions, relation defaults, user-defined relations, entities and keys, plus an optional
 * server choice and optional privileges) as a value object with final fields. Changes go through
 * set methods that return a new instance, and equality and hashing are field by field. A generic
 * struct traverser exposes the fields by index 0 to 10 in that same order. The nested Constr
 * builds an instance one field at a time through an untyped constructor protocol: the caller
 * advances through all eleven indexes in order, calls done, then calls dispose.
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.erschema.SchemaPrivileges;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Extends SchemaTraverser so that generic schema code can walk an instance via schemaIsStruct and
 * schemaStructTrav without knowing the concrete type.
 */
public class UFSchemaCompact extends SchemaTraverser implements ImmObject {

  /**
   * Shares the schema object of MetaSchemaUFN, so every type in this package reports the same
   * schema.
   */
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
  public static final String TYPE_NAME = "UFSchemaCompact";
  /**
   * Seed for hashCode, and also the fallback stored when the mixed hash comes out as zero.
   */
  private static final int TYPE_HASH = -572207311;

  /**
   * Cached result of hashCode, where zero means not yet computed; each new instance, including
   * those made by the set methods, starts at zero and computes lazily.
   */
  private int hash = (0);

  /**
   * Every field except server and privileges is non-null on any instance built through create, a
   * set method or Constr.dispose, because each of those paths checks for null first.
   */
  private final UFEntityArray entityNames;
  private final UFAttrArray attrNames;
  private final UFRelArray relNames;
  private final UFExprs exprs;
  private final UFRelDefaultArray relDefault;
  private final UFUserDefRelArray rels;
  private final UFUserDefEntArray userEnts;
  /**
   * Optional: null means no server option was given, and tryGetServer returns that null unchanged.
   */
  private final DatabaseServerOption server;
  /**
   * Optional in the same way as server; null means no privileges were given.
   */
  private final SchemaPrivileges privileges;
  private final UFUserDefKeysArray userDefKeys;
  private final UFFunArray funNames;

  /**
   * Performs no checks of its own; the null rules are enforced by create and the set methods
   * before they call it.
   */
  private UFSchemaCompact(
      UFEntityArray entityNames
    , UFAttrArray attrNames
    , UFRelArray relNames
    , UFExprs exprs
    , UFRelDefaultArray relDefault
    , UFUserDefRelArray rels
    , UFUserDefEntArray userEnts
    , DatabaseServerOption server
    , SchemaPrivileges privileges
    , UFUserDefKeysArray userDefKeys
    , UFFunArray funNames)
  {
     this.entityNames = entityNames;
     this.attrNames = attrNames;
     this.relNames = relNames;
     this.exprs = exprs;
     this.relDefault = relDefault;
     this.rels = rels;
     this.userEnts = userEnts;
     this.server = server;
     this.privileges = privileges;
     this.userDefKeys = userDefKeys;
     this.funNames = funNames;
  }

  /**
   * Rejects null for the nine required arguments through SchemaException.ensure, while the two
   * OrNull arguments may be null.
   */
  public static UFSchemaCompact create(
      UFEntityArray entityNames
    , UFAttrArray attrNames
    , UFRelArray relNames
    , UFExprs exprs
    , UFRelDefaultArray relDefault
    , UFUserDefRelArray rels
    , UFUserDefEntArray userEnts
    , DatabaseServerOption serverOrNull
    , SchemaPrivileges privilegesOrNull
    , UFUserDefKeysArray userDefKeys
    , UFFunArray funNames)
  {
    SchemaException.ensure(entityNames != null);
    SchemaException.ensure(attrNames != null);
    SchemaException.ensure(relNames != null);
    SchemaException.ensure(exprs != null);
    SchemaException.ensure(relDefault != null);
    SchemaException.ensure(rels != null);
    SchemaException.ensure(userEnts != null);
    SchemaException.ensure(userDefKeys != null);
    SchemaException.ensure(funNames != null);
    return new UFSchemaCompact(
        entityNames
      , attrNames
      , relNames
      , exprs
      , relDefault
      , rels
      , userEnts
      , serverOrNull
      , privilegesOrNull
      , userDefKeys
      , funNames);
  }

  public UFEntityArray getEntityNames() {
    return entityNames;
  }

  public UFAttrArray getAttrNames() {
    return attrNames;
  }

  public UFRelArray getRelNames() {
    return relNames;
  }

  public UFExprs getExprs() {
    return exprs;
  }

  public UFRelDefaultArray getRelDefault() {
    return relDefault;
  }

  public UFUserDefRelArray getRels() {
    return rels;
  }

  public UFUserDefEntArray getUserEnts() {
    return userEnts;
  }

  /**
   * The try prefix marks a getter that may return null, unlike the other getters, which never do
   * on an instance made through create.
   */
  public DatabaseServerOption tryGetServer() {
    return server;
  }

  public SchemaPrivileges tryGetPrivileges() {
    return privileges;
  }

  public UFUserDefKeysArray getUserDefKeys() {
    return userDefKeys;
  }

  public UFFunArray getFunNames() {
    return funNames;
  }

  /**
   * Each set method leaves this instance unchanged and returns a copy with one field replaced; the
   * copy recomputes its own hash.
   */
  public UFSchemaCompact setEntityNames(UFEntityArray entityNames) {
    SchemaException.ensure(entityNames != null);
    return new UFSchemaCompact(
        entityNames
      , this.attrNames
      , this.relNames
      , this.exprs
      , this.relDefault
      , this.rels
      , this.userEnts
      , this.server
      , this.privileges
      , this.userDefKeys
      , this.funNames);
  }

  public UFSchemaCompact setAttrNames(UFAttrArray attrNames) {
    SchemaException.ensure(attrNames != null);
    return new UFSchemaCompact(
        this.entityNames
      , attrNames
      , this.relNames
      , this.exprs
      , this.relDefault
      , this.rels
      , this.userEnts
      , this.server
      , this.privileges
      , this.userDefKeys
      , this.funNames);
  }

  public UFSchemaCompact setRelNames(UFRelArray relNames) {
    SchemaException.ensure(relNames != null);
    return new UFSchemaCompact(
        this.entityNames
      , this.attrNames
      , relNames
      , this.exprs
      , this.relDefault
      , this.rels
      , this.userEnts
      , this.server
      , this.privileges
      , this.userDefKeys
      , this.funNames);
  }

  public UFSchemaCompact setExprs(UFExprs exprs) {
    SchemaException.ensure(exprs != null);
    return new UFSchemaCompact(
        this.entityNames
      , this.attrNames
      , this.relNames
      , exprs
      , this.relDefault
      , this.rels
      , this.userEnts
      , this.server
      , this.privileges
      , this.userDefKeys
      , this.funNames);
  }

  public UFSchemaCompact setRelDefault(UFRelDefaultArray relDefault) {
    SchemaException.ensure(relDefault != null);
    return new UFSchemaCompact(
        this.entityNames
      , this.attrNames
      , this.relNames
      , this.exprs
      , relDefault
      , this.rels
      , this.userEnts
      , this.server
      , this.privileges
      , this.userDefKeys
      , this.funNames);
  }

  public UFSchemaCompact setRels(UFUserDefRelArray rels) {
    SchemaException.ensure(rels != null);
    return new UFSchemaCompact(
        this.entityNames
      , this.attrNames
      , this.relNames
      , this.exprs
      , this.relDefault
      , rels
      , this.userEnts
      , this.server
      , this.privileges
      , this.userDefKeys
      , this.funNames);
  }

  public UFSchemaCompact setUserEnts(UFUserDefEntArray userEnts) {
    SchemaException.ensure(userEnts != null);
    return new UFSchemaCompact(
        this.entityNames
      , this.attrNames
      , this.relNames
      , this.exprs
      , this.relDefault
      , this.rels
      , userEnts
      , this.server
      , this.privileges
      , this.userDefKeys
      , this.funNames);
  }

  /**
   * Passing null here clears the server option, which is why this setter, like setPrivileges,
   * skips the non-null check.
   */
  public UFSchemaCompact setServer(DatabaseServerOption serverOrNull) {
    return new UFSchemaCompact(
        this.entityNames
      , this.attrNames
      , this.relNames
      , this.exprs
      , this.relDefault
      , this.rels
      , this.userEnts
      , serverOrNull
      , this.privileges
      , this.userDefKeys
      , this.funNames);
  }

  public UFSchemaCompact setPrivileges(SchemaPrivileges privilegesOrNull) {
    return new UFSchemaCompact(
        this.entityNames
      , this.attrNames
      , this.relNames
      , this.exprs
      , this.relDefault
      , this.rels
      , this.userEnts
      , this.server
      , privilegesOrNull
      , this.userDefKeys
      , this.funNames);
  }

  public UFSchemaCompact setUserDefKeys(UFUserDefKeysArray userDefKeys) {
    SchemaException.ensure(userDefKeys != null);
    return new UFSchemaCompact(
        this.entityNames
      , this.attrNames
      , this.relNames
      , this.exprs
      , this.relDefault
      , this.rels
      , this.userEnts
      , this.server
      , this.privileges
      , userDefKeys
      , this.funNames);
  }

  public UFSchemaCompact setFunNames(UFFunArray funNames) {
    SchemaException.ensure(funNames != null);
    return new UFSchemaCompact(
        this.entityNames
      , this.attrNames
      , this.relNames
      , this.exprs
      , this.relDefault
      , this.rels
      , this.userEnts
      , this.server
      , this.privileges
      , this.userDefKeys
      , funNames);
  }

  @Override
  public boolean equals(Object obj) {
    // Delegates to eq only when obj is a UFSchemaCompact, so null and other types give false.
    return (obj instanceof UFSchemaCompact) && eq((UFSchemaCompact) obj);
  }

  /**
   * Returns true at once for the same reference; otherwise it compares fields in declaration order
   * and stops at the first one that differs.
   */
  public boolean eq(UFSchemaCompact obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return eqEntityNames(this, obj)
          && eqAttrNames(this, obj)
          && eqRelNames(this, obj)
          && eqExprs(this, obj)
          && eqRelDefault(this, obj)
          && eqRels(this, obj)
          && eqUserEnts(this, obj)
          && eqServer(this, obj)
          && eqPrivileges(this, obj)
          && eqUserDefKeys(this, obj)
          && eqFunNames(this, obj);
    }
  }

  /**
   * Each eq helper is null-safe: two nulls count as equal and one null as unequal; otherwise it
   * uses the field type's own eq.
   */
  private static boolean eqEntityNames(UFSchemaCompact o1, UFSchemaCompact o2) {
    UFEntityArray f1 = o1.getEntityNames();
    UFEntityArray f2 = o2.getEntityNames();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqAttrNames(UFSchemaCompact o1, UFSchemaCompact o2) {
    UFAttrArray f1 = o1.getAttrNames();
    UFAttrArray f2 = o2.getAttrNames();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqRelNames(UFSchemaCompact o1, UFSchemaCompact o2) {
    UFRelArray f1 = o1.getRelNames();
    UFRelArray f2 = o2.getRelNames();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqExprs(UFSchemaCompact o1, UFSchemaCompact o2) {
    UFExprs f1 = o1.getExprs();
    UFExprs f2 = o2.getExprs();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqRelDefault(UFSchemaCompact o1, UFSchemaCompact o2) {
    UFRelDefaultArray f1 = o1.getRelDefault();
    UFRelDefaultArray f2 = o2.getRelDefault();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqRels(UFSchemaCompact o1, UFSchemaCompact o2) {
    UFUserDefRelArray f1 = o1.getRels();
    UFUserDefRelArray f2 = o2.getRels();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqUserEnts(UFSchemaCompact o1, UFSchemaCompact o2) {
    UFUserDefEntArray f1 = o1.getUserEnts();
    UFUserDefEntArray f2 = o2.getUserEnts();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  /**
   * Here the null branch matters, since server may be absent, and two instances without a server
   * compare equal on this field.
   */
  private static boolean eqServer(UFSchemaCompact o1, UFSchemaCompact o2) {
    DatabaseServerOption f1 = o1.tryGetServer();
    DatabaseServerOption f2 = o2.tryGetServer();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqPrivileges(UFSchemaCompact o1, UFSchemaCompact o2) {
    SchemaPrivileges f1 = o1.tryGetPrivileges();
    SchemaPrivileges f2 = o2.tryGetPrivileges();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqUserDefKeys(UFSchemaCompact o1, UFSchemaCompact o2) {
    UFUserDefKeysArray f1 = o1.getUserDefKeys();
    UFUserDefKeysArray f2 = o2.getUserDefKeys();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  private static boolean eqFunNames(UFSchemaCompact o1, UFSchemaCompact o2) {
    UFFunArray f1 = o1.getFunNames();
    UFFunArray f2 = o2.getFunNames();
    return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
  }

  @Override
  public String toString() {
    // Appends fields in struct index order; StringBuffer.append(Object) writes the text null when
    // server or privileges is absent.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("entityNames=");
    out.append(getEntityNames());
    out.append(", ");
    out.append("attrNames=");
    out.append(getAttrNames());
    out.append(", ");
    out.append("relNames=");
    out.append(getRelNames());
    out.append(", ");
    out.append("exprs=");
    out.append(getExprs());
    out.append(", ");
    out.append("relDefault=");
    out.append(getRelDefault());
    out.append(", ");
    out.append("rels=");
    out.append(getRels());
    out.append(", ");
    out.append("userEnts=");
    out.append(getUserEnts());
    out.append(", ");
    out.append("server=");
    out.append(tryGetServer());
    out.append(", ");
    out.append("privileges=");
    out.append(tryGetPrivileges());
    out.append(", ");
    out.append("userDefKeys=");
    out.append(getUserDefKeys());
    out.append(", ");
    out.append("funNames=");
    out.append(getFunNames());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode() {
    // Computes once and caches, because zero marks the cache as empty; concurrent callers at worst
    // compute the same value twice.
    if (hash == 0) {
      // XORs each field hash, shifted by its own constant, into the type seed, so equal instances
      // get equal hashes, matching eq.
      int h = TYPE_HASH;
      // Required fields are dereferenced directly, since the construction paths guarantee they are
      // not null.
      h ^= (entityNames.hashCode() + 761790933);
      h ^= (attrNames.hashCode() + 751833223);
      h ^= (relNames.hashCode() - 2071929985);
      h ^= (exprs.hashCode() - 1608330802);
      h ^= (relDefault.hashCode() + 1562945720);
      h ^= (rels.hashCode() - 605702070);
      h ^= (userEnts.hashCode() - 1766306653);
      // An absent optional field still contributes its constant, so a null server and a server
      // whose hash is zero both add the same term.
      h ^= (server == null ? 2064677011 : (server.hashCode() + 2064677011));
      h ^= (privileges == null ? 546111794 : (privileges.hashCode() + 546111794));
      h ^= (userDefKeys.hashCode() + 738625022);
      h ^= (funNames.hashCode() - 138402215);
      // If the mix lands on zero, TYPE_HASH is stored instead, so the cache never holds zero and
      // later calls do not recompute.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  /**
   * Default values for the four fields that can be skipped as defaults (indexes 5, 6, 9 and 10);
   * skipNextDefField assigns them and isDefault compares against them.
   */
  private static final UFUserDefRelArray DEFAULT_RELS_VALUE =
    UFUserDefRelArray.EMPTY;

  private static final UFUserDefEntArray DEFAULT_USERENTS_VALUE =
    UFUserDefEntArray.EMPTY;

  private static final UFUserDefKeysArray DEFAULT_USERDEFKEYS_VALUE =
    UFUserDefKeysArray.EMPTY;

  private static final UFFunArray DEFAULT_FUNNAMES_VALUE =
    UFFunArray.EMPTY;

  @Override
  public boolean schemaIsStruct() {
    return true;
  }

  /**
   * Returns a fresh view tied to this instance, so reading fields through it always reflects this
   * object's values.
   */
  @Override
  public StructTraverser schemaStructTrav() {
    return new StructTraverser() {

      @Override
      public SchemaTraverser tryGetField(int fieldIndex) {
        // Index order 0 to 10 matches the constructor, toString and the Constr sequence; changing
        // one order without the others breaks traversal and building.
        switch (fieldIndex) {

          case 0 :
            return UFSchemaCompact.this.getEntityNames();

          case 1 :
            return UFSchemaCompact.this.getAttrNames();

          case 2 :
            return UFSchemaCompact.this.getRelNames();

          case 3 :
            return UFSchemaCompact.this.getExprs();

          case 4 :
            return UFSchemaCompact.this.getRelDefault();

          case 5 :
            return UFSchemaCompact.this.getRels();

          case 6 :
            return UFSchemaCompact.this.getUserEnts();

          // Indexes 7 and 8 can return null when server or privileges is absent.
          case 7 :
            return UFSchemaCompact.this.tryGetServer();

          case 8 :
            return UFSchemaCompact.this.tryGetPrivileges();

          case 9 :
            return UFSchemaCompact.this.getUserDefKeys();

          case 10 :
            return UFSchemaCompact.this.getFunNames();

          // Any index outside 0 to 10 fails with a SchemaException.
          default :
            throw SchemaException.err();
        }
      }

      @Override
      public boolean isDefault(int fieldIndex) {
        // Uses the same null-safe pattern as the eq helpers; for example, index 5 is default only
        // when rels eq UFUserDefRelArray.EMPTY.
        switch (fieldIndex) {

          case 5 :
            return (DEFAULT_RELS_VALUE == null)
                ? (getRels() == null)
                : ((getRels() != null) && DEFAULT_RELS_VALUE.eq(getRels()));

          case 6 :
            return (DEFAULT_USERENTS_VALUE == null)
                ? (getUserEnts() == null)
                : ((getUserEnts() != null) && DEFAULT_USERENTS_VALUE.eq(getUserEnts()));

          case 9 :
            return (DEFAULT_USERDEFKEYS_VALUE == null)
                ? (getUserDefKeys() == null)
                : ((getUserDefKeys() != null) && DEFAULT_USERDEFKEYS_VALUE.eq(getUserDefKeys()));

          case 10 :
            return (DEFAULT_FUNNAMES_VALUE == null)
                ? (getFunNames() == null)
                : ((getFunNames() != null) && DEFAULT_FUNNAMES_VALUE.eq(getFunNames()));

          // Fields without a declared default, including the optional 7 and 8, never report as
          // default.
          default :
            return false;
        }
      }
    };
  }

  /**
   * Builder with a fixed protocol: for each index 0 to 10 in order, call nextFieldConstr and fill
   * the nested constructor, or skip the field when allowed; then call done, then dispose.
   */
  public static class Constr {

    /**
     * Count of fields started; field next-1 is the one whose nested constructor may still need
     * finishing.
     */
    private int next = 0;
    /**
     * Set by done; dispose refuses to run until it is true, and done refuses to run twice.
     */
    private boolean isDone = false;

    /**
     * Nested constructor for the field in progress; it is set when the field starts and reset to
     * null once its value has been taken, so each one is disposed at most once.
     */
    private UFEntityArray.Constr entityNamesConstrOrNull = null;
    private UFAttrArray.Constr attrNamesConstrOrNull = null;
    private UFRelArray.Constr relNamesConstrOrNull = null;
    private UFExprs.Constr exprsConstrOrNull = null;
    private UFRelDefaultArray.Constr relDefaultConstrOrNull = null;
    private UFUserDefRelArray.Constr relsConstrOrNull = null;
    private UFUserDefEntArray.Constr userEntsConstrOrNull = null;
    private DatabaseServerOption.Constr serverConstrOrNull = null;
    private SchemaPrivileges.Constr privilegesConstrOrNull = null;
    private UFUserDefKeysArray.Constr userDefKeysConstrOrNull = null;
    private UFFunArray.Constr funNamesConstrOrNull = null;

    /**
     * Finished field values that dispose hands to create; skipped fields get their value here
     * directly.
     */
    private UFEntityArray entityNamesVal;
    private UFAttrArray attrNamesVal;
    private UFRelArray relNamesVal;
    private UFExprs exprsVal;
    private UFRelDefaultArray relDefaultVal;
    private UFUserDefRelArray relsVal;
    private UFUserDefEntArray userEntsVal;
    private DatabaseServerOption serverVal;
    private SchemaPrivileges privilegesVal;
    private UFUserDefKeysArray userDefKeysVal;
    private UFFunArray funNamesVal;

    private Constr() { }

    /**
     * The returned StructConstr reads and writes this Constr's fields, so every untyped view of
     * one Constr shares a single build state.
     */
    public UntypedConstr asUntyped() {
      return new StructConstr() {

        // Finishes the field at index next-1 by disposing its nested constructor into the matching
        // value field; each public step calls it first, so a field is completed only when the
        // caller moves on.
        private void disposePrevious() {
          switch (next - 1) {

            // Before the first field (next is 0) there is nothing to finish.
            case -1:
              break;

            // Fields 0 to 4 have no skip method, so a nested constructor is expected here; errN is
            // called on it before dispose.
            case 0 :
              SchemaException.errN(entityNamesConstrOrNull);
              entityNamesVal = entityNamesConstrOrNull.dispose();
              entityNamesConstrOrNull = null;
              break;

            case 1 :
              SchemaException.errN(attrNamesConstrOrNull);
              attrNamesVal = attrNamesConstrOrNull.dispose();
              attrNamesConstrOrNull = null;
              break;

            case 2 :
              SchemaException.errN(relNamesConstrOrNull);
              relNamesVal = relNamesConstrOrNull.dispose();
              relNamesConstrOrNull = null;
              break;

            case 3 :
              SchemaException.errN(exprsConstrOrNull);
              exprsVal = exprsConstrOrNull.dispose();
              exprsConstrOrNull = null;
              break;

            case 4 :
              SchemaException.errN(relDefaultConstrOrNull);
              relDefaultVal = relDefaultConstrOrNull.dispose();
              relDefaultConstrOrNull = null;
              break;

            // For fields 5 to 10, a null nested constructor means the field was skipped and its
            // value was already set by a skip method, so it is left as it is.
            case 5 :
              if (relsConstrOrNull != null) {
                relsVal = relsConstrOrNull.dispose();
                relsConstrOrNull = null;
              }
              break;

            case 6 :
              if (userEntsConstrOrNull != null) {
                userEntsVal = userEntsConstrOrNull.dispose();
                userEntsConstrOrNull = null;
              }
              break;

            case 7 :
              if (serverConstrOrNull != null) {
                serverVal = serverConstrOrNull.dispose();
                serverConstrOrNull = null;
              }
              break;

            case 8 :
              if (privilegesConstrOrNull != null) {
                privilegesVal = privilegesConstrOrNull.dispose();
                privilegesConstrOrNull = null;
              }
              break;

            case 9 :
              if (userDefKeysConstrOrNull != null) {
                userDefKeysVal = userDefKeysConstrOrNull.dispose();
                userDefKeysConstrOrNull = null;
              }
              break;

            case 10 :
              if (funNamesConstrOrNull != null) {
                funNamesVal = funNamesConstrOrNull.dispose();
                funNamesConstrOrNull = null;
              }
              break;

            default:
              throw SchemaException.err();
          }
        }

        // Finishes the previous field, then creates and remembers a nested constructor for the
        // current index. Example: after four fields, next is 4, index 3's constructor is disposed
        // into exprsVal, a relDefault constructor is returned and next becomes 5.
        @Override
        public UntypedConstr nextFieldConstr() {
          disposePrevious();
          // The post-increment advances next even if the default branch throws, so a failed call
          // still uses up the index.
          switch (next++) {

            case 0 :
              entityNamesConstrOrNull = UFEntityArray.constructor();
              return entityNamesConstrOrNull.asUntyped();

            case 1 :
              attrNamesConstrOrNull = UFAttrArray.constructor();
              return attrNamesConstrOrNull.asUntyped();

            case 2 :
              relNamesConstrOrNull = UFRelArray.constructor();
              return relNamesConstrOrNull.asUntyped();

            case 3 :
              exprsConstrOrNull = UFExprs.constructor();
              return exprsConstrOrNull.asUntyped();

            case 4 :
              relDefaultConstrOrNull = UFRelDefaultArray.constructor();
              return relDefaultConstrOrNull.asUntyped();

            case 5 :
              relsConstrOrNull = UFUserDefRelArray.constructor();
              return relsConstrOrNull.asUntyped();

            case 6 :
              userEntsConstrOrNull = UFUserDefEntArray.constructor();
              return userEntsConstrOrNull.asUntyped();

            case 7 :
              serverConstrOrNull = DatabaseServerOption.constructor();
              return serverConstrOrNull.asUntyped();

            case 8 :
              privilegesConstrOrNull = SchemaPrivileges.constructor();
              return privilegesConstrOrNull.asUntyped();

            case 9 :
              userDefKeysConstrOrNull = UFUserDefKeysArray.constructor();
              return userDefKeysConstrOrNull.asUntyped();

            case 10 :
              funNamesConstrOrNull = UFFunArray.constructor();
              return funNamesConstrOrNull.asUntyped();

            // A twelfth call fails here after field 10 has already been finished.
            default:
              throw SchemaException.err();
          }
        }

        // Only the optional fields 7 and 8 can be skipped this way; the value becomes null and no
        // nested constructor is made. Example: at next 7, index 6 is finished, serverVal becomes
        // null and next becomes 8; the following disposePrevious sees no server constructor and
        // leaves serverVal alone.
        @Override
        public void skipNextOptField() {
          disposePrevious();
          switch (next++) {

            case 7 :
              serverVal = null;
              break;

            case 8 :
              privilegesVal = null;
              break;

            default:
              throw SchemaException.err();
          }
        }

        // Only fields 5, 6, 9 and 10 can be skipped this way, and each one gets its EMPTY default
        // instead of a built value.
        @Override
        public void skipNextDefField() {
          disposePrevious();
          switch (next++) {

            case 5 :
              relsVal = DEFAULT_RELS_VALUE;
              break;

            case 6 :
              userEntsVal = DEFAULT_USERENTS_VALUE;
              break;

            case 9 :
              userDefKeysVal = DEFAULT_USERDEFKEYS_VALUE;
              break;

            case 10 :
              funNamesVal = DEFAULT_FUNNAMES_VALUE;
              break;

            default:
              throw SchemaException.err();
          }
        }

        // Requires that all eleven fields have been started (next is 11) and that done has not run
        // before, then finishes field 10.
        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          SchemaException.ensure(next == 11);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Can only run after done; it goes through create, so the required-field null checks apply
     * here too, and each call returns a new instance from the same stored values.
     */
    public UFSchemaCompact dispose() {
      SchemaException.ensure(isDone);
      return UFSchemaCompact.create(
          entityNamesVal
        , attrNamesVal
        , relNamesVal
        , exprsVal
        , relDefaultVal
        , relsVal
        , userEntsVal
        , serverVal
        , privilegesVal
        , userDefKeysVal
        , funNamesVal);
    }
  }

  /**
   * Each call returns a new builder with next at 0 and no fields set.
   */
  public static final Constr constructor() {
    return new Constr();
  }
}
