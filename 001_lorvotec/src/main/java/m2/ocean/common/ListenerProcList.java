/*
 * Keeps listener procs, each paired with the dispatcher that should run it; runLater posts every
 * proc to its own dispatcher instead of running it here, so listeners run on the pool or queue
 * they chose.
 */
package m2.ocean.common;

import java.util.Iterator;

import ocean.common.LinkedList;

public class ListenerProcList {
	
	private static class Elem {
		public final ProcDispatcher queue;
		public final Runnable proc;
		
		public Elem(ProcDispatcher queue, Runnable proc) {
			this.queue = queue;
			this.proc = proc;
		}
	}
	
	private LinkedList list = new LinkedList();	// <Elem>
	private Object lock = new Object();
	
	public void runLater() {
		synchronized (this.lock) {
	        Iterator it = this.list.iterator();
	        while (it.hasNext()) {
	        	Elem e = (Elem) it.next();
	        	e.queue.postProc(e.proc);
	        }
		}
	}
	
	public void add(ProcDispatcher queue, Runnable proc) {
		synchronized (lock) {
			list.add(new Elem(queue, proc));
		}
	}

	public void remove(ProcDispatcher queue, Runnable proc) {
		synchronized (lock) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Elem e = (Elem) it.next();
				// Matching is by identity of both parts, and every matching pair is removed, so
				// duplicate adds go together.
				if (e.queue == queue && e.proc == proc) {
					it.remove();
				}
			}
		}
    }
	
	public void addAndInvoke(ProcDispatcher dispatcher, Runnable proc) {
		add(dispatcher, proc);
		dispatcher.postProc(proc);
	}

}
