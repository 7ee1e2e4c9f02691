/*
 * Immutable list of UFExprNd built on an ObjectArray. Each change method returns a new UFExprNds
 * wrapping whatever array the matching ObjectArray operation returns. add, put and insert refuse
 * null elements, while index handling for get, put, insert, remove and move is left to
 * ObjectArray. Equality and hash are delegated to the wrapped array.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class UFExprNds implements ImmObject {
    /**
     * Shared empty list; the public no-argument constructor also starts from ObjectArray.ZERO.
     */
    public static final UFExprNds EMPTY = new UFExprNds();
    private final ObjectArray arr;

    private UFExprNds(ObjectArray arr) {
        this.arr = arr;
    }

    public UFExprNds() {
        this(ObjectArray.ZERO);
    }


    public boolean eq(UFExprNds obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof UFExprNds && eq((UFExprNds) obj);
    }

    public int size() {
        return arr.size();
    }

    public UFExprNds add(UFExprNd elem) {
        SchemaException.ensure(elem != null);
        return new UFExprNds(arr.add(elem));
    }

    public UFExprNds put(int i, UFExprNd elem) {
        SchemaException.ensure(elem != null);
        return new UFExprNds(arr.put(i, elem));
    }

    public UFExprNds insert(int pos, UFExprNd elem) {
        SchemaException.ensure(elem != null);
        return new UFExprNds(arr.insert(pos, elem));
    }

    public UFExprNds remove(int index) {
        return new UFExprNds(arr.remove(index));
    }

    public UFExprNds move(int oldpos, int newpos) {
        return new UFExprNds(arr.move(oldpos, newpos));
    }

    /**
     * Appends the argument's elements one at a time, building a new list on each add, and returns
     * the receiver itself when the argument is empty. Passing a list to itself doubles it, because
     * obj.size() stays fixed while res grows.
     */
    public UFExprNds concat(UFExprNds obj) {
        UFExprNds res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public UFExprNd get(int ix) {
        // The cast holds because add, put and insert accept only UFExprNd elements.
        return (UFExprNd) arr.get(ix);
    }

    public int find(UFExprNd elem) {
        return arr.find(elem);
    }

    /**
     * Prints like [a, b], with ", " only between elements; an empty list gives [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Taken straight from the array on every call, without the caching used by the element types.
     */
    public int hashCode() {
        return arr.hashCode();
    }
}
