/*
 * Checks and repairs references into a report's structure (caret ends, selections, places, column
 * and grid pointers) against the layout built from a ReportWithData. Each public static entry
 * builds a Report and a fresh validator, then walks the reference from a top-level content down
 * through nested edges (grid cells, iteration instances, table cells) to paragraph elements and
 * character positions. The check methods fail through err.ensure on an out-of-range index or on a
 * node of the wrong kind. The validate methods, reached only through repairCaretPos, instead reset
 * out-of-range indices to zero and rebuild the pointer objects through their setters. The
 * selection checks also require that the begin end does not come after the end end.
 */
package lorvotec.geom.valid;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.GridRowHelper;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ColumnPtr;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSChartPlace;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSIterSel;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTablePlace;
import lorvotec.reportschema.selAndPtrs.RSTableSel;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

/**
 * Each instance serves one call: it holds one Report and one ValidErr, and each static entry
 * creates a new one and drops it afterwards.
 */
public class CaretValidator {
	/**
	 * Constant true passed to RSCaretPtr.createEmptyContent and to the grid's hasPageHeader and
	 * hasPageFooter in the repair path; the selection checks pass false to those grid methods
	 * instead.
	 */
	private static final boolean VALID = true;
	
	private final Report report;
	/**
	 * Every ensure and err call in this class goes through this object, which is built from the
	 * caller's input flag.
	 */
	private final ValidErr err;
	private CaretValidator(Report report, boolean input) {
		this.report = report;
		this.err = new ValidErr(input);
	}
	
	/**
	 * Checks each end of the range separately and stops at the first failing end; it does not
	 * compare the two ends.
	 */
	public static void ensureValid(ReportWithData rd, CaretPos caret, boolean input) {
		new CaretValidator(new Report(rd), input).check(caret);
	}
	
	/**
	 * The selection is dispatched on its variant in checkSel; a caret variant gets the same check
	 * as a single caret end.
	 */
	public static void ensureValidSel(ReportWithData rd, RSSel sel, boolean input) {
		new CaretValidator(new Report(rd), input).checkSel(sel);
	}
	
	/**
	 * Checks a single caret end through check(RSCaret), which records the caret text before
	 * rethrowing any failure.
	 */
	public static void ensureValid(ReportWithData rd, RSCaret caret, boolean input) {
		new CaretValidator(new Report(rd), false).check(caret);
	}
	
	/**
	 * Same check as ensureValid for a CaretPos, with the flag fixed to false.
	 */
	public static void validateCaretPos(ReportWithData rd, CaretPos caret) {
		new CaretValidator(new Report(rd), false).check(caret);
	}
	
	/**
	 * A column pointer is accepted up to and including the column count, so it can name the line
	 * after the last column.
	 */
	public static void ensureValidColumnPtr(ReportWithData rd, ColumnPtr ptr, boolean input) {
		new CaretValidator(mkReport(rd), input).checkColumnPtr(ptr);
	}
	
	public static void ensureValidGridPtr(ReportWithData rd, RSContentElemPtr gridPtr, boolean input) {
		new CaretValidator(mkReport(rd), input).checkGridPtr(gridPtr);
	}
	
	public static void ensureValidPlace(ReportWithData rd, RSPlace place, boolean input) {
		new CaretValidator(mkReport(rd), input).checkPlace(place);
	}
	
	public static void ensureValidGridCol(ReportWithData rd, RSGridPlace place, boolean input) {
		new CaretValidator(mkReport(rd), input).checkGridCol(place);
	}
	
	/**
	 * The check is a side effect of the lookup; the returned grid node is discarded.
	 */
	private void checkGridPtr(RSContentElemPtr gridPtr) {
		getGridNode(gridPtr);
	}
	
	/**
	 * Resolves the element through getElemNode and then requires it to be a grid, so a pointer to
	 * a table or paragraph fails here.
	 */
	private RDOM.GridNode getGridNode(RSContentElemPtr gridPtr) {
		RDOM.ContentElemNode elem = getElemNode(gridPtr);
		err.ensure(elem.isGrid(), "expected grid node");
		return elem.asGrid();
	}

	private RDOM.IterNode getIterNode(RSContentElemPtr iterPtr) {
		RDOM.ContentElemNode elem = getElemNode(iterPtr);
		err.ensure(elem.isIter(), "expected iter node");
		return elem.asIter();
	}

	private RDOM.TableNode getTableNode(RSContentElemPtr tablePtr) {
		RDOM.ContentElemNode elem = getElemNode(tablePtr);
		err.ensure(elem.isTable(), "expected table node");
		return elem.asTable();
	}

	/**
	 * Shared by the grid, iter and table lookups: it resolves the parent content, which checks
	 * every edge on its path, then bounds-checks the element position inside it.
	 */
	private RDOM.ContentElemNode getElemNode(RSContentElemPtr ptr) {
		RDOM.ContentNode content = getContent(ptr.getContent());
		err.ensure(within(ptr.getPos(), content.size()), "invalid elem pos");
		return content.getElem(ptr.getPos());
	}
	
	/**
	 * Picks the check by place variant; a variant that matches none of the tests fails with
	 * "invalid place variant".
	 */
	private void checkPlace(RSPlace place) {
		if(place.isCaret()) {
			check(place.asCaret());
		} else if(place.isGridVLine()) {
			checkGridVLinePlace(place.asGridVLine());
		} else if(place.isTableCross()) {
			checkTableCrossPlace(place.asTableCross());
		} else if(place.isTableVLine()) {
			checkTableVLinePlace(place.asTableVLine());
		} else if(place.isChart()){
			checkChartPlace(place.asChart());
		}else {
			throw err.err("invalid place variant");
		}
	}

	private void checkChartPlace(RSChartPlace asChart) {
	}

	private void checkTableVLinePlace(RSTablePlace tablePlace) {
		RDOM.TableNode table = getTableNode(tablePlace.getTablePtr());
		checkWithin(tablePlace.getCol(), table.getNumCols() + 1, "invalid table vline col");
		checkWithin(tablePlace.getRow(), table.getNumRows() , "invalid table vline row");
	}

	/**
	 * A crossing is a point where lines meet, so both indices may equal the count: a 3x2 table
	 * accepts col 0..3 and row 0..2.
	 */
	private void checkTableCrossPlace(RSTablePlace tablePlace) {
		RDOM.TableNode table = getTableNode(tablePlace.getTablePtr());
		checkWithin(tablePlace.getCol(), table.getNumCols() + 1, "invalid table cross col");
		checkWithin(tablePlace.getRow(), table.getNumRows() + 1, "invalid table cross row");
	}

	/**
	 * As with tables, a grid with n columns has n+1 vertical lines, indexed 0..n.
	 */
	private void checkGridVLinePlace(RSGridPlace gridPlace) {
		RDOM.GridNode grid = getGridNode(gridPlace.getGridPtr());
		checkWithin(gridPlace.getCol(), grid.getNumCols() + 1, "invalid grid vline");
	}

	/**
	 * Unlike a vertical line, this names a column itself, so the index must be strictly below the
	 * column count.
	 */
	private void checkGridCol(RSGridPlace gridPlace) {
		RDOM.GridNode grid = getGridNode(gridPlace.getGridPtr());
		checkWithin(gridPlace.getCol(), grid.getNumCols(), "invalid grid col");
	}

	private void checkWithin(int ix, int size, String msg) {
		err.ensure(within(ix, size), msg);		
	}

	private static Report mkReport(ReportWithData rd) {
		return new Report(rd);
	}
	
	/**
	 * Each end is checked by itself; their order is not checked here.
	 */
	private void check(CaretPos caret) {
		check(caret.getBeg());
		check(caret.getEnd());
	}
	
	/**
	 * A collapsed range (beg equal to end) is repaired once with isSel false and that result is
	 * used for both ends; otherwise each end is repaired with isSel true. The flag matters only
	 * for page header and page footer grid rows in getValidPtr.
	 */
	private CaretPos validate(CaretPos caret) {
		if(caret.getBeg().eq(caret.getEnd())) {
			RSCaret beg = validate(caret.getBeg(), false);
			return CaretPos.create(beg, beg);
		} else {
			RSCaret beg = validate(caret.getBeg(), true);
			RSCaret end = validate(caret.getEnd(), true);
			return CaretPos.create(beg, end);
		}
	}

	/**
	 * Resolves the prefix path first, then checks the suffix inside the content it reaches. Any
	 * RuntimeException is recorded with the caret's text through GeomErr.inconsistentData, and the
	 * original exception is then rethrown so the caller still sees the failure.
	 */
	private void check(RSCaret caret) {
		try {
			RDOM.ContentNode content = getContent(caret.getPrefix());
			check(content, caret.getSufix());
		} catch (RuntimeException e) {
			GeomErr.inconsistentData("CaretValidator: caret=" + caret);
			throw e;
		}
	}
	
	/**
	 * Builds the caret for the very start of a content: the empty-content marker when it has no
	 * elements, otherwise position 0 with a pointer built from the first element.
	 */
	private static RSCaretPtr getLeftCaretPtr(RSContent begCont) {
		if(begCont.getElems().size() == 0) {
			return RSCaretPtr.createEmptyContent(VALID);
		} else {
			return RSCaretPtr.createInside(RSCaretInsidePtr.create(0, makeLeftCaretElem(begCont.getElems().get(0))));
		}
	}

	/**
	 * Only a paragraph gets a pointer inside it; grids, iterations, page breaks, tables and charts
	 * get an after-element pointer, and any other kind throws.
	 */
	private static RSCaretElemPtr makeLeftCaretElem(RSContentElem elem) {
		if(elem.isGrid()) {
			return RSCaretElemPtr.createAfterElem();
		} else if(elem.isIter()) {
			return RSCaretElemPtr.createAfterElem();
		} else if(elem.isPageBr()) {
			return RSCaretElemPtr.createAfterElem();
		} else if(elem.isPar()) {
			return RSCaretElemPtr.createPar(makeLeftPar(elem.asPar()));
		} else if(elem.isTable()) {
			return RSCaretElemPtr.createAfterElem();
		} else if(elem.isChart()) {
			return RSCaretElemPtr.createAfterElem();
		} else {
			throw GeomErr.err();
		}
	}

	/**
	 * An empty paragraph gets the paragraph-end pointer. Otherwise the caret goes on element 0 at
	 * its left side: a text element as character 0, and a break, expression, tab, image, nbsp or
	 * anchor as a side-only pointer. Any other kind throws.
	 */
	private static RSCaretParPtr makeLeftPar(RSPar par) {
		if(par.getElems().size() == 0) {
			return RSCaretParPtr.createParEnd();
		} else {
			RSParElem pe = par.getElems().get(0);
			RSParElemPtr pep = null;
			RSParElemKind kind = pe.getKind();
			if(kind.isBr() || kind.isExpr() || kind.isHTab() || kind.isImage() || kind.isNbsp() || kind.isAnchor()) {
				pep = RSParElemPtr.createOther(Side.createLeft());
			} else if(kind.isText()) {
				pep = RSParElemPtr.createTextPos(RSParTextPtr.create(0, Side.createLeft()));
			} else {
				throw GeomErr.err();
			}
			return RSCaretParPtr.createInside(RSCaretElemPar.create(0, pep));
		}
	}
	
	/**
	 * Tells whether a repaired edge still addresses the same cell row. getValidPtr never changes
	 * the edge kind, so a false result can come only from grid edges whose rows differ under
	 * GridRowHelper.asInt. Columns are not compared, and table or iter edges match whatever their
	 * indices.
	 */
	private boolean cmpElemEdges(RSContentElemEdge edge1, RSContentElemEdge edge2) {
		if(edge1.isGrid() || edge2.isGrid()) {
			if(edge1.isGrid() && edge2.isGrid()) {
				return GridRowHelper.asInt(edge1.asGrid().getRow()) == GridRowHelper.asInt(edge2.asGrid().getRow());
			} else {
				return false;
			}
		} else if(edge1.isTable() || edge2.isTable()) {
			if(edge1.isTable() && edge2.isTable()) {
				return true;
			} else {
				return false;
			}
		} else if(edge1.isIter() || edge2.isIter()) {
			if(edge1.isIter() && edge2.isIter()) {
				return true;
			} else {
				return false;
			}
		} else {
			throw GeomErr.err();
		}
	}
	
	/**
	 * Repairs one caret end by walking the prefix path from the top content one edge at a time.
	 * Each edge gets its position reset and its element edge repaired, is written back into the
	 * path, and is then descended into. If a grid row changed, the path is cut after the current
	 * edge and the caret goes to the start of the content reached, so deeper edges and the old
	 * suffix are dropped. Otherwise the whole path is kept and the suffix is repaired against the
	 * final content.
	 */
	private RSCaret validate(RSCaret caret, boolean isSel) {
		RSReportContPtr repPtr = caret.getPrefix();
		ReportElemPtr kind = repPtr.getKind();
		RSContentPtr contentPtr = repPtr.getPtr();
		RDOM.ContentNode cn = report.tryGetTopContent(kind);
		if(cn != null) {
			for(int i = 0; i < contentPtr.size(); i++) {
				RSContentEdge edge = contentPtr.get(i);
				int pos = edge.getPos();
				// An out-of-range element position falls back to the first element; for example,
				// position 4 in a content of 3 elements becomes 0.
				if(!within(pos, cn.size())) {
					pos = 0;
					edge = edge.setPos(pos);
				}
				RDOM.ContentElemNode node = cn.getElem(pos);
				RSContentElemEdge elemOld = edge.getElemEdge();
				RSContentElemEdge elemNew = getValidPtr(node, elemOld, isSel);
				edge = edge.setElemEdge(elemNew);
				contentPtr = contentPtr.put(i, edge);
				// Descends through the repaired edge, so the next iteration measures positions
				// against the new cell, not the old one.
				cn = getContent(cn, edge);
				// the edge was moved to another kind of cell: put the caret at the start of the new content
				if(!cmpElemEdges(elemOld, elemNew)) {
					// Keeps only edges 0..i; for example, a change at i = 1 in a 3-edge path keeps
					// the first two edges.
					RSContentPtr ptr = RSContentPtr.EMPTY;
					for(int j = 0; j <= i; j++) {
						ptr = ptr.add(contentPtr.get(j));
					}
					RSCaretPtr sufix = getLeftCaretPtr(cn.getRS());
					RSReportContPtr prefix = repPtr.setPtr(ptr);
					return RSCaret.create(prefix, sufix);
				}
			}
		}
		// Reached when no grid row changed, or when no top content was found; in that case the
		// path is unchanged and getContent below fails on the null top content.
		RSReportContPtr prefix = repPtr.setPtr(contentPtr);
		caret = caret.setPrefix(prefix);
		// Re-resolves from the top with the checking getContent, so any inconsistency left after
		// the repair throws here.
		RDOM.ContentNode content = getContent(prefix);
		RSCaretPtr sufix = validate(content, caret.getSufix());
		caret = caret.setSufix(sufix);
		return caret;
	}
	
	/**
	 * The empty-content marker is valid only for a content with zero elements; an inside pointer
	 * is checked by position and element pointer; any other variant fails.
	 */
	private void check(RDOM.ContentNode content, RSCaretPtr ptr) {
		if(ptr.isEmptyContent()) {
			err.ensure(content.size() == 0, "invalid non empty content");
		} else if(ptr.isInside()) {
			check(content, ptr.asInside().getPos(), ptr.asInside().getElemPtr());
		} else {
			throw Err.errM(ptr);
		}
	}

	/**
	 * The empty-content marker cannot be repaired: if the content is not empty, ensure fails
	 * instead of building a new pointer.
	 */
	private RSCaretPtr validate(RDOM.ContentNode content, RSCaretPtr ptr) {
		if(ptr.isEmptyContent()) {
			err.ensure(content.size() == 0, "invalid non empty content");
			return ptr;
		} else if(ptr.isInside()) {
			RSCaretInsidePtr ins = ptr.asInside();
			ins =  validate(content, ins);
			return RSCaretPtr.createInside(ins);
		} else {
			throw Err.errM(ptr);
		}
	}
	
	/**
	 * Before- and after-element pointers only need their position in range; a paragraph pointer
	 * also needs a paragraph element there and is checked down to the inline element.
	 */
	private void check(RDOM.ContentNode content, int pos, RSCaretElemPtr ptr) {
		if(ptr.isBeforeElem()) {			
			err.ensure(within(pos, content.size()), "invalid before elem pos");
		} else if(ptr.isAfterElem()) {
			err.ensure(within(pos, content.size()), "invalid content elem pos");
		} else if(ptr.isPar()) {			
			err.ensure(within(pos, content.size()), "invalid content elem pos");
			RDOM.ContentElemNode ce = content.getElem(pos);
			err.ensure(ce.isPar(), "expected par node");
			check(ce.asPar(), ptr.asPar());
		} else {
			throw Err.errM(ptr);
		}
	}
	
	/**
	 * An out-of-range position is reset to 0 first, so the paragraph lookup below uses the reset
	 * position. Before and after pointers need nothing more; a paragraph pointer is repaired
	 * recursively and wrapped again.
	 */
	private RSCaretInsidePtr validate(RDOM.ContentNode content, RSCaretInsidePtr ins) {
		int pos = ins.getPos();
		if(!within(pos, content.size())) {
			pos = 0;
			ins = ins.setPos(pos);
		}
		RSCaretElemPtr ptr = ins.getElemPtr();
		if(ptr.isBeforeElem()) {
			
		} else if(ptr.isAfterElem()) {
			
		} else if(ptr.isPar()) {			
			RDOM.ContentElemNode ce = content.getElem(pos);
			err.ensure(ce.isPar(), "expected par node");
			RSCaretParPtr par = validate(ce.asPar(), ptr.asPar());
			ins = ins.setElemPtr(RSCaretElemPtr.createPar(par));
		} else {
			throw Err.errM(ptr);
		}
		return ins;
	}
	
	/**
	 * The paragraph-end pointer needs no index, so it passes for any paragraph, including an empty
	 * one.
	 */
	private void check(RDOM.ParNode node, RSCaretParPtr ptr) {
		if(ptr.isParEnd()) {
			return;
		}
		if(ptr.isInside()) {
			RSCaretElemPar elemPtr = ptr.asInside();
			check(node, elemPtr.getParPos(), elemPtr.getParElemPtr());
		} else {
			throw Err.errM(ptr);
		}
	}
	
	/**
	 * Mirrors the paragraph check, but returns a rebuilt inside pointer instead of only checking
	 * it.
	 */
	private RSCaretParPtr validate(RDOM.ParNode node, RSCaretParPtr ptr) {
		if(ptr.isParEnd()) {
			return ptr;
		}
		if(ptr.isInside()) {
			RSCaretElemPar elemPtr = ptr.asInside();
			elemPtr = validate(node, elemPtr);
			ptr = RSCaretParPtr.createInside(elemPtr);
		} else {
			throw Err.errM(ptr);
		}
		return ptr;
	}
	
	/**
	 * The element index must lie in 0..size-1 of the paragraph before that element's own pointer
	 * is checked.
	 */
	private void check(RDOM.ParNode node, int parPos, RSParElemPtr ptr) {
		err.ensure(within(parPos, node.size()), "invalid parPos");
		check(node.getElem(parPos), ptr);
	}
	
	/**
	 * An out-of-range element index becomes 0 before the inline pointer is repaired against that
	 * element; for example, index 7 in a paragraph of 3 elements becomes 0.
	 */
	private RSCaretElemPar validate(RDOM.ParNode node, RSCaretElemPar elemPtr) {
		int pos = elemPtr.getParPos();
		RSParElemPtr ptr = elemPtr.getParElemPtr();
		if(!within(pos, node.size())) {
			pos = 0;
			elemPtr = elemPtr.setParPos(pos);
		}
		ptr = validate(node.getElem(pos), ptr);
		return elemPtr.setParElemPtr(ptr);
	}
	
	/**
	 * A text-position pointer needs its character index strictly below the text length (text kind)
	 * or the variable text length (expression kind), so "abc" allows 0..2. A side-only pointer is
	 * accepted for breaks, expressions, images, tabs and anchors, and refused for text and nbsp.
	 * Any other kind fails.
	 */
	private void check(RDOM.ParElemNode node, RSParElemPtr ptr) {
		RSParElemKind kind = node.getRS().getKind();
		if(ptr.isTextPos()) {
			int charPos = ptr.asTextPos().getCharPos();
			if(kind.isText()) {
				err.ensure(within(charPos, getTextLength(node)), "invalid charPos");
			} else if(kind.isExpr()) {
				err.ensure(within(charPos, getVarTextLength(node)), "invalid charPos in var node");
			} else if(kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor()) {
				err.err("expected text or var node");
			} else {
				throw Err.errM(kind);
			}
		} else if(ptr.isOther()) {
			if(kind.isText() || kind.isNbsp()) {
				err.err("expected br, pagebr, hTab or var node");
			} else if(kind.isBr() || kind.isExpr() || kind.isImage() || kind.isHTab() || kind.isAnchor()) {
			} else {
				throw Err.errM(kind);
			}
		} else {
			throw err.err("RSParElemPtr match failed");
		}
	}
	
	/**
	 * Repair counterpart of the check above: a character index outside [0, max) is reset to 0, for
	 * example 10 in "hello" becomes 0. An accepted side-only pointer is returned unchanged.
	 */
	private RSParElemPtr validate(RDOM.ParElemNode node, RSParElemPtr ptr) {
		RSParElemKind kind = node.getRS().getKind();
		if(ptr.isTextPos()) {
			// For kinds without text, max stays 0, so any character index counts as out of range
			// and is reset to 0.
			int max = 0;
			int charPos = ptr.asTextPos().getCharPos();
			if(kind.isText()) {
				max = getTextLength(node);
			} else if(kind.isExpr()) {
				max = getVarTextLength(node);
			} else if(kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor()) {
				err.err("expected text or var node");
			} else {
				throw Err.errM(kind);
			}
			if(!within(charPos, max)) {
				ptr = RSParElemPtr.createTextPos(ptr.asTextPos().setCharPos(0));
			}
		} else if(ptr.isOther()) {
			if(kind.isText() || kind.isNbsp()) {
				err.err("expected br, pagebr, hTab or var node");
			} else if(kind.isBr() || kind.isExpr() || kind.isImage() || kind.isHTab() || kind.isAnchor()) {
			} else {
				throw Err.errM(kind);
			}
		} else {
			throw err.err("RSParElemPtr match failed");
		}
		return ptr;
	}
	
	/**
	 * Resolves a full content path: the top content for the pointer's kind must exist, and each
	 * edge is then descended with bounds checks. An empty path returns the top content itself.
	 */
	private RDOM.ContentNode getContent(RSReportContPtr repPtr) {
		RDOM.ContentNode cn = report.tryGetTopContent(repPtr.getKind());
		Err.errN(cn);
		RSContentPtr ptr = repPtr.getPtr();
		for(int i = 0; i < ptr.size(); i++) {
			cn = getContent(cn, ptr.get(i));
		}
		return cn;
	}

	/**
	 * One step of the path: checks the element position in this content, then enters the element
	 * through its edge.
	 */
	private RDOM.ContentNode getContent(RDOM.ContentNode cn, RSContentEdge edge) {
		int pos = edge.getPos();
		err.ensure(within(pos, cn.size()), "invalid edge pos");
		return getContent(cn.getElem(pos), edge.getElemEdge());
	}

	/**
	 * A grid edge has its column checked against the column count and its row handed to getCell as
	 * is. An iter edge is handed to getIter as is. A table edge has both column and row checked
	 * before the cell is taken. The node must be of the edge's kind in every case.
	 */
	private RDOM.ContentNode getContent(RDOM.ContentElemNode node, RSContentElemEdge edge) {
		if(edge.isGrid()) {
			err.ensure(node.isGrid(), "expected grid node");
			int col = edge.asGrid().getCol();
			RSIterEdge row = edge.asGrid().getRow();
			
			RDOM.GridNode grid = node.asGrid();
			int numCols = grid.getNumCols();
			err.ensure(within(col, numCols), "invalid grid col");
			return grid.getCell(col, row);
		} else if(edge.isIter()) {
			err.ensure(node.isIter(), "expected iter node");
			RDOM.IterNode iter = node.asIter();
			RSIterEdge iEdge = edge.asIter();
			return iter.getIter(iEdge);
		} else if(edge.isTable()) {
			err.ensure(node.isTable(), "expected table node");
			int col = edge.asTable().getCol();
			int row = edge.asTable().getRow();
			
			RDOM.TableNode table = node.asTable();
			err.ensure(within(col, table.getNumCols()), "invalid table col");
			err.ensure(within(row, table.getNumRows()), "invalid table row");
			return table.getCell(col, row);
		} else {
			throw GeomErr.err();
		}
	}

	/**
	 * Repairs an element edge without changing its kind. A grid edge has its column reset to 0 if
	 * out of range and its row repaired by variant. An iter edge has its index reset to 0 within
	 * the iteration count. A table edge has its column and row reset to 0 independently.
	 */
	private RSContentElemEdge getValidPtr(RDOM.ContentElemNode node, RSContentElemEdge edge, boolean isSel) {
		if(edge.isGrid()) {
			err.ensure(node.isGrid(), "expected grid node");
			RDOM.GridNode grid = node.asGrid();
			int col = edge.asGrid().getCol();
			int numCols = grid.getNumCols();
			if(!within(col, numCols)) {
				col = 0;
				edge = RSContentElemEdge.createGrid(edge.asGrid().setCol(col));
				if(!edge.isGrid()) throw GeomErr.err();
			}
			
			RSIterEdge row = edge.asGrid().getRow();
			int numRows = grid.getNumRows();
			// A detail row outside [0, numRows) becomes detail 0; for example, detail 6 in a 4-row
			// grid becomes detail 0.
			if(row.isDetail()) {
				int r = row.asDetail();
				if(!within(r, numRows)) {
					row = RSIterEdge.createDetail(0);
					edge = RSContentElemEdge.createGrid(edge.asGrid().setRow(row));
				}
			} else if(row.isFooter()) {
				if(grid.hasFooter()) {
					row = RSIterEdge.createFooter(numRows - 1);
				} else {
					row = RSIterEdge.createDetail(0);
				}
				edge = RSContentElemEdge.createGrid(edge.asGrid().setRow(row));
			} else if(row.isPageFooter()) {
				int r = row.asPageFooter();
				if(!within(r, numRows + 1)) {
					if(grid.hasPageFooter(VALID)) {
						row = RSIterEdge.createPageFooter(numRows - 1);
					} else {
						row = RSIterEdge.createDetail(0);
					}
					edge = RSContentElemEdge.createGrid(edge.asGrid().setRow(row));
				} else if(!isSel && r == numRows - 1 && !grid.hasPageFooter(VALID)) {
					if(grid.hasFooter()) {
						row = RSIterEdge.createFooter(numRows - 1);
					} else {
						row = RSIterEdge.createDetail(numRows - 1);
					}
					edge = RSContentElemEdge.createGrid(edge.asGrid().setRow(row));
				}
			} else if(row.isHeader()) {
				if(grid.hasHeader()) {
					row = RSIterEdge.createHeader(0);
				} else {
					row = RSIterEdge.createDetail(0);
				}
				edge = RSContentElemEdge.createGrid(edge.asGrid().setRow(row));
			} else if(row.isPageHeader()) {
				int r = row.asPageHeader();
				if(!within(r, numRows + 1)) {
					if(grid.hasPageHeader(VALID)) {
						row = RSIterEdge.createPageHeader(0);
					} else {
						row = RSIterEdge.createDetail(0);
					}
					edge = RSContentElemEdge.createGrid(edge.asGrid().setRow(row));
				} else if(!isSel && r == 0 && !grid.hasPageHeader(VALID)) {
					if(grid.hasHeader()) {
						row = RSIterEdge.createHeader(0);
					} else {
						row = RSIterEdge.createDetail(0);
					}
					edge = RSContentElemEdge.createGrid(edge.asGrid().setRow(row));
				}
			} else {
				throw Err.errM(edge);
			}
		} else if(edge.isIter()) {
			err.ensure(node.isIter(), "expected iter node");
			RDOM.IterNode iter = node.asIter();
			RSIterEdge iEdge = edge.asIter();
			// Each variant's index is checked against the iteration count and reset to index 0 of
			// the same variant; the variant is kept even if the iteration has no such band.
			if(iEdge.isDetail()) {
				if(!within(iEdge.asDetail(), iter.getNumIters())) {
					iEdge = RSIterEdge.createDetail(0);
					edge = RSContentElemEdge.createIter(iEdge);
				}
			} else if(iEdge.isHeader()) {
				if(!within(iEdge.asHeader(), iter.getNumIters())) {
					iEdge = RSIterEdge.createHeader(0);
					edge = RSContentElemEdge.createIter(iEdge);
				}
			} else if(iEdge.isPageHeader()) {
				if(!within(iEdge.asPageHeader(), iter.getNumIters())) {
					iEdge = RSIterEdge.createPageHeader(0);
					edge = RSContentElemEdge.createIter(iEdge);
				}
			} else if(iEdge.isPageFooter()) {
				if(!within(iEdge.asPageFooter(), iter.getNumIters())) {
					iEdge = RSIterEdge.createPageFooter(0);
					edge = RSContentElemEdge.createIter(iEdge);
				}
			} else if(iEdge.isFooter()) {
				if(!within(iEdge.asFooter(), iter.getNumIters())) {
					iEdge = RSIterEdge.createFooter(0);
					edge = RSContentElemEdge.createIter(iEdge);
				}
			} else {
				throw GeomErr.err();
			}
		} else if(edge.isTable()) {
			err.ensure(node.isTable(), "expected table node");
			int col = edge.asTable().getCol();
			int row = edge.asTable().getRow();
			
			// Column and row are repaired separately, so a table edge with both out of range ends
			// as cell (0, 0).
			RDOM.TableNode table = node.asTable();
			if(!within(col, table.getNumCols())) {
				col = 0;
				edge = RSContentElemEdge.createTable(edge.asTable().setCol(col));
				if(!edge.isTable()) {
					throw GeomErr.err();
				}
			}
			if(!within(row, table.getNumRows())) {
				row = 0;
				edge = RSContentElemEdge.createTable(edge.asTable().setRow(row));
			}
		} else {
			throw Err.errM(edge);
		}
		return edge;
	}
	
	/**
	 * Half-open range [0, size): negative indices and any index with size 0 are rejected.
	 */
	private boolean within(int ix, int size) {
		return ix >= 0 && ix < size;
	}
	
	/**
	 * Finds the element at contentPos in the resolved content. It must be a grid or a table, and
	 * the column may equal that element's column count, so a 4-column element accepts 0..4.
	 */
	private void checkColumnPtr(ColumnPtr ptr) {
		RDOM.ContentNode content = getContent(ptr.getContentPtr());
		RDOM.ContentElemNode elem = content.getElem(ptr.getContentPos());
		err.ensure(elem.isGrid() || elem.isTable(), "expected grid or table node");
		if(elem.isGrid()) {
			err.ensure(within(ptr.getColumn(), elem.asGrid().getNumCols() + 1), "invalid column in grid");
		} else if(elem.isTable()) {
			err.ensure(within(ptr.getColumn(), elem.asTable().getNumCols() + 1), "invalid column in table");
		}
	}
	
	/**
	 * A selection variant that matches none of the tests fails with Err.err.
	 */
	private void checkSel(RSSel sel) {
		if(sel.isCaret()) {
			check(sel.asCaret());
		} else if(sel.isGrid()) {
			checkGridSel(sel.asGrid());
		} else if(sel.isNormal()) {
			checkNormalSel(sel.asNormal());
		} else if(sel.isTable()) {
			checkTableSel(sel.asTable());
		} else if(sel.isIter()) {
			checkIterSel(sel.asIter());
		} else {
			throw Err.err();
		}
	}

	/**
	 * Both ends are resolved in the same context content. Each is checked for structure first,
	 * then the order of the two ends, then that ends at the same position address the same kind of
	 * element.
	 */
	private void checkNormalSel(RSNormalSel sel) {
		RDOM.ContentNode node = getContent(sel.getContext());
		RSSelPtr begin = sel.getBegin();
		RSSelPtr end = sel.getEnd();
		checkNormalSel(node, begin);
		checkNormalSel(node, end);
		checkNormalOrder(begin, end);
		checkNormalProper(begin, end);
	}
	
	private void checkNormalProper(RSSelPtr begin, RSSelPtr end) {
		if(begin.getPos() == end.getPos()) {
			checkNormalProperForEqualPos(begin.getElemPtr(), end.getElemPtr());
		}
	}
	
	/**
	 * At equal positions, a chart, paragraph or page-break begin needs an end of the same kind,
	 * and an iteration begin has no constraint. A grid row begin fails with "grid sel expected".
	 */
	private void checkNormalProperForEqualPos(RSSelElemPtr beginPtr, RSSelElemPtr endPtr) {
		if(beginPtr.isChart()) {
			err.ensure(endPtr.isChart(), "ptr on equal pos should point equal elem");
		}
		else if(beginPtr.isPar()) {
			err.ensure(endPtr.isPar(), "ptr on equal pos should point equal elem");
		} else if(beginPtr.isIter()) {
		} else if(beginPtr.isPageBr()) {
			err.ensure(endPtr.isPageBr(), "ptr on equal pos should point equal elem");
		} else if(beginPtr.isGridRow() || beginPtr.isTableRow()) {
			err.ensure(!beginPtr.isGridRow(), "grid sel expected");
		} else if(beginPtr.isTableRow()) {
			err.ensure(!beginPtr.isTableRow(), "table sel expected");
		} else {
			throw Err.errM(beginPtr);
		}
	}

	/**
	 * Orders by content position first; only ends on the same element are compared further by
	 * their element pointers.
	 */
	private void checkNormalOrder(RSSelPtr ptr1, RSSelPtr ptr2) {
		err.ensure(ptr1.getPos() <= ptr2.getPos(), "pos1 > pos2 in normal sel");
		if(ptr1.getPos() == ptr2.getPos())
			checkNormalOrder(ptr1.getElemPtr(), ptr2.getElemPtr());
	}

	/**
	 * Ends are compared only when both have the same pointer kind; page breaks and charts have no
	 * inner order.
	 */
	private void checkNormalOrder(RSSelElemPtr ptr1, RSSelElemPtr ptr2) {
		if(ptr1.isGridRow()) {
			if(ptr2.isGridRow()) {
				checkNormalOrder(ptr1.asGridRow(), ptr2.asGridRow());
			}
		} else if(ptr1.isIter()) {
			if(ptr2.isIter()) {
				checkNormalOrder(ptr1.asIter(), ptr2.asIter());
			}
		} else if(ptr1.isPar()) {
			if(ptr2.isPar()) {
				checkNormalOrder(ptr1.asPar(), ptr2.asPar());
			}
		} else if(ptr1.isTableRow()) {
			if(ptr2.isTableRow()) {
				checkNormalOrder(ptr1.asTableRow(), ptr2.asTableRow());
			}
		} else if(ptr1.isPageBr()) {
		} else if(ptr1.isChart()) {
		} else {
			throw Err.errM(ptr1);
		}
	}
	
	/**
	 * Compares element indices, with paragraph end counting as Integer.MAX_VALUE. Text element 2
	 * as begin with paragraph end as end passes. Two text ends on the same element fall through to
	 * a character comparison, so char 5 as begin and char 3 as end fails. A text begin and a
	 * non-text end on the same index throws.
	 */
	private void checkNormalOrder(RSSelParPtr ptr1, RSSelParPtr ptr2) {
		int parPos1 = getParPos(ptr1);
		int parPos2 = getParPos(ptr2);
		err.ensure(parPos1 <= parPos2, "parPos1 > parPos2 in normal sel");
		
		if(parPos1 < parPos2) return;
		
		if(ptr1.isParEnd()) {
		} else if(ptr1.isOtherElem()) {
		} else if(ptr1.isTextElem()) {
			if(ptr2.isTextElem()) {
				checkNormalOrder(ptr1.asTextElem(), ptr2.asTextElem());
			} else {
				throw Err.err();
			}
		} else {
			throw Err.errM(ptr1);
		}
	}

	private void checkNormalOrder(RSSelTextPtr ptr1, RSSelTextPtr ptr2) {
		err.ensure(ptr1.getCharPos() <= ptr2.getCharPos(), "charPos1 > charPos2 in normal sel");
	}
	
	// the paragraph end sorts after every element of the paragraph
	private int getParPos(RSSelParPtr ptr) {
		if(ptr.isOtherElem()) {
			return ptr.asOtherElem();
		} else if(ptr.isTextElem()) {
			return ptr.asTextElem().getParElemPos();
		} else if(ptr.isParEnd()) {
			return Integer.MAX_VALUE;
		} else {
			throw GeomErr.err();
		}
	}
	
	/**
	 * Table rows are plain integers, so equal rows pass.
	 */
	private void checkNormalOrder(int row1, int row2) {
		err.ensure(row1 <= row2, "row1 > row2 in normal sel");
	}

	/**
	 * Grid and iteration rows are ordered by GridRowHelper.isBeforeOrEqual, which takes band
	 * variants into account.
	 */
	private void checkNormalOrder(RSIterRow row1, RSIterRow row2) {
		err.ensure(GridRowHelper.isBeforeOrEqual(row1, row2), "row1 > row2 in normal sel");
	}

	/**
	 * The position must name an element of the context before the element pointer is matched
	 * against that element's kind.
	 */
	private void checkNormalSel(RDOM.ContentNode node, RSSelPtr ptr) {
		err.ensure(within(ptr.getPos(), node.size()), "pos out of range in normal sel");
		checkNormalSel(node.getElem(ptr.getPos()), ptr.getElemPtr());
	}

	private void checkNormalSel(RDOM.ContentElemNode node, RSSelElemPtr ptr) {
		if(ptr.isGridRow()) {
			err.ensure(node.isGrid(), "grid node expected");
			checkNormalSel(node.asGrid(), ptr.asGridRow());
		} else if(ptr.isIter()) {
			err.ensure(node.isIter(), "iter node expected");
			checkNormalSel(node.asIter(), ptr.asIter());
		} else if(ptr.isPar()) {
			err.ensure(node.isPar(), "par node expected");
			checkNormalSel(node.asPar(), ptr.asPar());
		} else if(ptr.isTableRow()) {
			err.ensure(node.isTable(), "table node expected");
			checkNormalSel(node.asTable(), ptr.asTableRow());
		} else if(ptr.isPageBr()) { 
			err.ensure(node.isPageBr(), "pageBr node expected");
		} else if(ptr.isChart()) { 
			err.ensure(node.isChart(), "chart node expected");
		} else {
			throw Err.errM(ptr);
		}
	}

	/**
	 * Detail rows need nothing; every other band must exist in the grid. False is passed to the
	 * page-band queries here, while the repair path passes VALID.
	 */
	private void checkNormalSel(RDOM.GridNode node, RSIterRow row) {
		if(row.isDetail()) {
		} else if(row.isHeader()) {
			err.ensure(node.hasHeader(), "no header in grid in normal sel");
		} else if(row.isFooter()) {
			err.ensure(node.hasFooter(), "no footer in grid in normal sel");
		} else if(row.isPageHeader()) {
			err.ensure(node.hasPageHeader(false), "no page header in grid in normal sel");
		} else if(row.isPageFooter()) {
			err.ensure(node.hasPageFooter(false), "no page footer in grid in normal sel");
		} else {
			throw GeomErr.errM(row);
		}
	}

	/**
	 * Same band rules for iteration nodes, whose band queries take no flag.
	 */
	private void checkNormalSel(RDOM.IterNode node, RSIterRow row) {
		if(row.isDetail()) {
		} else if(row.isHeader()) {
			err.ensure(node.hasHeader(), "no header in grid in normal sel");
		} else if(row.isFooter()) {
			err.ensure(node.hasFooter(), "no footer in grid in normal sel");
		} else if(row.isPageHeader()) {
			err.ensure(node.hasPageHeader(), "no page header in grid in normal sel");
		} else if(row.isPageFooter()) {
			err.ensure(node.hasPageFooter(), "no page footer in grid in normal sel");
		} else {
			throw GeomErr.errM(row);
		}
	}

	/**
	 * An other-element index must name a non-text element. A text index must name a text element
	 * with its character in range. Paragraph end is accepted on any paragraph.
	 */
	private void checkNormalSel(RDOM.ParNode node, RSSelParPtr ptr) {
		if(ptr.isOtherElem()) {
			err.ensure(within(ptr.asOtherElem(), node.size()), "other elem out of range in normal sel");
			checkNormalSelOtherElem(node.getElem(ptr.asOtherElem()));
		} else if(ptr.isTextElem()) {
			RSSelTextPtr ptr2 = ptr.asTextElem();
			err.ensure(within(ptr2.getParElemPos(), node.size()), "text elem out of range in normal sel");
			checkNormalSel(node.getElem(ptr2.getParElemPos()), ptr.asTextElem());
		} else if(ptr.isParEnd()) {
		} else {
			throw GeomErr.err();
		}
	}

	/**
	 * isTextElem throws on an unrecognised kind, so such elements fail here too.
	 */
	private void checkNormalSelOtherElem(RDOM.ParElemNode node) {
		err.ensure(!isTextElem(node.getRS().getKind()), "expected not text par elem node");
	}

	/**
	 * Expression elements are not text under isTextElem, so a text pointer on an expression fails
	 * here. The character must be strictly below the text length.
	 */
	private void checkNormalSel(RDOM.ParElemNode node, RSSelTextPtr ptr) {
		err.ensure(isTextElem(node.getRS().getKind()), "expected text par elem node");
		err.ensure(within(ptr.getCharPos(), getTextLength(node)), "charPos out of range in normal sel");
	}

	/**
	 * The row must be in 0..numRows-1; columns are not part of a normal-selection table row.
	 */
	private void checkNormalSel(RDOM.TableNode node, int row) {
		int rows = node.getNumRows();
		err.ensure(within(row, rows), "table row out of range in normal sel");
	}

	/**
	 * The rows must be ordered. Band presence is then checked for the first variant found, in the
	 * order header, page header, detail, page footer, footer, on either end. For example, a
	 * selection from header to footer checks only that a header exists.
	 */
	private void checkIterSel(RSIterSel sel) {
		RDOM.IterNode node = getIterNode(sel.getIterPtr());
		RSIterRow row1 = sel.getBegin();
		RSIterRow row2 = sel.getEnd();
		err.ensure(GridRowHelper.isBeforeOrEqual(row1, row2), "row1 > row2 in iter sel");
		if(row1.isHeader() || row2.isHeader()) {
			err.ensure(node.hasHeader(), "no header in iter");
		} else if(row1.isPageHeader() || row2.isPageHeader()) {
			err.ensure(node.hasPageHeader(), "no page header in iter");
		} else if(row1.isDetail() || row2.isDetail()) {
		} else if(row1.isPageFooter() || row2.isPageFooter()) {
			err.ensure(node.hasPageFooter(), "no page footer in iter");
		} else if(row1.isFooter() || row2.isFooter()) {
			err.ensure(node.hasFooter(), "no footer in iter");
		} else {
			throw Err.errM(row1);
		}
	}

	/**
	 * Columns must be ordered and in range, and rows must be ordered. The band check follows the
	 * same first-match order as for iteration selections, with false passed to the page-band
	 * queries.
	 */
	private void checkGridSel(RSGridSel sel) {
		RDOM.GridNode node = getGridNode(sel.getGridPtr());
		int col1 = sel.getBegin().getCol();
		RSIterRow row1 = sel.getBegin().getRow();
		int col2 = sel.getEnd().getCol();
		RSIterRow row2 = sel.getEnd().getRow();
		
		err.ensure(col1 <= col2, "col1 > col2 in grid sel");
		err.ensure(GridRowHelper.isBeforeOrEqual(row1, row2), "row1 > row2 in grid sel");
		int cols = node.getNumCols();
		err.ensure(within(col1, cols), "col1 out of range in grid sel");
		err.ensure(within(col2, cols), "col2 out of range in grid sel");
		if(row1.isHeader() || row2.isHeader()) {
			err.ensure(node.hasHeader(), "no header in grid");
		} else if(row1.isPageHeader() || row2.isPageHeader()) {
			err.ensure(node.hasPageHeader(false), "no page header in grid");
		} else if(row1.isDetail() || row2.isDetail()) {
		} else if(row1.isPageFooter() || row2.isPageFooter()) {
			err.ensure(node.hasPageFooter(false), "no page footer in grid");
		} else if(row1.isFooter() || row2.isFooter()) {
			err.ensure(node.hasFooter(), "no footer in grid");
		} else {
			throw Err.errM(row1);
		}
	}
	
	/**
	 * A rectangle: both corners must be ordered and inside the table. In a table with 3 columns
	 * and 4 rows, begin (col 0, row 1) and end (col 2, row 3) pass, while end col 3 fails.
	 */
	private void checkTableSel(RSTableSel sel) {
		RDOM.TableNode node = getTableNode(sel.getTablePtr());
		int col1 = sel.getBegin().getCol();
		int row1 = sel.getBegin().getRow();
		int col2 = sel.getEnd().getCol();
		int row2 = sel.getEnd().getRow();
		
		err.ensure(col1 <= col2, "col1 > col2 in table sel");
		err.ensure(row1 <= row2, "row1 > row2 in table sel");
		int cols = node.getNumCols();
		err.ensure(within(col1, cols), "col1 out of range in table sel");
		err.ensure(within(col2, cols), "col2 out of range in table sel");
		int rows = node.getNumRows();
		err.ensure(within(row1, rows), "row1 out of range in table sel");
		err.ensure(within(row2, rows), "row2 out of range in table sel");
	}

	/**
	 * Returns a repaired CaretPos with out-of-range indices reset as described in the validate
	 * methods. It can still throw where a pointer's kind does not match the node it reaches.
	 */
	public static CaretPos repairCaretPos(ReportWithData rd, CaretPos caret) {
		return new CaretValidator(new Report(rd), false).validate(caret);
	}
	
	/**
	 * Only the text kind counts as text; the listed non-text kinds give false, and an unrecognised
	 * kind throws so that callers fail on it.
	 */
	private static boolean isTextElem(RSParElemKind kind) {
		if (kind.isText())
			return true;
		else if (kind.isExpr() || kind.isBr() || kind.isHTab() || kind.isNbsp() || kind.isImage() || kind.isAnchor())
			return false;
		else
			throw Err.errM(kind);
	}
	
	/**
	 * Missing text counts as length 0, so within rejects every character index on such a node and
	 * the repair resets it to 0.
	 */
	private int getTextLength(RDOM.ParElemNode node) {
		String text = node.tryGetText();
		if(text == null) return 0;
		return text.length();
	}
	
	/**
	 * Same rule for an expression's variable text: null gives length 0.
	 */
	private int getVarTextLength(RDOM.ParElemNode node) {
		String var = node.tryGetVarText();
		if(var == null) return 0;
		return var.length();
	}
	
}
