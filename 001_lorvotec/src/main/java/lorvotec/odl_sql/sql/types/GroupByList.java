/*
 * Persistent list of GroupByExpr backed by ObjectArray. Every changing method wraps the array
 * returned by the matching ObjectArray call in a new list and leaves the receiver as it was.
 * Equality and hashing are those of the backing array, and null elements are refused on every
 * insertion path.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class GroupByList implements ImmObject {
    /**
     * Shared empty list backed by ObjectArray.ZERO. The public constructor builds an equal list.
     */
    public static final GroupByList EMPTY = new GroupByList();

    private final ObjectArray arr;

    private GroupByList(ObjectArray arr) {
        this.arr = arr;
    }

    public GroupByList() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(GroupByList obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof GroupByList && eq((GroupByList) obj);
    }

    public int size() {
        return arr.size();
    }

    public GroupByList add(GroupByExpr elem) {
        SchemaException.ensure(elem != null);
        return new GroupByList(arr.add(elem));
    }

    public GroupByList put(int i, GroupByExpr elem) {
        SchemaException.ensure(elem != null);
        return new GroupByList(arr.put(i, elem));
    }

    public GroupByList insert(int pos, GroupByExpr elem) {
        SchemaException.ensure(elem != null);
        return new GroupByList(arr.insert(pos, elem));
    }

    public GroupByList remove(int index) {
        return new GroupByList(arr.remove(index));
    }

    public GroupByList move(int oldpos, int newpos) {
        return new GroupByList(arr.move(oldpos, newpos));
    }

    /**
     * Appends the elements of obj one by one through add, so each element is null-checked and a
     * new list is made at each step. Concatenating an empty list returns this unchanged.
     */
    public GroupByList concat(GroupByList obj) {
        GroupByList res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    public GroupByExpr get(int ix) {
        return (GroupByExpr) arr.get(ix);
    }

    public int find(GroupByExpr elem) {
        return arr.find(elem);
    }

    /**
     * Writes each element by its toString with comma separators. For example, a column x followed
     * by an expression gives [column(x), expr(...)], and an empty list gives [].
     */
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

    public int hashCode() {
        return this.arr.hashCode();
    }

}
