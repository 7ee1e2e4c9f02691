/*
 * Reads and rewrites nested content inside a report schema, addressed by a kind that picks the top
 * content (main content, or a header or footer of the normal, first or last page) plus a path of
 * edges that each name an element position and, for grids and tables, a row and column. Reads use
 * walkToContent, which follows the edges through getNextRSContent. Writes use changeRSContent,
 * which goes down the same path, puts the new content at the end, and rebuilds every enclosing
 * element and content on the way back up. The code always works with the values that setters
 * return, so each change yields a new schema for the caller to keep. getContentArray and
 * getContentLinksPath collect every content along a selection's path, innermost first, and stop
 * early at an edge that cannot be followed.
 */
package lorvotec.manip.impl.structmanip;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentLinksPath;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSContentStr;
import lorvotec.reportschema.selAndPtrs.RSContentStrArray;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

public class ReportManip {
 
    /**
     * Follows every edge in order, starting from start, and returns start unchanged for an empty
     * path. Before each step it passes ManipErrors.checkData the condition that the edge and the
     * element at its position are the same kind (grid, iter or table), and only then descends.
     */
    private static RSContent walkToContent(RSContent start, RSContentPtr ptr) {
        RSContent ret = start;
        for (int i = 0; i < ptr.size(); i++) {
            RSContentEdge e = ptr.get(i);
            RSContentElem elem = ret.getElems().get(e.getPos());
            ManipErrors.checkData((e.getElemEdge().isGrid() && elem.isGrid())
                    || (e.getElemEdge().isIter() && elem.isIter())
                    || (e.getElemEdge().isTable() && elem.isTable()));
            ret = getNextRSContent(e, elem);
        }
        return ret;
    }

    /**
     * Picks the child content of one element for one edge. A grid uses the edge row kind: detail
     * takes the column's detail cell, while header, footer, page header and page footer take the
     * cell at that column in the matching header row. Page rows hold their cells in an inner
     * header. A table indexes row and then column. An iter has only one content, so the edge data
     * is not read. Any other element kind throws inconsistentSchema.
     */
    private static RSContent getNextRSContent(RSContentEdge e, RSContentElem elem) {
        RSContentElemEdge edge = e.getElemEdge();
        if (elem.isGrid()) {
            RSGrid grid = elem.asGrid();
            RSGridEdge ge = edge.asGrid();
            if (ge.getRow().isDetail()) {
                return grid.getColumns().get(ge.getCol()).getDetail().getContent();
            } else if (ge.getRow().isFooter()) {
                return grid.tryGetNormalFooter().getCells().get(ge.getCol()).getContent();
            } else if (ge.getRow().isHeader()) {
                return grid.tryGetNormalHeader().getCells().get(ge.getCol()).getContent();
            } else if (ge.getRow().isPageFooter()) {
                return grid.tryGetPageFooter().getHeader().getCells().get(ge.getCol()).getContent();
            } else if (ge.getRow().isPageHeader()) {
                return grid.tryGetPageHeader().getHeader().getCells().get(ge.getCol()).getContent();
            } else {
                throw ManipErrors.inconsistentSchema();
            }
        } else if (elem.isTable()) {
            RSTable table = elem.asTable();
            RSTableEdge te = edge.asTable();
            return table.getRows().get(te.getRow()).getCells().get(te.getCol()).getCell().getContent();
        } else if (elem.isIter()) {
            RSIter iter = elem.asIter();
            return iter.getContent();
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Gets the top content for the pointer's kind from ContentHelper, then walks the edge path
     * from there.
     */
    public static RSContent getContent(ReportSchema report, RSReportContPtr ptr) {
        RSContent content = ContentHelper.getContent(report, ptr.getKind());
        return walkToContent(content, ptr.getPtr());
    }

    /**
     * Builds a path from edges 0 through to, both included, and keeps the pointer's kind by
     * calling setPtr. For example, to = 1 on a three-edge path keeps the first two edges.
     */
    private static RSReportContPtr getRSReportContPtr(RSReportContPtr ptr,int to) {
        RSContentPtr newPtr = RSContentPtr.EMPTY;
        for (int i = 0; i<= to;i++) {
            newPtr = newPtr.add(ptr.getPtr().get(i));
        }
        return ptr.setPtr(newPtr);
    }
    
    /**
     * The first entry is the top content with an empty path. Each edge that tryGetContent can
     * follow adds the reached content together with the path prefix that ends at that edge. The
     * first edge it cannot follow ends the loop. With two edges that both resolve, the list is
     * [top, c1, c2] and is returned as [c2, c1, top].
     */
    public static RSContentStrArray getContentArray(ReportSchema report,RSSel sel) {
        RSContentStrArray mod = RSContentStrArray.EMPTY;
        RSReportContPtr ptr = SelHelper.getContext(sel);
        int len = ptr.getPtr().size();
        mod = mod.add(RSContentStr.create(getCorrectContent(report,ptr), 
                        RSReportContPtr.create(ptr.getKind(), RSContentPtr.EMPTY)));
        // Fetched again as the starting point of the walk. getCorrectContent throws internalError
        // when a first-page or last-page header or footer is absent.
        RSContent content = getCorrectContent(report,ptr);
        for (int i = 0; i < len; i++) {
            RSContentEdge edge = ptr.getPtr().get(i);
            content = tryGetContent(content,edge);
            if (content==null) {
                break;
            } else {
                mod = mod.add(RSContentStr.create(content, getRSReportContPtr(ptr, i)));
            }
        }
        // Reversed so the innermost content comes first and the top content comes last.
        mod = reverseContentArray(mod);
        return mod;
    }

    /**
     * Copies the entries from last to first into a new array and leaves the input as it is.
     */
    private static RSContentStrArray reverseContentArray(RSContentStrArray mod) {
        RSContentStrArray arr = RSContentStrArray.EMPTY;
        for (int i = mod.size(); i> 0;i--) {
            arr = arr.add(mod.get(i-1));
        }
        return arr;
    }

    /**
     * Resolves the top content for a kind by reading the report directly. A missing first-page or
     * last-page header or footer is reported as internalError, and an unknown kind as
     * inconsistentSchema.
     */
    private static RSContent getCorrectContent(ReportSchema report, RSReportContPtr ptr) {
        ReportElemPtr kind = ptr.getKind();
        if (kind.isMainContent()) {
            return report.getContent();
        } else if (kind.isFooter()) {
            HeaderFooter hf = tryGetHeaderFooter(report.getHeaders(),kind.asFooter());
            if (hf == null) {
                throw ManipErrors.internalError();
            } else {
                return hf.getFooter();
            }
        } else if (kind.isHeader()) {
            HeaderFooter hf = tryGetHeaderFooter(report.getHeaders(),kind.asHeader());
            if (hf == null) {
                throw ManipErrors.internalError();
            } else {
                return hf.getHeader();
            }
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * The normal variant comes from getNormal. The first and last variants come from the tryGet
     * methods, and getCorrectContent treats a null from them as an error.
     */
    private static HeaderFooter tryGetHeaderFooter(RSReportHeaders headers, HeadersPtr ptr) {
        if (ptr.isNormal()) {
            return headers.getNormal();
        } else if (ptr.isFirstPage()) {
            return headers.tryGetFirst();
        } else if (ptr.isLastPage()) {
            return headers.tryGetLast();
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Produces one links entry for each content from getContentArray, in the same order: innermost
     * content first, top content last.
     */
    public static RSContentLinksPath getContentLinksPath(ReportSchema report,RSSel sel) {
        RSContentStrArray contentStrArray = getContentArray(report, sel);
        RSContentLinksPath linksPath = RSContentLinksPath.EMPTY;
        for (int i = 0; i < contentStrArray.size();i++) {
            RSContentLinks links = contentStrArray.get(i).getContent().getLinks();
            linksPath = linksPath.add(links);
        }
        return linksPath;
    }
    
    
    /**
     * A lenient form of getNextRSContent that returns null instead of throwing in three cases: the
     * edge kind does not match a grid or table element, the element holds no nested content (page
     * break, paragraph, chart), or the requested grid header or footer row is absent. An unknown
     * element or row kind still throws.
     */
    private static RSContent tryGetContent(RSContent content,RSContentEdge edge)  {
        RSContentElemEdge elemEdge = edge.getElemEdge();
        int pos = edge.getPos();
        RSContentElem elem = content.getElems().get(pos);
        if (elem.isGrid()) {
            if (elemEdge.isGrid()) {
                int col = elemEdge.asGrid().getCol();
                RSIterEdge row = elemEdge.asGrid().getRow();
                if (row.isDetail()) {
                    RSGridColumn gridColumn = elem.asGrid().getColumns().get(col);
                    return gridColumn.getDetail().getContent();
                } else if (row.isHeader()) {
                    RSGridHeader header = elem.asGrid().tryGetNormalHeader();
                    if (header!=null) {
                        return header.getCells().get(col).getContent();
                    } 
                } else if (row.isFooter()) {
                    RSGridHeader footer = elem.asGrid().tryGetNormalFooter();
                    if (footer!=null) {
                        return footer.getCells().get(col).getContent();
                    }
                } else if (row.isPageHeader()) {
                    RSGridPageHeader header = elem.asGrid().tryGetPageHeader();
                    if (header!=null) {
                        return header.getHeader().getCells().get(col).getContent();
                    }
                } else if (row.isPageFooter()) {
                    RSGridPageHeader footer = elem.asGrid().tryGetPageFooter();
                    if (footer!=null) {
                        return footer.getHeader().getCells().get(col).getContent();
                    }
                } else {
                    throw ManipErrors.inconsistentSchema();
                }                
            } else if (elemEdge.isIter()) {
                //ignore iter edge
            } else if (elemEdge.isTable()) {
                //ignore table edge
            } else {
                throw ManipErrors.inconsistentSchema();
            }
        } else if (elem.isIter()) {
            // An iter returns its content whatever kind the edge is.
            return elem.asIter().getContent();
        } else if (elem.isPageBr()) {
            //ignore pagebr
        } else if (elem.isPar()) {
            //ignore par
        } else if (elem.isTable()) {
            if (elemEdge.isTable()) {
                int col = elemEdge.asTable().getCol();
                int row = elemEdge.asTable().getRow();
                return elem.asTable().getRows().get(row).getCells().get(col).getCell().getContent();
            } else if (elemEdge.isIter()) {
                //ignore iter edge
            } else if (elemEdge.isGrid()) {
                //ignore grid edge
            } else {
                throw ManipErrors.inconsistentSchema();
            }
        } else if (elem.isChart()) {
            //ignore chart
        } else {
            throw ManipErrors.inconsistentSchema();
        }
        // Reached only through the ignored cases and the missing grid rows above. The null return
        // is what makes getContentArray stop.
        return null;
    }

    /**
     * The same strict walk as getContent, but it starts from any content instead of a report kind.
     */
    public static RSContent getNestedContent(RSContent content,RSContentPtr edges) {
        return walkToContent(content,edges);
    }
    
    
    /**
     * Replaces the content at ptr with content and stores the rebuilt top content back under the
     * same kind, so the returned schema carries the change.
     */
    public static ReportSchema changeRSContent(ReportSchema report, RSReportContPtr ptr, RSContent content) {
        RSContent oldTopContent = ContentHelper.getContent(report, ptr.getKind());
        RSContent newTopContent = changeRSContentWalk(oldTopContent, ptr.getPtr(), 0, content);
        return ContentHelper.setContent(report, newTopContent, ptr.getKind());
    }

    /**
     * Recursive step at depth i. When i equals the path length, the new content is the result.
     * Otherwise the edge's child content is fetched, rebuilt recursively, set into the element,
     * and that element is put back at the same position. For a one-edge path at position 3,
     * elems[3] becomes a copy whose addressed slot holds newContent. This route does not call
     * checkData, so getNextRSContent trusts the edge to match the element.
     */
    private static RSContent changeRSContentWalk(RSContent content, RSContentPtr ptr, int i, RSContent newContent) {
        if (i == ptr.size()) {
            return newContent;
        } else if (i < ptr.size()) {
            RSContentEdge e = ptr.get(i);
            RSContent nextContent = getNextRSContent(e, content.getElems().get(e.getPos()));
            return content.setElems(content.getElems().put(e.getPos(),
                    setNextRSContent(e, content.getElems().get(e.getPos()),
                            changeRSContentWalk(nextContent, ptr, i + 1, newContent))));
        } else {
            ManipErrors.inconsistentSchema();
            return null;
        }
    }

    /**
     * Mirrors getNextRSContent for writing. It sets content into the slot that the edge addresses
     * and wraps the updated grid, table or iter in a new element through the matching create
     * method.
     */
    private static RSContentElem setNextRSContent(RSContentEdge e, RSContentElem elem, RSContent content) {
        RSContentElem ret = null;
        if (elem.isGrid()) {
            RSGrid grid = elem.asGrid();
            RSGridEdge ge = e.getElemEdge().asGrid();
            if (ge.getRow().isDetail()) {
                RSGridColumns cols = grid.getColumns();
                RSGridColumn col = cols.get(ge.getCol());
                RSCell cell = col.getDetail();
                cell = cell.setContent(content);
                col = col.setDetail(cell);
                cols = cols.put(ge.getCol(), col);
                ret = RSContentElem.createGrid(grid.setColumns(cols));
            } else if (ge.getRow().isFooter()) {
                // A normal footer has the same RSGridHeader type as a normal header, so both reuse
                // changeGridHeader.
                RSGridHeader head = grid.tryGetNormalFooter();
                head = changeGridHeader(content, ge, head);
                ret = RSContentElem.createGrid(grid.setNormalFooter(head));
            } else if (ge.getRow().isHeader()) {
                RSGridHeader head = grid.tryGetNormalHeader();
                head = changeGridHeader(content, ge, head);
                ret = RSContentElem.createGrid(grid.setNormalHeader(head));
            } else if (ge.getRow().isPageFooter()) {
                // Page rows wrap an RSGridHeader: the inner header is updated first, then set back
                // into the wrapper, and the wrapper is set into the grid.
                RSGridHeader head = grid.tryGetPageFooter().getHeader();
                head = changeGridHeader(content, ge, head);
                ret = RSContentElem.createGrid(grid.setPageFooter(grid.tryGetPageFooter().setHeader(head)));
            } else if (ge.getRow().isPageHeader()) {
                RSGridHeader head = grid.tryGetPageHeader().getHeader();
                head = changeGridHeader(content, ge, head);
                ret = RSContentElem.createGrid(grid.setPageHeader(grid.tryGetPageHeader().setHeader(head)));
            } else {
                ManipErrors.inconsistentSchema();
            }
        } else if (elem.isTable()) {           
            // The chain rebuilds from the bottom up: cell, table cell, cells list, row, rows list,
            // table. Each level stores the updated child at the same index.
            RSTable table = elem.asTable();
            RSTableEdge te = e.getElemEdge().asTable();
            RSTableRows rows = table.getRows();
            RSTableRow row = rows.get(te.getRow());
            RSTableCells cells = row.getCells();
            RSTableCell tcell = cells.get(te.getCol());
            RSCell cell = tcell.getCell();
            cell = cell.setContent(content);
            tcell = tcell.setCell(cell);
            cells = cells.put(te.getCol(),tcell);
            row = row.setCells(cells);
            rows = rows.put(te.getRow(), row);
            return RSContentElem.createTable(table.setRows(rows));
        } else if (elem.isIter()) {
            RSIter iter = elem.asIter();
            ret = RSContentElem.createIter(iter.setContent(content));
        } else {
            ManipErrors.inconsistentSchema();
        }
        return ret;
    }

    /**
     * Replaces the content of the cell at the edge column and returns the header with the updated
     * cells list.
     */
    private static RSGridHeader changeGridHeader(RSContent content, RSGridEdge ge, RSGridHeader head) {
        RSCells cells = head.getCells();
        RSCell cell = cells.get(ge.getCol());
        cell = cell.setContent(content);
        cells = cells.put(ge.getCol(), cell);
        head = head.setCells(cells);
        return head;
    }

    /**
     * These four helpers change the element list of one content and return the content with the
     * new list. They differ only in which list operation they call.
     */
    public static RSContent addContentElem(RSContent content, RSContentElem elem) {
        return content.setElems(content.getElems().add(elem));
    }
    
    public static RSContent removeContentElem(RSContent content, int pos) {
        return content.setElems(content.getElems().remove(pos));
    }
    
    public static RSContent putContentElem(RSContent content, int pos, RSContentElem elem) {
        return content.setElems(content.getElems().put(pos, elem));
    }
    
    public static RSContent insertContentElem(RSContent content, int pos, RSContentElem elem) {
        return content.setElems(content.getElems().insert(pos, elem));
    }

    /**
     * Walks to the content that holds the addressed element. The element itself sits at
     * ptr.getPos() within the returned content.
     */
    private static RSContent walkToContent(ReportSchema report, RSContentElemPtr ptr) {
        return walkToContent(ContentHelper.getContent(report, ptr.getContent().getKind()), ptr.getContent().getPtr());
    }

    /**
     * Converts the addressed element with asIter.
     */
    public static RSIter getIter(ReportSchema report, RSContentElemPtr iterPtr) {
        RSContent content = walkToContent(report, iterPtr);
        return content.getElems().get(iterPtr.getPos()).asIter();
    }

    /**
     * Converts the addressed element with asGrid.
     */
    public static RSGrid getGrid(ReportSchema report, RSContentElemPtr gridPtr) {
        RSContent content = walkToContent(report, gridPtr);
        return content.getElems().get(gridPtr.getPos()).asGrid();
    }
    /**
     * Finds the grid for a selection through SelHelper's grid super context and position. It
     * returns null when either is missing or when the element found is any known kind other than a
     * grid. An unknown element kind throws inconsistentSchema.
     */
    public static RSGrid tryGetGrid(ReportSchema report, RSSel sel) {
        RSReportContPtr context = SelHelper.tryGetGridSuperContext(sel,true);
        if (context==null) return null;
        RSContent content = getContent(report, context);
        Integer pos = SelHelper.tryGetGridSuperPos(sel,true);
        if (pos==null) return null;
        RSContentElem ce = content.getElems().get(pos);
        if (ce.isGrid()) {
            return ce.asGrid();
        } else if (ce.isIter()) {
            return null;
        } else if (ce.isPageBr()) {
            return null;
        } else if (ce.isPar()) {
            return null;
        } else if (ce.isTable()) {
            return null;
        } else if (ce.isChart()) {
            return null;
        } else {
            throw ManipErrors.inconsistentSchema();
        }
        
    }

}
