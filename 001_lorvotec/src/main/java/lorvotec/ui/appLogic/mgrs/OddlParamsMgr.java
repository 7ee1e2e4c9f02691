/*
 * Manages the query parameters of the current report document. It builds two UI actions: one
 * prompts for every parameter value and one refreshes data. It also opens the parameter wizard and
 * can remove a parameter. It reads shared state from docM (a DocumentOption), logicM (an ExtLogic)
 * and logicDocM (a LogicDoc), and writes results back only through the docMM and logicMM command
 * interfaces rather than into the models. The prompt-all action's enabled state is computed live
 * from docM and logicM. The wizard path first checks the ODDL connection state, then turns the
 * report schema's parameters into change dictionaries, and commits the wizard's result in a single
 * docMM call.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.factory.LogicFactory;
import lorvotec.logic.intf.RSQueryExtractorIntf;
import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLParams;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.types.ArgName;
import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.logic.intf.types.EntityParamChanges;
import lorvotec.logic.intf.types.EntityParamChangesDict;
import lorvotec.logic.intf.types.ODDLParamKey;
import lorvotec.logic.intf.types.ValueParamChanges;
import lorvotec.logic.intf.types.ValueParamChangesDict;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.intf.EntityFunc;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.mgrs.types.ParamsWithArgs;
import lorvotec.ui.appLogic.mgrs.types.ParamsWithArgsOption;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;

public class OddlParamsMgr {
    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final Model docM;//arg is DocumentOption
    private final DocumentCmd.MMIntf docMM;
    private final Model logicM;//Arg is ExtLogic
    private final LogicCmd.MMIntf logicMM;
    private final ODDLDataSource dataSource;
    private final EntityFunc entityFunc;
    private final RSQueryExtractorIntf queryExtractor = LogicFactory.createQueryExtractor();
    private final Dictionary dictionary;
    /**
     * Passed through unchanged to the parameter wizard.
     */
    private final boolean userMode;
    
    public final Action refreshDataAction;
    public final Action promptAllParamsAction;
   
    private final Model logicDocM;//arg is LogicDoc
    private final ExpressionCreatorFactory ecFactory;
    private final ExprTextFunc efunc;
    
    public OddlParamsMgr(
            ParentComp pc, CompsFactory cFactory, ExpressionCreatorFactory ecFactory, ExprTextFunc efunc,
            Model docM, DocumentCmd.MMIntf docMM, Model logicM, LogicCmd.MMIntf logicMM, 
            Model enabled, Model refreshEnabled, ODDLDataSource dataSource, EntityFunc entityFunc, 
            Model logicDocM, Proc refreshDataProc, 
            Dictionary dictionary, boolean userMode)
    {
        this.parentComp = pc;
        this.cFactory = cFactory;
        this.ecFactory = ecFactory;
        this.efunc = efunc;
        this.docM = docM;
        this.docMM = docMM;
        this.logicM = logicM;
        this.logicMM = logicMM;
        this.dataSource = dataSource;
        this.entityFunc = entityFunc;
        this.logicDocM = logicDocM;
        this.dictionary = dictionary;
        this.userMode = userMode;
        
        // The prompt-all action has no image (-1) and no shortcut, and its enabled state follows
        // createPromptAllEnabledM.
        this.promptAllParamsAction = createAction(
                createPromptAllProc(), dictionary.getOddlPromptAllParams(), -1, 
                createPromptAllEnabledM(), 
                Shortcut.createNone()
                );
        
        // The refresh action runs the caller's proc and is enabled by the caller's model, and it
        // is bound to F5.
        this.refreshDataAction = createAction(
                refreshDataProc,
                dictionary.getRefreshDataName(), -1,
                refreshEnabled,
                Shortcut.createF5()                
                );
    }
    
    /**
     * The result is TRUE only when a document exists, the logic is a Logic, and its report schema
     * declares at least one entity or value parameter. For example, 0 entity params and 2 value
     * params gives TRUE, while 0 and 0 gives FALSE. A LogicOption that is neither None nor Logic
     * is an error.
     */
    private Model createPromptAllEnabledM() {
        // The order matters: the filter reads os[0] as the DocumentOption and os[1] as the
        // ExtLogic.
        Model[] baseModels = {docM,logicM};
        return new MultiFilterModel(baseModels, new MultiFilter() {
            public Object filter(Object[] os) {
                DocumentOption doc = (DocumentOption) os[0];
                Err.errN(doc);
                if(doc.tryGetDocument() == null)return Boolean.FALSE;
                ExtLogic logic = (ExtLogic) os[1];
                Err.errN(logic);
                LogicOption logOpt = logic.getLogicOption();
                if(logOpt.isNone())return Boolean.FALSE;
                if(logOpt.isLogic()){
                    Logic theLogic =logOpt.asLogic();                    
                    ReportSchema rs = theLogic.getRs();
                    if(rs.getEntityParams().size()+rs.getValueParams().size()==0)return Boolean.FALSE;
                    else return Boolean.TRUE;
                }else{
                    throw Err.errM(this);
                }
            }});
    }
    /**
     * Shows the prompt dialog seeded with the document's current arguments, merges the answers
     * into those arguments, and stores them together with the set of entity-parameter names that
     * must not be updated.
     */
    private Proc createPromptAllProc() {
        return new Proc(){
            public void run() {
                DocumentOption docOpt = (DocumentOption) docM.get();
                Document doc = docOpt.tryGetDocument();
                ReportSchema rs = tryGetReportSchema();
                // With no logic or no document the action silently does nothing.
                if(rs == null || doc==null)return;
                LogicDoc logicDoc = (LogicDoc) logicDocM.get();
                UFNames ufn = logicDoc.getUfs().getNames();
                    
                ODDLSchema oddlSchema = ODDLHelper.getODDLValue(docOpt).getSchema().getSchema();
                RSQueryArgs initArgs = doc.getQueryArgs();

                //prompt the user for the values of all parameters
                RSQueryArgs queryArgs = ParamsPromptDialog.show(initArgs,
                        rs.getEntityParams(), rs.getValueParams(),
                        dataSource, oddlSchema, createODDLStateM(docM), 
                        cFactory,parentComp,dictionary, ufn, logicDoc.getUfs().tryGetPrivileges(),
                        true);
                // Each returned argument replaces every same-named argument in initArgs, and the
                // order of initArgs is kept. A returned name that is absent from initArgs is not
                // added. For example, initArgs [a=1,b=2] with answers [b=5,c=7] becomes [a=1,b=5].
                for(int i = 0; i <queryArgs.size(); i++){
                    RSQueryArg arg = queryArgs.get(i);
                    initArgs = replaceArgValue(initArgs,arg);
                }
                // Every entity parameter key in the schema is marked not-to-update, whatever the
                // dialog returned.
                ArgNamesDict argsNotToUpdate = getArgsNotToUpdate(rs.getEntityParams());
                docMM.setODDLArgsAndArgsNotToUpdate(initArgs,argsNotToUpdate);               
            }

            // Builds the dictionary from the key of each entity param entry, passing each entry to
            // Err.errN before its key is used.
            private ArgNamesDict getArgsNotToUpdate(RSEntityParams entityParams) {
                ArgNamesDict ret = ArgNamesDict.EMPTY;
                RSEntityParams.Entry[] entryArr = entityParams.getAll();
                for(int i = 0;i<entryArr.length;i++){
                    RSEntityParams.Entry entry = entryArr[i];
                    Err.errN(entry);
                    ret = ret.put(ArgName.create(entry.key));
                }
                return ret;
            }

            // Builds a new argument list instead of editing initArgs. Names are compared through
            // RSQueryArgHelper.getArgName with equals.
            private RSQueryArgs replaceArgValue(RSQueryArgs initArgs, RSQueryArg toReplace) {
                RSQueryArgs ret = RSQueryArgs.EMPTY;
                for(int i = 0; i< initArgs.size(); i++){
                    RSQueryArg arg = initArgs.get(i);
                    if(RSQueryArgHelper.getArgName(arg).equals(RSQueryArgHelper.getArgName(toReplace))){
                        ret = ret.add(toReplace);
                    }else{
                        ret = ret.add(arg);
                    }
                }
                return ret;
            }
        };
    }

    /**
     * Returns null for None and the report schema for Logic; any other variant is an error.
     */
    private ReportSchema tryGetReportSchema(){
        LogicOption logicOpt = getLogicOption();
        if(logicOpt.isNone())return null;
        if(logicOpt.isLogic()){
            Logic logic = logicOpt.asLogic();
            return logic.getRs();
        }
        throw Err.errM(logicOpt);
    }    
    
    /**
     * An image value of -1 means no image; any other value is looked up through ImageHelper.
     */
    private static Action createAction(
            Proc handle, Model labelM, int image, 
            Model enabled, Shortcut shortcut)
    {
        ImageOption img;
        if(image == -1)img = ImageHelper.EMPTY;
        else img = ImageHelper.getImage(image);
        return new Action(handle, img, shortcut, labelM, enabled, null);
    }
   
    /**
     * Returns true when the logic is present and the ODDL state is online, has no data source, or
     * is offline in the normal or error state. When offline and still retrieving, it shows an
     * error box and returns false. A None logic throws "Action is disabled", and every other
     * combination throws.
     */
    private boolean canDisplayDialog(LogicOption logicOpt, DocumentOption docOpt) {
        if(logicOpt.isLogic()){
            ODDLState state = ODDLHelper.getODDLState(docOpt);
            if(state.isOffline()){
                OfflineState offLine = state.asOffline();
                if(offLine.isNormal() || offLine.isError()){
                    return true;
                }
                if(offLine.isRetrieving()){
                    showError(dictionary.getFailureCaption(), dictionary.getRetrievingOddl());
                    return false;
                }
                throw Err.errM(offLine);
            }
            if(state.isOnline())return true;
            if(state.isNoDataSource())return true;
            
        }else if(logicOpt.isNone()){
            throw Err.err("Action is disabled");
        }     
        throw Err.err();
    }
    
    /**
     * entOrNull and keyOrNull are handed to the wizard unchanged.
     */
    public void doShowParamsDialog(EntityRef entOrNull, ODDLParamKey keyOrNull) {
        LogicOption logicOpt = getLogicOption();
        DocumentOption docOpt = (DocumentOption) docM.get();
        
        boolean display = canDisplayDialog(logicOpt,docOpt);
        if(display){
            // Each schema entry becomes a change record whose key is passed both as the first and
            // the last argument to create. Null entries are skipped.
            EntityParamChangesDict qparams = createEntityParamChanges(logicOpt.asLogic().getRs().getEntityParams());
            ValueParamChangesDict vparams = createValueParamChanges(logicOpt.asLogic().getRs().getValueParams());
            RSQueryArgs args = docOpt.tryGetDocument().getQueryArgs();
            // The schema and state models are FilterModels over docM, so the wizard sees changes
            // to the document while it is open.
            ParamsWithArgsOption res = OddlParamsWizard.show(
                    parentComp, cFactory, ecFactory, efunc,
                    createODDLSchemaM(docM),
                    createODDLStateM(docM),
                    args,
                    qparams, 
                    vparams,
                    logicDocM,
                    dictionary, entOrNull, keyOrNull,
                    getUFNames(logicM), userMode,
                    dataSource
                    );
            
            // A value result commits the arguments, which of them to update or not, and the new
            // entity and value parameters in one docMM call. None means the wizard was dismissed,
            // and any other variant is an error.
            if(res.isValue()){
                ParamsWithArgs pargs = res.asValue();
                docMM.setODDLArgsAndParams(pargs.getArgs(), pargs.getArgsToUpdate(), pargs.getArgsNotToUpdate(),
                        LogicCmd.createSetODDLParams(ODDLParams.create(pargs.getQparams(), pargs.getVparams())));
            }else{
                if(res.isNone()){
                    //do nothing
                }else throw Err.errM(res);
            }
        }
    }

    /**
     * Maps each DocumentOption in docM to the ODDL state held in its store's server state.
     */
    private static Model createODDLStateM(final Model docM) {
        Filter filter = new Filter(){
            public Object filter(Object o) {
                DocumentOption docOpt = (DocumentOption) o;
                return docOpt.getStore().getServerState().getOddlState();
            }};
        return new FilterModel(docM, filter);
    }

    /**
     * Maps each DocumentOption in docM to the schema of its ODDL value, as read through
     * ODDLHelper.
     */
    private static Model createODDLSchemaM(final Model docM) {
        Filter filter = new Filter(){
            public Object filter(Object o) {
                DocumentOption docOpt = (DocumentOption) o;
                return ODDLHelper.getODDLValue(docOpt).getSchema();
            }};
        return new FilterModel(docM, filter);
    }

    /**
     * Returns the document's own data limit. When there is no document, or it has no limit, it
     * falls back to a row limit of 5000.
     */
    private static DataLimit getDataLimit(DocumentOption docOpt){
        Document doc = docOpt.tryGetDocument();
        if(doc != null){
            DataLimit limit = doc.tryGetDataLimit();
            if(limit != null){
                return limit;
            }
        }
        return DataLimit.createRowLimit(5000);
    }

    /**
     * Shows an error message box with only an OK button, with the caption and text taken from the
     * given label models.
     */
    private void showError(Model titleM, Model messageM){
        MsgBox.show(parentComp, cFactory, MsgBoxIcon.createERROR(), 
                titleM, messageM, ButtonsConsts.OK, dictionary);
        
    }
    
    /**
     * Casts without a check, so logicM must hold an ExtLogic.
     */
    private LogicOption getLogicOption(){
        return ((ExtLogic) logicM.get()).getLogicOption();
    }

    private RSQueryValueParams getValueParams(Logic logic) {
        return logic.getRs().getValueParams();
    }

    private RSEntityParams getEntityParams(Logic logic) {
        return  logic.getRs().getEntityParams();
    }
    
    /**
     * Returns entName when no entity param has that key. Otherwise it appends " n" for the
     * smallest n from 1 up that is free. For example, with "Customer" and "Customer 1" taken, the
     * result is "Customer 2".
     */
    private String generateUniqueName(RSEntityParams qparams, String entName){
        if(!isInsideParams(qparams,entName)){
            return entName;
        }
        int count = 1;
        while(isInsideParams(qparams,entName+" "+count))count++;
        return entName+" "+count;
    }

    private boolean isInsideParams(RSEntityParams qparams, String entName) {
        return qparams.hasKey(entName);
    }

    /**
     * Walks the entries in the order given by getAll, copying each non-null entry's simple type
     * and list into a ValueParamChanges.
     */
    private ValueParamChangesDict createValueParamChanges(RSQueryValueParams params) {
        RSQueryValueParams.Entry[] entries = params.getAll();
        ValueParamChangesDict dict = ValueParamChangesDict.EMPTY;
        for(int i = 0;i<entries.length; i++){
            RSQueryValueParams.Entry entry = entries[i];
            if(entry != null){
                dict = dict.put(
                        ValueParamChanges.create(entry.key, entry.value.getSimpleType(), entry.value.getList(),entry.key)
                                );
            }
        }
        return dict;
    }

    /**
     * The display expression comes from tryGetDisplayExpr and is passed as returned, which can be
     * null.
     */
    private EntityParamChangesDict createEntityParamChanges(RSEntityParams params) {
        RSEntityParams.Entry[] entries = params.getAll();
        EntityParamChangesDict dict = EntityParamChangesDict.EMPTY;
        for(int i = 0;i<entries.length; i++){
            RSEntityParams.Entry entry = entries[i];
            if(entry != null){
                dict = dict.put(
                        EntityParamChanges.create(
                                entry.key, entry.value, 
                                entry.value.tryGetDisplayExpr(),
                                entry.key));
            }
        }
        return dict;
    }


    /**
     * Delegates to the logic command interface; no document arguments are changed here.
     */
    public void removeOddlParam(ODDLParamKey key) {
        logicMM.removeOddlParam(key);
    }
    
    /**
     * Uses the ExtLogic's user functions enhanced by UFNHelpers, while the prompt-all path uses
     * the LogicDoc's names directly.
     */
    private static UFNames getUFNames(Model logicM){
        return UFNHelpers.getEnhancedUFNames(((ExtLogic) logicM.get()).getUfs());
    }
    
}
