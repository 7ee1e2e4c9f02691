/*
 * Doubly linked list of untyped objects, built as a ring around a sentinel head entry so insertion
 * and removal need no null checks at the ends. size is kept alongside the links and drives both
 * the empty checks and the iterator's hasNext.
 */
package ocean.common;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class LinkedList {

  private static final class Entry {
    private Object obj;
    private Entry next;
    private Entry prev;

    public Entry(Object element, Entry next, Entry prev) {
      this.obj   = element;
      this.next   = next;
      this.prev   = prev;
    }
  }

  /**
   * Sentinel with a null obj. head.next is the first element and head.prev the last; both point to
   * head when the list is empty.
   */
  private Entry head;
  private int size = 0;

  public LinkedList() {
    head = new Entry(null, null, null);
    head.next = head.prev = head;
  }


  public Object getFirst() {
    if (size==0)
      throw new NoSuchElementException();

    return head.next.obj;
  }

  public Object getLast()  {
    if (size==0)
      throw new NoSuchElementException();

    return head.prev.obj;
  }

  /**
   * On an empty list head.next is head, so removeEntry throws NoSuchElementException.
   */
  public Object removeFirst() {
    Object first = head.next.obj;
    removeEntry(head.next);
    return first;
  }

  public Object removeLast() {
    Object last = head.prev.obj;
    removeEntry(head.prev);
    return last;
  }

  /**
   * Unlinks e from its neighbours but leaves e's own next pointer, which the iterator relies on to
   * continue after a removal.
   */
  private void removeEntry(Entry e) {
    if (e == head)
      throw new NoSuchElementException();

    e.prev.next = e.next;
    e.next.prev = e.prev;
    size--;
  }

  public int size() {
    return size;
  }


  public boolean isEmpty() {
    return (size==0);
  }

  /**
   * Inserting before the current first entry makes o the new first; add and addLast insert before
   * head, making o the last.
   */
  public void addFirst(Object o) {
    addBefore(o, head.next);
  }

  public void addLast(Object o) {
    addBefore(o, head);
  }

  public void add(Object o) {
    addBefore(o, head);
  }

  private void addBefore(Object o, Entry e) {
    Entry newEntry = new Entry(o, e, e.prev);
    newEntry.prev.next = newEntry;
    newEntry.next.prev = newEntry;
    size++;
  }

  /**
   * Removes only the first element equal by equals; a null argument is rejected through Err.errN.
   */
  public boolean remove(Object o) {
    Err.errN(o);

    for (Entry e = head.next; e != head; e = e.next) {
      if (o.equals(e.obj)) {
        removeEntry(e);
        return true;
      }
    }
    return false;
  }


  /**
   * Drops all entries by relinking the sentinel to itself, without walking the entries.
   */
  public void clear() {
    head.next = head.prev = head;
    size = 0;
  }


  public Iterator iterator() {
    return new ListItr();
  }

  /**
   * ix counts the elements returned so far and is compared with size, not with head, to detect the
   * end.
   */
  private final class ListItr implements Iterator {
    private int ix = 0;
    private Entry next = head.next;
    private Entry last =  head;

    public boolean hasNext() {
      return (ix != size);
    }

    public Object next() {
      if (ix == size)
        throw new NoSuchElementException();

      last = next;
      next = next.next;
      ix++;
      return last.obj;
    }

    /**
     * last is reset to head after each removal. A second remove, or one before any next, hits the
     * sentinel check and becomes IllegalStateException.
     */
    public void remove() {
      try {
        removeEntry(last);
      } catch (NoSuchElementException e) {
        throw new IllegalStateException();
      }
      // After next(), next already points past the removed entry, so ix is decremented to stay in
      // step with the smaller size.
      if (next == last)
        next = last.next;
      else
        ix--;
      last = head;
    }

  }


}
