/*
 * Immutable navigation-command item made of a formatting definition and a GroupCmdItemBody, both
 * required non-null. create and each setter check the incoming value, and a setter copies the
 * other field into a new instance. Equality compares format and then body with their eq methods,
 * and the hash mixes both field hashes and is cached.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.document.ExprFormat;

/** Položka navigačního příkazu.
  */
public class GroupCmdItem implements schema.runtime.datatypes.ImmObject {

  /**
   * Cached hash, where 0 means not yet computed.
   */
  private int hash = 0;
  /** Formátovací definice položky.
    */
  private final ExprFormat format;

  /** Data položky navigačního příkazu.
    */
  private final GroupCmdItemBody body;

  private GroupCmdItem(ExprFormat format, GroupCmdItemBody body) {
    this.format = format;
    this.body = body;
  }

  /**
   * Both arguments must be non-null. hashCode relies on this, since it calls hashCode on both
   * fields without a null test.
   */
  public static GroupCmdItem create(ExprFormat format, GroupCmdItemBody body) {
    schema.runtime.err.SchemaException.ensure(format != null);
    schema.runtime.err.SchemaException.ensure(body != null);
    return new GroupCmdItem(format, body);
  }

  /** Formátovací definice položky.
    */
  public ExprFormat getFormat() {
    return format;
  }

  /** Data položky navigačního příkazu.
    */
  public GroupCmdItemBody getBody() {
    return body;
  }

  /** Nastav hodnotu položky.
    */
  public GroupCmdItem setFormat(ExprFormat format) {
    schema.runtime.err.SchemaException.ensure(format != null);
    return new GroupCmdItem(format, body);
  }

  /** Nastav hodnotu položky.
    */
  public GroupCmdItem setBody(GroupCmdItemBody body) {
    // Only the new body is checked; format comes from this instance and was checked when it was
    // built.
    schema.runtime.err.SchemaException.ensure(body != null);
    return new GroupCmdItem(format, body);
  }

  public boolean equals(Object obj) {
    return obj instanceof GroupCmdItem && eq((GroupCmdItem) obj);
  }

  public boolean eq(GroupCmdItem obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Format is compared first, and body is compared only if the formats are equal.
    return
        eqFormat(this, obj) &&
        eqBody(this, obj);
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqFormat(GroupCmdItem o1, GroupCmdItem o2) {
    final ExprFormat f1 = o1.getFormat();
    final ExprFormat f2 = o2.getFormat();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }
  /** Spustí rovnost atributu .
    */
  private static boolean eqBody(GroupCmdItem o1, GroupCmdItem o2) {
    final GroupCmdItemBody f1 = o1.getBody();
    final GroupCmdItemBody f2 = o2.getBody();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }

  /**
   * Produces text of the form {format=..., body=...}, using each field's toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");

    out.append("format");
    out.append("=");
    out.append(getFormat());
    out.append(", ");

    out.append("body");
    out.append("=");
    out.append(getBody());

    out.append("}");
    return out.toString();
  }

  private static final int TYPE_HASH = 698661902;

  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      // Each field gets its own offset before the XOR, so equal field hashes do not cancel out.
      h ^= format.hashCode() + 1701724487;
      h ^= body.hashCode() - 606169358;
      // A computed 0 is stored as TYPE_HASH so that the cache never looks empty after the first
      // call.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

}
