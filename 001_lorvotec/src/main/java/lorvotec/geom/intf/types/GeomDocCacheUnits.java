/*
 * Immutable list of GeomDocCacheUnit values backed by an ObjectArray. Each mutator wraps the array
 * returned by the matching ObjectArray operation in a new list and leaves the receiver unchanged.
 * add, put and insert reject null elements; remove and move pass indexes straight through, so
 * bounds are whatever ObjectArray enforces. Equality and hashing defer entirely to the backing
 * array.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class GeomDocCacheUnits implements ImmObject {
    /**
     * A shared empty list, which can be reused freely as a starting point for add or concat
     * because instances never change.
     */
    public static final GeomDocCacheUnits EMPTY = new GeomDocCacheUnits();
    private final ObjectArray arr;
    private GeomDocCacheUnits(ObjectArray arr){
        this.arr = arr;
    }
    public GeomDocCacheUnits(){
        this(ObjectArray.ZERO);
    }
    public boolean eq(GeomDocCacheUnits obj){
        // Dereferences obj directly, so a null argument throws a NullPointerException instead of
        // returning false.
        return arr.equals(obj.arr);
    }
    @Override
    public boolean equals(Object obj){
        return obj instanceof GeomDocCacheUnits && eq((GeomDocCacheUnits)obj);
    }
    public int size(){
        return arr.size();
    }
    public GeomDocCacheUnits add(GeomDocCacheUnit elem){
        SchemaException.ensure(elem!=null);
        return new GeomDocCacheUnits(arr.add(elem));
    }
    public GeomDocCacheUnits put(int ix, GeomDocCacheUnit elem){
        SchemaException.ensure(elem!=null);
        return new GeomDocCacheUnits(arr.put(ix,elem));
    }
    public GeomDocCacheUnits insert(int pos, GeomDocCacheUnit elem){
        SchemaException.ensure(elem!=null);
        return new GeomDocCacheUnits(arr.insert(pos,elem));
    }
    public GeomDocCacheUnits remove(int index){
        return new GeomDocCacheUnits(arr.remove(index));
    }
    public GeomDocCacheUnits move(int oldpos,int newpos) {
        return new GeomDocCacheUnits(arr.move(oldpos,newpos));
    }
    public GeomDocCacheUnits concat(GeomDocCacheUnits obj){
        // Appends obj's elements one by one, with each add producing a new list. Concat with an
        // empty list returns this itself, and a.concat(a) doubles the list because obj.size() is
        // read from the unchanged argument.
        GeomDocCacheUnits res=this;
        for(int i=0; i<obj.size(); ++i){
            res=res.add(obj.get(i));
        }
        return res;
    }
    public GeomDocCacheUnit get(int ix){
        // The cast holds because add, put and insert accept only GeomDocCacheUnit values.
        return (GeomDocCacheUnit)arr.get(ix);
    }
    public int find(GeomDocCacheUnit elem){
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
