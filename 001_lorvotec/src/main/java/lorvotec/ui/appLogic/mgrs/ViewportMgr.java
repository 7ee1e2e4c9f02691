/*
 * Turns a viewport model into page-navigation and zoom actions, combo boxes and dialogs for a
 * document view. The constructor derives a cached page-count model from the viewport model, and
 * the enabled state of every action and the page list are filtered from that one model. User
 * choices go back through the logic commands: page changes go to `logicMM`, and zoom changes go to
 * both `logicMM` and `configMM`. The two dialogs let the user pick from a combo bound to a local
 * model and send the value only when OK is pressed.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.appliers.ViewportDoc;
import lorvotec.logic.intf.appliers.Zoom;
import lorvotec.logic.intf.appliers.ZoomComboElement;
import lorvotec.logic.intf.appliers.ZoomVariant;
import lorvotec.logic.intf.types.CaretOption;
import lorvotec.renderschema.CaretCoord;
import lorvotec.renderschema.RenderDoc;
import lorvotec.renderschema.RenderDocPage;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.ConfigHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.ViewportPageCount;
import lorvotec.ui.appLogic.mgrs.types.ViewportPageCountOption;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Comparators;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

public class ViewportMgr {

	private final CompsFactory cFactory;
	private final ParentComp parentComp;
	private final Dictionary dictionary;
	
	private final Model enabled;
	private final Model pagesModel;
	private final Model viewportM;
	
	/**
	 * Holds a ViewportPageCountOption derived from `viewportM`, wrapped in a CachedModel with an
	 * equality comparator; the prev, next and goto-page enabled models and the page list are all
	 * filtered from it.
	 */
	private final Model pageCountM;

	private final LogicCmd.MMIntf logicMM;
	private final ConfigCmd.MMIntf configMM;
	
	public final Action prevPageAction;
	public final Action nextPageAction;
	public final Action showSelectPageDialogAction;
	public final Action showSelectZoomDialogAction;

	/**
	 * Passed in the `ft` slot of combos built inside dialogs, where there is no focus target to
	 * hand over to.
	 */
	private static final Proc EMPTY_FOCUS_TRANSFER = CompsHelper.EMPTY_PROC; 
	
	private static final int PAGES_LIST_WIDTH = 60;
	
	public ViewportMgr(ParentComp parentComp, CompsFactory cFactory, Model viewportM,
			LogicCmd.MMIntf logicMM, Model enabled, Dictionary dictionary, ConfigCmd.MMIntf configMM) {
		this.enabled = enabled;

		this.cFactory = cFactory;
		this.parentComp = parentComp;
		this.logicMM = logicMM;
		this.configMM = configMM;
		this.viewportM = viewportM;
		this.dictionary = dictionary;
		
		// Hidden viewports map to the none option; shown ones carry the first rendered page, the
		// total page count and the current page chosen by getCurPage. Any other state throws.
		Filter pageCountF = new Filter() {
			public Object filter(Object o) {
				ViewportDoc vs = (ViewportDoc)o;
				if(vs.isHidden()) {
					return ViewportPageCountOption.createNone();
				} else if(vs.isShown()) {
					Viewport shown = vs.asShown();
					return ViewportPageCountOption.mkViewportPageCount(shown.getFirstPageNo(), 
						shown.getRenderView().getPagesCount(), getCurPage(shown));
				} else {
					throw Err.err();							
				}
			}
		};
		pageCountM = new CachedModel(new FilterModel(viewportM, pageCountF), Comparators.getEqualsComparator());
		 
		// Previous page is enabled only when the first rendered page is past page 0, so with
		// firstPageNo 0 the action is disabled.
		Filter ppGetter = new Filter() {
			public Object filter(Object o) {
				ViewportPageCountOption vs = (ViewportPageCountOption)o;
				if(vs.isNone()) {
					return Boolean.FALSE;
				} else if(vs.isViewportPageCount()) {
					return new Boolean(vs.asViewportPageCount().getFirstPageNo() > 0);
				} else {
					throw Err.err();							
				}
			}
		};
		prevPageAction = createAction(doPrevPageProc(), dictionary.getPreviousPage(), 
			12, new FilterModel(pageCountM, ppGetter));
		
		// Next page is enabled only when more than one page remains from the first rendered page:
		// with 10 pages and firstPageNo 8, r is 2 and the result is true; with firstPageNo 9, r is
		// 1 and the result is false.
		Filter npGetter = new Filter() {
			public Object filter(Object o) {
				ViewportPageCountOption vs = (ViewportPageCountOption)o;
				if(vs.isNone()) {
					return Boolean.FALSE;
				} else if(vs.isViewportPageCount()) {
					ViewportPageCount v = vs.asViewportPageCount();
					int r = v.getPagesCount() - v.getFirstPageNo();
					return new Boolean(r > 1);
				} else {
					throw Err.err();							
				}
			}
		};
		nextPageAction = createAction(doNextPageProc(), dictionary.getNextPage(), 
			13, new FilterModel(pageCountM, npGetter));
		
		// With no document shown the list still has one entry (page index 0), so the page combo is
		// not empty.
		Filter pagesGetter = new Filter() {
			public Object filter(Object o) {
				ViewportPageCountOption v = (ViewportPageCountOption)o;
				if(v.isNone()) {
					return getPageCountArray(1);
				} else if(v.isViewportPageCount()) {
					return getPageCountArray(v.asViewportPageCount().getPagesCount());
				} else {
					throw Err.err();							
				}
			}
		};

		// A second equality cache sits in front of pagesGetter, so the page array is built from
		// the cached page-count value.
		Model cachePages = new CachedModel(pageCountM, Comparators.getEqualsComparator());
		pagesModel = new FilterModel(cachePages, pagesGetter);
		
		showSelectPageDialogAction = createAction(doShowSelectPageDialogProc(), 
			dictionary.getSelectPageActionName(), createGotoPageEnabledM(), Shortcut.createCtrlG()); 
		showSelectZoomDialogAction = createAction(doShowSelectZoomDialogProc(), 
			dictionary.getSelectZoomActionName(), enabled, Shortcut.createNone()); 
			
	}
	
	/**
	 * Builds an icon action with no shortcut; `image` is an index resolved through ImageHelper.
	 */
	private static Action createAction(Proc handler, Model labelM, int image, Model enabled) {
		ImageOption img = ImageHelper.getImage(image);
		return new Action(
			handler,
			img,
			Shortcut.createNone(),
			labelM, enabled, 
			null
		);
	}
	
	/**
	 * Builds a text-only action with the given shortcut; goto-page uses Ctrl+G and the zoom dialog
	 * uses none.
	 */
	private static Action createAction(Proc handler, Model labelM, Model enabled, Shortcut shortcut) { 
		return new Action(
			handler,
			ImageOption.createNone(),
			shortcut,
			labelM, enabled, 
			null
		);
	}

	/**
	 * Selecting an entry in this combo calls doPageChanged straight away, so the viewport moves as
	 * soon as the user picks a page.
	 */
	public CompHandle createPageControl(Proc ft) {
		ArgProc pageSetter = new ArgProc() {
			public void run(Object o) {
				Integer i = (Integer)o;
				doPageChanged(i.intValue());
			}
		};
		return createPageControl(pageSetter, getPageNoModel(), ft);
	}

	/**
	 * Yields the current page index, or -1 when no document is shown. Each call wraps pageCountM
	 * in a new FilterModel.
	 */
	public final Model getPageNoModel() {
		Filter getter = new Filter() {
			public Object filter(Object o) {
				ViewportPageCountOption vo = (ViewportPageCountOption)o;
				if(vo.isNone()) {
					return new Integer(-1);
				} else if(vo.isViewportPageCount()) {
					return new Integer(vo.asViewportPageCount().getCurrentPage());
				} else {
					throw Err.err();							
				}
			}
		};
		return new FilterModel(pageCountM, getter);
	}
	
	/**
	 * Yields the total page count, or -1 when no document is shown, also as a new FilterModel on
	 * each call.
	 */
	public final Model getPagesCountModel() {
		Filter getter = new Filter() {
			public Object filter(Object o) {
				ViewportPageCountOption vo = (ViewportPageCountOption)o;
				if(vo.isNone()) {
					return new Integer(-1);
				} else if(vo.isViewportPageCount()) {
					return new Integer(vo.asViewportPageCount().getPagesCount());
				} else {
					throw Err.err();							
				}
			}
		};
		return new FilterModel(pageCountM, getter);
	}

	/**
	 * Entries are 0-based page indices, while the text shows them 1-based and padded by getText,
	 * so index 0 shows as "1" after eight spaces.
	 */
	private CompHandle createPageControl(ArgProc pageSetter, Model selectedM, Proc ft) {
		Filter convertPage = new Filter() {
			public Object filter(Object o) {
				Integer page = (Integer)o;
				return getText(page.intValue() + 1, 5);
			}
		};
		ListAction pagesLCS = new ListAction(pageSetter, enabled, selectedM, pagesModel, convertPage);
		return cFactory.createComboBox(pagesLCS, ft, PAGES_LIST_WIDTH);
	}

	/**
	 * The selected zoom comes from the viewport: a hidden viewport reports its stored zoom as a
	 * normal factor, and a shown one is converted from its factor and variant.
	 */
	public CompHandle createZoomControl(Proc ft) {

		ArgProc zoomSetter = new ArgProc() {
			public void run(Object o) {
				Zoom f = (Zoom)o;
				doZoomChanged(f);
			}
		};
		
		Filter zoomGetter = new Filter() {
			public Object filter(Object o) {
				ViewportDoc vo = (ViewportDoc)o;
				if(vo.isHidden()) {
					return Zoom.createNormal(vo.asHidden().getZoom());
				} else if(vo.isShown()) {
					return convert(vo.asShown().getZoom(), vo.asShown().getZoomVariant());
				} else {
					throw Err.err();							
				}
			}
		};

		return createZoomControl(zoomSetter, 
			new CachedModel(new FilterModel(viewportM, zoomGetter), Comparators.getEqualsComparator()), ft);
	}
	
	/**
	 * Normal zooms show as a truncated percentage, for example 0.75 gives " 75 %". Page-width and
	 * all-page zooms show the localized labels passed in, and any other variant throws.
	 */
	private String convertZoom(Zoom z, String pageW, String allP) {
		if(z.isNormal()) {
			int zoom = (int)(z.asNormal() * 100d);
			return " " + zoom + " %";
		} else if(z.isPageWidth()) {
			return pageW;
		} else if(z.isAllPage()) {
			return allP;
		} else {
			throw Err.errM(z);
		}
	}

	/**
	 * Offers ten fixed zooms: eight factors from 5 down to 0.1, then page width and all page. The
	 * list and the selected item are rebuilt through MultiFilterModels from the dictionary label
	 * models. Picking an item unwraps its Zoom and hands it to `zoomSetter`.
	 */
	public CompHandle createZoomControl(ArgProc zoomSetter, Model selectedM, Proc ft) {

		ArgProc convertZoomSetter = new ArgProc() {
			public void run(Object o) {
				ZoomComboElement z = (ZoomComboElement)o;
				zoomSetter.run(z.getValue());
			}
		};
		
		Filter convertZoom = new Filter() {
			public Object filter(Object o) {
				return ((ZoomComboElement)o).getDisplay();
			}
		};

		Model[] values = new Model[] {
			new ConstModel(new Object[] {
				Zoom.createNormal(5d), 
				Zoom.createNormal(2d), 
				Zoom.createNormal(1.5d),
				Zoom.createNormal(1d), 
				Zoom.createNormal(0.75d),
				Zoom.createNormal(0.5d),
				Zoom.createNormal(0.25d),
				Zoom.createNormal(0.1f),
				Zoom.createPageWidth(),
				Zoom.createAllPage()
			}), 
				dictionary.getPageWidthZoom(), dictionary.getAllPageZoom()
		};

		Model zoomValues = new MultiFilterModel(values, new MultiFilter() {
			public Object filter(Object[] o) {
				Object[] zooms = (Object[])o[0];
				String pageW = (String)o[1];
				String allP = (String)o[2];
				Err.errN(zooms, pageW, allP);
				ZoomComboElement[] items = new ZoomComboElement[zooms.length];
				for(int i = 0; i < zooms.length; ++i) {
					Zoom z = (Zoom)zooms[i];
					Err.errN(z);
					items[i] = ZoomComboElement.create(z, convertZoom(z, pageW, allP));
				}
				return items;
			}
		});
				
		// The selected element is built with the same display text as the list entries so the
		// combo can match it.
		Model[] selected = new Model[] {
			selectedM, dictionary.getPageWidthZoom(), dictionary.getAllPageZoom()
		};
				
		Model zoomSel = new MultiFilterModel(selected, new MultiFilter() {
			public Object filter(Object[] o) {
				Zoom z = (Zoom)o[0];
				String pageW = (String)o[1];
				String allP = (String)o[2];
				Err.errN(z, pageW, allP);
				return ZoomComboElement.create(z, convertZoom(z, pageW, allP));
			}
		});

		ListAction zoomLCS = new ListAction(convertZoomSetter, enabled, zoomSel, zoomValues, convertZoom);
		return cFactory.createComboBox(zoomLCS, ft);
	}

	private ViewportDoc getViewport() {
		return (ViewportDoc)viewportM.get();
	}
	private Proc doPrevPageProc() {
		return new Proc() {
			public void run() {
				logicMM.incPageNo(-1);
			}
		};
	}

	private Proc doNextPageProc() {
		return new Proc() {
			public void run() {
				logicMM.incPageNo(+1);
			}
		};
	}

	/**
	 * Takes a 0-based page index and sets it on the logic side.
	 */
	private void doPageChanged(int page) {
		logicMM.setPageNo(page);
	}
	
	/**
	 * Applies the zoom to the view, then stores it in the configuration in the form produced by
	 * ConfigHelper.
	 */
	private void doZoomChanged(Zoom z) {
		logicMM.setZoom(z);
		configMM.configSetZoom(ConfigHelper.convertToConf(z));
	}
	
	/**
	 * Returns Integer indices 0 to pages-1; a page count of 0 gives an empty array.
	 */
	private static Object[] getPageCountArray(int pages) {
		Object r[] = new Object[pages];
		for(int j = 0; j < pages; ++j) {
			r[j] = new Integer(j);
		}
		return r;
	}
	/**
	 * Left-pads with two spaces for each power of ten, from 10 up to 10^(chars-1), that the value
	 * falls below. With chars 5, value 3 gets four pads (eight spaces) and value 42 gets three
	 * (six spaces); chars of 1 or less adds no padding.
	 */
	private static String getText(int value, int chars) {
		StringBuffer buffer = new StringBuffer();
		int j = 10;
		for(;chars > 1; --chars) {
			if(value < j) {
				buffer.append("  ");
			}
			if(chars > 1) {
				j *= 10; 
			}
		}
		buffer.append(value);
		return buffer.toString();
	}

	public Proc doShowSelectPageDialogProc() {
		return new Proc() {
			public void run() {
				doShowSelectPageDialog();
			}
		};
	}

	private Proc doShowSelectZoomDialogProc() {
		return new Proc() {
			public void run() {
				doShowSelectZoomDialog();
			}
		};
	}

	/**
	 * Does nothing unless there are at least two pages. The combo writes only to the local
	 * SimpleModel, so browsing it leaves the viewport alone until OK. Every other known result
	 * closes without change, and an unknown result throws.
	 */
	private void doShowSelectPageDialog() {
		if(getPagesCount() <= 1) {
			return;
		}
		Integer pn = new Integer(-1);
		ViewportDoc vs = (ViewportDoc)viewportM.get();
		if(vs.isHidden()) {
			pn = new Integer(0);
		} else if(vs.isShown()) {
			pn = new Integer(getCurPage(vs.asShown()));
		} else {
			throw Err.err();							
		}
		final SimpleModel selPageSM = new SimpleModel(pn);
		ArgProc pageSetter = new ArgProc() {
			public void run(Object o) {
				Integer i = (Integer)o;
				selPageSM.set(i);
			}
		};
		CompHandle pagesCB = createPageControl(pageSetter, selPageSM.getModel(), EMPTY_FOCUS_TRANSFER);
		MsgBoxResult result = showMsgDialog(
			dictionary.getSelectPageName(), 
			dictionary.getSelectPageMsg(), pagesCB);
		if(result.isOK()) {
			Integer sp = (Integer)selPageSM.getModel().get();
			doPageChanged(sp);
		} else if(result.isCANCEL() || result.isYES() || result.isNO() || result.isAPPLY() || result.isDialogCancel()) {
			return;
		} else {
			throw Err.errM(result);
		}
	}
	
	/**
	 * Starts from the viewport's current zoom, or 100% when the viewport is hidden, and applies
	 * the choice only on OK. That applies it both to the view and to the configuration, through
	 * doZoomChanged.
	 */
	private void doShowSelectZoomDialog() {
		Zoom zoom;
		ViewportDoc vs = (ViewportDoc)viewportM.get();
		if(vs.isHidden()) {
			zoom = Zoom.createNormal(1d);
		} else if(vs.isShown()) {
			zoom = convert(vs.asShown().getZoom(), vs.asShown().getZoomVariant());
		} else {
			throw Err.err();							
		}
		final SimpleModel selZoomSM = new SimpleModel(zoom);
		ArgProc pageSetter = new ArgProc() {
			public void run(Object o) {
				Zoom i = (Zoom)o;
				selZoomSM.set(i);
			}
		};
		CompHandle zoomCB = createZoomControl(pageSetter, selZoomSM.getModel(), EMPTY_FOCUS_TRANSFER);
		MsgBoxResult result = showMsgDialog(
			dictionary.getSelectZoomDialogName(), 
			dictionary.getSelectZoomMsg(), zoomCB);
		if(result.isOK()) {
			Zoom sz = (Zoom)selZoomSM.getModel().get();
			doZoomChanged(sz);
		} else if(result.isCANCEL() || result.isYES() || result.isNO() || result.isAPPLY() || result.isDialogCancel()) {
			return;
		} else {
			throw Err.errM(result);
		}
	}

	/**
	 * Maps a viewport factor and variant to a Zoom; for the page-width and all-page variants the
	 * factor is dropped.
	 */
	private Zoom convert(double zoom, ZoomVariant zoomVariant) {
		if(zoomVariant.isNormal()) {
			return Zoom.createNormal(zoom);
		} else if(zoomVariant.isPageWidth()) {
			return Zoom.createPageWidth();
		} else if(zoomVariant.isAllPage()) {
			return Zoom.createAllPage();
		} else {
			throw Err.errM(zoomVariant);
		}
	}

	/**
	 * Places the message label and then the given control in one panel, and shows them in a modal
	 * box with OK and Cancel buttons.
	 */
	private MsgBoxResult showMsgDialog(Model titleM, Model msgM, CompHandle contents) {
		Panel mainPanel = FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 2));
		mainPanel.add(cFactory.createTextLabel(msgM), ImmOption.createNone());
		mainPanel.add(contents, ImmOption.createNone());
		return CustomMsgBox.show(
			parentComp, cFactory, titleM, mainPanel.getHandle(), ButtonsConsts.OK_CANCEL, dictionary);
	}

	/**
	 * The caret page must lie within the rendered range [first, first + size): with first page 3
	 * and two rendered pages, only pages 3 and 4 qualify. That page must also hold a caret before
	 * the vertical check runs.
	 */
	private static boolean isCaretVisible(Viewport view) {
		RenderDoc renderView = view.getRenderView();
		int caretPage = view.getCaretPage();
		if(renderView.getFirstPage() > caretPage ||
			renderView.getFirstPage() + renderView.getPages().size() <= caretPage) {
			return false;
		}
		// The page list is indexed relative to the first rendered page, so the first page number
		// is subtracted from the caret page.
		RenderDocPage page = renderView.getPages().get(caretPage - renderView.getFirstPage());
		if(page.tryGetCaret() == null) {
			return false;
		}
		return ViewportMgr.isCaretVisibleOnPage(view, view.getCaret(), caretPage); 
	}

	/**
	 * Works in logical coordinates: the caret page's top is caretPage * pageH, computed in long.
	 * The caret spans from its top (prev + cy - ch) to its bottom (prev + cy), with the Y gap
	 * added. Example: pageH 1000, caretPage 2, y 50 with gap 0, height 20, logY 2000 and view
	 * height 500 give 2030 to 2050, inside 2000 to 2500, so the result is true.
	 */
	private static boolean isCaretVisibleOnPage(Viewport view, CaretOption caret, int caretPage) {
		if(caret.isNone()) {
			return false;
		} else if(caret.isCaret()) {
			CaretCoord coord = caret.asCaret();
			if(coord != null) {
				long viewh = view.getLogH();
				long pageH = view.getRenderView().getDim().getPageHeight();
				long prev = ((long)caretPage) * pageH;
				long ch = coord.getHeight();
				long cy = coord.getY() + view.getLogYGap();
				if(prev + cy - ch < view.getLogY()) {
					return false;
				} else if(prev + cy > view.getLogY() + viewh) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		} else {
			throw Err.errM(caret);
		}
	}

	/**
	 * The caret page wins when the view is told to go to the caret or the caret is on screen;
	 * otherwise the first rendered page counts as current.
	 */
	private static int getCurPage(Viewport v) {
		if(v.getGoToCaret() || isCaretVisible(v)) {
			return v.getCaretPage();
		} else {
			return v.getRenderView().getFirstPage(); 
		}
	}
	
	/**
	 * Reads the cached option, giving 0 when no document is shown.
	 */
	private int getPagesCount() {
		ViewportPageCountOption v = (ViewportPageCountOption)pageCountM.get();
		if(v.isNone()) {
			return 0;
		} else if(v.isViewportPageCount()) {
			return v.asViewportPageCount().getPagesCount();
		} else {
			throw Err.err();							
		}
	}
	
	/**
	 * Goto-page is enabled only when the general enabled flag is true and the document has more
	 * than one page, and both inputs must be non-null.
	 */
	private Model createGotoPageEnabledM() {
		MultiFilter filter = new MultiFilter() {
			public Object filter(Object[] os) {
				Boolean enbl = (Boolean)os[0];
				Err.errN(enbl);
				ViewportPageCountOption v = (ViewportPageCountOption)os[1];
				Err.errN(v);
				int lPages = 0;
				if(v.isNone()) {
					// no document shown, so no pages
				} else if(v.isViewportPageCount()) {
					lPages = v.asViewportPageCount().getPagesCount();
				} else {
					throw Err.err();							
				}
				return new Boolean(enbl.booleanValue() && lPages > 1);
			}
		};
		return new CachedModel( 
			new MultiFilterModel(new Model[] {enabled, pageCountM}, filter), 
			Comparators.getEqualsComparator());
	}
}
