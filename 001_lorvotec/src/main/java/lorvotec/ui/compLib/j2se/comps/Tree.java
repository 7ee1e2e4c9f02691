/*
 * Shows a tree model as a Swing JTree inside a scroll pane and sends user actions back to the
 * model's controller, TreeMM. The model holds either a TreeView (one selected pointer) or a
 * MultiSelTreeView (many pointers, and a flag that makes the tree editable). On each model or menu
 * change, a listener rebuilds a mirror of MyTreeNode objects, re-applies the selection and
 * rebuilds the popup menu. Mouse clicks, keys, expansion and rename edits never change the JTree's
 * selection themselves: they call TreeMM, and the selection comes back on the next model update
 * through MyTreeSelectionModel.applyModel. The component is built on the AWT thread. A flag
 * guarded by a monitor keeps a model application from re-entering itself.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.TreeMM;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.helpers.MenuHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.types.EditableOption;
import lorvotec.ui.compLib.types.MultiSelTreeView;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeKey;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.compLib.types.TreeView;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.Dim;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ocean.common.AwtQueue;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.models.Model;

/**
 * Wraps a JTree whose nodes are addressed by TreeNodePtr, the list of node ids from a top-level
 * node down to the target, not counting the hidden root.
 */
public class Tree {
	/**
	 * Cached result of loadClass for the CompHandle class, filled on the first call to create.
	 */
	static Class compHandleClass;
	final private boolean multi;
	final private Model treeM;
	final private TreeMM treeMM;
	final private JScrollPane scrollPane;
	final private DefaultTreeModel treeModel;
	final private MultiDisposer disposer;
	/**
	 * True while doTreeModelChanged runs. An updater run that starts then is dropped, and
	 * MyExpansionListener does not forward the expansions it causes.
	 */
	private boolean applyingModel = false;
	/**
	 * Held by the updater while it applies the model, and by the cell editor while it sends a new
	 * name to treeMM.
	 */
	final private Monitor lock = new Monitor();
	final private Model menuOrNull;
	final private ImageSet imageSet;
	/**
	 * Rebuilt on every model application when a menu model is given; shown on right-button
	 * release.
	 */
	private JPopupMenu popupMenuOrNull;

	final private JTree tree;
	/**
	 * Id of the hidden root node. tryGetNextUncle checks it to tell when it has climbed to the top
	 * level.
	 */
	private static final String ROOT_ID = "/";

	private static final int TOGGLE_CLICK_COUNT = 2;

	/**
	 * Builds the Tree on the AWT thread through AwtHelper and returns its handle. The CompHandle
	 * class is passed as the expected result type.
	 */
	public static CompHandle create(final Dim size, final boolean multi,
			final Model _treeM, final TreeMM _treeMM, final Model menuOrNull,
			final ImageSet imageSet) {
		ResultProc rproc = new ResultProc() {
			public Object run() {
				return (new Tree(size, multi, _treeM, _treeMM, menuOrNull,
						imageSet)).getHandle();
			}
		};
		return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc,
				(compHandleClass == null) ? (compHandleClass = loadClass("lorvotec.ui.framework.CompHandle"))
						: compHandleClass);
	}

	private Tree(final Dim size, final boolean multi, final Model _treeM,
			final TreeMM _treeMM, final Model menuOrNull,
			final ImageSet imageSet) {
		this.multi = multi;
		this.treeM = _treeM;
		this.treeMM = _treeMM;
		this.menuOrNull = menuOrNull;
		this.imageSet = imageSet;
		disposer = new MultiDisposer();

		// The root is never shown. It starts with no children, and its id stays ROOT_ID, because
		// MyTreeNode.update never changes an id.
		treeModel = new DefaultTreeModel(new MyTreeNode("Root",
				EditableOption.createNo(), ROOT_ID, 0, 0, 0, null));

		tree = new JTree(treeModel);
		configureJTree(imageSet);

		scrollPane = new JScrollPane(tree);
		scrollPane.getHorizontalScrollBar().setFocusable(false);
		scrollPane.getVerticalScrollBar().setFocusable(false);
		scrollPane.setPreferredSize(new Dimension(size.getW(), size.getH()));

		// oldNodes persists across runs, so the MyTreeNode mirror is rebuilt only when the model
		// hands out a different nodes object. The selection and popup menu are re-applied on every
		// run.
		Proc treeUpdater = new Proc() {
			TreeViewNodes oldNodes = null;

			public void run() {
				synchronized (lock) {
					// A run that arrives while another is applying the model is skipped, not
					// queued.
					if (!applyingModel) {
						applyingModel = true;
						try {
							oldNodes = doTreeModelChanged(oldNodes);
						} finally {
							applyingModel = false;
						}
					}
				}
			}
		};
		// Both models notify through AwtQueue, so updates run on the AWT thread. The registrations
		// go into the disposer that the handle releases.
		disposer.add(treeM.addListener(AwtQueue.INSTANCE, treeUpdater));
		if (menuOrNull != null) {
			disposer.add(menuOrNull.addListener(AwtQueue.INSTANCE, treeUpdater));
		}
		popupMenuOrNull = null;
		// Runs once in the constructor so the tree has content and selection before the handle is
		// returned.
		treeUpdater.run();
	}

	private void enableLines() {
		// The Metal UI honours the "JTree.lineStyle" client property, which draws angled
		// connecting lines.
		tree.setUI(new MetalTreeUI());
		tree.putClientProperty("JTree.lineStyle", "Angled");
	}

	private void enableTooltip() {
		ToolTipManager mgr = ToolTipManager.sharedInstance();
		if (mgr != null) {
			mgr.registerComponent(tree);
		}
	}

	/**
	 * The tree starts non-editable; doTreeModelChanged later sets editability from the model.
	 * Discontiguous selection allows any set of rows, as a MultiSelTreeView needs.
	 */
	private void configureJTree(final ImageSet imageSet) {
		tree.setRootVisible(false);
		tree.setExpandsSelectedPaths(true);
		tree.setShowsRootHandles(true);
		enableLines();
		tree.setToggleClickCount(TOGGLE_CLICK_COUNT);
		tree.addTreeExpansionListener(new MyExpansionListener());
		enableTooltip();
		final MyRenderer myRenderer = new MyRenderer(this, imageSet);
		tree.setCellRenderer(myRenderer);
		tree.setEditable(false);
		tree.setCellEditor(new MyTreeCellEditor(this, tree, myRenderer));
		final TreeSelectionModel selModel = new MyTreeSelectionModel(this);
		tree.setSelectionModel(selModel);
		selModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		final MyKeyListener keyLis = new MyKeyListener();
		tree.addKeyListener(keyLis);
		final MyMouseListener lis = new MyMouseListener();
		tree.addMouseListener(lis);
		tree.addMouseMotionListener(lis);
		// Focus changes flip the renderer's flag, so selected rows use activeCaption while focused
		// and inactiveCaption otherwise. The repaint shows the new colour at once.
		tree.addFocusListener(new FocusListener() {
			public void focusGained(final FocusEvent eventOrNull) {
				MyRenderer renderer = (MyRenderer) tree.getCellRenderer();
				Err.errN(renderer);
				renderer.setFocused(true);
				tree.repaint();
			}

			public void focusLost(final FocusEvent eventOrNull) {
				MyRenderer renderer = (MyRenderer) tree.getCellRenderer();
				Err.errN(renderer);
				renderer.setFocused(false);
				tree.repaint();
			}
		});
		unbindKeys();
	}

	private CompHandle getHandle() {
		Model prefSizeM = CompHelper.getConstPreferredSizeModel(scrollPane);
		return CompHelper.getHandleWithDisposer(scrollPane, prefSizeM, disposer);
	}

	/**
	 * A single-selection tree is never editable; a multi-selection tree follows the view's flag.
	 */
	private boolean isTreeEditable() {
		if (multi) {
			MultiSelTreeView view = (MultiSelTreeView) treeM.get();
			return view.getIsTreeEditable();
		}
		return false;
	}

	/**
	 * Reads the current view and rebuilds the mirror only when the node list object changed. It
	 * then resolves every selected pointer to a TreePath, marking ancestors expanded, and throws
	 * if any pointer names a node that is not in the tree. Finally it applies the paths, may ask
	 * treeMM to select a default node, and rebuilds the popup. It returns the node list so the
	 * caller can compare identity next time.
	 */
	private TreeViewNodes doTreeModelChanged(final TreeViewNodes oldNodes) {
		TreeNodesPtr sel = TreeNodesPtr.EMPTY;
		TreeNodePtr selFirstOrNull = null;
		TreeViewNodes nodes;
		if (multi) {
			MultiSelTreeView view = (MultiSelTreeView) treeM.get();
			sel = view.getNodesPtr();
			// With nothing selected and, say, three top-level nodes, selFirstOrNull becomes the
			// one-element pointer to the first top-level node. This applies only in multi mode.
			if (sel.size() == 0 && view.getNodes().size() > 0) {
				selFirstOrNull = TreeNodePtr.EMPTY.add(view.getNodes().get(0)
						.getId());
			}
			nodes = view.getNodes();
			tree.setEditable(view.getIsTreeEditable());
		} else {
			TreeView view = (TreeView) treeM.get();
			sel = sel.add(view.getNodePtr());
			nodes = view.getNodes();
			tree.setEditable(false);
		}
		// Identity comparison: an equal but newly built list still triggers a rebuild.
		if (nodes != oldNodes) {
			// A synthetic view node carries the top-level nodes as its children, so the hidden
			// root can be updated like any other node.
			TreeViewNode root = TreeViewNode.create("Root", "Root",
					EditableOption.createNo(), 0, 0, "Root", null,
					TreeChildren.createChildren(nodes));
			updateTree(root);
		}
		MyTreeNode root = (MyTreeNode) treeModel.getRoot();
		Err.ensure(root != null);
		int size = sel.size();
		TreePath[] paths = new TreePath[size];
		for (int i = 0; i < size; i++) {
			final TreePath path = tryFindAndExpandPath(root, sel.get(i));
			if (path == null) {
				throw Err.err("Selected node is missing from tree model: "
						+ sel.get(i).toString());
			}
			paths[i] = path;
		}
		// Goes through applyModel, because the selection model's normal setters are no-ops.
		setSelection(paths);
		TreeNodePtr ptr = tryAsPtr(selFirstOrNull);
		// Runs after the selection is applied. The resulting model change triggers a further
		// update through the listener.
		if (ptr != null) {
			treeMM.selectAsSingle(ptr);
		}
		Model menu = menuOrNull;
		if (menu != null) {
			popupMenuOrNull = MenuHelper.createPopupMenu(
					(Menu) menu.get(), imageSet, disposer);
		}
		return nodes;
	}

	private TreeNodePtr tryAsPtr(final TreeNodePtr ptrOrNull) {
		return ptrOrNull;
	}

	/**
	 * Reads the selection from the model, not from the JTree, so it reflects what TreeMM last
	 * accepted.
	 */
	private TreeNodesPtr getSelection() {
		TreeNodesPtr sel;
		if (multi) {
			MultiSelTreeView view = (MultiSelTreeView) treeM.get();
			sel = view.getNodesPtr();
		} else {
			TreeView view = (TreeView) treeM.get();
			sel = TreeNodesPtr.EMPTY.add(view.getNodePtr());
		}
		return sel;
	}

	/**
	 * Placeholder child with an empty id and text. It gives a lazily loaded node an expand handle
	 * before its real children arrive.
	 */
	private MyTreeNode getStubNode() {
		return new MyTreeNode("", EditableOption.createNo(), "", 0, 95, 95,
				null);
	}

	/**
	 * Builds a fresh MyTreeNode subtree from a view node, recursing through explicit children. The
	 * child count is only a capacity hint. A null view node gives null, and an unknown children
	 * kind throws.
	 */
	private MyTreeNode getTreeNode(final TreeViewNode viewNode) {
		if (viewNode == null) {
			return null;
		}
		final TreeChildren children = viewNode.getChildren();
		final MyTreeNode node;

		if (children.isNone()) {
			node = new MyTreeNode(viewNode.getTextToDisplay(), viewNode
					.getEditableOption(), viewNode.getId(), 0, viewNode
					.getExpandedIcon(), viewNode.getCollapsedIcon(), viewNode
					.tryGetTooltip());
		} else if (children.isLazy()) {
			node = new MyTreeNode(viewNode.getTextToDisplay(), viewNode
					.getEditableOption(), viewNode.getId(), 1, viewNode
					.getExpandedIcon(), viewNode.getCollapsedIcon(), viewNode
					.tryGetTooltip());
			// A lazy node gets exactly one stub child.
			node.add(getStubNode());
		} else if (children.isChildren()) {
			final TreeViewNodes cld = children.asChildren();
			node = new MyTreeNode(viewNode.getTextToDisplay(), viewNode
					.getEditableOption(), viewNode.getId(), cld.size(),
					viewNode.getExpandedIcon(), viewNode.getCollapsedIcon(),
					viewNode.tryGetTooltip());
			final int L = cld.size();
			for (int i = 0; i < L; i++) {
				node.add(getTreeNode(cld.get(i)));
			}
		} else {
			throw Err.errM(children);
		}
		return node;
	}

	/**
	 * Updates the mirror in place, so nodes with matching ids keep their isExpanded flags. reload
	 * then resets the JTree's own expansion state, and expand() on each top-level node restores it
	 * from those flags.
	 */
	private void updateTree(final TreeViewNode viewNode) {
		MyTreeNode root = (MyTreeNode) treeModel.getRoot();
		root.update(viewNode);
		treeModel.reload();
		int L = root.size();
		for (int i = 0; i < L; i++) {
			MyTreeNode ch = (MyTreeNode) root.getChildAt(i);
			ch.expand();
		}
	}

	/**
	 * Walks the pointer's ids from root, setting each visited ancestor's flag to expanded (the
	 * root included, the target excluded). It returns the full TreePath, or null at the first id
	 * with no matching child. Example: pointer [a,b] expands root and a, and returns [root,a,b].
	 */
	private TreePath tryFindAndExpandPath(MyTreeNode root, final TreeNodePtr path) {
		MyTreeNode[] nodes = new MyTreeNode[path.size() + 1];
		nodes[0] = root;
		final int L = path.size();
		for (int i = 0; i < L; i++) {
			root.setExpanded();
			root = root.tryFindChildren(path.get(i));
			if (root == null) {
				return null;
			}
			nodes[i + 1] = root;
		}
		return new TreePath(nodes);
	}

	private void setSelection(final TreePath[] paths) {
		MyTreeSelectionModel m = (MyTreeSelectionModel) tree
				.getSelectionModel();
		if (m != null) {
			m.applyModel(paths);
		}
	}

	private void setSelection(final TreePath path) {
		TreePath[] paths = new TreePath[] { path };
		setSelection(paths);
	}

	/**
	 * Searches the selected node's siblings from the first one, so the match can be the node
	 * itself or an earlier sibling. Example: with siblings "alpha", "Apple", "beta", typing 'a' on
	 * "Apple" selects "alpha".
	 */
	private void goToNodeAtChar(final char keyCode) {
		MyTreeNode selectedNode = tryGetSelectedNode();
		if (selectedNode == null) {
			return;
		}
		MyTreeNode nodeToSelect = tryFindSiblingWithNameStartingWith(
				selectedNode, keyCode);
		if (nodeToSelect != null) {
			selectAsSingle(nodeToSelect);
		}
	}

	private void doEscape() {
		treeMM.keyPressed(TreeKey.createEscape());
	}

	private void doCtrlS() {
		treeMM.keyPressed(TreeKey.createCtrlS());
	}

	private void selectPreviousNode() {
		MyTreeNode selectedNode = tryGetSelectedNode();
		if (selectedNode == null) {
			return;
		}
		MyTreeNode nodeToSelect = tryGetPreviousNodeToSelect(selectedNode);
		if (nodeToSelect != null) {
			selectAsSingle(nodeToSelect);
		}
	}

	/**
	 * Moves up one visible row. It picks the previous sibling's last visible descendant or, with
	 * no previous sibling, the parent. A top-level node with no previous sibling returns itself,
	 * so it never gives null for a non-null node.
	 */
	private MyTreeNode tryGetPreviousNodeToSelect(final MyTreeNode node) {
		MyTreeNode nodeToSelect;
		MyTreeNode previousSibling = tryGetPreviousSibling(node);
		if (previousSibling == null) {
			MyTreeNode parent = node.tryGetParent();
			if (parent == null) {
				nodeToSelect = node;
			} else {
				if (parent.equals(treeModel.getRoot())) {
					nodeToSelect = node;
				} else {
					nodeToSelect = parent;
				}
			}
		} else {
			nodeToSelect = tryGetLastDescendant(previousSibling);
		}
		return nodeToSelect;
	}

	/**
	 * Follows last children for as long as each one is flagged expanded. Example: with b expanded,
	 * b's last child c collapsed, and no last child for a collapsed b, the result is c.
	 */
	private MyTreeNode tryGetLastDescendant(final MyTreeNode node) {
		MyTreeNode newNode = node.tryGetLastChild();
		if (newNode == null) {
			return node;
		} else {
			if (newNode.isExpanded()) {
				return tryGetLastDescendant(newNode);
			} else {
				return newNode;
			}
		}
	}

	/**
	 * Matches siblings by id and returns the one just before the node. prev starts as the node
	 * itself, so the first sibling yields null.
	 */
	private MyTreeNode tryGetPreviousSibling(final MyTreeNode node) {
		Enumeration siblings = tryFindSiblings(node);
		if (siblings == null) {
			return null;
		}
		MyTreeNode prev = node;
		while (siblings.hasMoreElements()) {
			MyTreeNode sibling = (MyTreeNode) siblings.nextElement();
			if (sibling == null) {
				return null;
			}
			if (sibling.getId().equals(node.getId())) {
				if (prev.equals(node)) {
					return null;
				} else {
					return prev;
				}
			}
			prev = sibling;
		}
		return null;
	}

	/**
	 * Uses JTree's visibleRowCount property as the page size, not the rows actually in view.
	 * Moving stops early when no next node exists; at the end of the tree the node returned stays
	 * the same.
	 */
	private void selectPageDown() {
		MyTreeNode nodeToSelect = tryGetSelectedNode();
		if (nodeToSelect == null) {
			return;
		}
		MyTreeNode resultNode = nodeToSelect;
		for (int i = 0; i < getVisibleRowCount(); i++) {
			MyTreeNode newNode = tryGetNextNodeToSelect(resultNode);
			if (newNode == null) {
				break;
			}
			resultNode = newNode;
		}
		MyTreeNode node = tryAsMyTreeNode(resultNode);
		if (node != null) {
			selectAsSingle(node);
		}
	}

	private void selectPageUp() {
		MyTreeNode nodeToSelect = tryGetSelectedNode();
		if (nodeToSelect == null) {
			return;
		}
		MyTreeNode resultNode = nodeToSelect;
		for (int i = 0; i < getVisibleRowCount(); i++) {
			MyTreeNode newNode = tryGetPreviousNodeToSelect(resultNode);
			if (newNode == null) {
				break;
			}
			resultNode = newNode;
		}
		MyTreeNode node = tryAsMyTreeNode(resultNode);
		if (node != null) {
			selectAsSingle(node);
		}
	}

	private MyTreeNode tryAsMyTreeNode(final MyTreeNode resultNodeOrNull) {
		return resultNodeOrNull;
	}

	private int getVisibleRowCount() {
		return tree.getVisibleRowCount();
	}

	/**
	 * Resolves only the first selected pointer. It returns null when nothing is selected or the
	 * pointer is not in the mirror.
	 */
	private MyTreeNode tryGetSelectedNode() {
		TreeNodesPtr sel = getSelection();
		if (sel.size() > 0) {
			TreeNodePtr selected = sel.get(0);
			MyTreeNode selNode = tryFindTreeNode(selected);
			if (selNode == null) {
				return null;
			}
			return selNode;
		}
		return null;
	}

	private void selectNextNode() {
		MyTreeNode selectedNode = tryGetSelectedNode();
		if (selectedNode == null) {
			return;
		}
		MyTreeNode nodeToSelect = tryGetNextNodeToSelect(selectedNode);
		if (nodeToSelect != null) {
			selectAsSingle(nodeToSelect);
		}
	}

	/**
	 * The JTree selection changes only after treeMM updates the model. Scrolling happens at once,
	 * from the mirror node's own path.
	 */
	private void selectAsSingle(final MyTreeNode nodeToSelect) {
		treeMM.selectAsSingle(nodeToSelect.getPtr());
		tree.scrollPathToVisible(nodeToSelect.getPath());
	}

	/**
	 * An expanded node moves to its first child, and any other node to the next sibling or an
	 * uncle. An expanded node with no children gives null.
	 */
	private MyTreeNode tryGetNextNodeToSelect(final MyTreeNode node) {
		MyTreeNode nodeToSelect;
		if (node.isExpanded()) {
			nodeToSelect = tryGetFirstChild(node);
		} else {
			nodeToSelect = tryGetNextSibling(node);
		}
		return nodeToSelect;
	}

	/**
	 * Matches the pointer's first id among top-level nodes, then descends. An empty pointer or an
	 * unknown id gives null.
	 */
	private MyTreeNode tryFindTreeNode(final TreeNodePtr ptr) {
		final MyTreeNode root = (MyTreeNode) treeModel.getRoot();
		if (root == null) {
			return null;
		}
		final Enumeration rootChildren = root.children();
		if (rootChildren == null) {
			return null;
		}
		if (ptr.size() == 0) {
			return null;
		}
		while (rootChildren.hasMoreElements()) {
			MyTreeNode child = (MyTreeNode) rootChildren.nextElement();
			if (child == null) {
				return null;
			}
			if (child.getId().equals(ptr.get(0))) {
				return tryDoFindTreeNode(child, ptr, 0);
			}
		}
		return null;
	}

	/**
	 * level is the index in ptr of myNode's id; the search stops when level reaches the last
	 * index. Example: ptr [a,b,c] starts at a with level 0, goes to b at 1, and returns c at 2.
	 */
	private MyTreeNode tryDoFindTreeNode(final MyTreeNode myNode,
			final TreeNodePtr ptr, final int level) {
		if (level == ptr.size() - 1) {
			return myNode;
		}
		final Enumeration children = myNode.children();
		if (children == null) {
			return null;
		}
		while (children.hasMoreElements()) {
			MyTreeNode child = (MyTreeNode) children.nextElement();
			if (child == null) {
				return null;
			}
			if (child.getId().equals(ptr.get(level + 1))) {
				return tryDoFindTreeNode(child, ptr, level + 1);
			}
		}
		return null;
	}

	/**
	 * Returns the sibling right after the node. When the node is last among its siblings, it
	 * climbs through tryGetNextUncle.
	 */
	private MyTreeNode tryGetNextSibling(final MyTreeNode node) {
		Enumeration siblings = tryFindSiblings(node);
		if (siblings == null) {
			return null;
		}
		while (siblings.hasMoreElements()) {
			MyTreeNode sibling = (MyTreeNode) siblings.nextElement();
			if (sibling == null) {
				return null;
			}
			if (sibling.getId().equals(node.getId())) {
				if (siblings.hasMoreElements()) {
					return (MyTreeNode) siblings.nextElement();
				} else {
					return tryGetNextUncle(node);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the parent's next sibling, climbing further through tryGetNextSibling. When the
	 * climb reaches a top-level ancestor with no next sibling, this returns that ancestor itself.
	 * The id check then turns that into the original node, so the selection stays put. Example: on
	 * the last leaf under the last top-level node, the leaf is returned.
	 */
	private MyTreeNode tryGetNextUncle(final MyTreeNode node) {
		final MyTreeNode parent = node.tryGetParent();
		if (parent == null) {
			return null;
		}
		if (parent.getId().equals(ROOT_ID)) {
			return node;
		}
		final MyTreeNode nextSibling = tryGetNextSibling(parent);
		if (nextSibling == null) {
			return tryGetNextUncle(node);
		} else {
			if (nextSibling.getId().equals(parent.getId())) {
				return node;
			} else {
				return nextSibling;
			}
		}
	}

	private MyTreeNode tryGetFirstChild(final MyTreeNode node) {
		final Enumeration children = node.children();
		if (children == null) {
			return null;
		}
		if (children.hasMoreElements()) {
			return (MyTreeNode) children.nextElement();
		} else {
			return null;
		}
	}

	/**
	 * Gives null for nodes with no children or lazy children, the list for explicit children, and
	 * throws for any other kind.
	 */
	private TreeViewNodes tryAsNodes(final TreeChildren children) {
		if (children.isNone() || children.isLazy()) {
			return null;
		}
		if (children.isChildren()) {
			return children.asChildren();
		}
		throw Err.errM(children);
	}

	private TreeViewNodes getTreeNodes() {
		TreeViewNodes nodes;
		if (multi) {
			nodes = ((MultiSelTreeView) treeM.get()).getNodes();
		} else {
			nodes = ((TreeView) treeM.get()).getNodes();
		}
		return nodes;
	}

	/**
	 * Finds the node's siblings by looking its parent up again from the root. For a top-level
	 * node, the pointer with its last id removed is empty, tryFindTreeNode gives null, and the
	 * root's children are used.
	 */
	private Enumeration tryFindSiblings(final MyTreeNode node) {
		final TreeNodePtr parentPtr = node.tryGetParentPtr();
		if (parentPtr == null) {
			return null;
		}
		final MyTreeNode root = (MyTreeNode) treeModel.getRoot();
		if (root == null) {
			return null;
		}
		final Enumeration rootChildren = root.children();
		if (rootChildren == null) {
			return null;
		}
		Enumeration siblings;
		if (parentPtr.size() < 1) {
			siblings = rootChildren;
		} else {
			final TreeNodePtr nodePtr = node.getPtr();
			MyTreeNode parent = tryFindTreeNode(nodePtr.remove(nodePtr.size() - 1));
			if (parent == null) {
				siblings = rootChildren;
			} else {
				siblings = parent.children();
			}
		}
		return siblings;
	}

	private MyTreeNode tryFindSiblingWithNameStartingWith(
			final MyTreeNode node, final char key) {
		Enumeration siblings = tryFindSiblings(node);
		if (siblings == null) {
			return null;
		}
		while (siblings.hasMoreElements()) {
			MyTreeNode sibling = (MyTreeNode) siblings.nextElement();
			if (sibling == null) {
				return null;
			}
			final String nameToDisplay = sibling.getNameToDisplay();
			if (nameToDisplay.length() > 0
					&& isSameCharIgnoreCase(nameToDisplay.charAt(0), key)) {
				return sibling;
			}
		}
		return null;
	}

	private boolean isSameCharIgnoreCase(final char char1, final char char2) {
		return Character.toUpperCase(char1) == Character.toUpperCase(char2);
	}

	/**
	 * Null when there is no event or the point is not over a row.
	 */
	private TreePath tryGetTreePath(final MouseEvent eOrNull) {
		TreePath path = null;
		if (eOrNull != null) {
			path = tree.getPathForLocation(eOrNull.getX(), eOrNull.getY());
		}
		return path;
	}

	private MyTreeNode tryGetNode(final MouseEvent e) {
		MyTreeNode node = null;
		TreePath path = tryGetTreePath(e);
		if (path != null) {
			Object[] nodes = path.getPath();
			if (nodes != null) {
				node = (MyTreeNode) nodes[nodes.length - 1];
			}
		}
		return node;
	}

	/**
	 * Maps Ctrl+A, Ctrl+/ and Ctrl+\ to the action key "none" in the focused input map, so JTree's
	 * own bindings for these keys no longer apply.
	 */
	private void unbindKeys() {
		KeyStroke ctrlA = KeyStroke.getKeyStroke(KeyEvent.VK_A,
				KeyEvent.CTRL_MASK);
		KeyStroke ctrlSlash = KeyStroke.getKeyStroke(KeyEvent.VK_SLASH,
				KeyEvent.CTRL_MASK);
		KeyStroke ctrlBackSlash = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SLASH,
				KeyEvent.CTRL_MASK);
		InputMap inputMap = tree.getInputMap();
		if (inputMap != null) {
			inputMap.put(ctrlA, "none");
			inputMap.put(ctrlSlash, "none");
			inputMap.put(ctrlBackSlash, "none");
		}
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, so callers need no checked-exception
	 * handling.
	 */
	static Class loadClass(final String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Translates mouse gestures into TreeMM calls. toBeSelected defers a click on an already
	 * selected row to release, so a drag of the whole selection can begin. special marks a
	 * right-button press for startDrag. shouldDraged is decided once per press: None until the
	 * first drag event, then True or False.
	 */
	private class MyMouseListener implements MouseListener,
			MouseMotionListener {
		private boolean toBeSelected = false;
		private boolean special = false;
		private boolean isDraged;
		private BoolOption shouldDraged = BoolOption.createNone();

		/**
		 * On the first drag event after a press, treeMM.startDrag decides whether a drag may
		 * begin. Later drag events in the same press keep that answer.
		 */
		public void mouseDragged(final MouseEvent e) {
			if (shouldDraged.isNone()) {
				if (treeMM.startDrag(special)) {
					shouldDraged = BoolOption.createTrue();
				} else {
					isDraged = true;
					shouldDraged = BoolOption.createFalse();
				}
			} else {
				if (shouldDraged.isFalse()) {
				} else {
					if (shouldDraged.isTrue()) {
					} else {
						throw Err.err();
					}
				}
			}
		}

		/**
		 * The gesture recognizer starts a move drag only when treeMM accepted it. The transferable
		 * is a fixed StringSelection, so the drop side cannot learn the dragged nodes from it.
		 */
		public MyMouseListener() {
			DragSource dragSource = DragSource.getDefaultDragSource();
			DragGestureListener gesture = new DragGestureListener() {
				public void dragGestureRecognized(final DragGestureEvent dge) {
					if (shouldDraged.isTrue()) {
						Transferable trans = new StringSelection(
								"transferable");
						dragSource.startDrag(dge, DragSource.DefaultMoveDrop,
								trans, null);
					}
				}
			};
			dragSource.createDefaultDragGestureRecognizer(tree,
					DnDConstants.ACTION_COPY_OR_MOVE, gesture);
		}

		/**
		 * Presses outside any row are ignored. Each press on a row resets the drag state. Example:
		 * a plain click on an unselected row calls selectAsSingle at once, but on a selected row
		 * the call waits for release.
		 */
		public void mousePressed(final MouseEvent e) {

			final TreeNodePtr ptr = tryGetTreeNodePtr(e);
			if (ptr != null) {
				isDraged = false;
				shouldDraged = BoolOption.createNone();
				switch (e.getButton()) {
				case MouseEvent.BUTTON1:
					special = false;
					switch (e.getClickCount()) {
					case 1:
						if (e.isControlDown()) {
							if (tree.isPathSelected(tryGetTreePath(e))) {
								toBeSelected = true;
							} else {
								treeMM.selectAsAdditional(ptr);
							}
						} else if (e.isShiftDown()) {
							treeMM.selectAsRange(ptr);
						} else {
							if (tree.isPathSelected(tryGetTreePath(e))) {
								toBeSelected = true;
							} else {
								treeMM.selectAsSingle(ptr);
							}
						}
						break;
					// A double click passes leaves to handleDoubleClick. With Ctrl or Shift held,
					// it also toggles the row's expansion.
					case 2:
						final MyTreeNode this_node = tryGetNode(e);
						if (this_node.isLeaf()) {
							treeMM.handleDoubleClick(ptr);
						}
						if (e.isControlDown() || e.isShiftDown()) {
							final TreePath path = tryGetTreePath(e);
							if (tree.isCollapsed(path)) {
								tree.expandPath(path);
							} else {
								tree.collapsePath(path);
							}
						}
						break;
					// Three or more clicks select the row alone; canEditImmediately also lets such
					// clicks start editing.
					default:
						treeMM.selectAsSingle(ptr);
						break;
					}
					break;
				case MouseEvent.BUTTON2:
					treeMM.selectAsSingle(ptr);
					break;
				// Right-clicking a selected row keeps the whole selection, so the popup acts on
				// all of it.
				case MouseEvent.BUTTON3:
					special = true;
					if (isSelected(ptr)) {
						toBeSelected = true;
					} else {
						treeMM.selectAsSingle(ptr);
					}
					break;
				}

			}
		}

		/**
		 * Compares with TreeNodePtr.eq against the model's selection.
		 */
		private boolean isSelected(final TreeNodePtr ptr) {
			TreeNodesPtr selected = getSelection();
			for (int i = 0; i < selected.size(); i++) {
				if (selected.get(i).eq(ptr)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Completes the selection deferred in mousePressed. A Shift release does nothing, since
		 * the range was chosen on press. A right-button release shows the popup at the pointer.
		 */
		public void mouseReleased(final MouseEvent e) {
			final TreeNodePtr ptr = tryGetTreeNodePtr(e);
			if (ptr != null) {
				switch (e.getButton()) {
				case MouseEvent.BUTTON1:
					if (e.isControlDown()) {
						if (toBeSelected) {
							treeMM.selectAsAdditional(ptr);
							toBeSelected = false;
						}
					} else if (e.isShiftDown()) {
					} else {
						if (toBeSelected) {
							treeMM.selectAsSingle(ptr);
							toBeSelected = false;
						}
					}
					break;
				case MouseEvent.BUTTON2:
					break;
				case MouseEvent.BUTTON3:
					if (toBeSelected) {
						toBeSelected = false;
					}
					if (popupMenuOrNull != null) {
						popupMenuOrNull.show(e.getComponent(), e.getX(), e
								.getY());
					}
					break;
				}
			}
		}

		public void mouseClicked(final MouseEvent e) {
		}

		public void mouseMoved(final MouseEvent e) {
		}

		public void mouseEntered(final MouseEvent e) {
		}

		public void mouseExited(final MouseEvent e) {
		}

		/**
		 * Skips path index 0, the hidden root. Example: path [root,a,b] gives pointer [a,b]. The
		 * result is null only when no row is under the pointer.
		 */
		private TreeNodePtr tryGetTreeNodePtr(final MouseEvent eOrNull) {
			TreeNodePtr ptr = null;
			final TreePath path = tryGetTreePath(eOrNull);
			if (path != null) {
				ptr = new TreeNodePtr();
				Object[] nodes = path.getPath();
				if (nodes != null) {
					for (int i = 1; i < nodes.length; i++) {
						final MyTreeNode node = (MyTreeNode) nodes[i];
						if (node != null) {
							ptr = ptr.add(node.getId());
						}
					}
				}
			}
			return ptr;
		}

	}

	/**
	 * Runs alongside JTree's own key bindings. Selection requests from those bindings reach
	 * MyTreeSelectionModel's empty setters, so the moves made here through treeMM are what change
	 * the selection.
	 */
	private class MyKeyListener implements KeyListener {
		public void keyPressed(final KeyEvent eventOrNull) {
			if (eventOrNull == null) {
				return;
			}

			final int keyCode = eventOrNull.getKeyCode();
			if (keyCode == KeyEvent.VK_DOWN
					|| keyCode == KeyEvent.VK_KP_DOWN) {
				selectNextNode();
			}
			if (keyCode == KeyEvent.VK_UP
					|| keyCode == KeyEvent.VK_KP_UP) {
				selectPreviousNode();
			}

			if (keyCode == KeyEvent.VK_PAGE_UP) {
				selectPageUp();
			}
			if (keyCode == KeyEvent.VK_PAGE_DOWN) {
				selectPageDown();
			}
			if (keyCode == KeyEvent.VK_S && eventOrNull.isControlDown()) {
				doCtrlS();
			}
			if (keyCode == KeyEvent.VK_ESCAPE) {
				doEscape();
			}
			if (keyCode == KeyEvent.VK_F3) {
				doF3();
			}
			if (keyCode == KeyEvent.VK_DELETE) {
				doDelete();
			}
		}

		private void doDelete() {
			treeMM.keyPressed(TreeKey.createDelete());
		}

		private void doF3() {
			treeMM.keyPressed(TreeKey.createF3());
		}

		public void keyReleased(final KeyEvent eventOrNull) {
		}

		/**
		 * Undefined characters are ignored. Any other typed character jumps among the selected
		 * node's siblings.
		 */
		public void keyTyped(final KeyEvent eventOrNull) {
			if (eventOrNull == null) {
				return;
			}

			final char keyCode = eventOrNull.getKeyChar();
			if (keyCode == KeyEvent.CHAR_UNDEFINED) {
				return;
			}
			goToNodeAtChar(keyCode);
		}

	}

	/**
	 * setSelectionPaths, addSelectionPaths and removeSelectionPaths do nothing.
	 * DefaultTreeSelectionModel's single-path setters delegate to them, so those are ignored too.
	 * Selection set through these setters never takes effect; applyModel is how the model's
	 * selection reaches the JTree.
	 */
	private static class MyTreeSelectionModel extends DefaultTreeSelectionModel {
		private final Tree outer;

		private MyTreeSelectionModel(final Tree outer) {
			this.outer = outer;
		}

		public void setSelectionPaths(final TreePath[] paths) {
		}

		public void addSelectionPaths(final TreePath[] paths) {
		}

		public void removeSelectionPaths(final TreePath[] paths) {
		}

		/**
		 * Calls the inherited setter directly, around the empty override.
		 */
		public void applyModel(final TreePath[] paths) {
			super.setSelectionPaths(paths);
		}
	}

	/**
	 * Draws each node with an icon picked by index from the ImageSet, using the expanded or
	 * collapsed index depending on the row's state. The same icon fills the open, closed, leaf and
	 * disabled slots, so the default icons never appear.
	 */
	private static class MyRenderer extends DefaultTreeCellRenderer {
		private final ImageSet imageSet;
		private boolean focused;
		private final Tree outer;

		public MyRenderer(final Tree outer, final ImageSet imageSet) {
			this.outer = outer;
			this.focused = false;
			this.imageSet = imageSet;
		}

		public Component getTreeCellRendererComponent(final JTree tree,
				final Object value, final boolean sel, final boolean expanded,
				final boolean leaf, final int row, final boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
					row, hasFocus);

			final MyTreeNode node = (MyTreeNode) value;

			int ind;
			if (expanded) {
				ind = node.getExpandedIcon();
			} else {
				ind = node.getCollapsedIcon();
			}
			final ImageIcon imageIcon = new ImageIcon(imageSet.getImage(ind));
			setIcon(imageIcon);
			setOpenIcon(imageIcon);
			setClosedIcon(imageIcon);
			setLeafIcon(imageIcon);
			// Tooltips work because enableTooltip registered the tree with the ToolTipManager.
			setToolTipText(node.tooltipOrNull);
			setDisabledIcon(imageIcon);

			return this;
		}

		public void setFocused(final boolean focused) {
			this.focused = focused;
		}

		public Color getBackgroundSelectionColor() {
			return focused ? SystemColor.activeCaption : SystemColor.inactiveCaption;
		}
	}

	/**
	 * Rename editor. Before editing, it swaps in the node's editable text. When editing is
	 * stopped, it sends the new text to treeMM.setName for the first selected node. The node
	 * itself is not renamed, because setUserObject on MyTreeNode does nothing.
	 */
	static class MyTreeCellEditor extends DefaultTreeCellEditor {
		boolean stopped;
		private final Tree outer;

		public MyTreeCellEditor(final Tree outer, final JTree arg0,
				final DefaultTreeCellRenderer arg1) {
			super(arg0, arg1);
			this.outer = outer;
			stopped = false;
		}

		/**
		 * The swap happens before super builds the editor, so the field starts with the editable
		 * text, not the display text. The listener records whether editing ended by stop or
		 * cancel.
		 */
		public Component getTreeCellEditorComponent(final JTree treeOrNull,
				final Object nodeOrNull, final boolean isSelected,
				final boolean expanded, final boolean leaf, final int row) {

			if (nodeOrNull != null) {
				final MyTreeNode node = (MyTreeNode) nodeOrNull;
				node.swapNamesForEdition();
			}
			addCellEditorListener(new CellEditorListener() {
				public void editingCanceled(final ChangeEvent eventOrNull) {
					stopped = false;
				}

				public void editingStopped(final ChangeEvent eventOrNull) {
					stopped = true;
				}
			});
			return super.getTreeCellEditorComponent(treeOrNull, nodeOrNull,
					isSelected, expanded, leaf, row);
		}

		/**
		 * Sends the name only after a stop, and resets the flag afterwards. Values read at other
		 * times, or with no selection, are returned without sending. The node's text changes only
		 * after the model update comes back.
		 */
		public Object getCellEditorValue() {
			final String valueOrNull = (String) super.getCellEditorValue();
			if (stopped) {
			} else {
				return valueOrNull;
			}
			if (valueOrNull != null) {
				TreeNodesPtr nodes = outer.getSelection();
				TreeNodePtr node = TreeNodePtr.EMPTY;
				if (nodes.size() > 0) {
					node = nodes.get(0);
				} else {
					return valueOrNull;
				}
				synchronized (outer.lock) {
					outer.treeMM.setName(node, valueOrNull);
				}
				stopped = false;
			}
			return valueOrNull;
		}

		public void cancelCellEditing() {
		}

		/**
		 * Turns off the delayed start that would begin editing after a single click on a selected
		 * row.
		 */
		protected boolean shouldStartEditingTimer(final EventObject eventOrNull) {
			return false;
		}

		/**
		 * A null event, as from a programmatic start, asks whether the selected node is editable.
		 * A mouse event needs an editable node under the pointer, and either three or more clicks
		 * or the middle button.
		 */
		protected boolean canEditImmediately(final EventObject eventOrNull) {
			if (eventOrNull == null) {
				MyTreeNode node = outer.tryGetSelectedNode();
				if (node == null) {
					return false;
				}
				return node.isEditable();
			}
			if (eventOrNull instanceof MouseEvent) {
				final MouseEvent mouseEvent = (MouseEvent) eventOrNull;
				return isNodeOk(mouseEvent)
						&& (mouseEvent.getClickCount() >= 3 || mouseEvent
								.getButton() == MouseEvent.BUTTON2);
			}
			return false;
		}

		/**
		 * Refines the inherited check. For mouse events the node under the pointer must also be
		 * editable. A null event checks the selected node.
		 */
		public boolean isCellEditable(final EventObject eventOrNull) {
			if (eventOrNull == null) {
				MyTreeNode node = outer.tryGetSelectedNode();
				if (node == null) {
					return false;
				}
				return node.isEditable();
			}
			final boolean cellEditable = super.isCellEditable(eventOrNull);
			if (cellEditable) {
				if (eventOrNull instanceof MouseEvent) {
					final MouseEvent mouseEvent = (MouseEvent) eventOrNull;
					return isNodeOk(mouseEvent);
				} else {
					return true;
				}
			} else {
				return false;
			}
		}

		private boolean isNodeOk(final MouseEvent mouseEvent) {
			final MyTreeNode nodeOrNull = outer.tryGetNode(mouseEvent);
			if (nodeOrNull == null) {
				return false;
			} else {
				return nodeOrNull.isEditable();
			}
		}
	}

	/**
	 * Collapses are always recorded, which may also change the selection (see setCollapsed).
	 * Expansions are forwarded to treeMM only outside model application, so those that updateTree
	 * causes are not echoed back.
	 */
	private class MyExpansionListener implements TreeExpansionListener {
		public void treeCollapsed(final TreeExpansionEvent event) {
			final MyTreeNode node = (MyTreeNode) event.getPath()
					.getLastPathComponent();
			node.setCollapsed();
		}

		public void treeExpanded(final TreeExpansionEvent event) {
			if (!applyingModel) {
				final MyTreeNode node = (MyTreeNode) event.getPath()
						.getLastPathComponent();
				node.setExpanded();
				treeMM.expand(node.getPtr());
			}
		}
	}

	/**
	 * Mirror node built from TreeViewNode. It is an inner class because it reaches the enclosing
	 * JTree, tree model, TreeMM and selection. isExpanded is this code's own record of expansion
	 * and survives rebuilds, since update reuses nodes by id.
	 */
	private class MyTreeNode implements MutableTreeNode {
		private final String id;
		private boolean isExpanded;
		private Vector childrenVec;
		private MyTreeNode parentOrNull;
		private String nameToDisplay;
		private EditableOption editableOption;
		/**
		 * Indices into the ImageSet, read by MyRenderer.
		 */
		private int expandedIcon, collapsedIcon;
		private String tooltipOrNull;

		public MyTreeNode(final String nameToDisplay,
				final EditableOption editableOption, final String id,
				final int childrenSize, final int expandedIcon,
				final int collapsedIcon, final String tooltipOrNull) {
			childrenVec = new Vector(childrenSize);
			this.nameToDisplay = nameToDisplay;
			this.editableOption = editableOption;
			this.id = id;
			isExpanded = false;
			parentOrNull = null;
			this.expandedIcon = expandedIcon;
			this.collapsedIcon = collapsedIcon;
			this.tooltipOrNull = tooltipOrNull;
		}

		public String getNameToDisplay() {
			return nameToDisplay;
		}

		public void setNameToDisplay(final String nameToDisplay) {
			this.nameToDisplay = nameToDisplay;
		}

		public TreeNodePtr tryGetParentPtr() {
			final MyTreeNode parent = parentOrNull;
			if (parent != null) {
				return parent.getPtr();
			} else {
				return null;
			}
		}

		public MyTreeNode tryGetParent() {
			final MyTreeNode parent = parentOrNull;
			if (parent != null) {
				return parent;
			} else {
				return null;
			}
		}

		/**
		 * Recurses up to the top, counting depth, allocates the array there, then fills it on the
		 * way back. Example: c under b under a under root gives a length of 4, with root at index
		 * 0 and c at index 3.
		 */
		private TreeNode[] tryGetPathToRoot(final TreeNode nodeOrNull,
				final int depth) {
			final TreeNode[] retNodes;
			if (nodeOrNull == null) {
				if (depth == 0) {
					return null;
				} else {
					retNodes = new TreeNode[depth];
				}
			} else {
				int d = depth + 1;
				retNodes = tryGetPathToRoot(nodeOrNull.getParent(), d);
				if (retNodes != null) {
					retNodes[retNodes.length - d] = nodeOrNull;
				}
			}
			return retNodes;
		}

		/**
		 * A node is top-level when its pointer has at most one id; such nodes are never editable.
		 */
		private boolean isTopLevelNode() {
			return getPtr().size() <= 1;
		}

		public TreePath getPath() {
			return new TreePath(tryGetPathToRoot(this, 0));
		}

		public int getExpandedIcon() {
			return expandedIcon;
		}

		public int getCollapsedIcon() {
			return collapsedIcon;
		}

		public String getId() {
			return id;
		}

		/**
		 * Collects ids from this node upward, stopping before the parentless root. Example: c
		 * under b under a under root gives [a,b,c]. The root itself gives [ROOT_ID].
		 */
		public TreeNodePtr getPtr() {
			TreeNodePtr ptr = new TreeNodePtr();
			MyTreeNode node = this;
			do {
				ptr = ptr.insert(0, node.id);
				node = node.parentOrNull;
			} while (node != null && node.parentOrNull != null);
			return ptr;
		}

		public int getChildCount() {
			return childrenVec.size();
		}

		public boolean getAllowsChildren() {
			return true;
		}

		public boolean isLeaf() {
			return childrenVec.isEmpty();
		}

		public Enumeration children() {
			return childrenVec.elements();
		}

		public TreeNode getParent() {
			return parentOrNull;
		}

		public TreeNode getChildAt(final int childIndex) {
			return (TreeNode) childrenVec.get(childIndex);
		}

		public int getIndex(final TreeNode node) {
			return childrenVec.indexOf(node);
		}

		public void removeFromParent() {
			final MyTreeNode parent = parentOrNull;
			if (parent != null) {
				parent.remove(this);
			}
		}

		public void remove(final int index) {
			childrenVec.remove(index);
		}

		/**
		 * Left empty, so a value the JTree's model writes back after editing does not rename the
		 * node.
		 */
		public void setUserObject(final Object object) {
		}

		public void remove(final MutableTreeNode node) {
			final int index = getIndex(node);
			if (index >= 0) {
				remove(index);
			}
		}

		/**
		 * Only a MyTreeNode is accepted as parent; for any other type it calls Err.err and leaves
		 * parentOrNull unchanged.
		 */
		public void setParent(final MutableTreeNode newParent) {
			if (newParent instanceof MyTreeNode) {
				parentOrNull = (MyTreeNode) newParent;
			} else {
				Err.err("Wrong type of MutableTreeNode (should be TreeDataNode)");
			}
		}

		/**
		 * Sets the parent but does not detach the child from an earlier parent's vector. update
		 * relies on the old vector being discarded.
		 */
		public void insert(final MutableTreeNode child, final int index) {
			child.setParent(this);
			childrenVec.add(index, child);
		}

		public void add(final MyTreeNode child) {
			child.setParent(this);
			insert(child, childrenVec.size());
		}

		public String toString() {
			return nameToDisplay;
		}

		/**
		 * An editable node's display text is replaced by its editable text. A non-editable node is
		 * left as is, and any other option kind throws.
		 */
		public void swapNamesForEdition() {
			final EditableOption option = editableOption;
			if (option.isYes()) {
				nameToDisplay = option.asYes();
			} else {
				if (option.isNo()) {
				} else {
					throw Err.errM(option);
				}
			}
		}

		public int size() {
			return childrenVec.size();
		}

		public void setExpanded() {
			isExpanded = true;
		}

		public boolean isSelected() {
			return tree.isPathSelected(getPath());
		}

		/**
		 * Before marking itself collapsed, the node removes any selected descendants from the
		 * selection, and adds itself if it was not selected, so no selection hides inside a
		 * collapsed node. Example: collapsing a while [a,b] is selected deselects [a,b] and
		 * selects [a] additionally.
		 */
		public void setCollapsed() {
			final TreeNodePtr myPtr = getPtr();
			final TreeNodesPtr selections = getSelection();
			final TreeNodesPtr selChildren = getDescendantSels(myPtr,
					selections);
			if (selChildren.size() > 0) {
				for (int i = 0; i < selChildren.size(); i++) {
					treeMM.deselect(selChildren.get(i));
				}
				if (selections.find(myPtr) == -1) {
					treeMM.selectAsAdditional(myPtr);
				}
			}
			isExpanded = false;
		}

		/**
		 * Null for a collapsed node even if it has children, so navigation never enters hidden
		 * rows.
		 */
		public MyTreeNode tryGetLastChild() {
			if (!isExpanded) {
				return null;
			}
			if (childrenVec.size() > 0) {
				return (MyTreeNode) childrenVec.get(childrenVec.size() - 1);
			}
			return null;
		}

		private TreeNodesPtr getDescendantSels(final TreeNodePtr parent,
				final TreeNodesPtr selections) {
			TreeNodesPtr selChildren = TreeNodesPtr.EMPTY;
			for (int i = 0; i < selections.size(); i++) {
				final TreeNodePtr child = selections.get(i);
				if (isChild(parent, child)) {
					selChildren = selChildren.add(child);
				}
			}
			return selChildren;
		}

		/**
		 * True only for a strict prefix. Example: [a] and [a,b] give true, while [a] and [a], or
		 * [a] and [b,c], give false.
		 */
		private boolean isChild(final TreeNodePtr parent, final TreeNodePtr child) {
			if (child.size() > parent.size()) {
				for (int i = 0; i < parent.size(); i++) {
					if (!parent.get(i).equals(child.get(i))) {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Returns true when this node is flagged expanded and has children. expandPath is called
		 * only on flagged nodes none of whose children returned true, and the JTree then expands
		 * their ancestors too. A node whose flag is false stops the recursion, so its descendants
		 * stay collapsed.
		 */
		public boolean expand() {
			if (isExpanded && !isLeaf()) {
				boolean expand = true;
				int L = childrenVec.size();
				for (int i = 0; i < L; i++) {
					boolean ret = ((MyTreeNode) childrenVec.get(i)).expand();
					if (ret) {
						expand = false;
					}
				}
				if (expand) {
					final TreePath path = new TreePath(
							treeModel.getPathToRoot(this));
					tree.expandPath(path);
				}
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Refreshes text, editability and icons in place; the id and tooltip stay as they were.
		 * With explicit children, old children whose ids still appear are reused and updated
		 * recursively, keeping expansion flags; new ids are built with getTreeNode, and old ids
		 * missing from the list are dropped. Lazy children become a single stub, and none clears
		 * the children.
		 */
		public void update(final TreeViewNode viewNode) {
			nameToDisplay = viewNode.getTextToDisplay();
			editableOption = viewNode.getEditableOption();
			expandedIcon = viewNode.getExpandedIcon();
			collapsedIcon = viewNode.getCollapsedIcon();
			final TreeChildren children = viewNode.getChildren();
			if (children.isNone()) {
				childrenVec.clear();
			} else {
				if (children.isLazy()) {
					childrenVec.clear();
					childrenVec = new Vector(1);
					insert(getStubNode(), 0);
				} else {
					if (children.isChildren()) {
						TreeViewNodes childrenNodes = children.asChildren();
						final Vector oldChildrenVec = childrenVec;
						childrenVec = new Vector(childrenNodes.size());
						int L = childrenNodes.size();
						for (int i = 0; i < L; i++) {
							final TreeViewNode nodeView = childrenNodes.get(i);
							MyTreeNode oldNode = tryFindChildren(oldChildrenVec,
									nodeView.getId());
							if (oldNode == null) {
								oldNode = getTreeNode(nodeView);
							} else {
								oldNode.update(nodeView);
							}
							insert(oldNode, i);
						}
					} else {
						throw Err.errM(children);
					}
				}
			}
		}

		public MyTreeNode tryFindChildren(final String id) {
			return tryFindChildren(childrenVec, id);
		}

		/**
		 * Linear search returning the first child with a matching id, or null.
		 */
		private MyTreeNode tryFindChildren(final Vector oldChildrenVec,
				final String id) {
			int L = oldChildrenVec.size();
			for (int i = 0; i < L; i++) {
				MyTreeNode node = (MyTreeNode) oldChildrenVec.get(i);
				if (node != null) {
					if (id.equals(node.id)) {
						return node;
					}
				}
			}
			return null;
		}

		public boolean isEditable() {
			final EditableOption option = editableOption;
			if (option.isYes()) {
				return isTopLevelNode() ? false : true;
			} else {
				if (option.isNo()) {
					return false;
				} else {
					throw Err.errM(option);
				}
			}
		}

		public boolean isExpanded() {
			return isExpanded;
		}
	}
}
