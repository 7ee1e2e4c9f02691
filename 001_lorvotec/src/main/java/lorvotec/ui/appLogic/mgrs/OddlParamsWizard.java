/*
 * Runs the dialog that creates or edits one query parameter and returns the caller's parameter
 * dictionaries and arguments updated to match. A parameter is either a value parameter (text,
 * number, date or boolean, where the first three may hold a list) or an entity parameter with an
 * optional display expression. All form state lives in two models: paramSM holds an immutable
 * OddlParamData (name, type, value), and paramNullValueSM holds the "no value" flag. Widgets read
 * through paramM and write back by replacing the whole data object. A new parameter goes through
 * FirstStep (type) and then SecondStep (name and value); an edit shows SecondStep alone in an
 * OK/Cancel dialog, and on OK createResult folds the form state into `result`.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.types.ArgName;
import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.logic.intf.types.EntityParamChanges;
import lorvotec.logic.intf.types.EntityParamChangesDict;
import lorvotec.logic.intf.types.ODDLParamKey;
import lorvotec.logic.intf.types.ValueParamChanges;
import lorvotec.logic.intf.types.ValueParamChangesDict;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.DialogParam;
import lorvotec.odl.intf.types.query.DialogParamValues;
import lorvotec.odl.intf.types.query.DialogParams;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.PrevElem;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.UFAttrDictDict;
import lorvotec.ufn.intf.types.UFEntityDict;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.comps.CheckBoxGroup;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorIntf;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMgr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogEngine;
import lorvotec.ui.appLogic.dialog.DialogHelper;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidationResult;
import lorvotec.ui.appLogic.dialog.Validator;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.Wizard;
import lorvotec.ui.appLogic.dialog.WizardStep;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.appLogic.dialog.types.Invalid;
import lorvotec.ui.appLogic.dialog.types.InvalidString;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.EntityHelper;
import lorvotec.ui.appLogic.helpers.QueryParamsHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.layouts.FlowLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.ListItem;
import lorvotec.ui.appLogic.mgrs.types.OddlEntityDispExpr;
import lorvotec.ui.appLogic.mgrs.types.OddlParam;
import lorvotec.ui.appLogic.mgrs.types.OddlParamData;
import lorvotec.ui.appLogic.mgrs.types.OddlParamSimpleType;
import lorvotec.ui.appLogic.mgrs.types.OddlParamType;
import lorvotec.ui.appLogic.mgrs.types.OddlValueParam;
import lorvotec.ui.appLogic.mgrs.types.ParamsWithArgs;
import lorvotec.ui.appLogic.mgrs.types.ParamsWithArgsOption;
import lorvotec.ui.appLogic.mgrs.types.StringArray;
import lorvotec.ui.appLogic.mgrs.types.ValueArray;
import lorvotec.ui.appLogic.mgrs.types.ValueArrayOption;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.ObjectOption;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import java.util.Date;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

public class OddlParamsWizard {

    /**
     * Groups the models and setter that SecondStep needs for the display-expression text field;
     * getValueExprAccessor builds the instance from the step and a SimpleModel that holds the
     * current expression text.
     */
    interface MyValueExprAccessor {

        Model getStringInputModel();

        ExpressionCreatorMM getExprManip();

        Model getStringModel();

        ArgProc getStringInputSetter();

    }

    /**
     * Constant "true" model, used wherever a control or action is enabled unconditionally.
     */
    private static final Model TRUE_M = new ConstModel(Boolean.TRUE);

    /**
     * Constant "false" model, used to disable wizard buttons (Prev/OK on the first step, Next on
     * the second).
     */
    private static final Model FALSE_M = new ConstModel(Boolean.FALSE);

    /**
     * Width, in characters, of the name and value input fields, and the point past which names are
     * shortened with "..." in headers and type labels.
     */
    private static final int length = 20;

    private final CompsFactory cFactory;

    private final Dictionary dictionary;

    private final ParentComp pc;

    /**
     * Holds the parameter being built as an OddlParamData. Every setter reads it, derives a
     * changed copy and stores that copy back with set. It is package-visible so that code outside
     * this class body, such as the expression accessor, can reach it.
     */
    final SimpleModel paramSM;

    /**
     * True when the user chose "no value". createResult then writes an empty value list whatever
     * the form holds, and SecondStep disables the value field and list controls while it is set.
     */
    private final SimpleModel paramNullValueSM;

    /**
     * Read side of paramSM, wrapped with a comparator based on OddlParamData.eq. Derived display
     * models are built on it, while writes always go to paramSM.
     */
    private final Model paramM;

    /**
     * Entities offered in the entity dropdown, derived from the schema in oddlM by the filter set
     * up in the constructor. It is also the source of the first entity preselected for a new
     * entity parameter.
     */
    private final Model entitiesM;

    private final Model logicDocM;

    private final Model oddlM;

    private final Model oddlStateM;

    private final UFNIntf ufnIntf;

    final UFNames ufn;

    /**
     * Privilege group that asEntityRefsArray passes to checkEntity for each entity; it is resolved
     * once in the constructor from the logic document's privileges.
     */
    private final PrivilegeGroup pgOrNull;

    /**
     * Name of the parameter being edited, or null when a new one is created. It selects the dialog
     * mode and triggers renaming of dictionary entries and arguments. paramExists also excludes
     * it, so keeping the old name is not reported as a clash.
     */
    private final String oldNameOrNull;

    private final ODLValidatorIntf odlValidator = ODLFactory.createValidator();

    /**
     * First character of the dictionary's decimal-point text. Users type numbers with it, and
     * createResult turns it into unifiedDecimal before storing, e.g. "3,14" becomes "3.14" when
     * this is a comma.
     */
    private final char nationalDecimal;

    private final char unifiedDecimal = '.';

    /**
     * Accumulated output. It starts from the caller's qparams, args and vparams with empty update
     * lists, and each helper replaces it with the new object returned by its setters instead of
     * changing it in place.
     */
    private ParamsWithArgs result;

    private final ExpressionCreatorFactory ecFactory;

    final ExprTextFunc efunc;

    private final ODDLDataSource dataSource;

    /**
     * Starting type for a new value parameter: single (non-list) text.
     */
    private static final OddlParamType DEFAULT_TYPE = OddlParamType.create(
            OddlParamSimpleType.createText(), false);

    /**
     * Type used for every entity parameter; entity parameters are never lists.
     */
    private static final OddlParamType ENTITY_TYPE = OddlParamType.create(
            OddlParamSimpleType.createEntity(), false);

    private boolean isEdit() {
        return oldNameOrNull != null;
    }

    /**
     * Entry point: builds a wizard for one parameter and shows it. The result carries the updated
     * dictionaries and arguments on OK and is none on Cancel. keyOrNull selects edit mode;
     * entOrNull, used only when creating, preselects an entity parameter for that entity.
     */
    public static ParamsWithArgsOption show(ParentComp pc,
            CompsFactory cFactory, ExpressionCreatorFactory ecFactory,
            ExprTextFunc efunc, Model oddlM, Model oddlStateM, RSQueryArgs args,
            EntityParamChangesDict qparams, ValueParamChangesDict vparams,
            Model logicDocM, Dictionary dictionary, EntityRef entOrNull,
            ODDLParamKey keyOrNull, UFNames ufn, boolean userMode,
            ODDLDataSource dataSource) {
        OddlParamsWizard wizard = new OddlParamsWizard(pc, cFactory, ecFactory,
                efunc, oddlM, oddlStateM, args, qparams, vparams, logicDocM,
                dictionary, entOrNull, keyOrNull, ufn, userMode, dataSource);
        return wizard.doShow();
    }

    /**
     * Writes a value argument for paramName. An empty list becomes a "none" argument value, and
     * otherwise each string is appended in order to a DataValueArray, e.g. ["1.5","2"] gives a
     * value with two entries. An existing argument with the same name is replaced in place, so its
     * position is kept; otherwise the argument is appended at the end.
     */
    private void setValueParamValue(String paramName, StringArray value,
            ParamDataType type) {
        RSQueryArgValue argValue;

        // Both the "no value" flag and an empty list reach this branch, so both are stored as
        // "none" and not as an empty array.
        if (value.size() == 0) {
            argValue = RSQueryArgValue.createNone();
        } else {
            DataValueArray argValues = DataValueArray.EMPTY;

            for (int i = 0; i < value.size(); i++) {
                String val = value.get(i);
                argValues = argValues.add(val);
            }

            argValue = RSQueryArgValue.createValue(argValues);
        }

        RSQueryArgs args = result.getArgs();

        int L = args.size();

        // Only the first argument whose name matches is replaced, after which the method returns;
        // the append below runs only when no name matched.
        for (int i = 0; i < L; i++) {
            String argName = RSQueryArgHelper.getArgName(args.get(i));

            if (argName.equals(paramName)) {
                args = args.put(i, RSQueryArgHelper.createValueArg(paramName,
                        argValue, type));
                result = result.setArgs(args);
                return;
            }
        }

        args = args.add(RSQueryArgHelper.createValueArg(paramName, argValue,
                type));

        result = result.setArgs(args);
    }

    /**
     * Writes an entity argument for paramName with the given value. Its type array comes from the
     * schema for entityName through extractEntityArgType. As with value arguments, a same-named
     * argument is replaced at its position and a new one is appended.
     */
    private void setEntityParamValue(String paramName, String entityName,
            RSQueryArgValue value, ODDLSchema oddl) {
        RSQueryArgs args = result.getArgs();

        int L = args.size();

        for (int i = 0; i < L; i++) {
            String argName = RSQueryArgHelper.getArgName(args.get(i));

            if (argName.equals(paramName)) {
                args = args.put(i, RSQueryArgHelper.createEntityArg(paramName,
                        value,
                        RSQueryArgHelper.extractEntityArgType(oddl, entityName)));
                result = result.setArgs(args);
                return;
            }
        }

        args = args.add(RSQueryArgHelper.createEntityArg(paramName, value,
                RSQueryArgHelper.extractEntityArgType(oddl, entityName)));

        result = result.setArgs(args);
    }

    /**
     * Puts a value-parameter entry named `name` into vparams. When editing, it first removes the
     * entry for oldOrNull and carries that entry's getOldName forward, so the original name
     * survives repeated renames. Example: an entry "B" with old name "A", renamed to "C", becomes
     * "C" with old name "A". For a new parameter the old name is the name itself.
     */
    private void setParamNameAndType(String name, DataType type,
            String oldOrNull, boolean isList) {

        ValueParamChangesDict entries = result.getVparams();
        String oldName = name;

        if (oldOrNull != null) {
            ValueParamChanges entry = entries.tryGet(oldOrNull);
            // The edited parameter must already have an entry under its old name; the guard stops
            // here if tryGet found none.
            Err.errN(entry);
            entries = entries.remove(entry.getName());
            oldName = entry.getOldName();
        }

        // ...if putting - it replaces existing elements...
        entries = entries.put(ValueParamChanges.create(name, type, isList,
                oldName));
        result = result.setVparams(entries);
    }

    /**
     * Turns the form state into the final ParamsWithArgs after OK. Value parameters get a typed
     * vparams entry and a value argument. Entity parameters get a qparams entry and an entity
     * argument, reused from earlier input when one exists. It reads paramSM and paramNullValueSM,
     * which still hold the last form state after the dialog has closed.
     */
    private ParamsWithArgs createResult() {
        OddlParamData data = (OddlParamData) paramSM.get();

        String name = InputHelper.getString(data.getName());

        OddlParam param = data.getValue();

        if (param.isValue()) {
            // Drops the argument stored under the old name before the new one is written, so a
            // renamed value parameter does not leave a stale argument behind; the vparams entry is
            // renamed separately in setParamNameAndType.
            removeOldValueParam(name);

            OddlValueParam value = param.asValue();

            StringArray sa = StringArray.EMPTY;

            ValueArrayOption vao = value.getValues();

            // The null flag overrides the values in the form: with it set, sa stays empty and
            // setValueParamValue stores "none".
            boolean isNull = ((Boolean) paramNullValueSM.get()).booleanValue();

            if (!isNull) {
                if (vao.isValue()) {
                    ValueArray asValue = vao.asValue();
                    for (int i = 0; i < asValue.size(); i++) {
                        sa = sa.add(InputHelper.getString(asValue.get(i)));
                    }
                } else if (vao.isNone()) {
                    sa = StringArray.EMPTY;
                } else {
                    throw Err.errM(vao);
                }
            } else {
                sa = StringArray.EMPTY;
            }

            // Each simple type maps to one DataType (text to string, number to decimal, date to
            // datetime, bool to boolean), and the list flag is carried into both the dictionary
            // entry and the argument's ParamDataType.
            OddlParamSimpleType t = data.getType().getType();

            if (t.isText()) {
                setParamNameAndType(name, DataType.createString(), oldNameOrNull,
                        data.getType().getIsList());
                setValueParamValue(name, sa, ParamDataType.create(DataType
                        .createString(), data.getType().getIsList()));
            } else if (t.isNumber()) {
                // вместо запятой пишем точку, если она была

                for (int i = 0; i < sa.size(); i++) {
                    // Swaps the user's decimal separator for '.', e.g. "2,5" becomes "2.5" with a
                    // comma locale; values typed with '.' already are left unchanged.
                    String val = sa.get(i);

                    val = val.replace(nationalDecimal, unifiedDecimal);

                    sa = sa.put(i, val);
                }

                setParamNameAndType(name, DataType.createDecimal(), oldNameOrNull,
                        data.getType().getIsList());
                setValueParamValue(name, sa, ParamDataType.create(DataType
                        .createDecimal(), data.getType().getIsList()));
            } else if (t.isDate()) {
                setParamNameAndType(name, DataType.createDatetime(), oldNameOrNull,
                        data.getType().getIsList());
                setValueParamValue(name, sa, ParamDataType.create(DataType
                        .createDatetime(), data.getType().getIsList()));
            } else if (t.isBool()) {
                setParamNameAndType(name, DataType.createBoolean(), oldNameOrNull,
                        data.getType().getIsList());
                setValueParamValue(name, sa, ParamDataType.create(DataType
                        .createBoolean(), data.getType().getIsList()));
            } else if (t.isEntity()) {
                // A value parameter with the entity type is an inconsistent state: FirstStep
                // always switches to an entity value when the entity type is chosen.
                throw Err.err();
            } else {
                throw Err.errM(t);
            }

        } else if (param.isEntity()) {

            // Entity branch: the referenced entity must be known, and the display expression,
            // which may be null, is stored both in the RSEntityParam and in the change entry.
            EntityRefOption ero = param.asEntity().getEro();
            ValueExpr dispExpr = param.asEntity().tryGetDisplExpr();

            if (ero.isEntity()) {
                EntityRef ref = ero.asEntity();

                EntityParamChangesDict entries = result.getQparams();

                // Same rename chain as for value parameters: when editing, the old qparams entry
                // is removed and its original name is kept; a new parameter uses its own name as
                // the old name.
                String oldName = oldNameOrNull;

                if (oldName != null) {
                    EntityParamChanges entry = entries.tryGet(oldName);
                    Err.errN(entry);
                    entries = entries.remove(entry.getName());
                    // сохраняем имя старого параметра
                    oldName = entry.getOldName();
                } else {
                    oldName = name;
                }

                // ...if putting - it replaces existing elements...
                entries = entries.put(EntityParamChanges.create(name,
                        RSEntityParam.create(name, ref, param.asEntity()
                                .tryGetDisplExpr()), dispExpr, oldName));

                // РАБОТА АРГУМЕНТОВ ПРИ РЕДАКТИРОВАНИИ

                // находим значение параметра сущности, которое ранее было
                // введено и составляем аргументы
                ODDLSchema oddl = ((AppODDLSchema) oddlM.get()).getSchema();

                // Looks for an argument already entered under the new name, e.g. one written by
                // the "set value" button. If the parameter was renamed and none is found, the
                // value under the old name is used instead. Example: "Client1" renamed to
                // "Client2" with no "Client2" argument takes the "Client1" value, and the
                // "Client1" argument is then removed.
                RSQueryArgValue val = tryFindEntityArgValue(name, ref
                        .getEntityName(), oddl);

                if (oldNameOrNull != null && !oldNameOrNull.equals(name)) {
                    if (val == null) {
                        val = tryFindEntityArgValue(oldNameOrNull, ref
                                .getEntityName(), oddl);
                    }
                    removeOldArg(oldNameOrNull);
                }

                // A reused value is kept as is and the name goes into argsNotToUpdate. Without
                // one, an empty entity argument built by getEmptyEntityArgValue is written and the
                // name goes into argsToUpdate.
                if (val != null) {
                    setEntityParamValue(name, ref.getEntityName(), val, oddl);

                    setArgsNotToUpdate(name);
                } else {
                    setEntityParamValue(name, ref.getEntityName(), RSQueryArgHelper
                            .getEmptyEntityArgValue(ref.getEntityName(), oddl),
                            oddl);

                    setArgsToUpdate(name);
                }

                // qparams is written last because the argument helpers above replace `result`
                // several times and carry only its previous qparams.
                result = result.setQparams(entries);

            } else if (ero.isUnknown()) {
                throw Err.err();
            } else {
                throw Err.errM(ero);
            }

        } else {
            throw Err.errM(param);
        }

        return result;
    }

    /**
     * Adds the name to the argsToUpdate set of `result`; the set starts empty in the constructor.
     */
    private void setArgsToUpdate(String name) {
        result = result.setArgsToUpdate(result.getArgsToUpdate().put(
                ArgName.create(name)));
    }

    /**
     * Adds the name to the argsNotToUpdate set of `result`; the set starts empty in the
     * constructor.
     */
    private void setArgsNotToUpdate(String name) {
        result = result.setArgsNotToUpdate(result.getArgsNotToUpdate().put(
                ArgName.create(name)));
    }

    /**
     * Removes the argument of the edited parameter only when it was renamed; for a new parameter
     * or an unchanged name nothing happens, because the later put replaces the argument in place.
     */
    private void removeOldValueParam(String name) {
        String oldName = oldNameOrNull;

        if (oldName != null) {
            if (!oldName.equals(name)) {
                removeOldArg(oldName);
            }
        }
    }

    /**
     * Rebuilds the argument list without every argument named oldName and keeps the others in
     * their original order; if none matches, the list comes back unchanged in content.
     */
    private void removeOldArg(String oldName) {
        RSQueryArgs args = result.getArgs();
        RSQueryArgs resultArgs = RSQueryArgs.EMPTY;
        int L = args.size();

        for (int i = 0; i < L; i++) {
            RSQueryArg arg = args.get(i);
            String argName = RSQueryArgHelper.getArgName(arg);

            if (!argName.equals(oldName)) {
                resultArgs = resultArgs.add(arg);
            }
        }

        result = result.setArgs(resultArgs);
    }

    /**
     * Editing shows only SecondStep inside an OK/Cancel dialog, and its engine is disposed here
     * once the dialog returns. Creating starts a 180x230 wizard at FirstStep. Only OK triggers
     * createResult; Cancel yields none, and any other result is treated as an error.
     */
    private ParamsWithArgsOption doShow() {
        DialogResult res;

        if (isEdit()) {
            // РЕДАКТИРОВАНИЕ ПАРАМЕТРА
            // (редактирование представлено одним "шагом")

            // Показываем "ОКНО" редактирования параметров ОЛ запроса
            SecondStep step = new SecondStep();
            res = OkCancelDialog.show(pc, cFactory, dictionary
                    .getParamProperties(), step.content, dictionary);
            step.engine.dispose();

        } else {
            // СОЗДАНИЕ ПАРАМЕТРА
            // (создание представлено мастером)

            // Показываем ПЕРВЫЙ ШАГ мастера - "ШАБЛОН"
            res = Wizard.show(pc, cFactory, dictionary.getNewOddlParamTitle(),
                    Dim.create(180, 230), new FirstStep(), dictionary);
        }

        // createResult runs after the dialog is gone and works only from the models, which still
        // hold the user's last input.
        if (res.isOK()) {
            // Создаём аргументы для редактируемого ОЛ параметра запроса
            return ParamsWithArgsOption.createValue(createResult());
        } else if (res.isCANCEL()) {
            return ParamsWithArgsOption.createNone();
        } else {
            // Не ОК и не Отмена. Не может быть!
            throw Err.errM(res);
        }
    }

    /**
     * Returns the value of the first argument named `arg`, decoded with the given parameter type,
     * or null when no argument has that name.
     */
    private RSQueryArgValue tryFindValueArgValue(String arg, ParamDataType type) {
        RSQueryArgs args = result.getArgs();
        int L = args.size();

        for (int i = 0; i < L; i++) {
            String argName = RSQueryArgHelper.getArgName(args.get(i));
            if (argName.equals(arg)) {
                return RSQueryArgHelper.getValueArgValue(args.get(i), type);
            }
        }

        return null;
    }

    /**
     * Like tryFindValueArgValue, but the decoding type comes from the schema for entityName.
     */
    private RSQueryArgValue tryFindEntityArgValue(String arg,
            String entityName, ODDLSchema oddl) {
        RSQueryArgs args = result.getArgs();
        int L = args.size();

        for (int i = 0; i < L; i++) {
            String argName = RSQueryArgHelper.getArgName(args.get(i));
            if (argName.equals(arg)) {

                DataTypeArray type = RSQueryArgHelper.extractEntityArgType(
                        oddl, entityName);
                return RSQueryArgHelper.getEntityArgValue(args.get(i), type);
            }
        }

        return null;
    }

    /**
     * Initial values for the value editor. When editing, the stored argument is decoded: "none"
     * stays none, which SecondStep shows as the "no value" flag, and a value list becomes one
     * valid input per entry. When creating, the single given default is used, e.g. today's date
     * for a date parameter.
     */
    private ValueArrayOption getInputs(ValueParamChanges vparamOrNull,
            String valOrNull) {
        if (vparamOrNull != null) {
            String name = vparamOrNull.getName();
            DataType type = vparamOrNull.getType();

            RSQueryArgValue argValue = tryFindValueArgValue(name, ParamDataType
                    .create(type, vparamOrNull.getList()));
            // An edited value parameter must already have its argument; the guard stops here if
            // none was found.
            Err.errN(argValue);

            ValueArray val = ValueArray.EMPTY;

            if (argValue.isNone()) {
                return ValueArrayOption.createNone();
            } else if (argValue.isValue()) {
                DataValueArray valueArray = argValue.asValue();

                for (int i = 0; i < valueArray.size(); i++) {
                    val = val.add(StringInput.createValid(valueArray.get(i)));
                }

                // an empty value list still gets one editable entry
                if (valueArray.size() == 0) {
                    val = val.add(StringInput.createValid(""));
                }

                return ValueArrayOption.createValue(val);

            } else {
                throw Err.errM(argValue);
            }

        } else {
            Err.errN(valOrNull);
            ValueArray val = ValueArray.EMPTY;
            val = val.add(StringInput.createValid(valOrNull));
            return ValueArrayOption.createValue(val);
        }
    }

    /**
     * In edit mode the current name is kept. Otherwise it returns the first free name made of the
     * base and a counter starting at 1. Example: base "Parameter" with "Parameter1" taken gives
     * "Parameter2". The loop ends because the dictionaries in `result` are finite.
     */
    private StringInput getInitName(String name) {

        String nextName = oldNameOrNull;

        if (nextName != null) {
            return StringInput.createValid(nextName);
        }

        for (int i = 1;; i++) {
            nextName = name + i;

            if (!paramExists(nextName)) {
                return StringInput.createValid(nextName);
            }
        }
    }

    /**
     * An entity parameter is named after its entity, e.g. "Client1"; with no entity available the
     * name starts blank.
     */
    private StringInput getInitName(EntityRefOption ero) {
        if (ero.isEntity()) {
            return getInitName(ero.asEntity().getEntityName());
        } else if (ero.isUnknown()) {
            return StringInput.createValid("");
        } else {
            throw Err.errM(ero);
        }
    }

    /**
     * Uses the given entity when there is one, otherwise the first entry of entitiesM; with no
     * selectable entity the option is unknown.
     */
    private EntityRefOption getInitEntity(EntityRef entOrNull) {
        if (entOrNull != null) {
            return EntityRefOption.createEntity(entOrNull);
        } else {
            EntityRef[] values = (EntityRef[]) entitiesM.get();
            if (values.length != 0) {
                EntityRef ref = values[0];
                Err.errN(ref);
                return (EntityRefOption.createEntity(ref));
            } else {
                return EntityRefOption.createUnknown();
            }
        }
    }

    /**
     * Keeps only entities the privilege group may use. A first pass records checkEntity per entry
     * and counts the allowed ones; a second pass fills an array of exactly that size in the
     * original order. Example: 5 entries with 3 allowed give an array of 3.
     */
    private EntityRef[] asEntityRefsArray(EntityDefs.Entry[] all) {

        boolean[] perm = new boolean[all.length];
        int size = 0;

        for (int i = 0; i < all.length; i++) {
            EntityDefs.Entry entry = all[i];
            Err.errN(entry);
            EntityRef entRef = EntityRef.create(entry.key);

            perm[i] = ufnIntf.checkEntity(pgOrNull, entRef);

            if (perm[i]) {
                size++;
            }
        }

        EntityRef[] ret = new EntityRef[size];

        for (int i = 0, j = 0; i < all.length; i++) {

            if (perm[i]) {
                EntityDefs.Entry entry = all[i];
                if (entry != null) {
                    String key = entry.key;
                    ret[j] = EntityRef.create(key);
                    j++;
                } else {
                    throw Err.err();
                }
            }
        }

        return ret;
    }

    /**
     * Formats the current local date as yyyy-MM-dd with the old Date getters. getYear counts from
     * 1900 and getMonth from 0, hence the offsets. Example: 5 March gives getMonth 2, so month
     * "03", day "05".
     */
    private String getTodayDate() {
        Date d = new Date();
        String year = String.valueOf(d.getYear() + 1900);

        String month = String.valueOf(d.getMonth() + 1);
        // getMonth is zero-based, so values below 9 are months 1 to 9, which need a leading zero.
        if (d.getMonth() < 9) {
            month = "0" + month;
        }

        String day = String.valueOf(d.getDate());
        if (d.getDate() < 10) {
            day = "0" + day;
        }

        return year + "-" + month + "-" + day;
    }

    /**
     * Set-up order matters. `result` must exist before getInitName, because paramExists reads it;
     * nationalDecimal must be set before getDefaultValue; entitiesM must be in place before
     * getInitEntity reads it. In the create branch oldNameOrNull is set to null before getInitName
     * reads it.
     */
    private OddlParamsWizard(ParentComp pc, CompsFactory cFactory,
            ExpressionCreatorFactory ecFactory, ExprTextFunc efunc,
            Model oddlM, Model oddlStateM, RSQueryArgs args,
            EntityParamChangesDict qparams, ValueParamChangesDict vparams,
            Model logicDocM, Dictionary dictionary, EntityRef entOrNull,
            ODDLParamKey keyOrNull, UFNames ufn, final boolean userMode,
            ODDLDataSource dataSource) {

        this.dataSource = dataSource;
        this.pc = pc;
        this.cFactory = cFactory;
        this.ecFactory = ecFactory;
        this.efunc = efunc;
        this.dictionary = dictionary;
        this.result = ParamsWithArgs.create(qparams, args, vparams,
                ArgNamesDict.EMPTY, ArgNamesDict.EMPTY);

        this.ufnIntf = UFNFactory.create();
        this.ufn = ufn;
        this.logicDocM = logicDocM;
        this.oddlM = oddlM;
        this.oddlStateM = oddlStateM;

        // Resolves once the privilege group that asEntityRefsArray uses for every entity check.
        this.pgOrNull = ufnIntf.tryGetGroup(tryGetSchemaPrivileges());

        // Only the first character of the dictionary's decimal-point text is used.
        String dec = (String) dictionary.getDecimalPoint().get();
        nationalDecimal = dec.charAt(0);

        // Entity choices are recomputed from the schema: in user mode the list is first cut to
        // entities known in ufn, then entities without a primary key or sharing a key with a
        // function are dropped, and finally each remaining one is checked against the privilege
        // group.
        entitiesM = new FilterModel(oddlM, new Filter() {

            public Object filter(Object o) {
                AppODDLSchema s = (AppODDLSchema) o;

                EntityDefs ents = s.getSchema().getEr().getEntities();

                if (userMode) {
                    ents = cropEnts(ents, ufn);
                }

                ents = cropEntsWitoutPK(ents);

                return asEntityRefsArray(ents.getAll());
            }
        });

        StringInput name;
        OddlParamType type;
        OddlParam param;

        if (keyOrNull != null) {

            // Editing a value parameter: name and type come from the stored entry, and the values
            // come from its existing argument through getInputs, with the current entry at index
            // 0.
            if (keyOrNull.isValue()) {

                ValueParamChanges vparam = vparams.tryGet(keyOrNull.asValue());
                Err.errN(vparam);

                name = StringInput.createValid(vparam.getName());
                type = getType(vparam);

                String value = getDefaultValue(type.getType());

                param = OddlParam.mkValue(getInputs(vparam, value), 0);

                oldNameOrNull = vparam.getName();

            } else if (keyOrNull.isEntity()) {

                // Editing an entity parameter: the stored entity and display expression are loaded
                // into the form.
                type = ENTITY_TYPE;
                EntityParamChanges qparam = qparams.tryGet(keyOrNull.asEntity());
                Err.errN(qparam);
                name = StringInput.createValid(qparam.getName());
                EntityRefOption ero = getInitEntity(qparam.getValue().getRef());
                param = OddlParam.mkEntity(ero, qparam.tryGetDisplExpr());

                oldNameOrNull = qparam.getName();

            } else {
                throw Err.errM(keyOrNull);
            }

        } else {

            // Must be set before getInitName runs below, because getInitName returns it directly
            // when it is not null.
            oldNameOrNull = null;

            // A caller-supplied entity starts an entity parameter named after that entity, with no
            // display expression.
            if (entOrNull != null) {

                type = ENTITY_TYPE;
                EntityRefOption ero = getInitEntity(entOrNull);
                name = getInitName(ero);
                param = OddlParam.mkEntity(ero, null);

            } else {

                // Otherwise the parameter starts as a single text value holding the dictionary's
                // default text, named from the dictionary's parameter word plus a free counter.
                type = DEFAULT_TYPE;
                String value = getDefaultValue(type.getType());

                name = getInitName((String) dictionary.getParameter().get());
                param = OddlParam.mkValue(getInputs(null, value), 0);
            }
        }

        paramSM = new SimpleModel(OddlParamData.create(name, type, param));

        // The null flag starts false even for a stored "none" value; SecondStep's constructor sets
        // it when it finds one.
        paramNullValueSM = new SimpleModel(Boolean.FALSE);

        // Widgets observe this model; the comparator compares parameter states with
        // OddlParamData.eq.
        paramM = new CachedModelBeta(paramSM.getModel(), new EqualsComparator() {

            public boolean compare(Object o1, Object o2) {
                return ((OddlParamData) o1).eq((OddlParamData) o2);
            }
        });
    }

    /**
     * Maps a stored DataType back to a form type. Booleans are always single; number, text and
     * date keep the stored list flag. An integer type is rejected with the message "Integer is
     * decimal", and an error type is rejected as well.
     */
    private OddlParamType getType(ValueParamChanges vparam) {

        DataType r = vparam.getType();

        if (r.isInteger()) {
            throw Err.err("Integer is decimal");
        } else if (r.isBoolean()) {
            return OddlParamType.create(OddlParamSimpleType.createBool(), false);
        } else if (r.isDecimal()) {
            return OddlParamType.create(OddlParamSimpleType.createNumber(),
                    vparam.getList());
        } else if (r.isString()) {
            return OddlParamType.create(OddlParamSimpleType.createText(),
                    vparam.getList());
        } else if (r.isDatetime()) {
            return OddlParamType.create(OddlParamSimpleType.createDate(),
                    vparam.getList());
        } else if (r.isError()) {
            throw Err.err();
        } else {
            throw Err.errM(r);
        }
    }

    /**
     * Default value for a fresh entry. Numbers use the national separator, e.g. "3,14" with a
     * comma locale; booleans use "true", text the dictionary's default text, dates today's date,
     * and entities an empty string.
     */
    private String getDefaultValue(OddlParamSimpleType type) {
        if (type.isNumber()) {
            return "3" + nationalDecimal + "14";

        } else if (type.isBool()) {
            return "true";

        } else if (type.isText()) {
            return (String) dictionary.getDefaultTextParamVal().get();

        } else if (type.isDate()) {
            return getTodayDate();

        } else if (type.isEntity()) {
            return "";

        } else {
            throw Err.errM(type);
        }
    }

    /**
     * Reads the privileges from the logic document's UFS part; may return null, and the result is
     * passed to tryGetGroup and ParamsPromptDialog.
     */
    private SchemaPrivileges tryGetSchemaPrivileges() {

        LogicDoc logicDoc = (LogicDoc) logicDocM.get();
        return logicDoc.getUfs().tryGetPrivileges();
    }

    /**
     * Appends " " and the edited name to the header, or nothing when creating. Past length (20) it
     * keeps 19 characters plus "...". Example: a 25-character name gives a 26-character string
     * with its space, cut to the space and 18 name characters, then "...".
     */
    private Model getHeaderM(Model header) {
        String name = oldNameOrNull != null ? " " + oldNameOrNull : "";

        if (name.length() > length) {
            name = name.substring(0, length - 1) + "...";
        }

        return new ConstModel((String) header.get() + name);
    }

    /**
     * Value and entity parameters share one set of names, so both dictionaries are checked. The
     * edited parameter's old name is removed first, so keeping its own name does not count as
     * taken.
     */
    private boolean paramExists(String label) {

        ValueParamChangesDict vparams = result.getVparams();
        EntityParamChangesDict qparams = result.getQparams();

        String oldName = oldNameOrNull;

        if (oldName != null) {
            vparams = vparams.remove(oldName);
            qparams = qparams.remove(oldName);
        }

        if (vparams.hasKey(label)) {
            return true;
        } else {
            return qparams.hasKey(label);
        }
    }

    /**
     * Display expression of the current entity parameter, or null when none is set; calling it on
     * a value parameter is an error.
     */
    private ValueExpr tryGetDisplExpr() {
        OddlParamData data = (OddlParamData) paramSM.get();
        OddlParam value = data.getValue();
        if (value.isValue()) {
            throw Err.err();
        } else if (value.isEntity()) {
            return value.asEntity().tryGetDisplExpr();
        } else {
            throw Err.errM(value);
        }
    }

    // //////////////////////////////////////////////////
    // ПЕРВЫЙ ШАГ
    // //////////////////////////////////////////////////

    /**
     * Первый шаг - позволяет выбрать сущность или шаблон нового параметра ОЛ
     * 
     */
    private class FirstStep implements WizardStep {

        /**
         * Engine that builds this step's header and content panels and reports whether the step is
         * valid, which gates the Next button.
         */
        private final DialogEngine engine;

        /**
         * Enabled state of the entity dropdown. The entity radio button's SubComponent receives
         * its setter, and the dropdown reads its model.
         */
        private final SimpleModel entEnabledSM = new SimpleModel(Boolean.TRUE);

        /**
         * The content panel is built first, because DialogContent and the engine are created
         * around it.
         */
        public FirstStep() {
            CompHandle contentPanel = createContentPanel();
            DialogContent content = new DialogContent(getHeaderM(dictionary
                    .getOddlParamTypeHeader()), contentPanel);
            engine = new DialogEngine(cFactory, content);
        }

        /**
         * Names shown to users come from the logic document's UFS, extended by getEnhancedUFNames.
         */
        private UFNames getUFNames() {
            LogicDoc logicDoc = (LogicDoc) logicDocM.get();
            return UFNHelpers.getEnhancedUFNames(logicDoc.getUfs());
        }

        /**
         * Dropdown of selectable entities that shows each entity's user-facing name. Its getter
         * yields none for a value parameter or an unknown entity. Selecting an entity replaces the
         * value with a fresh entity parameter without a display expression and renames it after
         * the entity, e.g. choosing Client gives "Client1".
         */
        private CompHandle createEntityList(Model values) {

            Filter entryFilter = new Filter() {

                public Object filter(Object o) {
                    EntityRef ref = (EntityRef) o;

                    return UFNFactory.create().getEntityUFName(getUFNames(), ref);
                }
            };

            Model entityGetter = new FilterModel(paramM, new Filter() {

                public Object filter(Object o) {
                    OddlParamData data = (OddlParamData) o;
                    OddlParam param = data.getValue();

                    if (param.isValue()) {
                        return ObjectOption.createNone();
                    } else if (param.isEntity()) {
                        EntityRefOption ero = param.asEntity().getEro();

                        if (ero.isEntity()) {
                            return ObjectOption.createValue(ero.asEntity());
                        } else if (ero.isUnknown()) {
                            return ObjectOption.createNone();
                        } else {
                            throw Err.errM(ero);
                        }
                    } else {
                        throw Err.errM(param);
                    }
                }
            });

            ArgProc entitySetter = new ArgProc() {

                public void run(Object o) {
                    ObjectOption oo = (ObjectOption) o;
                    EntityRefOption option;
                    if (oo.isValue()) {
                        EntityRef ref = (EntityRef) oo.asValue();
                        option = EntityRefOption.createEntity(ref);
                    } else if (oo.isNone()) {
                        option = EntityRefOption.createUnknown();
                    } else {
                        throw Err.errM(oo);
                    }

                    OddlParamData data = (OddlParamData) paramSM.get();

                    OddlParam param;

                    param = OddlParam.mkEntity(option, null);

                    data = data.setValue(param);

                    // The name is recomputed on every selection; this step has no name field, so
                    // nothing typed is lost.
                    data = data.setName(getDefName(param));

                    paramSM.set(data);
                }
            };

            InputField list = InputField.createDropDown(entityGetter,
                    entitySetter, null, 180, entEnabledSM.getModel(),
                    entryFilter, values);

            return EditBox.createWithoutLabel(cFactory, list);
        }

        /**
         * Builds a radio group of the five types and, below it, a checkbox for the list option.
         * The entity option is enabled only while entitiesM is not empty and carries the entity
         * dropdown as its sub-component. The text label holding "\n" serves as a spacer.
         */
        private CompHandle createContentPanel() {
            Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));

            Model enabled = new FilterModel(entitiesM, new Filter() {

                public Object filter(Object o) {
                    EntityRef[] refs = (EntityRef[]) o;
                    return new Boolean(refs.length != 0);
                }
            });

            Model typeM = getTypeModel();
            ArgProc typeSetter = getTypeSetter();

            SubComponent list = new SubComponent(createEntityList(entitiesM),
                    entEnabledSM.getSetter(), Align.createLEFT());

            NewRadioButtonGroup.RadioButton[] entries = new NewRadioButtonGroup.RadioButton[] {
                    new NewRadioButtonGroup.RadioButton(OddlParamSimpleType.createText(),
                            dictionary.getOddlParamTextType(), TRUE_M, null),
                    new NewRadioButtonGroup.RadioButton(OddlParamSimpleType.createNumber(),
                            dictionary.getOddlParamNumType(), TRUE_M, null),
                    new NewRadioButtonGroup.RadioButton(OddlParamSimpleType.createDate(), dictionary
                            .getOddlParamDateType(), TRUE_M, null),
                    new NewRadioButtonGroup.RadioButton(OddlParamSimpleType.createBool(), dictionary
                            .getOddlParamBoolType(), TRUE_M, null),
                    new NewRadioButtonGroup.RadioButton(OddlParamSimpleType.createEntity(),
                            dictionary.getOddlParamEntType(), enabled, list) };

            CompHandle radioButtons = NewRadioButtonGroup.create(cFactory,
                    dictionary.getOddlParamTypeLabel(), typeM, typeSetter,
                    entries);

            CompsHelper.addToPanel(panel, radioButtons);

            // The list checkbox toggles OddlParamType.isList through the action built below.
            Action isListAction = getIsListAction();

            CheckBoxGroup.CheckBox[] boxes = new CheckBoxGroup.CheckBox[1];
            boxes[0] = new CheckBoxGroup.CheckBox(isListAction, null);

            CompHandle box = CheckBoxGroup.create(cFactory, dictionary
                    .getOddlParamSpecialOptions(), boxes);

            CompsHelper.addToPanel(panel, cFactory.createTextLabel(new ConstModel("\n")));
            CompsHelper.addToPanel(panel, box);

            return panel.getHandle();
        }

        private Action getIsListAction() {

            return new Action(getIsListProc(), ImageOption.createNone(),
                    Shortcut.createNone(), dictionary.getOddlParamIsList(),
                    getIsListEnabledModel(), getIsListModel());
        }

        /**
         * Checked state of the list checkbox, taken from the current type's list flag.
         */
        private Model getIsListModel() {
            return new FilterModel(paramM, new Filter() {

                public Object filter(Object o) {

                    OddlParamData data = (OddlParamData) o;
                    OddlParamType type = data.getType();

                    return BoolOptionHelper.getOption(type.getIsList());
                }
            });
        }

        /**
         * The list option is enabled only for text, number and date; booleans and entities are
         * single-valued.
         */
        private Model getIsListEnabledModel() {
            return new FilterModel(paramM, new Filter() {

                public Object filter(Object o) {
                    OddlParamData data = (OddlParamData) o;

                    OddlParamType type = data.getType();
                    OddlParamSimpleType r = type.getType();

                    if (r.isText() || r.isNumber() || r.isDate()) {
                        return Boolean.TRUE;
                    } else if (r.isBool() || r.isEntity()) {
                        return Boolean.FALSE;
                    } else {
                        throw Err.errM(r);
                    }
                }
            });
        }

        /**
         * Flips only the list flag; the existing values stay as they are.
         */
        private Proc getIsListProc() {
            return new Proc() {

                public void run() {
                    OddlParamData data = (OddlParamData) paramSM.get();

                    OddlParamType type = data.getType();

                    if (type.getIsList()) {
                        type = type.setIsList(false);
                    } else {
                        type = type.setIsList(true);
                    }

                    data = data.setType(type);

                    paramSM.set(data);
                }
            };
        }

        /**
         * Applies a newly chosen type. Choosing the current type again does nothing. Otherwise the
         * list flag is cleared for bool and entity, the type is set, the null flag is reset, the
         * value becomes the type's default and the name is regenerated. Example: switching from a
         * text list to a boolean gives a single "true" named "Parameter1" when that name is free.
         */
        private ArgProc getTypeSetter() {
            return new ArgProc() {

                public void run(Object o) {
                    OddlParamData data = (OddlParamData) paramSM.get();
                    OddlParamSimpleType type = (OddlParamSimpleType) o;

                    if (!type.eq(data.getType().getType())) {

                        if (isListForbidden(type)) {
                            data = data.setType(data.getType().setIsList(false));
                        }

                        data = data.setType(data.getType().setType(type));

                        OddlParam defValue = getDefValue(data.getType());
                        paramNullValueSM.set(Boolean.FALSE);
                        data = data.setValue(defValue);
                        data = data.setName(getDefName(defValue));
                        paramSM.set(data);
                    }
                }

                // Tells which types may not be lists: bool and entity.
                private boolean isListForbidden(OddlParamSimpleType type) {
                    if (type.isText() || type.isNumber() || type.isDate()) {
                        return false;
                    } else if (type.isBool() || type.isEntity()) {
                        return true;
                    } else {
                        throw Err.errM(type);
                    }
                }
            };
        }

        /**
         * Default name for the given value: the dictionary's parameter word for value parameters,
         * the entity name for entity parameters, each with a free numeric suffix.
         */
        private StringInput getDefName(OddlParam value) {
            if (value.isValue()) {
                return getInitName((String) dictionary.getParameter().get());
            } else if (value.isEntity()) {
                return getInitName(value.asEntity().getEro());
            } else {
                throw Err.errM(value);
            }
        }

        /**
         * Default value for a type: a one-entry list with the type default at index 0, or for
         * entity the first available entity (unknown when there is none) with no display
         * expression.
         */
        private OddlParam getDefValue(OddlParamType type) {

            OddlParamSimpleType stype = type.getType();

            if (stype.isText() || stype.isNumber() || stype.isBool()
                    || stype.isDate()) {
                String value = getDefaultValue(stype);
                return OddlParam.mkValue(ValueArrayOption
                        .createValue(ValueArray.EMPTY.add(StringInput
                                .createValid(value))), 0);
            } else if (stype.isEntity()) {
                EntityRefOption ero = getInitEntity(null);
                return OddlParam.mkEntity(ero, null);
            } else {
                throw Err.errM(stype);
            }
        }

        /**
         * Current simple type, used as the radio group's selection.
         */
        private Model getTypeModel() {
            return new FilterModel(paramM, new Filter() {

                public Object filter(Object o) {
                    OddlParamData data = (OddlParamData) o;
                    return data.getType().getType();
                }
            });
        }

        /**
         * Next is enabled as long as the engine reports this step valid.
         */
        public Model getNextEnabled() {
            return engine.getValidGetter();
        }

        /**
         * There is no earlier step, so Prev stays disabled and getPrev must not be reached.
         */
        public Model getPrevEnabled() {
            return FALSE_M;
        }

        /**
         * OK is disabled here, so a new parameter can only be finished from SecondStep.
         */
        public Model getOkEnabled() {
            return FALSE_M;
        }

        /**
         * A new SecondStep is built on each Next, so it reflects the type and value chosen here.
         */
        public WizardStep getNext() {
            return new SecondStep();
        }

        public WizardStep getPrev() {
            throw Err.err();
        }

        public CompHandle getHeader() {
            return engine.getHeaderPanel();
        }

        public CompHandle getContent() {
            return engine.getContentPanel();
        }

        public void dispose() {
            engine.dispose();
        }

        public WizardStep tryGetAfterOk() {
            return null;
        }

    }

    // //////////////////////////////////////////////////
    // ВТОРОЙ ШАГ
    // //////////////////////////////////////////////////

    /**
     * Второй шаг - позволяет ввести имя и значение нового параметра ОЛ
     * 
     * или свойства существующего параметра.
     * 
     */
    class SecondStep implements WizardStep {

        /**
         * Reference to the enclosing wizard, open to code that receives this step, such as the
         * expression accessor.
         */
        final OddlParamsWizard wizard = OddlParamsWizard.this;

        private final DialogContent content;

        private final DialogEngine engine;

        /**
         * Whether the display-expression field is active; getValueExprAccessor sets it from
         * whether an expression already exists.
         */
        private final SimpleModel exprEnabled = new SimpleModel(Boolean.FALSE);

        /**
         * Builds the entity or the value form from the current type. For value types, a value
         * already holding "none" turns the null flag on first, so the checkbox and the disabled
         * value field match the stored state.
         */
        public SecondStep() {

            Model header = isEdit() ? getEditHeader() : dictionary
                    .getNewOddlParamHeader();

            OddlParamData data = (OddlParamData) paramM.get();

            // The value validator depends on the type; bool and entity get null because they have
            // no free-text value field.
            StringValidator validator = tryGetValidator(data.getType().getType());

            OddlParamSimpleType type = data.getType().getType();

            if (type.isEntity()) {
                content = createEntityContent(header);

            } else if (type.isBool() || type.isText() || type.isDate()
                    || type.isNumber()) {
                boolean nullParam = hasParamNullValue(data);

                if (nullParam) {
                    paramNullValueSM.getSetter().run(Boolean.TRUE);
                }

                content = createContent(header, validator, data.getType()
                        .getIsList());
            } else {
                throw Err.errM(type);
            }

            engine = new DialogEngine(cFactory, content);
        }

        /**
         * True only for a value parameter whose values are "none"; an empty list or an entity
         * parameter counts as not null.
         */
        private boolean hasParamNullValue(OddlParamData data) {
            OddlParam r = data.getValue();

            if (r.isValue()) {
                ValueArrayOption r1 = r.asValue().getValues();
                if (r1.isValue()) {
                    return false;
                } else if (r1.isNone()) {
                    return true;
                } else {
                    throw Err.errM(r1);
                }
            } else if (r.isEntity()) {
                return false;
            } else {
                throw Err.errM(r);
            }
        }

        /**
         * Maps a type to its value validator, or null for types without a typed text value.
         */
        private StringValidator tryGetValidator(OddlParamSimpleType type) {

            if (type.isText()) {

                return getStringValidator();

            } else if (type.isNumber()) {

                return getNumValidator();

            } else if (type.isDate()) {

                return getDateTimeValidator();

            } else if (type.isBool()) {

                return null;

            } else if (type.isEntity()) {

                return null;
            } else {
                throw Err.errM(type);
            }
        }

        /**
         * Accepts text that the ODL validator reads as a string value. It is wrapped by
         * getStringOrNullValidator, unlike the number and date validators. Rejection uses the
         * dictionary's feminine "invalid value" wording.
         */
        private StringValidator getStringValidator() {
            final String err = (String) DialogHelper.getInvalid(dictionary
                    .getParamValueSubject(), Gender.createFemininum(),
                    dictionary).get();

            return ValidatorHelper.getStringOrNullValidator(new Validator() {

                public ValidationResult validate(Object o) {
                    String s = (String) o;
                    if (odlValidator.isTypeCorrect(s, DataType.createString())) {
                        return ValidationResult.createValid(s);
                    } else {
                        return ValidationResult
                                .createSynInvalid(Invalid.create(err, s));
                    }
                }
            }, dictionary.getParamValueObject(), dictionary);
        }

        /**
         * Accepts only text that the ODL validator reads as a datetime, such as the yyyy-MM-dd
         * default from getTodayDate.
         */
        private StringValidator getDateTimeValidator() {
            final String err = (String) DialogHelper.getInvalid(dictionary
                    .getParamValueSubject(), Gender.createFemininum(),
                    dictionary).get();
            return ValidatorHelper.getStringValidator(new Validator() {

                public ValidationResult validate(Object o) {
                    String s = (String) o;
                    if (odlValidator.isTypeCorrect(s, DataType
                            .createDatetime())) {
                        return ValidationResult.createValid(s);
                    } else {

                        return ValidationResult
                                .createSynInvalid(Invalid.create(err, s));
                    }
                }
            }, dictionary.getParamValueObject(), dictionary);
        }

        /**
         * Rejects empty input with its own warning, then checks the text as a decimal after
         * swapping the national separator for '.'. The typed text is kept unchanged, e.g. "3,14"
         * is checked as "3.14" but stored as "3,14", and createResult converts it later.
         */
        private StringValidator getNumValidator() {
            final String err = (String) DialogHelper.getInvalid(dictionary
                    .getParamValueSubject(), Gender.createFemininum(),
                    dictionary).get();

            return ValidatorHelper.getStringValidator(new Validator() {

                public ValidationResult validate(Object o) {
                    String s = (String) o;

                    if (s.length() == 0) {
                        return ValidationResult
                                .createSynInvalid(Invalid.create(
                                        (String) dictionary
                                                .getOddlParamValueEmptyWarn()
                                                .get(), s));
                    }

                    // заменяем запятую на точку
                    if (odlValidator.isTypeCorrect(s.replace(nationalDecimal,
                            unifiedDecimal), DataType.createDecimal())) {
                        return ValidationResult.createValid(s);
                    } else {
                        return ValidationResult
                                .createSynInvalid(Invalid.create(err, s));
                    }
                }
            }, dictionary.getParamValueObject(), dictionary);
        }

        /**
         * Header for edit mode, which requires an old name. Names longer than 20 characters keep
         * 19 and gain "...".
         */
        private Model getEditHeader() {
            String name = oldNameOrNull;

            Err.errN(name);

            if (name.length() > length) {
                name = name.substring(0, length - 1) + "...";
            }

            return dictionary.getParamPropertiesHeader(new ConstModel(name));
        }

        /**
         * Entity form on a two-column grid: optional type rows, the name field, the button that
         * enters the argument value, and the checkbox with the display-expression field. The name
         * field has no label of its own, so a separate label is added.
         */
        private DialogContent createEntityContent(Model header) {

            Model nameGetter = getNameGetter();
            ArgProc nameSetter = getNameSetter();

            MyValueExprAccessor exprAcc = getValueExprAccessor();

            Panel panel = FrameworkCreator
                    .createPanel(new UniLayout(2, 0, 5, 5));

            DialogContent content = new DialogContent(header, panel.getHandle());

            StringValidator validName = getNameValidator();

            addTypeInfo(panel, null);

            InputField name = InputField.createStr(nameGetter, nameSetter, null,
                    validName, length, TRUE_M, ToStringFilterHelper
                            .getFromAny(), content);

            CompsHelper.addToPanel(panel, CompsHelper.createTextLabel(cFactory,
                    dictionary.getNameField()));

            CompsHelper.addToPanel(panel, EditBox.createWithoutLabel(cFactory,
                    name));
            createEditEntValueButton(nameGetter, exprAcc, panel);
            createExprEdit(exprAcc, content, panel);

            return content;
        }

        /**
         * Checkbox and expression field side by side; the checkbox state comes from exprEnabled,
         * and the field's enabled state follows the same model.
         */
        private void createExprEdit(MyValueExprAccessor exprAcc,
                DialogContent content, Panel panel) {
            Model selectedM = new FilterModel(exprEnabled.getModel(),
                    new Filter() {

                        public Object filter(Object o) {
                            return BoolOptionHelper.getOption((Boolean) o);
                        }
                    });

            Action exprEnabledAct = new Action(createEnableExprProc(exprAcc),
                    ImageOption.createNone(), Shortcut.createNone(),
                    dictionary.getOddlDisplValexpr(), TRUE_M, selectedM);

            CompHandle exprLabel = CompsHelper.createCheckBox(cFactory,
                    exprEnabledAct);
            CompHandle exprInput = createExprInput(content, exprAcc);

            panel.add(exprLabel, ImmOption.createNone());
            panel.add(exprInput, ImmOption.createNone());
        }

        /**
         * Unchecking clears the expression text, so a disabled expression is stored as empty.
         */
        private Proc createEnableExprProc(final MyValueExprAccessor exprAcc) {
            return new Proc() {

                public void run() {
                    if (((Boolean) exprEnabled.get()).booleanValue()) {
                        exprEnabled.getSetter().run(Boolean.FALSE);
                        exprAcc.getStringInputSetter().run(
                                StringInput.createValid(""));
                    } else {
                        exprEnabled.getSetter().run(Boolean.TRUE);
                    }
                }
            };
        }

        /**
         * Expression field 15 characters wide with a toolbar button that opens the expression
         * creator. The creator gets two environments: one with the current entity in scope and one
         * empty. Both are computed once here from the entity selected when the step was built.
         */
        private CompHandle createExprInput(DialogContent content,
                MyValueExprAccessor exprAcc) {

            InputField input = InputField.createStr(exprAcc
                    .getStringInputModel(), exprAcc.getStringInputSetter(),
                    null, getExprValidator(), 15, exprEnabled.getModel(),
                    ToStringFilterHelper.getFromAny(), content);

            CompHandle exprBox = EditBox.createWithoutLabel(cFactory, input);

            ExpressionCreatorIntf ecIntf = ecFactory.create(new ConstModel(
                    createExtEnv(false)), new ConstModel(createExtEnv(true)),
                    RSEntityParams.EMPTY, false);

            ExpressionCreatorMgr emgr = new ExpressionCreatorMgr(exprAcc
                    .getStringModel(), exprAcc.getExprManip(), pc, cFactory,
                    exprEnabled.getModel(), dictionary, ecIntf,
                    ExpressionCreatorReturnType.createExpr());

            Panel editPanel = FrameworkCreator.createPanel(new UniLayout(3, 0,
                    2, 2));

            CompsHelper.addToPanel(editPanel, exprBox);
            CompsHelper.addToPanel(editPanel, cFactory.createToolbarButton(
                    emgr.creatorAction, CompsHelper.EMPTY_PROC));

            return editPanel.getHandle();
        }

        /**
         * Empty text is valid and means "no expression". Non-empty text must parse in the entity's
         * environment, else the parse-error message is shown.
         */
        private StringValidator getExprValidator() {

            return new StringValidator() {

                public ValidationResult validateStr(String s) {

                    ValueExpr parsed = efunc.tryParseValueExpr(s,
                            createExtEnv(), ufn);

                    if (s.length() != 0 && parsed == null) {
                        return ValidationResult.createSynInvalid(Invalid
                                .create((String) dictionary
                                        .getExpressionErrorParse().get(), s));
                    } else {
                        return ValidationResult.createValid(s);
                    }
                }

                public ValidationResult validate(Object o) {
                    return validateStr((String) o);
                }

            };
        }

        /**
         * Starts the expression text from the pretty-printed existing display expression and turns
         * the checkbox on when there is one. If printing yields null the field starts blank while
         * the checkbox remains on.
         */
        private MyValueExprAccessor getValueExprAccessor() {

            String str = null;
            ValueExpr displExpr = tryGetDisplExpr();

            if (displExpr != null) {
                str = efunc.tryPrettyPrintValueExpr(displExpr, ufn,
                        createExtEnv());
                exprEnabled.getSetter().run(Boolean.TRUE);
            } else {
                exprEnabled.getSetter().run(Boolean.FALSE);
            }

            final SimpleModel content = new SimpleModel(StringInput
                    .createValid(str != null ? str : ""));

            return new OddlParamsWizardValueExprAccessor(this, content);
        }

        final ExtendedEnv createExtEnv() {
            return createExtEnv(false);
        }

        /**
         * Builds the expression environment. Unless createEmpty is set, the stack gets one item
         * for the current entity, with the entity name as identifier and no previous element.
         * Query parameters and expressions stay empty in both cases.
         */
        private ExtendedEnv createExtEnv(final boolean createEmpty) {
            final EntityRef ref = getEntityRef();

            EnvStack stack = EnvStack.EMPTY;
            EnvItems envItems = EnvItems.EMPTY;
            RSQueryParams params = RSQueryParams.EMPTY;
            RSQueryValueParams vParams = RSQueryValueParams.EMPTY;
            ExprDict exprs = ExprDict.EMPTY;
            PrevElem prevElem;

            if (!createEmpty) {
                final EnvItem envItem = EnvItem.mkEntity(EntityRefOption
                        .createEntity(ref), true);

                final EnvIdent envIdent = EnvIdent.createIdent(ref
                        .getEntityName());

                prevElem = PrevElem.createNone();

                EnvStackItem stackElem = EnvStackItem.create(envItem, envItems,
                        envIdent, prevElem, null);

                envItems = envItems.add(envItem);
                stack = stack.add(stackElem);
            }

            final QueryEnv env = QueryEnv.create(stack, params, vParams);

            return ExtendedEnv.create(env, exprs);
        }

        /**
         * Value form: a name field, either a typed text field or a boolean dropdown, and, for
         * lists, the list panel with add and remove buttons. Whether a validator is given decides
         * between text field and dropdown.
         */
        private DialogContent createContent(Model header,
                StringValidator validValueOrNull, boolean isList) {

            Model nameGetter = getNameGetter();

            // Shows the entry at the current index; with "none" values the field shows an empty
            // string.
            Model valueGetter = new FilterModel(paramM, new Filter() {

                public Object filter(Object o) {
                    OddlParam value = ((OddlParamData) o).getValue();

                    if (value.isValue()) {
                        ValueArrayOption val = value.asValue().getValues();
                        int ix = value.asValue().getCurrentValue();
                        if (val.isValue()) {

                            return val.asValue().get(ix);

                        } else if (val.isNone()) {

                            return StringInput.createValid("");

                        } else {
                            throw Err.errM(val);
                        }

                    } else if (value.isEntity()) {
                        throw Err.err();
                    } else {
                        throw Err.errM(value);
                    }
                }
            });

            ArgProc nameSetter = getNameSetter();

            // Writes the typed input into the entry at the current index, e.g. ["a","b"] with
            // index 1 and input "c" gives ["a","c"]. With "none" values it starts a one-entry list
            // at index 0.
            ArgProc valueSetter = new ArgProc() {

                public void run(Object o) {
                    StringInput si = (StringInput) o;
                    OddlParamData data = (OddlParamData) paramSM.get();

                    OddlParam value = ((OddlParamData) paramSM.get()).getValue();

                    if (value.isValue()) {
                        ValueArrayOption vao = value.asValue().getValues();

                        if (vao.isValue()) {
                            ValueArray val = vao.asValue();
                            int ix = value.asValue().getCurrentValue();
                            val = val.put(ix, si);

                            data = data.setValue(OddlParam.mkValue(
                                    ValueArrayOption.createValue(val), ix));
                        } else if (vao.isNone()) {
                            data = data.setValue(OddlParam.mkValue(
                                    ValueArrayOption.createValue(ValueArray.EMPTY
                                            .add(si)), 0));
                        } else {
                            throw Err.errM(vao);
                        }

                        paramSM.set(data);
                    } else if (value.isEntity()) {
                        // обработается в своем методе
                        throw Err.err();
                    } else {
                        throw Err.errM(value);
                    }
                }
            };

            Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0, 5, 5));

            DialogContent content = new DialogContent(header, panel.getHandle());

            InputField value;

            // Only the boolean type arrives here without a validator, so that case alone gets the
            // dropdown.
            boolean isNotBool = validValueOrNull != null;

            StringValidator validName = getNameValidator();

            InputField name = InputField.createStr(nameGetter, nameSetter,
                    dictionary.getNameField(), validName, length, TRUE_M,
                    ToStringFilterHelper.getFromAny(), content);

            if (isNotBool) {
                value = InputField.createStr(valueGetter, valueSetter,
                        dictionary.getValueField(), validValueOrNull, length,
                        getValueFieldEnabledModel(), ToStringFilterHelper
                                .getFromAny(), content);
            } else {
                value = createBoolValueInput();
            }

            CompHandle listPanel = null;

            if (isList) {
                listPanel = createListPanel();
            }

            fillPanel(panel, name, value, listPanel, !isNotBool);
            return content;
        }

        /**
         * The value field is enabled exactly while the null flag is off.
         */
        private Model getValueFieldEnabledModel() {

            return new FilterModel(paramNullValueSM.getModel(), new Filter() {

                public Object filter(Object o) {
                    return new Boolean(!((Boolean) o).booleanValue());
                }
            });
        }

        /**
         * List of the current values, 7 rows and 170 pixels wide. Selecting a row changes which
         * entry the value field edits; the list is enabled like the add button.
         */
        private CompHandle createListPanel() {
            Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0));

            Model valuesM = convertValues();

            Filter valueF = new Filter() {

                public Object filter(Object o) {
                    ListItem li = (ListItem) o;

                    return li.getLabel();
                }
            };

            Model listEnabled = getListEnabled();

            ListAction action = new ListAction(getCurrentValueSetter(),
                    listEnabled, getCurrentValueModel(), valuesM, valueF);

            int width = 170;

            CompHandle list = cFactory.createList(7, width, action, new Menu(
                    Menu.ItemArray.ZERO));

            CompsHelper.addToPanel(panel, list);

            return panel.getHandle();
        }

        /**
         * Turns the values into list items whose ids are their indexes. Invalid entries appear
         * with an empty label, and "none" gives an empty list. It reads paramM directly, which is
         * the same model this filter is attached to.
         */
        private Model convertValues() {

            Filter filter = new Filter() {

                public Object filter(Object o) {
                    OddlParamData opi = (OddlParamData) paramM.get();
                    OddlParam param = opi.getValue();
                    ListItem[] res;

                    if (param.isValue()) {
                        ValueArrayOption val = param.asValue().getValues();

                        if (val.isValue()) {
                            ValueArray values = val.asValue();
                            res = new ListItem[values.size()];

                            for (int i = 0; i < values.size(); i++) {
                                StringInput value = values.get(i);
                                if (value.isValid()) {
                                    res[i] = ListItem.create(i, InputHelper
                                            .getString(value));
                                } else if (value.isSemInvalid()) {
                                    res[i] = ListItem.create(i, "");
                                } else if (value.isSynInvalid()) {
                                    res[i] = ListItem.create(i, "");
                                } else {
                                    throw Err.errM(value);
                                }
                            }
                        } else if (val.isNone()) {
                            res = new ListItem[0];
                        } else {
                            throw Err.errM(val);
                        }
                    } else if (param.isEntity()) {
                        throw Err.err();
                    } else {
                        throw Err.errM(param);
                    }
                    return res;
                }

            };

            return new FilterModel(paramM, filter);
        }

        /**
         * Selecting a list row stores its id as the current index, so later edits in the value
         * field go to that entry.
         */
        private ArgProc getCurrentValueSetter() {
            return new ArgProc() {

                public void run(Object o) {
                    OddlParamData opi = (OddlParamData) paramM.get();
                    int current = ((ListItem) o).getId();

                    OddlParam param = opi.getValue();

                    if (param.isValue()) {
                        OddlValueParam value = param.asValue();
                        value = value.setCurrentValue(current);

                        opi = opi.setValue(OddlParam.createValue(value));
                        paramSM.set(opi);
                    } else if (param.isEntity()) {
                        throw Err.err();
                    } else {
                        throw Err.errM(param);
                    }

                }
            };
        }

        /**
         * List row matching the current index; invalid entries show an empty label, and "none"
         * yields row 0 with an empty label.
         */
        private Model getCurrentValueModel() {
            return new FilterModel(paramM, new Filter() {

                public Object filter(Object o) {
                    OddlParamData opi = (OddlParamData) o;
                    OddlParam param = opi.getValue();

                    if (param.isValue()) {
                        OddlValueParam value = param.asValue();

                        int ix = value.getCurrentValue();

                        ValueArrayOption val = value.getValues();

                        if (val.isValue()) {
                            StringInput r = val.asValue().get(ix);

                            if (r.isValid()) {
                                return ListItem.create(ix, InputHelper
                                        .getString(val.asValue().get(ix)));

                            } else if (r.isSemInvalid()) {
                                return ListItem.create(ix, "");
                            } else if (r.isSynInvalid()) {
                                return ListItem.create(ix, "");
                            } else {
                                throw Err.errM(r);
                            }
                        } else if (val.isNone()) {
                            return ListItem.create(0, "");
                        } else {
                            throw Err.errM(val);
                        }
                    } else if (param.isEntity()) {
                        throw Err.err();
                    } else {
                        throw Err.errM(param);
                    }
                }
            });
        }

        /**
         * Appends a default entry. Its label reuses the dictionary's "add series" text, and it
         * shares the list's enabled state.
         */
        private CompHandle createAddButton() {

            return cFactory.createButton(new Action(
                    getAddValueProc(), ImageOption.createNone(), Shortcut
                            .createNone(), dictionary.getChartAddSerie(),
                    getListEnabled(), null), CompsHelper.EMPTY_PROC);
        }

        private CompHandle createRemoveButton() {
            Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
            CompHandle removeButton = cFactory.createButton(new Action(
                    getRemoveValueProc(), ImageOption.createNone(), Shortcut
                            .createNone(), dictionary.getChartRemoveSerie(),
                    getRemoveButtonEnabled(), null), CompsHelper.EMPTY_PROC);

            CompsHelper.addToPanel(panel, removeButton);

            return panel.getHandle();
        }

        /**
         * Remove is enabled only when the null flag is off, every entry is valid and more than one
         * entry exists, so removing never empties the list. Example: with 1 entry the button is
         * disabled.
         */
        private Model getRemoveButtonEnabled() {
            return new MultiFilterModel(new Model[] { paramM, paramNullValueSM.getModel() }, new MultiFilter() {

                public Object filter(Object[] o) {
                    OddlParamData opi = (OddlParamData) o[0];
                    Boolean isParamNull = (Boolean) o[1];
                    Err.errN(opi, isParamNull);
                    OddlParam param = opi.getValue();
                    int size = 0;

                    if (param.isValue()) {
                        OddlValueParam value = param.asValue();

                        boolean ok = isListOk(value.getValues());

                        ValueArrayOption r = value.getValues();

                        if (r.isValue()) {
                            size = r.asValue().size();
                        } else if (r.isNone()) {
                            size = 0;
                        } else {
                            throw Err.errM(r);
                        }

                        return new Boolean(!isParamNull.booleanValue() && ok
                                && size > 1);

                    } else if (param.isEntity()) {
                        throw Err.err();
                    } else {
                        throw Err.errM(param);
                    }
                }
            });
        }

        /**
         * True only when values exist and every entry is valid; "none" counts as not usable.
         */
        protected boolean isListOk(ValueArrayOption vao) {
            if (vao.isValue()) {
                ValueArray values = vao.asValue();
                for (int i = 0; i < values.size(); i++) {
                    StringInput val = values.get(i);
                    if (val.isSemInvalid()) {
                        return false;
                    } else if (val.isSynInvalid()) {
                        return false;
                    } else if (val.isValid()) {
                        // OK
                    } else {
                        throw Err.errM(val);
                    }
                }
                return true;
            } else if (vao.isNone()) {
                return false;
            } else {
                throw Err.errM(vao);
            }
        }

        /**
         * Removes the entry at the current index. If the index is now past the end it moves to the
         * last entry. Example: 3 entries with index 2 leaves 2 entries and index 1; removing index
         * 0 keeps index 0, now the former second entry.
         */
        private Proc getRemoveValueProc() {
            return new Proc() {

                public void run() {
                    OddlParamData opi = (OddlParamData) paramM.get();
                    OddlParam param = opi.getValue();

                    if (param.isValue()) {
                        OddlValueParam value = param.asValue();
                        int ix = value.getCurrentValue();

                        ValueArrayOption val = value.getValues();

                        if (val.isValue()) {
                            ValueArray removeResult = val.asValue().remove(ix);
                            value = value.setValues(ValueArrayOption
                                    .createValue(removeResult));

                            if (ix >= removeResult.size()) {
                                value = value
                                        .setCurrentValue(removeResult.size() - 1);
                            }

                            opi = opi.setValue(OddlParam.createValue(value));
                            paramSM.set(opi);
                        } else if (val.isNone()) {
                            // nothing to remove
                        } else {
                            throw Err.errM(val);
                        }
                    } else if (param.isEntity()) {
                        throw Err.err();
                    } else {
                        throw Err.errM(param);
                    }
                }
            };
        }

        /**
         * Appends the type's default value and selects it; the new index equals the old size, e.g.
         * 2 entries give index 2. With "none" values nothing happens.
         */
        private Proc getAddValueProc() {
            return new Proc() {

                public void run() {

                    OddlParamData opi = (OddlParamData) paramM.get();

                    OddlParam param = opi.getValue();

                    if (param.isValue()) {
                        OddlValueParam value = param.asValue();

                        OddlParamSimpleType opst = opi.getType().getType();

                        ValueArrayOption vao = value.getValues();

                        if (vao.isValue()) {

                            value = value.setValues(ValueArrayOption.createValue(vao
                                    .asValue().add(
                                            StringInput
                                                    .createValid(getDefaultValue(opst)))));

                            value = value.setCurrentValue(vao.asValue().size());

                            opi = opi.setValue(OddlParam.createValue(value));
                            paramSM.set(opi);
                        } else if (vao.isNone()) {
                            // nothing
                        } else {
                            throw Err.errM(vao);
                        }
                    } else if (param.isEntity()) {
                        throw Err.err();
                    } else {
                        throw Err.errM(param);
                    }

                }
            };
        }

        /**
         * List and add controls are enabled only while the null flag is off and every entry is
         * valid.
         */
        private Model getListEnabled() {
            return new MultiFilterModel(new Model[] { paramM,paramNullValueSM.getModel() }, new MultiFilter() {

                public Object filter(Object[] o) {
                    OddlParamData opi = (OddlParamData) o[0];
                    Boolean isParamNull = (Boolean) o[1];
                    Err.errN(opi, isParamNull);
                    OddlParam param = opi.getValue();

                    if (param.isValue()) {
                        OddlValueParam value = param.asValue();

                        return new Boolean(!isParamNull.booleanValue() && isListOk(value.getValues()));
                        
                    } else if (param.isEntity()) {
                        throw Err.err();
                    } else {
                        throw Err.errM(param);
                    }
                }
            });
        }

        /**
         * Stores the edited name as entered, including invalid input, so the validator's state
         * travels with the data.
         */
        private ArgProc getNameSetter() {
            return new ArgProc() {

                public void run(Object o) {
                    OddlParamData opi = (OddlParamData) paramSM.get();
                    opi = opi.setName((StringInput) o);
                    paramSM.set(opi);
                }
            };
        }

        private Model getNameGetter() {
            return new FilterModel(paramM, new Filter() {

                public Object filter(Object o) {
                    return ((OddlParamData) o).getName();
                }
            });
        }

        /**
         * Dropdown with true, false and unknown. Unknown stores "none" values and sets the null
         * flag; true and false store a single "true" or "false" and clear it. The getter reads
         * only the first entry: "" maps to unknown, "true" to true, any other text to false.
         */
        private InputField createBoolValueInput() {

            final BoolOption[] values = { BoolOption.createTrue(),
                    BoolOption.createFalse(), BoolOption.createNone() };

            Filter filter = new Filter() {

                public Object filter(Object o) {
                    BoolOption opt = (BoolOption) o;

                    if (opt.isNone()) {
                        return dictionary.getUnknownC().get();
                    } else if (opt.isTrue()) {
                        return dictionary.getTrueC().get();
                    } else if (opt.isFalse()) {
                        return dictionary.getFalseC().get();
                    } else {
                        throw Err.errM(opt);
                    }
                }
            };

            ArgProc valueSetter = new ArgProc() {

                public void run(Object o) {
                    OddlParamData opi = (OddlParamData) paramSM.get();

                    ObjectOption oo = (ObjectOption) o;

                    if (oo.isValue()) {
                        BoolOption opt = (BoolOption) oo.asValue();
                        String s;

                        if (opt.isNone()) {
                            s = "";
                            paramNullValueSM.set(Boolean.TRUE);

                        } else if (opt.isTrue()) {
                            paramNullValueSM.set(Boolean.FALSE);
                            s = "true";
                        } else if (opt.isFalse()) {
                            s = "false";
                            paramNullValueSM.set(Boolean.FALSE);
                        } else {
                            throw Err.errM(opt);
                        }

                        // Only the unknown choice leaves s empty, so this is the "none" path.
                        if (s.equals("")) {
                            opi = opi.setValue(OddlParam.mkValue(ValueArrayOption
                                    .createNone(), 0));
                        } else {
                            opi = opi.setValue(OddlParam.mkValue(ValueArrayOption
                                    .createValue(ValueArray.EMPTY
                                            .add(StringInput.createValid(s))),
                                    0));
                        }

                        paramSM.set(opi);

                    } else if (oo.isNone()) {
                        throw Err.err();
                    } else {
                        throw Err.errM(oo);
                    }
                }
            };

            Model valueGetter = new FilterModel(paramM, new Filter() {

                public Object filter(Object o) {
                    OddlParamData data = (OddlParamData) o;
                    OddlParam param = data.getValue();

                    if (param.isValue()) {
                        ValueArrayOption vao = param.asValue().getValues();

                        if (vao.isValue()) {
                            StringInput input = vao.asValue().get(0);

                            String s = InputHelper.getString(input);

                            if (s.equals("")) {
                                return ObjectOption.createValue(BoolOption
                                        .createNone());
                            } else if (s.equals("true")) {
                                return ObjectOption.createValue(BoolOption
                                        .createTrue());
                            } else {
                                return ObjectOption.createValue(BoolOption
                                        .createFalse());
                            }
                        } else if (vao.isNone()) {
                            return ObjectOption.createValue(BoolOption
                                    .createNone());
                        } else {
                            throw Err.errM(vao);
                        }

                    } else if (param.isEntity()) {
                        throw Err.err();
                    } else {
                        throw Err.errM(param);
                    }
                }
            });

            Model valuesM = new ConstModel(values);

            return InputField.createDropDown(valueGetter, valueSetter,
                    dictionary.getValueField(), 80, TRUE_M, filter, valuesM);
        }

        /**
         * Label for the type row in edit mode. For entities it drops the last character of the
         * dictionary's entity label and appends the entity name. Names over 20 characters keep 20
         * and gain "...", e.g. a 24-character name shows its first 20.
         */
        private Model getTypeName() {
            OddlParamData data = (OddlParamData) paramSM.get();

            OddlParamSimpleType t = data.getType().getType();

            if (t.isText()) {
                return dictionary.getOddlParamTextType();
            } else if (t.isNumber()) {
                return dictionary.getOddlParamNumType();
            } else if (t.isDate()) {
                return dictionary.getOddlParamDateType();
            } else if (t.isBool()) {
                return dictionary.getOddlParamBoolType();

            } else if (t.isEntity()) {
                EntityRef entityRef = getEntityRef();

                String s = (String) dictionary.getOddlParamEntType().get();

                String n = entityRef.getEntityName();

                if (n.length() > length) {
                    n = n.substring(0, length) + "...";
                }

                return new ConstModel(s.substring(0, s.length() - 1) + " "
                        + n);
            } else {
                throw Err.errM(t);
            }
        }

        /**
         * Type rows appear only in edit mode, where the type cannot be changed. In a three-column
         * layout the dummy fills the third cell.
         */
        private void addTypeInfo(Panel panel, CompHandle dummyOrNull) {

            if (isEdit()) {
                CompsHelper.addToPanel(panel, cFactory
                        .createTextLabel(dictionary.getOddlParamTypeLabel()));
                CompsHelper.addToPanel(panel, cFactory
                        .createTextLabel(getTypeName()));

                if (dummyOrNull != null) {
                    CompsHelper.addToPanel(panel, dummyOrNull);
                }
            }

        }

        /**
         * With a list, rows are label|field|extra on three columns: name with a filler, value with
         * the add button, the null checkbox between fillers (not for bool), and then
         * filler|list|remove. Without a list it uses two columns, and the null checkbox sits
         * behind a filler.
         */
        private void fillPanel(Panel ppanel, InputField name, InputField value,
                CompHandle listPanelOrNull, boolean isBool) {
            Panel panel;

            CompHandle dummy = FrameworkCreator.createPanel(new UniLayout(0, 0)).getHandle();

            if (listPanelOrNull != null) {

                panel = FrameworkCreator.createPanelWithInsets(Insets.create(
                        0, 0, 0, 0), new UniLayout(3, 0, 3, 5));

                addTypeInfo(panel, dummy);

                addInput(panel, name, dummy);
                addInput(panel, value, createAddButton());

                if (!isBool) {
                    CompsHelper.addToPanel(panel, dummy);
                    createNullValueCheckBox(panel);
                    CompsHelper.addToPanel(panel, dummy);
                }

                CompsHelper.addToPanel(panel, dummy);
                CompsHelper.addToPanel(panel, listPanelOrNull);
                CompsHelper.addToPanel(panel, createRemoveButton());

            } else {
                panel = FrameworkCreator.createPanelWithInsets(Insets.create(
                        0, 0, 0, 0), new UniLayout(2, 0, 3, 5));

                addTypeInfo(panel, null);

                addInput(panel, name, null);
                addInput(panel, value, null);

                if (!isBool) {
                    CompsHelper.addToPanel(panel, dummy);
                    createNullValueCheckBox(panel);
                }
            }

            CompsHelper.addToPanel(ppanel, panel.getHandle());
        }

        /**
         * Adds the "no value" checkbox, driven by the action from getNullValueAction.
         */
        private void createNullValueCheckBox(Panel panel) {
            Action isNullValueAction = getNullValueAction();

            CompHandle box = cFactory.createCheckBox(isNullValueAction,
                    CompsHelper.EMPTY_PROC);

            CompsHelper.addToPanel(panel, box);
        }

        /**
         * Adds the field's own label, then the field, then an optional third cell. Every field
         * passed here must have a label, which is why the label-less entity name field is laid out
         * elsewhere.
         */
        private void addInput(Panel panel, InputField input,
                CompHandle neighbourOrNull) {

            CompHandle box = EditBox.createWithoutLabel(cFactory, input);

            Model labelM = input.tryGetLabel();

            Err.errN(labelM);

            CompHandle label = cFactory.createTextLabel(labelM);

            CompsHelper.addToPanel(panel, label);
            CompsHelper.addToPanel(panel, box);

            if (neighbourOrNull != null) {
                CompsHelper.addToPanel(panel, neighbourOrNull);
            }
        }

        /**
         * "Set value" button for an entity parameter. It is enabled only while both the name and
         * the expression text are valid and runs changeArgsProc with the current name.
         */
        private void createEditEntValueButton(Model nameGetter,
                final MyValueExprAccessor exprAcc, Panel panel) {

            Model enabled = new MultiFilterModel(new Model[] { nameGetter,
                    exprAcc.getStringInputModel() }, new MultiFilter() {

                public Object filter(Object[] os) {
                    for (int i = 0; i < os.length; i++) {
                        StringInput si = (StringInput) os[i];
                        Err.errN(si);
                        if (si.isValid()) {
                            // valid input, check the next one
                        } else if (si.isSemInvalid()) {
                            return Boolean.FALSE;
                        } else if (si.isSynInvalid()) {
                            return Boolean.FALSE;
                        } else {
                            throw Err.errM(si);
                        }
                    }

                    return Boolean.TRUE;
                }
            });

            // Unwraps the valid name text; invalid inputs are an error here because the enabled
            // model keeps the button disabled for them.
            Filter toStringFilter = new Filter() {

                public Object filter(Object o) {
                    StringInput r = (StringInput) o;
                    if (r.isValid()) {
                        return r.asValid();
                    } else if (r.isSemInvalid()) {
                        throw Err.err();
                    } else if (r.isSynInvalid()) {
                        throw Err.err();
                    } else {
                        throw Err.errM(r);
                    }
                }
            };

            Action action = new Action(changeArgsProc(new FilterModel(nameGetter,
                    toStringFilter)), ImageOption.createNone(), Shortcut
                    .createNone(), dictionary.getSetValueButton(), enabled, null);

            CompHandle valueLabel = cFactory.createTextLabel(dictionary.getOddlValue());

            CompHandle valueButton = CompsHelper.createButton(cFactory, action);

            Panel buttonPanel = FrameworkCreator.createPanel(new FlowLayout());

            buttonPanel.add(valueButton, FlowLayout.createPosition(0));

            panel.add(valueLabel, ImmOption.createNone());
            panel.add(buttonPanel.getHandle(), ImmOption.createNone());
        }

        /**
         * Action for the "no value" checkbox: it toggles the null flag, and its checked state
         * mirrors that flag.
         */
        private Action getNullValueAction() {
            return new Action(getNullValueProc(), ImageOption
                    .createNone(), Shortcut.createNone(), dictionary
                    .getOddlParamNullValue(), getNullValueEnabledModel(),
                    getNullValueModel());
        }

        private Model getNullValueModel() {

            return new FilterModel(paramNullValueSM.getModel(), new Filter() {

                public Object filter(Object o) {
                    Boolean val = (Boolean) o;

                    return BoolOptionHelper.getOption(val);
                }
            });
        }

        /**
         * The checkbox itself can always be used.
         */
        private Model getNullValueEnabledModel() {
            return new ConstModel(Boolean.TRUE);
        }

        /**
         * Toggles the null flag. When the flag is turned off and no values are left (none or an
         * empty list), a single default value is restored at index 0. Example: a number parameter
         * gets back "3,14" with a comma locale.
         */
        private Proc getNullValueProc() {
            return new Proc() {

                public void run() {
                    Boolean data = (Boolean) paramNullValueSM.get();

                    boolean boolVal = !data.booleanValue();
                    paramNullValueSM.set(new Boolean(boolVal));

                    // установили значить дефалтное значение, если выключили
                    // пустое
                    if (boolVal == false) {
                        OddlParamData opi = (OddlParamData) paramM.get();
                        OddlParam r = opi.getValue();
                        if (r.isValue()) {
                            boolean doSet = false;
                            ValueArrayOption r1 = r.asValue().getValues();
                            if (r1.isValue()) {
                                if (r1.asValue().size() == 0) {
                                    doSet = true;
                                }
                            } else if (r1.isNone()) {
                                doSet = true;
                            } else {
                                throw Err.errM(r1);
                            }

                            if (doSet) {
                                paramSM.set(opi.setValue(OddlParam.createValue(OddlValueParam
                                        .create(ValueArrayOption
                                                .createValue(ValueArray.EMPTY
                                                        .add(StringInput
                                                                .createValid(getDefaultValue(opi
                                                                        .getType()
                                                                        .getType())))),
                                                0))));
                            }
                        } else if (r.isEntity()) {
                            throw Err.err();
                        } else {
                            throw Err.errM(r);
                        }
                    }
                }
            };
        }

        /**
         * Entity of the current parameter; it must be an entity parameter with a known entity.
         */
        private EntityRef getEntityRef() {
            OddlParamData data = (OddlParamData) paramSM.get();
            OddlParam value = data.getValue();
            if (value.isValue()) {
                throw Err.err();
            } else if (value.isEntity()) {
                EntityRefOption ero = value.asEntity().getEro();
                if (ero.isEntity()) {
                    return ero.asEntity();
                } else if (ero.isUnknown()) {
                    throw Err.err();
                } else {
                    throw Err.errM(ero);
                }
            } else {
                throw Err.errM(value);
            }
        }

        /**
         * Builds the RSEntityParam for the prompt dialog, titled with the current name text and
         * carrying the display expression.
         */
        private RSEntityParam getEntityParam() {
            OddlParamData data = (OddlParamData) paramSM.get();
            OddlParam value = data.getValue();
            if (value.isValue()) {
                throw Err.err();
            } else if (value.isEntity()) {
                OddlEntityDispExpr asEntity = value.asEntity();
                EntityRefOption ero = asEntity.getEro();
                if (ero.isEntity()) {
                    return RSEntityParam.create(InputHelper.getString(data
                            .getName()), ero.asEntity(), asEntity
                            .tryGetDisplExpr());

                } else if (ero.isUnknown()) {
                    throw Err.err();
                } else {
                    throw Err.errM(ero);
                }
            } else {
                throw Err.errM(value);
            }
        }

        /**
         * Opens the argument prompt for the entity parameter and stores the answer under the
         * current name. Start values come from the stored argument under the old name when
         * editing, otherwise from an argument under the current name or empty defaults. A null
         * from tryChangeArgs leaves the arguments untouched.
         */
        private Proc changeArgsProc(final Model nameGetter) {
            return new Proc() {

                public void run() {
                    EntityRef ref = getEntityRef();
                    ODDLSchema oddl = ((AppODDLSchema) oddlM.get()).getSchema();
                    DialogParams params = QueryParamsHelper.getDialogParams(ref,
                            oddl);
                    String oldName = oldNameOrNull;
                    DialogParamValues paramValues;
                    String entityName = ref.getEntityName();
                    if (oldName != null) {
                        RSQueryArgValue arg = tryFindEntityArgValue(oldName,
                                entityName, oddl);
                        Err.errN(arg);
                        // When editing, the stored argument must exist; its values seed the
                        // dialog.
                        paramValues = QueryParamsHelper.getDialogParamValues(
                                arg, ref, oddl);

                        paramValues = tryChangeArgs(oldName, params,
                                paramValues);
                    } else {
                        RSQueryArg argOrNull = tryFindArg(result.getArgs(),
                                (String) nameGetter.get());
                        if (argOrNull != null) {
                            RSQueryArgValue argValue = RSQueryArgHelper
                                    .getEntityArgValue(
                                            argOrNull,
                                            RSQueryArgHelper
                                                    .extractEntityArgType(oddl,
                                                            entityName));
                            paramValues = convertArgValueToParamValues(
                                    argValue, ref, oddl);
                        } else {
                            paramValues = QueryParamsHelper
                                    .getDialogEmptyParamValues(ref, oddl);
                        }

                        paramValues = tryChangeArgs((String) nameGetter.get(),
                                params, paramValues);
                    }

                    if (paramValues == null) {
                        return;
                    }

                    RSQueryArgValue arg = QueryParamsHelper.getRSQueryArgValue(
                            paramValues, ref, oddl);
                    setEntityParamValue((String) nameGetter.get(),
                            entityName, arg, oddl);
                }

                // "none" becomes the entity's empty dialog values; a value becomes its strings in
                // order.
                private DialogParamValues convertArgValueToParamValues(
                        RSQueryArgValue argValue, EntityRef ref, ODDLSchema oddl) {
                    DialogParamValues result = DialogParamValues.EMPTY;

                    if (argValue.isNone()) {
                        return QueryParamsHelper
                                .getDialogEmptyParamValues(ref, oddl);
                    } else if (argValue.isValue()) {
                        DataValueArray val = argValue.asValue();
                        for (int i = 0; i < val.size(); i++) {
                            result = result.add(val.get(i));
                        }

                        return result;
                    } else {
                        throw Err.errM(argValue);
                    }
                }

                // First argument with the given name, or null if there is none.
                private RSQueryArg tryFindArg(RSQueryArgs args, String name) {
                    for (int i = 0; i < args.size(); i++) {
                        RSQueryArg arg = args.get(i);
                        if (RSQueryArgHelper.getArgName(arg).equals(name)) {
                            return arg;
                        }
                    }

                    return null;
                }
            };
        }

        /**
         * Shows the prompt for one entity argument and returns the chosen values, or null for no
         * change. With no values, a notice is shown and nothing opens. Each value is paired with
         * the type of the DialogParam at the same index, so params must be at least as long as
         * values.
         */
        private DialogParamValues tryChangeArgs(String argName,
                DialogParams params, DialogParamValues values) {
            if (values.size() == 0) {
                MsgBox.show(pc, cFactory, MsgBoxIcon.createINFORMATION(),
                        dictionary.getMessageInformation(), dictionary
                                .getEmptyEntityArgs(), ButtonsConsts.OK,
                        dictionary);
                return null;
            }

            RSQueryArgs args = RSQueryArgs.EMPTY;
            DataTypeArray typeArr = DataTypeArray.EMPTY;
            DataValueArray valueArr = DataValueArray.EMPTY;

            for (int i = 0; i < values.size(); i++) {
                DialogParam param = params.get(i);
                String value = values.get(i);
                typeArr = typeArr.add(param.getType());
                valueArr = valueArr.add(value);
            }

            args = args.add(RSQueryArgHelper.createEntityArg(argName,
                    RSQueryArgValue.createValue(valueArr), typeArr));

            RSEntityParam entityParam = getEntityParam();

            args = ParamsPromptDialog.show(args, RSEntityParams.EMPTY.put(
                    entityParam.getTitle(), entityParam),
                    RSQueryValueParams.EMPTY, dataSource, ((AppODDLSchema) oddlM
                            .get()).getSchema(), oddlStateM, cFactory, pc,
                    dictionary, ufn, tryGetSchemaPrivileges(),true);

            // Anything other than exactly one argument back counts as no change, as does an
            // argument whose value is "none".
            if (args.size() != 1) {
                return null;
            } else {
                RSQueryArg arg = args.get(0);

                RSQueryArgValue argVal = RSQueryArgHelper.getEntityArgValue(
                        arg, typeArr);

                if (argVal.isNone()) {
                    return null;
                } else if (argVal.isValue()) {

                    DialogParamValues ret = DialogParamValues.EMPTY;

                    for (int i = 0; i < argVal.asValue().size(); i++) {

                        ret = ret.add(argVal.asValue().get(i));
                    }
                    return ret;
                } else {
                    throw Err.errM(argVal);
                }
            }

        }

        /**
         * Rejects names containing a double quote or already used by another parameter; both are
         * reported as semantic errors with dictionary messages.
         */
        private StringValidator getNameValidator() {
            return ValidatorHelper.getStringValidator(new Validator() {

                public ValidationResult validate(Object o) {
                    String s = (String) o;

                    if (hasQuot(s)) {
                        String err = (String) dictionary.getParamHasQuotes().get();

                        return ValidationResult
                                .createSemInvalid(InvalidString.create(err, s));
                    } else if (paramExists(s)) {
                        String err = (String) dictionary.getParamExists().get();

                        return ValidationResult
                                .createSemInvalid(InvalidString.create(err, s));
                    } else {
                        return ValidationResult.createValid(s);
                    }
                }
            }, dictionary.getParamNameObject(), dictionary);
        }

        /**
         * Code 34 is the double-quote character, as the inline note says.
         */
        private boolean hasQuot(String label) {
            return label.indexOf(34) != -1; // есть кавычки
        }

        /**
         * Last step: Next is disabled and must not be reached, Prev returns to a new FirstStep,
         * and OK follows the engine's validity.
         */
        public WizardStep getNext() {
            throw Err.err();
        }

        public WizardStep getPrev() {
            return new FirstStep();
        }

        public Model getNextEnabled() {
            return FALSE_M;
        }

        public Model getPrevEnabled() {
            return TRUE_M;
        }

        public Model getOkEnabled() {
            return engine.getValidGetter();
        }

        public CompHandle getHeader() {
            return engine.getHeaderPanel();
        }

        public CompHandle getContent() {
            return engine.getContentPanel();
        }

        public void dispose() {
            engine.dispose();
        }

        public WizardStep tryGetAfterOk() {
            return null;
        }

    }

    /**
     * In user mode, limits entities to those known in ufn's entity and attribute names, through
     * EntityHelper.
     */
    private EntityDefs cropEnts(EntityDefs ents, UFNames ufn) {
        UFEntityDict ufents = ufn.getEnt().getByEnt();
        UFAttrDictDict ufentattrs = ufn.getAttr().getByEntAttr();

        return EntityHelper.cropEnts(ents, ufents, ufentattrs);
    }

    /**
     * Drops entities listed as having no primary key and entities whose key is also a function
     * name. It loops over a snapshot from getAll while ents is rebuilt by remove, and a null entry
     * is an error.
     */
    private EntityDefs cropEntsWitoutPK(EntityDefs ents) {
        final AppODDLSchema oddl = (AppODDLSchema) oddlM.get();

        final EntsWithoutPK entsWithoutPK = oddl.getEntsWithoutPK();
        final FunctionDefs functions = oddl.getSchema().getEr().getFunctions();

        EntityDefs.Entry[] entsarr = ents.getAll();

        for (int i = 0; i < entsarr.length; i++) {
            EntityDefs.Entry e = entsarr[i];
            if (e == null) {
                throw Err.err();
            }

            String entkey = e.key;
            if (entsWithoutPK.hasKey(entkey) || functions.hasKey(entkey)) {
                ents = ents.remove(entkey);
            }
        }

        return ents;
    }
}
