/*
 * Exposes an Object array through RandomAccessor and keeps the array by reference, so later writes
 * to it show through.
 */
package m2.ocean.common;

public final class ArrayAccessor
		implements RandomAccessor
{
	private final Object[] array;

	public ArrayAccessor(final Object[] array)
	{
		this.array = array;
	}

	public int size()
	{
		return this.array.length;
	}

	public Object at(final int index)
	{
		return this.array[index];
	}
}
