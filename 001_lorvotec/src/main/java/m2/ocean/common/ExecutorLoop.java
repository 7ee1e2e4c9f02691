/*
 * Runs at most one scheduled task at a time: set replaces any job not yet started, and while a job
 * runs on the thread pool the latest set is held back and scheduled once that run ends. set,
 * remove and the end of each run change state while holding lock, which is also passed to
 * SyncInvoker.post.
 */
package m2.ocean.common;

public class ExecutorLoop {
        
	private final Monitor lock = new Monitor();
	private SyncInvoker item;
	private boolean busy;
	private Runnable waitingProc;
	private long waitingTime;
	
	public void set(final long time, final Runnable proc) {
		synchronized (lock) {
			if (this.busy) {
				this.waitingProc = proc;
				this.waitingTime = time;
			} else {
        		cancelItem();
				setItem(time, proc);				
			}
		}
	}

	private void cancelItem() {
		if (this.item != null) {
	        this.item.remove();
	        this.item = null;
		}		
	}
	
	public void remove() {
		synchronized (lock) {
			if (this.busy) {
				this.waitingProc = null;
			} else {
				cancelItem();
			}
		}
	}
	
	private void setItem(final long time, final Runnable proc) {
		this.item = SyncInvoker.post(this.lock, time, new Runnable() {
			public void run() {
				busy = true;								
				ExecutorLoop.this.item = null;
				ThreadPool.start(new Runnable() {
					public void run() {
						doInvoke(proc); 
					}
				});
			}
		});
	}

	private void doInvoke(Runnable proc) {
		try {
   			proc.run();
   		} finally {
   			synchronized (lock) {
				this.busy = false;
				if (this.waitingProc != null) {
					// Only the last set made during the run survives, since each one overwrote
					// waitingProc and waitingTime.
					setItem(waitingTime, this.waitingProc);
					this.waitingProc = null;
				}			   		   				
   			}
   		}
	}
}
