/*
 * An immutable list of EntityElement backed by ObjectArray, starting empty from ObjectArray.ZERO.
 * Every change (add, put, insert, remove, move) returns a new Entrys around the array produced by
 * ObjectArray, and the receiver is not modified. Inserted elements are checked to be non-null.
 * equals and hashCode defer to the underlying array.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Entrys implements ImmObject
{

  public static final Entrys EMPTY = new Entrys();

  private final ObjectArray arr;

  private Entrys(ObjectArray arr) {
    this.arr = arr;
  }

  public Entrys() {
    this(ObjectArray.ZERO);
  }

  public boolean eq( Entrys obj )
  {
    // The argument must be non-null, since its arr field is read without a check.
    return arr.equals( obj.arr );
  }

  public boolean equals( Object obj )
  {
    return obj instanceof Entrys && eq( (Entrys)obj );
  }

  public int size() {
    return arr.size();
  }

  public Entrys add(EntityElement elem) {
     // Rejecting null here keeps every stored element non-null.
     SchemaException.ensure( elem != null );
    return new Entrys(arr.add(elem));
  }

  public Entrys put(int i, EntityElement elem) {
    SchemaException.ensure( elem != null );
    return new Entrys(arr.put(i, elem));
  }

  public Entrys insert(int pos, EntityElement elem) {
    SchemaException.ensure( elem != null );
    return new Entrys(arr.insert(pos, elem));
  }

  public Entrys remove(int index) {
    return new Entrys(arr.remove(index));
  }

  public Entrys move(int oldpos, int newpos) {
    return new Entrys(arr.move(oldpos, newpos));
  }

  /**
   * Builds the result by repeated add, so [x].concat([y, z]) yields [x, y, z], with both operands
   * unchanged.
   */
  public Entrys concat(Entrys obj) {
    Entrys res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public EntityElement get(int ix) {
    return (EntityElement)arr.get(ix);
  }

  /**
   * Searches with ObjectArray.find, and the index it reports is passed through unchanged.
   */
  public int find(EntityElement elem) {
    return arr.find(elem);
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < size(); i++) {
      sb.append(get(i));
      // The comma goes only between elements, so an empty list prints as [].
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode()
  {
    return arr.hashCode();
  }

}
