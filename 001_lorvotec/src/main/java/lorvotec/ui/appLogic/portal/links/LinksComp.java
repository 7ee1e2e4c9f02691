/*
 * Builds the report-links panel: a toolbar and a list of link titles, plus a context menu for
 * deleting the selected link. The static factory makes an instance. Its constructor wires three
 * actions to enabling models that combine the enabled flag with the selection held in
 * selectedLinkSM; createRptLinksControl then lays out the toolbar and list. Picking a list entry
 * calls logicMM.selectRptLink and stores the item. Add and edit open AddExternalLinkDialog and
 * send the result through logicMM. A listener on the link-label model drops a selection that no
 * longer exists, and disposing the returned handle removes that listener before disposing the
 * panel.
 */
package lorvotec.ui.appLogic.portal.links;

import lorvotec.logic.intf.appliers.ContentSelPos;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LinkModifier;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.RSContentLink;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentLinksPath;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.intf.Functions;
import lorvotec.ui.appLogic.intf.ReportParamsFunc;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.portal.common.LinkLabels;
import lorvotec.ui.appLogic.portal.common.types.ExternalLinkSpec;
import lorvotec.ui.appLogic.portal.common.types.LinkItem;
import lorvotec.ui.appLogic.portal.common.types.LinkItemOption;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.ToolbarHandle;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

public class LinksComp {

	/**
	 * Starting expression text for a new external link; it is a quoted string literal in
	 * expression syntax, not a bare URL.
	 */
	private static final String NEW_EXTERNAL_LINK_EXPR =
		"\"http://\"";
	private final LogicCmd.MMIntf logicMM;
	private final Model enabled;
	private final ReportParamsFunc paramMapper;
	private final ExpressionCreatorFactory exprCreator;
	private final Model logicM;
	private final ErrorDialog errorDialog;
	private final ExprTextFunc exprTextFunc;
	private final LinkLabels linkUtil;
	/**
	 * Holds a LinkItemOption, either none or the item last picked in the list; the delete and edit
	 * actions and both enabling models read the selection from here.
	 */
	private final SimpleModel selectedLinkSM;
	private final Model linkLabelsM;

	public static CompHandle createRptLinksControl(Model logic,
		LogicCmd.MMIntf logicMM,
		Model enabled,
		Functions func,
		ParentComp parentComp,
		CompsFactory cFactory,
		Dictionary dictionary,
		ExpressionCreatorFactory exprCreator,
		ErrorDialog errorDialog)
	{
		// Each call builds a fresh instance, so every control gets its own selection model and
		// label listener.
		return new LinksComp( logicMM, enabled, func, parentComp, cFactory,
			dictionary, exprCreator, logic, errorDialog ).createRptLinksControl();
	}	

	private final ParentComp parentComp;
	private final CompsFactory cFactory;
	private final Dictionary dictionary;
	private final Disposable linkListenerDisposer;

	private LinksComp( LogicCmd.MMIntf logicMM,
		Model enabled,
		Functions func,
		ParentComp parentComp,
		CompsFactory cFactory,
		Dictionary dictionary,
		ExpressionCreatorFactory exprCreator,
		Model logicM,
		ErrorDialog errorDialog)
	{
		// linkUtil must exist before linkLabelsM is read from it and before the add action, which
		// is enabled by linkUtil's can-add model.
		this.linkUtil = new LinkLabels( logicM, dictionary );
		this.linkLabelsM = linkUtil.getLinkLabelsM();
		this.logicMM = logicMM;
		this.enabled = enabled;
		this.parentComp = parentComp;
		this.cFactory = cFactory;
		this.dictionary = dictionary;
		this.paramMapper = func.getReportParamsFunc();
		this.exprTextFunc = func.getExprTextFunc();
		this.selectedLinkSM =
			new SimpleModel( LinkItemOption.createNone() );
		this.exprCreator = exprCreator;
		this.logicM = logicM;
		this.errorDialog = errorDialog;
		Model isLinkSelected =
			getIsSelectedModel( enabled, selectedLinkSM );
		delLinksAction = createAction( doDelLinkProc(),
			dictionary.getDelLinkActionName(), isLinkSelected );
		addExtLinkAction =
			createAction( doAddExtLinkProc(),
				dictionary.getAddExternalLink(),
				linkUtil.getCanAddLinkM() );
		// Edit is enabled only for external links; a selected repository link leaves it disabled
		// while delete stays enabled.
		editExtLinkAction =
			createAction( doEditExtLinkProc(),
				dictionary.getEdit(),
				getIsExternalSelectedModel( enabled, selectedLinkSM ) );
		// The listener runs through a ProcQueue with a Monitor; its Disposable is kept so the
		// handle returned by createRptLinksControl can remove it.
		linkListenerDisposer =
			linkLabelsM.addListener(
				new ProcQueue( new Monitor() ), repairSelectionProc() );
	}

	/**
	 * Resolves the item in two steps, content index first and then the link index within that
	 * content, against the current logic's links.
	 */
	private static RSContentLink getSelectedLinkData( Logic logic,
		LinkItem item)
	{
		RSContentLinks links = logic.getLinks().get( item.getContentIndex() );
		return links.get( item.getLinkIndexInContent() );
	}

	/**
	 * Returns null while no logic is loaded; any option that is neither none nor logic raises Err.
	 */
	private RSContentLink tryGetSelectedLinkData( LinkItem item ) {
		LogicOption lo = ((ExtLogic)logicM.get()).getLogicOption();
		if ( lo.isNone() ) {
			return null;
		} else if ( lo.isLogic() ) {
			return getSelectedLinkData( lo.asLogic(), item );
		}
		throw Err.err();
	}

	private LinkItem tryGetSelected() {
		LinkItemOption sel = getSelected();
		return tryAsMyItem( sel );
	}

	private Proc doEditExtLinkProc() {
		return new Proc() {
			public void run() {
				LinkItem item = tryGetSelected();
				if ( item != null ) { 
					RSContentLink link = tryGetSelectedLinkData( item );
					if ( link == null ) return; // Logic must have disappear

					// Repository destinations yield null here, so editing them does nothing.
					String exprString = tryGetExprString( link.getLinkDest() );
					if ( exprString == null ) return;
					ExternalLinkSpec linkSpec =
						ExternalLinkSpec.create( link.getTitle(), exprString );
					// isEdited is true here, unlike in the add path.
					final ExternalLinkSpec res = tryShow( linkSpec, errorDialog,
						logicM, exprCreator, true );
					if ( res != null ) {
						modifyLink( item, res, linkSpec );
					}
				}
			}

			// Sends only what differs from the old spec, using null for an unchanged part. For
			// example, renaming "A" to "B" with the same expression gives LinkModifier("B", null).
			// When both parts are unchanged, no command is sent.
			private void modifyLink( LinkItem item, final ExternalLinkSpec newSpec, ExternalLinkSpec oldSpec) {
				String title = newSpec.getName();
				if ( oldSpec.getName().equals( title) ) {
					title = null;
				}
				String exprString = newSpec.getExprString();
				RptLinkDest linkDest = RptLinkDest.createExternal( exprString );
				if ( oldSpec.getExprString().equals( exprString ) ) {
					linkDest = null;
				}
				if ( anythingChanged( title, linkDest ) ) {
					logicMM.modifyRptLing( ContentSelPos.create(
						item.getLinkIndexInContent(), item.getContentIndex() ),
						LinkModifier.create( title, linkDest ));
				}
			}

			private boolean anythingChanged( String titleOrNull, RptLinkDest linkDestOrNull)
			{
				return titleOrNull != null || linkDestOrNull != null;
			}
		};
	}

	/**
	 * Turns an external destination's expression back into text with the pretty printer, using the
	 * current expression and folio environments and the logic's enhanced UF names. Repository
	 * destinations give null. A missing environment or a failed print gives the "!ERROR" text, and
	 * any other destination kind raises Err.
	 */
	private String tryGetExprString( final RSContentLinkDest dest) {
		if ( dest.isRepository() ) {
			return null;
		} else if ( dest.isExternal() ) {
			ExprKind expr = dest.asExternal().getExpr();
			ExtendedEnv env = exprTextFunc.tryGetCurrentExprEnv();
			ExtendedEnv folioEnv = exprTextFunc.tryGetCurrentFolioEnv();
			if ( env != null && folioEnv != null ) {
				UFNames ufn = UFNHelpers.getEnhancedUFNames(((ExtLogic)logicM.get()).getUfs());
				String text = exprTextFunc.tryPrettyPrintExpr( expr, env, folioEnv, ufn );
				if ( text == null ) {
					// TODO: trans
					return "!ERROR";
				}
				return text;
			}
			// TODO: trans
			return "!ERROR";
		} else {
			throw Err.errM( dest );
		}
	}

	private Proc doAddExtLinkProc() {
		return new Proc() {
			public void run() {
				// A new link starts with a unique label from linkUtil and the default expression.
				ExternalLinkSpec linkSpec =
					ExternalLinkSpec.create( linkUtil.getUniqueLabelName(),
						NEW_EXTERNAL_LINK_EXPR );
				ExternalLinkSpec res = tryShow( linkSpec, errorDialog,
					logicM, exprCreator, false );
				// With a null dialog result, no link is created.
				if ( res != null ) {
					logicMM.createRptLink( res.getName(),
						RptLinkDest.createExternal( res.getExprString() ) );
				}
			}
		};
	}

	private ExternalLinkSpec tryShow( ExternalLinkSpec linkSpec,
		ErrorDialog errorDialog,
		Model logicM,
		ExpressionCreatorFactory exprCreator,
		boolean isEdited)
	{
		return AddExternalLinkDialog.tryShow( parentComp, cFactory,
			errorDialog, logicM, linkSpec, dictionary, exprCreator, isEdited);
	}

	/**
	 * Runs whenever linkLabelsM changes. If the selected item no longer appears in the current
	 * items (compared with eq), the selection is reset to none, which also disables delete and
	 * edit through the filter models.
	 */
	private Proc repairSelectionProc() {
		return new Proc() {
			public void run() {
				LinkItem[] curItems = (LinkItem[]) linkLabelsM.get();
				LinkItem selItem = tryGetSelected();
				if ( selItem != null && !exists( selItem, curItems ) ) {
					selectedLinkSM.set( LinkItemOption.createNone() );
				}
			}

			private boolean exists(LinkItem selItem, LinkItem[] curItems)
			{
				for (int i = 0; i < curItems.length; i++) {
					LinkItem item = curItems[i];
					Err.errN( item );
					if ( selItem.eq( item ) ) {
						return true;
					}
				}
				return false;
			}
		};
	}

	private LinkItemOption getSelected() {
		return (LinkItemOption)selectedLinkSM.get();
	}

	/**
	 * True only when the control is enabled and the selection holds a value; for example,
	 * enabled=true with selection none gives false.
	 */
	private Model getIsSelectedModel( Model isEnabled,
		SimpleModel selectedSM) {
		final MultiFilter isSelectedFilter =
			new MultiFilter() {
				public Object filter(Object[] o) {
					Boolean enabled = (Boolean)o[0];
					LinkItemOption selected = (LinkItemOption)o[1];
					Err.errN( selected, enabled );
					return new Boolean( enabled.booleanValue() &&
						tryAsMyItem(selected) != null );
				}
			};
		return new MultiFilterModel( new Model[] {
			isEnabled, selectedSM.getModel() } , isSelectedFilter);
	}

	/**
	 * Unlike getIsSelectedModel, this also reads the link from the current logic, so it gives
	 * false when no logic is loaded or the destination is a repository.
	 */
	private Model getIsExternalSelectedModel( Model isEnabled,
		SimpleModel selectedSM) {
		final MultiFilter isSelectedFilter =
			new MultiFilter() {
				public Object filter(Object[] o) {
					Boolean enabled = (Boolean)o[0];
					LinkItemOption selected = (LinkItemOption)o[1];
					Err.errN( selected, enabled );
					LinkItem item = tryAsMyItem(selected);
					// enabled is auto-unboxed here; Err.errN has already been called on it above.
					if ( enabled && item != null ) {
						RSContentLink link = tryGetSelectedLinkData( item );
						return new Boolean( link != null && isExternal( link ) );
					}
					return Boolean.FALSE;
				}
			};
		return new MultiFilterModel( new Model[] {
			isEnabled, selectedSM.getModel() } , isSelectedFilter);
	}

	/**
	 * Only repository and external destinations are expected; any other kind raises Err.
	 */
	private static boolean isExternal(RSContentLink link) {
		RSContentLinkDest linkDest = link.getLinkDest();
		if ( linkDest.isRepository() ) {
			return false;
		} else if ( linkDest.isExternal() ) {
			return true;
		} else {
			throw Err.errM( linkDest );
		}
	}

	/**
	 * Maps none to null and a value to its item; callers treat null as "no selection", and any
	 * other option kind raises Err.
	 */
	private static LinkItem tryAsMyItem(LinkItemOption itemOpt)
	{
		if ( itemOpt.isNone() ) {
			return null;
		} else if ( itemOpt.isValue() ) {
			return itemOpt.asValue();
		} else {
			throw Err.errM( itemOpt );
		}
	}
	
	/**
	 * Actions start with an empty image; getToolButton later copies them with real images, and the
	 * menu renames delete.
	 */
	private static Action createAction(Proc handler,
		Model label, Model enabled)
	{
		ImageOption img = ImageHelper.EMPTY;
		return new Action( handler, img,
			Shortcut.createNone(), label, enabled, null );
	}

	private final Action delLinksAction;
	private final Action addExtLinkAction;
	private final Action editExtLinkAction;
	private CompHandle createRptLinksControl() {
		// The logic is told about the selection first, then the item is recorded locally so the
		// enabling models update.
		ArgProc selectProc =
			new ArgProc() {
				public void run(Object o) {
					LinkItem item = (LinkItem) o;
					logicMM.selectRptLink( item.getLinkIndexInContent(), item.getContentIndex() );
					selectedLinkSM.set( LinkItemOption.createValue( item ) );
				}
			};

		// The list's selected-value model carries a LinkItem, so a none selection becomes a
		// placeholder item with -1 indices and an empty title.
		Filter linkFilter =
			new Filter() {
				public Object filter(Object o) {
					LinkItemOption io = (LinkItemOption)o;
					if ( io.isNone() ) {
						return LinkItem.create( -1, -1, -1, "" );
					} else if ( io.isValue() ) {
						return io.asValue();
					} else {
						throw Err.errM( io );
					}
				}
			};

		ListAction action =
			new ListAction( selectProc, enabled, 
				new FilterModel(selectedLinkSM.getModel(), linkFilter), linkLabelsM, createMyItemsDisplayer() );
		Panel main = FrameworkCreator.createPanel( new GridLayout() );
		main.add( createToolbar(),
			GridLayout.createLocation( GridLocation.createTop() ) );
		CompHandle list =
			cFactory.createList( 10, 220, action, createControlMenu() );
		main.add( list, GridLayout.createLocation( GridLocation.createCenter() ) );
		final CompHandle handle = main.getHandle();
		// Wraps the panel handle so that dispose also removes the linkLabelsM listener, first,
		// before disposing the panel.
		return new CompHandle() {

			public void dispose() {
				linkListenerDisposer.dispose();
				handle.dispose();
			}

			public Comp getComp() {
				return handle.getComp();
			}
			
		};
	}

	/**
	 * Each list entry is shown by its title.
	 */
	private Filter createMyItemsDisplayer() {
		return new Filter() {
			public Object filter(Object o) {
				LinkItem myItem = (LinkItem) o;
				return myItem.getTitle();
			}
		};
	}

	/**
	 * Buttons appear in the order add, edit, delete.
	 */
	private CompHandle createToolbar() {
		ToolbarHandle tools = cFactory.createToolbar();
		tools.add( getToolButton( addExtLinkAction, 73 ) );
		tools.add( getToolButton( editExtLinkAction, 32 ) );
		tools.add( getToolButton( delLinksAction, 35 ) );
		return tools.getHandle();
	}

	/**
	 * The context menu holds only the delete action, relabelled with the menu text from the
	 * dictionary.
	 */
	private Menu createControlMenu() {
		Menu.SimpleCreator creator = new Menu.SimpleCreator();
		creator.add( Action.rename( delLinksAction,
			dictionary.getDelLinkMenu() ) );
		return creator.getMenu();
	}

	/**
	 * Copies the action and replaces only its image, keeping its handler, shortcut, label, enabled
	 * model and selection model.
	 */
	private CompHandle getToolButton( Action action, int img)
	{
		Action act = new Action( action.handler, 
			ImageHelper.getImage( img ), action.shortcut, action.label,
			action.enabled, action.selectedOrNull );
		return cFactory.createToolbarButton( act, CompsHelper.EMPTY_PROC );
	}

	/**
	 * Sums the sizes of the path's entries; for example, entries of sizes 2 and 3 give 5.
	 */
	private static int getArraysSize(RSContentLinksPath array) {
		int p = 0;
		for (int i = 0; i < array.size(); i++) {
			p += array.get( i ).size();
		}
		return p;
	}

	/**
	 * Removes the selected link by its link and content indices, then clears the selection in
	 * every case, even when nothing was selected.
	 */
	private Proc doDelLinkProc() {
		return new Proc() {
			public void run() {
				LinkItem item = tryGetSelected();
				if ( item != null ) {
					logicMM.removeRptLink( item.getLinkIndexInContent(),
						item.getContentIndex() );
				}
				selectedLinkSM.set( LinkItemOption.createNone() );
			}
		};
	}
}
