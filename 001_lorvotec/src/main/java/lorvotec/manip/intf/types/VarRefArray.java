/*
 * A list of non-null VarRef elements backed by an ObjectArray. Each change method wraps the
 * ObjectArray returned by the matching ObjectArray call in a new VarRefArray, and the field in the
 * receiver is final. Reads, equality and hashing delegate directly to the wrapped array.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.document.VarRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class VarRefArray implements ImmObject {

    public static final VarRefArray EMPTY = new VarRefArray();

    private final ObjectArray arr;

    private VarRefArray(ObjectArray arr) {
        this.arr = arr;
    }

public     VarRefArray(){
        this( ObjectArray.ZERO);
    }

/**
 * A null argument throws NullPointerException when obj.arr is read. equals avoids this because
 * instanceof filters out null.
 */
public     boolean eq(VarRefArray obj){
        return arr.equals(obj.arr);
    }

public     boolean equals(Object obj){
        return obj instanceof VarRefArray && eq((VarRefArray)obj);
    }

public     int size(){
        return arr.size();
    }

/**
 * add, put and insert reject null elements through SchemaException.ensure. remove and move pass
 * indexes to ObjectArray without any check here.
 */
public     VarRefArray add(VarRef elem){
        SchemaException.ensure(elem != null);
        return new VarRefArray(arr.add(elem));
    }

public     VarRefArray put(int i, VarRef elem){
        SchemaException.ensure(elem != null);
        return new VarRefArray(arr.put( i, elem));
    }

public     VarRefArray insert(int pos, VarRef elem){
        SchemaException.ensure(elem != null);
        return new VarRefArray(arr.insert( pos, elem));
    }

public     VarRefArray remove(int index){
        return new VarRefArray(arr.remove( index));
    }

public     VarRefArray move(int oldpos, int newpos){
        return new VarRefArray(arr.move( oldpos, newpos));
    }

/**
 * Appends the elements of obj one at a time through add, so each one gets the null check. An empty
 * obj returns this unchanged. Example: [a] concat [b, c] does two adds and gives [a, b, c].
 */
public     VarRefArray concat(VarRefArray obj){
        VarRefArray res = this;
        for (int i = 0; i < obj.size(); i++) {
            VarRef elem = obj.get(i);
            res = res.add( elem);
        }
        return res;
    }

public     VarRef get(int ix){
        return (VarRef)arr.get( ix);
    }

public     int find(VarRef elem){
        return arr.find( elem);
    }

public     String toString(){
        // Writes the elements with a comma and space between them. Two elements give "[a, b]", and
        // an empty array gives "[]".
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0;
             i < size();
             i++) {
            VarRef elem = get(i);
            sb.append(elem);
            if (i < size() - 1) {
                sb.append(", ");
            } 
        }
        sb.append("]");
        return sb.toString();
    }

public     int hashCode(){
        return arr.hashCode();
    }

} // class VarRefArray
