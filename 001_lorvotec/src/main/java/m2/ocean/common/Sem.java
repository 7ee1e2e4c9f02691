/*
 * Counting semaphore starting at zero: each release either wakes one waiter or lets a later
 * waitSem pass.
 */
package m2.ocean.common;

public class Sem {

	private Monitor lock = new Monitor();	
	private int c;	
	
	public void waitSem() {
		synchronized (this.lock) {
			this.c --;
			if (this.c < 0) {
				this.lock.waitFully();
			}
		}
	}
	
	public void release() {
		synchronized (this.lock) {	
			if (this.c < 0) {
				this.lock.notify();
			}
			this.c ++;
		}
	}
}
