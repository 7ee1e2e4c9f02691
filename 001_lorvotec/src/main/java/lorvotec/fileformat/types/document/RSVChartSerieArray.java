/*
 * Holds an immutable ordered list of chart series backed by an ObjectArray. Every edit (add, put,
 * insert, remove, move) wraps the array returned by the matching ObjectArray call in a new
 * instance. The element-adding edits reject null elements. schemaArrayTrav walks the elements in
 * index order. Constr collects elements one nested series constructor at a time and returns the
 * finished array after done.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSVChartSerieArray extends SchemaTraverser implements ImmObject
{
	/**
	 * Shared empty instance, also used as the starting value of every Constr.
	 */
	public final static RSVChartSerieArray EMPTY = new RSVChartSerieArray();
	public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public final static String TYPE_NAME = "RSVChartSerieArray";
	
	private final ObjectArray arr;
	
	private RSVChartSerieArray(ObjectArray arr)
	{
		this.arr = arr;
	}
	
	public RSVChartSerieArray()
	{
		this(ObjectArray.ZERO);
	}
	
	/**
	 * Delegates entirely to ObjectArray equality, so the result depends on how ObjectArray
	 * compares its elements.
	 */
	public boolean eq(RSVChartSerieArray obj)
	{
		return arr.equals(obj.arr);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof RSVChartSerieArray && eq((RSVChartSerieArray)obj);
	}
	
	public int size()
	{
		return arr.size();
	}
	
	public RSVChartSerieArray add(RSVChartSerie elem)
	{
		SchemaException.ensure(elem != null);
		return new RSVChartSerieArray(arr.add(elem));
	}
	
	public RSVChartSerieArray put(int i, RSVChartSerie elem)
	{
		SchemaException.ensure(elem != null);
		return new RSVChartSerieArray(arr.put(i, elem));
	}
	
	public RSVChartSerieArray insert(int pos, RSVChartSerie elem)
	{
		SchemaException.ensure(elem != null);
		return new RSVChartSerieArray(arr.insert(pos, elem));
	}
	
	public RSVChartSerieArray remove(int index)
	{
		return new RSVChartSerieArray(arr.remove(index));
	}
	
	public RSVChartSerieArray move(int oldpos, int newpos)
	{
		return new RSVChartSerieArray(arr.move(oldpos, newpos));
	}
	
	public RSVChartSerieArray concat(RSVChartSerieArray obj)
	{
		// Appends the elements of obj one by one with add, allocating one intermediate array per
		// element; when obj is empty, the receiver itself is returned.
		RSVChartSerieArray res = this;
		for(int i = 0; i < obj.size(); i += 1)
		{
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	public RSVChartSerie get(int ix)
	{
		return (RSVChartSerie)arr.get(ix);
	}
	
	public int find(RSVChartSerie elem)
	{
		return arr.find(elem);
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i += 1)
		{
			sb.append(get(i));
			if(i < size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	@Override
	public int hashCode()
	{
		return arr.hashCode();
	}
	
	@Override
	public boolean schemaIsArray()
	{
		return true;
	}
	
	@Override
	public ArrayTraverser schemaArrayTrav()
	{
		return new ArrayTraverser()
		{
			// Index of the element the next call to next() returns; it is advanced before the get,
			// so the element read is at next-1.
			private int next = 0;
			
			@Override
			public SchemaTraverser next()
			{
				SchemaException.ensure(hasNext());
				next += 1;
				return RSVChartSerieArray.this.get(next-1);
			}
			
			@Override
			public boolean hasNext()
			{
				return next < RSVChartSerieArray.this.size();
			}
		};
	}
	
	/**
	 * Accumulates elements into constructed. Each nextElemConstr call first closes the previous
	 * element constructor, and done closes the last one.
	 */
	public static class Constr
	{
		private RSVChartSerieArray constructed = EMPTY;
		private boolean isDone = false;
		private Constr() { }
		
		public UntypedConstr asUntyped()
		{
			return new ArrayConstr()
			{
				private RSVChartSerie.Constr nextOrNull = null;
				
				// Adds the finished element from the open constructor to constructed. After three
				// nextElemConstr calls and done, for example, the first call adds nothing, the
				// second and third add elements 0 and 1, and done adds element 2.
				private void disposePrevious()
				{
					if(nextOrNull != null)
					{
						constructed = constructed.add(nextOrNull.dispose());
					}
				}
				
				@Override
				public UntypedConstr nextElemConstr()
				{
					disposePrevious();
					nextOrNull = RSVChartSerie.constructor();
					return nextOrNull.asUntyped();
				}
				
				@Override
				public void done()
				{
					// Runs only once; with no elements requested, nextOrNull stays null and the
					// result is EMPTY.
					SchemaException.ensure(!isDone);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		public RSVChartSerieArray dispose()
		{
			// Valid only after done; returns the accumulated array without copying it.
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	
	public final static Constr constructor()
	{
		return new Constr();
	}
}
