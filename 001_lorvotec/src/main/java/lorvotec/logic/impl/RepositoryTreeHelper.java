/*
 * Navigates and rebuilds a repository tree of directories that hold subdirectories and report
 * nodes, addressed by a ReposedReportPath of ids whose first element stands for the root and is
 * not compared with it. Lookups walk subdirectories by id at each level, and the last id names
 * either a directory or a report depending on the method. Edits use the put, remove and set
 * methods of the tree types and return their results. setReportInPath writes a changed parent back
 * into the root through setRepDirectory, while the label and delete helpers return only the
 * changed parent.
 */
package lorvotec.logic.impl;

import lorvotec.logic.intf.types.StringArray;
import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.RRepDataNode;
import lorvotec.reportschema.repository.RRepDataNodes;
import lorvotec.reportschema.repository.RRepDirectories;
import lorvotec.reportschema.repository.RRepDirectory;
import lorvotec.reportschema.repository.ReposedReport;

import ocean.common.Err;

public class RepositoryTreeHelper {

	/**
	 * Element 0 is skipped because it names the root; each later id is sought among the current
	 * directory's subdirectories. Example: [root, a, b] returns b inside a, or null if a or b is
	 * missing; a single-element path returns root itself.
	 */
	public static RRepDirectory tryFindDirectory(RRepDirectory root, ReposedReportPath path) {
		if(path.size() == 0)
			return null;
		if(path.size() == 1)
			return root;

		int L = path.size();
		for(int i = 1; i < L; i++) {
			int pos = findNodeByID(root, path.get(i));
			if(pos < 0) 
				return null;
			if(i == L-1)
				return root.getSubDirs().get(pos);
			RRepDirectory children = root.getSubDirs().get(pos);
			root = children;
		}
		return null;
	}

	/**
	 * Like tryFindDirectory, but the last id is looked up among reports instead of subdirectories;
	 * [root, a, r] returns report r in directory a. A one-element path matches no report and
	 * yields null.
	 */
	public static RRepDataNode tryFindReportNode(RRepDirectory root, ReposedReportPath path) {
		if(path.size() == 0) return null;

		int L = path.size();
		for(int i = 1; i < L; i++) {
			int pos = -1;
			if(i == L-1) {
				pos = findReportByID(root, path.get(i));
			} else {
				pos = findNodeByID(root, path.get(i));
			}
			if(pos < 0) 
				return null;
			if(i == L-1)
				return root.getReports().get(pos);
			RRepDirectory children = root.getSubDirs().get(pos);
			root = children;
		}
		return null;
	}

	/**
	 * Linear scans by id; with duplicate ids the first match wins, and -1 means not found.
	 */
	private static int findReportByID(RRepDirectory nodes, String id) {
		int L = nodes.getReports().size();
		for(int i = 0; i < L; i++) {
			if(id.equals(nodes.getReports().get(i).getId()))
				return i;
		}
		return -1;
	}

	private static int findNodeByID(RRepDirectory nodes, String id) {
		int L = nodes.getSubDirs().size();
		for(int i = 0; i < L; i++) {
			if(id.equals(nodes.getSubDirs().get(i).getId()))
				return i;
		}
		return -1;
	}

	private static int findNodeByID(RRepDirectories childs, String id) {
		int L = childs.size();
		for(int i = 0; i < L; i++) {
			if(id.equals(childs.get(i).getId()))
				return i;
		}
		return -1;
	}

	/**
	 * A one-element path addresses the root itself, so node simply replaces it.
	 */
	public static RRepDirectory setRepDirectory(RRepDirectory root, ReposedReportPath path, RRepDirectory node) {
		if(path.size() == 1) 
			return node;

		root = doSetRepDirectory(root, path, 1, node);
		return root;
	}

	/**
	 * Recurses down the path and rebuilds each directory on the way back up, storing the rebuilt
	 * child at its index. If an id is missing at some level, that level is returned as it was, so
	 * nothing below it changes.
	 */
	private static RRepDirectory doSetRepDirectory(RRepDirectory n, ReposedReportPath path, int i, RRepDirectory node) {
		int ix = findNodeByID(n, path.get(i));
		if(ix < 0)
			return n;

		RRepDirectory e;
		if(path.size() == i + 1) {
			e = node;
		} else {
			e = n.getSubDirs().get(ix);
			e = doSetRepDirectory(e, path, i+1, node);
		}
		return n.setSubDirs(n.getSubDirs().put(ix, e));
	}

	/**
	 * path addresses the parent directory; id is looked up first among its subdirectories, then
	 * among its reports, so a subdirectory wins over a report with the same id. Returns the
	 * relabelled parent, not the root, or null when the parent or id is missing.
	 */
	public static RRepDirectory trySetLabelTreeNode(RRepDirectory root, ReposedReportPath path, String id, String label) {
		RRepDirectory treeNode = tryFindDirectory(root, path);
		if(treeNode != null) {
			int pos = findNodeByID(treeNode, id);
			if(pos < 0) {
				int posrep = findReportByID(treeNode, id);
				if(posrep < 0)
					return null;
				RRepDataNodes reports = treeNode.getReports();
				reports = reports.put(posrep, reports.get(posrep).setLabel(label));
				return treeNode.setReports(reports);
			} else {
				RRepDirectories childs = treeNode.getSubDirs();
				childs = childs.put(pos, childs.get(pos).setLabel(label));
				return treeNode.setSubDirs(childs);
			}
		}
		return null;
	}

	/**
	 * Same lookup order and return rule as trySetLabelTreeNode, removing the entry instead of
	 * relabelling it.
	 */
	public static RRepDirectory tryDeleteTreeNode(RRepDirectory root, ReposedReportPath path, String id) {
		RRepDirectory treeNode = tryFindDirectory(root, path);
		if(treeNode != null) {
			int pos = findNodeByID(treeNode, id);
			if(pos < 0) {
				int posrep = findReportByID(treeNode, id);
				if(posrep < 0)
					return null;
				return treeNode.setReports(treeNode.getReports().remove(posrep));
			} else {
				return treeNode.setSubDirs(treeNode.getSubDirs().remove(pos));
			}
		}
		return null;
	}

	/**
	 * The parent path is the report path minus its last id: [root, a, r] gives [root, a]. The
	 * report node gets rep, the parent gets the new node at the same index, and the parent is
	 * written back into root; a missing report or directory returns root unchanged.
	 */
	public static RRepDirectory setReportInPath(RRepDirectory root, ReposedReportPath path, ReposedReport rep) {
		RRepDataNode node = tryFindReportNode(root, path);
		if(node == null || path.size() <= 0)
			return root;
		ReposedReportPath newPath = ReposedReportPath.EMPTY;
		for (int i = 0; i < path.size() - 1; i++) {
			newPath = newPath.add(path.get(i));
		}
		RRepDirectory treeNode = tryFindDirectory(root, newPath);
		if(treeNode == null)
			return root;
		int pos = findReportByID(treeNode, path.get(path.size()-1));
		if(pos >= 0) {
			treeNode = treeNode.setReports(treeNode.getReports().put(pos, node.setReport(rep)));
			root = setRepDirectory(root, newPath, treeNode);
		}
		return root;
	}

	public static StringArray getPathLabels(RRepDirectory root, ReposedReportPath path) {
		RRepDataNode repDataNode = tryFindReportNode(root, path);
		if(repDataNode == null)
			throw Err.err("wrong repository tree path");

		ReposedReportPath curPath = ReposedReportPath.EMPTY;
		StringArray labels = StringArray.EMPTY;
		// Walks each prefix of the directory part of the path; i == 0 is the root, whose label is
		// left out. For [root, a, b, r] the result is the labels of a, b and r.
		for (int i = 0; i < path.size() - 1; i++) {
			curPath = curPath.add(path.get(i));
			RRepDirectory curDir = tryFindDirectory(root, curPath);
			if(curDir == null)
				throw Err.err("wrong repository tree path");
			if(i > 0)
				labels = labels.add(curDir.getLabel());
		}

		labels = labels.add(repDataNode.getLabel());
		return labels;
	}

	/**
	 * Depth-first search from root: a directory's reports are checked before its subdirectories,
	 * each in order. With a null name the first report met is chosen, otherwise the first report
	 * whose label equals the name. The returned path starts with root's id, so it fits
	 * tryFindReportNode(root, path).
	 */
	public static ReposedReportPath tryFindReportNode(RRepDirectory root, String wantedNameOrNull) {
		return tryFindReport(root, wantedNameOrNull, ReposedReportPath.EMPTY);
	}

	private static ReposedReportPath tryFindReport(RRepDirectory root,
			String wantedNameOrNull, ReposedReportPath parent) {
		// Each directory appends its own id before searching, so the path grows by one element per
		// level.
		parent = parent.add(root.getId());
		ReposedReportPath path = tryFindReport(root.getReports(), wantedNameOrNull, parent);
		if(path != null) return path;
		RRepDirectories subDirs = root.getSubDirs();
		for (int i = 0; i<subDirs.size(); i++) {
			path = tryFindReport(subDirs.get(i), wantedNameOrNull, parent);
			if(path != null) return path;
		}
		return null;
	}

	private static ReposedReportPath tryFindReport(RRepDataNodes reports, String wantedNameOrNull,
			ReposedReportPath parent) {
		RRepDataNode node;
		if(wantedNameOrNull == null) {
			if(reports.size() <= 0)
				return null;
			node = reports.get(0);
		} else {
			node = tryFindReport(reports, wantedNameOrNull);
			if(node == null)
				return null;
		}
		return parent.add(node.getId());
	}

	private static RRepDataNode tryFindReport(RRepDataNodes reports, String wantedName) {
		for (int i = 0; i < reports.size(); i++) {
			RRepDataNode node = reports.get(i);
			if(node.getLabel().equals(wantedName)) {
				return node;
			}
		}
		return null;
	}
}
