/*
 * Builds the report editing view: a central report view with horizontal and vertical scroll bars
 * and rulers around it, and routes input from each part into logic and viewport commands. The
 * viewport model feeds the report view through a filter that turns a ViewportDoc into a View
 * snapshot, and it feeds the scroll bars and rulers through helper models. MyViewMM receives
 * mouse, key, drag-and-drop and scroll callbacks from the view. The ruler handlers turn pixel
 * positions into centimetre margins or logical-pixel tab stops, dividing by the current zoom. Drag
 * content is shared through dndSM: dragStart fills it, and the move and drop callbacks read it.
 */
package lorvotec.ui.appLogic.main;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.DocumentCmd;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.PntOption;
import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.appliers.ViewportCmd;
import lorvotec.logic.intf.appliers.ViewportDoc;
import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.DragContent;
import lorvotec.logic.intf.types.ELKeyboardEvent;
import lorvotec.logic.intf.types.ELMouseEvent;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.intf.types.MarginSide;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.RSHPosType;
import lorvotec.reportschema.document.RSHTabPos;
import lorvotec.ui.appLogic.cont_scroller.ContinuousScroller;
import lorvotec.ui.appLogic.cont_scroller.intf.VerticalScroller;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.helpers.RulerHelper;
import lorvotec.ui.appLogic.helpers.ScrollHelper;
import lorvotec.ui.appLogic.helpers.ViewportHelper;
import lorvotec.ui.appLogic.intf.PrintFunc;
import lorvotec.ui.appLogic.intf.SelFunc;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.mgrs.DocumentMgr;
import lorvotec.ui.appLogic.mgrs.KeyProcessor;
import lorvotec.ui.appLogic.mgrs.operations.CutAndPasteOperations;
import lorvotec.ui.appLogic.mgrs.operations.SimpleOperations;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.RulerMM;
import lorvotec.ui.compLib.types.Orientation;
import lorvotec.ui.compLib.types.Scroll;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BorderType;
import lorvotec.ui.framework.types.BorderValue;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.PanelBorder;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.ViewHandle;
import lorvotec.ui.lorvotecCompLib.base.ViewMM;
import lorvotec.ui.lorvotecCompLib.types.DragStartResult;
import lorvotec.ui.lorvotecCompLib.types.View;
import lorvotec.ui.lorvotecCompLib.types.ViewOption;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class AppView {
	private final Panel comp;
	private final Proc focusTransfer;
	/**
	 * Viewport commands used for direct positioning: the rewind base and the logical X and Y
	 * offsets.
	 */
	private final ViewportCmd.MMIntf viewportMM;
	private final Model viewportM;
	private final AppCmd.MMIntf appMM;
	private final LogicCmd.MMIntf logicMM;
	private final ErrorDialog dialog;
	private final SimpleOperations simpleOperations;
	private final CutAndPasteOperations cutAndPasteOperations;
	private final DocumentMgr docMgr;
	private final Proc searchProc;
	private final Proc printProc;
	private final Proc gotoProc;
	private final Proc printPreviewProc;
	private final Action refreshAction;
	private final Proc insertChartProc;
	private final Proc changeFontProc;
    private final Proc showHelpProc;
	private final ViewHandle view;
	/**
	 * Drives continuous vertical scrolling by calling back into MyViewMM.scrollVertical through
	 * the adapter built in convert.
	 */
	private final ContinuousScroller dif;
	
	public AppView(ParentComp parentComp,
			CompsFactory cFactory,
			final LorvotecCompsFactory gFactory,
			Model viewportM,
			ViewportCmd.MMIntf viewportMM,
			Model logicM,
			LogicCmd.MMIntf logicMM, 
			final SimpleModel dndSM, 
			SelFunc selFunc, 
			FontMS fms, 
			ErrorDialog dialog,
            DocumentCmd.MMIntf docMM,
            Model docM,
            AppCmd.MMIntf appMM,
            PrintFunc printingGetter,
			Model styleM,
			SimpleOperations simpleOperations,
			CutAndPasteOperations cutAndPasteOperations,
			DocumentMgr docMgr,
			Model contextActionM,
			ImageSet imageSet,
			Proc searchProc,
			Proc printProc,
			Proc gotoProc, 
			Proc printPreviewProc, 
			Proc insertChartProc,
			Proc changeFontProc,
			Action refreshAction,
			Proc helpHandlerOrNull) {
		this.dialog = dialog;
		this.viewportMM = viewportMM;
        this.viewportM = viewportM;
        this.appMM = appMM;
		this.logicMM = logicMM;
        this.docMgr = docMgr;
		this.simpleOperations = simpleOperations;
		this.cutAndPasteOperations = cutAndPasteOperations;
		this.searchProc = searchProc;
		this.gotoProc = gotoProc;
		this.printProc = printProc;
		this.printPreviewProc = printPreviewProc;
		this.insertChartProc = insertChartProc;
		this.changeFontProc = changeFontProc;
		this.refreshAction = refreshAction;
        // A null help handler becomes a no-op Proc, so KeyProcessor always receives a callable
        // help action.
        if (helpHandlerOrNull != null)
            this.showHelpProc = helpHandlerOrNull;
        else
            this.showHelpProc = new Proc() {
                @Override
                public void run() {
                }};           
        
		// The view sees the viewport only through this filter, which maps a hidden viewport to
		// ViewOption.createNone() and any other state to a View.
		Model viewM = new FilterModel(viewportM, AppView.createViewFilter());
		// The vertical scroll model here comes from a second ScrollHelper.createVScrollModel call
		// over the same viewportM as the scroll bar's; scrollVertical reads it to clamp offsets.
		MyViewMM myViewMM = new MyViewMM(
				ScrollHelper.createVScrollModel(viewportM),
                this.appMM, this.logicMM, logicM, dndSM, selFunc);
		this.view = gFactory.createReportView(viewM, myViewMM, fms, contextActionM, imageSet, 0);
		
		// Captured once here; getFocusTransfer returns this same Proc.
		this.focusTransfer = view.getFocusTransfer();
		
		// Horizontal scroll changes set the logical X directly, while vertical ones go through
		// logicMM.scrollLogY; see the two proc factories below.
		CompHandle hScroll = cFactory.createScroll(Orientation.createHorizontal(),  
				ScrollHelper.createHScrollModel(viewportM), doHScrollChangedProc());

		CompHandle vScroll = cFactory.createScroll(Orientation.createVertical(),
				ScrollHelper.createVScrollModel(viewportM),
				doVScrollChangedProc());

		// Only the horizontal ruler's model also reads logicM, and only its handler supports tab
		// stops.
		CompHandle hRuler = cFactory.createRuler(20, Orientation.createHorizontal(), 
				RulerHelper.createHRulerModel(viewportM, logicM), 
				new MyHRulerMM(viewportM, logicMM));

		CompHandle vRuler = cFactory.createRuler(20, Orientation.createVertical(),
				RulerHelper.createVRulerModel(viewportM),
				new MyVRulerMM(viewportM, logicMM));
		
		PanelBorder pb = PanelBorder.createValue(BorderValue.create(
				BorderType.createLoweredBevel(), 
				Insets.create(2, 2, 2, 0), Insets.create(1, 0, 0, 0)));
		comp = FrameworkCreator.createPanelWithBorder(pb, new GridLayout());
		
		
		// The grid places the report view in the centre, the scroll bars at the bottom and right,
		// and the rulers at the top and left; each location is used once.
		comp.add(view.getHandle(), GridLayout.createLocation(GridLocation.createCenter()));
		comp.add(hScroll, GridLayout.createLocation(GridLocation.createBottom()));
		comp.add(vScroll, GridLayout.createLocation(GridLocation.createRight()));
		comp.add(hRuler, GridLayout.createLocation(GridLocation.createTop()));
		comp.add(vRuler, GridLayout.createLocation(GridLocation.createLeft()));
		
		// Created after myViewMM so that the scroller can wrap it.
		dif = new ContinuousScroller(convert(myViewMM));
		
	}
	
	/**
	 * Adapts the view callbacks to VerticalScroller by forwarding each pixel step to
	 * ViewMM.scrollVertical, so continuous scrolling uses the same clamping as single steps.
	 */
	private VerticalScroller convert(final ViewMM viewMM) {
		return new VerticalScroller()
		{
				@Override
				public void scrollVertical(int px) {
					viewMM.scrollVertical(px);
					
				}};
	}
	
	public void setContextModel(Model action) {
		view.setContextActionModel(action);
	}
	
	public Proc getFocusTransfer() {
		return focusTransfer;
	}
	
	public CompHandle getHandle() {
		return comp.getHandle();
	}
	
	/**
	 * Bridges the report view's callbacks to the logic layer. Most methods forward straight to
	 * logicMM, while key events go through KeyProcessor together with every operation and action
	 * proc of the outer AppView.
	 */
	private class MyViewMM implements ViewMM {
		private final SimpleModel dndSM;
		private final LogicCmd.MMIntf logicMM;
		private final SelFunc selFunc;
		private final Model vScrollM;
		private final AppCmd.MMIntf appMM;
		private final Model logicM;
		
		public MyViewMM(Model vScrollM, AppCmd.MMIntf appMM, LogicCmd.MMIntf logicMM, Model logicM,
				SimpleModel dndSM, SelFunc selFunc) {
			this.logicMM = logicMM;
			this.appMM = appMM;
			this.dndSM = dndSM;
			this.selFunc = selFunc;
			this.vScrollM = vScrollM;
			this.logicM = logicM;
		}
		
	    @Override
		public void setSize(int width, int height) {
			logicMM.setViewSize(width, height);
		}

		@Override
		public void processMouseEvent(ELMouseEvent event) {
			logicMM.processMouse(event);
		}

		@Override
		public void processKeyEvent(ELKeyboardEvent event) {
			// KeyProcessor decides which of the passed operations or procs a key triggers; this
			// class only supplies them.
			KeyProcessor.processKey(logicMM, logicM, event, simpleOperations, cutAndPasteOperations, docMgr, searchProc, 
					printProc, gotoProc, printPreviewProc, insertChartProc, changeFontProc, refreshAction,
                    showHelpProc);

		}

		@Override
		public boolean dropEnter() {
			// Returns true only when the shared drag slot holds DragContent; a null slot gives
			// false.
			Object o = (DragContent) dndSM.get();
			return o instanceof DragContent;
		}

		@Override
		public DragStartResult dragStart(Loc loc, boolean special) {
			// tryIsInside returns null on failure. That case is reported through the dialog and
			// ends as an error result, not a plain no-drag.
			Boolean insideSel = selFunc.tryIsInside(loc);
			if (insideSel == null) {
				dialog.showOperationFailed();
				return DragStartResult.createError();
			} else if (insideSel.booleanValue()) {
				RSClipboard clip = selFunc.tryGetSelection();
				if (clip == null) {
					dialog.showOperationFailed();
					return DragStartResult.createError();
				}
				// An empty selection starts no drag. Content, entity-part and value clips are each
				// stored in dndSM as a non-external DragContent before a drag is reported, and any
				// other clip kind makes Err.err() throw.
				if (clip.isEmpty())
					return DragStartResult.createNotDrag();
				DragContent dc = DragContent.create(clip, false, special);
				if (clip.isContent()) {
					dndSM.set(dc);
					return DragStartResult.createDrag();
				} else if (clip.isEntityPart()) {
					dndSM.set(dc);
					return DragStartResult.createDrag();
				} else if (clip.isValue()) {
					dndSM.set(dc);
					return DragStartResult.createDrag();
				} else
					throw Err.err();
			}
			
			// A press outside the selection does not start a drag.
			return DragStartResult.createNotDrag();
		}
		
		@Override
		public void dndMove(Loc loc) {
			// Reads the DragContent that dragStart or an external drag put in dndSM, and passes
			// its clip and external flag on with each move.
			DragContent dcont = (DragContent) dndSM.get();
			logicMM.externalDrag(loc, dcont.getClip(), dcont.getRealExternal());
		}

		@Override
		public void dndExit() {
			// Leaving the view both cancels the external drag and signals that the mouse drag is
			// now outside.
			logicMM.externalDragCancel();
			logicMM.mouseDraggedOutside();
		}

		@Override
		public void dndCancel() {
			logicMM.externalDragCancel();
		}
		
		@Override
		public void mouseDraggedCancel() {
			logicMM.mouseDraggedCancel();
		}

		@Override
		public void dndStopInside(Loc loc, boolean delete) {
			// A drop inside the view is finished by the cut-and-paste operations, which receive
			// the shared DragContent and the delete flag.
			cutAndPasteOperations.doDndStop((DragContent) dndSM.get(), loc, delete);
			
		}
		

		@Override
		public void dropStopOutside(boolean delete) {
			logicMM.mouseDroppedOutside(delete);
			
		}

		@Override
		public void setRewindBase(Pnt pOrNull) {
			// Forwards the point, which may be null, wrapped in a PntOption.
			viewportMM.setRewind(PntOption.create(pOrNull));
		}

		@Override
		public void scrollVertical(int px) {
			// Offset, total and amount are screen pixels from the scroll model, and only the
			// result is converted to logical units. Example: offset 100, px 50, total 1000 and
			// amount 300 give newY 150, below the limit 700, so Y becomes px2logpx(150). With px
			// 650, newY is 750 and is clamped to 700. A newY of 0 or less, or a total not above
			// amount, resets Y to 0.
			Scroll s = (Scroll)vScrollM.get();
			int newY = s.getOffset() + px;
			// clamp the new offset to [0, total - amount]
			if (newY > 0 && s.getTotal() - s.getAmount() > 0)
			{
			if (newY >= s.getTotal() - s.getAmount())
				viewportMM.setLogY(AppView.this.px2logpx(s.getTotal() - s.getAmount()));
			else
				viewportMM.setLogY(AppView.this.px2logpx(newY));
			}
			else
				viewportMM.setLogY(0L);
		}

		@Override
		public void setAutoScroll(AutoScroll autoScroll) {
			logicMM.setAutoScroll(autoScroll);
		}

		/**
		 * Returns null for a hidden viewport and the shown viewport's rewind point otherwise; any
		 * third state makes Err.errM throw.
		 */
		private Pnt tryGetRewindBase() {
			ViewportDoc viewportDoc = (ViewportDoc)viewportM.get();
			if (viewportDoc.isHidden()) {
				return null;
			} else if (viewportDoc.isShown()) {
				return viewportDoc.asShown().tryGetRewind();
			}
			else
				throw Err.errM(viewportDoc);
		}

		@Override
		public void scrollVerticalContinuously(Integer pxOrNull) {
			// Passes the value, which may be null, straight to the continuous scroller.
			dif.scrollVerticalContinuous(pxOrNull);
		}

		@Override
		public void contextMenuClosed(Pnt loc) {
			logicMM.contextMenuClosed(loc);			
		}
	}

	/**
	 * Horizontal ruler handler: margins become left and right document margins in centimetres, and
	 * tab marks become left-aligned horizontal tab stops in logical pixels.
	 */
	private static class MyHRulerMM implements RulerMM {
        private final LogicCmd.MMIntf logicMM;
        private final Model viewM;

        public MyHRulerMM(Model viewportM, LogicCmd.MMIntf logicMM) {
            this.logicMM = logicMM;
            this.viewM = viewportM;
        }

        @Override
        public void setStartMargin(int value) {
            // The ruler value is turned into centimetres by px2cm and then divided by zoom. At
            // zoom 2.0 the result is halved, so the margin follows document size rather than
            // screen size.
            double cmValue = getCm(viewM, value);
            Length l = LengthHelper.createCm(cmValue);
            logicMM.setDocMargin(MarginSide.createLeft(), l);
        }

        @Override
        public void setEndMargin(int value) {
            double cmValue = getCm(viewM, value);
            Length l = LengthHelper.createCm(cmValue);
            logicMM.setDocMargin(MarginSide.createRight(), l);
        }

        @Override
        public void insertTabPos(int value) {
            // Tab positions use getLogPx, which applies both the viewport dpi and zoom, while
            // margins use getCm, which applies only zoom.
            long logPxValue = AppView.getLogPx(viewM, value);
            Length pos = LengthHelper.createLogPx(logPxValue);
            RSHTabPos tabPos = RSHTabPos.create(RSHPosType.createLeft(), pos);
            logicMM.insertHTabPos(tabPos);
        }

        @Override
        public void removeTabPos(int value) {
            long logPxValue = AppView.getLogPx(viewM, value);
            // Removal is matched by the logical-pixel position alone, computed the same way as on
            // insert.
            logicMM.removeHTabPos(logPxValue);
        }
    }

    /**
     * Vertical ruler handler: start and end map to the top and bottom margins. It has no tab
     * stops, so both tab methods do nothing.
     */
    private static class MyVRulerMM implements RulerMM {
        private final LogicCmd.MMIntf logicMM;
        private final Model viewM;

        public MyVRulerMM(Model viewportM, LogicCmd.MMIntf logicMM) {
            this.logicMM = logicMM;
            this.viewM = viewportM;
        }

        @Override
        public void setStartMargin(int value) {
            double cmValue = getCm(viewM, value);
            Length l = LengthHelper.createCm(cmValue);
            logicMM.setDocMargin(MarginSide.createTop(), l);
        }

        @Override
        public void setEndMargin(int value) {
            double cmValue = getCm(viewM, value);
            Length l = LengthHelper.createCm(cmValue);
            logicMM.setDocMargin(MarginSide.createBottom(), l);
        }

        @Override
        public void insertTabPos(int value) {
        }

        @Override
        public void removeTabPos(int value) {
        }
    }
	
	/**
	 * The scroll bar reports an Integer pixel offset, which is converted and stored as the
	 * viewport's logical X.
	 */
	private ArgProc doHScrollChangedProc() {
		return new ArgProc() {
			@Override
			public void run(Object arg) {
				int i = ((Integer)arg).intValue();
				long value = px2logpx(i);
				viewportMM.setLogX(value);
			}};
	}
	
	/**
	 * Uses a fixed second argument to LengthHelper.px2logpx, unlike getLogPx, which passes the
	 * viewport dpi and divides by zoom.
	 */
	private long px2logpx(int i) {
		return LengthHelper.px2logpx(i, 65536);
	}
	private ArgProc doVScrollChangedProc() {
		return new ArgProc() {
			@SuppressWarnings("boxing")
			@Override
			public void run(Object arg) {
				// The Integer is auto-unboxed when passed to px2logpx, hence the suppressed boxing
				// warning; a null argument would throw NullPointerException.
				Integer i = (Integer)arg;
				logicMM.scrollLogY(px2logpx(i));
				
			}};
	}

    /**
     * Every state other than hidden is read as shown. The View is a snapshot of page size, gaps,
     * offsets, zoom, dpi, pages, caret, cursor, page counts, visible pages and rewind point, most
     * of them converted to pixels by ViewportHelper.
     */
    private static Filter createViewFilter() {
        return new Filter() {
            @Override
            public Object filter(Object arg) {
                ViewportDoc vs = (ViewportDoc)arg;
                if (vs.isHidden())
                    return ViewOption.createNone();

                Viewport v = vs.asShown();
                View view = View.create(
                        ViewportHelper.getPWPx(v),
                        ViewportHelper.getPHPx(v),
                        v.getRenderView().getFirstPage(), 
                        ViewportHelper.getXGapPx(v),
                        ViewportHelper.getYGapPx(v),
                        ViewportHelper.getXPx(v),
                        ViewportHelper.getYPx(v),
                        v.getZoom(),
                        ViewportHelper.getDpi(v),
                        v.getRenderView().getPages(),
                        ViewportHelper.getCaret(v),
                        v.getMouseCursor(),
                        v.getRenderView().getPagesCount(),
                        v.getVisiblePages(),
                        ViewportHelper.getFPOffsetPx(v),
                        ViewportHelper.getFirstVisPage(v),
                        ViewportHelper.getFVisPOffsetPx(v), 
                        ViewportHelper.tryGetRewind(v));
                return ViewOption.createView(view);
            }};
    }

	/**
	 * A hidden viewport falls back to dpi 1 and zoom 1 so that the conversion still returns a
	 * number; any other state throws. Example: with zoom 2.0 the converted value is halved, then
	 * truncated toward zero by the long cast.
	 */
	private static long getLogPx(Model viewM, int px) {
		ViewportDoc vs = (ViewportDoc)viewM.get();
		double dpi;
		double zoom;
		if (vs.isShown()) {
            Viewport v = vs.asShown();
			dpi = ViewportHelper.getDpi(v);
			zoom = v.getZoom();
		} else if (vs.isHidden()) {
			dpi = 1;
			zoom = 1;
		} else {
			throw Err.err();
		}
		return (long)(LengthHelper.px2logpx(px, dpi) / zoom);
	}

	/**
	 * Only zoom is applied here, because px2cm supplies its own scale. A hidden viewport uses zoom
	 * 1, so the result is px2cm(px) unchanged.
	 */
	private static double getCm(Model viewM, int px) {
		ViewportDoc vs = (ViewportDoc)viewM.get();
		double zoom;
		if (vs.isShown()) {
            Viewport v = vs.asShown();
			zoom = v.getZoom();
		} else if (vs.isHidden()) {
			zoom = 1;
		} else {
			throw Err.err();
		}
		double val = LengthHelper.px2cm(px);
		return val / zoom;
	}

}
