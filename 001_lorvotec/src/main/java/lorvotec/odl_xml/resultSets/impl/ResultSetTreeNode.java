/*
 * Holds one table's result set and its child nodes as built by RSTreeComputer, plus a per-node row
 * counter.
 */
package lorvotec.odl_xml.resultSets.impl;

import lorvotec.odl_xml.resultSets.intf.ResultSet;

import ocean.common.Err;

public class ResultSetTreeNode {
	private final ResultSet master;
	private final ResultSetTreeNode[] children;
	private int id = 0;

	public ResultSetTreeNode(ResultSet master, ResultSetTreeNode[] children) {
		this.master = master;
		this.children = children;
	}
	
	public ResultSet getThis(){
		return master;
	}
	
	public ResultSetTreeNode getChild(int i) {
		ResultSetTreeNode child = children[i];
		Err.errN(child);
		return child;
	}
	
	public int getChildCount(){
		return children.length;
	}
	
	/**
	 * Returns 0, 1, 2, ... on successive calls, so an id is unique only among this node's rows
	 * across the whole output.
	 */
	public int getUniqueId(){
		return id++;
	}
}
