/*
 * Payload-free choice between two dialog commands, close (variant 0) and show (variant 1). Each is
 * a shared constant returned by its create method. Equality compares only the variant number. The
 * hash is computed on every call instead of being cached.
 */
package ixnevan.complib;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CreatedDialogCommand implements ImmObject {
  /**
   * Because the factories return these singletons, the two possible values are each one shared
   * object.
   */
  private static final CreatedDialogCommand CONST_CLOSE = new CreatedDialogCommand(0);
  private static final CreatedDialogCommand CONST_SHOW = new CreatedDialogCommand(1);
  private final int variant;
  private static final int TYPE_HASH = -454830341;

  private CreatedDialogCommand (int _variant) {
    variant = _variant;
  }

  public static CreatedDialogCommand createClose () {
    return CONST_CLOSE;
  }

  public static CreatedDialogCommand createShow () {
    return CONST_SHOW;
  }

  public void match () {
    if (isClose()) {
    } else if (isShow()) {
    } else {
      throw Err.errM(this);
    }
  }

  public boolean isClose () {
    if (variant == 0)
      return true; else
    return false;
  }

  public boolean isShow () {
    if (variant == 1)
      return true; else
    return false;
  }

  public String toString () {
    if (isClose()) {
      return "close";
    } else if (isShow()) {
      return "show";
    } else {
      // Only reachable for a variant other than 0 or 1, which the private constructor and the two
      // constants never produce.
      throw SchemaException.err();
    }
  }

  public boolean eq (CreatedDialogCommand obj) {
    if (obj == null)
      return false;
    // With no payload, matching variant numbers are enough for equality.
    if (variant != obj.variant)
      return false;
    return true;
  }

  public boolean equals (Object obj) {
    if (obj instanceof CreatedDialogCommand && eq((CreatedDialogCommand)obj))
      return true;
    return false;
  }

  public int hashCode () {
    // Here + binds tighter than ^, so this is (variant*(variant-79)+1601) ^ TYPE_HASH. That gives
    // 1601 ^ TYPE_HASH for close and 1523 ^ TYPE_HASH for show.
    return variant * (variant - 79) + 1601 ^ TYPE_HASH;
  }
}
