/*
 * Immutable record of a selected entity: an EntityRef, a LinkPath from the root, an optional ufn
 * name, a SelEntityKind and two flags. Instances come only from create, which rejects a null
 * entity, rootPath or kind. Every set method returns a new copy with one field replaced and
 * repeats the check for that field. Equality walks the fields one by one through their own eq or
 * equals, and the hash is computed once and then kept in a field.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.LinkPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class SelEntity implements ImmObject {

  /**
   * Seed for the hash, also stored when the mixed hash turns out to be zero.
   */
  private static final int TYPE_HASH=-617971523;

  /**
   * Zero means not computed yet; hashCode fills it on the first call.
   */
  private int hash = 0;

  /* ===========  DATA  =========== */

  private final EntityRef entity;
  private final LinkPath rootPath;
  /**
   * The only field that may be null; tryGetUfnName returns it as is.
   */
  private final String ufnName;
  private final SelEntityKind kind;
  private final boolean isUserDefTable;
  private final boolean isValid;

  /* ===========  INIT  =========== */

  private SelEntity(EntityRef entity, LinkPath rootPath, String ufnName, SelEntityKind kind, boolean isUserDefTable, boolean isValid) {
    this.entity=entity;
    this.rootPath=rootPath;
    this.ufnName=ufnName;
    this.kind=kind;
    this.isUserDefTable=isUserDefTable;
    this.isValid=isValid;
  }

  /**
   * ufnNameOrNull is passed through unchecked, so a null name is a valid state, and eq, toString
   * and hashCode each handle it.
   */
  public static SelEntity create(EntityRef entity, LinkPath rootPath, String ufnNameOrNull, SelEntityKind kind, boolean isUserDefTable, boolean isValid) {
    SchemaException.ensure(entity != null);
    SchemaException.ensure(rootPath != null);
    SchemaException.ensure(kind != null);
    SchemaException.ensure(isUserDefTable==isUserDefTable);
    SchemaException.ensure(isValid==isValid);
    return new SelEntity(entity, rootPath, ufnNameOrNull, kind, isUserDefTable, isValid);
  }

  /* ===========  GET  ============ */

  public EntityRef getEntity() {
    return this.entity;
  }

  public LinkPath getRootPath() {
    return this.rootPath;
  }

  public String tryGetUfnName() {
    return this.ufnName;
  }

  public SelEntityKind getKind() {
    return this.kind;
  }

  public boolean getIsUserDefTable() {
    return this.isUserDefTable;
  }

  public boolean getIsValid() {
    return this.isValid;
  }

  /* ===========  SET  ============ */

  public SelEntity setEntity(EntityRef entity) {
    SchemaException.ensure(entity != null);
    return new SelEntity(entity, this.rootPath, this.ufnName, this.kind, this.isUserDefTable, this.isValid);
  }

  public SelEntity setRootPath(LinkPath rootPath) {
    SchemaException.ensure(rootPath != null);
    return new SelEntity(this.entity, rootPath, this.ufnName, this.kind, this.isUserDefTable, this.isValid);
  }

  /**
   * Unlike the other setters this one has no null check, because the name is optional.
   */
  public SelEntity setUfnName(String ufnNameOrNull) {
    return new SelEntity(this.entity, this.rootPath, ufnNameOrNull, this.kind, this.isUserDefTable, this.isValid);
  }

  public SelEntity setKind(SelEntityKind kind) {
    SchemaException.ensure(kind != null);
    return new SelEntity(this.entity, this.rootPath, this.ufnName, kind, this.isUserDefTable, this.isValid);
  }

  public SelEntity setIsUserDefTable(boolean isUserDefTable) {
    SchemaException.ensure(isUserDefTable==isUserDefTable);
    return new SelEntity(this.entity, this.rootPath, this.ufnName, this.kind, isUserDefTable, this.isValid);
  }

  public SelEntity setIsValid(boolean isValid) {
    SchemaException.ensure(isValid==isValid);
    return new SelEntity(this.entity, this.rootPath, this.ufnName, this.kind, this.isUserDefTable, isValid);
  }

  /* ===========  EQ  ============= */

  public boolean equals(Object obj) {
    return obj instanceof SelEntity && eq((SelEntity)obj);
  }

  public boolean eq(SelEntity obj) {
    if (obj==null) return false;
    if (this==obj) return true;
    // Comparison stops at the first field that differs, in the order entity, root path, name,
    // kind, then the two flags.
    return eqEntity(this, obj) && eqRootPath(this, obj) && eqUfnName(this, obj) && eqKind(this, obj) && eqIsUserDefTable(this, obj) && eqIsValid(this, obj);
  }

  private static boolean eqEntity(SelEntity o1, SelEntity o2) {
    EntityRef f1 = o1.getEntity();
    EntityRef f2 = o2.getEntity();
    // Two nulls match and a single null does not. Entity, rootPath and kind are never null once
    // create or a setter has checked them, so in practice only the eq branch runs.
    return f1==null? f2==null : f2!=null && f1.eq(f2);
  }

  private static boolean eqRootPath(SelEntity o1, SelEntity o2) {
    LinkPath f1 = o1.getRootPath();
    LinkPath f2 = o2.getRootPath();
    return f1==null? f2==null : f2!=null && f1.eq(f2);
  }

  private static boolean eqUfnName(SelEntity o1, SelEntity o2) {
    String f1 = o1.tryGetUfnName();
    String f2 = o2.tryGetUfnName();
    // Names compare with String.equals, so the same text held in two different String objects
    // still matches.
    return f1==null? f2==null : f2!=null && f1.equals(f2);
  }

  private static boolean eqKind(SelEntity o1, SelEntity o2) {
    SelEntityKind f1 = o1.getKind();
    SelEntityKind f2 = o2.getKind();
    return f1==null? f2==null : f2!=null && f1.eq(f2);
  }

  private static boolean eqIsUserDefTable(SelEntity o1, SelEntity o2) {
    boolean f1 = o1.getIsUserDefTable();
    boolean f2 = o2.getIsUserDefTable();
    return f1==f2;
  }

  private static boolean eqIsValid(SelEntity o1, SelEntity o2) {
    boolean f1 = o1.getIsValid();
    boolean f2 = o2.getIsValid();
    return f1==f2;
  }

  /* ============ TEXT ============= */

  public String toString() {
    // Output has the form {entity=..., rootPath=..., ufnName=..., kind=..., isUserDefTable=...,
    // isValid=...}, with null printed for a missing name.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("entity=");
    out.append(getEntity());
    out.append(", ");
    out.append("rootPath=");
    out.append(getRootPath());
    out.append(", ");
    out.append("ufnName=");
    out.append(tryGetUfnName());
    out.append(", ");
    out.append("kind=");
    out.append(getKind());
    out.append(", ");
    out.append("isUserDefTable=");
    out.append(getIsUserDefTable());
    out.append(", ");
    out.append("isValid=");
    out.append(getIsValid());
    out.append("}");
    return out.toString();
  }

  /* ============ HASH ============= */

     public int hashCode() {
         // Each field is folded in with XOR after a fixed offset, and a null name contributes the
         // bare offset. Entity, rootPath and kind are dereferenced directly, which relies on
         // create and the setters keeping them non-null.
         if (this.hash==0) {
             int h = TYPE_HASH;
             h ^= this.entity.hashCode() + 1672228147;
             h ^= this.rootPath.hashCode() - 1666364041;
             h ^= this.ufnName==null ? 1379224792 : this.ufnName.hashCode() + 1379224792;
             h ^= this.kind.hashCode() - 605906716;
             h ^= this.isUserDefTable ? 1721221966 : -1721221967;
             h ^= this.isValid ? -330293854 : 330293853;
             // A result of 0 would look uncomputed and be redone on every call, so TYPE_HASH is
             // stored instead.
             this.hash = (h==0 ? TYPE_HASH : h);
         }
         return this.hash;
    }

}
