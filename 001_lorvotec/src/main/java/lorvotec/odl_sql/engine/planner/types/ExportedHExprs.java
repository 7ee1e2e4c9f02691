package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Indexed array
 **/
public class ExportedHExprs implements ImmObject
{

// Fields
	public static final ExportedHExprs EMPTY = new ExportedHExprs(ObjectArray.ZERO);
	
	/**
	 * Never reassigned. Every modifying method returns a new wrapper and leaves this one as it
	 * was.
	 */
	private final ObjectArray arr;


// Constructor
	private ExportedHExprs(ObjectArray arr)
	{
		this.arr = arr;
	}

// Factory methods
	public ExportedHExprs()
	{
		// Uses the same ObjectArray.ZERO as EMPTY, so a new empty instance equals EMPTY.
		this(ObjectArray.ZERO);
	}

// Equality methods
	/**
	* Value-based equality of the elements. This is immutable value-based implementation.
	*/
	public boolean eq(ExportedHExprs obj)
	{
		// Element-wise comparison is delegated to ObjectArray.equals.
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj)
	{
		return obj instanceof ExportedHExprs && eq((ExportedHExprs)obj);
	}
// Copying modification methods
	public int size() { return arr.size(); }
	
	/*
	* Return new array with the element appended.
	*/
	public ExportedHExprs add(ExportedHExpr elem)
	{
		// Preconditions
		SchemaException.ensure(elem != null);
		
		return new ExportedHExprs(arr.add(elem));
	}
	
	/*
	* Return new array with the element at index i replaced.
	*/
	public ExportedHExprs put(int i, ExportedHExpr elem)
	{
		// Preconditions
		SchemaException.ensure(elem != null);
		return new ExportedHExprs(arr.put(i, elem));
	}

	/*
	* Return new array with the element inserted at pos.
	*/
	public ExportedHExprs insert(int pos, ExportedHExpr elem)
	{
		// Preconditions
		SchemaException.ensure(elem != null);
		return new ExportedHExprs(arr.insert(pos, elem));
	}
		
	/*
	* Return new modified array with element at index removed.
	*/
	public ExportedHExprs remove(int index)
	{ return new ExportedHExprs(arr.remove(index)); }
		
	/*
	* Return new array with the element moved from oldpos to newpos.
	*/
	public ExportedHExprs move(int oldpos, int newpos)
	{ return new ExportedHExprs(arr.move(oldpos, newpos)); }
	
	/*
	* Return new array with the elements of obj appended.
	*/
	public ExportedHExprs concat(ExportedHExprs obj)
	{ 
		// Starts from this, so concat with an empty argument returns this same instance.
		ExportedHExprs res = this;
		for (int i = 0; i < obj.size(); i++)
		{
			res = res.add(obj.get(i));
		}
		return res; 
	}
// Element access
	public ExportedHExpr get(int ix)
	{
		// The cast holds because add, put and insert accept only ExportedHExpr.
		return (ExportedHExpr)arr.get(ix);
	}

	public int find(ExportedHExpr elem)
	{ return arr.find(elem); }
	
// Diagnostic methods
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("[");
		for (int i = 0; i < this.size(); i++)
		{
			sb.append(this.get(i));
			// The separator goes only between elements: two elements print as "[a, b]", none as
			// "[]".
			if (i < this.size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	public int hashCode()
	{
		// Delegated to the array, so equal arrays hash alike, consistent with eq.
		return arr.hashCode();
	}

}
