/*
 * Counting semaphore that can be closed. c counts free permits and a negative c counts waiters.
 * close sets c to Integer.MIN_VALUE, so woken and later waitSem calls return false.
 */
package m2.ocean.common;

public class ClosableSem
{
	private Monitor lock = new Monitor();
	private int c;

	public ClosableSem(final int max)
	{
		this.c = max;
	}

	public ClosableSem()
	{
		this(0);
	}

	public boolean waitSem()
	{
		synchronized (this.lock)
		{
			if (this.c == Integer.MIN_VALUE)
				return false;
			this.c--;
			if (this.c < 0)
			{
				this.lock.waitFully();
				if (this.c == Integer.MIN_VALUE)
					return false;
			}
			return true;
		}
	}

	public void release()
	{
		synchronized (this.lock)
		{
			if (this.c == Integer.MIN_VALUE)
				return;
			// With c at -1 one thread is waiting, so release wakes it and c returns to 0.
			if (this.c < 0)
				this.lock.notify();
			this.c++;
		}
	}

	public void close()
	{
		synchronized (this.lock)
		{
			this.c = Integer.MIN_VALUE;
			this.lock.notifyAll();
		}
	}

	public int getLevel()
	{
		synchronized (this.lock)
		{
			return this.c;
		}
	}
}
