/*
 * Builds the chart menu and context-menu actions of a report editor and runs the dialogs behind
 * them. The constructor turns each private proc factory into an Action. The Action's label model
 * comes from the Dictionary, and its enabled state is a FilterModel over the shared
 * actions-enabled model. When a proc runs, it reads the current chart description through the
 * SelFunc and falls back to a default description. It then opens a chart dialog seeded from that
 * description and, on a non-null or OK result, sends the change to the LogicCmd.MMIntf. Context
 * actions for the selected chart element are built on demand from the chart selection in the
 * ExtLogic held by extLogicModel.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.logic.intf.types.FontOption;
import lorvotec.logic.intf.types.StyleModify;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartRange;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSFontModifier;
import lorvotec.reportschema.document.RSStyleBorderLine;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.Serie;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.intf.SelFunc;
import lorvotec.ui.appLogic.mgrs.types.ChartDialogResult;
import lorvotec.ui.appLogic.mgrs.types.ChartStyles;
import lorvotec.ui.appLogic.mgrs.types.Enabled;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

/**
 * Keeps no chart state of its own beyond the models passed in. Every read of the current chart,
 * the selection or the border style happens when a proc runs, not when the action is built, so an
 * action always works on the document as it stands at click time.
 */
public class ChartMgr {
    
    /**
     * Receives every edit this class makes: chart creation and editing, element style changes,
     * element deletion, processDelete, and conversion between grid and chart. None of the procs
     * change the document directly.
     */
    private final LogicCmd.MMIntf logicMM;    
    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final Dictionary dictionary;
    /**
     * Supplies the current chart description through tryGetCurrentChartDesc, which the procs treat
     * as possibly null. It also supplies a description built from a grid through
     * tryCreateChartDescFromGrid, and it is handed on to every ChartDialog call.
     */
    private final SelFunc func;
    /**
     * Passed only to the ChartDialog entry points, together with textExpr and ecFactory, for the
     * expression parts of the full chart dialog.
     */
    private final ExpressionFunc exprFunc;      
    
    /**
     * Actions exposed to the application and context menus. Each is built once in the constructor
     * and keeps the proc it was given, which is why every proc looks up the chart description when
     * it runs.
     */
    public final Action createChartAction;
    public final Action editChartAction;
    public final Action editChartTypeAction;
    public final Action editChartDataAction;
    public final Action editChartFormattingAction;
    public final Action changeGridIntoChartAction;
    public final Action changeChartIntoGridAction;
    
    /**
     * Application-menu actions that edit one chart element each. Most are enabled whenever a chart
     * is present; the two wall actions need a 3D chart.
     */
    public final Action editChartTitleAction;
    public final Action editChartLegendAction;
    public final Action editChartBackgroundAction;
    public final Action editChartAxeXAction;
    public final Action editChartAxeYAction;
    public final Action editChartXLabelAction;    
    public final Action editChartYLabelAction;    
    public final Action editChartDataAreaAction;
    public final Action editChartHGridAction;   
    public final Action editChartVGridWallAction;    
    public final Action editChartHGridWallAction;
    
    /**
     * Application-menu actions that remove one fixed chart element each. Each is enabled only
     * while the matching element is visible, per the flag read from the actions-enabled model.
     */
    public final Action deleteChartTitleAction;
    public final Action deleteChartLegendAction;
    public final Action deleteChartBackgroundAction;
    public final Action deleteChartAxeXAction;
    public final Action deleteChartAxeYAction;
    public final Action deleteChartXLabelAction;    
    public final Action deleteChartYLabelAction;    
    public final Action deleteChartDataAreaAction;
    public final Action deleteChartHGridAction;   
    public final Action deleteChartVGridWallAction;    
    public final Action deleteChartHGridWallAction;
    
    private final ImageFactory iFactory;
    private final ExpressionCreatorFactory ecFactory;
    private final LorvotecCompsFactory gFactory;
    /**
     * Constant model over the font names array given to the constructor. It is passed to every
     * font and element dialog as the list of fonts to choose from.
     */
    private final Model fontNamesM;
    /**
     * View of styleM through a filter that maps its ELStyle value to that style's font.
     */
    private final Model fontM;
    private final Model styleM;
    /**
     * Current border style model. Procs cast its value to BdStyle and pass both the model and that
     * value to the fill, element and alpha-fill dialogs.
     */
    private final Model borderM;
    private final ErrorDialog dialog;
    /**
     * Holds an ExtLogic whose LogicOption tells whether a logic, and with it a chart selection,
     * exists. It is read only through getLogicOption.
     */
    private final Model extLogicModel; 
    /**
     * Enabled state shared by the create-chart action and by every context action built later by
     * createDelete and the two-argument createAction. The other public actions use filters over
     * actionsEnabled instead.
     */
    private final Model enabled;
    private final FontMS fms;
    
    private final int USER_STYLE_POS = 0;
    private final int STYLE_FROM_GRID_POS = 1;
    
    /**
     * Passed to each ChartDialog call along with the expression factories.
     */
    private final ExprTextFunc textExpr;
    /**
     * Configuration command interface handed to every dialog this class opens, next to userColorM.
     */
    private ConfigCmd.MMIntf configMM;
    
    /**
     * User color model handed to every dialog this class opens.
     */
    private Model userColorM;
    
    /**
     * Stores the collaborators, derives fontM from styleM, and then builds all public actions.
     * actionsEnabled is not kept in a field; it is only the source from which each action's
     * enabled FilterModel is derived, so later changes to it reach the actions through those
     * filters.
     */
    public ChartMgr(ParentComp pc, 
                    CompsFactory cFactory, 
                    ImageFactory iFactory, 
                    ExpressionCreatorFactory ecFactory, 
                    LorvotecCompsFactory gFactory, 
                    String[] fontNames,                            
                    Model styleModel, 
                    Model borderM, 
                    SelFunc func, 
                    ExpressionFunc exprFunc, 
                    ExprTextFunc textExpr, 
                    Model extLogicModel, 
                    LogicCmd.MMIntf logicMM, 
                    Model userColorM,
                    ConfigCmd.MMIntf configMM,
                    Model enabled,
                    Model actionsEnabled,
                    ErrorDialog dialog,
                    FontMS fms,
                    Dictionary dictionary) {        
        
        this.iFactory = iFactory;             
        this.textExpr = textExpr;
        this.logicMM = logicMM;
        this.cFactory = cFactory;
        this.parentComp = pc;  
        this.dictionary = dictionary;
        this.func = func;
        this.exprFunc = exprFunc;
        this.ecFactory = ecFactory;
        this.gFactory = gFactory;
        this.enabled = enabled;      
        this.fms = fms;
        
        fontNamesM = new ConstModel(fontNames);  
        styleM = styleModel;
        this.borderM = borderM;
        this.dialog = dialog;
        this.extLogicModel = extLogicModel;
        this.configMM = configMM;
        this.userColorM = userColorM;
        
        
        // The cast assumes styleM only holds ELStyle values; any other value fails when the filter
        // runs.
        Filter fontGetter =
            new Filter() {
                public Object filter(Object o) {
                    ELStyle style = (ELStyle) o;
                    return style.getFont();
                }
            };

        fontM = new FilterModel(styleM, fontGetter);
        
        
        // Shared by every action that only needs some chart to be present, so those actions switch
        // on and off together from the single chart flag.
        Model chartEnabled = isChartModel(actionsEnabled);
                            
        // Creating a chart uses the general enabled model rather than chartEnabled, because it
        // does not need an existing chart. It is the only action here given a keyboard shortcut.
        createChartAction = 
            createAction(       
                doCreateChartProc(),
                dictionary.getInsertChartMenu(),
                94,
                enabled,
                Shortcut.createF11());
        
        // The type, data and formatting actions each open one part of the full chart dialog on the
        // current chart. All three end in processResult.
        editChartTypeAction = 
            createAction(       
                doEditChartTypeProc(),
                dictionary.getEditChartTypeContextMenu(),
                chartEnabled);
        
        editChartDataAction = 
            createAction(
                    doEditChartDataProc(),
                    dictionary.getEditChartDataContextMenu(),
                    chartEnabled);
        
        editChartFormattingAction = 
            createAction(
                    doEditChartFormattingProc(),
                    dictionary.getEditChartFormattingContextMenu(),
                    chartEnabled);
        
        // Conversion from grid to chart has its own flag in the Enabled actions, so it can be
        // offered while no chart exists.
        changeGridIntoChartAction =
            createAction(
                    doChangeGridIntoChartProc(),
                    dictionary.getChangeGridIntoChartMenu(),
                    94,
                    canChangeIntoChart(actionsEnabled),
                    Shortcut.createNone());
        
        // Converting back needs no dialog; the proc only calls changeChartIntoGrid.
        changeChartIntoGridAction = 
            createAction(
                    doChangeChartIntoGridProc(),
                    dictionary.getChangeChartIntoGridMenu(),
                    chartEnabled);
        
        
        // Opens the whole chart dialog on the current chart, with the edit title instead of the
        // create title.
        editChartAction = 
            createAction(
                    doEditChartProc(),
                    dictionary.getEditChartContextMenu(),
                    chartEnabled            
        );
        
        // These menu edits reuse the same proc factories as the context format actions, so the
        // menu and the context menu run identical dialogs with different labels.
        editChartTitleAction = 
            createAction(
                    doEditChartTitleProc(),
                    dictionary.getEditChartTitleAppmenu(),
                    chartEnabled
        );
        
        editChartLegendAction = 
            createAction(
                    doEditChartLegendProc(),
                    dictionary.getEditChartLegendAppmenu(),
                    chartEnabled
        );
        
        editChartBackgroundAction = 
            createAction(
                    doEditChartBackgroundProc(),
                    dictionary.getEditChartBackgroudAppmenu(),
                    chartEnabled
        );

        editChartAxeXAction = 
            createAction(
                    doEditChartAxeXProc(),
                    dictionary.getEditChartAxeXAppmenu(),
                    chartEnabled
        );

        editChartAxeYAction = 
            createAction(
                    doEditChartAxeYProc(),
                    dictionary.getEditChartAxeYAppmenu(),
                    chartEnabled
        );

        editChartXLabelAction = 
            createAction(
                    doEditChartXLabelProc(),
                    dictionary.getEditChartXLabelAppmenu(),
                    chartEnabled
        );
        
        editChartYLabelAction = 
            createAction(
                    doEditChartYLabelProc(),
                    dictionary.getEditChartYLabelAppmenu(),
                    chartEnabled
        );
        
        editChartDataAreaAction = 
            createAction(
                    doEditChartDataAreaProc(),
                    dictionary.getEditChartDataAreaAppmenu(),
                    chartEnabled
        );
        
        editChartHGridAction = 
            createAction(
                    doEditChartHGridProc(),
                    dictionary.getEditChartHGridAppmenu(),
                    chartEnabled
        );
        
        // The wall actions depend on the 3D flag rather than chartEnabled. They stay disabled
        // whenever getIsChart3D reports false, even if a chart is present.
        editChartVGridWallAction = 
            createAction(
                    doEditChartVGridWallProc(),
                    dictionary.getEditChartVGridWallAppmenu(),
                    isChart3DModel(actionsEnabled)
        );
        
        editChartHGridWallAction = 
            createAction(
                    doEditChartHGridWallProc(),
                    dictionary.getEditChartHGridWallAppmenu(),
                    isChart3DModel(actionsEnabled)
        );
        
        
        // Each delete action is enabled by the visibility flag of its own element. For example,
        // deleteChartTitleAction is active only while getIsChartTitleVisible reads true.
        deleteChartTitleAction = 
            createAction(
                    doDeleteChartTitleProc(),
                    dictionary.getDelChartTitleAppmenu(),
                    isChartTitleModel(actionsEnabled)
        );
        
        deleteChartLegendAction = 
            createAction(
                    doDeleteChartLegendProc(),
                    dictionary.getDelChartLegendAppmenu(),
                    isChartLegendModel(actionsEnabled)
        );
        
        deleteChartBackgroundAction = 
            createAction(
                    doDeleteChartBackgroundProc(),
                    dictionary.getDelChartBackgroudAppmenu(),
                    isChartBackgroundModel(actionsEnabled)
        );

        deleteChartAxeXAction = 
            createAction(
                    doDeleteChartAxeXProc(),
                    dictionary.getDelChartAxeXAppmenu(),                    
                    isChartAxeXModel(actionsEnabled)
        );

        deleteChartAxeYAction = 
            createAction(
                    doDeleteChartAxeYProc(),
                    dictionary.getDelChartAxeYAppmenu(),                    
                    isChartAxeYModel(actionsEnabled)
        );

        deleteChartXLabelAction = 
            createAction(
                    doDeleteChartXLabelProc(),
                    dictionary.getDelChartXLabelAppmenu(),                    
                    isChartAxeXLabelsModel(actionsEnabled)
        );
        
        deleteChartYLabelAction = 
            createAction(
                    doDeleteChartYLabelProc(),
                    dictionary.getDelChartYLabelAppmenu(),                    
                    isChartAxeYLabelsModel(actionsEnabled)
       );
        
        deleteChartDataAreaAction = 
            createAction(
                    doDeleteChartDataAreaProc(),
                    dictionary.getDelChartDataAreaAppmenu(),                    
                    isChartDataAreaModel(actionsEnabled)
        );
        
        deleteChartHGridAction = 
            createAction(
                    doDeleteChartHGridProc(),
                    dictionary.getDelChartHGridAppmenu(),                    
                    isChartHGridModel(actionsEnabled)
        );
        
        deleteChartVGridWallAction = 
            createAction(
                    doDeleteChartVGridWallProc(),
                    dictionary.getDelChartVGridWallAppmenu(),                    
                    isChartVGridWallModel(actionsEnabled)
        );
        
        deleteChartHGridWallAction = 
            createAction(
                    doDeleteChartHGridWallProc(),
                    dictionary.getDelChartHGridWallAppmenu(),                    
                    isChartHGridWallModel(actionsEnabled)
        );
    }
    
    /**
     * Each of these static helpers maps the Enabled value in actionsEnabledM to one Boolean flag
     * of getActions() through BoolOptionHelper.asBoolean, giving a derived model an Action can use
     * as its enabled state. They differ only in which flag they read.
     */
    private static Model canChangeIntoChart(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getCanChangeGridIntoChart()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    
    private static Model isGridModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsGrid());
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    private static Model isChartModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChart()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    /**
     * Feeds both wall edit actions, so they follow the 3D state of the chart.
     */
    private static Model isChart3DModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChart3D()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    /**
     * Feeds deleteChartTitleAction; the remaining helpers below feed the delete action of the
     * element their flag names.
     */
    private static Model isChartTitleModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChartTitleVisible()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    private static Model isChartLegendModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChartLegendVisible()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    private static Model isChartBackgroundModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChartBackgroundVisible()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    private static Model isChartAxeXModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChartAxeXVisible()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    private static Model isChartAxeYModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChartAxeYVisible()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    private static Model isChartAxeXLabelsModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChartAxeXLabelsVisible()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    private static Model isChartAxeYLabelsModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChartAxeYLabelsVisible()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    private static Model isChartDataAreaModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChartDataAreaVisible()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    private static Model isChartHGridModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChartHGridVisible()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    private static Model isChartHGridWallModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChartHGridWallVisible()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
    
    private static Model isChartVGridWallModel(Model actionsEnabledM) {
        Filter enabled =
            new Filter() {
                public Object filter(Object o) {
                    Enabled en = (Enabled) o;
                    return BoolOptionHelper.asBoolean(en.getActions().getIsChartVGridWallVisible()); 
                }
            };
        return new FilterModel(actionsEnabledM, enabled);
    }
        
    
    /**
     * Builds a new context-menu delete action on each call. It uses the general enabled model and
     * no shortcut, and runs doDelete, which deletes via processDelete without naming an element.
     */
    private Action createDelete() {
        return 
            createAction(
                    doDelete(), 
                    dictionary.getChartDeleteContextMenu(), 
                    35,
                    enabled,
                    Shortcut.createNone());
    }
    
    /**
     * Decides whether the selected chart element can be deleted. The value range and the border
     * get null, and so does a serie when isLastSerie reports at most one serie, so the last serie
     * is never offered for deletion. Every other known kind gets a delete action. Example: with
     * series [A, B] selecting A gives an action, with only [A] it gives null.
     */
    private Action tryCreateDeleteActionToSelection(RSChartElemPlace chartplace) {
        ChartElemPtr elemPtr = chartplace.getChartElemPtr();
        if (elemPtr.isTitle()) {
            return createDelete();
        } else if (elemPtr.isSerie()) {
            // isLastSerie is false when no current chart description exists, so in that case a
            // serie selection still gets a delete action.
            if (isLastSerie()) {
                return null;
            } else {
                return createDelete();
            }
        } else if (elemPtr.isXValueLabels()) {
            return createDelete();
        } else if (elemPtr.isYValueLabels()) {
            return createDelete();
        } else if (elemPtr.isBackground()) {
            return createDelete();
        } else if (elemPtr.isDataArea()) {
            return createDelete();
        } else if (elemPtr.isHGridStyle()) {
            return createDelete();
        } else if (elemPtr.isVGridStyle()) {
            return createDelete();
        } else if (elemPtr.isLegend()) {
            return createDelete();
        } else if (elemPtr.isAxeX()) {
            return createDelete();
        } else if (elemPtr.isAxeY()) {
            return createDelete();
        } else if (elemPtr.isAxeXLabel()) {
            return createDelete();
        } else if (elemPtr.isAxeYLabel()) {
            return createDelete();
        } else if (elemPtr.isValueRange()) {
            return null;
        } else if (elemPtr.isVGridWall()) {
            return createDelete();
        } else if (elemPtr.isHGridWall()) {
            return createDelete();
        } else if (elemPtr.isBorder()) {
            return null;
        } else {
            // The chain lists every element kind this code handles; a kind added to ChartElemPtr
            // must also be added here, or the context menu throws Err.errM.
            throw Err.errM(elemPtr);
        }        
    } 
    
    /**
     * Two-argument form used for context-menu actions. It looks up a fixed image and uses the
     * instance enabled model, unlike the static three-argument form, which has no image and takes
     * its enabled model explicitly.
     */
    private Action createAction(Proc handle,
                                Model label) {
        
        return createAction(
                handle,
                label,
                99,                
                enabled,
                Shortcut.createNone());
    }
    
    /**
     * Maps the selected element kind to a new action that runs the matching edit proc, labelled
     * with the context-menu text. The value range and the border get null, so no format entry is
     * offered for them. The serie and value-label procs are reachable only from here, since no
     * public action wraps them.
     */
    private Action tryCreateFormatActionToSelection(RSChartElemPlace chartplace) {
        ChartElemPtr elemPtr = chartplace.getChartElemPtr();
        if (elemPtr.isTitle()) {            
            return 
                createAction(
                        doEditChartTitleProc(),
                        dictionary.getEditChartTitleContextMenu());            
        } else if (elemPtr.isSerie()) {
            return 
                createAction(
                        doEditChartSerieProc(),
                        dictionary.getEditChartSerieContextMenu());
        } else if (elemPtr.isXValueLabels()) {
            return 
                createAction(
                        doEditChartXValueLabelsProc(),
                        dictionary.getEditChartXValueLabelsContextMenu());
        } else if (elemPtr.isYValueLabels()) {
            return
                    createAction(
                            doEditChartYValueLabelsProc(),
                            dictionary.getEditChartYValueLabelsContextMenu());
        } else if (elemPtr.isBackground()) {
            return
                    createAction(
                            doEditChartBackgroundProc(),
                            dictionary.getEditChartBackgroundContextMenu());
        } else if (elemPtr.isDataArea()) {
            return
                    createAction(
                            doEditChartDataAreaProc(),
                            dictionary.getEditChartDataAreaBgContextMenu());
        } else if (elemPtr.isHGridStyle()) {
            return 
                    createAction(
                            doEditChartHGridProc(),
                            dictionary.getEditChartHgridContextMenu());
        } else if (elemPtr.isVGridStyle()) {
            return
                    createAction(
                            doEditChartVGridProc(),
                            dictionary.getEditChartVgridContextMenu());
        } else if (elemPtr.isLegend()) {
            return
                    createAction(
                            doEditChartLegendProc(),
                            dictionary.getEditChartLegendContextMenu());
        } else if (elemPtr.isAxeX()) {
            return
                    createAction(
                            doEditChartAxeXProc(),
                            dictionary.getEditChartAxeXContextMenu());
        } else if (elemPtr.isAxeY()) {
            return
                    createAction(
                            doEditChartAxeYProc(),
                            dictionary.getEditChartAxeYContextMenu());
        } else if (elemPtr.isAxeXLabel()) {
            return 
                    createAction(
                            doEditChartXLabelProc(),
                            dictionary.getEditChartXLabelContextMenu());
        } else if (elemPtr.isAxeYLabel()) {
            return
                    createAction(
                            doEditChartYLabelProc(),
                            dictionary.getEditChartYLabelContextMenu());
        } else if (elemPtr.isValueRange()) {
            return null;
        } else if (elemPtr.isVGridWall()) {
            return 
                    createAction(
                            doEditChartVGridWallProc(),
                            dictionary.getEditChartVgridWallContextMenu());
        } else if (elemPtr.isHGridWall()) {
            return 
                    createAction(
                            doEditChartHGridWallProc(),
                            dictionary.getEditChartHgridWallContextMenu());
        } else if (elemPtr.isBorder()) {
            return null;
        } else {
            // An element kind not listed above throws Err.errM, the same as in the delete mapping.
            throw Err.errM(elemPtr);
        }
    }
         
    /**
     * Returns a delete action for the current chart selection. It returns null when there is no
     * logic, when no chart element is selected, or when the selected element cannot be deleted;
     * callers must check for null before adding the action to a menu. Any other LogicOption or
     * selection variant throws Err.errM.
     */
    public Action tryCreateDeleteAction() {        
        LogicOption option = getLogicOption();
        Action action = null;
        if (option.isLogic()) {
            Logic logic = option.asLogic();
            RSChartElemPtr elemPtr = logic.getChartSelection();
            if (elemPtr.isChartElemPlace()) {
                action = tryCreateDeleteActionToSelection(elemPtr.asChartElemPlace());
                if (action != null) {
                    return action;
                }
            } else if (elemPtr.isNone()) {
                //nothing
            } else {
                throw Err.errM(elemPtr);
            }
        } else if (option.isNone()) {
            //nothing
        } else {
            throw Err.errM(option);
        }
        return action;
    }
    
    /**
     * Same flow as tryCreateDeleteAction, but builds a format action. It returns null for no
     * logic, for no selection, and for the value range and border kinds.
     */
    public Action tryCreateFormatAction() {              
        LogicOption option = getLogicOption();
        Action action = null;
        if (option.isLogic()) {
            Logic logic = option.asLogic();
            RSChartElemPtr elemPtr = logic.getChartSelection();
            if (elemPtr.isChartElemPlace()) {
                action = tryCreateFormatActionToSelection(elemPtr.asChartElemPlace());
                if (action != null) {
                    return action;
                }
            } else if (elemPtr.isNone()) {                            
                //nothing
            } else {
                throw Err.errM(elemPtr);
            }
        } else if (option.isNone()) {  
            //nothing
        } else {
            throw Err.errM(option);
        }
        return action;
    }
    
    /**
     * Seeds ChartElemDialog with the title font and the title area fill, using the default
     * description when no chart is current. The result is sent only when the dialog returns a
     * non-null ChartStyleModify.
     */
    private Proc doEditChartTitleProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                // getDefaultDesc is expected to supply a title, so the title chain is read without
                // null checks on either path.
                RSFont font = current.getTitle().getTitle().getFont();
                FontOption fo = createFontOption(font);
                // borderM must hold a BdStyle or this cast throws; the dialog receives both the
                // model and its current value.
                BdStyle style = (BdStyle) borderM.get();
                RSAreaFill areaFill = current.getTitle().getAreaStyle();
                ChartStyleModify chartModify = 
                    ChartElemDialog.tryShow(
                            parentComp, 
                            cFactory,
                            gFactory,
                            iFactory,
                            fms,
                            areaFill,
                            fontNamesM,
                            fo,
                            borderM,
                            style,
                            dialog,
                            dictionary,
                            dictionary.getEditChartTitle(),
                            userColorM,
                            configMM);
                if (chartModify != null) {
                    // Setting the title pointer on the result tells changeChartElemStyle which
                    // element the fill, font and border changes belong to.
                    chartModify = chartModify.setElemToModify(ChartElemPtr.createTitle());
                    logicMM.changeChartElemStyle(chartModify);
                }
            }
        };
    }
    
    
    /**
     * Background editing involves no font, so the fill dialog gets only the background fill and
     * the border style. A non-null result is retargeted to the background element before it is
     * sent.
     */
    private Proc doEditChartBackgroundProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                BdStyle style = (BdStyle) borderM.get();
                RSAreaFill areaFill = current.getBackground();
                ChartStyleModify chartModify = 
                    ChartFillDialog.tryShow(
                            parentComp, 
                            cFactory,
                            gFactory,
                            iFactory,
                            fms,
                            areaFill,                            
                            borderM,
                            style,
                            dictionary,
                            dialog,
                            dictionary.getEditChartBackground(),
                            userColorM,
                            configMM);
                if (chartModify != null) {
                    chartModify = chartModify.setElemToModify(ChartElemPtr.createBackground());
                    logicMM.changeChartElemStyle(chartModify);
                }                
            }
        };
    }
    
    /**
     * Uses the first serie's name font to seed the legend dialog, together with the legend area
     * fill. When the chart has no series the proc returns without opening any dialog.
     */
    private Proc doEditChartLegendProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                // Guards the get(0) below: with an empty series list nothing is shown or sent.
                if (current.getSeries().size() > 0) {                    
                    RSFont font = current.getSeries().get(0).getName().getFont();
                    FontOption fo = createFontOption(font);
                    BdStyle style = (BdStyle) borderM.get();
                    RSAreaFill areaFill = current.getLegend().getAreaStyle();
                    ChartStyleModify chartModify = 
                        ChartElemDialog.tryShow(
                                parentComp, 
                                cFactory,
                                gFactory,
                                iFactory,
                                fms,
                                areaFill,
                                fontNamesM,
                                fo,
                                borderM,
                                style,
                                dialog,
                                dictionary,
                                dictionary.getEditChartLegend(),
                                userColorM,
                                configMM);
                    if (chartModify != null) {
                        chartModify = chartModify.setElemToModify(ChartElemPtr.createLegend());
                        logicMM.changeChartElemStyle(chartModify);
                    }
                }
            }
        };        
    }
    
    /**
     * LineStyleDialog returns the edited line, or null when nothing should change. A returned line
     * is repacked into an RSStyleBorderLine from its style, thickness and color.
     */
    private Proc doEditChartAxeXProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                RSBorderLine line = current.getAxes().getX().getLineStyle();
                line = 
                    LineStyleDialog.tryShow(
                            parentComp, 
                            cFactory,
                            gFactory,
                            dialog,
                            line,
                            dictionary,
                            dictionary.getEditChartAxeX(),
                            userColorM,
                            configMM);
                if (line != null) {
                    // Positional ChartStyleModify.create: the X axis pointer first, the border
                    // line as fifth argument, and every other part null, so only the axis line is
                    // changed.
                    logicMM.changeChartElemStyle(ChartStyleModify.create(
                            ChartElemPtr.createAxeX(), 
                            null, 
                            null, 
                            null, 
                            RSStyleBorderLine.create(line.getLineStyle(), line.getThickness(), line.getColor()), 
                            null, 
                            null, 
                            null, 
                            null));
                }
            }
        };        
    }
    
    /**
     * ChartAxeYDialog gets both the Y axis line and the value range of the current description.
     * Its non-null result is retargeted to the Y axis before it is sent.
     */
    private Proc doEditChartAxeYProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                RSBorderLine line = current.getAxes().getY().getLineStyle();
                RSChartRange range = current.getValueRange();
                ChartStyleModify mod = 
                    ChartAxeYDialog.tryShow(
                            parentComp, 
                            cFactory,
                            gFactory,
                            range,
                            line,
                            dialog,
                            dictionary,
                            dictionary.getEditChartAxeY(),
                            userColorM,
                            configMM);
                if (mod != null) {
                    mod = mod.setElemToModify(ChartElemPtr.createAxeY());
                    logicMM.changeChartElemStyle(mod);
                }                
            }
        };
        
    }
    
    /**
     * Edits the vertical grid line of the data area through LineStyleDialog and sends the returned
     * line as the border-line part of a ChartStyleModify.
     */
    private Proc doEditChartVGridProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                RSBorderLine line = current.getDataArea().getVGridStyle();
                line = 
                    LineStyleDialog.tryShow(
                            parentComp, 
                            cFactory,
                            gFactory,
                            dialog,
                            line,
                            dictionary,
                            dictionary.getEditChartVgrid(),
                            userColorM,
                            configMM);
                if (line != null) {
                    logicMM.changeChartElemStyle(ChartStyleModify.create(
                            null, 
                            null, 
                            null, 
                            null, 
                            RSStyleBorderLine.create(line.getLineStyle(), line.getThickness(), line.getColor()), 
                            null, 
                            null, 
                            null, 
                            null));
                }
            }
        };        
    }    
    
    /**
     * Same flow as the X axis: the horizontal grid line of the data area is edited and sent with
     * the HGridStyle pointer and only the border line set.
     */
    private Proc doEditChartHGridProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                RSBorderLine line = current.getDataArea().getHGridStyle();
                line = 
                    LineStyleDialog.tryShow(
                            parentComp, 
                            cFactory,
                            gFactory,
                            dialog,
                            line,
                            dictionary,
                            dictionary.getEditChartHgrid(),
                            userColorM,
                            configMM);
                if (line != null) {
                    logicMM.changeChartElemStyle(ChartStyleModify.create(
                            ChartElemPtr.createHGridStyle(), 
                            null, 
                            null, 
                            null, 
                            RSStyleBorderLine.create(line.getLineStyle(), line.getThickness(), line.getColor()), 
                            null, 
                            null, 
                            null, 
                            null));
                }
            }
        };        
    }    
    
    /**
     * The data area background is edited with the same fill dialog as the chart background. A
     * non-null result is aimed at the data area element before it is sent.
     */
    private Proc doEditChartDataAreaProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                BdStyle style = (BdStyle) borderM.get();
                RSAreaFill areaFill = current.getDataArea().getBackground();
                ChartStyleModify chartModify = 
                    ChartFillDialog.tryShow(
                            parentComp, 
                            cFactory,
                            gFactory,
                            iFactory,
                            fms,
                            areaFill,                            
                            borderM,
                            style,
                            dictionary,
                            dialog,
                            dictionary.getEditChartDataArea(),
                            userColorM,
                            configMM);
                if (chartModify != null) {
                    chartModify = chartModify.setElemToModify(ChartElemPtr.createDataArea());
                    logicMM.changeChartElemStyle(chartModify);
                }         
            }
        };
        
    }
    
    /**
     * Edits the font of the X axis value labels. FontDialog returns a StyleModify holding font
     * changes, which convert turns into a ChartStyleModify carrying only a style modifier.
     */
    private Proc doEditChartXValueLabelsProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                RSFont font = current.getAxes().getX().getValueLabelStyle();
                FontOption fo = createFontOption(font);                
                StyleModify mod = 
                    FontDialog.tryShow(
                        parentComp,
                        cFactory,
                        gFactory,
                        fontNamesM,
                        fo,
                        dictionary,
                        userColorM,
                        configMM);
                if (mod != null) {
                    logicMM.changeChartElemStyle(convert(mod, null));
                } 
            }
        };
        
    }
    
    /**
     * Same flow as the X value labels, seeded from the Y axis value label font.
     */
    private Proc doEditChartYValueLabelsProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }                
                RSFont font = current.getAxes().getY().getValueLabelStyle();
                FontOption fo = createFontOption(font);              
                StyleModify mod = 
                    FontDialog.tryShow(
                        parentComp,
                        cFactory,
                        gFactory,
                        fontNamesM,
                        fo,
                        dictionary,
                        userColorM,
                        configMM);
                if (mod != null) {
                    logicMM.changeChartElemStyle(convert(mod, null));
                }
            }
        };        
    }
    
    /**
     * Edits the font of the X axis label. The converted change is sent with the AxeXLabel pointer,
     * so only that label's style changes.
     */
    private Proc doEditChartXLabelProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }                
                RSChartLabel xLabel = current.getAxes().getX().getLabel();
                FontOption fo = createFontOption(xLabel.getFont());
                StyleModify mod = 
                    FontDialog.tryShow(
                            parentComp,
                            cFactory,
                            gFactory,
                            fontNamesM,
                            fo,
                            dictionary,
                            userColorM,
                            configMM);
                if (mod != null) {
                    logicMM.changeChartElemStyle(convert(mod, ChartElemPtr.createAxeXLabel()));
                }
            }
        };
    }
    
    /**
     * Same flow as the X axis label, seeded from the Y axis label font and sent with the AxeYLabel
     * pointer.
     */
    private Proc doEditChartYLabelProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                RSChartLabel yLabel = current.getAxes().getY().getLabel();                
                FontOption fo = createFontOption(yLabel.getFont());
                StyleModify mod = 
                    FontDialog.tryShow(
                            parentComp,
                            cFactory,
                            gFactory,
                            fontNamesM,
                            fo,
                            dictionary,
                            userColorM,
                            configMM);
                if (mod != null) {
                    logicMM.changeChartElemStyle(convert(mod, ChartElemPtr.createAxeYLabel()));
                }
            }
        };
    }
    
    /**
     * tryShowForWall gets the vertical wall's fill color and line together with the chart type and
     * 3D flag of the current description. A non-null result is retargeted to the vertical wall.
     */
    private Proc doEditChartVGridWallProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                BdStyle style = (BdStyle) borderM.get();
                ChartStyleModify mod =
                ChartAlphaFillDialog.tryShowForWall(
                        parentComp,
                        cFactory,
                        gFactory,
                        current.getVGridWall().getFillColor(),
                        current.getVGridWall().getLineStyle(), 
                        borderM,
                        style,
                        dictionary,
                        dialog,
                        dictionary.getEditChartGridWall(),
                        current.getType(),
                        current.getIs3D(),                        
                        userColorM,
                        configMM);
                if (mod != null) {                    
                    mod = mod.setElemToModify(ChartElemPtr.createVGridWall());
                    logicMM.changeChartElemStyle(mod);
                }            
            }
        };
        
    }
    
    /**
     * Mirrors the vertical wall proc, reading the horizontal wall's fill color and line and
     * targeting the HGridWall pointer.
     */
    private Proc doEditChartHGridWallProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                BdStyle style = (BdStyle) borderM.get();
                ChartStyleModify mod =
                ChartAlphaFillDialog.tryShowForWall(
                        parentComp,
                        cFactory,
                        gFactory,
                        current.getHGridWall().getFillColor(),
                        current.getHGridWall().getLineStyle(), 
                        borderM,
                        style,
                        dictionary,
                        dialog,
                        dictionary.getEditChartGridWall(),
                        current.getType(),
                        current.getIs3D(),                        
                        userColorM,
                        configMM);
                if (mod != null) {
                    mod = mod.setElemToModify(ChartElemPtr.createHGridWall());
                    logicMM.changeChartElemStyle(mod);
                } 
            }
        };
    }
    
    /**
     * Edits the fill and line of the selected serie through ChartAlphaFillDialog.tryShowForSerie,
     * passing the chart type and 3D flag. Example: with series [A, B] and serie 1 selected, B's
     * fill color and line seed the dialog. With no serie selected the index is -1 and nothing
     * happens.
     */
    private Proc doEditChartSerieProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryGetCurrentChartDesc();
                // The index comes from the chart selection, not from the description, so it is
                // read independently of the fallback below.
                int number = getSerieNumber();
                if (current == null) {
                    current = ChartStylesHelper.getDefaultDesc(dictionary);
                }
                // Requires a non-empty series list and a non-negative index before indexing; -1 is
                // what getSerieNumber returns for any non-serie selection.
                if ((current.getSeries().size() > 0) && (number >= 0)) {                    
                    Serie serie = current.getSeries().get(number);
                    BdStyle style = (BdStyle) borderM.get();
                    ChartStyleModify mod = 
                        ChartAlphaFillDialog.tryShowForSerie(
                                parentComp,
                                cFactory,
                                gFactory,
                                serie.getFillColor(),
                                serie.getLineStyle(),
                                borderM,
                                style,
                                dictionary,
                                dialog,
                                dictionary.getEditChartSerie(),
                                current.getType(),
                                current.getIs3D(), 
                                userColorM,
                                configMM);
                    if (mod != null) {
                        logicMM.changeChartElemStyle(mod);
                    }
                }
            }
        };
    }
       
    /**
     * Copies every RSFont attribute into a FontOption in FontOption.create's positional order.
     * Bold and italic are boxed into Boolean, and the other values pass through unchanged.
     */
    private static FontOption createFontOption(RSFont font) {
        return FontOption.create(
            font.getFontName(), 
            font.getFontSize(), 
            font.getDensity(), 
            font.getColor(), 
            font.getBgColor(), 
            new Boolean(font.getBold()), 
            new Boolean(font.getItalic()), 
            font.getStrike(), 
            font.getSubSup(), 
            font.getUnderline(), 
            font.getShade()            
        );
    }
    
    /**
     * Wraps a font StyleModify into a ChartStyleModify. The element pointer, possibly null, goes
     * first and the converted style modifier second; the remaining seven parts are null, so
     * nothing but the style is changed.
     */
    private static ChartStyleModify convert(StyleModify mod, ChartElemPtr elemOrNull) {
        return ChartStyleModify.create(
                elemOrNull,
                convertStyleModify(mod),
                null,
                null,
                null,
                null,
                null,
                null,
                null);
    }
    
    /**
     * extLogicModel must hold an ExtLogic; any other value fails this cast.
     */
    private LogicOption getLogicOption() {
        return ((ExtLogic) extLogicModel.get()).getLogicOption();
    }
            
    /**
     * Passes each tryGet value of the StyleModify straight into RSFontModifier.create in order. It
     * then wraps that font modifier in an RSStyleModifier whose three other parts are null.
     */
    private static RSStyleModifier convertStyleModify(StyleModify mod) {
        RSFontModifier fontModifier = 
            RSFontModifier.create(
                mod.tryGetFontName(), 
                mod.tryGetFontSize(),
                mod.tryGetDensity(), 
                mod.tryGetColor(), 
                mod.tryGetBgColor(),
                mod.tryGetBold(),
                mod.tryGetItalic(),
                mod.tryGetStrike(),
                mod.tryGetSubSub(),
                mod.tryGetUnderline(),
                mod.tryGetShade());
        return 
        RSStyleModifier.create(
                    fontModifier, 
                    null,
                    null,
                    null);
    }

    /**
     * Carries no element pointer: processDelete is called without being told which element to
     * remove.
     */
    private Proc doDelete() {
        return new Proc() {
            public void run() {
                logicMM.processDelete();
            }
        };
    }
    
    /**
     * The full-dialog procs share one pattern. Each takes the current or default description,
     * derives ChartStyles for it starting from ChartStyles.EMPTY, shows a ChartDialog entry point,
     * and hands the result to processResult. They differ only in the entry point and the title
     * text.
     */
    private Proc doEditChartProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = getCurrentDesc();
                ChartStyles chartStyles = ChartStyles.EMPTY;
                chartStyles = ChartStylesHelper.generateChartStyles(chartStyles, current, dictionary);
                ChartDialogResult result = 
                    ChartDialog.show(
                            parentComp, 
                            cFactory,
                            iFactory,
                            ecFactory,
                            func, 
                            exprFunc, 
                            dialog, 
                            current,
                            dictionary.getChartStyleUser(),                        
                            dictionary.getChartDialogNameEdit(),
                            dictionary,
                            chartStyles,
                            0,
                            textExpr,
                            userColorM,
                            configMM);
                processResult(result);
            }
        };
    }
    
    /**
     * Shows only the chart type part of the dialog, titled with the type dialog title, for the
     * current chart.
     */
    private Proc doEditChartTypeProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = getCurrentDesc();
                ChartStyles chartStyles = ChartStyles.EMPTY;
                chartStyles = ChartStylesHelper.generateChartStyles(chartStyles, current, dictionary);
                ChartDialogResult result = 
                    ChartDialog.showTypeDialog(
                            parentComp, 
                            cFactory,
                            iFactory,
                            ecFactory,                        
                            func, 
                            exprFunc, 
                            dialog, 
                            current,            
                            dictionary.getChartStyleUser(),
                            dictionary.getChartTypeDialogTitle(),                        
                            dictionary,
                            chartStyles,
                            0,
                            textExpr,
                            userColorM,
                            configMM);
                processResult(result);
            }
        };
    }
    
    /**
     * Shows only the data part of the dialog for the current chart; the result still goes through
     * editChart.
     */
    private Proc doEditChartDataProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = getCurrentDesc();
                ChartStyles chartStyles = ChartStyles.EMPTY;
                chartStyles = ChartStylesHelper.generateChartStyles(chartStyles, current, dictionary);
                ChartDialogResult result = 
                    ChartDialog.showDataDialog(
                            parentComp, 
                            cFactory,
                            iFactory,
                            ecFactory,   
                            func, 
                            exprFunc, 
                            dialog, 
                            current,
                            dictionary.getChartStyleUser(),                        
                            dictionary.getChartDataDialogTitle(),
                            dictionary,
                            chartStyles,
                            0,
                            textExpr,
                            userColorM,
                            configMM);
                processResult(result);
            }
        };
    }
    
    /**
     * Shows only the formatting part of the dialog; an OK result replaces the chart through
     * editChart like the others.
     */
    private Proc doEditChartFormattingProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = getCurrentDesc();
                ChartStyles chartStyles = ChartStyles.EMPTY;
                chartStyles = ChartStylesHelper.generateChartStyles(chartStyles, current, dictionary);
                ChartDialogResult result = 
                    ChartDialog.showFormattingDialog(
                            parentComp, 
                            cFactory,
                            iFactory,
                            ecFactory,                        
                            func, 
                            exprFunc, 
                            dialog, 
                            current,     
                            dictionary.getChartStyleUser(),
                            dictionary.getChartFormattingDialogTitle(),        
                            dictionary,
                            chartStyles,
                            0,
                            textExpr, 
                            userColorM,
                            configMM);
                processResult(result);
            }
        };
    }
    
    /**
     * Each delete proc targets one fixed element no matter what is selected, unlike doDelete,
     * which passes no pointer at all.
     */
    private Proc doDeleteChartTitleProc() {
        return new Proc() {
            public void run() {
                logicMM.deleteChartElem(ChartElemPtr.createTitle());
            }
        };
    }
    
    private Proc doDeleteChartLegendProc() {
        return new Proc() {
            public void run() {
                logicMM.deleteChartElem(ChartElemPtr.createLegend());
            }
        };
    }
    
    private Proc doDeleteChartBackgroundProc() {
        return new Proc() {
            public void run() {
                logicMM.deleteChartElem(ChartElemPtr.createBackground());
            }
        };
    }
    
    private Proc doDeleteChartAxeXProc() {
        return new Proc() {
            public void run() {
                logicMM.deleteChartElem(ChartElemPtr.createAxeX());
            }
        };
    }
    
    private Proc doDeleteChartAxeYProc() {
        return new Proc() {
            public void run() {
                logicMM.deleteChartElem(ChartElemPtr.createAxeY());
            }
        };
    }
    
    private Proc doDeleteChartXLabelProc() {
        return new Proc() {
            public void run() {
                logicMM.deleteChartElem(ChartElemPtr.createAxeXLabel());
            }
        };
    }
    
    private Proc doDeleteChartYLabelProc() {
        return new Proc() {
            public void run() {
                logicMM.deleteChartElem(ChartElemPtr.createAxeYLabel());
            }
        };
    }
    
    private Proc doDeleteChartDataAreaProc() {
        return new Proc() {
            public void run() {
                logicMM.deleteChartElem(ChartElemPtr.createDataArea());
            }
        };
    }
    
    private Proc doDeleteChartHGridProc() {
        return new Proc() {
            public void run() {
                logicMM.deleteChartElem(ChartElemPtr.createHGridStyle());
            }
        };
    }
    
    private Proc doDeleteChartVGridWallProc() {
        return new Proc() {
            public void run() {
                logicMM.deleteChartElem(ChartElemPtr.createVGridWall());
            }
        };
    }
    
    private Proc doDeleteChartHGridWallProc() {
        return new Proc() {
            public void run() {
                logicMM.deleteChartElem(ChartElemPtr.createHGridWall());
            }
        };
    }
    
    /**
     * Returns the current chart description, or the dictionary-built default when no chart is
     * current, so callers never receive null.
     */
    private ChartDesc getCurrentDesc() {
        ChartDesc current = func.tryGetCurrentChartDesc();
        if (current == null) {
            current = ChartStylesHelper.getDefaultDesc(dictionary);
        }
        return current;
    }
    
    /**
     * An OK result is sent to editChart, and a cancel does nothing. Any other result variant
     * throws Err.err, so a new ChartDialogResult kind must be handled here.
     */
    private void processResult(ChartDialogResult result) {
        if (result.isOk()) {
            logicMM.editChart(result.asOk());
        } else if (result.isCancel()) {
            //nothing
        } else {
            throw Err.err();
        }
    }
    
    /**
     * Looks up the image by id through ImageHelper and builds the Action with the given shortcut
     * and enabled model. The last Action argument is null in both static forms.
     */
    private static Action createAction(Proc handle,
                                       Model labelM,
                                       int image,
                                       Model enabled,
                                       Shortcut shortcut) {
        ImageOption img = ImageHelper.getImage(image);
        return new Action(
                    handle,
                    img,
                    shortcut,
                    labelM,
                    enabled,
                    null);
    }
    
    /**
     * No image and no shortcut; used for every public action except create-chart and
     * grid-into-chart.
     */
    private static Action createAction(Proc handle,
                                       Model labelM,
                                       Model enabled) {        
        return new Action(
                    handle,
                    ImageOption.createNone(),
                    Shortcut.createNone(),
                    labelM,
                    enabled,
                    null);
    }
    
    /**
     * Always starts from the default description, even when a chart is current, and uses the
     * create title. An OK result goes to createChart rather than editChart.
     */
    private Proc doCreateChartProc() {
        return new Proc() {
            public void run() {
                ChartDesc def = ChartStylesHelper.getDefaultDesc(dictionary); 
                ChartStyles chartStyles = ChartStyles.EMPTY;
                chartStyles = ChartStylesHelper.generateChartStyles(chartStyles, def, dictionary);
                ChartDialogResult result = 
                    ChartDialog.show(
                            parentComp, 
                            cFactory,
                            iFactory,
                            ecFactory,
                            func, 
                            exprFunc,
                            dialog, 
                            def,                            
                            dictionary.getChartStyleUser(),
                            dictionary.getChartDialogNameCreate(),
                            dictionary,
                            chartStyles,
                            0,
                            textExpr,
                            userColorM,
                            configMM);
                
                // Same result handling as processResult, but the OK branch creates a new chart
                // instead of editing one.
                if (result.isOk()) {
                    logicMM.createChart(result.asOk());
                } else if (result.isCancel()) {
                    //nothing
                } else {
                    throw Err.err();
                }
            }
        };
    }
    
    /**
     * Needs no dialog or selection check; logicMM.changeChartIntoGrid performs the conversion.
     */
    private Proc doChangeChartIntoGridProc() {
        return new Proc() {
            public void run() {
                logicMM.changeChartIntoGrid();
            }
        };
    }
    
    /**
     * tryCreateChartDescFromGrid returns null when no description can be built from the grid, and
     * the proc then ends before any dialog opens. Otherwise only the type dialog is shown, seeded
     * with the grid-derived description.
     */
    private Proc doChangeGridIntoChartProc() {
        return new Proc() {
            public void run() {
                ChartDesc current = func.tryCreateChartDescFromGrid();
                if (current == null) {
                    return;
                }
                ChartStyles chartStyles = ChartStyles.EMPTY;
                chartStyles = ChartStylesHelper.generateChartStyles(chartStyles, current, dictionary);
                ChartDialogResult result = 
                    ChartDialog.showTypeDialog(
                            parentComp, 
                            cFactory,
                            iFactory,
                            ecFactory,                        
                            func, 
                            exprFunc, 
                            dialog, 
                            current,            
                            dictionary.getChartStyleUser(),
                            dictionary.getChartTypeDialogTitle(),                        
                            dictionary,
                            chartStyles,
                            0,
                            textExpr,
                            userColorM,
                            configMM);
                // An OK result goes to changeGridIntoChart and a cancel does nothing; any other
                // variant throws Err.err.
                if (result.isOk()) {
                    logicMM.changeGridIntoChart(result.asOk());
                } else if (result.isCancel()) {
                    //nothing
                } else {
                    throw Err.err();
                }
            }
        };
    }
    
    /**
     * Returns the index of the selected serie, and -1 for every other element kind, for no
     * selection and for no logic. Unknown selection or option variants throw Err.errM. Example: a
     * selection on serie 2 returns 2, and a selected legend returns -1.
     */
    private int getSerieNumber() {
        LogicOption option = getLogicOption();
        if (option.isLogic()) {
            Logic logic = option.asLogic();
            RSChartElemPtr chartPtr = logic.getChartSelection();
            if (chartPtr.isChartElemPlace()) {
                ChartElemPtr chartElemPtr = chartPtr.asChartElemPlace().getChartElemPtr();
                if (chartElemPtr.isAxeX()) {
                    return -1;
                } else if (chartElemPtr.isAxeY()) {
                    return -1;
                } else if (chartElemPtr.isAxeXLabel()) {
                    return -1;
                } else if (chartElemPtr.isAxeYLabel()) {
                    return -1;
                } else if (chartElemPtr.isBackground()) {
                    return -1;
                } else if (chartElemPtr.isDataArea()) {
                    return -1;
                } else if (chartElemPtr.isLegend()) {
                    return -1;
                } else if (chartElemPtr.isTitle()) {
                    return -1;
                } else if (chartElemPtr.isXValueLabels()) {
                    return -1;
                } else if (chartElemPtr.isYValueLabels()) {
                    return -1;
                } else if (chartElemPtr.isSerie()) {
                    // The only branch that yields a usable index; asSerie supplies the serie
                    // number carried by the pointer.
                    return chartElemPtr.asSerie();
                } else if (chartElemPtr.isHGridStyle()) {
                    return -1;
                } else if (chartElemPtr.isValueRange()) {
                    return -1;
                } else if (chartElemPtr.isVGridStyle()) {
                    return -1;
                } else if (chartElemPtr.isVGridWall()) {
                    return -1;
                } else if (chartElemPtr.isHGridWall()) {
                    return -1;
                } else if (chartElemPtr.isBorder()) {
                    return -1;
                } else {
                    throw Err.errM(chartElemPtr);
                }
            } else if (chartPtr.isNone()) {
                return -1;
            } else {
                throw Err.errM(chartPtr);
            }                        
        } else if (option.isNone()) {
            return -1;
        } else {
            throw Err.errM(option);
        }
    }
    
    /**
     * True only when a current chart exists and has at most one serie. With no current chart it
     * returns false. Example: 1 serie gives true and 3 series give false, so the delete mapping
     * withholds deletion only in the first case.
     */
    private boolean isLastSerie() {
        ChartDesc current = func.tryGetCurrentChartDesc();
        if (current != null) {
            if (current.getSeries().size() <= 1) {
                return true;
            }
        }
        return false;
    }
    
    
}
