/*
 * Reorders a list of tree nodes alphabetically by their display text.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.helpers;

import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;

import ocean.common.Err;
import ocean.common.FullComparator;
import ocean.common.Sorter;

public class TreeHelper {
	/**
	 * Copies the immutable node list into an array, sorts it with a case-insensitive comparison,
	 * and rebuilds a new list in sorted order. Labels differing only in case compare equal, so
	 * their relative order depends on Sorter.
	 */
	public static TreeViewNodes sortByName(TreeViewNodes nodes) {
		int size = nodes.size();
		TreeViewNode[] array = new TreeViewNode[size];
		for (int i = 0; i < size; i++) array[i] = nodes.get(i);
		Sorter.sort(array, new FullComparator() {
			public int compare(Object o1, Object o2) {
				TreeViewNode t1 = (TreeViewNode)o1;
				TreeViewNode t2 = (TreeViewNode)o2;
				return t1.getTextToDisplay().toLowerCase().
						compareTo(t2.getTextToDisplay().toLowerCase());
	
			}
		});
		TreeViewNodes result = TreeViewNodes.EMPTY;
		for (int i = 0; i < size; i++) {
			TreeViewNode node = array[i];
			Err.errN(node);
			result = result.add(node);
		}
		return result;
	}
}
