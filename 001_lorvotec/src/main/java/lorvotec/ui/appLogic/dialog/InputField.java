/*
 * Describes one dialog input and builds it in a typed form. The static factories choose rows,
 * width, password flag, neighbour and orientation, and create registers the raw model with
 * DialogContent. For string, int and double fields, create wraps the caller's setter in a
 * validating ArgProc that turns typed text into a valid, semantically invalid or syntactically
 * invalid input object. It also wraps the raw model in a RevalidatingModel whose filter turns that
 * stored object back into display text. Drop-down and custom fields skip both wrappers, and the
 * only mutable state is a focus transfer set once after construction.
 */
package lorvotec.ui.appLogic.dialog;

import lorvotec.ui.appLogic.dialog.impl.RevalidatingModel;
import lorvotec.ui.appLogic.dialog.types.DoubleInput;
import lorvotec.ui.appLogic.dialog.types.DoubleInputBody;
import lorvotec.ui.appLogic.dialog.types.InputFiledType;
import lorvotec.ui.appLogic.dialog.types.IntInput;
import lorvotec.ui.appLogic.dialog.types.InvalidDouble;
import lorvotec.ui.appLogic.dialog.types.InvalidInt;
import lorvotec.ui.appLogic.dialog.types.InvalidString;
import lorvotec.ui.appLogic.dialog.types.NeighbourOrient;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.dialog.types.ValidInt;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.framework.CompHandle;

import m2.ocean.datatypes.ObjectArray;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Filter;
import ocean.models.Model;

public class InputField {
    public static final int INT = 0;
    public static final int STRING = 1;
    /**
     * Right-hand placement used by every factory except createStrWithBottomNeighbour.
     */
    private static final NeighbourOrient DEFAULT_NEIGHBOUR_ORIENT = NeighbourOrient.createRight();

    /**
     * For typed fields this is the RevalidatingModel wrapper, not the model the caller passed; for
     * drop-downs it is the caller's model and for custom fields CompsHelper.MODEL_TRUE.
     */
    private final Model model;
    /**
     * For typed fields this is the validating wrapper around the caller's setter, and the same
     * instance is handed to the RevalidatingModel.
     */
    private final ArgProc setter;
    private final Model labelOrNull;
    /**
     * Filled from the factories' length argument; zero for custom components.
     */
    private final int cols;
    private final int rows;
    private final Model enabled;
    private final CompHandle neighbourOrNull;
    private final boolean password;
    private final ListAction actionOrNull;
    private final CompHandle customOrNull;
    private Proc focusTransferOrNull;
    private final NeighbourOrient neighbourOrient;

    /**
     * Compares values with String.equals after casting both arguments, so any non-String argument
     * fails the cast.
     */
    private static final EqualsComparator cmptr =
            new EqualsComparator() {
                public boolean compare(Object o1, Object o2) {
                    return ((String)o1).equals((String)o2);
                } 
            };

    /**
     * Maps a stored IntInput back to text. Valid values and semantic errors pass their original
     * string through the caller's ToStringFilter, while syntactically invalid input is returned
     * exactly as typed; any other state throws via Err.errM.
     */
    private static Model getIntGetter(Model getter, final ToStringFilter filter, ArgProc setter) {
        Filter intFilter = new Filter() {
            public Object filter(Object o) {
                IntInput input = (IntInput)o;
                if (input.isValid()) {
                    return filter.makeString(input.asValid().getStrValue());
                } else if (input.isSemInvalid()) {
                    return filter.makeString(input.asSemInvalid().getStrValue());
                } else if (input.isSynInvalid()) {
                    return input.asSynInvalid().getValue();
                } else {
                    throw Err.errM(input);
                }
            } 
        };
        return new RevalidatingModel(getter, cmptr, intFilter, setter);
    }

    /**
     * Runs the validator on each string from the component and forwards the matching IntInput to
     * the caller's setter. An ignored result forwards nothing, and a result in none of the four
     * states is dropped as well, so the stored value stays as it was.
     */
    private static ArgProc getIntSetter(ArgProc setter, final StringValidator validator) {
        return new ArgProc() {
            public void run(Object o) {
                String str = (String)o;
                ValidationResult r = validator.validate(str);
                if (r.isIgnored()) {
                    return;
                } else if (r.isSynInvalid()) {
                    setter.run(IntInput.createSynInvalid(r.asSynInvalid()));
                } else if (r.isSemInvalid()) {
                    // The semantic error is rebuilt as a fresh InvalidInt carrying the same error,
                    // value and original text.
                    InvalidInt i = (InvalidInt)r.asSemInvalid();
                    setter.run(IntInput.createSemInvalid(InvalidInt.create(i.getError(), i.getValue(), i.getStrValue())));
                } else if (r.isValid()) {
                    setter.run(IntInput.createValid((ValidInt)r.asValid()));
                }
            } 
        };
    }

    /**
     * Unlike the int and string getters, the display text is always the string stored with the
     * DoubleInput, whatever state its body is in.
     */
    private static Model getDoubleGetter(Model getter, ToStringFilter filter, ArgProc setter) {
        Filter intFilter = new Filter() {
            public Object filter(Object o) {
                DoubleInput input = (DoubleInput)o;
                return input.getStringValue();
            } 
        };
        return new RevalidatingModel(getter, cmptr, intFilter, setter);
    }

    /**
     * Every DoubleInput built here keeps the raw typed string next to the validated body, and
     * getDoubleGetter shows that string back. For example, if the validator reports "1,5" as
     * syntactically invalid, the setter receives DoubleInput("1,5", synInvalid body).
     */
    private static ArgProc getDoubleSetter(ArgProc setter, final StringValidator validator) {
        return new ArgProc() {
            public void run(Object o) {
                String str = (String)o;
                ValidationResult r = validator.validate(str);
                if (r.isIgnored()) {
                    return;
                } else if (r.isSynInvalid()) {
                    setter.run(DoubleInput.create(str, DoubleInputBody.createSynInvalid(r.asSynInvalid())));
                } else if (r.isSemInvalid()) {
                    InvalidDouble i = (InvalidDouble)r.asSemInvalid();
                    setter.run(DoubleInput.create(str, DoubleInputBody.createSemInvalid(InvalidDouble.create(i.getError(), i.getValue()))));
                } else if (r.isValid()) {
                    // A valid result must carry a Double, or the cast fails.
                    setter.run(DoubleInput.create(str, DoubleInputBody.createValid((Double)r.asValid())));
                }
            } 
        };
    }

    /**
     * Uses the same mapping as the int getter: valid text and the value of a semantic error go
     * through the ToStringFilter, and syntactically invalid text is returned unchanged.
     */
    private static Model getStringGetter(Model getter, final ToStringFilter filter, ArgProc setter) {
        Filter doubleFilter = new Filter() {
            public Object filter(Object o) {
                StringInput input = (StringInput)o;
                if (input.isValid()) {
                    return filter.makeString(input.asValid());
                } else if (input.isSemInvalid()) {
                    return filter.makeString(input.asSemInvalid().getValue());
                } else if (input.isSynInvalid()) {
                    return input.asSynInvalid().getValue();
                } else {
                    throw Err.errM(input);
                }
            } 
        };
        return new RevalidatingModel(getter, cmptr, doubleFilter, setter);
    }

    /**
     * String counterpart of getIntSetter; the valid result is cast to String and stored as it is.
     */
    private static ArgProc getStringSetter(ArgProc setter, final StringValidator validator) {
        return new ArgProc() {
            public void run(Object o) {
                ValidationResult r = validator.validate((String)o);
                if (r.isIgnored()) {
                    return;
                } else if (r.isSynInvalid()) {
                    setter.run(StringInput.createSynInvalid(r.asSynInvalid()));
                } else if (r.isSemInvalid()) {
                    InvalidString i = (InvalidString)r.asSemInvalid();
                    setter.run(StringInput.createSemInvalid(InvalidString.create(i.getError(), i.getValue())));
                } else if (r.isValid()) {
                    setter.run(StringInput.createValid((String)r.asValid()));
                }
            } 
        };
    }

    /**
     * Single-line int field whose length becomes the column count; like every typed factory, it
     * registers model with content as a side effect.
     */
    public static InputField createInt(Model model, ArgProc setter, Model labelOrNull, StringValidator validator, int length, Model enabled, ToStringFilter filter, DialogContent content) {
        return create(InputFiledType.createInt(), model, setter, labelOrNull, validator, 1, length, enabled, filter, null, false, content);
    }

    public static InputField createDouble(Model model, ArgProc setter, Model labelOrNull, StringValidator validator, int length, Model enabled, ToStringFilter filter, DialogContent content) {
        return create(InputFiledType.createDouble(), model, setter, labelOrNull, validator, 1, length, enabled, filter, null, false, content);
    }

    public static InputField createStr(Model model, ArgProc setter, Model labelOrNull, StringValidator validator, int length, Model enabled, ToStringFilter filter, DialogContent content) {
        return create(InputFiledType.createString(), model, setter, labelOrNull, validator, 1, length, enabled, filter, null, false, content);
    }

    /**
     * The only factory that sets the password flag; otherwise it matches createStr.
     */
    public static InputField createPassword(Model model, ArgProc setter, Model labelOrNull, StringValidator validator, int length, Model enabled, ToStringFilter filter, DialogContent content) {
        return create(InputFiledType.createString(), model, setter, labelOrNull, validator, 1, length, enabled, filter, null, true, content);
    }

    /**
     * The only typed factory that takes a row count; the others fix it at one.
     */
    public static InputField createArea(Model model, ArgProc setter, Model labelOrNull, StringValidator validator, int rows, int length, Model enabled, ToStringFilter filter, DialogContent content) {
        return create(InputFiledType.createString(), model, setter, labelOrNull, validator, rows, length, enabled, filter, null, false, content);
    }

    public static InputField createIntWithNeighbour(Model model, ArgProc setter, Model labelOrNull, StringValidator validator, int length, Model enabled, ToStringFilter filter, DialogContent content, CompHandle neighbour) {
        return create(InputFiledType.createInt(), model, setter, labelOrNull, validator, 1, length, enabled, filter, neighbour, false, content);
    }

    public static InputField createStrWithNeighbour(Model model, ArgProc setter, Model labelOrNull, StringValidator validator, int length, Model enabled, ToStringFilter filter, DialogContent content, CompHandle neighbour) {
        return create(InputFiledType.createString(), model, setter, labelOrNull, validator, 1, length, enabled, filter, neighbour, false, content);
    }

    /**
     * Same as createStrWithNeighbour, but places the neighbour below instead of to the right.
     */
    public static InputField createStrWithBottomNeighbour(Model model, ArgProc setter, Model labelOrNull, StringValidator validator, int length, Model enabled, ToStringFilter filter, DialogContent content, CompHandle neighbour) {
        return create(InputFiledType.createString(), model, setter, labelOrNull, validator, 1, length, enabled, filter, neighbour, false, content, NeighbourOrient.createBottom());
    }

    /**
     * Bypasses validation and content registration: the caller's setter and model are stored
     * directly and also handed to the ListAction, whose presence makes isDropDown true.
     */
    public static InputField createDropDown(Model model, ArgProc setter, Model labelOrNull, int length, Model enabled, Filter filter, Model values) {
        return new InputField(model, setter, labelOrNull, 1, length, enabled, null, false, new ListAction(setter, enabled, model, values, filter), null, DEFAULT_NEIGHBOUR_ORIENT);
    }

    /**
     * Wraps a ready-made component: the setter ignores every value, model and enabled are
     * CompsHelper.MODEL_TRUE, and rows and cols are zero.
     */
    public static InputField createCustom(final CompHandle input, Model label) {
        ArgProc setter = new ArgProc() {
            public void run(Object o) {}
        };
        return new InputField(CompsHelper.MODEL_TRUE, setter, label, 0, 0, CompsHelper.MODEL_TRUE, null, false, null, input, DEFAULT_NEIGHBOUR_ORIENT);
    }

    private static InputField create(InputFiledType type, Model model, ArgProc setter, Model labelOrNull, StringValidator validator, int rows, int length, Model enabled, ToStringFilter filter, CompHandle neighbourOrNull, boolean password, DialogContent content) {
        return create(type, model, setter, labelOrNull, validator, rows, length, enabled, filter, neighbourOrNull, password, content, DEFAULT_NEIGHBOUR_ORIENT);
    }

    /**
     * Registers the raw model with content first, then builds one validating setter and uses it
     * both inside the RevalidatingModel and as the field's setter. A type that is neither string,
     * int nor double throws via Err.errM, after the registration has already happened.
     */
    private static InputField create(InputFiledType type, Model model, ArgProc setter, Model labelOrNull, StringValidator validator, int rows, int length, Model enabled, ToStringFilter filter, CompHandle neighbourOrNull, boolean password, DialogContent content, NeighbourOrient neighbourOrient) {
        content.addInput(model, enabled, type);
        if (type.isString()) {
            ArgProc validSetter = getStringSetter(setter, validator);
            return new InputField(getStringGetter(model, filter, validSetter), validSetter, labelOrNull, rows, length, enabled, neighbourOrNull, password, null, null, neighbourOrient);
        }
        if (type.isInt()) {
            ArgProc validSetter = getIntSetter(setter, validator);
            return new InputField(getIntGetter(model, filter, validSetter), validSetter, labelOrNull, rows, length, enabled, neighbourOrNull, password, null, null, neighbourOrient);
        }
        if (type.isDouble()) {
            ArgProc validSetter = getDoubleSetter(setter, validator);
            return new InputField(getDoubleGetter(model, filter, validSetter), validSetter, labelOrNull, rows, length, enabled, neighbourOrNull, password, null, null, neighbourOrient);
        }
        throw Err.errM(type);
    }

    /**
     * Parameter order is rows then cols, matching the rows, length order that create passes.
     */
    private InputField(Model model, ArgProc setter, Model labelOrNull, int rows, int cols, Model enabled, CompHandle neighbourOrNull, boolean password, ListAction actionOrNull, CompHandle customOrNull, NeighbourOrient neighbourOrient) {
        this.model = model;
        this.setter = setter;
        this.labelOrNull = labelOrNull;
        this.rows = rows;
        this.cols = cols;
        this.enabled = enabled;
        this.neighbourOrNull = neighbourOrNull;
        this.actionOrNull = actionOrNull;
        // Starts unset; setFocusTransfer fills it afterwards.
        focusTransferOrNull = null;
        this.password = password;
        this.customOrNull = customOrNull;
        this.neighbourOrient = neighbourOrient;
    }

    /**
     * Passes the value to Err.errN before returning it, so call this only after setFocusTransfer.
     */
    public Proc getFocusTransfer() {
        Proc ret = focusTransferOrNull;
        Err.errN(ret);
        return ret;
    }

    /**
     * Err.ensure checks that no transfer is set yet, so each field gets its transfer once.
     */
    public void setFocusTransfer(Proc proc) {
        Err.ensure(focusTransferOrNull == null);
        focusTransferOrNull = proc;
    }

    public Model getModel() {
        return model;
    }

    public ArgProc getSetter() {
        return setter;
    }

    public int getCols() {
        return cols;
    }

    public int getRows() {
        return rows;
    }

    public Model getEnabled() {
        return enabled;
    }

    public Model tryGetLabel() {
        return labelOrNull;
    }

    public CompHandle tryGetNeighbour() {
        return neighbourOrNull;
    }

    public boolean isPassword() {
        return password;
    }

    /**
     * Only fields built by createDropDown carry an action; check isDropDown before calling this.
     */
    public ListAction getAction() {
        ListAction ret = actionOrNull;
        Err.errN(ret);
        return ret;
    }

    /**
     * True exactly for fields from createDropDown, the only path that passes a ListAction.
     */
    public boolean isDropDown() {
        return actionOrNull != null;
    }

    /**
     * Non-null only for fields from createCustom.
     */
    public CompHandle tryGetCustomComp() {
        return customOrNull;
    }

    public NeighbourOrient getNeighbourOrient() {
        return neighbourOrient;
    }

    /**
     * Ordered list of fields that starts from EMPTY; add returns a new Array wrapping
     * array.add(input) rather than changing this instance's field.
     */
    public static class Array {
        private final ObjectArray array;
        public static final Array EMPTY = new Array(ObjectArray.ZERO);

        private Array(ObjectArray array) {
            this.array = array;
        }

        public int size() {
            return array.size();
        }

        public Array add(InputField input) {
            return new Array(array.add(input));
        }

        public InputField get(int ix) {
            // Checks the upper bound before the cast: with size 3, index 3 fails the check.
            Err.ensure(ix < size());
            return (InputField)array.get(ix);
        }

    }
}
