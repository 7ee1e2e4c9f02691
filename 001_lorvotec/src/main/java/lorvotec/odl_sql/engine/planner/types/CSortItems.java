/*
 * Immutable ordered list of CSortItem backed by an ObjectArray, built the same way as the other
 * list types here: each modifying call returns a new CSortItems wrapping the array that the
 * ObjectArray operation returns. add, put and insert require a non-null element, while remove and
 * move pass their indices straight to ObjectArray.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CSortItems implements ImmObject {

    public static final CSortItems EMPTY = new CSortItems();

    private final ObjectArray arr;

    private CSortItems(ObjectArray arr){
        this.arr = arr;
    }

    public CSortItems(){
        this(ObjectArray.ZERO);
    }


    public boolean eq(CSortItems obj){
        return this.arr.equals(obj.arr);
    }


    public boolean equals(Object obj){
        return obj instanceof CSortItems && eq((CSortItems)obj);
    }


    public int size(){
        return arr.size();
    }

    public CSortItems add(CSortItem elem){
        SchemaException.ensure(elem != null);
        return new CSortItems(arr.add(elem));
    }

    public CSortItems put(int i, CSortItem elem){
        SchemaException.ensure(elem != null);
        return new CSortItems(arr.put(i,elem));
    }
    public CSortItems insert(int pos, CSortItem elem){
        SchemaException.ensure(elem != null);
        return new CSortItems(arr.insert(pos,elem));
    }
    public CSortItems remove(int index){
        return new CSortItems(arr.remove(index));
    }

    public CSortItems move(int oldpos, int newpos){
        return new CSortItems(arr.move(oldpos,newpos));
    }

    /**
     * Folds obj into this through repeated add, keeping obj's order; an empty obj gives back this
     * unchanged.
     */
    public CSortItems concat(CSortItems obj){
        CSortItems res = this;
        for(int i=0;i<obj.size();i++){
            res = res.add(obj.get(i));
        }
        return res;
    }

    public CSortItem get(int ix){
        return (CSortItem)arr.get(ix);
    }

    public int find(CSortItem elem){
        return arr.find(elem);
    }

    /**
     * Puts ", " only between elements, so two items print as "[x, y]" and an empty list prints as
     * "[]".
     */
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
