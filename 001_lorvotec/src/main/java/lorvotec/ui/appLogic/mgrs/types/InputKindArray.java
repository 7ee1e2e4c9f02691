/*
 * Provides an immutable list of InputKind over an ObjectArray. Each operation that changes the
 * list wraps the ObjectArray returned by the underlying call in a new InputKindArray and leaves
 * the receiver as it was. Operations that take an element reject null first. EMPTY and the public
 * constructor both start from ObjectArray.ZERO. eq, equals and hashCode defer entirely to
 * ObjectArray.
 */
package lorvotec.ui.appLogic.mgrs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class InputKindArray
implements ImmObject
{
	public static final InputKindArray EMPTY=new InputKindArray();

	private final ObjectArray arr;

	/**
	 * Wraps the given array without checks. Callers pass the result of an ObjectArray operation.
	 */
	private InputKindArray(ObjectArray arr)
	{
		this.arr=arr;
	}

	// constructor
	public InputKindArray()
	{
		this(ObjectArray.ZERO);
	}


	public boolean eq(InputKindArray obj)
	{
		return this.arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof InputKindArray && eq((InputKindArray)obj);
	}


	// general access
	public int size()
	{
		return arr.size();
	}

	public InputKindArray add(InputKind elem)
	{
		// Null elements are refused, so every stored element is a non-null InputKind.
		SchemaException.ensure(elem!=null);

		return new InputKindArray(arr.add(elem));
	}

	public InputKindArray put(int i,InputKind elem)
	{
		SchemaException.ensure(elem!=null);

		return new InputKindArray(arr.put(i,elem));
	}

	public InputKindArray insert(int pos,InputKind elem)
	{
		SchemaException.ensure(elem!=null);

		return new InputKindArray(arr.insert(pos,elem));
	}

	public InputKindArray remove(int index)
	{
		return new InputKindArray(arr.remove(index));
	}

	public InputKindArray move(int oldpos,int newpos)
	{
		return new InputKindArray(arr.move(oldpos,newpos));
	}

	public InputKindArray concat(InputKindArray obj)
	{
		InputKindArray res=this;

		// obj's elements are appended one at a time via add, each step making a new wrapper. Sizes
		// 2 and 3 give 5 elements, this array's first. An empty obj returns this itself.
		for(int i=0;i<obj.size();i++)
		{
			res=res.add(obj.get(i));
		}

		return res;
	}

	public InputKind get(int ix)
	{
		// The cast holds because elements enter only through add, put and insert, which take
		// InputKind.
		return (InputKind)arr.get(ix);
	}

	public int find(InputKind elem)
	{
		return arr.find(elem);
	}

	public String toString()
	{
		StringBuffer sb=new StringBuffer();

		sb.append("[");
		for(int i=0;i<size();i++)
		{
			sb.append(get(i));
			// The separator is skipped after the last element, e.g. [comboBox, inputField], and an
			// empty array prints as [].
			if(i<size()-1) sb.append(", ");
		}
		sb.append("]");

		return sb.toString();
	}

	@Override
	public int hashCode()
	{
		return arr.hashCode();
	}
}
