/*
 * Tracks selection in a tree of at most two levels; the selected pointers live inside the view
 * held by the shared SimpleModel, and getSelection and setSelection are the only places that read
 * or write them. A pointer of length 0 is the root, length 1 is a first-level node and length 2 is
 * a leaf. canBeSelected refuses length 1 and throws for anything longer than 2. The public select
 * methods hold the lock while they read, change and write back the selection. They also keep an
 * anchor, so a range selection extends from the last node chosen singly or added.
 */
package lorvotec.ui.appLogic.comps;

import lorvotec.ui.compLib.base.TreeMM;
import lorvotec.ui.compLib.types.MultiSelTreeView;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeKey;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.models.SimpleModel;

public class TwoLevelMultiTree implements TreeMM {
	private final SimpleModel treeSM;
	private final ArgProc doubleClickOrNull;

	/**
	 * Guards the selection and the anchor. selectAsRange calls selectAsSingle while already
	 * holding it, which works because Java monitors are reentrant.
	 */
	private final Monitor lock = new Monitor();
	/**
	 * The last node selected singly or toggled, or EMPTY when there is none; it only affects later
	 * range selections.
	 */
	private TreeNodePtr anchor;

	public void keyPressed( TreeKey key ) {}

	public void setName( TreeNodePtr ptr, String nameToSet ) {}

	public TwoLevelMultiTree( SimpleModel treeSM, ArgProc doubleClickOrNull ) {
		this.treeSM = treeSM;
		this.doubleClickOrNull = doubleClickOrNull;

		// The anchor starts at the first node already selected in the model, so a range selection
		// made right after construction extends from it.
		TreeNodesPtr sel = getSelection();

		if ( sel.eq( TreeNodesPtr.EMPTY ) ) {
			anchor = TreeNodePtr.EMPTY;
		} else {
			anchor = sel.get( 0 );
		}
	}

	public void deselect( TreeNodePtr ptr ) {
		synchronized ( lock ) {
			tryRemoveFromSelection( ptr );
		}
	}

	public void selectAsSingle( TreeNodePtr ptr ) {
		synchronized ( lock ) {
			if ( canBeSelected( ptr ) ) {
				TreeNodesPtr sel = TreeNodesPtr.EMPTY;

				// An EMPTY ptr (the root) clears the selection, and the anchor below becomes EMPTY
				// as well.
				if ( !ptr.eq( TreeNodePtr.EMPTY ) ) {
					sel = sel.add( ptr );
				}

				setSelection( sel );

				anchor = ptr;
			}
		}
	}

	/**
	 * Toggles ptr. A selected node is removed and still becomes the anchor. An unselected node
	 * goes through addToSelection, which sets the anchor only if ptr can be selected.
	 */
	public void selectAsAdditional( TreeNodePtr ptr ) {
		synchronized ( lock ) {
			if ( tryRemoveFromSelection( ptr ) ) {
				anchor = ptr;
			} else {
				addToSelection( ptr );
			}
		}
	}

	/**
	 * Replaces the selection with all siblings from anchor to ptr, inclusive. The anchor is left
	 * unchanged, so the next range still extends from the same node. With no anchor, or with ptr
	 * not under the anchor's first-level node, this falls back to single selection.
	 */
	public void selectAsRange( TreeNodePtr ptr ) {
		synchronized ( lock ) {
			// A pointer shorter than two, or a leaf under a different first-level node than the
			// anchor, cannot form a sibling range.
			if ( anchor.eq( TreeNodePtr.EMPTY ) || ptr.size() < 2 || !ptr.get( 0 ).equals( anchor.get( 0 ) ) ) {
				selectAsSingle( ptr );
			} else if ( canBeSelected( ptr ) ) {
				TreeViewNodes siblings = findSiblings( ptr );

				int anchorInd = findAmongSiblings( anchor, siblings );
				int ptrInd = findAmongSiblings( ptr, siblings );

				TreeNodesPtr sel = null;

				if ( ptrInd < anchorInd ) {
					sel = selectRange( ptrInd, anchorInd, siblings, ptr );
				} else {
					sel = selectRange( anchorInd, ptrInd, siblings, ptr );
				}

				setSelection( sel );
			}
		}
	}

	public void handleDoubleClick( TreeNodePtr ptr ) {
		ArgProc doubleClick = doubleClickOrNull;

		if ( doubleClick != null ) {
			doubleClick.run( ptr );
		}
	}

	public boolean startDrag( boolean special ) {
		return false;
	}

	public void expand( TreeNodePtr ptr ) {}

	private int findAmongSiblings( TreeNodePtr ptr, TreeViewNodes siblings ) {
		for ( int i = 0; i < siblings.size(); i++ ) {
			if ( siblings.get( i ).getId().equals( ptr.get( ptr.size() - 1 ) ) ) {
				return i;
			}
		}

		return -1;
	}

	private TreeNodesPtr selectRange( int min, int max, TreeViewNodes nodes, TreeNodePtr ptr ) {
		TreeNodesPtr sel = TreeNodesPtr.EMPTY;

		// Each pointer keeps ptr's first-level id and swaps in a sibling's id. With the anchor at
		// index 1 and ptr at index 3, siblings 1, 2 and 3 are selected.
		for ( int i = min; i <= max; i++ ) {
			sel = sel.add( ptr.put( ptr.size() - 1, nodes.get( i ).getId() ) );
		}

		return sel;
	}

	/**
	 * Follows ptr's parent ids down from the view's top nodes. For a two-element pointer, this
	 * yields the children of the first-level node ptr.get(0).
	 */
	private TreeViewNodes findSiblings( TreeNodePtr ptr ) {
		MultiSelTreeView view = ( MultiSelTreeView ) treeSM.get();
		TreeViewNodes siblings = view.getNodes();

		for ( int i = 0; i < ptr.size() - 1; i++ ) {
			for ( int j = 0; j < siblings.size(); j++ ) {
				if ( siblings.get( j ).getId().equals( ptr.get( i ) ) ) {
					siblings = getChildren( siblings.get( j ) );
				}
			}
		}

		return siblings;
	}

	private TreeViewNodes getChildren( TreeViewNode node ) {
		TreeChildren children = node.getChildren();

		if ( children.isChildren() ) {
			return children.asChildren();
		} else if ( children.isLazy() ) {
			throw Err.err( "Children are supposed to be present and eager ;-)" );
		} else if ( children.isNone() ) {
			throw Err.err( "Children are supposed to be present and eager ;-)" );
		} else {
			throw Err.err( "Invalid variant" );
		}
	}

	private boolean canBeSelected( TreeNodePtr ptr ) {
		switch ( ptr.size() ) {
			case 0: //root
				return true;
			case 1: //Not to be selected
				return false;
			case 2:
				return true;
			default:
				throw Err.err( "Tree is supposed to have 2 levels" );
		}
	}

	private void addToSelection( TreeNodePtr ptr ) {
		if ( canBeSelected( ptr ) ) {
			TreeNodesPtr sel = getSelection();

			setSelection( sel.add( ptr ) );

			anchor = ptr;
		}
	}

	private boolean tryRemoveFromSelection( TreeNodePtr ptr ) {
		TreeNodesPtr sel = getSelection();

		int ind = sel.find( ptr );

		if ( ind != -1 ) {
			setSelection( sel.remove( ind ) );

			return true;
		}

		return false;
	}

	private void setSelection( TreeNodesPtr sel ) {
		MultiSelTreeView tree = ( MultiSelTreeView ) treeSM.get();
		// Writes the view returned by setNodesPtr back into the model, not the view that was read.
		tree = tree.setNodesPtr( sel );

		treeSM.set( tree );
	}

	private TreeNodesPtr getSelection() {
		MultiSelTreeView tree = ( MultiSelTreeView ) treeSM.get();

		return tree.getNodesPtr();
	}
}
