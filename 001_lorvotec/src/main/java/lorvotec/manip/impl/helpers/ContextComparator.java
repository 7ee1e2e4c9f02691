/*
 * Decides structural equality of pointers into report content by comparing their parts case by
 * case. Two report pointers match when their ReportElemPtr kinds match (main content, or header or
 * footer of the same page kind) and their edge paths match. Two paths match when they have the
 * same length and every edge matches at the same index. Two edges match on position and element
 * edge: grid edges compare column and row, iteration edges compare the position PosHelper derives,
 * and table edges defer to eq. Kind tags that fit no known case throw instead of returning false.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

/**
 * 
 * Check if two <b>contexts</b> are the same or not.
 * A context is the contents of a given header/footer and its
 * elements list
 */
public class ContextComparator {

	public static boolean isSame(RSReportContPtr ptr1, RSReportContPtr ptr2) {
		return isSame(ptr1.getKind(), ptr2.getKind())
				&& isSame(ptr1.getPtr(), ptr2.getPtr());
	}

	/**
	 * A header and a footer on the same page kind are different contexts; only kinds of the same
	 * category go on to compare page kinds.
	 */
	private static boolean isSame(ReportElemPtr kind1, ReportElemPtr kind2) {
		if (kind1.isMainContent()) {
			if (kind2.isMainContent()) {
				return true;
			} else {
				return false;
			}
		} else if (kind1.isFooter()) {
			HeadersPtr footer1 = kind1.asFooter();
			if (kind2.isFooter()) {
				HeadersPtr footer2 = kind2.asFooter();
				return isSame(footer1, footer2);
			} else if (kind2.isHeader()) {
				return false;
			} else if (kind2.isMainContent()) {
				return false;
			} else {
				throw Err.errM(kind2);
			}
		} else if (kind1.isHeader()) {
			HeadersPtr header1 = kind1.asHeader();
			if (kind2.isMainContent()) {
				return false;
			} if (kind2.isFooter()) {
				return false;
			} else if (kind2.isHeader()) {
				HeadersPtr header2 = kind2.asHeader();
				return isSame(header1, header2);
			} else {
				throw Err.errM(kind2);
			}
		} else {
			throw Err.errM(kind1);
		}
	}

	/**
	 * Only the first pointer's page kind picks the branch, and the second pointer is asked just
	 * that one question.
	 */
	private static boolean isSame(HeadersPtr hk1, HeadersPtr hk2) {
		if (hk1.isNormal()) {
			return hk2.isNormal();
		} else if (hk1.isFirstPage()) {
			return hk2.isFirstPage();
		} else if (hk1.isLastPage()) {
			return hk2.isLastPage();
		} else {
			throw Err.errM(hk1);
		}
	}

	/**
	 * Paths of different length never match, even when one is a prefix of the other; prefix tests
	 * are done by ContextHelper.isInside.
	 */
	public static boolean isSame(RSContentPtr context1, RSContentPtr context2) {
		if (context1.size() != context2.size()) {
			return false;
		}
		int size = context1.size();
		for (int i = 0; i < size; i++) {
			if (!isSame(context1.get(i), context2.get(i)))
				return false;
		}
		return true;
	}

	/**
	 * Positions are compared first as a cheap reject before the element edges are examined.
	 */
	public static boolean isSame(RSContentEdge edge1, RSContentEdge edge2) {
		if (edge1.getPos() != edge2.getPos()) {
			return false;
		} else {
			return isSame(edge1.getElemEdge(), edge2.getElemEdge());
		}
	}

	private static boolean isSame(RSContentElemEdge elemEdge1,
			RSContentElemEdge elemEdge2) {

		// A grid or iteration edge paired with an unrecognised kind is treated as an inconsistent
		// schema rather than a mismatch; table edges skip these explicit checks and rely on eq
		// alone.
		if (elemEdge1.isGrid()) {
			if (elemEdge2.isIter() || elemEdge2.isTable()) {
				return false;
			} else if (elemEdge2.isGrid()) {
				return isSame(elemEdge1.asGrid(), elemEdge2.asGrid());
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		} else if (elemEdge1.isIter()) {
			if (elemEdge2.isGrid() || elemEdge2.isTable()) {
				return false;
			} else if (elemEdge2.isIter()) {
				return isSame(elemEdge1.asIter(), elemEdge2.asIter());
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		} else if (elemEdge1.isTable()) {
			return elemEdge1.eq(elemEdge2);
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Two iteration edges match when PosHelper reports the same position for both; nothing else
	 * about them is compared.
	 */
	private static boolean isSame(RSIterEdge edge1, RSIterEdge edge2) {
		return (PosHelper.getIterPos(edge1) == PosHelper.getIterPos(edge2));
	}

	/**
	 * The column is checked first, and the rows are then compared through the isSame overload that
	 * fits their type.
	 */
	private static boolean isSame(RSGridEdge edge1, RSGridEdge edge2) {
		if (edge1.getCol() != edge2.getCol()) {
			return false;
		}

		return isSame(edge1.getRow(), edge2.getRow());
	}

	/**
	 * Two element pointers match when their containing contexts match and their positions within
	 * those contexts are equal.
	 */
	public static boolean isSame(RSContentElemPtr elemPtr1,
			RSContentElemPtr elemPtr2) {
		return isSame(elemPtr1.getContent(), elemPtr2.getContent())
				&& elemPtr1.getPos() == elemPtr2.getPos();

	}

}
