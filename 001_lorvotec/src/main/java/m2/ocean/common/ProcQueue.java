/*
 * Runs posted procs one after another in post order on at most one pool worker at a time. The
 * worker clears active under the same lock it checks emptiness with, so a post that races its exit
 * starts a new worker.
 */
package m2.ocean.common;

public class ProcQueue extends ProcDispatcher {
	
	private Monitor lock = new Monitor();	
	private RunnableList rl = new RunnableList();
	private boolean active;
	
	private class Worker implements Runnable {		
		public void run() {
				
			while (true) {
				Runnable proc;
				synchronized (ProcQueue.this.lock) {
					if (rl.empty()) {
						active = false;
						return;
					}		
					proc = rl.get();
				}					
				try {
					proc.run();
				} catch (Throwable t) {
					Err.info(t, "running proc");
				}
			}
		}
	}
	
	public void postProc(Runnable r) {
		boolean create = false;
		synchronized (lock) {
			rl.put(r);
			if (!active) {
				active = true;
				create = true;
			}				
		}			
		if (create) {
			ThreadPool.start(new Worker());
		}
	}
}
