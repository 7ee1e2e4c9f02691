/*
 * Immutable ordered list of non-null ManipAction elements backed by an ObjectArray. Every edit
 * wraps the array returned by the matching ObjectArray operation in a new ManipShape and leaves
 * the receiver as it was. EMPTY and the public constructor both start from ObjectArray.ZERO.
 */
package lorvotec.manip.impl.types;

public class ManipShape implements schema.runtime.datatypes.ImmObject {
    public static final ManipShape EMPTY = new ManipShape();
    
    private final schema.runtime.internal.datatypes.ObjectArray arr;
    
    private ManipShape(schema.runtime.internal.datatypes.ObjectArray arr) {
        this.arr = arr;
    }
    
    public ManipShape() {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }
    public boolean eq(ManipShape obj) {
        return arr .equals(obj.arr );
    }
    public boolean equals(Object obj) {
        return obj instanceof ManipShape && eq((ManipShape) obj);
    }
    public int size() {
        return arr .size();
    }
    
    /**
     * add, put and insert refuse a null element before touching the array; remove and move take
     * only positions, whose range handling is up to ObjectArray.
     */
    public ManipShape add(ManipAction elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new ManipShape(arr .add(elem));
    }
    public ManipShape put(int i, ManipAction elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new ManipShape(arr .put(i, elem));
    }
    public ManipShape insert(int pos, ManipAction elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new ManipShape(arr .insert(pos, elem));
    }
    public ManipShape remove(int index) {
        return new ManipShape(arr .remove(index));
    }
    public ManipShape move(int oldpos, int newpos) {
        return new ManipShape(arr .move(oldpos, newpos));
    }
    /**
     * Appends obj's elements one by one in index order, so [a, b].concat([c]) gives [a, b, c].
     * When obj is empty, the loop does not run and this same instance is returned.
     */
    public ManipShape concat(ManipShape obj) {
        ManipShape res = this;
        for (int i = 0; i < obj.size(); ++i) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    public ManipAction get(int ix) {
        // The cast relies on the mutators here, which accept only ManipAction values.
        lorvotec.manip.impl.types.ManipAction elem =  (lorvotec.manip.impl.types.ManipAction) arr .get(ix);
        return  elem;
    }
    public int find(ManipAction elem) {
        return arr .find(elem);
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); ++i) {
            sb.append(get(i));
            // The separator goes only between elements, so two elements print as [x, y] and an
            // empty shape as [].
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
