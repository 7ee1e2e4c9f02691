/*
 * Read access to size elements by index through at.
 */
package m2.ocean.common;

public interface RandomAccessor {
	
	int size();

	Object at(int i);
}
