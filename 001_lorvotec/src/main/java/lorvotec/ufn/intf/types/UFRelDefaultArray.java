/*
 * Keeps an immutable sequence of UFRelDefault values on top of ObjectArray: each mutator returns a
 * new wrapper, and those that take an element first reject null. The schema runtime reads the
 * sequence through a forward-only ArrayTraverser. Constr collects elements one nested UFRelDefault
 * constructor at a time, appending each one when the next starts or when done is called.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class UFRelDefaultArray extends SchemaTraverser implements ImmObject
{
	/**
	 * Shared zero-length instance; Constr starts accumulating from it.
	 */
	public static final UFRelDefaultArray EMPTY = new UFRelDefaultArray();
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "UFRelDefaultArray";
		
	private final ObjectArray arr;
	
	private UFRelDefaultArray(ObjectArray arr)
	{
		this.arr = arr;
	}
	
	public UFRelDefaultArray()
	{
		this(ObjectArray.ZERO);
	}
	
	/**
	 * Equality and hashCode both delegate to ObjectArray, so two wrappers match exactly when their
	 * underlying arrays compare equal.
	 */
	public boolean eq(UFRelDefaultArray obj)
	{
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj)
	{
		return (obj instanceof UFRelDefaultArray) && eq((UFRelDefaultArray)obj);
	}
	
	public int size()
	{
		return arr.size();
	}
	
	public UFRelDefaultArray add(UFRelDefault elem)
	{
		SchemaException.ensure(elem != null);
		return new UFRelDefaultArray(arr.add(elem));
	}
	
	public UFRelDefaultArray put(int i, UFRelDefault elem)
	{
		SchemaException.ensure(elem != null);
		return new UFRelDefaultArray(arr.put(i, elem));
	}
	
	public UFRelDefaultArray insert(int pos, UFRelDefault elem)
	{
		SchemaException.ensure(elem != null);
		return new UFRelDefaultArray(arr.insert(pos, elem));
	}
	
	public UFRelDefaultArray remove(int index)
	{
		return new UFRelDefaultArray(arr.remove(index));
	}
	
	public UFRelDefaultArray move(int oldpos, int newpos)
	{
		return new UFRelDefaultArray(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's elements with one add per element, so each one passes the null check again and
	 * a new wrapper is made each time; an empty obj gives back this.
	 */
	public UFRelDefaultArray concat(UFRelDefaultArray obj)
	{
		UFRelDefaultArray res = this;
		for(int i = 0; i < obj.size(); ++i)
			res = res.add(obj.get(i));
		return res;
	}

	public UFRelDefault get(int ix)
	{
		return (UFRelDefault) arr.get(ix);
	}
	
	public int find(UFRelDefault elem)
	{
		return arr.find(elem);
	}
	
	/**
	 * A separator goes only between elements: two elements print as "[a, b]" and none print as
	 * "[]".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); ++i)
		{
			sb.append(get(i));
			if(i < size()-1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode()
	{
		return arr.hashCode();
	}

	public boolean schemaIsArray()
	{
		return true;
	}
	public ArrayTraverser schemaArrayTrav()
	{
		return new ArrayTraverser()
		{
			// Each traverser has its own cursor starting at 0; next advances it before reading, so
			// the call that returns index size()-1 leaves hasNext false.
			private int next = 0;
			
			public SchemaTraverser next()
			{
				SchemaException.ensure(hasNext());
				++next;
				return get(next-1);
			}
			
			public boolean hasNext()
			{
				return next < size();
			}
		};
	}
	
	public static class Constr
	{
		/**
		 * The elements finished so far, grown by one add for each closed element sub-constructor.
		 */
		private UFRelDefaultArray constructed = UFRelDefaultArray.EMPTY;
		private boolean isDone = false;
		
		private Constr() { }
		
		public UntypedConstr asUntyped()
		{
			return new ArrayConstr()
			{
				private UFRelDefault.Constr nextOrNull = null;
				
				// Appends the finished element of the sub-constructor that is still open, if there
				// is one.
				private void disposePrevious() {
					if(nextOrNull != null)
					{
						constructed = constructed.add(nextOrNull.dispose());
					}
				}
				public UntypedConstr nextElemConstr()
				{
					disposePrevious();
					nextOrNull = UFRelDefault.constructor();
					return nextOrNull.asUntyped();
				}
				// Closes the last open element. If no element was ever started, constructed stays
				// EMPTY and dispose returns that shared instance.
				public void done() { SchemaException.ensure(!isDone); disposePrevious(); isDone = true; }
			};
		}
		
		/**
		 * Valid only after done; returns the accumulated array.
		 */
		public UFRelDefaultArray dispose()
		{
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
