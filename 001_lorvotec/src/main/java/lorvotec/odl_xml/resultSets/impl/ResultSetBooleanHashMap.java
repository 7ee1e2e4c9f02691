/*
 * Tracks a visited flag per result set. Every key passed to the constructor starts false, and the
 * tree walk sets the flag as it reaches each table.
 */
package lorvotec.odl_xml.resultSets.impl;

import lorvotec.odl_xml.resultSets.intf.ResultSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import ocean.common.Err;

public class ResultSetBooleanHashMap {
	private final HashMap map = new HashMap();

	public ResultSetBooleanHashMap(ResultSet[] keys){
		int size = keys.length;
		for(int i=0;i<size;i++)
			map.put(keys[i], new Boolean(false));
	}

	public boolean get(ResultSet master) {
		Boolean res = (Boolean)map.get(master);
		Err.errN(res);
		return res.booleanValue();
	}
	
	public void put(ResultSet master, boolean value){
		map.put(master, new Boolean(true));
	}

	/**
	 * Returns some key that is still false, or null when none is. HashMap iteration order decides
	 * which key is reported.
	 */
	public ResultSet tryGetFalseKey() {
		Set keySet = map.keySet();
		Err.errN(keySet);
		Iterator keys = keySet.iterator();
		Err.errN(keys);
		while(keys.hasNext()){
			ResultSet key = (ResultSet)keys.next();
			Err.errN(key);
			if(get(key) == false)
				return key;
		}
		return null;
	}
}
