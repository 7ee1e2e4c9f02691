/*
 * Wraps one laid-out token of a text line as a leaf region of the layout tree, giving it an
 * absolute rectangle, caret lookup and a link back to the paragraph element it was laid out from.
 * Its origin is the parent line's absolute corner, read once at construction, and the token's own
 * relative x and y are added to it. Caret placement and text x are handed to LTokenUtils along
 * with this object and the supplied metrics.
 */
package lorvotec.geom.ldom.impl;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.geom_doc.LToken;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.LTokenUtils;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.geom.ldom.intf.TextRegion;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;

import ocean.common.Err;

public class LTokenObjImpl implements LDOM.LTokenObj
{

    private final TextLineRegionImpl parent;
    private final LToken token;

    /**
     * Absolute corner of the parent line, fixed at construction, so getRect only has to add the
     * token's relative offset.
     */
    private final long px;
    private final long py;
    private final int ix;

    public LTokenObjImpl(TextLineRegionImpl parent, LToken token, int ix)
    {
        this.parent = parent;
        this.token = token;
        this.px = parent.getRect().getX();
        this.py = parent.getRect().getY();
        this.ix = ix;
    }

    public LToken getToken()
    {
        return token;
    }

    @Override
    public int getIx()
    {
        return ix;
    }

    @Override
    public Rect getRect()
    {
        // Example: a line at (100, 40) and a token at relative (12, 3) with width 30 and height 10
        // give the rectangle (112, 43, 30, 10).
        return Rect.create(getX(), getY(), token.getW(), token.getH());
    }

    private long getY()
    {
        return py + token.getY();
    }

    private long getX()
    {
        return token.getX() + px;
    }

    /**
     * A token is a leaf, so tryGetChild yields null for every index and size reports 0.
     */
    @Override
    public Region tryGetChild(int ix)
    {
        return null;
    }

    @Override
    public int size()
    {
        return 0;
    }

    @Override
    public LDOM.RegionVariant asVariant()
    {
        return new RegionVariantImpl(this);
    }

    @Override
    public Region tryGetParent()
    {
        return parent;
    }

    @Override
    public LDOM.LPageObj getPage()
    {
        return parent.getPage();
    }

    @Override
    public LDOM.TextLineRegion getParent()
    {
        return parent;
    }

    @Override
    public RSCaretElemPtr locateCaret(long x, TextMetrics tm)
    {
        return LTokenUtils.locateCaret(this, x, tm);
    }

    @Override
    public long getTextX(int pos, TextMetrics tm)
    {
        return LTokenUtils.getTextX(this, pos, tm);
    }
    
    @Override
    public RDOM.ParElemNode tryGetParElemNode()
    {
        // The token pointer gives the element index in the paragraph. Break, text, anchor, image
        // and tab pointers carry one; the empty, end and break-symbol markers give -1, which
        // becomes null here.
        TokenPtr p=token.getPtr();
        int pos=getParPos(p);
        if (pos==-1) return null;
        // The paragraph is the parent of the line. Tokens inside a chart have no paragraph
        // element, so null is returned for them, and any other kind of text region raises an error
        // that carries the region.
        TextRegion trgn=parent.getParent();
        if (trgn.isPar()) 
        {
            return parent.getParent().asPar().getNode().getElem(pos);
        }
        else if (trgn.isChart()){
            return null;
        }
        else throw Err.errM(trgn);
    }

    // position of the token's element within its paragraph, -1 if it has none
    private static int getParPos(TokenPtr p){
        if (p.isBr()) return p.asBr().getParPos();
        if (p.isPagebr()) return p.asPagebr().getParPos();
        if (p.isText()) return p.asText().getParPos();
        if (p.isAnchor()) return p.asAnchor().getParPos();
        if (p.isImage()) return p.asImage().getParPos();
        if (p.isHTab()) return p.asHTab().getParPos();
        if (p.isEmptyContent()) return -1;
        if (p.isParEnd()) return -1;
        if (p.isParBrSym()) return -1;
        // Any pointer kind not handled above is reported as an error with the pointer attached.
        throw Err.errM(p);
    }
}
