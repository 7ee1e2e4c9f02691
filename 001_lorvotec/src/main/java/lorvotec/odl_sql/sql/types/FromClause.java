/*
 * Immutable ordered list of TableSource entries backed by an ObjectArray. Each change returns a
 * new FromClause, equality and hashing are delegated to the array, and concat is built from
 * repeated add calls.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class FromClause implements ImmObject {
    /**
     * Shared empty clause built on ObjectArray.ZERO.
     */
    public static final FromClause EMPTY = new FromClause();
    private final ObjectArray arr;

    private FromClause(ObjectArray arr) {
        this.arr = arr;
    } /* ctor */
    public FromClause() {
        this(ObjectArray.ZERO);
    } /* ctorEmpty */
    
    public boolean eq(FromClause obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof FromClause) && this.eq(((FromClause)obj));
    } /* eqMethod */
    
    public int size() {
        return this.arr.size();
    } /* sizeMethod */

    /**
     * Rejects null; put and insert do the same, while remove and move only pass indices to the
     * array.
     */
    public FromClause add(TableSource elem) {
        SchemaException.ensure(elem != null);
        return new FromClause(this.arr.add(elem));
    } /* addMethod */

    public FromClause put(int i, TableSource elem) {
        SchemaException.ensure(elem != null);
        return new FromClause(this.arr.put(i, elem));
    } /* putMethod */
     
    public FromClause insert(int pos, TableSource elem) {
        SchemaException.ensure(elem != null);
        return new FromClause(this.arr.insert(pos, elem));
    } /* insertMethod */
    
    public FromClause remove(int index) {
        return new FromClause(this.arr.remove(index));
    } /* removeMethod */

    /**
     * Index checks are left to ObjectArray.move.
     */
    public FromClause move(int oldpos, int newpos) {
        return new FromClause(this.arr.move(oldpos, newpos));
    } /* moveMethod */
    
    /**
     * Adds obj's elements in index order onto this clause; an empty obj returns this clause
     * itself.
     */
    public FromClause concat(FromClause obj) {
    	FromClause res = this;
    	for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    } /* concatMethod */
        
    /**
     * Casts the stored object to TableSource; the index range is left to ObjectArray.get.
     */
    public TableSource get(int ix) {
        return (TableSource)arr.get(ix);
    } /* getMethod */

    public int find(TableSource elem) {
        return this.arr.find(elem);
    } /* findMethod */
    
    /**
     * Elements print comma-separated inside brackets, each with its own toString; an empty clause
     * prints [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < this.size(); i++) {
            sb.append(this.get(i));
            if (i < this.size()-1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();		
    } /* toStringMethod */

    public int hashCode() {
        return this.arr.hashCode();
    } /* hashMethod */
    
}
