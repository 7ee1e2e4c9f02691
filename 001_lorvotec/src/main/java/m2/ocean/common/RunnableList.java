/*
 * Unsynchronized FIFO linked list whose last element is always an empty sentinel, so it is empty
 * when first equals last; get needs a non-empty list.
 */
package m2.ocean.common;

public class RunnableList {

	private static class Elem {
		Runnable job;
		Elem next;
	}

	private Elem first = new Elem();
	private Elem last = first;

	public boolean empty() {
		return first == last;
	}

	public Runnable get() {		
		Runnable r = first.job;
		first = first.next;
		return r;		
	}
	
	public void put(Runnable r) {
		last.job = r;
		last.next = new Elem();
		last = last.next;
	}
}
