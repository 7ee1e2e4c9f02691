/*
 * Holds an immutable ordered list of FunctionParam values on top of an ObjectArray. Each edit
 * returns a new FunctionParams around the array that edit produces and leaves this one as it was.
 * Equality and hashing come from the backing array, so lists with equal elements in equal order
 * compare equal. Readers walk the list through the array traverser. Parsers fill it through
 * Constr, whose untyped constructor appends each finished element to an accumulated list until
 * done.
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
 *  Ordered list of function parameters
 */

public class FunctionParams extends SchemaTraverser implements ImmObject {
	
	public static final FunctionParams EMPTY= new FunctionParams();
	
	public static final Schema SCHEMA=MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME="FunctionParams";
	
	private final ObjectArray arr; // items of type FunctionParam; 
	
	private FunctionParams(ObjectArray arr) {
	    this.arr = arr;
	}
	
	public FunctionParams() {
	    this(ObjectArray.ZERO);
	}
	
	public boolean eq(FunctionParams obj) {
	    return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof FunctionParams) && eq((FunctionParams) obj);
	}
	
	public int size() {
	    return arr.size();
	}
	
	public FunctionParams add(FunctionParam elem) {
	    // Null elements are refused here, as in put and insert.
	    SchemaException.ensure(elem!=null);
	    return new FunctionParams(arr.add(elem));
	}
	
	public FunctionParams put(int i, FunctionParam elem) {
	    SchemaException.ensure(elem!=null);
	    return new FunctionParams(arr.put(i,elem));
	}
	
	public FunctionParams insert(int pos, FunctionParam elem) {
	    SchemaException.ensure(elem!=null);
	    return new FunctionParams(arr.insert(pos,elem));
	}
	
	public FunctionParams remove(int index) {
	    return new FunctionParams(arr.remove(index));
	}
	
	public FunctionParams move(int oldpos, int newpos) {
		return new FunctionParams(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's elements one at a time through add, and an empty obj returns this list itself.
	 * Example: [a] concat [b, c] builds [a, b], then [a, b, c].
	 */
	public FunctionParams concat(FunctionParams obj) {
	    FunctionParams res=this;
	    for (int i=0;i<obj.size();i++)
	    	res=res.add(obj.get(i));
	    return res;
	}
	
	public FunctionParam get(int ix) {
	    return (FunctionParam) arr.get(ix);
	}
	
	public int find(FunctionParam elem) {
	    return arr.find(elem);
	}
	 
	public String toString() {
		// Each element is rendered with its own toString, separated by ", ", e.g. "[x, y]"; an
		// empty list gives "[]".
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
	 * The cursor counts elements already handed out. next() checks hasNext, advances, then returns
	 * get(cursor-1), so a size-2 list yields get(0), then get(1), and a third call fails the
	 * ensure.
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
		/**
		 * Shared with every untyped constructor that asUntyped returns, along with isDone. It
		 * starts at EMPTY, so a list with no elements comes out empty.
		 */
		private FunctionParams constructed=EMPTY;

		private boolean isDone=false;

		private Constr() {
		}
		
		public UntypedConstr asUntyped() {
			return new ArrayConstr(){

				private FunctionParam.Constr nextOrNull=null;
				// Adds the result of the element constructor started last. It is called before
				// each new element and from done, so the last element gets in too.
				private void disposePrevious() {
					if (nextOrNull!=null)
						constructed=constructed.add(nextOrNull.dispose());
				}
				@Override
				public UntypedConstr nextElemConstr() {
					disposePrevious();
					nextOrNull=FunctionParam.constructor();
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
		 * Allowed only after done has run.
		 */
		public FunctionParams dispose() {
			SchemaException.ensure(isDone);
			return constructed;
		}
		
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
	
	
	
}
