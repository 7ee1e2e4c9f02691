/*
 * Builds and shows a modal search dialog whose controls all read from and write to one
 * SearchInputs value held in searchSM. Each setter reads the current SearchInputs, replaces one
 * field through its set method and stores the result back. Each getter is a filtered view of
 * searchM that extracts a single field for the text box, the direction radio buttons or one of the
 * two option check boxes. The static show creates a fresh instance per call, so every opening
 * starts from the initial inputs. Pressing the search button reads the getters, builds
 * SearchParams and hands them to the caller's findProc.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.types.SearchParams;
import lorvotec.ui.appLogic.comps.CheckBoxGroup;
import lorvotec.ui.appLogic.comps.CheckBoxHelper;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogEngine;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.Invalid;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.ButtonsLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.SearchDirection;
import lorvotec.ui.appLogic.mgrs.types.SearchInputs;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Comparators;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class SearchDialog {
  /**
   * Holds the whole dialog state; every setter replaces its value and every getter below is
   * derived from it.
   */
  private final SimpleModel searchSM;
  private final Model enabled;

  /**
   * View of searchSM that compares old and new values with SearchInputs.eq; all four field getters
   * are built on top of it.
   */
  private final Model searchM;

  private final CompsFactory cFactory;
  private final Dictionary dictionary;

  private final DialogContent content;

  private final Model textGetter;
  private final Model directionGetter;
  private final Model caseGetter;
  private final Model searchInDataGetter;

  private final InputField text;
  /**
   * Component that gets focus when the dialog opens, taken from the edit box built around text.
   */
  private final CompHandle defFocusOwner;

  private SearchDialog(CompsFactory cFactory, Dictionary dictionary) {
    this.cFactory = cFactory;
    this.dictionary = dictionary;

    // Initial state: a text input marked invalid, forwards direction, and the two flags false and
    // true in the order SearchInputs.create takes them.
    searchSM = new SimpleModel(SearchInputs.create(StringInput.createSynInvalid(Invalid.create("", "")),
      SearchDirection.createForwards(), false, true));

    searchM = new CachedModelBeta(searchSM.getModel(), new EqualsComparator() {
      public boolean compare(Object o1, Object o2) {
        return ((SearchInputs)o1).eq((SearchInputs)o2);
      }
    });

    // Each getter projects one field out of searchM and is wrapped again with plain equals
    // comparison, so a control's getter is compared only on its own field.
    textGetter = new CachedModelBeta(new FilterModel(searchM, new Filter() {
      public Object filter(Object o) {
        return ((SearchInputs)o).getText();
      }
    }), Comparators.getEqualsComparator());

    directionGetter = new CachedModelBeta(new FilterModel(searchM, new Filter() {
      public Object filter(Object o) {
        return ((SearchInputs)o).getDirection();
      }
    }), Comparators.getEqualsComparator());

    caseGetter = new CachedModelBeta(new FilterModel(searchM, new Filter() {
      public Object filter(Object o) {
        // The flag is boxed so callers can cast the getter's value to Boolean, as the search proc
        // does.
        return new Boolean(((SearchInputs)o).getCaseSensitive());
      }
    }), Comparators.getEqualsComparator());

    searchInDataGetter = new CachedModelBeta(new FilterModel(searchM, new Filter() {
      public Object filter(Object o) {
        return new Boolean(((SearchInputs)o).getSearchInData());
      }
    }), Comparators.getEqualsComparator());

    // Constant true model shared by every control and the Cancel button, so none of them is ever
    // disabled by this class.
    enabled = new ConstModel(Boolean.TRUE);

    Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 5));

    content = new DialogContent(dictionary.getSearchHeader(), panel.getHandle());

    // createTextField passes content, so content must be built first; fillMainPanel needs text, so
    // it runs after.
    text = createTextField();

    defFocusOwner = fillMainPanel(panel);
  }

  /**
   * Builds the row holding the direction radio group and the options check-box group, each wired
   * to its getter and a setter that rewrites searchSM.
   */
  private CompHandle getBottomPanel() {
    Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 0));

    //direction
    ArgProc directionSetter = new ArgProc() {
      public void run(Object o) {
        SearchInputs si = (SearchInputs)searchSM.get();
        // The result of setDirection is what gets stored, so the change reaches the getters only
        // through searchSM.set.
        si = si.setDirection((SearchDirection)o);
        searchSM.set(si);
      }
    };

    // Each entry's value is a SearchDirection, the same type directionSetter casts its argument
    // to.
    NewRadioButtonGroup.RadioButton[] entries = new NewRadioButtonGroup.RadioButton[] {
      new NewRadioButtonGroup.RadioButton(SearchDirection.createForwards(), dictionary.getSearchDirForwards(),
        enabled, null),
      new NewRadioButtonGroup.RadioButton(SearchDirection.createBackwards(), dictionary.getSearchDirBackwards(),
        enabled, null)
    };

    CompHandle orientHandle = NewRadioButtonGroup.create(cFactory, dictionary.getSearchDirection(),
      directionGetter, directionSetter, entries);

    CompsHelper.addToPanel(panel, orientHandle);

    //other
    ArgProc caseSetter = new ArgProc() {
      public void run(Object o) {
        SearchInputs si = (SearchInputs)searchSM.get();
        si = si.setCaseSensitive((Boolean)o);
        searchSM.set(si);
      }
    };

    CheckBoxGroup.CheckBox entry = new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(caseGetter, caseSetter,
      dictionary.getSearchCaseSensitive(), enabled), null);

    ArgProc searchInDataSetter = new ArgProc() {
      public void run(Object o) {
        SearchInputs si = (SearchInputs)searchSM.get();
        si = si.setSearchInData((Boolean)o);
        searchSM.set(si);
      }
    };

    CheckBoxGroup.CheckBox searchInDataEntry = new CheckBoxGroup.CheckBox(CheckBoxHelper.getCheckBoxAction(searchInDataGetter,
      searchInDataSetter, dictionary.getSearchInData(), enabled), null);

    // The search-in-data box is listed before the case-sensitive box.
    CompsHelper.addToPanel(panel, CheckBoxGroup.create(cFactory, dictionary.getOptions(),
      new CheckBoxGroup.CheckBox[] { searchInDataEntry, entry }));

    return panel.getHandle();
  }

  /**
   * Creates the search text input; typed text is checked by a validator built from the
   * dictionary's search-text object and written back as a StringInput through textSetter.
   */
  private InputField createTextField() {
    ArgProc textSetter = new ArgProc() {
      public void run(Object o) {
        SearchInputs si = (SearchInputs) searchSM.get();
        si = si.setText((StringInput) o);
        searchSM.set(si);
      }
    };

    StringValidator validText = ValidatorHelper.getStringValidator(dictionary.getSearchTextObject(), dictionary);

    return InputField.createStr(textGetter, textSetter, dictionary.getSearchField(), validText, 20, enabled, ToStringFilterHelper.getFromAny(), content);
  }

  private CompHandle fillMainPanel(Panel panel) {
    // Index 0 is the edit box added to the panel; index 1 is returned and becomes the default
    // focus owner.
    CompHandle[] array = EditBox.createWithCompHandlesArray(cFactory, text);

    final CompHandle ebHandle = array[0];
    Err.errN(ebHandle);

    final CompHandle focusHandle = array[1];
    Err.errN(focusHandle);

    CompsHelper.addToPanel(panel, ebHandle);
    CompsHelper.addToPanel(panel, getBottomPanel());

    return focusHandle;
  }

  /**
   * Blocks in showModal until the dialog is closed, then the wrapper disposes its panels.
   */
  private void show(ParentComp pc, ArgProc findProc) {
    new SimpleSearchDialog(pc, dictionary.getSearchTitle(), content, findProc,
      text.getFocusTransfer(), defFocusOwner).showModal();
  }

  public static void show(ParentComp pc, CompsFactory cFactory, ArgProc findProc, Dictionary dictionary) {
    SearchDialog dialog = new SearchDialog(cFactory, dictionary);
    dialog.show(pc, findProc);
  }

  /**
   * Frames content with the engine's header and content panels plus a Search/Cancel button row
   * inside a DialogHandle.
   */
  private class SimpleSearchDialog {
    private final CompHandle mainPanel;
    private final DialogHandle dialog;
    private final ParentComp parentComp;
    private final DialogEngine engine;
    private final CompHandle defaultButton;

    public SimpleSearchDialog(ParentComp parentComp, Model titleM, DialogContent content, ArgProc searchProc,
      Proc focusTransfer, CompHandle defFocusOwner) {
      this.parentComp = parentComp;
      dialog = cFactory.createDialog(titleM);
      engine = new DialogEngine(cFactory, content);
      // The engine must exist before the search button, whose enabled state comes from
      // engine.getValidGetter, and the button must exist before getMainPanel, whose button row
      // adds it.
      defaultButton = getSearchButton(searchProc, focusTransfer);
      mainPanel = getMainPanel();

      dialog.setCloseHandler(new MyCloseHandler(this));
      // Registers Search as the default button and the edit box's focus component as the initial
      // focus owner.
      dialog.setCompWithDefaultButton(mainPanel.getComp(), defaultButton.getComp(), defFocusOwner.getComp());
    }

    private CompHandle getMainPanel() {
      final int mrg = 12;

      Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));

      CompsHelper.addToPanel(panel, engine.getHeaderPanel());
      CompsHelper.addToPanel(panel, engine.getContentPanel());
      CompsHelper.addToPanel(panel, getButtonsPanel(Insets.create(mrg, mrg, mrg, mrg)));

      return panel.getHandle();
    }

    /**
     * The disposals run only after the modal call returns.
     */
    private void showModal() {
      dialog.showModal(parentComp, true);
      mainPanel.dispose();
      engine.dispose();
    }

    /**
     * Always true, so the close handler never refuses a close.
     */
    private boolean shouldClose() {
      return true;
    }

    private CompHandle getButtonsPanel(Insets insets) {
      Panel panel = FrameworkCreator.createPanelWithInsets(insets, new ButtonsLayout(false));

      CompsHelper.addToPanel(panel, defaultButton);

      Proc closeProc = new Proc() {
        public void run() {
          dialog.close();
        }
      };

      Action act = new Action(closeProc, ImageOption.createNone(), Shortcut.createNone(), dictionary.getCancel(),
        enabled, null);

      CompHandle closeButton = CompsHelper.createButton(cFactory, act);

      CompsHelper.addToPanel(panel, closeButton);

      return panel.getHandle();
    }

    /**
     * Reads the direction through directionGetter; a direction that is neither forwards nor
     * backwards makes it throw the value returned by Err.errM.
     */
    private boolean isForward() {
      SearchDirection dir = (SearchDirection)directionGetter.get();

      if (dir.isForwards()) {
        return true;
      } else if (dir.isBackwards()) {
        return false;
      } else {
        throw Err.errM(dir);
      }
    }

    private CompHandle getSearchButton(ArgProc argProc, Proc focusTransfer) {
      Proc searchProc = new Proc() {
        public void run() {
          // Trimmed text of length zero, for example "   ", makes the click do nothing: no params
          // are built and findProc is not called.
          String text = InputHelper.getString((StringInput)textGetter.get()).trim();

          if (text.length() == 0) {
            return;
          }

          boolean caseSens = ((Boolean)caseGetter.get()).booleanValue();
          boolean searchInData = ((Boolean)searchInDataGetter.get()).booleanValue();

          // All four values are read at click time, so each search uses the options as they stand
          // when the button is pressed.
          SearchParams params = SearchParams.create(text, isForward(), caseSens, searchInData);
          argProc.run(params);
        }
      };

      // Unlike Cancel, Search is enabled by the engine's validity model, so its availability
      // follows the dialog's validation.
      Action act = new Action(searchProc, ImageOption.createNone(), Shortcut.createNone(), dictionary.getSearchButton(),
        engine.getValidGetter(), null);

      return cFactory.createButton(act, focusTransfer);
    }

    /**
     * Delegates each close request to the owning dialog's shouldClose.
     */
    private class MyCloseHandler implements CloseHandler {
      private SimpleSearchDialog parent;

      public MyCloseHandler(SimpleSearchDialog parent) {
        this.parent = parent;
      }

      public boolean close() {
        return parent.shouldClose();
      }
    }
  }
}
