/*
 * Value object with final fields pairing a user id string with a MarginModify, built only through
 * create, which passes a non-null test for both fields to SchemaException.ensure. Each set method
 * returns a fresh instance with one field replaced and the other carried over, so an existing
 * object never changes. Equality runs equals, then eq, then the per-field helpers: the id by
 * String.equals and the margin by MarginModify.eq. hashCode XORs offset field hashes into
 * TYPE_HASH and caches the result in the one mutable field.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeMarginCmd implements ImmObject {

  private static final int TYPE_HASH = 1990878908;
/**
 * Zero means not yet computed; hashCode never stores zero, so the value is worked out once per
 * instance and then reused.
 */
private int hash = 0;
  private final java.lang.String userId;
  private final MarginModify margin;

  private ChangeMarginCmd(String userId, MarginModify margin) {
    this.userId = userId;
    this.margin = margin;
  }


  public static ChangeMarginCmd create(String userId, MarginModify margin) {
    SchemaException.ensure(userId != null);
    SchemaException.ensure(margin != null);

    return new ChangeMarginCmd(
      userId
      , margin
    );
  }

  public java.lang.String getUserId() {
    return this.userId;
  }

  public MarginModify getMargin() {
    return this.margin;
  }

  /**
   * Checks the new id the same way create does; the receiver is left untouched and keeps its old
   * id.
   */
  public ChangeMarginCmd setUserId(String userId) {
    SchemaException.ensure(userId != null);
    return new ChangeMarginCmd(
      userId
      , margin
    );
  }

  public ChangeMarginCmd setMargin(MarginModify margin) {
    SchemaException.ensure(margin != null);
    return new ChangeMarginCmd(
      userId
      , margin
    );
  }

  public boolean equals(Object obj) {
    return (
      (obj instanceof ChangeMarginCmd) && (this.eq(((ChangeMarginCmd)obj)))
    );
  }

  public boolean eq(ChangeMarginCmd obj) {
    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    // && stops at the first differing field, so MarginModify.eq is not called when the ids already
    // differ.
    return ((eqUserId(this, obj)) && (eqMargin(this, obj)))
    ;
  }

  private static boolean eqUserId(ChangeMarginCmd o1, ChangeMarginCmd o2) {
    java.lang.String f1 = o1.getUserId();

    java.lang.String f2 = o2.getUserId();

    return (
      (f1 == null) ?
        (f2 == null) :
        (
          (f2 != null) &&
          (f1.equals(f2))
        )
    );

  }
  private static boolean eqMargin(ChangeMarginCmd o1, ChangeMarginCmd o2) {
    MarginModify f1 = o1.getMargin();

    MarginModify f2 = o2.getMargin();

    return (
      (f1 == null) ?
        (f2 == null) :
        (
          (f2 != null) &&
          (f1.eq(f2))
        )
    );

  }

  public String toString() {
    StringBuffer out = new StringBuffer();

    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");

    out.append("margin=");
    out.append(getMargin());
    out.append("}");

    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;

      h ^= this.userId.hashCode() + 2134472598;
      h ^= this.margin.hashCode() + 1889193726;
   
      this.hash = ((h == 0) ? TYPE_HASH : h);
    }

    return this.hash;
  }

}
