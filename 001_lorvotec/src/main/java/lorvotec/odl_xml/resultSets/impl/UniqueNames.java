/*
 * Collects attribute names in a fixed-size array. Each name is converted through XMLSchemaHelper,
 * and on a clash with an earlier name the code tries alternative names with counter 0, 1, ...
 * until one is unused.
 */
package lorvotec.odl_xml.resultSets.impl;

import lorvotec.odl_xml.helpers.XMLSchemaHelper;

import java.util.HashSet;

import ocean.common.Err;

public class UniqueNames {
	private final HashSet set;
	private final String[] arr;
	private int i=0;
	
	public UniqueNames(int n) {
		set = new HashSet(n);
		arr = new String[n];
	}

	public void add(String col){
		String unique = createUnique(col);
		set.add(unique);
		arr[i++]=unique;
	}
	
	public String get(int j){
		String elem = arr[j];
		Err.errN(elem);
		return elem;
	}
	
	public int getSize(){
		// Returns the capacity, not the number of names added so far.
		return arr.length;
	}
	
	private String createUnique(String col){
		String unique = XMLSchemaHelper.getAttrName(col);
		int i=0;
		while(set.contains(unique))
			unique = XMLSchemaHelper.getAlternativeAttrName(col, i++);
		return unique;
	}
}
