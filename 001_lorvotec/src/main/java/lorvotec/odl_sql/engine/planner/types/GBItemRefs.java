package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Indexed array
 **/
public class GBItemRefs implements ImmObject
{

// Fields
	public static final GBItemRefs EMPTY = new GBItemRefs(ObjectArray.ZERO);
	
	/**
	 * Holds only non-null Strings and is never reassigned after construction.
	 */
	private final ObjectArray arr;


// Constructor
	private GBItemRefs(ObjectArray arr)
	{
		this.arr = arr;
	}

// Factory methods
	public GBItemRefs()
	{
		// Shares ObjectArray.ZERO with EMPTY, so both compare equal.
		this(ObjectArray.ZERO);
	}

// Equality methods
	/**
	* Value-based equality of the elements. This is immutable value-based implementation.
	*/
	public boolean eq(GBItemRefs obj)
	{
		// Element-wise equality is delegated to ObjectArray.equals.
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj)
	{
		return obj instanceof GBItemRefs && eq((GBItemRefs)obj);
	}
// Copying modification methods
	public int size() { return arr.size(); }
	
	/*
	* Return new array with the element appended.
	*/
	public GBItemRefs add(String elem)
	{
		// Preconditions
		SchemaException.ensure(elem != null);
		
		return new GBItemRefs(arr.add(elem));
	}
	
	/*
	* Return new array with the element at index i replaced.
	*/
	public GBItemRefs put(int i, String elem)
	{
		// Preconditions
		SchemaException.ensure(elem != null);
		return new GBItemRefs(arr.put(i, elem));
	}

	/*
	* Return new array with the element inserted at pos.
	*/
	public GBItemRefs insert(int pos, String elem)
	{
		// Preconditions
		SchemaException.ensure(elem != null);
		return new GBItemRefs(arr.insert(pos, elem));
	}
		
	/*
	* Return new modified array with element at index removed.
	*/
	public GBItemRefs remove(int index)
	{ return new GBItemRefs(arr.remove(index)); }
		
	/*
	* Return new array with the element moved from oldpos to newpos.
	*/
	public GBItemRefs move(int oldpos, int newpos)
	{ return new GBItemRefs(arr.move(oldpos, newpos)); }
	
	/*
	* Return new array with the elements of obj appended.
	*/
	public GBItemRefs concat(GBItemRefs obj)
	{ 
		// Appends one element at a time. An empty argument returns this instance unchanged.
		GBItemRefs res = this;
		for (int i = 0; i < obj.size(); i++)
		{
			res = res.add(obj.get(i));
		}
		return res; 
	}
// Element access
	public String get(int ix)
	{
		// The cast holds because only Strings are ever stored.
		return (String)arr.get(ix);
	}

	public int find(String elem)
	{ return arr.find(elem); }
	
// Diagnostic methods
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("[");
		for (int i = 0; i < this.size(); i++)
		{
			sb.append(this.get(i));
			// No trailing separator: three refs print as "[a, b, c]".
			if (i < this.size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	public int hashCode()
	{
		// Delegated to the array, so it stays consistent with eq.
		return arr.hashCode();
	}

}
