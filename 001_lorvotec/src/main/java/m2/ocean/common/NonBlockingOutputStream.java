/*
 * Buffers writes in memory and sends them to the wrapped stream on a pool thread, so write and
 * flush do not block on that stream. Bytes leave only after flush, which starts at most one drain
 * thread; a write failure there is kept and thrown from the next write, flush or close.
 */
package m2.ocean.common;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

public class NonBlockingOutputStream extends OutputStream {
        
	private final Monitor lock = new Monitor();
	private final ByteBuffer buffer = new ByteBuffer();
	private OutputStream out;
	private final Monitor flushLock = new Monitor();
	/**
	 * True while a drain thread runs; guarded by flushLock, and waitForFlush waits for it to drop.
	 */
	private boolean flushActive;
	private volatile IOException exc;
		
	public NonBlockingOutputStream(OutputStream out) {
		this.out = out;
	}
	
	private void checkExc() throws IOException {
		if (exc != null) {
			throw exc;
		}
	}
	
	private void checkOut() throws IOException {
		if (out == null) {
			throw new EOFException(this + " has been closed");
		}
		checkExc();
	}
	
	public void write(int b) throws IOException {
		synchronized (lock) {
			checkOut();
			buffer.put(b);
		}
	}

	public void flush() throws IOException {
		synchronized (lock) {
			checkOut();
			synchronized (flushLock) {
				if (!flushActive) {
					flushActive = true;
					ThreadPool.start(new Runnable() {
						public void run() {
							flushProc();
						}
					});		
				}					
			}
		}
	}
	
	private void flushProc() {
		while (true) {
			ByteBuffer.Result result;
			synchronized (flushLock) {
				result = buffer.tryGet();
				if (result == null) {
					flushActive = false;
					flushLock.notifyAll();
					break;
				}		
			}
			try {
				out.write(result.data, 0, result.length);
				out.flush();
			} catch (IOException e) {
				synchronized (flushLock) {
					flushActive = false;
					flushLock.notifyAll();
					exc = e;
				}
				break;
			}
		}		
	}
	
	public void waitForFlush() {
		synchronized (flushLock) {
			while (flushActive) {
				flushLock.waitFully();
			}			
		}
	}
	
	public void close() throws IOException {
		try {
			flush();
		} catch (IOException e) {
			// The stored failure is rethrown by checkExc after the wrapped stream is closed, so it
			// is not thrown here yet.
			if (e != exc) {
				throw e;
			}
		}
		synchronized (lock) {
			if (out == null) {
				return;
			}			
			// Waiting before the close lets every flushed byte reach the wrapped stream first.
			waitForFlush();
			OutputStream o = out;
			out = null;
			o.close();
			checkExc();
		}
	}
	
}
