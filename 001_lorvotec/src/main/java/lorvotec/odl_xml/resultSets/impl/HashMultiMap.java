/*
 * Groups values under a key and keeps every value put, in insertion order. A null key is a valid
 * key. get returns a new array of the values, or an empty array if nothing was put under that key.
 */
package lorvotec.odl_xml.resultSets.impl;

import java.util.ArrayList;
import java.util.HashMap;

import ocean.common.Err;

public class HashMultiMap {
	private final HashMap h = new HashMap();
	
	public void put(Object keyOrNull, Object valueOrNull){
		ArrayList list = (ArrayList)h.get(keyOrNull);
		if(list == null)
			list = new ArrayList();
		list.add(valueOrNull);
		h.put(keyOrNull, list);
	}
	
	public Object[] get(Object keyOrNull){
		ArrayList list = (ArrayList)h.get(keyOrNull);
		if(list == null)
			return new Object[0];
		Object[] arr = list.toArray();
		Err.errN(arr);
		return arr;
	}
}
