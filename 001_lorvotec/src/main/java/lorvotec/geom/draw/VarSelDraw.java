/*
 * Builds selection areas that highlight variable (expression) content on a laid-out page.
 * drawAllVarSel walks the header, footer and content region trees recursively and collects the
 * rectangle of each token whose text pointer is flagged as a variable. tryDrawVarSel starts from a
 * caret instead. Its prefix locates a content region, and its suffix must point inside a paragraph
 * at an expression element. Then each token of that paragraph whose paragraph position equals the
 * element's position is collected. The growing area lives in an instance field, so each public
 * call works on a fresh instance.
 */
package lorvotec.geom.draw;

import lorvotec.geom.caret.locator.ContentRegionFinder;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.geom_doc.LToken;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.renderschema.SelectionArea;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;

import ocean.common.Err;

public class VarSelDraw {
    /**
     * Grows through addRect, which reassigns it because SelectionArea.add returns a new combined
     * area.
     */
    private SelectionArea area = new SelectionArea();

    /**
     * Only the static entry points create instances, so no area is shared between calls.
     */
    private VarSelDraw() {
    }

    public static SelectionArea tryDrawVarSel(LDOM.LPageObj page, RSCaret caret) {
        return new VarSelDraw().tryDoDrawVarSel(page, caret);
    }

    public static SelectionArea drawAllVarSel(LDOM.LPageObj page) {
        VarSelDraw vsd = new VarSelDraw();
        vsd.doDrawAllVarSel(page);
        // Stays empty when no variable token is found on the page.
        return vsd.area;
    }


    private void doDrawAllVarSel(LDOM.LPageObj page) {
        drawAllVarRegion(page.tryGetHeader());
        drawAllVarRegion(page.tryGetFooter());
        drawAllVarRegion(page.getContent());
    }

    /**
     * Header and footer may be absent and are skipped when null.
     */
    private void drawAllVarRegion(Region regionOrNull) {
        if (regionOrNull == null) {
            return;
        }
        // Tokens are the leaves; any other region is treated as a container whose children are
        // visited in index order.
        if (regionOrNull.asVariant().isLToken()) {
            LDOM.LTokenObj token = regionOrNull.asVariant().asLToken();
            if (isVar(token.getToken())) {
                addRect(token.getRect());
            }
        } else {
            for (int i = 0; i < regionOrNull.size(); i++) {
                drawAllVarRegion(regionOrNull.tryGetChild(i));
            }
        }
    }

    /**
     * Only text tokens can be variables, read from the text pointer's flag. The other known
     * pointer kinds count as non-variable, and an unrecognised kind throws.
     */
    private boolean isVar(LToken token) {
        TokenPtr ptr = token.getPtr();
        boolean res = false;
        if (
            ptr.isParEnd() ||
            ptr.isBr() ||
            ptr.isHTab() ||
            ptr.isPagebr() ||
            ptr.isAnchor()
            ) {
            res = false;
        } else if (ptr.isText()) {
            res = ptr.asText().getIsVar();
        } else if (ptr.isImage() || ptr.isEmptyContent() || ptr.isParBrSym()) {
            res =  false;
        } else {
            throw Err.errM(ptr);
        }
        return res;
    }

    /**
     * Returns null when the caret prefix does not resolve to a content region on this page.
     */
    private SelectionArea tryDoDrawVarSel(LDOM.LPageObj page, RSCaret caret) {
        LDOM.ContentRegion content = ContentRegionFinder.tryFindContentRegion(page, caret.getPrefix());
        if (content == null) {
            return null;
        }
        return tryDrawVarSel(content, caret.getSufix());
    }

    private SelectionArea tryDrawVarSel(LDOM.ContentRegion content, RSCaretPtr ptr) {
        // isVarPtr is true only on the inside / paragraph / inside path, so that branch is the one
        // that draws. A caret not on an expression element yields null.
        if (isVarPtr(content.getNode(), ptr)) {
            if (ptr.isEmptyContent()) {
                throw GeomErr.err();
            } else if (ptr.isInside()) {
                RSCaretInsidePtr insidePtr = ptr.asInside();
                RSCaretElemPtr elemPtr = insidePtr.getElemPtr();
                if (elemPtr.isBeforeElem()) {
                    throw GeomErr.err();
                } else if (elemPtr.isAfterElem()) {
                    throw GeomErr.err();
                } else if (elemPtr.isPar()) {
                    RSCaretParPtr parPtr = elemPtr.asPar();
                    if (parPtr.isParEnd()) {
                        throw GeomErr.err();
                    } else if (parPtr.isInside()) {
                        int parPos = parPtr.asInside().getParPos();
                        area = new SelectionArea();
                        drawVarSel(content, insidePtr.getPos(), parPos);
                        return area;
                    } else {
                        throw Err.errM(parPtr);
                    }
                } else {
                    throw Err.errM(elemPtr);
                }
            } else {
                throw Err.errM(ptr);
            }
        } else {
            return null;
        }
    }

    /**
     * Resolves the caret in the render DOM: getElem(contentPos) must be a paragraph, and
     * getElem(parPos) picks its element. For example, pos 3 and parPos 5 check the sixth element
     * of the fourth content element. Carets before, after or at the end of an element are never
     * variables.
     */
    private boolean isVarPtr(RDOM.ContentNode node, RSCaretPtr ptr) {
        if (ptr.isEmptyContent()) {
            return false;
        } else if (ptr.isInside()) {
            RSCaretInsidePtr insidePtr = ptr.asInside();
            RSCaretElemPtr elemPtr = insidePtr.getElemPtr();
            if (elemPtr.isBeforeElem()) {
                return false;
            } else if (elemPtr.isAfterElem()) {
                return false;
            } else if (elemPtr.isPar()) {
                RSCaretParPtr parPtr = elemPtr.asPar();
                if (parPtr.isParEnd()) {
                    return false;
                } else if (parPtr.isInside()) {
                    int contentPos = insidePtr.getPos();
                    int parPos = parPtr.asInside().getParPos();
                    RDOM.ParElemNode elem = node.getElem(contentPos).asPar().getElem(parPos);
                    return isExprElem(elem.getRS().getKind());
                } else {
                    throw Err.errM(parPtr);
                }
            } else {
                throw Err.errM(elemPtr);
            }
        } else {
            throw Err.errM(ptr);
        }
    }

    /**
     * Only expressions count. Any paragraph element kind not listed here throws, so a new kind
     * must be added to one of the branches.
     */
    private boolean isExprElem(RSParElemKind kind) {
        if (kind.isExpr()) {
            return true;
        } else if (kind.isText() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor()) {
            return false;
        } else {
            throw Err.errM(kind);
        }
    }

    private void drawVarSel(LDOM.ContentRegion content, int contentPos, int parPos) {
        // Returns without drawing when that content element has no region on this page.
        LDOM.ContentElemRegion cer = ContentRegionFinder.tryFindContentElemRegion(content, contentPos);
        if (cer == null) {
            return;
        }
        LDOM.ParRegion par = cer.asPar();
        drawVarSel(par, parPos);
    }

    /**
     * One expression element can be split over several tokens and lines. Each matching token adds
     * its own rectangle, so a wrapped expression yields one rectangle per piece.
     */
    private void drawVarSel(LDOM.ParRegion par, int parPos) {
        for (int i = 0; i < par.size(); i++) {
            LDOM.TextLineRegion line = par.getLine(i);
            for (int j = 0; j < line.size(); j++) {
                LDOM.LTokenObj token = line.getToken(j);
                // Passing -1 as the paragraph size maps paragraph-end, empty-content and
                // paragraph-break-symbol tokens to -1. They then match only if parPos is -1.
                int pos = getParPos(token.getToken().getPtr(), -1);
                if (parPos == pos) {
                    addRect(token.getRect());
                }
            }
        }
    }

    private void addRect(Rect rect) {
        area = area.add(conv(rect));
    }

    private static lorvotec.renderschema.Rect conv(Rect rect) {
        return lorvotec.renderschema.Rect.create(rect.getX(), rect.getY(), rect.getW(), rect.getH());
    }

    /**
     * Maps a token pointer to the paragraph element position it belongs to. Tokens tied to no
     * element return parSize.
     */
    private int getParPos(TokenPtr ptr, int parSize) {
        if (ptr.isBr()) {
            return ptr.asBr().getParPos();
        } else if (ptr.isPagebr()) {
            return ptr.asPagebr().getParPos();
        } else if (ptr.isParEnd() || ptr.isEmptyContent()) {
            return parSize;
        } else if (ptr.isText()) {
            return ptr.asText().getParPos();
        } else if (ptr.isImage()) {
            return ptr.asImage().getParPos();
        } else if (ptr.isAnchor()) {
            return ptr.asAnchor().getParPos();
        } else if (ptr.isHTab()) {
            return ptr.asHTab().getParPos();
        } else if (ptr.isParBrSym()) {
            return parSize;
        } else {
            throw GeomErr.err();
        }
    }



}
