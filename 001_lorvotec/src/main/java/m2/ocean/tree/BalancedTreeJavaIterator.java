/*
 * Adapts BalancedTreeIterator to java.util.Iterator over node contents; the constructor steps once
 * from before-first, landing on the first element, or on after-last for an empty tree.
 */
package m2.ocean.tree;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BalancedTreeJavaIterator implements Iterator {

	private BalancedTreeIterator iterator;
	
	public BalancedTreeJavaIterator(BalancedTree tree) {
		iterator = BalancedTree.getIterator(tree).next();
	}
	
	public void remove() {
		throw new UnsupportedOperationException();
	}

	public boolean hasNext() {
		return !iterator.isAfterLast();
	}

	public Object next() {
		if(iterator.isAfterLast())
			throw new NoSuchElementException();
		Object object = iterator.current();
		iterator = iterator.next();
		return object;
	}

}
