/*
 * Turns the flat table list into a forest by linking each table to the table whose name is its
 * master entry. Empty master strings are first set to null in the array itself. Tables are then
 * grouped by master name, and the null group gives the roots. A depth-first walk builds one node
 * per table and marks each table visited; any table left unvisited has a master chain that never
 * reaches a root.
 */
package lorvotec.odl_xml.resultSets.impl;

import lorvotec.odl_xml.resultSets.intf.ResultSet;

import java.util.HashMap;

import ocean.common.Err;
import ocean.common.UserError;

public class RSTreeComputer {
	private final ResultSet[] tables;
	private final String[]   masters;

	public RSTreeComputer(ResultSet[] tables, String[] masters){
		this.tables = tables;
		this.masters = masters;
		if(tables.length != masters.length)
			throw new UserError("Data sets lenght != masters length");
	}

	public ResultSetTreeNode[] computeRSTrees() {
		correctEmpties(this.masters);
		// Example: tables A, B, C with masters "", "A", "B" give root A, with child B, which has
		// child C.
		HashMultiMap childrenMap = createChildrenMap(tables, this.masters);
		Object[] masters = childrenMap.get(null);
		ResultSetTreeNode[] res = new ResultSetTreeNode[masters.length];
		ResultSetBooleanHashMap visited=new ResultSetBooleanHashMap(tables);
		
		for(int i=0;i<masters.length; i++)
		{
			ResultSet master = (ResultSet)masters[i];
			Err.errN(master);
			res[i] = createRSNode(childrenMap, master, visited);
		}

		// Mutual masters, such as A under B and B under A, are never reached from a root, so they
		// are reported here.
		ensureAllVisited(visited);
			
		return res;
	}

	private static void ensureAllVisited(ResultSetBooleanHashMap visited) {
		ResultSet falseKey=visited.tryGetFalseKey();

		if(falseKey!=null)
			throw new UserError(getName(falseKey) + " has not got root");
	}
	
	private static ResultSetTreeNode createRSNode(HashMultiMap multiMap, ResultSet master, ResultSetBooleanHashMap visited){
		// Reaching a table that is already marked visited aborts with a user error instead of
		// recursing without end.
		if(visited.get(master))
			throw new UserError(getName(master) + " in a cyckle");
		visited.put(master, true);
		
		String masterName=getName(master);
		// Children are looked up by the master's table name and come in the order they appeared in
		// the input.
		Object[] children = multiMap.get(masterName);
		ResultSetTreeNode[] arr = new ResultSetTreeNode[children.length];
		for(int i=0;i<children.length; i++)
		{
			ResultSet child = (ResultSet)children[i];
			Err.errN(child);
			arr[i] = createRSNode(multiMap, child, visited);
		}
		return new ResultSetTreeNode(master, arr);
	}
	
	private static String getName(ResultSet master) {
		return master.getMetaData().getTableName();
	}

	private static HashMultiMap createChildrenMap(ResultSet[] tables, String[] masters) {
		HashMultiMap childrenMap = new HashMultiMap();
		for(int i=0;i < masters.length; i++)
		{
			String master = masters[i];
			ResultSet table  = tables[i];
			Err.errN(table);
			childrenMap.put(master, table);
		}
		return childrenMap;
	}

	private static void correctEmpties(String[] masters) {
		for(int i=0;i < masters.length; i++)
		{
			String m = masters[i];
			if(m != null && m.equals(""))
				masters[i]=null;
		}
	}
	
	private HashMap createFalses(ResultSet[] tables) {
		HashMap res=new HashMap();
		int size = tables.length;
		for(int i=0;i<size;i++)
			res.put(tables[i], new Boolean(false));
		return res;
	}
}
