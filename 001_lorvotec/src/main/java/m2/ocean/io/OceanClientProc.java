/*
 * Work run over a connected socket; GreetClientProc runs one after its greeting.
 */
package m2.ocean.io;

import m2.ocean.net.ScmSocket;

public interface OceanClientProc
{
	public void run(ScmSocket socket);
}
