/*
 * Copies a logic-layer state onto a viewport. Mouse cursor, rendered document, caret and
 * auto-scroll are applied in that order, and each step returns a viewport that is passed to the
 * next. The render view must be set first, because caret scrolling and auto-scroll read page size
 * and pages from it. When the logic asks to go to the caret, the viewport scrolls so the caret box
 * is visible with some spacing.
 */
package lorvotec.logic.appliers.helpers;

import lorvotec.logic.intf.appliers.Viewport;
import lorvotec.logic.intf.types.CaretOption;
import lorvotec.logic.intf.types.CaretState;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.RenderCaretState;
import lorvotec.renderschema.CaretCoord;
import lorvotec.renderschema.RenderCaret;
import lorvotec.renderschema.RenderDoc;

public class LogicConverter {
    public static Viewport convert(ELState logic, Viewport v) {
        v = v.setMouseCursor(logic.getMouseCursor());

        RenderDoc rs = logic.getView();
        v = update(rs, v);
        v = updateCaret(v, rs, logic.getCaretState());

        v = AutoScrollHelper.updateAutoScroll(logic.getAutoscroll(), v);

        return v;
    }

    private static Viewport update(RenderDoc renderDoc, Viewport v) {
        return v.setRenderView(renderDoc);
    }

    private static Viewport updateCaret(Viewport v, RenderDoc renderDoc, CaretState state) {
        RenderCaretState rcs = state.getRcs();
        // The caret page is stored whenever go-to is requested. The view scrolls only if the state
        // is also valid and no search is running.
        if (rcs.getGoToCaret()) {
            v = v.setCaretPage(rcs.getPage());
            if (state.getIsValid()) {
                if (!rcs.getSearching()) {
                    v = jumpToCaret(v);
                }
            }
        }

        // The caret is cleared first, then taken from the rendered pages. If several pages carry a
        // caret, the last one wins.
        v = setCaret(null, v);

        for (int i = 0; i < renderDoc.getPages().size(); ++i) {
            RenderCaret caretOrNull = renderDoc.getPages().get(i).tryGetCaret();
            if (caretOrNull != null) {
                v = setCaret(caretOrNull.getPos(), v);
            }
        }

        return v;
    }

    private static Viewport setCaret(CaretCoord caretOrNull, Viewport v) {
        if (caretOrNull == null) {
            v = v.setCaret(CaretOption.createNone());
        } else {
            v = v.setCaret(CaretOption.createCaret(caretOrNull));
        }
        return v;
    }

    private static Viewport jumpToCaret(Viewport v) {
        RenderDoc renderView = v.getRenderView();
        int caretPage = v.getCaretPage();
        // The caret page must lie in the rendered range [firstPage, firstPage+size). For example,
        // firstPage 4 with 3 pages covers pages 4 to 6. Any other page leaves the view unchanged.
        if (renderView.getFirstPage() <= caretPage && renderView.getFirstPage() + renderView.getPages().size() > caretPage) {
            RenderCaret caret = renderView.getPages().get(caretPage - renderView.getFirstPage()).tryGetCaret();
            CaretCoord posOrNull = null;
            if (caret != null) {
                posOrNull = caret.getPos();
            }

            v = scrollToCaretCoord(v, posOrNull, caretPage);
        }
        return v;
    }

    private static Viewport scrollToCaretCoord(Viewport view, CaretCoord coordOrNull, int pageNo) {
        long pageH = view.getRenderView().getDim().getPageHeight();
        // This is the document-wide y of the top of the page.
        long prev = pageNo * pageH;
        if (coordOrNull != null) {
            long ch = coordOrNull.getHeight();

            long
                    cx = coordOrNull.getX() + view.getLogXGap(),
                    cy = coordOrNull.getY() + view.getLogYGap() - ch;

            view = view.setLogX(scrollXToCaret(view, cx));
            view = view.setLogY(scrollYToCaret(view, prev + cy, ch));
        } else {
            // With no caret coordinate, the view scrolls to the page top only when the whole page
            // lies above or below the view.
            if (prev + pageH < view.getLogY() || prev > view.getLogY() + view.getLogH())
                view = view.setLogY(prev);
        }

        return view;
    }

    private static long scrollXToCaret(Viewport view, long cx) {
        long
                hSpace = Config.SCROLL_HORIZONTAL_SPACE,
                vieww = view.getLogW();

        // When the caret is left of the view, the view moves so the caret sits hSpace from the
        // left edge, but never below 0. When it is right of the view, the view advances by the
        // overshoot plus hSpace, clamped so the view does not pass the page width.
        if (cx < view.getLogX()) {
            long nx = cx - hSpace;
            if (nx < 0) {
                nx = 0;
            }
            return nx;
        } else if (cx > view.getLogX() + vieww) {
            long nx = view.getLogX() + (cx - (view.getLogX() + vieww)) + hSpace;

            long pw = view.getRenderView().getDim().getPageWidth();
            if (nx + vieww > pw) {
                nx = pw - vieww;
            }

            if (nx < 0) {
                nx = 0;
            }

            return nx;
        } else {
            return view.getLogX();
        }
    }

    private static long scrollYToCaret(Viewport view, long absCaretY, long caretH) {
        long
                vSpace = Config.SCROLL_VERTICAL_SPACE,
                viewH = view.getLogH(),
                viewY = view.getLogY();

        // A caret taller than the view minus spacing is centred instead. Example: viewH 1000,
        // vSpace 100, caretH 950 gives newY = y+475-500.
        if (caretH > viewH - vSpace) {
            long newY = absCaretY + caretH / 2 - viewH / 2;
            if (newY < 0)
                newY = 0;

            return newY;
        }

        if (absCaretY < viewY) {
            long newY = absCaretY - vSpace;
            if (newY < 0)
                newY = 0;

            return newY;
        }

        // ok absCaretY >= viewY
        if (absCaretY + caretH > viewY + viewH) {
            // This puts the caret's bottom vSpace above the bottom edge of the view.
            long newY = absCaretY + vSpace - viewH + caretH;
            if (newY < 0)
                newY = 0;

            return newY;
        }

        // ok absCaretY + caretH <= viewY + viewH
        return viewY;
    }
}
