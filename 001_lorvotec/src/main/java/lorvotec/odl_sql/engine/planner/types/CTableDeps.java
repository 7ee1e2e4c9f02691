/*
 * Immutable ordered list of CTableDep backed by an ObjectArray. Each change returns a new
 * CTableDeps around the array that the ObjectArray call produces, and add, put and insert require
 * a non-null element. Equality and hashing delegate to the backing array, so two lists compare by
 * that array's equals.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CTableDeps implements ImmObject {

    public static final CTableDeps EMPTY = new CTableDeps();

    private final ObjectArray arr;

    private CTableDeps(ObjectArray arr){
        this.arr = arr;
    }

    public CTableDeps(){
        this(ObjectArray.ZERO);
    }


    /**
     * obj must be non-null, because obj.arr is read directly; equals filters out null first with
     * instanceof.
     */
    public boolean eq(CTableDeps obj){
        return this.arr.equals(obj.arr);
    }


    public boolean equals(Object obj){
        return obj instanceof CTableDeps && eq((CTableDeps)obj);
    }


    public int size(){
        return arr.size();
    }

    public CTableDeps add(CTableDep elem){
        SchemaException.ensure(elem != null);
        return new CTableDeps(arr.add(elem));
    }

    public CTableDeps put(int i, CTableDep elem){
        SchemaException.ensure(elem != null);
        return new CTableDeps(arr.put(i,elem));
    }
    public CTableDeps insert(int pos, CTableDep elem){
        SchemaException.ensure(elem != null);
        return new CTableDeps(arr.insert(pos,elem));
    }
    public CTableDeps remove(int index){
        return new CTableDeps(arr.remove(index));
    }

    public CTableDeps move(int oldpos, int newpos){
        return new CTableDeps(arr.move(oldpos,newpos));
    }

    /**
     * Appends each element of obj in order through add; [d1] concat [d2] gives [d1, d2], and an
     * empty obj returns this.
     */
    public CTableDeps concat(CTableDeps obj){
        CTableDeps res = this;
        for(int i=0;i<obj.size();i++){
            res = res.add(obj.get(i));
        }
        return res;
    }

    public CTableDep get(int ix){
        return (CTableDep)arr.get(ix);
    }

    public int find(CTableDep elem){
        return arr.find(elem);
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0;i<size();i++){
            sb.append(get(i));
            if(i < size()-1){
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode(){
        return arr.hashCode();
    }
}
