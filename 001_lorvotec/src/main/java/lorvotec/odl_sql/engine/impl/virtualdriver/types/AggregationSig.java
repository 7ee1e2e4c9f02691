/*
 * Keeps an ordered, immutable sequence of AggrElem values on top of an ObjectArray. Every modifier
 * returns a new AggregationSig that wraps the array from the matching ObjectArray operation and
 * leaves the receiver unchanged. add, put and insert refuse null elements. Equality and hashing
 * both delegate to the wrapped array, so two signatures with the same elements in the same order
 * match.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class AggregationSig implements ImmObject {
    private final ObjectArray arr;
    private AggregationSig(ObjectArray arr) { this.arr = arr; } 
    /**
     * Shared empty signature built on ObjectArray.ZERO. Appending to it produces fresh instances,
     * so it is never altered.
     */
    public static final AggregationSig EMPTY = new AggregationSig();
    public AggregationSig() {
        this(ObjectArray.ZERO);
    }
    public boolean eq(AggregationSig obj) {
        return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof AggregationSig) && eq((AggregationSig)obj);
    }
    public int size() { return arr.size(); }
    
    
    public AggregationSig add(AggrElem elem) {
            SchemaException.ensure(elem!=null);
            return new AggregationSig(arr.add(elem));
    }
        
    public AggregationSig put(int i, AggrElem elem) {
            SchemaException.ensure(elem!=null);
            return new AggregationSig(arr.put(i,elem));
    }
        
    public AggregationSig insert(int pos, AggrElem elem) {
            SchemaException.ensure(elem!=null);
            return new AggregationSig(arr.insert(pos, elem));
    }
    
    public AggregationSig remove(int index) {
        return new AggregationSig(arr.remove(index));
    }
    public AggregationSig move(int oldpos, int newpos) {
        return new AggregationSig(arr.move(oldpos, newpos));
    }
    
    /**
     * Appends obj's elements one at a time through add. For example, [a] concat [b, c] builds [a,
     * b] and then [a, b, c].
     */
    public AggregationSig concat(AggregationSig obj) {
        AggregationSig res = this;
        for(int i=0;i<obj.size();i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public AggrElem get(int ix) {
        return (AggrElem)arr.get(ix);
    }
    public int find(AggrElem elem) {        return arr.find(elem);    }

    /**
     * Separators go only between elements, so two entries print as "[none, groupElem]" and an
     * empty signature prints as "[]".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i=0;i<this.size();i++) {
            sb.append(get(i));
            if (i<this.size()-1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() { return arr.hashCode(); }
}
