/*
 * Builds a print-preview panel around a PrintPreviewMgr. The panel holds a toolbar with print,
 * zoom and page controls, the report view with both scrollbars, and a status bar with a progress
 * control. create returns that panel for embedding. The two show overloads wrap it in a modal
 * frame dialog with otherwise empty printer settings: one for a finished PrintDoc, one for a
 * ProgressivePrintDoc advanced by a PrintFunc, and PrintDocAccess carries whichever of the two
 * applies. Closing through the frame runs close(), closing through the manager's closing action
 * runs doClosing(), and both end by running the close callback.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.types.ProgressivePrintDoc;
import lorvotec.renderschema.PrintDoc;
import lorvotec.ui.appLogic.intf.PrintFunc;
import lorvotec.ui.appLogic.intf.StatusBarOperation;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BorderType;
import lorvotec.ui.framework.types.BorderValue;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.PanelBorder;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.InformMsgBox;
import lorvotec.ui.lorvotecCompLib.base.ViewHandle;
import lorvotec.ui.lorvotecCompLib.types.PrinterSettings;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

public class PrintPreviewDialog {

  /**
   * Lowered etched border with two inset sets, used only by createStatusBar to frame the progress
   * control.
   */
  private static final PanelBorder DEFAULT_TOOLBAR_BORDER =
      PanelBorder.createValue(
          BorderValue.create(
              BorderType.createLoweredEtched(),
              Insets.create(3, 4, 5, 5),
              Insets.create(2, 1, 2, 1)));



  // handles:
  private final DialogHandle fh;
  private final Panel mainPanel;
  private final InformMsgBox errDialog;

  /**
   * Taken from the preview view and handed to every button and control built here, so all of them
   * share the same focus target.
   */
  private final Proc focusTransfer;
  /**
   * May stay null when the manager creates no print proc; doClosing checks for that before
   * stopping it.
   */
  private final PrintPreviewProc printProcOrNull;
  /**
   * Run on both close paths; the entry points without a caller callback pass a no-op Proc so it is
   * never null.
   */
  private final Proc closeCallback;

  private final ViewHandle preview;
  private final ImageSet imageSet;


  private PrintPreviewDialog(
      CompsFactory cFactory,
      LorvotecCompsFactory gFactory,
      PrinterSettings settings,
      AppCmd.MMIntf appMMOrNull,
      InformMsgBox dialog,
      PrintDocAccess access,
      FontMS fms,
      Dictionary dictionary,
      Proc closeCallback, StatusBarOperation statusOrNull, boolean exitButton, ImageSet imageSet) {
    this.errDialog = dialog;
    this.closeCallback = closeCallback;
    this.imageSet = imageSet;

    // The main panel is created before the manager so the manager can be given a ParentComp
    // derived from it.
    mainPanel = FrameworkCreator.createPanel(new GridLayout());
    ParentComp pc = mkParentComp(mainPanel);
    // doClosing() is called here, before fh and printProcOrNull are assigned; this works because
    // the returned Proc reads both fields only when it runs, after construction has finished.
    final PrintPreviewMgr ppm =
        new PrintPreviewMgr(pc, cFactory,
            gFactory, settings, appMMOrNull, access, dialog,
            fms, doClosing(),dictionary,statusOrNull, imageSet);

    // The title depends on the job name, so with settings from mkEmptyPrinterSettings it comes
    // straight from the caller's jobName.
    fh = cFactory.createFrameDialog(getFrameTitle(settings.getJob(), dictionary));

    preview = ppm.createReportView();
    focusTransfer = preview.getFocusTransfer();

    Panel bp = FrameworkCreator.createPanelWithInsets(
        Insets.create(5, 5, 5, 5),
        new UniLayout(4, 0, 10, 0));
    addToPanel(bp, createToolbarButton(cFactory, focusTransfer, ppm.showPrintDialogAction));
    addToPanel(bp, ppm.createZoomControl(focusTransfer));
    addToPanel(bp, ppm.createPageControl(focusTransfer));

    // mp holds the toolbar at top-left and, when exitButton is set, the close-button panel at top.
    Panel mp = FrameworkCreator.createPanel(new GridLayout(3, 1));
    addToPanel(mp, bp.getHandle(), GridLocation.createTopLeft());
    Panel vp = FrameworkCreator.createPanel(new GridLayout());
    addToPanel(vp, preview.getHandle(), GridLocation.createCenter());
    addToPanel(vp, ppm.createVScroll(), GridLocation.createRight());
    addToPanel(vp, ppm.createHScroll(), GridLocation.createBottom());


    addToPanel(mainPanel, mp.getHandle(), GridLocation.createTop());
    addToPanel(mainPanel, vp.getHandle(), GridLocation.createCenter());
    addToPanel(mainPanel, createStatusBar(ppm.createProgressControl()), GridLocation.createBottom());

    // Only the show overloads pass true; create embeds the panel without a close button.
    if(exitButton) {
      Panel cp = FrameworkCreator.createPanelWithInsets(
        Insets.create(5, 5, 5, 5),
        new UniLayout(1, 0, 10, 0));
      addToPanel(cp, createButton(cFactory, focusTransfer, ppm.closingAction));
      addToPanel(mp, cp.getHandle(), GridLocation.createTop());
    }
    // Closing the frame window goes through MyCloseHandler to close(), which disposes the panel
    // but does not stop a running print proc.
    fh.setCloseHandler(new MyCloseHandler(this));

    // Must run after the view and controls are built; the closing Proc reads this field later, at
    // the time it runs.
    printProcOrNull = ppm.tryCreatePrintProc();
  }


  /**
   * Falls back to a fresh ParentComp when none can be made from the panel's component.
   */
  private static ParentComp mkParentComp(Panel panel) {
    ParentComp pc = FrameworkCreator.tryCreateParentCompFromComp(panel.getHandle().getComp());
    return pc == null ? new ParentComp() : pc;
  }


  private CompHandle createStatusBar(CompHandle progressControl) {
    Panel panel = FrameworkCreator.createPanelWithBorder(DEFAULT_TOOLBAR_BORDER,
        new GridLayout(1, 1));
    addToPanel(panel, progressControl, GridLocation.createLeft());
    return panel.getHandle();
  }



  /**
   * Builds the panel for a finished document with no status bar operation, no application
   * interface, no close button and a no-op callback. It returns only the main panel handle, so the
   * frame dialog built in the constructor is never shown.
   */
  public static CompHandle create(
      CompsFactory cFactory,
      LorvotecCompsFactory gFactory,
      PrinterSettings settings,
      PrintDoc pDoc,
      FontMS fms,
      InformMsgBox dialog,
      Dictionary dictionary, ImageSet imageSet) {
    return new PrintPreviewDialog(
              cFactory, gFactory, settings,
              null,
              dialog,
              PrintDocAccess.createData(pDoc),
              fms, dictionary,new Proc(){public void run(){}}, null,false, imageSet).mainPanel.getHandle();
  }

  /**
   * Preview for a document that is produced progressively: the PrintFunc and the document are
   * wrapped as a process access, and the caller's close callback and status operation are kept.
   */
  public static void show(
      ParentComp parentComp,
      CompsFactory cFactory,
      LorvotecCompsFactory gFactory,
      AppCmd.MMIntf appMM,
      String jobName,
      ProgressivePrintDoc printDoc,
      PrintFunc printGetter,
      FontMS fms,
      InformMsgBox dialog,
      Dictionary dictionary,
      Proc closeCallback, StatusBarOperation status, ImageSet imageSet) {
    PrinterSettings settings = mkEmptyPrinterSettings(jobName);
    new PrintPreviewDialog(
          cFactory, gFactory, settings,
          appMM,
          dialog,
          PrintDocAccess.createProcess(printGetter, printDoc),
          fms, dictionary,closeCallback,status, true, imageSet)
        .show(parentComp);
  }

  /**
   * Preview for a finished PrintDoc in a modal dialog with a close button and a no-op close
   * callback.
   */
  public static void show(
      ParentComp parentComp,
      CompsFactory cFactory,
      LorvotecCompsFactory gFactory,
      String jobName,
      PrintDoc pDoc,
      FontMS fms,
      InformMsgBox dialog,
      Dictionary dictionary,
      	ImageSet imageSet) {
    PrinterSettings settings = mkEmptyPrinterSettings(jobName);
    new PrintPreviewDialog(
            cFactory, gFactory, settings,
            null,
            dialog,
            PrintDocAccess.createData(pDoc),
            fms, dictionary,new Proc(){public void run(){}},null,true,imageSet)
        .show(parentComp);
  }

  /**
   * Installs the main panel in the frame, passing null and the preview component as the other two
   * arguments, then shows the frame modally over parentComp.
   */
  private void show(ParentComp parentComp) {
    fh.setCompWithDefaultButton(mainPanel.getHandle().getComp(), null,
        preview.getHandle().getComp());
    fh.showModal(parentComp, true);
  }

  /**
   * Only the job name is filled in; the other six settings are null.
   */
  private static PrinterSettings mkEmptyPrinterSettings(String jobName) {
    return PrinterSettings.create(jobName, null, null, null, null, null, null);
  }


  /**
   * Adds with no ImmOption, for panels laid out by UniLayout rather than by grid location.
   */
  private static Disposable addToPanel(Panel panel, CompHandle handle) {
    ImmOption emptyImm = ImmOption.createNone();
    return panel.add(handle, emptyImm);
  }

  private static Disposable addToPanel(
      Panel panel, CompHandle handle, GridLocation location) {
    return panel.add(handle, GridLayout.createLocation(location));
  }

  private static CompHandle createToolbarButton(
      CompsFactory cFactory, Proc focusTransfer, Action action) {
    // Toolbar buttons require an image; Err.ensure fails for an action without one.
    Err.ensure(action.image.isImage());
    return cFactory.createToolbarButton(action, focusTransfer);
  }
  private static CompHandle createButton(
      CompsFactory cFactory, Proc focusTransfer, Action action) {
    return cFactory.createButton(action, focusTransfer);
  }

  /**
   * Always returns true to the close handler after disposing the panel and running the callback.
   */
  private boolean close() {
    mainPanel.getHandle().dispose();
    closeCallback.run();
    return true;
  }


  /**
   * Closes the frame, asks the print proc, if any, to stop, and runs the callback.
   * PrintPreviewProc.close only sets a flag, so its run loop ends after the step in progress.
   */
  private Proc doClosing() {
    return new Proc() {
        public void run() {
        fh.close();
        PrintPreviewProc printProc = printProcOrNull;
        if (printProc != null) {
          printProc.close();
        }
        closeCallback.run();
      }
    };
  }


  /**
   * For example, job "Invoice" gives the preview name built from ConstModel("Invoice"); an empty
   * job name gives the simple name.
   */
  private static Model getFrameTitle(String jobName, Dictionary dictionary) {
    if(jobName.length() > 0) {
      return dictionary.getPrintPreviewName(new ConstModel(jobName));
    } else {
      return dictionary.getPrintPreviewNameSimple();
    }
  }

  /**
   * Forwards frame close requests to the dialog's close().
   */
  private static class MyCloseHandler implements CloseHandler
  {
    private final PrintPreviewDialog parent;

    public MyCloseHandler(PrintPreviewDialog parent)
    {
      this.parent = parent;
    }

    public boolean close()
    {
      return parent.close();
    }

  }

  /**
   * Holds exactly one of two variants chosen by data: a finished PrintDoc, or a PrintFunc together
   * with a ProgressivePrintDoc. The factory methods leave the fields of the other variant null.
   */
  public static final class PrintDocAccess {
    private final boolean data;

    private final PrintDoc docOrNull;
    private final PrintFunc funcOrNull;
    private final ProgressivePrintDoc processiveDocOrNull;

    public static PrintDocAccess createProcess(
        PrintFunc func, ProgressivePrintDoc processiveDoc) {
      return new PrintDocAccess(false, null, func, processiveDoc);
    }

    public static PrintDocAccess createData(PrintDoc doc) {
      return new PrintDocAccess(true, doc, null, null);
    }

    private PrintDocAccess(boolean data, PrintDoc docOrNull,
        PrintFunc funcOrNull,
        ProgressivePrintDoc processiveDocOrNull) {
      this.data = data;
      this.docOrNull = docOrNull;
      this.funcOrNull = funcOrNull;
      this.processiveDocOrNull = processiveDocOrNull;
    }

    public boolean isProcess() {
      return !data;
    }

    public boolean isData() {
      return data;
    }

    /**
     * Fails through Err.ensure when called on the process variant, and through Err.errN if the
     * document is null.
     */
    public PrintDoc asData() {
      Err.ensure(data);
      PrintDoc doc = docOrNull;
      Err.errN(doc);
      return doc;
    }

    /**
     * Checks the variant and both parts for null, then returns a new pair on each call.
     */
    public ProcessValuePair asProcess() {
      Err.ensure(!data);
      PrintFunc func = funcOrNull;
      ProgressivePrintDoc processiveDoc = processiveDocOrNull;
      Err.errN(func);
      Err.errN(processiveDoc);
      return new ProcessValuePair(func, processiveDoc);
    }


    /**
     * Immutable holder for the two parts of the process variant.
     */
    public static final class ProcessValuePair {
      private final ProgressivePrintDoc processiveDoc;
      private final PrintFunc func;

      public ProcessValuePair(PrintFunc func, ProgressivePrintDoc processiveDoc) {
        this.func = func;
        this.processiveDoc = processiveDoc;
      }

      public ProgressivePrintDoc getProgressivePrintDoc() {
        return processiveDoc;
      }

      public PrintFunc getPrintFunc() {
        return func;
      }
    }

  }

}
