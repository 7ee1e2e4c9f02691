/*
 * Byte accumulator between producer and consumer threads. put appends under a lock and wakes a
 * waiter, and get blocks until bytes arrive or the buffer is closed. get then hands over
 * everything collected and starts a fresh array. After close, puts are dropped and get returns
 * null once no bytes remain.
 */
package m2.ocean.common;

public class ByteBuffer
{
	private static final int START_LENGTH = 1;
	private static final int RATIO = 2;

	private Monitor lock = new Monitor();
	private int length = 0;
	private byte[] buffer = new byte[START_LENGTH];
	private boolean closed = false;

	private void prepareBufferFor(final int dataSize)
	{
		if (this.length + dataSize > this.buffer.length)
		{
			// Capacity doubles until the data fits: with 1 byte stored in a 1-byte array, putting
			// 5 more grows it to 2, then 4, then 8.
			int newLength = this.buffer.length;
			do
				newLength *= RATIO;
			while (this.length + dataSize > newLength);
			final byte newBuffer[] = new byte[newLength];
			System.arraycopy(this.buffer, 0, newBuffer, 0, this.length);
			this.buffer = newBuffer;
		}
	}

	public void put(final byte[] data, final int off, final int dataSize)
	{
		synchronized (this.lock)
		{
			if (this.closed)
				return;
			prepareBufferFor(dataSize);
			System.arraycopy(data, off, this.buffer, this.length, dataSize);
			this.length += dataSize;
			this.lock.notify();
		}
	}

	public void put(final int i)
	{
		synchronized (this.lock)
		{
			if (this.closed)
				return;
			prepareBufferFor(1);
			this.buffer[this.length++] = (byte) i;
			this.lock.notify();
		}
	}

	public void put(final byte[] data)
	{
		put(data, 0, data.length);
	}

	public Result get()
	{
		synchronized (this.lock)
		{
			while (this.length == 0 && !this.closed)
				this.lock.waitFully();
			return result();
		}
	}

	public Result tryGet()
	{
		synchronized (this.lock)
		{
			if (this.length == 0)
				return null;
			return result();
		}
	}

	private Result result()
	{
		if (this.length == 0)
		{
			if (this.closed)
				return null;
			Err.err();
		}
		// The internal array itself is handed over and then replaced, so no copy is made; data may
		// be longer than length, and only the first length bytes are filled.
		final Result r = new Result(this.length, this.buffer);
		this.length = 0;
		this.buffer = new byte[START_LENGTH];
		return r;
	}

	public void close()
	{
		synchronized (this.lock)
		{
			this.closed = true;
			this.lock.notifyAll();
		}
	}

	public static class Result
	{
		public final int length;
		public final byte[] data;

		private Result
		(
			final int length,
			final byte[] data
		)
		{
			this.length = length;
			this.data = data;
		}
	}
}
