/*
 * Builds the application's toolbar panel. The constructor fills one ToolbarHandle per group with
 * buttons and controls taken from the manager objects. It then registers each group with a
 * ToolbarPanel under an increasing index, a title from the Dictionary, and a model and setter pair
 * for that group's flag. Each model reads one flag from the ToolbarFlags of the FullConfig in
 * configM, and each setter writes that flag back through configMM. The data group also carries a
 * combo whose selected AdvExprKind lives in a SimpleModel and is shown and set as one of seven
 * LogicMgr actions.
 */
package lorvotec.ui.appLogic.main;

import lorvotec.config.FullConfig;
import lorvotec.config.ToolbarFlags;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.AdvExprKind;
import lorvotec.reportschema.document.FolioSumKind;
import lorvotec.ui.appLogic.comps.ToolbarPanel;
import lorvotec.ui.appLogic.mgrs.BorderMgr;
import lorvotec.ui.appLogic.mgrs.ChartMgr;
import lorvotec.ui.appLogic.mgrs.DocumentMgr;
import lorvotec.ui.appLogic.mgrs.ExpressionMgr;
import lorvotec.ui.appLogic.mgrs.LogicMgr;
import lorvotec.ui.appLogic.mgrs.OddlToolbarMgr;
import lorvotec.ui.appLogic.mgrs.ReportRepositoryMgr;
import lorvotec.ui.appLogic.mgrs.SearchMgr;
import lorvotec.ui.appLogic.mgrs.StyleMgr;
import lorvotec.ui.appLogic.mgrs.TableMgr;
import lorvotec.ui.appLogic.mgrs.ViewportMgr;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.ToolbarHandle;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * The public fields hold the Action that panel.add returned for each group, so callers can reach a
 * group once construction ends.
 */
public class AppToolbar
{
    /**
     * Owns every group added in the constructor; it is released only through dispose.
     */
    private final ToolbarPanel panel = new ToolbarPanel();

    /**
     * Action returned by panel.add for the standard group; each field below holds the same for its
     * own group.
     */
    public final Action standardToolbar;
    public final Action formatToolbar;
    public final Action borderToolbar;
    public final Action exprToolbar;
    public final Action viewToolbar;
    public final Action oddlToolbar;
    public final Action advanceFormatToolbar;
    public final Action pageToolbar;
    public final Action dataToolbar;
    /**
     * Null when the constructor gets no ReportRepositoryMgr, so callers must check it before use.
     */
    public final Action repositoryToolbarOrNull;

    /**
     * The order of the panel.add calls fixes the indices. With a repository manager the groups are
     * numbered repository 1, standard 2, page 3, view 4, data 5, format 6, advanced format 7,
     * border 8, expression 9 and oddl 10. Without one, every group from standard on is one lower,
     * running from standard 1 to oddl 9. Every button goes through createButton, so every action
     * placed here must carry an image.
     */
    public AppToolbar(
        CompsFactory cFactory,
        LogicMgr logicMgr,
        DocumentMgr documentMgr,
        ViewportMgr viewMgr,
        BorderMgr borderMgr,
        StyleMgr styleMgr,
        TableMgr tableMgr,
        ExpressionMgr exprMgr,
        Proc focusTransfer,
        OddlToolbarMgr oddlMgr,
        Dictionary dictionary,
        SearchMgr searchMgr,
        ChartMgr chartMgr,
        ReportRepositoryMgr docRepMgrOrNull,
        Model configM,
        ConfigCmd.MMIntf configMM
    ){
        // Short aliases for the factory and the focus-transfer proc, which every button below
        // receives.
        CompsFactory cf= cFactory;
        final Proc ft= focusTransfer;

        // Index for the next panel.add. It is post-incremented once per group, so groups are
        // numbered in the order they are built.
        int i= 1;

        // Read once. In applet mode the New and Export-to-PDF buttons are left out of the standard
        // group.
        final boolean appletMode= documentMgr.appletMode;

        // The repository group exists only when a repository manager is given. It is added first,
        // so it takes index 1.
        if(docRepMgrOrNull != null){
            ToolbarHandle repositoryTools= cFactory.createToolbar();

            // These three repository actions are added under their own names, with no
            // Action.rename.
            repositoryTools.add(createButton(cf, ft, docRepMgrOrNull.newRepAction));
            repositoryTools.add(createButton(cf, ft, docRepMgrOrNull.openRepAction));
            repositoryTools.add(createButton(cf, ft, docRepMgrOrNull.saveRepAction));

            this.repositoryToolbarOrNull= panel.add(
                i++,
                dictionary.getRepositoryToolbar(),
                repositoryTools .getHandle(),
                getRepositoryM(configM),
                getRepositorySetter(configM, configMM)
            );
        }else{
            // The final field must be assigned on every path, hence the explicit null.
            this.repositoryToolbarOrNull= null;
        }

        ToolbarHandle stdTools= cFactory.createToolbar();

        // Skipped in applet mode, like the PDF export below, so in that mode the standard group
        // starts with Open.
        if( !appletMode ){
            stdTools.add(createButton(
                cf,
                ft,
                Action.rename(
                    documentMgr.newGrsAction,
                    dictionary.getNewToolbar()
                )
            ));
        }

        stdTools.add(createButton(
            cf,
            ft,
            Action.rename(
                documentMgr.openGrsAction,
                dictionary.getOpenToolbar()
            )
        ));

        stdTools.add(createButton(
            cf,
            ft,
            Action.rename(
                documentMgr.saveGrsAction,
                dictionary.getSaveToolbar()
            )
        ));

        if( !appletMode ){
            stdTools.add(createButton(
                cf,
                ft,
                Action.rename(
                    documentMgr.generatePDFAction,
                    dictionary.getExportToPdf()
                )
            ));
        }

        stdTools.add(createButton(
            cf,
            ft,
            Action.rename(
                documentMgr.showPrintPreviewDialogAction,
                dictionary.getPreviewToolbar()
            )
        ));

        stdTools.add(createButton(
            cf,
            ft,
            Action.rename(
                documentMgr.showPrintDialogAction,
                dictionary.getPrintToolbar()
            )
        ));

        // The separators split the standard group into file, undo/redo, clipboard and insert
        // clusters.
        stdTools.addSeparator();

        // Undo, redo, cut, copy and paste keep their actions' own names; no rename is applied.
        stdTools.add(createButton(
            cf,
            ft,
            documentMgr.undoAction
        ));

        stdTools.add(createButton(
            cf,
            ft,
            documentMgr.redoAction
        ));

        stdTools.addSeparator();

        stdTools.add(createButton(
            cf,
            ft,
            logicMgr.cutAction
        ));

        stdTools.add(createButton(
            cf,
            ft,
            logicMgr.copyAction
        ));

        stdTools.add(createButton(
            cf,
            ft,
            logicMgr.pasteAction
        ));

        stdTools.addSeparator();

        // Find, table and chart conversion come from three different managers but share this
        // cluster.
        stdTools.add(createButton(
            cf,
            ft,
            Action.rename(
                searchMgr.showSearchDialogAction,
                dictionary.getFindToolbar()
            )
        ));

        stdTools.add(createButton(
            cf,
            ft,
            Action.rename(
                tableMgr.createTableAction,
                dictionary.getTableToolbar()
            )
        ));

        stdTools.add(createButton(
            cf,
            ft,
            Action.rename(
                chartMgr.changeGridIntoChartAction,
                dictionary.getChangeGridIntoChartToolbar()
            )
        ));

        stdTools.addSeparator();

        // Registers the standard group with its title, its handle and the model and setter bound
        // to the standard flag.
        this.standardToolbar= panel.add(
            i++,
            dictionary.getStandardToolbar(),
            stdTools.getHandle(),
            getStandardM(configM),
            getStandardSetter(configM, configMM)
        );

        ToolbarHandle pageTools= cFactory.createToolbar();

        pageTools.add(createButton(
            cf,
            ft,
            Action.rename(
                viewMgr.prevPageAction,
                dictionary.getPrevPageToolbar()
            )
        ));

        // The page control sits between the previous-page and next-page buttons. It gets the
        // focus-transfer proc directly rather than through createButton, so no image check applies
        // to it.
        pageTools.add(viewMgr.createPageControl(focusTransfer));

        pageTools.add(createButton(
            cf,
            ft,
            Action.rename(
                viewMgr.nextPageAction,
                dictionary.getNextPageToolbar()
            )
        ));

        pageTools.addSeparator();

        this.pageToolbar= panel.add(
            i++,
            dictionary.getPageToolbar(),
            pageTools.getHandle(),
            getPageM(configM),
            getPageSetter(configM, configMM)
        );

        ToolbarHandle viewTools= cFactory.createToolbar();

        // The first four view buttons toggle display aids through LogicMgr actions, each renamed
        // with a dictionary label.
        viewTools.add(createButton(
            cf,
            ft,
            Action.rename(
                logicMgr.showTableLines,
                dictionary.getGridLinesToolbar()
            )
        ));

        viewTools.add(createButton(
            cf,
            ft,
            Action.rename(
                logicMgr.showSpecialSignsAction,
                dictionary.getSpecialSignsToolbar()
            )
        ));

        viewTools.add(createButton(
            cf,
            ft,
            Action.rename(
                logicMgr.showAllVariables,
                dictionary.getHighlightExprToolbar()
            )
        ));

        viewTools.add(createButton(
            cf,
            ft,
            Action.rename(
                logicMgr.showFormulasAction,
                dictionary.getExprBodiesToolbar()
            )
        ));

        // The zoom control is not an Action, so it skips createButton and its image check.
        viewTools.add(viewMgr.createZoomControl(focusTransfer));

        viewTools.addSeparator();

        this.viewToolbar= panel.add(
            i++,
            dictionary.getViewToolbar(),
            viewTools.getHandle(),
            getViewM(configM),
            getViewSetter(configM, configMM)
        );

        ToolbarHandle dataTools= cFactory.createToolbar();

        dataTools.add(createButton(
            cf,
            ft,
            Action.rename(
                logicMgr.ascendingSortAction,
                dictionary.getSortAscendToolbar()
            )
        ));

        dataTools.add(createButton(
            cf,
            ft,
            Action.rename(
                logicMgr.descendingSortAction,
                dictionary.getSortDescendToolbar()
            )
        ));

        // A single combo covers the seven aggregate insert actions; createFunctionsCombo builds
        // it.
        dataTools.add(createFunctionsCombo(
            logicMgr,
            cf,
            ft,
            dictionary
        ));

        dataTools.addSeparator();

        this.dataToolbar= panel.add(
            i++,
            dictionary.getDataToolbar(),
            dataTools.getHandle(),
            getDataToolbarM(configM),
            getDataToolbarSetter(configM, configMM)
        );

        ToolbarHandle formatTools= cFactory.createToolbar();

        // StyleMgr builds the font name and size controls, and they take the focus-transfer proc
        // just as the buttons do.
        formatTools.add(styleMgr.createFontNameControl(focusTransfer));
        formatTools.add(styleMgr.createFontSizeControl(focusTransfer));

        // Bold and italic come from the nested fontMgr, while underline and the alignment actions
        // come from styleMgr itself.
        formatTools.add(createButton(
            cf,
            ft,
            styleMgr.fontMgr.boldAction
        ));

        formatTools.add(createButton(
            cf,
            ft,
            styleMgr.fontMgr.italicAction
        ));

        formatTools.add(createButton(
            cf,
            ft,
            styleMgr.singleUnderlineAction
        ));

        formatTools.addSeparator();

        formatTools.add(createButton(
            cf,
            ft,
            Action.rename(
                styleMgr.leftAction,
                dictionary.getAlignLeftToolbar()
            )
        ));

        formatTools.add(createButton(
            cf,
            ft,
            Action.rename(
                styleMgr.centerAction,
                dictionary.getCenterToolbar()
            )
        ));

        formatTools.add(createButton(
            cf,
            ft,
            Action.rename(
                styleMgr.rightAction,
                dictionary.getAlignRightToolbar()
            )
        ));

        // Justify keeps its action's own name, unlike the three alignment buttons before it.
        formatTools.add(createButton(
            cf,
            ft,
            styleMgr.justifyAction
        ));

        formatTools.addSeparator();

        this.formatToolbar= panel.add(
            i++,
            dictionary.getFormatToolbar(),
            formatTools.getHandle(),
            getFormatM(configM),
            getFormatSetter(configM, configMM)
        );

        {
            // The enclosing block only limits the scope of advanceFormatTools; it adds no
            // behavior.
            ToolbarHandle advanceFormatTools= cFactory.createToolbar();

            {
                // Paragraph direction buttons, left-to-right first and then right-to-left.
                advanceFormatTools.add(createButton(
                    cf,
                    ft,
                    styleMgr.leftToRightParAction
                ));

                advanceFormatTools.add(createButton(
                    cf,
                    ft,
                    styleMgr.rightToLeftParAction
                ));

                advanceFormatTools.addSeparator();
            }

            this.advanceFormatToolbar= panel.add(
                i++,
                dictionary.getAdvanceFormatToolbar(),
                advanceFormatTools.getHandle(),
                getAdvancedFormatM(configM),
                getAdvancedFormatSetter(configM, configMM)
            );
        }

        ToolbarHandle borderTools= cFactory.createToolbar();

        // BorderMgr builds the line style, thickness and color controls, which come ahead of the
        // separator and the border placement buttons.
        borderTools.add(borderMgr.createLineStyleComboControl());
        borderTools.add(borderMgr.createThicknessControl());

        borderTools.add(borderMgr.createToolbarColorControl(60));

        borderTools.addSeparator();

        // The border buttons run from whole-range choices (all, outer, inner, none) to top,
        // horizontal inner, bottom, left, vertical inner and right.
        borderTools.add(createButton(
            cf,
            ft,
            borderMgr.allBordersAction
        ));

        borderTools.add(createButton(
            cf,
            ft,
            borderMgr.outerBordersAction
        ));

        borderTools.add(createButton(
            cf,
            ft,
            borderMgr.innerBordersAction
        ));

        borderTools.add(createButton(
            cf,
            ft,
            borderMgr.noneBorderAction
        ));

        borderTools.add(createButton(
            cf,
            ft,
            borderMgr.topBorderAction
        ));

        borderTools.add(createButton(
            cf,
            ft,
            borderMgr.horizBorderAction
        ));

        borderTools.add(createButton(
            cf,
            ft,
            borderMgr.bottomBorderAction
        ));

        borderTools.add(createButton(
            cf,
            ft,
            borderMgr.leftBorderAction
        ));

        borderTools.add(createButton(
            cf,
            ft,
            borderMgr.vertBorderAction
        ));

        borderTools.add(createButton(
            cf,
            ft,
            borderMgr.rightBorderAction
        ));

        borderTools.addSeparator();

        this.borderToolbar= panel.add(
            i++,
            dictionary.getBorderToolbar(),
            borderTools.getHandle(),
            getBorderM(configM),
            getBorderSetter(configM, configMM)
        );

        ToolbarHandle exprTools= cFactory.createToolbar();

        // The accept button comes first. Then the expression id, a fixed " = " label and the
        // expression field follow, so the bar reads as id = body.
        exprTools.add(createButton(
            cf,
            ft,
            Action.rename(
                exprMgr.acceptExpressionAction,
                dictionary.getAcceptToolbar()
            )
        ));

        exprTools.add(exprMgr.createExpressionIdText());

        // ConstModel gives the label text that never changes.
        exprTools.add(mkLabel(cf, new ConstModel(" = ") ));

        exprTools.add(exprMgr.createExpressionFieldControl());

        // The create-expression action keeps its own name and closes the expression group before
        // the separator.
        exprTools.add(createButton(
            cf,
            ft,
            exprMgr.createExpressAction
        ));

        exprTools.addSeparator();

        this.exprToolbar= panel.add(
            i++,
            dictionary.getExpressionToolbar(),
            exprTools.getHandle(),
            getExprM(configM),
            getExprSetter(configM, configMM)
        );

        ToolbarHandle oddlTools= cFactory.createToolbar();

        oddlTools.add(createButton(
            cf,
            ft,
            Action.rename(
                oddlMgr.firstAction,
                dictionary.getFirstItemToolbar()
            )
        ));

        oddlTools.add(createButton(
            cf,
            ft,
            Action.rename(
                oddlMgr.previousAction,
                dictionary.getPrevItemToolbar()
            )
        ));

        // The entity key control sits between the previous and next item buttons, and the entity
        // name control comes after the last button.
        oddlTools.add(oddlMgr.createEntityKeyControl());

        oddlTools.add(createButton(
            cf,
            ft,
            Action.rename(
                oddlMgr.nextAction,
                dictionary.getNextItemToolbar()
            )
        ));

        oddlTools.add(createButton(
            cf,
            ft,
            Action.rename(
                oddlMgr.lastAction,
                dictionary.getLastItemToolbar()
            )
        ));

        oddlTools.add(oddlMgr.createEntityNameControl());

        oddlTools.addSeparator();

        // Oddl is the last group added, so it takes the highest index.
        this.oddlToolbar= panel.add(
            i++,
            dictionary.getOddlToolbar(),
            oddlTools.getHandle(),
            getOddlM(configM),
            getOddlSetter(configM, configMM)
        );
    }

    /**
     * Every toolbar button passes through here. Err.ensure checks that the action's image is an
     * image before the factory builds the button, so an action without an icon stops construction
     * at this point.
     */
    private static CompHandle createButton(
        CompsFactory cFactory,
        Proc focusTransfer,
        Action action
    ){
        Err.ensure( action.image.isImage() );

        return cFactory.createToolbarButton(
            action,
            focusTransfer
        );
    }

    /**
     * Builds a factory text label over a ConstModel, for fixed text such as the " = " in the
     * expression group.
     */
    private static CompHandle mkLabel(CompsFactory cf, ConstModel model)
    {
        return cf.createTextLabel(model);
    }

    /**
     * Builds a combo whose menu holds seven renamed LogicMgr actions and whose selection is an
     * AdvExprKind kept in a local SimpleModel. The FilterModel turns the stored kind into the
     * action to show, and the setter turns a picked action back into a kind. For example, the
     * model starts at Sum, so the combo shows addSumAction. Picking the Max item runs the setter,
     * which matches addMaxAction's handler and stores createMax; after that the filter shows
     * addMaxAction.
     */
    private static CompHandle createFunctionsCombo(
        LogicMgr mgr,
        CompsFactory cf,
        Proc ft,
        Dictionary dictionary
    ){
        // ItemArray.add returns the extended array, so each result is reassigned. The menu order
        // is sum, folio sum, average, min, max, count, exists.
        Menu.ItemArray items= Menu.ItemArray.ZERO;

        items= items.add(new Menu.Item(Action.
            rename(mgr.addSumAction, dictionary.getAddSumMenu())
        ));

        items= items.add(new Menu.Item(Action.
            rename(mgr.addFolioSumAction, dictionary.getAddFolioSumMenu())
        ));

        items= items.add(new Menu.Item(Action.
            rename(mgr.addAvgAction, dictionary.getAddAvgMenu())
        ));

        items= items.add(new Menu.Item(Action.
            rename(mgr.addMinAction, dictionary.getAddMinMenu())
        ));

        items= items.add(new Menu.Item(Action.
            rename(mgr.addMaxAction, dictionary.getAddMaxMenu())
        ));

        items= items.add(new Menu.Item(Action.
            rename(mgr.addCountAction, dictionary.getAddCountMenu())
        ));

        items= items.add(new Menu.Item(Action.
            rename(mgr.addExistsAction, dictionary.getAddExistsMenu())
        ));

        Menu menu= new Menu(items);

        // The filter and the setter both close over the same mgr, so they map to the same seven
        // actions.
        Filter filter= createFunctionComboFilter(mgr);

        // The initial selection is a plain sum.
        SimpleModel m= new SimpleModel( AdvExprKind.createSum() );

        // The combo works with actions rather than kinds, so this model passes the stored kind
        // through the filter before the combo sees it.
        Model selected= new FilterModel(m.getModel(), filter);

        // The combo receives the wrapped setter, never the raw SimpleModel setter, so every pick
        // is converted from an action to a kind first.
        ArgProc setter= createFunctionComboSetter(m.getSetter(), mgr);

        return cf.createToolbarCombo(selected, setter, menu, ft);
    }

    /**
     * Maps an AdvExprKind to the LogicMgr action shown for it. The tests run in the written order
     * and the first true one wins, with folio sum tested before plain sum. A kind matching none of
     * the seven is passed to Err.errM and thrown.
     */
    private static Filter createFunctionComboFilter(final LogicMgr mgr)
    {
        return new Filter()
        {
            public Object filter(Object o)
            {
                AdvExprKind k= (AdvExprKind)o;

                if( k.isFolioSum() )
                    return mgr.addFolioSumAction;

                if( k.isMin() )
                    return mgr.addMinAction;

                if( k.isMax() )
                    return mgr.addMaxAction;

                if( k.isAvg() )
                    return mgr.addAvgAction;

                if( k.isSum() )
                    return mgr.addSumAction;

                if( k.isExists() )
                    return mgr.addExistsAction;

                if( k.isCount() )
                    return mgr.addCountAction;

                throw Err.errM(k);
            }
        };
    }

    /**
     * Does the reverse of the filter: it finds which of the seven actions was picked and stores
     * the matching AdvExprKind through the SimpleModel's setter. The menu items hold the results
     * of Action.rename, so matching uses handler references through sameHandler. A folio sum is
     * always stored with the current-page FolioSumKind. An action matching none of the seven
     * throws Err.err().
     */
    private static ArgProc createFunctionComboSetter(final ArgProc setter, final LogicMgr mgr)
    {
        return new ArgProc()
        {
            public void run(Object param)
            {
                Action a= (Action)param;

                if( sameHandler(a, mgr.addSumAction) )
                    setter.run( AdvExprKind.createSum() );
                else
                if( sameHandler(a, mgr.addFolioSumAction) )
                    setter.run( AdvExprKind.createFolioSum(FolioSumKind.createCurPage()) );
                else
                if( sameHandler(a, mgr.addAvgAction) )
                    setter.run( AdvExprKind.createAvg() );
                else
                if( sameHandler(a, mgr.addMinAction) )
                    setter.run( AdvExprKind.createMin() );
                else
                if( sameHandler(a, mgr.addMaxAction) )
                    setter.run( AdvExprKind.createMax() );
                else
                if( sameHandler(a, mgr.addCountAction) )
                    setter.run( AdvExprKind.createCount() );
                else
                if( sameHandler(a, mgr.addExistsAction) )
                    setter.run( AdvExprKind.createExists() );
                else
                    throw Err.err();
            }
        };
    }

    /**
     * True only when both actions reference the same handler object; names, labels and images are
     * not compared.
     */
    private static boolean sameHandler(Action a1, Action a2)
    {
        return a1.handler == a2.handler;
    }

    /**
     * Turns a three-state BoolOption into a flag: None and False both give false, True gives true,
     * and any other value is passed to Err.errM and thrown. The flag models below never produce
     * None, so a None here can only come from whoever calls a setter.
     */
    private static boolean convToBoolean(BoolOption bo)
    {
        if( bo.isNone() )
            return false;
        else if( bo.isTrue() )
            return true;
        else if( bo.isFalse() )
            return false;
        else
            throw Err.errM(bo);
    }

    /**
     * A FilterModel over configM that casts each value to FullConfig and shows its repository flag
     * as a BoolOption. It gives only True or False, never None.
     */
    private static Model getRepositoryM(final Model configM)
    {
        return new FilterModel(configM, new Filter()
        {
            public Object filter(Object o)
            {
                FullConfig fConf= (FullConfig)o;

                boolean val= fConf.getConfig().getToolbarFlags().getRepository();

                return val ? BoolOption.createTrue() : BoolOption.createFalse();
            }
        });
    }

    /**
     * Reads the current FullConfig from configM when it runs, sets only the repository flag on its
     * ToolbarFlags, and hands the flags returned by setRepository to configMM. For example, param
     * True with standard=true and repository=false leads to setRepository(true), and the standard
     * flag is passed on as it was read.
     */
    private static ArgProc getRepositorySetter(
        final Model configM,
        final ConfigCmd.MMIntf configMM
    ){
        return new ArgProc()
        {
            public void run(Object param)
            {
                FullConfig fConf= (FullConfig)configM.get();

                ToolbarFlags tf= fConf.getConfig().getToolbarFlags();

                configMM.setToolbarFlags(
                    tf.setRepository(convToBoolean((BoolOption)param))
                );
            }
        };
    }

    /**
     * Has the same shape as getRepositoryM but is bound to the standard flag: true maps to
     * BoolOption true and false to BoolOption false.
     */
    private static Model getStandardM(final Model configM)
    {
        return new FilterModel(configM, new Filter()
        {
            public Object filter(Object o)
            {
                FullConfig fConf= (FullConfig)o;

                boolean val= fConf.getConfig().getToolbarFlags().getStandard();

                return val ? BoolOption.createTrue() : BoolOption.createFalse();
            }
        });
    }

    /**
     * Standard-flag counterpart of getRepositorySetter. A None param clears the flag, because
     * convToBoolean maps None to false.
     */
    private static ArgProc getStandardSetter(
        final Model configM,
        final ConfigCmd.MMIntf configMM
    ){
        return new ArgProc()
        {
            public void run(Object param)
            {
                FullConfig fConf= (FullConfig)configM.get();

                ToolbarFlags tf= fConf.getConfig().getToolbarFlags();

                configMM.setToolbarFlags(
                    tf.setStandard(convToBoolean((BoolOption)param))
                );
            }
        };
    }

    /**
     * Shows the format flag of the FullConfig in configM as True or False.
     */
    private static Model getFormatM(final Model configM)
    {
        return new FilterModel(configM, new Filter()
        {
            public Object filter(Object o)
            {
                FullConfig fConf= (FullConfig)o;

                boolean val= fConf.getConfig().getToolbarFlags().getFormat();

                return val ? BoolOption.createTrue() : BoolOption.createFalse();
            }
        });
    }

    /**
     * Writes the format flag. configM must hold a FullConfig, or the cast throws
     * ClassCastException before configMM is reached.
     */
    private static ArgProc getFormatSetter(
        final Model configM,
        final ConfigCmd.MMIntf configMM
    ){
        return new ArgProc()
        {
            public void run(Object param)
            {
                FullConfig fConf= (FullConfig)configM.get();

                ToolbarFlags tf= fConf.getConfig().getToolbarFlags();

                configMM.setToolbarFlags(
                    tf.setFormat(convToBoolean((BoolOption)param))
                );
            }
        };
    }

    /**
     * Shows the border flag as a BoolOption, following whatever FullConfig configM holds.
     */
    private static Model getBorderM(final Model configM)
    {
        return new FilterModel(configM, new Filter()
        {
            public Object filter(Object o)
            {
                FullConfig fConf= (FullConfig)o;

                boolean val= fConf.getConfig().getToolbarFlags().getBorder();

                return val ? BoolOption.createTrue() : BoolOption.createFalse();
            }
        });
    }

    /**
     * Writes the border flag. The config is read when the setter runs rather than when it is
     * built, so the flags it sets come from the latest FullConfig.
     */
    private static ArgProc getBorderSetter(
        final Model configM,
        final ConfigCmd.MMIntf configMM
    ){
        return new ArgProc()
        {
            public void run(Object param)
            {
                FullConfig fConf= (FullConfig)configM.get();

                ToolbarFlags tf= fConf.getConfig().getToolbarFlags();

                configMM.setToolbarFlags(
                    tf.setBorder(convToBoolean((BoolOption)param))
                );
            }
        };
    }

    /**
     * Shows the expression flag, which is read through getExpr on the ToolbarFlags.
     */
    private static Model getExprM(final Model configM)
    {
        return new FilterModel(configM, new Filter()
        {
            public Object filter(Object o)
            {
                FullConfig fConf= (FullConfig)o;

                boolean val= fConf.getConfig().getToolbarFlags().getExpr();

                return val ? BoolOption.createTrue() : BoolOption.createFalse();
            }
        });
    }

    /**
     * Writes the expression flag through setExpr. The other flags keep the values read from
     * configM when the setter runs.
     */
    private static ArgProc getExprSetter(
        final Model configM, final ConfigCmd.MMIntf configMM
    ){
        return new ArgProc()
        {
            public void run(Object param)
            {
                FullConfig fConf= (FullConfig)configM.get();

                ToolbarFlags tf= fConf.getConfig().getToolbarFlags();

                configMM.setToolbarFlags(
                    tf.setExpr(convToBoolean((BoolOption)param))
                );
            }
        };
    }

    /**
     * Shows the view flag as True or False, never None.
     */
    private static Model getViewM(final Model configM)
    {
        return new FilterModel(configM, new Filter()
        {
            public Object filter(Object o)
            {
                FullConfig fConf= (FullConfig)o;

                boolean val= fConf.getConfig().getToolbarFlags().getView();

                return val ? BoolOption.createTrue() : BoolOption.createFalse();
            }
        });
    }

    /**
     * Writes the view flag. A param that is not a BoolOption fails on the cast before
     * convToBoolean runs.
     */
    private static ArgProc getViewSetter(
        final Model configM,
        final ConfigCmd.MMIntf configMM
    ){
        return new ArgProc()
        {
            public void run(Object param)
            {
                FullConfig fConf= (FullConfig)configM.get();

                ToolbarFlags tf= fConf.getConfig().getToolbarFlags();

                configMM.setToolbarFlags(
                    tf.setView(convToBoolean((BoolOption)param))
                );
            }
        };
    }

    /**
     * Shows the oddl flag of the FullConfig in configM.
     */
    private static Model getOddlM(final Model configM)
    {
        return new FilterModel(configM, new Filter()
        {
            public Object filter(Object o)
            {
                FullConfig fConf= (FullConfig)o;

                boolean val= fConf.getConfig().getToolbarFlags().getOddl();

                return val ? BoolOption.createTrue() : BoolOption.createFalse();
            }
        });
    }

    /**
     * Writes the oddl flag through setOddl and passes the flags it returns to configMM.
     */
    private static ArgProc getOddlSetter(
        final Model configM,
        final ConfigCmd.MMIntf configMM
    ){
        return new ArgProc()
        {
            public void run(Object param)
            {
                FullConfig fConf= (FullConfig)configM.get();

                ToolbarFlags tf= fConf.getConfig().getToolbarFlags();

                configMM.setToolbarFlags(
                    tf.setOddl(convToBoolean((BoolOption)param))
                );
            }
        };
    }

    /**
     * Shows the advanced-format flag, read through getAdvancedFormat.
     */
    private static Model getAdvancedFormatM(final Model configM)
    {
        return new FilterModel(configM, new Filter()
        {
            public Object filter(Object o)
            {
                FullConfig fConf= (FullConfig)o;

                boolean val= fConf.getConfig().getToolbarFlags().getAdvancedFormat();

                return val ? BoolOption.createTrue() : BoolOption.createFalse();
            }
        });
    }

    /**
     * Writes the advanced-format flag. A None or False param clears it, and True sets it.
     */
    private static ArgProc getAdvancedFormatSetter(
        final Model configM,
        final ConfigCmd.MMIntf configMM
    ){
        return new ArgProc()
        {
            public void run(Object param)
            {
                FullConfig fConf= (FullConfig)configM.get();

                ToolbarFlags tf= fConf.getConfig().getToolbarFlags();

                configMM.setToolbarFlags(
                    tf.setAdvancedFormat(convToBoolean((BoolOption)param))
                );
            }
        };
    }

    /**
     * Shows the page flag of the FullConfig in configM.
     */
    private static Model getPageM(final Model configM)
    {
        return new FilterModel(configM, new Filter()
        {
            public Object filter(Object o)
            {
                FullConfig fConf= (FullConfig)o;

                boolean val= fConf.getConfig().getToolbarFlags().getPage();

                return val ? BoolOption.createTrue() : BoolOption.createFalse();
            }
        });
    }

    /**
     * Writes the page flag, starting from the ToolbarFlags in configM at the moment the setter
     * runs.
     */
    private static ArgProc getPageSetter(
        final Model configM,
        final ConfigCmd.MMIntf configMM
    ){
        return new ArgProc()
        {
            public void run(Object param)
            {
                FullConfig fConf= (FullConfig)configM.get();

                ToolbarFlags tf= fConf.getConfig().getToolbarFlags();

                configMM.setToolbarFlags(
                    tf.setPage(convToBoolean((BoolOption)param))
                );
            }
        };
    }

    /**
     * Shows the data-toolbar flag, read through getDataToolbar.
     */
    private static Model getDataToolbarM(final Model configM)
    {
        return new FilterModel(configM, new Filter()
        {
            public Object filter(Object o)
            {
                FullConfig fConf= (FullConfig)o;

                boolean val= fConf.getConfig().getToolbarFlags().getDataToolbar();

                return val ? BoolOption.createTrue() : BoolOption.createFalse();
            }
        });
    }

    /**
     * Writes the data-toolbar flag. As with every setter here, exactly one flag changes per call.
     */
    private static ArgProc getDataToolbarSetter(
        final Model configM,
        final ConfigCmd.MMIntf configMM
    ){
        return new ArgProc()
        {
            public void run(Object param)
            {
                FullConfig fConf= (FullConfig)configM.get();

                ToolbarFlags tf= fConf.getConfig().getToolbarFlags();

                configMM.setToolbarFlags(
                    tf.setDataToolbar(convToBoolean((BoolOption)param))
                );
            }
        };
    }

    /**
     * Returns the panel's handle, which carries the groups added in the constructor.
     */
    public CompHandle getHandle()
    {
        return panel.getHandle();
    }

    /**
     * Hands disposal to the panel; nothing else in this class is released here.
     */
    public void dispose()
    {
        panel.dispose();
    }
}
