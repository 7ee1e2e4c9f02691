/*
 * An immutable ordered list of EntityAttrOrExpr values backed by an ObjectArray. Each edit returns
 * a new wrapper around whatever the matching ObjectArray operation returns, and the receiver keeps
 * its contents. add, put and insert reject a null element first. Equality and hashCode delegate to
 * the backing array, so arrays that are eq also hash alike.
 */
package lorvotec.ui.appLogic.erschema.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class EntityAttrOrExprArray implements ImmObject {
    private final ObjectArray arr;

    private EntityAttrOrExprArray(ObjectArray arr) {
        this.arr = arr;
    }

    public EntityAttrOrExprArray() {
        // Starts from ObjectArray.ZERO, the same backing array that EMPTY starts from.
        this(ObjectArray.ZERO);
    }

    public static final EntityAttrOrExprArray EMPTY = new EntityAttrOrExprArray();

    /**
     * Two lists are eq exactly when their backing arrays are equal as ObjectArray.equals defines
     * it.
     */
    public boolean eq(EntityAttrOrExprArray obj) { return this.arr.equals(obj.arr); }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof EntityAttrOrExprArray) && this.eq((EntityAttrOrExprArray)obj);
    }

    public int size() { return this.arr.size(); }

    /**
     * Null is rejected before reaching the backing array, and the caller must keep the returned
     * list.
     */
    public EntityAttrOrExprArray add(EntityAttrOrExpr elem) {
        SchemaException.ensure(elem != null);
        return new EntityAttrOrExprArray(this.arr.add(elem));
    }

    public EntityAttrOrExprArray put(int i, EntityAttrOrExpr elem) {
        SchemaException.ensure(elem != null);
        return new EntityAttrOrExprArray(this.arr.put(i, elem));
    }

    public EntityAttrOrExprArray insert(int pos, EntityAttrOrExpr elem) {
        SchemaException.ensure(elem != null);
        return new EntityAttrOrExprArray(this.arr.insert(pos, elem));
    }

    public EntityAttrOrExprArray remove(int index) {
        return new EntityAttrOrExprArray(this.arr.remove(index));
    }

    public EntityAttrOrExprArray move(int oldpos, int newpos) {
        return new EntityAttrOrExprArray(this.arr.move(oldpos, newpos));
    }

    /**
     * Adds obj's elements in index order through add, so each one is null-checked. When obj is
     * empty, this same instance is returned.
     */
    public EntityAttrOrExprArray concat(EntityAttrOrExprArray obj) {
        EntityAttrOrExprArray res = this;
        for (int i = 0; i < obj.size(); ++i) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public EntityAttrOrExpr get(int ix) {
        // The cast holds because only the typed methods place elements into arr.
        return (EntityAttrOrExpr)this.arr.get(ix);
    }

    public int find(EntityAttrOrExpr elem) { return this.arr.find(elem); }

    @Override
    public String toString() {
        // Produces "[a, b]" with separators only between elements, and "[]" when empty.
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
