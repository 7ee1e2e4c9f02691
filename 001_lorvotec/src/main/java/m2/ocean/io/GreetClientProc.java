/*
 * Runs a one-byte greeting on a socket before handing it to the wrapped proc. The client's byte
 * must match, and then the server byte is sent back.
 */
package m2.ocean.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import m2.ocean.common.Err;
import m2.ocean.net.Greetings;
import m2.ocean.net.ScmSocket;

public class GreetClientProc implements OceanClientProc
{
	public final OceanClientProc proc;
	public final Greetings greet;

	public GreetClientProc(OceanClientProc proc, Greetings greet)
	{
		this.proc = proc;
		this.greet = greet;
	}

	public void run(ScmSocket socket)
	{
		try {
			InputStream in = socket.getInputStream();
			int c = in.read();
			// A mismatched byte or end of stream (-1) returns without running the wrapped proc or
			// closing the socket.
			if (c != greet.clientGreeting)
				return;

			OutputStream out = socket.getOutputStream(); 
			out.write(greet.serverGreeting);
			out.flush();
		} catch (IOException e) {
			Err.info(e);
		}
		proc.run(socket);
	}
}
