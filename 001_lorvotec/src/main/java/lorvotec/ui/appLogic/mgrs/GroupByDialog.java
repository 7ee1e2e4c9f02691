/*
 * Shows an OK/Cancel dialog for editing a group-by definition: one iteration expression text plus
 * a list of group items, each with expression text and a kind of expression or link. All edits go
 * through the single SimpleModel gbSM, which holds an immutable GroupByDialogM. Each widget reads
 * a FilterModel view of that model and writes through an ArgProc that rebuilds the value and sets
 * it back. Item rows are bound to a fixed index, so adding or removing an item rebuilds the whole
 * rows panel. Closing parses the model with GroupByDialogTextUtils and reports failures in the
 * dialog header.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorIntf;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMgr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogEngine;
import lorvotec.ui.appLogic.dialog.DialogLeftButtons;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.GroupByDialogItem;
import lorvotec.ui.appLogic.mgrs.types.GroupByDialogItems;
import lorvotec.ui.appLogic.mgrs.types.GroupByDialogM;
import lorvotec.ui.appLogic.mgrs.types.GroupByFailReason;
import lorvotec.ui.appLogic.mgrs.types.GroupByParseRes;
import lorvotec.ui.appLogic.mgrs.types.GroupItemKind;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class GroupByDialog {

	/**
	 * No-op Proc passed wherever an action or component needs a handler that does nothing, such as
	 * the kind entries shown as the combo's current value.
	 */
	private static final Proc EMPTY_PROC = new Proc() {
		public void run() {
		}
	};

	/**
	 * Height and width passed to createScrollPanel for the scrolled area that holds the item rows.
	 */
	private static final int SCROLL_PANEL_HEIGHT = 100;

	private static final int SCROLL_PANEL_WIDTH = 350;


	private final CompsFactory cf;

	private final Dictionary dictionary;

	/**
	 * Holds the current GroupByDialogM. Item setters, the iteration setter, add, remove,
	 * checkClose and tryShow all read or replace it.
	 */
	private final SimpleModel gbSM;

	/**
	 * Constant TRUE model used as the enabled state of the iteration text box.
	 */
	private final ConstModel enabled;


	private final ParentComp pc;

	/**
	 * Fixed container placed inside the scroll panel; refreshItemsPanel swaps out its one child,
	 * the rows sub-panel.
	 */
	private final Panel itemsPanel;

	private final Panel mainPanel;

	/**
	 * Disposer returned when the current rows sub-panel was added to itemsPanel; refreshItemsPanel
	 * calls it to detach the old rows before it adds new ones.
	 */
	private Disposable itemsPanelDisposerOrNull = null;

	/**
	 * Environment handed to the expression creator for item expressions. It is kept apart from
	 * env, which checkClose uses for parsing.
	 */
	private final ExtendedEnv itemsEnv;

	private final ExpressionCreatorFactory ecFactory;

	private final ExtendedEnv env;



	private final ExprTextFunc exprTextFunc;

	private final ERSchema erschema;
	private final UFNames ufn;

	private final DialogEngine engine;

	/**
	 * Fields must be set before createPanel runs, because it reads cf, dictionary, gbSM and
	 * itemsPanel. engine is built last from the finished mainPanel, and item setters read engine
	 * only later, when they run.
	 */
	public GroupByDialog(final ParentComp pc, final CompsFactory cf, 
			final Dictionary dictionary, final GroupByDialogM gb, final ExtendedEnv env, final ExtendedEnv itemsEnv,
			final ExpressionCreatorFactory ecFactory, final ExprTextFunc exprTextFunc,
			final ERSchema erschema, final UFNames ufn)
	{
		this.cf = cf;
		this.pc = pc;
		this.dictionary = dictionary;
		this.env = env;
		this.itemsEnv = itemsEnv;
		this.ecFactory = ecFactory;
		this.exprTextFunc = exprTextFunc;
		this.erschema = erschema;
		this.ufn = ufn;

		this.gbSM = new SimpleModel(gb);
		this.enabled = new ConstModel(Boolean.TRUE);

		itemsPanel = FrameworkCreator.createPanel(new UniLayout(1, 1, 0, 0));

		mainPanel = createPanel();


		final DialogContent dialogContent = new DialogContent(dictionary.getGroupByDialogHeader(), mainPanel.getHandle());
		engine = new DialogEngine(cf, dialogContent);
	}

	/**
	 * Builds the layout top to bottom: iteration label and text box, items label, then the scroll
	 * panel around itemsPanel. It fills itemsPanel with the initial rows and records their
	 * disposer.
	 */
	private Panel createPanel() {
		final Panel panel = createItemsPanel();

		addToPanel(panel, createLabel(dictionary.getGroupByDialogLabel1()));
		addToPanel(panel, createIterExprTextBox());

		addToPanel(panel, createLabel(dictionary.getGroupByDialogLabel2()));


		final CompHandle scrollPanel = cf.createScrollPanel(itemsPanel.getHandle(), SCROLL_PANEL_WIDTH, SCROLL_PANEL_HEIGHT, false);
		addToPanel(panel, scrollPanel);

		final Panel itemsSubPanel = createItemsPanel();
		addPanelItems(itemsSubPanel);
		itemsPanelDisposerOrNull = addToPanel(itemsPanel, itemsSubPanel.getHandle());

		return panel;
	}

	/**
	 * Rebuilds every row from the current model. This is needed after an add or remove because
	 * each row captured its index when it was created, so old rows would point at shifted items.
	 */
	private void refreshItemsPanel() {

		final Disposable disp = itemsPanelDisposerOrNull;
		if (disp != null)
			disp.dispose();

		final Panel itemsSubPanel = createItemsPanel();
		addPanelItems(itemsSubPanel);
		itemsPanelDisposerOrNull = addToPanel(itemsPanel, itemsSubPanel.getHandle());
	}

	private Panel createItemsPanel() {
		final int margin = 10;
		final int itemMargin = 4;
		return FrameworkCreator.createPanel(new UniLayout(1, 0, margin, itemMargin));
	}

	/**
	 * Adds one row per item in the model at call time; row i binds to index i.
	 */
	private void addPanelItems(final Panel itemsSubPanel) {

		final GroupByDialogItems items = ((GroupByDialogM) gbSM.get()).getItems();

		for (int i = 0; i < items.size(); i++)
			addToPanel(itemsSubPanel, createGroupItemPanel(i));
	}

	/**
	 * Builds the row for item i: delete button, text box, kind combo and expression creator
	 * button. The text box and creator button share one text model and setter, so an expression
	 * produced by the creator lands in the item's text.
	 */
	private CompHandle createGroupItemPanel(final int i) {
		final Model itemM = getItemModel(gbSM.getModel(), i);
		final ArgProc itemS = getItemSetter(gbSM, i);

		final int margin = 10;
		final int itemMargin = 4;

		final Panel panel = FrameworkCreator.createPanel(new UniLayout(0, 1, margin, itemMargin));

		addToPanel(panel, createDelButton(i));

		final Model exprTextModel = getItemTextModel(itemM);
		final ArgProc exprTextSetter = getExprTextSetter(itemM, itemS);
		addToPanel(panel, createGroupItemTextBox(exprTextModel, exprTextSetter));

		addToPanel(panel, createGroupByDialogItemKindCombo(itemM, itemS));

		addToPanel(panel, mkExprCreatorButton(exprTextModel, exprTextSetter));

		return panel.getHandle();
	}


	/**
	 * Read-only view of the item's expression text. It reads itemM directly rather than the value
	 * the filter receives.
	 */
	private Model getItemTextModel(final Model itemM) {
		return new FilterModel(itemM, new Filter() {
			@Override
			public Object filter(final Object o) {
				final GroupByDialogItem item = (GroupByDialogItem) itemM.get();
				return item.getExprText();
			}
		});
	}

	/**
	 * Writes new text by copying the current item with setExprText and passing the copy to the
	 * item setter, which stores it in gbSM.
	 */
	private ArgProc getExprTextSetter(final Model itemM, final ArgProc itemS) {
		return new ArgProc() {
			@Override
			public void run(final Object param) {
				final String text = (String) param;			
				final GroupByDialogItem item = (GroupByDialogItem) itemM.get();
				itemS.run(item.setExprText(text));
			}
		};
	}

	/**
	 * The creator is built over itemsEnv, and its created callback forwards the expression text
	 * into exprSetter. The button uses a new Action copied field by field from the manager's
	 * creatorAction.
	 */
	private CompHandle mkExprCreatorButton(final Model exprModel, final ArgProc exprSetter) {

		final ExpressionCreatorMM exprTypedSetter = new ExpressionCreatorMM() {
			@Override
			public void created(final String expression) {
				exprSetter.run(expression);
			}
		};

		final ExpressionCreatorIntf exprCreator = ecFactory.create(new ConstModel(itemsEnv));
		final ExpressionCreatorMgr emgr = new ExpressionCreatorMgr(exprModel, exprTypedSetter,
				pc, cf, CompsHelper.MODEL_TRUE,
				this.dictionary, exprCreator, ExpressionCreatorReturnType.createExpr());
		final Action base = emgr.creatorAction;
		final Action exprAction = new Action(base.handler, base.image, base.shortcut, base.label, base.enabled, base.selectedOrNull);
		return cf.createToolbarButton(exprAction, CompsHelper.EMPTY_PROC);
	}

	private CompHandle createGroupItemTextBox(final Model itemTextM, final ArgProc itemTextS) {
		final int columns = 25;
		return cf.createTextBox(1, columns, itemTextM, itemTextS, new ConstModel(Boolean.TRUE));
	}

	/**
	 * Replaces item ix in the dialog model. A write for an index at or beyond the current size is
	 * dropped, such as one from a row that outlived a removal. Every stored edit also resets the
	 * header to normal, which clears an error that checkClose may have shown.
	 */
	private ArgProc getItemSetter(final SimpleModel gbSM, final int ix) {
		return new ArgProc() {
			@Override
			public void run(final Object param) {
				final GroupByDialogItem item = (GroupByDialogItem) param;
				GroupByDialogM gb = (GroupByDialogM) gbSM.get();
				if (ix >= gb.getItems().size())
					return;

				gb = gb.setItems(gb.getItems().put(ix, item));
				gbSM.set(gb);
				engine.setHeaderNormal((String) dictionary.getGroupByDialogHeader().get());
			}
		};
	}

	/**
	 * View of item ix. If ix is out of range it yields a blank expression item instead of failing,
	 * so a row still bound after a removal can read a value.
	 */
	private Model getItemModel(final Model model, final int ix) {
		final Filter filter = new Filter() {
			@Override
			public Object filter(final Object o) {
				final GroupByDialogM gb = (GroupByDialogM) o;
				if (ix >= gb.getItems().size())
					return GroupByDialogItem.create("", GroupItemKind.createExpr());
				return gb.getItems().get(ix);
			}
		};
		return new FilterModel(model, filter);
	}

	/**
	 * Appends an empty expression item and rebuilds the rows so the new item gets its own row.
	 */
	private void addGroupItem() {
		GroupByDialogM gb = (GroupByDialogM) gbSM.get();
		gb = gb.setItems(gb.getItems().add(GroupByDialogItem.create("", GroupItemKind.createExpr())));
		gbSM.set(gb);
		refreshItemsPanel();
	}

	/**
	 * Never removes the last item: with one item, or with ix at or beyond the size, nothing
	 * changes. For example, removing index 1 of three leaves two items, and the rows are rebuilt
	 * so that indices 0 and 1 match again.
	 */
	private void removeGroupItem(final int ix) {
		GroupByDialogM gb = (GroupByDialogM) gbSM.get();
		if (gb.getItems().size() <= 1 || ix >= gb.getItems().size())
			return;

		gb = gb.setItems(gb.getItems().remove(ix));
		gbSM.set(gb);

		refreshItemsPanel();
	}

	/**
	 * Binds the kind combo to the item: the view reads the item's kind, and the setter stores a
	 * copy with the new kind through itemS.
	 */
	private CompHandle createGroupByDialogItemKindCombo(final Model itemM, final ArgProc itemS) {
		final Model itemKindM = new FilterModel(itemM, new Filter() {
			@Override
			public Object filter(final Object o) {
				final GroupByDialogItem item = (GroupByDialogItem) itemM.get();
				return item.getKind();
			}
		});
		final ArgProc itemKindS = new ArgProc() {
			@Override
			public void run(final Object param) {
				final GroupItemKind itemKind = (GroupItemKind) param;
				final GroupByDialogItem item = (GroupByDialogItem) itemM.get();
				itemS.run(item.setKind(itemKind));
			}
		};
		return createGroupItemKindCombo(itemKindM, itemKindS);
	}

	/**
	 * The combo's current value is a display-only Action derived from the kind view through
	 * getSelectionAction.
	 */
	private CompHandle createGroupItemKindCombo(final Model itemKindM, final ArgProc itemKindS) {
		final Model selectedAction = new FilterModel(itemKindM, new Filter() {
			@Override
			public Object filter(final Object o) {
				final GroupItemKind itemKind = (GroupItemKind) o;
				final Action action = getSelectionAction(itemKind);
				return action;
			}
		});
		// selection is applied through the menu actions
		final ArgProc setter = new ArgProc() {
			@Override
			public void run(final Object param) {
			}
		};

		final Menu values = createGroupItemKindMenu(itemKindS);

		return cf.createToolbarCombo(selectedAction, setter, values, EMPTY_PROC);
	}

	/**
	 * Builds two menu entries, expression and link; choosing one calls itemKindS with a new kind
	 * value. Each entry uses the same image that getSelectionAction gives that kind.
	 */
	private Menu createGroupItemKindMenu(final ArgProc itemKindS) {

		Menu.ItemArray items = Menu.ItemArray.ZERO;

		final Action exprAction = new Action(new Proc() {
			@Override
			public void run() {
				itemKindS.run(GroupItemKind.createExpr());
			}
		}, dictionary.getGroupItemKindExprMenu(), ImageHelper.getImage(84));
		items = items.add(new Menu.Item(exprAction));

		final Action linkAction = new Action(new Proc() {
			@Override
			public void run() {
				itemKindS.run(GroupItemKind.createLink());
			}
		}, dictionary.getGroupItemKindLinkMenu(), ImageHelper.getImage(29));
		items = items.add(new Menu.Item(linkAction));

		return new Menu(items);
	}

	/**
	 * Maps a kind to the Action shown as the combo's current value. Its handler is EMPTY_PROC, and
	 * a kind that is neither expression nor link throws.
	 */
	private Action getSelectionAction(final GroupItemKind kind) {

		if (kind.isExpr())
			return new Action(EMPTY_PROC, dictionary.getGroupItemKindExpr(), ImageHelper.getImage(84));
		if (kind.isLink())
			return new Action(EMPTY_PROC, dictionary.getGroupItemKindLink(), ImageHelper.getImage(29));
		throw Err.errM(kind);
	}

	/**
	 * Delete button for row ix; removeGroupItem ignores the click when only one item is left.
	 */
	private CompHandle createDelButton(final int ix) {
		final ImageOption img = ImageHelper.getImage(35);
		final Action act = new Action(new Proc() {
			@Override
			public void run() {
				removeGroupItem(ix);
			}
		}, dictionary.getDel(), img);
		return cf.createToolbarButton(act, EMPTY_PROC);
	}

	/**
	 * Text box bound to the iteration expression text. Unlike item edits, this setter does not
	 * reset the header after an error.
	 */
	private CompHandle createIterExprTextBox() {
		final Filter iterExprTextFilter = new Filter() {
			@Override
			public Object filter(final Object o) {
				final GroupByDialogM gb = (GroupByDialogM) o;
				return gb.getIterExprText();
			}
		};
		final Model iterExprTextM = new FilterModel(gbSM.getModel(), iterExprTextFilter);

		final ArgProc iterExprTextSetter = new ArgProc() {
			@Override
			public void run(final Object param) {
				final String text = (String) param;			
				GroupByDialogM gb = (GroupByDialogM) gbSM.get();
				gb = gb.setIterExprText(text);
				gbSM.set(gb);
			}
		};

		return cf.createTextBox(1, 40, iterExprTextM, iterExprTextSetter, enabled);
	}

	private CompHandle createLabel(final Model labelM) {
		return cf.createTextLabel(labelM);
	}

	/**
	 * Adds the component with no options and returns the Disposable that removes it again;
	 * refreshItemsPanel relies on that Disposable.
	 */
	private Disposable addToPanel(final Panel panel, final CompHandle handle) {
		return panel.add(handle, ImmOption.createNone());
	}


	/**
	 * Builds the dialog with the given model and environments and returns the result of the
	 * instance tryShow.
	 */
	public static GroupByDialogM tryShow(final ParentComp pc, final CompsFactory cf, final Dictionary dictionary, final GroupByDialogM gb,
			final ExtendedEnv env, final ExtendedEnv itemsEnv, final ExpressionCreatorFactory ecFactory,
			final ExprTextFunc exprTextFunc, final ERSchema erschema, final UFNames ufn) {
		final GroupByDialog dialog = new GroupByDialog(pc, cf, dictionary, gb, env, itemsEnv, ecFactory, exprTextFunc, erschema, ufn);
		return dialog.tryShow(pc);
	}

	/**
	 * Adds an Add button on the left, shows the OK/Cancel dialog with checkClose as its close
	 * handler, then reads gbSM after the call returns. OK yields the edited dialog model, not a
	 * parsed GroupByExpr; Cancel yields null; any other result throws.
	 */
	private GroupByDialogM tryShow(final ParentComp pc) {
		
		final DialogLeftButtons leftButtons = new DialogLeftButtons(cf);

		final CloseHandler handler = new CloseHandler() {
			@Override
			public boolean close() {
				return checkClose(engine);
			}
		};

		leftButtons.addButton(new Action(new Proc() {
			@Override
			public void run() {
				addGroupItem();
			}
		}, dictionary.getGroupByDialogAdd(), ImageOption.createNone()));
		final DialogResult result = OkCancelDialog.showWithLeftButtons(pc, cf, dictionary.getGroupByDialogTitle(), engine, dictionary, handler, leftButtons.getHandle());

		final GroupByDialogM gb = (GroupByDialogM) gbSM.get();

		if (result.isOK())
			return gb;

		if (result.isCANCEL())
			return null;

		throw Err.errM(result);
	}

	/**
	 * Parses the current model with env and returns true on success. On failure it writes an error
	 * to the header and returns false. Item number 0 means the list is empty; any other number is
	 * the 1-based position of the first item that failed, so 2 means the second item did not
	 * parse. The parsed expression itself is not kept.
	 */
	private boolean checkClose(final DialogEngine engine) {

		final GroupByDialogM gbDialogResult = (GroupByDialogM) gbSM.get();

		final GroupByParseRes newExpr = GroupByDialogTextUtils.parseGroupByDialogResult(gbDialogResult, exprTextFunc, env, ufn, erschema);

		if (newExpr.isOk())
			return true;

		if (newExpr.isFail()) {
			final GroupByFailReason fail = newExpr.asFail();
			if (fail.isForexpr())
				engine.setHeaderError((String) dictionary.getGroupByDialogErrorForexpr().get());
			else if (fail.isItem()) {
				final int item = fail.asItem();
				if (item == 0)
					engine.setHeaderError((String) dictionary.getGroupByDialogNoItems().get());
				else
					engine.setHeaderError((String) dictionary.getGroupByDialogErrorItem(new ConstModel(item+"")).get());
			}
			else
				throw Err.errM(fail);
			return false;
		}
		
		throw Err.errM(newExpr);
	}  

}
