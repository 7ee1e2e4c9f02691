/*
 * Builds a toolbar combo that switches a parameter between two input kinds: combo box and input
 * field. The combo's main button is derived from the selected model through a filter, so its label
 * and image follow the current kind, and clicking it moves to the next kind in the values model.
 * The drop-down menu lists both kinds. Picking a kind writes it through the setter only if values
 * contains it and it differs from the current selection. Every change goes through the supplied
 * setter; the combo's own setter and final callback do nothing.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.ui.appLogic.mgrs.types.InputKind;
import lorvotec.ui.appLogic.mgrs.types.InputKindArray;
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

public class PDEntityParamKindChanger {
    private static final Proc EMPTY_PROC = new Proc() {
        public void run() {
        }
    };
    /**
     * Constant enabled-state model shared by both menu actions.
     */
    private static final Model TRUE_M = new ConstModel(Boolean.TRUE);

    /**
     * Holds the InputKindArray of allowed kinds; it is read on each click rather than captured
     * once.
     */
    private final Model values;
    /**
     * Holds the current InputKind, from which the button action is derived.
     */
    private final Model selected;
    /**
     * Receives the chosen InputKind; it is the only route by which this class changes the
     * selection.
     */
    private final ArgProc setter;
    private final CompHandle handle;
    private final Dictionary dictionary;

    private static final ImageOption VALUE_LIST_IMAGE = ImageOption.createImage(Image.create(82));
    private static final ImageOption VALUE_IMAGE = ImageOption.createImage(Image.create(83));

    /**
     * One instance is shared by every button Action the filter creates.
     */
    private final Proc nextKindProc;

    public PDEntityParamKindChanger(Model values, Model selected, ArgProc setter, CompsFactory cFactory,
                                    Dictionary dictionary) {
        this.values = values;
        this.selected = selected;
        this.setter = setter;
        this.dictionary = dictionary;

        // Assigned before the selected-action model is built, because that model's filter refers
        // to this field.
        nextKindProc = createNextKindProc();
        Model selectedAction = createSelectedAction();
        ArgProc selectedActionSetter = createSelectedActionSetter();
        Menu valuesMenu = createValuesMenu();
        handle = cFactory.createToolbarCombo(
                selectedAction,
                selectedActionSetter,
                valuesMenu,
                EMPTY_PROC
        );
    }

    /**
     * Static entry point that exposes only the component handle, not the changer itself.
     */
    public static CompHandle createArgKindComp(Model values, Model selected, ArgProc setter, CompsFactory cFactory,
                                               Dictionary dictionary) {
        return new PDEntityParamKindChanger(values, selected, setter, cFactory, dictionary).getHandle();
    }

    private CompHandle getHandle() {
        return handle;
    }

    private Proc createNextKindProc() {
        return new Proc() {
            public void run() {
                // Both models are read at click time, so the cycle uses the latest allowed kinds
                // and selection.
                InputKindArray kinds = (InputKindArray) values.get();
                InputKind kind = (InputKind) selected.get();
                setter.run(getNextKind(kinds, kind));
            }
        };
    }

    // Kind after the given one, wrapping around; the first kind if none matches.
    private InputKind getNextKind(InputKindArray kinds, InputKind kind) {
        // An empty array would make the modulo below divide by zero.
        Err.ensure(kinds.size() > 0);
        int i;
        for (i = 0; i < kinds.size(); i++) {
            if (equalKinds(kinds.get(i), kind)) {
                // Example: with kinds [comboBox, inputField] and inputField selected, the match is
                // at i=1, i becomes 2, and 2 % 2 = 0 yields comboBox. With no match, the loop ends
                // at i == size and the modulo yields index 0.
                i++;
                break;
            }
        }
        return kinds.get(i % kinds.size());
    }

    private Model createSelectedAction() {
        Filter filter = new Filter() {
            public Object filter(Object o) {
                InputKind kind = (InputKind) o;
                return new Action(
                        nextKindProc,
                        getLabelForKind(kind),
                        getImage(kind)
                );
            }
        };
        // The button Action is recomputed from the selected kind, with that kind's label and
        // image.
        return new FilterModel(selected, filter);
    }

    private ArgProc createSelectedActionSetter() {
        return new ArgProc() {
            // Ignores the combo's requests to set the button action; selection changes go through
            // setter instead.
            public void run(Object param) {
            }
        };
    }

    private Menu createValuesMenu() {
        // The menu always offers both kinds; kinds missing from values are rejected at click time
        // in createChangeKindProc.
        Menu.ItemArray items = Menu.ItemArray.ZERO;
        items = items.add(new Menu.Item(
        createActionForKind(
                InputKind.createComboBox())));
        items = items.add(new Menu.Item(
        createActionForKind(
                InputKind.createInputField())));
        return new Menu(items);
    }

    private Action createActionForKind(InputKind kind) {
        // Menu actions are always enabled and have no shortcut and no checked state.
        return new Action(
                createChangeKindProc(kind),
                getImage(kind),
                Shortcut.createNone(),
                getLabelForKind(kind),
                TRUE_M,
                new ConstModel(BoolOption.createNone()));
    }

    private Proc createChangeKindProc(final InputKind kind) {
        return new Proc() {
            public void run() {
                InputKindArray kinds = (InputKindArray) values.get();
                InputKind newKind = tryGetKind(kinds, kind);
                InputKind arg = (InputKind) selected.get();

                // Does nothing if values lacks the kind or the kind is already selected.
                if (newKind != null && !arg.eq(newKind)) {
                    setter.run(newKind);
                }
            }
        };
    }

    private InputKind tryGetKind(InputKindArray kinds, InputKind kind) {
        for (int i = 0; i < kinds.size(); i++) {
            InputKind inputKind = kinds.get(i);
            // Returns the array's own element, so the setter receives an instance taken from
            // values.
            if (equalKinds(inputKind, kind)) {
                return inputKind;
            }
        }
        return null;
    }

    private static boolean equalKinds(InputKind kind, InputKind kind2) {
        // Compares kinds only by category; a kind that is neither category throws instead of
        // comparing unequal.
        if (kind.isInputField()) {
            return kind2.isInputField();
        } else if (kind.isComboBox()) {
            return kind2.isComboBox();
        } else {
            throw Err.errM(kind);
        }
    }

    /**
     * Uses the same two-way dispatch as equalKinds and throws on an unknown kind.
     */
    private ImageOption getImage(InputKind kind) {
        if (kind.isComboBox()) {
            return VALUE_LIST_IMAGE;
        } else if (kind.isInputField()) {
            return VALUE_IMAGE;
        } else {
            throw Err.errM(kind);
        }
    }

    /**
     * Returns the dictionary's label Model; both the button and the menu items use it.
     */
    private Model getLabelForKind(InputKind kind) {
        if (kind.isInputField()) {
            return dictionary.getPdValueArgKind();
        } else if (kind.isComboBox()) {
            return dictionary.getPdValueListArgKind();
        } else {
            throw Err.errM(kind);
        }
    }

}
