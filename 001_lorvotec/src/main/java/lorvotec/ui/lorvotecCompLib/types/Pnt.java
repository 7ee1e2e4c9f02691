package lorvotec.ui.lorvotecCompLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Pnt implements ImmObject{

  //c-tor:
  private Pnt(final double x, final double y){
    this.x=x;
    this.y=y;
  }

  //constant class:
  private static final int TYPE_HASH = 80406;
  private final double x;
  private final double y;
  /**
   * This is a cached hash, where 0 means "not computed yet"; line 443 maps a computed 0 to
   * TYPE_HASH.
   */
  private int hash = 0;

  /** constant expression that always evaluates to Pnt(x=x, y=y)*/
  public static Pnt create(final double x, final double y){
    // These checks constrain nothing, so any double, including NaN, is accepted for either
    // coordinate.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new Pnt(x, y);
  }

  /**
  union variant name: Pnt
  union variant field: x (non-constant field)
  union variant field: y (non-constant field)
  */
  public double getX(){ return this.x; }

  /**
  union variant name: Pnt
  union variant field: x (non-constant field)
  union variant field: y (non-constant field)
  */
  public double getY(){ return this.y; }

  /**
  union variant name: Pnt
  union variant field: x (non-constant field)
  union variant field: y (non-constant field)
  */
  public Pnt setX(double x){
    SchemaException.ensure(true);
    return new Pnt(x, this.y);
  }

  /**
  union variant name: Pnt
  union variant field: x (non-constant field)
  union variant field: y (non-constant field)
  */
  public Pnt setY(double y){
    SchemaException.ensure(true);
    return new Pnt(this.x, y);
  }

  public boolean equals(final Object obj){
    return obj instanceof Pnt&&this.eq((Pnt)obj);
  }

  public boolean eq(final Pnt obj){
    if(obj==null){
      return false;
    }else if(this==obj){
      return true;
    }
    return eqX(this, obj)&&eqY(this, obj);
  }

  private static boolean eqX(final Pnt o1, final Pnt o2){
    final double f1=o1.getX();
    final double f2=o2.getX();
    // Plain == makes 0.0 equal to -0.0 and NaN unequal to itself.
    return f1==f2;
  }

  private static boolean eqY(final Pnt o1, final Pnt o2){
    final double f1=o1.getY();
    final double f2=o2.getY();
    return f1==f2;
  }

  public String toString(){
    final StringBuffer out=new StringBuffer();
    out.append("{");
    out.append("x=");out.append(this.getX());out.append(", ");
    out.append("y=");out.append(this.getY());
    out.append("}");
    return out.toString();
  }

  public int hashCode(){
    if(this.hash==0){
      int h=TYPE_HASH;
      // For x = 3.0, 3.0 * MIN_VALUE saturates to MIN_VALUE, giving 3 ^ MIN_VALUE = -2147483645.
      // Subtracting the offset wraps the result to 1272784171.
      h^=((int)this.x^(int)(this.x*Integer.MIN_VALUE))-874699480;
      h^=((int)this.y^(int)(this.y*Integer.MIN_VALUE))-874699479;
      this.hash=h==0?TYPE_HASH:h;
    }
    return this.hash;
  }

}
