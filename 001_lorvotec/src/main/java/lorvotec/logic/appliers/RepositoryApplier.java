/*
 * Holds one optional repository document and applies editing commands to it through the interface
 * that getMM returns. Each command reads the document from repDocOpt, builds a new value through
 * setters and the RepositoryTreeHelper tree functions, and stores the result back in the field.
 * Tree edits go through chgRep, which also flags the file as changed. The current document and the
 * pending node operation live in the document's state. The constructor takes the option in, and
 * dispose hands it back and resets the field to none, so any command after that takes its none
 * branch or throws.
 */
package lorvotec.logic.appliers;

import lorvotec.logic.impl.RepositoryTreeHelper;
import lorvotec.logic.intf.appliers.FSPath;
import lorvotec.logic.intf.appliers.RRepFileState;
import lorvotec.logic.intf.appliers.RepositoryCmd;
import lorvotec.logic.intf.appliers.RepositoryDoc;
import lorvotec.logic.intf.appliers.RepositoryDocOption;
import lorvotec.logic.intf.types.OperationInfo;
import lorvotec.logic.intf.types.RRepCurrentDoc;
import lorvotec.logic.intf.types.RRepNodeCmd;
import lorvotec.logic.intf.types.StringArray;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.RRepDataNode;
import lorvotec.reportschema.repository.RRepDataNodes;
import lorvotec.reportschema.repository.RRepDirectories;
import lorvotec.reportschema.repository.RRepDirectory;
import lorvotec.reportschema.repository.ReportRepository;
import lorvotec.reportschema.repository.ReposedReport;

import ocean.common.Err;

public class RepositoryApplier {
    /**
     * Each call returns a new anonymous implementation, but every one of them reads and writes
     * this applier's repDocOpt field.
     */
    public RepositoryCmd.MMIntf getMM() {
        return createRepositoryMM();
    }

    /**
     * The starting operation carries a "none" node command, so no move is pending until
     * moveTreeNode records one.
     */
    private static final OperationInfo getInitialOperation() {
        return OperationInfo.create(null, RRepNodeCmd.createNone());
    }

    /**
     * The new tree is a single root directory with id "0", no reports and no subdirectories. Its
     * unique-ident counter starts at 1000, so the first directory or report created gets id
     * "1001".
     */
    private static final ReportRepository getInitialRepositoryTree() {
        RRepDataNodes rdn = RRepDataNodes.EMPTY;
        RRepDirectories rdirs = RRepDirectories.EMPTY;

        return
            ReportRepository.create(
                RRepDirectory.create("0", rdn, rdirs, "Repozytorium"),
                1000);
    }

    /**
     * The path is null for a new, unsaved repository. The file state always starts as unchanged,
     * whether the repository was opened from a file or newly created.
     */
    private static final RepositoryDocOption createRepository(ReportRepository rep, FSPath pathOrNull) {
        return
            RepositoryDocOption.createValue(
                RepositoryDoc.create(
                    rep,
                    getInitialOperation(),
                    RRepFileState.create(pathOrNull, false)
                )
            );
    }

    /**
     * Replaces the tree and sets the changed flag in the same step. With no document it only logs
     * and returns, whereas getRepDoc throws in that case.
     */
    private void chgRep(ReportRepository rep) {
        RepositoryDocOption ro = this.repDocOpt;
        if (ro.isNone()) {
            Err.info("something wrong");
        } else if (ro.isValue()) {
            RepositoryDoc rd = ro.asValue();
            rd = rd.setRep(rep);
            rd = rd.setFileState(rd.getFileState().setIsChanged(true));
            this.repDocOpt = RepositoryDocOption.createValue(rd);
        } else {
            throw Err.errM(ro);
        }
    }

    /**
     * Throws through getRepDoc when no document is held.
     */
    private ReportRepository getRep() {
        return this.getRepDoc().getRep();
    }

    private RepositoryDoc getRepDoc() {
        RepositoryDocOption ro = this.repDocOpt;
        if (ro.isNone()) {
            throw Err.err();
        } else if (ro.isValue()) {
            return ro.asValue();
        } else {
            throw Err.errM(ro);
        }
    }

    private RepositoryCmd.MMIntf createRepositoryMM() {
        return
            new RepositoryCmd.MMIntf() {
                // Replaces any document already held, which also discards its current document and
                // pending operation.
                public void openRepository(ReportRepository rep, FSPath path) {
                    repDocOpt = createRepository(rep, path);
                }

                // Gives the document a null path, so it has no file until saveRepositoryAs
                // supplies one.
                public void setNewEmptyRepository() {
                    repDocOpt = createRepository(getInitialRepositoryTree(), null);
                }

                // Only the file state changes: it gets the new path and the changed flag is
                // cleared. The tree stays as it is.
                public void saveRepositoryAs(FSPath path) {
                    RepositoryDocOption ro = repDocOpt;
                    if (ro.isNone()) {
                        Err.info("something wrong");
                    } else if (ro.isValue()) {
                        RepositoryDoc rd = ro.asValue();
                        rd = rd.setFileState(RRepFileState.create(path, false));
                        repDocOpt = RepositoryDocOption.createValue(rd);
                    } else {
                        throw Err.errM(ro);
                    }
                }

                public void closeRepository() {
                    // After this, the commands that use getRepDoc or getRep throw, while the
                    // commands that check for none only log.
                    repDocOpt = RepositoryDocOption.createNone();
                }

                public void setRepositoryUnchanged() {
                    RepositoryDocOption ro = repDocOpt;
                    if (ro.isNone()) {
                        Err.info("something wrong");
                    } else if (ro.isValue()) {
                        RepositoryDoc rd = ro.asValue();
                        rd = rd.setFileState(rd.getFileState().setIsChanged(false));
                        repDocOpt = RepositoryDocOption.createValue(rd);
                    } else {
                        throw Err.errM(ro);
                    }
                }

                // Builds the current document from the path together with the labels of the nodes
                // along that path in the present tree.
                public void setOpenedReport(final ReposedReportPath path) {
                    RepositoryDocOption ro = repDocOpt;
                    if (ro.isNone()) {
                        Err.info("something wrong");
                    } else if (ro.isValue()) {
                        RepositoryDoc rd = ro.asValue();
                        RRepCurrentDoc curDoc = figureCurDoc(rd.getRep(), path);
                        repDocOpt = chgCurDoc(rd, curDoc);
                    } else {
                        throw Err.errM(ro);
                    }
                }

                // just clears the current document
                public void closeReport() {
                    // Passing null to chgCurDoc clears the current document. This throws if no
                    // document is held.
                    RepositoryDoc rd = getRepDoc();
                    repDocOpt = chgCurDoc( rd, null);
                }

                public void createDirectory(final ReposedReportPath path, final String label) {
                    ReportRepository tree = getRep();
                    RRepDirectory root = tree.getRoot();
                    // If path is not a directory, addDirectory returns the tree unchanged, but
                    // chgRep still marks the file as changed.
                    chgRep( addDirectory(root, path, label, tree));
                }

                // Empty paths and nodes that cannot be found leave the root unchanged (see
                // deleteNode), yet the file is still flagged as changed.
                public void delete(final ReposedReportPath path) {
                    ReportRepository tree = getRep();
                    RRepDirectory root = tree.getRoot();
                    root = deleteNode(root, path);
                    chgRep( tree.setRoot(root));
                }
                
                public void createEmptyReport(final ReposedReportPath path, final String label) {
                    // Every empty report shares the single static EMPTY_REPOSED_REPORT value, and
                    // the new report does not become the current document.
                    createReport( EMPTY_REPOSED_REPORT, path, label, /*setCurDoc=*/false);
                }

                public void setReportInPath(final ReposedReport rep, final ReposedReportPath path) {
                    ReportRepository tree = getRep();
                    RRepDirectory root = tree.getRoot();
                    root = RepositoryTreeHelper.setReportInPath( root, path, rep);
                    chgRep( tree.setRoot(root));
                }

                // chgRep must run before refreshCurDocLabel, because the refresh reads the labels
                // back from the stored tree. A renamed ancestor of the open report would otherwise
                // leave stale labels behind.
                public void setLabel(final ReposedReportPath path, final String label) {
                    ReportRepository rep = getRepDoc().getRep(); 
                    RRepDirectory root = setNodeLabel(rep.getRoot(), path, label);
                    chgRep( rep.setRoot(root));
                    refreshCurDocLabel();
                }
                
                // Recomputes the current document from its own path, so its label list matches the
                // tree. Nothing happens when no report is open.
                private void refreshCurDocLabel() {
                    RepositoryDoc rdoc = getRepDoc();
                    RRepCurrentDoc cd = rdoc.getState().tryGetCurrentDoc();
                    if( cd != null) {
                        cd = figureCurDoc( rdoc.getRep(), cd.getPath());
                        repDocOpt = chgCurDoc( rdoc, cd);
                    }
                }

                // Writes only the operation in the document state. The tree and the file state are
                // left untouched.
                private void chgNodesOperationState(RRepNodeCmd op) {
                    RepositoryDocOption ro = repDocOpt;
                    if (ro.isNone()) {
                        Err.info("something wrong");
                    } else if (ro.isValue()) {
                        RepositoryDoc rd = ro.asValue();
                        rd = rd.setState(rd.getState().setOperation(op));
                        repDocOpt = RepositoryDocOption.createValue(rd);
                    } else {
                        throw Err.errM(ro);
                    }
                }

                // Only records the source path as a pending move. The tree is not changed until
                // pasteTreeNode runs.
                public void moveTreeNode(final ReposedReportPath value) {
                    chgNodesOperationState( RRepNodeCmd.createMoveFromTree(value));
                }

                // The new root is computed from the tree read before the operation is cleared.
                // That is safe because chgNodesOperationState changes only the state, and chgRep
                // then replaces only the tree.
                public void pasteTreeNode( ReposedReportPath from, ReposedReportPath to) {
                    ReportRepository rep = getRep();
                    RRepDirectory root = rep.getRoot();
                    root = doPasteTreeNode( root, from, to);
                    chgNodesOperationState( RRepNodeCmd.createNone());
                    chgRep( rep.setRoot(root));
                }

                // The counter is incremented, stored in the tree, and used as the new node's id.
                // For example, a counter of 1000 produces id "1001" and stores 1001. When
                // setCurDoc is true, the report at path plus that id is opened.
                public void createReport( ReposedReport rep, ReposedReportPath path, String label, boolean setCurDoc) {
                    ReportRepository tree = getRep();
                    int ident = getUniqueIdent(tree);

                    tree = tree.setUniqueIdent( ident);
                    String id = "" + ident;

                    RRepDirectory root = tree.getRoot();
                    root = addReport(root, path, label, rep, id);
                    tree = tree.setRoot(root);
                    chgRep( tree);
                    if ( setCurDoc) {
                        setOpenedReport( path.add( id));
                    }
                }

            };
            }

    /**
     * A null curDocOrNull clears the current document. The result is always a value option.
     */
    private static RepositoryDocOption chgCurDoc(RepositoryDoc rd, RRepCurrentDoc curDocOrNull) {
        rd = rd.setState(rd.getState().setCurrentDoc(curDocOrNull));

        return RepositoryDocOption.createValue(rd);
    }

    /**
     * Returns the next free ident without storing it. Callers must write it back with
     * setUniqueIdent, or the same id would be handed out again.
     */
    private static int getUniqueIdent(ReportRepository tree) {
        return tree.getUniqueIdent() + 1;
    }

    private static RRepCurrentDoc figureCurDoc(ReportRepository rep, ReposedReportPath path) {
        StringArray labels = RepositoryTreeHelper.getPathLabels(rep.getRoot(), path);
        return RRepCurrentDoc.create(path, labels);
    }

    /**
     * If path does not name a directory, the tree is returned unchanged and the counter is not
     * advanced. Otherwise the counter advances, an empty subdirectory with the new id is appended,
     * and the parent is written back along the same path.
     */
    private static ReportRepository addDirectory(RRepDirectory root, ReposedReportPath path, String label, ReportRepository tree) {
        RRepDirectory treeNode = RepositoryTreeHelper.tryFindDirectory(root, path);
        if( treeNode != null) {
            int ident = getUniqueIdent(tree);

            tree = tree.setUniqueIdent( ident);
            String id = new Integer(ident).toString();
            Err.errN( id);
            RRepDirectory repTreeNode = RRepDirectory.create( id, RRepDataNodes.EMPTY, RRepDirectories.EMPTY, label);
            treeNode = treeNode.setSubDirs( treeNode.getSubDirs().add( repTreeNode));
            root = RepositoryTreeHelper.setRepDirectory( root, path, treeNode);
            tree = tree.setRoot(root);
        }
        return tree;
    }

    /**
     * The id is supplied by the caller, which has already advanced the counter. The report is
     * appended to the directory's report list, and that directory is then written back into the
     * root.
     */
    private static RRepDirectory addReport(RRepDirectory root, ReposedReportPath path, String label, ReposedReport report, String id) {
        RRepDirectory treeNode = RepositoryTreeHelper.tryFindDirectory(root, path);
        Err.errN(treeNode);
        RRepDataNode treeData = RRepDataNode.create( id, report, label);
        treeNode = treeNode.setReports( treeNode.getReports().add( treeData));

        return RepositoryTreeHelper.setRepDirectory( root, path, treeNode);
    }

    /**
     * Splits the path into the parent path and the last id. For example, [a,b,c] gives parent
     * [a,b] and node c. An empty path, which would mean the root, leaves the tree unchanged. The
     * same happens when the helper returns null.
     */
    private static RRepDirectory deleteNode(RRepDirectory root,
        final ReposedReportPath path) {
        if( path.size() > 0) {
            // the parent path is the given path without its last node
            ReposedReportPath newPath = ReposedReportPath.EMPTY;
            for( int i=0; i<path.size() - 1; ++i)
                newPath = newPath.add( path.get(i));

            RRepDirectory treeNode = RepositoryTreeHelper.tryDeleteTreeNode( root, newPath, path.get(path.size() - 1));

            if (treeNode != null) {
                root = RepositoryTreeHelper.setRepDirectory( root, newPath, treeNode);
            }
        }

        return root;
    }

    /**
     * Uses the same parent-and-last-node split as deleteNode, but builds the parent with remove
     * instead of a copying loop. The root itself cannot be relabelled.
     */
    private static RRepDirectory setNodeLabel(RRepDirectory root, final ReposedReportPath path, final String label) {
        if( path.size() > 0) {
            // the parent path is the given path without its last node
            ReposedReportPath newPath = path.remove(path.size() - 1);
            RRepDirectory dir = RepositoryTreeHelper.trySetLabelTreeNode(root, newPath, path.get(path.size() - 1), label);

            if (dir != null) {
                root = RepositoryTreeHelper.setRepDirectory( root, newPath, dir);
            }
        }
        return root;
    }

    /**
     * Pasting is skipped when the target is not a directory or lies at or below the source, since
     * a node cannot move into itself or its own subtree. The source is appended under the target
     * first and only then deleted from its old place. A source directory is tried before a report.
     */
    private static RRepDirectory doPasteTreeNode( RRepDirectory root, ReposedReportPath from, ReposedReportPath to) {
        RRepDirectory treeNode = RepositoryTreeHelper.tryFindDirectory( root, to);
        if( treeNode != null && !isPathPrefix( from, to)) {
            // we now check if there is node which we want to paste in [from]:
            RRepDirectory fromTreeNode = RepositoryTreeHelper.tryFindDirectory(root, from);
            if( fromTreeNode != null) {
                treeNode = treeNode.setSubDirs( treeNode.getSubDirs().add( fromTreeNode));
            }
            else {
                RRepDataNode fromReportNode = RepositoryTreeHelper.tryFindReportNode( root, from);
                if( fromReportNode != null) {
                    treeNode = treeNode.setReports( treeNode.getReports().add( fromReportNode));
                }
            }
            
            root = RepositoryTreeHelper.setRepDirectory( root, to, treeNode);
            root = deleteNode( root, from);
        }
        return root;
    }

    /**
     * Compares the elements one by one. For example, [a] is a prefix of [a,b], and equal paths
     * count as prefixes. An empty prefix always returns true.
     */
    private static boolean isPathPrefix( ReposedReportPath prefix, ReposedReportPath path) {
        if( prefix.size() > path.size())
            return false;
        for( int i=0; i<prefix.size(); ++i)
            if( !prefix.get(i).equals( path.get(i)))
                return false;
        return true;
    }

    /**
     * Built once when the class loads, and shared by every empty report that is created.
     */
    private static final ReposedReport EMPTY_REPOSED_REPORT = ReposedReport.create(
                DocumentHelper.createInitReportSchema(),
                TreeData.EMPTY,
                null,
                RSQueryArgs.EMPTY );

    /**
     * Either none or a value. Any other variant makes the commands raise Err.errM.
     */
    private RepositoryDocOption repDocOpt;

    public RepositoryApplier(RepositoryDocOption repDocOpt) {
        this.repDocOpt = repDocOpt;
    }

    /**
     * Ownership of the option passes back to the caller. Afterwards this applier holds none.
     */
    public RepositoryDocOption dispose() {
        RepositoryDocOption res = this.repDocOpt;
        this.repDocOpt = RepositoryDocOption.createNone();
        return res;
    }
}
