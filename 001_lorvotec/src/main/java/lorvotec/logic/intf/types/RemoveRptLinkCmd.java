/*
 * Immutable record of a non-null user id and a non-null ContentSelPtr. The private constructor is
 * reached only through create and the two setters, which check for null and return new objects
 * instead of changing this one. Equality uses String.equals for the id and the pointer's own eq,
 * and the hash combines both fields and is cached after its first computation.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.ContentSelPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings("all")
public class RemoveRptLinkCmd implements ImmObject {
  private final static int TYPE_HASH = 837468110;

  /**
   * Hash value for this object
   */
  private int hash = 0;

  private final String userId;

  private final ContentSelPtr contentSelPtr;

  private RemoveRptLinkCmd(final String userId, final ContentSelPtr contentSelPtr) {
    this.userId = userId;
    this.contentSelPtr = contentSelPtr;
  }

  public static RemoveRptLinkCmd create(String userId, ContentSelPtr contentSelPtr) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    SchemaException.ensure(contentSelPtr != null);
    return new RemoveRptLinkCmd(userId, contentSelPtr);
  }

  public String getUserId() {
    return userId;
  }

  public ContentSelPtr getContentSelPtr() {
    return contentSelPtr;
  }

  public RemoveRptLinkCmd setUserId(String userId) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(userId != null);
    return new RemoveRptLinkCmd(userId, this.contentSelPtr);
  }

  public RemoveRptLinkCmd setContentSelPtr(ContentSelPtr contentSelPtr) {
    // enforce invariants on the user attribute values
    SchemaException.ensure(contentSelPtr != null);
    return new RemoveRptLinkCmd(this.userId, contentSelPtr);
  }

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof RemoveRptLinkCmd) && eq((RemoveRptLinkCmd)obj);
  }

  /**
   * A null argument is unequal and the same reference is equal before any field is read; otherwise
   * the id is checked before the pointer.
   */
  public boolean eq(final RemoveRptLinkCmd obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return (true && eqUserId(this, obj)
               && eqContentSelPtr(this, obj));
  }

  private static boolean eqUserId(final RemoveRptLinkCmd o1, final RemoveRptLinkCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }

  private static boolean eqContentSelPtr(final RemoveRptLinkCmd o1, final RemoveRptLinkCmd o2) {
    ContentSelPtr f1 = o1.getContentSelPtr();
    ContentSelPtr f2 = o2.getContentSelPtr();
    // The null branches accept nulls on either side, though create and the setters check that the
    // pointer is non-null.
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId");
    out.append("=");
    out.append(getUserId());
    out.append(", ");
    out.append("contentSelPtr");
    out.append("=");
    out.append(getContentSelPtr());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      h ^= this.userId.hashCode() + 2134472598;
      // Each field hash gets its own fixed offset before being XORed in; the addition wraps on
      // overflow instead of failing.
      h ^= this.contentSelPtr.hashCode() + 991012541;
      // The stored hash is never 0, because 0 signals that it has not been computed yet.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
