/*
 * Immutable list of MinTableData held in an ObjectArray and referenced by MinContentData, so each
 * MinContentData can carry zero or more MinTableData. Mutators return a new MinTableContent around
 * the array the matching ObjectArray operation returns, and the receiver is never changed.
 * Equality and hashCode are those of the backing array.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class MinTableContent
implements ImmObject
{
	/**
	 * Shared empty instance; MinContentData.create accepts it, since only null is refused there.
	 */
	public static final MinTableContent EMPTY = new MinTableContent();
	
	private final ObjectArray arr;
	
	private MinTableContent(ObjectArray arr)
	{
		this.arr = arr;
	}
	
	public MinTableContent()
	{
		this(ObjectArray.ZERO);
	}
	
	
	public boolean eq(MinTableContent obj)
	{
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof MinTableContent && eq((MinTableContent)obj);
	}
	
	
	public int size()
	{
		return arr.size(); 
	}
	
	public MinTableContent add(MinTableData elem)
	{
		// Nulls are rejected by add, put and insert alike.
		SchemaException.ensure(elem != null);
		return new MinTableContent(arr.add(elem)); 
	}
	
	public MinTableContent put(int i, MinTableData elem)
	{
		SchemaException.ensure(elem != null);
		return new MinTableContent(arr.put(i,elem)); 
	}
	
	public MinTableContent insert(int pos, MinTableData elem)
	{
		SchemaException.ensure(elem != null);
		return new MinTableContent(arr.insert(pos,elem)); 
	}
	
	public MinTableContent remove(int index)
	{
		return new MinTableContent(arr.remove(index)); 
	}
	
	public MinTableContent move(int oldpos, int newpos)
	{
		return new MinTableContent(arr.move(oldpos,newpos)); 
	}
	
	public MinTableContent concat(MinTableContent obj)
	{
		// Adding one element at a time means concat builds one intermediate object per element of
		// obj.
		MinTableContent res = this;
		for(int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}
	
	
	public MinTableData get(int ix)
	{
		// The cast cannot fail for stored entries because only MinTableData is ever added.
		return (MinTableData)arr.get(ix); 
	}
	
	public int find(MinTableData elem)
	{
		return arr.find(elem); 
	}
	
	
	public String toString()
	{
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
