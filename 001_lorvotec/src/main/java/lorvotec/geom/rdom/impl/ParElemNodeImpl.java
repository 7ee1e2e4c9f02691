/*
 * Wraps one element of a schema paragraph together with its index in that paragraph and the
 * paragraph's data context. Literal text elements are formatted as text runs through the data
 * context, while other kinds are formatted through getFormatedOther. tryGetText and tryGetVarText
 * split the element kinds into literal text and expression values.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.geom.data.types.FormattedParElem;
import lorvotec.geom.data.types.FormattedParElems;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.rdom.intf.RNode;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;

import ocean.common.Err;

public class ParElemNodeImpl implements RDOM.ParElemNode {
    public ParElemNodeImpl(int pos, ParNodeImpl parent, RSParElem rs, DataContext data) {
        this.pos = pos;
        this.parent = parent;
        this.rs = rs;
        this.data = data;
    }

    public RSParElem getRS() {
        return rs;
    }

    public FormattedParElem getFormatedOther(TextMetrics tm, RSContentModifierArray sel, ExprValues selValues) {
        return data.format(tm, rs, sel, selValues);
    }

    /**
     * Works only for literal text elements, formatting the text with the element's font starting
     * at charPos. For any other kind tryGetText gives null and GeomErr.err() is thrown.
     */
    public FormattedParElems getFormatedText(TextMetrics tm, ParSelAccessor sel, int charPos) {
        String text = tryGetText();
        if (text != null) {
            return data.formatText(tm, text, rs.getFont(), sel, charPos);
        } else {
            throw GeomErr.err();
        }
    }

    public RDOM.ParNode getParent() {
        return parent;
    }

    public RDOM.RNodeVariant asVariant() {
        return new RNodeVariantImpl(this);
    }

    public RNode parent() {
        return parent;
    }

    public int getParPos() {
        return pos;
    }

    /**
     * Returns the literal string only for text elements. Expressions, breaks, tabs, non-breaking
     * spaces, images and anchors yield null, and a kind outside these fails with Err.errM.
     */
    public String tryGetText() {
        RSParElemKind kind = rs.getKind();
        if (kind.isText()) {
            return kind.asText();
        } else if (kind.isExpr() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage()
            || kind.isAnchor()) {
            return null;
        } else {
            throw Err.errM(kind);
        }
    }

    /**
     * Complement of tryGetText: only expression elements give a value, computed by the data
     * context from the expression, and the other listed kinds give null.
     */
    public String tryGetVarText() {
        RSParElemKind kind = rs.getKind();
        if (kind.isExpr()) {
            return data.getValue(kind.asExpr());
        } else if (kind.isText() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage()
            || kind.isAnchor()) {
            return null;
        } else {
            throw Err.errM(kind);
        }
    }

    private final int pos;
    private final ParNodeImpl parent;
    private final RSParElem rs;
    private final DataContext data;
}
