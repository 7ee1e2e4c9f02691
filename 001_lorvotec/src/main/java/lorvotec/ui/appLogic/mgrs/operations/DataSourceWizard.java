/*
 * Runs a two-step wizard in which the user picks a data source kind (MS SQL, Oracle, XML file, or
 * working offline) and fills in its connection fields, then returns the resulting server
 * description. The constructor seeds one input record per kind from the document's current server,
 * or from the first matching configuration history entry, or from built-in constants. FirstStep
 * binds radio buttons to the shared `choice` model, and its Next builds a SecondStep for the
 * chosen kind. In that step, fields read through cached filter views and write back by storing the
 * record returned by each field setter into the kind's SimpleModel. When the wizard ends with OK,
 * doShow turns `choice` plus the matching input record into a ServerResult. History buttons let
 * the user copy a past entry into the fields, with the password always blanked.
 */
package lorvotec.ui.appLogic.mgrs.operations;

import lorvotec.config.DatabaseServer;
import lorvotec.config.DatabaseServerOption;
import lorvotec.config.FullConfig;
import lorvotec.config.OracleDatabaseServer;
import lorvotec.config.OracleDatabaseServerDescriptor;
import lorvotec.config.OracleDotnetOleDbDatabaseServerDescriptor;
import lorvotec.config.OracleJdbcThinDatabaseServerDescriptor;
import lorvotec.config.ServerHistory;
import lorvotec.config.XMLFile;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.odl.intf.types.server.OracleJdbcThinDescriptor;
import lorvotec.odl.intf.types.server.OracleOleDbDescriptor;
import lorvotec.odl.intf.types.server.OracleServer;
import lorvotec.odl.intf.types.server.OracleServerDescriptor;
import lorvotec.odl.intf.types.server.SQLServer;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.odl.intf.types.server.XMLServer;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogEngine;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.Wizard;
import lorvotec.ui.appLogic.dialog.WizardStep;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.FileHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.helpers.ConfigHelper;
import lorvotec.ui.appLogic.mgrs.types.DBDataSourceInputs;
import lorvotec.ui.appLogic.mgrs.types.DataSourceKind;
import lorvotec.ui.appLogic.mgrs.types.DatabaseHistoryResult;
import lorvotec.ui.appLogic.mgrs.types.DatabaseServerOptionList;
import lorvotec.ui.appLogic.mgrs.types.ServerResult;
import lorvotec.ui.appLogic.mgrs.types.ServerResultOption;
import lorvotec.ui.appLogic.mgrs.types.XMLDataSourceInputs;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.ExtensionFilter;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.compLib.types.FileDialogResult;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.Image;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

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

/**
 * Wizard chosing DataSource description: MS SQL, Oracle or XML file
 * @see lorvotec.odl.intf.types.server.Server
 */
public class DataSourceWizard{
    /**
     * Size handed to Wizard.show for the dialog.
     */
    private static final Dim DIALOG_DIM = Dim.create(320, 125);
    /**
     * Image id given to Image.create for the icon on every history button.
     */
    private static final int HISTORY_ICON = 82;
    /**
     * Pattern handed to the history browser by getDefValue when the filtered history list for a
     * kind is empty.
     */
    private static final DatabaseServerOption DEFAULT_PATTERN = DatabaseServerOption.createNone();

    /**
     * Entry point: builds a wizard instance and runs it. documentM must hold a DocumentOption and
     * configM a FullConfig, because the constructor reads both at once. The result is none on
     * cancel; on OK it is a value wrapping either a connect result or an explicit none (offline).
     */
    public static ServerResultOption show(
        final ParentComp parentComp,
        final Model documentM,
        final boolean isOracleDotnet,
        final CompsFactory cFactory,
        final Dictionary dictionary,
        final Model changesEnabledM,
        final Model configM,
        final AppCmd.MMIntf appMM
    ){
        DataSourceWizard wizard = new DataSourceWizard(
            parentComp,
            documentM,
            isOracleDotnet,
            cFactory,
            dictionary,
            changesEnabledM,
            configM,
            appMM
        );
        return wizard.doShow();
    }

    private final CompsFactory cFactory;
    private final Dictionary dictionary;
    private final ParentComp pc;
    private final Model documentM;
    private final boolean isOracleDotnet;

    /**
     * Kind selected on the first step. Radio buttons write it, and Next/OK enablement and
     * createServerResult read it.
     */
    private final SimpleModel choice;
    /**
     * Each kind keeps its own record on the wizard rather than on a step, so edits made for one
     * kind survive going Back, switching kind and returning.
     */
    private final SimpleModel sqlInputsSM;
    private final SimpleModel oraInputsSM;
    private final SimpleModel xmlInputsSM;
    private final Model configM;

    private final AppCmd.MMIntf appMM;
    private final Model changesEnabledM;

    /**
     * Last path picked in a file dialog. It is used as the dialog's start path only when the
     * history holds no XML entry.
     */
    private final SimpleModel xmlSearchPathSM = new SimpleModel("");

    /**
     * Fallbacks used by getDefaultSqlInputs and getDefaultXmlInputs when the history has no entry
     * of that kind.
     */
    private static final String DEF_SQL_ADDRESS = "localhost\\CDN_OPTIMA";
    private static final String DEF_SQL_DATABASE = "CDN_DEMO";
    private static final String DEF_SQL_USER = "sa";
    private static final String DEF_SQL_PASS = "";
    private static final String DEF_URI = "ds.xml";
    private static final String DEF_XSD = "ds.xsd";
    /**
     * Oracle fallbacks: getDefaultOraInputs uses the address/database pair in JDBC thin mode and
     * the provider/datasource pair when isOracleDotnet is set. User and password apply in both
     * modes.
     */
    private static final String DEF_ORA_ADDRESS = "localhost:1521";
    private static final String DEF_ORA_DATABASE = "msdb.rd";
    private static final String DEF_ORA_PROVIDER = "MSDAORA";
    private static final String DEF_ORA_DATASOURCE = "msdb";
    private static final String DEF_ORA_USER = "scott";
    private static final String DEF_ORA_PASS = "tiger";

    /**
     * Reads only the input record of the kind currently in `choice`; the other two records are
     * ignored. InputHelper.getString pulls the text out of each StringInput. A none choice gives
     * an explicit none result rather than a connection.
     */
    private ServerResult createServerResult(){
        DataSourceKind dsk = (DataSourceKind) choice.get();
        if (dsk.isNone()){
            return ServerResult.createNone();
        } else if (dsk.isMs()){
            DBDataSourceInputs sql = (DBDataSourceInputs) sqlInputsSM.get();
            return ServerResult.createConnect(Server.createSql(SQLServer.create(
                InputHelper.getString(sql.getServer()),
                InputHelper.getString(sql.getDb()),
                InputHelper.getString(sql.getUser()),
                InputHelper.getString(sql.getPassword())
            )));
        } else if (dsk.isOracle()){
            DBDataSourceInputs ora = (DBDataSourceInputs) oraInputsSM.get();
            String addr = InputHelper.getString(ora.getServer());
            String db = InputHelper.getString(ora.getDb());
            // The same two Oracle fields feed either descriptor kind. In OLE DB mode they hold
            // what the constructor or history loaded from provider and datasource, so they map
            // back to mkOleDb's two arguments.
            OracleServerDescriptor descr  = isOracleDotnet
                ? OracleServerDescriptor.mkOleDb(addr, db)
                : OracleServerDescriptor.mkJdbcThin(addr, db);
            return ServerResult.createConnect(Server.mkOracle(
                descr,
                InputHelper.getString(ora.getUser()),
                InputHelper.getString(ora.getPassword())
            ));
        } else if (dsk.isXml()){
            XMLDataSourceInputs xmli = (XMLDataSourceInputs) xmlInputsSM.get();
            return ServerResult.createConnect(Server.createXml(XMLServer.create(
                InputHelper.getString(xmli.getXml()),
                InputHelper.getString(xmli.getXsd())
            )));
        }

        // Reached only if `choice` is none of the four kinds handled above.
        throw Err.errM(dsk);
    }

    /**
     * Server currently held by the document's store; the constructor uses it to preselect a kind
     * and prefill its fields.
     */
    private Server getActualServer(){
        DocumentOption doco = (DocumentOption) documentM.get();
        return doco.getStore().getServerState().getServer();
    }

    /**
     * The wizard starts at a fresh FirstStep. OK becomes available either on the first step with
     * the offline choice or on the second step with valid fields. Any result other than OK or
     * CANCEL is an error.
     */
    private ServerResultOption doShow(){
        DialogResult res = Wizard.show(
            pc,
            cFactory,
            dictionary.getDataSourceTitle(),
            DIALOG_DIM,
            new FirstStep(),
            dictionary
        );

        if (res.isOK()){
            return ServerResultOption.createValue(createServerResult());
        } else if (res.isCANCEL()){
            return ServerResultOption.createNone();
        }

        throw Err.errM(res);
    }

    /**
     * Assignment order matters: documentM must be set before getActualServer, and configM and
     * isOracleDotnet before any getDefault*Inputs call, because those read the fields during
     * construction.
     */
    private DataSourceWizard(
        final ParentComp pc,
        final Model documentM,
        final boolean isOracleDotnet,
        final CompsFactory cFactory,
        final Dictionary dictionary,
        final Model changesEnabledM,
        final Model configM,
        final AppCmd.MMIntf appMM
    ){
        this.pc = pc;
        this.cFactory = cFactory;
        this.dictionary = dictionary;
        // Starts as none; the branches below overwrite it to match the document's current server.
        this.choice = new SimpleModel(DataSourceKind.createNone());

        this.documentM = documentM;
        this.isOracleDotnet = isOracleDotnet;
        this.changesEnabledM = changesEnabledM;
        this.configM = configM;
        this.appMM = appMM;

        // The current server's kind chooses which record is filled from that server. The other two
        // always come from history or constants. Existing values are wrapped with
        // StringInput.createValid, so they start as valid.
        Server server = getActualServer();
        if (server.isNone()){
            this.choice.set(DataSourceKind.createNone());
            sqlInputsSM = new SimpleModel(getDefaultSqlInputs());
            oraInputsSM = new SimpleModel(getDefaultOraInputs());
            xmlInputsSM = new SimpleModel(getDefaultXmlInputs());
        }else if (server.isSql()){
            SQLServer sqlServer = server.asSql();
            this.choice.set(DataSourceKind.createMs());
            sqlInputsSM = new SimpleModel(DBDataSourceInputs.create(
                StringInput.createValid(sqlServer.getAddress()),
                StringInput.createValid(sqlServer.getDatabase()),
                StringInput.createValid(sqlServer.getUser()),
                StringInput.createValid(sqlServer.getPassword())
            ));
            oraInputsSM = new SimpleModel(getDefaultOraInputs());
            xmlInputsSM = new SimpleModel(getDefaultXmlInputs());
        }else if(server.isOracle()){
            OracleServer oraServer = server.asOracle();
            this.choice.set(DataSourceKind.createOracle());
            String address, database;
            OracleServerDescriptor descriptor = oraServer.getDescriptor();
            // For OLE DB the provider goes into the server field and the datasource into the
            // database field, the reverse of the mapping in createServerResult. Every path that
            // leaves address and database unset throws, so both are assigned afterwards.
            if (descriptor.isJdbcThin()){
                OracleJdbcThinDescriptor d = descriptor.asJdbcThin();
                address = d.getAddress();
                database = d.getDatabase();
            } else if (descriptor.isOleDb()){
                OracleOleDbDescriptor d = descriptor.asOleDb();
                address = d.getProvider();
                database = d.getDatasource();
             }
            else 
                {throw Err.errM(descriptor);}

            sqlInputsSM = new SimpleModel(getDefaultSqlInputs());
            oraInputsSM = new SimpleModel(DBDataSourceInputs.create(
                StringInput.createValid(address),
                StringInput.createValid(database),
                StringInput.createValid(oraServer.getUser()),
                StringInput.createValid(oraServer.getPassword())
            ));
            xmlInputsSM = new SimpleModel(getDefaultXmlInputs());
        } else if(server.isXml()){
            XMLServer xmlServer = server.asXml();
            this.choice.set(DataSourceKind.createXml());
            sqlInputsSM = new SimpleModel(getDefaultSqlInputs());
            oraInputsSM = new SimpleModel(getDefaultOraInputs());
            xmlInputsSM = new SimpleModel(XMLDataSourceInputs.create(
                StringInput.createValid(xmlServer.getUri()),
                StringInput.createValid(xmlServer.getXsd())
            ));
        } else if (server.isExternalOracle() || server.isExternalXml() || server.isExternalResultSets()){
            throw Err.err("ServerParamsDialog is not supposed to handle Server/externalOracle, externalXml or externalResultSets");
        } else{
            throw Err.errM(server);
        }
    }

    /**
     * Scans history from index 0 and returns the first plain-server entry. None, XML and Oracle
     * entries are passed over, and an unknown kind throws. Example: history [xml, none, server A,
     * server B] returns A; with no server entry it returns null.
     */
    private DatabaseServer tryGetSqlDataSourceFromHistory(){
        FullConfig fConf = (FullConfig) configM.get();
        ServerHistory hist = fConf.getConfig().getServerHistory();
        for(int i = 0; i < hist.size(); i++){
            DatabaseServerOption s = hist.get(i).getServer();
            if (!s.isNone()){
                if (s.isServer()){
                    return s.asServer();
                }else if(s.isXml() || s.isOracle()){
                    // skip
                }else{
                    throw Err.errM(s);
                }
            }
        }

        return null;
    }

    /**
     * Returns the first Oracle entry whose descriptor matches the current mode: JDBC thin when
     * isOracleDotnet is false, OLE DB when it is true. Non-Oracle and mismatched Oracle entries
     * are skipped. Example: isOracleDotnet true, history [oracle thin X, oracle OLE DB Y] returns
     * Y. Returns null when nothing matches.
     */
    private OracleDatabaseServer tryGetOracleDataSourceFromHistory(){
        FullConfig fConf = (FullConfig) configM.get();
        ServerHistory hist = fConf.getConfig().getServerHistory();
        for(int i = 0; i < hist.size(); i++){
            DatabaseServerOption s = hist.get(i).getServer();
            if (!s.isNone()){
                if (s.isServer() || s.isXml()){
                    continue;
                } else if (s.isOracle()){
                    OracleDatabaseServer serv = s.asOracle();
                    OracleDatabaseServerDescriptor d = serv.getDescriptor();
                    if (d.isJdbcThin()){
                        if (!isOracleDotnet){
                            return serv;
                        } else {
                            continue;
                        }
                    } else if (d.isDotnetOleDb()){
                        if (isOracleDotnet){
                            return serv;
                        } else {
                            continue;
                        }
                    } else {
                        throw Err.errM(d);
                    }
                } else {
                    throw Err.errM(s);
                }
            }
        }

        return null;
    }

    /**
     * Returns the first XML entry in history order, or null. Server and Oracle entries are skipped
     * and unknown kinds throw.
     */
    private XMLFile tryGetXmlDataSourceFromHistory(){
        FullConfig fConf = (FullConfig) configM.get();
        ServerHistory hist = fConf.getConfig().getServerHistory();
        for(int i = 0; i < hist.size(); i++){
            DatabaseServerOption s = hist.get(i).getServer();
            if (!s.isNone()){
                if (s.isServer()){
                    // skip
                } else if (s.isXml()){
                    return s.asXml();
                } else if (s.isOracle()){
                    // skip
                } else {
                    throw Err.errM(s);
                }
            }
        }

        return null;
    }

    /**
     * A history hit supplies address, database and user, but the password is always empty. Without
     * a hit all four fields come from the constants.
     */
    private DBDataSourceInputs getDefaultSqlInputs(){
        DatabaseServer serv = tryGetSqlDataSourceFromHistory();
        if (serv != null){
            return DBDataSourceInputs.create(StringInput.createValid(serv.getAddress()), StringInput.createValid(serv.getDatabase()), StringInput.createValid(serv.getUser()), StringInput.createValid(""));
        } else {
            return DBDataSourceInputs.create(StringInput.createValid(DEF_SQL_ADDRESS), StringInput.createValid(DEF_SQL_DATABASE), StringInput.createValid(DEF_SQL_USER), StringInput.createValid(DEF_SQL_PASS));
        }
    }

    /**
     * Starts from constants chosen by mode, then overrides them from the first mode-matching
     * history entry. When an entry is found, the user is taken from it and the password is
     * cleared.
     */
    private DBDataSourceInputs getDefaultOraInputs(){
        String server = isOracleDotnet ? DEF_ORA_PROVIDER : DEF_ORA_ADDRESS;
        String db = isOracleDotnet ? DEF_ORA_DATASOURCE : DEF_ORA_DATABASE;
        String user = DEF_ORA_USER;
        String pass =  DEF_ORA_PASS;

        OracleDatabaseServer s = tryGetOracleDataSourceFromHistory();
        if (s != null){
            // The user is replaced as soon as any entry is found, before the descriptor kind is
            // examined.
            user = s.getUser();
            OracleDatabaseServerDescriptor d = s.getDescriptor();
            if (d.isJdbcThin()){
                if (!isOracleDotnet){
                    OracleJdbcThinDatabaseServerDescriptor td = d.asJdbcThin();
                    server = td.getAddress();
                    db = td.getDatabase();
                    pass = "";
                }
            } else if (d.isDotnetOleDb()){
                if (isOracleDotnet){
                    OracleDotnetOleDbDatabaseServerDescriptor od = d.asDotnetOleDb();
                    server = od.getProvider();
                    db = od.getDatasource();
                    pass = "";
                }
            } else {
                throw Err.errM(d);
            }
        }

        return DBDataSourceInputs.create(StringInput.createValid(server), StringInput.createValid(db), StringInput.createValid(user), StringInput.createValid(pass));
    }

    /**
     * A history hit supplies both the XML and XSD paths; otherwise both constants are used.
     */
    private XMLDataSourceInputs getDefaultXmlInputs(){
        XMLFile f = tryGetXmlDataSourceFromHistory();
        if (f != null) {
            return XMLDataSourceInputs.create(StringInput.createValid(f.getUri()), StringInput.createValid(f.getXsd()));
        } else {
            return XMLDataSourceInputs.create(StringInput.createValid(DEF_URI), StringInput.createValid(DEF_XSD));
        }
    }

    /**
     * Form for the kind picked on the first step. It builds cached views of all three input
     * records but lays out fields for only one kind.
     */
    private class SecondStep implements WizardStep{
        private final DialogEngine engine;
        private final DialogContent content;
        private final Model sqlInputsM;
        private final Model oraInputsM;
        private final Model xmlInputsM;
        /**
         * Alias of changesEnabledM. Every field and button below shares it, so all of them grey
         * out together when changes are not allowed.
         */
        private final Model enabled = changesEnabledM;

        /**
         * Getters expose one field each through a FilterModel over the cached view. Setters read
         * the current record straight from sqlInputsSM, apply one change and store the returned
         * record back. Because of this, the four calls made by the history setter chain, each
         * seeing the previous update.
         */
        private DialogContent createSqlContent(){
            Model serverGetter = new FilterModel(sqlInputsM, new Filter(){
                public Object filter(Object o){
                    return ((DBDataSourceInputs) o).getServer();
                }
            });

            Model dbGetter = new FilterModel(sqlInputsM, new Filter(){
                public Object filter(Object o){
                    return ((DBDataSourceInputs) o).getDb();
                }
            });

            Model userGetter = new FilterModel(sqlInputsM, new Filter(){
                public Object filter(Object o){
                    return ((DBDataSourceInputs) o).getUser();
                }
            });

            Model passGetter = new FilterModel(sqlInputsM, new Filter(){
                public Object filter(Object o){
                    return ((DBDataSourceInputs) o).getPassword();
                }
            });

            final ArgProc serverSetter = new ArgProc(){
                public void run(Object o){
                    DBDataSourceInputs dbi = (DBDataSourceInputs) sqlInputsSM.get();
                    dbi = dbi.setServer((StringInput) o);
                    sqlInputsSM.set(dbi);
                }
            };

            final ArgProc dbSetter = new ArgProc(){
                public void run(Object o){
                    DBDataSourceInputs dbi = (DBDataSourceInputs) sqlInputsSM.get();
                    dbi = dbi.setDb((StringInput) o);
                    sqlInputsSM.set(dbi);
                }
            };

            final ArgProc userSetter = new ArgProc(){
                public void run(Object o){
                    DBDataSourceInputs dbi = (DBDataSourceInputs) sqlInputsSM.get();
                    dbi = dbi.setUser((StringInput) o);
                    sqlInputsSM.set(dbi);
                }
            };

            final ArgProc passSetter = new ArgProc(){
                public void run(Object o){
                    DBDataSourceInputs dbi = (DBDataSourceInputs) sqlInputsSM.get();
                    dbi = dbi.setPassword((StringInput) o);
                    sqlInputsSM.set(dbi);
                }
            };


            Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0));
            DialogContent content = new DialogContent(dictionary.getImportWizardMssqlMsg(), panel.getHandle());

            // Takes an option chosen in the history browser. When ConfigHelper.tryAsMSSqlValue
            // yields null, the fields stay untouched; otherwise server, database and user are
            // copied and the password is blanked.
            ArgProc setter = new ArgProc(){
                public void run(Object arg){
                    DatabaseServerOption dso = (DatabaseServerOption) arg;
                    DatabaseServer ds = ConfigHelper.tryAsMSSqlValue(dso);
                    if (ds == null) { return; }
                    serverSetter.run(StringInput.createValid(ds.getAddress()));
                    dbSetter.run(StringInput.createValid(ds.getDatabase()));
                    userSetter.run(StringInput.createValid(ds.getUser()));
                    passSetter.run(StringInput.createValid(""));
                }
            };

            // The history list is derived from configM. The pattern is its first entry, read once
            // when this content is built. The button is enabled only while changes are allowed and
            // the list is non-empty.
            Model histM = createMSSqlHistM(configM);
            DatabaseServerOption pattern = getDefValue(histM);
            // Only the SQL form passes this label; fillDBPanel places it under the server field.
            // The Oracle form passes null and gets a plain field.
            CompHandle servDescr = cFactory.createTextLabel(dictionary.getServerMssqlDescr());
            Model histEnabledM = createHistoryEnabledM(histM, enabled);
            CompHandle histButton = createHistoryButton(setter, pattern, true, histEnabledM);

            fillDBPanel(
                serverGetter,
                dbGetter,
                userGetter,
                passGetter,

                serverSetter,
                dbSetter,
                userSetter,
                passSetter,

                panel,
                content,
                servDescr,
                histButton
            );

            return content;
        }

        /**
         * Mirrors createSqlContent but works on the Oracle record. It prepares history wiring for
         * both descriptor kinds and then uses the one matching isOracleDotnet.
         */
        private DialogContent createOraContent(){
            Model serverGetter = new FilterModel(oraInputsM, new Filter(){
                public Object filter(Object o){
                    return ((DBDataSourceInputs) o).getServer();
                }
            });

            Model dbGetter = new FilterModel(oraInputsM, new Filter(){
                public Object filter(Object o){
                    return ((DBDataSourceInputs) o).getDb();
                }
            });

            Model userGetter = new FilterModel(oraInputsM, new Filter(){
                public Object filter(Object o){
                    return ((DBDataSourceInputs) o).getUser();
                }
            });

            Model passGetter = new FilterModel(oraInputsM, new Filter(){
                public Object filter(Object o){
                    return ((DBDataSourceInputs) o).getPassword();
                }
            });

            final ArgProc serverSetter = new ArgProc(){
                public void run(Object o){
                    DBDataSourceInputs dbi = (DBDataSourceInputs) oraInputsSM.get();
                    dbi = dbi.setServer((StringInput) o);
                    oraInputsSM.set(dbi);
                }
            };

            final ArgProc dbSetter = new ArgProc(){
                public void run(Object o){
                    DBDataSourceInputs dbi = (DBDataSourceInputs) oraInputsSM.get();
                    dbi = dbi.setDb((StringInput) o);
                    oraInputsSM.set(dbi);
                }
            };

            final ArgProc userSetter = new ArgProc(){
                public void run(Object o){
                    DBDataSourceInputs dbi = (DBDataSourceInputs) oraInputsSM.get();
                    dbi = dbi.setUser((StringInput) o);
                    oraInputsSM.set(dbi);
                }
            };

            final ArgProc passSetter = new ArgProc(){
                public void run(Object o){
                    DBDataSourceInputs dbi = (DBDataSourceInputs) oraInputsSM.get();
                    dbi = dbi.setPassword((StringInput) o);
                    oraInputsSM.set(dbi);
                }
            };


            Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0));
            DialogContent content = new DialogContent(dictionary.getImportWizardOracleMsg(), panel.getHandle());

            // Copies a JDBC thin history entry: address to the server field, database to the
            // database field, then user, with the password blanked. A null from tryAsOraThinValue
            // leaves the fields as they are.
            ArgProc setterOraThin = new ArgProc(){
                public void run(Object arg){
                    DatabaseServerOption dso = (DatabaseServerOption) arg;
                    OracleDatabaseServer ds = ConfigHelper.tryAsOraThinValue(dso);
                    if (ds == null) { return; }
                    // The descriptor is passed to Err.errN before any of its getters are read.
                    OracleJdbcThinDatabaseServerDescriptor od = ConfigHelper.tryAsThinValue(ds.getDescriptor());
                    Err.errN(od);
                    serverSetter.run(StringInput.createValid(od.getAddress()));
                    dbSetter.run(StringInput.createValid(od.getDatabase()));
                    userSetter.run(StringInput.createValid(ds.getUser()));
                    passSetter.run(StringInput.createValid(""));
                }
            };

            Model histOraThinM = createOraThinHistM(configM);
            DatabaseServerOption patternThin = getDefValue(histOraThinM);

            // Copies an OLE DB history entry, writing provider and datasource into the server and
            // database fields, the same mapping the constructor uses.
            ArgProc setterOraOleDb = new ArgProc(){
                public void run(Object arg){
                    DatabaseServerOption dso = (DatabaseServerOption) arg;
                    OracleDatabaseServer ds = ConfigHelper.tryAsOraOleBdValue(dso);
                    if (ds == null) { return; }
                    OracleDotnetOleDbDatabaseServerDescriptor od = ConfigHelper.tryAsOleDBValue(ds.getDescriptor());
                    Err.errN(od);
                    serverSetter.run(StringInput.createValid(od.getProvider()));
                    dbSetter.run(StringInput.createValid(od.getDatasource()));
                    userSetter.run(StringInput.createValid(ds.getUser()));
                    passSetter.run(StringInput.createValid(""));
                }
            };

            Model histOraOleDbM = createOraOleDbM(configM);
            DatabaseServerOption patternOraOleDb = getDefValue(histOraOleDbM);

            // Setter, pattern and history list all follow isOracleDotnet, so the browser and the
            // copied values match the descriptor kind createServerResult will build.
            ArgProc setter = isOracleDotnet ? setterOraOleDb : setterOraThin;
            DatabaseServerOption pattern = isOracleDotnet ? patternOraOleDb : patternThin;
            Model histEnabledM = createHistoryEnabledM(isOracleDotnet ? histOraOleDbM : histOraThinM, enabled);
            CompHandle histButton = createHistoryButton(setter, pattern, true, histEnabledM);

            fillDBPanel(
                serverGetter,
                dbGetter,
                userGetter,
                passGetter,

                serverSetter,
                dbSetter,
                userSetter,
                passSetter,

                panel,
                content,
                null,
                histButton
            );

            return content;
        }

        /**
         * Two path fields, each with its own browse button. The history button here uses plain
         * button style, not toolbar style.
         */
        private DialogContent createXmlContent(){

            Model xmlGetter = new FilterModel(xmlInputsM, new Filter(){
                public Object filter(Object o){
                    return ((XMLDataSourceInputs) o).getXml();
                }
            });

            final ArgProc xmlSetter = new ArgProc(){
                public void run(Object o){
                    XMLDataSourceInputs dbi = (XMLDataSourceInputs) xmlInputsSM.get();
                    dbi = dbi.setXml((StringInput) o);
                    xmlInputsSM.set(dbi);
                }
            };

            Model xsdGetter = new FilterModel(xmlInputsM, new Filter(){
                public Object filter(Object o){
                    return ((XMLDataSourceInputs) o).getXsd();
                }
            });

            final ArgProc xsdSetter = new ArgProc(){
                public void run(Object o){
                    XMLDataSourceInputs dbi = (XMLDataSourceInputs) xmlInputsSM.get();
                    dbi = dbi.setXsd((StringInput) o);
                    xmlInputsSM.set(dbi);
                }
            };

            Panel panel = FrameworkCreator.createPanel(new UniLayout(0, 2));
            DialogContent content = new DialogContent(dictionary.getImportWizardXmlMsg(), panel.getHandle());

            // Copies both paths from an XML history entry. A null from tryAsXMLValue leaves the
            // fields unchanged.
            ArgProc setter = new ArgProc(){
                public void run(Object arg){
                    DatabaseServerOption dso = (DatabaseServerOption) arg;
                    XMLFile f = ConfigHelper.tryAsXMLValue(dso);
                    if (f==null) { return; }
                    xmlSetter.run(StringInput.createValid(f.getUri()));
                    xsdSetter.run(StringInput.createValid(f.getXsd()));
                }
            };

            Model histM = createXMLHistM(configM);
            DatabaseServerOption pattern = getDefValue(histM);

            Model histEnabledM = createHistoryEnabledM(histM, enabled);
            CompHandle histButton = createHistoryButton(setter, pattern, false, histEnabledM);

            fillXmlPanel(
                xmlGetter,
                xsdGetter,

                xmlSetter,
                xsdSetter,

                panel,
                content,
                histButton
            );

            return content;
        }

        /**
         * The cached views must exist before create*Content runs, since the getters are built on
         * them. EqualsComparator uses each record's eq. The engine is built last from the finished
         * content. A none kind throws, which FirstStep prevents by disabling Next for none.
         */
        public SecondStep(DataSourceKind dsk){
            sqlInputsM = new CachedModelBeta(sqlInputsSM.getModel(), new EqualsComparator(){
               public boolean compare(Object o1, Object o2){
                   return ((DBDataSourceInputs) o1).eq((DBDataSourceInputs) o2);
               }
            });

            oraInputsM = new CachedModelBeta(oraInputsSM.getModel(), new EqualsComparator(){
               public boolean compare(Object o1, Object o2){
                   return ((DBDataSourceInputs) o1).eq((DBDataSourceInputs) o2);
               }
            });

            xmlInputsM = new CachedModelBeta(xmlInputsSM.getModel(), new EqualsComparator(){
               public boolean compare(Object o1, Object o2){
                   return ((XMLDataSourceInputs) o1).eq((XMLDataSourceInputs) o2);
               }
            });

            if (dsk.isNone()){
                throw Err.err();
            } else if (dsk.isMs()){
                this.content = createSqlContent();
            } else if (dsk.isOracle()){
                this.content = createOraContent();
            } else if (dsk.isXml()){
                this.content = createXmlContent();
            } else {
                throw Err.errM(dsk);
            }

            this.engine = new DialogEngine(cFactory, content);
        }

        /**
         * This is the last step and Next is constantly disabled, so this must not be reached.
         */
        public WizardStep getNext (){
            throw Err.err();
        }

        /**
         * Back builds a fresh FirstStep. The selection and edits persist because `choice` and the
         * input records live on the wizard, not on the step.
         */
        public WizardStep getPrev (){
            return new FirstStep();
        }

        public Model getNextEnabled (){
            return new ConstModel(Boolean.FALSE);
        }

        public Model getPrevEnabled (){
            return new ConstModel(Boolean.TRUE);
        }

        /**
         * OK is enabled only when changes are allowed and the engine reports every field valid.
         * Example: changes allowed with an invalid server field gives FALSE; changes not allowed
         * gives FALSE whatever the fields hold.
         */
        public Model getOkEnabled (){
            return new MultiFilterModel(new Model[]{changesEnabledM, engine.getValidGetter()}, new MultiFilter(){
                public Object filter(Object o[]){
                    Boolean changesEnabl = (Boolean) o[0];
                    Err.errN(changesEnabl);
                    Boolean validM = (Boolean) o[1];
                    Err.errN(validM);
                    return !changesEnabl.booleanValue() ? Boolean.FALSE : validM;
                }
            });
        }

        public CompHandle getHeader (){
            return engine.getHeaderPanel();
        }

        public CompHandle getContent (){
            return engine.getContentPanel();
        }

        /**
         * Creates server, database, user and password fields sharing length 15 and the `enabled`
         * model. Server, database and user get validators tied to their dictionary object. The
         * password gets ValidatorHelper.getEmptyStringValidator instead. The fields go into one
         * EditBox group in that order, with the optional history button in its own panel after it.
         */
        private void fillDBPanel (
            Model serverGetter,
            Model dbGetter,
            Model userGetter,
            Model passGetter,

            ArgProc serverSetter,
            ArgProc dbSetter,
            ArgProc userSetter,
            ArgProc passSetter,

            Panel panel,
            DialogContent content,
            CompHandle servDescrOrNull,
            CompHandle histButtonOrNull
        ){
            int length = 15;
            StringValidator validServer = ValidatorHelper.getStringValidator(dictionary.getServerObject(), dictionary);
            InputField server;
            if (servDescrOrNull == null){
                server = InputField.createStr(
                    serverGetter,
                    serverSetter,
                    dictionary.getServerField(),
                    validServer,
                    length,
                    enabled,
                    ToStringFilterHelper.getFromAny(),
                    content
                );
            } else {
                server = InputField.createStrWithBottomNeighbour(
                    serverGetter,
                    serverSetter,
                    dictionary.getServerField(),
                    validServer,
                    length,
                    enabled,
                    ToStringFilterHelper.getFromAny(),
                    content,
                    servDescrOrNull
                );
            }

            StringValidator validDb = ValidatorHelper.getStringValidator(dictionary.getDbObject(), dictionary);
            InputField db = InputField.createStr(
                dbGetter,
                dbSetter,
                dictionary.getDbField(),
                validDb,
                length,
                enabled,
                ToStringFilterHelper.getFromAny(),
                content
            );

            StringValidator validUser = ValidatorHelper.getStringValidator(dictionary.getUserObject(), dictionary);
            InputField user = InputField.createStr(
                userGetter,
                userSetter,
                dictionary.getUserField(),
                validUser,
                length,
                enabled,
                ToStringFilterHelper.getFromAny(),
                content
            );

            StringValidator validPass = ValidatorHelper.getEmptyStringValidator();
            InputField pass = InputField.createPassword(
                passGetter,
                passSetter,
                dictionary.getPassField(),
                validPass,
                length,
                enabled,
                ToStringFilterHelper.getFromAny(),
                content
            );

            // Each add returns the extended array, so the result must be reassigned or the field
            // would be lost.
            InputField.Array inputs = InputField.Array.EMPTY;
            inputs = inputs.add(server);
            inputs = inputs.add(db);
            inputs = inputs.add(user);
            inputs = inputs.add(pass);

            CompsHelper.addToPanel(
                panel,
                EditBox.createGroup(cFactory, inputs, Insets.create(0, 0, 0, 0))
            );

            // The history button is optional; a null skips its panel entirely.
            if (histButtonOrNull != null){
                Panel buttonPanel = FrameworkCreator.createPanelWithInsets(
                    Insets.create(0, 0, 0, 0),
                    new UniLayout(1, 0)
                );

                CompsHelper.addToPanel(buttonPanel, histButtonOrNull);
                CompsHelper.addToPanel(panel, buttonPanel.getHandle());
            }
        }

        /**
         * Builds the XML and XSD path fields with a browse button beside each, groups them, then
         * appends the optional history button in its own panel.
         */
        private void fillXmlPanel(
            Model xmlGetter,
            Model xsdGetter,

            ArgProc xmlSetter,
            ArgProc xsdSetter,

            Panel panel,
            DialogContent content,
            CompHandle histButtonOrNull
        ){
            int length = 15;

            StringValidator validXml = ValidatorHelper.getStringValidator(dictionary.getXmlObject(), dictionary);
            InputField xml = InputField.createStrWithNeighbour(
                xmlGetter,
                xmlSetter,
                dictionary.getXmlField(),
                validXml,
                length,
                enabled,
                ToStringFilterHelper.getFromAny(),
                content,
                createBrowseButton(xmlSetter, true)
            );

            StringValidator validXsd = ValidatorHelper.getStringValidator(dictionary.getXsdObject(), dictionary);
            InputField xsd = InputField.createStrWithNeighbour(
                xsdGetter,
                xsdSetter,
                dictionary.getXsdField(),
                validXsd,
                length,
                enabled,
                ToStringFilterHelper.getFromAny(),
                content,
                createBrowseButton(xsdSetter, false)
            );

            InputField.Array inputs = InputField.Array.EMPTY;
            inputs = inputs.add(xml);
            inputs = inputs.add(xsd);

            CompsHelper.addToPanel(panel,
                EditBox.createGroup(cFactory, inputs, Insets.create(0,0,0,0))
            );

            if (histButtonOrNull != null){
                Panel buttonPanel = FrameworkCreator.createPanelWithInsets(
                    Insets.create(10, 0, 0, 0),
                    new UniLayout(1, 0)
                );

                CompsHelper.addToPanel(buttonPanel, histButtonOrNull);
                CompsHelper.addToPanel(panel, buttonPanel.getHandle());
            }
        }

        /**
         * The xml flag is passed through to doShowFileDialog, where it selects the extension
         * filter and the history path used as the start location.
         */
        private CompHandle createBrowseButton(ArgProc setter, boolean xml){
            Action action = new Action(
                new Proc() { public void run() { doShowFileDialog(setter, xml);} },
                ImageOption.createNone(),
                Shortcut.createNone(),
                dictionary.getImportWizardButtonView(),
                enabled,
                null
            );

            return CompsHelper.createButton(cFactory, action);
        }

        /**
         * The filter allows only .xml or only .xsd, depending on the flag. The start path comes
         * from xmlSearchPathSM, but a history XML entry takes priority. Example: with a history
         * entry whose uri is a/b.xml, the XML dialog opens at a/b.xml even after the user browsed
         * elsewhere. A chosen file fills the field and is remembered; cancel changes nothing; any
         * other result throws.
         */
        private void doShowFileDialog(ArgProc setter, boolean xml){
            ExtensionFilter extFilter;
            if (xml){
                extFilter = FileHelper.createSingleExtFilter(
                    (String) dictionary.getXmlDataFileFilterDescr().get(),
                    "xml"
                );
            }else{
                extFilter = FileHelper.createSingleExtFilter(
                    (String) dictionary.getXsdSchemaFileFilterDescr().get(),
                    "xsd"
                );
            }

            XMLFile f = tryGetXmlDataSourceFromHistory();
            FSPath xmlPath = FSPath.create((String) xmlSearchPathSM.getModel().get());
            if (f!=null){
                xmlPath = FSPath.create(xml ? f.getUri() : f.getXsd());
            }

            FileDialogResult result = cFactory.showOpenFileDialog(
                new ParentComp(),
                xmlPath,
                extFilter,
                dictionary
            );

            if (result.isOK()){
                FSPath path = result.asOK();
                setter.run(StringInput.createValid(path.getPath()));
                xmlSearchPathSM.set(path.getPath());
            } else if (result.isCANCEL()){
                // skip
            } else {
                throw Err.errM(result);
            }
        }

        /**
         * toolbarStyle picks a toolbar button (the database forms) or a plain button (the XML
         * form). Both run the same action, whose enablement follows histEnabledM.
         */
        private CompHandle createHistoryButton(final ArgProc setter, final DatabaseServerOption pattern,
                boolean toolbarStyle, final Model histEnabledM){
            
            Action action = new Action(
                new Proc() { public void run() { doShowHistoryDialog(setter, pattern);} },
                ImageOption.createImage(Image.create(HISTORY_ICON)),
                Shortcut.createNone(),
                dictionary.getDataSourceHistButton(),
                histEnabledM,
                null
            );
            final CompHandle createExprButton;
            if(toolbarStyle) 
                {createExprButton = cFactory.createToolbarButton(action,CompsHelper.EMPTY_PROC);}
            else{
                createExprButton = CompsHelper.createButton(cFactory, action);
            }
            return createExprButton;
        }

        /**
         * Opens the history browser with the given pattern. On OK the chosen option goes to the
         * form's setter, which leaves the fields alone when the option is of another kind. Cancel
         * does nothing, and any other result throws.
         */
        private void doShowHistoryDialog(final ArgProc setter, final DatabaseServerOption pattern) {
            DatabaseHistoryResult result = DataSourceHistoryBrowser.show (
                pc,
                cFactory,
                dictionary.getDataSourceHistBrowserTitle(),
                dictionary.getDataSourceHistBrowserHeader(),
                configM,
                dictionary,
                pattern
            );

            if (result.isOk()){
                DatabaseServerOption dso = result.asOk();
                setter.run(dso);
            } else if (result.isCancel()){
                // skip
            } else {
                throw Err.errM(result);
            }
        }

        /**
         * Releases the engine created in the constructor.
         */
        public void dispose() {
            engine.dispose();
        }

        /**
         * No step follows OK, so this returns null.
         */
        public WizardStep tryGetAfterOk (){
            return null;
        }
    }

    /**
     * Kind selection step: a radio group bound to `choice`, with Next and OK enablement derived
     * from it.
     */
    private class FirstStep implements WizardStep{
        private final DialogEngine engine;

        public void dispose(){
            engine.dispose();
        }

        /**
         * The content panel is created before the engine, because the engine is constructed from
         * it.
         */
        public FirstStep(){
            CompHandle contentPanel = createContentPanel();
            DialogContent content = new DialogContent(
                dictionary.getDataSourceHeader(),
                contentPanel
            );
            this.engine = new DialogEngine(cFactory, content);
        }

        /**
         * Builds a new SecondStep on every Next, so its form always matches the kind currently
         * selected.
         */
        public WizardStep getNext (){
            return new SecondStep((DataSourceKind) choice.get());
        }

        public WizardStep getPrev (){
            throw Err.err();
        }

        /**
         * Next stays disabled for the offline choice. For MS SQL, Oracle and XML it follows the
         * engine's validity. A null in either input throws through Err.errN.
         */
        public Model getNextEnabled (){
            Model[] models = new Model[]{choice.getModel(), engine.getValidGetter()};
            return new MultiFilterModel(models, new MultiFilter(){
                public Object filter(Object[] os){
                    DataSourceKind choice = (DataSourceKind) os[0];
                    Err.errN(choice);

                    Boolean valid = (Boolean) os[1];
                    Err.errN(valid);

                    if (choice.isNone()){
                        return Boolean.FALSE;
                    } else if (choice.isMs()){
                        return valid;
                    } else if (choice.isOracle()){
                        return valid;
                    } else if (choice.isXml()){
                        return valid;
                    } else {
                        throw Err.errM(choice);
                    }
                }
            });
        }

        public Model getPrevEnabled (){
            return new ConstModel(Boolean.FALSE);
        }

        /**
         * OK on this step is offered only for the offline choice, and then only when changes are
         * allowed. Example: with XML selected, OK is FALSE, so the user must use Next and confirm
         * on the second step.
         */
        public Model getOkEnabled (){
            return new MultiFilterModel(new Model[]{choice.getModel(), changesEnabledM}, new MultiFilter(){
                public Object filter(Object[] o){
                    DataSourceKind choice = (DataSourceKind) o[0];
                    Err.errN(choice);
                    Boolean changesEnabl = (Boolean) o[1];
                    Err.errN(changesEnabl);

                    if (choice.isNone()){
                        return changesEnabl;
                    } else if (choice.isMs()){
                        return Boolean.FALSE;
                    } else if (choice.isOracle()){
                        return Boolean.FALSE;
                    } else if (choice.isXml()){
                        return Boolean.FALSE;
                    } else {
                        throw Err.errM(choice);
                    }
                }
            });
        }

        public CompHandle getHeader (){
            return engine.getHeaderPanel();
        }

        public CompHandle getContent (){
            return engine.getContentPanel();
        }

        /**
         * Offers four radio entries (MS SQL, Oracle, XML, offline), all enabled by
         * changesEnabledM. They are bound to choice's model and setter, so a click updates the
         * value that the Next and OK enablement and createServerResult read.
         */
        private CompHandle createContentPanel(){
            Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));

            Model enabled = changesEnabledM;
            NewRadioButtonGroup.RadioButton[] entries = new NewRadioButtonGroup.RadioButton[]{
                new NewRadioButtonGroup.RadioButton(
                    DataSourceKind.createMs(),
                    dictionary.getImportWizardSourceMssql(),
                    enabled,
                    null
                ),
                new NewRadioButtonGroup.RadioButton(
                    DataSourceKind.createOracle(),
                    dictionary.getImportWizardSourceOracle(),
                    enabled,
                    null
                ),
                new NewRadioButtonGroup.RadioButton(
                    DataSourceKind.createXml(),
                    dictionary.getImportWizardSourceXml(),
                    enabled,
                    null
                ),
                new NewRadioButtonGroup.RadioButton(
                    DataSourceKind.createNone(),
                    dictionary.getImportWizardWorkOffline(),
                    enabled,
                    null
                )
            };

            CompHandle radioButtons = NewRadioButtonGroup.create(
                cFactory,
                dictionary.getDataSourceLabel(),
                choice.getModel(),
                choice.getSetter(),
                entries
            );

            CompsHelper.addToPanel(panel, radioButtons);

            return panel.getHandle();
        }

        public WizardStep tryGetAfterOk (){
            return null;
        }
    }

    /**
     * Derives the MS SQL subset of the server history from configM, so the list recomputes
     * whenever the configuration model changes.
     */
    private static Model createMSSqlHistM (Model configM){
        return new FilterModel(configM, new Filter(){
            public Object filter(Object o){
                FullConfig fConf = (FullConfig) o;
                ServerHistory servHist = fConf.getConfig().getServerHistory();
                return ConfigHelper.filterMSSQLHist(servHist);
            }
        });
    }

    /**
     * Same derivation as above, keeping only JDBC thin Oracle entries.
     */
    private static Model createOraThinHistM (Model configM){
        return new FilterModel(configM, new Filter(){
            public Object filter(Object o){
                FullConfig fConf = (FullConfig) o;
                ServerHistory servHist = fConf.getConfig().getServerHistory();
                return ConfigHelper.filterOraThinHist(servHist);
            }
        });
    }

    /**
     * Same derivation, keeping only OLE DB Oracle entries.
     */
    private static Model createOraOleDbM (Model configM){
        return new FilterModel(configM, new Filter(){
            public Object filter(Object o){
                FullConfig fConf = (FullConfig) o;
                ServerHistory servHist = fConf.getConfig().getServerHistory();
                return ConfigHelper.filterOraOleDbHist(servHist);
            }
        });
    }

    /**
     * Same derivation, keeping only XML file entries.
     */
    private static Model createXMLHistM (Model configM){
        return new FilterModel(configM, new Filter(){
            public Object filter(Object o){
                FullConfig fConf = (FullConfig) o;
                ServerHistory servHist = fConf.getConfig().getServerHistory();
                return ConfigHelper.filterXMLHist(servHist);
            }
        });
    }

    /**
     * TRUE only when changes are allowed and the filtered history list has at least one entry.
     * Example: changes allowed with an empty list gives FALSE; changes disallowed gives FALSE
     * without looking at the list.
     */
    private static Model createHistoryEnabledM (Model histListM, Model enabled){
        Model[] ms = new Model[]{enabled, histListM};
        return new MultiFilterModel(ms, new MultiFilter(){
            public Object filter(Object[] os){
                Boolean val = (Boolean) os[0];
                Err.errN(val);
                if (!val) { return Boolean.FALSE; }

                DatabaseServerOptionList list = (DatabaseServerOptionList) os[1];
                Err.errN(list);
                if (list.size() == 0) { return Boolean.FALSE; }

                return Boolean.TRUE;
            }
        });
    }

    /**
     * Reads the list once, so the pattern reflects the history as it was when the form was built.
     * An empty list falls back to DEFAULT_PATTERN; otherwise the first entry is used.
     */
    private static DatabaseServerOption getDefValue(Model histListM){
        DatabaseServerOptionList list = (DatabaseServerOptionList) histListM.get();
        if (list.size() == 0) { 
            return DEFAULT_PATTERN; 
        }else{
            return list.get(0);
        }
    }
}
