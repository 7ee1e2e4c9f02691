/*
 * Represents a page break in the report tree; it carries no schema content, only its parent and
 * the data context used to decide whether it is hidden.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.types.ExprValues;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.rdom.intf.RNode;
import lorvotec.reportschema.document.RSContentModifierArray;

public class PageBrNodeImpl implements RDOM.PageBrNode {
    public PageBrNodeImpl(ContentElemNodeImpl parent, DataContext data) {
        this.parent = parent;
        this.data = data;
    }

    public RNode parent() {
        return parent;
    }

    public RDOM.ContentElemNode getParent() {
        return parent;
    }

    public RDOM.RNodeVariant asVariant() {
        return new RNodeVariantImpl(this);
    }

    private final ContentElemNodeImpl parent;
    private final DataContext data;

    /**
     * Hidden state is evaluated against the context given at construction, with the supplied
     * modifiers and selection values.
     */
    public boolean isHidden(RSContentModifierArray modifiers, ExprValues selValues) {
        return data.haveHiddenEfect(modifiers, selValues);
    }
}
