/*
 * Orders two carets in a report's content tree as greater, less or equal. Both carets hold a
 * prefix of content edges and a suffix pointer. The prefixes are walked edge by edge, and the
 * first differing edge decides, by its position and then by its table cell, grid row and column,
 * or iteration band. If one prefix is shorter, its suffix is weighed against the other prefix's
 * next edge; if the lengths are equal, the suffixes are compared down through element, paragraph
 * and character positions. Helpers return -1, 0 or +1, and toResult turns that sign into the
 * result type.
 */
package lorvotec.geom.caret.ptr;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.GridRowHelper;
import lorvotec.geom.intf.types.CaretCmpResult;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

public class CaretCompare {

	public static CaretCmpResult cmpCaret(RSCaret ptr1, RSCaret ptr2) {
		RSReportContPtr p1 = ptr1.getPrefix();
		RSReportContPtr p2 = ptr2.getPrefix();
		if (!p1.getKind().eq(p2.getKind())) {
			return CaretCmpResult.createEqual();
		}

		RSContentPtr prefix1 = p1.getPtr();
		RSContentPtr prefix2 = p2.getPtr();

		// Walks only the shared length of the two prefixes, and the first non-zero edge comparison
		// decides the result. For example, edges at positions 2 and 3 give -1, which becomes less.
		for (int i = 0; i < prefix1.size() && i < prefix2.size(); i++) {
			int cmp = cmpEdges(prefix1.get(i), prefix2.get(i));
			if (cmp != 0) {
				return toResult(cmp);
			}
		}

		// Here ptr1's path stops first, so its suffix lies at the same depth as ptr2's next edge.
		// For example, with sizes 1 and 2 it is compared against prefix2.get(1).
		if (prefix1.size() < prefix2.size()) {
			return toResult(cmpSuffixAndEdge(ptr1.getSufix(),
					prefix2.get(prefix1.size())));

		} else if (prefix1.size() > prefix2.size()) {
			return toResult(cmpEdgeAndSuffix(prefix1.get(prefix2.size()), ptr2
					.getSufix()));
		} else {
			// Both paths reach the same depth, so only the suffix pointers can still tell the
			// carets apart.
			return toResult(cmpSuffices(ptr1.getSufix(), ptr2.getSufix()));
		}
	}

	/**
	 * The position within the container decides first; the element-specific edge only breaks a tie
	 * in position.
	 */
	public static int cmpEdges(RSContentEdge edge1, RSContentEdge edge2) {
		int cmp = cmpInt(edge1.getPos(), edge2.getPos());
		if (cmp != 0) return cmp;
		
		return cmpElemEdges(edge1.getElemEdge(), edge2.getElemEdge());
	}

	/**
	 * Both edges must be of the same kind, table, grid or iteration; any mix of kinds throws.
	 */
	private static int cmpElemEdges(RSContentElemEdge edge1,
			RSContentElemEdge edge2) {
		if (edge1.isTable() && edge2.isTable()) {
			return cmpTableEdges(edge1.asTable(), edge2.asTable());
		} else if (edge1.isGrid() && edge2.isGrid()) {
			return cmpGridEdges(edge1.asGrid(), edge2.asGrid());
		} else if (edge1.isIter() && edge2.isIter()) {
			return cmpIterEdges(edge1.asIter(), edge2.asIter());
		} else {
			throw Err.errM(edge1);
		}
	}

	/**
	 * Orders grid cells by row and then by column.
	 */
	private static int cmpGridEdges(RSGridEdge edge1, RSGridEdge edge2) {
		int cmp = cmpGridRow(edge1.getRow(), edge2.getRow());
		if (cmp != 0) return cmp;
		return cmpInt(edge1.getCol(), edge2.getCol());
	}

	/**
	 * Compares the band index before the band kind, so header 0 and detail 0 tie on index and are
	 * then split by the GridRowHelper kind value. Iteration edges in cmpIterEdges use the opposite
	 * order, kind first.
	 */
	private static int cmpGridRow(RSIterEdge edge1, RSIterEdge edge2) {
		int cmp = cmpInt(getRow(edge1), getRow(edge2));
		if (cmp != 0) return cmp;
		return cmpInt(getKind(edge1), getKind(edge2));
	}

	private static int getKind(RSIterEdge edge) {
		return GridRowHelper.asInt(edge);
	}

	/**
	 * Returns the index stored for whichever band the edge is in; an edge matching none of the
	 * five bands throws.
	 */
	private static int getRow(RSIterEdge edge) {
		if (edge.isDetail()) {
			return edge.asDetail();
		}

		if (edge.isFooter()) {
			return edge.asFooter();
		}

		if (edge.isHeader()) {
			return edge.asHeader();
		}

		if (edge.isPageFooter()) {
			return edge.asPageFooter();
		}

		if (edge.isPageHeader()) {
			return edge.asPageHeader();
		}

		throw GeomErr.err();
	}

	/**
	 * Fixes the band order header < page header < detail < page footer < footer, and compares
	 * indexes only within one band. For example, detail 5 against page footer 0 gives -1.
	 */
	private static int cmpIterEdges(RSIterEdge edge1, RSIterEdge edge2) {
		if (edge1.isHeader()) {
			return cmpIterHeader(edge1.asHeader(), edge2);
		} else if (edge1.isPageHeader()) {
			return cmpIterPageHeader(edge1.asPageHeader(), edge2);
		} else if (edge1.isDetail()) {
			return cmpIterContent(edge1.asDetail(), edge2);
		} else if (edge1.isPageFooter()) {
			return cmpIterPageFooter(edge1.asPageFooter(), edge2);
		} else if (edge1.isFooter()) {
			return cmpIterFooter(edge1.asFooter(), edge2);
		} else {
			throw GeomErr.err();
		}
	}

	/**
	 * Footer is the last band, so it is greater than every other kind.
	 */
	private static int cmpIterFooter(int pos, RSIterEdge edge2) {
		if (edge2.isHeader()) {
			return +1;
		} else if (edge2.isPageHeader()) {
			return +1;
		} else if (edge2.isDetail()) {
			return +1;
		} else if (edge2.isPageFooter()) {
			return +1;
		} else if (edge2.isFooter()) {
			return cmpInt(pos, edge2.asFooter());
		} else {
			throw GeomErr.err();
		}
	}

	/**
	 * Page footer comes after header, page header and detail, and before footer.
	 */
	private static int cmpIterPageFooter(int pos, RSIterEdge edge2) {
		if (edge2.isHeader()) {
			return +1;
		} else if (edge2.isPageHeader()) {
			return +1;
		} else if (edge2.isDetail()) {
			return +1;
		} else if (edge2.isPageFooter()) {
			return cmpInt(pos, edge2.asPageFooter());
		} else if (edge2.isFooter()) {
			return -1;
		} else {
			throw GeomErr.err();
		}
	}

	/**
	 * Detail sits between the page header and the page footer.
	 */
	private static int cmpIterContent(int pos, RSIterEdge edge2) {
		if (edge2.isHeader()) {
			return +1;
		} else if (edge2.isPageHeader()) {
			return +1;
		} else if (edge2.isDetail()) {
			return cmpInt(pos, edge2.asDetail());
		} else if (edge2.isPageFooter()) {
			return -1;
		} else if (edge2.isFooter()) {
			return -1;
		} else {
			throw GeomErr.err();
		}

	}

	/**
	 * Page header comes only after header.
	 */
	private static int cmpIterPageHeader(int pos, RSIterEdge edge2) {
		if (edge2.isHeader()) {
			return +1;
		} else if (edge2.isPageHeader()) {
			return cmpInt(pos, edge2.asPageHeader());
		} else if (edge2.isDetail()) {
			return -1;
		} else if (edge2.isPageFooter()) {
			return -1;
		} else if (edge2.isFooter()) {
			return -1;
		} else {
			throw GeomErr.err();
		}
	}

	/**
	 * Header is the first band, so it is less than every other kind.
	 */
	private static int cmpIterHeader(int pos, RSIterEdge edge2) {
		if (edge2.isHeader()) {
			return cmpInt(pos, edge2.asHeader());
		} else if (edge2.isPageHeader()) {
			return -1;
		} else if (edge2.isDetail()) {
			return -1;
		} else if (edge2.isPageFooter()) {
			return -1;
		} else if (edge2.isFooter()) {
			return -1;
		} else {
			throw GeomErr.err();
		}
	}

	/**
	 * Orders table cells row-major: row first, then column.
	 */
	private static int cmpTableEdges(RSTableEdge edge1, RSTableEdge edge2) {
		int cmp = cmpInt(edge1.getRow(), edge2.getRow());
		if (cmp != 0) return cmp;
		return cmpInt(edge1.getCol(), edge2.getCol());
	}

	/**
	 * Uses comparisons rather than subtraction, so the sign stays right even for extreme int
	 * values.
	 */
	private static int cmpInt(int x, int y) {
		return x > y ? +1 : x < y ? -1 : 0;
	}

	/**
	 * Weighs a suffix against an edge at the same depth. An empty-content suffix is always before
	 * the edge. An inside pointer compares positions first; at an equal position, an after-element
	 * pointer is after the edge and a before-element pointer is before it. A paragraph pointer at
	 * that position throws.
	 */
	private static int cmpSuffixAndEdge(RSCaretPtr suffix, RSContentEdge edge) {
		if (suffix.isEmptyContent()) {
			return -1;
		} else if (suffix.isInside()) {
			RSCaretInsidePtr ptr = suffix.asInside();
			int cmp = cmpInt(ptr.getPos(), edge.getPos());
			if (cmp == 0) {
				RSCaretElemPtr elemPtr = ptr.getElemPtr();
				if (elemPtr.isAfterElem()) {
					return +1;
				} else if (elemPtr.isBeforeElem()) {
					return -1;
				} else if (elemPtr.isPar()) {
					throw GeomErr.err();
				} else {
					throw GeomErr.err();
				}
			} else {
				return cmp;
			}

		} else {
			throw Err.errM(suffix);
		}
	}

	/**
	 * Mirror case, obtained by negating the suffix-first comparison.
	 */
	private static int cmpEdgeAndSuffix(RSContentEdge edge, RSCaretPtr suffix) {
		return -cmpSuffixAndEdge(suffix, edge);
	}

	/**
	 * Empty content sorts before any inside pointer. Between two empties the boolean flag decides:
	 * true comes before false, so true against false gives -1, and equal flags are equal.
	 */
	private static int cmpSuffices(RSCaretPtr ptr1, RSCaretPtr ptr2) {
		if (ptr1.isEmptyContent()) {
			if (ptr2.isEmptyContent()) {

				if (ptr1.asEmptyContent()) {
					if (ptr2.asEmptyContent()) {
						return 0;
					} else {
						return -1;
					}
				} else {
					if (ptr2.asEmptyContent()) {
						return +1;
					} else {
						return 0;
					}
				}

			} else if (ptr2.isInside()) {
				return -1;
			} else {
				throw Err.errM(ptr2);
			}

		} else if (ptr1.isInside()) {
			if (ptr2.isEmptyContent()) {
				return +1;
			} else if (ptr2.isInside()) {
				return cmpInsideContentPtrs(ptr1.asInside(), ptr2.asInside());
			} else {
				throw Err.errM(ptr2);
			}

		} else {
			throw Err.errM(ptr1);
		}

	}

	/**
	 * Compares the element position first, then where the caret sits relative to that element.
	 */
	private static int cmpInsideContentPtrs(RSCaretInsidePtr ptr1,
			RSCaretInsidePtr ptr2) {
		int cmp = cmpInt(ptr1.getPos(), ptr2.getPos());
		if (cmp != 0) return cmp;
		return cmpElemPtrs(ptr1.getElemPtr(), ptr2.getElemPtr());
	}

	/**
	 * Within one element the order is before-element < paragraph pointer < after-element.
	 */
	private static int cmpElemPtrs(RSCaretElemPtr ptr1, RSCaretElemPtr ptr2) {
		if (ptr1.isBeforeElem()) {
			if (ptr2.isBeforeElem()) {
				return 0;
			} else if (ptr2.isAfterElem() || ptr2.isPar()) {
				return -1;
			} else {
				throw Err.errM(ptr2);
			}
		} else if (ptr1.isAfterElem()) {
			if (ptr2.isBeforeElem()) {
				return +1;
			} else if (ptr2.isAfterElem()) {
				return 0;
			} else if (ptr2.isPar()) {
				return +1;
			} else {
				throw Err.errM(ptr2);
			}
		} else if (ptr1.isPar()) {
			if (ptr2.isBeforeElem()) {
				return +1;
			} else if (ptr2.isAfterElem()) {
				return -1;
			} else if (ptr2.isPar()) {
				return cmpParPtrs(ptr1.asPar(), ptr2.asPar());
			} else {
				throw Err.errM(ptr2);
			}
		} else {
			throw Err.errM(ptr1);
		}
	}

	/**
	 * Any caret inside a paragraph comes before that paragraph's end marker.
	 */
	private static int cmpParPtrs(RSCaretParPtr ptr1, RSCaretParPtr ptr2) {
		if (ptr1.isParEnd()) {
			if (ptr2.isParEnd()) {
				return 0;
			} else if (ptr2.isInside()) {
				return +1;
			} else {
				throw Err.errM(ptr2);
			}
		} else if (ptr1.isInside()) {
			if (ptr2.isParEnd()) {
				return -1;
			} else if (ptr2.isInside()) {
				return cmpInsideParPtrs(ptr1.asInside(), ptr2.asInside());
			} else {
				throw Err.errM(ptr2);
			}
		} else {
			throw Err.errM(ptr1);
		}

	}

	/**
	 * Compares the paragraph position first, then the position inside that paragraph.
	 */
	private static int cmpInsideParPtrs(RSCaretElemPar par1,
			RSCaretElemPar par2) {
		int cmp = cmpInt(par1.getParPos(), par2.getParPos());
		if (cmp != 0) return cmp;
		return cmpParElemPtrs(par1.getParElemPtr(), par2.getParElemPtr());
	}

	/**
	 * Two side pointers compare by side, and two text positions compare by character and then
	 * side. A side pointer against a text position is placed by its side alone: left is before any
	 * text, right after. For example, left against character 3 gives -1.
	 */
	private static int cmpParElemPtrs(RSParElemPtr ptr1, RSParElemPtr ptr2) {
		if (ptr1.isOther() && ptr2.isOther()) {
			return cmpSides(ptr1.asOther(), ptr2.asOther());
		} else if (ptr1.isTextPos() && ptr2.isTextPos()) {
			return cmpTextPos(ptr1.asTextPos(), ptr2.asTextPos());
		} else if (ptr1.isOther() && ptr2.isTextPos()) {
			return cmpSide(ptr1.asOther());
		} else if (ptr1.isTextPos() && ptr2.isOther()) {
			return -cmpSide(ptr2.asOther());
		} else {
			throw GeomErr.err();
		}
	}

	private static int cmpSides(Side side1, Side side2) {
		return cmpInt(asInt(side1), asInt(side2));
	}

	/**
	 * Left maps to 0 and right to 1, so left sorts first; any other side throws.
	 */
	private static int asInt(Side side) {
		if (side.isLeft()) {
			return 0;
		} else if (side.isRight()) {
			return 1;
		} else {
			throw Err.errM(side);
		}
	}

	/**
	 * Gives the sign of a side against a text position: left -1, right +1.
	 */
	private static int cmpSide(Side side) {
		if (side.isLeft()) {
			return -1;
		} else if (side.isRight()) {
			return 1;
		} else {
			throw Err.errM(side);
		}
	}

	/**
	 * At the same character the side breaks the tie, so a caret on the left of character 4 is
	 * before one on its right.
	 */
	private static int cmpTextPos(RSParTextPtr ptr1, RSParTextPtr ptr2) {
		int cmp = cmpInt(ptr1.getCharPos(), ptr2.getCharPos());
		if (cmp != 0) return cmp;
		return cmpSides(ptr1.getSide(), ptr2.getSide());
	}

	/**
	 * Only the sign of cmp matters: positive gives greater, negative gives less, and zero gives
	 * equal.
	 */
	private static CaretCmpResult toResult(int cmp) {
		return cmp > 0 ? CaretCmpResult.createGreater() : cmp < 0 ? CaretCmpResult
				.createLess()
				: CaretCmpResult.createEqual();
	}

}
