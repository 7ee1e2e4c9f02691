/*
 * Looks up, replaces and removes entries in a report repository tree of RRepDirectory nodes, each
 * holding sub-directories and report data nodes, addressed by a ReposedReportPath of ids. Element
 * 0 of a path stands for the root passed in and is never matched. Ids from element 1 on are looked
 * up level by level through findNodeByID and findReportByID, and the last element is matched among
 * reports or sub-directories depending on the method. Replacement and removal return the
 * directories produced by setSubDirs and setReports, so callers must go on with the returned
 * value.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.RRepDataNode;
import lorvotec.reportschema.repository.RRepDataNodes;
import lorvotec.reportschema.repository.RRepDirectories;
import lorvotec.reportschema.repository.RRepDirectory;

public class ReportsTreeHelper {

	/**
	 * Tries the path as a report first and then as a directory, so when its last id matches both a
	 * report and a sub-directory the report label wins. A one-element path yields the root's
	 * label, and an unknown path gives null.
	 */
	public static String tryFindTreeNodeName(RRepDirectory root,ReposedReportPath path){
		RRepDataNode repNode=tryFindReportNode(root, path);
		if (repNode!=null){
			return repNode.getLabel();
		}
		RRepDirectory node=tryFindTreeNode(root, path);
		if (node!=null){
			return node.getLabel();
		}
		return null;
	}
	
	/**
	 * Resolves parentDir to a directory, then matches nodeLabel against its reports before its
	 * sub-directories, and returns parentDir extended by the id of the first match. For example, a
	 * report and a sub-directory both labeled "X" give the report's id. Returns null when either
	 * the directory or the label is not found.
	 */
	public static ReposedReportPath tryFindTreeNode(RRepDirectory root,ReposedReportPath parentDir,String nodeLabel){
		RRepDirectory dir=tryFindTreeNode(root, parentDir);
		if (dir==null){
			return null;
		}
		
		RRepDataNodes reports=dir.getReports();
		for (int i=0;i<reports.size();i++){
			RRepDataNode node=reports.get(i);
			if (node.getLabel().equals(nodeLabel)){
				return parentDir.add(node.getId());
			}
		}
		RRepDirectories subDirs=dir.getSubDirs();
		for (int i=0;i<subDirs.size();i++){
			RRepDirectory subDir=subDirs.get(i);
			if (subDir.getLabel().equals(nodeLabel)){
				return parentDir.add(subDir.getId());
			}
		}
		return null;
	}


	/**
	 * Walks sub-directories for path elements 1 to L-2 and matches the last element among the
	 * reports of the directory reached. For path [root, a, r] the loop finds sub-directory a at
	 * i=1, then at i=2 returns report r of a. A one-element path skips the loop and returns null.
	 */
	public static RRepDataNode tryFindReportNode(RRepDirectory root,ReposedReportPath path){
		if (path.size()==0)
			return null;
		int L=path.size();
		for (int i=1;i<L;i++){
			int pos=-1;
			if (i==L-1) // offset +1
				pos=findReportByID(root, path.get(i)); 
			else
				pos=findNodeByID(root, path.get(i));
			if (pos<0)
				return null;
			if (i==L-1)
				return root.getReports().get(pos);
			RRepDirectory children = root.getSubDirs().get(pos);
			root=children;
		}
		return null;
	}
				

	/**
	 * Every element after the first must name a sub-directory. For [root, a, b] this returns
	 * sub-directory b inside a, and a missing id at any level gives null.
	 */
	public static RRepDirectory tryFindTreeNode(RRepDirectory root,ReposedReportPath path){
		if (path.size()==0)
			return null;
		if (path.size()==1){
			return root;
		}
		int L=path.size();
		for (int i=1;i<L;i++){
			int pos=findNodeByID(root, path.get(i)); // offset +1
			if (pos<0)
				return null;
			if (i==L-1)
				return root.getSubDirs().get(pos);
			RRepDirectory children = root.getSubDirs().get(pos);
			root=children;
		}
		return null;
	}
	
	/**
	 * Linear search by id that returns the index into the reports list, or -1 if no report
	 * matches.
	 */
	private static int findReportByID(RRepDirectory nodes, String id) {
		int L = nodes.getReports().size();
		for (int i = 0; i < L; i++) {
			if (id.equals(nodes.getReports().get(i).getId()))
				return i;
		}
		return -1;
	}		
	
	/**
	 * Same search over sub-directories; callers use the index with getSubDirs().get and put.
	 */
	private static int findNodeByID(RRepDirectory nodes, String id) {
		int L = nodes.getSubDirs().size();
		for (int i = 0; i < L; i++) {
			if (id.equals(nodes.getSubDirs().get(i).getId()))
				return i;
		}
		return -1;
	}
	
	/**
	 * Overload that searches a bare RRepDirectories list rather than a directory.
	 */
	private static int findNodeByID(RRepDirectories childs,String id){
		int L=childs.size();
		for (int i=0;i<L;i++){
			if (id.equals(childs.get(i).getId()))
				return i;
		}
		return -1;
	}

	
	/**
	 * A one-element path names the root itself, so node replaces the whole tree; otherwise
	 * recursion starts at element 1, matching the lookup methods.
	 */
	public static RRepDirectory setRepTreeNode(RRepDirectory root,ReposedReportPath path,RRepDirectory node){
		if (path.size()==1){
			return node;
		}
		root=doSetRepTreeNode(root, path, 1, node);
		return root;
	}

	/**
	 * Finds the child for element i and either swaps in node (at the last element) or recurses
	 * into it, then writes the result back with put and setSubDirs, so every directory on the path
	 * is rebuilt. For [root, a, b] it replaces b inside a and then a inside root. An id that is
	 * not found returns n unchanged, and its parents are rebuilt around that same child.
	 */
	private static RRepDirectory doSetRepTreeNode(RRepDirectory n,ReposedReportPath path,int i,RRepDirectory node){
		int ix=findNodeByID(n, path.get(i));
		if (ix<0)
			return n;
		RRepDirectory e;
        if (path.size()==i+1){
            e=node;
        }
        else{
            e=n.getSubDirs().get(ix);
            e=doSetRepTreeNode(e, path, i+1, node);       
        }
        return n.setSubDirs(n.getSubDirs().put(ix, e));
	}
	
	/**
	 * Removes id from the directory at path, checking sub-directories before reports. The returned
	 * value is that directory after removal, not the root; null means either the path or the id
	 * was not found.
	 */
	private static RRepDirectory tryDeleteTreeNode(RRepDirectory root,ReposedReportPath path,String id){
		RRepDirectory treeNode=tryFindTreeNode(root, path);
		if (treeNode!=null){
			int pos=findNodeByID(treeNode, id);
			if (pos<0){
				int posrep=findReportByID(treeNode, id);
				if (posrep<0){
					return null;
				}
				else{
					return treeNode.setReports(treeNode.getReports().remove(posrep));
				}			
			}
			return treeNode.setSubDirs(treeNode.getSubDirs().remove(pos));
		}
		return null;
	}
	
	
	


}
