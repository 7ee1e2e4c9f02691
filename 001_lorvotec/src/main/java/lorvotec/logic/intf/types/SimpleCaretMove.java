/*
 * Closed set of twelve caret movements, each a shared singleton holding an int variant from 0 to
 * 11 that the create methods return and the is methods test. Because every create call hands back
 * the same constant, instances of one variant are interchangeable, and eq compares variants alone.
 * match, toString and hashCode all work from that variant number. toString gives the lower camel
 * case name, e.g. createNextWord() prints "nextWord".
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SimpleCaretMove implements ImmObject {

  public static SimpleCaretMove createUp() {
    return CONST_UP;
  }

  public static SimpleCaretMove createDown() {
    return CONST_DOWN;
  }

  public static SimpleCaretMove createLeft() {
    return CONST_LEFT;
  }

  public static SimpleCaretMove createRight() {
    return CONST_RIGHT;
  }

  public static SimpleCaretMove createEnd() {
    return CONST_END;
  }

  public static SimpleCaretMove createHome() {
    return CONST_HOME;
  }

  public static SimpleCaretMove createNextWord() {
    return CONST_NEXTWORD;
  }

  public static SimpleCaretMove createPrevWord() {
    return CONST_PREVWORD;
  }

  public static SimpleCaretMove createDocBegin() {
    return CONST_DOCBEGIN;
  }

  public static SimpleCaretMove createDocEnd() {
    return CONST_DOCEND;
  }

  public static SimpleCaretMove createPageUp() {
    return CONST_PAGEUP;
  }

  public static SimpleCaretMove createPageDown() {
    return CONST_PAGEDOWN;
  }

  /**
   * Throws via Err.errM when the variant fits none of the twelve predicates; each of the twelve
   * constants built below satisfies exactly one of them.
   */
  public void match() {
    if (!isUp()
        && !isDown()
        && !isLeft()
        && !isRight()
        && !isEnd()
        && !isHome()
        && !isNextWord()
        && !isPrevWord()
        && !isDocBegin()
        && !isDocEnd()
        && !isPageUp()
        && !isPageDown()) {
      throw Err.errM(this);
    }
  }

  public boolean isUp() {
    return variant == 0;
  }

  public boolean isDown() {
    return variant == 1;
  }

  public boolean isLeft() {
    return variant == 2;
  }

  public boolean isRight() {
    return variant == 3;
  }

  public boolean isEnd() {
    return variant == 4;
  }

  public boolean isHome() {
    return variant == 5;
  }

  public boolean isNextWord() {
    return variant == 6;
  }

  public boolean isPrevWord() {
    return variant == 7;
  }

  public boolean isDocBegin() {
    return variant == 8;
  }

  public boolean isDocEnd() {
    return variant == 9;
  }

  public boolean isPageUp() {
    return variant == 10;
  }

  public boolean isPageDown() {
    return variant == 11;
  }

  /**
   * Tests the predicates in variant order; the last branch throws SchemaException.err() for a
   * variant outside 0 to 11.
   */
  public String toString() {
    if (isUp()) {
      return "up";
    } else if (isDown()) {
      return "down";
    } else if (isLeft()) {
      return "left";
    } else if (isRight()) {
      return "right";
    } else if (isEnd()) {
      return "end";
    } else if (isHome()) {
      return "home";
    } else if (isNextWord()) {
      return "nextWord";
    } else if (isPrevWord()) {
      return "prevWord";
    } else if (isDocBegin()) {
      return "docBegin";
    } else if (isDocEnd()) {
      return "docEnd";
    } else if (isPageUp()) {
      return "pageUp";
    } else if (isPageDown()) {
      return "pageDown";
    } else {
      throw SchemaException.err();
    }
  }

  /**
   * Null gives false; otherwise only the variant counts, which agrees with hashCode since it also
   * depends on that field alone.
   */
  public boolean eq(final SimpleCaretMove obj) {
    if (obj == null) {
      return false;
    }

    return variant == obj.variant;
  }

  public boolean equals(final Object obj) {
    return (obj instanceof SimpleCaretMove) && eq((SimpleCaretMove) obj);
  }

  /**
   * Computed on each call rather than cached: before the XOR, variant 0 gives 1601, variant 1
   * gives 1*(1-79)+1601 = 1523, and variant 11 gives 11*(-68)+1601 = 853.
   */
  public int hashCode() {
    return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
  }

  /**
   * Private, so the twelve constants below are the only instances; a new movement needs a new
   * constant, create method, predicate and toString branch with the next free number.
   */
  private SimpleCaretMove(final int variant) {
    this.variant = variant;
  }

  /**
   * Position of the movement in the order of the create methods, 0 for up through 11 for pageDown.
   */
  private final int variant;
  private static final int TYPE_HASH = 0x4EB48C42;
  private static final SimpleCaretMove CONST_UP = new SimpleCaretMove(0);
  private static final SimpleCaretMove CONST_DOWN = new SimpleCaretMove(1);
  private static final SimpleCaretMove CONST_LEFT = new SimpleCaretMove(2);
  private static final SimpleCaretMove CONST_RIGHT = new SimpleCaretMove(3);
  private static final SimpleCaretMove CONST_END = new SimpleCaretMove(4);
  private static final SimpleCaretMove CONST_HOME = new SimpleCaretMove(5);
  private static final SimpleCaretMove CONST_NEXTWORD = new SimpleCaretMove(6);
  private static final SimpleCaretMove CONST_PREVWORD = new SimpleCaretMove(7);
  private static final SimpleCaretMove CONST_DOCBEGIN = new SimpleCaretMove(8);
  private static final SimpleCaretMove CONST_DOCEND = new SimpleCaretMove(9);
  private static final SimpleCaretMove CONST_PAGEUP = new SimpleCaretMove(10);
  private static final SimpleCaretMove CONST_PAGEDOWN = new SimpleCaretMove(11);
}
