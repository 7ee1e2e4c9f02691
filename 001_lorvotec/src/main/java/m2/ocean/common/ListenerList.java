/*
 * Coalesces change notifications: runLater may be called many times from any thread but queues a
 * single pass over the listeners on the AWT queue until that pass starts, while runNow runs them
 * at once on the dispatch thread.
 */
package m2.ocean.common;

import java.util.Iterator;
import java.util.LinkedList;

public class ListenerList {
	
	private final WeaksList list = new WeaksList();
	private final Monitor lock = new Monitor();
	private boolean triggered;
		
	// (any reasonable) Thread
	public void runLater() {
		synchronized (this.lock) {
			if (this.triggered) {
				return;
			}
			this.triggered = true;			
		}
        AwtQueue.post(new Runnable() {
        	public void run() {
        		ListenerList.this.run();
        	}        	
        });	
	}
    
    // AwtQueue
	private void run() {
		synchronized (this.lock) {
			if (!this.triggered) {
				return;
			}
			this.triggered = false;			
		}
        invokeAll();
	}
	
	private void invokeAll() {
        LinkedList rs = this.list.getStrongsList();
        Iterator it = rs.iterator();
        while (it.hasNext()) {
        	Runnable r = (Runnable) it.next();
        	r.run();
        }			
	}

	public void addWeak(Runnable r) {
		this.list.addWeak(r);
	}
	
	public void runNow() {
		Err.ensure(AwtQueue.isDispatchThread());
		synchronized (this.lock) {
			// Clearing the flag makes an already queued run return without calling the listeners a
			// second time.
			this.triggered = false;			
		}
        invokeAll();		
	}
}
