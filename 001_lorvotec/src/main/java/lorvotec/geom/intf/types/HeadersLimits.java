/*
 * Immutable list of HeadersLimit values backed by an ObjectArray. Each mutator returns a new list
 * wrapping the array that the matching ObjectArray call produces. add, put and insert reject null
 * elements, while index bounds for put, insert, remove and move are left to ObjectArray. Equality
 * and hashing are those of the backing array.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class HeadersLimits implements ImmObject {
    /**
     * Shared empty instance; it is safe to reuse because lists never change after construction.
     */
    public static final HeadersLimits EMPTY = new HeadersLimits();
    private final ObjectArray arr;
    private HeadersLimits(ObjectArray arr){
        this.arr = arr;
    }
    public HeadersLimits(){
        this(ObjectArray.ZERO);
    }
    public boolean eq(HeadersLimits obj){
        // Throws a NullPointerException when obj is null, because obj.arr is read without a check.
        return arr.equals(obj.arr);
    }
    @Override
    public boolean equals(Object obj){
        return obj instanceof HeadersLimits && eq((HeadersLimits)obj);
    }
    public int size(){
        return arr.size();
    }
    public HeadersLimits add(HeadersLimit elem){
        SchemaException.ensure(elem!=null);
        return new HeadersLimits(arr.add(elem));
    }
    public HeadersLimits put(int ix, HeadersLimit elem){
        SchemaException.ensure(elem!=null);
        return new HeadersLimits(arr.put(ix,elem));
    }
    public HeadersLimits insert(int pos, HeadersLimit elem){
        SchemaException.ensure(elem!=null);
        return new HeadersLimits(arr.insert(pos,elem));
    }
    public HeadersLimits remove(int index){
        return new HeadersLimits(arr.remove(index));
    }
    public HeadersLimits move(int oldpos,int newpos) {
        return new HeadersLimits(arr.move(oldpos,newpos));
    }
    public HeadersLimits concat(HeadersLimits obj){
        // Adds obj's elements to this one at a time. If obj is empty, this itself is returned; if
        // obj is this, the list is doubled, because the loop bound comes from the unchanged
        // argument.
        HeadersLimits res=this;
        for(int i=0; i<obj.size(); ++i){
            res=res.add(obj.get(i));
        }
        return res;
    }
    public HeadersLimit get(int ix){
        // The cast cannot fail, since only HeadersLimit values are ever stored.
        return (HeadersLimit)arr.get(ix);
    }
    public int find(HeadersLimit elem){
        return arr.find(elem);
    }
    @Override
    public String toString(){
        StringBuffer sb=new StringBuffer();
        sb.append("[");
        for(int i=0; i<size(); ++i){
            sb.append(get(i));
            if(i<size()-1){
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    @Override
    public int hashCode(){
        return arr.hashCode();
    }
}
