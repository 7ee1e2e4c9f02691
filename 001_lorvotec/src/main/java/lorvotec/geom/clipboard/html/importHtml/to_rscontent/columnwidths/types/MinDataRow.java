/*
 * Immutable list of MinContentData, the element type held by MinDataCells, kept in an ObjectArray.
 * Every mutator returns a new MinDataRow around the array produced by the matching ObjectArray
 * call; eq, equals and hashCode go straight to that array.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class MinDataRow
implements ImmObject
{
	/**
	 * Shared empty row; rows built with new MinDataRow() compare equal to it.
	 */
	public static final MinDataRow EMPTY = new MinDataRow();
	
	private final ObjectArray arr;
	
	private MinDataRow(ObjectArray arr)
	{
		this.arr = arr;
	}
	
	public MinDataRow()
	{
		this(ObjectArray.ZERO);
	}
	
	
	public boolean eq(MinDataRow obj)
	{
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof MinDataRow && eq((MinDataRow)obj);
	}
	
	
	public int size()
	{
		return arr.size(); 
	}
	
	public MinDataRow add(MinContentData elem)
	{
		// A null element is refused, here and in put and insert, so the list holds only
		// MinContentData.
		SchemaException.ensure(elem != null);
		return new MinDataRow(arr.add(elem)); 
	}
	
	public MinDataRow put(int i, MinContentData elem)
	{
		SchemaException.ensure(elem != null);
		return new MinDataRow(arr.put(i,elem)); 
	}
	
	public MinDataRow insert(int pos, MinContentData elem)
	{
		SchemaException.ensure(elem != null);
		return new MinDataRow(arr.insert(pos,elem)); 
	}
	
	public MinDataRow remove(int index)
	{
		return new MinDataRow(arr.remove(index)); 
	}
	
	public MinDataRow move(int oldpos, int newpos)
	{
		return new MinDataRow(arr.move(oldpos,newpos)); 
	}
	
	public MinDataRow concat(MinDataRow obj)
	{
		// Starts from this and adds obj's entries in order, e.g. [a] concat [b, c] gives [a, b, c]
		// through two add calls.
		MinDataRow res = this;
		for(int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}
	
	
	public MinContentData get(int ix)
	{
		return (MinContentData)arr.get(ix); 
	}
	
	public int find(MinContentData elem)
	{
		return arr.find(elem); 
	}
	
	
	public String toString()
	{
		// Prints entries comma-separated in brackets, e.g. "[x, y]"; an empty row prints "[]".
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i++)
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
}
