/*
 * An immutable list of EntityElementWithName backed by ObjectArray. Each change (add, put, insert,
 * remove, move) wraps the array returned by ObjectArray in a new EntriesWithName and leaves the
 * receiver untouched. Index rules on these calls are left to ObjectArray. Equality and hashing
 * delegate to the array, so two lists with equal elements in the same order are equal.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class EntriesWithName implements ImmObject
{

  public static final EntriesWithName EMPTY = new EntriesWithName();

  private final ObjectArray arr;

  private EntriesWithName(ObjectArray arr) {
    this.arr = arr;
  }

  public EntriesWithName() {
    // Both the public constructor and EMPTY start from the shared ObjectArray.ZERO.
    this(ObjectArray.ZERO);
  }

  public boolean eq( EntriesWithName obj )
  {
    // obj must not be null, because obj.arr is read directly; equals screens out null through
    // instanceof.
    return arr.equals( obj.arr );
  }

  public boolean equals( Object obj )
  {
    return obj instanceof EntriesWithName && eq( (EntriesWithName)obj );
  }

  public int size() {
    return arr.size();
  }

  public EntriesWithName add(EntityElementWithName elem) {
     // Null elements are rejected, so get never returns null for a valid index.
     SchemaException.ensure( elem != null );
    return new EntriesWithName(arr.add(elem));
  }

  public EntriesWithName put(int i, EntityElementWithName elem) {
    SchemaException.ensure( elem != null );
    return new EntriesWithName(arr.put(i, elem));
  }

  public EntriesWithName insert(int pos, EntityElementWithName elem) {
    SchemaException.ensure( elem != null );
    return new EntriesWithName(arr.insert(pos, elem));
  }

  public EntriesWithName remove(int index) {
    return new EntriesWithName(arr.remove(index));
  }

  public EntriesWithName move(int oldpos, int newpos) {
    return new EntriesWithName(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one by one, creating an intermediate list at each step. For example,
   * [a, b] concat [c] gives [a, b, c], and neither input changes.
   */
  public EntriesWithName concat(EntriesWithName obj) {
    EntriesWithName res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public EntityElementWithName get(int ix) {
    return (EntityElementWithName)arr.get(ix);
  }

  public int find(EntityElementWithName elem) {
    return arr.find(elem);
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < size(); i++) {
      sb.append(get(i));
      // Puts a separator between elements only, so an empty list prints [] and a single element
      // prints [x].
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
