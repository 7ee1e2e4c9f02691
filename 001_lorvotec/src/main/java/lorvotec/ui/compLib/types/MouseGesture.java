/*
 * Enumerates mouse gestures as a tagged value with variant codes 0 to 7: move, leftClick,
 * rightClick, doubleClick, multiclick, dragStart, dragMove and dragEnd. All but multiclick are
 * payload-free shared singletons. Multiclick (code 4) is created fresh on each call and carries a
 * boxed click count. Callers test with the isX methods, read the count only through asMulticlick
 * after isMulticlick, and use match or matchUnpack to fail on an unrecognised variant.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.err.SchemaException;

// MouseGesture
public class MouseGesture implements schema.runtime.datatypes.ImmObject {

  // Type data
  private static final int TYPE_HASH = 2054977796;
  private int hash = 0;

  // Variant data
  private static final MouseGesture CONST_MOVE = new MouseGesture(0);
  private static final MouseGesture CONST_LEFTCLICK = new MouseGesture(1);
  private static final MouseGesture CONST_RIGHTCLICK = new MouseGesture(2);
  private static final MouseGesture CONST_DOUBLECLICK = new MouseGesture(3);
  private static final MouseGesture CONST_DRAGSTART = new MouseGesture(5);
  private static final MouseGesture CONST_DRAGMOVE = new MouseGesture(6);
  private static final MouseGesture CONST_DRAGEND = new MouseGesture(7);
  private final int variant;
  private final Object value;

  // Constructors
  private MouseGesture(int variant) {
    this.variant = variant;
    this.value = null;
  }

  private MouseGesture(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  // Discriminator static construction -- move
  public static MouseGesture createMove() {
    return CONST_MOVE;
  }

  // Discriminator static construction -- leftClick
  public static MouseGesture createLeftClick() {
    return CONST_LEFTCLICK;
  }

  // Discriminator static construction -- rightClick
  public static MouseGesture createRightClick() {
    return CONST_RIGHTCLICK;
  }

  // Discriminator static construction -- doubleClick
  public static MouseGesture createDoubleClick() {
    return CONST_DOUBLECLICK;
  }

  // Discriminator static construction -- multiclick
  public static MouseGesture createMulticlick(int value) {
    // The count is stored without a range check, so zero or negative counts are accepted. The
    // constructor's null check always passes here, since the count is always boxed.
    return new MouseGesture(4, new Integer(value));
  }

  // Discriminator static construction -- dragStart
  public static MouseGesture createDragStart() {
    return CONST_DRAGSTART;
  }

  // Discriminator static construction -- dragMove
  public static MouseGesture createDragMove() {
    return CONST_DRAGMOVE;
  }

  // Discriminator static construction -- dragEnd
  public static MouseGesture createDragEnd() {
    return CONST_DRAGEND;
  }

  // Discriminator test -- move
  public boolean isMove() {
    return this.variant == 0;
  }

  // Discriminator test -- leftClick
  public boolean isLeftClick() {
    return this.variant == 1;
  }

  // Discriminator test -- rightClick
  public boolean isRightClick() {
    return this.variant == 2;
  }

  // Discriminator test -- doubleClick
  public boolean isDoubleClick() {
    return this.variant == 3;
  }

  // Discriminator test -- multiclick
  public boolean isMulticlick() {
    return this.variant == 4;
  }

  // Discriminator value query -- multiclick
  public int asMulticlick() {
    // Fails through SchemaException.ensure for any non-multiclick gesture, before intValue could
    // be reached on a null value.
    SchemaException.ensure(this.isMulticlick());
    return ((Integer) this.value).intValue();
  }

  // Discriminator test -- dragStart
  public boolean isDragStart() {
    return this.variant == 5;
  }

  // Discriminator test -- dragMove
  public boolean isDragMove() {
    return this.variant == 6;
  }

  // Discriminator test -- dragEnd
  public boolean isDragEnd() {
    return this.variant == 7;
  }

  // Value exhausting discrimination for side-effects
  public void match() {
    if ((isMove() || isLeftClick() || isRightClick() || isDoubleClick() || isMulticlick() || isDragStart() || isDragMove() || isDragEnd())) return;
    throw Err.errM(this);
  }

  // Constructors unpacking for side-effects
  public void matchUnpack() {
    if (isMove()) {

    } else if (isLeftClick()) {

    } else if (isRightClick()) {

    } else if (isDoubleClick()) {

    } else if (isMulticlick()) {
      // Called only to run its variant check; the count is discarded.
      asMulticlick();
    } else if (isDragStart()) {

    } else if (isDragMove()) {

    } else if (isDragEnd()) {

    } else {
      throw Err.errM(this);
    }
  }

  // String representation
  public String toString() {
    if (isMove()) return "move";
    if (isLeftClick()) return "leftClick";
    if (isRightClick()) return "rightClick";
    if (isDoubleClick()) return "doubleClick";
    if (isMulticlick()) return "multiclick("+asMulticlick()+")";
    if (isDragStart()) return "dragStart";
    if (isDragMove()) return "dragMove";
    if (isDragEnd()) return "dragEnd";
    throw SchemaException.err();
  }

  // Structural equality
  public boolean eq(MouseGesture obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Singleton variants match on code alone, since both values are null. Multiclick gestures also
    // compare their Integer counts by equals, so two separately created multiclick(2) gestures are
    // equal, while multiclick(2) and multiclick(3) are not.
    return this.variant == obj.variant && (
      this.value == null ? (obj.value == null) : obj.value == null ? false : this.value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof MouseGesture ? eq((MouseGesture) obj) : false;
  }

  // Hash code
  public int hashCode() {
    if (hash == 0) {
      // Seed by code: move 1601, leftClick 1523, rightClick 1447, doubleClick 1373, multiclick
      // 1301, dragStart 1231, dragMove 1163, dragEnd 1097. Multiclick XORs in the count's hash,
      // which is its int value, so multiclick(2) gives 1301 ^ 2 = 1303. The others XOR in
      // TYPE_HASH.
      int h = (variant * (variant - 79) + 1601);
      if (this.value != null)
        h = h ^ this.value.hashCode();
      else
        h = h ^ TYPE_HASH;
      // A multiclick(1301) gesture hashes to 1301 ^ 1301 = 0, which this replaces with TYPE_HASH
      // so the zero-means-uncomputed cache still works.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

}
