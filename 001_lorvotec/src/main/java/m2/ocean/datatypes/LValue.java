/*
 * Read and write slot for one value, used by the Mut wrappers.
 */
package m2.ocean.datatypes;

public interface LValue {
	public void set(ImmObj v);

	public ImmObj get();
}
