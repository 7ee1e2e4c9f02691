/*
 * Immutable list of ValueParamMapping elements backed by a runtime ObjectArray. Every change
 * method wraps the array returned by the matching ObjectArray operation in a new
 * ValueParamMappings, so these methods leave the receiver's field unchanged. add, put and insert
 * first reject null elements. Equality, hashing and find are delegated to the backing array.
 */
package lorvotec.reportschema;

public class ValueParamMappings implements schema.runtime.datatypes.ImmObject {
	
	
    /**
     * Backing storage; get casts each element read from it back to ValueParamMapping.
     */
    private final schema.runtime.internal.datatypes.ObjectArray arr;
	
	
    private ValueParamMappings(schema.runtime.internal.datatypes.ObjectArray arr) { this.arr = arr; }
	
	
	/** Creates empty array */
    public ValueParamMappings() { 
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO); 
    }
	
	
	public boolean eq(ValueParamMappings obj) { return arr.equals(obj.arr); }
	
	
	public boolean equals(Object obj) { return (obj instanceof ValueParamMappings) && eq((ValueParamMappings)obj); }
	
	
	public int size() { return arr.size(); }
	
	
	public ValueParamMappings add(ValueParamMapping elem) { 
            schema.runtime.err.SchemaException.ensure(elem!=null);
            return new ValueParamMappings(arr.add(elem)); 
        }
	
	
	public ValueParamMappings put(int i, ValueParamMapping elem) { 
            schema.runtime.err.SchemaException.ensure(elem!=null);
            return new ValueParamMappings(arr.put(i, elem)); 
        }
	
	
	/** Makes new array with elem inserted into position pos. */
	public ValueParamMappings insert(int pos, ValueParamMapping elem) { 
            schema.runtime.err.SchemaException.ensure(elem!=null);
            return new ValueParamMappings(arr.insert(pos, elem)); 
        }
	
	
	/**
	 * Unlike add, put and insert, there is no element check because nothing new enters the list.
	 */
	public ValueParamMappings remove(int index) { return new ValueParamMappings(arr.remove(index)); }
	
	
	/** Move element from position oldPos to position newPos */
	public ValueParamMappings move(int oldpos, int newpos) { return new ValueParamMappings(arr.move(oldpos, newpos)); }
	
	
	/** Concatenantes two arrays */
	public ValueParamMappings concat(ValueParamMappings obj) {
		// Appends obj's elements one at a time in index order. An empty obj returns this same
		// instance. Passing the list itself also works, because obj never changes and its size
		// stays fixed during the loop.
		ValueParamMappings res=this;
		for (int i=0; i<obj.size(); i++)
			res=res.add(obj.get(i));
		return res;
	}
	
	
	public ValueParamMapping get(int ix) { 
            return (ValueParamMapping)arr.get(ix); 
        }
	
	
	public int find(ValueParamMapping elem) { return arr.find(elem); }
	
	
	/**
	 * Shared empty list, backed by the same ObjectArray.ZERO that the public constructor uses.
	 */
	public final static ValueParamMappings EMPTY = new ValueParamMappings();
	
	
	/**
	 * Renders elements as [a, b], with ", " only between elements, so an empty list prints [].
	 */
	public String toString() {
		StringBuffer sb=new StringBuffer();
		
		sb.append("[");
		for (int i=0; i<size(); i++) {
			sb.append(get(i));
			if (i<size()-1) sb.append(", ");
		}
		sb.append("]");
		
		return sb.toString();
	}
	
	
	public int hashCode() { 
			return arr.hashCode(); 
		}
}
