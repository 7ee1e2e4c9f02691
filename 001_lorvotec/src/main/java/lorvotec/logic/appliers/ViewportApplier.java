/*
 * Keeps one viewport state that is either hidden, holding only logical width, height and zoom, or
 * shown, holding a full Viewport with its render document, scroll position, margins and
 * visible-page window. Callers drive it through the MMIntf returned by getMM, whose methods read
 * the enclosing doc field and replace it with a newly built ViewportDoc. Most shown-state changes
 * run one pipeline: recompute zoom for the current variant, then the margins, then clamp the
 * scroll position, then recompute which pages are wanted for rendering. dispose hands the state
 * back and clears the field, so MMIntf methods must not be called afterwards because they all read
 * doc.
 */
package lorvotec.logic.appliers;

import static java.lang.Math.min;
import static ocean.common.Err.ensure;
import static ocean.common.Err.err;
import static ocean.common.Err.errM;

import lorvotec.logic.appliers.helpers.LogicConverter;
import lorvotec.logic.appliers.helpers.MarginHelper;
import lorvotec.logic.intf.appliers.PntOption;
import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.appliers.ViewportCmd;
import lorvotec.logic.intf.appliers.ViewportDim;
import lorvotec.logic.intf.appliers.ViewportDoc;
import lorvotec.logic.intf.appliers.Zoom;
import lorvotec.logic.intf.appliers.ZoomVariant;
import lorvotec.logic.intf.types.CaretOption;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.logic.intf.types.RenderCaretState;
import lorvotec.renderschema.DrawCmds;
import lorvotec.renderschema.RenderDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.renderschema.RenderDocPage;
import lorvotec.renderschema.RenderDocPages;
import lorvotec.renderschema.RenderPageMargin;
import lorvotec.renderschema.RenderPageOrient;
import lorvotec.renderschema.SelectionArea;
import lorvotec.reportschema.base.LengthHelper;

public class ViewportApplier {
    /**
     * The only page of EMPTY_VIEWPORT, built from empty draw commands and selection areas.
     */
    private static final RenderDocPage emptyPage = RenderDocPage.create(new DrawCmds(), new SelectionArea(),
            new SelectionArea(), null);

    /**
     * Template that show starts from: zoom 1, page-width variant and a zero-size page, so
     * updateViewportWindow returns early until real page dimensions arrive. The 65536 value
     * matches the one the hidden branch of setViewSize passes to px2logpx.
     */
    private static final Viewport EMPTY_VIEWPORT = Viewport.create(0,
            0,
            0,
            0,
            0,
            1.,
            ZoomVariant.createPageWidth(),
            1,
            0,
            0,
            RenderDoc.create(RenderDocPages.EMPTY.add(emptyPage),
                    RenderDocDim.create(0,
                            0,
                            RenderPageOrient.createPortrait(),
                            RenderPageMargin.create(0,
                                    0,
                                    0,
                                    0),
                            65536.),
                    0,
                    0),
            CaretOption.createNone(),
            MouseCursor.createArrow(),
            0,
            false, false, null);

    private ViewportDoc doc;

    public ViewportApplier(ViewportDoc doc) {
        this.doc = doc;
    }

    public ViewportCmd.MMIntf getMM() {
        return createViewportMM();
    }

    /**
     * The field is cleared before the check, so a second dispose fails the ensure while the field
     * stays null.
     */
    public ViewportDoc dispose() {
        ViewportDoc doc = this.doc;
        this.doc = null;
        ensure(doc != null);
        return doc;
    }

    private ViewportCmd.MMIntf createViewportMM() {
        return new ViewportCmd.MMIntf() {

            @Override
            public void setLogX(long x) {
                // Hidden state keeps no scroll position, so scrolling is ignored there; a shown x
                // past the content is pulled back by updatePosition.
                if (doc.isHidden()) {
                    return;
                }
                ensure(x >= 0);
                doc = changeShown(updateViewAndVW(doc.asShown().setLogX(x), false, false));
            }

            @Override
            public void setLogY(long y) {
                if (doc.isHidden()) {
                    return;
                }
                ensure(y >= 0);
                doc = changeShown(updateViewAndVW(doc.asShown().setLogY(y), false, false));
            }

            // Pixels are divided by zoom before conversion, e.g. 800 px at zoom 2 becomes 400
            // before px2logpx. Hidden state has no render document, so it converts with the fixed
            // 65536 value instead of the document's logical-pixel DPI.
            @Override
            public void setViewSize(int wPx, int hPx) {
                ensure(wPx >= 0);
                ensure(hPx >= 0);
                if (doc.isHidden()) {
                    long w = LengthHelper.px2logpx(wPx / doc.asHidden().getZoom(), 65536.);
                    long h = LengthHelper.px2logpx(hPx / doc.asHidden().getZoom(), 65536.);
                    doc = createHidden(doc.asHidden().setW(w).setH(h));
                } else if (doc.isShown()) {
                    Viewport v = doc.asShown();
                    double dpi = v.getRenderView().getDim().getLogPxDpi();
                    long w = LengthHelper.px2logpx(wPx / v.getZoom(), dpi);
                    long h = LengthHelper.px2logpx(hPx / v.getZoom(), dpi);
                    doc = changeShown(updateViewAndVW(v.setLogW(w).setLogH(h), false, false));
                } else {
                    throw err();
                }
            }

            // Zoom comes first because page-width and all-page zoom depend on the window size;
            // margins then use the new zoom, the clamp needs those margins, and the page window
            // needs the clamped position.
            private Viewport updateViewAndVW(Viewport v, boolean goToCaret, boolean searchingCaret) {
                v = updateZoom(v, v.getZoomVariant());
                v = updateView(v);
                return updateViewportWindow(v, goToCaret, searchingCaret);
            }

            private Viewport updateView(Viewport v) {
                v = updateMargin(v);
                v = updatePosition(v);
                return v;
            }

            // For the normal variant the current factor is re-applied, so zoom and logical size
            // stay as they are (logW * zoom / zoom).
            private Viewport updateZoom(Viewport v, ZoomVariant zoom) {
                if (zoom.isNormal()) {
                    return updateZoom(v, Zoom.createNormal(v.getZoom()));
                } else if (zoom.isPageWidth()) {
                    return updateZoom(v, Zoom.createPageWidth());
                } else if (zoom.isAllPage()) {
                    return updateZoom(v, Zoom.createAllPage());
                } else {
                    throw errM(zoom);
                }
            }

            // The window in device units is logW * zoom, and the new factor is that divided by the
            // page plus both gaps. Example: logW 500, zoom 2 gives window 1000; page 900 and gap
            // 50 give 1000 / 1000 = 1, and logW becomes 500 * 2 / 1 = 1000, so the device size is
            // kept.
            private Viewport updateZoom(Viewport v, Zoom zoom) {
                double asNormal;
                if (zoom.isNormal()) {
                    v = v.setZoomVariant(ZoomVariant.createNormal());
                    asNormal = zoom.asNormal();
                } else if (zoom.isPageWidth()) {
                    v = v.setZoomVariant(ZoomVariant.createPageWidth());
                    double window = v.getLogW() * v.getZoom();
                    long page = v.getRenderView().getDim().getPageWidth();
                    long margin = MarginHelper.getXGap(v);
                    asNormal = window / (page + 2 * margin);
                } else if (zoom.isAllPage()) {
                    v = v.setZoomVariant(ZoomVariant.createAllPage());
                    double window = min(v.getLogH(), v.getLogW()) * v.getZoom();
                    long page = v.getRenderView().getDim().getPageHeight();
                    long margin = MarginHelper.getYGap(v);
                    asNormal = window / (page + 2 * margin);
                } else {
                    throw errM(zoom);
                }

                // A zero window, such as a view not sized yet, would make the divisions below
                // divide by zero, so only the variant changes and the old zoom stays.
                if (asNormal == 0.) {
                    return v;
                }
                ensure(asNormal > 0.);
                long logW = (long) (v.getLogW() * v.getZoom() / asNormal);
                long logH = (long) (v.getLogH() * v.getZoom() / asNormal);

                return v.setZoom(asNormal).setLogW(logW).setLogH(logH);
            }

            @Override
            public void setZoom(Zoom zoom) {
                // Unlike updateViewAndVW, this applies the requested Zoom directly instead of
                // rebuilding it from the stored variant.
                ViewportDoc doc = ViewportApplier.this.doc;
                if (doc.isHidden()) {
                    return;
                } else if (doc.isShown()) {
                    Viewport v = doc.asShown();
                    v = updateZoom(v, zoom);
                    v = updateView(v);
                    ViewportApplier.this.doc = changeShown(updateViewportWindow(v, false, false));
                } else {
                    throw errM(doc);
                }
            }

            // Only the page count changes here; position and page window are not recomputed until
            // the next pipeline run.
            @Override
            public void setPagesCount(int nr) {
                if (doc.isHidden()) {
                    return;
                }
                RenderDoc renderView = doc.asShown().getRenderView();
                doc = changeShown(doc.asShown().setRenderView(renderView.setPagesCount(nr)));
            }

            // Content of a previously shown viewport is discarded; only size and zoom carry over
            // into a fresh EMPTY_VIEWPORT copy, which then has one empty page until update or
            // setPagesCount fills it. setZoom then runs zoom, margins, clamp and page window.
            @Override
            public void show(Zoom z) {
                long w;
                long h;
                double zoom;

                if (doc.isHidden()) {
                    ViewportDim dim = doc.asHidden();
                    w = dim.getW();
                    h = dim.getH();
                    zoom = dim.getZoom();
                } else if (doc.isShown()) {
                    Viewport v = doc.asShown();
                    w = v.getLogW();
                    h = v.getLogH();
                    zoom = v.getZoom();
                } else {
                    throw err();
                }

                Viewport v = EMPTY_VIEWPORT.setZoom(zoom).setLogW(w).setLogH(h);
                doc = lorvotec.logic.intf.appliers.ViewportDoc.createShown(v);
                setZoom(z);
            }

            // Only logical width, height and zoom survive, which is exactly what show reads back.
            @Override
            public void hide() {
                if (doc.isHidden()) {
                    // no op
                } else if (doc.isShown()) {
                    doc = ViewportDoc.createHidden(
                            ViewportDim.create(doc.asShown().getLogW(), doc.asShown().getLogH(), doc.asShown().getZoom())); 
                } else {
                    throw err();
                }
            }

            // LogicConverter maps the logic state onto the viewport; the caret flags then let
            // updateViewportWindow jump to the caret page.
            @Override
            public void update(ELState logic) {
                if (doc.isHidden()) {
                    return;
                }
                Viewport v = doc.asShown();
                v = LogicConverter.convert(logic, v);
                RenderCaretState rcs = logic.getCaretState().getRcs();
                v = updateViewAndVW(v, rcs.getGoToCaret(), rcs.getSearching());
                doc = changeShown(v);
            }

            // Content width is the page plus both x gaps; e.g. page 800 and gap 100 give 1000, so
            // logX 400 with logW 700 ends at 1100 and x moves back to 300. Position never drops
            // below 0 here. Height works the same with every page stacked.
            private Viewport updatePosition(Viewport view) {
                RenderDocDim dim = view.getRenderView().getDim();
                long pH = dim.getPageHeight();

                long maxx = 2 * view.getLogXGap() + dim.getPageWidth();
                if (maxx < view.getLogX() + view.getLogW()) {
                    long x = maxx - view.getLogW();
                    view = view.setLogX(x < 0 ? 0 : x);
                }

                long maxy = 2 * view.getLogYGap() + pH * view.getRenderView().getPagesCount();
                if (maxy < view.getLogY() + view.getLogH()) {
                    long y = maxy - view.getLogH();
                    view = view.setLogY(y < 0 ? 0 : y);
                }
                return view;
            }

            private Viewport updateViewportWindow(Viewport view, boolean goToCaret, boolean searchingCaret) {
                RenderDoc renderView = view.getRenderView();
                long pH = renderView.getDim().getPageHeight();
                // The flag is cleared first so it ends up true only when this call changed the
                // page window.
                view = view.setUpdateViewportWindow(false);
                // A page height of 0, as in EMPTY_VIEWPORT, would divide by zero below.
                if (pH <= 0) {
                    return view;
                }

                // The page under the top edge, with the top gap removed: pH 1000, gap 50 and logY
                // 2100 give 2050 / 1000 = page 2.
                int curPage = (int) ((view.getLogY() - view.getLogYGap()) / pH);
                int firstWanted;

                // The caret page becomes the first page only when going to the caret outside a
                // search and the caret lies outside [curPage, curPage + visiblePages).
                if (goToCaret && !searchingCaret && (view.getCaretPage() < curPage
                        || view.getCaretPage() >= curPage + view.getVisiblePages())) {
                    firstWanted = view.getCaretPage();
                } else {
                    firstWanted = curPage;
                }

                // Whole pages fitting the height plus two for partial pages at the edges: logH
                // 1500 with pH 1000 gives 1 + 2 = 3.
                int visPages = (int) (view.getLogH() / pH + 2); // potencialne tolko i vic

                // Values are written, and the flag raised, only when something differs, so
                // consumers can tell when to fetch a new page range.
                if (view.getFirstPageNo() != curPage || view.getFirstPageNo() != firstWanted
                        || view.getVisiblePages() != visPages || view.getGoToCaret() != goToCaret) {
                    view = view.setFirstPageNo(firstWanted);
                    view = view.setVisiblePages(visPages);
                    view = view.setGoToCaret(goToCaret);
                    view = view.setUpdateViewportWindow(true);
                }
                return view;
            }

            // Runs before updatePosition because the clamp limits are built from these gaps.
            private Viewport updateMargin(Viewport v) {
                v = v.setLogXGap(MarginHelper.getXGap(v));
                v = v.setLogYGap(MarginHelper.getYGap(v));
                return v;
            }

            // Puts the top of page value at the top of the view after the gap: value 3, pH 1000
            // and gap 50 give logY 3050; the clamp may pull this back near the last page.
            @Override
            public void setUserPage(int value) {
                if (doc.isHidden()) {
                    return;
                }
                if (doc.isShown()) {
                    Viewport v = doc.asShown();
                    v = v.setLogY(value * v.getRenderView().getDim().getPageHeight() + v.getLogYGap());
                    doc = changeShown(updateViewAndVW(v, false, false));
                } else {
                    throw errM(doc);
                }
            }

            // Relative to firstPageNo, which can be the caret page rather than the scrolled-to
            // page.
            @Override
            public void incPageNo(int value) {
                if (doc.isHidden()) {
                    return;
                }
                if (doc.isShown()) {
                    setUserPage(doc.asShown().getFirstPageNo() + value);
                } else {
                    throw errM(doc);
                }
            }

            // Only the rewind point is stored, without running the pipeline; the local doc shadows
            // the field and is written back at the end in both branches.
            @Override
            public void setRewind(PntOption pntOption) {
                ViewportDoc doc = ViewportApplier.this.doc;
                if (doc.isHidden()) {
                    // no-co
                } else if (doc.isShown()) {
                    Viewport v = doc.asShown();
                    v = v.setRewind(pntOption.tryGetPnt());
                    doc = ViewportDoc.createShown(v);
                } else {
                    throw errM(doc);
                }
                ViewportApplier.this.doc = doc;
            }
        };
    }

    private static ViewportDoc changeShown(Viewport viewport) {
        return ViewportDoc.createShown(viewport);
    }

    private static ViewportDoc createHidden(ViewportDim dim) {
        return ViewportDoc.createHidden(dim);
    }
}
