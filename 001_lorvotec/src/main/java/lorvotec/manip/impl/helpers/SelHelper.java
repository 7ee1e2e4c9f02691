/*
 * Builds pointers and selections over a report schema's content tree, and inspects existing
 * selections; every method is static and no state is kept. The begin and end builders go down from
 * a content element (grid, iterator, paragraph, table, page break, chart) to its first or last
 * position. They choose header, page-header or detail rows, table rows, or the first or last
 * paragraph element. The readers take the context pointer and position out of each selection
 * variant, then walk that context's edges from innermost outward to find an enclosing grid or
 * iterator. Other methods classify which rows a selection covers and convert between selections
 * and conditional selections, which keep only a position and get their context back in
 * convertCondSelToSel.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.intf.types.RSIterSelection;
import lorvotec.manip.intf.types.Selected;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterCondSel;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSIterSel;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableSel;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

public class SelHelper {
	/**
	 * Text elements get a pointer to the right side of their last character, so text "abc" (length
	 * 3) yields index 2, right side. Any other kind is a single unit and only records the right
	 * side.
	 */
	public static RSParElemPtr createKindToEndOfParElem(RSParElemKind kind) {
		if(kind.isText()) {
			return RSParElemPtr.createTextPos(
					RSParTextPtr.create(kind.asText().length()-1, Side.createRight()));
		} else {
			return RSParElemPtr.createOther(Side.createRight());
		}
	}

	/**
	 * Mirror of createKindToEndOfParElem: left side of character 0 for text, left side of the
	 * whole element otherwise.
	 */
	public static RSParElemPtr createKindToBeginOfParElem(RSParElemKind kind) {
		if(kind.isText()) {
			return RSParElemPtr.createTextPos(
					RSParTextPtr.create(0, Side.createLeft()));
		} else {
			return RSParElemPtr.createOther(Side.createLeft());
		}
	}

	/**
	 * A paragraph with no elements has no element to point into, so the paragraph-end marker is
	 * its only position.
	 */
	public static RSSelParPtr createPtrToBeginOfPar(RSPar par) {
		if(par.getElems().size()==0) {
			return RSSelParPtr.createParEnd ();
		} else {
			return createPtrToBeginOfParWithElems(par);
		}
	}

	/**
	 * Needs at least one element. A leading text element is addressed as element 0, character 0;
	 * any other kind is addressed as the whole element 0.
	 */
	private static RSSelParPtr createPtrToBeginOfParWithElems(RSPar par) {
		RSParElem elem = par.getElems().get(0);
		if(elem.getKind().isText()) {
			return RSSelParPtr.createTextElem(RSSelTextPtr.create(0, 0));
		} else {
			return RSSelParPtr.createOtherElem(0);
		}
	}

	/**
	 * The first row is found by checking the normal header, then the page header, and falling back
	 * to the detail row when the grid has neither.
	 */
	public static RSIterRow createPtrToBeginOfGrid(RSGrid grid) {
		if(grid.tryGetNormalHeader()!=null) {
			return RSIterRow.createHeader();
		} else if(grid.tryGetPageHeader()!=null) {
			return RSIterRow.createPageHeader();
		} else {
			return RSIterRow.createDetail();
		}
	}

	/**
	 * Mirror of createPtrToBeginOfGrid: normal footer, then page footer, then the detail row.
	 */
	public static RSIterRow createPtrToEndOfGrid(RSGrid grid) {
		if(grid.tryGetNormalFooter()!=null) {
			return RSIterRow.createFooter();
		} else if(grid.tryGetPageFooter()!=null) {
			return RSIterRow.createPageFooter();
		} else {
			return RSIterRow.createDetail();
		}
	}

	/**
	 * Same choice as for grids, but the header rows are read from the iterator's normal and page
	 * header groups.
	 */
	public static RSIterRow createPtrToBeginOfIter(RSIter it) {
		if(it.getHeaders().getNormal().tryGetHeader()!=null) {
			return RSIterRow.createHeader();
		} else if(it.getHeaders().getPage().tryGetHeader()!=null) {
			return RSIterRow.createPageHeader();
		} else {
			return RSIterRow.createDetail();
		}
	}

	public static RSIterRow createPtrToEndOfIter(RSIter it) {
		if(it.getHeaders().getNormal().tryGetFooter()!=null) {
			return RSIterRow.createFooter();
		} else if(it.getHeaders().getPage().tryGetFooter()!=null) {
			return RSIterRow.createPageFooter();
		} else {
			return RSIterRow.createDetail();
		}
	}

	/**
	 * pos is the element's index in its parent content and is stored unchanged beside the inner
	 * pointer. Tables start at row 0, page breaks and charts carry no inner position, and an
	 * element of no listed kind throws inconsistentSchema.
	 */
	public static RSSelPtr createPtrToBeginOfContentElem(RSContentElem elem, int pos) {
		if(elem.isGrid()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createGridRow(createPtrToBeginOfGrid(elem.asGrid())));
		} else if(elem.isIter()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createIter(createPtrToBeginOfIter(elem.asIter())));
		} else if(elem.isPageBr()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createPageBr());
		} else if(elem.isPar()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createPar(createPtrToBeginOfPar(elem.asPar())));
		} else if(elem.isTable()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createTableRow(0));
		} else if(elem.isChart()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createChart());
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * The last table row is rows minus one, so a table with 4 rows gives row 3. Grids, iterators
	 * and paragraphs use the matching end helpers.
	 */
	public static RSSelPtr createPtrToEndOfContentElem(RSContentElem elem, int pos) {
		if(elem.isGrid()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createGridRow(createPtrToEndOfGrid(elem.asGrid())));
		} else if(elem.isIter()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createIter(createPtrToEndOfIter(elem.asIter())));
		} else if(elem.isPageBr()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createPageBr());
		} else if(elem.isPar()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createPar(createPtrToEndOfPar(elem.asPar())));
		} else if(elem.isTable()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createTableRow(
					elem.asTable().getRows().size() - 1));
		} else if(elem.isChart()) {
			return RSSelPtr.create(pos, RSSelElemPtr.createChart());
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * An empty paragraph again maps to the paragraph-end marker, as in createPtrToBeginOfPar.
	 */
	private static RSSelParPtr createPtrToEndOfPar(RSPar par) {
		if(par.getElems().size()==0) {
			return RSSelParPtr.createParEnd();
		} else {
			return createPtrToEndOfParWithElems(par);
		}
	}

	/**
	 * Points at the last element. For text it gives element size-1 and character textLen-1, so 3
	 * elements ending in "hello" give (2, 4). The listed non-text kinds point at the whole
	 * element, and any other kind throws inconsistentSchema.
	 */
	private static RSSelParPtr createPtrToEndOfParWithElems(RSPar par) {
		int size = par.getElems().size();
		RSParElem elem = par.getElems().get(size - 1);
		if(elem.getKind().isText()) {
			int textLen = elem.getKind().asText().length();
			return RSSelParPtr.createTextElem(RSSelTextPtr.create(size-1, textLen-1));
		} else if(elem.getKind().isBr() || elem.getKind().isExpr() ||
				elem.getKind().isHTab() ||
				elem.getKind().isImage() || elem.getKind().isNbsp() || elem.getKind().isAnchor()) {
			return RSSelParPtr.createOtherElem(size-1);
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Returns the content pointer above the selected element. A caret gives its prefix, a normal
	 * selection gives its stored context, and grid, iterator and table selections give the content
	 * part of their element pointer.
	 */
	public static RSReportContPtr getContext(RSSel sel) {
		if(sel.isCaret()) {
			return sel.asCaret().getPrefix();
		} else if(sel.isGrid()) {
			return sel.asGrid().getGridPtr().getContent();
		} else if(sel.isIter()) {
			return sel.asIter().getIterPtr().getContent();
		} else if(sel.isNormal()) {
			return sel.asNormal().getContext();
		} else if(sel.isTable()) {
			return sel.asTable().getTablePtr().getContent();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * For a caret, the position of the innermost prefix edge, or null when the prefix has no
	 * edges. For a normal selection, the begin position. For the rest, the element's own position.
	 */
	public static Integer tryGetPos(RSSel sel) {
		if(sel.isCaret()) {
			return getSuperPos(sel.asCaret().getPrefix());
		} else if(sel.isGrid()) {
			return new Integer(sel.asGrid().getGridPtr().getPos());
		} else if(sel.isIter()) {
			return new Integer(sel.asIter().getIterPtr().getPos());
		} else if(sel.isNormal()) {
			return new Integer(sel.asNormal().getBegin().getPos());
		} else if(sel.isTable()) {
			return new Integer(sel.asTable().getTablePtr().getPos());
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Takes the last (innermost) edge, so a prefix with edges at positions 1 and 4 gives 4.
	 */
	private static Integer getSuperPos(RSReportContPtr repPtr) {
		if(repPtr.getPtr().size()==0) {
			return null;
		} else {
			return new Integer(repPtr.getPtr().get(getSize(repPtr) - 1).getPos());
		}
	}

	private static int getSize(RSReportContPtr context) {
		return context.getPtr().size();
	}

	private static RSReportContPtr rmEdge(RSReportContPtr context, int i) {
		return ContextHelper.rmEdge(context, i);
	}

	// Walks the context from the innermost edge outwards; with near set,
	// an enclosing iterator ends the search.
	public static RSReportContPtr tryGetGridSuperContext(RSSel sel, boolean near) {
		// A grid selection already names the grid, so its own context is returned. Otherwise table
		// edges are passed through, an iterator edge is skipped or (with near) stops the search
		// with null, and any other edge kind throws wrongData. It returns null when no grid edge
		// is found.
		if(isGridSel(sel)) {
			return getContext(sel);
		}
		RSReportContPtr context = getContext(sel);
		for(int i = getSize(context)-1; i >= 0; i--) {
			RSContentEdge ce = context.getPtr().get(i);
			if(ce.getElemEdge().isGrid()) {
				return rmEdge(context, i);
			} else if(ce.getElemEdge().isIter()) {
				if(near) {
					return null;
				}
			} else if(!ce.getElemEdge().isTable()) {
				throw ManipErrors.wrongData();
			}
			context = rmEdge(context, i);
		}
		return null;
	}

	/**
	 * A grid selection answers with its begin column. The other variants search their context, and
	 * an unlisted variant fails through Err.errM.
	 */
	public static Integer tryGetGridSuperCol(RSSel sel, boolean near) {
		if(sel.isGrid()) {
			return new Integer(sel.asGrid().getBegin().getCol());
		} else if(sel.isNormal() || sel.isCaret() || sel.isTable() || sel.isIter()) {
			return tryGetGridSuperColOtherSel(sel, near);
		} else {
			throw Err.errM(sel);
		}
	}

	/**
	 * Same walk as tryGetGridSuperContext, but returns the column stored in the first grid edge
	 * met from the inside.
	 */
	private static Integer tryGetGridSuperColOtherSel(RSSel sel, boolean near) {
		RSReportContPtr context = getContext(sel);
		for(int i = getSize(context)-1; i >= 0; i--) {
			RSContentEdge ce = context.getPtr().get(i);
			RSContentElemEdge elemEdge = ce.getElemEdge();
			if(elemEdge.isGrid()) {
				return new Integer(elemEdge.asGrid().getCol());
			} else if(elemEdge.isIter()) {
				if(near) {
					return null;
				}
			} else if(! elemEdge.isTable()) {
				throw ManipErrors.wrongData();
			}
			context = rmEdge(context, i);
		}
		return null;
	}

	/**
	 * An unknown variant throws wrongData here, while the public classifiers use
	 * inconsistentSchema.
	 */
	private static boolean isGridSel(RSSel sel) {
		if(sel.isCaret()) {
			return false;
		} else if(sel.isGrid()) {
			return true;
		} else if(sel.isIter()) {
			return false;
		} else if(sel.isNormal()) {
			return false;
		} else if(sel.isTable()) {
			return false;
		} else {
			throw ManipErrors.wrongData();
		}
	}

	private static boolean isIterSel(RSSel sel) {
		if(sel.isCaret()) {
			return false;
		} else if(sel.isGrid()) {
			return false;
		} else if(sel.isIter()) {
			return true;
		} else if(sel.isNormal()) {
			return false;
		} else if(sel.isTable()) {
			return false;
		} else {
			throw ManipErrors.wrongData();
		}
	}

	/**
	 * Gives the grid's index in its parent content. For a grid selection that is the selection's
	 * own position; otherwise it is the position of the innermost grid edge, with the same table,
	 * iterator and near rules as tryGetGridSuperContext.
	 */
	public static Integer tryGetGridSuperPos(RSSel sel, boolean near) {
		if(isGridSel(sel)) {
			return tryGetPos(sel);
		}
		RSReportContPtr context = getContext(sel);
		for(int i = getSize(context)-1; i >= 0; i--) {
			RSContentEdge ce = context.getPtr().get(i);
			if(ce.getElemEdge().isGrid()) {
				return new Integer(ce.getPos());
			} else if(ce.getElemEdge().isIter()) {
				if(near) {
					return null;
				}
			} else if(!ce.getElemEdge().isTable()) {
				throw ManipErrors.wrongData();
			}
			context = rmEdge(context, i);
		}
		return null;
	}

	/**
	 * Both lookups use the same walk rules. They give the enclosing grid's parent context and its
	 * index, joined into a pointer to the grid itself, or null when no grid applies.
	 */
	public static RSContentElemPtr tryGetGridSuperElemPtr(RSSel sel, boolean near) {
		RSReportContPtr context = tryGetGridSuperContext(sel, near);
		Integer pos = tryGetGridSuperPos(sel, near);
		if(context!=null && pos!=null) {
			return RSContentElemPtr.create(context, pos);
		} else {
			return null;
		}
	}

	/**
	 * Mirror of tryGetGridSuperContext with the roles swapped: an iterator edge ends the search,
	 * and a grid edge stops it with null only when near is set.
	 */
	public static RSReportContPtr tryGetIterSuperContext(RSSel sel, boolean near) {
		if(isIterSel(sel)) {
			return getContext(sel);
		}
		RSReportContPtr context = getContext(sel);
		for(int i = getSize(context)-1; i >= 0; i--) {
			RSContentEdge ce = context.getPtr().get(i);
			if(ce.getElemEdge().isGrid()) {
				if(near) {
					return null;
				}
			} else if(ce.getElemEdge().isIter()) {
				return rmEdge(context, i);
			} else if(!ce.getElemEdge().isTable()) {
				throw ManipErrors.wrongData();
			}
			context = rmEdge(context, i);
		}
		return null;
	}

	/**
	 * Mirror of tryGetGridSuperPos for iterators: the selection's own position for an iterator
	 * selection, else the position of the innermost iterator edge.
	 */
	public static Integer tryGetIterSuperPos(RSSel sel, boolean near) {
		if(isIterSel(sel)) {
			return tryGetPos(sel);
		}
		RSReportContPtr context = getContext(sel);
		for(int i = getSize(context)-1; i >= 0; i--) {
			RSContentEdge ce = context.getPtr().get(i);
			if(ce.getElemEdge().isGrid()) {
				if(near) {
					return null;
				}
			} else if(ce.getElemEdge().isIter()) {
				return new Integer(ce.getPos());
			} else if(!ce.getElemEdge().isTable()) {
				throw ManipErrors.wrongData();
			}
			context = rmEdge(context, i);
		}
		return null;
	}

	/**
	 * A caret counts when any grid encloses it at any depth, since near is false and iterators in
	 * between are skipped. A grid selection always counts. Table, iterator and normal selections
	 * return false even when they sit inside a grid.
	 */
	public static boolean isAnyGridSelected(RSSel sel) {
		if(sel.isCaret()) {
			if(tryGetGridSuperContext(sel, false)!=null) {
				return true;
			} else {
				return false;
			}
		} else if(sel.isIter()) {
			return false;
		} else if(sel.isTable()) {
			return false;
		} else if(sel.isGrid()) {
			return true;
		} else if(sel.isNormal()) {
			return false;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Mirror of isAnyGridSelected: a caret counts when any iterator encloses it, and an iterator
	 * selection always counts.
	 */
	public static boolean isAnyIterSelected(RSSel sel) {
		if(sel.isCaret()) {
			if(tryGetIterSuperContext(sel, false)!=null) {
				return true;
			} else {
				return false;
			}
		} else if(sel.isGrid()) {
			return false;
		} else if(sel.isTable()) {
			return false;
		} else if(sel.isIter()) {
			return true;
		} else if(sel.isNormal()) {
			return false;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Grid and iterator selections report their row range. Table and normal selections report
	 * none, and a caret reports the row of its innermost grid or iterator.
	 */
	public static Selected whatIsSelected(RSSel sel) {
		if(sel.isCaret()) {
			return whatIsSelected(sel.asCaret());
		} else if(sel.isGrid()) {
			RSGridSel grid = sel.asGrid();
			return Selected.createGrid(
					getSelection(grid.getBegin().getRow(), grid.getEnd().getRow()));
		} else if(sel.isTable()) {
			return Selected.createNone();
		} else if(sel.isIter()) {
			RSIterSel iter = sel.asIter();
			return Selected.createIter(
					getSelection(iter.getBegin(), iter.getEnd()));
		} else if(sel.isNormal()) {
			return Selected.createNone();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Different begin and end rows give Other, so a header-to-detail range is Other. The same row
	 * on both ends gives that row's kind.
	 */
	private static RSIterSelection getSelection(RSIterRow beg, RSIterRow end) {
		if(!beg.eq(end)) {
			return RSIterSelection.createOther();
		} else {
			return getSelected(beg);
		}
	}

	private static RSIterSelection getSelected(RSIterRow sel) {
		if(sel.isHeader()) {
			return RSIterSelection.createHeader();
		} else if(sel.isPageHeader()) {
			return RSIterSelection.createPageHeader();
		} else if(sel.isDetail()) {
			return RSIterSelection.createDetail();
		} else if(sel.isPageFooter()) {
			return RSIterSelection.createPageFooter();
		} else if(sel.isFooter()) {
			return RSIterSelection.createFooter();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Maps the row held in an iterator edge (or a grid edge's row) to the matching selection kind.
	 */
	private static RSIterSelection getSelection(RSIterEdge row) {
		if(row.isDetail()) {
			return RSIterSelection.createDetail();
		} else if(row.isHeader()) {
			return RSIterSelection.createHeader();
		} else if(row.isFooter()) {
			return RSIterSelection.createFooter();
		} else if(row.isPageHeader()) {
			return RSIterSelection.createPageHeader();
		} else if(row.isPageFooter()) {
			return RSIterSelection.createPageFooter();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Only reads the edges and does not shorten the context. The first grid or iterator edge from
	 * the inside wins, table edges are skipped, and any other edge throws wrongData. A caret at
	 * top level gives None.
	 */
	private static Selected whatIsSelected(RSCaret caret) {
		RSContentPtr context = caret.getPrefix().getPtr();
		for(int i = context.size()-1; i >= 0; i--) {
			RSContentElemEdge ce = context.get(i).getElemEdge();
			if(ce.isGrid()) {
				return Selected.createGrid(getSelection(ce.asGrid().getRow()));
			} else if(ce.isIter()) {
				return Selected.createIter(getSelection(ce.asIter()));
			} else if(!ce.isTable()) {
				throw ManipErrors.wrongData();
			}
		}
		return Selected.createNone();
	}

	/**
	 * A caret has no range, so it returns null. The other variants keep only the element position
	 * and begin/end pointers, and drop the context. A null gridCellsOrNull is treated as false,
	 * giving a plain grid condition.
	 */
	public static RSCondSel tryConvertSelToCondSel(RSSel sel, Boolean gridCellsOrNull) {
		if(sel.isCaret()) {
			return null;
		} else if(sel.isGrid()) {
			RSGridSel gSel = sel.asGrid();
			RSGridCondSel condSel = RSGridCondSel.create(gSel.getGridPtr().getPos(),
					gSel.getBegin(), gSel.getEnd());
			if(gridCellsOrNull!=null && gridCellsOrNull) {
				return RSCondSel.createGridCells(condSel);
			} else {
				return RSCondSel.createGrid(condSel);
			}
		} else if(sel.isIter()) {
			RSIterSel iSel = sel.asIter();
			return RSCondSel.createIter(RSIterCondSel.create(iSel.getIterPtr().getPos(),
					iSel.getBegin(), iSel.getEnd()));
		} else if(sel.isTable()) {
			RSTableSel tSel = sel.asTable();
			return RSCondSel.createTable(RSTableCondSel.create(tSel.getTablePtr().getPos(),
					tSel.getBegin(), tSel.getEnd()));
		} else if(sel.isNormal()) {
			RSNormalSel nSel = sel.asNormal();
			return RSCondSel.
					createNormal(RSNormalCondSel.create(nSel.getBegin(), nSel.getEnd()));
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * baseRef supplies the dropped context back. Grid and grid-cells conditions both become the
	 * same grid selection, so the cells flag is lost on the way back.
	 */
	public static RSSel convertCondSelToSel(RSReportContPtr baseRef,
			RSCondSel sel) {
		if(sel.isGrid()) {
			RSGridCondSel gSel = sel.asGrid();
			return RSSel.createGrid(RSGridSel.create(RSContentElemPtr.create(baseRef, gSel.getPos()),
					gSel.getBegin(), gSel.getEnd()));
		} else if(sel.isGridCells()) {
			RSGridCondSel gSel = sel.asGridCells();
			return RSSel.createGrid(RSGridSel.create(RSContentElemPtr.create(baseRef, gSel.getPos()),
					gSel.getBegin(), gSel.getEnd()));
		} else if(sel.isIter()) {
			RSIterCondSel iSel = sel.asIter();
			return RSSel.createIter(RSIterSel.create(RSContentElemPtr.create(baseRef, iSel.getPos()),
					iSel.getBegin(), iSel.getEnd()));
		} else if(sel.isNormal()) {
			RSNormalCondSel nSel = sel.asNormal();
			return RSSel.createNormal(RSNormalSel.create(baseRef, nSel.getBegin(), nSel.getEnd()));
		} else if(sel.isTable()) {
			RSTableCondSel tSel = sel.asTable();
			return RSSel.createTable(RSTableSel.create(RSContentElemPtr.create(baseRef, tSel.getPos()),
					tSel.getBegin(), tSel.getEnd()));
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	/**
	 * Covers columns 0 to n-1 and the grid's first to last rows, so a 3-column grid with header
	 * and footer gives (0, header) to (2, footer).
	 */
	public static final RSSel getWholeGridSel(RSReportContPtr context, int pos, RSGrid gr) {
		RSIterRow begin = createPtrToBeginOfGrid(gr);
		RSIterRow end = createPtrToEndOfGrid(gr);
		return RSSel.createGrid(RSGridSel.create(
				RSContentElemPtr.create(context, pos),
				RSGridSelPtr.create(0, begin),
				RSGridSelPtr.create(gr.getColumns().size()-1, end)));
	}
}
