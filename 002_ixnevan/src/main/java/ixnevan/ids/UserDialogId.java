/*
 * Represents the user dialog identifier as an immutable record with no fields. Every instance
 * equals every other, hashes to TYPE_HASH and prints as "{}".
 */
package ixnevan.ids;

import schema.runtime.datatypes.ImmObject;

public class UserDialogId implements ImmObject {
  private static final int TYPE_HASH = -837452402;
  private int hash = 0;
  private UserDialogId() {}
  public static UserDialogId create() {
    return new UserDialogId();
  }
  @Override
  public boolean equals(Object obj) {
    return obj instanceof UserDialogId && this.eq((UserDialogId)obj);
  }
  public boolean eq(UserDialogId obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // With no fields to compare, any two non-null instances are equal.
    return true;
  }
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("}");
    return out.toString();
  }
  @Override
  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
