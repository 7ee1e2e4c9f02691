/*
 * Builds the starting configuration and application document that a model holds before anything is
 * loaded. getInitialConfig assembles a FullConfig from empty histories, fixed visual and toolbar
 * flags, the "en" language and full-edit function mode, with only the config mode chosen by its
 * argument. getInitialAppDoc combines an ODDL state derived from the server kind, the two shared
 * empty schema constants, an empty logic document and a config that is always read-only.
 * Classifying the server decides that state: recognised data source kinds get an offline state,
 * the none kind gets no data source, and any other kind raises an error.
 */
package lorvotec.ui.appLogic.models.common;

import lorvotec.config.ConfigMode;
import lorvotec.config.Configuration;
import lorvotec.config.ExportPaths;
import lorvotec.config.FSPathHistory;
import lorvotec.config.FSPathOption;
import lorvotec.config.FullConfig;
import lorvotec.config.GrsHistory;
import lorvotec.config.RGBColors;
import lorvotec.config.ServerHistory;
import lorvotec.config.ToolbarFlags;
import lorvotec.config.UFSCompConfig;
import lorvotec.config.UFSCompOptions;
import lorvotec.config.UFSWorkingMode;
import lorvotec.config.VisualFlags;
import lorvotec.config.Zoom;
import lorvotec.logic.intf.appliers.AppDoc;
import lorvotec.logic.intf.appliers.AppState;
import lorvotec.logic.intf.appliers.DocumentDoc;
import lorvotec.logic.intf.appliers.DocumentLogicState;
import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.DocumentStore;
import lorvotec.logic.intf.appliers.LogicDoc;
import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.logic.intf.appliers.OfflineState;
import lorvotec.logic.intf.appliers.RepositoryDocOption;
import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.logic.intf.appliers.UfnDocument;
import lorvotec.logic.intf.appliers.ViewportDim;
import lorvotec.logic.intf.appliers.ViewportDoc;
import lorvotec.odl.intf.types.erschema.AppODDLSchema;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesIndex;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.server.Server;
import lorvotec.registration.types.RegistrationDataOrError;
import lorvotec.ufn.helpers.UFNHelpers;

import ocean.common.Err;

public class Consts
{
    /**
     * Empty entity, relationship and function definitions with an empty SQL mapping; built once
     * and reused both inside EMPTY_APPODDL and as a separate value in every initial app doc.
     */
    private static final ODDLSchema EMPTY_ODDL = ODDLSchema.create(
            ERSchema.create(EntityDefs.EMPTY, RelationshipDefs.EMPTY,
                    FunctionDefs.EMPTY),
            Mapping.createSql(SQLMapping.create(EntitiesSQLMapping.EMPTY, RelsSQLMapping.EMPTY,
                    FunctionMapping.EMPTY)));
    /**
     * Wraps EMPTY_ODDL together with EntsWithoutPK.EMPTY, so both ODDL values in an initial
     * document share the same empty schema instance.
     */
    private static final AppODDLSchema EMPTY_APPODDL = AppODDLSchema.create(EMPTY_ODDL,
            EntsWithoutPK.EMPTY);
    
    /**
     * creates default config
     * @return config
     */
    public static FullConfig getInitialConfig(boolean readOnly)
    {
        // Only the ConfigMode depends on readOnly: true gives createReadOnly and false gives
        // createReadWrite; the zoom starts at 1.0 and the FSPathOption is none.
        return FullConfig.create(Configuration.create(
                ExportPaths.create(FSPathHistory.EMPTY, FSPathHistory.EMPTY), 
                GrsHistory.EMPTY,
                FSPathHistory.EMPTY, 
                ServerHistory.EMPTY, 
                VisualFlags.create(false, 
                        true,
                        false,
                        false,
                        Zoom.createNormal(1.0), true),
                ToolbarFlags.create(false, true, true, false,
                        true, true, false, false, false, true),
                "en",
                UFSCompConfig.create(
                    false,
                    UFSCompOptions
                    .create(
                        UFSWorkingMode.createFullEdit())),
                        readOnly ? ConfigMode.createReadOnly() : ConfigMode.createReadWrite(),
                        RGBColors.EMPTY),
                        FSPathOption.createNone(),
                        true);
    }
    
    /**
     * app doc for given server
     */
    public static AppDoc getInitialAppDoc(Server server, boolean isOffline,
            RegistrationDataOrError regData)
    {
        // Computed first because it needs the server kind and offline flag; a server of an
        // unrecognised kind throws here before any part of the document is built.
        final ODDLState valuesOddl = createODDLState(server, isOffline);
        // The config passed here is always getInitialConfig(true), so an initial app doc starts
        // read-only whatever the caller intends; AppState starts with false and 0 next to the
        // registration data.
        return AppDoc.create(
                DocumentDoc.create(
                        DocumentOption.create(
                                DocumentStore.create(
                                        ServerState.create(server, valuesOddl,
                                                false), ODDLValue.create(
                                                        EMPTY_APPODDL, ODDLIndex.create(EntitiesIndex.EMPTY), EMPTY_ODDL)),
                                                        UfnDocument.create(null, false),
                                                        null), createEmptyLogicDoc(server)), 
                                                        AppState.create(false,
                                                                0, regData),
                                                                RepositoryDocOption.createNone(), getInitialConfig(true));                                                                
    }
    
    private static LogicDoc createEmptyLogicDoc(Server server)
    {
        // Starts with no document logic state and a hidden viewport; the empty function schema is
        // taken from UFNHelpers for this particular server.
        return LogicDoc.create(DocumentLogicState.createNone(), 
                ViewportDoc.createHidden(ViewportDim.create(100000, 100000, 1.0)), 
                    UFNHelpers.getEmptySchema(server));
    }
    
    private static ODDLState createODDLState(Server server, boolean isOffline)
    {
        // Example: a none server gives no data source; an SQL server with isOffline true gets an
        // offline state built by createNormal, and with false one built by createRetrieving.
        if (isNoneServer(server))
            return ODDLState.createNoDataSource();
        else {
            OfflineState offlineState = isOffline ? OfflineState.createNormal() :
                OfflineState.createRetrieving();
            return ODDLState.createOffline(offlineState);
        }
    }
    
    private static boolean isNoneServer(Server server)
    {
        // Data source kinds are tested first, so a server answering true to any of them counts as
        // not none even if isNone would also be true.
        if (server.isSql() || server.isOracle() || server.isXml() ||
                server.isExternalOracle() ||
                server.isExternalXml() || server.isExternalResultSets())
            return false;
        // A kind that is neither listed above nor none ends in an error rather than a default, so
        // a newly added server kind must be added to the list above.
        if (server.isNone())
            return true;
        else
            throw Err.errM(server);
    }
}
