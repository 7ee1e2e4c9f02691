/*
 * Drives a print preview that shows one page of a printed document at a time, using chained
 * models. One mutable Previewport in viewportSSM holds position, window size, zoom, page index,
 * cursor and rewind point. That Previewport is combined with the current document in printDocModel
 * into a ViewportDoc, then into a ViewOption that the report view renders; the scroll bars, zoom
 * box and page box read from the same chain. The document is either finished data or comes from a
 * background print process, whose progressive document feeds both the document model and a
 * progress text. Input from the view, combo boxes and scroll bars flows back through setZoom,
 * setLogX/Y and page changes, and each of these may write a new Previewport into viewportSSM.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.Previewport;
import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.appliers.ViewportDoc;
import lorvotec.logic.intf.appliers.Zoom;
import lorvotec.logic.intf.appliers.ZoomVariant;
import lorvotec.logic.intf.types.AutoScroll;
import lorvotec.logic.intf.types.CaretOption;
import lorvotec.logic.intf.types.ELKeyboardEvent;
import lorvotec.logic.intf.types.ELMouseEvent;
import lorvotec.logic.intf.types.ELSpecialKey;
import lorvotec.logic.intf.types.Loc;
import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.logic.intf.types.MouseGesture;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.logic.intf.types.PrintPhase;
import lorvotec.logic.intf.types.PrintProgressState;
import lorvotec.logic.intf.types.ProgressivePrintDoc;
import lorvotec.logic.intf.types.RewindDir;
import lorvotec.logic.intf.types.SpecialKey;
import lorvotec.logic.intf.types.StepCount;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.RenderDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.renderschema.RenderDocPage;
import lorvotec.renderschema.RenderDocPages;
import lorvotec.renderschema.SelectionArea;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.ui.appLogic.cont_scroller.ContinuousScroller;
import lorvotec.ui.appLogic.cont_scroller.intf.VerticalScroller;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.helpers.MarginHelper;
import lorvotec.ui.appLogic.helpers.ScrollHelper;
import lorvotec.ui.appLogic.helpers.ViewportHelper;
import lorvotec.ui.appLogic.intf.PrintFunc;
import lorvotec.ui.appLogic.intf.StatusBarOperation;
import lorvotec.ui.appLogic.intf.StatusBarOperationInstance;
import lorvotec.ui.appLogic.mgrs.types.PrintDocOption;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.types.Orientation;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.InformMsgBox;
import lorvotec.ui.lorvotecCompLib.base.PrintDocGetter;
import lorvotec.ui.lorvotecCompLib.base.ViewHandle;
import lorvotec.ui.lorvotecCompLib.base.ViewMM;
import lorvotec.ui.lorvotecCompLib.types.DragStartResult;
import lorvotec.ui.lorvotecCompLib.types.PrinterSettings;
import lorvotec.ui.lorvotecCompLib.types.View;
import lorvotec.ui.lorvotecCompLib.types.ViewOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.common.ThreadPool;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

/**
 * Build one instance per preview; every control and view it creates shares viewportSSM and
 * printDocModel. In process mode, tryCreatePrintProc hands the process model to a PrintPreviewProc
 * started on the thread pool.
 */
public class PrintPreviewMgr {

    /**
     * Cursor used in the initial previewport and put back when a rewind gesture ends.
     */
    private static final MouseCursor DEFAULT_CURSOR
            = MouseCursor.createZoomP();

    /**
     * Pixel step for each arrow key; px2logpx converts it to logical units before it is added to
     * the position.
     */
    private static final int KEY_PX_MOVEMENT = 30;

    /**
     * Opens the printer dialog; its enabled state comes from createPrintEnabledModel, so it is
     * active only while the document has at least one page.
     */
    public final Action showPrintDialogAction;
    /**
     * Runs the exit procedure given to the constructor, labelled with the preview-closing text and
     * shown with no image.
     */
    public final Action closingAction;

    /**
     * The only writable view state. Methods read the Previewport, derive a new one with its
     * setters and set it back, and each change re-derives viewportBM and viewBM.
     */
    private final SimpleModel viewportSSM;
    /**
     * ViewportDoc derived from viewportSSM and printDocModel, hidden while no document is
     * available; the scroll bar models are built from it.
     */
    private final Model viewportBM;
    /**
     * ViewOption handed to the report view, computed from a CachedModel over viewportBM.
     */
    private final Model viewBM;
    private final InformMsgBox dialog;
    private final ParentComp parentComp;
    private final CompsFactory cFactory;
    private final LorvotecCompsFactory gFactory;
    private final FontMS fms;
    private final Dictionary dictionary;

    /**
     * Either finished document data or a print process; the constructor and tryCreatePrintProc
     * throw if it is neither.
     */
    private final PrintPreviewDialog.PrintDocAccess access;
    
    /**
     * May be null; PrintDocGetterImpl then skips the long-operation marking.
     */
    private final AppCmd.MMIntf appMMOrNull;
    /**
     * May be null; no status instance is then created and printing shows no status text.
     */
    private final StatusBarOperation statusOrNull;
    private final PrinterSettings settings;
    /**
     * Holds a PrintDocOption: constant in data mode, derived from the progressive document in
     * process mode, and None while no document can be extracted.
     */
    private final Model printDocModel;
    /**
     * Text for the progress label built by createProgressControl.
     */
    private final Model processM;
    /**
     * Non-null only in process mode; its value is the ProgressivePrintDoc from which printDocModel
     * and processM are derived.
     */
    private final SimpleModel printProcessModelOrNull;
    private final Proc exit;
    
    /**
     * No-op passed to the print dialog as its final procedure.
     */
    private static final Proc EMPTY_PROC
            = new Proc() { public void run() { } };

    /**
     * Continuous scroller created with convert(), so its vertical scrolling reaches incY.
     */
    private final ContinuousScroller dif;

    private final ImageSet imageSet;

    /**
     * Wraps a document that already exists, so the document and its dimensions are always
     * available; beginPrinting and endPrinting bracket the print job with a long-operation mark
     * and a status message.
     */
    private static class PrintDocGetterImpl implements PrintDocGetter {
        
        private final StatusBarOperationInstance statsInstaceOrNull;
        private final PrintDoc doc;
        private final AppCmd.MMIntf appMMOrNull;
        private final Dictionary dictionary;

        public PrintDocGetterImpl(PrintDoc doc, StatusBarOperation statusOrNull,
                AppCmd.MMIntf appMMOrNull, Dictionary dictionary) {
            this.doc = doc; this.appMMOrNull = appMMOrNull;
            this.dictionary = dictionary;
            // The status instance is taken once per getter, so beginPrinting and endPrinting
            // address the same status entry.
            if (statusOrNull != null)
                statsInstaceOrNull = statusOrNull.getNewInstance();
            else statsInstaceOrNull = null;
        }

        public PrintDoc tryGetPrintDoc() {
            return doc;
        }

        public RenderDocDim tryGetDim() {
            return doc.getDim();
        }

        public void beginPrinting() {
            AppCmd.MMIntf appMM = appMMOrNull;
            StatusBarOperationInstance stat = statsInstaceOrNull;
            // Both must be present, or nothing happens; endPrinting tests the same pair, so it
            // never ends a long operation that was not begun.
            if (appMM != null && stat != null) {
                appMM.beginLongOp();
                stat.setOperationInfo((String)dictionary.getPrintPrepare().get());
            }
        }

        public void endPrinting() {
            AppCmd.MMIntf appMM = appMMOrNull;
            StatusBarOperationInstance stat = statsInstaceOrNull;
            if (appMM != null && stat != null) {
                // Undoes beginPrinting in reverse order: status first, then the long operation.
                stat.setOperationDone();
                appMM.endLongOp();
            }
        }

        /**
         * True because the wrapped document was passed to the constructor.
         */
        public boolean isPrintDocAvailable() {
            return true;
        }
    }

    public PrintPreviewMgr(ParentComp pc, CompsFactory cFactory,
            LorvotecCompsFactory gFactory, PrinterSettings settings,
            AppCmd.MMIntf appMMOrNull, PrintPreviewDialog.PrintDocAccess 
            access, InformMsgBox errDialog, FontMS fms, Proc exit, 
            Dictionary dictionary, StatusBarOperation statusOrNull, 
            ImageSet imageSet) {
        parentComp = pc;
        this.cFactory = cFactory;
        this.gFactory = gFactory;
        this.appMMOrNull = appMMOrNull;
        this.dialog = errDialog;
        this.fms = fms;
        this.dictionary = dictionary;
        this.access = access;
        this.statusOrNull = statusOrNull;
        this.settings = settings;
        this.exit = exit;
        // Data mode: the document is fixed, so the progress text is the finished message from the
        // start and there is no process model.
        if (access.isData()) {
            printDocModel = new ConstModel(PrintDocOption.
                    createPrintDoc(access.asData()));
            processM = dictionary.getPrintGenerationFinished();
            printProcessModelOrNull = null;
        } else if (access.isProcess()) {
            final PrintFunc printGetter = access.asProcess().getPrintFunc();
            ProgressivePrintDoc printDoc = access.asProcess().
                    getProgressivePrintDoc();
            SimpleModel printProcessModel = new SimpleModel(printDoc);
            // Maps each progressive document through tryExtractPrintDoc; a null result becomes
            // None, which hides the view and disables printing and page selection.
            Filter printDocFilter = new Filter() {
                public Object filter(Object o) {
                    ProgressivePrintDoc doc = (ProgressivePrintDoc)o;
                    return convert(printGetter.tryExtractPrintDoc(doc));
                }
            };
            printDocModel = new FilterModel(printProcessModel.getModel(),
                    printDocFilter);
            // The dictionary strings are inputs next to the process model, so the text is rebuilt
            // from their current values.
            processM = new MultiFilterModel(new Model[] {
                printProcessModel.getModel(),
                dictionary.getPrintLayoutstep1(),
                dictionary.getPrintLayoutstep2(),
                dictionary.getPrintDrawstep(),
                dictionary.getPrintGenerationFinished(),
                dictionary.getPrintError()
            }, new MultiFilter() {

                public Object filter(Object[] os) {
                    ProgressivePrintDoc doc = (ProgressivePrintDoc)os[0];
                    String ls1 = (String)os[1];
                    String ls2 = (String)os[2];
                    String ds = (String)os[3];
                    String f = (String)os[4];
                    String er = (String)os[5];
                    // Every input must be non-null; Err.errN rejects null.
                    Err.errN(doc); Err.errN(ls1); Err.errN(ls2);
                    Err.errN(ds); Err.errN(f); Err.errN(er);
                    PrintProgressState state
                            = printGetter.tryExtractPrintState(doc);
                    // When no progress state can be extracted, the text is the error message.
                    if (state == null)
                        return er;
                    PrintPhase r = state.getPhase();
                    // Working phases append a counter from mkPageInfo; for example, first layout
                    // step at step 3 of 12 gives the first-layout text followed by (3/12). The
                    // finished phase shows its text alone.
                    if (r.isLayoutStep1())
                        return ls1+mkPageInfo(state);
                    else if (r.isLayoutStep2())
                        return ls2+mkPageInfo(state);
                    else if (r.isDraw())
                        return ds+mkPageInfo(state);
                    else if (r.isFinished())
                        return f;
                    else throw Err.errM(r); 
                }
                
            });
            printProcessModelOrNull = printProcessModel;
        } else throw Err.err();
        // Order matters: printDocModel must exist before viewportBM combines it with the initial
        // previewport, and viewportBM must exist before viewBM.
        viewportSSM = new SimpleModel(createInitialViewportSettings());
        viewportBM = new MultiFilterModel(new Model[] 
                {viewportSSM.getModel(), printDocModel},
            createViewportFilter());
        viewBM = new FilterModel(new CachedModel(viewportBM, createViewCmp()),
                createViewFilter());
        showPrintDialogAction = 
            createAction(dictionary.getPrint(), 
                4, doPrintProc(), 
                createPrintEnabledModel());
        closingAction = createAction(exit, 
                dictionary.getPrintPreviewClosing());
        // Built after the models; the scroller gets a VerticalScroller that calls this manager's
        // incY.
        dif = new ContinuousScroller(convert());
        this.imageSet = imageSet;
    }

    /**
     * Adapter that moves the view by a pixel amount through incY.
     */
    private VerticalScroller convert() {
        return new VerticalScroller() {
            public void scrollVertical(int px) {
                incY(px);
            }
        };
    }

    /**
     * Null becomes None; any document becomes a PrintDoc option.
     */
    private static PrintDocOption convert(PrintDoc pdOrNull) {
        if (pdOrNull == null)
            return PrintDocOption.createNone();
        else return PrintDocOption.createPrintDoc(pdOrNull);
    }

    /**
     * True only for a document with at least one page; no document gives false.
     */
    private Model createPrintEnabledModel() {
        return new FilterModel(printDocModel, new Filter() {
            public Object filter(Object o) {
                PrintDocOption printDocOption = (PrintDocOption)o;
                if (printDocOption.isPrintDoc()) {
                    PrintDoc printDoc = printDocOption.asPrintDoc();
                    return new Boolean(printDoc.getPages().size() > 0);
                } else if (printDocOption.isNone())
                    return new Boolean(false);
                else throw Err.errM(printDocOption);
            }
        });
    }
    
    /**
     * The view always gets a one-page RenderDoc that holds only the selected page. Its first page
     * number is therefore fixed at 0 with one visible page, while the real page index stays in the
     * previewport.
     */
    private MultiFilter createViewportFilter() {
        return new MultiFilter() {

            public Object filter(Object[] os) {
                Previewport s = (Previewport)os[0];
                PrintDocOption printDocOpt = (PrintDocOption)os[1];
                Err.errN(s); Err.errN(printDocOpt);
                int actPage = s.getFirstPageNo();
                if (printDocOpt.isPrintDoc()) {
                    PrintDoc printDoc = printDocOpt.asPrintDoc();
                    final int firstPageNo = 0;
                    final int visiblePages = 1;
                    RenderDocDim dim = printDoc.getDim();
                    Viewport v = Viewport.create(s.getLogX(), s.getLogY(), 
                        s.getLogW(), s.getLogH(), firstPageNo, s.getZoom(),
                        s.getZoomVariant(), s.getLogXGap(),
                        s.getLogYGap(), visiblePages, RenderDoc.create(
                            getRenderDocPages(printDoc, actPage), dim, 1, 0),
                        CaretOption.createNone(), s.getMouseCursor(), 
                        0, false, false, s.tryGetRewind()); 
                    return ViewportDoc.createShown(v);
                } else if (printDocOpt.isNone()) 
                    return ViewportDoc.mkHidden(0, 0, 1.0);
                else throw Err.errM(printDocOpt);
            }
            
        };
    }

    /**
     * An index outside the page list, such as the -1 no-pages marker or one past the end, gives an
     * empty page list instead of throwing.
     */
    private RenderDocPages getRenderDocPages(PrintDoc printDoc, int ix) {
        if ((ix < 0) || (ix >= printDoc.getPages().size()))
            return RenderDocPages.EMPTY;
        else return RenderDocPages.EMPTY.add(RenderDocPage.create(
                printDoc.getPages().get(ix).getCmds(), SelectionArea.EMPTY,
                SelectionArea.EMPTY, null));
    }

    /**
     * Starts in all-page zoom at factor 1.0, with the default cursor and no rewind point.
     */
    private Previewport createInitialViewportSettings() {
        return Previewport.create(0, 0, 0, 0, 0, 1.0,
            ZoomVariant.createAllPage(), 1, 0, DEFAULT_CURSOR, null);
    }
    
    /**
     * Builds an action with no image, a label from the model, and no enabled model.
     */
    private static Action createAction(Proc proc, Model labelM) {
        ImageOption img = ImageHelper.EMPTY;
        return new Action(proc, labelM, img);
    }

    /**
     * Builds an action with an image looked up by index, no shortcut, and an enabled-state model.
     */
    private static Action createAction(Model nameM, int image, Proc handler, 
            Model enabled) {
        ImageOption imageO = ImageHelper.getImage(image);
        return new Action(handler, imageO, Shortcut.createNone(),
                nameM, enabled, null);
    }

    /**
     * Report view that reads viewBM and sends size, mouse, key and scroll events to a MyViewMM.
     */
    public ViewHandle createReportView() {
        return gFactory.createReportView(viewBM, new MyViewMM(), fms, null, 
                imageSet, 0);
    }

    /**
     * Vertical scroll bar whose model is derived from viewportBM; each move is converted by
     * px2logpx and applied through setLogY.
     */
    public CompHandle createVScroll() {
        return cFactory.createScroll(Orientation.createVertical(),
            ScrollHelper.createVScrollModel(viewportBM), 
            doVScrollChangedProc());
    }
    
    /**
     * Horizontal counterpart; each move is converted and applied through setLogX.
     */
    public CompHandle createHScroll() {
        return cFactory.createScroll(Orientation.createHorizontal(),
            ScrollHelper.createHScrollModel(viewportBM), 
            doHScrollChangedProc());
    }

    /**
     * The filter ignores its input and reads viewportSSM directly, turning the stored zoom variant
     * into the Zoom shown as selected; normal mode carries the stored factor.
     */
    public CompHandle createZoomControl(final Proc focusTransfer) {
        Filter zoomGetter = new Filter() {
            public Object filter(Object o) {
                Previewport v = (Previewport)viewportSSM.get();
                ZoomVariant r = v.getZoomVariant();
                if (r.isNormal())
                    return Zoom.createNormal(v.getZoom());
                else if (r.isPageWidth())
                    return Zoom.createPageWidth();
                else if (r.isAllPage()) 
                    return Zoom.createAllPage();
                else throw Err.errM(r);
            }
        };
        return createZoomControl(new FilterModel(viewBM, zoomGetter), 
                focusTransfer);
    }

    /**
     * Combo box with fixed factors from 500% down to 10% plus the page-width and all-page modes;
     * choosing one calls setZoom.
     */
    public CompHandle createZoomControl(Model selectedM, 
            final Proc focusTransfer) {
        Filter convertZoom = new Filter() {
            public Object filter(Object o) {
                Zoom zt = (Zoom)o;
                if (zt.isNormal()) {
                    // Normal factors show as truncated whole percent; 0.75 becomes " 75 %".
                    int zoom = (int)(zt.asNormal() * 100);
                    return " "+zoom+" %";
                } else if (zt.isPageWidth())
                    return dictionary.getPageWidthZoom().get();
                else if (zt.isAllPage())
                    return dictionary.getAllPageZoom().get();
                else throw Err.errM(zt);
            }
        };
        Model zooms = new ConstModel(new Object[] { 
            Zoom.createNormal(5.0), Zoom.createNormal(2.0), 
            Zoom.createNormal(1.5), Zoom.createNormal(1.0), 
            Zoom.createNormal(0.75), Zoom.createNormal(0.5), 
            Zoom.createNormal(0.25), Zoom.createNormal(0.1f), 
            Zoom.createPageWidth(), Zoom.createAllPage() });
        ListAction zoomL = new ListAction(doZoomChanged(), 
            new ConstModel(new Boolean(true)), selectedM, zooms, convertZoom);
        return cFactory.createComboBox(zoomL, focusTransfer);
    }
    
    /**
     * Page combo box whose selection is the previewport's zero-based page index.
     */
    public CompHandle createPageControl(final Proc focusTransfer) {
        Filter actPage = new Filter() {
            public Object filter(Object o) {
                Previewport page = (Previewport)o;
                return new Integer(page.getFirstPageNo());
            }
        };
        return createPageControl(new FilterModel(viewportSSM.getModel(), 
                actPage), focusTransfer);
    }

    private CompHandle createPageControl(Model selectedM, 
            final Proc focusTransfer) {
        Filter convertPage = new Filter() {
            public Object filter(Object o) {
                Integer page = (Integer)o;
                // -1 is the no-pages marker from getPages and shows the no-pages text; other
                // indexes show one-based and padded, so index 0 shows as page 1.
                if (page.intValue() == -1) {
                    return dictionary.getPrintNoPages().get();
                } else
                    return getText(page.intValue() + 1, 6)+" ";
            }
        };
        // Entries follow the document: indexes 0 to size-1, or only -1 when there is no document
        // or it has no pages.
        Model pages = new FilterModel(printDocModel, new Filter() {
            public Object filter(Object o) {
                PrintDocOption printDoc = (PrintDocOption)o;
                return getPages(printDoc);
            }
            
        });
        // Selecting an entry runs doPageChanged; the box is enabled only while pages exist.
        ListAction pagesLCS = new ListAction(doPageChanged(), 
            new FilterModel(printDocModel, new Filter() {
                public Object filter(Object o) {
                    PrintDocOption printDocOption = (PrintDocOption)o;
                    if (printDocOption.isPrintDoc()) {
                        return new Boolean(printDocOption.asPrintDoc().
                                getPages().size() > 0);
                    } else if (printDocOption.isNone())
                        return new Boolean(false);
                    else throw Err.errM(printDocOption);
                }
            }), selectedM, 
            pages, convertPage);
        return cFactory.createComboBox(pagesLCS, focusTransfer);
    }
    
    private ArgProc doZoomChanged() {
        return new ArgProc() {
            public void run(Object o) {
                Zoom zt = (Zoom)o;
                setZoom(zt);
            }
        };
    }

    /**
     * Applies a zoom choice, then refits margins and position. Without a document the call is
     * ignored, and the stored zoom stays.
     */
    public void setZoom(Zoom zoom) {
        Previewport v = (Previewport)viewportSSM.get();
        PrintDocOption docOpt = (PrintDocOption)printDocModel.get();
        if (docOpt.isPrintDoc()) {
            PrintDoc doc = docOpt.asPrintDoc();
            v = updateZoom(v, zoom);
            v = updateView(v, doc);
            viewportSSM.set(v);
        } else if (!docOpt.isNone())
            throw Err.errM(docOpt);
    }

    /**
     * Re-applies the stored zoom variant, so fit modes track size changes, then refits margins and
     * position.
     */
    private Previewport updateViewAndVW(Previewport v, PrintDoc doc, 
            boolean goToCaret, boolean searchingCaret) {
        v = updateZoom(v, v.getZoomVariant());
        v = updateView(v, doc);
        return v;
    }

    /**
     * Normal mode keeps the current factor; the page-width and all-page modes are recomputed from
     * the document.
     */
    private Previewport updateZoom(Previewport v, ZoomVariant zoom) {
        if (zoom.isNormal())
            return updateZoom(v, Zoom.createNormal(v.getZoom()));
        else if (zoom.isPageWidth())
            return updateZoom(v, Zoom.createPageWidth());
        else if (zoom.isAllPage())
            return updateZoom(v, Zoom.createAllPage());
        else throw Err.errM(zoom);
    }

    /**
     * Returns a previewport with the new variant and factor, with logical width and height
     * rescaled so that logW*zoom, the window size, stays constant. Page-width example: logW 2000
     * at zoom 1.0, page width 800 and x gap 100 give z = 2000/(800+200) = 2.0 and a new logW of
     * 1000, exactly the page plus both margins.
     */
    private Previewport updateZoom(Previewport v, Zoom zoom) {
        double z = 0.0;
        PrintDocOption docOpt = (PrintDocOption)printDocModel.get();
        if (docOpt.isPrintDoc()) {
            PrintDoc doc = docOpt.asPrintDoc();
            if (zoom.isNormal()) {
                v = v.setZoomVariant(ZoomVariant.createNormal());
                z = zoom.asNormal();
            } else if (zoom.isPageWidth()) {
                v = v.setZoomVariant(ZoomVariant.createPageWidth());
                double window = v.getLogW() * v.getZoom();
                long page, margin;
                page = doc.getDim().getPageWidth();
                margin = MarginHelper.getXGap(v, doc);
                z = window / (page + 2 * margin);
            } else if (zoom.isAllPage()) {
                v = v.setZoomVariant(ZoomVariant.createAllPage());
                // All-page fits the page height plus both y gaps into the smaller of the window's
                // logical width and height, scaled by the current zoom.
                double window = Math.min(v.getLogH(), v.getLogW()) * v.
                        getZoom();
                long page = doc.getDim().getPageHeight();
                long margin = MarginHelper.getYGap(v);
                z = window / (page + 2 * margin);
            } else throw Err.errM(zoom);
            // A zero factor, for example when window*zoom is 0, keeps the old factor and size;
            // only the new variant is kept.
            if (z == 0.0) {
                return v;
            } else {
                Err.ensure(z > 0.0);
                // Same rescaling for height: logH 3000 at zoom 1.0 with z 2.0 becomes 1500.
                long logW = (long)(v.getLogW() * v.getZoom() / z);
                long logH = (long)(v.getLogH() * v.getZoom() / z);
                return v.setZoom(z).setLogW(logW).setLogH(logH);
            }
        } else if (docOpt.isNone()) {
            return v;
        } else throw Err.errM(docOpt);
    }

    /**
     * Margins are updated first because updatePosition measures the limits with the gaps.
     */
    private Previewport updateView(Previewport v, PrintDoc doc) {
        v = updateMargin(v, doc);
        return updatePosition(v, doc);
    }
    
    /**
     * Pulls the view back so its right and bottom edges stay within the page plus a gap on each
     * side, never below 0. Example: 1000 of page plus gaps, window 400 and x 800 give x 600; a
     * window of 1200 gives x 0.
     */
    private Previewport updatePosition(Previewport view, PrintDoc doc) {
        RenderDocDim dim = doc.getDim();
        long pH = dim.getPageHeight();
        long maxx = 2 * view.getLogXGap() + dim.getPageWidth();
        if (maxx < view.getLogX() + view.getLogW()) {
            long x = maxx - view.getLogW();
            view = view.setLogX(x < 0 ? 0 : x);
        }
        long maxy = 2 * view.getLogYGap() + pH;
        if (maxy < view.getLogY() + view.getLogH()) {
            long y = maxy - view.getLogH();
            view = view.setLogY(y < 0 ? 0 : y);
        }
        return view;
    }
    
    public void setLogX(long x) {
        setLogXOrY(x, true);
    }
    
    public void setLogY(long y) {
        setLogXOrY(y, false);
    }
    
    /**
     * Ignored without a document; a negative value becomes 0 before updatePosition applies the
     * upper limit.
     */
    private void setLogXOrY(long arg, boolean isX) {
        if (arg < 0)
            arg = 0;
        PrintDocOption docOpt = (PrintDocOption)printDocModel.get();
        if (docOpt.isPrintDoc()) {
            PrintDoc doc = docOpt.asPrintDoc();
            Previewport v = (Previewport)viewportSSM.get();
            v = updateViewAndVW(isX ? v.setLogX(arg) : v.setLogY(arg), doc, 
                    false, false);
            viewportSSM.set(v);
        } else if (!docOpt.isNone())
            throw Err.errM(docOpt);
    }

    /**
     * The x gap is computed from the previewport and the document, the y gap from the previewport
     * alone.
     */
    private Previewport updateMargin(Previewport v, PrintDoc doc) {
        v = v.setLogXGap(MarginHelper.getXGap(v, doc));
        return v.setLogYGap(MarginHelper.getYGap(v));
    }

    /**
     * Zero-based indexes for the page box; with no pages the list holds only -1, so it is never
     * empty.
     */
    private Object[] getPages(PrintDocOption printDoc) {
        if (printDoc.isPrintDoc()) {
            int size = printDoc.asPrintDoc().getPages().size();
            if (size == 0)
                return new Object[] { new Integer(-1) };
            Integer[] ret = new Integer[size];
            for (int i = 0; i < size; i++)
                ret[i] = new Integer(i);
            return ret;
        } else if (printDoc.isNone())
            return new Object[] { new Integer(-1) };
        else throw Err.errM(printDoc);
    }
    
    // Pads the number on the left with two spaces per digit it lacks
    // up to the given width.
    private static String getText(int value, int chars) {
        // With width 6 the loop compares the value against 10, 100, 1000, 10000 and 100000, adding
        // two spaces for each bound it is below: 7 gets ten spaces, 42 eight, 123456 none.
        StringBuffer buffer = new StringBuffer();
        int number = 10;
        while (chars > 1) {
            if (value < number)
                buffer.append("  ");
            if (--chars > 1) number *= 10;
        }
        buffer.append(value);
        return buffer.toString();
    }
    
    /**
     * Stores the chosen index as it is; an index outside the pages, such as -1, makes
     * getRenderDocPages return no pages.
     */
    private ArgProc doPageChanged() {
        return new ArgProc() {
            public void run(Object o) {
                Integer i = (Integer)o;
                Previewport s = (Previewport)viewportSSM.get();
                viewportSSM.set(s.setFirstPageNo(i));
            }    
        };
    }
    
    private ArgProc doVScrollChangedProc() {
        return new ArgProc() {
            public void run(Object o) {
                Integer i = (Integer)o;
                setLogY(px2logpx(i));
            }
        };
    }

    private ArgProc doHScrollChangedProc() {
        return new ArgProc() {
            public void run(Object o) {
                Integer i = (Integer)o;
                setLogX(px2logpx(i));
            }
        };
    }
    
    /**
     * Converts scroll pixels by calling LengthHelper.px2logpx with the fixed value 65536.0 as its
     * second argument.
     */
    private long px2logpx(int i) {
        return LengthHelper.px2logpx(i, 65536.0);
    }
    
    /**
     * Builds a getter from the document present at click time; with no document an
     * EmptyPrintDocGetter is passed, and the dialog is shown in either case.
     */
    private Proc doPrintProc() {
        return new Proc() {
            public void run() {
                PrintDocOption doc = (PrintDocOption)printDocModel.get();
                final PrintDocGetter getter;
                if (doc.isPrintDoc()) {
                    getter = new PrintDocGetterImpl(doc.asPrintDoc(),
                            statusOrNull, appMMOrNull, dictionary);
                } else if (doc.isNone()) {
                    getter = new EmptyPrintDocGetter();
                } else throw Err.errM(doc);
                gFactory.showPrintDialog(parentComp, dialog, settings, 
                        getter, fms, dictionary, EMPTY_PROC);
            }
        };
    }

    /**
     * Converts a shown viewport into pixel-based View fields through ViewportHelper; a hidden one
     * becomes no view.
     */
    private static Filter createViewFilter() {
        return new Filter() {
            public Object filter(Object o) {
                ViewportDoc vd = (ViewportDoc)o;
                if (vd.isHidden()) {
                    return ViewOption.createNone();
                } else if (vd.isShown()) {
                    Viewport v = vd.asShown();
                    View view = View.create(ViewportHelper.getPWPx(v), 
                        ViewportHelper.getPHPx(v), v.getRenderView().getFirstPage(),
                        ViewportHelper.getXGapPx(v), ViewportHelper.getYGapPx(v), 
                        ViewportHelper.getXPx(v), ViewportHelper.getYPx(v), 
                        v.getZoom(), ViewportHelper.getDpi(v), v.getRenderView().
                            getPages(), ViewportHelper.getCaret(v), 
                        v.getMouseCursor(), 
                        v.getRenderView().getPagesCount(), v.getVisiblePages(),
                        ViewportHelper.getFPOffsetPx(v),
                        ViewportHelper.getFirstVisPage(v),
                        ViewportHelper.getFVisPOffsetPx(v),
                        ViewportHelper.tryGetRewind(v));
                    return ViewOption.createView(view);
                } else throw Err.errM(vd);
            }
        };
    }

    /**
     * Comparator for the CachedModel over viewportBM, delegating to ViewportDoc.eq.
     */
    private static EqualsComparator createViewCmp() {
        return new EqualsComparator() {
            public boolean compare(Object o1, Object o2) {
                ViewportDoc vs1 = (ViewportDoc)o1, 
                        vs2 = (ViewportDoc)o2;
                return compareViewports(vs1, vs2);
            }

            private boolean compareViewports(ViewportDoc v1, ViewportDoc v2) {
                return v1.eq(v2);
            }
        };
    }

    /**
     * Event handler of the report view; every state change it makes goes through viewportSSM.
     */
    private class MyViewMM implements ViewMM {

        /**
         * Converts the new pixel size to logical units at the document's dpi after dividing by the
         * zoom, so 800 px at zoom 2.0 counts as 400 px. After storing the new size, fit modes call
         * setZoom, which reads the freshly stored previewport, so the factor follows the window.
         */
        public void setSize(int widthPx, int heightPx) {
            PrintDocOption printDocOption = (PrintDocOption)printDocModel.
                    get();
            if (printDocOption.isPrintDoc()) {
                final PrintDoc printDoc = printDocOption.asPrintDoc();
                RenderDocDim dim = printDoc.getDim();
                Previewport vs = (Previewport)viewportSSM.get();
                double dpi = dim.getLogPxDpi();
                long width = LengthHelper.px2logpx(widthPx / vs.getZoom(), dpi);
                long height = LengthHelper.px2logpx(heightPx / vs.getZoom(), 
                        dpi);
                viewportSSM.set(updateViewAndVW(vs.setLogW(width).setLogH(
                        height), printDoc, false, false));
                // vs is the previewport from before the resize; only its zoom variant, which the
                // resize does not change, is read here.
                ZoomVariant r = vs.getZoomVariant();
                if (r.isNormal())
                    ;
                else if (r.isPageWidth()) {
                    setZoom(Zoom.createPageWidth());
                } else if (r.isAllPage()) {
                    setZoom(Zoom.createAllPage());
                } else throw Err.errM(r);
            } else if (!printDocOption.isNone())
                throw Err.errM(printDocOption);
        }

        /**
         * Only rewind gestures change state: the cursor shows the rewind direction and returns to
         * the default when the rewind ends. Other known gestures do nothing, and an unknown
         * gesture throws.
         */
        public void processMouseEvent(ELMouseEvent event) {
            MouseGesture r = event.getGesture();
            if (r.isMove()) {
            } else if (r.isLeftClick()) {
            } else if (r.isRightClick()) {
            } else if (r.isDoubleClick()) {
            } else if (r.isMulticlick()) {
            } else if (r.isDragStart()) {
            } else if (r.isDragMove()) {
            } else if (r.isDragEnd()) {
            } else if (r.isRewind()) {
                RewindDir rewind = r.asRewind();
                Previewport v = (Previewport)viewportSSM.get();
                v = v.setMouseCursor(convert(rewind));
                viewportSSM.set(v);
            } else if (r.isRewindEnd()) {
                Previewport v = (Previewport)viewportSSM.get();
                v = v.setMouseCursor(DEFAULT_CURSOR);
                viewportSSM.set(v);
            } else throw Err.errM(r);
        }

        private MouseCursor convert(RewindDir rewind) {
            if (rewind.isUp())
                return MouseCursor.createVerticUpRewinder();
            else if (rewind.isMiddle())
                return MouseCursor.createVerticRewinder();
            else if (rewind.isDown())
                return MouseCursor.createVerticDownRewinder();
            else throw Err.errM(rewind);
        }

        /**
         * Without Alt, Page Up and Page Down move one page and the arrow keys move 30 pixels.
         * Afterwards every event, handled or not, also goes to KeyProcessor with the print handler
         * and the exit procedure.
         */
        public void processKeyEvent(ELKeyboardEvent event) {
            if (event.isOrdinary()) {
                
            } else if (event.isSpecial()) {
                ELSpecialKey special = event.asSpecial();
                if (!special.getAlt()) {
                    if (special.getKey().eq(SpecialKey.createPageDown()))
                        incPageNo(1);
                    else if (special.getKey().eq(SpecialKey.createPageUp()))
                        incPageNo(-1);
                    else if (special.getKey().eq(SpecialKey.createDown()))
                        incY(KEY_PX_MOVEMENT);
                    else if (special.getKey().eq(SpecialKey.createUp()))
                        incY(-KEY_PX_MOVEMENT);
                    else if (special.getKey().eq(SpecialKey.createRight()))
                        incX(KEY_PX_MOVEMENT);
                    else if (special.getKey().eq(SpecialKey.createLeft()))
                        incX(-KEY_PX_MOVEMENT);
                }
            } else throw Err.errM(event);
            KeyProcessor.processKey(event, showPrintDialogAction.handler,
                    exit);
        }

        @Override
        public boolean dropEnter() {
            return false;
        }

        /**
         * The preview never starts a drag or accepts a drop.
         */
        public DragStartResult dragStart(Loc loc, boolean special) {
            return DragStartResult.createNotDrag();
        }

        public void dndMove(Loc loc) {  }

        public void dndExit() {  }

        public void dndCancel() {  }

        @Override
        public void mouseDraggedCancel() {
        }
        
        public void dndStopInside(Loc loc, boolean delete) {  }

        public void dropStopOutside(boolean delete) {  }

        /**
         * Pixel scrolling from the view takes the same path as the arrow keys.
         */
        public void scrollVertical(int px) {
            incY(px);
        }

        public void setAutoScroll(AutoScroll autoScroll) {
        }

        private void setCursorToZoom(int i) {
            
        }

        /**
         * The point, possibly null, is stored in the previewport and reaches the Viewport through
         * tryGetRewind.
         */
        public void setRewindBase(Pnt pntOrNull) {
            Previewport v = (Previewport)viewportSSM.get();
            v = v.setRewind(pntOrNull);
            viewportSSM.set(v);
        }

        /**
         * Delegates to the ContinuousScroller, which was built around incY.
         */
        public void scrollVerticalContinuously(Integer pxOrNull) {
            dif.scrollVerticalContinuous(pxOrNull);
        }

        public void contextMenuClosed(Pnt loc) {
            
        }
        
    }

    /**
     * Process mode only: starts a PrintPreviewProc on the thread pool with the process model and
     * print function, and returns it. Data mode returns null, and any other access throws.
     */
    public PrintPreviewProc tryCreatePrintProc() {
        if (access.isProcess()) {
            SimpleModel printProcessModel = printProcessModelOrNull;
            Err.errN(printProcessModel);
            PrintPreviewProc printProc = new PrintPreviewProc(
                    printProcessModel, access.asProcess().getPrintFunc());
            ThreadPool.start(printProc);
            return printProc;
        } else if (access.isData())
            return null;
        else throw Err.err();
    }

    public CompHandle createProgressControl() {
        return cFactory.createTextLabel(processM);
    }

    /**
     * An unknown total gives "(5)"; a known total of 12 gives "(5/12)".
     */
    private String mkPageInfo(PrintProgressState state) {
        StepCount count = state.getCount();
        if (count.isUnknown())
            return "("+state.getStep()+")";
        else if (count.isKnown())
            return "("+state.getStep()+"/"+count.asKnown()+")";
        else throw Err.errM(count);
    }
    
    /**
     * Changes the page index only when the result stays within 0 to size-1; otherwise the same
     * index is stored again. With 3 pages, page index 2 plus 1 stays 2. Without a document nothing
     * happens.
     */
    private void incPageNo(int value) {
        PrintDocOption printDocOpt = (PrintDocOption)printDocModel.get();
        if (printDocOpt.isPrintDoc()) {
            PrintDoc printDoc = printDocOpt.asPrintDoc();
            int size = printDoc.getPages().size();
            Previewport s = (Previewport)viewportSSM.getModel().get();
            int firstPageNo = s.getFirstPageNo();
            if (firstPageNo + value < size && firstPageNo + value >= 0)
                firstPageNo += value;
            viewportSSM.set(s.setFirstPageNo(firstPageNo));
        } else if (!printDocOpt.isNone())
            throw Err.errM(printDocOpt);
    }

    /**
     * Adds the converted pixel step and goes through setLogY, so the result is held within 0 and
     * the page area.
     */
    private void incY(int px) {
        Previewport v = (Previewport)viewportSSM.get();
        setLogY(v.getLogY() + px2logpx(px));
    }
    
    /**
     * Horizontal counterpart, held within the page area by setLogX.
     */
    private void incX(int px) {
        Previewport v = (Previewport)viewportSSM.get();
        setLogX(v.getLogX() + px2logpx(px));
    }
}
