/*
 * Three-way tag (space, newline, text) stored as an int variant, with one shared instance per
 * variant handed out by the create methods. eq compares variants, and toString and hashCode both
 * depend only on the variant.
 */
package lorvotec.geom.layout.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TokenKind implements ImmObject {

  private static final int TYPE_HASH = 2145182989;

  private static final TokenKind CONST_SPACE = new TokenKind(0);
  private static final TokenKind CONST_NEWLINE = new TokenKind(1);
  private static final TokenKind CONST_TEXT = new TokenKind(2);

  /**
   * 0 is space, 1 is newline and 2 is text, as read by the is methods.
   */
  private final int variant;

  private TokenKind (int variant) {
    this.variant = variant;
  }

  public static TokenKind createSpace () { return CONST_SPACE; }

  public static TokenKind createNewline () { return CONST_NEWLINE; }

  public static TokenKind createText () { return CONST_TEXT; }

  /**
   * Returns normally for any of the three variants; any other value throws the error built by
   * Err.errM.
   */
  public void match () {
    if (isSpace()) return;
    if (isNewline()) return;
    if (isText()) return;
    throw Err.errM(this);
  }

  public boolean isSpace () {
    return variant == 0;
  }

  public boolean isNewline () {
    return variant == 1;
  }

  public boolean isText () {
    return variant == 2;
  }

  public String toString () {
    if (isSpace()) return "space";
    if (isNewline()) return "newline";
    if (isText()) return "text";
    throw SchemaException.err();
  }

  /**
   * Compares variants rather than references; a null argument gives false.
   */
  public boolean eq (TokenKind obj) {
    if (obj == null) return false;
    return variant == obj.variant;
  }

  public boolean equals (Object obj) {
    return ((obj instanceof TokenKind) && eq((TokenKind)obj));
  }

  public int hashCode () {
    // Because + binds tighter than ^, the result is (variant*(variant-79)+1601) XOR TYPE_HASH:
    // 1601 for space, 1*(-78)+1601=1523 for newline and 2*(-77)+1601=1447 for text, each then
    // XORed with TYPE_HASH.
    return variant*(variant-79)+1601 ^ TYPE_HASH;
  }

}
