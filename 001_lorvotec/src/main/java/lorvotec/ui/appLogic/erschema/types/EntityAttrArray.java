/*
 * An immutable ordered list of EntityAttr values backed by an ObjectArray. Every edit (add, put,
 * insert, remove, move and concat) returns a new EntityAttrArray wrapping whatever the matching
 * ObjectArray operation returns. add, put and insert reject a null element before touching the
 * backing array. Equality and hashing delegate to the backing array, so the two stay consistent.
 */
package lorvotec.ui.appLogic.erschema.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class EntityAttrArray implements ImmObject {
    private final ObjectArray arr;

    private EntityAttrArray(ObjectArray arr) {
        this.arr = arr;
    }

    public EntityAttrArray() {
        // Starts from ObjectArray.ZERO. EMPTY is built through this constructor, so it starts from
        // the same backing array.
        this(ObjectArray.ZERO);
    }

    public static final EntityAttrArray EMPTY = new EntityAttrArray();

    public boolean eq(EntityAttrArray obj) { return this.arr.equals(obj.arr); }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof EntityAttrArray) && this.eq((EntityAttrArray)obj);
    }

    public int size() { return this.arr.size(); }

    /**
     * The receiver keeps its old contents, so the caller must use the returned array.
     */
    public EntityAttrArray add(EntityAttr elem) {
        SchemaException.ensure(elem != null);
        return new EntityAttrArray(this.arr.add(elem));
    }

    public EntityAttrArray put(int i, EntityAttr elem) {
        SchemaException.ensure(elem != null);
        return new EntityAttrArray(this.arr.put(i, elem));
    }

    public EntityAttrArray insert(int pos, EntityAttr elem) {
        SchemaException.ensure(elem != null);
        return new EntityAttrArray(this.arr.insert(pos, elem));
    }

    public EntityAttrArray remove(int index) {
        return new EntityAttrArray(this.arr.remove(index));
    }

    public EntityAttrArray move(int oldpos, int newpos) {
        return new EntityAttrArray(this.arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time in index order through add, so each element passes the
     * null check. An empty obj returns this same instance unchanged.
     */
    public EntityAttrArray concat(EntityAttrArray obj) {
        EntityAttrArray res = this;
        for (int i = 0; i < obj.size(); ++i) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public EntityAttr get(int ix) {
        // The cast holds because elements enter arr only through the typed add, put and insert
        // methods.
        return (EntityAttr)this.arr.get(ix);
    }

    public int find(EntityAttr elem) { return this.arr.find(elem); }

    @Override
    public String toString() {
        // Produces "[a, b, c]" with no trailing separator, and "[]" when the list is empty.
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
