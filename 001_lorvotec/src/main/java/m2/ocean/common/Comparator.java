package m2.ocean.common;

/**
 * Implementations must give a consistent total order. BinarySearch depends on the array being
 * sorted by the same comparator.
 */
public interface Comparator
{
	/*pure*/
	int compare(final Object o1, final Object o2);
	// if o1 < o2 then result is negative
	// if o1 == o2 then result is 0
	// if o1 > o2 then result is positive
}
