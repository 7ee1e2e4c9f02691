/*
 * Immutable list of RGBColor values built on an ObjectArray. Each change wraps the ObjectArray
 * returned by the matching ObjectArray call in a new RGBColors. add, put and insert reject null
 * elements. Equality and hashCode are those of the underlying array.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RGBColors
    implements ImmObject
{
    /**
     * Shared empty list, equivalent to one made with the public constructor.
     */
    public static final RGBColors EMPTY = new RGBColors();
    
    private final ObjectArray arr;
    
    private RGBColors(ObjectArray arr) {
        this.arr = arr;
    }
    
    public RGBColors() {
        this(ObjectArray.ZERO);
    }
    
    public boolean eq(RGBColors obj) {
        return this.arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof RGBColors && eq((RGBColors) obj);
    }
    
    public int size() { return this.arr.size(); }
    
    /**
     * Returns a list with elem appended; the receiver keeps its old contents.
     */
    public RGBColors add(RGBColor elem) {
        SchemaException.ensure(elem != null);
        
        return new RGBColors(
            arr.add(elem)
        );
    }
    
    public RGBColors put(int i, RGBColor elem) {
        SchemaException.ensure(elem != null);
        
        return new RGBColors(
            arr.put(i, elem)
        );
    }
    
    public RGBColors insert(int pos, RGBColor elem) {
        SchemaException.ensure(elem != null);
        
        return new RGBColors(
            arr.insert(pos, elem)
        );
    }
    
    public RGBColors remove(int index) {
        return new RGBColors(
            arr.remove(index)
        );
    }
    
    public RGBColors move(int oldpos, int newpos) {
        return new RGBColors(
            arr.move(oldpos, newpos)
        );
    }
    
    /**
     * Appends obj's elements one at a time, so each one passes add's null check. The loop bound
     * reads obj, which never changes, so x.concat(x) doubles x. For example, [a, b].concat([c])
     * gives [a, b, c].
     */
    public RGBColors concat(RGBColors obj) {
        RGBColors res = this;
        for (int i = 0; i < obj.size(); ++i) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    /**
     * Elements enter only through add, put and insert, which all take RGBColor, so this cast
     * matches what the list holds.
     */
    public RGBColor get(int ix) {
        return (RGBColor) this.arr.get(ix);
    }
    
    public int find(RGBColor elem) {
        return this.arr.find(elem);
    }
    
    /**
     * Gives [] when empty and otherwise lists the colors separated by commas, such as [{r=1, g=2,
     * b=3}, {r=0, g=0, b=0}].
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size()-1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    public int hashCode() { return this.arr.hashCode(); }
}
