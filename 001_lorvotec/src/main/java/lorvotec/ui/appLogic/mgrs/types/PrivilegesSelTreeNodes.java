/*
 * Immutable list of PrivilegesSelTreeNode backed by an ObjectArray. Every change wraps the array
 * returned by the matching ObjectArray call in a new list, so a list already handed out never
 * changes under its holders. Equality and hashCode are delegated to the array.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class PrivilegesSelTreeNodes implements ImmObject {
  public static final PrivilegesSelTreeNodes EMPTY = new PrivilegesSelTreeNodes();
  private final ObjectArray arr;
  
  private PrivilegesSelTreeNodes(ObjectArray arr) {
    super();
    this.arr = arr;
  }
  
  /**
   * Public, unlike the array constructor, and builds an empty list just like EMPTY.
   */
  public PrivilegesSelTreeNodes() {
    this(ObjectArray.ZERO);
  }
  
  public boolean eq(PrivilegesSelTreeNodes obj) {
    return arr.equals(obj.arr);
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof PrivilegesSelTreeNodes) && eq((PrivilegesSelTreeNodes) obj);
  }
  
  public int size() {
    return arr.size();
  }
  
  /**
   * add, put and insert all refuse null, so every stored element is non-null.
   */
  public PrivilegesSelTreeNodes add(PrivilegesSelTreeNode elem) {
    SchemaException.ensure(elem != null);
    return new PrivilegesSelTreeNodes(arr.add(elem));
  }
  
  public PrivilegesSelTreeNodes put(int i, PrivilegesSelTreeNode elem) {
    SchemaException.ensure(elem != null);
    return new PrivilegesSelTreeNodes(arr.put(i, elem));
  }
  
  public PrivilegesSelTreeNodes insert(int pos, PrivilegesSelTreeNode elem) {
    SchemaException.ensure(elem != null);
    return new PrivilegesSelTreeNodes(arr.insert(pos, elem));
  }
  
  public PrivilegesSelTreeNodes remove(int index) {
    return new PrivilegesSelTreeNodes(arr.remove(index));
  }
  
  public PrivilegesSelTreeNodes move(int oldpos, int newpos) {
    return new PrivilegesSelTreeNodes(arr.move(oldpos, newpos));
  }
  
  /**
   * Appends obj's elements one by one through add, creating a new list at each step. For example,
   * [a] concat [b, c] yields [a, b, c] and leaves both inputs unchanged.
   */
  public PrivilegesSelTreeNodes concat(PrivilegesSelTreeNodes obj) {
    PrivilegesSelTreeNodes res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  
  public PrivilegesSelTreeNode get(int ix) {
    return (PrivilegesSelTreeNode) arr.get(ix);
  }
  
  public int find(PrivilegesSelTreeNode elem) {
    return arr.find(elem);
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode() {
    return arr.hashCode();
  }
}
