/*
 * Computes the caret that results from a keyboard move command on a laid-out page, both for plain
 * caret moves and for moves that extend a selection. Each public entry builds a walker that holds
 * the page layout, a source of neighbouring pages and text metrics. It then dispatches on the
 * command to char, word, line, page or document-bound walkers. When a walker finds no target, the
 * code either keeps the caret where it is or jumps to the start or end of the document, depending
 * on the command. For normal, grid and table selections, left, right, up and down moves go to
 * TableWalk first; other moves, or a null result, move from the selection's end.
 */
package lorvotec.geom.caret.walk;

import lorvotec.geom.caret.helper.Bounds;
import lorvotec.geom.caret.locator.CaretPtrLocator;
import lorvotec.geom.caret.sel.CaretSelection;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.DirectionMoveCmd;
import lorvotec.geom.intf.types.MoveCmd;
import lorvotec.geom.intf.types.PageMoveArgs;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.rdom.base.Report;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableSel;

import ocean.common.Err;

public class CaretWalk {
    /**
     * Layout of the page the caret is on; every walker and document-bound lookup starts from it.
     */
    private final LDOM.LPageObj layt;
    /**
     * Source of the pages before and after layt, read only by moves that may cross onto another
     * page.
     */
    private final FullPagesIterator fullPagesIter;
    private final TextMetrics tm;

    private CaretWalk(LDOM.LPageObj layt, FullPagesIterator fullPagesIter, TextMetrics tm) {
        this.layt = layt;
        this.fullPagesIter = fullPagesIter;
        this.tm = tm;
    }

    public static RSCaret moveCaret(LDOM.LPageObj layt, RSCaret caret, MoveCmd move, FullPagesIterator pagesIter, TextMetrics tm) {
        // A caret sitting after a paragraph element is turned into a paragraph-end caret before
        // moving; the selection entry does not do this and always moves with shift set.
        caret = CaretPtrLocator.convertAfterParElemToParEnd(layt, caret);
        return new CaretWalk(layt, pagesIter, tm).moveCaret(caret, move, false);
    }

    public static RSCaret moveCaretForSelection(ReportWithData rd, LDOM.LPageObj layt, CaretPos caret, MoveCmd move, FullPagesIterator pagesIter, TextMetrics tm) {
        return new CaretWalk(layt, pagesIter, tm).doMoveCaretSel(rd, caret, move);
    }

    private RSCaret doMoveCaretSel(ReportWithData rd, CaretPos caret, MoveCmd move) {
        // Resolves the caret position against the report data to find the kind of selection it
        // spans; a collapsed selection takes the plain caret path, still with shift true.
        RSSel sel = getSel(caret, rd);
        if (sel.isCaret()) {
            return moveCaret(sel.asCaret(), move, true);
        }
        if (sel.isNormal()) {
            return moveNormalSel(sel.asNormal(), caret, move);
        }
        if (sel.isGrid()) {
            return moveGridSel(sel.asGrid(), caret, move);
        }
        if (sel.isTable()) {
            return moveTableSel(sel.asTable(), caret, move);
        }
        if (sel.isIter()) {
            throw GeomErr.err();
        }
        throw GeomErr.err();
    }

    private RSCaret moveNormalSel(RSNormalSel sel, CaretPos caret, MoveCmd move) {
        // Only left, right, up and down get a direction. If TableWalk returns null, or there is no
        // direction, the selection end is moved as an ordinary shifted caret.
        DirectionMoveCmd direction = tryGetDirectionMove(move);
        if (direction != null) {
            PagesIterator iter = createPagesIterator(direction);
            RSCaret res = TableWalk.tryMoveNormalSel(this.layt, sel, caret, direction, this.tm, iter);
            if (res != null) {
                return res;
            }
        }
        return moveCaret(caret.getEnd(), move, true);
    }

    /**
     * Left and up both read the previous page, right and down the next one; each tryGetPage call
     * goes to fullPagesIter at the moment it is made.
     */
    private PagesIterator createPagesIterator(final DirectionMoveCmd mv) {
        return new PagesIterator() {
            public LDOM.LPageObj tryGetPage() {
                DirectionMoveCmd move = mv;
                if (move.isLeft()) {
                    return CaretWalk.this.fullPagesIter.tryGetPrevPage();
                }
                if (move.isRight()) {
                    return CaretWalk.this.fullPagesIter.tryGetNextPage();
                }
                if (move.isUp()) {
                    return CaretWalk.this.fullPagesIter.tryGetPrevPage();
                }
                if (move.isDown()) {
                    return CaretWalk.this.fullPagesIter.tryGetNextPage();
                }
                throw GeomErr.err();
            }
        };
    }

    private PagesIterator createPagesIterator(final boolean down) {
        return new PagesIterator() {
            public LDOM.LPageObj tryGetPage() {
                if (down) {
                    return CaretWalk.this.fullPagesIter.tryGetNextPage();
                }
                return CaretWalk.this.fullPagesIter.tryGetPrevPage();
            }
        };
    }

    private RSCaret moveTableSel(RSTableSel sel, CaretPos caret, MoveCmd move) {
        DirectionMoveCmd direction = tryGetDirectionMove(move);
        if (direction != null) {
            PagesIterator iter = createPagesIterator(direction);
            RSCaret res = TableWalk.tryMoveTableSel(this.layt, sel, caret, direction, this.tm, iter);
            if (res != null) {
                return res;
            }
        }
        return moveCaret(caret.getEnd(), move, true);
    }

    /**
     * Up and Down keep their argument from asUp/asDown. Word moves, line home/end, page up/down,
     * previous/next page and document home/end return null so callers fall back to a plain caret
     * move; any other command raises an error. Left and Right are tested before the word check.
     */
    private static DirectionMoveCmd tryGetDirectionMove(MoveCmd move) {
        if (move.isLeft()) {
            return DirectionMoveCmd.createLeft();
        }
        if (move.isRight()) {
            return DirectionMoveCmd.createRight();
        }
        if (!move.isLeftWord() && !move.isRightWord()) {
            if (move.isUp()) {
                return DirectionMoveCmd.createUp(move.asUp());
            }
            if (move.isDown()) {
                return DirectionMoveCmd.createDown(move.asDown());
            }
            if (!move.isPageUp() && !move.isPageDown() && !move.isLineHome() && !move.isLineEnd() && !move.isDocHome() && !move.isDocEnd() && !move.isPrevPage() && !move.isNextPage()) {
                throw Err.errM(move);
            }
        }
        return null;
    }

    private RSCaret moveGridSel(RSGridSel sel, CaretPos caret, MoveCmd move) {
        DirectionMoveCmd direction = tryGetDirectionMove(move);
        if (direction != null) {
            PagesIterator iter = createPagesIterator(direction);
            RSCaret res = TableWalk.tryMoveGridSel(this.layt, sel, caret, direction, this.tm, iter);
            if (res != null) {
                return res;
            }
        }
        return moveCaret(caret.getEnd(), move, true);
    }

    private RSSel getSel(CaretPos caret, ReportWithData rd) {
        return CaretSelection.getRSSel(new Report(rd), caret);
    }

    /**
     * shift is passed unchanged to each walker, true when extending a selection; a command
     * matching none of the branches raises GeomErr.
     */
    private RSCaret moveCaret(RSCaret caret, MoveCmd move, boolean shift) {
        if (move.isDocEnd()) {
            return getDocBound(caret, false);
        }
        if (move.isDocHome()) {
            return getDocBound(caret, true);
        }
        if (move.isUp()) {
            return moveLineVert(caret, shift, move.asUp(), false);
        }
        if (move.isDown()) {
            return moveLineVert(caret, shift, move.asDown(), true);
        }
        if (move.isLeft()) {
            return moveChar(caret, shift, false);
        }
        if (move.isRight()) {
            return moveChar(caret, shift, true);
        }
        if (move.isLeftWord()) {
            return moveWord(caret, shift, false);
        }
        if (move.isRightWord()) {
            return moveWord(caret, shift, true);
        }
        if (move.isLineEnd()) {
            return moveLineBound(caret, shift, false);
        }
        if (move.isLineHome()) {
            return moveLineBound(caret, shift, true);
        }
        if (move.isPrevPage()) {
            return movePage(caret, shift, false);
        }
        if (move.isNextPage()) {
            return movePage(caret, shift, true);
        }
        if (move.isPageUp()) {
            return movePageUpDown(caret, shift, move.asPageUp(), false);
        }
        if (move.isPageDown()) {
            return movePageUpDown(caret, shift, move.asPageDown(), true);
        }
        throw GeomErr.err();
    }

    private RSCaret movePageVert(RSCaret caret, boolean shift, PageMoveArgs args, boolean down) {
        LDOM.LPageObj page;
        if (down) {
            page = this.fullPagesIter.tryGetNextPage();
        } else {
            page = this.fullPagesIter.tryGetPrevPage();
        }
        RSCaret result = GeomWalk.tryMovePageVert(this.layt, caret, shift, args, down, page, this.tm);
        if (result == null) {
            return caret;
        }
        return result;
    }

    /**
     * If no target is found, begin is !down: page down lands on the document end and page up on
     * the document start.
     */
    private RSCaret movePageUpDown(RSCaret caret, boolean shift, PageMoveArgs args, boolean down) {
        PagesIterator iter = createPagesIterator(down);
        RSCaret result = GeomWalk.tryMovePageUpDown(caret, shift, args.getX(), down, this.tm, iter);
        if (result == null) {
            return getDocBound(caret, !down);
        }
        return result;
    }

    /**
     * With no adjacent page in the chosen direction, next page goes to the document end and
     * previous page to the document start; otherwise GeomWalk places the caret on that page.
     */
    private RSCaret movePage(RSCaret caret, boolean shift, boolean next) {
        LDOM.LPageObj page;
        if (next) {
            page = this.fullPagesIter.tryGetNextPage();
        } else {
            page = this.fullPagesIter.tryGetPrevPage();
        }
        if (page == null) {
            return getDocBound(caret, !next);
        }
        return GeomWalk.movePage(this.layt, caret, shift, next, page);
    }

    private RSCaret moveLineBound(RSCaret caret, boolean shift, boolean begin) {
        RSCaret result = GeomWalk.tryMoveLineBound(this.layt, caret, shift, begin, this.tm);
        if (result == null) {
            return caret;
        }
        return result;
    }

    private RSCaret moveLineVert(RSCaret caret, boolean shift, long x, boolean down) {
        PagesIterator iter = createPagesIterator(down);
        RSCaret result = GeomWalk.tryMoveLineVert(this.layt, caret, shift, x, down, this.tm, iter);
        // A failed vertical move normally leaves the caret unchanged, but a shifted move down
        // extends to the document end.
        if (result == null) {
            if (shift && down) {
                return getDocBound(caret, false);
            }
            return caret;
        }
        return result;
    }

    private RSCaret moveWord(RSCaret caret, boolean shift, boolean fwd) {
        return WordWalk.moveWord(this.layt, caret, shift, fwd);
    }

    private RSCaret moveChar(RSCaret caret, boolean shift, boolean fwd) {
        RSCaret result = CharWalk.tryMoveChar(this.layt, caret, shift, fwd);
        // A null from CharWalk means no character step was made, so the caret stays as it is.
        if (result == null) {
            return caret;
        }
        return result;
    }

    /**
     * Returns the first or last caret of the whole report, using the kind from the caret's prefix.
     */
    private RSCaret getDocBound(RSCaret caret, boolean begin) {
        return Bounds.getDocBound(this.layt.getRdom(), caret.getPrefix().getKind(), begin);
    }

    /**
     * Supplies the pages next to layt; movePage treats a null page as no such page and jumps to
     * the document bound instead.
     */
    public interface FullPagesIterator {
        LDOM.LPageObj tryGetNextPage();

        LDOM.LPageObj tryGetPrevPage();
    }
}
