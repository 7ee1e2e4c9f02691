/*
 * Immutable list of MinDataRow backed by an ObjectArray. Each change (add, put, insert, remove,
 * move) wraps the array returned by the matching ObjectArray operation in a new MinDataCells and
 * leaves this one untouched. Equality and hashCode delegate to the backing array.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class MinDataCells
implements ImmObject
{
	/**
	 * Shared empty instance over ObjectArray.ZERO; the public constructor builds an equal one.
	 */
	public static final MinDataCells EMPTY = new MinDataCells();
	
	private final ObjectArray arr;
	
	private MinDataCells(ObjectArray arr)
	{
		this.arr = arr;
	}
	
	public MinDataCells()
	{
		this(ObjectArray.ZERO);
	}
	
	
	public boolean eq(MinDataCells obj)
	{
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof MinDataCells && eq((MinDataCells)obj);
	}
	
	
	public int size()
	{
		return arr.size(); 
	}
	
	public MinDataCells add(MinDataRow elem)
	{
		// Null rows are refused here, as in put and insert.
		SchemaException.ensure(elem != null);
		return new MinDataCells(arr.add(elem)); 
	}
	
	public MinDataCells put(int i, MinDataRow elem)
	{
		SchemaException.ensure(elem != null);
		return new MinDataCells(arr.put(i,elem)); 
	}
	
	public MinDataCells insert(int pos, MinDataRow elem)
	{
		SchemaException.ensure(elem != null);
		return new MinDataCells(arr.insert(pos,elem)); 
	}
	
	public MinDataCells remove(int index)
	{
		return new MinDataCells(arr.remove(index)); 
	}
	
	public MinDataCells move(int oldpos, int newpos)
	{
		return new MinDataCells(arr.move(oldpos,newpos)); 
	}
	
	public MinDataCells concat(MinDataCells obj)
	{
		// Appends obj's rows one at a time through add, so each is null-checked again, and an
		// empty obj returns this itself.
		MinDataCells res = this;
		for(int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}
	
	
	public MinDataRow get(int ix)
	{
		// The cast holds because every insertion path takes only MinDataRow.
		return (MinDataRow)arr.get(ix); 
	}
	
	public int find(MinDataRow elem)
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
