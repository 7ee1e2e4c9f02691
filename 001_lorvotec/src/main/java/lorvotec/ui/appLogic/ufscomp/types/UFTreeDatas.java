/*
 * Wraps an ObjectArray as an immutable list of UFTreeData, and each editing method returns a new
 * UFTreeDatas instead of changing the receiver. add, put and insert reject null elements before
 * delegating. remove and move pass their indexes straight to the array, and get casts stored
 * elements back to UFTreeData. Equality and hashCode are those of the wrapped array.
 */
package lorvotec.ui.appLogic.ufscomp.types;

/**
    Immutable array of UFTreeData
*/      

public class UFTreeDatas implements 
  schema.runtime.datatypes.ImmObject // type attribute invariant
{
  private final schema.runtime.internal.datatypes.ObjectArray arr;

  private UFTreeDatas(
    schema.runtime.internal.datatypes.ObjectArray p_arr
  ) {
      arr = p_arr;
  }
  public UFTreeDatas() {
    this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
  }
  public boolean eq(UFTreeDatas obj) {
    return arr.equals(obj.arr);
  }
  public boolean equals(Object obj) {
    return obj instanceof UFTreeDatas && eq((UFTreeDatas)obj);
  } 
  public static final UFTreeDatas EMPTY = new UFTreeDatas();
  public int size() {
    return arr.size();
  }    
  public UFTreeDatas add(UFTreeData elem) {
    schema.runtime.err.SchemaException.ensure(
       elem != null
    );
    return new UFTreeDatas(arr.add(elem));
  }
  public UFTreeDatas put(int i, UFTreeData elem) {
    schema.runtime.err.SchemaException.ensure(
       elem != null
    );
    return new UFTreeDatas(arr.put(i, elem));
  }
  public UFTreeDatas insert(int pos, UFTreeData elem) {
    schema.runtime.err.SchemaException.ensure(
       elem != null
    );
    return new UFTreeDatas(arr.insert(pos, elem));
  }
  public UFTreeDatas remove(int index) {
    return new UFTreeDatas(arr.remove(index));
  }
  public UFTreeDatas move(int oldpos, int newpos) {
    return new UFTreeDatas(arr.move(oldpos, newpos));
  }
  /**
   * Appends obj's elements in order through add, creating one intermediate list per element;
   * concatenating EMPTY returns this list itself.
   */
  public UFTreeDatas concat(UFTreeDatas obj) {
    UFTreeDatas res = this;
    for (int i = 0; i < obj.size(); i++) {
        res = res.add(obj.get(i));
    }
    return res;
  }
  public UFTreeData get(int ix) {
    return (UFTreeData)(arr.get(ix));
  }
  public int find(UFTreeData elem) {
    return arr.find(elem);
  }
  /**
   * Joins the elements' own strings with ", " inside brackets, so an empty list prints as [].
   */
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
