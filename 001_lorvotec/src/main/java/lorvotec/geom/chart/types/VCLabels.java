/*
 * Wraps an ObjectArray as a typed list of VCLabel values, used the same way as the token list.
 * Each change returns a new wrapper around the array that the ObjectArray call returns. Equality,
 * hashing and lookup all delegate to the array. get casts each element back to VCLabel.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class VCLabels implements ImmObject {
  /**
   * Shared empty list; new VCLabels() also starts from ObjectArray.ZERO.
   */
  public static final VCLabels EMPTY= new VCLabels();
  
  private final ObjectArray arr;
  
  private VCLabels (ObjectArray arr) {
    this.arr= arr;
  }
  
  public VCLabels () {
    this(ObjectArray.ZERO);
  }
  
  public boolean eq (VCLabels obj) {
    return arr.equals(obj.arr);
  }
  
  public boolean equals (Object obj) {
    return obj instanceof VCLabels && eq((VCLabels) obj);
  }
  
  public int size () {
    return arr.size();
  }
  
  /**
   * Null labels are rejected here, in put and in insert, so every stored element is a non-null
   * VCLabel.
   */
  public VCLabels add (VCLabel elem) {
    SchemaException.ensure(elem != null);
    return new VCLabels(
      arr.add(elem));
  }
  
  public VCLabels put (int i, VCLabel elem) {
    SchemaException.ensure(elem != null);
    return new VCLabels(
      arr.put(i, elem));
  }
  
  public VCLabels insert (int pos, VCLabel elem) {
    SchemaException.ensure(elem != null);
    return new VCLabels(
      arr.insert(pos, elem));
  }
  
  public VCLabels remove (int index) {
    return new VCLabels(
      arr.remove(index));
  }
  
  public VCLabels move (int oldpos, int newpos) {
    return new VCLabels(
      arr.move(oldpos, newpos));
  }
  
  /**
   * Copies the elements of obj in order onto the end of this list; an empty obj returns this same
   * instance unchanged.
   */
  public VCLabels concat (VCLabels obj) {
    VCLabels res= this;
    for (int i= 0; i < obj.size(); i++) {
      res= res.add(obj.get(i));
    }
    return res;
  }
  
  /**
   * The cast holds because elements enter only through add, put or insert, which all take a
   * VCLabel.
   */
  public VCLabel get (int ix) {
    return (VCLabel)arr.get(ix);
  }
  
  public int find (VCLabel elem) {
    return arr.find(elem);
  }
  
  public String toString () {
    StringBuffer sb= new StringBuffer();
    sb.append("[");
    for (int i= 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size()-1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode () {
    return arr.hashCode();
  }
}
