/*
 * Builds a three-cell status bar: a left label for the data-source state, a right label for page
 * info and a center label for operation messages. Callers get a StatusBarOperation; each info or
 * operation instance it hands out takes its own id. Those instances add, update and remove entries
 * in a shared list of active operations under one monitor. The center label shows the entry just
 * set or, once one finishes, the last entry left. A server state maps to an index choosing one of
 * five dictionary texts, and a listener on that choice recolors the left label.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.ui.appLogic.comps.InfoLabel;
import lorvotec.ui.appLogic.comps.types.InfoLabelData;
import lorvotec.ui.appLogic.intf.StatusBarInformationInstance;
import lorvotec.ui.appLogic.intf.StatusBarOperation;
import lorvotec.ui.appLogic.intf.StatusBarOperationInstance;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.PlainLayout;
import lorvotec.ui.appLogic.mgrs.types.StatusArray;
import lorvotec.ui.appLogic.mgrs.types.StatusEntry;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Color;
import lorvotec.ui.compLib.types.RGB;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Layout;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.PanelBorderHelper;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BorderType;
import lorvotec.ui.framework.types.BorderValue;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.PanelBorder;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.lang.Dictionary;
import lorvotec.ui.lang.DictionaryOptionM;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class AppStatusBar {

  private static final int STATUS_FONT_SIZE = 12;
  private static final int SEPARATOR_WIDTH = 3;
  /**
   * Outer width of the left cell including its border; the label inside is this minus the border's
   * horizontal overhead.
   */
  private static final int DB_STATUS_WIDTH = 138 + 94;

  private static final int PAGE_INFO_WIDTH = 90;

  private final CompsFactory cFactory;

  private final CompHandle compHandle;

  /**
   * Text and error flag shown by the center label, rewritten on every operation change.
   */
  private final SimpleModel operInfo;
  private SimpleModel pageInfo;
  /**
   * Text color of the left label: dark red while the retrieve-error text is shown, black
   * otherwise.
   */
  private SimpleModel dbInfoClr;

  /**
   * Picks one of five dictionary texts by index; the index order is fixed by the array built in
   * the constructor.
   */
  private DictionaryOptionM dbInfo;

  /**
   * Active operations in the order they were first added; it is reassigned after each add, put or
   * remove, always while holding lock.
   */
  private StatusArray statusArray;

  /**
   * Guards statusArray and operInfo; the ProcQueue built in the constructor is bound to the same
   * monitor.
   */
  private final Monitor lock = new Monitor();
  /**
   * Next id for a new info or operation instance, taken by getNewId.
   */
  private int curId = 0;

  private final Dictionary dictionary;

  private final MultiDisposer disposer = new MultiDisposer();

  public AppStatusBar(ParentComp pc, Proc focusTransfer, CompsFactory cFactory,
      Dictionary dictionary) {

    this.cFactory = cFactory;

    statusArray = StatusArray.EMPTY;

    pageInfo = new SimpleModel("");

    operInfo = new SimpleModel(InfoLabelData.create("", false));

    // Order matters: formatDBStatusSuffix returns 0 to 4 as positions in this array, e.g. 1
    // selects the retrieve-error text.
    Model[] dbInfoModels = { dictionary.getOddlOffline(),
        dictionary.getRetrieveOddlError(), dictionary.getRetrievingOddl(),
        dictionary.getRetrieveOddlSuccess(), dictionary.getOddlNoDataSource() };
    dbInfo = new DictionaryOptionM(dbInfoModels);
    dbInfoClr = new SimpleModel(mkColor(true));

    compHandle = createStatusBar(pc, focusTransfer, cFactory, dictionary);

    // The field must be set before updateProc first runs, because the proc reads this field rather
    // than the parameter.
    this.dictionary = dictionary;

    ProcQueue queue = new ProcQueue(lock);

    Proc updateProc = UpdateColorProc();

    // The listener runs updateProc through the queue whenever the selected option changes; the
    // returned handle is kept so dispose can remove it.
    disposer.add(dbInfo.addListener(queue, updateProc));
    // Runs once now so the initial color matches the current option instead of the red set above.
    updateProc.run();

  }

  private Proc UpdateColorProc() {
    return new Proc() {
      @Override
      public void run() {
        // Compares the displayed text with the retrieve-error text; a match makes the label red,
        // any other option black.
        String dbStatus = (String) dbInfo.get();
        String NoDataSourceStatus = (String) dictionary.getRetrieveOddlError()
            .get();

        if (dbStatus.equals(NoDataSourceStatus))
          dbInfoClr.set(mkColor(true));
        else
          dbInfoClr.set(mkColor(false));

      }
    };
  }

  private CompHandle createStatusBar(ParentComp pc, Proc focusTransfer,
      CompsFactory cFactory, Dictionary dictionary) {

    final PanelBorder pb = mkBorder(3, 4, 5, 5);
    final Layout barLayout = new GridLayout(3, 0);
    final Insets insets = Insets.create(0, 0, 3, 2);
    final Panel panel = FrameworkCreator.createPanelWithInsets(insets,
        barLayout);

    {
      // Left cell: rich-text label with a transparent background whose text comes from dbInfo and
      // whose color comes from dbInfoClr.
      final ImmOption opt = mkPlainLayoutOpt(DB_STATUS_WIDTH, pb);

      Model bgColor = new ConstModel(Color.createTransparent());
      CompHandle db = cFactory.createRichTextLabel(-1, dbInfoClr.getModel(),
          bgColor, false, dbInfo, 1, false);

      addToPanel(panel, pb, db, new PlainLayout(), opt, GridLocation
          .createLeft());

    }

    {
      // Right cell: plain text label bound to pageInfo, fixed at PAGE_INFO_WIDTH including its
      // border.
      final ImmOption opt = mkPlainLayoutOpt(PAGE_INFO_WIDTH, pb);
      addToPanel(panel, pb, pageInfo.getModel(), new PlainLayout(), opt,
          GridLocation.createRight());
    }

    {
      // Center cell gets a grid location rather than fixed bounds and a thinner border than the
      // side cells.
      final ImmOption opt = GridLayout.createLocation(GridLocation
          .createCenter());
      final int ch = 400;
      final CompHandle oper = InfoLabel.create(pc, operInfo.getModel(), ch,
          focusTransfer, cFactory, dictionary);
      addToPanel(panel, mkBorder(1, 2, 1, 2), oper, new GridLayout(),
          opt, GridLocation.createCenter());
    }

    return panel.getHandle();
  }

  private static PanelBorder mkBorder(int top, int bottom, int left, int right) {

    return PanelBorder.createValue(BorderValue.create(BorderType
        .createLoweredEtched(), Insets.create(top, bottom, left, right),
        Insets.create(2, 1, 2, 1)));

  }

  private static ImmOption mkPlainLayoutOpt(int width, PanelBorder pb) {
    // Bounds are 15 high; the width drops the border overhead so that the bordered cell keeps the
    // given total width.
    return PlainLayout.createBounds(Rect.create(0, 0, width
        - PanelBorderHelper.countHorizontalOverhead(pb), 15));
  }

  private void addToPanel(final Panel panel, PanelBorder pb, Model model,
      Layout layout, ImmOption layoutOpt, GridLocation grid) {
    final CompHandle compHandle = cFactory.createTextLabel(model);
    addToPanel(panel, pb, compHandle, layout, layoutOpt, grid);
  }

  /**
   * Wraps the component in its own bordered panel, then places that panel in the bar's grid at the
   * given location.
   */
  private void addToPanel(final Panel panel, PanelBorder pb,
      final CompHandle compHandle, Layout layout, ImmOption layoutOpt,
      GridLocation grid) {
    final Panel mid = FrameworkCreator.createPanelWithBorder(pb, layout);
    mid.add(compHandle, layoutOpt);
    final ImmOption location = GridLayout.createLocation(grid);
    panel.add(mid.getHandle(), location);
  }

  public final CompHandle getHandle() {
    return compHandle;
  }

  /**
   * The listener is released before the component, so later dbInfo changes no longer recolor a
   * disposed label.
   */
  public final void dispose() {
    disposer.dispose();
    compHandle.dispose();
  }

  public StatusBarOperation getStatusBarOperation() {

    return new StatusBarOperation() {

      @Override
      public StatusBarInformationInstance getNewInfoInstance() {
        return new StatusBarInformationInstance() {

          private final int id = getNewId();

          @Override
          public void showError(String error) {
            doSetOperationInfo(error, id, true);
          }

          @Override
          public void showNone() {
            doSetOperationDone(id);
          }

        };
      }

      @Override
      public StatusBarOperationInstance getNewInstance() {
        return new StatusBarOperationInstance() {

          private final int id = getNewId();

          @Override
          public void setOperationInfo(String info) {
            doSetOperationInfo(info, id, false);
          }

          @Override
          public void setOperationDone() {
            doSetOperationDone(id);
          }

        };
      }

      @Override
      public void setServerState(ServerState serverState) {
        setDBConnectState(formatDBStatusSuffix(serverState, dictionary));
      }

      @Override
      public void setPageInfo(String info) {
        pageInfo.set(info);
      }

    };
  }

  private int getNewId() {
    return curId++;
  }

  private void doSetOperationInfo(String info, int id, boolean error) {

    synchronized (lock) {
      // Linear scan; -1 means this id has no entry yet, so it is appended, otherwise replaced in
      // place keeping its position.
      final int idx = getOpIdx(id);
      if (idx == -1) {
        statusArray = statusArray.add(StatusEntry.create(id, info, error));
      } else {
        statusArray = statusArray.put(idx, StatusEntry.create(id, info, error));
      }
      // The entry just set is shown even if others were added later; e.g. ids 0 and 1 active, id 0
      // updates, the center label shows id 0's text.
      setOperInfo(StatusEntry.create(id, info, error));
    }

  }

  private int getOpIdx(int id) {
    final int size = statusArray.size();
    for (int i = 0; i < size; i++) {
      if (statusArray.get(i).getId() == id) {
        return i;
      }
    }
    return -1;
  }

  private void doSetOperationDone(int id) {
    synchronized (lock) {
      final int idx = getOpIdx(id);
      if (idx != -1) {
        // An unknown id, or one already done, removes nothing but still refreshes the label.
        statusArray = statusArray.remove(idx);
      }
      // Shows the last entry in the list, which is the most recently appended, not the most
      // recently updated; with none left the label is cleared.
      final StatusEntry status = tryGetSomeStatus();
      setOperInfo(status);
    }
  }

  /**
   * A null entry means no active operation and produces empty, non-error label data.
   */
  private void setOperInfo(StatusEntry statusOrNull) {
    if (statusOrNull == null) {
      operInfo.set(InfoLabelData.create("", false));
    } else {
      operInfo.set(InfoLabelData.create(statusOrNull.getStatus(), statusOrNull
          .getError()));
    }
  }

  private StatusEntry tryGetSomeStatus() {
    final int size = statusArray.size();
    if (size > 0) {
      return statusArray.get(size - 1);
    } else {
      return null;
    }
  }

  private static Color mkColor(boolean error) {
    if (error) {
      return Color.createColor(RGB.create(0xA6, 0x00, 0x00));
    } else {
      return Color.createColor(RGB.create(0x00, 0x00, 0x00));
    }
  }

  private final void setDBConnectState(int infoI) {
    dbInfo.setOption(infoI);
  }

  private static int formatDBStatusSuffix(ServerState serverState,
      Dictionary dictionary) {

    return formatDBStatusSuffix(serverState.getServer(), serverState
        .getOddlState(), dictionary);
  }

  // Returns the index of the matching entry among dbInfo's option models.
  private static int formatDBStatusSuffix(Server server, ODDLState oddl,
      Dictionary dictionary) {

    // Offline substates map to 0 to 2, online to 3, no data source to 4; an offline substate or
    // state matching none of the checks raises an error via Err.
    if (oddl.isOffline()) {
      final OfflineState offline = oddl.asOffline();

      if (offline.isNormal()) {
        return 0;
      } else if (offline.isError()) {
        return 1;
      } else if (offline.isRetrieving()) {
        return 2;
      }
      throw Err.errM(offline);

    } else if (oddl.isOnline()) {
      return 3;

    } else if (oddl.isNoDataSource()) {
      return 4;

    } else {
      throw Err.err();
    }

  }

}
