/*
 * Persistent indexable list kept as a balanced order statistic tree. Each node holds an ArrayEntry
 * with its value and its subtree's node count, and a Traverser uses left-subtree counts to steer
 * BalancedTree to a position. Insert, remove and set return a new PersistentArray around the tree
 * that BalancedTree returns, and the tree field is final. The indexed methods check the index
 * against size first and throw ArrayIndexOutOfBoundsException when it is out of range.
 */
package m2.ocean.adt;

import java.util.Iterator;

import m2.ocean.common.Err;
import m2.ocean.tree.BalancedTree;
import m2.ocean.tree.BalancedTreeGuide;
import m2.ocean.tree.BalancedTreeJavaIterator;
import m2.ocean.tree.BalancedTreeObject;

// implemented as a balanced order statistic tree
public class PersistentArray
{
	private static class ArrayEntry
			implements BalancedTreeObject
	{
		/**
		 * Number of nodes in this entry's subtree, itself included; size() reads it at the root.
		 */
		private final int treeSize;
		private final Object content;

		private ArrayEntry(final int size, final Object content)
		{
			this.treeSize = size;
			this.content = content;
		}

		public BalancedTreeObject update
				(
						final BalancedTreeObject newLeft,
						final BalancedTreeObject newRight
				)
		{
			// Left size 2 and right size 4 give 1 + 2 + 4 = 7, and a missing child counts as 0.
			int size = 1;
			if (newLeft != null)
				size += ((ArrayEntry) newLeft).treeSize;
			if (newRight != null)
				size += ((ArrayEntry) newRight).treeSize;
			return new ArrayEntry(size, this.content);
		}

		public Object getContent()
		{
			return this.content;
		}
	}

	private static class Traverser
			implements BalancedTreeGuide
	{
		/**
		 * True stops the descent at the node holding the index; false never stops and seeks an
		 * insertion point.
		 */
		private final boolean exact;
		private final int index;

		public BalancedTreeGuide.Answer whereToGo(final BalancedTree node)
		{
			final int lSize =
					node.left == null ?
							0 :
							((ArrayEntry) node.left.object).treeSize;
			// The node sits at the index exactly when its left subtree holds that many elements.
			if (this.exact && lSize == this.index)
				return new BalancedTreeGuide.Answer(0, null);
			// Going right skips the left subtree and this node, so index 5 with left size 3
			// becomes index 5 - 4 = 1 in the right child.
			if (lSize < this.index)
				return
						new BalancedTreeGuide.Answer
								(
										1,
										new Traverser(this.index - (lSize + 1), this.exact)
								);
			// Reached when the index is at most the left size; in insert mode an index equal to
			// the left size also goes left, so a new value lands before the node now at that
			// index.
			return new BalancedTreeGuide.Answer(-1, this);
		}

		private Traverser(final int index, final boolean exact)
		{
			this.exact = exact;
			this.index = index;
		}

		private static BalancedTreeGuide insert(final int index)
		{
			return new Traverser(index, false);
		}

		private static BalancedTreeGuide find(final int index)
		{
			return new Traverser(index, true);
		}
	}

	private final BalancedTree tree;

	private PersistentArray(final BalancedTree tree)
	{
		this.tree = tree;
	}

	public PersistentArray()
	{
		this(null);
	}

	public /*pure*/ int size()
	{
		return this.tree != null ?
				((ArrayEntry) this.tree.object).treeSize :
				0;
	}

	public /*pure*/ Iterator getIterator()
	{
		return new BalancedTreeJavaIterator(this.tree);
	}

	public /*pure*/ PersistentArray insert(final int index, final Object value)
	{
		final int size = size();
		// Insert accepts index == size to append, so a list of 3 takes 0 to 3, while get, set and
		// remove take 0 to 2.
		if (index < 0 || index > size)
			throw
					new ArrayIndexOutOfBoundsException
							(
									"PersistentArray.insert" +
											" index=" +
											index +
											", range = [0," +
											size +
											"]"
							);
		final BalancedTree newTree =
				BalancedTree.insert
						(
								this.tree,
								Traverser.insert(index),
								new ArrayEntry(0, value)
						);
		return new PersistentArray(newTree);
	}

	public /*pure*/ PersistentArray set(final int index, final Object value)
	{
		final int size = size();
		if (index < 0 || index >= size)
			throw
					new ArrayIndexOutOfBoundsException
							(
									"PersistentArray.put" +
											" index=" +
											index +
											", range = [0," +
											size +
											")"
							);
		// Replacement is a remove followed by an insert at the same index; the ensure checks that
		// the removal shrank the list by exactly one before reinserting.
		final PersistentArray nArr = remove(index);
		Err.ensure(nArr.size() + 1 == size);
		return nArr.insert(index, value);
	}

	public /*pure*/ Object get(final int index)
	{
		final int size = size();
		if (index < 0 || index >= size)
			throw
					new ArrayIndexOutOfBoundsException
							(
									"PersistentArray.get" +
											" index=" +
											index +
											", range = [0," +
											size +
											")"
							);
		return
				BalancedTree.get
						(
								this.tree,
								Traverser.find(index)
						);
	}

	public PersistentArray remove(final int index)
	{
		final int size = size();
		if (index < 0 || index >= size)
			throw
					new ArrayIndexOutOfBoundsException
							(
									"PersistentArray.remove" +
											" index=" +
											index +
											", range = [0," +
											size +
											")"
							);
		return
				new PersistentArray
						(
								BalancedTree.remove
										(
												this.tree,
												Traverser.find(index)
										)
						);
	}
}
