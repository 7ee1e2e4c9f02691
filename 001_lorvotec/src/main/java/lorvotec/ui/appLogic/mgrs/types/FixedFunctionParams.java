/*
 * An immutable ordered list of ValueExpr parameters backed by ObjectArray. A list starts as EMPTY
 * or from the no-argument constructor, both over ObjectArray.ZERO. Each edit returns a new
 * FixedFunctionParams wrapping the array ObjectArray produces, so instances can be shared without
 * copying. Elements passed to add, put and insert must be non-null, and equality and hashing
 * follow the array.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.query.ValueExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class FixedFunctionParams implements ImmObject
{

  public static final FixedFunctionParams EMPTY = new FixedFunctionParams();

  private final ObjectArray arr;

  private FixedFunctionParams(ObjectArray arr) {
    this.arr = arr;
  }

  public FixedFunctionParams() {
    this(ObjectArray.ZERO);
  }

  public boolean eq( FixedFunctionParams obj )
  {
    // Throws NullPointerException for a null argument, because obj.arr is read directly; equals
    // guards against this with instanceof.
    return arr.equals( obj.arr );
  }

  public boolean equals( Object obj )
  {
    return obj instanceof FixedFunctionParams && eq( (FixedFunctionParams)obj );
  }

  public int size() {
    return arr.size();
  }

  public FixedFunctionParams add(ValueExpr elem) {
     // The non-null check means get never yields null for a stored position.
     SchemaException.ensure( elem != null );
    return new FixedFunctionParams(arr.add(elem));
  }

  public FixedFunctionParams put(int i, ValueExpr elem) {
    SchemaException.ensure( elem != null );
    return new FixedFunctionParams(arr.put(i, elem));
  }

  public FixedFunctionParams insert(int pos, ValueExpr elem) {
    SchemaException.ensure( elem != null );
    return new FixedFunctionParams(arr.insert(pos, elem));
  }

  public FixedFunctionParams remove(int index) {
    // Bounds handling for the index is left to ObjectArray.remove.
    return new FixedFunctionParams(arr.remove(index));
  }

  public FixedFunctionParams move(int oldpos, int newpos) {
    return new FixedFunctionParams(arr.move(oldpos, newpos));
  }

  /**
   * Appends each element of obj in order; for example, [p] concat [q, r] gives [p, q, r] after two
   * intermediate lists.
   */
  public FixedFunctionParams concat(FixedFunctionParams obj) {
    FixedFunctionParams res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public ValueExpr get(int ix) {
    return (ValueExpr)arr.get(ix);
  }

  public int find(ValueExpr elem) {
    return arr.find(elem);
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < size(); i++) {
      sb.append(get(i));
      // Writes a separator only before elements that have a successor, giving [a, b] or [] for an
      // empty list.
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
