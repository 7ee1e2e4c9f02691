/*
 * Keeps an immutable, ordered list of RRepDirectory entries and serves as the subDirs field of
 * RRepDirectory, so the two types together describe a directory tree. Every edit returns a new
 * list around the array that ObjectArray produces. Equality and hashing come straight from that
 * array.
 */
package lorvotec.reportschema.repository;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RRepDirectories implements ImmObject
  {
    /**
     * Shared empty list, such as the subDirs value of a directory without children.
     */
    public static final RRepDirectories EMPTY = new RRepDirectories();
    private final ObjectArray arr;
    private RRepDirectories(ObjectArray arr) { this.arr = arr;}
    public RRepDirectories() { this(ObjectArray.ZERO); }
    public boolean eq(RRepDirectories obj) { return arr.equals(obj.arr); }
    public boolean equals(Object obj) { return obj instanceof RRepDirectories && eq((RRepDirectories)obj); }
    public int size() { return arr.size(); }
    /**
     * add, put and insert check for null elements before the array changes.
     */
    public RRepDirectories add(RRepDirectory elem) { SchemaException.ensure(elem != null); return new RRepDirectories(arr.add(elem)); }
    public RRepDirectories put(int i, RRepDirectory elem) { SchemaException.ensure(elem != null); return new RRepDirectories(arr.put(i, elem)); }
    public RRepDirectories insert(int pos, RRepDirectory elem) { SchemaException.ensure(elem != null); return new RRepDirectories(arr.insert(pos, elem)); }
    public RRepDirectories remove(int index) { return new RRepDirectories(arr.remove(index)); }
    public RRepDirectories move(int oldpos, int newpos) { return new RRepDirectories(arr.move(oldpos, newpos)); }
    /**
     * With an empty argument the receiver itself comes back; otherwise each appended element
     * creates an intermediate list.
     */
    public RRepDirectories concat(RRepDirectories obj) { RRepDirectories res = this; for(int i = 0; i < obj.size(); i++) res = res.add(obj.get(i)); return res; }
    public RRepDirectory get(int ix) { return (RRepDirectory)arr.get(ix); }
    public int find(RRepDirectory elem) { return arr.find(elem); }
    public String toString()
      {
        StringBuffer sb = new StringBuffer(); sb.append("["); for(int i = 0; i < size(); i++) { sb.append(get(i)); if (i < size() - 1) sb.append(", "); } sb.append("]"); return sb.toString();
      }
    public int hashCode() { return arr.hashCode(); }
  }
