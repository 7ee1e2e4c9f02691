/*
 * Gives type tests and casts over a report-tree node, so callers can branch on root, content,
 * content element, paragraph, paragraph element, table, grid or iteration, and cast to a page
 * break. Each is... test is an instanceof check on an RDOM interface. Each as... method casts
 * directly, so calling one whose test is false throws ClassCastException.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.rdom.intf.RNode;

public class RNodeVariantImpl implements RDOM.RNodeVariant {
    public RNodeVariantImpl(RNode node) {
        this.node = node;
    }

    public RNode getNode() {
        return node;
    }

    /**
     * The tests are independent instanceof checks, so more than one can be true if a node
     * implements several of these interfaces.
     */
    public boolean isRoot() {
        return (node instanceof RDOM.ReportRoot);
    }

    public RDOM.ReportRoot asRoot() {
        return (RDOM.ReportRoot)node;
    }

    public boolean isContent() {
        return (node instanceof RDOM.ContentNode);
    }

    public RDOM.ContentNode asContent() {
        return (RDOM.ContentNode)node;
    }

    public boolean isContentElem() {
        return (node instanceof RDOM.ContentElemNode);
    }

    public RDOM.ContentElemNode asContentElem() {
        return (RDOM.ContentElemNode)node;
    }

    public boolean isPar() {
        return (node instanceof RDOM.ParNode);
    }

    public RDOM.ParNode asPar() {
        return (RDOM.ParNode)node;
    }

    public boolean isParElem() {
        return (node instanceof RDOM.ParElemNode);
    }

    public RDOM.ParElemNode asParElem() {
        return (RDOM.ParElemNode)node;
    }

    public boolean isTable() {
        return (node instanceof RDOM.TableNode);
    }

    public RDOM.TableNode asTable() {
        return (RDOM.TableNode)node;
    }

    public boolean isGrid() {
        return (node instanceof RDOM.GridNode);
    }

    public RDOM.GridNode asGrid() {
        return (RDOM.GridNode)node;
    }

    public boolean isIter() {
        return (node instanceof RDOM.IterNode);
    }

    public RDOM.IterNode asIter() {
        return (RDOM.IterNode)node;
    }

    public RDOM.PageBrNode asPageBr() {
        return (RDOM.PageBrNode)node;
    }

    private final RNode node;
}
