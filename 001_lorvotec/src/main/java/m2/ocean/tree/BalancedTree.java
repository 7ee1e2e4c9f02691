/*
 * Implements an immutable red-black tree in which insert and remove rebuild only the nodes on the
 * search path and return a new root, so earlier roots stay valid. A BalancedTreeGuide does the
 * searching: at each node it picks left, right or here and hands on the guide for the next level.
 * Each node's BalancedTreeObject is recomputed from its sons' objects when the node is built.
 * Insertion reports a red-red pair upward for the parent to repair, and removal reports a lost
 * black level upward, which validate repairs.
 */
package m2.ocean.tree;

import static m2.ocean.tree.BalancedTreeGuide.HERE;
import static m2.ocean.tree.BalancedTreeGuide.LEFT;

import m2.ocean.tree.BalancedTreeGuide.Answer;

public class BalancedTree {

	private static final int RED = 0;
	private static final int BLACK = 1;
	
	private final int color;
	public final BalancedTree left;
	public final BalancedTree right;
	public final BalancedTreeObject object;
	
	private BalancedTree(int color, BalancedTree left, BalancedTree right, BalancedTreeObject object) {
		this.color = color;
		this.left = left;
		this.right = right;
		// Sons are always built before their parent, so the objects passed to update are already
		// current; absent sons pass null.
		this.object = object.update(left == null? null: left.object, right == null? null: right.object);
	}
	
	private static BalancedTree create(
			int color, BalancedTree left, BalancedTree right, BalancedTreeObject object) 
	{
		return new BalancedTree(color, left, right, object);
	}
	
	private static BalancedTree create(BalancedTree old,
			BalancedTree left, BalancedTree right) 
	{
		return create(old.color, left, right, old.object);
	}

	/**
	 * Turns x(alpha, y(beta, gamma)) into y(x(alpha, beta), gamma) and needs a non-null right son;
	 * the lower node is built first so that the new top sees its updated object.
	 */
	private BalancedTree leftRotate() {
		BalancedTree alpha = left;
		BalancedTree beta = right.left;
		BalancedTree gamma = right.right;
		
		BalancedTree tmp = create(this, alpha, beta);
		return create(right, tmp, gamma);
	}

	private BalancedTree rightRotate() {
		BalancedTree alpha = left.left;
		BalancedTree beta = left.right;
		BalancedTree gamma = right;
		
		BalancedTree tmp = create(this, beta, gamma);
		return create(left, alpha, tmp);
	}
	
	private BalancedTree rotate(boolean left) {
		if(left)
			return leftRotate();
		return rightRotate();
	}
	
	private BalancedTree overwrite(boolean left, BalancedTree subTree) {
		BalancedTree lParam = left? subTree: this.left;
		BalancedTree rParam = left? right: subTree;
		return create(this, lParam, rParam);
	}

	private BalancedTree getSon(boolean left) {
		return left? this.left: right;
	}

	private BalancedTree changeColor(int color) {
		return create(color, left, right, object);
	}
	
	private static int getColor(BalancedTree tree) {
		return tree == null? BLACK: tree.color;
	}
	
	private static class InsertRes {
		final BalancedTree tree;
		final boolean doubleRed;
		final boolean left;
		InsertRes(BalancedTree tree, boolean doubleRed, boolean left) {
			this.tree = tree;
			this.doubleRed = doubleRed;
			this.left = left;
		}
	}
	
	private static InsertRes processInsert(BalancedTree tree,
			BalancedTreeGuide guide, BalancedTreeObject object) 
	{
		if(tree == null) {
			BalancedTree t = create(RED, null, null, object);
			return new InsertRes(t, false, false);
		}
		Answer answer = guide.whereToGo(tree);
		// A matching node gets the new object but keeps its color and sons, so inserting an
		// existing position overwrites it.
		if(answer.where == HERE) {
			int color = tree.color;
			BalancedTree newTree = create(color, tree.left, tree.right, object);
			return new InsertRes(newTree, false, false);
		}
		boolean left = (answer.where == LEFT);
		InsertRes is = processInsert(tree.getSon(left), answer.guide, object);
		if(is.doubleRed) {
			BalancedTree other = tree.getSon(!left);
			// Red uncle: both sons turn black and this node turns red, and the caller's else
			// branch then flags a new red-red pair if this node's parent is red.
			if(getColor(other) == RED) {
				BalancedTree newTree = tree.overwrite(left, is.tree.changeColor(BLACK));
				newTree = newTree.overwrite(!left, other.changeColor(BLACK));
				newTree = newTree.changeColor(RED);
				return new InsertRes(newTree, false, left);
			} else {
				// Black uncle: an inner red grandchild is first rotated to the outer side, e.g. a
				// red left son with a red right child is left-rotated; then this node turns red,
				// the son black, and rotating the other way lifts the son on top.
				BalancedTree newSon = (is.left == left)? is.tree: is.tree.rotate(left);
				newSon = newSon.changeColor(BLACK);
				BalancedTree newTree = tree.changeColor(RED);
				newTree = newTree.overwrite(left, newSon);
				newTree = newTree.rotate(!left);
				return new InsertRes(newTree, false, left);
			}
		} else {
			BalancedTree newTree = tree.overwrite(left, is.tree);
			return new InsertRes(newTree,
					tree.color == RED && is.tree.color == RED, left);
		}
	}
	
	public static BalancedTree insert(BalancedTree tree,
			BalancedTreeGuide guide, BalancedTreeObject object) 
	{
		InsertRes is = processInsert(tree, guide, object);
		// Forcing the root black also clears a red-red pair left between the root and its son.
		return is.tree.changeColor(BLACK);
	}
	
	/**
	 * doubleBlack means every path in the returned subtree is one black node short; object carries
	 * the successor's object out of getFill and is null otherwise.
	 */
	private static class RemoveRes {
		final BalancedTree tree;
		final BalancedTreeObject object;
		final boolean doubleBlack;
		RemoveRes(BalancedTree tree, BalancedTreeObject object, boolean doubleBlack) {
			this.tree = tree;
			this.object = object;
			this.doubleBlack = doubleBlack;
		}
	}
	
	public static BalancedTree remove(BalancedTree tree, BalancedTreeGuide guide) {
		RemoveRes rr = processRemove(tree, guide);
		return rr.tree;
	}
	
	private static RemoveRes processRemove(BalancedTree tree, BalancedTreeGuide guide) {
		if(tree == null)
			return new RemoveRes(null, null, false);
		Answer answer = guide.whereToGo(tree);
		if(answer.where == HERE) {
			// A node with at most one son is replaced by that son; removing a black node loses a
			// black level unless the son is red, and then recoloring the son black restores it.
			if(tree.left == null || tree.right == null) {
				BalancedTree son = (tree.left == null)? tree.right: tree.left;
				boolean doubleBlack = (tree.color == BLACK) && (getColor(son) == BLACK);
				BalancedTree fill = (tree.color == BLACK && son != null)?
						son.changeColor(BLACK): son;
				return new RemoveRes(fill, null, doubleBlack);
			} else {
				// With two sons, the leftmost node of the right subtree is cut out and its object
				// moves here, keeping this node's color.
				RemoveRes fill = getFill(tree.right);
				BalancedTree newTree = create(tree.color, tree.left, fill.tree, fill.object);
				if(fill.doubleBlack) {
					RemoveRes newTreeRes = validate(newTree, false);
					return new RemoveRes(newTreeRes.tree, null, newTreeRes.doubleBlack);
				} else
					return new RemoveRes(newTree, null, false);
			}
		}
		boolean left = (answer.where == LEFT);
		RemoveRes subTreeRes = processRemove(tree.getSon(left), answer.guide);
		BalancedTree newTree = tree.overwrite(left, subTreeRes.tree);
		if(subTreeRes.doubleBlack) {
			RemoveRes repaired = validate(newTree, left);
			return new RemoveRes(repaired.tree, null, repaired.doubleBlack);
		} else {
			return new RemoveRes(newTree, null, false);
		}

	}

	private static RemoveRes getFill(BalancedTree tree) {
		if(tree.left == null) {
			BalancedTree rightSon = tree.right;
			boolean doubleBlack = (getColor(rightSon) == BLACK && tree.color == BLACK);
			if(tree.color == BLACK && rightSon != null)
				rightSon = rightSon.changeColor(BLACK);
			return new RemoveRes(rightSon, tree.object, doubleBlack);
		} else {
			RemoveRes subTreeRes = getFill(tree.left);
			BalancedTree newTree = tree.overwrite(true, subTreeRes.tree);
			if(subTreeRes.doubleBlack) {
				RemoveRes repaired = validate(newTree, true);
				return new RemoveRes(repaired.tree, subTreeRes.object, repaired.doubleBlack);
			} else {
				return new RemoveRes(newTree, subTreeRes.object, false);
			}
		}
	}

	/**
	 * Repairs a tree whose side given by left is one black level short, using the sibling w. A red
	 * sibling is rotated above the parent and the repair retried one level down; a black sibling
	 * with black sons turns red, which fixes a red parent or else reports the shortfall upward; a
	 * sibling with a red son ends the repair by rotation.
	 */
	private static RemoveRes validate(BalancedTree tree, boolean left) {
		BalancedTree w = tree.getSon(!left);
		BalancedTree p = tree;
		if(getColor(w) == RED) {
			w = w.changeColor(BLACK);
			p = p.overwrite(!left, w).changeColor(RED);
			p = p.rotate(left);
			RemoveRes subRes = validate(p.getSon(left), left);
			p = p.overwrite(left, subRes.tree);
			if(subRes.doubleBlack)
				return validate(p, left);
			else
				return new RemoveRes(p, null, false);
		} else if(getColor(w.left) == BLACK && getColor(w.right) == BLACK) {
			w = w.changeColor(RED);
			p = p.overwrite(!left, w);
			p = p.changeColor(BLACK);
			return new RemoveRes(p, null, tree.color == BLACK);
		} else {
			// If the sibling's far son is black, its near son must be red here, so the sibling is
			// rotated to bring that red son to the far side.
			if(getColor(w.getSon(!left)) == BLACK) {
				BalancedTree wLeft = w.getSon(left).changeColor(BLACK);
				w = w.overwrite(left, wLeft);
				w = w.changeColor(RED);
				w = w.rotate(!left);
				p = p.overwrite(!left, w);
			}
			// The sibling takes the parent's color, the parent turns black and rotates toward the
			// short side, and the far son is blackened, adding one black to the short side only.
			w = w.changeColor(p.color);
			p = p.overwrite(!left, w);
			p = p.changeColor(BLACK);
			p = p.rotate(left);
			p = p.overwrite(!left, p.getSon(!left).changeColor(BLACK));
			return new RemoveRes(p, null, false);
		}
	}

	public static BalancedTreeIterator getIterator(BalancedTree tree) {
		return new BalancedTreeIterator(tree);
	}
	
	public static Object get(BalancedTree tree, BalancedTreeGuide guide) {
		if(tree == null)
			return null;
		Answer answer = guide.whereToGo(tree);
		if(answer.where == HERE)
			return tree.object.getContent();
		return get(tree.getSon(answer.where == LEFT), answer.guide);
	}

	public static boolean contains(BalancedTree tree, BalancedTreeGuide guide) {
		if(tree == null)
			return false;
		Answer answer = guide.whereToGo(tree);
		if(answer.where == HERE)
			return true;
		return contains(tree.getSon(answer.where == LEFT), answer.guide);
	}

}
