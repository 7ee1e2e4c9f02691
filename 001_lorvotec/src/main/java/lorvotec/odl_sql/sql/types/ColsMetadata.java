/*
 * Immutable ordered list of ColMetadata elements backed by an ObjectArray. Each change returns a
 * new ColsMetadata around the array that the ObjectArray call returns. Equality and hashing are
 * delegated to the array, and concat is built from repeated add calls.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ColsMetadata implements ImmObject {
    /**
     * Shared empty list; no method reassigns an existing instance's array reference.
     */
    public static final ColsMetadata EMPTY = new ColsMetadata();
    private final ObjectArray arr;

    private ColsMetadata(ObjectArray arr) {
        this.arr = arr;
    } /* ctor */
    public ColsMetadata() {
        this(ObjectArray.ZERO);
    } /* ctorEmpty */
    
    /**
     * Compares only the wrapped arrays, through ObjectArray.equals.
     */
    public boolean eq(ColsMetadata obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof ColsMetadata) && this.eq(((ColsMetadata)obj));
    } /* eqMethod */
    
    public int size() {
        return this.arr.size();
    } /* sizeMethod */

    /**
     * Null elements are rejected here, as in put and insert; remove and move take no element, so
     * they have no such check.
     */
    public ColsMetadata add(ColMetadata elem) {
        SchemaException.ensure(elem != null);
        return new ColsMetadata(this.arr.add(elem));
    } /* addMethod */

    public ColsMetadata put(int i, ColMetadata elem) {
        SchemaException.ensure(elem != null);
        return new ColsMetadata(this.arr.put(i, elem));
    } /* putMethod */
     
    public ColsMetadata insert(int pos, ColMetadata elem) {
        SchemaException.ensure(elem != null);
        return new ColsMetadata(this.arr.insert(pos, elem));
    } /* insertMethod */
    
    public ColsMetadata remove(int index) {
        return new ColsMetadata(this.arr.remove(index));
    } /* removeMethod */

    public ColsMetadata move(int oldpos, int newpos) {
        return new ColsMetadata(this.arr.move(oldpos, newpos));
    } /* moveMethod */
    
    /**
     * Appends obj's elements one at a time in index order, and each add produces a fresh
     * ColsMetadata; with an empty obj the receiver itself is returned.
     */
    public ColsMetadata concat(ColsMetadata obj) {
    	ColsMetadata res = this;
    	for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    } /* concatMethod */
        
    /**
     * Casts whatever the array holds at ix to ColMetadata; the index range is left to
     * ObjectArray.get.
     */
    public ColMetadata get(int ix) {
        return (ColMetadata)arr.get(ix);
    } /* getMethod */

    public int find(ColMetadata elem) {
        return this.arr.find(elem);
    } /* findMethod */
    
    /**
     * Prints elements with their own toString, comma-separated inside brackets, e.g. [x, y]; an
     * empty list prints [].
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
