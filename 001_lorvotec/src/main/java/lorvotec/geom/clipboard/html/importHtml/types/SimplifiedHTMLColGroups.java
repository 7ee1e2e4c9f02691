/*
 * Stores an immutable list of column groups in an ObjectArray, where every change returns a new
 * list. Null elements are rejected on add, put and insert. The array traverser walks the elements
 * in index order. The nested Constr builds a list by opening one element constructor at a time and
 * appending each finished group when the next one is requested or when done() runs.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class SimplifiedHTMLColGroups extends SchemaTraverser implements ImmObject
{
/**
 * Shared empty list, which is also the starting value of each Constr.
 */
public static final SimplifiedHTMLColGroups EMPTY = new SimplifiedHTMLColGroups();
public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
public static final String TYPE_NAME = "SimplifiedHTMLColGroups";


private final ObjectArray arr;


private SimplifiedHTMLColGroups(ObjectArray arr)
	{
	this.arr = arr;
	}


public SimplifiedHTMLColGroups()
	{
	this(ObjectArray.ZERO);
	}



public boolean eq(SimplifiedHTMLColGroups obj)
	{
	return arr.equals(obj.arr);
	}

public boolean equals(Object obj)
	{
	return obj instanceof SimplifiedHTMLColGroups
	&& eq((SimplifiedHTMLColGroups)obj);
	}

public int size()
	{
	return arr.size();
	}

/**
 * Refuses null and returns a new list with elem appended, built by ObjectArray.add.
 */
public SimplifiedHTMLColGroups add(SimplifiedHTMLColGroup elem)
	{
	SchemaException.ensure(elem != null);
	return new SimplifiedHTMLColGroups(arr.add(elem));
	}

public SimplifiedHTMLColGroups put(int i, SimplifiedHTMLColGroup elem)
	{
	SchemaException.ensure(elem != null);
	return new SimplifiedHTMLColGroups(arr.put(i, elem));
	}

public SimplifiedHTMLColGroups insert(int pos, SimplifiedHTMLColGroup elem)
	{
	SchemaException.ensure(elem != null);
	return new SimplifiedHTMLColGroups(arr.insert(pos, elem));
	}

public SimplifiedHTMLColGroups remove(int index)
	{
	return new SimplifiedHTMLColGroups(arr.remove(index));
	}

public SimplifiedHTMLColGroups move(int oldpos, int newpos)
	{
	return new SimplifiedHTMLColGroups(arr.move(oldpos, newpos));
	}

/**
 * Appends each element of obj to a copy of this list, one at a time in index order. Each step
 * creates a new list. An empty obj returns this instance unchanged.
 */
public SimplifiedHTMLColGroups concat(SimplifiedHTMLColGroups obj)
	{
	SimplifiedHTMLColGroups res = this;
	for(int i = 0; i < obj.size(); i++){ res = res.add(obj.get(i)); }
	return res;
	}

/**
 * The cast always holds, because add, put and insert accept only SimplifiedHTMLColGroup elements.
 */
public SimplifiedHTMLColGroup get(int ix)
	{
	@SuppressWarnings("unchecked")
	SimplifiedHTMLColGroup elem = (SimplifiedHTMLColGroup) arr.get(ix);
	return elem;
	}

public int find(SimplifiedHTMLColGroup elem)
	{
	return arr.find(elem);
	}


/**
 * Prints each group's toString, with ", " between elements and none after the last, so an empty
 * list prints as [].
 */
public String toString()
	{
	StringBuffer sb = new StringBuffer();
	sb.append("[");
	for(int i = 0; i < size(); i++)
		{
		sb.append(get(i));
		if(i < size()-1) { sb.append(", "); }
		}
	sb.append("]");
	return sb.toString();
	}

public int hashCode()
	{
	return arr.hashCode();
	}


public boolean schemaIsArray(){ return true; }
/**
 * Each call starts a new cursor at 0. next() throws once the cursor reaches size().
 */
public ArrayTraverser schemaArrayTrav()
	{
	return new ArrayTraverser() 
		{ 
		private int next = 0; 
		public SchemaTraverser next()
			{ 
			SchemaException.ensure(hasNext());
			next++; 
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
	 * Grows one element at a time, starting from EMPTY. If done() runs before any element is
	 * requested, dispose returns EMPTY.
	 */
	private SimplifiedHTMLColGroups constructed = EMPTY;
	private boolean isDone = false;
	

	private Constr(){}


	public UntypedConstr asUntyped()
		{
		return new ArrayConstr()
			{

			private SimplifiedHTMLColGroup.Constr nextOrNull = null;

			// Appends the element under construction, if there is one, by disposing its
			// constructor.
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
				nextOrNull = SimplifiedHTMLColGroup.constructor();
				return nextOrNull.asUntyped();
				}

			@Override
			public void done()
				{
				SchemaException.ensure(!isDone);
				disposePrevious();
				isDone = true;
				}
			};
		}

	public SimplifiedHTMLColGroups dispose()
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
