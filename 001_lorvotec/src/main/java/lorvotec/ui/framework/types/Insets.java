/*
 * Immutable set of four int margins in the order top, bottom, left, right; BorderValue uses two of
 * these as its inner and outer margins. No sign or range check is applied. Each setter builds a
 * new Insets with one side changed. Equality compares all four sides, and hashCode caches its
 * result after the first call.
 */
package lorvotec.ui.framework.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Insets implements ImmObject{

  private static final int TYPE_HASH = -2099925226;
  private int hash = 0;

    private final int top;
  private final int bottom;
  private final int left;
  private final int right;


  private Insets(int top, int bottom, int left, int right){
    this.top = top;
    this.bottom = bottom;
    this.left = left;
    this.right = right;
  }

  /**
   * Argument order is top, bottom, left, right; since all four are ints, passing them in another
   * order still compiles and silently mixes up the sides.
   */
  public static Insets create(int top, int bottom, int left, int right){
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);

    return new Insets(top, bottom, left, right);
  }

  public int getTop(){
        return top;
  }

  public int getBottom(){
    return bottom;
  }

  public int getLeft(){
    return left;
  }

  public int getRight(){
    return right;
  }

  public Insets setTop(int top){
    SchemaException.ensure(true);
    return new Insets(top, bottom, left, right);
  }

  public Insets setBottom(int bottom){
    SchemaException.ensure(true);
    return new Insets(top, bottom, left, right);
  }

  public Insets setLeft(int left){
    SchemaException.ensure(true);
    return new Insets(top, bottom, left, right);
  }

  public Insets setRight(int right){
    SchemaException.ensure(true);
    return new Insets(top, bottom, left, right);
  }

  public boolean equals(Object obj){
    return (obj instanceof Insets) && eq((Insets)obj);
  }

  public boolean eq(Insets obj){
    if(obj == null) return false;
    if(this == obj) return true;
    // Stops at the first side that differs, checking top, bottom, left and right in that order.
    return eqTop(this, obj) && eqBottom(this, obj) && eqLeft(this, obj) && eqRight(this, obj);
  }

  private static boolean eqTop(Insets o1, Insets o2){
    int f1 = o1.getTop();
    int f2 = o2.getTop();
    return  f1 == f2;
  }

  private static boolean eqBottom(Insets o1, Insets o2){
    int f1 = o1.getBottom();
    int f2 = o2.getBottom();
    return  f1 == f2;
  }

  private static boolean eqLeft(Insets o1, Insets o2){
    int f1 = o1.getLeft();
    int f2 = o2.getLeft();
    return  f1 == f2;
  }

  private static boolean eqRight(Insets o1, Insets o2){
    int f1 = o1.getRight();
    int f2 = o2.getRight();
    return  f1 == f2;
  }

  /**
   * Produces text such as {top=1, bottom=2, left=3, right=4}.
   */
  @Override
  public String toString(){
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("top");
    out.append("=");
    out.append(getTop());
    out.append(", ");
    out.append("bottom");
    out.append("=");
    out.append(getBottom());
    out.append(", ");
    out.append("left");
    out.append("=");
    out.append(getLeft());
    out.append(", ");
    out.append("right");
    out.append("=");
    out.append(getRight());
    out.append("}");

    return out.toString();
  }


  /**
   * Each side is offset by a different constant before it is XORed in, so the same value on
   * different sides adds different bits. A computed 0 is stored as TYPE_HASH because 0 marks the
   * cache as empty.
   */
  public int hashCode(){
    if(hash == 0){
      int h = TYPE_HASH;
      h = h ^ (top + 1227389445);
      h = h ^ (bottom + 1587274619);
      h = h ^ (left - 605881001);
      h = h ^ (right - 1596780852);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
