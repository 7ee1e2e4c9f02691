/*
 * Walks a BalancedTree in order without changing it: each position is an iterator holding the
 * stack of nodes from the root to the current node. An empty stack means a position outside the
 * tree, and before tells before-first from after-last. next and prev return new iterators, so
 * older ones keep their place.
 */
package m2.ocean.tree;

import m2.ocean.common.Err;

public class BalancedTreeIterator {
	
	private final BalancedTree root;
	private final Stack stack;
	private final boolean before;
	
	public BalancedTreeIterator(BalancedTree tree) {
		this(tree, new Stack(), true);
	}
	
	private BalancedTreeIterator(BalancedTree tree, Stack stack, boolean before) {
		this.root = tree;
		this.stack = stack;
		this.before = before;
	}
	
	public boolean isBeforeFirst() {
		return stack.empty() && before;
	}
	
	public boolean isAfterLast() {
		return stack.empty() && !before;
	}
	
	public BalancedTreeIterator getBeforeFirst() {
		return new BalancedTreeIterator(root, new Stack(), true);
	}
	
	public BalancedTreeIterator getAfterLast() {
		return new BalancedTreeIterator(root, new Stack(), false);
	}

	public Object current() {
		Err.ensure(!stack.empty());
		BalancedTree t = (BalancedTree) stack.top();
		return t.object.getContent();
	}

	private BalancedTree getSon(BalancedTree t, boolean left) {
		return left? t.left: t.right;
	}

	private Stack putBranch(Stack s, BalancedTree t, boolean left) {
		while(t != null) {
			s = s.push(t);
			t = getSon(t, left);
		}
		return s;
	}
	
	/**
	 * For next, left is false: an empty stack descends to the leftmost node, a right son leads to
	 * its leftmost descendant, and otherwise the walk climbs while arriving from a right son. In
	 * 2(1,3), from stack [2,1] it pops 1, sees that 2's right son is not 1, and stops on 2.
	 */
	private Stack go(Stack s, boolean left) {
		if(s.empty())
			return putBranch(s, root, !left);
		BalancedTree t = (BalancedTree) s.top();
		if(getSon(t, left) != null) {
			return putBranch(s, getSon(t, left), !left);
		} else {
			s = s.pop();
			while(!s.empty()) {
				if(getSon((BalancedTree) s.top(), left) != t)
					break;
				t = (BalancedTree) s.top();
				s = s.pop();
			}
			return s;
		}
	}
		
	public BalancedTreeIterator next() {
		Err.ensure(!isAfterLast());
		return new BalancedTreeIterator(root, go(stack, false), false);
	}
	
	public BalancedTreeIterator prev() {
		Err.ensure(!isBeforeFirst());
		return new BalancedTreeIterator(root, go(stack, true), true);
	}
	
}
