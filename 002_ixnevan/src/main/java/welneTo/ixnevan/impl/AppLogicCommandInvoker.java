/*
 * Implements each application action as a function from the old AppState to a new one, sending
 * side effects such as showing frames, generating reports or opening message dialogs through the
 * given deliverer. Status counts the reports in flight: generateRequest raises it and
 * reportGenerated lowers it. Each result opens a message dialog stored in the state under a fresh
 * key, which messageDialogClosed later removes. The four file commands share one pattern: a
 * SelectFileIxnevanImpl configured for that file runs the command on its file state, and the
 * commands it collects are forwarded under that file's name.
 */
package welneTo.ixnevan.impl;

import ixnevan.AppLogicExtCmd;
import ixnevan.AppState;
import ixnevan.Entry;
import ixnevan.MsgDialogs;
import ixnevan.SelectFileCmd;
import ixnevan.SelectFileExtCmds;
import ixnevan.Status;
import ixnevan.complib.filechooser.Extensions;
import ixnevan.complib.filechooser.FileChooserKind;
import ixnevan.complib.messagedialog.MessageDialogKind;
import ixnevan.complib.messagedialog.MessageDialogParams;
import ixnevan.lorvotec.LorvotecPluginEvent;
import ixnevan.lorvotec.OutputKind;
import ixnevan.lorvotec.ReportParams;

import welneTo.ixnevan.helper.MessageHelper;
import welneTo.ixnevan.types.AppLogicCommandInvokerIntf;
import welneTo.ixnevan.types.SelectFileExtCmdAcc;

import ocean.common.Err;

public class AppLogicCommandInvoker implements AppLogicCommandInvokerIntf {
  public AppState run(final AppState state, AppLogicExtCmd.MMIntf deliverer) {
    // Fills the main frame from the current state, including the status text; the state itself
    // comes back unchanged.
    deliverer.showMainFrame(state.getXmlFile().getFileName(), state.getXsdFile().getFileName(),
                            state.getReportFile().getFileName(),
                            state.getOutputFile().getFileName(), state.getOutputKind(),
                            MessageHelper.getStatusString(state.getStatus()));
    return state;
  }

  public AppState close(final AppState state, AppLogicExtCmd.MMIntf deliverer) {
    // The deliverer is asked to close the frame first and to exit second.
    deliverer.closeMainFrame();
    deliverer.exit();
    return state;
  }

  public AppState setPdfOutput(final AppState state, AppLogicExtCmd.MMIntf deliverer) {
    return setOutputKind(state, OutputKind.createPdf());
  }

  /**
   * All three set-output actions come here. They change only the output kind and emit nothing
   * themselves; AppIxnevanImpl sees the change and updates the UI.
   */
  private AppState setOutputKind(final AppState state, OutputKind outputKind) {
    return state.setOutputKind(outputKind);
  }

  public AppState setHtmlOutput(final AppState state, AppLogicExtCmd.MMIntf deliverer) {
    return setOutputKind(state, OutputKind.createHtml());
  }

  public AppState setXlsOutput(final AppState state, AppLogicExtCmd.MMIntf deliverer) {
    return setOutputKind(state, OutputKind.createXls());
  }

  public AppState generateRequest(final AppState state, AppLogicExtCmd.MMIntf deliverer) {
    // The report parameters come from the current file names and output kind, passed in the order
    // data, schema, report, output, kind.
    deliverer.generate(ReportParams.create(state.getXmlFile().getFileName(),
                                           state.getXsdFile().getFileName(),
                                           state.getReportFile().getFileName(),
                                           state.getOutputFile().getFileName(),
                                           state.getOutputKind()));
    // Each request adds one to the pending count; for example, Ready becomes 1 and 1 becomes 2.
    return state.setStatus(incStatus(state.getStatus()));
  }

  private Status incStatus(Status status) {
    if(status.isGeneratingReport()) {
      return Status.createGeneratingReport(status.asGeneratingReport()+1);
    }
    if(status.isReady()) {
      return Status.createGeneratingReport(1);
    }
    throw Err.errM(status);
  }

  /**
   * Each finished report takes one away. A count of zero or below becomes Ready, and Ready stays
   * Ready, so an extra result cannot push the count negative.
   */
  private Status decStatus(Status status) {
    if(status.isGeneratingReport()) {
      int newStat = status.asGeneratingReport()-1;
      if(newStat <= 0) {
        return Status.createReady();
      }
      return Status.createGeneratingReport(newStat);
    }
    if(status.isReady()) {
      return status;
    }
    throw Err.errM(status);
  }

  public AppState reportGenerated(AppState state, LorvotecPluginEvent value, AppLogicExtCmd.MMIntf deliverer) {
    MessageDialogParams params;
    // Success and failure both open an info dialog and differ only in the message text; any other
    // event is rejected.
    if(value.isSuccess()) {
      params = MessageDialogParams
        .create(MessageDialogKind.createInfo(), MessageHelper.getSuccessMsg(value.asSuccess()));
    } else if(value.isFailure()) {
      params = MessageDialogParams
        .create(MessageDialogKind.createInfo(), MessageHelper.getFailureMsg(value.asFailure()));
    } else {
      throw Err.errM(value);
    }
    MsgDialogs messageDialogStates = state.getMessageDialogStates();
    // The key is the first number from the map size up that no open dialog uses, written as a
    // decimal string; e.g. with two dialogs stored, the new key is "2" unless "2" is taken. The
    // same key goes into state and to showMessage, so messageDialogClosed can remove it.
    int n = messageDialogStates.size();
    while(messageDialogStates.hasKey(getKey(n))) {
      ++n;
    }
    String key = getKey(n);
    state = state.setMessageDialogStates(messageDialogStates.put(createEntry(params, key)));
    // Every result, success or failure, lowers the pending count; for example, 2 becomes 1 and 1
    // becomes Ready.
    state = state.setStatus(decStatus(state.getStatus()));
    // The dialog is shown under the key that the state already holds, so its later close can find
    // the entry.
    deliverer.showMessage(key, params);
    return state;
  }

  private static Entry createEntry(MessageDialogParams params, String key) {
    return Entry.create(key, params);
  }

  /**
   * Writes the int as decimal text; for example, 2 gives "2".
   */
  private static String getKey(int size) {
    return new StringBuffer().append(size).toString();
  }
  public AppState reportFileCmd(AppState state, SelectFileCmd value, AppLogicExtCmd.MMIntf deliverer) {
    // A fresh accumulator on each call collects only this command's select-file outputs, which are
    // then passed on one by one through reportFile.
    SelectFileExtCmdAcc acc = new SelectFileExtCmdAcc();
    state =
      state.setReportFile(SelectFileIxnevanImpl.create
                          (FileChooserKind.createOpen(), Extensions.EMPTY.add("grs"), "Report files")
                          .invoke(state.getReportFile(), value, acc.getMMIntf()));
    SelectFileExtCmds cmds = acc.getResult();
    for(int i = 0; i < cmds.size(); ++i) {
      deliverer.reportFile(cmds.get(i));
    }
    return state;
  }

  public AppState xmlFileCmd(AppState state, SelectFileCmd value, AppLogicExtCmd.MMIntf deliverer) {
    SelectFileExtCmdAcc acc = new SelectFileExtCmdAcc();
    state =
      state.setXmlFile(SelectFileIxnevanImpl.create
                       (FileChooserKind.createOpen(), Extensions.EMPTY.add("xml"), "XML files")
                       .invoke(state.getXmlFile(), value, acc.getMMIntf()));
    SelectFileExtCmds cmds = acc.getResult();
    for(int i = 0; i < cmds.size(); ++i) {
      deliverer.xmlFile(cmds.get(i));
    }
    return state;
  }

  public AppState xsdFileCmd(AppState state, SelectFileCmd value, AppLogicExtCmd.MMIntf deliverer) {
    SelectFileExtCmdAcc acc = new SelectFileExtCmdAcc();
    state =
      state.setXsdFile(SelectFileIxnevanImpl.create
                       (FileChooserKind.createOpen(), Extensions.EMPTY.add("xsd"), "XSD files")
                       .invoke(state.getXsdFile(), value, acc.getMMIntf()));
    SelectFileExtCmds cmds = acc.getResult();
    for(int i = 0; i < cmds.size(); ++i) {
      deliverer.xsdFile(cmds.get(i));
    }
    return state;
  }

  public AppState outputFileCmd(AppState state, SelectFileCmd value, AppLogicExtCmd.MMIntf deliverer) {
    SelectFileExtCmdAcc acc = new SelectFileExtCmdAcc();
    // Unlike the input files, the output uses a save chooser whose filter and description follow
    // the current output kind; for example, HTML offers htm and html as "HTML files".
    state =
      state.setOutputFile(SelectFileIxnevanImpl.create
                          (FileChooserKind.createSave(), getOutputFileExtensions(state), getOutputFileDescription(state))
                          .invoke(state.getOutputFile(), value, acc.getMMIntf()));
    SelectFileExtCmds cmds = acc.getResult();
    for(int i = 0; i < cmds.size(); ++i) {
      deliverer.outputFile(cmds.get(i));
    }
    return state;
  }

  /**
   * HTML gives two extensions, and PDF and XLS give one each; an unknown kind is rejected.
   */
  private static Extensions getOutputFileExtensions(AppState state) {
    OutputKind outputKind = state.getOutputKind();
    Extensions exts = Extensions.EMPTY;
    if(outputKind.isHtml()) {
      return exts.add("htm").add("html");
    }
    if(outputKind.isPdf()) {
      return exts.add("pdf");
    }
    if(outputKind.isXls()) {
      return exts.add("xls");
    }
    throw Err.errM(outputKind);
  }

  private static String getOutputFileDescription(AppState state) {
    OutputKind outputKind = state.getOutputKind();
    if(outputKind.isHtml()) {
      return "HTML files";
    }
    if(outputKind.isPdf()) {
      return "PDF files";
    }
    if(outputKind.isXls()) {
      return "XLS files";
    }
    throw Err.errM(outputKind);
  }

  /**
   * Removes the dialog entry that reportGenerated stored under this key; the pending count is not
   * touched.
   */
  public AppState messageDialogClosed(AppState state, AppLogicExtCmd.MMIntf deliverer, String key) {
    return state.setMessageDialogStates(state.getMessageDialogStates().remove(key));
  }
}
