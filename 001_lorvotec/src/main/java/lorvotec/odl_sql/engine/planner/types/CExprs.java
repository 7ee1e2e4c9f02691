/*
 * Immutable ordered list of CExpr values stored in an ObjectArray. Every editing method returns a
 * new CExprs wrapping the array that the matching ObjectArray call returns, and the receiver keeps
 * its own field. Equality, hashing and find all delegate to that array, so two lists match only
 * element by element in the same order. EMPTY and the public constructor both start from
 * ObjectArray.ZERO.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CExprs implements ImmObject {
    public static final CExprs EMPTY = new CExprs();

    private final ObjectArray arr;

    private CExprs(ObjectArray arr) {
        this.arr = arr;
    }

    public CExprs() {
        this(ObjectArray.ZERO);
    }

    /**
     * obj must be non-null here; equals screens out null and other types through instanceof before
     * calling this.
     */
    public boolean eq(CExprs obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof CExprs && eq((CExprs) obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * add, put and insert all reject null elements before touching the array.
     */
    public CExprs add(CExpr elem) {
        SchemaException.ensure(elem != null);
        {
            return new CExprs(arr.add(elem));
        }
    }

    public CExprs put(int i, CExpr elem) {
        SchemaException.ensure(elem != null);
        {
            return new CExprs(arr.put(i, elem));
        }
    }

    public CExprs insert(int pos, CExpr elem) {
        SchemaException.ensure(elem != null);
        {
            return new CExprs(arr.insert(pos, elem));
        }
    }

    public CExprs remove(int index) {
        return new CExprs(arr.remove(index));
    }

    public CExprs move(int oldpos, int newpos) {
        return new CExprs(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time through add, so each element is null-checked again and
     * one intermediate list is built per element. With an empty obj the receiver itself is
     * returned. Example: [a, b].concat([c]) builds [a, b, c].
     */
    public CExprs concat(CExprs obj) {
        CExprs res = this;
        for (int i = 0; i < obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    public CExpr get(int ix) {
        return (CExpr) arr.get(ix);
    }

    public int find(CExpr elem) {
        return arr.find(elem);
    }

    /**
     * Prints the elements with ", " between them, so two elements give "[x, y]" and an empty list
     * gives "[]".
     */
    public java.lang.String toString() {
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
        return arr.hashCode();
    }
}
