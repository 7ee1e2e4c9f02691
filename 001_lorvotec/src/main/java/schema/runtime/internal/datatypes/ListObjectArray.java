/*
 * Immutable list built as a singly linked chain from the last element back to the first. Appending
 * allocates a single entry, while put and insert copy only the entries from the end down to the
 * index they touch. Random access goes through an array cache filled by one backward walk on first
 * use. equals walks both chains side by side, and hashCode goes through get, so it fills the cache
 * as well.
 */
package schema.runtime.internal.datatypes;

import java.lang.reflect.Array;

import schema.runtime.err.SchemaException;

/**
 * Persistent list stored as a chain linked backward from the last element. add shares the whole
 * existing chain.
 */
final public class ListObjectArray {
	public static final ListObjectArray ZERO=new ListObjectArray();
	private class ListEntry{
		public ListEntry prev;
		public Object o;
		public ListEntry(ListEntry prev,Object o) {
			this.prev=prev;this.o=o;
		}
	}
	/**
	 * head is the last element and is null when the list is empty.
	 */
	private ListEntry head;
	private int size;
	/**
	 * Index cache built on first get. Instances never change after construction, so the cache
	 * never goes stale.
	 */
	private Object[] arr=null;
	private ListObjectArray(){head=null;size=0;}
	private ListObjectArray(ListEntry head,int size) {
		this.head=head; this.size=size;
	}

	public static ListObjectArray fromJavaArray(Object arr) {
		ListObjectArray res=ZERO;
		int L=Array.getLength(arr);
		for(int i=0;i<L;i++)
			res=res.add(Array.get(arr,i));
		return res;
	}
	public int size() { return size;	}
	public Object get(int i) {
		SchemaException.ensure((i>=0)&&(i<size));
		// The first get costs one full walk; later calls index the cache directly.
		if(arr==null) buildArray();
		return arr[i];
	}
	private void buildArray() {
		arr=new Object[size];
		ListEntry entry=head;
		// Walks from head, the last element, back to the first, filling indices from size-1 down
		// to 0.
		for(int i=size-1;i>=0;i--) {
			arr[i]=entry.o; entry=entry.prev;
		}
	}
	/**
	 * Copies head and the entries back to index i, leaving earlier entries shared. For size 5 and
	 * i=1: index 4 is copied, then 3 more copies down to index 1, and index 0 is shared.
	 */
	public ListObjectArray put(int i, Object v) {
		if((i<0)||(i>=size))
			throw new ArrayIndexOutOfBoundsException("ListObjectArray.put index="+i+", range = [0,"+size+")");
		// Starting from a copy of head means no entry the original list can reach is ever changed.
		ListEntry last=copy(head);
		ListEntry atI=copyTail(last,size-i-1);
		atI.o=v;
		return new ListObjectArray(last,size);
	}
	public ListObjectArray add(Object o) {
		// The new entry points at the old head, so the old list still ends at its own last
		// element.
		return new ListObjectArray(new ListEntry(head,o),size+1);
	}
	/**
	 * The new element goes before the current element i. [a, b, c] insert(1, x) gives [a, x, b,
	 * c]. i == size appends.
	 */
	public ListObjectArray insert(int i,Object o) {
		if((i<0)||(i>size))
			throw new ArrayIndexOutOfBoundsException("ListObjectArray.insert index="+i+", range = [0,"+size+")");
		// At i == size there is no element to insert before, so the call becomes a plain append.
		if(i==size) return add(o);
		ListEntry last=copy(head);
		ListEntry atI=copyTail(last,size-i-1);
		// Example: with size 3 and i=1, indices 2 and 1 are copied, and the new entry is linked
		// between the copy of index 1 and the shared entry at index 0.
		ListEntry newEntry=new ListEntry(atI.prev,o);
		atI.prev=newEntry;
		return new ListObjectArray(last,size+1);
	}
	private ListEntry copy(ListEntry entry) {
		return new ListEntry(entry.prev,entry.o);
	}
	/**
	 * Each copy is linked into the previous copy, so the original chain is never modified.
	 */
	private ListEntry copyTail(ListEntry last, int numElems) {
		for(int i=0;i<numElems;i++) {
			ListEntry e=copy(last.prev);
			last.prev=e; last=e;
		}
		return last;
	}
	public boolean equals(Object obj) {
		return (obj==this)
			||((obj!=null)
					&&(obj instanceof ListObjectArray)
					&&(((ListObjectArray)obj).size==size)
					&&(equalsAllElem((ListObjectArray)obj)));
	}
	/**
	 * Elements are compared with equals. A null matches only a null.
	 */
	private boolean equalsAllElem(ListObjectArray arr) {
		ListEntry l1=head; ListEntry l2=arr.head;
		for(;(l1!=null)&&(l2!=null);l1=l1.prev,l2=l2.prev) {
			if(l1.o==null) { if(l2.o!=null) return false; }
			else if(!l1.o.equals(l2.o)) return false;
		}
		// With equal sizes both chains reach null together, which makes this true.
		return (l1==l2);
	}
	/**
	 * Content hash, consistent with equals: combines the elements' hashes from first to last.
	 */
	public int hashCode() {
		int h=1;
		for(int i=0;i<size;i++) {
			Object o=get(i);
			h=31*h+(o==null ? 0 : o.hashCode());
		}
		return h;
	}
}
