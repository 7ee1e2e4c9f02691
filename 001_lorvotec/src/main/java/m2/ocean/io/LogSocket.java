/*
 * Wraps a ScmSocket so that every stream it hands out logs to one Syslog log owned by this
 * wrapper. Those streams never close the log; only close() does, before it closes the socket.
 */
package m2.ocean.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import m2.ocean.common.Syslog;
import m2.ocean.net.ScmSocket;

public class LogSocket implements ScmSocket
{
	private final PrintStream log;
	private final ScmSocket socket;

	public LogSocket(ScmSocket socket)
	{
		this.socket = socket;
		log = Syslog.createLog("socket");

		log.println("logging socket: "+socket);
	}

	public InputStream getInputStream()
	{
		// Each call makes a new wrapper that shares the log.
		return new LogInputStream(socket.getInputStream(), log);
	}

	public OutputStream getOutputStream()
	{
		return new LogOutputStream(socket.getOutputStream(), log);
	}

	public void close()
	{
		log.println("close");
		log.close();
		socket.close();
	}
}
