/*
 * Handles copy, cut, paste and drag-and-drop drops for the document. Copy and cut take clipboard
 * data from the selected function. Paste and drop run the data through remappers the user picks,
 * then prepare own-format content by asking for user-friendly names, entity fields or function
 * arguments as needed. They then send a paste or external-drag command to the document with query
 * arguments built from the chosen remapper actions. oddlM, a cached view of the document model,
 * supplies the current schema, and logicM supplies user-friendly names. When any preparation step
 * gives null, a paste is silently dropped and a drop is cancelled.
 */
package lorvotec.ui.appLogic.mgrs.operations;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.logic.intf.Clipboard;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.ExternalDragStopCmd;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.logic.intf.appliers.PasteCmd;
import lorvotec.logic.intf.types.DragContent;
import lorvotec.logic.intf.types.Loc;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.RSClipboardData;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.SelectedRemapper;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.AttributeClipboardExt;
import lorvotec.reportschema.clipboard.EntityClipboardExt;
import lorvotec.reportschema.clipboard.EntityPart;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.FunctionClipboardExt;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.clipboard.SelectedAttrOrExpr;
import lorvotec.reportschema.clipboard.SelectedEntityField;
import lorvotec.reportschema.clipboard.SelectedEntityFieldArray;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.FunctionArgsDialog;
import lorvotec.ui.appLogic.dialogs.SelectEntityFieldDialog;
import lorvotec.ui.appLogic.dialogs.SelectRemapperDialog;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.intf.Functions;
import lorvotec.ui.appLogic.mgrs.helpers.PasteHelper;
import lorvotec.ui.appLogic.ufscomp.UFNameMgr;

import ocean.common.Comparators;
import ocean.common.Err;
import ocean.models.CachedModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class CutAndPasteOperations {

    private final Clipboard clip;
    private final Functions func;
    private final SelectEntityFieldDialog efd;
    private final SelectRemapperDialog remap;
    private final LogicCmd.MMIntf logicMM;
    private final DocumentCmd.MMIntf docMM;
    private final ErrorDialog dialog;
    private final UFNameMgr ufNameMgr;
    private final Model logicM;
    /**
     * Derived from the document model in the constructor and read through get() at each use, so
     * every lookup sees the current schema value.
     */
    private final Model oddlM;
    private final FunctionArgsDialog fArgsDialog;

    //if true the user is never prompted for ufnames
    private final boolean userMode;

    public CutAndPasteOperations(Clipboard clip
        , Model docM
        , DocumentCmd.MMIntf docMM
        , Functions func
        , SelectRemapperDialog remap
        , FunctionArgsDialog fArgsDialog
        , ErrorDialog dialog
        , LogicCmd.MMIntf logicMM
        , UFNameMgr ufNameMgr
        , SelectEntityFieldDialog efd
        , Model logicM, boolean userMode) {
        this.clip = clip;
        this.func = func;
        this.remap = remap;
        this.fArgsDialog = fArgsDialog;
        this.dialog = dialog;
        this.logicMM = logicMM;
        this.docMM = docMM;
        this.ufNameMgr = ufNameMgr;
        this.efd = efd;
        this.logicM = logicM;
        this.oddlM = createOddlModel(docM);
        this.userMode = userMode;
    }

    /**
     * The filter maps each document option to its ODDL value; the result is wrapped in a
     * CachedModel that compares values by reference.
     */
    private static Model createOddlModel(Model docM) {
        Filter filter = new Filter() {
            public Object filter(Object o) {
                return ODDLHelper.getODDLValue((DocumentOption) o);
            }
        };
        return new CachedModel(new FilterModel(docM, filter), Comparators.getReferenceComparator());
    }

    /**
     * An empty clipboard does nothing. askUfn is false here, so a clipboard paste never prompts
     * for user-friendly names. An exception from any step shows the generic failure dialog.
     */
    public void doPaste(boolean special) {
        try {
            ClipboardDataToPaste dataOrNull = clip.tryGetData();
            if (dataOrNull != null) {
                doPaste(dataOrNull, special, false);
            }
        } catch (Exception e) {
            dialog.showOperationFailed();
        }
    }

    /**
     * A null result shows the failure dialog. Data with no HTML, own or text form is not copied
     * and shows no error.
     */
    public void doCopy() {
        RSClipboardData data = func.getSelFunc().tryGetClipboardData();
        if (data != null) {
            if (isNotEmpty(data)) {
                clip.setData(data);
            }
        } else {
            dialog.showOperationFailed();
        }
    }

    /**
     * logicMM.cut() runs only when there is non-empty data to place on the clipboard, and it runs
     * before the clipboard is set.
     */
    public void doCut() {
        RSClipboardData data = func.getSelFunc().tryGetClipboardData();
        if (data != null) {
            if (isNotEmpty(data)) {
                logicMM.cut();
                clip.setData(data);
            }
        } else {
            dialog.showOperationFailed();
        }
    }

    private static boolean isNotEmpty(RSClipboardData data) {
        return data.tryGetHtml() != null || data.tryGetOwn() != null
            || data.tryGetTxt() != null;
    }

    /**
     * Text is sanitised first. If there is no remapper array, or the user cancels remapper
     * selection, nothing happens. Own data also needs a current expression environment and a
     * successful preparation; HTML and text go to the paste command unchanged.
     */
    public void doPaste(ClipboardDataToPaste data, boolean special, boolean askUfn) {
        data = validate(data);
        DataRemapperArray rarr = func.getRemapperFunc().tryGetDataRemapper(data, special);
        if (rarr != null) {
            SelectedRemapperArray sarr = remap.trySelectRemapper(rarr);
            if (sarr != null) {
                if (data.isOwn()) {
                    RSClipboard tmpClip = data.asOwn();
                    ExtendedEnv exprEnv = func.getExprTextFunc().tryGetCurrentExprEnv();
                    if (exprEnv == null) {
                        return;
                    }
                    // If asOwn gives no clipboard, the data is pasted as it was.
                    if (tmpClip != null) {
                        tmpClip = tryPrepareClipboard(tmpClip, exprEnv, sarr, askUfn, special);
                        if (tmpClip == null) {
                            return;
                        }
                        data = ClipboardDataToPaste.createOwn(tmpClip);
                    }
                } else if (!data.isHtml() && !data.isTxt()) {
                    // Kinds other than own, HTML or text throw; validate already rejects these
                    // earlier.
                    throw Err.errM(data);
                }
                docMM.pasteWithParam(getArgsForAction(sarr)
                    , LogicCmd.createPaste(PasteCmd.create(data, sarr)));
            }
        }
    }

    /**
     * A missing remapper array or drop environment, a cancelled remapper selection, or a failed
     * preparation each cancel the external drag. A drop always allows user-friendly-name prompts
     * (askUfn true), unlike a clipboard paste. The final command flag is the inverse of delete.
     */
    public void doDndStop(DragContent dcont, Loc loc, boolean delete) {
        boolean special = dcont.getSpecial();
        DataRemapperArray rarr = func.getRemapperFunc().tryGetDataRemapperForLoc(loc, dcont
            .getClip(), special);
        ExtendedEnv dropEnv = func.getExprTextFunc().tryGetDropExprEnv(loc);
        RSClipboard clipboard = dcont.getClip();
        if (rarr == null || dropEnv == null) {
            logicMM.externalDragCancel();
            return;
        }
        SelectedRemapperArray sarr = remap.trySelectRemapper(rarr);
        if (sarr == null) {
            logicMM.externalDragCancel();
            return;
        }
        clipboard = tryPrepareClipboard(clipboard, dropEnv, sarr, true, special);
        if (clipboard == null)
            logicMM.externalDragCancel();
        else {
            docMM.externalDrag(getArgsForAction(sarr), LogicCmd.createExternalDragStop(ExternalDragStopCmd
                .create(loc, clipboard, sarr, dcont.getRealExternal(), !delete)));
        }
    }

    /**
     * Each selected remapper adds at most one argument, in selection order. The schema is read
     * from oddlM again for each remapper.
     */
    private RSQueryArgs getArgsForAction(SelectedRemapperArray remaperArray) {
        RSQueryArgs args = RSQueryArgs.EMPTY;
        int L = remaperArray.size();
        for (int i = 0; i < L; i++) {
            SelectedRemapper remapper = remaperArray.get(i);
            args = addODDLParamForAction(((ODDLValue) oddlM.get()).getSchema().getSchema()
                , args, remapper);
        }
        return args;
    }

    /**
     * Add-param and optional add-param actions both add an entity argument with an empty value. A
     * value-param action adds an empty value argument by name. Link, link-to-value, domain-all,
     * iter-group and function actions add nothing, and any other action throws.
     */
    private RSQueryArgs addODDLParamForAction(ODDLSchema oddl, RSQueryArgs args, SelectedRemapper remapper) {
        RemapperAction action = remapper.getAction();
        if (action.isAddParam()) {
            args = args.add(getODDLEntityArg(action.asAddParam().getRef()
                , action.asAddParam().getEntity(), oddl));
        } else if (action.isAddOptParam()) {
            args = args.add(getODDLEntityArg(action.asAddOptParam().getRef()
                , action.asAddOptParam().getEntity(), oddl));
        } else if (action.isAddVParam()) {
            args = args.add(getValueArg(action.asAddVParam().getName()));
        } else if (!action.isLinkTo() && !action.isDomainAll() && !action.isIterGroup() && !action
            .isLinkToValue() && !action.isFunction()) {
            throw Err.errM(action);
        }
        return args;
    }

    private RSQueryArg getValueArg(String argName) {
        return RSQueryArgHelper.createArgWithEmptyValue(argName);
    }

    /**
     * The entity argument gets an empty value and a type, both derived from the schema by entity
     * name.
     */
    private RSQueryArg getODDLEntityArg(EntityRef ref, String argName, ODDLSchema oddl) {
        String entityName = ref.getEntityName();
        return RSQueryArgHelper.createEntityArg(argName, RSQueryArgHelper
            .getEmptyEntityArgValue(entityName, oddl), RSQueryArgHelper.extractEntityArgType(oddl
            , entityName));
    }

    /**
     * Empty, content and value clipboards pass through unchanged. A declined user-friendly-name
     * prompt or any failed update returns null, which callers treat as abort. Entity, function and
     * attribute parts are each updated in their own way; any other part kind throws.
     */
    private RSClipboard tryPrepareClipboard(RSClipboard clipboard, ExtendedEnv dropEnv, SelectedRemapperArray sarr, boolean askUfn, boolean special) {
        EntityPart elem = tryGetElem(clipboard);
        if (elem == null) {
            return clipboard;
        }
        if (!promptForUFName(askUfn, elem)) {
            return null;
        }
        if (elem.isEntity()) {
            return tryUpdateEntityClip(elem.asEntity(), special);
        } else if (elem.isFun()) {
            return tryUpdateFunClip(elem.asFun(), dropEnv, special, sarr);
        } else if (elem.isAttr()) {
            return setAttrUFName(clipboard);
        } else {
            throw Err.err();
        }
    }

    /**
     * Uses the stored fields, or asks through the dialog when there are none. A cancelled or empty
     * selection returns null. userMode is passed as the flag that limits fields to user-friendly
     * names, and the tail is renamed to the entity's user-friendly name.
     */
    private RSClipboard tryUpdateEntityClip(EntityClipboardExt entity, boolean special) {
        String name = getEntityRef(entity.getTail()).getEntityName();
        SelectedEntityFieldArray sefa = tryGetSelEntFields(special, entity.tryGetFileds()
            , name, userMode);
        if (sefa == null || sefa.size() == 0) {
            return null;
        }
        EntityTail tail = entity.getTail();
        tail = tail.setUfname(getEntityUFName(name));
        return RSClipboard.createEntityPart(EntityPart.mkEntity(tail, sefa));
    }

    /**
     * Table functions first need selected fields. When the remapping is not a function mapping,
     * they skip argument entry and return with only their fields. All other functions go straight
     * to argument entry.
     */
    private RSClipboard tryUpdateFunClip(FunctionClipboardExt selFun, ExtendedEnv dropEnv, boolean special, SelectedRemapperArray sarr) {
        if (PasteHelper.isTableFun(selFun.getRef(), getERSchema())) {
            selFun = tryUpdateSelectedFields(special, selFun);
            if (selFun == null)
                return null;
            if (!PasteHelper.isFunctionMapping(sarr))
                return asRSClipboard(selFun);
        }
        selFun = tryUpdateFunctionArgs(selFun, dropEnv);
        if (selFun == null)
            return null;
        return asRSClipboard(selFun);
    }

    /**
     * Unlike entities, function fields never limit the dialog to user-friendly names (false is
     * passed).
     */
    private FunctionClipboardExt tryUpdateSelectedFields(boolean special, FunctionClipboardExt selFun) {
        SelectedEntityFieldArray sefa = tryGetSelEntFields(special, selFun.tryGetFileds()
            , selFun.getRef().getFn(), false);
        if (sefa == null || sefa.size() == 0) {
            return null;
        }
        return selFun.setFileds(sefa);
    }

    /**
     * Arguments already present are kept. Otherwise the dialog supplies them, and cancelling
     * returns null.
     */
    private FunctionClipboardExt tryUpdateFunctionArgs(FunctionClipboardExt selFun, ExtendedEnv dropEnv) {
        ValueExprs args = selFun.tryGetArgs();
        if (args != null) {
            return selFun;
        }
        args = fArgsDialog.tryGetArgs(selFun.getRef().getFn(), dropEnv, false);
        return args == null ? null : selFun.setArgs(args);
    }

    private RSClipboard asRSClipboard(FunctionClipboardExt selFun) {
        return RSClipboard.createEntityPart(EntityPart.createFun(selFun));
    }

    /**
     * The dialog opens only when the clipboard carries no selected fields; its result may be null
     * on cancel.
     */
    private SelectedEntityFieldArray tryGetSelEntFields(boolean special, SelectedEntityFieldArray sefaOrNull, String name, boolean cropToUFN) {
        if (sefaOrNull == null) {
            return efd.tryGetSelectEntityFieldsDialog(name, false, special, cropToUFN, false);
        } else {
            return sefaOrNull;
        }
    }

    /**
     * Returns false only when a prompt is actually shown and gives false. userMode, askUfn false,
     * a function, or an expression attribute all skip the prompt.
     */
    private boolean promptForUFName(boolean askUfn, EntityPart elem) {
        if (userMode) {
            return true;
        }

        UFSchemaElem sElem = tryAsUFSchemaElem(elem);
        if (sElem == null) {
            return true;
        }
        return askUfn ? ufNameMgr.promptForUFName(sElem) : true;
    }

    /**
     * Functions and expression attributes have no user-friendly schema element, so they return
     * null; unknown part kinds throw.
     */
    private UFSchemaElem tryAsUFSchemaElem(EntityPart elem) {
        if (elem.isEntity()) {
            EntityTail tail = elem.asEntity().getTail();
            return UFSchemaElem.createEntity(getEntityRef(tail));
        } else if (elem.isAttr()) {
            AttributeClipboardExt attr = elem.asAttr();
            AttrRef ref = tryAsAttrRef(attr.getAttribute());
            if (ref == null) {
                return null;
            }
            return UFSchemaElem.createAttr(EntityAttrRef.create(getEntityRef(attr.getTail())
                , ref));
        } else if (elem.isFun()) {
            return null;
        } else {
            throw Err.errM(elem);
        }
    }

    private AttrRef tryAsAttrRef(SelectedEntityField field) {
        SelectedAttrOrExpr ae = field.getAttrOrExpr();
        if (ae.isAttr()) {
            return ae.asAttr();
        } else if (ae.isExpr()) {
            return null;
        } else {
            throw Err.errM(ae);
        }
    }

    private EntityRef getEntityRef(EntityTail tail) {
        return tail.getTailType();
    }

    /**
     * Only attribute parts change. The tail gets the entity's user-friendly name, and the field is
     * renamed to the attribute's user-friendly name when it refers to an attribute rather than an
     * expression.
     */
    private RSClipboard setAttrUFName(RSClipboard clip) {
        if (clip.isEmpty() || clip.isContent() || clip.isValue()) {
            return clip;
        }
        if (!clip.isEntityPart()) {
            throw Err.errM(clip);
        }
        EntityPart entityPart = clip.asEntityPart();
        if (entityPart.isEntity() || entityPart.isFun()) {
            return clip;
        }
        if (!entityPart.isAttr()) {
            throw Err.errM(entityPart);
        }
        AttributeClipboardExt attr = entityPart.asAttr();
        EntityTail tail = attr.getTail();
        tail = tail.setUfname(getEntityUFName(getEntityRef(tail).getEntityName()));
        SelectedEntityField sef = attr.getAttribute();
        AttrRef ref = tryAsAttrRef(sef);
        if (ref != null) {
            sef = sef.setName(getAttrUFName(getEntityRef(tail).getEntityName(), ref.getKey()));
        }
        return RSClipboard.createEntityPart(EntityPart.mkAttr(tail, sef));
    }

    /**
     * Returns null for kinds that need no preparation and throws for unknown kinds, matching the
     * checks in setAttrUFName.
     */
    private EntityPart tryGetElem(RSClipboard clipboard) {
        if (clipboard.isEmpty() || clipboard.isContent() || clipboard.isValue()) {
            return null;
        }
        if (!clipboard.isEntityPart()) {
            throw Err.errM(clipboard);
        }
        return clipboard.asEntityPart();
    }

    /**
     * Own and HTML data pass unchanged, text is filtered through the string overload, and any
     * other kind throws.
     */
    private static ClipboardDataToPaste validate(ClipboardDataToPaste data) {
        if (data.isOwn() || data.isHtml()) {
            return data;
        } else if (data.isTxt()) {
            return data = ClipboardDataToPaste.createTxt(validate(data.asTxt()));
        } else {
            throw Err.errM(data);
        }
    }

    private static String validate(String text) {
        if (text == null)
            return text;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (notAcceptableChar(ch))
                continue;
            sb.append(ch);
        }
        return sb.toString();
    }

    private static boolean notAcceptableChar(char c) {
        return (c < 0x20 && c != '\t' && c != '\n' && c != '\r')
            || (c >= 0xD800 && c <= 0xDFFF);
    }

    private ERSchema getERSchema() {
        return ODDLHelper.getERSchema((ODDLValue) oddlM.get());
    }

    /**
     * Rebuilt on every call from the logic model's current value, so each name lookup reflects the
     * latest definitions.
     */
    private UFNames getUFNames() {
        return UFNHelpers.getEnhancedUFNames(((ExtLogic) logicM.get()).getUfs());
    }

    private String getEntityUFName(String entityName) {
        UFNames ufn = getUFNames();
        return UFNHelpers.getEntityUFName(ufn, entityName);
    }

    private String getAttrUFName(String entityName, String attrName) {
        UFNames ufn = getUFNames();
        return UFNHelpers.getAttrUFName(ufn, entityName, attrName);
    }

}
