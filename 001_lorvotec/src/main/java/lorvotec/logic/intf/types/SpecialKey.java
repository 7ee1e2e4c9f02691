/*
 * Key identity as a tagged value. Variants 0 to 25 name fixed keys such as enter, the arrows and
 * f1 to f12, and are shared singletons without payload. Variant 26 (ordinary) is built anew by
 * createOrdinary and carries a non-null String. The is predicates test the variant and asOrdinary
 * reads the payload, while match, matchUnpack and toString walk those predicates in variant order.
 * eq, equals and hashCode combine the variant with the payload, so two ordinary keys holding equal
 * strings are equal even though they are distinct objects.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SpecialKey implements ImmObject {

  public static SpecialKey createEnter() {
    return CONST_ENTER;
  }

  public static SpecialKey createInsert() {
    return CONST_INSERT;
  }

  public static SpecialKey createDelete() {
    return CONST_DELETE;
  }

  public static SpecialKey createBackspace() {
    return CONST_BACKSPACE;
  }

  public static SpecialKey createTab() {
    return CONST_TAB;
  }

  public static SpecialKey createHome() {
    return CONST_HOME;
  }

  public static SpecialKey createEnd() {
    return CONST_END;
  }

  public static SpecialKey createPageUp() {
    return CONST_PAGEUP;
  }

  public static SpecialKey createPageDown() {
    return CONST_PAGEDOWN;
  }

  public static SpecialKey createLeft() {
    return CONST_LEFT;
  }

  public static SpecialKey createRight() {
    return CONST_RIGHT;
  }

  public static SpecialKey createUp() {
    return CONST_UP;
  }

  public static SpecialKey createDown() {
    return CONST_DOWN;
  }

  public static SpecialKey createSpacebar() {
    return CONST_SPACEBAR;
  }

  public static SpecialKey createF1() {
    return CONST_F1;
  }

  public static SpecialKey createF2() {
    return CONST_F2;
  }

  public static SpecialKey createF3() {
    return CONST_F3;
  }

  public static SpecialKey createF4() {
    return CONST_F4;
  }

  public static SpecialKey createF5() {
    return CONST_F5;
  }

  public static SpecialKey createF6() {
    return CONST_F6;
  }

  public static SpecialKey createF7() {
    return CONST_F7;
  }

  public static SpecialKey createF8() {
    return CONST_F8;
  }

  public static SpecialKey createF9() {
    return CONST_F9;
  }

  public static SpecialKey createF10() {
    return CONST_F10;
  }

  public static SpecialKey createF11() {
    return CONST_F11;
  }

  public static SpecialKey createF12() {
    return CONST_F12;
  }

  /**
   * Creates a new instance on each call, so ordinary keys have to be compared with equals or eq,
   * not ==. A null value fails the SchemaException.ensure in the two-argument constructor.
   */
  public static SpecialKey createOrdinary(final String value) {
    return new SpecialKey(26, value);
  }

  public boolean isEnter() {
    return variant == 0;
  }

  public boolean isInsert() {
    return variant == 1;
  }

  public boolean isDelete() {
    return variant == 2;
  }

  public boolean isBackspace() {
    return variant == 3;
  }

  public boolean isTab() {
    return variant == 4;
  }

  /**
   * Variant numbers here do not line up with SimpleCaretMove: home is 5 in both, but end is 6 here
   * and 4 there, and up is 11 here and 0 there. Translating between the two types by number would
   * pick the wrong movement; the predicates give the right pairing.
   */
  public boolean isHome() {
    return variant == 5;
  }

  public boolean isEnd() {
    return variant == 6;
  }

  public boolean isPageUp() {
    return variant == 7;
  }

  public boolean isPageDown() {
    return variant == 8;
  }

  public boolean isLeft() {
    return variant == 9;
  }

  public boolean isRight() {
    return variant == 10;
  }

  public boolean isUp() {
    return variant == 11;
  }

  public boolean isDown() {
    return variant == 12;
  }

  public boolean isSpacebar() {
    return variant == 13;
  }

  public boolean isF1() {
    return variant == 14;
  }

  public boolean isF2() {
    return variant == 15;
  }

  public boolean isF3() {
    return variant == 16;
  }

  public boolean isF4() {
    return variant == 17;
  }

  public boolean isF5() {
    return variant == 18;
  }

  public boolean isF6() {
    return variant == 19;
  }

  public boolean isF7() {
    return variant == 20;
  }

  public boolean isF8() {
    return variant == 21;
  }

  public boolean isF9() {
    return variant == 22;
  }

  public boolean isF10() {
    return variant == 23;
  }

  public boolean isF11() {
    return variant == 24;
  }

  public boolean isF12() {
    return variant == 25;
  }

  public boolean isOrdinary() {
    return variant == 26;
  }

  /**
   * Guarded by SchemaException.ensure(isOrdinary()), so a call on any of the 26 fixed keys fails
   * that check. For an ordinary key the cast holds because createOrdinary is the only path that
   * stores a value, and it takes a String.
   */
  public String asOrdinary() {
    SchemaException.ensure(isOrdinary());
    return ((String) value);
  }

  /**
   * Throws via Err.errM when none of the 27 predicates hold; each variant from 0 to 26 satisfies
   * exactly one.
   */
  public void match() {
    if (!isEnter()
        && !isInsert()
        && !isDelete()
        && !isBackspace()
        && !isTab()
        && !isHome()
        && !isEnd()
        && !isPageUp()
        && !isPageDown()
        && !isLeft()
        && !isRight()
        && !isUp()
        && !isDown()
        && !isSpacebar()
        && !isF1()
        && !isF2()
        && !isF3()
        && !isF4()
        && !isF5()
        && !isF6()
        && !isF7()
        && !isF8()
        && !isF9()
        && !isF10()
        && !isF11()
        && !isF12()
        && !isOrdinary()) {
      throw Err.errM(this);
    }
  }

  /**
   * Same walk as match, but the ordinary branch also calls asOrdinary, so the payload is read
   * through its isOrdinary check. The value is discarded and nothing is returned.
   */
  public void matchUnpack() {
    if (isEnter()) {
      return;
    } else if (isInsert()) {
      return;
    } else if (isDelete()) {
      return;
    } else if (isBackspace()) {
      return;
    } else if (isTab()) {
      return;
    } else if (isHome()) {
      return;
    } else if (isEnd()) {
      return;
    } else if (isPageUp()) {
      return;
    } else if (isPageDown()) {
      return;
    } else if (isLeft()) {
      return;
    } else if (isRight()) {
      return;
    } else if (isUp()) {
      return;
    } else if (isDown()) {
      return;
    } else if (isSpacebar()) {
      return;
    } else if (isF1()) {
      return;
    } else if (isF2()) {
      return;
    } else if (isF3()) {
      return;
    } else if (isF4()) {
      return;
    } else if (isF5()) {
      return;
    } else if (isF6()) {
      return;
    } else if (isF7()) {
      return;
    } else if (isF8()) {
      return;
    } else if (isF9()) {
      return;
    } else if (isF10()) {
      return;
    } else if (isF11()) {
      return;
    } else if (isF12()) {
      return;
    } else if (isOrdinary()) {
      asOrdinary();
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Fixed keys print their name, e.g. createPageUp() gives "pageUp"; an ordinary key wraps its
   * payload, so createOrdinary("x") gives "ordinary(x)".
   */
  public String toString() {
    if (isEnter()) {
      return "enter";
    } else if (isInsert()) {
      return "insert";
    } else if (isDelete()) {
      return "delete";
    } else if (isBackspace()) {
      return "backspace";
    } else if (isTab()) {
      return "tab";
    } else if (isHome()) {
      return "home";
    } else if (isEnd()) {
      return "end";
    } else if (isPageUp()) {
      return "pageUp";
    } else if (isPageDown()) {
      return "pageDown";
    } else if (isLeft()) {
      return "left";
    } else if (isRight()) {
      return "right";
    } else if (isUp()) {
      return "up";
    } else if (isDown()) {
      return "down";
    } else if (isSpacebar()) {
      return "spacebar";
    } else if (isF1()) {
      return "f1";
    } else if (isF2()) {
      return "f2";
    } else if (isF3()) {
      return "f3";
    } else if (isF4()) {
      return "f4";
    } else if (isF5()) {
      return "f5";
    } else if (isF6()) {
      return "f6";
    } else if (isF7()) {
      return "f7";
    } else if (isF8()) {
      return "f8";
    } else if (isF9()) {
      return "f9";
    } else if (isF10()) {
      return "f10";
    } else if (isF11()) {
      return "f11";
    } else if (isF12()) {
      return "f12";
    } else if (isOrdinary()) {
      return "ordinary(" + (asOrdinary()) + ")";
    } else {
      throw SchemaException.err();
    }
  }

  /**
   * Compares the variant and then the payload with a null-safe equals. Fixed keys all have a null
   * payload, so two fixed keys match exactly when their variants do.
   */
  public boolean eq(final SpecialKey obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }

    final boolean v = variant == obj.variant;

    final boolean p0 = value == null ? obj.value == null : (obj.value != null && value.equals(obj.value));

    return v && p0;
  }

  public boolean equals(final Object obj) {
    return (obj instanceof SpecialKey) && eq((SpecialKey) obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // The variant term sets the base: variant 0 gives 1601 and variant 26 gives 26*(26-79)+1601
      // = 223. Fixed keys then XOR in TYPE_HASH, while ordinary keys XOR in the string hash, so
      // createOrdinary("x") hashes to 223 ^ "x".hashCode().
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h = h ^ value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      // Zero is the empty-cache marker, so a computed zero is stored as TYPE_HASH and later calls
      // do not recompute it.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /**
   * Called only for the 26 fixed constants; value stays null, which eq and hashCode treat as the
   * no-payload case.
   */
  private SpecialKey(final int variant) {
    this.variant = variant;
    this.value = null;
  }

  /**
   * Called only by createOrdinary, with variant 26; rejecting a null value keeps null as the mark
   * of a fixed key.
   */
  private SpecialKey(final int variant, final Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /**
   * Cache for hashCode, with 0 meaning not yet computed; it is filled on the first call.
   */
  private int hash = 0;
  /**
   * 0 to 25 for the fixed keys in the order of the create methods, 26 for ordinary.
   */
  private final int variant;
  private final Object value;
  private static final int TYPE_HASH = 0x3B55DB06;
  private static final SpecialKey CONST_ENTER = new SpecialKey(0);
  private static final SpecialKey CONST_INSERT = new SpecialKey(1);
  private static final SpecialKey CONST_DELETE = new SpecialKey(2);
  private static final SpecialKey CONST_BACKSPACE = new SpecialKey(3);
  private static final SpecialKey CONST_TAB = new SpecialKey(4);
  private static final SpecialKey CONST_HOME = new SpecialKey(5);
  private static final SpecialKey CONST_END = new SpecialKey(6);
  private static final SpecialKey CONST_PAGEUP = new SpecialKey(7);
  private static final SpecialKey CONST_PAGEDOWN = new SpecialKey(8);
  private static final SpecialKey CONST_LEFT = new SpecialKey(9);
  private static final SpecialKey CONST_RIGHT = new SpecialKey(10);
  private static final SpecialKey CONST_UP = new SpecialKey(11);
  private static final SpecialKey CONST_DOWN = new SpecialKey(12);
  private static final SpecialKey CONST_SPACEBAR = new SpecialKey(13);
  private static final SpecialKey CONST_F1 = new SpecialKey(14);
  private static final SpecialKey CONST_F2 = new SpecialKey(15);
  private static final SpecialKey CONST_F3 = new SpecialKey(16);
  private static final SpecialKey CONST_F4 = new SpecialKey(17);
  private static final SpecialKey CONST_F5 = new SpecialKey(18);
  private static final SpecialKey CONST_F6 = new SpecialKey(19);
  private static final SpecialKey CONST_F7 = new SpecialKey(20);
  private static final SpecialKey CONST_F8 = new SpecialKey(21);
  private static final SpecialKey CONST_F9 = new SpecialKey(22);
  private static final SpecialKey CONST_F10 = new SpecialKey(23);
  private static final SpecialKey CONST_F11 = new SpecialKey(24);
  private static final SpecialKey CONST_F12 = new SpecialKey(25);
}
