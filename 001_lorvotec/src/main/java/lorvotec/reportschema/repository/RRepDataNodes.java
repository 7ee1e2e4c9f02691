/*
 * Keeps an immutable, ordered list of RRepDataNode entries in an ObjectArray. Each edit wraps the
 * array returned by the matching ObjectArray call in a new RRepDataNodes. Unlike StoreNodes it has
 * no schema constructor or traverser, only direct list operations.
 */
package lorvotec.reportschema.repository;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RRepDataNodes implements ImmObject
  {
    public static final RRepDataNodes EMPTY = new RRepDataNodes();
    private final ObjectArray arr;
    private RRepDataNodes(ObjectArray arr) { this.arr = arr;}
    public RRepDataNodes() { this(ObjectArray.ZERO); }
    public boolean eq(RRepDataNodes obj) { return arr.equals(obj.arr); }
    public boolean equals(Object obj) { return obj instanceof RRepDataNodes && eq((RRepDataNodes)obj); }
    public int size() { return arr.size(); }
    /**
     * add, put and insert check for a null element before changing the array; remove and move take
     * only positions.
     */
    public RRepDataNodes add(RRepDataNode elem) { SchemaException.ensure(elem != null); return new RRepDataNodes(arr.add(elem)); }
    public RRepDataNodes put(int i, RRepDataNode elem) { SchemaException.ensure(elem != null); return new RRepDataNodes(arr.put(i, elem)); }
    public RRepDataNodes insert(int pos, RRepDataNode elem) { SchemaException.ensure(elem != null); return new RRepDataNodes(arr.insert(pos, elem)); }
    public RRepDataNodes remove(int index) { return new RRepDataNodes(arr.remove(index)); }
    public RRepDataNodes move(int oldpos, int newpos) { return new RRepDataNodes(arr.move(oldpos, newpos)); }
    /**
     * An empty argument returns the receiver itself; otherwise one intermediate list is created
     * for each appended element.
     */
    public RRepDataNodes concat(RRepDataNodes obj) { RRepDataNodes res = this; for(int i = 0; i < obj.size(); i++) res = res.add(obj.get(i)); return res; }
    public RRepDataNode get(int ix) { return (RRepDataNode)arr.get(ix); }
    public int find(RRepDataNode elem) { return arr.find(elem); }
    public String toString()
      {
        // Prints "[a, b]", or "[]" when the list is empty.
        StringBuffer sb = new StringBuffer(); sb.append("["); for(int i = 0; i < size(); i++) { sb.append(get(i)); if (i < size() - 1) sb.append(", "); } sb.append("]"); return sb.toString();
      }
    public int hashCode() { return arr.hashCode(); }
  }
