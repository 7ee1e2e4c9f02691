/*
 * Carries out repository-tree operations for the portal, mostly by forwarding them to
 * RepositoryCmd.MMIntf. Current repository and operation state are read from repTreeM, a
 * RepositoryDocOption: none gives null, a value gives the repository or state, and any other case
 * raises Err. Opening a report finds its node, asks the file handler to close the current
 * document, builds a LorvotecGrs, opens it, and marks it opened in the tree. Pasting requires a
 * pending move and refuses targets that lie inside the moved node, or moves whose subtree contains
 * the open report.
 */
package lorvotec.ui.appLogic.portal.repository.impl;

import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.RepositoryCmd;
import lorvotec.logic.intf.appliers.RepositoryDocOption;
import lorvotec.logic.intf.types.OperationInfo;
import lorvotec.logic.intf.types.RRepCurrentDoc;
import lorvotec.logic.intf.types.RRepNodeCmd;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.reportschema.repository.RRepDataNode;
import lorvotec.reportschema.repository.ReportRepository;
import lorvotec.reportschema.repository.ReposedReport;
import lorvotec.ufn.intf.types.DatabaseServerOption;
import lorvotec.ui.appLogic.helpers.ReportsTreeHelper;
import lorvotec.ui.appLogic.helpers.SimpleDataDictHelper;
import lorvotec.ui.appLogic.helpers.TypeConverter;
import lorvotec.ui.appLogic.intf.ReposedReportFileHandler;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Model;

public class RepositoryCompHandler {

  private final Model repTreeM;
  private final RepositoryCmd.MMIntf repTreeMM;
  private final AppCmd.MMIntf appMM;
  private final ReposedReportFileHandler reposedRepOperations;
  private final Dictionary dictionary;
  
  public RepositoryCompHandler(
      Model repTreeM,
      RepositoryCmd.MMIntf repTreeMM,
      AppCmd.MMIntf appMM,
      ReposedReportFileHandler reposedReportFileHandler,
      Dictionary dictionary
  ) {
    this.repTreeM = repTreeM;
    this.repTreeMM = repTreeMM;
    this.appMM = appMM;
    this.reposedRepOperations = reposedReportFileHandler;
    this.dictionary = dictionary;
  }

  public void addGrsToRepository(FSPath path, ReposedReportPath dirPtr, String label) {
    // If the GRS file cannot be read, tryReadFromGrs returns null and nothing is added to the
    // repository.
    ReposedReport r = reposedRepOperations.tryReadFromGrs(TypeConverter.fromCompLib(path));
    if (r == null) {
      return;
    }
    repTreeMM.createReport(r, dirPtr, label, false);
  }
  
  public void createDirectory(ReposedReportPath elemPtr, String label) {
    repTreeMM.createDirectory(elemPtr, label);
  }

  public void createEmptyReport(ReposedReportPath elemPtr, String label) {
    repTreeMM.createEmptyReport(
        elemPtr, 
        label
    );
  }

  public void delete(ReposedReportPath elemPtr) {
    repTreeMM.delete(elemPtr);
  }

  /**
   * Corrects the given arguments against the report's parameters and opens the report with
   * TreeData.EMPTY. Unlike the single-argument overload, it opens the report even if that report
   * is already the current document.
   */
  public void editGrs(ReposedReportPath elemPtr, RSQueryArgs args) {
    ReposedReport rep = tryGetReport(elemPtr);
    if (rep == null) {
      return;
    }
    RSQueryArgs correctedArgs = ArgsHelper.correctArgs(
        args, 
        rep.getRpt().getEntityParams(), 
        rep.getRpt().getValueParams(),
        rep.tryGetOddlSchema()
    );
    if (!correctedArgs.eq(args)) {
      args = correctedArgs;
    }
    editGrs(rep, elemPtr, args, TreeData.EMPTY);
  }
  
  /**
   * Reopens a report with its stored arguments and data, doing nothing when the path is missing or
   * already the current document.
   */
  public void editGrs(ReposedReportPath elemPtr) {
    ReposedReport rep = tryGetReport(elemPtr);
    if (rep == null) {
      return;
    }
    if (isCurrentlyOpen(elemPtr)) {
      return;
    }
    editGrs(rep, elemPtr, rep.getArgs(), rep.getData());
  }

  
  private void editGrs(
      ReposedReport rep,
      ReposedReportPath elemPtr,
      RSQueryArgs args,
      TreeData data
  ) {
    // Closing comes first: if the handler's close returns false, nothing is opened and the
    // opened-report marker stays unchanged.
    boolean proceed = reposedRepOperations.close(false);
    if (!proceed) {
      return;
    }
    LorvotecGrs grs = prepareGrs(rep, data, args);
    appMM.openGrsWithoutFSPath(grs, SimpleDataDictHelper.getSimpleDataDict(dictionary));
    // The report is marked opened only after the app has been asked to open it.
    repTreeMM.setOpenedReport(elemPtr);
  }

  /**
   * Returns null either when no repository is loaded or when no report node exists at the path.
   */
  private ReposedReport tryGetReport(ReposedReportPath elemPtr) {
    ReportRepository repository = tryGetRepository();
    if (repository == null) {
      return null;
    }
    RRepDataNode node = ReportsTreeHelper.tryFindReportNode(repository.getRoot(), elemPtr);
    if (node == null) {
      return null;
    }
    return node.getReport();
  }
  
  private boolean isCurrentlyOpen(ReposedReportPath path) {
    OperationInfo info = tryGetState();
    if (info == null) {
      return false;
    }
    RRepCurrentDoc doc = info.tryGetCurrentDoc();
    if (doc == null) {
      return false;
    }
    return doc.getPath().eq(path);
  }
  
  /**
   * Only the schema, report, data, arguments and an explicit no-server option are set; the other
   * slots are passed as null.
   */
  private static LorvotecGrs prepareGrs(ReposedReport rep, TreeData data, RSQueryArgs args) {
    DatabaseServerOption server = DatabaseServerOption.createNone();
    return LorvotecGrs.create(
        rep.getRpt(), 
        data, 
        null, 
        null, 
        rep.tryGetOddlSchema(), 
        args, 
        null, 
        server, 
        null
    );
  }

  private RepositoryDocOption unwrap(Model repositoryM) {
    return (RepositoryDocOption) repositoryM.get();
  }
  
  private ReportRepository tryGetRepository() {
    RepositoryDocOption r = unwrap(repTreeM);
    if (r.isNone()) {
      return null;
    }
    if (r.isValue()) {
      return r.asValue().getRep();
    }
    throw Err.errM(r);
  }

  private OperationInfo tryGetState() {
    RepositoryDocOption r = unwrap(repTreeM);
    if (r.isNone()) {
      return null;
    }
    if (r.isValue()) {
      return r.asValue().getState();
    }
    throw Err.errM(r);
  }

  public void changeNodeName(ReposedReportPath elemPtr, String label) {
    repTreeMM.setLabel(elemPtr, label);
  }
  
  public void moveTreeNode(ReposedReportPath elemPtr) {
    repTreeMM.moveTreeNode(elemPtr);
  }
  
  public boolean pasteTreeNode(ReposedReportPath to) {
    // Preconditions: a state must exist and must hold a pending operation, otherwise Err is
    // raised. Only a move-from-tree operation is supported.
    OperationInfo state = tryGetState();
    Err.errN(state);
    RRepNodeCmd op = state.getOperation();
    if (op.isNone()) {
      throw Err.err();
    }
    if (op.isMoveFromTree()) {
      ReposedReportPath from = op.asMoveFromTree();
      // Example: moving [A] to [A,B] returns false because the target lies inside the source. It
      // also returns false when the open report is at [A,C], because the moved subtree contains
      // it.
      if (isParentOrSelf(from, to) || containsEdited(from, state)) {
        //TODO: Komunikat, nie mozna wkleic do pozycji w których jest aktualnie edytowany raport 
        return false;
      }
      repTreeMM.pasteTreeNode(from, to);
      return true;
    } else {
      throw Err.errM(op);
    }
  }
  
  private static boolean containsEdited(ReposedReportPath from, OperationInfo state) {
    RRepCurrentDoc curDoc = state.tryGetCurrentDoc();
    if (curDoc != null) {
      return isParentOrSelf(from, curDoc.getPath());
    } else {
      return false;
    }
  }
  
  /**
   * A prefix test over path elements: [A,B] versus [A,B,C] is true, equal paths are true, and
   * [A,B] versus [A] is false because the candidate is longer.
   */
  private static boolean isParentOrSelf(ReposedReportPath parentCand, ReposedReportPath path) {
    if (parentCand.size() > path.size()) {
      return false;
    }
    for (int i = 0; i < parentCand.size(); i++) {
      if (!parentCand.get(i).equals(path.get(i))) {
        return false;
      }
    } 
    return true;
  }
  
  
}
