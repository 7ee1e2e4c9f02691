/*
 * Decorates an output stream, logging each write, flush and close before forwarding it. Log
 * ownership follows LogInputStream: a log it opened itself through Syslog closes with it, and a
 * supplied one stays open.
 */
package m2.ocean.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import m2.ocean.common.Syslog;

public class LogOutputStream extends OutputStream
{
	private final OutputStream out;

	private final PrintStream log;
	private final boolean closeLog;

	public LogOutputStream(OutputStream out)
	{
		this.out = out;

		log = Syslog.createLog("outputstream");
		closeLog = true;
	}

	public LogOutputStream(OutputStream out, PrintStream log)
	{
		this.out = out;

		this.log = log;
		closeLog = false;
	}

	public void write(int b) throws IOException
	{
		// Because the log line comes first, a write that then fails still shows in the log.
		log.println("write: "+Syslog.bytes2str(new byte[]{(byte)b}, 0, 1));
		out.write(b);
	}

	public void close() throws IOException
	{
		log.println("close");
		out.close();

		if (closeLog)
			log.close();
	}

	public void flush() throws IOException
	{
		log.println("flush");
		out.flush();
	}

	public String toString()
	{
		return super.toString()+" out: "+out;
	}

	public void write(byte[] buf) throws IOException
	{
		// Delegating logs the buffer once rather than byte by byte through write(int).
		write(buf, 0, buf.length);
	}

	public void write(byte[] buf, int off, int len) throws IOException
	{
		log.println("write: "+Syslog.bytes2str(buf, off, len));
		out.write(buf, off, len);
	}
}
