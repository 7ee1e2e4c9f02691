/*
 * A lock object whose wait calls turn InterruptedException into the unchecked InterruptedError;
 * callers must hold its monitor, as Object.wait requires.
 */
package m2.ocean.common;

import ocean.common.BaseRuntimeException;

public class Monitor {

	public static class InterruptedError extends BaseRuntimeException {
		public InterruptedError(InterruptedException e) {
			super(e);
		}
	}

	public void waitFully() {
		try {
			wait();
		} catch (InterruptedException e) {
			throw new InterruptedError(e);
		}
	}

	public void waitFully(long t) {
		try {
			wait(t);
		} catch (InterruptedException e) {
			throw new InterruptedError(e);
		}
	}
}
