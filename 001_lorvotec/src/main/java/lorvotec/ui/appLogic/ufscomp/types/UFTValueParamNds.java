/*
 * Wraps an ObjectArray as an immutable list of UFTValueParamNd. Each editing method (add, put,
 * insert, remove, move and concat) returns a new UFTValueParamNds built around the array that the
 * ObjectArray operation returns, so the receiver is never changed. Equality and hashCode delegate
 * to the wrapped array, and get casts each stored element back to UFTValueParamNd.
 */
package lorvotec.ui.appLogic.ufscomp.types;

/**
    Immutable array of UFTValueParamNd
*/      

public class UFTValueParamNds implements 
  schema.runtime.datatypes.ImmObject // type attribute invariant
{
  private final schema.runtime.internal.datatypes.ObjectArray arr;

  private UFTValueParamNds(
    schema.runtime.internal.datatypes.ObjectArray p_arr
  ) {
      arr = p_arr;
  }
  /**
   * Starts from ObjectArray.ZERO; EMPTY holds one such instance for shared use.
   */
  public UFTValueParamNds() {
    this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
  }
  public boolean eq(UFTValueParamNds obj) {
    return arr.equals(obj.arr);
  }
  public boolean equals(Object obj) {
    return obj instanceof UFTValueParamNds && eq((UFTValueParamNds)obj);
  } 
  public static final UFTValueParamNds EMPTY = new UFTValueParamNds();
  public int size() {
    return arr.size();
  }    
  /**
   * Null elements are rejected here, as they are in put and insert.
   */
  public UFTValueParamNds add(UFTValueParamNd elem) {
    schema.runtime.err.SchemaException.ensure(
       elem != null
    );
    return new UFTValueParamNds(arr.add(elem));
  }
  public UFTValueParamNds put(int i, UFTValueParamNd elem) {
    schema.runtime.err.SchemaException.ensure(
       elem != null
    );
    return new UFTValueParamNds(arr.put(i, elem));
  }
  public UFTValueParamNds insert(int pos, UFTValueParamNd elem) {
    schema.runtime.err.SchemaException.ensure(
       elem != null
    );
    return new UFTValueParamNds(arr.insert(pos, elem));
  }
  public UFTValueParamNds remove(int index) {
    return new UFTValueParamNds(arr.remove(index));
  }
  public UFTValueParamNds move(int oldpos, int newpos) {
    return new UFTValueParamNds(arr.move(oldpos, newpos));
  }
  /**
   * Appends obj's elements one at a time through add, so each step creates a new instance and
   * re-runs the null check; an empty obj returns this unchanged.
   */
  public UFTValueParamNds concat(UFTValueParamNds obj) {
    UFTValueParamNds res = this;
    for (int i = 0; i < obj.size(); i++) {
        res = res.add(obj.get(i));
    }
    return res;
  }
  public UFTValueParamNd get(int ix) {
    return (UFTValueParamNd)(arr.get(ix));
  }
  public int find(UFTValueParamNd elem) {
    return arr.find(elem);
  }
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }
  public int hashCode() {
        return arr.hashCode();
  }
}
