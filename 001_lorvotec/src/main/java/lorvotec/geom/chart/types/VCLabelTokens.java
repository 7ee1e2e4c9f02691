/*
 * Wraps an ObjectArray as a typed list of VCLabelToken values. Every change (add, put, insert,
 * remove, move) returns a new wrapper built around the array the ObjectArray call returns.
 * Equality and hashing delegate to the array. get casts each element back to VCLabelToken.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class VCLabelTokens implements ImmObject {
  /**
   * Shared empty list; the public constructor builds equivalent empty lists from ObjectArray.ZERO.
   */
  public static final VCLabelTokens EMPTY= new VCLabelTokens();
  
  private final ObjectArray arr;
  
  private VCLabelTokens (ObjectArray arr) {
    this.arr= arr;
  }
  
  public VCLabelTokens () {
    this(ObjectArray.ZERO);
  }
  
  public boolean eq (VCLabelTokens obj) {
    return arr.equals(obj.arr);
  }
  
  public boolean equals (Object obj) {
    return obj instanceof VCLabelTokens && eq((VCLabelTokens) obj);
  }
  
  public int size () {
    return arr.size();
  }
  
  /**
   * Null tokens are rejected here, in put and in insert, so get never returns null for an element
   * added through this class.
   */
  public VCLabelTokens add (VCLabelToken elem) {
    SchemaException.ensure(elem != null);
    return new VCLabelTokens(
      arr.add(elem));
  }
  
  public VCLabelTokens put (int i, VCLabelToken elem) {
    SchemaException.ensure(elem != null);
    return new VCLabelTokens(
      arr.put(i, elem));
  }
  
  public VCLabelTokens insert (int pos, VCLabelToken elem) {
    SchemaException.ensure(elem != null);
    return new VCLabelTokens(
      arr.insert(pos, elem));
  }
  
  public VCLabelTokens remove (int index) {
    return new VCLabelTokens(
      arr.remove(index));
  }
  
  public VCLabelTokens move (int oldpos, int newpos) {
    return new VCLabelTokens(
      arr.move(oldpos, newpos));
  }
  
  /**
   * Appends the elements of obj one at a time through add, so each one passes the non-null check;
   * for an empty obj the result is this same instance.
   */
  public VCLabelTokens concat (VCLabelTokens obj) {
    VCLabelTokens res= this;
    for (int i= 0; i < obj.size(); i++) {
      res= res.add(obj.get(i));
    }
    return res;
  }
  
  /**
   * The cast holds because every element enters through add, put or insert, and each of those
   * accepts only a VCLabelToken.
   */
  public VCLabelToken get (int ix) {
    return (VCLabelToken)arr.get(ix);
  }
  
  public int find (VCLabelToken elem) {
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
