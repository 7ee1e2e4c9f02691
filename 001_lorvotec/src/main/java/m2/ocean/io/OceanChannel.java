/*
 * Two-way channel of ImmObj messages; ModelSyncClient reads a null recv as end of stream.
 */
package m2.ocean.io;

import m2.ocean.datatypes.ImmObj;

public interface OceanChannel
{
	public void post(ImmObj msg);
	public ImmObj recv();
	public void sendEOF();
}
