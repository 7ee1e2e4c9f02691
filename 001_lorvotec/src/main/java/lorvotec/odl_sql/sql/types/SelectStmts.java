/*
 * Keeps an ordered sequence of SelectStmt values over an ObjectArray. Changing operations never
 * touch this instance; they return a new SelectStmts around the array that ObjectArray hands back.
 * Nulls are refused at add, put and insert. Equality and hashing compare the backing arrays.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SelectStmts implements ImmObject {
    /**
     * Backed by ObjectArray.ZERO, the same starting array used by the public constructor.
     */
    public static final SelectStmts EMPTY = new SelectStmts();
    private final ObjectArray arr;
    
    private SelectStmts(ObjectArray arr) {
        this.arr = arr;
    }
    
    public SelectStmts() {
        this(ObjectArray.ZERO);
    }
    
    /**
     * Reads obj.arr without a null check, so a null argument fails; use equals for untyped or
     * possibly null input.
     */
    public boolean eq(SelectStmts obj) {
        return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof SelectStmts && eq((SelectStmts) obj);
    }
    
    public int size() {
        return arr.size();
    }
    
    public SelectStmts add(lorvotec.odl_sql.sql.types.SelectStmt elem) {
        SchemaException.ensure(elem != null);
        return new SelectStmts(arr.add(elem));
    }
    
    public SelectStmts put(int i, lorvotec.odl_sql.sql.types.SelectStmt elem) {
        SchemaException.ensure(elem != null);
        return new SelectStmts(arr.put(i, elem));
    }
    
    public SelectStmts insert(int pos, lorvotec.odl_sql.sql.types.SelectStmt elem) {
        SchemaException.ensure(elem != null);
        return new SelectStmts(arr.insert(pos, elem));
    }
    
    public SelectStmts remove(int index) {
        return new SelectStmts(arr.remove(index));
    }
    
    public SelectStmts move(int oldpos, int newpos) {
        return new SelectStmts(arr.move(oldpos, newpos));
    }
    
    /**
     * Builds the result by repeated add, in order; for example, with two statements in obj, the
     * result is this list followed by those two.
     */
    public SelectStmts concat(SelectStmts obj) {
        SelectStmts res = this;
        for (int i = 0;i < obj.size();i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    /**
     * Safe to cast because every insertion path accepts only SelectStmt.
     */
    public lorvotec.odl_sql.sql.types.SelectStmt get(int ix) {
        return (lorvotec.odl_sql.sql.types.SelectStmt) arr.get(ix);
    }
    
    public int find(lorvotec.odl_sql.sql.types.SelectStmt elem) {
        return arr.find(elem);
    }
    
    /**
     * Prints each statement's own form inside brackets, separated by commas; an empty list prints
     * [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0;i < size();i++) {
            sb.append(get(i));
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Matches eq, which also compares the arrays.
     */
    public int hashCode() {
        return arr.hashCode();
    }
}
