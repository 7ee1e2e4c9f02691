/*
 * Remaps a normal selection's paragraph pointers for the paragraph at content position pos, when
 * the run of adjacent text elements that starts at element l+1 and shares its font is collapsed
 * into element l+1. tryMap scans right from l+2, up to max or the paragraph's end, and stops where
 * the font changes or either element is a break, expression, tab, image, nbsp or anchor. For each
 * endpoint it adds up the lengths of the merged elements that lie before it. updateSelection then
 * moves pointers inside the run onto element l+1, adding that length to their character offset,
 * and shifts pointers after the run left by the number of merged elements. Endpoints in other
 * content elements, paragraph-end pointers and non-normal selections are returned unchanged.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperParOptimizerCond implements CondSelMapper {

	private RSPar par;
	/**
	 * Index of the element just before the run. tryMap works on a local copy that it increments to
	 * l+1, so this field keeps its value.
	 */
	private int l;
	private final int pos;
	/**
	 * Inclusive upper bound for the scanning index r, applied in addition to the paragraph's
	 * element count.
	 */
	private int max;
	private final RSReportContPtr context;

	public MapperParOptimizerCond(RSReportContPtr context, int pos, RSPar par,
			int l, int max) {
		this.par = par;
		this.l = l;
		this.max = max;
		this.context = context;
		this.pos = pos;
	}

	/**
	 * Per-endpoint character counts: how many characters of merged elements come before each
	 * pointer's element, later added to its char position. The type is fixed by whichever
	 * constructor ran.
	 */
	private static class SelTextLen {
		public final int CARET = 1;
		public final int NORMAL = 2;

		private int begTextLen, endTextLen, carTextLen;
		private final int type;

		public SelTextLen(int begTextLen, int endTextLen) {
			type = NORMAL;

			this.begTextLen = begTextLen;
			this.endTextLen = endTextLen;

			carTextLen = 0;
		}

		public SelTextLen(int carTextLen) {
			type = CARET;

			begTextLen = 0;
			endTextLen = 0;
			this.carTextLen = carTextLen;
		}

		public int getBegTextLen() {
			return begTextLen;
		}

		public int getEndTextLen() {
			return endTextLen;
		}

		public int getCarTextLen() {
			return carTextLen;
		}

		public void setBegTextLen(int begTextLen) {
			this.begTextLen = begTextLen;
		}

		public void setEndTextLen(int endTextLen) {
			this.endTextLen = endTextLen;
		}

		public void setCarTextLen(int carTextLen) {
			this.carTextLen = carTextLen;
		}

		public boolean isCaret() {
			return type == CARET;
		}

		public boolean isNormal() {
			return type == NORMAL;
		}
	}

	/**
	 * Paragraph-level views of a selection's endpoints. A null begin or end means that endpoint
	 * does not point into this paragraph and is kept as given.
	 */
	private static class SimpleParSel {
		public final int CARET = 1;
		public final int NORMAL = 2;
		private RSSelParPtr beg, end;
		private RSCaretElemPar car;

		final int type;

		public SimpleParSel(RSSelParPtr beg, RSSelParPtr end) {
			this.beg = beg;
			this.end = end;
			this.type = NORMAL;
		}

		public SimpleParSel(RSCaretElemPar car) {
			this.type = CARET;
			this.car = car;
		}

		public RSSelParPtr tryGetBeg() {
			return beg;
		}

		public RSSelParPtr tryGetEnd() {
			return end;
		}

		public RSCaretElemPar tryGetCar() {
			return car;
		}

		public void setBeg(RSSelParPtr beg) {
			this.beg = beg;
		}

		public void setEnd(RSSelParPtr end) {
			this.end = end;
		}

		public void setCar(RSCaretElemPar car) {
			this.car = car;
		}

		public boolean isCaret() {
			return type == CARET;
		}

		public boolean isNormal() {
			return type == NORMAL;
		}
	}

	/**
	 * Returns the original selection when nothing can merge, for instance when element l+2 lies
	 * past the paragraph's end or past max.
	 */
	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null) {
			return null;
		}

		int l = this.l;

		SimpleParSel spsel = tryGetSel(selOrNull);
		SelTextLen selLen = tryGetInitialSelTextLen(spsel);

		if (selLen == null) {
			return selOrNull;
		}

		// The run starts at l+1, so the first candidate to join it is l+2; for example, l=1 gives
		// run start 2 and r=3.
		l++;
		int r = l + 1;

		if (!(r < par.getElems().size() && r <= max)) {
			return selOrNull;
		}

		// Only elements whose font equals that of the run's first element can join it.
		RSFont cFont = par.getElems().get(l).getFont();

		// When the loop ends, r is the first element not merged, so the run spans l..r-1. If it
		// stops on the first pass, r stays l+1 and the run holds one element, which leaves every
		// position unchanged.
		for (; r < par.getElems().size() && r <= max
				&& par.getElems().get(r).getFont().eq(cFont); r++) {

			RSParElemKind lk = par.getElems().get(l).getKind();
			RSParElemKind rk = par.getElems().get(r).getKind();

			// lk is read from element l, which does not change, so a non-text start element ends
			// the scan on the first pass.
			if (lk.isBr() || lk.isExpr() || lk.isHTab() || lk.isImage()
					|| lk.isNbsp() || lk.isAnchor()) {
				break;
			}

			// Any kind not listed above must be text; anything else means the schema is
			// inconsistent.
			if (!lk.isText()) {
				throw ManipErrors.inconsistentSchema();
			}

			if (rk.isBr() || rk.isExpr() || rk.isHTab() || rk.isImage()
					|| rk.isNbsp() || rk.isAnchor()) {
				break;
			}

			if (!rk.isText()) {
				throw ManipErrors.inconsistentSchema();
			}

			// Counts element r-1 toward each endpoint placed after it, so an endpoint at element e
			// inside the run ends with the total length of elements l..e-1.
			updateSelTextLen(spsel, selLen, r);
		}

		// Rewrites the extracted paragraph pointers first, then rebuilds the selection from them.
		updateSelection(spsel, l, r, selLen);
		selOrNull = updateSelection(selOrNull, spsel);

		return selOrNull;
	}

	/**
	 * Adds the text length of element r-1 when ptr's paragraph position lies past it. asText needs
	 * that element to be text, which the scan in tryMap checks.
	 */
	private int updateTextLen(ParLinePtr ptr, int textLen, int r) {
		if (ptr != null) {
			if (r - 1 < ptr.getParPos()) {
				textLen += par.getElems().get(r - 1).getKind().asText()
						.length();
			}
		}

		return textLen;
	}

	/**
	 * Caret version of the length update, applied only when the caret sits in text.
	 */
	private int updateTextLen(RSCaretElemPar carElemPar, int textLen, int r) {
		if (carElemPar != null) {
			if (carElemPar.getParElemPtr().isTextPos()) {
				if (r - 1 < carElemPar.getParPos()) {
					textLen += par.getElems().get(r - 1).getKind().asText()
							.length();
				}
			}
		}
		return textLen;
	}

	/**
	 * Maps a caret at or after the run start by the same rule updateTextSelElem uses for a text
	 * pointer; carets before l are returned as given.
	 */
	private RSCaretElemPar updateSingleCaretElem(RSCaretElemPar carElemPar,
			int l, int r, int textLen) {
		if (carElemPar != null && carElemPar.getParPos() >= l) {
			int posOffset = 0;
			int charOffset = 0;

			if (r - 1 < carElemPar.getParPos()) {
				posOffset = l - (r - 1);
				charOffset = 0;
			} else {
				posOffset = l - carElemPar.getParPos();
				charOffset = textLen;
			}

			if (posOffset != 0 || charOffset != 0) {
				carElemPar = updateCaretElem(carElemPar, posOffset, charOffset);
			}
		}

		return carElemPar;
	}

	/**
	 * Moves a caret by parPosOffset elements and, for a text caret, by charOffset characters. A
	 * positive element shift or a negative char shift gives null.
	 */
	private RSCaretElemPar updateCaretElem(RSCaretElemPar carElemPar,
			int parPosOffset, int charOffset) {
		if (parPosOffset == 0 && charOffset == 0) {
			return carElemPar;
		}

		if (parPosOffset > 0 || charOffset < 0) {
			return null;
		}

		RSCaretElemPar newCarElem = carElemPar.setParPos(carElemPar.getParPos()
				+ parPosOffset);

		RSParElemPtr parElem = newCarElem.getParElemPtr();

		if (parElem.isTextPos()) {
			RSParTextPtr parTextPtr = parElem.asTextPos();

			if (charOffset > 0) {
				parTextPtr = parTextPtr.setCharPos(parTextPtr.getCharPos()
						+ charOffset);
			}

			newCarElem = newCarElem.setParElemPtr(RSParElemPtr
					.createTextPos(parTextPtr));
		}

		return newCarElem;
	}

	/**
	 * Only normal selections become a SimpleParSel; other kinds give null, so tryMap returns them
	 * unchanged.
	 */
	private SimpleParSel tryGetSel(RSCondSel sel) {
		if (sel == null) {
			return null;
		}

		SimpleParSel sps = null;

		if (sel.isNormal()) {
			RSSelPtr beg = sel.asNormal().getBegin();
			RSSelPtr end = sel.asNormal().getEnd();

			sps = new SimpleParSel(tryGetRSSelParPtr(beg),
					tryGetRSSelParPtr(end));
		}

		return sps;
	}

	/**
	 * An endpoint takes part only if it lies in the content element at pos and points into the
	 * paragraph body rather than at the paragraph end.
	 */
	private RSSelParPtr tryGetRSSelParPtr(RSSelPtr sel) {
		if (sel.getPos() == pos && sel.getElemPtr().isPar()
				&& !sel.getElemPtr().asPar().isParEnd()) {
			return sel.getElemPtr().asPar();
		}

		return null;
	}

	private SelTextLen tryGetInitialSelTextLen(SimpleParSel selOrNull) {
		if (selOrNull == null) {
			return null;
		}

		if (selOrNull.isCaret()) {
			return new SelTextLen(0);
		}

		if (selOrNull.isNormal()) {
			return new SelTextLen(0, 0);
		}

		return null;
	}

	/**
	 * Called once for each scanned r, after that element has passed the font and kind checks.
	 */
	private void updateSelTextLen(SimpleParSel selOrNull, SelTextLen len, int r) {
		if (selOrNull == null) {
			return;
		}

		if (selOrNull.isCaret()) {
			RSCaretElemPar car = selOrNull.tryGetCar();

			if (car == null) {
				return;
			}

			len.setCarTextLen(updateTextLen(car, len.getCarTextLen(), r));
		} else if (selOrNull.isNormal()) {
			RSSelParPtr sptr = selOrNull.tryGetBeg();

			if (sptr != null) {
				len.setBegTextLen(updateTextLen(sptr, len.getBegTextLen(), r));
			}

			sptr = selOrNull.tryGetEnd();

			if (sptr != null) {
				len.setEndTextLen(updateTextLen(sptr, len.getEndTextLen(), r));
			}
		}
	}

	/**
	 * Only text-element pointers gather length; pointers to other element kinds are moved by
	 * position alone.
	 */
	private int updateTextLen(RSSelParPtr sptr, int textLen, int r) {
		if (sptr != null && sptr.isTextElem()) {
			if (r - 1 < sptr.asTextElem().getParElemPos()) {
				textLen += par.getElems().get(r - 1).getKind().asText()
						.length();
			}
		}
		return textLen;
	}

	private void updateSelection(SimpleParSel selOrNull, int l, int r,
			SelTextLen len) {
		if (selOrNull == null) {
			return;
		}

		if (selOrNull.isCaret()) {
			selOrNull.setCar(updateSingleCaretElem(selOrNull.tryGetCar(), l, r,
					len.getCarTextLen()));
		} else if (selOrNull.isNormal()) {
			selOrNull.setBeg(updateSingleSelElem(selOrNull.tryGetBeg(), l, r,
					len.getBegTextLen()));
			selOrNull.setEnd(updateSingleSelElem(selOrNull.tryGetEnd(), l, r,
					len.getEndTextLen()));
		}
	}

	/**
	 * Paragraph-end pointers keep their value; kinds not matched here yield null.
	 */
	private RSSelParPtr updateSingleSelElem(RSSelParPtr ptr, int l, int r,
			int textLen) {
		if (ptr == null) {
			return null;
		}

		if (ptr.isParEnd()) {
			return ptr;
		} else if (ptr.isOtherElem()) {
			return updateOtherSelElem(ptr.asOtherElem(), l, r);
		} else if (ptr.isTextElem()) {
			return updateTextSelElem(ptr.asTextElem(), l, r, textLen);
		} else {
			return null;
		}
	}

	/**
	 * Example with l=2 and r=5: elements 2..4 become one, so an element at 6 maps to 6+2-4=4.
	 */
	private RSSelParPtr updateOtherSelElem(int pos, int l, int r) {
		RSSelParPtr ret;

		if (pos >= l) {
			int posOffset = l - (r - 1);

			ret = RSSelParPtr.createOtherElem(pos + posOffset);
		} else {
			ret = RSSelParPtr.createOtherElem(pos);
		}

		return ret;
	}

	/**
	 * Example with l=2 and r=5, where elements 2 and 3 have lengths 5 and 3: a pointer at element
	 * 4, char 1 gets textLen 8 and becomes element 2, char 9, while one at element 7 becomes
	 * element 5.
	 */
	private RSSelParPtr updateTextSelElem(RSSelTextPtr ptr, int l, int r,
			int textLen) {

		if (ptr != null && ptr.getParElemPos() >= l) {
			int posOffset = 0;
			int charOffset = 0;

			if (r - 1 < ptr.getParElemPos()) {
				posOffset = l - (r - 1);
				charOffset = 0;
			} else {
				posOffset = l - ptr.getParElemPos();
				charOffset = textLen;
			}

			if (posOffset != 0 || charOffset != 0) {
				ptr = doUpdateTextSelElem(ptr, posOffset, charOffset);
			}
		}

		return RSSelParPtr.createTextElem(ptr);
	}

	/**
	 * Returns null for a positive element shift or a negative char shift; otherwise it builds a
	 * new pointer from the shifted element and char positions.
	 */
	private RSSelTextPtr doUpdateTextSelElem(RSSelTextPtr ptr,
			int parPosOffset, int charOffset) {
		if (parPosOffset == 0 && charOffset == 0) {
			return ptr;
		}

		if (parPosOffset > 0 || charOffset < 0) {
			return null;
		}

		int parElemPos = ptr.getParElemPos() + parPosOffset;
		int charPos = ptr.getCharPos() + charOffset;

		ptr = RSSelTextPtr.create(parElemPos, charPos);
		return ptr;
	}

	/**
	 * Leaves the selection as it is when no SimpleParSel was extracted.
	 */
	private RSCondSel updateSelection(RSCondSel selection,
			SimpleParSel selOrNull) {
		if (selOrNull != null) {
			selection = tryGetSelection(selOrNull, selection);
		}

		return selection;
	}

	/**
	 * Only normal selections are rebuilt; every other kind maps to null.
	 */
	private RSCondSel tryGetSelection(SimpleParSel sel, RSCondSel old) {
		if (sel == null) {
			return old;
		}

		if (sel.isNormal()) {
			return RSCondSel.createNormal(RSNormalCondSel.create(mkRSSelPtr(
					sel.tryGetBeg(), old.asNormal().getBegin()),
					mkRSSelPtr(sel.tryGetEnd(), old.asNormal().getEnd())));
		} else {
			return null;
		}

	}

	/**
	 * A null ptr means the endpoint lay outside this paragraph, so the old pointer is kept;
	 * otherwise ptr is rewrapped at content position pos.
	 */
	private RSSelPtr mkRSSelPtr(RSSelParPtr ptr, RSSelPtr old) {
		if (ptr == null) {
			return old;
		}

		return RSSelPtr.create(pos, RSSelElemPtr.createPar(ptr));
	}

}
