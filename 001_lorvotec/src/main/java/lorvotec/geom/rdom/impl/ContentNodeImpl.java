/*
 * Node for a content list, holding its report pointer, parent node, schema content and data
 * context. Element nodes are created on demand by index, with one index past the end giving a
 * shared default empty paragraph. It also gives background color formatting and condition
 * evaluation to elements through the data context.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.common.DefaultsGeom;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.rdom.intf.RNode;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class ContentNodeImpl implements RDOM.ContentNode {

    private final RSReportContPtr ptr;
    private final RNode parent;
    private final RSContent rs;
    private final DataContext data;

    public ContentNodeImpl(final RSReportContPtr ptr, final RNode parent, final RSContent rs, final DataContext data) {
        this.ptr = ptr;
        this.parent = parent;
        this.rs = rs;
        this.data = data;
    }

    public RSContent getRS() {
        return this.rs;
    }

    public int size() {
        return rs.getElems().size();
    }

    /**
     * Valid indices run from 0 to size inclusive. With 3 elements, indices 0 to 2 give real
     * elements and index 3 gives the empty paragraph. A new node is created on each call.
     */
    public RDOM.ContentElemNode getElem(final int ix) {
        if (ix == rs.getElems().size()) return getEmptyContentNode();
        return new ContentElemNodeImpl(ix, this, this.rs.getElems().get(ix), this.data, false);
    }

    @Override
    public RSReportContPtr getPtr() {
        return this.ptr;
    }

    @Override
    public RSContentEdge tryGetEdge() {
        // The last edge of the pointer is this content's own edge; top-level content with no edges
        // returns null.
        final RSContentPtr edges = this.ptr.getPtr();
        return edges.size() == 0 ? null : edges.get(edges.size() - 1);
    }

    @Override
    public RDOM.RNodeVariant asVariant() {
        return new RNodeVariantImpl(this);
    }

    @Override
    public RNode parent() {
        return this.parent;
    }

    @Override
    public RDOM.ContentElemNode getEmptyContentNode() {
        // Placed at position size(), just after the last real element, and flagged as empty
        // content.
        return new ContentElemNodeImpl(size(), this, EMPTY_CONTENT_ELEM, this.data, true);
    }

    /**
     * Built once and shared by every empty node: a default-formatted paragraph with no tab stops
     * and no elements.
     */
    private static final RSContentElem EMPTY_CONTENT_ELEM = getEmptyContentElem();

    private static RSContentElem getEmptyContentElem() {
        final RSFont font = DefaultsGeom.getDefaultRSFont();
        final RSMargin margin = DefaultsGeom.getDefaultMargin();
        final RSParBorder border = DefaultsGeom.getDefaultParBorder();
        final RSTextAlign align = DefaultsGeom.getDefaultTextAlign();
        final RSDirection dir = DefaultsGeom.getDefaultTextDirection();
        final RSLineSpacing spacing = DefaultsGeom.getDefaultLineSpacing();
        final RSTextIndent indent = DefaultsGeom.getDefaultTextIndent();
        return RSContentElem.createPar(
            RSPar.create(
                font,
                new RSHTabPosArray(),
                margin,
                border,
                align,
                dir,
                spacing,
                indent,
                new RSParElems(),
                DefaultsGeom.getDefaultAddBorderThickness()));
    }

    @Override
    public Color tryGetBgColor(final ContentSelAccessor sel) {
        // Uses the modifiers of the selection's parent together with its selection values; the
        // result may be null when no modifier sets a color.
        final RSContentModifierArray modifiers = sel.getParentModifiers();
        return this.data.tryFormatBgColor(modifiers, sel.getSelValues());
    }

    @Override
    public String getConditionValue(final Expr expr) {
        // Formats the expression as plain text without break symbols, so conditions compare
        // against the raw string value.
        return data
            .getValue(FormatExpr.create(expr, Formatting.create(ExprFormat.create(ExprFormatKind.createPlain(),
                BreakSymbolFormat.createNone()))));
    }

}
