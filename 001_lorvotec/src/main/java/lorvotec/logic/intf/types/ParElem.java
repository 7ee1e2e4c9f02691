/*
 * Five paragraph elements (new line, break, page break, non-breaking space and horizontal tab) are
 * each one shared immutable instance, held in a constant and told apart by an integer variant from
 * 0 to 4. The constructor is private and only those five constants are built, so the factory
 * methods always hand back the same objects. Callers compare them with eq or equals, which look
 * only at the variant.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Paragraph element (represent special character, each one is separate object
 * usable to substitute consecutive text segment having same style.
 */
public class ParElem implements ImmObject {

private static final int TYPE_HASH = 870322096;
  private static final ParElem CONST_NEWLINE = new ParElem(0);
  private static final ParElem CONST_BR = new ParElem(1);
  private static final ParElem CONST_PAGEBR = new ParElem(2);
  private static final ParElem CONST_NBSP = new ParElem(3);
  private static final ParElem CONST_HTAB = new ParElem(4);

  /**
   * Variant codes are 0 newLine, 1 br, 2 pageBr, 3 nbsp and 4 hTab; the is-methods and toString
   * test these exact numbers.
   */
  private final int variant;

  private ParElem(int variant) {
    this.variant = variant;
  }

  /**
   * create newLine symbol
   *
   * @return ParElem
   */
  public static ParElem createNewLine() {
    return CONST_NEWLINE;
  }

  public static ParElem createBr() {
    return CONST_BR;
  }

  public static ParElem createPageBr() {
    return CONST_PAGEBR;
  }

  public static ParElem createNbsp() {
    return CONST_NBSP;
  }

  /**
   * tabulator character in HTab tab stops
   *
   * @return ParElem
   */
  public static ParElem createHTab() {
    return CONST_HTAB;
  }

  /**
   * Returns normally for any of the five recognised variants and throws the error built by
   * Err.errM otherwise.
   */
  public void match() {
    if (isNewLine() || isBr() || isPageBr()
        || isNbsp() || isHTab()) {
    } else {
      throw Err.errM(this);
    }
  }

  public boolean isNewLine() {
    return variant == 0;
  }

  public boolean isBr() {
    return variant == 1;
  }

  public boolean isPageBr() {
    return variant == 2;
  }

  public boolean isNbsp() {
    return variant == 3;
  }

  public boolean isHTab() {
    return variant == 4;
  }

  public String toString() {
    if (isNewLine()) {
      return "newLine";
    } else if (isBr()) {
      return "br";
    } else if (isPageBr()) {
      return "pageBr";
    } else if (isNbsp()) {
      return "nbsp";
    } else if (isHTab()) {
      return "hTab";
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(ParElem obj) {
    if (obj == null) {
      return false;
    }
    return variant == obj.variant;
  }

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof ParElem) && eq((ParElem) obj);
  }

  @Override
  public int hashCode() {
    // Java precedence makes this ((variant * (variant - 79)) + 1601) ^ TYPE_HASH, so variant 1
    // gives (-78 + 1601) = 1523 XOR TYPE_HASH; eq-equal elements share a variant and therefore a
    // hash.
    return variant * (variant - 79) + 1601 ^ TYPE_HASH;
  }
}
