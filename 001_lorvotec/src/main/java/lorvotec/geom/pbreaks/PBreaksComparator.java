/*
 * Decides whether an old report-schema line pointer lies at or before a changed one, so page
 * breaks can be checked against an edit. The public entry compares top-level positions, then
 * dispatches on the line kind to grid, table, iterator or paragraph comparisons, which recurse
 * through nested row columns. A `Boolean` result of null means no single answer, which happens
 * when nested columns disagree. Mismatched kinds or unknown variants throw through `GeomErr` or
 * `Err` instead of returning.
 */
package lorvotec.geom.pbreaks;

import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.IterLinePtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.ParLineElemPtr;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.RSLinePtrOptions;
import lorvotec.reportschema.RowLinePtr;

import ocean.common.Err;

public class PBreaksComparator {

	/**
	 * Orders by outer position first; only equal positions fall through to comparing the line
	 * kinds inside that element.
	 */
	public static Boolean tryIsBeforeOrEqual(RSLinePtr old, RSLinePtr changed) {
		if(old.getPos() < changed.getPos()) {
			return Boolean.TRUE;
		}
		if(old.getPos() > changed.getPos()) {
			return Boolean.FALSE;
		}

		return tryIsBeforeOrEqual(old.getLine(), changed.getLine());
	}

	private static Boolean tryIsBeforeOrEqual(LineType old, LineType changed) {
		// A changed pointer placed before the element is matched only by an old pointer also
		// before it; an old pointer inside a line is past it, so the answer is false.
		if(changed.isBeforeElem()) {
			return new Boolean(isBeforeElem(old));
		}
		else
		if(changed.isGridLine() || changed.isTableLine() || changed.isIterLine() || changed.isPar()) {
			//Nothing
		}
		else {
			throw GeomErr.err();
		}
		
		// Old is before the element while changed is inside some line, so old comes first.
		if(old.isBeforeElem()) {
			return Boolean.TRUE;
		}
		
		if(old.isGridLine()) {
			// `tryAsGrid` yields null when changed is another kind of line, so the kinds of old
			// and changed are checked against each other here.
			RowLinePtr line = PBreaksComparator.tryAsGrid(changed);
			GeomErr.errN(line);
			return PBreaksComparator.tryIsBeforeOrEqual(old.asGridLine(), line);
		}

		if(old.isTableLine()) {
			RowLinePtr line = PBreaksComparator.tryAsTable(changed);
			GeomErr.errN(line);
			return PBreaksComparator.tryIsBeforeOrEqual(old.asTableLine(), line);
		}

		if(old.isIterLine()) {
			IterLinePtr line = PBreaksComparator.tryAsIter(changed);
			GeomErr.errN(line);
			return PBreaksComparator.tryIsBeforeOrEqual(old.asIterLine(), line);
		}

		if(old.isPar()) {
			ParLinePtr line = PBreaksComparator.tryAsPar(changed);
			GeomErr.errN(line);
			return new Boolean(isBeforeOrEqual(old.asPar(), line));
		}

		throw GeomErr.err();
	}

	private static boolean isBeforeElem(LineType type) {
		if(type.isGridLine() || type.isTableLine() || type.isIterLine() || type.isPar()) {
			return false;
		}

		if(type.isBeforeElem()) {
			return true;
		}
		
		throw GeomErr.err();
	}

	/**
	 * Compares the iteration item index first, then recurses into the nested pointer, which may
	 * return null.
	 */
	private static Boolean tryIsBeforeOrEqual(IterLinePtr first, IterLinePtr second) {
		if(first.getItem() < second.getItem()) {
			return Boolean.TRUE;
		}
		if(first.getItem() > second.getItem()) {
			return Boolean.FALSE;
		}

		return tryIsBeforeOrEqual(first.getPos(), second.getPos());
	}

	/**
	 * Positions within one paragraph compare only when both are text offsets or both are other
	 * elements; a mix throws.
	 */
	private static boolean isBeforeOrEqual(ParLinePtr first, ParLinePtr second) {
		if(first.getParPos() < second.getParPos()) {
			return true;
		}
		if(first.getParPos() > second.getParPos()) {
			return false;
		}

		ParLineElemPtr elemPos = first.getElemPos();
		ParLineElemPtr secElemPos = second.getElemPos();

		if(elemPos.isText()) {
			if(secElemPos.isText()) {
				return (elemPos.asText() <= (secElemPos.asText()));
			}
			else
			if(secElemPos.isOther()) {
				throw GeomErr.err();
			}
			
			throw Err.errM(secElemPos);
		}
		else
		if(elemPos.isOther()) {
			if(secElemPos.isText()) {
				throw GeomErr.err();
			}
			else
			if(secElemPos.isOther()) {
				return (elemPos.asOther() <= (secElemPos.asOther()));
			}
			
			throw Err.errM(secElemPos);
		}
				
		throw GeomErr.err();
	}

	/**
	 * Within the same row, a before-row pointer precedes any inside-row pointer, and two
	 * before-row pointers count as equal, so the result is true.
	 */
	private static Boolean tryIsBeforeOrEqual(RowLinePtr first, RowLinePtr second) {
		int firstRowIx = PBreaksComparator.getRowIx(first);
		int secondRowIx = PBreaksComparator.getRowIx(second);
		
		if(firstRowIx < secondRowIx) {
			return Boolean.TRUE;
		}
		if(firstRowIx > secondRowIx) {
			return Boolean.FALSE;
		}
		
		if(first.isInsideRow()) {
			RSLinePtrOptions firstCols = first.asInsideRow().getCols();
			if(second.isInsideRow()) {
				RSLinePtrOptions secondCols = second.asInsideRow().getCols();
				return PBreaksComparator.tryIsBeforeOrEqual(firstCols, secondCols);
			}
			else 
			if(second.isBeforeRow()) {
				return Boolean.FALSE;
			}

			throw GeomErr.err();
		}
		else 
		if(first.isBeforeRow()) {
			return Boolean.TRUE;
		}
		
		throw GeomErr.err();
	}

	/**
	 * Gives one row index for both variants, so rows compare before the variant matters.
	 */
	private static int getRowIx(RowLinePtr ptr) {
		if(ptr.isInsideRow()) {
			return ptr.asInsideRow().getRow();
		}
		if(ptr.isBeforeRow()) {
			return ptr.asBeforeRow();
		}
		throw GeomErr.err();
	}

	/**
	 * Column lists must match in length and be non-empty. Each column's verdict must agree with
	 * the others. For example, TRUE in one column and FALSE in another gives null. Columns that
	 * are none on both sides are skipped, so if every column is none, null is returned.
	 */
	private static Boolean tryIsBeforeOrEqual(RSLinePtrOptions first, RSLinePtrOptions second) {
		GeomErr.ensure((first.size() == second.size()) && (second.size() > 0));

		Boolean res = null;
		for(int i = 0; i < first.size(); i++) {
			RSLinePtrOption fstElem = first.get(i);
			RSLinePtrOption secElem  = second.get(i);

			Boolean b;
			if(fstElem.isLine()) {
				if(secElem.isLine()) {
					b = tryIsBeforeOrEqual(fstElem.asLine(), secElem.asLine());
				}
				else
				if(secElem.isNone()) {
					// Old has a line in this column but changed has none, which counts as before.
					b = Boolean.TRUE;
				}
				else {
					throw GeomErr.err();
				}
			}
			else
			if(fstElem.isNone()) {
				if(secElem.isLine()) {
					b = Boolean.FALSE;
				}
				else
				if(secElem.isNone()) {
					continue;
				}
				else {
					throw GeomErr.err();
				}
			}
			else {
				throw GeomErr.err();
			}

			// A nested undecided result makes the whole comparison undecided.
			if(b == null) {
				return null;
			}

			if(res == null) {
				res = b;
			}
			else
			if(!res.equals(b)) {
				return null;
			}
		}

		return res;
	}

	/**
	 * Returns null for the other known kinds and throws only for an unrecognised kind;
	 * `tryAsIter`, `tryAsTable` and `tryAsGrid` below follow the same pattern.
	 */
	private static ParLinePtr tryAsPar(LineType changed) {
		if(changed.isGridLine() || changed.isTableLine() || changed.isIterLine() || changed.isBeforeElem()) {
			return null;
		}

		if(changed.isPar()) {
			return changed.asPar();
		}

		throw Err.errM(changed);
	}

	private static IterLinePtr tryAsIter(LineType changed) {
		if(changed.isGridLine() || changed.isTableLine() || changed.isPar() || changed.isBeforeElem()) {
			return null;
		}

		if(changed.isIterLine()) {
			return changed.asIterLine();
		}

		throw Err.errM(changed);
	}
	

	private static RowLinePtr tryAsTable(LineType changed) {
		if(changed.isGridLine() || changed.isIterLine() || changed.isPar() || changed.isBeforeElem()) {
			return null;
		}

		if(changed.isTableLine()) {
			return changed.asTableLine();
		}

		throw Err.errM(changed);
	}

	
	private static RowLinePtr tryAsGrid(LineType changed) {
		if(changed.isTableLine() || changed.isIterLine() || changed.isPar() || changed.isBeforeElem()) {
			return null;
		}

		if(changed.isGridLine()) {
			return changed.asGridLine();
		}

		throw Err.errM(changed);
	}
}
