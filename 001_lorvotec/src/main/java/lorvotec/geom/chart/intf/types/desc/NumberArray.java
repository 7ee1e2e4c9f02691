/*
 * Wraps an ObjectArray of boxed Double values as an immutable sequence of doubles. Each update
 * method builds a new NumberArray around the ObjectArray returned by the matching call, and get
 * unboxes each value on read. Equality and hashing are passed on to the wrapped array.
 */
package lorvotec.geom.chart.intf.types.desc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class NumberArray
implements ImmObject
{
    /**
     * Shared empty instance, built on ObjectArray.ZERO like the public constructor.
     */
    final public static NumberArray EMPTY = new NumberArray();

    final private ObjectArray arr;

    private NumberArray(ObjectArray arr)
    { this.arr = arr; }

    public NumberArray()
    { this(ObjectArray.ZERO); }

//==========
    public boolean equals(Object o2)
    { return o2 instanceof NumberArray && eq((NumberArray)o2); }

    public boolean eq(NumberArray o2)
    { return this.arr.equals(o2.arr); }

    public int hashCode()
    { return this.arr.hashCode(); }

//==========
    public int size() { return arr.size(); }

    public NumberArray add(double value) { SchemaException.ensure(true); return new NumberArray(arr.add(new Double(value))); }

    // appends the elements one by one
    public NumberArray concat(NumberArray obj)
    {
        // Starts from this and adds obj's elements in order, so a.concat(b) holds a's elements
        // followed by b's; an empty obj returns this itself.
        NumberArray res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    /**
     * Elements are stored as Double objects by add, put and insert, so the cast holds for every
     * element those methods stored.
     */
    public double get(int ix) { Double w = (Double) arr.get(ix); return w.doubleValue(); }

    public NumberArray put(int ix, double value) { SchemaException.ensure(true); return new NumberArray(arr.put(ix, new Double(value))); }
    public NumberArray insert(int ix, double value) { SchemaException.ensure(true); return new NumberArray(arr.insert(ix, new Double(value))); }

    public NumberArray remove(int ix) { return new NumberArray(arr.remove(ix)); }
    public NumberArray move(int oldpos, int newpos) { return new NumberArray(arr.move(oldpos, newpos)); }

    public int find(double value) { return arr.find(new Double(value)); }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < this.size(); i++)
        {
            sb.append(this.get(i));
            // The separator is left out after the last element, so two elements print as [1.0,
            // 2.0], and an empty array prints as [].
            if (i < this.size() - 1)
                sb.append(", "); 
        }
        sb.append("]");
        return sb.toString();
    }
}
