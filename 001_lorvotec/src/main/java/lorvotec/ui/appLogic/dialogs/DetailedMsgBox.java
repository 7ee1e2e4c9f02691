/*
 * Modal message box showing a text, an OK button and a toggle button that reveals or hides a
 * details text box below the buttons. The constructor stacks a width panel, the text and the
 * buttons in mainPanel. The details component is created once and then added to or removed from
 * mainPanel each time the toggle fires, and the toggle label switches between the dictionary's
 * expanded and collapsed texts. OK simply closes the dialog, and the window can always be closed.
 * show builds an instance and runs it modally, after which mainPanel and the details component are
 * disposed.
 */
package lorvotec.ui.appLogic.dialogs;

import lorvotec.ui.appLogic.layouts.ButtonsLayout;
import lorvotec.ui.appLogic.layouts.PlainLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.compLib.base.TextBoxHandle;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import java.util.ArrayList;

import ocean.common.ArgProc;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class DetailedMsgBox {
  private static final int DIALOG_WIDTH = 300;

  private final ParentComp parentComp;
  private final CompsFactory cFactory;
  private final Dictionary dictionary;
  private final Panel mainPanel;
  private final DialogHandle dialog;

  /**
   * Tracks whether detailsComp is currently in mainPanel, and it is flipped at the start of each
   * toggle.
   */
  private boolean areDetailsShown;
  private final CompHandle detailsComp;
  /**
   * While the details are shown, this removes them from mainPanel. While they are hidden it holds
   * a do-nothing Disposable, so disposing it has no effect.
   */
  private Disposable detailsDisposer;
  private SimpleModel detailsLabelSM;
  private final Model detailsTextM;
  /**
   * Filled by getButtonsPanel with the OK button's component and passed on as the default button.
   */
  private Comp defaultButtonOrNull;

  private DetailedMsgBox(ParentComp parentComp,
                         CompsFactory cFactory,
                         Model titleM,
                         Model textM,
                         Model detailsM,
                         Dictionary dictionary) {
    detailsLabelSM = new SimpleModel(dictionary.getDetailsCollapsed().get());
    areDetailsShown = false;
    detailsTextM = detailsM;

    this.cFactory = cFactory;
    this.parentComp = parentComp;
    this.dictionary = dictionary;

    dialog = cFactory.createDialog(titleM);
    defaultButtonOrNull = null;

    final int mrg = 12;
    Insets margins = Insets.create(0, mrg, mrg, mrg);
    mainPanel = FrameworkCreator.createPanelWithInsets(
      margins, new UniLayout(1, 0, 0, mrg));

    // First child of mainPanel: an empty panel whose PlainLayout is given DIALOG_WIDTH and 0.
    Panel widthP = FrameworkCreator.createPanel(
      new PlainLayout(DIALOG_WIDTH, 0));
    mainPanel.add(widthP.getHandle(), ImmOption.createNone());
    mainPanel.add(getTextPanel(textM), ImmOption.createNone());
    mainPanel.add(getButtonsPanel(), ImmOption.createNone());
    // getButtonsPanel, called on the line above, has set the default button, and this checks it
    // before setCompWithDefaultButton uses it.
    Err.errN(defaultButtonOrNull);

    // Built once here and reused by every toggle instead of being recreated.
    detailsComp = getDetailsComp();
    detailsDisposer = new Disposable() { public void dispose() {} };

    dialog.setCloseHandler(new CloseHandler() {
        public boolean close() {
          return true;
        }
      });

    dialog.setCompWithDefaultButton(
      mainPanel.getHandle().getComp(),
      defaultButtonOrNull,
      null);
  }

  private CompHandle getButtonsPanel() {
    Model trueM = new ConstModel(Boolean.TRUE);
    Panel p = FrameworkCreator.createPanel(new ButtonsLayout(false));

    Proc okFireProc = new Proc() {
        public void run() {
          dialog.close();
        }
      };
    Proc emptyProc = new Proc() { public void run() {} };

    Action okAction = new Action(okFireProc,
                                 ImageOption.createNone(),
                                 Shortcut.createNone(),
                                 dictionary.getOk(), trueM, null);
    CompHandle okButtonH = cFactory.createButton(okAction, emptyProc);
    defaultButtonOrNull = okButtonH.getComp();

    Action detailsAction = new Action(getShowHideDetailsProc(),
                                      ImageOption.createNone(),
                                      Shortcut.createNone(),
                                      detailsLabelSM.getModel(), trueM, null);
    CompHandle detailsButtonH = cFactory.createButton(
      detailsAction, emptyProc);

    p.add(okButtonH, ImmOption.createNone());
    p.add(detailsButtonH, ImmOption.createNone());
    return p.getHandle();
  }

  private Proc getShowHideDetailsProc() {
    return new Proc() {
        public void run() {
          doShowHideDetailsProc();
        }
      };
  }

  private void doShowHideDetailsProc() {
    areDetailsShown = ! areDetailsShown;

    if (areDetailsShown) {
      // Added last, so the details appear below the buttons. The panel receives a wrapper whose
      // dispose does nothing, so any dispose made on that handle leaves the shared detailsComp
      // alive; showModal disposes it once at the end.
      detailsDisposer = mainPanel.add(
        getHandleWithoutDisposer(detailsComp), ImmOption.createNone());
      detailsLabelSM.
        set(dictionary.getDetailsExpanded().get());
    }
    else {
      // Removes the details from mainPanel, then resets the disposer to a no-op to match the
      // hidden state.
      detailsDisposer.dispose();
      detailsDisposer = new Disposable() { public void dispose() {} };
      detailsLabelSM.
        set(dictionary.getDetailsCollapsed().get());
    }
  }

  private CompHandle getHandleWithoutDisposer (final CompHandle handle) {
    return new CompHandle() {
        public void dispose () {}

        public Comp getComp () {
          return handle.getComp();
        }
    };
  }

  private CompHandle getDetailsComp() {
    TextBoxHandle detailsTextBox =
      cFactory.createRichTextBox(
        4, 1, 
        detailsTextM,
        new ArgProc() {
            public void run(Object param) {}
          },
        new ConstModel(Boolean.TRUE), null,
        true, new ConstModel(Boolean.FALSE));
    return detailsTextBox.getHandle();
  }

  private CompHandle getTextPanel(Model textM) {
    // The text is read once and split on newlines. "a\nb" gives two labels, "a" or "a\n" gives one
    // entry and so a single label on textM itself, and "" gives an empty panel.
    ArrayList lines = splitToLines((String) textM.get());
    if (lines.size() == 1)
      return cFactory.createTextLabel(textM);
    else {
      Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
      for (int i=0;i<lines.size();i++) {
        Object line = lines.get(i);
        Err.errN(line);
        CompHandle textH = cFactory.createTextLabel(new ConstModel(line));
        panel.add(textH, ImmOption.createNone());
      }
      return panel.getHandle();
    }
  }

  /**
   * Splits on '\n' only, keeping empty lines between newlines but dropping a trailing empty piece:
   * "a\n\nb" gives ["a", "", "b"], "a\n" gives ["a"], and "" gives an empty list.
   */
  private ArrayList splitToLines(String text) {
    ArrayList list = new ArrayList();
    int lastIx = 0;

    for (int i=0;i<text.length();i++) {
      if (text.charAt(i) == '\n') {
        list.add(text.substring(lastIx, i));
        lastIx = i + 1;
      }
    }

    if (lastIx < text.length())
      list.add(text.substring(lastIx, text.length()));

    return list;
  }

  public static void show(ParentComp pc,
                          CompsFactory cFactory,
                          Model titleM,
                          Model textM,
                          Model detailsM,
                          Dictionary dictionary) {
    DetailedMsgBox msgBox = new 
        DetailedMsgBox(pc, cFactory,
                       titleM, textM,
                       detailsM, dictionary);
    // Shown with escape enabled, and together with the close handler that always returns true,
    // this lets the box be dismissed without OK.
    msgBox.showModal(true);
  }

  private void showModal(boolean escapable) {
    dialog.showModal(parentComp, escapable);
    mainPanel.getHandle().dispose();
    // detailsComp is disposed here separately, because mainPanel only ever held it through a
    // wrapper whose dispose does nothing.
    detailsComp.dispose();
  }
}
