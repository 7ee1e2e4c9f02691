/*
 * Keeps an immutable ordered list of FunctionRef values in an ObjectArray. add, put, insert,
 * remove and move each produce a new FunctionRefs around the array that edit returns. Equals and
 * hashCode defer to the array, so order matters. The array traverser streams the elements to
 * schema readers. Constr does the reverse: it creates one FunctionRef constructor per element and
 * appends each finished FunctionRef to the growing list.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 *  Ordered list of function refs
 */

public class FunctionRefs extends SchemaTraverser implements ImmObject {
	
	public static final FunctionRefs EMPTY= new FunctionRefs();
	
	public static final Schema SCHEMA=MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME="FunctionRefs";
	
	private final ObjectArray arr; // items of type FunctionRef; 
	
	private FunctionRefs(ObjectArray arr) {
	    this.arr = arr;
	}
	
	public FunctionRefs() {
	    this(ObjectArray.ZERO);
	}
	
	/**
	 * obj must not be null, since obj.arr is read without a check; equals screens out null with
	 * instanceof first.
	 */
	public boolean eq(FunctionRefs obj) {
	    return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof FunctionRefs) && eq((FunctionRefs) obj);
	}
	
	public int size() {
	    return arr.size();
	}
	
	public FunctionRefs add(FunctionRef elem) {
	    SchemaException.ensure(elem!=null);
	    return new FunctionRefs(arr.add(elem));
	}
	
	public FunctionRefs put(int i, FunctionRef elem) {
	    SchemaException.ensure(elem!=null);
	    return new FunctionRefs(arr.put(i,elem));
	}
	
	public FunctionRefs insert(int pos, FunctionRef elem) {
	    SchemaException.ensure(elem!=null);
	    return new FunctionRefs(arr.insert(pos,elem));
	}
	
	public FunctionRefs remove(int index) {
	    return new FunctionRefs(arr.remove(index));
	}
	
	public FunctionRefs move(int oldpos, int newpos) {
		return new FunctionRefs(arr.move(oldpos, newpos));
	}

	/**
	 * Returns this when obj is empty; otherwise it appends obj's elements in order, e.g. [r1]
	 * concat [r2] gives [r1, r2].
	 */
	public FunctionRefs concat(FunctionRefs obj) {
	    FunctionRefs res=this;
	    for (int i=0;i<obj.size();i++)
	    	res=res.add(obj.get(i));
	    return res;
	}
	
	public FunctionRef get(int ix) {
	    return (FunctionRef) arr.get(ix);
	}
	
	public int find(FunctionRef elem) {
	    return arr.find(elem);
	}
	 
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append("[");
		for (int i=0;i<size();i++){
			sb.append(get(i));
			if (i<size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode() {
		return arr.hashCode();
	}	
		
	public boolean schemaIsArray() {
		return true;
	}
 
	/**
	 * next counts the elements returned, so next() fails its ensure once all size() elements have
	 * been handed out.
	 */
	public ArrayTraverser schemaArrayTrav(){
		return new ArrayTraverser() {
			private int next=0;
			@Override
			public SchemaTraverser next() {
				SchemaException.ensure(this.hasNext());
				next++;
				return get(next-1);
			}
			@Override
			public boolean hasNext() {
				return next<size();
			}
		};
	} 
 	
	/***
	 * Constructors
	 */
	
	public static class Constr {
		private FunctionRefs constructed=EMPTY;

		private boolean isDone=false;

		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return new ArrayConstr(){

				private FunctionRef.Constr nextOrNull=null;
				// Appends the element begun last. FunctionRef.Constr.dispose requires that
				// element's own done, so each element must be completed before the next is
				// requested or before this list's done is called.
				private void disposePrevious() {
					if (nextOrNull!=null)
						constructed=constructed.add(nextOrNull.dispose());
				}
				@Override
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull=FunctionRef.constructor();
					return nextOrNull.asUntyped();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone=true;
				}			
			};			
		}
		
		/**
		 * Valid only after done; if no element was requested it returns EMPTY.
		 */
		public FunctionRefs dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
		
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
	
	
}
