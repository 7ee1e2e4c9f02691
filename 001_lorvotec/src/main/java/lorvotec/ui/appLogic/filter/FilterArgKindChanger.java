/*
 * Builds a toolbar combo that shows the current kind of a filter argument and lets the user change
 * it. The selected model supplies the current kind and the values model the allowed kinds; neither
 * is written here, and every change goes through setter. Clicking the main button cycles to the
 * next allowed kind. The drop-down menu offers all four kinds, each enabled only when values
 * contains it.
 */
package lorvotec.ui.appLogic.filter;

import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.ui.appLogic.filter.types.ArgumentKind;
import lorvotec.ui.appLogic.filter.types.ArgumentKindArray;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.Image;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class FilterArgKindChanger {

	/**
	 * No-op passed as the combo's last procedure.
	 */
	private static final Proc EMPTY_PROC = new Proc() {

		public void run() {
		}

	};

	/**
	 * Holds the ArgumentKindArray of kinds allowed for the argument, read each time a kind is
	 * picked.
	 */
	private final Model values;
	/**
	 * Holds the current ArgumentKind; the combo's main action is rebuilt from it.
	 */
	private final Model selected;
	/**
	 * Receives the chosen ArgumentKind; it is the only way this component changes the kind.
	 */
	private final ArgProc setter;
	private final CompHandle handle;
	private final Dictionary dictionary;

	private static final ImageOption VALUE_LIST_IMAGE = ImageOption.createImage(Image.create(82));
	private static final ImageOption VALUE_IMAGE = ImageOption.createImage(Image.create(83));
	private static final ImageOption PARAM_IMAGE = ImageOption.createImage(Image.create(81));
	private static final ImageOption EXPR_IMAGE = ImageOption.createImage(Image.create(84));
	/**
	 * Shared by every main-button action, so it is built once per component.
	 */
	private final Proc nextKindProc;

	private FilterArgKindChanger(Model values, Model selected, ArgProc setter, CompsFactory cFactory,
			Dictionary dictionary) {
		this.values = values;
		this.selected = selected;
		this.setter = setter;
		this.dictionary = dictionary;

		// Created first because the main-button action built in createSelectedAction refers to
		// this field.
		nextKindProc = createNextKindProc();
		Model selectedAction = createSelectedAction();
		ArgProc selectedActionSetter = createSelectedActionSetter();
		Menu valuesMenu = createValuesMenu();
		handle = cFactory.createToolbarCombo(selectedAction, selectedActionSetter, valuesMenu, EMPTY_PROC);
	}

	private Proc createNextKindProc() {
		return new Proc() {

			public void run() {
				ArgumentKindArray kinds = (ArgumentKindArray) values.get();
				ArgumentKind kind = (ArgumentKind) selected.get();
				setter.run(getNextKind(kinds, kind));
			}
		};
	}

	/**
	 * Finds the current kind and returns the one after it, wrapping to the start. Example: with
	 * kinds Value, Param, Expression and current Expression, i becomes 3 and 3 % 3 picks Value. If
	 * the current kind is absent, i ends equal to the size, so the first kind is chosen; an empty
	 * array fails the check.
	 */
	private ArgumentKind getNextKind(ArgumentKindArray kinds, ArgumentKind kind) {
		Err.ensure(kinds.size() > 0);
		int i;
		for (i = 0; i < kinds.size(); i++) {
			if (equalKinds(kinds.get(i), kind)) {
				i++;
				break;
			}
		}
		return kinds.get(i % kinds.size());
	}

	/**
	 * Compares only the sort of kind, so value lists with different contents count as equal.
	 */
	private static boolean equalKinds(ArgumentKind kind, ArgumentKind kind2) {
		if (kind.isValueList()) {
			return kind2.isValueList();
		} else if (kind.isValue()) {
			return kind2.isValue();
		} else if (kind.isParam()) {
			return kind2.isParam();
		} else if (kind.isExpresion()) {
			return kind2.isExpresion();
		} else {
			throw Err.errM(kind);
		}
	}

	private Model getLabelForKind(ArgumentKind kind) {
		if (kind.isExpresion()) {
			return dictionary.getFilterExprArgKind();
		} else if (kind.isValue()) {
			return dictionary.getFilterValueArgKind();
		} else if (kind.isParam()) {
			return dictionary.getFilterParamArgKind();
		} else if (kind.isValueList()) {
			return dictionary.getFilterValueListArgKind();
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Each time selected changes, a new action is built whose label and image show the current
	 * kind and whose procedure moves to the next one.
	 */
	private Model createSelectedAction() {
		Filter filter = new Filter() {

			public Object filter(Object o) {
				ArgumentKind kind = (ArgumentKind) o;
				return new Action(nextKindProc, getLabelForKind(kind), getImage(kind));
			}
		};
		return new FilterModel(selected, filter);
	}

	private ImageOption getImage(ArgumentKind kind) {
		if (kind.isValueList()) {
			return VALUE_LIST_IMAGE;
		} else if (kind.isValue()) {
			return VALUE_IMAGE;
		} else if (kind.isParam()) {
			return PARAM_IMAGE;
		} else if (kind.isExpresion()) {
			return EXPR_IMAGE;
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Ignores whatever the combo passes in; kind changes come only from the main action and the
	 * menu.
	 */
	private ArgProc createSelectedActionSetter() {
		return new ArgProc() {

			public void run(Object param) {
			}
		};
	}

	public static CompHandle createArgKindComp(Model values, Model selected, ArgProc setter, CompsFactory cFactory,
			Dictionary dictionary) {
		return new FilterArgKindChanger(values, selected, setter, cFactory, dictionary).getHandle();
	}

	private CompHandle getHandle() {
		return handle;
	}

	/**
	 * Uses the matching element of values rather than the menu's own kind, so a value list keeps
	 * the contents held in values instead of the empty list the menu was built with.
	 */
	private Proc createChangeKindProc(final ArgumentKind kind) {
		return new Proc() {

			public void run() {
				ArgumentKindArray kinds = (ArgumentKindArray) values.get();
				ArgumentKind newKind = tryGetKind(kinds, kind);
				ArgumentKind arg = (ArgumentKind) selected.get();
				// Skips the setter when the kind is unavailable or already selected.
				if ((newKind != null) && !arg.eq(newKind)) {
					setter.run(newKind);
				}
			}
		};
	}

	private ArgumentKind tryGetKind(ArgumentKindArray kinds, final ArgumentKind kind) {
		for (int i = 0; i < kinds.size(); i++) {
			ArgumentKind argumentKind = kinds.get(i);
			if (equalKinds(argumentKind, kind)) {
				return argumentKind;
			}
		}
		return null;
	}

	/**
	 * Lists all four kinds in a fixed order; createActionForKind disables those that values lacks.
	 */
	private Menu createValuesMenu() {
		Menu.ItemArray items = Menu.ItemArray.ZERO;

		items = items.add(
				new Menu.Item(Action.rename(createActionForKind(ArgumentKind.createValue()), dictionary.getFilterValueArgKindMenu())));
		items = items.add(
				new Menu.Item(Action.rename(createActionForKind(ArgumentKind.createValueList(DataValueArray.EMPTY)), dictionary.getFilterValueListArgKindMenu())));
		items = items.add(
				new Menu.Item(Action.rename(createActionForKind(ArgumentKind.createParam()), dictionary.getFilterParamArgKindMenu())));
		items = items.add(
				new Menu.Item(Action.rename(createActionForKind(ArgumentKind.createExpresion()), dictionary.getFilterExprArgKindMenu())));

		return new Menu(items);
	}

	private Action createActionForKind(final ArgumentKind kind) {
		Filter filter = new Filter() {

			public Object filter(Object o) {
				// Recomputed whenever values changes, enabling the entry only if a kind of the
				// same sort is present.
				return new Boolean(isAvailble(kind, (ArgumentKindArray) values.get()));
			}
		};
		Model enabled = new FilterModel(values, filter);
		return new Action(createChangeKindProc(kind), getImage(kind), Shortcut.createNone(), getLabelForKind(kind),
				enabled, new ConstModel(BoolOption.createNone()));
	}

	private boolean isAvailble(ArgumentKind kind, ArgumentKindArray kinds) {
		return tryGetKind(kinds, kind) != null;
	}

}
