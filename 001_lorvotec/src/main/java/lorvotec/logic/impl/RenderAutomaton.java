/*
 * Drives incremental layout and drawing of a paged document as a state machine kept in an
 * immutable ELState, one step per updateView call. The public entry points (updateDrawing,
 * updateViewportWindow, caretStateChange) only choose a render state, a first dirty page or a
 * caret search. updateView then advances it: DrawPage draws the visible pages one per call,
 * LayoutDirty lays out one dirty page per call, and RefreshVisible redraws the visible pages
 * before reaching Valid. A pending caret search takes precedence over every render state. Each
 * goto transition ends in updateState, whose needUpdate flag tells the caller whether to call
 * updateView again.
 */
package lorvotec.logic.impl;

import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.types.GeomDocWithBreaks;
import lorvotec.geom.intf.types.GeomDocWithFirstDirty;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.intf.types.CaretState;
import lorvotec.logic.intf.types.CurrentPageNo;
import lorvotec.logic.intf.types.DrawPageState;
import lorvotec.logic.intf.types.ELOptions;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.LayoutDirtyState;
import lorvotec.logic.intf.types.RenderCaretState;
import lorvotec.logic.intf.types.RenderState;
import lorvotec.renderschema.RenderDoc;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.renderschema.RenderDocPage;
import lorvotec.renderschema.RenderDocPages;
import lorvotec.reportschema.FirstDirtyPageNr;
import lorvotec.reportschema.GeomDocPage;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;

import ocean.common.Err;

/**
 * Holds only the Geom used for layout and drawing. All other state travels in the ELState passed
 * in and returned, so callers must keep the returned instance.
 */
public class RenderAutomaton {
    private final Geom geom;
    public RenderAutomaton(Geom geom){
        this.geom = geom;
    }

    /**
     * Sets the render state before updateState, so needUpdate and caret validity are computed from
     * the new DrawPage state rather than the old one.
     */
    private ELState gotoDrawPage(ELState els, FirstDirtyPageNr dirty, CurrentPageNo page, int progress) {
        RenderState state = RenderState.mkDrawPage(page, progress);
        els = els.setRenderState(state);
        els = updateFirstDirty(els,dirty);
        els = updateState(els);
        return els;
    }

    private ELState gotoLayoutDirty(ELState els,FirstDirtyPageNr dirty, CurrentPageNo page) {
        RenderState state = RenderState.mkLayoutDirty(page);
        els = els.setRenderState(state);
        els = updateFirstDirty(els, dirty);
        els = updateState(els);
        return els;
    }

    /**
     * Layout is complete when Valid is reached, so the first dirty marker is reset to none.
     */
    private ELState gotoValid(ELState els, CurrentPageNo page) {
        RenderState state = RenderState.createValid(page);
        els = els.setRenderState(state);
        els = updateFirstDirty(els,FirstDirtyPageNr.createNone());
        els = updateState(els);
        return els;
    }

    /**
     * The third argument turns searching on while keeping the caret's last known page. needUpdate
     * then returns true, so the next updateView runs findCaret instead of any render step.
     */
    private ELState gotoFindCaret(ELState els,boolean goToCaret){
        RenderCaretState rcs = els.getCaretState().getRcs();
        els = setRCS(els, RenderCaretState.create(rcs.getPage(),goToCaret,true));
        els = updateState(els);
        return els;
    }

    private ELState setRCS(ELState els, RenderCaretState rcs) {
        return els.setCaretState(els.getCaretState().setRcs(rcs));
    }

    private ELState gotoRefreshVisible(ELState els, CurrentPageNo page, int progress) {
        RenderState state = RenderState.mkRefreshVisible(page,progress);
        els = els.setRenderState(state);
        els = updateFirstDirty(els, FirstDirtyPageNr.createNone());
        els = updateState(els);
        return els;
    }

    /**
     * When goToCaret is false, only the flag is cleared. Searching is left untouched and no flags
     * are recomputed, so a search already running still continues.
     */
    public ELState caretStateChange(ELState els,boolean goToCaret){
        if(goToCaret) {
            return gotoFindCaret(els,goToCaret);
        } else {
            RenderCaretState r = els.getCaretState().getRcs();
            return setRCS(els,r.setGoToCaret(goToCaret));
        }
    }

    /**
     * Lays out toward the caret's end position and always stores the page breaks that come back.
     * If the returned page holds the caret, searching ends and that page number is recorded.
     * Otherwise searching stays on, so the next updateView tries again with the updated breaks.
     */
    private ELState findCaret(ELState els,boolean goToCaret) {
        GeomDocWithBreaks doc = geom.layoutPageWithCaret(
                    ELStateHelper.getReportWithData(els)
                , els.getState().getPBreaks()
                , ELStateHelper.getCaretPos(els).getEnd());
        els = els.setState(els.getState().setPBreaks(doc.getPbreaks()));
        if(doc.getHasCaret()){
            els = setRCS(els,RenderCaretState.create(doc.getGeomDoc().getPageNumber(),goToCaret,false));
            els = updateState(els);
        } else {
            els = gotoFindCaret(els,goToCaret);
        }
        return els;
    }

    /**
     * Refreshes the dimensions, then restarts drawing at progress 0 on the current page.
     * needLayout forces page 0 as first dirty, so once drawing ends every page is laid out again;
     * otherwise the existing marker is kept.
     */
    public ELState updateDrawing(ELState els, boolean needLayout) {
        els = updateRenderDocDim( els);
        RenderState r = els.getRenderState();
        
        FirstDirtyPageNr firstDirty = needLayout?FirstDirtyPageNr.createNumber(0) : getFirstDirty(els);
        return gotoDrawPage(els,firstDirty,getCurrentPage(r),0);
    }

    /**
     * Scrolling to a different first page restarts drawing there and keeps the dirty marker. The
     * same first page is handled by setVisiblePages, which redraws only if the count changed.
     */
    public ELState updateViewportWindow(ELState els, int firstPageNo, int visiblePages) {
        RenderState r = els.getRenderState();
        int cur = getCurrentPage(r).getPage();
        if(cur!=firstPageNo){
            els =  els.setVisiblePages(visiblePages);
            els = gotoDrawPage(els,
                                    getFirstDirty(els)
                                    ,CurrentPageNo.create(firstPageNo),0);
        } else {
            els = setVisiblePages(els, visiblePages);
        }
        return els;
    }

    /**
     * An unchanged count returns the state as is and forces no redraw.
     */
    private ELState setVisiblePages(ELState els, int visiblePages) {
        int oldVP = els.getVisiblePages();
        if(visiblePages==oldVP) {
            return els;
        }
        els =  els.setVisiblePages(visiblePages);
        RenderState r = els.getRenderState();
        // From Valid or RefreshVisible, drawing restarts with no dirty page. After the visible
        // pages are drawn, layoutDirty therefore finds nothing dirty and goes straight to Valid.
        if(r.isValid()) {
            els = gotoDrawPage(els,FirstDirtyPageNr.createNone(),r.asValid(),0);
        } else if(r.isDrawPage()) {
            //NOTHING
        } else if(r.isRefreshVisible()) {
            els = gotoDrawPage(els,FirstDirtyPageNr.createNone(),r.asRefreshVisible().getCurrentPage(),0);
        } else if(r.isLayoutDirty()){
            els = gotoDrawPage(els,getFirstDirty(els),r.asLayoutDirty().getCurrentPage(),0);
        } else {
            // Any render state kind not handled above is rejected by throwing.
            throw Err.errM(r);
        }
        return els;
    }

    /**
     * Performs exactly one step per call, and the caller repeats while needUpdate is set. A caret
     * search is handled alone and returns early.
     */
    public ELState updateView(ELState els) {
        RenderCaretState rcs = els.getCaretState().getRcs();
        if(rcs.getSearching()) {
            els = findCaret(els,rcs.getGoToCaret());
            return els;
        }
        RenderState r = els.getRenderState();
        if(r.isValid()) {
            //noop
        } else if (r.isDrawPage()) {
            els = drawPage(els, r.asDrawPage());
        } else if (r.isRefreshVisible()){
            els = refreshVisiblePage(els,r.asRefreshVisible());
        } else if (r.isLayoutDirty()) {
            els = layoutDirty(els,r.asLayoutDirty());
        } else {
            throw Err.errM(r);
        }
        return els;
    }

    /**
     * Lays out only the first dirty page, then stores the new breaks and page count and moves the
     * caret page if this page contains it. When geom reports no further dirty page, the visible
     * pages are redrawn, because layout may have shifted their content. Otherwise the state stays
     * LayoutDirty with the next dirty number.
     */
    private ELState layoutDirty(ELState els, LayoutDirtyState lds) {
        if(getFirstDirty(els).isNone()){
            els = gotoValid(els,lds.getCurrentPage());
        } else {
            int cur = getFirstDirty(els).asNumber();
            GeomDocWithFirstDirty fdDoc = geom.layoutFirstDirtyPage(
                    ELStateHelper.getReportWithData(els)
                , cur
                , els.getState().getPBreaks()
                , ELStateHelper.getCaretPos(els).getEnd()
                , ELStateHelper.isHeaderFooterEdited(els));
            GeomDocWithBreaks doc = fdDoc.getDoc();
            els = els.setState(els.getState().setPBreaks(doc.getPbreaks()));
            RenderDoc view = els.getView();
            els = els.setView(view.setPagesCount(getPagesCount(doc)));
            if(doc.getHasCaret()){
                els = setRCS(els,els.getCaretState().getRcs().setPage(doc.getGeomDoc().getPageNumber()));
            }
            FirstDirtyPageNr dirty = fdDoc.getFirstDirty();
            if(dirty.isNone()){
                els = gotoRefreshVisible(els,lds.getCurrentPage(),0);
            } else {
                els = gotoLayoutDirty(els,dirty,lds.getCurrentPage());
            }
        }
        return els;
    }

    /**
     * Gives the absolute page from the window start plus progress, for example current page 4 and
     * progress 2 give page 6.
     */
    private int getPageToDraw(DrawPageState dps) {
        return dps.getCurrentPage().getPage() + dps.getProgress();
    }

    /**
     * Stops early when the page does not exist, which is a null result. Because the check is
     * progress <= visiblePages, progress runs from 0 to visiblePages inclusive. For example,
     * current 4 with visiblePages 2 draws pages 4, 5 and 6, and then 3 > 2 moves to LayoutDirty.
     */
    private ELState drawPage(ELState els, DrawPageState dps) {
        int pageToDraw = getPageToDraw(dps);
        GeomDocPage pageNo = geom.tryGetPageNumberAsPage(pageToDraw,els.getState().getPBreaks());
        if(pageNo!=null && dps.getProgress()<=els.getVisiblePages()) {
            els = draw(els,dps,pageNo);
            if((dps.getProgress()+1) > els.getVisiblePages()){
                els = gotoLayoutDirty(els,getFirstDirty(els),dps.getCurrentPage());
            } else {
                els = gotoDrawPage(els,getFirstDirty(els),dps.getCurrentPage(),dps.getProgress()+1);
            }
        } else {
            els = gotoLayoutDirty(els,getFirstDirty(els), dps.getCurrentPage());
        }
        return els;
    }

    /**
     * Walks the same window as drawPage but ends in Valid instead of LayoutDirty, since it only
     * runs after layout has finished.
     */
    private ELState refreshVisiblePage(ELState els, DrawPageState dps) {
        int pageToDraw = getPageToDraw(dps);
        GeomDocPage pageNo = geom.tryGetPageNumberAsPage(pageToDraw,els.getState().getPBreaks());
        if(pageNo!=null && dps.getProgress()<=els.getVisiblePages()) {
            els = draw(els,dps,pageNo);
            if((dps.getProgress()+1) > els.getVisiblePages()){
                els = gotoValid(els, dps.getCurrentPage());
            } else {
                els = gotoRefreshVisible(els,dps.getCurrentPage(),dps.getProgress()+1);
            }
        } else {
            els = gotoValid(els, dps.getCurrentPage());
        }
        return els;
    }

    /**
     * Lays out the target page and stores the breaks it returns. Drawing then either rebuilds the
     * whole view or replaces one page slot.
     */
    private ELState draw(ELState els, DrawPageState dps, GeomDocPage pageNo) {
        GeomDocWithBreaks geomDoc = geom.layoutPage(
                ELStateHelper.getReportWithData(els)
                , els.getState().getPBreaks()
                , pageNo
                , ELStateHelper.getCaretPos(els).getEnd()
                , ELStateHelper.isHeaderFooterEdited(els)
            );
        els = els.setState(els.getState().setPBreaks(geomDoc.getPbreaks()));
        int pageToDraw = getPageToDraw(dps);
        // The whole view is rebuilt only on the first page of a pass whose window start differs
        // from the view's first page. For example, scrolling from 3 to 7 rebuilds; later steps, or
        // an unchanged start, update a single slot.
        if(dps.getProgress()==0 && els.getView().getFirstPage()!=pageToDraw) {
            els = drawDoc(els,geomDoc,pageToDraw);
        } else {
            els = drawPage(els,geomDoc,pageToDraw,dps.getProgress());
        }
        return els;
    }

    /**
     * Dimensions come from the report without data, so this runs before any layout.
     */
    private ELState updateRenderDocDim(ELState els) {
        RenderDocDim dim = geom.getRenderDocDim(ELStateHelper.getReport(els));
        return els.setView(els.getView().setDim(dim));
    }

    /**
     * Stores the drawn page at slot progress, counted from the view's first page. An existing slot
     * is replaced and the slot right after the end is appended. A progress beyond that leaves the
     * page unrecorded.
     */
    private ELState drawPage(ELState els, GeomDocWithBreaks geomDoc, int pageToDraw, int progress) {
        ELOptions options = els.getOptions();
        RSChartElemPtr chartSelection = ELStateHelper.getChartSelection(els);
        RenderDocPage page = geom.drawPage(
                  ELStateHelper.getReportWithData( els)
                , geomDoc.getGeomDoc()
                , ELStateHelper.getCaretPos(els)
                , ELStateHelper.getVisSelections(els)
                , DragVisUtils.getVis(els.getDrag())
                , options.getShowSpecialSigns(), options.getShowTableLines(), options.getShowAllVariables()
                , ELStateHelper.isHeaderFooterEdited(els),pageToDraw,chartSelection);
        RenderDoc renderDoc = els.getView();
        renderDoc = renderDoc.setPagesCount(getPagesCount(geomDoc));
        RenderDocPages pages = renderDoc.getPages();
        if(progress<pages.size()) {
            pages = pages.put(progress,page);
        } else if(progress==pages.size()) {
            pages = pages.add(page);
        }
        // drop rendered pages that lie beyond the document's page count
        for(int i=renderDoc.getFirstPage() +pages.size()-1;renderDoc.getPagesCount() <=i;i--){
            pages = pages.remove(i - renderDoc.getFirstPage());
        }
        renderDoc = renderDoc.setPages(pages);
        els = els.setView(renderDoc);
        return els;
    }

    /**
     * Replaces the entire view with the one geom builds, which starts at currPage and uses the
     * current total page count.
     */
    private ELState drawDoc(ELState els, GeomDocWithBreaks geomDoc, int currPage) {
        ELOptions options = els.getOptions();
        RSChartElemPtr chartSelection = ELStateHelper.getChartSelection(els);
        RenderDoc renderDoc = geom.drawDoc(
                  ELStateHelper.getReportWithData( els)
                , geomDoc.getGeomDoc()
                , ELStateHelper.getCaretPos(els)
                , ELStateHelper.getVisSelections(els)
                , DragVisUtils.getVis(els.getDrag())
                , options.getShowSpecialSigns(), options.getShowTableLines(), options.getShowAllVariables()
                , ELStateHelper.isHeaderFooterEdited(els),currPage, getPagesCount(geomDoc),chartSelection);
        els = els.setView(renderDoc);
        return els;
    }

    /**
     * Every render state kind carries a current page, and in the Valid state the state itself is
     * that page.
     */
    private CurrentPageNo getCurrentPage(RenderState state) {
        if(state.isValid()){
            return state.asValid();
        } else if(state.isDrawPage()) {
             return state.asDrawPage().getCurrentPage();
        } else if(state.isRefreshVisible()){
            return state.asRefreshVisible().getCurrentPage();
        } else if(state.isLayoutDirty()){
            return state.asLayoutDirty().getCurrentPage();
        } else {
            throw Err.errM(state);
        }
    }

    /**
     * The marker lives inside PageBreaks, so any later setPBreaks with breaks from geom replaces
     * it with whatever those breaks carry.
     */
    private ELState updateFirstDirty(ELState els, FirstDirtyPageNr dirty) {
        PageBreaks pbreaks = els.getState().getPBreaks();
        pbreaks = pbreaks.setFirstDirty(dirty);
        return els.setState(els.getState().setPBreaks(pbreaks));
    }

    private FirstDirtyPageNr getFirstDirty(ELState els) {
        return els.getState().getPBreaks().getFirstDirty();
    }

    /**
     * The page count is the number of break pointers plus one, for example 2 pointers give 3 pages
     * and none gives 1.
     */
    private static int getPagesCount(GeomDocWithBreaks doc) {
        return doc.getPbreaks().getPtrs().size() + 1;
    }

    /**
     * Recomputes both derived flags from the current render and caret state, so it must follow
     * each state change.
     */
    private static ELState updateState(ELState els) {
        els = els.setNeedUpdate(needUpdate(els));
        CaretState caretState = els.getCaretState();
        caretState = caretState.setIsValid(isCaretValid(caretState.getRcs(),els.getRenderState()));
        els = els.setCaretState(caretState);
        return els;
    }
    
    private static boolean isCaretValid(RenderCaretState caretState,
            RenderState renderState) {
        // Outside drawing, the caret counts as valid.
        if(renderState.isValid() || renderState.isLayoutDirty() || renderState.isRefreshVisible()) {
            return true;
        } else if(renderState.isDrawPage()) {
            // the caret is valid once its page lies within the pages drawn so far
            DrawPageState drawPage = renderState.asDrawPage();
            // Pages before progress are already drawn. With current 4 and progress 2, pages 4 and
            // 5 are drawn, so a caret on page 5 is valid and one on page 6 is not yet.
            int firstPage = drawPage.getCurrentPage().getPage();
            return firstPage + drawPage.getProgress() > caretState.getPage()
                && firstPage <= caretState.getPage();
        } else {
            throw Err.errM(renderState);
        }
    }

    /**
     * The caller can stop stepping only in the Valid state with no caret search pending.
     */
    private static boolean needUpdate(ELState els) {
        if(els.getCaretState().getRcs().getSearching()){
            return true;
        } else {
            RenderState r = els.getRenderState();
            if(r.isValid()){
                return false;
            } else if(r.isDrawPage()){
                return true;
            } else if(r.isRefreshVisible()){
                return true;
            } else if(r.isLayoutDirty()) {
                return true;
            } else {
                throw Err.errM(r);
            }
        }
    }
    
}
