/*
 * Decorates an input stream, forwarding every call to it and printing one log line per operation,
 * including the bytes read. The one-argument constructor opens its own log through Syslog and
 * closes it on close. The two-argument form writes to a shared log that stays open.
 */
package m2.ocean.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import m2.ocean.common.Syslog;

public class LogInputStream extends InputStream
{
	private final InputStream in;

	private final PrintStream log;
	private final boolean closeLog;

	public LogInputStream(InputStream in)
	{
		this.in = in;
		log = Syslog.createLog("inputstream");
		closeLog = true;
	}

	public LogInputStream(InputStream in, PrintStream log)
	{
		this.in = in;
		this.log = log;
		closeLog = false;
	}

	public int read() throws IOException
	{
		int r = in.read();
		if (r != -1)
			log.println("read: "+Syslog.bytes2str(new byte[]{(byte)r}, 0, 1));
		else
			log.println("read: >end of stream<");
		return r;
	}

	public int read(byte[] buf) throws IOException
	{
		// Delegating means each read is logged once, by the three-argument form.
		return read(buf, 0, buf.length);
	}

	public int read(byte[] buf, int off, int len) throws IOException
	{
		int r = in.read(buf, off, len);
		if (r != -1)
			log.println("read: "+Syslog.bytes2str(buf, off, r));
		else
			log.println("read: >end of stream<");
		return r;
	}

	public void close() throws IOException
	{
		log.println("close");
		in.close();

		if (closeLog)
			log.close();
	}

	public long skip(long n) throws IOException
	{
		long r = in.skip(n);
		log.println("skip: "+r);
		return r;
	}

	public int available() throws IOException
	{
		int r = in.available();
		log.println("available: "+r);
		return r;
	}

	public synchronized void mark(int readlimit)
	{
		log.println("mark");
		in.mark(readlimit);
	}

	public boolean markSupported()
	{
		return in.markSupported();
	}

	public synchronized void reset() throws IOException
	{
		log.println("reset");
		in.reset();
	}

	public String toString()
	{
		return super.toString()+"(in= "+in+")";
	}
}
