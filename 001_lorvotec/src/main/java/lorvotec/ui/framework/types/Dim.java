/*
 * Immutable width and height pair of ints with no range check, so zero and negative sizes are
 * accepted. setW and setH return a new Dim and leave the receiver as it is. Equality compares both
 * ints, and the hash is cached.
 */
package lorvotec.ui.framework.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Dim implements ImmObject{

  private static final int TYPE_HASH = 68712;
  private int hash = 0;

    private final int w;
  private final int h;


  private Dim(int w, int h){
    this.w = w;
    this.h = h;
  }

  public static Dim create(int w, int h){
    SchemaException.ensure(true);
    SchemaException.ensure(true);

    return new Dim(w, h);
  }

  public int getW(){
        return w;
  }

  public int getH(){
    return h;
  }

  public Dim setW(int w){
    SchemaException.ensure(true);
    return new Dim(w, h);
  }

  public Dim setH(int h){
    SchemaException.ensure(true);
    return new Dim(w, h);
  }

  public boolean equals(Object obj){
    return (obj instanceof Dim) && eq((Dim)obj);
  }

  public boolean eq(Dim obj){
    if(obj == null) return false;
    if(this == obj) return true;
    return eqW(this, obj) && eqH(this, obj);
  }

  private static boolean eqW(Dim o1, Dim o2){
    int f1 = o1.getW();
    int f2 = o2.getW();
    return  f1 == f2;
  }

  private static boolean eqH(Dim o1, Dim o2){
    int f1 = o1.getH();
    int f2 = o2.getH();
    return  f1 == f2;
  }

  @Override
  public String toString(){
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("w");
    out.append("=");
    out.append(getW());
    out.append(", ");
    out.append("h");
    out.append("=");
    out.append(getH());
    out.append("}");

    return out.toString();
  }


  /**
   * Width and height are offset by different constants before the XOR, so a Dim and its transpose,
   * with w and h swapped, do not simply produce the same bits.
   */
  public int hashCode(){
    if(hash == 0){
      int h = TYPE_HASH;
      h = h ^ (w - 874699481);
      h = h ^ (this.h - 874699496);
      // 0 is reserved to mean uncomputed, so a zero result is stored as TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
