/*
 * Runs an external command and blocks the calling thread until it exits. execute starts the
 * process, and track copies its standard output and error to System.err on pool threads. track
 * then waits for the process and calls makeReady on the given SimpleTrackable. execute returns
 * null when the process cannot start; otherwise the returned object reports interruption and exit
 * code.
 */
package m2.ocean.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CmdExecutor
{
	private final Process process;
	private volatile boolean interrupted;
	private final String[] cmdArray;

	public static CmdExecutor execute(final String[] cmdArray,
									  final SimpleTrackable tr)
	{
		return execute(cmdArray, null, tr);
	}

	public static CmdExecutor execute(final String[] cmdArray,
									  final String[] envp,
									  final SimpleTrackable tr)
	{
		System.err.println
			(
				"CmdExecutor running: " +
					ScmUtils.arrayToStr(cmdArray)
			);
		Process process = null;
		try
		{
			// A null envp uses the exec overload without an environment, so the child inherits
			// this process's environment.
			if (envp != null)
				process = Runtime.getRuntime().exec(cmdArray, envp);
			else
				process = Runtime.getRuntime().exec(cmdArray);
		}
		catch (final IOException e)
		{
			Err.info(e, "executing " + ScmUtils.arrayToStr(cmdArray));
			return null;
		}
		final CmdExecutor exec = new CmdExecutor(process, cmdArray);
		exec.track(tr);
		return exec;
	}

	private CmdExecutor(final Process process, final String[] cmdArray)
	{
		this.process = process;
		this.cmdArray = cmdArray;
	}

	private void track(final SimpleTrackable tr)
	{
		// Both streams are drained so the child does not stall on full pipes while waitFor runs.
		startCopyProc(this.process.getInputStream(), System.err);
		startCopyProc(this.process.getErrorStream(), System.err);
		try
		{
			this.process.waitFor();
		}
		catch (final InterruptedException e)
		{
			this.interrupted = true;
			Err.info(e, "waiting for process " + this.process);
		}
		System.err.println
		(
			"CmdExecutor finished:" +
				ScmUtils.arrayToStr(this.cmdArray)
		);
		tr.makeReady();
	}

	public boolean isInterrupted()
	{
		return this.interrupted;
	}

	public int getExitCode()
	{
		return this.process.exitValue();
	}

	public boolean isOk()
	{
		// isInterrupted is checked first so exitValue is not called on a process that may still be
		// running, where it would throw IllegalThreadStateException.
		return !isInterrupted() && getExitCode() == 0;
	}

	private void startCopyProc(final InputStream in, final OutputStream out)
	{
		ThreadPool.start
		(
			new Runnable()
			{
				public void run()
				{
					try
					{
						copy(in, out, 512);
					}
					catch (final IOException e)
					{
						Err.info(e, "copying");
					}
				}
			}
		);
	}

	private static void copy(final InputStream in, final OutputStream out, final int bufSize)
			throws IOException
	{
		final byte[] buf = new byte[bufSize];
		while (true)
		{
			final int c = in.read(buf);
			if (c == -1)
				break;
			if (out != null)
				out.write(buf, 0, c);
		}
	}
}
