/*
 * Keeps an ordered, immutable list of FSPath entries on top of the runtime's ObjectArray. Every
 * editing method returns a new FSPathHistory built from the array operation's result, and the
 * methods that take an element reject null. Walkers read the list through an array traverser. The
 * nested Constr assembles a list from a series of FSPath constructors, appending each element when
 * the next one is started or when done is called.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * Immutable array class
 **/
public class FSPathHistory
	extends SchemaTraverser
	implements schema.runtime.datatypes.ImmObject
{
	//PUBLIC CONSTANTS
	public static final FSPathHistory EMPTY = new FSPathHistory();
	public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
	public static final String TYPE_NAME = "FSPathHistory";
	
	//PRIVATE VARIABLES
	private final ObjectArray arr;
	
	/**
	 * Private wrapper around an already built array; outside code starts from the empty
	 * constructor or EMPTY and derives new lists with the editing methods.
	 */
	private FSPathHistory(ObjectArray arr_) { arr = arr_; }
	
	//PUBLIC CONSTRUCTOR
	public FSPathHistory() { this(ObjectArray.ZERO); }
	
	//EQUALITY
	public boolean eq(FSPathHistory obj_) { return this.arr.equals(obj_.arr); }
	public boolean equals(Object obj_)
	{ return obj_ instanceof FSPathHistory && eq((FSPathHistory) obj_); }
	
	//DATA STRUCTURE OPERATIONS
	
	//Length
	public int size() { return arr.size(); }
	
	//Immutable adding
	public FSPathHistory add(FSPath elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new FSPathHistory(arr.add(elem));
	}
	
	//Immutable "update"
	public FSPathHistory put(int i, FSPath elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new FSPathHistory(arr.put(i, elem));
	}
	
	//Immutable insertion
	public FSPathHistory insert(int pos, FSPath elem)
	{
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new FSPathHistory(arr.insert(pos, elem));
	}
	
	//Immutable removal
	public FSPathHistory remove(int index)
	{ return new FSPathHistory(arr.remove(index)); }
	
	//Immutable move
	public FSPathHistory move(int oldpos, int newpos)
	{ return new FSPathHistory(arr.move(oldpos, newpos)); }
	
	//Immutable concatenation
	public FSPathHistory concat(FSPathHistory obj_) {
		FSPathHistory res_ = this;
		// Appends obj_'s elements one at a time in index order, so [a] concat [b, c] yields [a, b,
		// c]. With an empty obj_ the receiver itself is returned.
		for(int i_ = 0; i_ < obj_.size(); i_++) res_ = res_.add(obj_.get(i_));
		return res_;
	}
	
	//Getting the i-th element
	public FSPath get(int ix)
	{
		return ((FSPath) arr.get(ix));
	}
	
	//Find the index of an element
	public int find(FSPath elem) { return arr.find(elem); }
	
	//DEBUG
	public String toString()
	{
		StringBuffer sb_ = new StringBuffer();
		sb_.append("[");
	
		for (int i_ = 0; i_ < size(); i_++) {
			sb_.append(get(i_));
			// The separator goes only between entries, so [a, b] prints with no trailing comma.
			if (i_ < size() - 1) sb_.append(", ");
		}
		sb_.append("]");
		return sb_.toString();
	}
	
	//HASHING
	public int hashCode() { return arr.hashCode(); }
	
	//SCHEMA TRAVERSER
	public boolean schemaIsArray() { return true; }
	public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav()
	{
		return new schema.runtime.accessors.traversers.ArrayTraverser() {
			//PRIVATE VARIABLES
			private int next = 0;
			
			//PUBLIC METHODS
			public schema.runtime.accessors.traversers.SchemaTraverser next()
			{
				// Calling next past the end fails this ensure instead of reading out of range.
				// next is advanced first, so get(next-1) reads the old position.
				schema.runtime.err.SchemaException.ensure( hasNext() );
				next++;
				return get(next-1);
			}
			
			public boolean hasNext() { return next < size(); }
		};
	}
	
	
	
	//CONSTRUCTOR namespace
	public static class Constr
	{
		//Constructed object
		private FSPathHistory constructed = EMPTY;
		private boolean isDone = false;
		
		//PRIVATE CONSTRUCTOR
		private Constr() {}
		
		//Constructor obtainer
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
		{
			return new schema.runtime.accessors.constructors.ArrayConstr() {
				//PRIVATE VARIABLES
				private FSPath.Constr nextOrNull = null;
				
				//PRIVATE METHODS
				private void disposePrevious()
				{
					// Disposes the pending element constructor and appends its FSPath. nextOrNull
					// is null only before the first element, so a history built with no elements
					// stays EMPTY.
					if(nextOrNull != null)
						constructed = constructed.add((nextOrNull).dispose());
				}
				
				//PUBLIC METHODS
				public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr()
				{
					disposePrevious();
					nextOrNull = FSPath.constructor();
					return nextOrNull.asUntyped();
				}
				
				public void done()
				{
					// done may run only once, and it appends the last pending element.
					schema.runtime.err.SchemaException.ensure( ! isDone);
					
					disposePrevious();
					
					isDone = true;
				}
			};
		}
	
		//Dispose of built object
		public FSPathHistory dispose()
		{
			// The list is returned only after done has appended every element.
			schema.runtime.err.SchemaException.ensure(isDone);
			return constructed;
		}
	}
	
	public static final Constr constructor() { return new Constr(); }
	
}
