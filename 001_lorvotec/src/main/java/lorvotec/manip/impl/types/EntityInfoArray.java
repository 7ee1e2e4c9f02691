/*
 * Immutable list of EntityInfo built on ObjectArray. EMPTY starts from ObjectArray.ZERO, and each
 * changing operation wraps the ObjectArray returned by the underlying call in a new
 * EntityInfoArray. Equality and hashing delegate entirely to the wrapped ObjectArray, and get
 * casts stored elements back to EntityInfo.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class EntityInfoArray implements ImmObject {
    private final ObjectArray arr;

    private EntityInfoArray(ObjectArray arr) {
        this.arr = arr;
    }

    public EntityInfoArray() {
        this(ObjectArray.ZERO);
    }

    public static final EntityInfoArray EMPTY = new EntityInfoArray();

    public boolean eq(EntityInfoArray obj) {
        return this.arr.equals(obj.arr);
    }

    @Override public boolean equals(Object obj) { 
        return obj instanceof EntityInfoArray && eq((EntityInfoArray)obj); 
    }

    public int size() {
        return this.arr.size();
    }

    /**
     * add, put and insert reject null elements; remove and move take only positions, and their
     * range handling is left to ObjectArray.
     */
    public EntityInfoArray add(EntityInfo elem) { 
        SchemaException.ensure(elem != null);
        return new EntityInfoArray(this.arr.add(elem)); 
    }

    public EntityInfoArray put(int i, EntityInfo elem) { 
        SchemaException.ensure(elem != null);
        return new EntityInfoArray(this.arr.put(i, elem)); 
    }

    public EntityInfoArray insert(int pos, EntityInfo elem) { 
        SchemaException.ensure(elem != null);
        return new EntityInfoArray(this.arr.insert(pos, elem)); 
    }

    public EntityInfoArray remove(int index) { 
        return new EntityInfoArray(this.arr.remove(index)); 
    }

    public EntityInfoArray move(int oldpos, int newpos) { 
        return new EntityInfoArray(this.arr.move(oldpos, newpos)); 
    }

    /**
     * Appends obj's elements one at a time in index order, creating a new wrapper per element; for
     * example, [a, b].concat([c]) gives [a, b, c], and an empty obj returns this itself.
     */
    public EntityInfoArray concat(EntityInfoArray obj) {
        EntityInfoArray res = this;
        for(int i=0;i<obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public EntityInfo get(int ix) {
        return (EntityInfo)this.arr.get(ix);
    }

    /**
     * The result comes straight from ObjectArray.find.
     */
    public int find(EntityInfo elem) {
        return this.arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    @Override public int hashCode() { return arr.hashCode(); }
}
