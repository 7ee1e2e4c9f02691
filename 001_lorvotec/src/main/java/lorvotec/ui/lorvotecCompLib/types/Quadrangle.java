package lorvotec.ui.lorvotecCompLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * This holds four corners: top-left, top-right, bottom-right and bottom-left, each as an x and a
 * y. Nothing requires the corners to form a convex or ordered shape.
 */
public class Quadrangle implements ImmObject{

  //c-tor:
  private Quadrangle(final double x_tl, final double y_tl, final double x_tr, final double y_tr, final double x_br, final double y_br, final double x_bl, final double y_bl){
    this.x_tl=x_tl;
    this.y_tl=y_tl;
    this.x_tr=x_tr;
    this.y_tr=y_tr;
    this.x_br=x_br;
    this.y_br=y_br;
    this.x_bl=x_bl;
    this.y_bl=y_bl;
  }

  //constant class:
  private static final int TYPE_HASH = -589849656;
  private final double x_tl;
  private final double y_tl;
  private final double x_tr;
  private final double y_tr;
  private final double x_br;
  private final double y_br;
  private final double x_bl;
  private final double y_bl;
  /**
   * This is a cached hash, where 0 means "not computed yet". Line 1117 maps a computed 0 to
   * TYPE_HASH so the marker stays unambiguous.
   */
  private int hash = 0;

  /** constant expression that always evaluates to Quadrangle(x_tl=x_tl, y_tl=y_tl, x_tr=x_tr, y_tr=y_tr, x_br=x_br, y_br=y_br, x_bl=x_bl, y_bl=y_bl)*/
  public static Quadrangle create(final double x_tl, final double y_tl, final double x_tr, final double y_tr, final double x_br, final double y_br, final double x_bl, final double y_bl){
    // These eight checks constrain no coordinate, so any double is accepted, including NaN and
    // values that make the corners cross.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    // The argument order is tl, tr, br, bl, with x before y for each corner. All eight are
    // doubles, so swapping two arguments compiles and silently builds a different quadrangle.
    return new Quadrangle(x_tl, y_tl, x_tr, y_tr, x_br, y_br, x_bl, y_bl);
  }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public double getX_tl(){ return this.x_tl; }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public double getY_tl(){ return this.y_tl; }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public double getX_tr(){ return this.x_tr; }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public double getY_tr(){ return this.y_tr; }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public double getX_br(){ return this.x_br; }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public double getY_br(){ return this.y_br; }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public double getX_bl(){ return this.x_bl; }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public double getY_bl(){ return this.y_bl; }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public Quadrangle setX_tl(double x_tl){
    SchemaException.ensure(true);
    // Every setter copies the other seven coordinates unchanged into a new instance; the receiver
    // is never modified.
    return new Quadrangle(x_tl, this.y_tl, this.x_tr, this.y_tr, this.x_br, this.y_br, this.x_bl, this.y_bl);
  }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public Quadrangle setY_tl(double y_tl){
    SchemaException.ensure(true);
    return new Quadrangle(this.x_tl, y_tl, this.x_tr, this.y_tr, this.x_br, this.y_br, this.x_bl, this.y_bl);
  }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public Quadrangle setX_tr(double x_tr){
    SchemaException.ensure(true);
    return new Quadrangle(this.x_tl, this.y_tl, x_tr, this.y_tr, this.x_br, this.y_br, this.x_bl, this.y_bl);
  }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public Quadrangle setY_tr(double y_tr){
    SchemaException.ensure(true);
    return new Quadrangle(this.x_tl, this.y_tl, this.x_tr, y_tr, this.x_br, this.y_br, this.x_bl, this.y_bl);
  }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public Quadrangle setX_br(double x_br){
    SchemaException.ensure(true);
    return new Quadrangle(this.x_tl, this.y_tl, this.x_tr, this.y_tr, x_br, this.y_br, this.x_bl, this.y_bl);
  }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public Quadrangle setY_br(double y_br){
    SchemaException.ensure(true);
    return new Quadrangle(this.x_tl, this.y_tl, this.x_tr, this.y_tr, this.x_br, y_br, this.x_bl, this.y_bl);
  }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public Quadrangle setX_bl(double x_bl){
    SchemaException.ensure(true);
    return new Quadrangle(this.x_tl, this.y_tl, this.x_tr, this.y_tr, this.x_br, this.y_br, x_bl, this.y_bl);
  }

  /**
  union variant name: Quadrangle
  union variant field: x_tl (non-constant field)
  union variant field: y_tl (non-constant field)
  union variant field: x_tr (non-constant field)
  union variant field: y_tr (non-constant field)
  union variant field: x_br (non-constant field)
  union variant field: y_br (non-constant field)
  union variant field: x_bl (non-constant field)
  union variant field: y_bl (non-constant field)
  */
  public Quadrangle setY_bl(double y_bl){
    SchemaException.ensure(true);
    return new Quadrangle(this.x_tl, this.y_tl, this.x_tr, this.y_tr, this.x_br, this.y_br, this.x_bl, y_bl);
  }

  public boolean equals(final Object obj){
    return obj instanceof Quadrangle&&this.eq((Quadrangle)obj);
  }

  public boolean eq(final Quadrangle obj){
    if(obj==null){
      return false;
    }else if(this==obj){
      return true;
    }
    // The coordinates are compared in constructor order, and && stops at the first mismatch. Any
    // NaN coordinate makes a copy unequal, although the same reference still equals itself through
    // the shortcut above.
    return eqX_tl(this, obj)&&eqY_tl(this, obj)&&eqX_tr(this, obj)&&eqY_tr(this, obj)&&eqX_br(this, obj)&&eqY_br(this, obj)&&eqX_bl(this, obj)&&eqY_bl(this, obj);
  }

  private static boolean eqX_tl(final Quadrangle o1, final Quadrangle o2){
    final double f1=o1.getX_tl();
    final double f2=o2.getX_tl();
    // Plain == makes 0.0 equal to -0.0. Both also hash the same, since each truncates to 0 and
    // scales to 0.
    return f1==f2;
  }

  private static boolean eqY_tl(final Quadrangle o1, final Quadrangle o2){
    final double f1=o1.getY_tl();
    final double f2=o2.getY_tl();
    return f1==f2;
  }

  private static boolean eqX_tr(final Quadrangle o1, final Quadrangle o2){
    final double f1=o1.getX_tr();
    final double f2=o2.getX_tr();
    return f1==f2;
  }

  private static boolean eqY_tr(final Quadrangle o1, final Quadrangle o2){
    final double f1=o1.getY_tr();
    final double f2=o2.getY_tr();
    return f1==f2;
  }

  private static boolean eqX_br(final Quadrangle o1, final Quadrangle o2){
    final double f1=o1.getX_br();
    final double f2=o2.getX_br();
    return f1==f2;
  }

  private static boolean eqY_br(final Quadrangle o1, final Quadrangle o2){
    final double f1=o1.getY_br();
    final double f2=o2.getY_br();
    return f1==f2;
  }

  private static boolean eqX_bl(final Quadrangle o1, final Quadrangle o2){
    final double f1=o1.getX_bl();
    final double f2=o2.getX_bl();
    return f1==f2;
  }

  private static boolean eqY_bl(final Quadrangle o1, final Quadrangle o2){
    final double f1=o1.getY_bl();
    final double f2=o2.getY_bl();
    return f1==f2;
  }

  public String toString(){
    final StringBuffer out=new StringBuffer();
    out.append("{");
    out.append("x_tl=");out.append(this.getX_tl());out.append(", ");
    out.append("y_tl=");out.append(this.getY_tl());out.append(", ");
    out.append("x_tr=");out.append(this.getX_tr());out.append(", ");
    out.append("y_tr=");out.append(this.getY_tr());out.append(", ");
    out.append("x_br=");out.append(this.getX_br());out.append(", ");
    out.append("y_br=");out.append(this.getY_br());out.append(", ");
    out.append("x_bl=");out.append(this.getX_bl());out.append(", ");
    out.append("y_bl=");out.append(this.getY_bl());
    out.append("}");
    return out.toString();
  }

  /**
   * Each coordinate XORs its integer part with its fraction scaled by MIN_VALUE, and then adds an
   * offset of its own.
   */
  public int hashCode(){
    if(this.hash==0){
      int h=TYPE_HASH;
      // For x_tl = 0.25 the term is 0 ^ -536870912, and subtracting the offset gives -1142399761.
      // From magnitude 1 upward the scaled product saturates, so 1.2 and 1.7 hash alike, although
      // equals still tells them apart.
      h^=((int)this.x_tl^(int)(this.x_tl*Integer.MIN_VALUE))-605528849;
      h^=((int)this.y_tl^(int)(this.y_tl*Integer.MIN_VALUE))-605499058;
      h^=((int)this.x_tr^(int)(this.x_tr*Integer.MIN_VALUE))-605528843;
      h^=((int)this.y_tr^(int)(this.y_tr*Integer.MIN_VALUE))-605499052;
      h^=((int)this.x_br^(int)(this.x_br*Integer.MIN_VALUE))-605529401;
      h^=((int)this.y_br^(int)(this.y_br*Integer.MIN_VALUE))-605499610;
      h^=((int)this.x_bl^(int)(this.x_bl*Integer.MIN_VALUE))-605529407;
      h^=((int)this.y_bl^(int)(this.y_bl*Integer.MIN_VALUE))-605499616;
      // A computed 0 is replaced so that the cache marker still means "not computed".
      this.hash=h==0?TYPE_HASH:h;
    }
    return this.hash;
  }

}
