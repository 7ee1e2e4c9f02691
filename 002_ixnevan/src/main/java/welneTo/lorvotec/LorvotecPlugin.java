/*
 * Runs report commands on one background thread, so callers of post return without waiting for
 * generation. post appends to a queue under the monitor and wakes the worker. doWork takes
 * commands one at a time, runs each outside the lock through LorvotecInvoker, and hands the
 * resulting event to the deliverer. dispose sets a flag that ends the worker.
 */
package welneTo.lorvotec;

import ixnevan.lorvotec.LorvotecPluginCommand;
import ixnevan.lorvotec.LorvotecPluginCommands;
import ixnevan.lorvotec.LorvotecPluginEvent;

import ocean.common.Err;
import ocean.common.Monitor;

public class LorvotecPlugin {
	private final LorvotecPluginEvent.MM deliverer;
	private final Monitor lock = new Monitor();
	private final Thread thread;

	private LorvotecPlugin(final LorvotecPluginEvent.MM deliverer) {
		this.deliverer = deliverer;
		this.thread = new Thread(new Runnable() {
			public void run() {
				doWork();
			}
		}, "LorvotecPlugin");
		this.thread.start();
	}

	public static LorvotecPlugin create(final LorvotecPluginEvent.MM deliverer) {
		return new LorvotecPlugin(deliverer);
	}

	private LorvotecPluginCommands queue = LorvotecPluginCommands.EMPTY;
	private boolean close = false;

	public void post(final LorvotecPluginCommand cmd) {
		synchronized (lock) {
			// Only a post into an empty queue needs to notify, because the worker waits only while
			// the queue is empty.
			boolean weak = queue.size() == 0;
			queue = queue.add(cmd);

			if (weak)
				lock.notify();
		}
	}

	public void dispose() {
		synchronized (lock) {
			close = true;
			lock.notifyAll();
		}
	}

	private void doWork() {
		while (true) {
			LorvotecPluginCommand cmd;

			synchronized (lock) {
				while (queue.size() == 0 && !close)
					lock.waitFully();

				// Once close is set, the worker returns even if commands are still queued, and
				// those commands are not run.
				if (queue.size() == 0 || close) {
					System.out.println("Lorvotec plugin finished");
					return;
				}

				cmd = queue.get(0);
				queue = queue.remove(0);
			}

			doInvoke(cmd);
		}
	}

	private void doInvoke(final LorvotecPluginCommand cmd) {
		try {
			LorvotecPluginEvent res = LorvotecInvoker.invoke(cmd);
			deliverer.invoke(res);
		} catch (Throwable e) {
			Err.info(e);
		}
	}

}
