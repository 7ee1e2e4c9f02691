/*
 * Three-way alignment choice (left, center, right), with one shared instance per choice returned
 * by the create methods. There is no payload, so eq compares only the variant number.
 */
package lorvotec.logic.intf.types;

public class PageNumberAlign implements schema.runtime.datatypes.ImmObject
{
  static private final int TYPE_HASH = 925011725;
  /**
   * Variants 0, 1 and 2 back isLeft, isCenter and isRight; the constructor is private and called
   * only here, so these three are the only instances.
   */
  static private final PageNumberAlign CONST_LEFT = new PageNumberAlign(0);
  static private final PageNumberAlign CONST_CENTER = new PageNumberAlign(1);
  static private final PageNumberAlign CONST_RIGHT = new PageNumberAlign(2);
  private final int variant;

  private PageNumberAlign(final int variant)
  {
    this.variant = variant;
  }

  static public PageNumberAlign createLeft()
  {
    return CONST_LEFT;
  }

  static public PageNumberAlign createCenter()
  {
    return CONST_CENTER;
  }

  static public PageNumberAlign createRight()
  {
    return CONST_RIGHT;
  }

  /**
   * Throws when the variant is none of the three, and otherwise returns without effect.
   */
  public void match()
  {
    if(isLeft() ||
       isCenter() ||
       isRight()) return;
    else throw ocean.common.Err.errM(this);
  }

  public boolean isLeft()
  {
    return variant == 0;
  }

  public boolean isCenter()
  {
    return variant == 1;
  }

  public boolean isRight()
  {
    return variant == 2;
  }

  public java.lang.String toString()
  {
    if(isLeft()) return "left";
    else if(isCenter()) return "center";
    else if(isRight()) return "right";
    else throw schema.runtime.err.SchemaException.err();
  }

  public boolean eq(final PageNumberAlign obj)
  {
    if(obj == null) return false;
    return this.variant == obj.variant;
  }

  public boolean equals(final java.lang.Object obj)
  {
    return obj instanceof PageNumberAlign &&
           eq((PageNumberAlign) obj);
  }

  public int hashCode()
  {
    // Computed on every call without caching: left gives TYPE_HASH ^ 1601, center gives TYPE_HASH
    // ^ 1523 and right gives TYPE_HASH ^ 1447.
    return TYPE_HASH ^ ((variant * (variant - 79)) + 1601);
  }
}
