/*
 * An immutable tagged value for a keyboard key, held as an int tag from 0 to 27 plus an optional
 * payload. Tags 0 to 26 are named keys with no payload, and each has one shared instance created
 * at class load. Tag 27 ("ordinary") carries a non-null String and gets a new instance on every
 * call. The factories produce values, the is* tests and asOrdinary read them, and eq, equals and
 * hashCode compare by tag and payload rather than by identity.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SpecialKey implements ImmObject {
/**
 * XORed into the hash of every variant that has no payload, and also used as the hash whenever the
 * computed hash comes out as zero.
 */
private static final int TYPE_HASH = 995482374;
/**
 * Cached hash; zero means it has not been computed yet, so hashCode fills it in on first use.
 */
private int hash = 0;
/**
 * Shared instances for tags 0 to 26; the number passed here must match the number its is* method
 * tests, or a factory and its test will disagree.
 */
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
private static final SpecialKey CONST_ESC = new SpecialKey(26);
/**
 * Tag from 0 to 27 that selects which key this is; every is* method and every match chain branches
 * on it.
 */
private final int variant;
/**
 * Null for tags 0 to 26; for tag 27 it holds the String given to createOrdinary.
 */
private final Object value;
private SpecialKey(int variant) {
this.variant = variant;
this.value = null;
}
/**
 * Payload constructor, called only by createOrdinary with tag 27; its check requires a non-null
 * value.
 */
private SpecialKey(int variant, Object value) {
SchemaException.ensure(value != null);
this.variant = variant;
this.value = value;
}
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
public static SpecialKey createEsc() {
return CONST_ESC;
}
/**
 * Returns a fresh object on each call, so two ordinary keys with the same string are different
 * objects but equal under eq, and they share a hashCode; for example, createOrdinary("a") twice
 * gives two instances that compare equal.
 */
public static SpecialKey createOrdinary(String value) {
return new SpecialKey(27, value);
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
public boolean isEsc() {
return variant == 26;
}
public boolean isOrdinary() {
return variant == 27;
}
/**
 * The check runs first, so calling this on, say, createEnter() fails the ensure instead of
 * returning the null payload.
 */
public String asOrdinary() {
schema.runtime.err.SchemaException.ensure(isOrdinary());
return (String)value;
}
/**
 * Tests the tags in order with empty branches, so the only effect is that a tag outside 0 to 27
 * reaches the final else and throws what Err.errM builds; none of the factories produces such a
 * tag.
 */
public void match() {
if (isEnter()){
} else if (isInsert()){
} else if (isDelete()){
} else if (isBackspace()){
} else if (isTab()){
} else if (isHome()){
} else if (isEnd()){
} else if (isPageUp()){
} else if (isPageDown()){
} else if (isLeft()){
} else if (isRight()){
} else if (isUp()){
} else if (isDown()){
} else if (isSpacebar()){
} else if (isF1()){
} else if (isF2()){
} else if (isF3()){
} else if (isF4()){
} else if (isF5()){
} else if (isF6()){
} else if (isF7()){
} else if (isF8()){
} else if (isF9()){
} else if (isF10()){
} else if (isF11()){
} else if (isF12()){
} else if (isEsc()){
} else if (isOrdinary()){
} else {
throw ocean.common.Err.errM(this);
}
}
/**
 * Same chain as match, except the ordinary branch also calls asOrdinary and discards the result,
 * so the payload is read and its tag is checked again.
 */
public void matchUnpack() {
if (isEnter()){
} else if (isInsert()){
} else if (isDelete()){
} else if (isBackspace()){
} else if (isTab()){
} else if (isHome()){
} else if (isEnd()){
} else if (isPageUp()){
} else if (isPageDown()){
} else if (isLeft()){
} else if (isRight()){
} else if (isUp()){
} else if (isDown()){
} else if (isSpacebar()){
} else if (isF1()){
} else if (isF2()){
} else if (isF3()){
} else if (isF4()){
} else if (isF5()){
} else if (isF6()){
} else if (isF7()){
} else if (isF8()){
} else if (isF9()){
} else if (isF10()){
} else if (isF11()){
} else if (isF12()){
} else if (isEsc()){
} else if (isOrdinary()){
asOrdinary();
} else {
throw ocean.common.Err.errM(this);
}
}
/**
 * Gives one fixed lowercase or camel-case label per named key; the ordinary key wraps its string,
 * so createOrdinary("x") prints as "ordinary(x)".
 */
public String toString() {
if (isEnter()){
return "enter";
} else if (isInsert()){
return "insert";
} else if (isDelete()){
return "delete";
} else if (isBackspace()){
return "backspace";
} else if (isTab()){
return "tab";
} else if (isHome()){
return "home";
} else if (isEnd()){
return "end";
} else if (isPageUp()){
return "pageUp";
} else if (isPageDown()){
return "pageDown";
} else if (isLeft()){
return "left";
} else if (isRight()){
return "right";
} else if (isUp()){
return "up";
} else if (isDown()){
return "down";
} else if (isSpacebar()){
return "spacebar";
} else if (isF1()){
return "f1";
} else if (isF2()){
return "f2";
} else if (isF3()){
return "f3";
} else if (isF4()){
return "f4";
} else if (isF5()){
return "f5";
} else if (isF6()){
return "f6";
} else if (isF7()){
return "f7";
} else if (isF8()){
return "f8";
} else if (isF9()){
return "f9";
} else if (isF10()){
return "f10";
} else if (isF11()){
return "f11";
} else if (isF12()){
return "f12";
} else if (isEsc()){
return "esc";
} else if (isOrdinary()){
return "ordinary(" + asOrdinary() + ")";
} else {
throw schema.runtime.err.SchemaException.err();
}
}
/**
 * Null gives false, and the same object gives true at once; otherwise the tags must match and the
 * payloads must both be null or equal under String.equals. An ordinary key holding "enter" never
 * equals createEnter(), because its tag is 27 and not 0.
 */
public boolean eq(SpecialKey obj) {
if (obj == null) return false;
if (this == obj) return true;
return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
}
public boolean equals(Object obj) {
return (obj instanceof SpecialKey) && eq((SpecialKey)obj);
}
/**
 * Computed once and cached; later calls return the stored value.
 */
public int hashCode() {
if (hash == 0){
// Worked values: tag 0 gives 0*(0-79)+1601 = 1601, and tag 27 gives 27*(27-79)+1601 = -1404+1601 =
// 197.
int h = variant * (variant - 79) + 1601;
// An ordinary key mixes in its string's hash, so equal strings give equal hashes; the named keys
// mix in TYPE_HASH, so Enter's hash is 1601 ^ TYPE_HASH.
if (value != null) h ^= value.hashCode();
else h ^= TYPE_HASH;
// Zero is reserved to mean "not cached", so a result of zero is stored as TYPE_HASH; this keeps
// the cache from looking empty after it has been filled.
hash = (h == 0)? TYPE_HASH : h;
}
return hash;
}
}
