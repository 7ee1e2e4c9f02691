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
     List type, implemented as an immutable object array.
   */
public class AttrRefs extends SchemaTraverser implements ImmObject {
	
	/**
	Default (empty) array.
	*/
	public static final AttrRefs EMPTY = new AttrRefs();
	
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "AttrRefs";
	
	
	private final ObjectArray arr;

	/**
	 * Wraps the given array without checks. Callers reject null elements before building it.
	 */
	private AttrRefs(ObjectArray arr) {
		this.arr = arr;
	}
	
	/*
	Constructor for a new, empty constructed array.
	*/
	public AttrRefs() { this(ObjectArray.ZERO); }

	/**
	Deep equality test for arrays (element-wise).
	The comparison is rather expensive, the result is not cached.
	*/
	public boolean eq(AttrRefs obj) { return arr.equals(obj.arr); }
	
	/** Thunk. */
	public boolean equals(Object obj) { return obj instanceof AttrRefs && eq((AttrRefs) obj); }

	/**
	Returns the number of elements in the array.
	*/
	public int size() { return arr.size(); }
	
	/**
	Returns a new array with added elements.
	*/
	public AttrRefs add(AttrRef elem) {
		// Nulls are rejected here and in put and insert, so get never returns null for a stored
		// element.
		SchemaException.ensure(elem != null);
		return new AttrRefs(arr.add(elem));
	}
	
	/**
	Returns a new array with replaced elements.
	*/
	public AttrRefs put(int i, AttrRef elem) {
		SchemaException.ensure(elem != null);
		return new AttrRefs(arr.put(i, elem));
	}
	
	/**
	Inserts a new element into the array.
	*/
	public AttrRefs insert(int pos, AttrRef elem) {
		SchemaException.ensure(elem != null);
		return new AttrRefs(arr.insert(pos, elem));
	}
	
	/**
	Removes an element from the array.
	*/
	public AttrRefs remove(int index) {
		return new AttrRefs(arr.remove(index));
	}
	
	/**
	Removes an element and inserts it on another position.
	*/
	public AttrRefs move(int oldpos, int newpos) {
		return new AttrRefs(arr.move(oldpos, newpos));
	}
	
	/**
	Concatenates two arrays.	
	*/
	public AttrRefs concat(AttrRefs obj) {
		AttrRefs res = this;
		// Each add returns a new AttrRefs. Neither this nor obj is changed, and an empty obj
		// returns this itself.
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}
	
	/**
	Returns an element from the array.
	*/
	public AttrRef get(int ix){
		return (AttrRef) arr.get(ix);
	}
	
	/**
	Searches the given value in the array.
	If not found, returns a negative value.
	*/
	public int find(AttrRef elem) { return arr.find(elem); }
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			// The separator goes only between elements, so an empty array prints "[]" and one
			// element prints "[x]".
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode() {
		return arr.hashCode();
	}
	
	
	  public boolean schemaIsArray(){return true;}
	  public ArrayTraverser schemaArrayTrav() {
	    return new ArrayTraverser() {
	      private int next=0;
	      public SchemaTraverser next() {
	        SchemaException.ensure(hasNext());
	        // next is incremented first, so next - 1 is the index of the element being returned.
	        next++; return AttrRefs.this.get(next - 1);
	      }
	      public boolean hasNext() { return next < AttrRefs.this.size(); } 
	    };
	  }
	  


	  /**
	 This implements a serial constructor, except that it accepts an arbitrary number of elements.
	  */
	public static class Constr {
	  /**
	   * Starts empty. Each finished element constructor is added in the order its constructor was
	   * requested.
	   */
	  private AttrRefs constructed = AttrRefs.EMPTY;
	  private boolean isDone = false;

	  private Constr() {}

	  /*
	     * Returns an untyped constructor view. 
	     */
	  public UntypedConstr asUntyped() {
	     return new ArrayConstr() {

	        private AttrRef.Constr nextOrNull = null;  

	        private void disposePrevious(){
	           // An element is only collected when the following element is requested or done() is
	           // called. The last element therefore reaches the array only through done().
	           if(nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());   
	        }

	        public UntypedConstr nextElemConstr() { disposePrevious(); nextOrNull = AttrRef.constructor(); return nextOrNull.asUntyped(); }
	        // Calling done() twice throws, and dispose() throws until done() has run.
	        public void done() { SchemaException.ensure(!isDone); disposePrevious(); isDone = true; }
	     };
	  }

	  /*
	  * Returns the constructed value and destroys the constructor.
	  */
	  public AttrRefs dispose() { SchemaException.ensure(isDone); return constructed; }

	}

	public static final Constr constructor(){
	  return new Constr();
	}
	  
	}
