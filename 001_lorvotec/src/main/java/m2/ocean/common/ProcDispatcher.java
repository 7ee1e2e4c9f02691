/*
 * Decides where a posted Runnable runs; the two shared instances start it on the thread pool, at
 * normal or low priority.
 */
package m2.ocean.common;

public abstract class ProcDispatcher {

	public abstract void postProc(Runnable proc);
	
	public static ProcDispatcher FT = new ProcDispatcher() {
		public void postProc(Runnable proc) {
			ThreadPool.start(proc);
		}
	};
	
	public static ProcDispatcher FT_LOW = new ProcDispatcher() {
		public void postProc(Runnable proc) {
			ThreadPool.startLowPriority(proc);
		}
	};
}
