/*
 * Represents one of three horizontal alignments as an immutable value whose instances are shared,
 * so each factory always returns the same object, and values compare by variant number.
 */
package lorvotec.geom.chart.layout.impl.types;

public class Align implements schema.runtime.datatypes.ImmObject
{
  private static final int TYPE_HASH = 92903173;
  
  private static final Align CONST_LEFT = new Align(0);
  private static final Align CONST_CENTER = new Align(1);
  private static final Align CONST_RIGHT = new Align(2);
  
  /**
   * 0 is left, 1 is center and 2 is right; every is-method, toString and eq read only this number.
   */
  private final int variant;
  private Align(int variant)
  {
    this.variant = variant;
  }
  
  public static Align createLeft(){
    return CONST_LEFT;
  }
  
  public static Align createCenter(){
    return CONST_CENTER;
  }
  
  public static Align createRight(){
    return CONST_RIGHT;
  }
  
  /**
   * Returns normally for any of the three variants and otherwise throws the error that Err.errM
   * builds from this value.
   */
  public void match(){
    if (isLeft() || isCenter() || isRight())
      return;
    else
      throw ocean.common.Err.errM(this);
  }
  
  public boolean isLeft(){
    return variant == 0;
  }
  
  public boolean isCenter(){
    return variant == 1;
  }
  
  public boolean isRight(){
    return variant == 2;
  }

  public String toString(){
    if (isLeft()){
      return "left";
    }
    if (isCenter()){
      return "center";
    }
    if (isRight()){
      return "right";
    }
    throw schema.runtime.err.SchemaException.err();
  }
  
  public boolean eq(Align obj){
    if (obj == null)
       return false;
    return variant == obj.variant;
  }

  public boolean equals(Object obj){
    return obj instanceof Align && eq((Align) obj);
   }

  public int hashCode(){
    // Variant 1 gives 1*(1-79)+1601 = 1523, variant 0 gives 1601 and variant 2 gives 1447, each
    // then XORed with the type constant.
    return ((variant * (variant - 79)) + 1601) ^ TYPE_HASH;
  }
}
