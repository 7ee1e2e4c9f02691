/*
 * Keeps priority values in a Hashtable by key and finds the highest-priority entry by scanning
 * every entry on each tryRemoveMax. Because nothing is ordered ahead of time, update has nothing
 * to recompute, and removing the maximum costs time in proportion to the number of entries.
 */
package lorvotec.ui.compLib.base.impl;

import java.util.Enumeration;
import java.util.Hashtable;

public class PrioHashImpl implements PrioHash {

	private final Hashtable ht = new Hashtable();

	private PrioHashImpl() {
	}

	public static PrioHash create() {
		return new PrioHashImpl();
	}

	public PrioVal tryPut(Object key, PrioVal val) {
		PrioVal old = tryGet(key);
		if(old==null) {
			ht.put(key, val);
			return val;
		}
		return old;
	}

	public PrioVal tryGet(Object key) {
		return (PrioVal)ht.get(key);
	}

	public PrioVal tryRemove(Object key) {
		return (PrioVal)ht.remove(key);
	}

	public PrioVal tryRemoveMax() {
		if(ht.isEmpty()) {
			return null;
		}

		Object oldestKey = null;
		long maxPrio = Long.MIN_VALUE;

		Object curKey=null;
		PrioVal curElem=null;
		for(Enumeration en=ht.keys();en.hasMoreElements();) {
			curKey = en.nextElement();
			curElem = (PrioVal)(ht.get(curKey));
			// Strict greater-than keeps the first enumerated entry among equal priorities; with
			// priorities 5, 9 and 9, the first 9 the enumeration reaches is removed.
			if(curElem.getPriority()>maxPrio) {
				maxPrio = curElem.getPriority();
				oldestKey = curKey;
			}
		}

		curElem = (PrioVal)(ht.remove(oldestKey));
		return curElem;
	}

	public boolean isEmpty() {
		return ht.isEmpty();
	}

	// ничего делать не надо.
	public void update(Object key) {
	}

}
