/*
 * Value object with final fields holding a user id and an RSMargin from the report-schema document
 * package. Construction goes through create, which requires both to be non-null. setUserId and
 * setMargin return a new object and carry the other field over unchanged. eq compares the id with
 * String.equals and the margin with RSMargin.eq, and equals delegates to eq after an instanceof
 * test. hashCode combines offset field hashes with TYPE_HASH and caches the outcome.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.RSMargin;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeTableGridMarginCmd implements ImmObject {

  private static final int TYPE_HASH = 196785832;
/**
 * Cache for hashCode; zero marks it as empty and is never stored as a finished result.
 */
private int hash = 0;
  private final java.lang.String userId;
  private final lorvotec.reportschema.document.RSMargin margin;

  private ChangeTableGridMarginCmd(String userId, RSMargin margin) {
    this.userId = userId;
    this.margin = margin;
  }


  public static ChangeTableGridMarginCmd create(String userId, RSMargin margin) {
    SchemaException.ensure(userId != null);
    SchemaException.ensure(margin != null);

    return new ChangeTableGridMarginCmd(
      userId
      , margin
    );
  }

  public java.lang.String getUserId() {
    return this.userId;
  }

  public lorvotec.reportschema.document.RSMargin getMargin() {
    return this.margin;
  }

  public ChangeTableGridMarginCmd setUserId(String userId) {
    SchemaException.ensure(userId != null);
    return new ChangeTableGridMarginCmd(
      userId
      , margin
    );
  }

  /**
   * Checked the same way as in create, so no instance ever holds a null margin.
   */
  public ChangeTableGridMarginCmd setMargin(RSMargin margin) {
    SchemaException.ensure(margin != null);
    return new ChangeTableGridMarginCmd(
      userId
      , margin
    );
  }

  /**
   * instanceof also yields false for null, so eq is reached only with a ChangeTableGridMarginCmd.
   */
  public boolean equals(Object obj) {
    return (
      (obj instanceof ChangeTableGridMarginCmd) && (this.eq(((ChangeTableGridMarginCmd)obj)))
    );
  }

  public boolean eq(ChangeTableGridMarginCmd obj) {
    if (obj == null) {
      return false;
    }

    if (this == obj) {
      return true;
    }

    return (
      (eqUserId(this, obj)) && 
      (eqMargin(this, obj))
    );
  }

  private static boolean eqUserId(ChangeTableGridMarginCmd o1, ChangeTableGridMarginCmd o2) {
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
  private static boolean eqMargin(ChangeTableGridMarginCmd o1, ChangeTableGridMarginCmd o2) {
    lorvotec.reportschema.document.RSMargin f1 = o1.getMargin();

    lorvotec.reportschema.document.RSMargin f2 = o2.getMargin();

    return (
      (f1 == null) ?
        (f2 == null) :
        (
          (f2 != null) &&
          (f1.eq(f2))
        )
    );

  }

  /**
   * The margin text comes from RSMargin.toString, giving for example {userId=u1, margin=...}.
   */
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
      // The margin hash is shifted by its offset before the XOR; the int addition wraps silently
      // on overflow.
      h ^= this.margin.hashCode() + 1889193726;
   
      this.hash = ((h == 0) ? TYPE_HASH : h);
    }

    return this.hash;
  }

}
