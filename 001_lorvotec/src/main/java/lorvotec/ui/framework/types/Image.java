/*
 * Immutable wrapper around a single int index with no range check, so negative values are kept.
 * setIndex returns a new Image, and both equality and the cached hash depend on the index alone.
 */
package lorvotec.ui.framework.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Image implements ImmObject{

  private static final int TYPE_HASH = 70760763;
  private int hash = 0;

    private final int index;


  private Image(int index){
    this.index = index;
  }

  public static Image create(int index){
    SchemaException.ensure(true);

    return new Image(index);
  }

  public int getIndex(){
        return index;
  }

  public Image setIndex(int index){
    SchemaException.ensure(true);
    return new Image(index);
  }

  public boolean equals(Object obj){
    return (obj instanceof Image) && eq((Image)obj);
  }

  public boolean eq(Image obj){
    if(obj == null) return false;
    if(this == obj) return true;
    return eqIndex(this, obj);
  }

  private static boolean eqIndex(Image o1, Image o2){
    int f1 = o1.getIndex();
    int f2 = o2.getIndex();
    return  f1 == f2;
  }

  @Override
  public String toString(){
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("index");
    out.append("=");
    out.append(getIndex());
    out.append("}");

    return out.toString();
  }


  public int hashCode(){
    if(hash == 0){
      int h = TYPE_HASH;
      // The index is shifted by a constant and then XORed with TYPE_HASH; a result of 0 is swapped
      // for TYPE_HASH because 0 marks the cache as empty.
      h = h ^ (index - 1604946558);
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
