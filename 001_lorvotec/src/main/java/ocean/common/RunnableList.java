/*
 * Keeps a singly linked queue of Proc jobs guarded by one lock, with put appending at last and get
 * removing from first.
 */
package ocean.common;

public class RunnableList {

    private static class Elem {
        Proc job;
        Elem next;
    }

    /**
     * last always points at an empty sentinel node, so first == last means no jobs are queued.
     */
    private Elem first = new Elem();
    private Elem last = first;
    
    private final Monitor lock = new Monitor();

    public RunnableList() {
    }

    public boolean empty() {
        synchronized (lock) {
            return first == last;
        }
    }

    public Proc get() {
        synchronized (lock) {
            Proc r = first.job;
            first = first.next;
            return r;
        }
    }

    public void put(Proc r) {
        synchronized (lock) {
            last.job = r;
            last.next = new Elem();
            last = last.next;
        }
    }
}
