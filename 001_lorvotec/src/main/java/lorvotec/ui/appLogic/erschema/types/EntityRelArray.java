/*
 * An immutable ordered list of EntityRel values backed by an ObjectArray. Each edit returns a new
 * EntityRelArray around whatever the matching ObjectArray operation returns, leaving this one
 * unchanged. add, put and insert reject a null element first. Equality and hashCode both delegate
 * to the backing array.
 */
package lorvotec.ui.appLogic.erschema.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class EntityRelArray implements ImmObject {
    private final ObjectArray arr;

    private EntityRelArray(ObjectArray arr) {
        this.arr = arr;
    }

    public EntityRelArray() {
        // Starts from ObjectArray.ZERO, which EMPTY also starts from.
        this(ObjectArray.ZERO);
    }

    public static final EntityRelArray EMPTY = new EntityRelArray();

    public boolean eq(EntityRelArray obj) { return this.arr.equals(obj.arr); }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof EntityRelArray) && this.eq((EntityRelArray)obj);
    }

    public int size() { return this.arr.size(); }

    /**
     * The caller must keep the returned list, because this instance is not modified.
     */
    public EntityRelArray add(EntityRel elem) {
        SchemaException.ensure(elem != null);
        return new EntityRelArray(this.arr.add(elem));
    }

    public EntityRelArray put(int i, EntityRel elem) {
        SchemaException.ensure(elem != null);
        return new EntityRelArray(this.arr.put(i, elem));
    }

    public EntityRelArray insert(int pos, EntityRel elem) {
        SchemaException.ensure(elem != null);
        return new EntityRelArray(this.arr.insert(pos, elem));
    }

    public EntityRelArray remove(int index) {
        return new EntityRelArray(this.arr.remove(index));
    }

    public EntityRelArray move(int oldpos, int newpos) {
        return new EntityRelArray(this.arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements in index order through add, so each is null-checked. An empty obj
     * returns this same instance.
     */
    public EntityRelArray concat(EntityRelArray obj) {
        EntityRelArray res = this;
        for (int i = 0; i < obj.size(); ++i) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public EntityRel get(int ix) {
        // The cast holds because elements enter arr only through the typed methods.
        return (EntityRel)this.arr.get(ix);
    }

    public int find(EntityRel elem) { return this.arr.find(elem); }

    @Override
    public String toString() {
        // Produces "[a, b]" with no trailing separator, and "[]" when the list is empty.
        StringBuffer sb=new StringBuffer();
        sb.append("[");
        for (int i = 0; i < this.size(); ++i) {
            sb.append(this.get(i));
            if (i < this.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");

        return sb.toString();
    }

    @Override
    public int hashCode() { return this.arr.hashCode(); }
}
