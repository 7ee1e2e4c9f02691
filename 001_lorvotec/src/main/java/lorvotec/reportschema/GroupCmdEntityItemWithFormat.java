/*
 * Immutable pair of an entity item (linkPath and attr) and its formatting definition. Both parts
 * must be non-null, which create and the setters check. Equality recurses into
 * GroupCmdEntityItem.eq and ExprFormat.eq. The hash calls the entity item's hashCode, which
 * computes and caches that inner hash the first time it is used.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.document.ExprFormat;

/** Položka navigačního příkazu s formátem.
  */
public class GroupCmdEntityItemWithFormat implements schema.runtime.datatypes.ImmObject {

  /**
   * Cached hash, where 0 means not yet computed.
   */
  private int hash = 0;
  /** Entita položky.
    */
  private final GroupCmdEntityItem entity;

  /** Formátovací definice položky.
    */
  private final ExprFormat format;

  private GroupCmdEntityItemWithFormat(GroupCmdEntityItem entity, ExprFormat format) {
    this.entity = entity;
    this.format = format;
  }

  /**
   * Both arguments must be non-null. hashCode calls hashCode on each field without a null test.
   */
  public static GroupCmdEntityItemWithFormat create(GroupCmdEntityItem entity, ExprFormat format) {
    schema.runtime.err.SchemaException.ensure(entity != null);
    schema.runtime.err.SchemaException.ensure(format != null);
    return new GroupCmdEntityItemWithFormat(entity, format);
  }

  /** Entita položky.
    */
  public GroupCmdEntityItem getEntity() {
    return entity;
  }

  /** Formátovací definice položky.
    */
  public ExprFormat getFormat() {
    return format;
  }

  /** Nastav hodnotu položky.
    */
  public GroupCmdEntityItemWithFormat setEntity(GroupCmdEntityItem entity) {
    // Only the replacement entity is checked; format is carried over from this instance and was
    // checked when it was built.
    schema.runtime.err.SchemaException.ensure(entity != null);
    return new GroupCmdEntityItemWithFormat(entity, format);
  }

  /** Nastav hodnotu položky.
    */
  public GroupCmdEntityItemWithFormat setFormat(ExprFormat format) {
    schema.runtime.err.SchemaException.ensure(format != null);
    return new GroupCmdEntityItemWithFormat(entity, format);
  }

  public boolean equals(Object obj) {
    return obj instanceof GroupCmdEntityItemWithFormat && eq((GroupCmdEntityItemWithFormat) obj);
  }

  public boolean eq(GroupCmdEntityItemWithFormat obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // The entity is compared first, and the format is compared only if the entities are equal.
    return
        eqEntity(this, obj) &&
        eqFormat(this, obj);
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqEntity(GroupCmdEntityItemWithFormat o1, GroupCmdEntityItemWithFormat o2) {
    final GroupCmdEntityItem f1 = o1.getEntity();
    final GroupCmdEntityItem f2 = o2.getEntity();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqFormat(GroupCmdEntityItemWithFormat o1, GroupCmdEntityItemWithFormat o2) {
    final ExprFormat f1 = o1.getFormat();
    final ExprFormat f2 = o2.getFormat();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  /**
   * Produces text of the form {entity=..., format=...}. The entity part itself appears as
   * {linkPath=..., attr=...}.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");

    out.append("entity");
    out.append("=");
    out.append(getEntity());
    out.append(", ");

    out.append("format");
    out.append("=");
    out.append(getFormat());

    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = -694954610;

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field gets its own offset before the XOR, so equal hashes in the two fields do not
      // cancel each other out.
      h ^= entity.hashCode() + 1672228147;
      h ^= format.hashCode() + 1701724487;
      // A computed 0 is stored as TYPE_HASH, because 0 marks the cache as empty.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
