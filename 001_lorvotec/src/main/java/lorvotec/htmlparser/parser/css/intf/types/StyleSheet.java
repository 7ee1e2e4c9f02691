/*
 * Stores an immutable ordered list of Rule elements backed by an ObjectArray. Every change returns
 * a new StyleSheet wrapping the array that the operation yields. schemaArrayTrav walks the
 * elements front to back for reading. Constr builds a list from the schema runtime by opening one
 * Rule constructor per element. It appends each finished Rule when the next element starts or at
 * done.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class StyleSheet
extends SchemaTraverser
implements ImmObject
{
	/**
	 * Shared empty instance, which Constr also uses as its starting point.
	 */
	public static final StyleSheet EMPTY = new StyleSheet();
	
	public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;
	
	public static final String TYPE_NAME = "StyleSheet";
	
	private final ObjectArray arr;
	
	private StyleSheet(ObjectArray arr)
	{
		this.arr = arr;
	}
	
	public StyleSheet()
	{
		this(ObjectArray.ZERO);
	}
	
	public boolean eq(StyleSheet obj)
	{
		return arr.equals(obj.arr);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return (obj instanceof StyleSheet) && eq((StyleSheet)obj);
	}
	
	public int size()
	{
		return arr.size();
	}
	
	public StyleSheet add(Rule elem)
	{
		SchemaException.ensure(elem != null);
		return new StyleSheet(arr.add(elem));
	}
	
	public StyleSheet put(int i, Rule elem)
	{
		SchemaException.ensure(elem != null);
		return new StyleSheet(arr.put(i,elem));
	}
	
	public StyleSheet insert(int pos, Rule elem)
	{
		SchemaException.ensure(elem != null);
		return new StyleSheet(arr.insert(pos,elem));
	}
	
	public StyleSheet remove(int index)
	{
		return new StyleSheet(arr.remove(index));
	}
	
	public StyleSheet move(int oldpos, int newpos)
	{
		return new StyleSheet(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends the rules of obj one at a time after this list's own; an empty obj returns this
	 * unchanged.
	 */
	public StyleSheet concat(StyleSheet obj)
	{
		StyleSheet res = this;
		for (int i = 0; i < obj.size(); i++)
		{
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	public Rule get(int ix)
	{
		return (Rule) arr.get(ix);
	}
	
	public int find(Rule elem)
	{
		return arr.find(elem);
	}
	
	public String toString()
	{
   		StringBuffer sb = new StringBuffer();
   		sb.append("[");
   		for (int i = 0; i < size(); i++)
   		{
   			sb.append(this.get(i));
   			if (i < this.size()-1)
   			{
   				sb.append(", ");
   			}
   		}
   		sb.append("]");
		return sb.toString();
	}
	
	@Override
	public int hashCode()
	{
		return
			arr.hashCode();
	}
	
	@Override
	public boolean schemaIsArray()
	{
		return true;
	}
	
	@Override
	public ArrayTraverser schemaArrayTrav()
	{
		return
			new ArrayTraverser()
			{
				private int next = 0;
				
				@Override
				public SchemaTraverser next()
				{
					// hasNext is checked first, so an exhausted walk throws instead of reading
					// past the end. next is advanced before the read, so get(next-1) is the
					// element just passed.
					SchemaException.ensure(hasNext());
					next++;
					return StyleSheet.this.get(next-1);
				}
				
				@Override
				public boolean hasNext()
				{
					return next < StyleSheet.this.size();
				}
			};
	}
	
	public static class Constr
	{
		/**
		 * Lives on Constr, so adapters from repeated asUntyped calls append to the same list.
		 */
		private StyleSheet constructed = StyleSheet.EMPTY;
		private boolean isDone = false;
		
		private Constr()
		{
			/*
			 * Nothing to do
			 */
		}
		
		public UntypedConstr asUntyped()
		{
			return 
				new ArrayConstr()
				{
					private Rule.Constr nextOrNull = null;
					
					// Appends the Rule built by the open element constructor, if one has been
					// started.
					private void disposePrevious()
					{
						if (nextOrNull != null)
						{
							constructed = constructed.add(nextOrNull.dispose());
						}
					}
					
					@Override
					public UntypedConstr nextElemConstr()
					{
						disposePrevious();
						nextOrNull = Rule.constructor();
						return nextOrNull.asUntyped();
					}
					
					@Override
					public void done()
					{
						// Trace: calling nextElemConstr twice and then done appends the first rule
						// on the second call and the second rule here, giving size 2. Calling done
						// alone leaves EMPTY.
						SchemaException.ensure(!isDone);
						disposePrevious();
						isDone = true;
					}
				};
		}
		
		public StyleSheet dispose()
		{
			SchemaException.ensure(isDone);
			return constructed;
		}
	}
	
	public static final Constr constructor()
	{
		return
			new Constr();
	}
}
