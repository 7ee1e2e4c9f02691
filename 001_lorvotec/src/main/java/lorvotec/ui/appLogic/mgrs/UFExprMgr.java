/*
 * Creates, edits and removes user-defined expression columns attached to an entity. Each operation
 * re-reads the UF schema from logicM and the ER schema and mapping from docM, then shows
 * UFExprDialog. The dialog's text is parsed and typed against an environment built for that one
 * entity, and the candidate set of expressions is checked for cycles before anything is written.
 * All writes go through logicMM: the expression first, then its display name.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.PrevElem;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.UFExprsIntf;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.BreakSymbolFormat;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.ExprFormatKind;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprDialogResult;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Model;

/**
 * Keeps only injected collaborators and no mutable state of its own, so two calls never share data
 * except through the models.
 */
public class UFExprMgr{
    //First created with default value
    private static final String DEFAULT_EXPR_VALUE = "true";

    private final CompsFactory cf;
    private final ParentComp pc;
    /**
     * Its value is cast to ExtLogic on every read; a value of another type makes each operation
     * fail with ClassCastException.
     */
    private final Model logicM;
    /**
     * Its value is cast to DocumentOption to reach the ER schema and the storage mapping.
     */
    private final Model docM;
    /**
     * Every change this class makes to expressions or names is sent through this interface; the
     * models are only read directly.
     */
    private final LogicCmd.MMIntf logicMM;
    private final ExprTextFunc func;
    private final ExpressionFunc expressionFunc;
    private final ErrorDialog errDialog;
    private final Dictionary dictionary;
    private final ExpressionCreatorFactory ecFactory;
    
    public UFExprMgr(
            CompsFactory cf,
            ExpressionCreatorFactory ecFactory,
            ParentComp pc,
            Model logicM,
            Model docM,
            LogicCmd.MMIntf logicMM,
            ExprTextFunc func,
            ExpressionFunc expressionFunc,
            ErrorDialog errDialog,
            Dictionary dictionary){
        this.cf = cf;
        this.ecFactory = ecFactory;
        this.pc = pc;
        this.logicM = logicM;
        this.docM = docM;
        this.logicMM = logicMM;
        this.func = func;
        this.expressionFunc = expressionFunc;
        this.errDialog = errDialog;
        this.dictionary = dictionary;
    }

    /**
     * Re-read on each call, so a change made through logicMM is seen by the next lookup, if the
     * models reflect it.
     */
    private UFSchema getUFSchema(){
        return ((ExtLogic)logicM.get()).getUfs();
    }

    private UFNames getUFNames(){
        return UFNHelpers.getEnhancedUFNames(getUFSchema());
    }

    private UFExprs getUFExprs(){
        return getUFSchema().getExprs();
    }

    /**
     * Existing UF expressions are merged into the ER schema, so they count as attributes both when
     * searching for a free default name and when checking for cycles.
     */
    private ERSchema getERSchema(){
        DocumentOption docOpt = (DocumentOption)docM.get();
        ERSchema ers = ODDLHelper.getERSchema(docOpt);
        UFSchema ufs = ((ExtLogic)logicM.get()).getUfs();
        return ODDLHelper.includeUFExprs(ers, ufs.getExprs());
    }

    /**
     * UFNames is taken once, before the loop, so each retry works against the same name snapshot.
     */
    public void addUFExpr(EntityRef ent){
        UFNames ufn = getUFNames();
        boolean ask = true;
        // Loops until the user cancels (null result) or setUFExpr succeeds; on a validation
        // failure the dialog opens again with the same arguments as the first time.
        while (ask){
            UFExprDialogResult res = UFExprDialog.tryShowDialog(
                    pc,
                    cf,
                    ecFactory,
                    tryGetEntityAttrs(ent),
                    expressionFunc,
                    ufn.tryGetUfExprs(),
                    getDefaultColName(ent),
                    DEFAULT_EXPR_VALUE,
                    ent,
                    dictionary,
                    false);
            if (res == null){
                ask = false;
            } else {
                ask = !setUFExpr(res, ent, ufn);
            }
        }
    }

    /**
     * The dictionary's default name is the base. If tryFindUnusedAttr finds an attribute, that
     * attribute's key is offered instead; if it returns null, the plain default name is used.
     */
    private String getDefaultColName(EntityRef ent){
        String ufName = (String)dictionary.getUfexprDefaultName().get();
        AttrRef attr = tryFindUnusedAttr(getERSchema(), ent, ufName);
        if (attr == null){
            return ufName;
        } else {
            return attr.getKey();
        }
    }

    /**
     * Returns false for every rejected input, which tells addUFExpr to show the dialog again; true
     * only after the expression and its name have been written.
     */
    private boolean setUFExpr(UFExprDialogResult res, EntityRef ent, UFNames ufn){
        {
            String exprText = res.getExprText();
            String ufName = res.getName();

            // Both empty checks run before parsing, so an empty text or an empty name never
            // reaches the parser.
            if (exprText.length() == 0){
                showError(dictionary.getUfexprEmptyExpr());
                return false;        
            }
            if (ufName.length() == 0){
                showError(dictionary.getUfexprEmptyName());
                return false;        
            }
        }
        ERSchema er = getERSchema();
        // A null result means the text did not parse in the entity's environment.
        ValueExpr expr = tryParseExpr(res.getExprText(), ent, ufn);
        if (expr == null){
            showError(dictionary.getIncorrectExpr());
            return false;
        }
        AttrRef attr = AttrRef.create(res.getName());
        // Falls back to a string type when the type cannot be derived.
        DataType exprType = getExprType(expr, ent);
        UFExpr ufe = UFExpr.create(
                ent,
                attr,
                expr,
                exprType,
                ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone()));
        // The current expressions and the new one are passed separately. On a cycle the user gets
        // two messages: the one from checkDAG and the one shown here.
        if (!checkDAG(ufe, er, getUFExprs())){
            errDialog.show(dictionary.getFailureCaption(), dictionary.getExprCreateCycle());
            return false;
        }
        // The expression is stored before its name entry, and the name entry uses the same entity
        // and attribute.
        logicMM.setUFExpr(ufe);
        {
            UFNIntf ufnIntf = UFNFactory.create();
            UFSchemaElem elem = UFSchemaElem.createUfExpr(EntityAttrRef.create(ent, attr));
            // Default fields and format are taken from the name snapshot read before the dialog
            // opened.
            DefaultFields df = UFNHelpers.getEntityUFFields(ufn, elem);
            ExprFormat exprFormat = ufnIntf.getUFFormat(ufn, elem);
            logicMM.setUFName(elem, UFName.createNormal(res.getName()), exprFormat, df);
        }
        return true;
    }
    
    private boolean checkDAG(UFExpr ufe, ERSchema er, UFExprs exprs){
        // The check runs on exprs together with ufe inside the merged ER schema; a failure also
        // shows the cyclic-expression error.
        boolean ok = UFNFactory.createUFExprs().checkDAG(exprs, ufe, er);
        if (!ok){
            errDialog.show(dictionary.getFailureCaption(), dictionary.getUfexprCyclicError());
        }
        return ok;
    }
    
    private AttrRef tryFindUnusedAttr(ERSchema er, EntityRef ent, String ufName){
        return UFNFactory.createUFExprs().tryFindUnusedAttr(er, ent, ufName);
    }

    public void editUFExpr(EntityAttrRef attr){
        editUFExpr(attr.getEntity(), attr.getAttr());
    }
    
    /**
     * Steps: find the stored expression, print it back to text, show the dialog, parse and type
     * the result, build a local candidate schema, check it for cycles, and only then write to
     * logicMM.
     */
    private void editUFExpr(EntityRef ent, AttrRef attr){
        UFExprsIntf ufExprsIntf = UFNFactory.createUFExprs();
        
        UFExpr ufe = ufExprsIntf.tryGetUFExpr(getUFExprs(), ent, attr);
        if (ufe == null){
            //Class的ufExpr没有了，就直接不让编辑了
            return;
        }

        UFNames ufn = getUFNames();
        // A null result means the stored expression could not be printed. The edit stops here,
        // with a generic failure message, before the dialog opens.
        String text = tryGetExprText(ufe.getExpr(),  ent, ufn);
        if (text == null){
            errDialog.showOperationFailed();
            return;
        }
        String name = attr.getKey();
        // Same dialog as for adding, but opened with the current name and printed text and with
        // the last flag set to true.
        UFExprDialogResult res = UFExprDialog.tryShowDialog(
                pc,
                cf,
                ecFactory,
                tryGetEntityAttrs(ent),
                expressionFunc,
                ufn.tryGetUfExprs(),
                name,
                text,
                ent,
                dictionary,
                true);
        if (res == null){
            return;
        }
        ERSchema er = getERSchema();

        ValueExpr expr = tryParseExpr(res.getExprText(), ent, ufn);
        if (expr == null){
            showError(dictionary.getIncorrectExpr());
            return;
        }
        
        String ufName = res.getName();
        DataType exprType = getExprType(expr,ent);
        
        // Entity and format are kept from the stored expression; only the expression and its type
        // are replaced.
        UFExpr newUfe = ufe.setExpr(expr).setType(exprType);
        UFSchema ufSchema = getUFSchema();
        // An empty returned name never counts as a rename. Example: key "total" with dialog name
        // "sum" is a rename; "total" or "" is not.
        boolean changeName = !newUfe.getAttr().getKey().equals(ufName) && ufName.length() > 0;
        if (changeName){
            newUfe = newUfe.setAttr(AttrRef.create(ufName));
            // The candidate schema is a local value, so the cycle check sees the renamed entry
            // without the old key and nothing is stored yet.
            ufSchema = ufExprsIntf.removeUFExpr(ufSchema, EntityAttrRef.create(ufe.getEntity(), ufe.getAttr()));
            ufSchema = ufExprsIntf.setUFExpr(ufSchema, newUfe);
        } else {
            ufSchema = ufExprsIntf.setUFExpr(ufSchema, newUfe);
        }
        // Unlike setUFExpr, the schema passed here already contains newUfe.
        if (!checkDAG(newUfe, er, ufSchema.getExprs())){
            errDialog.show(dictionary.getFailureCaption(), dictionary.getExprCreateCycle());
            return;
        }
        // Models change only after the cycle check passes. A rename first removes the old
        // expression and the name stored for the old attribute.
        if (changeName){
            logicMM.removeUFExpr(EntityAttrRef.create(ufe.getEntity(), ufe.getAttr()));
            removeAttrUFName(ent, attr);
        }
        logicMM.setUFExpr(newUfe);

        {
            UFNIntf ufnIntf = UFNFactory.create();
            // The name entry is written under the name returned by the dialog, so after a rename
            // it follows the new key.
            UFSchemaElem elem = UFSchemaElem.createUfExpr(EntityAttrRef.create(ent, AttrRef.create(ufName)));
            DefaultFields df = UFNHelpers.getEntityUFFields(ufn, elem);
            ExprFormat exprFormat = ufnIntf.getUFFormat(ufn, elem);
            logicMM.setUFName(elem, UFName.createNormal(ufName), exprFormat, df);
        }           
    }
    
    /**
     * Returns null for a null entity, for an XML mapping, or for an entity absent from the SQL
     * mapping. Any other mapping kind throws the error built by Err.errM.
     */
    private AttrsSQLMapping tryGetEntityAttrs(EntityRef entOrNull){
        if (entOrNull == null){
            return null;
        }
        DocumentOption docOpt = (DocumentOption)docM.get();
        Mapping mapping = docOpt.getStore().getOddlValue().getSchema().getSchema().getMapping();
        if (mapping.isSql()){
            EntitySQLMapping entMap = mapping.asSql().getEntities().tryGet(entOrNull.getEntityName());
            if (entMap == null){
                return null;
            }
            return entMap.getAttrs();    
        } else if (mapping.isXml()){
            return null;
        } else {
            throw Err.errM(mapping);
        }
    }

    /**
     * Removes the name under the attribute element kind; new names in this class are written under
     * the UF-expression kind.
     */
    private void removeAttrUFName(EntityRef ent, AttrRef attr){
        logicMM.removeUFName(UFSchemaElem.createAttr(EntityAttrRef.create(ent, attr)));
    }
    
    /**
     * Writes a name under the UF-expression element kind, as the inline blocks in setUFExpr and
     * editUFExpr do.
     */
    private void setAttrUFName(EntityRef ent, AttrRef attr, String ufName, ExprFormat exprFormat, DefaultFields fields){
        logicMM.setUFName(UFSchemaElem.createUfExpr(EntityAttrRef.create(ent, attr)), UFName.createNormal(ufName), exprFormat, fields);
    }
    
    /**
     * Returns null when the text does not parse. The names passed in let existing UF expressions
     * be referred to in the text.
     */
    private ValueExpr tryParseExpr(String text, EntityRef ent, UFNames ufn){
        return func.tryParseValueExpr(text, ExtendedEnv.create(mkEnv(ent), ExprDict.EMPTY), ufn);
    }
    
    private DataType getExprType(ValueExpr expr, EntityRef ent){
        // Uses a fresh environment for the same entity, with an empty expression dictionary, as
        // parsing does.
        DataType exprType = func.tryGetDataType(expr,  ExtendedEnv.create(mkEnv(ent), ExprDict.EMPTY));
        if (exprType == null){
            exprType = DataType.createString();
        }
        return exprType;        
    }
    
    /**
     * The stack holds a single item for ent, with no nested items, an unknown identifier, no
     * previous element and empty query and value parameters. Expressions are therefore read and
     * typed in the context of that one entity.
     */
    private QueryEnv mkEnv(EntityRef ent){
        return QueryEnv.create(
                EnvStack.EMPTY.add(EnvStackItem.create(
                        EnvItem.mkEntity(EntityRefOption.createEntity(ent), false),
                        EnvItems.EMPTY,
                        EnvIdent.createUnknown(),
                        PrevElem.createNone(),
                        null)),
                RSQueryParams.EMPTY,
                RSQueryValueParams.EMPTY); 
    }

    
    private String tryGetExprText(ValueExpr expr, EntityRef ent, UFNames ufn){
        // The expression is wrapped as a global variable reference with empty text. The same kind
        // of environment is built twice, once for each environment argument.
        return func.tryPrettyPrintExpr(
                ExprKind.createGlobal(RSQueryVarRef.create(ValueExprWithText.create("", expr))),
                ExtendedEnv.create(mkEnv(ent), ExprDict.EMPTY), 
                ExtendedEnv.create(mkEnv(ent), ExprDict.EMPTY),
                ufn);
    }

    /**
     * Only the expression is removed here; unlike a rename in editUFExpr, no name entry is
     * removed.
     */
    public void removeUFExpr(EntityAttrRef attr){
        logicMM.removeUFExpr(attr);
    }
    
    private void showError(Model messageM){
        // Error box with an error icon, the dictionary's error title and a single OK button, shown
        // over pc.
        MsgBox.show(
                pc,
                cf,
                MsgBoxIcon.createERROR(),
                /*title*/dictionary.getMessageError(),
                messageM,
                ButtonsConsts.OK,
                dictionary);
    }

}
