/*
 * Runs a two-step dialog wizard that adds or edits a user-defined SQL query and returns it as a
 * QueryInfoResult. The static show builds an instance whose models hold the name and query-text
 * inputs (querySM) and the result columns (columnsSM). The first step checks the SQL text through
 * the QueryInfoGetter and, on success, stores the returned columns before moving on. The second
 * step gives those columns to an SPProcResultDefDialog for marking key columns, and createResult
 * reads that dialog to build the entity, SQL mapping and column list. Passing an existing
 * QueryInfo switches to edit mode, where the name field is disabled.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.SPResultColArray;
import lorvotec.odl.intf.types.erschema.SPResultDef;
import lorvotec.odl.intf.types.erschema.SQLEntityStatus;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl.intf.types.misc.QueryMetaRes;
import lorvotec.odl.intf.types.misc.QuerySpecErr;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogEngine;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidationResult;
import lorvotec.ui.appLogic.dialog.Validator;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.Wizard;
import lorvotec.ui.appLogic.dialog.WizardStep;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.Invalid;
import lorvotec.ui.appLogic.dialog.types.InvalidString;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.ExprErrorHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.helpers.StoredProcHelper;
import lorvotec.ui.appLogic.mgrs.types.QueryInfo;
import lorvotec.ui.appLogic.mgrs.types.QueryInfoResult;
import lorvotec.ui.appLogic.mgrs.types.UserQueryInputs;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class UserQueryWizard {
    
    private final CompsFactory cFactory;
    private final Dictionary dictionary;
    private final ParentComp pc;
    private final SimpleModel querySM;
    private final SimpleModel columnsSM;
    private final Model sqlM;
    private final String idErr;
    private final String queryErr;
    private final QueryInfoGetter metadataGetter;
    /**
     * Query text last loaded or last accepted by the metadata check; null only while adding a
     * query that has not yet passed a check.
     */
    private String oldQueryOrNull;
    /**
     * Whether oldQueryOrNull is known to be valid; with an unchanged text and an active
     * connection, a false value forces a new check.
     */
    private boolean oldQueryValid;
    private final ErrorDialog errDialog;
    private final ODDLSchema oddlSchema;
    /**
     * Replaced every time a SecondStep builds its content, so createResult always reads the key
     * marks from the most recent dialog.
     */
    private SPProcResultDefDialog keysDialogOrNull;
    /**
     * Fixed at construction from whether an existing query text was found, i.e. whether a
     * QueryInfo was passed in.
     */
    private final boolean isEdit;
    
    /**
     * Entry point: sqlM must hold a Boolean that is true while an SQL connection is active,
     * because both the header text and the check in FirstStep read it that way.
     */
    public static QueryInfoResult show(ParentComp parentComp,
                                       CompsFactory cFactory,
                                       QueryInfo queryInfoOrNull,
                                       Dictionary dictionary,
                                       QueryInfoGetter getter,
                                       ErrorDialog errDialog,
                                       ODDLSchema oddlSchema,
                                       Model sqlM) {
        UserQueryWizard wizard = new UserQueryWizard(parentComp,
                                                     cFactory,
                                                     queryInfoOrNull,
                                                     dictionary,
                                                     getter,
                                                     errDialog,
                                                     oddlSchema,
                                                     sqlM);
        return wizard.doShow();
    }
    
    /**
     * Only an Ok status counts as valid; Wrong and NotChecked both give false, and any other
     * status variant throws.
     */
    private static boolean isValidStatus(SQLEntityStatus status) {
        if (status.isOk()) {
            return true;
        } else if (status.isWrong()) {
            return false;
        } else if (status.isNotChecked()) {
            return false;
        } else {
            throw Err.errM(status);
        }
    }
    
    /**
     * A null QueryInfo means a new query, which has no stored status to rely on.
     */
    private static boolean getValidStatus(QueryInfo queryInfoOrNull) {
        if (queryInfoOrNull != null) {
            return isValidStatus(queryInfoOrNull.getEntSQLMapping().getStatus());
        } else {
            return false;
        }
    }
    
    /**
     * A user query's mapping must carry SQL query text; a table-name mapping or any other kind
     * throws instead of being read as a query.
     */
    private static String tryGetQueryText(QueryInfo queryInfoOrNull) {
        if (queryInfoOrNull != null) {
            SQLTableDef sqlTableDef = queryInfoOrNull.getEntSQLMapping().getSqlTable();
            if (sqlTableDef.isSqlTableName()) {
                throw Err.err();
            } else if (sqlTableDef.isSqlQuery()) {
                return sqlTableDef.asSqlQuery();
            } else {
                throw Err.errM(sqlTableDef);
            }
        } else {
            return null;
        }
    }
    
    /**
     * In edit mode both inputs start valid from the stored name and text; in add mode both start
     * as syntactically invalid empty strings carrying the name and query error messages, and
     * oldQueryOrNull is not used.
     */
    private UserQueryInputs getInputs(QueryInfo queryInfoOrNull, String oldQueryOrNull) {
        String query = oldQueryOrNull != null ? oldQueryOrNull : "";
        if (queryInfoOrNull != null) {
           return UserQueryInputs.create(StringInput.createValid(queryInfoOrNull.getQueryName()),
               StringInput.createValid(query));
        } else {
            return UserQueryInputs.create(StringInput.createSynInvalid(Invalid.create(idErr, "")),
                StringInput.createSynInvalid(Invalid.create(queryErr, "")));
        }
    }
    
    /**
     * Looks the stored result columns up in the schema under the query name, falling back to EMPTY
     * when adding or when the lookup returns null.
     */
    private SPResultColArray getInitColumns(QueryInfo queryInfoOrNull) {
        if (queryInfoOrNull != null) {
            SPResultDef res = StoredProcHelper.tryGetCurRet(false, queryInfoOrNull.getQueryName(), oddlSchema);
            if (res != null) {
                return res.getCols();
            }
        }
        return SPResultColArray.EMPTY;
    }
    
    /**
     * Order matters here: idErr and queryErr must be set before getInputs uses them, and
     * oldQueryOrNull must be set before isEdit and getInputs read it.
     */
    private UserQueryWizard(ParentComp parentComp,
                            CompsFactory cFactory,
                            QueryInfo queryInfoOrNull,
                            Dictionary dictionary,
                            QueryInfoGetter getter,
                            ErrorDialog errDialog,
                            ODDLSchema oddlSchema,
                            Model sqlM) {
        this.pc = parentComp;
        this.cFactory = cFactory;
        this.dictionary = dictionary;
        this.oddlSchema = oddlSchema;
        this.metadataGetter = getter;
        idErr = (String) dictionary.getInvalidUserQueryName().get();
        queryErr = (String) dictionary.getInvalidUserQueryQuery().get();
        oldQueryOrNull = tryGetQueryText(queryInfoOrNull);
        oldQueryValid = getValidStatus(queryInfoOrNull);
        isEdit = oldQueryOrNull != null;
        querySM = new SimpleModel(getInputs(queryInfoOrNull, oldQueryOrNull));
        this.sqlM = sqlM;
        columnsSM = new SimpleModel(getInitColumns(queryInfoOrNull));
        this.errDialog = errDialog;
        this.keysDialogOrNull = null;
    }
    
    private boolean isEdit() {
        return isEdit;
    }
    
    /**
     * Fixed wizard size passed to Wizard.show as a Dim.
     */
    private static final int WIDTH = 660;
    private static final int HEIGHT = 250;

    
    /**
     * Wizard.show drives the steps starting from FirstStep; only after OK is the result built from
     * the current models and the keys dialog, and any result other than OK or CANCEL throws.
     */
    private QueryInfoResult doShow() {
        Model title = dictionary.getAddUserQueryTitle();
        if (isEdit()) {
            title = dictionary.getEditUserQueryTitle();
        }
        DialogResult res = Wizard.show(pc,
                                       cFactory,
                                       title,
                                       Dim.create(WIDTH, HEIGHT),
                                       new FirstStep(),
                                       dictionary);
        if (res.isOK()) {
            return QueryInfoResult.createOk(createResult());
        } else if (res.isCANCEL()) {
            return QueryInfoResult.createCancel();
        } else {
            throw Err.errM(res);
        }
    }
    
    /**
     * True when the mapping has at least one primary-key column.
     */
    private boolean checkResult(QueryInfo qi) {
        return qi.getEntSQLMapping().getPkCols().size() > 0;
    }
    
    /**
     * Needs a SecondStep to have created the keys dialog first; the column list, record type,
     * attribute mapping and primary-key columns all come from the same marked columns, and the
     * status is always created as Ok.
     */
    private QueryInfo createResult() {
        UserQueryInputs uqi = (UserQueryInputs) querySM.get();
        String id = InputHelper.getString(uqi.getId());
        String query = InputHelper.getString(uqi.getQuery());
        SPProcResultDefDialog keysDialog = keysDialogOrNull;
        Err.errN(keysDialog);
        SPResultColArray cols = keysDialog.getResult().getCols();
        RecAttrType attrType = StoredProcHelper.getRecAttrType(cols);
        Entity entityDef = Entity.create(attrType, false);
        
        EntitySQLMapping entSQLMapping = EntitySQLMapping.create(
            SQLTableDef.createSqlQuery(query),
            StoredProcHelper.getAttrsSQLMapping(cols),
            StoredProcHelper.getPKColumns(cols),
            true,
            SQLEntityStatus.createOk());
        return QueryInfo.create(
            id,
            entityDef,
            entSQLMapping,
            cols);
    }
    
    /**
     * Page for the query name and SQL text; moving on from it runs the metadata check.
     */
    private class FirstStep implements WizardStep {
        
        private final DialogEngine engine;
        private final Model queryM;
        private final Model queryGetter;

        public void dispose() {
            engine.dispose();
        }

        public FirstStep() {
            // queryM compares successive UserQueryInputs with eq, and queryGetter projects the
            // query input out of it for the text area and for getNext.
            queryM = new CachedModelBeta(querySM.getModel(), new EqualsComparator() {

                @Override
                public boolean compare(Object o1, Object o2) {
                    return ((UserQueryInputs) o1).eq((UserQueryInputs) o2);
                }
            });
            queryGetter = new FilterModel(queryM, new Filter() {

                @Override
                public Object filter(Object o) {
                    return ((UserQueryInputs) o).getQuery();
                }
            });
            DialogContent content = createContent();
            engine = new DialogEngine(cFactory, content);
        }
        
        /**
         * Decides whether getNext must query metadata. Example: editing with stored text "select a
         * from t" left unchanged gives true only if the connection is active and the stored status
         * was not Ok; any changed text, or adding a new query, always gives true.
         */
        private boolean needValidation(String newOne) {
            String oldOne = oldQueryOrNull;
            if (oldOne != null) {
                if (!oldOne.equals(newOne)) {
                    return true;
                } else {
                    boolean isSql = ((Boolean) sqlM.get()).booleanValue();
                    return !oldQueryValid && isSql;
                }
            } else {
                return true;
            }
        }
        
        /**
         * Trims and then removes trailing semicolons, trimming again after each one: "select 1 ; ;
         * " becomes "select 1". Whenever the cleaned text differs from the input, even by
         * whitespace only, it is written back so the field shows what is checked.
         */
        private String prepareValidQueryText(String query) {
            String newQuery = query.trim();
            while (newQuery.length() > 0 && newQuery.charAt(newQuery.length() - 1) == ';') {
                newQuery = newQuery.substring(0, newQuery.length() - 1);
                newQuery = newQuery.trim();
            }
            if (!query.equals(newQuery)) {
                setQueryInput(newQuery);
            }
            return newQuery;
        }
        
        /**
         * Replaces the whole UserQueryInputs in querySM with a copy holding a valid query input,
         * so the views built on querySM see the new text.
         */
        private void setQueryInput(String newQuery) {
            UserQueryInputs uqi = (UserQueryInputs) querySM.get();
            uqi = uqi.setQuery(StringInput.createValid(newQuery));
            querySM.set(uqi);
        }

        /**
         * Returning this keeps the wizard on this step with errMsg shown in the header. SQL errors
         * also open the error dialog with a full description; connection errors only set the
         * header text; query spec errors cover non-unique column names and bad identifier
         * characters, and any other variant throws.
         */
        @Override
        public WizardStep getNext() {
            String query = InputHelper.getString((StringInput) queryGetter.get());
            query = prepareValidQueryText(query);
            if (needValidation(query)) {
                QueryMetaRes res = metadataGetter.tryGetQueryMetadata(query);
                String errMsg;
                if (res != null) {
                    errMsg = "";
                    if (res.isSqlError()) {
                        errMsg = (String) dictionary.getUserQuerySqlErr().get();
                        Model titleM = dictionary.getMessageError();
                        Model errM = new ConstModel(ExprErrorHelper.getSqlDescr(res.asSqlError(),
                                                    dictionary));
                        Model msgM = dictionary.getUserQuerySqlErrFullMsg(errM);
                        errDialog.show(titleM, msgM);
                    } else if (res.isConnError()) {
                        errMsg = (String) dictionary.getUserQueryNoConn().get();
                    } else if (res.isResult()) {
                        // A successful check remembers this text as valid, so pressing Next again without
                        // changes follows needValidation's unchanged-text rule. The fresh columns
                        // replace any previously marked keys.
                        oldQueryOrNull = query;
                        oldQueryValid = true;
                        columnsSM.set(res.asResult());
                        return new SecondStep();
                    } else if (res.isQueryErr()) {
                        QuerySpecErr err = res.asQueryErr();
                        if (err.isNamesNotUnique()) {
                            errMsg = (String) dictionary.getUserQueryColsNotUnique(new ConstModel(err.asNamesNotUnique())).get();
                        } else if (err.isWrongCharsInIdent()) {
                            errMsg = (String) dictionary.getUserQueryWrongIdent(new ConstModel(err.asWrongCharsInIdent())).get();
                        } else {
                            throw Err.errM(err);
                        }
                    } else {
                        throw Err.errM(res);
                    }
                } else {
                    // A null metadata result is reported with the generic invalid-query message.
                    errMsg = queryErr;
                }
                engine.setHeaderError(errMsg);
                return this;
            } else {
                return new SecondStep();
            }
        }
        
        private boolean isSQLConnActive() {
            return ((Boolean) sqlM.get()).booleanValue();
        }

        /**
         * Prev is always disabled on the first step, so reaching this throws.
         */
        @Override
        public WizardStep getPrev() {
            throw Err.err();
        }

        /**
         * Next follows the engine's validity getter for the name and query fields.
         */
        @Override
        public Model getNextEnabled() {
            return engine.getValidGetter();
        }

        @Override
        public Model getPrevEnabled() {
            return new ConstModel(Boolean.FALSE);
        }

        /**
         * OK is never enabled here; the wizard can only finish from the second step.
         */
        @Override
        public Model getOkEnabled() {
            return new ConstModel(Boolean.FALSE);
        }

        @Override
        public CompHandle getHeader() {
            return engine.getHeaderPanel();
        }

        @Override
        public CompHandle getContent() {
            return engine.getContentPanel();
        }

        /**
         * Each setter replaces the whole UserQueryInputs in querySM with a copy holding the new
         * input. The header text switches on the connection flag, and the name field is enabled
         * only when adding.
         */
        private DialogContent createContent() {
            Model idGetter = new FilterModel(queryM, new Filter() {

                @Override
                public Object filter(Object o) {
                    return ((UserQueryInputs) o).getId();
                }
            });
            ArgProc idSetter = new ArgProc() {

                @Override
                public void run(Object o) {
                    UserQueryInputs uqi = (UserQueryInputs) querySM.get();
                    uqi = uqi.setId((StringInput) o);
                    querySM.set(uqi);
                }
            };
            ArgProc querySetter = new ArgProc() {

                @Override
                public void run(Object o) {
                    UserQueryInputs uqi = (UserQueryInputs) querySM.get();
                    uqi = uqi.setQuery((StringInput) o);
                    querySM.set(uqi);
                }
            };
            Model headerModel = new FilterModel(sqlM, new Filter() {

                @Override
                public Object filter(Object o) {
                    Boolean isConn = (Boolean) o;
                    if (isConn.booleanValue()) {
                        return dictionary.getUserQueryHeader().get();
                    } else {
                        return dictionary.getUserQueryNonEditable().get();
                    }
                }
            });
            
            Panel panel = FrameworkCreator.createPanel(new UniLayout(0, 0));
            DialogContent content = new DialogContent(headerModel,
                                                      panel.getHandle());
            Model idEnabled = new ConstModel(new Boolean(!isEdit()));
            
            InputField.Array inputs =
                InputField.Array.EMPTY;
            InputField id =
                InputField.createStr(
                    idGetter,
                    idSetter,
                    dictionary.getUserQueryIdField(),
                    getIdValidator(),
                    20,
                    idEnabled,
                    ToStringFilterHelper.getFromAny(),
                    content);
            inputs =
                    inputs.add(
                        id);
            StringValidator validQuery =
                ValidatorHelper.getStringValidator(
                    dictionary.getUserQueryQueryObject(),
                    dictionary);
            // sqlM is passed where the name field gets idEnabled, tying the query area to the
            // connection flag.
            InputField query =
                InputField.createArea(
                    queryGetter,
                    querySetter,
                    dictionary.getUserQueryQueryField(),
                    validQuery,
                    11,
                    66,
                    sqlM,
                    ToStringFilterHelper.getFromAny(),
                    content);
            inputs =
                    inputs.add(query);
            CompsHelper.addToPanel(panel, EditBox.createGroup(cFactory, inputs, Insets.create(0, 0, 0, 0)));
            return content;
        }
        
        /**
         * In add mode a name the getter reports as not unique is semantically invalid; in edit
         * mode the uniqueness check is skipped because the name field cannot be changed.
         */
        private StringValidator getIdValidator() {
            return ValidatorHelper.getStringValidator(new Validator() {

                @Override
                public ValidationResult validate(Object o) {
                    String s = (String) o;
                    if (!isEdit() && !metadataGetter.isUniqueQueryName(s)) {
                        return ValidationResult.createSemInvalid(InvalidString.create(idErr, s));
                    } else {
                        return ValidationResult.createValid(s);
                    }
                }
            }, dictionary.getUserQueryNameObject(), dictionary);
        }

        /**
         * Returns null, the same value SecondStep returns when OK may finish the wizard.
         */
        @Override
        public WizardStep tryGetAfterOk() {
            return null;
        }
    }
    
    /**
     * Page for marking the key columns of the checked query's result.
     */
    private class SecondStep implements WizardStep {
        
        private final DialogEngine engine;

        public void dispose() {
            engine.dispose();
        }

        /**
         * createContent replaces keysDialogOrNull, so each new SecondStep becomes the source for
         * createResult.
         */
        public SecondStep() {
            DialogContent content = createContent();
            engine = new DialogEngine(cFactory, content);
        }

        /**
         * Next is always disabled on the last step, so reaching this throws.
         */
        @Override
        public WizardStep getNext() {
            throw Err.err();
        }

        /**
         * Saves the current columns with their key marks into columnsSM. If the text is then left
         * unchanged and the check is skipped, the next SecondStep restores these marks.
         */
        @Override
        public WizardStep getPrev() {
            QueryInfo qi = createResult();
            columnsSM.set(qi.getCols());
            return new FirstStep();
        }

        @Override
        public Model getNextEnabled() {
            return new ConstModel(Boolean.FALSE);
        }

        @Override
        public Model getPrevEnabled() {
            return new ConstModel(Boolean.TRUE);
        }

        @Override
        public Model getOkEnabled() {
            return new ConstModel(Boolean.TRUE);
        }

        @Override
        public CompHandle getHeader() {
            return engine.getHeaderPanel();
        }

        @Override
        public CompHandle getContent() {
            return engine.getContentPanel();
        }
        
        /**
         * The dialog is filled from columnsSM: the stored schema columns in edit mode, the fresh
         * metadata result, or columns carried back by getPrev.
         */
        private DialogContent createContent() {
            String id = InputHelper.getString(((UserQueryInputs) querySM.get()).getId());
            keysDialogOrNull = SPProcResultDefDialog
                .create(pc,
                        cFactory,
                        id,
                        errDialog,
                        oddlSchema,
                        dictionary,
                        (SPResultColArray) columnsSM.get(),
                        620,
                        180);
            SPProcResultDefDialog keysDialog = keysDialogOrNull;
            Err.errN(keysDialog);
            return new DialogContent(dictionary.getSetPrimaryKeyHeader(), keysDialog.getHandle());
        }

        /**
         * Without any primary-key column a warning is shown and the wizard stays on this step;
         * otherwise null lets it finish.
         */
        @Override
        public WizardStep tryGetAfterOk() {
            QueryInfo qi = createResult();
            if (!checkResult(qi)) {
                Model nameM = new ConstModel(qi.getQueryName());
                Model titleM = dictionary.getMessageWarning();
                Model msgM = dictionary.getPrimaryKeyNotSetMsg(nameM);
                errDialog.show(titleM, msgM);
                return this;
            } else {
                return null;
            }
        }
    }
    
    /**
     * Supplied by the caller. A null from tryGetQueryMetadata is treated as an invalid query, and
     * isUniqueQueryName is consulted only when adding.
     */
    public interface QueryInfoGetter {
        
        public QueryMetaRes tryGetQueryMetadata(String query);
        
        public boolean isUniqueQueryName(String name);
    }
    
    
    
}
