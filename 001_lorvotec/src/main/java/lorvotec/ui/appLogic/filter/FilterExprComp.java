/*
 * Builds the editor for one basic filter condition: an optional field label, an operation combo
 * box and up to two argument editors, all bound to a shared SimpleModel holding a BasicFilterM.
 * Picking an operation writes the new op into that model and then rebuilds the argument editors to
 * match the op's argument count and types. Each argument editor (ArgComp) reads and writes its own
 * argument slot through an index-based filter and setter, and switches its input widget between
 * text, value list, parameter list and expression editor as the argument kind changes. A separate
 * model holds the field's database values and refetches them only when the selected field changes.
 */
package lorvotec.ui.appLogic.filter;

import lorvotec.logic.intf.types.BasicFilterField;
import lorvotec.logic.intf.types.FilterExprOp;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorIntf;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMgr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.filter.types.ArgType;
import lorvotec.ui.appLogic.filter.types.ArgumentKind;
import lorvotec.ui.appLogic.filter.types.ArgumentKindArray;
import lorvotec.ui.appLogic.filter.types.BasicFilterM;
import lorvotec.ui.appLogic.filter.types.FilterExprOpArg;
import lorvotec.ui.appLogic.filter.types.FilterExprOpArgs;
import lorvotec.ui.appLogic.filter.types.FilterExprOpKind;
import lorvotec.ui.appLogic.filter.types.FilterExprOpKindOption;
import lorvotec.ui.appLogic.filter.types.ParamArgs;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.PlainLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.CachedProcQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.common.ProcQueue;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

public class FilterExprComp {

    private final SimpleModel filterM;

    private final Disposable[] argDisps;

    private final FilterMgr.EntityFunc entityFunc;

    private final SimpleModel argDBValuesM;

    private final CompHandle handle;

    private final CompsFactory cFactory;

    private Disposable listenerOrNull;

    private final Dictionary dictionary;

    private final ParentComp pc;

    private final ExpressionCreatorIntf ecIntf;

    private final Panel argumentsPanel;

    /**
     * Placeholder used to pad the argument list: an error data type, empty value and the plain
     * value kind, so updateOperationArg replaces it as soon as an operation assigns a real type.
     */
    private static final FilterExprOpArg DEFAULT_ARG = FilterExprOpArg.create(
            ArgType.createDataType(DataType.createError()), "", ArgumentKind.createValue());

    private static final int MAX_LABEL_LENGTH = 70;

    /**
     * Builds the initial filter model from a field and an optional existing operation. With no
     * operation the kind is none and the argument list stays empty. Otherwise each operation
     * argument is printed to text by entityFunc and turned back into a FilterExprOpArg with the
     * type the operation expects at that index, so a two-argument operation yields a two-entry
     * list in order.
     */
    public static SimpleModel createBasicFModel(BasicFilterField arg, FilterExprOp opOrNull,
            FilterMgr.EntityFunc entityFunc) {
        FilterExprOpArgs args = FilterExprOpArgs.EMPTY;
        FilterExprOpKindOption opKind;
        if (opOrNull == null) {
            opKind = FilterExprOpKindOption.createNone();
        } else {
            int s = FilterOperationHelper.getNumArgs(opOrNull);
            for (int i = 0; i < s; i++) {
                String exprString = entityFunc.print(FilterOperationHelper.getArg(i, opOrNull));
                args = args.add(FilterArgHelper.convertToFilterExprOpArg(exprString,
                        FilterArgHelper.getArgType(opOrNull, i)));
            }
            opKind = FilterOperationHelper.convert(opOrNull, arg);
        }

        return new SimpleModel(BasicFilterM.create(arg, opKind, args));
    }

    /**
     * Field assignment order matters: argDBValuesM must exist before createArgumentsPanel runs,
     * because that call passes its model to every argument editor. argDisps has two slots, so an
     * operation may have at most two arguments.
     */
    private FilterExprComp(final ParentComp pc, CompsFactory cFact, SimpleModel filterM,
            final FilterMgr.EntityLabelFunc labelFunOrNull, FilterMgr.EntityFunc entityFunc,
            Dictionary dictionary, ExpressionCreatorIntf ecIntf) {
        this.pc = pc;
        this.ecIntf = ecIntf;
        this.filterM = filterM;
        this.cFactory = cFact;
        this.entityFunc = entityFunc;
        this.dictionary = dictionary;
        this.argDBValuesM = createArgValuesM();
        this.argDisps = new Disposable[2];
        final Panel mainPanel = FrameworkCreator
                .createPanel(new UniLayout(1, 2, 2, 2));
        if (labelFunOrNull != null) {
            final FilterMgr.EntityLabelFunc labelFunc = labelFunOrNull;
            Filter argFilter = new Filter() {
                public Object filter(Object o) {
                    String label = labelFunc.getFilterName(((BasicFilterM) o).getArg());
                    if (label.length() > MAX_LABEL_LENGTH) {
                        // Keeps 68 characters and appends three dots; a 100-character name becomes
                        // 71 characters, slightly over MAX_LABEL_LENGTH.
                        label = label.substring(0, MAX_LABEL_LENGTH - 2).concat("...");
                    }
                    return label;
                }
            };
            // The label is derived from filterM, so it follows later changes of the selected
            // field.
            mainPanel.add(this.cFactory.createTextLabel(new FilterModel(filterM.getModel(),
                    argFilter)), ImmOption.createNone());
        }
        this.argumentsPanel = createArgumentsPanel(pc);
        Panel operationPanel = FrameworkCreator
                .createPanel(new UniLayout(0, 1, 5, 0));
        operationPanel.add(createOperationList(), ImmOption.createNone());
        operationPanel.add(argumentsPanel.getHandle(), ImmOption.createNone());
        mainPanel.add(operationPanel.getHandle(), ImmOption.createNone());
        handle = mainPanel.getHandle();
    }

    /**
     * Pads the model to two arguments before building editors, because updateOperationArg reads
     * every index up to the operation's argument count.
     */
    private Panel createArgumentsPanel(ParentComp pc) {
        prepareModel(filterM);
        Panel p = FrameworkCreator.createPanel(new UniLayout(0, 1, 4, 0));
        updateArgComps(pc, cFactory, p, filterM, argDisps, argDBValuesM.getModel(), entityFunc,
                dictionary, ecIntf);
        return p;
    }

    /**
     * Holds the values the selected field has in the database, as supplied by entityFunc. The
     * update proc is posted once right away to fill the model, then runs again on each change of
     * filterM through the listener stored in listenerOrNull, which getHandle disposes.
     */
    private SimpleModel createArgValuesM() {
        SimpleModel sm = new SimpleModel(DataValueArray.EMPTY);
        ArgProc setter = sm.getSetter();
        ProcDispatcher queue = new CachedProcQueue(new ProcQueue(new Monitor()));
        Proc updateProc = new Proc() {
            // Field seen on the previous run; null means no fetch has happened yet, so the first
            // run always fetches.
            private BasicFilterField lastOrNull = null;

            public void run() {
                BasicFilterM bm = (BasicFilterM) filterM.get();
                final BasicFilterField arg = bm.getArg();
                // Changes of the operation or arguments also fire this proc; comparing with eq
                // skips the refetch unless the field itself differs.
                if (isChanged(arg)) {
                    this.lastOrNull = arg;
                    setter.run(entityFunc.getFieldValues(arg));
                }
            }

            private boolean isChanged(BasicFilterField arg) {
                BasicFilterField last = lastOrNull;
                return last == null || !arg.eq(last);
            }
        };
        queue.postProc(updateProc);
        this.listenerOrNull = filterM.getModel().addListener(queue, updateProc);
        return sm;
    }

    /**
     * Passes list entries through unchanged; the value-list combo shows the strings as they are.
     */
    private static final Filter IDENT_FILTER = new Filter() {
        public Object filter(Object o) {
            return o;
        }
    };

    private static void prepareModel(SimpleModel filterM) {
        BasicFilterM m = (BasicFilterM) filterM.get();
        FilterExprOpArgs args = m.getArgs();
        // Appends DEFAULT_ARG until the list has two entries: size 0 gets two, size 1 gets one,
        // size 2 or more gets none.
        for (int i = args.size(), s = 2; i < s; i++) {
            args = args.add(DEFAULT_ARG);
        }
        // Written back even when nothing was appended.
        filterM.getSetter().run(m.setArgs(args));
    }

    /**
     * Entry point used at construction and after each operation change. A none operation disposes
     * every argument editor starting at slot 0. Any other option must be a concrete operation;
     * anything else raises an error through Err.errM.
     */
    private static void updateArgComps(final ParentComp pc, CompsFactory fact, Panel panel,
            final SimpleModel filterM, Disposable[] args, final Model argDBValuesM,
            final FilterMgr.EntityFunc func, final Dictionary dictionary,
            final ExpressionCreatorIntf ecIntf) {
        BasicFilterM m = (BasicFilterM) filterM.get();
        FilterExprOpKindOption opKind = m.getOp();
        if (opKind.isNone()) {
            disposeArgs(0, args);
        } else {
            if (!opKind.isOp()) {
                throw Err.errM(opKind);
            }
            updateArgComps(pc, filterM, fact, panel, args, opKind.asOp(), argDBValuesM, func,
                    dictionary, ecIntf);
        }
    }

    /**
     * Aligns argument values and editors with the operation kind. Editors are created only for
     * empty slots, so switching between two-argument operations keeps both editors, which then
     * show the updated slot values through their index filters. Switching from a two-argument to a
     * one-argument operation keeps slot 0 and disposes slot 1. The normalized list is written once
     * after the loop, then surplus slots are freed.
     */
    private static void updateArgComps(final ParentComp pc, final SimpleModel filterM,
            CompsFactory fact, Panel panel, Disposable[] args, FilterExprOpKind kind,
            final Model argDBValuesM, final FilterMgr.EntityFunc entityFunc,
            final Dictionary dictionary, final ExpressionCreatorIntf ecIntf) {
        int size = FilterOperationHelper.getNumArgs(kind);
        BasicFilterM bf = (BasicFilterM) filterM.get();
        FilterExprOpArgs opArgs = bf.getArgs();
        for (int i = 0; i < size; i++) {
            opArgs = updateOperationArg(kind, opArgs, i);
            // A non-null slot already has an editor bound to index i, so it is reused instead of
            // rebuilt.
            if (args[i] == null) {
                args[i] = panel.add(createArgComp(pc, fact, new FilterModel(filterM.getModel(),
                        getArgFilter(i)), getArgSeter(filterM, i), argDBValuesM, entityFunc,
                        dictionary, ecIntf), ImmOption.createNone());
            }
        }
        filterM.getSetter().run(bf.setArgs(opArgs));
        disposeArgs(size, args);
    }

    /**
     * Keeps an argument only when its type already matches what the operation expects at index i.
     * On a mismatch the value is cleared, the type replaced and the kind reset to plain value, so
     * text typed for a number is not carried into a date argument, for example.
     */
    private static FilterExprOpArgs updateOperationArg(FilterExprOpKind kind,
            FilterExprOpArgs opArgs, int i) {
        FilterExprOpArg arg = opArgs.get(i);
        if (!arg.getArgType().eq(FilterArgHelper.getArgType(kind, i))) {
            arg = arg.setValue("");
            arg = arg.setArgType(FilterArgHelper.getArgType(kind, i));
            arg = arg.setKind(ArgumentKind.createValue());
        }
        opArgs = opArgs.put(i, arg);
        return opArgs;
    }

    /**
     * Reads the current model when called rather than capturing it, so the operation and the other
     * argument remain as they are now and only slot i is replaced.
     */
    private static ArgProc getArgSeter(final SimpleModel filterM, final int i) {
        return new ArgProc() {
            public void run(Object param) {
                FilterExprOpArg v = (FilterExprOpArg) param;
                BasicFilterM basicM = (BasicFilterM) filterM.get();
                basicM = basicM.setArgs(basicM.getArgs().put(i, v));
                filterM.getSetter().run(basicM);
            }
        };
    }

    /**
     * Projects argument i out of the whole filter value; with getArgSeter this gives each editor a
     * view of a single slot.
     */
    private static Filter getArgFilter(final int i) {
        return new Filter() {
            public Object filter(Object o) {
                BasicFilterM m = (BasicFilterM) o;
                return m.getArgs().get(i);
            }
        };
    }

    /**
     * Editor for one argument: an input widget on the left and a kind selector on the right, both
     * inside argValuePanel. The lock guards construction, disposal and getComp, and the
     * model-change queue is built on the same lock.
     */
    private static class ArgComp {

        private final Monitor lock = new Monitor();

        private final CompsFactory cFactory;

        private final Panel mainPanel;

        private final Panel argValuePanel;

        private final FilterMgr.EntityFunc entityFunc;

        private final Model model;

        private final Model valuesM;

        /**
         * Snapshot of the argument when the editor was built; it seeds the change proc, which then
         * tracks its own copy.
         */
        private FilterExprOpArg last;

        private final ArgProc setter;

        private final Model valueModel;

        private final ArgProc valueSetter;

        private final Dictionary dictionary;

        private final ParentComp pc;

        private final ExpressionCreatorIntf ecIntf;

        /**
         * The input widget currently placed in argValuePanel; it is disposed and replaced whenever
         * the argument kind changes.
         */
        private Disposable inputValueCompOrNull;

        private final MultiDisposer listener;

        /**
         * Set on dispose, under lock, so that notifications arriving afterwards are ignored by the
         * change proc.
         */
        private boolean disposed = false;

        private static final int INPUT_VALUE_LIST_SIZE = 99;

        private static final int INPUT_VALUE_TEXT_SIZE = 20;

        private static final int ARG_COMP_HEIGHT = 21;

        private static final int ARG_COMP_INPUT_WIDTH = 99;

        private static final int ARG_COMP_COMBO_WIDTH = 32;

        private static final int ARG_COMP_MARGIN = 2;

        /**
         * Input widget occupies x 0 to 99; the kind combo starts after the 2-pixel margin at x 101
         * and is 32 wide, so both fit the 133-pixel width given to argValuePanel.
         */
        private static final Rect inputBounds = Rect.create(0, 0, ARG_COMP_INPUT_WIDTH,
                ARG_COMP_HEIGHT);

        private static final Rect comboBounds = Rect.create(
                ARG_COMP_INPUT_WIDTH + ARG_COMP_MARGIN, 0, ARG_COMP_COMBO_WIDTH, ARG_COMP_HEIGHT);

        public ArgComp(final ParentComp pc, CompsFactory fact, final Model m,
                final ArgProc setter, Model argDBValuesM, FilterMgr.EntityFunc entityFunc,
                Dictionary dictionary, ExpressionCreatorIntf ecIntf) {
            // The listener is registered before the panels are built; holding the monitor the
            // listener's ProcQueue uses keeps change handling in step with the construction
            // sequence.
            synchronized (lock) {
                this.pc = pc;
                this.ecIntf = ecIntf;
                this.cFactory = fact;
                this.model = m;
                this.setter = setter;
                this.valuesM = argDBValuesM;
                this.entityFunc = entityFunc;
                this.dictionary = dictionary;
                this.last = getArg();
                this.listener = new MultiDisposer();
                final ProcQueue procQueue = new ProcQueue(lock);
                this.listener.add(m.addListener(procQueue, createModelChangeProc(last)));
                this.argValuePanel = FrameworkCreator
                        .createPanel(new PlainLayout(INPUT_VALUE_LIST_SIZE + ARG_COMP_MARGIN
                                + ARG_COMP_COMBO_WIDTH, ARG_COMP_HEIGHT));
                this.valueModel = createValueModel(m);
                this.valueSetter = createValueSetter();
                this.mainPanel = createComp(getArg());
            }
        }

        /**
         * Rebuilds the input widget only when the argument kind changes; value edits leave the
         * widget in place because it is already bound to valueModel.
         */
        private Proc createModelChangeProc(final FilterExprOpArg init) {
            return new Proc() {
                private FilterExprOpArg last = init;

                public void run() {
                    if (disposed) {
                        return;
                    }
                    FilterExprOpArg arg = getArg();
                    if (!arg.getKind().eq(last.getKind())) {
                        updateInputValueComp(last, arg);
                    }
                    this.last = arg;
                }
            };
        }

        /**
         * Combo box whose choices are the given strings, whose selection is the current argument
         * value and whose picks are written back through valueSetter.
         */
        private CompHandle createInputValueListComp(String[] values) {
            return cFactory.createComboBox(new ListAction(valueSetter, TRUE_M, valueModel,
                    new ConstModel(values), IDENT_FILTER), EMPTY_PROC, INPUT_VALUE_LIST_SIZE);
        }

        /**
         * Keeps the argument's type and kind and replaces only its value with the given string;
         * the argument is reread at call time.
         */
        private ArgProc createValueSetter() {
            return new ArgProc() {
                public void run(Object param) {
                    String s = (String) param;
                    FilterExprOpArg arg = getArg();
                    setter.run(arg.setValue(s));
                }
            };
        }

        private Model createValueModel(Model m) {
            return new FilterModel(m, new Filter() {
                public Object filter(Object o) {
                    FilterExprOpArg arg = (FilterExprOpArg) o;
                    return arg.getValue();
                }
            });
        }

        private FilterExprOpArg getArg() {
            return (FilterExprOpArg) this.model.get();
        }

        /**
         * The null old argument forces updateInputValueComp to build the first input widget; the
         * kind combo is then added next to it.
         */
        private Panel createComp(FilterExprOpArg arg) {
            Panel myPanel = FrameworkCreator.createPanel(new UniLayout(2, 1));
            updateInputValueComp(null, arg);
            addAdvancedOptionComp(arg);
            myPanel.add(this.argValuePanel.getHandle(), ImmOption.createNone());
            return myPanel;
        }

        /**
         * Chooses the widget by kind: a value list gets a combo of its values, a plain value a
         * 20-column text box, an expression a text box with a creator button, a parameter a combo
         * of the parameters entityFunc offers for the argument type. Any other kind raises an
         * error. The old widget is disposed first and the new one takes the same inputBounds.
         */
        private void updateInputValueComp(FilterExprOpArg oldOrNull, FilterExprOpArg newArg) {
            if (oldOrNull == null || needInputCompChange(oldOrNull.getKind(), newArg.getKind())) {
                doDispose(inputValueCompOrNull);
                CompHandle handle;
                ArgumentKind r = newArg.getKind();
                if (r.isValueList()) {
                    handle = createInputValueListComp(asStringArray(r.asValueList()));
                } else if (r.isValue()) {
                    handle = cFactory.createTextBox(1, INPUT_VALUE_TEXT_SIZE, valueModel,
                            valueSetter, TRUE_M);
                } else if (r.isExpresion()) {
                    handle = createExprEdit();
                } else if (r.isParam()) {
                    handle = createInputValueListComp(asStringArray(getParamsForArg(newArg
                            .getArgType())));
                } else {
                    throw Err.errM(r);
                }
                inputValueCompOrNull = argValuePanel.add(handle, PlainLayout
                        .createBounds(inputBounds));
            }
        }

        /**
         * Expression text box with a toolbar button beside it that runs the creator's action; an
         * expression built there is written through valueSetter, the same path as typing.
         */
        private CompHandle createExprEdit() {
            CompHandle exprBox = cFactory.createTextBox(1, 1, valueModel, valueSetter, TRUE_M);
            final ExpressionCreatorMM emm = new ExpressionCreatorMM() {
                public void created(String expression) {
                    valueSetter.run(expression);
                }
            };
            final ExpressionCreatorMgr emgr = new ExpressionCreatorMgr(valueModel, emm, pc,
                    cFactory, TRUE_M, dictionary, ecIntf, ExpressionCreatorReturnType
                            .createNonentity());
            Panel editPanel = FrameworkCreator.createPanel(new GridLayout(1, 0));
            addToPanel(editPanel, exprBox, GridLocation.createCenter());
            addToPanel(editPanel, cFactory.createToolbarButton(emgr.creatorAction, EMPTY_PROC),
                    GridLocation.createRight());
            return editPanel.getHandle();
        }

        private static void addToPanel(Panel panel, CompHandle handle, GridLocation location) {
            panel.add(handle, GridLayout.createLocation(location));
        }

        private String[] asStringArray(DataValueArray args) {
            String[] ret = new String[args.size()];
            for (int i = 0; i < args.size(); i++) {
                ret[i] = args.get(i);
            }
            return ret;
        }

        /**
         * Copies the parameter entries into an array so they can be offered as combo choices.
         */
        private String[] asStringArray(ParamArgs args) {
            String[] ret = new String[args.size()];
            for (int i = 0; i < args.size(); i++) {
                ret[i] = args.get(i);
            }
            return ret;
        }

        private ParamArgs getParamsForArg(ArgType type) {
            return entityFunc.getParamsForArg(type);
        }

        private boolean needInputCompChange(ArgumentKind old, ArgumentKind newKind) {
            return !old.eq(newKind);
        }

        /**
         * Places the kind selector in the right-hand bounds of argValuePanel.
         */
        private void addAdvancedOptionComp(FilterExprOpArg arg) {
            argValuePanel.add(addAdvancedOptionComp(createValuesKindModel()), PlainLayout
                    .createBounds(comboBounds));
        }

        private CompHandle addAdvancedOptionComp(Model kindsM) {
            Filter kindFilter = new Filter() {
                public Object filter(Object o) {
                    FilterExprOpArg fo = (FilterExprOpArg) o;
                    return fo.getKind();
                }
            };

            final Model kindM = new FilterModel(model, kindFilter);

            // On a new kind, tries to convert the current value from the old kind to the new one;
            // when conversion yields null the value becomes empty. Picking the kind already set
            // writes nothing.
            ArgProc kindSetter = new ArgProc() {
                public void run(Object param) {
                    ArgumentKind kind = (ArgumentKind) param;
                    FilterExprOpArg arg = getArg();
                    if (!arg.getKind().eq(kind)) {
                        String newValue = FilterArgHelper.tryConvertToStringValue(arg.getValue(),
                                arg.getArgType(), arg.getKind(), kind);
                        if (newValue == null) {
                            newValue = "";
                        }
                        arg = arg.setValue(newValue);
                        arg = arg.setKind(kind);
                        setter.run(arg);
                    }
                }
            };
            return FilterArgKindChanger.createArgKindComp(kindsM, kindM, kindSetter, cFactory,
                    dictionary);
        }

        /**
         * Recomputes the kinds offered for this argument from the field's database values and the
         * argument type, so the list follows field and type changes.
         */
        private Model createValuesKindModel() {
            Filter typeFilter = new Filter() {
                public Object filter(Object o) {
                    FilterExprOpArg fo = (FilterExprOpArg) o;
                    return fo.getArgType();
                }
            };
            MultiFilter kindsFilter = new MultiFilter() {
                public Object filter(Object[] o) {
                    DataValueArray values = (DataValueArray) o[0];
                    ArgType arg = (ArgType) o[1];
                    Err.errN(values);
                    Err.errN(arg);
                    ParamArgs params = getParamsForArg(arg);
                    // Database values are adapted to the argument type first; the value-list kind
                    // is offered only if some remain.
                    values = FilterArgHelper.asValueForArg(values, arg);
                    // Order is fixed: plain value first, expression last, with value list and
                    // parameter in between only when available. With no matching database values
                    // and no parameters the result is value and expression only.
                    ArgumentKindArray kinds = ArgumentKindArray.EMPTY;
                    kinds = kinds.add(ArgumentKind.createValue());
                    if (values.size() > 0) {
                        kinds = kinds.add(ArgumentKind.createValueList(values));
                    }
                    if (params.size() > 0) {
                        kinds = kinds.add(ArgumentKind.createParam());
                    }
                    return kinds.add(ArgumentKind.createExpresion());
                }
            };
            return new MultiFilterModel(new Model[] {
                    valuesM, new FilterModel(model, typeFilter)
            }, kindsFilter);
        }

        /**
         * Disposal removes the widgets, stops the model listener and sets the flag, all under
         * lock, so a queued change proc finds disposed set.
         */
        public CompHandle getHandle() {
            return new CompHandle() {
                public void dispose() {
                    synchronized (lock) {
                        mainPanel.getHandle().dispose();
                        listener.dispose();
                        disposed = true;
                    }
                }

                public Comp getComp() {
                    synchronized (lock) {
                        return mainPanel.getHandle().getComp();
                    }
                }
            };
        }
    }

    private static CompHandle createArgComp(ParentComp pc, CompsFactory fact, Model model,
            ArgProc setter, Model argDBValuesM, FilterMgr.EntityFunc entityFunc,
            Dictionary dictionary, ExpressionCreatorIntf ecIntf) {
        return new ArgComp(pc, fact, model, setter, argDBValuesM, entityFunc, dictionary, ecIntf)
                .getHandle();
    }

    /**
     * Slots from firstIx to the end are disposed and set to null, which lets updateArgComps create
     * fresh editors in them later.
     */
    private static void disposeArgs(int firstIx, Disposable[] args) {
        for (int i = firstIx; i < args.length; i++) {
            doDispose(args[i]);
            args[i] = null;
        }
    }

    /**
     * Empty slots and a missing input widget are both null, so disposing them is skipped.
     */
    private static void doDispose(Disposable dispOrNull) {
        if (dispOrNull != null) {
            dispOrNull.dispose();
        }
    }

    /**
     * Public entry that builds the editor on an existing filter model, for example one made by
     * createBasicFModel.
     */
    public static CompHandle createFilter(ParentComp pc, CompsFactory cFact, SimpleModel m,
            FilterMgr.EntityLabelFunc labelFunOrNull, FilterMgr.EntityFunc entityFunc,
            Dictionary dictionary, ExpressionCreatorIntf ecIntf) {
        return new FilterExprComp(pc, cFact, m, labelFunOrNull, entityFunc, dictionary, ecIntf)
                .getHandle();
    }

    /**
     * Disposing stops the database-values listener before the UI, so no refetch is triggered for a
     * removed editor.
     */
    public CompHandle getHandle() {
        return new CompHandle() {
            public void dispose() {
                doDispose(listenerOrNull);
                handle.dispose();
            }

            public Comp getComp() {
                return handle.getComp();
            }
        };
    }

    private static final Model TRUE_M = new ConstModel(new Boolean(true));

    private static final Proc EMPTY_PROC = new Proc() {
        public void run() {
        }
    };

    /**
     * The operation choices depend on the field's type and whether it is an existence field, and
     * are recomputed when filterM changes. The selected entry is the model's current op, labels
     * come from the dictionary, and a pick goes through doSelect.
     */
    private CompHandle createOperationList() {
        Filter valuesFilter = new Filter() {
            public Object filter(Object o) {
                BasicFilterM v = (BasicFilterM) o;
                boolean isExist = FilterArgHelper.isExist(v.getArg());
                return FilterOperationHelper.getOperationsForType(FilterArgHelper.getType(v
                        .getArg()), isExist);
            }
        };
        Model valuesM = new FilterModel(filterM.getModel(), valuesFilter);
        ArgProc select = new ArgProc() {
            public void run(Object param) {
                doSelect((FilterExprOpKindOption) param);
            }
        };

        Filter selFlt = new Filter() {
            public Object filter(Object o) {
                return FilterOperationHelper.getOperationName((FilterExprOpKindOption) o,
                        dictionary);
            }
        };

        Filter opFilter = new Filter() {
            public Object filter(Object o) {
                BasicFilterM v = (BasicFilterM) o;
                return v.getOp();
            }
        };

        Model opM = new FilterModel(filterM.getModel(), opFilter);

        ListAction la = new ListAction(select, TRUE_M, opM, valuesM, selFlt);
        return cFactory.createComboBox(la, EMPTY_PROC, OPERATION_LIST_WIDTH);
    }

    private static final int OPERATION_LIST_WIDTH = 140;

    /**
     * The op must be written before the editors are updated, because updateArgComps reads the
     * operation from filterM to decide how many argument editors to keep and which types to apply.
     */
    private void doSelect(FilterExprOpKindOption kind) {
        BasicFilterM m = (BasicFilterM) filterM.get();
        filterM.getSetter().run(m.setOp(kind));
        updateArgComps(pc, cFactory, argumentsPanel, filterM, argDisps, argDBValuesM.getModel(),
                entityFunc, dictionary, ecIntf);
    }
}
