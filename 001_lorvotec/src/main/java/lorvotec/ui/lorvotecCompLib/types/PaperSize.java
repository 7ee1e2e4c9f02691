package lorvotec.ui.lorvotecCompLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PaperSize implements ImmObject{

  //c-tor:
  private PaperSize(final double width, final double height){
    this.width=width;
    this.height=height;
  }

  //constant class:
  private static final int TYPE_HASH = -1992958067;
  private final double width;
  private final double height;
  /**
   * This is a cached hash, where 0 means "not computed yet". Threads that race on it just
   * recompute the same value.
   */
  private int hash = 0;

  /** constant expression that always evaluates to PaperSize(width=width, height=height)*/
  public static PaperSize create(final double width, final double height){
    // These checks constrain nothing, so any double is accepted, including zero, negative values
    // and NaN.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new PaperSize(width, height);
  }

  /**
  union variant name: PaperSize
  union variant field: width (non-constant field)
  union variant field: height (non-constant field)
  */
  public double getWidth(){ return this.width; }

  /**
  union variant name: PaperSize
  union variant field: width (non-constant field)
  union variant field: height (non-constant field)
  */
  public double getHeight(){ return this.height; }

  /**
  union variant name: PaperSize
  union variant field: width (non-constant field)
  union variant field: height (non-constant field)
  */
  public PaperSize setWidth(double width){
    SchemaException.ensure(true);
    // The receiver is never changed; each setter returns a new instance.
    return new PaperSize(width, this.height);
  }

  /**
  union variant name: PaperSize
  union variant field: width (non-constant field)
  union variant field: height (non-constant field)
  */
  public PaperSize setHeight(double height){
    SchemaException.ensure(true);
    return new PaperSize(this.width, height);
  }

  public boolean equals(final Object obj){
    return obj instanceof PaperSize&&this.eq((PaperSize)obj);
  }

  public boolean eq(final PaperSize obj){
    if(obj==null){
      return false;
    }else if(this==obj){
      return true;
    }
    return eqWidth(this, obj)&&eqHeight(this, obj);
  }

  private static boolean eqWidth(final PaperSize o1, final PaperSize o2){
    final double f1=o1.getWidth();
    final double f2=o2.getWidth();
    // Plain == makes 0.0 equal to -0.0 and NaN unequal to everything. A NaN size therefore equals
    // only the identical object, through the shortcut in eq().
    return f1==f2;
  }

  private static boolean eqHeight(final PaperSize o1, final PaperSize o2){
    final double f1=o1.getHeight();
    final double f2=o2.getHeight();
    return f1==f2;
  }

  public String toString(){
    final StringBuffer out=new StringBuffer();
    out.append("{");
    out.append("width=");out.append(this.getWidth());out.append(", ");
    out.append("height=");out.append(this.getHeight());
    out.append("}");
    return out.toString();
  }

  public int hashCode(){
    if(this.hash==0){
      int h=TYPE_HASH;
      // For width 0.5 the term is 0 ^ -1073741824, and subtracting the offset wraps the result to
      // 1629059702. Once the magnitude is 1 or more, the scaled product saturates at the int
      // limits.
      h^=((int)this.width^(int)(this.width*Integer.MIN_VALUE))-1592165770;
      h^=((int)this.height^(int)(this.height*Integer.MIN_VALUE))+1749473911;
      // A computed 0 is replaced so that the cache marker above still means "not computed".
      this.hash=h==0?TYPE_HASH:h;
    }
    return this.hash;
  }

}
